/*
 * Lets a user apply as a shop by entering a name, address and phone and picking a storefront
 * photo, then uploads the application. Tapping the photo opens a BottomMenuPopupWindow. The camera
 * or gallery result comes back through onActivityResult, where the popup turns it into map, and
 * isComplete later reads the image path from map. isComplete must run before submit because it
 * copies the form values into the fields that submit sends. On success the returned shop id and
 * the entered details are saved through SharedUtil and the screen closes.
 */
package com.solvilio.ant.ui.activity.mine.shop;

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

/**
 * 商家入驻
 */
public class EntryInActivity extends BaseFragmentActivity {

	private TopBar tb;
	private EditText edtName;// 商家名称
	private EditText edtAdress;
	private EditText edtPhone;
	private ImageView ivPhoto;// 全景图
	private BottomMenuPopupWindow popupWindow;
	/**
	 * Photo result from the popup; stays null until a picture comes back with RESULT_OK.
	 */
	private Map<Object, String> map;
	private String shopName;
	private String shopPhone;
	private String shopAddress;
	private String shopAddressX;
	private String shopAddressY;
	private String shopImgUrl;
	private String areaId;

	@Override
	protected void initView() {
		setContentView(R.layout.act_entry_in);
		tb = bind(R.id.entry_tb);
		edtName = bind(R.id.entry_edt_name);
		edtAdress = bind(R.id.entry_edt_adress);
		edtPhone = bind(R.id.entry_edt_phone);
		ivPhoto = bind(R.id.entry_iv_pohto);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});

		bind(R.id.entry_tv_submit).setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.entry_iv_pohto:
			popupWindow = new BottomMenuPopupWindow(this, ivPhoto);
			popupWindow.show();
			break;
		case R.id.entry_tv_submit:
			if (isComplete()) {
				submit();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled or failed pick leaves map unchanged, so a photo chosen earlier is kept.
		if (resultCode == RESULT_OK) {
			if (popupWindow == null)// 相机或相册打开期间页面被重建
				popupWindow = new BottomMenuPopupWindow(this, ivPhoto);
			map = popupWindow.doPhoto(requestCode, intent);
		}
	}

	/**
	 * 检查是否信息填写完整
	 */
	private boolean isComplete() {
		boolean flag = true;
		shopName = edtName.getText().toString();
		shopPhone = edtPhone.getText().toString();
		shopAddress = edtAdress.getText().toString();
		try {
			// If no photo was ever chosen, map is null, the lookup throws, and the catch treats
			// the image as missing.
			shopImgUrl = map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE);
		} catch (Exception e) {
			shopImgUrl = "";
		}
		// The text fields are checked first, so a form missing both text and photo reports only
		// the text problem.
		if (TextUtils.isEmpty(shopAddress) || TextUtils.isEmpty(shopPhone)
				|| TextUtils.isEmpty(shopName)) {
			XUtils.showText("请填写完整的商家信息！");
			flag = false;
		} else if (TextUtils.isEmpty(shopImgUrl)) {
			XUtils.showText("请先选择门店全景图！");
			flag = false;
		}
		return flag;
	}

	/**
	 * 提交申请
	 */
	private void submit() {
		// The image at the stored path is loaded as a bitmap and encoded to a string, and the
		// request carries that string rather than the path.
		Bitmap bitmap = FileUtil.convertToBitmap(shopImgUrl);
		String shopImg = FileUtil.bitmaptoString(bitmap);
		Map<String, Object> params = Params.insertShop(shopName, shopPhone,
				shopAddress, shopImg);
		TypeToken<Result<String>> tt = new TypeToken<Result<String>>() {
		};
		bh.post(HttpConstant.URL_INSERT_SHOP, params, tt);
		bh.callBack(new HttpCallBack() {

			@Override
			public <T> void onSuccess(String msg, T result) {
				XUtils.showText("添加成功");
				// Cast to String to match the Result<String> type token above.
				String shopId = (String) result;
				SharedUtil.putString(AntConstant.SP_SHOPID, shopId);
				SharedUtil.putString(AntConstant.SP_SHOP_NAME, shopName);
				SharedUtil.putString(AntConstant.SP_SHOP_ADD, shopAddress);
				SharedUtil.putString(AntConstant.SP_SHOP_PHONE, shopPhone);
				finish();
			}

			@Override
			public <T> void onFailure(String msg, T result) {
				XUtils.showText("添加失败，" + msg);
			}
		});
	}

}
