package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the video SDK's downloader: fetches one video file at one bitrate from the stub
 * server (video/file) into the SDK's download folder on a worker thread, reporting progress,
 * success and failure to its listener. stop() pauses it; start() begins again.
 */
public class PolyvDownloader {
    private final String vid;
    private final int bitrate;
    private volatile PolyvDownloadProgressListener listener;
    private volatile boolean downloading;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void stop() {
        downloading = false;
    }

    public synchronized void start(Context context) {
        if (downloading) {
            return;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        PolyvSDKClient client = PolyvSDKClient.getInstance();
        File dir = client.getDownloadDir();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(client.getServerUrl() + "video/file?vid=" + vid + "&bitrate=" + bitrate).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, vid + "_" + bitrate + ".mp4"));
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int n;
                while (downloading && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        listener.onDownload(current, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (downloading) {
                downloading = false;
                if (listener != null) {
                    listener.onDownloadSuccess();
                }
            }
        } catch (IOException e) {
            downloading = false;
            if (listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason(e.toString()));
            }
        }
    }
}
