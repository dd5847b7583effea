/*
 * Shows the account balance, the withdrawable amount and the amount waiting, and links to the
 * detail, bank-card, recharge and withdrawal screens. initData sets all three amounts to ￥0.
 * getBalance replaces them each time the screen resumes: it posts a party-info query, and the
 * success callback fills the labels and caches the balance in whole cents.
 */
package com.solvilio.ant.ui.activity.mine.balance;

import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.PartyInfo;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.activity.mine.WithdrawalActivity;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;

/**
 * 余额
 * 
 * @activity_name BalanceActivity
 */
public class BalanceActivity extends BaseFragmentActivity {

	private TopBar tb;

	private TextView tvMoney;// 账户余额
	private TextView tvCarry;// 可提现
	private TextView tvWait;// 待提取奖项

	@Override
	protected void initView() {
		setContentView(R.layout.act_balance);

		tb = bind(R.id.balance_tb);
		tvMoney = bind(R.id.balance_tv_money);
		tvCarry = bind(R.id.balance_tv_carry);
		tvWait = bind(R.id.balance_tv_wait);
	}

	@Override
	protected void initData() {
		// These placeholders stay until a getBalance response succeeds; a failed query leaves them
		// unchanged because onFailure is empty.
		tvMoney.setText("￥0");
		tvCarry.setText("￥0");
		tvWait.setText("￥0");
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				finish();
			}
		});

		// The carry and wait rows are registered here, but onClick has no case for them, so a tap
		// on them only reaches super.onClick.
		bind(R.id.balance_ll_carry).setOnClickListener(this);// 可提现
		bind(R.id.balance_ll_wait).setOnClickListener(this);// 待提现
		bind(R.id.balance_ll_detail).setOnClickListener(this);// 收支明细
		bind(R.id.balance_ll_bank).setOnClickListener(this);// 银行卡
		bind(R.id.balance_tv_recharge).setOnClickListener(this);// 充值
		bind(R.id.balance_tv_withdrawal).setOnClickListener(this);// 提现
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs on every return to this screen, for example after recharge or withdrawal,
		// so the amounts are fetched again instead of kept from the first load.
		getBalance();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.balance_ll_detail:
			gotoActivity(OutgoingsActivity.class, null);
			break;
		case R.id.balance_ll_bank:
			gotoActivity(BindAccountActivity.class, null);
			break;
		case R.id.balance_tv_recharge:
			gotoActivity(RechargeActivity.class, null);
			break;
		case R.id.balance_tv_withdrawal:
			 gotoActivity(WithdrawalActivity.class, null);
			break;
		default:
			break;
		}
	}

	// 获取最新余额
	private void getBalance() {
		// The response is read as Result<PartyInfo>, and its outcome goes to the HttpCallBack
		// registered next on bh.
		bh.post(HttpConstant.URL_QUERY_PARTY_INFOS, Params.queryPartyInfos(),
				new TypeToken<Result<PartyInfo>>() {
				});
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				PartyInfo partyInfo = (PartyInfo) result;
				// 新可用余额
				int cents = (int) Math.round(100 * Double.parseDouble(partyInfo.getData()
						.get(0).getMoneyAcct()));
				// Only the first entry of the party data is read. The balance string is stored as
				// whole cents: "12.50" gives 1250.0, which rounds to 1250 and is saved as "1250".
				SharedUtil.putString(AntConstant.SP_ACCOUNT_MONEY, cents + "");

				// The balance and withdrawable labels both show moneyAcct as the text received,
				// without the rounding used for the cached value.
				tvMoney.setText("￥" + partyInfo.getData().get(0).getMoneyAcct());
				tvCarry.setText("￥" + partyInfo.getData().get(0).getMoneyAcct());
				tvWait.setText("￥" + partyInfo.getData().get(0).getMoneyWait());
			}

			@Override
			public <T> void onFailure(String msg, T result) {

			}
		});
	}
}
