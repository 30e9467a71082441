/*
 * Lets the user pick a coupon for an order. A ListView whose header row means no coupon is filled
 * with the tickets from the order info fetched for the orderId extra. A tap returns the chosen
 * ticket's id and value under result code 26 and closes the screen. The adapter and the click
 * handler share the tickets list, so the header offset matters when a tap is mapped to a ticket.
 */
package com.valrira.mengrammar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.mengrammar.baseclass.BaseResponse;
import com.valrira.mengrammar.bean.OrderInfoBean;
import com.valrira.mengrammar.callback.HttpCallback;
import com.valrira.mengrammar.net.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import coupon.CouponChooseAdapter;
import retrofit2.Call;

/**
 * 选择优惠券（type 为 "order" 时列出该订单可用的券）。选中后以结果码26返回 checkedId 与 value，value 为 "0" 表示不使用
 */
public class MyCouponActivity extends Activity {
    public ListView listView;
    /**
     * Backing list for the adapter. It starts empty and is filled in place when the server
     * replies, so the adapter keeps the same reference throughout.
     */
    public final List<OrderInfoBean.TicketsBean> tickets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        TextView noCoupon = new TextView(this);
        noCoupon.setText("暂不使用优惠券");
        noCoupon.setPadding(40, 40, 40, 40);
        listView.addHeaderView(noCoupon);
        final CouponChooseAdapter adapter = new CouponChooseAdapter(this, tickets);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Position 0 is the header, so ticket rows are shifted by one: position 3 maps to
                // tickets index 2.
                if (position == 0) {
                    data.putExtra("checkedId", "");
                    data.putExtra("value", "0");
                } else {
                    data.putExtra("checkedId", tickets.get(position - 1).getUt_id());
                    data.putExtra("value", tickets.get(position - 1).getVal());
                }
                setResult(26, data);
                finish();
            }
        });
        setContentView(listView);

        RetrofitClient.getAPIService().getOrderInfo(getIntent().getStringExtra("orderId"), "1").enqueue(new HttpCallback<BaseResponse<OrderInfoBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<OrderInfoBean>> call, BaseResponse<OrderInfoBean> response) {
                // A reply without data or tickets leaves only the header row in the list.
                if (response.getData() != null && response.getData().getTickets() != null) {
                    tickets.addAll(response.getData().getTickets());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(MyCouponActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
