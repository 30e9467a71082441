/*
 * Builds the one APIService on the first request and returns the same instance afterwards. The
 * base URL is read from the server_url string resource through MyApplication, and Gson parses
 * every body.
 */
package com.valrira.mengrammar.net;

import android.os.Handler;
import android.os.Looper;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.application.MyApplication;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Created once when the class loads and handed to Retrofit below as the client for every call.
     */
    public static final OkHttpClient client = new OkHttpClient();
    private static APIService apiService;

    /**
     * synchronized so that two threads arriving at first use cannot both see null and build two
     * services.
     */
    public static synchronized APIService getAPIService() {
        if (apiService == null) {
            // MyApplication.getInstance() must already return the application when this first
            // runs, because the base URL comes from its resources.
            apiService = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.server_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调在主线程执行
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // A new Handler per callback only needs the main looper. Posting
                            // queues the callback behind any pending main-thread work.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build()
                    .create(APIService.class);
        }
        return apiService;
    }
}
