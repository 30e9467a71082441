package coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.bean.OrderInfoBean;

import java.util.List;

/**
 * 可用优惠券列表，选中的一行高亮
 */
public class CouponChooseAdapter extends ArrayAdapter<OrderInfoBean.TicketsBean> {
    private int selectedPosition = -1;

    public CouponChooseAdapter(Context context, List<OrderInfoBean.TicketsBean> tickets) {
        super(context, android.R.layout.simple_list_item_1, tickets);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText("立减" + getItem(position).getVal() + "元");
        textView.setTextColor(position == selectedPosition ? Color.rgb(0, 183, 238) : Color.rgb(51, 51, 51));
        return textView;
    }
}
