/*
 * Holds the current auth token and a symmetrical key, keeping each in memory and mirroring it to
 * DataMap storage under a fixed key. The single instance loads the token from stored JSON when the
 * class is first used and falls back to an empty AuthToken, so getAuthToken does not return null.
 * Profile reads and writes are delegated to UserManager. logout resets the token, the key, the
 * refresh counter and the profile together.
 */
package cn.fenrator.guiydc.utils.manager;

import android.text.TextUtils;

import cn.fenrator.guiydc.event.FinishedRefreshTokenEvent;
import cn.fenrator.guiydc.model.res.AuthToken;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.utils.DataMap;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class AuthTokenManager {

    public static final String USER_TOKEN_KEY = "authToken";
    public static final String USER_SYMMETRICALKEY = "publicEncodeKey";

    private static AuthTokenManager instance = new AuthTokenManager();

    private AuthToken authToken;
    private String symmetricalKey = "";

    /**
     * Public static counter shared by all callers; logout resets it to zero.
     */
    public static int refreshTime = 0 ;

    private AuthTokenManager() {
        DataMap dataMap = DataMap.get(USER_TOKEN_KEY);
        Gson gson = new Gson();
        authToken = gson.fromJson(dataMap.getValue(), AuthToken.class);
        if (authToken == null) {
            authToken = new AuthToken();
        }
    }

    public static AuthTokenManager getInstance() {
        return instance;
    }



    private void clearAuthToken() {
        DataMap.removeKey(USER_TOKEN_KEY);
    }

    public void saveUserToken(AuthToken authToken) {
        if (authToken == null) {
            return;
        }
        // Copies the phone number from the current token into the new one, overwriting whatever
        // the new one held. The caller's object is changed in place before it is stored.
        authToken.setPhoneNum(this.authToken.getPhoneNum());
        DataMap.put(USER_TOKEN_KEY, new Gson().toJson(authToken));
        this.authToken = authToken;
        // Every accepted save posts FinishedRefreshTokenEvent, including the empty token written
        // by logout.
        EventBus.getDefault().post(new FinishedRefreshTokenEvent());
    }

    public AuthToken getAuthToken() {
        return this.authToken;
    }

    public boolean hasLogined() {
        // Counts as logged in when the stored profile has a non-empty phone; the token itself is
        // not checked.
        return !TextUtils.isEmpty(getUserInfo().getPhone());
    }

    public ProfileResp getUserInfo() {
        return UserManager.getInstance().getProfileResp();
    }

    public void setUserInfo(ProfileResp userInfo) {
        UserManager.getInstance().setProfileResp(userInfo);
    }

    public void logout() {
        // After the key is removed, saveUserToken writes an empty token back under the same key.
        // It also copies the old token's phone number into that empty token and posts the refresh
        // event.
        clearAuthToken();
        refreshTime = 0;
        saveUserToken(new AuthToken());
        setSymmetricalKey("");
        UserManager.getInstance().clearProfile();
    }

    public void setSymmetricalKey(String symmetricalKey) {
        this.symmetricalKey = symmetricalKey;
        DataMap.put(USER_SYMMETRICALKEY, symmetricalKey);
    }

    public String getSymmetricalKey() {
        // Falls back to storage whenever the cached key is empty, so after logout each call reads
        // DataMap again.
        if (TextUtils.isEmpty(symmetricalKey)) {
            symmetricalKey = DataMap.get(USER_SYMMETRICALKEY).getValue();
        }
        return symmetricalKey;
    }



    public interface UploadUserLogCallBack {
        void onCompleted();

        void onError(Throwable e);
    }


}
