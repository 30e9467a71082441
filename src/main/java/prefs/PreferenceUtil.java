/*
 * Reads and writes boolean flags in the app's default shared preferences; an unset key reads as
 * false, and writes use apply, so they reach disk asynchronously.
 */
package prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 设置项（如 CARD_NET_SWITCH：是否允许用流量观看和下载）
 */
public class PreferenceUtil {
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
