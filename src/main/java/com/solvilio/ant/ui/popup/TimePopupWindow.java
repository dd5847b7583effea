/*
 * Shows a bottom sheet with three cyclic wheels for day (today or tomorrow), hour (00–23) and
 * minute (in steps of 10) to pick a booking time. On confirm, it builds a "y-m-d HH:mm" string
 * from the calendar and the selected labels. contrast then accepts the time only if it is at least
 * two hours ahead. Accepted times go to the callback registered through callBack(), and rejected
 * ones show a toast instead. The window is dimmed at construction and restored in onDismiss.
 */
package com.solvilio.ant.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvilio.ant.R;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.widget.CycleWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePopupWindow extends PopupWindow implements
		PopupWindow.OnDismissListener {
	private CycleWheelView cwvDate;
	private CycleWheelView cwvHour;
	private CycleWheelView cwvMin;
	private TextView tvCancel;
	private TextView tvSure;
	/**
	 * Wheel labels: dates holds two entries, hours holds 24 with the "点" suffix, and mins holds 6
	 * values.
	 */
	private List<Object> dates = new ArrayList<Object>();
	private List<Object> hours = new ArrayList<Object>();
	private List<Object> mins = new ArrayList<Object>();
	private Context context;
	private View parentView;
	private BaseCallBack callBack;
	public TimePopupWindow(Context context, View parentView) {
		super();
		this.context = context;
		this.parentView = parentView;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_time,
				null);
		cwvDate = (CycleWheelView) view.findViewById(R.id.time_cwv_date);
		cwvHour = (CycleWheelView) view.findViewById(R.id.time_cwv_hour);
		cwvMin = (CycleWheelView) view.findViewById(R.id.time_cwv_min);
		dates.add("今天");
		dates.add("明天");
		hours.add("00点");
		hours.add("01点");
		hours.add("02点");
		hours.add("03点");
		hours.add("04点");
		hours.add("05点");
		hours.add("06点");
		hours.add("07点");
		hours.add("08点");
		hours.add("09点");
		hours.add("10点");
		hours.add("11点");
		hours.add("12点");
		hours.add("13点");
		hours.add("14点");
		hours.add("15点");
		hours.add("16点");
		hours.add("17点");
		hours.add("18点");
		hours.add("19点");
		hours.add("20点");
		hours.add("21点");
		hours.add("22点");
		hours.add("23点");
		mins.add("00");
		mins.add("10");
		mins.add("20");
		mins.add("30");
		mins.add("40");
		mins.add("50");
		cwvDate.setLabels(dates);
		cwvHour.setLabels(hours);
		cwvMin.setLabels(mins);
		initCycleWheelView(cwvDate);
		initCycleWheelView(cwvHour);
		initCycleWheelView(cwvMin);
		view.findViewById(R.id.time_tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.time_tv_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For example, choosing 明天, "09点" and "30" adds one day to the calendar
						// and drops the last character of the hour label, giving "<y>-<m>-<d+1>
						// 09:30". Month and day are not zero-padded.
						String dateTime = "";
						Calendar cal = Calendar.getInstance();
						if (cwvDate.getSelectLabel().equals("明天")) {
							cal.add(Calendar.DATE, 1);
						}
						int y = cal.get(Calendar.YEAR);
						int m = cal.get(Calendar.MONTH) + 1;
						int d = cal.get(Calendar.DATE);
						String hour = cwvHour.getSelectLabel();
						dateTime += y
								+ "-"
								+ m
								+ "-"
								+ d
								+ " "
								+ hour.substring(0, hour.length() - 1)
								+ ":" + cwvMin.getSelectLabel();
						// The callback runs only for an accepted time, but the popup is dismissed
						// in either case. callBack() must have been set before an accepted time
						// reaches this line.
						if (contrast(dateTime)) {
							callBack.callback(dateTime);
						} else {
							Toast.makeText(context, "预约时间至少要比当前时间晚2个小时", Toast.LENGTH_SHORT)
									.show();
						}
						dismiss();
					}
				});
		// 设置TimePopupWindow的View
		this.setContentView(view);
		// 设置TimePopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置TimePopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置TimePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置TimePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// context must be an Activity. This cast and the one in onDismiss change the whole
		// window's alpha.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = 0.4f;
		((Activity) context).getWindow().setAttributes(lp);
		setOnDismissListener(this);
		// Tapping anywhere on the root view outside the buttons dismisses without choosing a time.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	/**
	 * Gives all three wheels the same look: 5 visible rows, cyclic scrolling, and white and green
	 * backgrounds. A wheel size rejected by CycleWheelView is only logged, and the remaining setup
	 * still runs.
	 */
	private void initCycleWheelView(CycleWheelView cwv) {
		try {
			cwv.setWheelSize(5);
		} catch (CycleWheelView.CycleWheelViewException e) {
			e.printStackTrace();
		}

		// 设置是否循环滚动
		cwv.setCycleEnable(true);
		// 设置透明度渐变
		cwv.setAlphaGradual(1.0f);
		// 设置分割线
		cwv.setDivider(0, 0);
		// 设置背景
		cwv.setSolid(Color.WHITE, context.getResources().getColor(
				R.color.green_time_bg));
		// 设置文字颜色
		cwv.setLabelColor(context.getResources().getColor(R.color.gray_text));
		// 设置选中文字颜色
		cwv.setLabelSelectColor(context.getResources().getColor(R.color.black));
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
	/**
	 * Parses with the same pattern used to build the string, and truncates both times to whole
	 * seconds. It returns true when the selected time is at least 7200 s after now. For example,
	 * picking 2 hours 5 minutes ahead passes, and 1 hour 50 minutes fails. A parse failure returns
	 * false.
	 */
	private boolean contrast(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d = sdf.parse(time);
			long sel = d.getTime();
			long now = new Date().getTime();
			return sel / 1000 - now / 1000 >= 60 * 60 * 2;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

}
