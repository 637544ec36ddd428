/*
 * Robolectric unit tests for stored settings: DataMap values survive SPUtils.init, and logout
 * clears the token both in memory and in its stored JSON.
 */
package cn.fenrator.guiydc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.fenrator.guiydc.model.res.AuthToken;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.SPUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void dataMapKeepsValuesAcrossInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GuiydcApplication);
        DataMap.put("agreePolicy", "1");
        assertEquals("1", DataMap.get("agreePolicy").getValue());
        // Re-initialising SPUtils after the put must not lose the value written before it.
        SPUtils.init(RuntimeEnvironment.getApplication());
        assertEquals("1", DataMap.get("agreePolicy").getValue());
        // A key that was never written gives an entry with an empty value, not null.
        assertEquals("", DataMap.get("never-set").getValue());
    }

    @Test
    public void logoutClearsTokenAndProfile() {
        AuthToken token = new AuthToken();
        token.setToken("t-123");
        AuthTokenManager.getInstance().saveUserToken(token);
        ProfileResp profile = new ProfileResp();
        profile.setPhone("13800000000");
        AuthTokenManager.getInstance().setUserInfo(profile);
        // With a token and a profile saved, hasLogined must be true before the logout under test.
        assertTrue(AuthTokenManager.getInstance().hasLogined());

        AuthTokenManager.getInstance().logout();

        assertFalse(AuthTokenManager.getInstance().hasLogined());
        assertNull(AuthTokenManager.getInstance().getAuthToken().getToken());
        // The stored copy is checked as well: its JSON must still parse, with a null token inside.
        AuthToken stored = new Gson().fromJson(DataMap.get(AuthTokenManager.USER_TOKEN_KEY).getValue(), AuthToken.class);
        assertNull(stored.getToken());
        // The symmetrical key is stored as an empty string after logout.
        assertEquals("", DataMap.get(AuthTokenManager.USER_SYMMETRICALKEY).getValue());
    }
}
