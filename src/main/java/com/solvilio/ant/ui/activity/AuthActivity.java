/*
 * Collects a real-name verification: a name, an ID card number and two photos picked through a
 * bottom popup, then posts them. Tapping either photo records in isPhoto1 which slot is being
 * filled and opens the popup. The picked result returns through onActivityResult, which asks the
 * popup for the path and stores it in photo1 or photo2 according to that flag. isPhoto1 is kept in
 * the saved instance state, so a page rebuilt while the camera or gallery was open still fills the
 * right slot. Submit runs only when all four values are non-empty, and then sends both photos
 * encoded as strings.
 */
package com.solvilio.ant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.solvilio.ant.R;
import com.solvilio.ant.bean.http.Result;
import com.solvilio.ant.config.HttpConstant;
import com.solvilio.ant.request.HttpCallBack;
import com.solvilio.ant.request.Params;
import com.solvilio.ant.ui.popup.BottomMenuPopupWindow;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.FileUtil;
import com.solvilio.utils.XUtils;

import java.util.Map;

public class AuthActivity extends BaseFragmentActivity {
    private TopBar tb;
    private EditText edtName, edtCard;
    private ImageView ivPhoto1, ivPhoto2;
    private BottomMenuPopupWindow popupWindow;
    /**
     * Holds whatever doPhoto returned for the latest pick. The path is read from it under
     * IMAGE_RESULT_CODE.
     */
    private Map<Object, String> map;
    String photo1, photo2;
    /**
     * Defaults to the first slot, so a result that arrives with no tap recorded fills photo1.
     */
    boolean isPhoto1 = true;
    String idCard, partyName;

    @Override
    protected void initView() {
        setContentView(R.layout.act_auth);
        tb = bind(R.id.auth_tb);
        edtName = bind(R.id.auth_edt_name);
        edtCard = bind(R.id.auth_edt_card);
        ivPhoto1 = bind(R.id.auth_iv_photo1);
        ivPhoto2 = bind(R.id.auth_iv_photo2);
    }

    @Override
    protected void initData() {
        bind(R.id.auth_btn_submit).setOnClickListener(this);
        ivPhoto1.setOnClickListener(this);
        ivPhoto2.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

        tb.setLeftClick(new BaseCallBack() {
            @Override
            public void callback(Object... objs) {
                finish();
            }
        });
        bind(R.id.auth_tv_why).setOnClickListener(this);
        // These repeat the registrations in initData. setOnClickListener replaces the earlier
        // listener, so each click still reaches onClick once.
        bind(R.id.auth_btn_submit).setOnClickListener(this);
        ivPhoto1.setOnClickListener(this);
        ivPhoto2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auth_tv_why:
                gotoActivity(AuthWhyActivity.class, null);
                break;
            case R.id.auth_iv_photo1:
                isPhoto1 = true;
                popupWindow = new BottomMenuPopupWindow(this, ivPhoto1);
                // 显示窗口
                popupWindow.show();
                break;
            case R.id.auth_iv_photo2:
                isPhoto1 = false;
                popupWindow = new BottomMenuPopupWindow(this, ivPhoto2);
                popupWindow.show(true);
                break;
            case R.id.auth_btn_submit:
                // isCom must run first because it copies the text fields into idCard and
                // partyName, which Auth reads.
                if (isCom()) {
                    Auth();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // After a rebuild the popup field is null. A new popup is built for the slot named by
            // the restored flag before doPhoto runs.
            if (popupWindow == null) { // 相机或相册打开期间页面被重建
                popupWindow = new BottomMenuPopupWindow(this, isPhoto1 ? ivPhoto1 : ivPhoto2);
                if (!isPhoto1)
                    popupWindow.imageName = "other.jpg";
            }
            map = (Map<Object, String>) popupWindow.doPhoto(requestCode, data); // 从选择本地图片返回的路径
            try {
                // If reading the path throws, the slot keeps its previous value. An empty slot
                // then makes isCom refuse to submit.
                if (isPhoto1)
                    photo1 = map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE);
                else
                    photo2 = map.get(BottomMenuPopupWindow.IMAGE_RESULT_CODE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPhoto1", isPhoto1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the first slot when the flag is missing from the bundle.
        isPhoto1 = savedInstanceState.getBoolean("isPhoto1", true);
    }

    private boolean isCom() {
        idCard = edtCard.getText().toString();
        partyName = edtName.getText().toString();
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(partyName)
                || TextUtils.isEmpty(photo1) || TextUtils.isEmpty(photo2)) {
            XUtils.showText("请完善资料！");
            return false;
        } else {
            return true;
        }
    }

    private void Auth() {
        // Both photo paths are loaded as bitmaps and converted to strings on the calling thread
        // before the request is queued.
        bh.post(HttpConstant.URL_REAL_NAME, Params.realName(idCard, partyName,
                FileUtil.bitmaptoString(FileUtil.convertToBitmap(photo1)),
                FileUtil.bitmaptoString(FileUtil.convertToBitmap(photo2))),
                new TypeToken<Result<String>>() {
                });
        // The handler is registered after post. This still takes effect because the response is
        // read only once it is delivered.
        bh.callBack(new HttpCallBack() {

            @Override
            public <T> void onSuccess(String code, T result) {
                XUtils.showText("提交认证成功！");
                finish();

            }

            @Override
            public <T> void onFailure(String code, T result) {
                // code holds the failure text built by the request layer, for example
                // code:2,msg:busy, and it is shown to the user as is.
                XUtils.showText("提交认证失败！" + code);
            }

        });
    }

}
