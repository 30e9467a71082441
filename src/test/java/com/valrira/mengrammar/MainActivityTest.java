/*
 * Starts MainActivity under Robolectric against the stub server and checks the tabs, the
 * phone-state permission flow that sets up the video SDK, the device report, the login tip, the
 * coupon dialogs, intent routing to the my-course tab and the double-back exit. start builds and
 * sets up the activity and then settles the queued work; startGranted grants READ_PHONE_STATE
 * first so that no request is made. clearSdk resets the SDK client's download directory before
 * each test, because the client is reached through getInstance and a directory left by an earlier
 * test would satisfy the setup checks. Coupon state is edited through coupon in the server JSON
 * before the activity fetches it.
 */
package com.valrira.mengrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.google.gson.JsonObject;
import com.valrira.mengrammar.activity.MainActivity;
import com.valrira.mengrammar.activity.UseCouponActivity;
import com.valrira.mengrammar.fragment.HostFragment;
import com.valrira.mengrammar.fragment.MineFragment;
import com.valrira.mengrammar.fragment.SyncCourseFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cache.CacheUtil;

public class MainActivityTest extends AppTestBase {
    /**
     * Only the phone-state permission gates SDK setup in these tests.
     */
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    @Before
    public void clearSdk() {
        PolyvSDKClient.getInstance().setDownloadDir(null);
    }

    private MainActivity start(Intent intent) {
        // setup runs create, start and resume; settle then drains the work those callbacks queued,
        // such as server calls.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private MainActivity startGranted(Intent intent) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PHONE_STATE);
        return start(intent);
    }

