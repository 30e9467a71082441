/*
 * Drives the download button on a my-course video row through each gate and outcome: the purchase
 * and connectivity checks, the mobile-data dialog, the bitrate picker, the progress notification,
 * pausing, failure, and a storage permission refused for good. Each test opens the tab through
 * open or openMyCourse, which read purchases from the stub server's JSON state, so a purchase must
 * be added before the tab is opened. Helpers find the row's view holder, poll with until for the
 * bitrate dialog, read the notification posted under id 291 and read the icon resource on the
 * row's download button. Assertions check toasts, dialogs, started intents and the DownloadDao
 * records.
 */
package com.valrira.mengrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.google.gson.JsonPrimitive;
import com.valrira.mengrammar.activity.SettingActivity;
import com.valrira.mengrammar.adapter.RvSynCourseAdapter2;
import com.valrira.mengrammar.fragment.SyncCourseFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import db.DownloadDao;
import prefs.PreferenceUtil;

public class DownloadTest extends AppTestBase {
    /**
     * Both storage permissions are granted or denied together; the denial test passes this array,
     * so its result array must also hold two entries.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The my-course tab on the given course, storage granted, the course bought or not. */
    private SyncCourseFragment open(int version, int grade, String boughtCourse) {
        // Adding the course id before openMyCourse lets the tab load that course as bought; with
        // null, the purchases are left as they are.
        if (boughtCourse != null) {
            server.state.getAsJsonArray("purchases").add(new JsonPrimitive(boughtCourse));
        }
        // Granting storage up front keeps the download tap from stopping at a permission request,
        // a path that only storageRefusedForGoodOffersTheAppSettings exercises.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Wi-Fi keeps the tap from reaching the mobile-data dialog covered in
        // mobileDataNeedsTheSwitch.
        network(ConnectivityManager.TYPE_WIFI);
        return openMyCourse(version, grade);
    }

    /**
     * The cast assumes the row at that adapter position is a video row that is already laid out;
     * findViewHolderForAdapterPosition returns null for a row that is not bound, and the caller's
     * field access would then throw.
     */
    private static RvSynCourseAdapter2.VideoViewHolder video(SyncCourseFragment fragment, int row) {
        return (RvSynCourseAdapter2.VideoViewHolder) fragment.rvSynCourse.findViewHolderForAdapterPosition(row);
    }

    /** Taps a row's download button and waits for the bitrate dialog. */
    private static ListView tapDownloadAndWaitForBitrates(SyncCourseFragment fragment, int row) {
        video(fragment, row).ivToDownload.performClick();
        // The dialog may be built after the click returns, so the test polls until the latest
        // dialog is both showing and holding the bitrate list rather than reading it at once.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.list_bitrate) != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_bitrate);
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted under id 291 in the shadow NotificationManager; callers
        // expect the download flow to have posted it already.
        return shadowOf(manager).getNotification(291);
    }

    private static String percent(Notification notification) {
        // Inflates the notification's RemoteViews into a real view so that the percent TextView
        // can be read as it would be displayed.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        return ((TextView) view.findViewById(R.id.tv_percent)).getText().toString();
    }

