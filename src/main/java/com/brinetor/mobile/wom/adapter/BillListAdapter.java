/*
 * Supplies a list view with two-text rows: the label at each index of the name array beside the
 * string form of the element at the same index of the value list, with rows built for page 0
 * restyled.
 */
package com.brinetor.mobile.wom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.List;

public class BillListAdapter extends BaseAdapter {

    private String[] name;
    private List<Object> listVal;
    private Context context;
    private int page;

    public BillListAdapter(Context context, int page, String[] name, List<Object> val) {
        this.context = context;
        this.name = name;
        this.listVal = val;
        this.page = page;
    }

    @Override
    public int getCount() {
        // The row count comes from the value list alone, so the name array needs at least this
        // many entries or getView throws at name[position].
        return listVal.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, boxed as an Integer, not the element of the value list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call; the recycled view passed in is overwritten and
        // never reused.
        view = View.inflate(context, R.layout.bill_list_custom, null);
        TextView bill_list_name = (TextView) view.findViewById(R.id.bill_list_name);
        TextView bill_list_money = (TextView) view.findViewById(R.id.bill_list_money);

        if (page == 0) {
            bill_list_name.setTextColor(0xFF3898CA);
            bill_list_name.setTextSize(14);
            bill_list_money.setTextSize(14);
        }

        bill_list_name.setText(name[position]);
        bill_list_money.setText(listVal.get(position).toString());

        return view;
    }
}
