/*
 * Flat profile bean of seven strings and no logic. Every field, birthDay included, is text, so no
 * date or choice parsing happens here.
 */
package cn.fenrator.guiydc.model.res;

/**
 * The reader's own profile fields.
 */
public class MyInfoBean {
    private String avatar;
    private String username;
    /**
     * Sex, educationBackground, maritalStatus and profession are plain strings; this class checks
     * none of them against a set of allowed values.
     */
    private String sex;
    /**
     * A date kept as text in whatever form the answer sends, unparsed.
     */
    private String birthDay;
    private String educationBackground;
    private String maritalStatus;
    private String profession;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
