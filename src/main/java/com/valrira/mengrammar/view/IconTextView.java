/*
 * Passes the context and XML attributes straight to TextView and adds no behaviour of its own.
 */
package com.valrira.mengrammar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可显示图标文字的TextView
 */
public class IconTextView extends TextView {
    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
