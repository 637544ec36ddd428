/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package cn.fenrator.guiydc.model.res;

public class UpdateUserBean {
}
