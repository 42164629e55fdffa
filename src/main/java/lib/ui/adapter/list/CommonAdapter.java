/*
 * Holds the list by reference. setData swaps in a new list and redraws the rows. getCount treats a
 * null list as empty, but getItem does not. On first use a row is inflated and its ViewHolder
 * stores itself as the row's tag. A recycled row reads that tag back, so convert gets the same
 * holder with its cached child views.
 */
package lib.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list: every row inflates one layout (reused when recycled) and convert
 * fills it.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutId;
    /**
     * Kept as passed, not copied, so changes the caller makes show after the next refresh.
     */
    private List<T> data;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView and getItem are never called for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag cast relies on rows made here, whose ViewHolder sets itself as the tag. A
        // recycled view from another source would fail the cast.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }
}
