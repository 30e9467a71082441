/*
 * Shows each available ticket as one simple list row whose text gives its value.
 */
package coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.bean.OrderInfoBean;

import java.util.List;

/**
 * 可用优惠券列表
 */
public class CouponChooseAdapter extends ArrayAdapter<OrderInfoBean.TicketsBean> {

    public CouponChooseAdapter(Context context, List<OrderInfoBean.TicketsBean> tickets) {
        super(context, android.R.layout.simple_list_item_1, tickets);
    }

    public void setSelectedPosition(int selectedPosition) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds or recycles a simple_list_item_1 row, whose root is a TextView, so the
        // cast holds.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // Replaces the default toString text. For a ticket whose getVal() gives 5, the row reads
        // 立减5元.
        textView.setText("立减" + getItem(position).getVal() + "元");
        return textView;
    }
}
