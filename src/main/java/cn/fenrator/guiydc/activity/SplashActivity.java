/*
 * Decides, shortly after launch, whether the user must first accept the user protocol and privacy
 * policy, then routes on to the new-user guide, the launch advert page or the main screen.
 * onCreate schedules jumpActivity after 500 ms. jumpActivity reads the "agreePolicy" flag from
 * DataMap and either goes straight to startAdvPage or shows the dialog built by initDialog.
 * Agreeing in either dialog stores "1" under that key, so later launches skip the dialog, and then
 * checks the "isFirst" preference to choose the guide or startAdvPage. Refusing twice ends the
 * process.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.model.res.AdvBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.PreferencesUtils;
import cn.fenrator.guiydc.utils.manager.ConfigDataManager;
import cn.fenrator.guiydc.widget.ProtocolPolicyDialog;

import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * First dialog, kept in a field so its own listener can dismiss it; set to null once a button
     * is pressed.
     */
    ProtocolPolicyDialog mProtocolPolicyDialog1;

    /**
     * Second dialog, created only after the first one is refused.
     */
    ProtocolPolicyDialog mProtocolPolicyDialog2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideBottomNav();
        super.onCreate(savedInstanceState);
        hideStatusNav();
        // The delay keeps the splash visible briefly before routing. Handler() binds to the
        // current thread's Looper, which is the main thread in onCreate.
        new Handler().postDelayed(SplashActivity.this::jumpActivity, 500);
    }

    private void jumpActivity() {
        String isAgreePolicy = DataMap.get("agreePolicy").getValue();
        // Only the exact value "1" counts as agreement; a missing value or any other value shows
        // the dialog again.
        if (!TextUtils.isEmpty(isAgreePolicy) && DataMap.get("agreePolicy").getValue().equals("1")) {
            startAdvPage();
        } else {
            initDialog();
        }
    }

    /**
     * 展示广告
     */
    final void startAdvPage() {
        List<AdvBean> advs = ConfigDataManager.getInstance().getLaunchAdvData();
        if (advs == null || advs.size() <= 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Log.e("HXS", "过度页面*************");
            startActivity(new Intent(this, LaunchAdvActivity.class));
        }
        // finish removes the splash from the back stack, so Back from the next screen does not
        // come back here.
        finish();
    }

    /**
     * 初始化协议视图
     */
    private void initDialog() {
        mProtocolPolicyDialog1 = new ProtocolPolicyDialog(this);
        mProtocolPolicyDialog1.setMessage(String.format(getString(R.string.protocol_privacy_policy_content_1), "https://wap.policy.example/bb57656971c54b8c0172ff7195cc0026", "https://wap.policy.example/bb57656971c54b8c0172ff7249e80027")).setOnClickBottomListener(new ProtocolPolicyDialog.OnClickBottomListener() {
            /**
             * 同意按键事件
             */
            @Override
            public void onPositiveClick() {
                mProtocolPolicyDialog1.dismiss();
                mProtocolPolicyDialog1 = null;
                DataMap.put("agreePolicy", "1");//用户点击同意协议
                // 判断是否是第一次
                if (PreferencesUtils.getBoolean(SplashActivity.this, "isFirst", true)) {
                    startActivity(new Intent(SplashActivity.this, NewUserGuideActivity.class));
                    finish();
                } else {
                    startAdvPage();
                }
            }

            /**
             * 拒绝按键事件
             */
            @Override
            public void onNegativeClick() {
                mProtocolPolicyDialog1.dismiss();
                mProtocolPolicyDialog1=null;
                runOnUiThread(() -> {
                    mProtocolPolicyDialog2 = new ProtocolPolicyDialog(SplashActivity.this);
                    // Uses the same dialog type with a different text and refuse label, and passes
                    // the two links in the reverse order.
                    mProtocolPolicyDialog2.setMessage(String.format(getString(R.string.protocol_privacy_policy_content_2), "https://wap.policy.example/bb57656971c54b8c0172ff7249e80027", "https://wap.policy.example/bb57656971c54b8c0172ff7195cc0026")).setNegative(getString(R.string.protocol_privacy_policy_refuse_2)).setOnClickBottomListener(new ProtocolPolicyDialog.OnClickBottomListener() {
                        /**
                         * 重新查看隐私协议提示时同意跳转页面
                         */
                        @Override
                        public void onPositiveClick() {
                            mProtocolPolicyDialog2.dismiss();
                            mProtocolPolicyDialog2 = null;
                            DataMap.put("agreePolicy", "1");
                            if (PreferencesUtils.getBoolean(SplashActivity.this, "isFirst", true)) {
                                startActivity(new Intent(SplashActivity.this, NewUserGuideActivity.class));
                                finish();
                            } else {
                                startAdvPage();
                            }
                        }

                        /**
                         * 重新查看隐私协议提示时拒绝按钮点击事件
                         */
                        @Override
                        public void onNegativeClick() {
                            mProtocolPolicyDialog2.dismiss();
                            // A second refusal ends the whole process with status 0 instead of
                            // only closing this activity.
                            System.exit(0);
                        }
                    }).show();
                    mProtocolPolicyDialog2.setCancelable(false);
                    mProtocolPolicyDialog2.setCanceledOnTouchOutside(false);
                });
            }
        }).show();
        // Back presses and taps outside cannot close the dialog, so the user has to press one of
        // its buttons.
        mProtocolPolicyDialog1.setCancelable(false);
        mProtocolPolicyDialog1.setCanceledOnTouchOutside(false);
    }

}
