/*
 * String checks that accept null. isEmpty treats null and length 0 alike, while isValid also
 * rejects strings of only white space, such as "  ".
 */
package com.solbelor.util;

public final class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * A valid string holds more than white space.
     */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0;
    }
}
