/*
 * List adapter over a JSONArray whose objects each supply an "fd" text for one row, with two icons
 * alternating. It reuses the cell_broad_band_type_item layout and holder caching of
 * BroadBandTypeListAdapter. "fd" is the same key BroadBandSubmitActivity reads for its title.
 */
package com.brinetor.mobile.broadband.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BroadBandPhenomenoListAdapter extends BaseAdapter {
    /**
     * This empty array is replaced by the constructor argument, which may be null; getCount then
     * reports 0.
     */
    JSONArray mJsonArray = new JSONArray();
    Context mContext;

    public BroadBandPhenomenoListAdapter(Context ct, JSONArray jsonArray) {
        mContext = ct;
        mJsonArray = jsonArray;
    }

    @Override
    public int getCount() {

        return mJsonArray == null ? 0 : mJsonArray.length();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder mHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.cell_broad_band_type_item, null);
            mHoder = new ViewHoder();
            mHoder.mInageView = (ImageView) convertView.findViewById(R.id.img_broad_band_type_icon);
            mHoder.mTextView = (TextView) convertView.findViewById(R.id.text_broad_band_type_name);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        try {
            JSONObject mObj = mJsonArray.getJSONObject(position);
            mHoder.mTextView.setText(mObj.getString("fd"));
            // The icon depends only on row parity: positions 0, 2 and 4 get broad_band_ph2, while
            // 1, 3 and 5 get broad_band_ph1.
            mHoder.mInageView.setImageResource(position % 2 == 0 ? R.drawable.broad_band_ph2 : R.drawable.broad_band_ph1);
        } catch (Exception e) {

        }

        return convertView;
    }

    static class ViewHoder {
        TextView mTextView;
        ImageView mInageView;
    }
}
