/*
 * Looks a key up in the private "share_data" preferences by reading the whole map, so a value of
 * any stored type comes back as is.
 */
package utils;

import android.content.Context;

public class SPUtil {
    /**
     * 读取保存的值，没有时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        Object value = context.getSharedPreferences("share_data", Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defaultObject;
    }
}
