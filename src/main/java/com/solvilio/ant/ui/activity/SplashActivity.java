/*
 * Splash screen that shows the app version, fetches banner ads and system config into local
 * storage, starts location and caches its result, then routes to the main or login screen. A
 * handler drives the flow: message 1, posted 500 ms after startup, navigates and finishes only
 * once the "isFrist" flag is set. On a first launch that flag is false, so message 1 does nothing
 * and a three-page guide pager with dots is shown instead. Reaching the last page posts message 2,
 * which sets the flag and re-sends message 1.
 */
package com.solvilio.ant.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.adapter.VpAdapter;
import com.solvilio.ant.bean.http.Banner;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.bean.http.SystemConfig;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.BaseHttp;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.baidu.Location;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.utils.DeviceUtil;
import com.solvilio.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 *
 */
public class SplashActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
	private VpAdapter vpAdapter;
	private List<View> views;
	private ViewPager vp;
//	导航图片
	private static final int[] pics = {R.drawable.wec_1, R.drawable.wec_2,R.drawable.wec_3 };
//	底部小点
	private ImageView[] dots;
//	记录当前选中位置
	private int currentIndex;
	Location location;
	
	/**
	 * Built with the looper of the thread that constructs the activity, so messages are handled on
	 * the UI thread and can start activities.
	 */
	private Handler mHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
//				判断是否加载过欢迎页，加载过跳转至主页或登录页，否则继续
				if (SharedUtil.getBoolean("isFrist", false)) {
					if (SharedUtil.getBoolean(AntConstant.SP_IS_LOGIN, false)) {
						gotoActivity(MainActivity.class, null);
					}else {
						gotoActivity(LoginActivity.class, null);
					}
					finish();
				}
				break;
			case 2:
				SharedUtil.putBoolean("isFrist", true);//保存本地数据，下次不再加载
				mHandler.sendEmptyMessage(1);
				break;

			default:
				break;
			}
		}
	};
	int i = 0;
	@Override
	protected void initView() {
		setContentView(R.layout.act_splash);
		((TextView)bind(R.id.splash_tv_version_name)).setText("V "+DeviceUtil.getVersionName());
		getAdList();
		getConfig();
		// Only a first launch builds the guide; later launches just wait for message 1.
		if (!SharedUtil.getBoolean("isFrist", false)) {
			views = new ArrayList<View>();
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			for (int i = 0; i < pics.length; i++) {
				
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setBackgroundDrawable(getResources().getDrawable(pics[i]));
				views.add(iv);
			}
			vp = (ViewPager) findViewById(R.id.vp);
			vpAdapter = new VpAdapter(views);
			vp.setAdapter(vpAdapter);
			vp.setOnPageChangeListener(this);
			initDots();

		}
	}

	/**
	 * 初始化小点
	 */
	private void initDots() {
		// Takes the first pics.length children of the layout with id ll as dots, so that layout
		// must hold at least three ImageView children; a disabled dot marks the current page.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[pics.length];
		for (int i = 0; i < pics.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			// The tag stores the dot's page index.
			dots[i].setTag(i);
		}
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);
	}

	@Override
	protected void initData() {
		try {
			location = Location.getInstance(this);
			location.start();
//			定位获得的地址，城市，定位获得的坐标信息
			location.setCallBack(new BaseCallBack() {
				@Override
				public void callback(Object... objs) {
					BDLocation location = (BDLocation) objs[0];
					// Stored as strings; ReceiveInfoActivity parses the latitude and longitude
					// back with Double.parseDouble.
					SharedUtil.putString(AntConstant.SP_LOCATION_ADRESS, location.getAddress().address);
					SharedUtil.putString(AntConstant.SP_LOCATION_CITY, location.getAddress().city);
					SharedUtil.putString(AntConstant.SP_LOCATION_LATITUDE, String.valueOf(location.getLatitude()));
					SharedUtil.putString(AntConstant.SP_LOCATION_LONGITUDE, String.valueOf(location.getLongitude()));
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	protected void initEvent() {
	}
	@Override
	protected void onStop() {
		super.onStop();
		location.stop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(ctx);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(ctx); 
	}

	//	获取系统配置管理
	private void getConfig() {
		bh.post(HttpConstant.URL_CONFIG_GET, null, new TypeToken<Result<SystemConfig>>() {});
		bh.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				SystemConfig systemConfig = (SystemConfig) result;
				// save() persists the config; failures are ignored so the splash flow continues.
				systemConfig.save();
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onFailure(String msg, T result) {
				
			}
		});
	}
	
	/**
	 * 获取广告列表
	 */
	private void getAdList() {
		BaseHttp bh2 = new BaseHttp(this);
		bh2.post(HttpConstant.URL_GET_ADD_LIST, null, new TypeToken<Result<List<Banner>>>() {});
		bh2.callBack(new HttpCallBack() {
			@Override
			public <T> void onSuccess(String msg, T result) {
				List<Banner> banners = (List<Banner>) result;
				String bannerUrl = new Gson().toJson(banners);
				SharedUtil.putString("bannerUrl", bannerUrl);
			}

			@SuppressWarnings("unchecked")
			@Override
			public <T> void onFailure(String msg, T result) {
				// The "NULL" marker is written only when nothing is cached yet, so banners saved
				// by an earlier successful run are kept.
				if (SharedUtil.getString("bannerUrl", "NULL").equals("NULL")) {
					String bannerUrl="NULL";
					SharedUtil.putString("bannerUrl", bannerUrl);
				}
			}
		});
//		广告页持续500毫秒
		mHandler.sendEmptyMessageDelayed(1, 500);
	}	
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
		// Index 2 is the last guide page. Removing any pending message 2 first means repeated
		// visits to that page within 500 ms leave only one message queued.
		if (position==2) {
			mHandler.removeMessages(2);
			mHandler.sendEmptyMessageDelayed(2, 500);
		}
	}
	
	/**
	 * 设置当前显示的小点
	 * @param positon
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and the current page are ignored; otherwise the new dot is
		// disabled and the old one re-enabled, so moving from 0 to 1 enables dot 0 and disables
		// dot 1.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}

		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = positon;
	}
}
