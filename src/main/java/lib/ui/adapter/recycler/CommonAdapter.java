/*
 * onCreateViewHolder inflates the layout into a new ViewHolder. onBindViewHolder hands the holder,
 * its position and the item at that position to convert. clearData and addData change the held
 * list in place and then redraw every row. So the list must be non-null and mutable before these
 * two are called.
 */
package lib.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list it holds (not a copy): every row inflates one layout and
 * convert fills it.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final int layoutId;
    /**
     * Subclasses can reach the list directly, but they must then call a notify method themselves.
     */
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, int position, T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but clearData, addData and getItem still need a real list.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void clearData() {
        // An unmodifiable list, such as one from Arrays.asList, throws here instead of clearing.
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        // A full refresh rebinds every visible row, not only the ones just added.
        notifyDataSetChanged();
    }
}
