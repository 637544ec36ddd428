/*
 * Holds one string given at construction; the field is package-private with no getter.
 */
package cn.fenrator.guiydc.event;

public class DownCompleteEvent {

    String delete;

    public DownCompleteEvent(String delete) {
        this.delete = delete;
    }
}
