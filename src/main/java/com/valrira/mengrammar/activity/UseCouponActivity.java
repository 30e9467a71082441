package com.valrira.mengrammar.activity;

import android.app.Activity;

/**
 * 使用优惠券页（页面内容不在本工程中）
 */
public class UseCouponActivity extends Activity {
}
