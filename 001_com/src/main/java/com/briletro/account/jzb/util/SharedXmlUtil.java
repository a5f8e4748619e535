/*
 * Reads and writes string and boolean values in the private "jzb_user" preferences file.
 */
package com.briletro.account.jzb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedXmlUtil {
    private SharedPreferences sp;

    private SharedXmlUtil(Context context) {
        sp = context.getSharedPreferences("jzb_user", Context.MODE_PRIVATE);
    }

    public static SharedXmlUtil getInstance(Context context) {
        // Builds a new wrapper on each call; all instances share the same file, so nothing is
        // cached here.
        return new SharedXmlUtil(context);
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void write(String key, String value) {
        // commit writes synchronously, so the value is stored when write returns.
        sp.edit().putString(key, value).commit();
    }

    public void write(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
