/*
 * Shows search address results in a list: the constructor hands the data list and row layout id to
 * CommonAdapter, and convert fills each row's ViewHolder with the item's address and detail text
 * by view id.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.SearchAdress;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 搜索地址适配器
 *
 */
public class SearchAdressAdapter extends CommonAdapter<SearchAdress> {
	
	public SearchAdressAdapter(Context context, List<SearchAdress> mDatas,	int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, SearchAdress adress, int position) {
		holder.setText(R.id.search_tv_adress, adress.getAdress());
		holder.setText(R.id.search_tv_det, adress.getDet());
	}

}
