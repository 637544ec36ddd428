/*
 * Drives the login screens end to end against the test server: SMS login for a new number, the
 * resend countdown, password login that resumes a deep-link route, login with no target that
 * refreshes Mine, and local and server-side input checks. Each test builds an activity, types into
 * fields and taps views by id, waits for the asynchronous network answer, then asserts on toasts,
 * AuthTokenManager state, which pages are finishing and which activity was started next.
 */
package cn.fenrator.guiydc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.Screens;
import cn.fenrator.guiydc.activity.CommonWebViewActivity;
import cn.fenrator.guiydc.activity.LoginCodeActivity;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.LoginPasswordActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.event.RefreshProfileEvent;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

public class LoginTest extends AppTestSupport {

    /**
     * A wrong id makes findViewById return null, so setText throws a NullPointerException rather
     * than typing nowhere.
     */
    private static void type(android.app.Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void tap(android.app.Activity page, int id) {
        page.findViewById(id).performClick();
    }

    /**
     * Opens the code page from the phone page, leaving the SMS request already sent.
     */
    private LoginCodeActivity askCode(LoginNewActivity phonePage, String phone) {
        type(phonePage, R.id.activity_new_login_phone, phone);
        tap(phonePage, R.id.activity_new_login_btn);
        // The code page starts only after the server answers the send request, so the test waits
        // for a started intent. peek leaves the intent in place so next can still read it.
        idleUntil(() -> shadowOf(phonePage).peekNextStartedActivity() != null);
        return next(phonePage, LoginCodeActivity.class);
    }

    @Test
    public void smsLoginWithANewPhoneMakesAnAccountAndClosesEveryLoginPage() {
        LoginPasswordActivity pwPage = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        tap(pwPage, R.id.activity_login_ps_code);
        LoginNewActivity phonePage = next(pwPage, LoginNewActivity.class);
        // The agreement link starts the web page. getNextStartedActivity consumes that intent, so
        // the wait inside askCode sees only the code page's intent.
        tap(phonePage, R.id.activity_new_login_ageet);
        assertEquals(CommonWebViewActivity.class.getName(), shadowOf(phonePage).getNextStartedActivity().getComponent().getClassName());
        LoginCodeActivity codePage = askCode(phonePage, "13912345678");
        // The notice masks the middle of the number: 13912345678 becomes 139****5678.
        assertEquals("我们已向139****5678发送短信验证码，请在下方输入", ((TextView) codePage.findViewById(R.id.activity_code_login_notice)).getText().toString());
        type(codePage, R.id.activity_code_login_code, server.smsCode("13912345678"));
        tap(codePage, R.id.activity_code_login_btn);
        // hasLogined turns true when the token is stored. The extra idle runs work posted after
        // that, such as the toast and the finishing calls, before the asserts.
        idleUntil(() -> AuthTokenManager.getInstance().hasLogined());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录成功", lastToast());
        assertEquals("13912345678", AuthTokenManager.getInstance().getUserInfo().getPhone());
        // Every page in the chain closes, including the password page the flow began on.
        assertTrue(pwPage.isFinishing() && phonePage.isFinishing() && codePage.isFinishing());
        // With no target route, nothing else is opened after login.
        assertNull(shadowOf(codePage).getNextStartedActivity());
    }

    @Test
    public void codeCanBeSentAgainAfterTheCountdown() {
        LoginCodeActivity codePage = askCode(Robolectric.buildActivity(LoginNewActivity.class).setup().get(), PHONE);
        TextView resend = codePage.findViewById(R.id.activity_code_login_resent);
        // The main looper's clock is fake, so two seconds pass at once. After two seconds the
        // label has counted down to 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("59 秒后可重新发送", resend.getText().toString());
        assertFalse(resend.isClickable());
        // A second request during the countdown reaches the server, which refuses it as too
        // frequent.
        tap(codePage, R.id.activity_code_login_not);
        assertTrue(lastToast().startsWith("验证码获取过于频繁"));
        // Sixty more seconds run the countdown out, and the label returns to its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        idleUntil(() -> "发送成功".equals(lastToast()));
        // A successful resend restarts the countdown, which reads 60 one second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60 秒后可重新发送", resend.getText().toString());
    }

    @Test
    public void passwordLoginResumesTheProtectedRoute() {
        LoginNewActivity phonePage = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // While logged out, this deep link marked isLogin=true opens a fresh login page instead of
        // settings. phonePage is reassigned so the final finishing check covers that page.
        UrlUtils.startActivity(phonePage, "gydc://mySetting?isLogin=true");
        phonePage = next(phonePage, LoginNewActivity.class);
        tap(phonePage, R.id.activity_new_login_other);
        LoginPasswordActivity pwPage = next(phonePage, LoginPasswordActivity.class);
        type(pwPage, R.id.activity_login_ps_phone, PHONE);
        type(pwPage, R.id.activity_login_ps_password, "abc123");
        EditText password = pwPage.findViewById(R.id.activity_login_ps_password);
        // The eye toggle swaps out the password transformation, so the typed text becomes visible.
        tap(pwPage, R.id.activity_login_ps_eay_look);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(pwPage, R.id.activity_login_ps_btn);
        idleUntil(() -> AuthTokenManager.getInstance().hasLogined());
        // After login the held route continues to UserSettingActivity.
        next(pwPage, UserSettingActivity.class);
        assertTrue(phonePage.isFinishing() && pwPage.isFinishing());
    }

    /** The token that the Mine tab's requests carry when a stored profile makes it reload. */
    public static class MineReload {
        /**
         * Stays null unless a RefreshProfileEvent reaches this subscriber.
         */
        String token;

        @Subscribe
        public void onRefresh(RefreshProfileEvent event) {
            // Reads the token while the event is handled, which proves the token was stored before
            // the refresh was posted.
            token = AuthTokenManager.getInstance().getAuthToken().getToken();
        }
    }

    @Test
    public void loginWithNoTargetReloadsMineWithTheTokenAndTheShelf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.activity_tv_reader);
        // Idling lets the tab switch commit, so the reader fragment exists when it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        View shelf = main.getSupportFragmentManager().findFragmentByTag("mReaderFragment").getView();
        MineReload mine = new MineReload();
        EventBus.getDefault().register(mine);
        LoginPasswordActivity pwPage = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        type(pwPage, R.id.activity_login_ps_phone, PHONE);
        type(pwPage, R.id.activity_login_ps_password, "abc123");
        tap(pwPage, R.id.activity_login_ps_btn);
        idleUntil(() -> AuthTokenManager.getInstance().hasLogined());
        // A non-null token shows that password login with no target posted the profile refresh
        // after saving the token.
        assertNotNull(mine.token);
        // The shelf list repopulates for the logged-in account, which shows its book.
        idleUntil(() -> Screens.rows(shelf, R.id.fragment_reader_all_read).contains("星河笔记"));
    }

    @Test
    public void refusesBadPhonesCodesAndPasswords() {
        LoginNewActivity phonePage = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The send button starts disabled while the phone field is empty.
        assertFalse(phonePage.findViewById(R.id.activity_new_login_btn).isEnabled());
        // Ten digits fail the length check locally, so the toast is already there without waiting.
        type(phonePage, R.id.activity_new_login_phone, "1380000000");
        tap(phonePage, R.id.activity_new_login_btn);
        assertEquals("手机号码位数不足", lastToast());
        // Eleven characters including spaces pass the length check but fail the number format
        // check.
        type(phonePage, R.id.activity_new_login_phone, "138 0000 00");
        tap(phonePage, R.id.activity_new_login_btn);
        assertEquals("请输入正确手机号码！", lastToast());
        LoginCodeActivity codePage = askCode(phonePage, PHONE);
        // Picks whichever of two codes differs from the issued one, so the server must reject it.
        type(codePage, R.id.activity_code_login_code, "0000".equals(server.smsCode(PHONE)) ? "1111" : "0000");
        tap(codePage, R.id.activity_code_login_btn);
        idleUntil(() -> "验证码错误或已过期".equals(lastToast()));
        // Three digits are rejected on the client before any request, so no wait is needed.
        type(codePage, R.id.activity_code_login_code, "123");
        tap(codePage, R.id.activity_code_login_btn);
        assertEquals("请输入正确的短信验证码", lastToast());
        tap(phonePage, R.id.activity_new_login_later);
        assertTrue(phonePage.isFinishing());

        LoginPasswordActivity pwPage = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        // Five characters fail the local minimum of six. The next password has a valid length but
        // is wrong for PHONE, so only the server refuses it.
        type(pwPage, R.id.activity_login_ps_password, "abc12");
        tap(pwPage, R.id.activity_login_ps_btn);
        assertEquals("请输入至少6位密码", lastToast());
        type(pwPage, R.id.activity_login_ps_password, "abc124");
        tap(pwPage, R.id.activity_login_ps_btn);
        idleUntil(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(AuthTokenManager.getInstance().hasLogined());
    }
}
