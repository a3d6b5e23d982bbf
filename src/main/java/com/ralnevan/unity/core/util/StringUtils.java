package com.ralnevan.unity.core.util;

/**
 * String操作類
 */
public final class StringUtils {

    /**
     * 非空と判断
     *
     * @param str String
     * @return 非空：true
     */
    public static boolean isNotEmpty(String str) {
        // Only null and the zero-length string count as empty; whitespace does not.
        return str != null && str.length() != 0;
    }

    /**
     * 空と判断
     *
     * @param str String
     * @return 空：true
     */
    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }


}
