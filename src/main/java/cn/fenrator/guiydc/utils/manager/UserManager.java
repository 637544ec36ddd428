/*
 * Keeps the logged-in user's profile both in memory and in DataMap storage, as JSON under one key.
 * The single instance loads the stored profile on first use and substitutes an empty ProfileResp,
 * so getProfileResp is not null. The two setters differ only in whether a RefreshProfileEvent is
 * posted.
 */
package cn.fenrator.guiydc.utils.manager;

import cn.fenrator.guiydc.event.RefreshProfileEvent;
import cn.fenrator.guiydc.model.res.ProfileResp;
import cn.fenrator.guiydc.utils.DataMap;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    public static final String USER_INFO = "profile";

    private ProfileResp profileResp;

    private static UserManager instance = new UserManager();

    /**
     * *** 获得登录用户相关信息
     */
    private UserManager() {
        DataMap dataMap = DataMap.get(USER_INFO);
        Gson gson = new Gson();
        profileResp = gson.fromJson(dataMap.getValue(), ProfileResp.class);
        if (profileResp == null) {
            profileResp = new ProfileResp();
        }
    }

    public static UserManager getInstance() {
        return instance;
    }

    /*** 设置用户个人信息*/
    public void setProfileResp(ProfileResp profileResp) {
        // Null is ignored and the previous profile stays in place.
        if (null == profileResp) {
            return;
        }
        this.profileResp = profileResp;
        DataMap.put(USER_INFO, new Gson().toJson(profileResp));
        EventBus.getDefault().post(new RefreshProfileEvent());
    }
    /**
     * Same as setProfileResp but posts no event, so listeners receive nothing.
     */
    public void setProfileRespNew(ProfileResp profileResp) {
        if (null == profileResp) {
            return;
        }
        this.profileResp = profileResp;
        DataMap.put(USER_INFO, new Gson().toJson(profileResp));
    }

    public ProfileResp getProfileResp() {
        return profileResp;
    }

    /**
     * *** 清除用户所有信息
     */
    public void clearProfile() {
        // Clearing goes through setProfileResp, so an empty profile is written to storage and the
        // refresh event is posted.
        profileResp = new ProfileResp();
        setProfileResp(profileResp);
    }


    /**
     * 是否已实名认证
     */
    public boolean isRealName() {
        // Calls equals on getAuthStatus, so the profile's status must be non-null here.
        return profileResp.getAuthStatus().equals(ProfileResp.AUTHSTATUS_REALNAME);
    }


}
