/*
 * Server endpoint table: every API URL is built by string concatenation from URL_IP, either
 * through URL_HEAD or directly for the payment callbacks, so changing URL_IP moves all of them
 * together. It also holds the result codes a response is compared against.
 */
package com.solvilio.ant.config;

public class HttpConstant {
	
    public static final String URL_IP = "http://203.0.113.10:41000";  // IP地址
	
    /**
     * Ends with a slash, so entries append relative paths; URL_LOGIN resolves to URL_IP +
     * "/mayiService/user/login".
     */
    public static final String URL_HEAD = URL_IP + "/mayiService/";
    
    /**
     * These static final String concatenations of constants are compile-time constants, so Java
     * inlines them into every class that uses them; those classes must be recompiled after a host
     * change.
     */
    public static final String URL_CONFIG_GET = URL_HEAD + "config/get"; // 读取系统配置信息接口链接
    
    public static final String URL_LOGIN = URL_HEAD + "user/login"; 	// 登录接口
    public static final String URL_GET_SMS_CODE = URL_HEAD + "user/getSmsCode"; 	// 读取短信验证码
    public static final String URL_REAL_NAME = URL_HEAD + "user/realName"; 	// 实名认证接口
    public static final String URL_UPDATE_FACE = URL_HEAD + "/user/updateImgByParty"; 	// 修改个人图像
    public static final String URL_BIND_CARD = URL_HEAD + "user/bindCard"; 	// 账户绑定
    public static final String URL_GET_WHY_REAL = URL_HEAD + "realName/get"; 		// 为什么要实名认证 内容读取
    public static final String URL_GET = URL_HEAD + "user/get"; 	// 读取骑手个人信息
    public static final String URL_QUERY_PARTY_INFOS = URL_HEAD + "user/queryPartyInfos"; 	// 根据id查询骑手信息集合接口
    
    public static final String URL_ADD_SUGGESTION = URL_HEAD + "suggestion/addSuggestion"; // 新增意见反馈接口
    
    public static final String URL_GET_OPEN_AREAS = URL_HEAD + "area/getOpenAreas"; // 读取可配送城市
    
    public static final String URL_GET_ORDER_LIST = URL_HEAD + "order/getOrderList"; // 读取周围的配送订单列表
    public static final String URL_GET_ORDER_LIST_BY_RUSH = URL_HEAD + "order/getOrderListByRush"; // 读取周围的配送订单抢单列表
    
    public static final String URL_UPDATE_ORDER_BY_DELIVER = URL_HEAD + "order/updateOrderByDeliver"; // 根据骑手id和订单号编号
    public static final String URL_RUSH_ORDER_BY_PARTY_ID = URL_HEAD + "order/rushOrderByPartyId"; // 抢单接口
    
    public static final String URL_GET_BANK_LIST = URL_HEAD + "bank/getBankList"; // 读取银行卡列表接口
    
    public static final String URL_COMMIT_CASHER_BY_ACCOUNT = URL_HEAD + "order/commitCasherByAccount"; // 提交提现申请接口
    
    public static final String URL_GET_ADD_LIST = URL_HEAD + "ad/getAdList"; // 读取广告列表
    
    public static final String URL_HELP = URL_HEAD + "help/getAllHelpByPage"; // 帮助信息条目读取
    
    public static final String URL_INSERT_SHOP = URL_HEAD + "shop/insertShop"; // 新增商铺信息接口
    public static final String URL_GET_SHOP_LIST = URL_HEAD + "shop/getShopList"; // 读取骑手商铺列表
    public static final String URL_GET_HISTORY_ADDRS = URL_HEAD + "address/getHistoryAddrs"; // 读取历史地址接口
    public static final String URL_INSERT_ORDER = URL_HEAD + "order/insertOrder"; // 新增订单接口
    public static final String URL_UPDATE_ORDER_BY_CUST = URL_HEAD + "order/updateOrderByCust"; // 修改订单（当快递员填为无效订单时接口 订单mark设置为：3   *status为1时才可以做修改*）

    public static final String URL_CANCEL_ORDER_BY_DELIVER = URL_HEAD + "order/cannelOrderByDeliver"; // 骑手端取消订单接口
    public static final String URL_CANCEL_ORDER_BY_SENDER = URL_HEAD + "order/cannelOrderBySender"; //  商家端取消订单接口
    
    public static final String URL_CHARGE_MONEY = URL_HEAD + "order/chargeMoney"; //  充值接口，采用阿里或微信支付时接 *status为零钱 充值才可以使用*
    public static final String URL_QUERY_ACCOUNT_DETAILS = URL_HEAD + "accountDetail/queryAccoutDetails"; //  获取账户详情接口,当零钱不足时接口由于阿里支付
    
    public static final String URL_UPDATE_SHOP = URL_HEAD + "shop/updateShopByShopId"; // 根据id把所有参数更新 必选参数：商铺id，其他参数有传就更新
    
    public static final String URL_QUERY_CASH_LOGS_BY_ID = URL_HEAD + "cashLogs/queryCashLogsById"; // 读取邀请记录
    public static final String URL_CASH_LOGS_ADD = URL_HEAD + "cashLogs/add";	// 口令邀请接口
    
    public static final String URL_GET_RULES = URL_HEAD + "rule/getRules"; // 读取认证规则内容接口 arCode:补充资料    arCode:骑手认证
    
    public static final String URL_GET_ABOUT = URL_HEAD + "about/get"; // 读取关于跑侠政策信息
    
    /**
     * The callback URLs repeat the /mayiService/ prefix instead of using URL_HEAD, so a change to
     * that prefix must also be made here.
     */
    public static final String WX_PAY_CALLBACK = URL_IP + "/mayiService/weixinListen/wxPayListener"; // 微信支付商家端支付回调
    public static final String WX_REC_CALLBACK = URL_IP + "/mayiService/weixinListen/wxPayListenerForAccount"; // 微信支付达人端充值回调
    
    public static final String AL_PAY_CALLBACK = URL_IP + "/mayiService/aliPayListen/aliPayListenForPay"; //  商家端支付（手机网站支付） 同步(支付完成)以及异步地址
    
    /**
     * Not final, unlike the URLs, so these are read at run time rather than inlined.
     */
    public static int CODE_SUCCESS = 0; // 请求成功
    public static int CODE_FAILURE = -1; // 请求失败
}
