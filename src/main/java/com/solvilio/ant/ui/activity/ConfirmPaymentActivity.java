/*
 * Shows an order's details and pays it either from the account balance or through WeChat or
 * Alipay. initData reads the order from the page map, draws it, then asks the server for the
 * balance. Every state change (balance arriving, the balance toggle, the channel choice) goes
 * through refresh, which redraws the amounts and check marks. All amounts are kept as integer fen
 * and turned into yuan only for display and requests. A successful payment ends in paid, which
 * broadcasts ACTION_PAY_RESULT and closes the page.
 */
package com.solvilio.ant.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.PartyInfo;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.config.RechargeConfig.PayType;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.XUtils;

import java.util.Map;

import pay.PayStandIn;

/** 确认支付：余额支付，或微信、支付宝支付 */
public class ConfirmPaymentActivity extends BaseFragmentActivity {

	private TopBar tb;
	private TextView tvBalance, tvStillNeed;
	private ImageView ivUseBalance, ivWechat, ivAliPay;
	private String orderNbr;
	/**
	 * Read from the page map with an Integer cast, so a value of any other type there throws.
	 */
	private int fee;// 订单金额，分
	/**
	 * Zero until getBalance succeeds, so the page first shows 0.0元 and the full fee as still
	 * needed.
	 */
	private int balance;// 账户余额，分
	/**
	 * Starts true, so the balance is used by default; the balance icon toggles it.
	 */
	private boolean useBalance = true;
	/**
	 * Default channel, used only when the balance is off or does not cover the whole fee.
	 */
	private PayType payType = PayType.Wechat;

	@Override
	protected void initView() {
		setContentView(R.layout.act_confirm_payment);
		tb = bind(R.id.payment_tb);
		tvBalance = bind(R.id.payment_tv_balance);
		tvStillNeed = bind(R.id.payment_tv_stillneed);
		ivUseBalance = bind(R.id.payment_iv_isusebanlance);
		ivWechat = bind(R.id.payment_iv_wechat);
		ivAliPay = bind(R.id.payment_iv_alipay);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		Map<String, Object> map = getMap();
		orderNbr = (String) map.get("orderNbr");
		fee = (Integer) map.get("fee");
		// Both addresses must be nested maps holding partyName, tel and addressDetail.
		Map<String, Object> send = (Map<String, Object>) map.get("senderAddress");
		Map<String, Object> rec = (Map<String, Object>) map.get("accepterAddress");
		((TextView) bind(R.id.payment_tv_sender)).setText(send.get("partyName") + "   " + send.get("tel"));
		((TextView) bind(R.id.payment_tv_start_adress)).setText((String) send.get("addressDetail"));
		((TextView) bind(R.id.payment_tv_receiver)).setText(rec.get("partyName") + "   " + rec.get("tel"));
		((TextView) bind(R.id.payment_tv_end_adress)).setText((String) rec.get("addressDetail"));
		((TextView) bind(R.id.payment_tv_gettime)).setText((String) map.get("getTime"));
		((TextView) bind(R.id.payment_tv_itemname)).setText((String) map.get("couponName"));
		((TextView) bind(R.id.payment_tv_note)).setText((String) map.get("remarks"));
		((TextView) bind(R.id.payment_tv_price)).setText(fee / 100.0 + "元");
		// Runs before the balance is known; getBalance calls refresh again when the server
		// answers.
		refresh();
		getBalance();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		ivUseBalance.setOnClickListener(this);
		bind(R.id.payment_ll_wechat).setOnClickListener(this);
		bind(R.id.payment_ll_alipay).setOnClickListener(this);
		bind(R.id.payment_btn_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.payment_iv_isusebanlance:
			useBalance = !useBalance;
			refresh();
			break;
		case R.id.payment_ll_wechat:
			payType = PayType.Wechat;
			refresh();
			break;
		case R.id.payment_ll_alipay:
			payType = PayType.AliPay;
			refresh();
			break;
		case R.id.payment_btn_next:
			// Balance payment only when the switch is on and the balance covers the whole fee. For
			// example, fee 1500 with balance 1000 goes to the provider for the 500 difference.
			// With the switch off, the provider is asked for all 1500.
			if (useBalance && balance >= fee) {
				payByBalance();
			} else {
				payByProvider();
			}
			break;
		default:
			break;
		}
	}

