package cn.fenrator.guiydc.model.res;

/**
 * Answer to an SMS code request; only its success counts.
 */
public class ValidateCodeBean {
}
