/*
 * Stores long values in the app's private "preferences" file. getLong gives -1 for a missing key,
 * and putLong commits synchronously and returns whether the write succeeded.
 */
package account.huancheng.com.library.solid.skinloader.util;

import android.content.Context;

public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "preferences";

    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, -1);
    }

    public static boolean putLong(Context context, String key, long value) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
