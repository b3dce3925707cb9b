/*
 * Backs a menu list with one row per string, storing each row it builds in a position-keyed
 * SparseArray. getView fills that store on first request and getChildViewByPosition reads from it,
 * so callers can reach a row, for example to change its background, only after the list has built
 * it. The row at defaultSelector gets the selected background once, when it is first built.
 */
package com.brinetor.mobile.wom.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class SlidingMenuAdapter extends ArrayAdapter<String> {

    SparseArray<View> arrayView = new SparseArray<View>();
    /**
     * Position given the selected background; it stays 0 unless the four-argument constructor sets
     * it.
     */
    private int defaultSelector = 0;

    public SlidingMenuAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
    }

    public SlidingMenuAdapter(Context context, int textViewResourceId, String[] objects, int defaultSelector) {
        super(context, textViewResourceId, objects);
        this.defaultSelector = defaultSelector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A cached row is used instead of the recycled convertView. This means each position
        // always gets back the same view instance.
        if (arrayView.indexOfKey(position) > -1) {
            view = arrayView.get(position);
        }

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.menu_list_item, null);
            TextView tv = (TextView) view.findViewById(R.id.data_text);
            String str = getItem(position);
            tv.setText(str);
            // 设置能否默认选中状态
            if (position == defaultSelector) {
                view.setBackgroundResource(R.drawable.sliding_menu_bg_selected);
            }
            // Text and background are set only here, once per position, so a later change to the
            // adapter's strings does not reach a row that is already stored.
            arrayView.put(position, view);
        }
        return view;
    }

    public View getChildViewByPosition(int position) {
        if (arrayView.indexOfKey(position) > -1) {
            // Gives null for any position getView has not yet built.
            return arrayView.get(position);
        }

        return null;
    }
}
