/*
 * Binds a bank card to the account. The user picks a card type in CardTypeActivity, which is
 * returned through onActivityResult. On submit, isComplete checks the inputs and bind posts the
 * card number, bank name and bank id. On success the card number is cached under the "bank" key,
 * and initData reads it to show the bound card the next time the screen is created.
 */
package com.solvilio.ant.ui.activity.mine.balance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

/**
 * 绑定账户
 * 
 * @activity_name BindAccountActivity
 */
public class BindAccountActivity extends BaseFragmentActivity {
	private TopBar tb;
	private TextView tvAliPay;// 支付宝
	private TextView tvWechat;// 微信
	private TextView tvBank;// 银行
	private TextView tvCarType;// 银行卡类别

	private EditText edtName;// 姓名
	private EditText edtCardNumber;// 银行卡号

	/**
	 * 0 means no card type has been chosen yet, and isComplete rejects it.
	 */
	private int bankId = 0;
	private String bankName;// 最新银行卡类别
	/**
	 * This request code ties the CardTypeActivity launch to its result in onActivityResult.
	 */
	public static final int REQUSET_CARDTYPE = 0X65;

	@Override
	protected void initView() {
		setContentView(R.layout.act_bind_account);

		tb = bind(R.id.bind_tb);
		tvAliPay = bind(R.id.bind_tv_alipay);
		tvWechat = bind(R.id.bind_tv_wechat);
		tvBank = bind(R.id.bind_tv_bank);
		tvCarType = bind(R.id.bind_tv_cardtype);
		edtName = bind(R.id.bind_edt_name);
		edtCardNumber = bind(R.id.bind_edt_cardnumber);
	}

	@Override
	protected void initData() {
		// The Alipay and WeChat labels both show the saved mobile number, or "无" when none is
		// stored.
		tvAliPay.setText(SharedUtil.getString(AntConstant.SP_MOBILE, "无"));
		tvWechat.setText(SharedUtil.getString(AntConstant.SP_MOBILE, "无"));
		tvBank.setText(SharedUtil.getString("bank", "无"));
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				finish();
			}
		});

		bind(R.id.bind_ll_cardtype).setOnClickListener(this);
		bind(R.id.bind_tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.bind_ll_cardtype:
			Intent intent = new Intent(this, CardTypeActivity.class);
			startActivityForResult(intent, REQUSET_CARDTYPE);
			break;
		case R.id.bind_tv_submit:
			if (isComplete()) {
				bind();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as leaving the picker with back, keeps the
		// previous selection and label.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUSET_CARDTYPE:
				bankName = data.getStringExtra("bankName");
				// A missing bankId extra reads as 1, not 0, so it still passes isComplete.
				bankId = data.getIntExtra("bankId", 1);
				tvCarType.setText(bankName + "");
				break;

			default:
				break;
			}
		}
	}

	// 鉴定输入完整性
	private boolean isComplete() {
		boolean flag = false;
		// The checks run in order and only the first problem is shown: an empty name or card
		// number first, then a missing card type.
		if (TextUtils.isEmpty(edtName.getText().toString())
				|| TextUtils.isEmpty(edtCardNumber.getText().toString())) {
			XUtils.showText("请输入用户名和卡号");
		} else if (TextUtils.isEmpty(bankName) || bankId == 0) {
			XUtils.showText("请选择银行卡类型");
		} else {
			flag = true;
		}
		return flag;
	}

	// 绑定银行卡
	private void bind() {
		// edtName is only checked in isComplete. The request carries the card number, the bank
		// name and bankId turned into a string.
		bh.post(HttpConstant.URL_BIND_CARD,
				Params.bindCard(edtCardNumber.getText().toString(), bankName,
						bankId + ""), new TypeToken<Result<String>>() {
				});
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("绑定成功！");

				// The card number is read from the field again when the response arrives, so it
				// holds whatever the field contains at that moment.
				SharedUtil.putString("bank", edtCardNumber.getText().toString());
				finish();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("绑定失败，" + msg);
			}
		});
	}
}
