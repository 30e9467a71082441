package com.easefun.polyvsdk;

/**
 * Stand-in for the video SDK's reason of a failed download.
 */
public class PolyvDownloaderErrorReason {
}
