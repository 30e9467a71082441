package com.valrira.mengrammar.activity;

import android.app.Activity;

/**
 * 在线做题页（页面内容不在本工程中）
 */
public class ExerciseOnlineActivity extends Activity {
}
