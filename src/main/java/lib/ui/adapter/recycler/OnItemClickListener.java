package lib.ui.adapter.recycler;

import android.view.View;

/**
 * A tap on a row of a CommonAdapter list.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
