/*
 * Keeps the rows in a list that subclasses assign to items; binding looks each row's item up by
 * position and hands it to the typed onBindViewHolder, and insertItems appends with a range
 * notification.
 */
package vn.fenvivan.gxodriver.base;

import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import java.util.List;

/**
 * A list adapter over items of one type: subclasses give the row layout and bind each item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null reads as an empty list in getItemCount, but getItem and insertItems need it set.
     */
    protected List<T> items;
    protected AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void insertItems(List<T> more) {
        int start = items.size();
        items.addAll(more);
        // E.g. 5 rows plus 3 more notifies positions 5 to 7 only, so existing rows are not
        // rebound.
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract int getItemLayout();

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item);
}
