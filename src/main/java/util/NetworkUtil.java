/*
 * Reports the active connection as a single int, using the ConnectivityManager type constants.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * @return -1 无网络，1 wifi（ConnectivityManager.TYPE_WIFI），其他为移动数据
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A known network that is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any type other than wifi, mobile or not, is passed through unchanged.
        return info.getType();
    }
}
