/*
 * Base list adapter that holds a context and a list, which subclasses read directly. Count, item
 * and id all come from the list, with the position used as the id. getView returns the recycled
 * view unchanged, so each subclass has to override it to draw rows.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * <p>列表适配器的基类</p>
 */
public class FGBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Protected so subclasses can swap the whole list, as the area adapter in the phone-area popup
     * does.
     */
    protected List<T> list;

    public FGBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter can be created before its data exists.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
