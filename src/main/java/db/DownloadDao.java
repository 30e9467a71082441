/*
 * Keeps video download records in a SQLite database with two tables that have identical columns.
 * Both are keyed by vid, so a video appears at most once per table. insert writes whole records
 * and replaces any row with the same vid. total and finished are changed separately, and only in
 * the downloading table. Each lookup opens a cursor and closes it in finally, so early returns and
 * exceptions still release it.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrira.mengrammar.bean.VideoDownloadInfo;

/**
 * 视频下载记录：downloading 为下载队列（含进行中与暂停的），downloaded 为已下载完成的视频
 */
public class DownloadDao extends SQLiteOpenHelper {
    /**
     * total and finished have no field in VideoDownloadInfo. They start at 0 on insert and change
     * only through updateTotal and markFinished.
     */
    private static final String COLUMNS = "vid TEXT PRIMARY KEY, duration TEXT, filesize INTEGER, question_num INTEGER, "
            + "bitrate INTEGER, dir TEXT, img TEXT, summary TEXT, title TEXT, total INTEGER DEFAULT 0, finished INTEGER DEFAULT 0";

    public DownloadDao(Context context) {
        // Version 1 is the schema that onCreate builds; a schema change has to raise this number.
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloading (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE downloaded (" + COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true when at least one row matches. Only vid is fetched because the row's contents
     * are not needed.
     */
    private boolean exists(String table, String vid) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"vid"}, "vid = ?", new String[]{vid}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private void insert(String table, VideoDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("duration", info.getDuration());
        values.put("filesize", info.getFilesize());
        values.put("question_num", info.getQuestion_num());
        values.put("bitrate", info.getBitrate());
        values.put("dir", info.getDir());
        values.put("img", info.getImg());
        values.put("summary", info.getSummary());
        values.put("title", info.getTitle());
        // CONFLICT_REPLACE deletes an existing row with the same vid before inserting, so
        // re-adding a video resets its total and finished to 0.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isDownloaded(String vid) {
        return exists("downloaded", vid);
    }

    public boolean hasDownload(String vid) {
        return exists("downloading", vid);
    }

    /**
     * Reads only from downloading, so a video that exists only in downloaded yields null.
     */
    public VideoDownloadInfo getDownloadInfo(String vid) {
        Cursor cursor = getReadableDatabase().query("downloading", null, "vid = ?", new String[]{vid}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name, so a change in column order in COLUMNS does not break
            // this read.
            VideoDownloadInfo info = new VideoDownloadInfo(vid,
                    cursor.getString(cursor.getColumnIndex("duration")),
                    cursor.getLong(cursor.getColumnIndex("filesize")),
                    cursor.getInt(cursor.getColumnIndex("question_num")),
                    cursor.getInt(cursor.getColumnIndex("bitrate")),
                    cursor.getString(cursor.getColumnIndex("dir")),
                    cursor.getString(cursor.getColumnIndex("img")),
                    cursor.getString(cursor.getColumnIndex("summary")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            return info;
        } finally {
            cursor.close();
        }
    }

    public void addDownloadFile(VideoDownloadInfo info) {
        insert("downloading", info);
    }

    public void addDownloaded(VideoDownloadInfo info) {
        insert("downloaded", info);
    }

    /**
     * Only the vid of info is used. If no downloading row has that vid, the update changes
     * nothing.
     */
    public void updateTotal(VideoDownloadInfo info, long total) {
        ContentValues values = new ContentValues();
        values.put("total", total);
        getWritableDatabase().update("downloading", values, "vid = ?", new String[]{info.getVid()});
    }

    /**
     * Sets finished to 1 but leaves the row in downloading; addDownloaded is a separate insert
     * into the other table.
     */
    public void markFinished(String vid) {
        ContentValues values = new ContentValues();
        values.put("finished", 1);
        getWritableDatabase().update("downloading", values, "vid = ?", new String[]{vid});
    }
}
