/*
 * Drives the phone state permission for MainActivity. When already granted, onPhoneStateGranted
 * runs at once; when a rationale is due, the activity gets a PermissionRequest whose proceed asks
 * the system and whose cancel reports denial; otherwise the system is asked directly. The activity
 * must forward its results to onRequestPermissionsResult, which maps them to granted, never ask
 * again, or denied.
 */
package permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.valrira.mengrammar.activity.MainActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * MainActivity 读取手机状态权限的申请与结果分发
 */
public final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_ONPHONESTATEGRANTED = 0;
    private static final String[] PERMISSION_ONPHONESTATEGRANTED = {Manifest.permission.READ_PHONE_STATE};

    private MainActivityPermissionsDispatcher() {
    }

    public static void onPhoneStateGrantedWithPermissionCheck(final MainActivity target) {
        if (ContextCompat.checkSelfPermission(target, PERMISSION_ONPHONESTATEGRANTED[0]) == PackageManager.PERMISSION_GRANTED) {
            target.onPhoneStateGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_ONPHONESTATEGRANTED[0])) {
            target.showRationaleForPhoneState(new PermissionRequest() {
                @Override
                public void proceed() {
                    ActivityCompat.requestPermissions(target, PERMISSION_ONPHONESTATEGRANTED, REQUEST_ONPHONESTATEGRANTED);
                }

                @Override
                public void cancel() {
                    target.onPhoneStateDenied();
                }
            });
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPHONESTATEGRANTED, REQUEST_ONPHONESTATEGRANTED);
        }
    }

    public static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_ONPHONESTATEGRANTED) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.onPhoneStateGranted();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_ONPHONESTATEGRANTED[0])) {
            target.onPhoneStateNeverAskAgain();
        } else {
            target.onPhoneStateDenied();
        }
    }
}
