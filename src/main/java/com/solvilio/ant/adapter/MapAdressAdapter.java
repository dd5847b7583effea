/*
 * Binds map search results to rows showing the place name, the detailed address and a check mark
 * for the selected entry.
 */
package com.solvilio.ant.adapter;

import android.content.Context;
import android.view.View;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.SearchAdress;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 地图周边地址适配器
 *
 */
public class MapAdressAdapter extends CommonAdapter<SearchAdress> {

	public MapAdressAdapter(Context context, List<SearchAdress> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, SearchAdress adress, int position) {
		// Title and detail come straight from the SearchAdress fields, with no fallback for null
		// text.
		holder.setText(R.id.map_tv_title, adress.getAdress());
		holder.setText(R.id.map_tv_content, adress.getDet());
		// 选中的地址显示勾选标记
		holder.getView(R.id.map_iv_select).setVisibility(adress.isSelect() ? View.VISIBLE : View.INVISIBLE);
	}

}