	/** 还需支付的金额，分 */
	private int stillNeed() {
		// For example, fee 1500 with balance 1000 gives 500, and with balance 2000 gives max(0,
		// -500) = 0.
		return useBalance ? Math.max(0, fee - balance) : fee;
	}

	private void refresh() {
		// Fen divided by 100.0 gives the yuan text; for example 1234 shows as 12.34元.
		tvBalance.setText(balance / 100.0 + "元");
		tvStillNeed.setText(stillNeed() / 100.0 + "元");
		// icon_13 marks the active choice and icon_14 the inactive one. The two channel marks
		// exclude each other because both compare against the single payType.
		ivUseBalance.setImageResource(useBalance ? R.drawable.icon_13 : R.drawable.icon_14);
		ivWechat.setImageResource(payType == PayType.Wechat ? R.drawable.icon_13 : R.drawable.icon_14);
		ivAliPay.setImageResource(payType == PayType.AliPay ? R.drawable.icon_13 : R.drawable.icon_14);
	}

	// 获取账户余额
	private void getBalance() {
		bh.post(HttpConstant.URL_QUERY_PARTY_INFOS, Params.queryPartyInfos(),
				new TypeToken<Result<PartyInfo>>() {
				});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				PartyInfo partyInfo = (PartyInfo) result;
				// Uses the first account's available balance, a yuan string, and rounds it to
				// whole fen. Rounding rather than casting keeps a product such as 1233.9999… from
				// dropping to 1233.
				balance = (int) Math.round(100 * Double.parseDouble(partyInfo.getData().get(0).getMoneyAcct()));
				refresh();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				// On failure balance stays 0, so next sends the whole fee to the provider whenever
				// the fee is above zero.
				XUtils.showText("获取余额失败，" + msg);
			}
		});
	}

	// 余额支付
	private void payByBalance() {
		// Reached only when the balance covers the order; sends the whole fee as yuan text, for
		// example 1500 fen as "15.0", with orderNbr.
		bh.post(HttpConstant.URL_COMMIT_CASHER_BY_ACCOUNT,
				Params.commitCasherByAccount("1", fee / 100.0 + "", orderNbr), new TypeToken<Result<String>>() {
				});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				paid();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("支付失败，" + msg);
			}
		});
	}

	// 微信、支付宝支付：先生成支付单，再交给支付方
	private void payByProvider() {
		// The same channel code goes to the server and to PayStandIn.pay, so both refer to one
		// provider.
		final String channel = payType == PayType.Wechat ? "1" : "2";
		// Charges only what the balance leaves uncovered, or the full fee when the switch is off.
		// orderNbr is added so the charge refers to this order.
		Map<String, Object> params = Params.chargeMoney(stillNeed() / 100.0 + "", channel);
		params.put("orderNbr", orderNbr);
		bh.post(HttpConstant.URL_CHARGE_MONEY, params, new TypeToken<Result<String>>() {
		});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				// The success value is the server's payment string. It goes to PayStandIn with the
				// channel, and the result decides between paid and a toast saying nothing was
				// charged.
				PayStandIn.pay(channel, (String) result, new PayStandIn.PayCallBack() {
					@Override
					public void onResult(boolean isPaid) {
						if (isPaid) {
							paid();
						} else {
							XUtils.showText(getString(R.string.pay_result_callback_msg, "支付未完成，未扣款"));
						}
					}
				});
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("支付失败，" + msg);
			}
		});
	}

	private void paid() {
		XUtils.showText("支付成功");
		// Listeners for ACTION_PAY_RESULT hear of the payment before this page closes.
		sendBroadcast(new Intent(AntConstant.ACTION_PAY_RESULT));
		finish();
	}
}
