/*
 * A reusable top bar that inflates a fixed left, center and right layout into itself, each block
 * with an icon and a text, and sets everything up once in the constructor from XML attributes. The
 * integer type attribute is a bit mask: each of six flags hides one icon or one text. The left and
 * right texts share one color and size, while the title has its own. Click handlers attach to the
 * left and right block containers and pass the clicked container to a BaseCallBack.
 */
package com.solvilio.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvilio.ant.R;
import com.solvilio.common.base.BaseCallBack;

/**
 * 通用顶部栏：左、中、右三块，每块一个图标和一段文字，由布局属性配置。
 * type 为标志位（与 attrs.xml 中的 flag 值一致），标明要隐藏哪些图标/文字。
 */
public class TopBar extends RelativeLayout {
	/**
	 * Each set bit in type hides one child. For example, type 0x12 sets LEFT_TV_GONE (0x02) and
	 * RIGHT_IV_GONE (0x10), which hides the left text and the right image and leaves the other
	 * four views visible.
	 */
	private static final int LEFT_IV_GONE = 0x01;
	private static final int LEFT_TV_GONE = 0x02;
	private static final int CENTER_IV_GONE = 0x04;
	private static final int CENTER_TV_GONE = 0x08;
	private static final int RIGHT_IV_GONE = 0x10;
	private static final int RIGHT_TV_GONE = 0x20;
	/**
	 * Containers of the left and right blocks; listeners go on these so a tap anywhere in the
	 * block counts, not only on its icon.
	 */
	private View llLeft;
	private View llRight;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true places the layout's views under this bar, and the findViewById calls
		// that follow depend on that.
		LayoutInflater.from(context).inflate(R.layout.com_topbar, this, true);
		llLeft = findViewById(R.id.top_ll_left);
		llRight = findViewById(R.id.top_ll_right);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		int type = ta.getInt(R.styleable.TopBar_type, 0);
		// The side color and size are read once and used for both the left and right texts; when
		// the attribute is missing, the default comes from resources.
		int besideColor = ta.getColor(R.styleable.TopBar_besideColor, getResources().getColor(R.color.tb_beside_color));
		float besideSize = ta.getDimension(R.styleable.TopBar_besideSize, getResources().getDimension(R.dimen.tb_beside_size));
		Drawable tb = ta.getDrawable(R.styleable.TopBar_tb);
		// With no tb drawable set, the background falls back to a solid tb_background color.
		setBackground(tb != null ? tb : new ColorDrawable(getResources().getColor(R.color.tb_background)));
		initImage(R.id.top_iv_left, ta.getDrawable(R.styleable.TopBar_leftImg), (type & LEFT_IV_GONE) != 0);
		initText(R.id.top_tv_left, ta.getString(R.styleable.TopBar_leftStr), besideColor, besideSize,
				(type & LEFT_TV_GONE) != 0);
		initImage(R.id.top_iv_center, ta.getDrawable(R.styleable.TopBar_titleImg), (type & CENTER_IV_GONE) != 0);
		initText(R.id.top_tv_center, ta.getString(R.styleable.TopBar_titleStr),
				ta.getColor(R.styleable.TopBar_titleColor, getResources().getColor(R.color.tb_title_color)),
				ta.getDimension(R.styleable.TopBar_titleSize, getResources().getDimension(R.dimen.tb_title_size)),
				(type & CENTER_TV_GONE) != 0);
		initImage(R.id.top_iv_right, ta.getDrawable(R.styleable.TopBar_rightImg), (type & RIGHT_IV_GONE) != 0);
		initText(R.id.top_tv_right, ta.getString(R.styleable.TopBar_rightStr), besideColor, besideSize,
				(type & RIGHT_TV_GONE) != 0);
		// Every attribute read happens above this line, because a TypedArray must not be used
		// after recycle.
		ta.recycle();
	}

	// 未配置的文字/图标保留布局里的默认内容
	private void initText(int id, String str, int color, float size, boolean gone) {
		TextView tv = (TextView) findViewById(id);
		if (str != null) {
			tv.setText(str);
		}
		tv.setTextColor(color);
		// getDimension already returns pixels, so PX units apply the size as given, with no second
		// scaling.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Visibility is set both ways, so a flag that is not set in type makes the view visible
		// even if the layout had hidden it.
		tv.setVisibility(gone ? GONE : VISIBLE);
	}

	private void initImage(int id, Drawable img, boolean gone) {
		ImageView iv = (ImageView) findViewById(id);
		if (img != null) {
			iv.setImageDrawable(img);
		}
		iv.setVisibility(gone ? GONE : VISIBLE);
	}

	/**
	 * 左侧点击事件
	 */
	public void setLeftClick(BaseCallBack callBack) {
		setClick(llLeft, callBack);
	}

	/**
	 * 右侧点击事件
	 */
	public void setRightClick(BaseCallBack callBack) {
		setClick(llRight, callBack);
	}

	/**
	 * Each call replaces the container's earlier listener; the callback gets the clicked container
	 * view, not the icon or the text.
	 */
	private void setClick(View view, final BaseCallBack callBack) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.callback(v);
			}
		});
	}
}
