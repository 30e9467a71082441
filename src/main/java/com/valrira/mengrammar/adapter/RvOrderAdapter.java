/*
 * Shows orders in a RecyclerView and routes the buttons on each row to an OrderOperateListener.
 * Rows are bound from the inherited items list: the state number picks the label from STATE_NAMES
 * and decides which action buttons show. setData replaces the contents and redraws, while addData
 * only appends, and notifyDataChanged is the separate redraw step. One click handler per row tells
 * the buttons apart by view id and passes the order id.
 */
package com.valrira.mengrammar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import base.BaseRvAdapter;
import listener.OrderOperateListener;

/**
 * 订单列表。state：1 待付款（可取消），2 已付款，3 已取消（可重新购买、删除），4 退款中（可取消退款）
 */
public class RvOrderAdapter extends BaseRvAdapter<OrderBean, RecyclerView.ViewHolder> {
    /**
     * The order state indexes this array directly, so it must be 0 to 4; index 0 gives an empty
     * label.
     */
    public static final String[] STATE_NAMES = {"", "待付款", "已付款", "已取消", "退款中"};
    private OrderOperateListener listener;

    public RvOrderAdapter(Context context) {
        // The adapter starts with its own empty list, which setData and addData then change in
        // place.
        super(context, new ArrayList<OrderBean>());
    }

    public void setOnOrderOperateListener(OrderOperateListener listener) {
        this.listener = listener;
    }

    public void setData(List<OrderBean> orders) {
        items.clear();
        items.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so the rows on screen change only after notifyDataChanged or
     * setData.
     */
    public void addData(List<OrderBean> orders) {
        items.addAll(orders);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public List<OrderBean> getData() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder is enough, because onBindViewHolder looks up each view by id on
        // every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderBean order = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_order_name)).setText(order.getName());
        ((TextView) view.findViewById(R.id.tv_order_price)).setText("¥" + order.getPrice());
        ((TextView) view.findViewById(R.id.tv_order_state)).setText(STATE_NAMES[order.getState()]);
        View cancel = view.findViewById(R.id.btn_cancel_order);
        View cancelRefund = view.findViewById(R.id.btn_cancel_refund);
        View delete = view.findViewById(R.id.btn_delete_order);
        View rebuy = view.findViewById(R.id.btn_rebuy);
        // Only state 1 shows cancel, only state 4 shows cancel refund, and state 3 shows delete
        // and rebuy together; state 2 shows no button. Setting GONE for the rest matters because a
        // recycled row keeps the previous order's visibility.
        cancel.setVisibility(order.getState() == 1 ? View.VISIBLE : View.GONE);
        cancelRefund.setVisibility(order.getState() == 4 ? View.VISIBLE : View.GONE);
        delete.setVisibility(order.getState() == 3 ? View.VISIBLE : View.GONE);
        rebuy.setVisibility(order.getState() == 3 ? View.VISIBLE : View.GONE);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel_order) {
                    listener.onCancelOrder(order.getId());
                } else if (v.getId() == R.id.btn_cancel_refund) {
                    listener.onRefundOrder(order.getId());
                } else if (v.getId() == R.id.btn_delete_order) {
                    listener.onDeleteOrder(order.getId());
                } else {
                    listener.onReBuy(order.getId());
                }
            }
        };
        cancel.setOnClickListener(onClick);
        cancelRefund.setOnClickListener(onClick);
        delete.setOnClickListener(onClick);
        rebuy.setOnClickListener(onClick);
    }
}
