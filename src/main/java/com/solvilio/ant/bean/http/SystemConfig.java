/*
 * Holds server configuration values as strings and, through save, copies them into SharedUtil
 * under the AntConstant SP_ keys. Nine values are parsed to int before storing, while shareContent
 * is stored as text. Each field name equals its key string, so minInstance is stored under
 * "minInstance".
 */
package com.solvilio.ant.bean.http;

import com.solvilio.ant.config.AntConstant;
import com.solvilio.common.base.BaseBean;
import com.solvilio.utils.SharedUtil;

/**
 * 
 *
 * TODO 读取系统配置信息
 *
 */
public class SystemConfig extends BaseBean {
	
	/**
	 * All values arrive as strings; only save converts them.
	 */
	private String minInstance; // 匹配订单最小距离
	private String minWight; 	// 单笔订单最小重量
	private String maxFee; 		// 单笔订单追加费用上限
	private String cut; 		// 最大可接单量
	private String minCash; 	// 提现最小金额
	private String minCashNeedFee; // 免费提现下限
	private String orderInstance; // 周围订单距离设定
	private String shopInstance; // 周围商铺距离设定
	private String shareContent; // 分享内容
	private String cashCut; // 提现手续费
	
	public String getCashCut() {
		return cashCut;
	}
	public void setCashCut(String cashCut) {
		this.cashCut = cashCut;
	}
	public String getMinInstance() {
		return minInstance;
	}
	public void setMinInstance(String minInstance) {
		this.minInstance = minInstance;
	}
	public String getMinWight() {
		return minWight;
	}
	public void setMinWight(String minWight) {
		this.minWight = minWight;
	}
	public String getMaxFee() {
		return maxFee;
	}
	public void setMaxFee(String maxFee) {
		this.maxFee = maxFee;
	}
	public String getCut() {
		return cut;
	}
	public void setCut(String cut) {
		this.cut = cut;
	}
	public String getMinCash() {
		return minCash;
	}
	public void setMinCash(String minCash) {
		this.minCash = minCash;
	}
	public String getMinCashNeedFee() {
		return minCashNeedFee;
	}
	public void setMinCashNeedFee(String minCashNeedFee) {
		this.minCashNeedFee = minCashNeedFee;
	}
	public String getOrderInstance() {
		return orderInstance;
	}
	public void setOrderInstance(String orderInstance) {
		this.orderInstance = orderInstance;
	}
	public String getShopInstance() {
		return shopInstance;
	}
	public void setShopInstance(String shopInstance) {
		this.shopInstance = shopInstance;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	
	/**
	 * Writes in a fixed order inside one try: if a value is null or not a whole number, parseInt
	 * throws, the exception is dropped, and every later write is skipped while earlier ones stay
	 * stored. For example, maxFee "5.5" stores minInstance and minWight, then stops before maxFee,
	 * cut and the rest.
	 */
	public void save() {
		try{
			SharedUtil.putInt(AntConstant.SP_MIN_DISTANCE, Integer.parseInt(getMinInstance()));
			SharedUtil.putInt(AntConstant.SP_MIN_WIGHT, Integer.parseInt(getMinWight()));
			SharedUtil.putInt(AntConstant.SP_MAX_FEE, Integer.parseInt(getMaxFee()));
			SharedUtil.putInt(AntConstant.SP_CUT, Integer.parseInt(getCut()));
			SharedUtil.putInt(AntConstant.SP_MIN_CASH, Integer.parseInt(getMinCash()));
			SharedUtil.putInt(AntConstant.SP_MIN_CASH_NEED_FEE, Integer.parseInt(getMinCashNeedFee()));
			SharedUtil.putInt(AntConstant.SP_ORDER_DISTANCE, Integer.parseInt(getOrderInstance()));
			SharedUtil.putInt(AntConstant.SP_SHOP_DISTANCE, Integer.parseInt(getShopInstance()));
			SharedUtil.putString(AntConstant.SP_SHARE_CONTENT, getShareContent());
			SharedUtil.putInt(AntConstant.SP_CASH_CUT, Integer.parseInt(getCashCut()));
		}catch (Exception e) {
		}
	}
	
}
