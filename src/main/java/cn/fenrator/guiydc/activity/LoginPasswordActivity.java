/*
 * Phone-and-password sign-in screen: onCreate finds the views, then attaches watchers and one
 * shared click handler. The two text watchers keep the submit button's enabled state, its
 * background and the isClick flag in step with whether both fields hold text. The phone watcher
 * also stores the phone text in DataMap under "tempPhoNum", which initView reads back to prefill
 * the field. On submit, the click handler checks the network, the phone format and the password
 * length before it sends a JSON body of phone, password and device id through userLogin from
 * BaseLoginActivity. Other clicks clear a field, toggle password visibility or open another screen
 * by a route string.
 */
package cn.fenrator.guiydc.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseLoginActivity;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.AppUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.MessageBlackToastView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One instance is the focus listener for the phone field and the click listener for every tappable
 * view; onClick tells the views apart by id.
 */
public class LoginPasswordActivity extends BaseLoginActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private EditText phone;
    private ImageView clearPhone;
    private EditText password;
    private ImageView clearPassword;
    private ImageView passwordLook;
    private TextView submitBtn;
    private TextView agreement;
    private TextView tvForget;
    /**
     * False means the password is masked; it flips on each tap of the eye icon.
     */
    private boolean isPasswordShown;
    /**
     * Set to true wherever the button is turned on; submit sends nothing unless it is true.
     */
    private boolean isClick;
    private TextView codeLogin;
    private TextView loginPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        isPasswordShown = false;
        // initView must come first, because setListener attaches listeners to the fields that
        // initView assigns. Also, the saved phone is set before any watcher exists, so no watcher
        // fires for it.
        initView();
        setListener();
    }

    private void setListener() {
        phone.setOnFocusChangeListener(this);
        codeLogin.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        passwordLook.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        agreement.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        loginPrivacy.setOnClickListener(this);
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are trimmed, so text made only of spaces counts as empty and keeps
                // the button off.
                if (s.toString().trim().length() > 0 &&
                        password.getText().toString().trim().length() > 0) {
                    isClick = true;
                    submitBtn.setEnabled(true);
                    submitBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    // The phone text is saved only on this branch; the saved value prefills the
                    // field the next time initView runs.
                    DataMap.put("tempPhoNum", s.toString());
                    isClick = false;
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
                }
                // The clear icon is GONE whenever the field is empty, whatever the focus.
                clearPhone.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both lengths are taken untrimmed here, unlike in the phone watcher.
                if (phone.getText().toString().length() > 0&&s.toString().length()>0) {
                    isClick = true;
                    submitBtn.setEnabled(true);
                    submitBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
                }
                clearPassword.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        phone = findViewById(R.id.activity_login_ps_phone);
        clearPhone = findViewById(R.id.activity_login_ps_clear_phone);
        codeLogin = findViewById(R.id.activity_login_ps_code);
        clearPassword = findViewById(R.id.activity_login_ps_clear);
        password = findViewById(R.id.activity_login_ps_password);
        passwordLook = findViewById(R.id.activity_login_ps_eay_look);
        submitBtn = findViewById(R.id.activity_login_ps_btn);
        agreement = findViewById(R.id.activity_login_ps_ageet);
        tvForget = findViewById(R.id.tv_forget);
        loginPrivacy = findViewById(R.id.activity_ps_login_privacy);
        // Prefills the phone from DataMap. No watcher is attached yet, so the button state below
        // is set by hand from the phone field alone.
        phone.setText(DataMap.get("tempPhoNum").getValue());
        if(phone.getText().length()>0){
            isClick = true;
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.drawable.shape_login_btn_bg);
        }else{
            submitBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
            submitBtn.setEnabled(false);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only the phone field registers this listener. On focus loss the icon turns INVISIBLE and
        // keeps its space, while the watcher uses GONE for empty text.
        if (focused && phone.getText().toString().length() > 0) {
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            clearPhone.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_ps_login_privacy:
                // Opens a web page through the base class's startActivity(String).
                startActivity("https://wap.app.example/bb57656971c54b8c0172ff7249e80027");
                break;
            case R.id.tv_forget:
                // The forget route carries a title and a flag as query parameters.
                startActivity("gydc://forget?title=账号密码登录&flag=1");
                break;
            case R.id.activity_login_ps_code:
                // Route to the other login screen.
                startActivity("gydc://login");
                break;
            case R.id.activity_login_ps_clear:
                password.setText("");
                break;
            case R.id.activity_login_ps_clear_phone:
                phone.setText("");
                break;
            case R.id.activity_login_ps_eay_look:
                if (!isPasswordShown) {
                    // HideReturnsTransformationMethod shows the characters as plain text;
                    // PasswordTransformationMethod masks them again.
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordLook.setImageResource(R.mipmap.eay_look_password_icon);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordLook.setImageResource(R.mipmap.eay_looked_password_icon);
                }

                isPasswordShown = !isPasswordShown;
                password.postInvalidate();
                // After the transformation changes, the cursor is placed after the last character,
                // e.g. at position 7 for a 7-character password.
                Editable pwd = password.getText();
                Selection.setSelection(pwd, pwd.length());
                break;
            case R.id.activity_login_ps_btn:
                // The checks run in order, and each failure stops the submit: network, keyboard
                // service, phone length, phone characters, password length.
                if (!NetUtils.isNetworkConnected(LoginPasswordActivity.this)) {
                    ToastUtils.show(LoginPasswordActivity.this, "网络异常 请检查!");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                // The keyboard is hidden before any error message is shown.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The phone must be exactly 11 characters; 10 or 12 fail here.
                if (phone.getText().toString().length() != 11) {
                    MessageBlackToastView.show(LoginPasswordActivity.this, "手机号码位数不足");
                    return;
                }
                // Any one listed ASCII or full-width punctuation character, or a space, in the
                // phone rejects it. For example, "12345 67890" has 11 characters but fails at the
                // space.
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、 ？]");
                String phoneString = phone.getText().toString();
                if (!p.matcher(phoneString).find()) {
                    String passwordCode = password.getText().toString();
                    if (passwordCode.length() < 6) {
                        MessageBlackToastView.show(LoginPasswordActivity.this, "请输入至少6位密码");
                        return;
                    }
                    // With isClick false, the tap does nothing and shows no message.
                    if (isClick) {
                        Map<String, String> map = new HashMap<>();
                        map.put("phone", phoneString);
                        map.put("password", passwordCode);
                        map.put("deviceId", AppUtils.getDeviceIdNew(LoginPasswordActivity.this));
                        // Gsons.toBody turns the map into the request body, and userLogin from the
                        // base class handles the call.
                        userLogin(ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map)));
                    }
                } else {
                    MessageBlackToastView.show(LoginPasswordActivity.this, "请输入正确手机号码！");
                    return;
                }
                break;
            case R.id.activity_login_ps_ageet:
                startActivity("https://wap.app.example/bb57656971c54b8c0172ff7195cc0026");
                break;
            default:
                break;
        }
    }
}
