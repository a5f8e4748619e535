/*
 * Treats null and whitespace-only strings as empty, so "  " counts as empty.
 */
package com.briletro.account.jzb.util;

public class AbStrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
