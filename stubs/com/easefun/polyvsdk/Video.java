package com.easefun.polyvsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video SDK's video info: id, duration, number of bitrates (definitions) and
 * the file size of each bitrate, read from the stub server's video/info answer.
 */
public class Video {

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    private final String vid;
    private final String duration;
    private final int dfNum;
    private final long[] fileSizes;

    public Video(JSONObject json) throws JSONException {
        vid = json.getString("vid");
        duration = json.getString("duration");
        dfNum = json.getInt("df_num");
        JSONArray sizes = json.getJSONArray("filesize");
        fileSizes = new long[sizes.length()];
        for (int i = 0; i < fileSizes.length; i++) {
            fileSizes[i] = sizes.getLong(i);
        }
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public int getDfNum() {
        return dfNum;
    }

    /**
     * @param bitrate 1 for the first definition, up to getDfNum()
     */
    public long getFileSize(int bitrate) {
        return bitrate >= 1 && bitrate <= fileSizes.length ? fileSizes[bitrate - 1] : 0;
    }
}
