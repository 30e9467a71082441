/*
 * Holds one video's download record. DownloadDao stores it in its downloading and downloaded
 * tables, one column per field. Title is not a constructor argument, so it stays null until
 * setTitle is called; DownloadDao does this after reading a row.
 */
package com.valrira.mengrammar.bean;

/**
 * 一个视频的下载记录
 */
public class VideoDownloadInfo {
    private String vid;
    /**
     * Duration is text and filesize a long, matching the TEXT and INTEGER columns they are saved
     * in.
     */
    private String duration;
    private long filesize;
    private int question_num;
    private int bitrate;
    private String dir;
    private String img;
    private String summary;
    private String title;

    public VideoDownloadInfo(String vid, String duration, long filesize, int question_num, int bitrate, String dir, String img, String summary) {
        this.vid = vid;
        this.duration = duration;
        this.filesize = filesize;
        this.question_num = question_num;
        this.bitrate = bitrate;
        this.dir = dir;
        this.img = img;
        this.summary = summary;
    }

    public String getVid() {
        return vid;
    }

    public String getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getDir() {
        return dir;
    }

    public String getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
