/*
 * Gates SyncCourseFragment's video download behind both external storage permissions. With both
 * granted the download starts at once; otherwise the course is parked in a static field and the
 * system is asked. The fragment must forward its permission results to onRequestPermissionsResult,
 * which downloads the parked course or reports a final denial.
 */
package permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.valrira.mengrammar.bean.SynCourseBean;
import com.valrira.mengrammar.fragment.SyncCourseFragment;

/**
 * SyncCourseFragment 存储权限的申请与结果分发
 */
public final class SyncCourseFragmentPermissionsDispatcher {
    private static final int REQUEST_DOWNLOADVIDEO = 1;
    private static final String[] PERMISSION_DOWNLOADVIDEO = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds only one pending download; a second request before the answer replaces the first
     * course.
     */
    private static SynCourseBean pendingDownload;

    private SyncCourseFragmentPermissionsDispatcher() {
    }

    private static boolean hasPermissions(SyncCourseFragment target) {
        for (String permission : PERMISSION_DOWNLOADVIDEO) {
            if (ContextCompat.checkSelfPermission(target.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void downloadVideoWithPermissionCheck(SyncCourseFragment target, SynCourseBean synCourseBean) {
        if (hasPermissions(target)) {
            target.downloadVideo(synCourseBean);
        } else {
            pendingDownload = synCourseBean;
            target.requestPermissions(PERMISSION_DOWNLOADVIDEO, REQUEST_DOWNLOADVIDEO);
        }
    }

    public static void onRequestPermissionsResult(SyncCourseFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_DOWNLOADVIDEO) {
            return;
        }
        // An empty result array counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            target.downloadVideo(pendingDownload);
        } else if (!target.shouldShowRequestPermissionRationale(PERMISSION_DOWNLOADVIDEO[0])
                && !target.shouldShowRequestPermissionRationale(PERMISSION_DOWNLOADVIDEO[1])) {
            target.onStorageDenied();
        }
        // Cleared in every branch for this request code, so a later result cannot download a stale
        // course.
        pendingDownload = null;
    }
}
