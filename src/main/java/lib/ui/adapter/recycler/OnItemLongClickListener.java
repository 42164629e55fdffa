package lib.ui.adapter.recycler;

import android.view.View;

/**
 * A long press on a row of a CommonAdapter list.
 */
public interface OnItemLongClickListener<T> {
    void onItemLongClick(View view, int position, T item);
}
