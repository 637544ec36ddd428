/*
 * One-string bean; submitId is null until set, so it needs a check before the confirmation page is
 * opened.
 */
package cn.fenrator.guiydc.model.res;

/**
 * A checkout draft; submitId opens the order confirmation page.
 */
public class SureOrderBean {
    private String submitId;

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }
}
