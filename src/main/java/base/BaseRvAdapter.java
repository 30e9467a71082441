/*
 * Base for RecyclerView adapters that keep their rows in one list: the item count is the list
 * size, and getItemList returns that same list rather than a copy.
 */
package base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseRvAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> items;

    public BaseRvAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItemList() {
        return items;
    }
}
