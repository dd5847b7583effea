/*
 * Builds the request bodies for the app's POST calls. Each static method creates a fresh HashMap,
 * fills it with the key names the server expects, and returns it. Most methods also read the value
 * saved under SP_MOBILE from SharedUtil and send it as partyId, or as accountId, senderPartyId or
 * mobile, using an empty string when nothing is saved. Every call replaces the shared static
 * field, so that field always refers to the map built by the most recent call.
 */
package com.solvilio.ant.request;

import com.solvilio.ant.config.AntConstant;
import com.solvilio.utils.SharedUtil;

import java.util.HashMap;
import java.util.Map;

public class Params {
    /**
     * This field is overwritten by every builder. Callers should use the returned map, because
     * another builder call reassigns the field to a new map.
     */
    static Map<String, Object> params;

    /**
     * 获取登录验证码
     *
     * @param mobile
     */
    public static Map<String, Object> getSmsCode(String mobile) {
        // Only the phone number is sent. No stored values are read here.
        params = new HashMap<String, Object>();
        params.put("mobile", mobile);

        return params;
    }

    /**
     * 手机登入
     *
     * @param mobile
     * @param smsCode
     */
    public static Map<String, Object> getLogin(String mobile, String smsCode) {
        params = new HashMap<String, Object>();
        // msgId is read from the value saved under SP_MSG_ID and is empty when none is stored.
        // areaId is always the string 0 for login.
        params.put("msgId", SharedUtil.getString(AntConstant.SP_MSG_ID, ""));
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("areaId", "0");
        return params;
    }

    /**
     * 获取店铺列表
     *
     * @param shopId
     * @param shopName
     * @param pageNo   分页页码
     * @param pageSize 分页大小
     */
    public static Map<String, Object> getShopList(String shopId,
                                                  String shopName, String pageNo, String pageSize) {
        // Paging values are passed through as strings, unchanged.
        params = new HashMap<String, Object>();
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return params;
    }

    /**
     * 新增商户
     *
     * @param shopName
     * @param shopPhone
     * @param shopAddress
     * @param shopImgUrl
     */
    public static Map<String, Object> insertShop(String shopName, String shopPhone,
                                                 String shopAddress, String shopImgUrl) {
        params = new HashMap<String, Object>();
        params.put("shopName", shopName);
        params.put("shopPhone", shopPhone);
        params.put("shopAddress", shopAddress);
        // The owner is identified by the stored SP_MOBILE value, not by a parameter.
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("imgShop", shopImgUrl);
        // When no area has been chosen yet, the area id falls back to 1. ChooseCityActivity writes
        // this key when the user picks an area.
        params.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
        // Latitude is sent as shopAddressX and longitude as shopAddressY. When no location is
        // stored, each is the four-letter text null rather than a JSON null.
        params.put("shopAddressX",
                SharedUtil.getString(AntConstant.SP_LOCATION_LATITUDE, "null"));
        params.put("shopAddressY",
                SharedUtil.getString(AntConstant.SP_LOCATION_LONGITUDE, "null"));
        return params;
    }

    /**
     * 提交客户建议,内容
     *
     * @param content
     */
    public static Map<String, Object> addSuggestion(String content) {
        params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }

    /**
     * 查询账单明细，为0时不按类型筛选
     *
     * @param dealtype
     */
    public static Map<String, Object> queryAccoutDetails(int dealtype) {
        // Worked cases: dealtype 1 sends dealtype [3], dealtype 2 sends [1, 2], and 0 or any other
        // value leaves the dealtype key out, so results are not filtered by type.
        params = new HashMap<String, Object>();
        if (dealtype == 1) {
            int[] inParam = new int[1];
            inParam[0] = 3;
            params.put("dealtype", inParam);
        }
        if (dealtype == 2) {
            int[] inParam = new int[2];
            inParam[0] = 1;
            inParam[1] = 2;
            params.put("dealtype", inParam);
        }

        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        // The status filter is always [1, 2], whatever dealtype is.
        int[] inParam2 = new int[2];
        inParam2[0] = 1;
        inParam2[1] = 2;
        params.put("status", inParam2);
        return params;
    }

    /**
     * 查询当前用户的资金记录，第一页30条
     */
    public static Map<String, Object> queryCashLogsById() {
        params = new HashMap<String, Object>();
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        // This always asks for the first page with 30 rows, matching the javadoc.
        params.put("pageNo", "1");
        params.put("pageSize", "30");
        return params;
    }

    /**
     * 获取历史地址
     */
    public static Map<String, Object> getHistoryAddrs() {
        params = new HashMap<String, Object>();
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        // type and name are sent as empty strings rather than left out.
        params.put("type", "");
        params.put("name", "");
        return params;
    }


    /**
     * 获取订单列表
     *
     * @param partyId     当前用户id
     * @param orderStatus 订单状态
     * @param areaId      小区id
     * @param isMy        为false时过滤掉自己的订单
     */

    public static Map<String, Object> getOrderList(String partyId,
                                                   String orderStatus, String areaId, boolean isMy) {
        params = new HashMap<String, Object>();

        params.put("partyId", partyId);
        // orderId, orderNbr and payStatus are always sent empty. Only partyId, orderStatus and
        // areaId come from the arguments.
        params.put("orderId", "");// 订单id
        params.put("orderNbr", "");// 订单编号
        params.put("orderStatus", orderStatus);// 订单状态

        params.put("payStatus", "");// 支付标志
        params.put("areaId", areaId);// 小区id
        // When isMy is true, the filterSelf key is absent altogether rather than set to a
        // different value.
        if (!isMy) {
            params.put("filterSelf", "1");
        }
        return params;
    }

