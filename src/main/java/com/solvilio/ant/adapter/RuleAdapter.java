/*
 * Generic list adapter for any Rule subtype that shows a title and shows or hides its content by
 * the item's expand flag. HelpAdapter reuses it for help entries.
 */
package com.solvilio.ant.adapter;

import android.content.Context;
import android.view.View;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Rule;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 规则适配器（常见问题同用），点击条目展开或收起内容
 *
 */
public class RuleAdapter<T extends Rule> extends CommonAdapter<T> {

	public RuleAdapter(Context context, List<T> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, T rule, int position) {
		holder.setText(R.id.problem_tv_problem, rule.getTitle());
		holder.setText(R.id.problem_tv_answer, rule.getContent());
		// GONE removes the answer's height, so collapsed rows shrink. It is set on every bind
		// because recycled rows keep the previous state.
		holder.getView(R.id.problem_tv_answer).setVisibility(rule.isExpand() ? View.VISIBLE : View.GONE);
	}

}
