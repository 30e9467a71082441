package com.valrira.mengrammar.activity;

import android.app.Activity;

/**
 * 下载列表页（页面内容不在本工程中）
 */
public class DownloadListActivity extends Activity {
}
