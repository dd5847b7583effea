/*
 * List adapter over a List it holds by reference. getView reuses or inflates a row through
 * ViewHolder and lets the subclass fill it in convert.
 */
package com.solvilio.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类只需实现convert填充item
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * 刷新数据
	 */
	public void NotifyDataChanged(List<T> datas) {
		// Replaces the list reference rather than copying it, so later changes to the passed list
		// show on the next refresh.
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	public abstract void convert(ViewHolder holder, T item, int position);
}
