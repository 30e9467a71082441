/*
 * Builds the product rows of an order confirmation list from OrderCommonBean items, using
 * item_confirm_order and letting ArrayAdapter handle view reuse. Each row shows the name, the
 * price and a struck-through original price. When showDetails is set, it also shows a detail line
 * built from the validity, the video and question counts and the chapter groups.
 */
package com.valrira.mengrammar.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.R;
import com.valrira.mengrammar.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单里的商品行。showDetails 为 false（点播订单）时不显示课程详情
 */
public class ListViewConfirmOrderAdapter extends ArrayAdapter<OrderInfoBean.OrderCommonBean> {
    private final boolean showDetails;

    public ListViewConfirmOrderAdapter(Context context, List<OrderInfoBean.OrderCommonBean> items, boolean showDetails) {
        super(context, R.layout.item_confirm_order, R.id.tv_order_name, items);
        this.showDetails = showDetails;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills tv_order_name from toString, which
        // the next lines overwrite with the real name.
        convertView = super.getView(position, convertView, parent);
        OrderInfoBean.OrderCommonBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_order_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_order_price)).setText("¥" + item.getPrice());
        TextView yprice = convertView.findViewById(R.id.tv_order_yprice);
        // A null original price leaves the field empty instead of showing a bare currency sign.
        yprice.setText(item.getYprice() == null ? "" : "¥" + item.getYprice());
        yprice.setPaintFlags(yprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView details = convertView.findViewById(R.id.tv_order_details);
        if (showDetails) {
            // A null validity or video count drops that part. For example, validity 1年, videos 12
            // and q_num 40 give 1年有效期  12个视频  40道习题.
            String text = (item.getValidity() == null ? "" : item.getValidity() + "有效期  ")
                    + (item.getVideos() == null ? "" : item.getVideos() + "个视频  ") + item.getQ_num() + "道习题";
            if (item.getChapters() != null) {
                List<String> names = new ArrayList<>();
                for (List<String> chapter : item.getChapters()) {
                    // Names within one chapter group are joined with 、 and the groups with ；. For
                    // example, [[A,B],[C]] with count 2 adds 共2章：A、B；C on a new line.
                    names.add(TextUtils.join("、", chapter));
                }
                text += "\n共" + item.getCount() + "章：" + TextUtils.join("；", names);
            }
            details.setText(text);
            details.setVisibility(View.VISIBLE);
        } else {
            details.setVisibility(View.GONE);
        }
        return convertView;
    }
}
