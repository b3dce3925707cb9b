/*
 * Shows each CountyUnit as a one-text row with its county name, using the same row layout and
 * holder type as the province and city adapters.
 */
package com.brinetor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.mydb.CountyUnit;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class CountyAdapter extends ArrayAdapter<CountyUnit> {

    protected static final String TAG = CountyAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater layoutinflater;

    public CountyAdapter(Context context, int resource, List<CountyUnit> objects) {

        super(context, resource, objects);

        layoutinflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row view is created once and its text view is cached in the tag; recycled views skip
        // inflation and lookup and only get new text.
        AddAddressAdapter.ViewHoder hoder;
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.adda_listitem, null);
            hoder = new AddAddressAdapter.ViewHoder();
            hoder.choice = (TextView) convertView.findViewById(R.id.adda_listitem_choice);
            convertView.setTag(hoder);
        } else {
            hoder = (AddAddressAdapter.ViewHoder) convertView.getTag();
        }
        // getItem reads from the list given to the constructor, so position must lie within its
        // size.
        CountyUnit item = getItem(position);
        hoder.choice.setText(item.getCountyname());

        return convertView;
    }
}
