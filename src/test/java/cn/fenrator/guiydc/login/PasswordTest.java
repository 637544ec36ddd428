/*
 * Covers the password flows: resetting a forgotten password with an SMS code, setting a first
 * password for an account made by SMS login, setting one when the profile has no phone, and
 * changing it with the old password. Each success is confirmed outside the UI: loginStatus calls
 * LoginApi directly and expects status 200 for the new credentials. open builds pages from the
 * intents the app actually fired, so their extras carry through. Its controller is kept so each
 * test can destroy the page at the end.
 */
package cn.fenrator.guiydc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.LoginPasswordActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.ModifyPasswordActivity;
import cn.fenrator.guiydc.activity.SettingPasswordActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.api.LoginApi;
import cn.fenrator.guiydc.model.res.LoginResBean;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.UrlUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;
import cn.fenrator.guiydc.utils.manager.UserManager;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

public class PasswordTest extends AppTestSupport {

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void tap(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    /** Opens the page {@code from} asked for; the caller destroys it, which stops its code timer. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent, so each call reads the next page in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps the extras the caller set, which these pages
        // read.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    private static void sendCode(Activity page) {
        tap(page, R.id.activity_modify_login_code_sent);
        TextView sent = page.findViewById(R.id.activity_modify_login_code_sent);
        // The countdown suffix appears only after the code request is accepted, so this waits for
        // the server rather than for the tap.
        idleUntil(() -> sent.getText().toString().endsWith("秒后可重新发送"));
    }

    private static int loginStatus(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // blockingFirst waits for the first response, so the status is known before the assert.
        // 200 means the phone and password are accepted.
        return ApiServiceFactory.createService(LoginApi.class).login(Gsons.toBody(map)).blockingFirst().getStatus();
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndLogsIn() {
        LoginPasswordActivity pwPage = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        tap(pwPage, R.id.tv_forget);
        ActivityController<ModifyPasswordActivity> forget = open(pwPage, ModifyPasswordActivity.class);
        ModifyPasswordActivity page = forget.get();
        type(page, R.id.activity_modify_login_phone, PHONE);
        sendCode(page);
        // A code guaranteed to differ from the issued one, so the server rejects the reset.
        type(page, R.id.activity_modify_login_code, server.smsCode(PHONE).equals("0000") ? "1111" : "0000");
        type(page, R.id.activity_modify_login_ps, "new456");
        tap(page, R.id.activity_modify_login_btn);
        idleUntil(() -> "验证码错误或已过期".equals(lastToast()));
        // The punctuation fails the local password rule at once, even though the wrong code is
        // still typed. The format check runs before any request.
        type(page, R.id.activity_modify_login_ps, "new45!");
        tap(page, R.id.activity_modify_login_btn);
        assertEquals("请输入6-18的新密码（数字与字母组合）", lastToast());
        type(page, R.id.activity_modify_login_code, server.smsCode(PHONE));
        type(page, R.id.activity_modify_login_ps, "new456");
        tap(page, R.id.activity_modify_login_btn);
        idleUntil(() -> AuthTokenManager.getInstance().hasLogined());
        // A successful reset logs in and closes both the reset page and the password page that
        // opened it.
        assertTrue(page.isFinishing() && pwPage.isFinishing());
        assertEquals(200, loginStatus(PHONE, "new456"));
        // Destroying the page stops its code timer before the next test runs.
        forget.destroy();
    }

    @Test
    public void aNewAccountSetsItsFirstPasswordFromSettings() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", "13912345678");
        map.put("validateCodeType", "03");
        // The same map is reused: the phone and code-type entries stay when verification is added
        // for the login call.
        ApiServiceFactory.createService(LoginApi.class).getValidateCode(Gsons.toBody(map)).blockingFirst();
        map.put("verification", server.smsCode("13912345678"));
        LoginResBean result = ApiServiceFactory.createService(LoginApi.class).codeLogin(Gsons.toBody(map)).blockingFirst().getData();
        // Stores the profile and token as a real login would, without going through the login
        // screens.
        UserManager.getInstance().setProfileResp(result.getProfile());
        AuthTokenManager.getInstance().saveUserToken(result.getToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.activity_tv_me);
        // Opening Mine loads the profile. The account has no password yet, so havePassword becomes
        // "0".
        idleUntil(() -> "0".equals(DataMap.get("havePassword").getValue()));
        tap(main, R.id.mine_top_setting);
        UserSettingActivity settings = next(main, UserSettingActivity.class);
        // Without a password, the settings row offers to set one rather than to change it.
        assertEquals("设置密码", ((TextView) settings.findViewById(R.id.password)).getText().toString());
        tap(settings, R.id.password_setting);
        ActivityController<SettingPasswordActivity> setting = open(settings, SettingPasswordActivity.class);
        SettingPasswordActivity page = setting.get();
        sendCode(page);
        type(page, R.id.activity_modify_login_code, server.smsCode("13912345678"));
        type(page, R.id.activity_modify_login_ps, "pass123");
        tap(page, R.id.activity_modify_login_btn);
        idleUntil(page::isFinishing);
        assertTrue(ShadowToast.showedToast("设置成功!"));
        assertEquals(200, loginStatus("13912345678", "pass123"));
        setting.destroy();
    }

    @Test
    public void aPasswordIsSetWithTheTypedNumberWhenTheProfileHasNoPhone() {
        login();
        // With the profile's phone cleared, the page can only take the number from the tempPhoNum
        // entry. The 200 at the end shows that number was used.
        UserManager.getInstance().getProfileResp().setPhone(null);
        DataMap.put("tempPhoNum", PHONE);
        ActivityController<SettingPasswordActivity> setting = Robolectric.buildActivity(SettingPasswordActivity.class,
                new Intent().putExtra("flag", "0")).setup();
        SettingPasswordActivity page = setting.get();
        sendCode(page);
        type(page, R.id.activity_modify_login_code, server.smsCode(PHONE));
        type(page, R.id.activity_modify_login_ps, "pass123");
        tap(page, R.id.activity_modify_login_btn);
        idleUntil(page::isFinishing);
        assertEquals(200, loginStatus(PHONE, "pass123"));
        setting.destroy();
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the page through the app's own deep-link router, with the title and flag carried
        // as query parameters.
        UrlUtils.startActivity(main, "gydc://settingPassword?title=修改密码&flag=1");
        SettingPasswordActivity page = next(main, SettingPasswordActivity.class);
        type(page, R.id.ed_old_password, "abc999");
        type(page, R.id.activity_modify_login_ps, "xyz789");
        type(page, R.id.ed_new_password, "xyz788");
        tap(page, R.id.activity_modify_login_btn);
        // The mismatch is caught locally before the length and old-password checks.
        assertEquals("两次密码不相同", lastToast());
        type(page, R.id.activity_modify_login_ps, "xyz78");
        type(page, R.id.ed_new_password, "xyz78");
        tap(page, R.id.activity_modify_login_btn);
        // Five characters fail the 6 to 18 length rule, also without a request.
        assertEquals("请输入6-18位的密码", lastToast());
        type(page, R.id.activity_modify_login_ps, "xyz789");
        type(page, R.id.ed_new_password, "xyz789");
        tap(page, R.id.activity_modify_login_btn);
        // Only the server knows the old password, so this refusal needs a wait.
        idleUntil(() -> "原密码错误".equals(lastToast()));
        type(page, R.id.ed_old_password, "abc123");
        tap(page, R.id.activity_modify_login_btn);
        idleUntil(() -> "修改成功 已登录!".equals(lastToast()));
        assertEquals(200, loginStatus(PHONE, "xyz789"));
        // This link leads to the reset page, whose header reads the change-password title.
        tap(page, R.id.ed_old_password_sent);
        assertEquals("修改密码", ((TextView) next(page, ModifyPasswordActivity.class).findViewById(R.id.activity_modify_login_back)).getText().toString());
    }
}
