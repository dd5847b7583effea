/*
 * Central table of constants: message and request codes, action identifier strings, storage paths
 * under external storage, and the key strings used with SharedUtil. Auth.save and
 * SystemConfig.save write through these keys, so a key's string must stay the same and distinct or
 * stored values are no longer found.
 */
package com.solvilio.ant.config;

import android.os.Environment;

public class AntConstant {
	
	public final static int REQUEST_LOGIN = 1; // request请求访问登录值
	public final static int MSG_LOAD_SUCCESS = 10000; // 加载成功
	public final static int MSG_LOAD_FAIL = 10001; // 加载失败
	
	/**
	 * Sender and receiver must use the identical string for these actions to match.
	 */
	public final static String ACTION_SELECT_ADRESS = "com.solvilio.ant.select_adress"; // 搜索选址监听标识
	public final static String ACTION_PAY_RESULT = "com.solvilio.ant.action_pay_result"; // 支付结果监听标识
	
	/**
	 * Computed once when the class loads, from the external storage root plus "/Ant".
	 */
	public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Ant";
    /**
     * Ends with a slash so file names can be appended directly: FACE_FILE_NAME becomes BASE_DIR +
     * "/image/temp.jpg".
     */
    public static final String IMAGE_DIR = BASE_DIR+"/image/"; 
    
    public static final String FACE_FILE_NAME = IMAGE_DIR + "temp.jpg"; // 头像临时文件
    
	/* SharedUtil缓存常量标识 */
    public static final String SP_IS_AUTH = "isAuth"; // 是否进行了身份认证
    /**
     * The SP_ keys below are SharedUtil keys; each string must be unique, since two constants with
     * the same text would share one stored value.
     */
    public static final String SP_IS_LOGIN = "isLogin";		// 是否登录
    public static final String SP_MOBILE = "mobile";		// 手机号码
    public static final String SP_PASSWORD = "password";	// 登陆密码 
    public static final String SP_ID_CARD = "idCard";		// 身份证号码
    public static final String SP_PARTY_NAME = "partyName";	// 姓名
    public static final String SP_TEL_PHONE = "telPhone";	// 紧急联系电话
    
    public static final String SP_CHOOSE_AREA = "areaName"; 				// 地区选择器地区名称
    public static final String SP_CHOOSE_AREA_ID = "areaId"; 				// 地区选择器地区ID
    public static final String SP_LOCATION_LATITUDE = "locLatitude"; 	// 地区选择器纬度
    public static final String SP_LOCATION_LONGITUDE = "locLongitude";	// 地区选择器经度
    public static final String SP_LOCATION_CITY = "locCity";				// 当前城市
    public static final String SP_LOCATION_ADRESS = "locAdress";			// 当前地址
    
    public static final String SP_PARTY_IMG = "partyImg"; // 大头像
    
    public static final String SP_URL_CARD = "urlCard"; // 行驶证认证图片地址
    public static final String SP_URL_FAN = "urlFan"; // 身份证反面图片地址
    public static final String SP_URL_ZHENG = "urlZheng"; // 身份证正面图片地址
    public static final String SP_URL_PARTY = "urlParty"; // 快递员头像
    
    public static final String SP_REALTIME = "realTime"; // 实名认证提交时间
    public static final String SP_REALSTATUS = "realStatus"; // 实名认证状态
    /**
     * Written by Auth.save with the rejection reason text.
     */
    public static final String SP_CONTENT = "content"; // 驳回理由
    
    /**
     * SP_CUT through SP_CASH_CUT are written by SystemConfig.save; each key text equals the
     * matching SystemConfig field name, e.g. "minInstance".
     */
    public static final String SP_CUT = "cut"; // 配送订单数量
    public static final String SP_MIN_DISTANCE = "minInstance"; 		// 最小距离
    public static final String SP_MIN_WIGHT = "minWight"; 			// 配送商品最大重量
    public static final String SP_MAX_FEE = "maxFee"; 				// 配送商品最大追加额
    public static final String SP_MIN_CASH = "minCash"; 				// 提现最小金额
    public static final String SP_MIN_CASH_NEED_FEE = "minCashNeedFee";   	// 免提现费用金额（低于该金额需缴纳相应手续费）
    public static final String SP_ORDER_DISTANCE = "orderInstance";   	// 接单距离设置
    public static final String SP_SHOP_DISTANCE = "shopInstance";   	// 商铺显示距离配置
    public static final String SP_SHARE_CONTENT = "shareContent";		// 分享内容
    public static final String SP_CASH_CUT = "cashCut"; 				// 提现手续费
    
    public static final String SP_ACCOUNT_MONEY = "accountMoney"; // 骑手余额
    
    public static final String SP_PARTY_DELTAIL_LIST = "partyDeltailList"; // 骑手详细信息列表
    
    public static final String SP_CREATE_DATE = "createDate"; 				// 提现申请时间
    
    public static final String SP_MSG_ID = "msgId"; // 调取通知详情时提供 消息编号
    
    public static final String SP_STATUS = "status";	
    
    public static final String SP_SHOP_XC = "shopXC"; // 商家小程 商铺管理使用
    public static final String SP_SHOP_JS = "shopJS"; // 商家小程 商铺管理使用
    public static final String SP_SHOPID = "shopId"; // 商家小程 商铺管理使用
    public static final String SP_SHOP_NAME = "shopName"; // 商家小程 商铺管理使用
    public static final String SP_SHOP_PHONE = "shopPhone"; // 商家小程 商铺管理使用
    public static final String SP_SHOP_ADD = "shopAdd"; // 商家小程 商铺管理使用

}
