/*
 * Collects the phone number for SMS login, requests a code for it, then opens LoginCodeActivity
 * where that code is entered. The field is prefilled from tempPhoNum in DataMap, and each
 * non-empty edit is written back there, which is how the code screen learns the number. A button
 * click must pass a network check, an 11-character length check and a punctuation filter before
 * the request goes out. isClick and the button's enabled state stop a second request from starting
 * until the first one errors or completes. Other buttons open the password login screen or two web
 * pages, and targetUrl is passed on where it is set.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseLoginActivity;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.ValidateCodeBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginNewActivity extends BaseLoginActivity implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {
    private TextView loginLater;
    private EditText loginPhone;
    private ImageView loginClear;
    private TextView loginBtn;
    /**
     * True when the phone field holds text and no code request is in progress.
     */
    private boolean isClick;
    private TextView loginOther;
    private TextView loginAgreement;
    private TextView loginPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initView();
        setListener();

    }

    private void setListener() {
        loginPhone.setOnFocusChangeListener(this);
        loginLater.setOnClickListener(this);
        loginClear.setOnClickListener(this);
        loginPhone.addTextChangedListener(this);
        loginBtn.setOnClickListener(this);
        loginOther.setOnClickListener(this);
        loginAgreement.setOnClickListener(this);
        loginPrivacy.setOnClickListener(this);
    }

    private void initView() {
        loginLater = findViewById(R.id.activity_new_login_later);
        loginPhone = findViewById(R.id.activity_new_login_phone);
        loginClear = findViewById(R.id.activity_new_login_clear);
        loginBtn = findViewById(R.id.activity_new_login_btn);
        loginOther = findViewById(R.id.activity_new_login_other);
        loginAgreement = findViewById(R.id.activity_new_login_ageet);
        loginPrivacy = findViewById(R.id.activity_new_login_privacy);
        // The button state is set here by hand because setListener has not yet attached the text
        // watcher when setText runs.
        loginPhone.setText(DataMap.get("tempPhoNum").getValue());
        if (loginPhone.getText().length() > 0) {
            isClick = true;
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
        } else {
            isClick = false;
            loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
            loginBtn.setEnabled(false);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear icon shows only while the field has focus and holds text. INVISIBLE keeps the
        // icon's layout space, unlike the GONE set by onTextChanged.
        if (hasFocus) {
            if (loginPhone.getText().toString().length() > 0) {
                loginClear.setVisibility(View.VISIBLE);
            } else {
                loginClear.setVisibility(View.INVISIBLE);
            }
        } else {
            loginClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_new_login_later:
                finish();
                break;

            case R.id.activity_new_login_clear:
                loginPhone.setText("");
                // Clearing also empties the stored number. Deleting the text by hand leaves the
                // last non-empty value in DataMap, because onTextChanged writes only non-empty
                // text.
                DataMap.put("tempPhoNum", "");
                break;

            case R.id.activity_new_login_btn:
                // The checks run in order: network, then length, then characters. Only a number
                // that passes all three reaches the request.
                if (!NetUtils.isNetworkConnected(this)) {
                    ToastUtils.show(this, "网络异常 请检查!");
                } else {
                    // Exactly 11 characters are required, so shorter and longer input get the same
                    // short-number message.
                    if (loginPhone.getText().toString().length() != 11) {
                        Toast.makeText(this, "手机号码位数不足", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reject numbers that contain punctuation or symbols
                        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、 ？]");
                        Matcher m = p.matcher(loginPhone.getText().toString());
                        if (m.find()) {
                            Toast.makeText(this, "请输入正确手机号码！", Toast.LENGTH_LONG).show();
                        } else {
                            // Guards against a second tap while the first request is pending. The
                            // flag is cleared and the button disabled before posting, and onError
                            // or complete restores both.
                            if (isClick) {
                                isClick = false;
                                loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
                                loginBtn.setEnabled(false);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("validateCodeType", "03");
                                map.put("phone", loginPhone.getText().toString());
                                post(ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(map)), new RequestCallback<ValidateCodeBean>() {
                                    @Override
                                    public void onSuccess(ValidateCodeBean data) {
                                        // targetUrl comes from BaseLoginActivity and is passed on
                                        // only when it is non-empty.
                                        Intent intent = new Intent(LoginNewActivity.this, LoginCodeActivity.class);
                                        if (!TextUtils.isEmpty(targetUrl)) {

                                            intent.putExtra("targetUrl", targetUrl);
                                        }
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError() {
                                        isClick = true;
                                        loginBtn.setEnabled(true);
                                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                                    }

                                    @Override
                                    public void complete() {
                                        // Re-enables the button once the request ends, so the user
                                        // can ask for a code again, for example after coming back
                                        // from the code screen.
                                        isClick = true;
                                        loginBtn.setEnabled(true);
                                        loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                                    }
                                }, true);
                            }
                        }
                    }
                }

                break;

            case R.id.activity_new_login_other:
                // Switches to password login and passes targetUrl on the same way as the code path
                // does.
                Intent intent = new Intent(LoginNewActivity.this, LoginPasswordActivity.class);
                if (!TextUtils.isEmpty(targetUrl)) {

                    intent.putExtra("targetUrl", targetUrl);
                }
                startActivity(intent);

                break;

            case R.id.activity_new_login_ageet:
                // Opens the agreement web page through the base class's URL launcher, as the
                // privacy link below does.
                startActivity("https://wap.payportal.example/bb57656971c54b8c0172ff7195cc0026");


                break;
            case R.id.activity_new_login_privacy:
                startActivity("https://wap.payportal.example/bb57656971c54b8c0172ff7249e80027");
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().length() == 0) {
            isClick = false;
            loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
            loginBtn.setEnabled(false);
        } else {
            // Each non-empty edit is stored straight away, so LoginCodeActivity reads the latest
            // number typed here.
            DataMap.put("tempPhoNum", s.toString());
            isClick = true;
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);

        }
        loginClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
