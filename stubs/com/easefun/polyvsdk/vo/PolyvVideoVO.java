package com.easefun.polyvsdk.vo;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the video SDK's video loader: reads a video's info from the stub server
 * (video/info) on a worker thread and answers on the main thread, with null when it fails.
 */
public class PolyvVideoVO {

    public static void loadVideo(final String vid, final Video.OnVideoLoaded listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Video video = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(PolyvSDKClient.getInstance().getServerUrl() + "video/info?vid=" + vid).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        video = new Video(new JSONObject(body.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    video = null;
                }
                final Video loaded = video;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onloaded(loaded);
                    }
                });
            }
        }).start();
    }
}
