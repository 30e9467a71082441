/*
 * Puts a back label at the left edge, filling the bar's full height; callers attach its click
 * behaviour through setLeftOnClickListener.
 */
package com.valrira.mengrammar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面顶部栏：左侧返回，标题等由布局放入
 */
public class TopBar extends RelativeLayout {
    private final TextView leftView;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        leftView.setText("〈 返回");
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(30, 0, 30, 0);
        // Added in the constructor, before any children inflated from XML, so those children draw
        // above it wherever they overlap.
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }
}
