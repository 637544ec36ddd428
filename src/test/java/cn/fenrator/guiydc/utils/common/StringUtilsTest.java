/*
 * Checks that isNumeric accepts only digits, and that isLetterDigit needs at least one letter and
 * one digit and refuses any other character, such as an underscore.
 */
package cn.fenrator.guiydc.utils.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void codeIsDigitsOnly() {
        assertTrue(StringUtils.isNumeric("204816"));
        assertFalse(StringUtils.isNumeric("2048a6"));
    }

    @Test
    public void passwordNeedsBothLettersAndDigitsAndNothingElse() {
        assertTrue(StringUtils.isLetterDigit("abc123"));
        assertFalse(StringUtils.isLetterDigit("abcdef"));
        assertFalse(StringUtils.isLetterDigit("123456"));
        assertFalse(StringUtils.isLetterDigit("abc12_"));
    }
}
