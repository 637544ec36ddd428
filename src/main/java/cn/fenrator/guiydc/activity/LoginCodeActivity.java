/*
 * Completes an SMS code login for a phone number that an earlier screen stored under tempPhoNum in
 * DataMap. The notice shows that number masked. A 60 second countdown on the resend button starts
 * as soon as the screen opens and again after each successful resend. Typing in the code field
 * enables the login button through isClick, and a click checks the phone and code lengths before
 * passing the code login request to userLogin. isEnable and countDown, written by the countdown,
 * decide which message the 'not received' button shows.
 */
package cn.fenrator.guiydc.activity;

import android.graphics.Color;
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
import cn.fenrator.guiydc.model.res.ValidateCodeBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.AppUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;
import cn.fenrator.guiydc.widget.MessageBlackToastView;

import java.util.HashMap;

public class LoginCodeActivity extends BaseLoginActivity implements View.OnClickListener, TextWatcher {
    private TextView loginNot;
    private TextView loginLater;
    private EditText loginCode;
    private TextView loginResent;
    private TextView loginBtn;
    private ImageView loginClear;
    private String phoneNum;
    /**
     * True while the code field holds text; it tracks the enabled state of the login button.
     */
    private boolean isClick;
    private TextView loginNotice;
    /**
     * Starts the countdown; it is kept as a field so a successful resend can restart it.
     */
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);

        isClick = false;
        initView();
        setListener();
        initTimer();


    }

    private void setListener() {
        loginNot.setOnClickListener(this);
        loginResent.setOnClickListener(this);
        loginCode.addTextChangedListener(this);
        loginBtn.setOnClickListener(this);
        loginClear.setOnClickListener(this);
        loginLater.setOnClickListener(this);
    }

    private void initView() {
        loginLater = findViewById(R.id.activity_code_login_later);
        loginCode = findViewById(R.id.activity_code_login_code);
        loginClear = findViewById(R.id.activity_code_login_clear);
        loginResent = findViewById(R.id.activity_code_login_resent);
        loginNot = findViewById(R.id.activity_code_login_not);
        loginBtn = findViewById(R.id.activity_code_login_btn);
        loginNotice = findViewById(R.id.activity_code_login_notice);
        // The number is read from shared DataMap state, so it has to be stored before this screen
        // opens.
        phoneNum = DataMap.get("tempPhoNum").getValue();

        // For an 11-character number, the first three and last four characters stay visible and
        // the middle four become stars.
        if (phoneNum.length() > 10) {
            loginNotice.setText("我们已向" + phoneNum.substring(0, 3) + "****" + phoneNum.substring(7) + "发送短信验证码，请在下方输入");
        } else {
            loginNotice.setText("请输入正确手机号码");
        }


    }

    /**
     * False while the countdown runs. It is also false before the first countdown ends, because
     * the field starts as false.
     */
    boolean isEnable;
    /**
     * Seconds left before a resend is allowed; the 'not received' toast shows this value.
     */
    int countDown=60;

    // Starts the 60 second resend countdown on the resend button
    private void initTimer()
    {
        // Each run resets the counter, disables and greys the resend button, then schedules a
        // ticker on the button's message queue.
        runnable =()-> {
            countDown = 60;
            isEnable=false;
            loginResent.setClickable(false);
            loginResent.setTextColor(Color.parseColor("#8F8F8F"));
            loginResent.postDelayed(new Runnable() {
                @Override
                public void run() {

                   // The first tick, one second after the start, shows 60, then 59 and so on down
                   // to 1. On the tick after 1 the button is re-enabled, so the whole wait is
                   // about 61 seconds.
                   if (countDown>0)
                   {
                       loginResent.setText(countDown+ " 秒后可重新发送");
                       // Reposting this same runnable keeps the chain going until the else branch
                       // stops reposting it.
                       loginResent.postDelayed(this,1000);
                       countDown--;
                   }
                   else {
                       isEnable=true;
                       loginResent.setText( "重新发送");
                       loginResent.setClickable(true);
                       loginResent.setTextColor(Color.parseColor("#5B87DC"));
                       countDown=60;
                   }
                }
            },1000);
        };
        runnable.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_code_login_resent:
                // A resend needs exactly 11 characters; unlike the login check, the first digit is
                // not tested here.
                if (phoneNum.length() != 11) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    loginNotice.setText("请输入正确手机号码");
                    loginCode.requestFocus();

                } else {
                    HashMap<String, String> map = new HashMap<>();
                    // Code type 03 is the same value the phone entry screen sends for its first
                    // code request.
                    map.put("validateCodeType", "03");
                    map.put("phone", phoneNum);
                    post(ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(map)), (ValidateCodeBean response) -> {
                        MessageBlackToastView.show(LoginCodeActivity.this, "发送成功");
                        // The countdown restarts only after the server has accepted the resend.
                        runnable.run();
                    }, true);
                }

                break;
            case R.id.activity_code_login_not:
                if (!isEnable)
                {
                    Toast.makeText(this, "验证码获取过于频繁，请" +countDown+ "s后重试", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "收不到验证码", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.activity_code_login_btn:
                // A click does nothing while the code field is empty.
                if (isClick) {
                    String code = loginCode.getText().toString();
                    if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
                        Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                        loginCode.requestFocus();

                    } else {
                        if (code.equals("")) {
                            Toast.makeText(this, "请输入登录验证码", Toast.LENGTH_SHORT).show();
                            loginCode.requestFocus();
                        } else if (code.length() > 8 || code.length() < 4) {
                            Toast.makeText(this, "请输入正确的短信验证码", Toast.LENGTH_SHORT).show();
                            loginCode.requestFocus();
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone", phoneNum);
                            map.put("verification", code);
                            map.put("deviceId", AppUtils.getDeviceIdNew(this));
                            userLogin(ApiServiceFactory.createService(LoginApi.class).codeLogin(Gsons.toBody(map)));
                        }
                    }
                }
                break;

            case R.id.activity_code_login_clear:
                loginCode.setText("");
                break;

            case R.id.activity_code_login_later:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field disables the button and hides the clear icon; any text enables the button
        // and shows the icon.
        if (s.toString().length() == 0) {
            isClick = false;
            loginBtn.setBackgroundResource(R.drawable.shape_login_btn_light_bg);
            loginBtn.setEnabled(false);
        } else {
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
