/*
 * Passes the context and XML attributes straight to Switch and adds no behaviour of its own.
 */
package com.valrira.mengrammar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮，点击切换开/关
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
