/*
 * An empty class with no members, so only its type tells instances apart.
 */
package cn.fenrator.guiydc.event;

public class StartOtherPageEvent {
}
