/*
 * Loads the rule list from the server when the screen opens and shows it in a ListView. Tapping a
 * row flips that rule's expand flag and redraws the list through the same adapter.
 */
package com.solvilio.ant.ui.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.RuleAdapter;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.bean.http.Rule;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

/**规则*/
public class RuleActivity extends BaseFragmentActivity{

	private TopBar tb;
	private ListView lv;
	/**
	 * Starts empty and is replaced by the server list in getRule; the adapter and the click
	 * handler then share that one list.
	 */
	private List<Rule> rules=new ArrayList<Rule>();
	private RuleAdapter ruleAdapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_rule);
		tb = bind(R.id.rule_tb);
		lv = bind(R.id.rule_lv);
	}

	@Override
	protected void initData() {
		getRule();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				// Rows exist only after getRule succeeded and created ruleAdapter, so it is set
				// whenever a row is tapped.
				rules.get(postion).setExpand(!rules.get(postion).isExpand());
				ruleAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 获取规则
	 */
	private void getRule(){
		bh.post(HttpConstant.URL_GET_RULES,null,new TypeToken<Result<List<Rule>>>() { });
		bh.callBack(new HttpCallBack() {
			
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onSuccess(String msg, T result) {
				// The cast matches the Result<List<Rule>> type token. On failure nothing happens
				// and the list stays empty.
				rules=(List<Rule>)result;
				ruleAdapter=new RuleAdapter(ctx, rules,R.layout.item_problem);
				lv.setAdapter(ruleAdapter);
			}
			
			@Override
			public <T> void onFailure(String msg, T result) {
			}
		});
	}
}
