/*
 * Runs the shared success flow for the login screens built on this class. onCreate reads an
 * optional redirect URL and registers on the EventBus. Either login method sends its request
 * through post, and on success it stores the returned key, token and profile, clears web cookies,
 * optionally opens the decoded redirect and posts LoginSuccEvent last. The activity's own
 * subscriber then finishes it, so the screen closes after any completed login, including one
 * posted from elsewhere. Registration in onCreate and unregistration in onDestroy must stay
 * paired.
 */
package cn.fenrator.guiydc.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.fenrator.guiydc.event.LoginSuccEvent;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.AuthToken;
import cn.fenrator.guiydc.model.res.BaseResponse;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.manager.UserManager;

import com.zenvovel.common.ReadProgressEvent;
import com.tencent.smtt.sdk.CookieManager;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseLoginActivity extends BaseActivity {
    /**
     * Redirect taken from the launching intent; when it is null or empty, no page is opened after
     * login.
     */
    protected String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        targetUrl = getIntent().getStringExtra("targetUrl");
        // The bus is process-wide, so every registered instance receives any LoginSuccEvent and
        // finishes, including one posted by a different login screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep delivering to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On success, clears web cookies, stores the key, token and profile (whose setter makes the
     * Mine tab send its requests, which need the token), reloads the reading tab, optionally
     * opens targetUrl, then posts LoginSuccEvent last.
     */
    protected void userLogin(Observable<BaseResponse<LoginResBean>> observable) {
        post(observable, new RequestCallback<LoginResBean>() {
            @Override
            public void onSuccess(LoginResBean result) {
                AuthToken authToken = result.getToken();
                String userLog = result.getUserLog();
                // Both calls empty the web-view cookie store before the new token is saved, so
                // later page loads send no cookie from an earlier session.
                CookieManager.getInstance().removeSessionCookie();
                CookieManager.getInstance().removeAllCookie();
                authToken.setPhoneNum(result.getToken().getPhoneNum());
                // The key from getUserLog is stored before the token, in the same order as in
                // userLoginNew.
                AuthTokenManager.getInstance().setSymmetricalKey(userLog);
                AuthTokenManager.getInstance().saveUserToken(authToken);
                UserManager.getInstance().setProfileResp(result.getProfile());
                Toast.makeText(BaseLoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                Log.e("HXS", "targetUrl===" + targetUrl);
                EventBus.getDefault().post(new ReadProgressEvent());
                if (!TextUtils.isEmpty(targetUrl)) {
                    try {
                        // The extra arrives URL-encoded; for example "%2Fbook%3Fid%3D1" decodes to
                        // "/book?id=1". Any failure here is only printed, and the login flow still
                        // finishes.
                        startActivity(URLDecoder.decode(targetUrl, StandardCharsets.UTF_8.displayName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is posted after the redirect is started, so onLoginSucc finishes this
                // activity only once the target page has been launched.
                EventBus.getDefault().post(new LoginSuccEvent());
            }

            @Override
            public void onError() {
            }

            @Override
            public void complete() {

            }
        },true);
    }
    /**
     * Same success flow as userLogin, but with a different toast and no log line, and only
     * UnsupportedEncodingException is caught around the redirect.
     */
    protected void userLoginNew(Observable<BaseResponse<LoginResBean>> observable) {
        post(observable, new RequestCallback<LoginResBean>() {
            @Override
            public void onSuccess(LoginResBean result) {
                AuthToken authToken = result.getToken();
                String userLog = result.getUserLog();
                CookieManager.getInstance().removeSessionCookie();
                CookieManager.getInstance().removeAllCookie();
                authToken.setPhoneNum(result.getToken().getPhoneNum());
                AuthTokenManager.getInstance().setSymmetricalKey(userLog);
                AuthTokenManager.getInstance().saveUserToken(authToken);
                UserManager.getInstance().setProfileResp(result.getProfile());
                Toast.makeText(BaseLoginActivity.this, "修改成功 已登录!", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new ReadProgressEvent());
                if (!TextUtils.isEmpty(targetUrl)) {
                    try {
                        startActivity(URLDecoder.decode(targetUrl, StandardCharsets.UTF_8.displayName()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new LoginSuccEvent());
            }

            @Override
            public void onError() {
            }

            @Override
            public void complete() {

            }
        },true);
    }

    /**
     * MAIN mode delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucc(LoginSuccEvent event) {
        finish();
    }
}
