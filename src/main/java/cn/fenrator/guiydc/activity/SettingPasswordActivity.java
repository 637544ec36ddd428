/*
 * Runs one of two password screens, chosen by the intent's "flag" extra. With "0" it sets a
 * password using an SMS code; any other value changes the password using old, new and confirm
 * fields. onCreate binds the views, calls initLayout to show that mode's rows, resolves the phone
 * number and attaches the listeners. Text watchers enable the submit button and set isClick;
 * onClick then calls settingPassword or setUpdatePassword, which validate the input, post to
 * LoginApi and on success log in again with the new password. Sending a code starts a Timer whose
 * ticks validateCodeHandler turns into a 60-second countdown, and onDestroy stops it.
 */
package cn.fenrator.guiydc.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseLoginActivity;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.AppUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.common.StringUtils;
import cn.fenrator.guiydc.utils.manager.UserManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.MessageBlackToastView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置密码
 */

public class SettingPasswordActivity extends BaseLoginActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Divider views; initLayout shows view_update_password and view_new_p only in change mode, and
     * hides view_code there.
     */
    private View view_update_password, view_code, view_new_p;

    /**
     * 返回
     */
    private TextView loginBack;

    /**
     * 密码
     */
    private EditText loginPassword;
    /**
     * 清除密码
     */
    private ImageView loginPassClear;
    /**
     * 查看密码
     */
    private ImageView loginPassLook;
    /**
     * 提交
     */
    private TextView loginBtn;

    /**
     * Rows that initLayout shows or hides by flag: linear_code only in set mode, the old and new
     * password rows only in change mode.
     */
    private LinearLayout linear_old_pssword,linear_code,linear_new_password;

    /**
     * Heading text, set by initLayout to the set or change title.
     */
    private TextView passwordTitle;

    /**
     * 提交按钮是否可用
     */
    private boolean isClick;
    /**
     * 密码是否可见
     */
    private boolean isPasswordShown = false;
    /**
     * 验证码倒计时
     */
    private Handler validateCodeHandler;
    /**
     * 计时器
     */
    protected Timer timer;
    /**
     * Seconds left in the SMS countdown. startWaitNextReceive sets it to 60, and each handler tick
     * shows it and then decrements it.
     */
    protected int countDown;
    private String phone;//手机号

    /**
     * Read from the intent in onCreate; nothing else in this class reads it.
     */
    String title;
    private EditText loginCode;
    private ImageView loginCodeClear;
    private TextView loginCodeSent;
    /**
     * Link beside the old-password field. onClick opens the in-app route with flag=1 from it.
     */
    private TextView ed_old_password_sent;

    /**
     * Written by the countdown handler (false while counting, true once resend is allowed);
     * nothing in this class reads it.
     */
    private boolean isEnable;
    /**
     * ed_old_password holds the current password, and ed_new_password holds the repeated new
     * password, while loginPassword holds the new password itself in change mode.
     */
    private EditText ed_new_password,ed_old_password;

    /**
     * "0" selects set-with-code mode and any other value selects change mode. The initial "1" is
     * replaced in onCreate by the intent extra.
     */
    String flag = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        // Both extras come from the launching intent; flag is read before initLayout and
        // setFocusListener, which branch on it.
        title = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("flag");

        view_new_p = findViewById(R.id.view_new_p);
        loginBack = findViewById(R.id.activity_modify_login_back);
        loginPassword = findViewById(R.id.activity_modify_login_ps);
        loginPassClear = findViewById(R.id.activity_modify_login_ps_clear);
        loginPassLook = findViewById(R.id.activity_modify_login_ps_look);
        passwordTitle = findViewById(R.id.password_title);
        loginCode = findViewById(R.id.activity_modify_login_code);
        loginCodeClear = findViewById(R.id.activity_modify_login_code_clear);
        loginCodeSent = findViewById(R.id.activity_modify_login_code_sent);
        loginBtn = findViewById(R.id.activity_modify_login_btn);

        linear_old_pssword = findViewById(R.id.linear_old_pssword);
        view_update_password = findViewById(R.id.view_update_password);
        linear_code = findViewById(R.id.linear_code);
        linear_new_password = findViewById(R.id.linear_new_password);
        ed_old_password_sent = findViewById(R.id.ed_old_password_sent);
        view_code = findViewById(R.id.view_code);
        ed_new_password = findViewById(R.id.ed_new_password);
        ed_old_password = findViewById(R.id.ed_old_password);

        initLayout();

        // Created on the thread that runs onCreate, so ticks sent from the Timer's background
        // thread are handled here, where the views may be touched.
        validateCodeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The value is shown before it is decremented. With countDown = 60 the first tick
                // shows 60 and leaves 59, and the tick that shows 0 leaves -1, so 61 ticks run
                // before the resend text appears.
                loginCodeSent.setText(countDown + "秒后可重新发送");
                countDown--;
                isEnable = false;
                if (countDown < 0) {
                    loginCodeSent.setText("重新发送");
                    loginCodeSent.setClickable(true);
                    loginCodeSent.setTextColor(Color.parseColor("#578AEB"));
                    isEnable = true;


                    // Cancelling and nulling the timer lets the next startWaitNextReceive call
                    // create a fresh Timer, since that method only schedules one when timer is
                    // null.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
        };
        // The assignment inside the condition sets the phone field, and without a profile phone the
        // else branch sets it to the number kept under "tempPhoNum". The code request, the password
        // requests and the follow-up login all read that field.
        if (!TextUtils.isEmpty(phone = UserManager.getInstance().getProfileResp().getPhone())) {
            // Masks the middle four of eleven digits for the hint, e.g. 12345678901 becomes
            // 123****8901. Strings without such a run of eleven digits are left as they are.
            String hint = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            loginCode.setHint(hint + "的短信验证码");
        } else {
            // The masked copy goes into hint, while phone keeps the unmasked number for the
            // requests.
            String hint = phone = DataMap.get("tempPhoNum").getValue();
            if (!TextUtils.isEmpty(hint)) {
                hint = hint.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                loginCode.setHint(hint + "的短信验证码");
            }
        }
        setListener();

        setFocusListener();
    }

    private void initLayout() {
         // Set mode shows only the code row; the password field is then the single new password.
         if(flag.equals("0")){

             linear_code.setVisibility(View.VISIBLE);
             linear_new_password.setVisibility(View.GONE);
             linear_old_pssword.setVisibility(View.GONE);

             passwordTitle.setText("设置密码");

         }else {

             // Change mode hides the code row and shows the old-password and confirm rows, and
             // relabels the submit button.
             linear_code.setVisibility(View.GONE);
             view_code.setVisibility(View.GONE);
             linear_new_password.setVisibility(View.VISIBLE);
             linear_old_pssword.setVisibility(View.VISIBLE);

             passwordTitle.setText("修改密码");
             view_update_password.setVisibility(View.VISIBLE);
             loginBtn.setText("提交修改");
             view_new_p.setVisibility(View.VISIBLE);
         }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        loginBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginCodeClear.setOnClickListener(this);
        loginPassClear.setOnClickListener(this);
        loginCodeSent.setOnClickListener(this);
        loginPassLook.setOnClickListener(this);
        ed_old_password_sent.setOnClickListener(this);

        loginPassword.setOnFocusChangeListener(this);
        loginCode.setOnFocusChangeListener(this);
        ed_old_password.setOnFocusChangeListener(this);
        ed_new_password.setOnFocusChangeListener(this);
    }

    /**
     * 设置输入框内容改变的监听
     */
    private void setFocusListener() {
        // The watchers follow the same mode split as initLayout, so each mode enables submit only
        // when all of its own visible fields are non-empty.
        if(flag.equals("0")){
            loginPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0) {
                        loginPassClear.setVisibility(View.VISIBLE);
                    } else {
                        loginPassClear.setVisibility(View.INVISIBLE);
                    }
                    // In set mode the button is enabled only when both the password and the code
                    // are non-empty. The code watcher below checks the same pair from the other
                    // side, so either field's edits keep the state right.
                    if (s.toString().length() > 0 && loginCode.getText().toString().length() > 0) {
                        isClick = true;
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg );
                    } else {
                        isClick = false;
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg );
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            loginCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().length() > 0) {
                        loginCodeClear.setVisibility(View.VISIBLE);
                    } else {
                        loginCodeClear.setVisibility(View.INVISIBLE);
                    }
                    // Mirrors the password watcher: code and password must both be non-empty for
                    // isClick to be true.
                    if (s.toString().length() > 0 && loginPassword.getText().toString().length() > 0) {
                        isClick = true;
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg );
                    } else {
                        isClick = false;
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg );
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }else {
            ed_old_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Change mode needs all three fields non-empty. Each of the three watchers
                    // repeats the check so the button follows whichever field was edited last.
                    if (s.toString().length() > 0 && ed_new_password.getText().toString().length() > 0 && loginPassword.getText().toString().length() > 0) {
                        isClick = true;
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg );
                    } else {
                        isClick = false;
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg );
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // In change mode loginPassword is the new password. The same three-field check gates
            // the button.
            loginPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This toggles the code row's clear icon, although that row is hidden in
                    // change mode.
                    if (s.toString().length() > 0) {
                        loginCodeClear.setVisibility(View.VISIBLE);
                    } else {
                        loginCodeClear.setVisibility(View.INVISIBLE);
                    }
                    if (s.toString().length() > 0 && ed_new_password.getText().toString().length() > 0 && ed_old_password.getText().toString().length()> 0) {
                        isClick = true;
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg );
                    } else {
                        isClick = false;
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg );
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            ed_new_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Watcher for the confirm field, using the same all-three-filled rule.
                    if (s.toString().length() > 0 && ed_old_password.getText().toString().length() > 0 && loginPassword.getText().toString().length() > 0) {
                        isClick = true;
                        loginBtn.setEnabled(true);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg );
                    } else {
                        isClick = false;
                        loginBtn.setEnabled(false);
                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg );
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }
    /**
     * 启动倒计时
     */
    protected void startWaitNextReceive() {
        // Resetting to 60 while a timer already runs restarts the shown count without adding a
        // second timer.
        countDown = 60;
        // The send button stays unclickable until the handler reaches below zero and makes it
        // clickable again.
        loginCodeSent.setClickable(false);
        loginCodeSent.setTextColor(Color.parseColor("#8F8F8F"));

        if (timer == null) {
            timer = new Timer();
            // First tick fires at once and then every 1000 ms; message code 3 is what onDestroy
            // removes from the queue.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // onDestroy nulls the handler, and cancel does not stop a tick already running.
                    Handler handler = validateCodeHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }, 0, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_login_back:
                finish();
                break;
            case R.id.activity_modify_login_btn:
                // isClick mirrors the watchers' result, so a tap while the fields are incomplete
                // does nothing.
                if (isClick) {
                    if(flag.equals("0")){
                        settingPassword();
                    }else {
                        setUpdatePassword();
                    }

                }
                break;
            case R.id.activity_modify_login_code_clear:
                loginCode.setText("");
                break;
            case R.id.activity_modify_login_code_sent:
                // The keyboard is hidden before the network check. Without an InputMethodManager
                // the whole send action is skipped.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null == inputMethodManager)
                    return;
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                if (!NetUtils.isNetworkConnected(this)) {// 网络不可用处理
                    Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取短信验证码
                Map<String, String> map = new HashMap<>();
                // Requests an SMS code for the phone resolved in onCreate, with type "02". The
                // countdown starts only in the success callback, so a failed request leaves the
                // button clickable.
                map.put("phone", phone);
                map.put("validateCodeType", "02");
                post(ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(map)), baseResponse -> {
                    startWaitNextReceive();
                }, true);
                break;
            case R.id.activity_modify_login_ps_clear:
                loginPassword.setText("");
                break;
            case R.id.activity_modify_login_ps_look:
                //点击设置密码是否可见
                if (!isPasswordShown) {
                    // Switching the transformation method moves the cursor. setSelection puts it
                    // back at the end of the text. isPasswordShown false means the password is
                    // currently hidden.
                    loginPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    loginPassword.setSelection(loginPassword.length());
                    loginPassLook.setImageResource(R.mipmap.eay_look_password_icon);
                } else {
                    loginPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    loginPassword.setSelection(loginPassword.length());
                    loginPassLook.setImageResource(R.mipmap.eay_looked_password_icon);
                }
                // The flag flips after the branch, so it always describes the state just applied.
                isPasswordShown = !isPasswordShown;
                loginPassword.postInvalidate();
                break;
            case R.id.ed_old_password_sent:
                // Opens the in-app route in change mode (flag=1) with the change-password title.
                startActivity("gydc://forget?title=修改密码&flag=1");
                break;
        }
    }

    /**
     * 修改密码
     */
    private void setUpdatePassword() {
        // Field roles in change mode: old password, new password in loginPassword, and the repeat
        // in ed_new_password.
        String oldPassword = ed_old_password.getText().toString();
        String newPassword = loginPassword.getText().toString();
        String verifyPassword = ed_new_password.getText().toString();

        // Checks run in a fixed order and the first failure shows its message, moves focus to the
        // offending field and returns: emptiness, then equality, then length, then the
        // StringUtils.isLetterDigit test, then the network.
        if (TextUtils.isEmpty(oldPassword)) {
            MessageBlackToastView.show(this,"请填原密码");
            ed_old_password.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            MessageBlackToastView.show(this,"请填写新密码");
            loginPassword.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(verifyPassword)) {
            MessageBlackToastView.show(this,"请再次填写新密码");
            ed_new_password.requestFocus();
            return;
        }
        // The match is checked before the length rules, so two different entries report the
        // mismatch even if one is also too short.
        if(!newPassword.equals(verifyPassword)){
            MessageBlackToastView.show(this,"两次密码不相同");
            return;
        }

        // Lengths 6 to 18 pass; 5 or 19 characters are rejected. The same bounds apply to each of
        // the three fields.
        if(oldPassword.length() < 6 || oldPassword.length() > 18){
            MessageBlackToastView.show(this,"请输入6-18位的密码");
            ed_old_password.requestFocus();
            return;
        }
        if(newPassword.length() < 6 || newPassword.length() > 18){
            MessageBlackToastView.show(this,"请输入6-18位的密码");
            loginPassword.requestFocus();
            return;
        }
        if(verifyPassword.length() < 6 || verifyPassword.length() > 18){
            MessageBlackToastView.show(this,"请输入6-18位的密码");
            ed_new_password.requestFocus();
            return;
        }

        if (!StringUtils.isLetterDigit(oldPassword)) {
            MessageBlackToastView.show(this,"请输入6-18的密码（数字与字母组合）");
            ed_old_password.requestFocus();
            return;
        }
        if (!StringUtils.isLetterDigit(newPassword)) {
            MessageBlackToastView.show(this,"请输入6-18的新密码（数字与字母组合）");
            loginPassword.requestFocus();
            return;
        }
        if (!StringUtils.isLetterDigit(verifyPassword)) {
            MessageBlackToastView.show(this,"请输入6-18的新密码（数字与字母组合）");
            ed_new_password.requestFocus();
            return;
        }

        if (!NetUtils.isNetworkConnected(this)) {// 网络不可用处理
            Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Both the new password and its repeat are sent along with the old one.
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        map.put("verifyPassword", verifyPassword);
        // On success the callback logs in at once with the phone and the new password, through
        // userLoginNew.
        post(ApiServiceFactory.createService(LoginApi.class).updatePassword(Gsons.toBody(map)), baseResponse -> {
            //修改密码完成即密码登录
            Map<String, String> map1 = new HashMap<>();
            map1.put("phone", phone);
            map1.put("password", newPassword);
            map1.put("deviceId", AppUtils.getDeviceIdNew(this));
            userLoginNew(ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map1)));

        }, true);
    }

    /**
     * 设置密码
     */
    private void settingPassword() {
        // Set-mode inputs; the check order is code present, code numeric, password length,
        // isLetterDigit, then network.
        String password = loginPassword.getText().toString();
        String code = loginCode.getText().toString();

        if (TextUtils.isEmpty(code)) {
            MessageBlackToastView.show(this,"请填写验证码");
            loginCode.requestFocus();
            return;
        }
        if (!StringUtils.isNumeric(code)) {
            MessageBlackToastView.show(this,"验证码只能为数字");
            loginCode.requestFocus();
            return;
        }
        // An empty password fails here too (length 0 < 6), so no separate emptiness check is
        // needed.
        if(password.length() < 6 || password.length() > 18){
            MessageBlackToastView.show(this,"请输入6-18位的新密码");
            loginPassword.requestFocus();
            return;
        }

        if (!StringUtils.isLetterDigit(password)) {
            MessageBlackToastView.show(this,"请输入6-18的新密码（数字与字母组合）");
            loginPassword.requestFocus();
            return;
        }

        if (!NetUtils.isNetworkConnected(this)) {// 网络不可用处理
            Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        Map<String, String> map = new HashMap<>();
        map.put("password", password);
        // The server receives the code as "verification" along with the new password and the phone
        // resolved in onCreate.
        map.put("verification", code);
        map.put("phone", phone);
        // On success a toast is shown and the user is logged in with the new password through
        // userLogin.
        post(ApiServiceFactory.createService(LoginApi.class).resetPasswordResp(Gsons.toBody(map)), baseResponse -> {
            Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
            //设置密码完成即密码登录
            Map<String, String> map1 = new HashMap<>();
            map1.put("phone", phone);
            map1.put("password", password);
            map1.put("deviceId", AppUtils.getDeviceIdNew(this));
            userLogin(ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map1)));

        }, true);
    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows a field's clear icon only while it has focus and holds text. The old and confirm
        // fields are registered but match no case, so their focus changes do nothing here.
        switch (v.getId()) {
            case R.id.activity_modify_login_code:
                if (hasFocus && loginCode.getText().toString().length() > 0) {
                    loginCodeClear.setVisibility(View.VISIBLE);
                } else {
                    loginCodeClear.setVisibility(View.INVISIBLE);
                }
                break;
            // This id shares the password branch and so drives loginPassClear.
            case R.id.activity_modify_login_phone:
            case R.id.activity_modify_login_ps:
                if (hasFocus && loginPassword.getText().toString().length() > 0) {
                    loginPassClear.setVisibility(View.VISIBLE);
                } else {
                    loginPassClear.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from being scheduled.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        // Drops ticks already queued; nulling the handler makes a tick that is still running skip
        // sending.
        validateCodeHandler.removeMessages(3);
        validateCodeHandler = null;
    }

}
