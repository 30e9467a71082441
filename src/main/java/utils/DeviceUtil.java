/*
 * Reads device details: the Settings.Secure ANDROID_ID string and this app's version name from its
 * package info.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, an empty name is returned instead of an exception.
            return "";
        }
    }
}
