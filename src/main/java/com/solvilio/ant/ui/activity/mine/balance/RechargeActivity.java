/*
 * Tops up the account balance: the user picks one of four fixed amounts or types a custom one,
 * picks WeChat or Alipay, and submits. The choice lives in two fields, recharge and payType. Every
 * change goes through refresh, which redraws the amount tiles and payment icons from them.
 * Submitting posts the amount and channel to the server and hands the returned order string to the
 * payment call, closing the screen once payment completes.
 */
package com.solvilio.ant.ui.activity.mine.balance;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.config.RechargeConfig.PayType;
import com.solvilio.ant.config.RechargeConfig.Recharge;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import pay.PayStandIn;

/**
 * 充值
 * 
 * @activity_name RechargeActivity
 */
public class RechargeActivity extends BaseFragmentActivity {

	private TopBar tb;
	private EditText edtMoney;// 其他金额
	private ImageView ivWechat, ivAliPay;
	/**
	 * The order must match the Recharge constants, because refresh selects tile i when
	 * recharge.ordinal() equals i.
	 */
	private TextView[] tvSums;// 100、200、500、1000元
	private Recharge recharge = Recharge.sum100;
	private PayType payType = PayType.Wechat;

	@Override
	protected void initView() {
		setContentView(R.layout.act_recharge);
		tb = bind(R.id.recharge_tb);
		edtMoney = bind(R.id.recharge_edt_money);
		ivWechat = bind(R.id.recharge_iv_wechat);
		ivAliPay = bind(R.id.recharge_iv_alipay);
		tvSums = new TextView[] { bind(R.id.recharge_tv_100), bind(R.id.recharge_tv_200), bind(R.id.recharge_tv_500),
				bind(R.id.recharge_tv_1000) };
	}

	@Override
	protected void initData() {
		((TextView) bind(R.id.recharge_tv_account)).setText("充值账户：" + SharedUtil.getString(AntConstant.SP_MOBILE, ""));
		refresh();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		for (TextView tv : tvSums) {
			tv.setOnClickListener(this);
		}
		edtMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入金额即改为自定义金额
				if (s.length() > 0) {
					recharge = Recharge.sumCustom;
					refresh();
				}
			}
		});
		bind(R.id.recharge_ll_wechat).setOnClickListener(this);
		bind(R.id.recharge_ll_alipay).setOnClickListener(this);
		bind(R.id.recharge_tv_recharge).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.recharge_tv_100:
			choose(Recharge.sum100);
			break;
		case R.id.recharge_tv_200:
			choose(Recharge.sum200);
			break;
		case R.id.recharge_tv_500:
			choose(Recharge.sum500);
			break;
		case R.id.recharge_tv_1000:
			choose(Recharge.sum1000);
			break;
		case R.id.recharge_ll_wechat:
			payType = PayType.Wechat;
			refresh();
			break;
		case R.id.recharge_ll_alipay:
			payType = PayType.AliPay;
			refresh();
			break;
		case R.id.recharge_tv_recharge:
			recharge();
			break;
		default:
			break;
		}
	}

	private void choose(Recharge sum) {
		edtMoney.setText("");
		recharge = sum;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < tvSums.length; i++) {
			// A constant whose ordinal is outside 0 to 3, such as sumCustom if it is declared
			// after the four fixed sums, leaves every tile unselected.
			tvSums[i].setSelected(recharge.ordinal() == i);
		}
		// icon_13 marks the chosen payment method and icon_14 the other one.
		ivWechat.setImageResource(payType == PayType.Wechat ? R.drawable.icon_13 : R.drawable.icon_14);
		ivAliPay.setImageResource(payType == PayType.AliPay ? R.drawable.icon_13 : R.drawable.icon_14);
	}

	// 生成充值单并交给微信或支付宝
	private void recharge() {
		if (recharge == Recharge.sumCustom) {
			int sum = 0;
			try {
				// Only whole numbers parse: "50" gives 50, while "12.5", "abc" or an empty field
				// throw and leave sum at 0, which the next check rejects.
				sum = Integer.parseInt(edtMoney.getText().toString());
			} catch (NumberFormatException e) {
			}
			if (sum <= 0) {// 未输入或为0
				XUtils.showText("请输入充值金额");
				return;
			}
			// The amount is stored on the sumCustom constant itself, and getSum then returns it
			// for the request.
			recharge.setSum(sum);
		}
		// Channel code sent to the server and reused for the payment call: "1" for WeChat, "2" for
		// Alipay.
		final String channel = payType == PayType.Wechat ? "1" : "2";
		bh.post(HttpConstant.URL_CHARGE_MONEY, Params.chargeMoney(recharge.getSum(), channel),
				new TypeToken<Result<String>>() {
				});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				// The result is the order string typed by the Result<String> TypeToken; only a
				// completed payment closes this screen.
				PayStandIn.pay(channel, (String) result, new PayStandIn.PayCallBack() {
					@Override
					public void onResult(boolean isPaid) {
						if (isPaid) {
							XUtils.showText("充值成功");
							finish();
						} else {
							XUtils.showText(getString(R.string.pay_result_callback_msg, "支付未完成，充值未到账"));
						}
					}
				});
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("充值失败，" + msg);
			}
		});
	}
}
