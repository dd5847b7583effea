/*
 * Runs the settings screen: avatar, a sound toggle tied to JPush silence hours, links to problem,
 * feedback and about pages, and logout. The avatar shows the stored server image or a local file
 * named after the saved mobile number. Tapping it opens BottomMenuPopupWindow; the photo comes
 * back through onActivityResult, and upDate saves it locally, uploads it, and broadcasts
 * "updateFace" on success.
 */
package com.solvilio.ant.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.ui.activity.mine.setting.AboutUsActivity;
import com.solvilio.ant.ui.activity.mine.setting.FeedBackActivity;
import com.solvilio.ant.ui.activity.mine.setting.ProblemActivity;
import com.solvilio.ant.ui.popup.BottomMenuPopupWindow;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.bitmap.FinalBitmap;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.FileUtil;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

/**设置*/
public class SettingActivity extends BaseFragmentActivity{

	private TopBar tb;
	private TextView tvVersion,tvLogout;
	private ToggleButton tbtnSound;
	private ImageView ivFace;
	private BottomMenuPopupWindow popupWindow;
	/**
	 * Result of popupWindow.doPhoto; the chosen image path is stored under
	 * BottomMenuPopupWindow.IMAGE_RESULT_CODE.
	 */
	private Map<Object,String> map;

	@Override
	protected void initView() {
		setContentView(R.layout.act_setting);
		tb = bind(R.id.setting_tb);
		ivFace = bind(R.id.setting_iv_face);
		tbtnSound = bind(R.id.setting_tbtn_sound);
		tvVersion = bind(R.id.setting_tv_versionname);
		tvLogout = bind(R.id.setting_tv_logout);
	}

	@Override
	protected void initData() {
		FinalBitmap fb = FinalBitmap.create(this);
		// The default "null" is 4 characters, so with no stored path the length check fails and
		// the local file is tried instead.
		String imgUrl = SharedUtil.getString(AntConstant.SP_PARTY_IMG,"null");
		if(imgUrl.length()>10){
			fb.display(ivFace, HttpConstant.URL_IP+imgUrl);
		}else if(FileUtil.fileIsExists()){
			// Same file name that upDate writes, so a newly chosen avatar shows here on the next
			// visit.
			Bitmap bitmap = FileUtil.convertToBitmap(AntConstant.IMAGE_DIR+SharedUtil.getString(AntConstant.SP_MOBILE, "123456789")+".jpg");
			ivFace.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			
			@Override
			public void callback(Object... objs) {
				finish();
			}
		});
		bind(R.id.setting_ll_preblem).setOnClickListener(this);
		bind(R.id.setting_ll_feedback).setOnClickListener(this);
		bind(R.id.setting_ll_aboutus).setOnClickListener(this);
		bind(R.id.setting_ll_version).setOnClickListener(this);
		bind(R.id.setting_tv_logout).setOnClickListener(this);
		bind(R.id.setting_ll_face).setOnClickListener(this);
		// The saved state is applied before the listener is attached, so this setChecked does not
		// fire it and rewrite the preference.
		tbtnSound.setChecked(SharedUtil.getBoolean("sound", false));
		tbtnSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedUtil.putBoolean("sound", isChecked);
				// The value is saved, then read back. True sets the silence window to 23:58–23:59;
				// false sets it to 0:00–23:59.
				if(SharedUtil.getBoolean("sound", false)){
					JPushInterface.setSilenceTime(getApplicationContext(), 23, 58, 23, 59);
				}else{
					JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 23, 59);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_ll_face:
			popupWindow = new BottomMenuPopupWindow(this,ivFace);
			popupWindow.show();
			break;
		case R.id.setting_ll_preblem:
			gotoActivity(ProblemActivity.class, null);
			break;
			
		case R.id.setting_ll_feedback:
			gotoActivity(FeedBackActivity.class, null);
			break;

		case R.id.setting_ll_aboutus:
			gotoActivity(AboutUsActivity.class, null);
			break;
		case R.id.setting_tv_logout:
			 // After SharedUtil.Logout, the app's launch intent is started with
			 // FLAG_ACTIVITY_CLEAR_TOP to return to the entry screen.
			 SharedUtil.Logout();
			 Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(i);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (popupWindow == null)// 相机或相册打开期间页面被重建
				popupWindow = new BottomMenuPopupWindow(this,ivFace);
			// A missing path or any failure in upDate throws and is swallowed, leaving the avatar
			// unchanged.
			map = popupWindow.doPhoto(requestCode, data);
			try {
				String facePath =map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE);
				upDate(facePath);
			} catch (Exception e) {
			}
		}
	}
	
	private void upDate(String facePath){
		// The bitmap is saved locally under the mobile-number file name before the upload, so the
		// local copy is kept even if the upload fails.
		Bitmap bitmap = FileUtil.convertToBitmap(facePath);
		FileUtil.saveBitToSD(bitmap,SharedUtil.getString(AntConstant.SP_MOBILE, "123456789")+".jpg");
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE,""));
		// The whole image travels as a string produced by FileUtil.bitmaptoString, together with
		// partyId from the saved mobile number.
		map.put("partyImg", FileUtil.bitmaptoString(bitmap));
		bh.post(HttpConstant.URL_UPDATE_FACE,map,new TypeToken<Result<JsonObject>>() { });
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("更新成功！");
				// The response is cast to JsonObject per the type token; only a printout uses
				// partyImgUrl, and the "updateFace" broadcast follows.
				JsonElement url = ((JsonObject) result).get("partyImgUrl");
				System.out.println(url.toString());
				Intent i = new Intent("updateFace");
				sendBroadcast(i);
			}
			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("更新失败！"+msg);
			}
		});
	}
}
