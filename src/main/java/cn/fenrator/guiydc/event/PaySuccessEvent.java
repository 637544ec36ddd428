/*
 * Holds one boolean flag, false until setPay changes it.
 */
package cn.fenrator.guiydc.event;

public class PaySuccessEvent {
    private boolean isPay;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }
}
