package com.solvilio.ant.adapter;

import android.content.Context;
import android.view.View;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Help;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 常见问题适配器，点击条目展开或收起解答
 *
 */
public class HelpAdapter extends CommonAdapter<Help.Data> {

	public HelpAdapter(Context context, List<Help.Data> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, Help.Data problem, int position) {
		holder.setText(R.id.problem_tv_problem, problem.getTitle());
		holder.setText(R.id.problem_tv_answer, problem.getContent());
		holder.getView(R.id.problem_tv_answer).setVisibility(problem.isExpand() ? View.VISIBLE : View.GONE);
	}

}
