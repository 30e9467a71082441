/*
 * Gives fragments a shared setup path: onCreateView stores the context and API service, asks the
 * subclass for its view through the two-argument onCreateView, binds ButterKnife fields to that
 * view, then runs initViews, setListener and initData in that order. Subclasses override only the
 * hooks they need, and the others do nothing. showLoading and hideLoading share one ProgressDialog
 * that is made on first use.
 */
package base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.mengrammar.net.APIService;
import com.valrira.mengrammar.net.RetrofitClient;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    public Context context;
    public APIService apiService;
    public ProgressDialog loadingDialog;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        apiService = RetrofitClient.getAPIService();
        View view = onCreateView(inflater, container);
        // Binding must come after the subclass view exists and before initViews, so bound fields
        // are already set when the hooks run.
        ButterKnife.bind(this, view);
        initViews(view);
        setListener();
        initData();
        return view;
    }

    public void initViews(View view) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
