package bitrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.bean.CJKTVideo;

import java.util.List;

/**
 * 下载清晰度（码率）选择列表
 */
public class BitrateListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CJKTVideo> list;

    public BitrateListAdapter(Context context, List<CJKTVideo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
        ((TextView) convertView).setText(list.get(position).title);
        return convertView;
    }
}
