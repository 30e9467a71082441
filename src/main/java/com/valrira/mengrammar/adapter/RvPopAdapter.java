/*
 * Lists plain option strings in a RecyclerView, colouring the row at selectedPosition with
 * theme_blue and every other row with font_666666.
 */
package com.valrira.mengrammar.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mengrammar.R;

import java.util.List;

import base.BaseRvAdapter;

/**
 * 教材版本、年级下拉框中的选项，选中项为主题色
 */
public class RvPopAdapter extends BaseRvAdapter<String, RecyclerView.ViewHolder> {
    private int selectedPosition;

    public RvPopAdapter(Context context, List<String> names, int selectedPosition) {
        super(context, names);
        this.selectedPosition = selectedPosition;
    }

    /**
     * Redraws all rows, so the old selection loses its colour and the new one gains it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setData(List<String> names) {
        // Stores the given list itself rather than a copy, so later changes to that list show up
        // on the next redraw.
        items = names;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(items.get(position));
        // Both colours are set on every bind so that a recycled row cannot keep a stale colour; a
        // selectedPosition outside the list colours no row.
        textView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.theme_blue : R.color.font_666666));
    }
}
