package coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.bean.OrderInfoBean;

import java.util.List;

/**
 * 可用优惠券列表，选中的一行高亮
 */
public class CouponChooseAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderInfoBean.TicketsBean> tickets;
    private int selectedPosition = -1;

    public CouponChooseAdapter(Context context, List<OrderInfoBean.TicketsBean> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText("立减" + tickets.get(position).getVal() + "元");
        textView.setTextColor(position == selectedPosition ? Color.rgb(0, 183, 238) : Color.rgb(51, 51, 51));
        return convertView;
    }
}
