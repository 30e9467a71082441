package com.easefun.polyvsdk;

import java.util.Arrays;

/**
 * Stand-in for the video SDK's bitrate names, from the lowest definition up.
 */
public class BitRateEnum {
    private static final String[] NAMES = {"流畅", "高清", "超清"};

    public static String[] getBitRateNameArray(int dfNum) {
        return Arrays.copyOf(NAMES, Math.min(dfNum, NAMES.length));
    }
}
