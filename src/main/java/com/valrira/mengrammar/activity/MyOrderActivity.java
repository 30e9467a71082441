/*
 * Hosts one OrderFragment for the order type given in the type extra, which defaults to 0. It
 * answers each of the fragment's order callbacks by calling the fragment's onRefresh.
 */
package com.valrira.mengrammar.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrira.mengrammar.fragment.OrderFragment;

/**
 * 我的订单：显示启动时给定类型（"type"）的订单列表，订单有变动和回到本页时从第一页刷新
 */
public class MyOrderActivity extends FragmentActivity implements OrderFragment.OnOrderActionListener {
    public OrderFragment orderFragment;
    /**
     * This is false until the first onResume, which starts the initial load; every later resume
     * refreshes instead, so coming back from another screen reloads the list.
     */
    private boolean resumedBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderFragment = OrderFragment.newInstance(getIntent().getIntExtra("type", 0));
        // The fragment is added to the window's content root, so it fills the screen.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, orderFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedBefore) {
            orderFragment.onRefresh();
        } else {
            resumedBefore = true;
            orderFragment.loadIfStarted();
        }
    }

    @Override
    public void onOrderDeleted() {
        orderFragment.onRefresh();
    }

    @Override
    public void reloadOrders() {
        orderFragment.onRefresh();
    }

    @Override
    public void onOrderCancelled() {
        orderFragment.onRefresh();
    }

    @Override
    public void openConfirmOrder() {
        orderFragment.onRefresh();
    }
}
