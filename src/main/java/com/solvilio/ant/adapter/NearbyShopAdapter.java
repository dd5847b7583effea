/*
 * Binds nearby shops to rows with the shop name, its introduction and its distance from the stored
 * current location.
 */
package com.solvilio.ant.adapter;

import android.content.Context;

import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Shop;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.baidu.MapUtil;
import com.solvilio.common.base.CommonAdapter;
import com.solvilio.common.base.ViewHolder;
import com.solvilio.utils.SharedUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 *
 * TODO 附近商家适配器
 *
 */
public class NearbyShopAdapter extends CommonAdapter<Shop> {

	public NearbyShopAdapter(Context context, List<Shop> mDatas, int itemLyoutId) {
		super(context, mDatas, itemLyoutId);
	}

	@Override
	public void convert(ViewHolder holder, Shop shop, int position) {
		// 与列表筛选时相同：商家到当前定位的距离，公里
		double dis = MapUtil.getDistance(
				Double.parseDouble(shop.getShopAddressY()),
				Double.parseDouble(shop.getShopAddressX()),
				Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "119.000")),
				Double.parseDouble(SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "29.000"))) / 1000.0;
		// If no location has been saved yet, the distance uses fixed default coordinate strings.
		// Each point is passed as longitude then latitude, the same order ReceiveAdapter uses. The
		// shop's own coordinates must parse as doubles.
		holder.setText(R.id.shop_tv_name, shop.getShopName());
		// The distance is divided by 1000 and formatted to two decimals; for example 1234.5
		// becomes "1.23km".
		holder.setText(R.id.shop_tv_distance, new DecimalFormat("#0.00").format(dis) + "km");
		holder.setText(R.id.shop_tv_info, shop.getMsgContent());
	}

}
