/*
 * Shows the price of an order and a driving route between the sender and receiver addresses passed
 * in from the previous screen. The user fills in or picks contact names and phones, may add an
 * extra fee, and then submits the order and moves on to payment. initData turns the incoming
 * Address objects into sendMap and recMap and strips the raw entries from the shared map. isCom
 * copies the edited fields into those maps and nests them back into map, and insertOrder adds the
 * fee fields and posts map. Route planning runs asynchronously: RoutePlanning starts a driving
 * search and the listener draws the result. A receiver registered in initView closes the screen on
 * the pay-result broadcast, and onDestroy unregisters it.
 */
package com.solvilio.ant.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Address;
import com.solvilio.ant.bean.http.InsetOrder;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.ui.popup.AddMoneyPopupWindow;
import com.solvilio.baidu.overlayutil.DrivingRouteOverlay;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;
import com.solvilio.utils.XUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderSubmitActivity extends BaseFragmentActivity {

    private TopBar tb;
    private MapView mv;
    private BaiduMap mBaiduMap;
    private EditText edtSender,edtSenderPhone,edtReceiver,edtReceiverPhone,edtName,edtNote;
    private TextView tvAddMoney,tvPrice;
    private ImageView ivSend,ivReceive;
    /**
     * The map from getMap() is reused as the request body. initData's removals, isCom's puts and
     * insertOrder's fields all change this same object, which is later handed to
     * ConfirmPaymentActivity.
     */
    private Map<String,Object> map;
    Map<String,Object> sendMap = new HashMap<String,Object>();
    Map<String,Object> recMap = new HashMap<String,Object>();
    private String sender,senderTel,rec,recTel,name,note;
    /**
     * Base price in hundredths of a yuan, as the display divides it by 100.0.
     */
    int price;
    /**
     * addMoney is whole yuan chosen in the popup. extraFee is the same amount times 100, so it
     * matches price's units.
     */
    private int addMoney= 0,extraFee = 0;
    double afterCut = 0.0;
    /**
     * Tells onActivityResult which pair of fields a picked contact fills. Each picker button sets
     * it before launching.
     */
    boolean isSender = true;
    RoutePlanSearch mSearch;
    LatLng latlng1,latlng2;
    PayFinish payFinish;

    @Override
    protected void initView() {
        setContentView(R.layout.act_order_submit);
        tb = bind(R.id.order_tb);
        mv = bind(R.id.order_mv);
        edtSender=bind(R.id.order_edt_sender);
        edtSenderPhone=bind(R.id.order_edt_senderphone);
        edtReceiver=bind(R.id.order_edt_receiver);
        edtReceiverPhone=bind(R.id.order_edt_receiverphone);
        edtName=bind(R.id.order_edt_name);
        edtNote=bind(R.id.order_edt_note);
        tvAddMoney=bind(R.id.order_tv_addprice);
        tvPrice=bind(R.id.order_tv_price);
        ivSend =bind(R.id.order_iv_senderphone);
        ivReceive=bind(R.id.order_iv_receiverphone);

        // The receiver lives from here until onDestroy, so any pay-result broadcast in that span
        // finishes this activity.
        payFinish = new PayFinish();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(AntConstant.ACTION_PAY_RESULT);
        registerReceiver(payFinish, intentFilter);
    }

    @Override
    protected void initData() {
        map = getMap();
        // Unboxing cast: the map must hold an Integer under "price", or this throws.
        price=(Integer) map.get("price");
        // For example, 1250 becomes "12.5".
        String money = price/100.0+"";
        String price = "<font color=#fe6c01>" + money + "</font> "+"元";;
        tvPrice.setText(Html.fromHtml(price));

        // type 1 marks the sender entry and type 2 the receiver entry. The areaId falls back to
        // "1" when none is stored.
        Address sendAdd = (Address) map.get("senderAddress");
        sendMap.put("addressDetail", sendAdd.getAddressDetail());
        sendMap.put("addX", sendAdd.getAddX());
        sendMap.put("addY", sendAdd.getAddY());
        sendMap.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
        sendMap.put("type", 1);
        // sender and senderTel are still null at this point. isCom overwrites partyName and tel
        // with the edited values before submission.
        sendMap.put("partyName", sender);
        sendMap.put("tel", senderTel);
        sendMap.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));

        Address recMAdd = (Address) map.get("accepterAddress");
        recMap.put("addressDetail", recMAdd.getAddressDetail());
        recMap.put("addX", recMAdd.getAddX());
        recMap.put("addY", recMAdd.getAddY());
        recMap.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
        recMap.put("type", 2);
        recMap.put("partyName", sender);
        recMap.put("tel", senderTel);
        recMap.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));

        // The raw Address objects are removed here. isCom later puts the plain maps back under the
        // same keys.
        map.remove("price");
        map.remove("accepterAddress");
        map.remove("senderAddress");
        map.put("couponName", name);
        map.put("remarks", note);
        map.put("partyId", SharedUtil.getString(AntConstant.SP_MOBILE, ""));

        // Prefills the fields from the incoming addresses. Any exception is swallowed, leaving the
        // fields as they were.
        try {
            edtSender.setText(sendAdd.getPartyName());
            edtSenderPhone.setText(sendAdd.getTel());
        } catch (Exception e) {
        }
        try {
            edtReceiver.setText(recMAdd.getPartyName());
            edtReceiverPhone.setText(recMAdd.getTel());
        } catch (Exception e) {
        }




        // Boxed Doubles are used here. A null coordinate throws in equals, and the catch then
        // skips route planning entirely.
        try {
            Double x1,x2,y1,y2;
            x1=sendAdd.getAddX();
            x2=recMAdd.getAddX();
            y1=sendAdd.getAddY();
            y2=recMAdd.getAddY();
            // same start and end point: shift the end slightly so a route can be planned
            if(x1.equals(x2)&&y1.equals(y2)){
                // For example, both ends at (30.5, 120.1) give an end point of (30.500001,
                // 120.100001).
                x2 =x2+0.000001;
                y2=y2+0.000001;
            }
            // LatLng takes latitude first, so addX is used as latitude and addY as longitude.
            latlng1 = new LatLng(x1, y1);
            latlng2 = new LatLng(x2, y2);
            RoutePlanning();
        } catch (Exception e) {
        }
    }

    @Override
    protected void initEvent() {
        tb.setLeftClick(new BaseCallBack(){
            @Override
            public void callback(Object... objs) {
                finish();
            }
        });
        bind(R.id.order_btn_submit).setOnClickListener(this);
        bind(R.id.order_ll_addmoney).setOnClickListener(this);
        ivReceive.setOnClickListener(this);
        ivSend.setOnClickListener(this);
    }





    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_iv_senderphone:
                isSender=true;
                Intent intentSend = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Both pickers use request code 0, so isSender is what tells the results apart.
                startActivityForResult(intentSend, 0);
                break;
            case R.id.order_iv_receiverphone:
                isSender=false;
                Intent intentRec = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intentRec, 0);
                break;
            case R.id.order_ll_addmoney:
            	AddMoneyPopupWindow popupWindow = new AddMoneyPopupWindow(OrderSubmitActivity.this, bind(R.id.order_ll_addmoney));
                popupWindow.show();
                popupWindow.callBack(new BaseCallBack() {
					
					@Override
					public void callback(Object... objs) {
						// objs[0] must be an Integer number of yuan. A new pick replaces the
						// previous one rather than adding to it. For example, price 1500 and a
						// pick of 5 give extraFee 500 and d 2000, shown as "20.0元".
						addMoney = (Integer) objs[0];
                      //  弹出的钱数
                        extraFee=addMoney*100;
                        int d = price+addMoney*100;
		                double total = d/100.0;
		                tvAddMoney.setText(addMoney+"元");
		                String price = "<font color=#fe6c01>" + total + "</font> "+"元";;
		                tvPrice.setText(Html.fromHtml(price));
					}
				});
                break;
            case R.id.order_btn_submit:
                // isCom validates the fields and fills map. The order is posted only when all six
                // fields are non-empty.
                if(isCom()){
                    insertOrder();
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves the fields unchanged.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            //获取手机号 
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    + " = ?", new String[]{String.valueOf(contactId)}, null);
            // Each phone row overwrites the same fields, so for a contact with several numbers the
            // last row wins.
            while (phone.moveToNext()) {
                String phoneNumber = phone
                        .getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if(isSender){
                    edtSender.setText(TextUtils.isEmpty(username)?"":username);
                    edtSenderPhone.setText(TextUtils.isEmpty(phoneNumber)?"":phoneNumber);
                }else{
                    edtReceiver.setText(TextUtils.isEmpty(username)?"":username);
                    edtReceiverPhone.setText(TextUtils.isEmpty(phoneNumber)?"":phoneNumber);
                }
            }
            phone.close();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payFinish);
        // mSearch is set only when route planning was reached, hence the null check.
        if (mSearch != null)
            mSearch.destroy();
    }
    /**
     * Reads all six fields, the coupon name and note included. When none is empty it writes them
     * into sendMap, recMap and map, along with fee = price + addMoney*100. Otherwise it shows a
     * toast and returns false.
     */
    private boolean isCom(){
        sender=edtSender.getText().toString();
        senderTel=edtSenderPhone.getText().toString();
        rec=edtReceiver.getText().toString();
        recTel=edtReceiverPhone.getText().toString();
        name=edtName.getText().toString();
        note=edtNote.getText().toString();
        if(!TextUtils.isEmpty(sender)&&
                !TextUtils.isEmpty(senderTel)&&
                !TextUtils.isEmpty(rec)&&
                !TextUtils.isEmpty(recTel)&&
                !TextUtils.isEmpty(name)&&
                !TextUtils.isEmpty(note)){
            sendMap.put("partyName", sender);
            sendMap.put("tel", senderTel);
            recMap.put("partyName", rec);
            recMap.put("tel", recTel);
            map.put("senderAddress",sendMap);
            map.put("accepterAddress",recMap);
            map.put("couponName", name);
            map.put("remarks", note);
            int d = price+addMoney*100;
            map.put("fee", d);
            return true;
        }
        else {
            XUtils.showText("请输入完整信息");
            return false;
        }
    }
    public void insertOrder(){

        // The cut percentage defaults to 10 when nothing is stored.
        int cut = SharedUtil.getInt(AntConstant.SP_CUT, 10);
        map.put("areaId", SharedUtil.getString(AntConstant.SP_CHOOSE_AREA_ID, "1"));
        // extraFee is sent as a string, while deliverFee below is sent as a double.
        map.put("extraFee", extraFee+"");
        // total fee minus the "cut" percentage
        afterCut=price+extraFee-((price+extraFee)*cut)/100;
        // The right side is int arithmetic, so the percentage is truncated before being widened to
        // double. For example, 1999 total with cut 10 gives 1999 - 199 = 1800.0.
        map.put("deliverFee", afterCut);
        // The response is parsed as Result<InsetOrder>, which is why onSuccess casts result to
        // InsetOrder.
        bh.post(HttpConstant.URL_INSERT_ORDER,map,new TypeToken<Result<InsetOrder>>(){});
        bh.callBack(new HttpCallBack() {
            @Override
            public <T> void onSuccess(String msg, T result) {
                XUtils.showText(msg);
                InsetOrder insetOrder = (InsetOrder)result;
                // The order number goes into the same map that is forwarded to
                // ConfirmPaymentActivity, and this screen then closes.
                map.put("orderNbr", insetOrder.getOrderNbr());
                gotoActivity(ConfirmPaymentActivity.class, map);
                finish();
            }

            @Override
            public <T> void onFailure(String msg, T result) {
                XUtils.showText(msg);
            }
        });

    }
    /**
     * Only driving results are acted on; the walking, transit and biking callbacks do nothing.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        @Override

        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            //获取步行线路规划结果
        }
        @Override

        public void onGetTransitRouteResult(TransitRouteResult result) {
       }
        @Override

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        	// Draws the first route line with custom start and end markers. Any exception, such as
        	// an empty route list, is swallowed and the map is left without a route.
        	try {
        		DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap){
                    @Override
                    public BitmapDescriptor getStartMarker() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
                    }
            		@Override
                    public BitmapDescriptor getTerminalMarker() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.icon_2_1);
                    }

            		
            	};
                mBaiduMap.setOnMarkerClickListener(overlay);
                 overlay.setData(result.getRouteLines().get(0));
                 overlay.addToMap();
                 overlay.zoomToSpan();
                 overlay.removeFromMap();
                 overlay.addToMap();
			} catch (Exception e) {
			}
       }
        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            //获取骑行线路规划结果

        }

    };
    private void RoutePlanning(){
        mBaiduMap=mv.getMap();
        // The search is kept in a field so onDestroy can destroy it.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        PlanNode stNode = PlanNode.withLocation(latlng1);
        PlanNode enNode = PlanNode.withLocation(latlng2);
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));

    }
    
    /**
     * Closes the order screen once the pay-result action is broadcast.
     */
    class PayFinish extends BroadcastReceiver{
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if(intent.getAction().equals(AntConstant.ACTION_PAY_RESULT)){
    			finish();
    		}
    	}
    }
}
