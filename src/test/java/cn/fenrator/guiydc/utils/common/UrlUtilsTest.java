/*
 * Drives UrlUtils.startActivity from a plain BaseActivity and reads the intent it queued. A web
 * page opens CommonWebViewActivity with the URL in targetUrl, gydc routes open their screens with
 * query values as extras, and tel: becomes an ACTION_VIEW intent. A scheme with no handler, or an
 * unknown route, shows a toast instead. An isLogin route goes through login first, and an isAuth
 * page gets a p parameter once logged in.
 */
package cn.fenrator.guiydc.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.LoginPasswordActivity;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.activity.UserAddressActivity;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.web.WebPageTest;

public class UrlUtilsTest extends AppTestSupport {

    private BaseActivity screen;

    @Before
    public void openAScreen() {
        screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private Intent open(String url) {
        UrlUtils.startActivity(screen, url);
        // Answers null when the link started nothing, as in the toast cases.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachKindOfLinkOpensItsScreenOrSaysWhy() {
        String page = WebPageTest.base() + "files/share.html";
        Intent web = open(page);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("targetUrl"));

        Intent book = open("gydc://eBookDetail?bookId=b1");
        assertEquals(PreReadActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("b1", book.getStringExtra("bookId"));

        Intent call = open("tel:10086");
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());

        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // resolves, so the weixin link takes the missing-client branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open("weixin://dl/chat");
        assertEquals("未检测到第三方客戶端，请安装后重试。", ShadowToast.getTextOfLatestToast());

        open("gydc://nowhere?id=1");
        assertEquals("不合法的路由地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isLoginRouteAsksForLoginThenOpens() {
        UrlUtils.startActivity(screen, "gydc://addressList?isLogin=true");
        // The route needs a login, so the login screen comes first and the address list only
        // afterwards.
        LoginNewActivity login = next(screen, LoginNewActivity.class);
        login.findViewById(R.id.activity_new_login_other).performClick();
        LoginPasswordActivity password = next(login, LoginPasswordActivity.class);
        ((EditText) password.findViewById(R.id.activity_login_ps_phone)).setText(PHONE);
        ((EditText) password.findViewById(R.id.activity_login_ps_password)).setText("abc123");
        password.findViewById(R.id.activity_login_ps_btn).performClick();
        // Waits until a screen is queued, since logging in goes through the server first.
        idleUntil(() -> shadowOf(password).peekNextStartedActivity() != null);
        assertEquals(UserAddressActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void isAuthPageGetsTheLoginProof() {
        login();
        String page = WebPageTest.base() + "files/share.html?isAuth=true";
        String target = open(page).getStringExtra("targetUrl");
        // The proof is appended with & because the page already has a query. Being more than three
        // characters longer than page means p has a non-empty value.
        assertTrue(target, target.startsWith(page + "&p=") && target.length() > page.length() + 3);
    }
}
