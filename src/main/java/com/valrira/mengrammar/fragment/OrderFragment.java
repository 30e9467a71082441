/*
 * Shows one type of order as a paged list with pull-to-refresh and load-more, and turns per-order
 * actions from the list adapter into server requests. newInstance stores the type in the
 * arguments, and initViews reads it back, wires the refresh layout and adapter, and shows a
 * loading indicator. loadOrders fetches page pageNum for that type, replacing the list on page 1
 * and appending on later pages. After a cancel, delete or refund-cancel succeeds, the fragment
 * tells the host activity through OnOrderActionListener, and the host decides what reloads; a
 * re-buy opens BuyOrderInfoActivity.
 */
package com.valrira.mengrammar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.valrira.mengrammar.R;
import com.valrira.mengrammar.activity.BuyOrderInfoActivity;
import com.valrira.mengrammar.adapter.RvOrderAdapter;
import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.OrderBean;
import com.valrira.mengrammar.callback.HttpCallback;

import java.util.List;

import retrofit2.Call;

import base.BaseFragment;

import listener.OrderOperateListener;

import utils.DensityUtil;
import utils.DividerDecoration;

public class OrderFragment extends BaseFragment implements OrderOperateListener,CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    /**
     * These four fields are filled by OrderFragment_ViewBinding from the inflated fragment_order
     * layout, and its unbind sets them back to null.
     */
    @BindView(R.id.can_content_view)
    RecyclerView rvFragmentOrder;
    @BindView(R.id.crl_refresh)
    CanRefreshLayout crlRefresh;
    @BindView(R.id.layout_blank)
    FrameLayout layoutBlank;
    @BindView(R.id.tv_blank_des)
    TextView tvBlankDes;

    /**
     * Set to true in onStart and never reset in this class; loadIfStarted reads it to skip loading
     * for a fragment that has not started yet.
     */
    private boolean started = false;
    /**
     * 1-based page index sent to getOrder. onRefresh resets it to 1, onLoadMore raises it before
     * the request, and a failed later page lowers it again.
     */
    private int pageNum = 1;
    /**
     * Sent with every getOrder request and used to pick the empty-list message; it is read from
     * the "type" argument, with 0 when that argument is absent.
     */
    private int orderType;
    private RvOrderAdapter adapter;
    private OnOrderActionListener listener;

    /**
     * Callbacks to the host activity: onOrderDeleted, onOrderCancelled and reloadOrders each
     * follow a successful request, and openConfirmOrder follows the start of BuyOrderInfoActivity.
     */
    public interface OnOrderActionListener {
        void onOrderDeleted();

        void reloadOrders();

        void onOrderCancelled();

        void openConfirmOrder();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * The order type travels in the arguments Bundle under "type", which is the key initViews
     * reads back.
     */
    public static OrderFragment newInstance(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderType);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnOrderActionListener, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (OnOrderActionListener) getActivity();
    }

    @Override
    public void initViews(View view) {
        // With no arguments, orderType keeps its default of 0 and gets the default empty message.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderType = bundle.getInt("type", 0);
        }
        crlRefresh.setOnRefreshListener(this);
        crlRefresh.setOnLoadMoreListener(this);
        adapter = new RvOrderAdapter(context);
        rvFragmentOrder.setLayoutManager(new LinearLayoutManager(context));
        // Passes 7.5dp, converted to pixels for the screen density, and the divider_wide colour to
        // the divider decoration.
        rvFragmentOrder.addItemDecoration(new DividerDecoration(context,1,DensityUtil.dp2px(context,7.5f), ContextCompat.getColor(context,R.color.divider_wide)));
        rvFragmentOrder.setAdapter(adapter);
        // The adapter reports row actions back to this fragment through OrderOperateListener.
        adapter.setOnOrderOperateListener(this);
        String des = "";
        // Types 3 and 4 have their own empty-list text, and every other type, including the
        // default 0, shares one message.
        switch (orderType) {
            case 3:
                des = "您没有取消的订单哦";
                break;
            case 4:
                des = "您没有退款的订单哦";
                break;
            default:
                des = "居然空空的，快去下单吧";
                break;
        }
        tvBlankDes.setText(des);
        // initViews starts no request itself, so this indicator stays until loadOrders finishes or
        // loadIfStarted hides it.
        showLoading("正在加载中...");
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, so onSuccess replaces the list instead of
        // appending to it.
        pageNum = 1;
        loadOrders();
    }

    @Override
    public void onEmptyRefresh() {
        //nothing to do
    }

    @Override
    public void onLoadMore() {
        // For example, after a refresh pageNum is 1 and two load-mores request pages 2 and 3. If
        // page 3 fails, onError sets pageNum back to 2.
        pageNum++;
        loadOrders();
    }

    /**
     * Before onStart this only hides the indicator shown by initViews and sends no request.
     */
    public void loadIfStarted() {
        if (started) {
            loadOrders();
        } else {
            hideLoading();
        }
    }

    @Override
    public void loadOrders() {
        // One callback serves both refresh and load-more, so it chooses between replace and append
        // from pageNum as it stands when the response arrives.
        apiService.getOrder(pageNum, orderType).enqueue(new HttpCallback<BaseResponse<List<OrderBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<OrderBean>>> call, BaseResponse<List<OrderBean>> response) {
                List<OrderBean> orderBeans = response.getData();
                if (pageNum == 1) {
                    adapter.setData(orderBeans);
                } else {
                    adapter.addData(orderBeans);
                    adapter.notifyDataChanged();
                }
                // Both completions are called because this callback may be ending either a refresh
                // or a load-more.
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();
                // The blank view depends on the adapter's total item count after the merge, so an
                // empty later page still leaves a non-empty list visible.
                if (adapter.getData().size() == 0) {
                    layoutBlank.setVisibility(View.VISIBLE);
                } else {
                    layoutBlank.setVisibility(View.GONE);
                }
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On error the current list and blank view are left unchanged, and a failed page
                // is asked for again by the next load-more.
                if (pageNum > 1) {
                    // pageNum is only lowered above 1, so it never drops below the first page.
                    pageNum--;
                }
                hideLoading();
                crlRefresh.refreshComplete();
                crlRefresh.loadMoreComplete();
            }
        });
    }

    /**
     * Each row action maps to one private request method below; a refund action posts a refund
     * cancellation.
     */
    @Override
    public void onCancelOrder(String orderId) {
        onOrderCancel(orderId);
    }

    @Override
    public void onReBuy(String orderId) {
        onNewlyBuy(orderId);
    }

    @Override
    public void onRefundOrder(String orderId) {
        onCancelRefund(orderId);
    }

    @Override
    public void onDeleteOrder(String orderId) {
        onOrderDelete(orderId);
    }

    /**
     * Shows the indicator and posts the cancellation. On success it toasts and notifies the host
     * through onOrderCancelled; on error it hides the indicator and toasts the server message.
     */
    private void onOrderCancel(String orderId) {
        showLoading("正在加载中...");
        apiService.postCancelOrder(orderId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                listener.onOrderCancelled();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消退款
    private void onCancelRefund(String orderId) {
        showLoading("正在加载中...");
        apiService.postCancelRefundOrder(orderId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // The host, not this fragment, reloads the order lists after a refund
                // cancellation.
                listener.reloadOrders();
                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onNewlyBuy(final String orderId) {
        showLoading("正在加载中...");
        // The row passes the id as a String while postNewlyBuy takes an int, so it is parsed here;
        // the Intent carries the String form under "id".
        apiService.postNewlyBuy(Integer.parseInt(orderId)).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Intent intent = new Intent(context, BuyOrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                ((Activity)context).startActivityForResult(intent, 5006);
                listener.openConfirmOrder();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same pattern as onOrderCancel, but on success it reports onOrderDeleted.
     */
    private void onOrderDelete(String orderId) {
        showLoading("正在加载中...");
        apiService.postDeleteOrder(orderId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                listener.onOrderDeleted();
            }

            @Override
            public void onError(int errorCode, String msg) {
                hideLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
