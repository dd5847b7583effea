/*
 * Lets the user edit a display name: the top bar's left button closes the screen, and its right
 * button checks the field, stores the name in shared preferences under SP_PARTY_NAME and
 * broadcasts an "updateFace" action before closing.
 */
package com.solvilio.ant.ui.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.solvilio.ant.R;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

public class ChangeNameActivity extends BaseFragmentActivity {
	private TopBar tb;
	private EditText edtName;

	@Override
	protected void initView() {
		setContentView(R.layout.act_change_name);
		tb= bind(R.id.name_tb);
		edtName=bind(R.id.name_edt);

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				ChangeNameActivity.this.finish();
			}
		});
		tb.setRightClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				// TextUtils.isEmpty rejects only a zero-length field, so a name made only of
				// spaces is saved as typed.
				if (TextUtils.isEmpty(edtName.getText().toString())){

					XUtils.showText("请输入用户名  ！");
				}else{
					XUtils.showText("修改成功！");
					SharedUtil.putString(AntConstant.SP_PARTY_NAME,edtName.getText().toString());
					// Sent after the preference write, so any receiver for this action already
					// sees the new name.
					Intent i=new Intent("updateFace");
					sendBroadcast(i);
					ChangeNameActivity.this.finish();
				}

			}
		});
	}

}
