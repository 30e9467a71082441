package com.valrira.mengrammar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.valrira.mengrammar.activity.MainActivity;
import com.valrira.mengrammar.fragment.SyncCourseFragment;
import com.valrira.mengrammar.net.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Starts the stub server where the app's server_url points, and waits for the app's network
 * calls and worker threads to answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the app (phone state granted) on the my-course tab, with the version and grade stored
     * in the "lock" preferences first (-1 for none).
     */
    protected static SyncCourseFragment openMyCourse(int versionId, int gradeId) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putInt("syn_version_id", versionId).putInt("syn_grade_id", gradeId).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.llMyCourse.performClick();
        settle();
        return (SyncCourseFragment) main.fragmentSwitcher.getCurrentFragment();
    }

    /** The active network: null for none, else ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    protected static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until every network call has answered and nothing is left to run. */
    protected static void settle() {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RetrofitClient.client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }
}
