package com.valrira.mengrammar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrira.mengrammar.net.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
