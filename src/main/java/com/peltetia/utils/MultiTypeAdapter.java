/*
 * Base list adapter that picks a layout per row: itemViewTypes is indexed by position and holds an
 * index into layoutIds. Rows are created as ViewHolder objects that subclasses fill in bindView,
 * and they are recycled through the holder stored as the row's tag.
 */
package com.peltetia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseAdapter {

    public Context context;
    private List<T> items;
    private int[] layoutIds;
    private int[] itemViewTypes;

    /**
     * viewTypes needs an entry for each item position, and every entry must lie in 0 to
     * viewLayoutIds.length - 1, since getViewTypeCount reports the layout count.
     */
    public MultiTypeAdapter(Context context, List<T> items, int[] viewLayoutIds, int[] viewTypes) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutIds = viewLayoutIds;
        this.itemViewTypes = viewTypes;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewTypes[position];
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        // With layoutIds {A, B} and types {0, 1, 0}, position 1 inflates B, while positions 0 and
        // 2 share A.
        int layoutID = layoutIds[itemViewTypes[position]];
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutID);
        } else {
            // A recycled view carries its holder as tag, set in the ViewHolder constructor; the
            // list only hands back views of the same view type, so the layout matches.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

    public abstract void bindView(ViewHolder holder, T obj, int position);
}
