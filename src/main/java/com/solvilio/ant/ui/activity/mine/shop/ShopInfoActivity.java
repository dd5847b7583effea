/*
 * Shows one shop's details passed in from the nearby list, loads its code image from the server,
 * and dials the shop when the phone line is tapped. initData takes the Shop from the caller's map
 * under "shop" and stores it in shopInfo, which the phone click handler reads later.
 */
package com.solvilio.ant.ui.activity.mine.shop;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Shop;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.bitmap.FinalBitmap;
import com.solvilio.common.widget.TopBar;

import java.util.Map;

public class ShopInfoActivity extends BaseFragmentActivity {

	private TopBar tb;
	private ImageView ivCode;
	private TextView tvName;
	private TextView tvInfo;
	private TextView tvPhone;
	private TextView tvAdress;
	private Shop shopInfo;

	@Override
	protected void initView() {
		setContentView(R.layout.act_shop_info);
		tb = bind(R.id.shop_info_tb);
		ivCode = bind(R.id.shop_info_iv_code);
		tvName = bind(R.id.shop_info_tv_name);
		tvInfo = bind(R.id.shop_info_tv_info);
		tvPhone = bind(R.id.shop_info_tv_phone);
		tvAdress = bind(R.id.shop_info_tv_adress);
	}

	@Override
	protected void initData() {
		Map<String, Object> map = getMap();
		if (map != null) {
			shopInfo = (Shop) map.get("shop");
			// The shop's image path is appended to the server base address.
			String codeUrl = HttpConstant.URL_IP + shopInfo.getIdImgUrl();
			FinalBitmap fb = FinalBitmap.create(this);
			fb.display(ivCode, codeUrl);
			// Appending an empty string makes a null name show as the text "null".
			tvName.setText(shopInfo.getShopName()	+ "");
			tvPhone.setText("联系电话：" + shopInfo.getShopPhone());
			tvAdress.setText("地址：" + shopInfo.getShopAddress());
			tvInfo.setText(shopInfo.getMsgContent());
		}
	}

	@Override
	protected void initEvent() {
		tb.setLeftClick(new BaseCallBack() {
			@Override
			public void callback(Object... args) {
				finish();
			}
		});
		
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// Dials the number as stored on the shop, without the label prefix shown in
				// tvPhone.
				intent.setData(Uri.parse("tel:" + shopInfo.getShopPhone()));
				startActivity(intent);
			}
		});
	}

}
