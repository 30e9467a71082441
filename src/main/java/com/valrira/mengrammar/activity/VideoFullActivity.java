package com.valrira.mengrammar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the video SDK's player (a renderer, not rebuilt here): it shows what it was asked
 * to play, from the extras the course list starts it with (title, pl_id).
 */
public class VideoFullActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView playing = new TextView(this);
        playing.setText("正在播放：" + getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("pl_id"));
        playing.setPadding(40, 40, 40, 40);
        setContentView(playing);
    }
}
