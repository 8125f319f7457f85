package vn.fenvivan.general.utils;

import org.junit.Test;

import vn.fenvivan.general.helper.GoVersionChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: passwords go out as PHP-style MD5, money is grouped with commas
 * whatever the locale, and versions compare part by part as numbers.
 */
public class RulesTest {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encrypt("123456"));
        // This digest starts with a zero byte, which BigInteger-based hex would drop.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", MD5.encrypt("a"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encrypt(""));
    }

    @Test
    public void currencyIsGroupedWithCommas() {
        java.util.Locale saved = java.util.Locale.getDefault();
        try {
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            assertEquals("150,000", NumberFormatter.formatCurrency(150000));
            assertEquals("0", NumberFormatter.formatCurrency(0));
            assertEquals("-5,000", NumberFormatter.formatCurrency(-5000));
            assertEquals("1,234,567", NumberFormatter.formatCurrency(1234567));
            assertEquals("3.5", NumberFormatter.roundOneDigitsAfterDot(3.46));
        } finally {
            java.util.Locale.setDefault(saved);
        }
    }

    @Test
    public void versionsCompareAsNumbersPartByPart() {
        assertTrue(GoVersionChecker.isUpToDate("1.0.0", "1.0.0"));
        assertTrue(GoVersionChecker.isUpToDate("1.10.0", "1.9.9"));
        assertFalse(GoVersionChecker.isUpToDate("1.9.9", "1.10.0"));
        assertTrue(GoVersionChecker.isUpToDate("2.0", "1.9.9.9"));
        assertFalse(GoVersionChecker.isUpToDate("1.0", "1.0.1"));
    }
}
