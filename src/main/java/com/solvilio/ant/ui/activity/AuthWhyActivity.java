/*
 * Shows why real-name verification is needed, using the text stored under SP_CONTENT. The top
 * bar's left action closes the page.
 */
package com.solvilio.ant.ui.activity;

import android.widget.TextView;

import com.solvilio.ant.R;
import com.solvilio.ant.config.AntConstant;
import com.solvilio.common.base.BaseCallBack;
import com.solvilio.common.base.BaseFragmentActivity;
import com.solvilio.common.widget.TopBar;
import com.solvilio.utils.SharedUtil;

public class AuthWhyActivity extends BaseFragmentActivity {
    private TopBar tb;
    private TextView tvWhy;

    @Override
    protected void initView() {
        setContentView(R.layout.act_auth_why);
        tb = bind(R.id.about_tb);
        tvWhy = bind(R.id.auth_tv_why);
    }

    @Override
    protected void initData() {
        // When nothing is stored under SP_CONTENT, the built-in Chinese explanation is shown
        // instead.
        String content = SharedUtil.getString(AntConstant.SP_CONTENT, "实名认证能保证多方的权益，我们会在不同地区限定兼职配送员人数，并与兼职配送员签订货品安全及保密协议，故而不是所有实名认证人员都能通过审核。");
        tvWhy.setText(content);
    }

    @Override
    protected void initEvent() {
        tb.setLeftClick(new BaseCallBack() {
            @Override
            public void callback(Object... objs) {
                finish();
            }
        });
    }

}
