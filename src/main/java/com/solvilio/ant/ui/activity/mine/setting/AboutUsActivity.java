/*
 * Shows the app's about page with the installed version and the about text fetched from the
 * server, and starts a phone call when that text is tapped. The version is read locally. The about
 * text arrives through the shared request helper bh. The tap handler later parses whatever text
 * that request placed in tvInfo.
 */
package com.solvilio.ant.ui.activity.mine.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.About;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.AppUtil;
import com.solvilio.utils.XUtils;

public class AboutUsActivity extends BaseFragmentActivity {

	private TopBar tb;
	private TextView tvVersion;
	private TextView tvInfo;

	@Override
	protected void initView() {
		setContentView(R.layout.act_about_us);
		tb = bind(R.id.about_tb);
		tvVersion = bind(R.id.about_tv_version);
		tvInfo = bind(R.id.about_tv_info);
		// Cleared so nothing shows until the request in about() fills it.
		tvInfo.setText("");
	}

	@Override
	protected void initData() {
		String version = AppUtil.getPackageInfo(this).versionName;
		// A null or empty versionName falls back to the fixed label; otherwise "2.3" becomes
		// "v2.3".
		tvVersion.setText(version == null || "".equals(version) ? "v 1.0.0"
				: "v" + version);
		about();
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});

		tvInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The number is everything after the hotline marker text; if the text lacks
					// the marker, index 1 is out of bounds and the empty catch below ignores the
					// tap.
					String phone = tvInfo.getText().toString()
							.split("拨打客户热线：")[1];
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 关于我们
	 */
	private void about() {
		TypeToken<Result<About>> tt = new TypeToken<Result<About>>() {
		};
		bh.post(HttpConstant.URL_GET_ABOUT, null, tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				About about = (About) result;
				// Four leading spaces indent the first line of the about text.
				tvInfo.setText("    " + about.getContent());
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("获取关于我们失败，" + msg);
			}
		});
	}

}
