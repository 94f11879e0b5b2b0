/*
 * Static string helper. The private constructor prevents instances.
 */
package com.bravilia.xinwowalletsalesman.view.photoselector.util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * null 或空字符串返回 true。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
