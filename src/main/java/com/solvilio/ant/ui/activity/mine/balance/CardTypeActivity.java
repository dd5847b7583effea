/*
 * Shows the list of supported banks fetched from the server and returns the tapped bank's id and
 * name to the caller. getBankList stores the fetched list in cards and sets the adapter. The item
 * listener reads the same list by position, sends bankId and bankName back with RESULT_OK, and
 * closes the screen.
 */
package com.solvilio.ant.ui.activity.mine.balance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.CardAdapter;
import com.solvilio.ant.bean.http.Card;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.XUtils;

import java.util.List;

/**
 * 支持银行列表
 * 
 * @activity_name CardTypeActivity
 */
public class CardTypeActivity extends BaseFragmentActivity {

	private TopBar tb;
	private ListView lv;

	/**
	 * cards is null until the list loads. Rows exist only after the adapter is set, which happens
	 * after cards is assigned, so a click always finds the list filled.
	 */
	private List<Card> cards;

	@Override
	protected void initView() {
		setContentView(R.layout.act_card_type);

		tb = bind(R.id.card_type_tb);
		lv = bind(R.id.card_type_lv);
	}

	@Override
	protected void initData() {
		getBankList();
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("bankId", cards.get(position).getBankId());
				intent.putExtra("bankName", cards.get(position).getBankName());
				// These extra keys must match the ones read in
				// BindAccountActivity.onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	// 获取额外信息 支持银行列表
	private void getBankList() {
		// The request is sent with no params. On failure the list stays empty and a toast shows
		// the server message.
		bh.post(HttpConstant.URL_GET_BANK_LIST, null,
				new TypeToken<Result<List<Card>>>() {
				});
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				cards = (List<Card>) result;
				CardAdapter adapter = new CardAdapter(ctx, cards,
						R.layout.item_card);
				lv.setAdapter(adapter);
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("获取失败，" + msg);
			}
		});
	}
}
