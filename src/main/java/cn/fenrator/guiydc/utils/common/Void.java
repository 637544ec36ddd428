/*
 * Declares an empty final class in this package, with no members.
 */
package cn.fenrator.guiydc.utils.common;

public final class Void {
}
