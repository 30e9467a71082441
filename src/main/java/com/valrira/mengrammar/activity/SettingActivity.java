/*
 * Shows one switch that reads and writes the CARD_NET_SWITCH boolean preference.
 */
package com.valrira.mengrammar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import prefs.PreferenceUtil;

/**
 * 设置：是否允许用流量观看和下载视频（CARD_NET_SWITCH）
 */
public class SettingActivity extends Activity {
    public Switch cardNetSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardNetSwitch = new Switch(this);
        cardNetSwitch.setText("允许使用流量观看和下载");
        cardNetSwitch.setPadding(40, 40, 40, 40);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back.
        cardNetSwitch.setChecked(PreferenceUtil.getBoolean(this, "CARD_NET_SWITCH"));
        cardNetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, so there is no separate save step and leaving the
                // screen keeps the last state.
                PreferenceUtil.putBoolean(SettingActivity.this, "CARD_NET_SWITCH", isChecked);
            }
        });
        setContentView(cardNetSwitch);
    }
}
