/*
 * Caches each child view in a SparseArray the first time its id is asked for. Every setter goes
 * through getView and casts the result to the widget type it needs, so the id must belong to that
 * kind of view. Click and long-click listeners are attached to the whole row, not to one child.
 */
package lib.ui.adapter.recycler;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * One row of a CommonAdapter: its child views, found once by id, and setters on them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An entry lives as long as the holder, and RecyclerView reuses holders.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // When the id is not in the row, null is stored, so the next call searches the row
            // again.
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTypeface(int id, Typeface typeface) {
        ((TextView) getView(id)).setTypeface(typeface);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /** Loads the picture at url into the ImageView. */
    public void setImageUrl(int id, String url) {
        // Glide is started from the row's context and loads straight into the ImageView found for
        // id.
        Glide.with(itemView.getContext()).load(url).into((ImageView) getView(id));
    }

    public void setVisibility(int id, int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The listener covers the whole row, so a tap anywhere in it fires the same callback.
        itemView.setOnClickListener(listener);
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
