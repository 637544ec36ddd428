/*
 * Single-field bean; successMsg stays null when the answer omits it.
 */
package cn.fenrator.guiydc.model.res;

/**
 * Answer to a submitted feedback: the text shown on the success page.
 */
public class FeedbackResp {
    private String successMsg;

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }
}
