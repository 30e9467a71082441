package com.easefun.polyvsdk;

/**
 * Stand-in for the video SDK's download listener; called on the download thread.
 */
public interface PolyvDownloadProgressListener {
    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason reason);
}
