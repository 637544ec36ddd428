package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvovel.downdao.DownListDao;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView userAccount,password;
    private DownListDao downListDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downListDao = new DownListDao(this);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_user_setting);
        initView();
    }

    private void initView() {
        LinearLayout settingPasswordLayout = findViewById(R.id.password_setting);
        LinearLayout checkupdateLayout = findViewById(R.id.check_update);
        userAccount = findViewById(R.id.user_account);
        password = findViewById(R.id.password);
        TextView logout = findViewById(R.id.user_setting_logout);
        ImageView back = findViewById(R.id.user_setting_back);
        userAccount.setOnClickListener(this);
        settingPasswordLayout.setOnClickListener(this);
        checkupdateLayout.setOnClickListener(this);
        logout.setOnClickListener(this);
        back.setOnClickListener(this);
        initData();
    }

    /**
     * The phone comes from the cached profile, and the account line is an empty string when no
     * profile is stored.
     */
    private void initData() {
        ProfileResp profile = AuthTokenManager.getInstance().getUserInfo();
        String phone = "";
        if (profile != null){
            phone = profile.getPhone();
        }
        userAccount.setText(phone);
        // "1" means a password already exists, so the label reads 修改密码; any other value reads
        // 设置密码.
        String havePassword = DataMap.get("havePassword").getValue();
        if (havePassword.equals("1")) {
            password.setText("修改密码");
        } else {
            password.setText("设置密码");
        }
    }

    /**
     * Confirm closes the dialog, logs out through AuthTokenManager and finishes this screen, while
     * cancel only closes the dialog.
     */
    private void logout() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("退出登录")
                .setContentText("退出登录APP?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        AuthTokenManager.getInstance().logout();

                        finish();
                    }
                })
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                }).
                show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.password_setting:
                // The flag is read again at click time, so the action follows the current stored
                // value rather than the one seen in initData.
                String havePassword = DataMap.get("havePassword").getValue();
                if (havePassword.equals("1")) {
                    Log.e("HXS", "修改密码");

                    startActivity(
                            String.format("gydc://settingPassword?title=%s&flag=%s", "修改密码", "1")
                    );
                } else{
                    Log.e("HXS", "设置密码");
                    startActivity(
                            String.format("gydc://settingPassword?title=%s&flag=%s", "设置密码", "0")
                    );
                }
                break;
            case R.id.user_setting_back:
                finish();
                break;
            case R.id.user_setting_logout:
                logout();
                break;
            case R.id.check_update:
                // No request is made; the same toast always appears.
                showToast("已经是最新版本！");
                break;

            default:break;
        }
    }
}
