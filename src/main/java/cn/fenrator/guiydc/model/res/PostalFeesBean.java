/*
 * Holds one float fee value, which defaults to 0 when never set.
 */
package cn.fenrator.guiydc.model.res;

public class PostalFeesBean {

    private float postalFees;

    public float getPostalFees() {
        return postalFees;
    }

    public void setPostalFees(float postalFees) {
        this.postalFees = postalFees;
    }
}
