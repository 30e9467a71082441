package com.valrira.mengrammar.activity;

import android.app.Activity;

/**
 * 视频播放页（页面内容不在本工程中）
 */
public class VideoFullActivity extends Activity {
}
