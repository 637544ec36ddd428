/*
 * Plain bean with one flag, false until it is set.
 */
package cn.fenrator.guiydc.model;

/**
 * Answer of user/profile: whether the user has set a password.
 */
public class MinPasswordModel {
    private boolean havePassword;

    public boolean isHavePassword() {
        return havePassword;
    }

    public void setHavePassword(boolean havePassword) {
        this.havePassword = havePassword;
    }
}
