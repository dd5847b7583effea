/*
 * Collects free-text feedback, shows a live count of remaining characters against 300, and posts
 * the text to the suggestion endpoint. The submit click stores the text in content, which submit()
 * then passes to Params.addSuggestion. The screen closes only after the server reports success, so
 * a failure leaves the typed text in place for another try.
 */
package com.solvilio.ant.ui.activity.mine.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.XUtils;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity {

	private TopBar tb;
	private EditText edtContent;
	private TextView tvStatistical;
	/**
	 * Set in onClick just before submit() reads it.
	 */
	private String content;

	@Override
	protected void initView() {
		setContentView(R.layout.act_feedback);
		tb = bind(R.id.feedback_tb);
		edtContent = bind(R.id.feedback_edt_content);
		tvStatistical = bind(R.id.feedback_tv_statistical);
	}

	@Override
	protected void initData() {
		edtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed from the full length after every edit: 120 characters show "180/300",
				// and 305 characters would show "-5/300".
				int remain = 300 - s.length();
				tvStatistical.setText(remain + "/300");
			}
		});
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});
		// The activity itself is the listener, so this click routes to onClick below.
		bind(R.id.feedback_tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_tv_submit:
			content = edtContent.getText().toString();
			// Only emptiness is checked, so text made only of spaces counts as content and is
			// sent.
			if (TextUtils.isEmpty(content))
				XUtils.showText("请输入内容");
			else
				submit();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		Map<String, Object> params = Params.addSuggestion(content);
		TypeToken<Result<JsonObject>> tt = new TypeToken<Result<JsonObject>>() {
		};
		bh.post(HttpConstant.URL_ADD_SUGGESTION, params, tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("提交成功");
				finish();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("提交失败，" + msg);
			}
		});
	}

}
