/*
 * Lists help questions fetched from the server and expands or collapses an answer when its row is
 * tapped. getHelp() replaces the problems list with the server's data and builds a HelpAdapter
 * over that same list. Because of that, the click handler can flip an item's expand flag in
 * problems and then just ask the adapter to redraw.
 */
package com.solvilio.ant.ui.activity.mine.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.HelpAdapter;
import com.solvilio.ant.bean.http.Help;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 */
public class ProblemActivity extends BaseFragmentActivity {

	private TopBar tb;
	private ListView lv;
	/**
	 * Starts empty and is replaced, not filled, when the help request succeeds.
	 */
	private List<Help.Data> problems = new ArrayList<Help.Data>();
	private HelpAdapter adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.act_problem);
		tb = bind(R.id.prolem_tb);
		lv = bind(R.id.pproblem_lv);
	}

	@Override
	protected void initData() {
		getHelp();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tapped row between collapsed and expanded; the position lines up
				// because the adapter shows this same list.
				problems.get(position).setExpand(
						!problems.get(position).isExpand());
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取帮助
	 */
	private void getHelp() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends an empty search string and asks for page 1 with a page size of 20; nothing here
		// requests later pages.
		params.put("content", "");
		params.put("pageSize", "20");
		params.put("pageNo", "1");
		TypeToken<Result<Help>> tt = new TypeToken<Result<Help>>() {
		};
		bh.post(HttpConstant.URL_HELP, params, tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				Help help = (Help) result;
				problems = help.getData();
				// With no data the adapter is never created and the list view shows nothing.
				if (problems == null)
					return;
				try {
					adapter = new HelpAdapter(ProblemActivity.this, problems, R.layout.item_problem);
					lv.setAdapter(adapter);
				} catch (Exception e) {
				}
			}

			@Override
			public <T> void onFailure(String msg, T result) {
			}
		});
	}

}
