/*
 * Colours an activity's status bar, doing nothing below Lollipop, where Window lacks
 * setStatusBarColor.
 */
package statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
