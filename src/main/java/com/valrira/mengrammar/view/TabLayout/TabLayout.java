/*
 * Extends the support TabLayout with one switch that fits the indicator to the tab text instead of
 * the tab width.
 */
package com.valrira.mengrammar.view.TabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 指示条可随文字宽度变化的TabLayout
 */
public class TabLayout extends android.support.design.widget.TabLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAutoFitText(boolean autoFitText) {
        // Inverts the flag: true turns off full width, so the indicator shrinks to the text.
        setTabIndicatorFullWidth(!autoFitText);
    }
}
