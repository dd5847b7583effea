/*
 * Shows a paging row of banner images with one dot per page and flips to the next page every three
 * seconds. setImageUrls rebuilds the pages and the dots together, so page i and dot i match, and
 * the page listener lights the dot of the selected page. The flip task runs on the view's Handler.
 * start arms it only when there is more than one image, and it is cancelled when the view leaves
 * the window.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvilio.ant.R;
import com.solvilio.ant.adapter.VpAdapter;
import com.solvilio.ant.bean.http.Banner;
import com.solvilio.common.bitmap.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：每张图一页，底部圆点指示，定时自动翻页
 */
public class BannerView extends FrameLayout {
	/**
	 * Milliseconds between automatic page flips.
	 */
	private static final int DELAY = 3000;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	// 布局里示例圆点的尺寸和间距，每个圆点照此添加
	private LinearLayout.LayoutParams dotParams;
	private List<View> imageViews = new ArrayList<View>();
	private BannerClickListener listener;
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps back to the first page: with three images, page 2 goes to (2 + 1) %
			// 3 = 0.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			handler.postDelayed(this, DELAY);
		}
	};

	public interface BannerClickListener {
		void imageClick(int position);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.com_banner, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// The sample dot's layout params are read before removeAllViews drops it, and each new dot
		// gets its own copy.
		dotParams = (LinearLayout.LayoutParams) findViewById(R.id.v_dot1).getLayoutParams();
		dotLayout.removeAllViews();
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	public void setImageUrls(List<Banner> banners) {
		imageViews = new ArrayList<View>();
		dotLayout.removeAllViews();
		FinalBitmap fb = FinalBitmap.create(getContext());
		for (int i = 0; i < banners.size(); i++) {
			final int position = i;
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fb.display(iv, banners.get(i).getPicUrl());
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setOnBannerClickListener must be called before a tap, since listener is used
					// without a null check.
					listener.imageClick(position);
				}
			});
			imageViews.add(iv);
			dotLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(dotParams));
		}
		viewPager.setAdapter(new VpAdapter(imageViews));
		selectDot(0);
		start();
	}

	public void setOnBannerClickListener(BannerClickListener listener) {
		this.listener = listener;
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	// 多于一张时才自动翻页
	private void start() {
		// Cancelling first stops repeated calls from setImageUrls and onAttachedToWindow from
		// running two loops at once.
		handler.removeCallbacks(task);
		if (imageViews.size() > 1) {
			handler.postDelayed(task, DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(task);
	}
}
