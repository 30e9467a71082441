package com.valrira.mengrammar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mengrammar.activity.MyOrderActivity;

/**
 * 我的tab：其余内容不在本工程中，这里只有"我的订单"入口
 */
public class MineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView orders = new TextView(getActivity());
        orders.setGravity(Gravity.CENTER);
        orders.setText("我的订单");
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
            }
        });
        return orders;
    }
}
