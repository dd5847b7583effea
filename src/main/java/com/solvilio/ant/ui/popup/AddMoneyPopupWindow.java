/*
 * Shows a bottom sheet with a seek bar for choosing an extra amount in whole yuan, and dims the
 * host activity while it is open. The caller constructs it, registers a BaseCallBack through
 * callBack(), then calls show(). Confirming passes the current amount to the callback and
 * dismisses. Cancelling or tapping the sheet's root view only dismisses, and onDismiss restores
 * the window brightness.
 */
package com.solvilio.ant.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvilio.ant.R;
import com.solvilio.common.base.BaseCallBack;

public class AddMoneyPopupWindow extends PopupWindow implements
		PopupWindow.OnDismissListener {

	private TextView tvMoney;
	private SeekBar sb;
	/**
	 * Must be an Activity, because both init and onDismiss cast it to change the window alpha.
	 */
	private Context context;
	private View parentView;
	private BaseCallBack callBack;

	public AddMoneyPopupWindow(Context context, View parentView) {
		super();
		this.context = context;
		this.parentView = parentView;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_add_money,null);
		view.findViewById(R.id.add_tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.add_tv_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// callBack() must have been called before the sure button is tapped. The
						// amount passed is whatever the seek bar last reported, or 0 if it never
						// moved.
						callBack.callback(money);
						dismiss();
					}
				});
		tvMoney = (TextView) view.findViewById(R.id.add_money_tv);
		sb = (SeekBar) view.findViewById(R.id.add_money_sb);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Integer division turns the progress into yuan. For example, progress 10 gives 3
				// and progress 2 gives 0.
				money = progress / 3;
				tvMoney.setText(money + "元");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		//设置AddMoneyPopupWindow的View
		this.setContentView(view);
		//设置AddMoneyPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		//设置AddMoneyPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		//设置AddMoneyPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置AddMoneyPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Dimming happens as soon as the popup is constructed, not in show(). onDismiss is what
		// sets alpha back to 1.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(lp);
		setOnDismissListener(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = 1f;
		((Activity) context).getWindow().setAttributes(lp);
	}

	public void show() {
		this.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	public void callBack(BaseCallBack callBacks) {
		callBack = callBacks;
	}

	private int money = 0;

}
