package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's ContextUtil: holds the application context that
 * MyApplication.initThirdPartySdk hands it.
 */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
