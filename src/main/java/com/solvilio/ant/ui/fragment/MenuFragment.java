/*
 * Builds the side menu: a header with the avatar and name/mobile text read from SharedUtil, and
 * nine rows whose taps pass Activity classes to the BaseCallBack set through setOnClick. initData
 * first loads the avatar from a remote URL. A local JPEG named after the stored mobile then
 * replaces it on resume, when the fragment becomes visible and when an "updateFace" broadcast
 * arrives. The receiver is registered on the host activity in initData and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.solvilio.ant.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilio.ant.R;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.ui.activity.mine.ChangeNameActivity;
import com.solvilio.ant.ui.activity.mine.ReceivedActivity;
import com.solvilio.ant.ui.activity.mine.ReleasedActivity;
import com.solvilio.ant.ui.activity.mine.RuleActivity;
import com.solvilio.ant.ui.activity.mine.SettingActivity;
import com.solvilio.ant.ui.activity.mine.ShareActivity;
import com.solvilio.ant.ui.activity.mine.ShopManageActivity;
import com.solvilio.ant.ui.activity.mine.balance.BalanceActivity;
import com.solvilio.ant.ui.activity.mine.shop.NearbyShopsActiivity;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragment;
import com.solvilio.common.bitmap.FinalBitmap;
import com.solvilio.utils.FileUtil;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

/**
 * 菜单
 */
public class MenuFragment extends BaseFragment {

	private BaseCallBack listener;
	/**
	 * initView fills this in the same order as the class array in initEvent, so index i of vs
	 * opens clas[i]; both hold nine entries.
	 */
	private View[] vs = new View[9];
	private ImageView ivFace;
	private TextView tvInfo;

	/**
	 * Unlike onResume and setUserVisibleHint, this path also rewrites the name/mobile text from
	 * SharedUtil.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (FileUtil.fileIsExists()) {
				// With no stored mobile the default gives IMAGE_DIR + "123456789.jpg".
				Bitmap bitmap = FileUtil.convertToBitmap(AntConstant.IMAGE_DIR
						+ SharedUtil.getString(AntConstant.SP_MOBILE, "123456789") + ".jpg");
				ivFace.setImageBitmap(bitmap);
			}
			tvInfo.setText(SharedUtil.getString(AntConstant.SP_PARTY_NAME, "") + "\n"
					+ SharedUtil.getString(AntConstant.SP_MOBILE, ""));

		}
	};

	/**
	 * Must be called before any row is tapped, because every row's click handler calls listener
	 * directly.
	 */
	public void setOnClick(BaseCallBack listener) {
		this.listener = listener;
	}

	@Override
	protected void initView() {
		root = inflater.inflate(R.layout.fra_menu, container, false);
		ivFace = bind(R.id.menu_iv_face);
		tvInfo = bind(R.id.menu_tv_info);
		tvInfo.setText(SharedUtil.getString(AntConstant.SP_PARTY_NAME, "") + "\n"
				+ SharedUtil.getString(AntConstant.SP_MOBILE, ""));
		View[] temps = { bind(R.id.menu_rl_user), bind(R.id.menu_ll_balance),
				bind(R.id.menu_ll_released), bind(R.id.menu_ll_received),
				bind(R.id.menu_ll_nearby), bind(R.id.menu_ll_manage),
				bind(R.id.menu_ll_rule), bind(R.id.menu_ll_share),
				bind(R.id.menu_ll_set) };
		for (int i = 0; i < temps.length; i++) {
			vs[i] = temps[i];
		}

	}

	@Override
	protected void initData() {

		getActivity().registerReceiver(receiver, new IntentFilter("updateFace"));
		FinalBitmap fb = FinalBitmap.create(getActivity());
		String imgUrl = SharedUtil.getString(AntConstant.SP_PARTY_IMG, "null");
		// The default "null" has length 4, so a missing value is skipped; only a stored path
		// longer than 10 characters is loaded from URL_IP + path.
		if (imgUrl.length() > 10) {
			fb.display(ivFace, HttpConstant.URL_IP + imgUrl);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (FileUtil.fileIsExists()) {
				Bitmap bitmap = FileUtil.convertToBitmap(AntConstant.IMAGE_DIR
						+ SharedUtil.getString(AntConstant.SP_MOBILE, "123456789") + ".jpg");
				ivFace.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (FileUtil.fileIsExists()) {
			Bitmap bitmap = FileUtil.convertToBitmap(AntConstant.IMAGE_DIR
					+ SharedUtil.getString(AntConstant.SP_MOBILE, "123456789") + ".jpg");
			ivFace.setImageBitmap(bitmap);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initEvent() {
		final Class[] clas = { ChangeNameActivity.class, BalanceActivity.class,
				ReleasedActivity.class, ReceivedActivity.class,
				NearbyShopsActiivity.class, ShopManageActivity.class,
				RuleActivity.class, ShareActivity.class, SettingActivity.class };
		for (int i = 0; i < vs.length; i++) {
			final int index = i;
			vs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Row 0 (ChangeNameActivity) is forwarded only while SP_IS_AUTH is false; once
					// it is true the tap does nothing.
					if (index == 0) {
						if (!SharedUtil.getBoolean(AntConstant.SP_IS_AUTH, false))
							listener.callback(clas[index]);
					} else if (index == 5) {
						// Row 5 (ShopManageActivity) needs a shop id. A missing id defaults to
						// "0", which, like an empty string, shows a toast instead of navigating.
						String shopId = SharedUtil.getString(AntConstant.SP_SHOPID, "0");
						if (TextUtils.isEmpty(shopId) || "0".equals(shopId))
							XUtils.showText("当前还未创建商家！");
						else
							listener.callback(clas[index]);
					} else {
						listener.callback(clas[index]);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; without it the receiver stays registered on the
		// activity after the fragment is gone.
		getActivity().unregisterReceiver(receiver);
	}
}
