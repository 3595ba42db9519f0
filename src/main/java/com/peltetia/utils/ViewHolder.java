/*
 * Inflates one row layout, caches its child views by id and stores itself as the root view's tag,
 * so MultiTypeAdapter can reuse it for recycled rows.
 */
package com.peltetia.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolder {

    private SparseArray<View> views = new SparseArray<View>();
    private View rootView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false lets the list attach the row itself, while parent still supplies the
        // layout params.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public final <T extends View> T findView(int id) {
        // A null lookup is also stored, but get returns null again, so a missing id is searched on
        // every call; the cast to T is unchecked and fails at the caller on a wrong type.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public final View getRootView() {
        return rootView;
    }
}
