/*
 * Whole-string regex checks, so an empty string fails both.
 */
package cn.fenrator.guiydc.utils.common;

public class StringUtils {

    /**
     * 只含数字
     */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * 数字与字母组合：只含字母和数字，且两者都有
     */
    public static boolean isLetterDigit(String str) {
        // "abc123" passes; "abc" and "ab_1" fail.
        return str.matches("(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+");
    }
}
