/*
 * Lets the user request a withdrawal of the whole stored balance. initData turns the balance saved
 * in SharedUtil from hundredths into yuan, reads the minimum amount, fee threshold and fee rate,
 * and writes them into the help text. Tapping one of three icons picks the payout type and
 * highlights it, and tapping one of the three rows opens BindAccountActivity. The withdraw button
 * checks the minimum before posting the type and amount to HttpConstant.URL_CASH_LOGS_ADD.
 */
package com.solvilio.ant.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.activity.mine.balance.BindAccountActivity;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

//提现
public class WithdrawalActivity extends BaseFragmentActivity {
	 private TopBar tb;
	 private ImageView ivWechat, ivAliPay, ivBank;
	 private TextView tvBalance,tvSM;
	 /**
	  * Balance in yuan, set once in initData; it is both the shown balance and the amount sent, so
	  * a request asks for the full balance.
	  */
	 private double fee = 0;
	 /**
	  * Payout type sent with the request: "1" for ivWechat, "2" for ivAliPay, "3" for ivBank; it
	  * starts at "1" to match the highlight set in initData.
	  */
	 String type="1";

	@Override
	protected void initView() {
		setContentView(R.layout.act_withdrawal);
		tb = bind(R.id.withdrawal_tb);
		ivWechat = bind(R.id.withdrawal_iv_wechat);
		ivAliPay = bind(R.id.withdrawal_iv_alipay);
		ivBank = bind(R.id.withdrawal_iv_bank);
		tvBalance = bind(R.id.withdrawal_tv_balance);
		tvSM = bind(R.id.tv_tixianshuoming); 
	}

	@Override
	protected void initData() {
		// Matches the default type "1": ivWechat gets icon_13 and the other two get icon_14, the
		// same pattern onClick uses for whichever icon is chosen.
		ivWechat.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_13));
		ivAliPay.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_14));
		ivBank.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.icon_14));
		
		// The stored value is a whole number of hundredths; for example "12345" gives fee 123.45
		// and the text shows 123.45 yuan. A missing value reads as "0".
		int mon=Integer.parseInt(SharedUtil.getString(AntConstant.SP_ACCOUNT_MONEY, "0"));
		fee=mon/100.0;
		tvBalance.setText("当前余额"+fee+"元");
		// Defaults when nothing is saved are 300 for the fee threshold, 100 for the minimum and 1
		// for the fee percentage. Only minCash is used beyond the help text, because withd checks
		// it.
		String minCashNeedFee = SharedUtil.getInt(AntConstant.SP_MIN_CASH_NEED_FEE, 300)+"";
		//最低提现金额
		minCash = SharedUtil.getInt(AntConstant.SP_MIN_CASH, 100);
		//提现手续费
		int cashCut = SharedUtil.getInt(AntConstant.SP_CASH_CUT, 1);
		String s ="1、最低提现金额为"+minCash+"元。\n" +
                   "2、提现金额为"+minCashNeedFee+"元以下收取"+cashCut+"%手续费。\n" +
                   "3、提现申请成功提交后，在3个工作日内到帐，请耐心等待。";
		tvSM.setText(s);
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		bind(R.id.withdrawal_ll_wechat).setOnClickListener(this);
		bind(R.id.withdrawal_ll_alipay).setOnClickListener(this);
		bind(R.id.withdrawal_ll_bank).setOnClickListener(this);
		ivWechat.setOnClickListener(this);
		ivAliPay.setOnClickListener(this);
		ivBank.setOnClickListener(this);
		bind(R.id.withdrawal_tv_withdrawal).setOnClickListener(this);
	}
	/**
	 * Set in initData before any click can reach withd, so the check uses the saved minimum or
	 * 100.
	 */
	int minCash;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// All three rows open the same binding screen and leave type unchanged.
		case R.id.withdrawal_ll_wechat:
		case R.id.withdrawal_ll_alipay:
		case R.id.withdrawal_ll_bank:
			gotoActivity(BindAccountActivity.class, null);
			break;
		case R.id.withdrawal_iv_wechat:
			type="1";
			ivWechat.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_13));
			ivAliPay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			ivBank.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			break;
		case R.id.withdrawal_iv_alipay://支付宝
                type="2";
                ivWechat.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			    ivAliPay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_13));
			    ivBank.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			break;
		case R.id.withdrawal_iv_bank://银行卡
                type="3";
			    ivWechat.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			    ivAliPay.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_14));
			    ivBank.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_13));
			break;
		case R.id.withdrawal_tv_withdrawal://提现
			withd();
			break;
		default:
			break;
		}
	}

	/**
	 * 提现
	 */
	private void withd() {
		// Both sides are in yuan: with minCash 100, a balance of 99.5 is refused with a toast and
		// nothing is sent.
		if (fee < minCash) {//单次最少提现
			XUtils.showText("单次提现不得少于" + minCash + "元！");
		} else {
			// The amount goes as the double's string form, for example "123.45", together with the
			// current type.
			bh.post(HttpConstant.URL_CASH_LOGS_ADD, Params.cashLogsAdd(type,fee+""),
					new TypeToken<Result<String>>() {
					});
			bh.callBack(new HttpCallBack() {

				@Override
				public <T> void onSuccess(String msg, T result) {
					XUtils.showText("提现申请成功！");
					finish();
				}

				@Override
				public <T> void onFailure(String msg, T result) {
					XUtils.showText("提现申请失败！");
				}
			});
		}
	}

}