    private static int icon(SyncCourseFragment fragment, int row) {
        ImageView icon = video(fragment, row).ivToDownload;
        // Compares by the resource id the drawable was created from, so the assertions check which
        // mipmap the adapter set, not the pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notBoughtAndNoNetworkToast() {
        // Row 2 of version 1, grade 7 is the downloadable video; with no purchase, the purchase
        // toast appears before any network check.
        SyncCourseFragment fragment = open(1, 7, null);
        video(fragment, 2).ivToDownload.performClick();
        assertEquals("您尚未购买此课程，暂不能进行下载", ShadowToast.getTextOfLatestToast());

        // Reopening after the purchase is added reloads the bought state; turning the network off
        // then leads the same tap to the no-connection toast.
        server.state.getAsJsonArray("purchases").add(new JsonPrimitive("501"));
        fragment = openMyCourse(1, 7);
        network(null);
        video(fragment, 2).ivToDownload.performClick();
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataNeedsTheSwitch() {
        SyncCourseFragment fragment = open(1, 7, "501");
        // Switching to mobile data after opening means the tap sees a non-Wi-Fi connection while
        // CARD_NET_SWITCH is still unset.
        network(ConnectivityManager.TYPE_MOBILE);
        video(fragment, 2).ivToDownload.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前无wifi，是否允许用流量下载", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button starts SettingActivity for a result, which is where the mobile-data
        // switch is changed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the switch on, the same tap skips the dialog, lists three bitrates and toasts that
        // mobile data is in use.
        PreferenceUtil.putBoolean(fragment.getActivity(), "CARD_NET_SWITCH", true);
        assertEquals(3, tapDownloadAndWaitForBitrates(fragment, 2).getAdapter().getCount());
        assertEquals("您正在使用流量下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadIsRecordedAndShowsProgressThenSuccess() throws InterruptedException {
        SyncCourseFragment fragment = open(1, 7, "501");
        ListView bitrates = tapDownloadAndWaitForBitrates(fragment, 2);
        // The label of bitrate row 0 is checked before that row is chosen below.
        assertEquals("流畅", ((TextView) bitrates.getAdapter().getView(0, null, bitrates)).getText().toString());
        bitrates.performItemClick(null, 0, 0);
        assertEquals("下载任务已经增加到队列", ShadowToast.getTextOfLatestToast());
        // Choosing a bitrate records v2001 in DownloadDao immediately, before any file data
        // arrives.
        assertTrue(new DownloadDao(fragment.getActivity()).hasDownload("v2001"));
        assertEquals("正在下载", notification().tickerText.toString());

        // hand the download's messages to the main thread one at a time, noting the percent shown
        DownloadDao dao = new DownloadDao(fragment.getActivity());
        List<String> percents = new ArrayList<>();
        // Runs the main looper one task at a time so each progress message's percent is captured
        // before the next one overwrites it; it sleeps while the looper is idle so the download
        // thread can post more, and stops once v2001 is marked downloaded with the looper drained,
        // or after 1000 rounds.
        for (int i = 0; i < 1000 && !(dao.isDownloaded("v2001") && shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                percents.add(percent(notification()));
            }
        }
        // Requires at least one intermediate value from 1% to 99%; for example [12%, 57%, 100%]
        // matches, which shows progress was reported and not just the final state.
        assertTrue(percents.toString(), percents.toString().matches(".*\\b[1-9][0-9]?%.*"));
        assertEquals("100%", percents.get(percents.size() - 1));
        assertEquals("视频下载成功", notification().tickerText.toString());
        assertTrue(new DownloadDao(fragment.getActivity()).isDownloaded("v2001"));
        // Settling lets the list rebind, so that row 2 shows the downloaded icon.
        settle();
        assertEquals(R.mipmap.btn_download3, icon(fragment, 2));
    }

    @Test
    public void tapWhileDownloadingPauses() {
        SyncCourseFragment fragment = open(1, 7, "501");
        ListView bitrates = tapDownloadAndWaitForBitrates(fragment, 2);
        // Bitrate 1 corresponds to list item 0 chosen below, so this is the same downloader that
        // the click starts.
        final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader("v2001", 1);
        // the file request waits while the test holds the stub server
        synchronized (server) {
            bitrates.performItemClick(null, 0, 0);
            assertTrue(downloader.isDownloading());
            // Idling the looper lets the row take on its downloading state before the second tap,
            // which is then handled as a pause.
            shadowOf(Looper.getMainLooper()).idle();
            video(fragment, 2).ivToDownload.performClick();
            // The wait happens while the server is still held, so the pause takes effect before
            // any file data is served.
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !downloader.isDownloading();
                }
            });
        }
        // After the lock is released, the download stays stopped: v2001 is not marked downloaded
        // and the icon returns to btn_download1.
        settle();
        assertFalse(new DownloadDao(fragment.getActivity()).isDownloaded("v2001"));
        assertEquals(R.mipmap.btn_download1, icon(fragment, 2));
    }

    @Test
    public void failedDownloadShowsTheFailureNotification() {
        // Version -1, grade -1 with course 500 bought; tapping row 1 and settling leads to row 3
        // holding the video recorded as v1002.
        SyncCourseFragment fragment = open(-1, -1, "500");
        fragment.rvSynCourse.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        // Chooses the third bitrate, at position 2, and then waits for the failure ticker; the
        // percent stays at 0% and nothing is recorded as downloaded.
        tapDownloadAndWaitForBitrates(fragment, 3).performItemClick(null, 2, 2);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "视频下载失败".equals(notification().tickerText.toString());
            }
        });
        assertEquals("0%", percent(notification()));
        assertFalse(new DownloadDao(fragment.getActivity()).isDownloaded("v1002"));
    }

    @Test
    public void storageRefusedForGoodOffersTheAppSettings() {
        // Unlike open, this does not grant storage, so the tap requests the permissions.
        server.state.getAsJsonArray("purchases").add(new JsonPrimitive("501"));
        SyncCourseFragment fragment = openMyCourse(1, 7);
        video(fragment, 2).ivToDownload.performClick();
        // The request code is read back rather than hard-coded, so the result reaches the same
        // branch the activity asked from.
        int requestCode = shadowOf(fragment.getActivity()).getLastRequestedPermission().requestCode;
        // With no rationale flag set, both denials count as refused for good, which leads to the
        // dialog pointing at the app settings.
        fragment.getActivity().onRequestPermissionsResult(requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("文件存储权限被拒绝，请前往设置页面手动为APP开启权限。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started intent must target this package's details page, and the dialog must close
        // after the button is pressed.
        Intent settings = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valrira.mengrammar", settings.getDataString());
        assertFalse(dialog.isShowing());
    }
}
