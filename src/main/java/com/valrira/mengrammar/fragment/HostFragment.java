/*
 * Shows the home tab as one centered TextView built in code, without inflating a layout.
 */
package com.valrira.mengrammar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 首页tab（页面内容不在本工程中）
 */
public class HostFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and container go unused; the framework attaches the returned view itself.
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        page.setText("首页");
        return page;
    }
}
