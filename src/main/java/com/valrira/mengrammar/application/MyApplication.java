/*
 * Keeps a static reference to the running Application and a list of live activities, which
 * lifecycle callbacks registered in onCreate maintain. exit finishes every tracked activity.
 * initThirdPartySdk sets the video SDK's download folder and server address and passes the context
 * to ContextUtil; it runs only when something calls it, not from onCreate.
 */
package com.valrira.mengrammar.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.umeng.socialize.utils.ContextUtil;
import com.valrira.mengrammar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static MyApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added when created and removed when destroyed, so the list holds
                // those not yet destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 初始化第三方SDK：视频下载目录、视频服务地址、统计工具的上下文
     */
    public void initThirdPartySdk() {
        ContextUtil.setContext(this);
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        // Videos download into polyvdownload inside the app-specific external files folder.
        client.setDownloadDir(new File(getExternalFilesDir(null), "polyvdownload"));
        client.setServerUrl(getString(R.string.server_url));
    }

    /**
     * 关闭所有页面，退出应用
     */
    public void exit() {
        // The loop works over a copy, so removals made by onActivityDestroyed cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
