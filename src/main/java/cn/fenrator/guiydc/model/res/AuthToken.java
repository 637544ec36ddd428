/*
 * A plain holder with no logic: the token and phone number start null and change only through
 * their setters, so a new instance carries neither.
 */
package cn.fenrator.guiydc.model.res;

/**
 * The login token the server issues; stored as JSON by AuthTokenManager.
 */
public class AuthToken {
    private String token;
    private String phoneNum;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
