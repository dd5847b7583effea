/*
 * Reuses RuleAdapter unchanged for help items, which works because Help.Data extends Rule.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.bean.http.Help;

import java.util.List;

/**
 * 
 *
 * TODO 常见问题适配器，与规则条目相同，点击条目展开或收起解答
 *
 */
public class HelpAdapter extends RuleAdapter<Help.Data> {

	public HelpAdapter(Context context, List<Help.Data> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

}
