/*
 * Edits the shop profile. initData fills five text fields from values saved in SharedUtil. Tapping
 * the code image opens a BottomMenuPopupWindow, whose photo result comes back through
 * onActivityResult and is kept in map. The top bar's right button sends the shop data to
 * HttpConstant.URL_UPDATE_SHOP, but only after isComplete has turned that photo into shopCodeUrl.
 * On success the sent values are saved back under the same SharedUtil keys, so the next visit
 * shows them, and the screen closes.
 */
package com.solvilio.ant.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.popup.BottomMenuPopupWindow;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.FileUtil;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.Map;

public class ShopManageActivity extends BaseFragmentActivity {
	private TopBar tb;
	private ImageView ivCode;
	private EditText edtName, edtSlogan, edtIntroduce, edtPhon, edtAdress;
	private BottomMenuPopupWindow popupWindow;
	/**
	 * Result of popupWindow.doPhoto; it stays null until a photo comes back with RESULT_OK, and a
	 * later photo replaces it.
	 */
	private Map<Object, String> map;
	/**
	 * Copies of the values last sent, kept as fields so onSuccess stores the same text that went
	 * to the server.
	 */
	private String shopCodeUrl, shopName, msgTitle, msgContent, shopPhone,
			adress;

	@Override
	protected void initView() {
		setContentView(R.layout.act_shop_manage);
		tb = bind(R.id.shop_tb);
		ivCode = bind(R.id.shop_iv_code);
		edtName = bind(R.id.shop_edt_name);
		edtSlogan = bind(R.id.shop_edt_slogan);
		edtIntroduce = bind(R.id.shop_edt_introduce);
		edtPhon = bind(R.id.shop_edt_phone);
		edtAdress = bind(R.id.shop_edt_adress);
	}

	@Override
	protected void initData() {
		String name = SharedUtil.getString(AntConstant.SP_SHOP_NAME, "");
		String xc = SharedUtil.getString(AntConstant.SP_SHOP_XC, "");
		String js = SharedUtil.getString(AntConstant.SP_SHOP_JS, "");
		String phone = SharedUtil.getString(AntConstant.SP_SHOP_PHONE, "");
		String add = SharedUtil.getString(AntConstant.SP_SHOP_ADD, "");
		// An empty saved value leaves the field as the layout set it instead of writing an empty
		// string into it.
		if (!TextUtils.isEmpty(name)) {
			edtName.setText(name);
		}
		if (!TextUtils.isEmpty(xc)) {
			edtSlogan.setText(xc);
		}
		if (!TextUtils.isEmpty(js)) {
			edtIntroduce.setText(js);
		}
		if (!TextUtils.isEmpty(phone)) {
			edtPhon.setText(phone);
		}
		if (!TextUtils.isEmpty(add)) {
			edtAdress.setText(add);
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
		tb.setRightClick(new BaseCallBack() {

			@Override
			public void callback(Object... objs) {
				// The request is made only when isComplete finds a usable code image.
				if (isComplete()) {
					updateShopByShopId();
				}
			}
		});

		ivCode.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shop_iv_code:
			// A new popup is made on each tap and kept in popupWindow, so onActivityResult can
			// hand the camera or album result back to it.
			popupWindow = new BottomMenuPopupWindow(this, ivCode);
			popupWindow.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, so map keeps any earlier photo.
		if (resultCode == RESULT_OK) {
			if (popupWindow == null)// 相机或相册打开期间页面被重建
				popupWindow = new BottomMenuPopupWindow(this, ivCode);
			map = popupWindow.doPhoto(requestCode, data);
		}
	};

	private boolean isComplete() {
		boolean flag = true;
		Bitmap bitmap;
		try {
			// If no photo was chosen, map is null and map.get throws; that exception, like any
			// from the conversion, lands in the catch and leaves shopCodeUrl empty.
			bitmap = FileUtil.convertToBitmap(map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE));
			shopCodeUrl = FileUtil.bitmaptoString(bitmap);
		} catch (Exception e) {
			shopCodeUrl = "";
		}
		// An empty string, from the catch or from the conversion, blocks the update and shows a
		// toast asking for the code image.
		if (TextUtils.isEmpty(shopCodeUrl)) {
			flag = false;
			XUtils.showText("请先门店二维码！");
		}

		return flag;
	}

	private void updateShopByShopId() {
		// Field text is read here at send time, so the values sent are those on screen when the
		// right button was tapped.
		shopName = edtName.getText().toString();
		msgTitle = edtSlogan.getText().toString();
		msgContent = edtIntroduce.getText().toString();
		shopPhone = edtPhon.getText().toString();
		adress = edtAdress.getText().toString();
		bh.post(HttpConstant.URL_UPDATE_SHOP, Params.updateShopByShopId(
				shopCodeUrl, shopName, msgTitle, msgContent, shopPhone, adress),
				new TypeToken<Result<String>>() {
				});
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("更新成功");
				SharedUtil.putString(AntConstant.SP_SHOP_NAME, shopName);
				SharedUtil.putString(AntConstant.SP_SHOP_ADD, adress);
				SharedUtil.putString(AntConstant.SP_SHOP_PHONE, shopPhone);
				SharedUtil.putString(AntConstant.SP_SHOP_XC, msgTitle);
				SharedUtil.putString(AntConstant.SP_SHOP_JS, msgContent);
				finish();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("更新失败，" + msg);
			}
		});

	}

}
