package com.valrira.mengrammar.activity;

import android.app.Activity;

/**
 * 我的点播页（页面内容不在本工程中）
 */
public class MyOndemandListActivity extends Activity {
}
