/*
 * Binds each open city to a list row, showing its name and a check mark that follows the item's
 * choose flag.
 */
package com.solvilio.ant.adapter;

import android.content.Context;
import android.view.View;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Area;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 开放城市适配器
 *
 */
public class AreaAdapter extends CommonAdapter<Area> {

	public AreaAdapter(Context context, List<Area> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	/**
	 * Visibility is set in both cases because rows are recycled; INVISIBLE keeps the mark's space,
	 * so names stay aligned.
	 */
	@Override
	public void convert(ViewHolder holder, Area area, int position) {
		holder.setText(R.id.item_area_tv_name, area.getName());
		// 选中的城市显示勾选标记
		holder.getView(R.id.item_area_iv_ischoose).setVisibility(area.isChoose() ? View.VISIBLE : View.INVISIBLE);
	}

}
