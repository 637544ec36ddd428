/*
 * Holds one string, set once by the constructor and exposed by no getter.
 */
package cn.fenrator.guiydc.event;

public class DeleteDownEvent {

    String delete;

    public DeleteDownEvent(String delete) {
        this.delete = delete;
    }
}
