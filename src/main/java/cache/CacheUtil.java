/*
 * Static helpers that read and write ints, longs and strings in one private SharedPreferences file
 * named cache.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的小数据
 */
public class CacheUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    /**
     * apply writes to disk in the background, but later reads see the new value at once.
     */
    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
