/*
 * Gives activities a fixed startup sequence: onCreate stores the context and API service, sets the
 * layout from getLayoutId and binds ButterKnife fields. It then calls initData, initViews,
 * setListener and loadData in that order. Subclasses override only the hooks they use.
 * showLoadingDialog and hideLoadingDialog share one ProgressDialog that is created on first use.
 */
package com.valrira.mengrammar.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valrira.mengrammar.net.APIService;
import com.valrira.mengrammar.net.RetrofitClient;

import butterknife.ButterKnife;

public abstract class BaseActivity extends FragmentActivity {
    public Context mContext;
    public APIService mAPIService;
    public ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAPIService = RetrofitClient.getAPIService();
        setContentView(getLayoutId());
        // Binding needs the layout to be set first, and it comes before the hooks so they can use
        // the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
        setListener();
        loadData();
    }

    public void initData() {
    }

    public void initViews() {
    }

    public void setListener() {
    }

    public void loadData() {
    }

    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
