/*
 * Declares an empty class: no fields or methods, so only its type distinguishes it.
 */
package cn.fenrator.guiydc.event;

public class AddressUpdateEvent {
}
