/*
 * A vertical picker built on ListView. It shows wheelSize rows, treats the middle row as the
 * selection and snaps to whole rows when scrolling stops. labelAt maps rows to labels, with blank
 * padding rows at both ends in normal mode or a near-endless repeat in cycle mode. The scroll
 * listener recomputes the selection and fades rows by their distance from the middle, while
 * dispatchDraw paints the selection band under them. Changing the labels, the row count or the
 * mode calls reset, which returns to the first label.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvilio.ant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：基于ListView，一次显示wheelSize行，中间一行为选中项；
 * 停止滚动时对齐到整行，可循环滚动。
 */
public class CycleWheelView extends ListView {
	private List<Object> labels = new ArrayList<Object>();
	private int wheelSize = 5;
	private boolean cycleEnable;
	private float alphaGradual = 0.7f;
	private int dividerColor = Color.BLACK;
	private int dividerHeight = 1;
	private int solidColor = Color.WHITE;
	private int selectSolidColor = Color.WHITE;
	private int labelColor = Color.GRAY;
	private int labelSelectColor = Color.BLACK;
	/**
	 * Height of one row, measured once from the item layout; all snapping and sizing use it.
	 */
	private int itemHeight;
	// 当前选中项在labels中的下标
	private int selection;
	private Paint paint = new Paint();
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// Example: 3 labels with wheelSize 5 give 3 + 5 - 1 = 7 rows, with two blank rows
			// above and two below; cycle mode reports Integer.MAX_VALUE rows.
			if (labels.isEmpty()) {
				return 0;
			}
			// 不循环时上下各补wheelSize/2个空行，使首尾项也能滚到中间
			return cycleEnable ? Integer.MAX_VALUE : labels.size() + wheelSize - 1;
		}

		@Override
		public Object getItem(int position) {
			return labelAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cyclewheel, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_label_item_wheel)).setText(labelAt(position));
			return convertView;
		}
	};

	public CycleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View item = LayoutInflater.from(context).inflate(R.layout.item_cyclewheel, this, false);
		int height = item.getLayoutParams().height;
		item.measure(MeasureSpec.UNSPECIFIED, height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: MeasureSpec.UNSPECIFIED);
		itemHeight = item.getMeasuredHeight();
		// This is ListView's drawable overload and removes its row dividers; the class's own
		// two-int setDivider only changes the lines drawn in dispatchDraw.
		setDivider(null);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setAdapter(adapter);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				View top = getChildAt(0);
				// Acts only once scrolling has stopped off a row boundary. Example with itemHeight
				// 40: a top row at -30 is more than half hidden, so the list scrolls 40 - 30 = 10
				// forward; at -10 it scrolls back by 10.
				if (scrollState != SCROLL_STATE_IDLE || top == null || top.getTop() == 0) {
					return;
				}
				// 对齐到最近的整行
				smoothScrollBy(-top.getTop() > itemHeight / 2 ? itemHeight + top.getTop() : top.getTop(), 50);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View top = getChildAt(0);
				if (top == null) {
					return;
				}
				// Example: first visible row 4, wheelSize 5, itemHeight 40, top at -25. That row
				// is more than half hidden, so center = 4 + 2 + 1 = 7, and in normal mode
				// selection = 7 - 2 = 5.
				int center = firstVisibleItem + wheelSize / 2 + (-top.getTop() > itemHeight / 2 ? 1 : 0);
				selection = cycleEnable ? center % labels.size() : center - wheelSize / 2;
				for (int i = 0; i < getChildCount(); i++) {
					TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_label_item_wheel);
					int distance = Math.abs(firstVisibleItem + i - center);
					tv.setTextColor(distance == 0 ? labelSelectColor : labelColor);
					// Alpha drops by a factor of alphaGradual per row away from the centre: at
					// distance 2 with 0.7 it is 0.49.
					tv.setAlpha((float) Math.pow(alphaGradual, distance));
				}
			}
		});
	}

	private String labelAt(int position) {
		// Normal mode shifts by the padding: with wheelSize 5, positions 0 and 1 map to -2 and -1
		// and show blank, and position 2 shows label 0.
		int index = cycleEnable ? position % labels.size() : position - wheelSize / 2;
		return index < 0 || index >= labels.size() ? "" : labels.get(index).toString();
	}

	// 数据或行数变化后回到第一项
	private void reset() {
		selection = 0;
		adapter.notifyDataSetChanged();
		if (!labels.isEmpty()) {
			int half = Integer.MAX_VALUE / 2;
			// Cycle mode starts near the middle of the range so the user can scroll either way.
			// half - half % size is a multiple of size, so that row shows label 0, and backing off
			// wheelSize / 2 rows puts it in the centre.
			setSelection(cycleEnable ? half - half % labels.size() - wheelSize / 2 : 0);
		}
		requestLayout();
	}

	public void setLabels(List<Object> labels) {
		this.labels = labels;
		reset();
	}

	public void setWheelSize(int wheelSize) throws CycleWheelViewException {
		// Only odd sizes are accepted, so that wheelSize / 2 rows sit above and below the middle
		// row.
		if (wheelSize < 1 || wheelSize % 2 == 0) {
			throw new CycleWheelViewException("Wheel size must be an odd number.");
		}
		this.wheelSize = wheelSize;
		reset();
	}

	public void setCycleEnable(boolean cycleEnable) {
		this.cycleEnable = cycleEnable;
		reset();
	}

	public void setAlphaGradual(float alphaGradual) {
		this.alphaGradual = alphaGradual;
		invalidateViews();
	}

	public void setDivider(int dividerColor, int dividerHeight) {
		this.dividerColor = dividerColor;
		this.dividerHeight = dividerHeight;
		invalidate();
	}

	public void setSolid(int unselectedSolidColor, int selectedSolidColor) {
		this.solidColor = unselectedSolidColor;
		this.selectSolidColor = selectedSolidColor;
		invalidate();
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
		invalidateViews();
	}

	public void setLabelSelectColor(int labelSelectColor) {
		this.labelSelectColor = labelSelectColor;
		invalidateViews();
	}

	public String getSelectLabel() {
		// labels must not be empty; selection is the index set by the scroll listener, or 0 after
		// reset.
		return labels.get(selection).toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly wheelSize rows, for example 5 rows of 40 px give 200 px,
		// whatever the parent asks for.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
	}

	// 先画背景、选中行底色和上下分割线，再画各行
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Top of the middle band: with itemHeight 40 and wheelSize 5, top = 80, the band spans 80
		// to 120, and 1 px dividers sit at 80 and 119.
		int top = itemHeight * (wheelSize / 2);
		canvas.drawColor(solidColor);
		paint.setColor(selectSolidColor);
		canvas.drawRect(0, top, getWidth(), top + itemHeight, paint);
		paint.setColor(dividerColor);
		canvas.drawRect(0, top, getWidth(), top + dividerHeight, paint);
		canvas.drawRect(0, top + itemHeight - dividerHeight, getWidth(), top + itemHeight, paint);
		super.dispatchDraw(canvas);
	}

	public static class CycleWheelViewException extends Exception {
		private static final long serialVersionUID = 1L;

		public CycleWheelViewException(String detailMessage) {
			super(detailMessage);
		}
	}
}
