/*
 * A line of text with a boolean flag that starts false. Setting one row true does not clear the
 * others, so single choice has to be kept by whoever changes the flags.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A choice row of UserInfoChoiceActivity (local only).
 */
public class UserInfoChBean {
    private String content;
    private boolean choice;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