    /**
     * 确认收款
     *
     * @param feeType
     * @param feeForAccount
     * @param orderNbr
     */
    public static Map<String, Object> commitCasherByAccount(String feeType,
                                                            String feeForAccount, String orderNbr) {
        params = new HashMap<String, Object>();
        params.put("feeType", feeType);
        // 收款客户ID
        params.put("accountId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("feeForAccount", feeForAccount);
        // 订单号
        params.put("orderNbr", orderNbr);
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }

    /**
     * 抢单参数
     *
     * @param orderId
     * @param orderNbr
     */
    public static Map<String, Object> rushOrderByPartyId(String orderId,
                                                         String orderNbr) {
        params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("orderNbr", orderNbr);
        // The order is claimed for the user stored under SP_MOBILE, sent as senderPartyId.
        params.put("senderPartyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }

    /**
     * 实名认证
     *
     * @param idCard
     * @param partyName
     * @param imgdataByParty
     * @param imgdataByCard
     */
    public static Map<String, Object> realName(String idCard, String partyName,
                                               String imgdataByParty, String imgdataByCard) {
        params = new HashMap<String, Object>();
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("idCard", idCard);
        params.put("partyName", partyName);
        // Both image parameters are strings. AuthActivity passes the output of
        // FileUtil.bitmaptoString for each photo.
        params.put("imgdataByParty", imgdataByParty);
        params.put("imgdataByCard", imgdataByCard);
        return params;
    }

    /**
     * 商户更新
     *
     * @param idImg      图片
     * @param shopName
     * @param msgTitle   简介标题
     * @param msgContent 简介内容
     * @param shopPhone
     * @param shopAddress
     */
    public static Map<String, Object> updateShopByShopId(String idImg,
                                                         String shopName, String msgTitle, String msgContent,
                                                         String shopPhone, String shopAddress) {
        params = new HashMap<String, Object>();
        // shopId comes from the value saved under SP_SHOPID, not from a parameter, and is empty
        // when none is saved.
        params.put("shopId", SharedUtil.getString(AntConstant.SP_SHOPID, ""));

        params.put("idImg", idImg);
        params.put("shopName", shopName);
        params.put("msgTitle", msgTitle);
        params.put("msgContent", msgContent);
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("shopPhone", shopPhone);
        params.put("shopAddress", shopAddress);
        return params;
    }

    /**
     * 绑定银行卡调用
     *
     * @param cardNumber
     * @param bankName
     * @param bankType
     */
    public static Map<String, Object> bindCard(String cardNumber, String bankName,
                                               String bankType) {
        params = new HashMap<String, Object>();
        // This is the one builder here that sends the stored value under the key mobile. cardType
        // is always 2.
        params.put("mobile",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("cardNumber", cardNumber);
        params.put("bankName", bankName);
        params.put("bankType", bankType);
        params.put("cardType", "2");
        return params;
    }

    /**
     * 提现调用
     *
     * @param type
     * @param fee
     */
    public static Map<String, Object> cashLogsAdd(String type, String fee) {
        params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("fee", fee);
        // The area id defaults to 1 when no area is saved, as in insertShop.
        params.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));// 区域ID
        params.put("partyId",
                SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }


    /**
     * 更改客户订单状态
     */
    public static Map<String, Object> updateOrderByCust(String orderNbr, String orderStatus) {
        params = new HashMap<String, Object>();
        params.put("orderStatus", orderStatus);
        params.put("orderNbr", orderNbr);
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }


    /**
     * 取消订单
     */
    public static Map<String, Object> cancelOrderBySender(String orderId, String orderNbr) {
        params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        params.put("orderNbr", orderNbr);
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        return params;
    }


    /**
     * 账户信息
     */
    public static Map<String, Object> queryPartyInfos() {
        params = new HashMap<String, Object>();
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        // Page 1 with size 1 asks for a single record for the stored user.
        params.put("pageNo", "1");
        params.put("pageSize", "1");
        return params;
    }

    /**
     * 获取抢单列表
     */
    public static Map<String, Object> getOrderListByRush(String orderStatus) {
        // Unlike getOrderList, this sends no areaId, payStatus or filterSelf, and always uses the
        // stored user as partyId.
        params = new HashMap<String, Object>();
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("orderId", "");
        params.put("orderNbr", "");
        params.put("orderStatus", orderStatus);
        return params;
    }


    /**
     * 更新order单
     */
    public static Map<String, Object> updateOrderByDeliver(String orderId, String orderNbr, String orderStatus) {
        params = new HashMap<String, Object>();
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("orderId", orderId);
        params.put("orderNbr", orderNbr);
        params.put("orderStatus", orderStatus);
        return params;
    }


    /**
     * 充值
     */
    public static Map<String, Object> chargeMoney(String fee, String orderType) {
        params = new HashMap<String, Object>();
        params.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));
        params.put("fee", fee);
        // The orderType argument is sent under the key orderTypeCd.
        params.put("orderTypeCd", orderType);
        return params;
    }
}
