/*
 * Holds a login result: a new-user flag, an AuthToken, a ProfileResp and a key string. token,
 * profile and userLog start non-null, so a freshly constructed instance returns no null from their
 * getters until a setter replaces them.
 */
package cn.fenrator.guiydc.model.res;

import com.google.gson.annotations.SerializedName;

public class LoginResBean {

    private boolean isNew;
    private AuthToken token = new AuthToken();
    /**
     * Gson fills userLog from the JSON key publicKey, not from the field's own name.
     */
    @SerializedName("publicKey")
    private String userLog = "";
    private ProfileResp profile = new ProfileResp();

    public Boolean getNew() {
        return isNew;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public String getUserLog() {
        return userLog;
    }

    public void setUserLog(String userLog) {
        this.userLog = userLog;
    }

    public AuthToken getToken() {
        return token;
    }

    public void setToken(AuthToken token) {
        this.token = token;
    }

    public ProfileResp getProfile() {
        return profile;
    }

    public void setProfile(ProfileResp profile) {
        this.profile = profile;
    }


}
