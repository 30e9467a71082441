package com.easefun.polyvsdk;

/**
 * Stand-in for the video SDK's reason of a failed download.
 */
public class PolyvDownloaderErrorReason {
    public final String message;

    public PolyvDownloaderErrorReason(String message) {
        this.message = message;
    }
}
