/*
 * Binds each supported bank to a list row that shows only the bank name; the other Card fields are
 * not used here.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Card;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;

import java.util.List;

/**
 * 
 *
 * TODO 支持银行适配器
 *
 */
public class CardAdapter extends CommonAdapter<Card> {

	public CardAdapter(Context context, List<Card> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, Card card, int position) {
		holder.setText(R.id.card_tv_name, card.getBankName());
	}

}
