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
    /** The thread of the current start, null while not downloading; a stopped one ends without reporting. */
    private Thread worker;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isDownloading() {
        return worker != null;
    }

    public synchronized void stop() {
        worker = null;
    }

    public synchronized void start(Context context) {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        worker.start();
    }

    private synchronized boolean current() {
        return worker == Thread.currentThread();
    }

    /** Ends this start's download; false if it was stopped or replaced. */
    private synchronized boolean finish() {
        if (!current()) {
            return false;
        }
        worker = null;
        return true;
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
                long received = 0;
                int n;
                while (current() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (listener != null) {
                        listener.onDownload(received, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (finish() && listener != null) {
                listener.onDownloadSuccess();
            }
        } catch (IOException e) {
            if (finish() && listener != null) {
                listener.onDownloadFail(new PolyvDownloaderErrorReason());
            }
        }
    }
}
