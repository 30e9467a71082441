/*
 * Passes the context and XML attributes straight to ListView and adds no behaviour of its own.
 */
package com.valrira.mengrammar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 选择优惠券对话框里的列表
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
