/*
 * Builds the Mine tab as a vertical list of order entries, one for each name in
 * RvOrderAdapter.STATE_NAMES. Tapping an entry opens MyOrderActivity with that entry's index as
 * the int extra "type".
 */
package com.valrira.mengrammar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.mengrammar.activity.MyOrderActivity;
import com.valrira.mengrammar.adapter.RvOrderAdapter;

/**
 * 我的tab：其余内容不在本工程中，这里只有订单入口：我的订单（全部，类型0）和各状态的订单（类型1-4）
 */
public class MineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout entries = new LinearLayout(getActivity());
        entries.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < RvOrderAdapter.STATE_NAMES.length; i++) {
            // Copied into a final local because the anonymous listener can only capture final
            // variables, so each entry keeps its own index.
            final int type = i;
            TextView entry = new TextView(getActivity());
            // Index 0 gets a fixed label, so STATE_NAMES[0] is never shown. For example, i = 2
            // shows STATE_NAMES[2] and opens the activity with type 2.
            entry.setText(type == 0 ? "我的订单" : RvOrderAdapter.STATE_NAMES[type]);
            entry.setPadding(40, 16, 40, 16);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", type));
                }
            });
            entries.addView(entry);
        }
        return entries;
    }
}
