/*
 * Lists CJKTVideo entries in the platform's one-line row, showing each entry's title field.
 */
package bitrate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.mengrammar.bean.CJKTVideo;

import java.util.List;

/**
 * 下载清晰度（码率）选择列表
 */
public class BitrateListAdapter extends ArrayAdapter<CJKTVideo> {

    public BitrateListAdapter(Context context, List<CJKTVideo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row handles view reuse, but its text is replaced with title because
        // ArrayAdapter would otherwise show the item's toString.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).title);
        return textView;
    }
}
