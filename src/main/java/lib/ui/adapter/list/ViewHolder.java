package lib.ui.adapter.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One row of a list CommonAdapter, kept as the row's tag. Child views are found once by the id
 * asked for and kept under it, so a view whose id is changed later is still found.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
