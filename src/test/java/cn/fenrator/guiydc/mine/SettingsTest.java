/*
 * Test of the settings screen reached from Mine's header while logged in. It checks that the
 * screen shows the account's phone and the password entry, that the update check reports no new
 * version, and that logging out through the confirm dialog finishes the screen and clears the
 * stored token and key. It then checks that Mine returns to the logged-out state, where the
 * settings icon leads to login instead.
 */
package cn.fenrator.guiydc.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.fenrator.guiydc.AppTestSupport;
import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.LoginNewActivity;
import cn.fenrator.guiydc.activity.MainActivity;
import cn.fenrator.guiydc.activity.UserSettingActivity;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

public class SettingsTest extends AppTestSupport {

    @Test
    public void showsTheAccountChecksForUpdatesAndLogsOut() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_tv_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.mine_top_username);
        idleUntil(() -> "书友小明".equals(name.getText().toString()));
        // When logged in, the label under the name opens settings.
        main.findViewById(R.id.mine_top_lable).performClick();
        UserSettingActivity settings = next(main, UserSettingActivity.class);
        assertEquals(PHONE, ((TextView) settings.findViewById(R.id.user_account)).getText().toString());
        assertEquals("修改密码", ((TextView) settings.findViewById(R.id.password)).getText().toString());
        settings.findViewById(R.id.check_update).performClick();
        // The update check answers at once with a toast, so no waiting is needed.
        assertEquals("已经是最新版本！", lastToast());

        settings.findViewById(R.id.user_setting_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_button).performClick();
        // The idle lets the logout's posted work run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(AuthTokenManager.getInstance().hasLogined());
        assertNull(AuthTokenManager.getInstance().getAuthToken().getToken());
        // The symmetric key is reset to empty, not to null.
        assertEquals("", AuthTokenManager.getInstance().getSymmetricalKey());
        // Mine, still open behind, must switch back to the login prompt.
        idleUntil(() -> "请登录".equals(name.getText().toString()));
        // Logged out, the settings icon opens login rather than settings.
        main.findViewById(R.id.mine_top_setting).performClick();
        next(main, LoginNewActivity.class);
    }
}