    private JsonObject coupon(String id) {
        // Searches the user's coupons linearly by ut_id and returns the element held in the server
        // state, so any edit to it changes what the server reports.
        for (com.google.gson.JsonElement e : server.state.getAsJsonObject("user").getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("ut_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test with the missing id instead of returning null.
        throw new AssertionError(id);
    }

    @Test
    public void tabsShowTheirFragmentsHomeFirst() {
        MainActivity activity = startGranted(new Intent());
        assertTrue(activity.fragmentSwitcher.getCurrentFragment() instanceof HostFragment);
        assertTrue(activity.llHost.isSelected());

        activity.llMyCourse.performClick();
        settle();
        assertTrue(activity.fragmentSwitcher.getCurrentFragment() instanceof SyncCourseFragment);
        assertTrue(activity.llMyCourse.isSelected());
        assertFalse(activity.llHost.isSelected());

        activity.llMine.performClick();
        settle();
        assertTrue(activity.fragmentSwitcher.getCurrentFragment() instanceof MineFragment);
        activity.llHost.performClick();
        settle();
        HostFragment host = (HostFragment) activity.fragmentSwitcher.getCurrentFragment();
        assertTrue(host.isVisible());
        // Three fragments after four tab visits, with Home visited twice, show that returning to a
        // tab reuses its fragment.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void grantedPhoneStateSetsUpTheSdks() {
        MainActivity activity = startGranted(new Intent());
        // When the permission is already granted, nothing is requested and setup runs at once,
        // giving a download directory whose path ends in polyvdownload.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(PolyvSDKClient.getInstance().getDownloadDir().getPath().endsWith("polyvdownload"));
    }

    @Test
    public void deniedPhoneStateIsNotAskedAgainForTwoDays() {
        // The rationale flag makes the permission count as denied before rather than refused for
        // good, which is the case that stores a denial time.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_STATE[0], true);
        MainActivity activity = start(new Intent());
        assertEquals(PHONE_STATE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(PolyvSDKClient.getInstance().getDownloadDir());

        long before = System.currentTimeMillis();
        // The denial stores the current time under READ_PHONE_STATE, which is checked against a
        // timestamp taken just before it, and SDK setup still runs.
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(CacheUtil.getLong(activity, "READ_PHONE_STATE") >= before);
        assertTrue(PolyvSDKClient.getInstance().getDownloadDir() != null);

        // Clearing the directory again proves that the second activity ran setup itself, skipping
        // the request because the stored denial is recent.
        PolyvSDKClient.getInstance().setDownloadDir(null);
        MainActivity again = start(new Intent());
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertTrue(PolyvSDKClient.getInstance().getDownloadDir() != null);
    }

    @Test
    public void refusedForGoodStillSetsUpTheSdksWithoutStoringADenial() {
        // Without the rationale flag, the denial is treated as permanent: the cached time stays 0,
        // yet setup still happens.
        MainActivity activity = start(new Intent());
        activity.onRequestPermissionsResult(0, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, CacheUtil.getLong(activity, "READ_PHONE_STATE"));
        assertTrue(PolyvSDKClient.getInstance().getDownloadDir() != null);
    }

    @Test
    public void startReportsTheDeviceAndCachesTheWechatId() {
        MainActivity activity = startGranted(new Intent());
        // One start produces exactly one device record, carrying the os and package fields.
        assertEquals(1, server.state.getAsJsonArray("devices").size());
        JsonObject device = server.state.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("android", device.get("os").getAsString());
        assertEquals("com.valrira.mengrammar", device.get("package").getAsString());
        // The wx_id value is cached in the SharedPreferences file named cache.
        assertEquals("mengrammar_kefu", activity.getSharedPreferences("cache", 0).getString("wx_id", null));
    }

    /**
     * These extras mimic a launch from SplashActivity: loginCode, days and credits feed the login
     * tip.
     */
    private Intent fromSplash(int loginCode, int days) {
        return new Intent().putExtra("from", "SplashActivity").putExtra("loginCode", loginCode)
                .putExtra("days", days).putExtra("credits", 5);
    }

    @Test
    public void loginTipShowsOnceADayAndClosesItself() {
        MainActivity activity = startGranted(fromSplash(0, 3));
        assertTrue(activity.loginTipDialog.isShowing());
        assertEquals("3", ((TextView) activity.loginTipDialog.findViewById(R.id.tv_days)).getText().toString());
        assertEquals("5", ((TextView) activity.loginTipDialog.findViewById(R.id.tv_cridits)).getText().toString());
        // Advancing the main looper by 3.5 seconds lets the tip's delayed dismissal run, so the
        // dialog closes without user input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(activity.loginTipDialog.isShowing());

        // A second start leaves the dialog field null, so the tip appears only once per day.
        assertNull(startGranted(fromSplash(0, 3)).loginTipDialog);
    }

    @Test
    public void loginTipNeedsMoreThanOneDayAndLoginCodeZero() {
        // A days value of 1 and a nonzero loginCode each suppress the tip, so both conditions are
        // needed.
        assertNull(startGranted(fromSplash(0, 1)).loginTipDialog);
        assertNull(startGranted(fromSplash(1, 5)).loginTipDialog);
    }

    @Test
    public void newUserCouponExchangesAllCoursesAndOpensMyCourseTab() {
        MainActivity activity = startGranted(new Intent().putExtra("newUser", true));
        assertTrue(activity.couponDialog.isShowing());

        // Entering exchanges the coupon on the server, switches to the my-course tab and replaces
        // the coupon dialog with the success dialog showing the period.
        activity.couponDialog.findViewById(R.id.iv_coupon_dialog_enter).performClick();
        settle();
        assertTrue(activity.fragmentSwitcher.getCurrentFragment() instanceof SyncCourseFragment);
        assertTrue(activity.couponSuccessDialog.isShowing());
        assertEquals("30天", ((TextView) activity.couponSuccessDialog.findViewById(R.id.tv_coupon_dialog_success_time)).getText().toString());
        assertFalse(activity.couponDialog.isShowing());
        // Coupon 318 being marked used confirms that the exchange reached the server.
        assertTrue(coupon("318").get("used").getAsBoolean());
    }

    @Test
    public void failedExchangeToastsAndKeepsTheDialog() {
        // Marking coupon 318 as used in advance makes the exchange fail, so the first dialog stays
        // open and no success dialog is ever created.
        coupon("318").addProperty("used", true);
        MainActivity activity = startGranted(new Intent().putExtra("newUser", true));
        activity.couponDialog.findViewById(R.id.iv_coupon_dialog_enter).performClick();
        settle();
        assertEquals("兑换失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.couponDialog.isShowing());
        assertNull(activity.couponSuccessDialog);
    }

    @Test
    public void eightyCouponDialogOpensUseCoupon() {
        MainActivity activity = startGranted(new Intent());
        // The eighty coupon dialog comes from onNewIntent, not from the launch intent.
        activity.onNewIntent(new Intent().putExtra("showEightyCoupon", true));
        settle();
        AlertDialog dialog = activity.eightyCouponDialog;
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.itv_eighty_coupon_dialog_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UseCouponActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noEightyCouponDialogWhenTheCouponIsZero() {
        // With coupon 801 used, the flag in the new intent is not enough and no dialog is built.
        coupon("801").addProperty("used", true);
        MainActivity activity = startGranted(new Intent().putExtra("showEightyCoupon", false));
        activity.onNewIntent(new Intent().putExtra("showEightyCoupon", true));
        settle();
        assertNull(activity.eightyCouponDialog);
    }

    @Test
    public void tabFragmentIntentOpensMyCourseWithSubject() {
        MainActivity activity = startGranted(new Intent());
        // The result with code 5029 is delivered before the new intent, whose TabFragment extra
        // must select my-course and pass subject and needSelect as fragment arguments.
        activity.onActivityResult(1, 5029, null);
        activity.onNewIntent(new Intent().putExtra("TabFragment", 1).putExtra("subject", 3).putExtra("needSelect", true));
        settle();
        SyncCourseFragment fragment = (SyncCourseFragment) activity.fragmentSwitcher.getCurrentFragment();
        assertTrue(activity.llMyCourse.isSelected());
        assertEquals(3, fragment.getArguments().getInt("subject"));
        assertTrue(fragment.getArguments().getBoolean("needSelect"));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = startGranted(new Intent());
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Backdating the first press by 2.5 seconds puts it outside the two-second window, so this
        // press only restarts the window and the next, immediate press finishes the activity.
        activity.pressTime = System.currentTimeMillis() - 2500;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
