/*
 * Lets the user reset the account password by entering a phone number, an SMS verification code
 * and a new password. The submit button is enabled only while all three fields are non-empty.
 * Tapping the send-code control posts the phone number to the validate-code API; on success it
 * starts a Timer whose one-second ticks reach the main thread through validateCodeHandler and
 * count down the resend label. Submitting checks the fields locally and posts the reset request;
 * on success it logs in with the same phone and new password through userLogin. The intent extra
 * flag picks the wording: "1" for modifying, any other value for first-time setting.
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
 * 修改密码界面
 */
public class ModifyPasswordActivity extends BaseLoginActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText loginPhone, loginPassword, loginCode;
    private TextView loginBack, loginBtn, loginCodeSent, loginCodeNot,passwordTitle;
    private ImageView loginPhoneClear, loginPassClear, loginCodeClear, loginPassLook;
    /**
     * isClick mirrors whether the submit button is enabled. Each text watcher sets it to true only
     * when phone, password and code are all non-empty, and onClick ignores submit taps while it is
     * false.
     */
    private boolean isPasswordShown, isClick, isEnable;
    /**
     * Created by startWaitNextReceive; cancelled and nulled by the handler once the countdown
     * passes zero, or by onDestroy. A null timer means no countdown is running.
     */
    protected Timer timer;
    /**
     * Seconds left before a code can be resent. It is set to 60 when a code is sent and
     * decremented once per handler message.
     */
    protected int countDown;
    /**
     * 验证码刷新的handler
     */
    private Handler validateCodeHandler;
    /**
     * Read from the intent and shown as the back control's text in initView.
     */
    String title;
    /**
     * The default "1" is replaced by the intent extra in onCreate, and initView compares it with
     * "1" to choose between the modify and set wording.
     */
    String flag="1";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Both extras must be read before initView, which uses title and flag.
        title = getIntent().getStringExtra("title");
        flag = getIntent().getStringExtra("flag");
        // Created on the main thread, so messages sent from the Timer's background thread run
        // here, where views may be touched. Each message shows the current count and then
        // decrements it. For example, the first tick shows 60 and leaves 59; the tick that finds 0
        // drops it to -1 and restores the resend label at once, so the last visible count is 1,
        // about 59 seconds after sending.
        validateCodeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loginCodeSent.setText(countDown + "秒后可重新发送");
                countDown--;
                isEnable = false;
                if (countDown < 0) {
                    loginCodeSent.setText("重新发送");
                    loginCodeSent.setClickable(true);
                    loginCodeSent.setTextColor(Color.parseColor("#578AEB"));
                    isEnable = true;
                    // Cancelling and nulling the timer lets the next startWaitNextReceive create a
                    // fresh one instead of reusing a cancelled Timer.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
        };

        isPasswordShown = false;
        // initView must run before the listener setup calls, which reference the views it looks
        // up. The text watchers are attached only afterwards, so the phone prefilled in initView
        // does not fire them.
        initView();
        setListener();
        setFocusListener();
        //设置输入框焦点
        setFocus();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from being scheduled before the activity goes away.
        if (timer != null) {
            timer.cancel();//将原任务从队列中移除
            timer = null;
        }
        super.onDestroy();
        // Drops any tick message (what 3) already queued. Nulling the handler makes a tick still
        // running on the timer thread skip sending.
        validateCodeHandler.removeMessages(3);
        validateCodeHandler = null;
    }

    /**
     * 设置焦点
     */
    private void setFocus() {
        // Runs 500 ms after onCreate. When the phone field was prefilled it is left alone;
        // otherwise it takes focus and the soft keyboard is shown through showKeyboard.
        loginPhone.postDelayed(() -> {
            if (loginPhone.getText().length() > 0) {
                return;
            }
            //获取焦点
            loginPhone.requestFocus();
            loginPhone.setFocusableInTouchMode(true);
            //模拟点击
            loginPhone.performClick();
            showKeyboard(loginPhone);
        }, 500);
    }

    /**
     * Routes every click to onClick and the focus changes of the three input fields to
     * onFocusChange; both switch on the view id.
     */
    private void setListener() {
        loginBack.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        loginCodeClear.setOnClickListener(this);
        loginPhoneClear.setOnClickListener(this);
        loginPassClear.setOnClickListener(this);
        loginCodeSent.setOnClickListener(this);
        loginPassLook.setOnClickListener(this);
        loginCodeNot.setOnClickListener(this);
        loginPhone.setOnFocusChangeListener(this);
        loginPassword.setOnFocusChangeListener(this);
        loginCode.setOnFocusChangeListener(this);
    }

    private void initView() {
        loginBack = findViewById(R.id.activity_modify_login_back);
        loginBack.setText(title);
        loginPhone = findViewById(R.id.activity_modify_login_phone);
        loginPhoneClear = findViewById(R.id.activity_modify_login_phone_clear);
        loginPassword = findViewById(R.id.activity_modify_login_ps);
        loginPassClear = findViewById(R.id.activity_modify_login_ps_clear);
        loginPassLook = findViewById(R.id.activity_modify_login_ps_look);
        passwordTitle =  findViewById(R.id.password_title);
        loginCode = findViewById(R.id.activity_modify_login_code);
        loginCodeClear = findViewById(R.id.activity_modify_login_code_clear);
        loginCodeSent = findViewById(R.id.activity_modify_login_code_sent);
        loginCodeNot = findViewById(R.id.activity_modify_login_Not);
        loginBtn = findViewById(R.id.activity_modify_login_btn);
        //初始化
        loginPassClear.setVisibility(View.INVISIBLE);
        loginCodeClear.setVisibility(View.INVISIBLE);
        loginPhone.setHint("请输入手机号");
        // Prefill order: the logged-in profile's phone wins. Otherwise the field gets the last
        // number typed on this screen, which the phone watcher stores in DataMap under tempPhoNum.
        String mobile = UserManager.getInstance().getProfileResp().getPhone();
        if (!TextUtils.isEmpty(mobile)) {
            loginPhone.setText(mobile);
        } else {
            String phone = DataMap.get("tempPhoNum").getValue();
            if (!TextUtils.isEmpty(phone)) {
                loginPhone.setText(phone);
            }
        }
        // A flag of "1" sets the modify title; any other value switches the title and the submit
        // text to the set-password wording.
        if(flag.equals("1")){
            passwordTitle.setText("修改密码");
        }else{
            passwordTitle.setText("设置密码");
            loginBtn.setText("提交设置");
        }

    }

    private void setFocusListener() {

        // The three watchers share one rule. On each change, the field's clear icon follows
        // whether that field has text, and the submit button, its background and isClick are
        // recomputed from all three fields. For example, clearing the code disables submit even
        // while phone and password are filled.
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loginPhone.getText().toString().length() > 0) {
                    // Saves each non-empty phone value so initView can offer it next time when the
                    // profile has no phone.
                    DataMap.put("tempPhoNum", s.toString());
                    loginPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    loginPhoneClear.setVisibility(View.INVISIBLE);
                }
                if ((s.toString().length() > 0) && loginPassword.getText().toString().length() > 0
                        && loginCode.getText().toString().length() > 0) {
                    isClick = true;
                    loginBtn.setEnabled(true);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    isClick = false;
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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
                if ((loginPhone.getText().toString().length() > 0) && s.toString().length() > 0
                        && loginCode.getText().toString().length() > 0) {
                    isClick = true;
                    loginBtn.setEnabled(true);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    isClick = false;
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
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
                if ((loginPhone.getText().toString().length() > 0) && s.toString().length() > 0
                        && loginPassword.getText().toString().length() > 0) {
                    isClick = true;
                    loginBtn.setEnabled(true);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    isClick = false;
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * In this class it is called from the success callback of the validate-code request. It
     * disables the send control and schedules a tick every 1000 ms, starting immediately. If a
     * timer already exists, only countDown is reset to 60 and the running timer keeps ticking.
     */
    protected void startWaitNextReceive() {
        countDown = 60;
        loginCodeSent.setClickable(false);
        loginCodeSent.setTextColor(Color.parseColor("#8F8F8F"));

        if (timer == null) {
            timer = new Timer();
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
                // The checks below stop at the first failure, show a message and move focus to the
                // offending field. They run in the order phone, code, password, network.
                if (isClick) {
                    String mobilePhone = loginPhone.getText().toString();
                    String password = loginPassword.getText().toString();
                    String code = loginCode.getText().toString();

                    // The phone must be exactly 11 characters and start with 1; an 11-character
                    // value starting with 2 fails on the prefix, and a 10-character value fails on
                    // length.
                    if (mobilePhone.length() != 11 || !mobilePhone.startsWith("1")) {
                        MessageBlackToastView.show(this, "请输入正确手机号码");
                        loginPhone.requestFocus();
                        return;
                    }

                    if (TextUtils.isEmpty(code)) {
                        MessageBlackToastView.show(this, "请填写验证码");
                        loginCode.requestFocus();
                        return;
                    }


                    if (!StringUtils.isNumeric(code)) {
                        MessageBlackToastView.show(this, "验证码只能为数字");
                        loginCode.requestFocus();
                        return;
                    }

                    // Length is checked first, 6 to 18 characters inclusive. The character rule
                    // comes from StringUtils.isLetterDigit, whose message asks for a mix of digits
                    // and letters.
                    if (password.length() < 6 || password.length() > 18) {
                        MessageBlackToastView.show(this, "请输入6-18位的新密码");
                        loginPassword.requestFocus();
                        return;
                    }
                    if (!StringUtils.isLetterDigit(password)) {
                        MessageBlackToastView.show(this, "请输入6-18的新密码（数字与字母组合）");
                        loginPassword.requestFocus();
                        return;
                    }

                    if (!NetUtils.isNetworkConnected(this)) {
                        Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // The three fields go into a map that Gsons.toBody turns into the reset
                    // request body.
                    Map<String, String> maps = new HashMap<>();
                    maps.put("password", password);
                    maps.put("verification", code);
                    maps.put("phone", mobilePhone);

                    // Only after a successful reset does the callback log in. It reuses the phone
                    // and new password just submitted plus the device id, and the base class's
                    // userLogin handles the login response.
                    post(ApiServiceFactory.createService(LoginApi.class).resetPasswordResp(Gsons.toBody(maps)), response -> {
                        HashMap<String, String> map = new HashMap<>();
                    map.put("phone", mobilePhone);
                    map.put("password", password);
                    map.put("deviceId", AppUtils.getDeviceIdNew(this));
                    userLogin(ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map)));
                    }, true);
                }
                break;
            case R.id.activity_modify_login_phone_clear:
                loginPhone.setText("");
                break;
            case R.id.activity_modify_login_ps_clear:
                loginPassword.setText("");
                break;
            // Unlike submit, sending a code checks only the phone length, not its leading digit.
            // It returns without any message when the input method service is unavailable.
            case R.id.activity_modify_login_code_sent:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                String phoneNum = loginPhone.getText().toString();
                if (!NetUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phoneNum.length() != 11) {
                    Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    loginPhone.requestFocus();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("phone", phoneNum);
                map.put("validateCodeType", "02");
                // The countdown starts only in the success callback, so a failed request leaves
                // the send control clickable.
                post(ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(map)), resp -> {
                    startWaitNextReceive();//开始等待
                }, true);
                break;
            case R.id.activity_modify_login_ps_look:
                // isPasswordShown false means the password is masked; each tap flips it.
                if (!isPasswordShown) {
                    //如果选中，显示密码
                    loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation change.
                    loginPassword.setSelection(loginPassword.length());
                    loginPassLook.setImageResource(R.mipmap.eay_look_password_icon);
                } else {
                    //否则隐藏密码
                    loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginPassword.setSelection(loginPassword.length());
                    loginPassLook.setImageResource(R.mipmap.eay_looked_password_icon);
                }
                isPasswordShown = !isPasswordShown;
                loginPassword.postInvalidate();
                break;
            case R.id.activity_modify_login_code_clear:
                loginCode.setText("");
                break;
            case R.id.activity_modify_login_Not:
                // Only the phone length is checked before the toast; this control makes no
                // request.
                if (loginPhone.getText().toString().length() != 11) {
                    MessageBlackToastView.show(this, "请输入正确的手机号");
                    loginPhone.requestFocus();
                    return;
                }
                Toast.makeText(this, "收不到验证码", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A clear icon shows only while its field is focused and non-empty, so leaving a field
        // hides its icon even though the text watcher showed it.
        switch (v.getId()) {
            case R.id.activity_modify_login_code:
                if (hasFocus && loginCode.getText().toString().length() > 0) {
                    loginCodeClear.setVisibility(View.VISIBLE);
                } else {
                    loginCodeClear.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.activity_modify_login_phone:
                if (hasFocus && loginPhone.getText().toString().length() > 0) {
                    loginPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    loginPhoneClear.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.activity_modify_login_ps:
                if (hasFocus && loginPassword.getText().toString().length() > 0) {
                    loginPassClear.setVisibility(View.VISIBLE);
                } else {
                    loginPassClear.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
