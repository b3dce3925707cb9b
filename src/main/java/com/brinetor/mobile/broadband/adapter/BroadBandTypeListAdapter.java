/*
 * List adapter over a JSONArray of type objects, each row showing its "btn" text and an icon
 * chosen by its "bt" number. Rows reuse a cached ViewHoder, as in the other adapters. "bt" is the
 * same key that BroadBandSubmitActivity compares with its "btn" intent extra when it picks a fault
 * code.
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

public class BroadBandTypeListAdapter extends BaseAdapter {
    Context mContext;
    JSONArray mJsonArray;
    /**
     * Icons chosen in getView: index 0 for bt 1, index 1 for bt 2, and index 2 for every other
     * value.
     */
    int[] mImageRes = {R.drawable.broad_band_type1,
            R.drawable.broad_band_type2, R.drawable.broad_band_type3};

    public BroadBandTypeListAdapter(Context ct, JSONArray jsonArray) {
        mContext = ct;
        mJsonArray = jsonArray;
    }

    @Override
    public int getCount() {

        // A null array counts as empty.
        return mJsonArray == null ? 0 : mJsonArray.length();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the JSON object at that position.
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
            JSONObject mJsonObject = mJsonArray.getJSONObject(position);
            mHoder.mTextView.setText(mJsonObject.getString("btn"));
            int mType = mJsonObject.getInt("bt");
            // Any value other than 1 or 2, such as bt 0 or 7, falls through to broad_band_type3.
            if (mType == 1) {

                mHoder.mInageView.setImageResource(mImageRes[0]);
            } else if (mType == 2) {

                mHoder.mInageView.setImageResource(mImageRes[1]);
            } else {
                mHoder.mInageView.setImageResource(mImageRes[2]);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    static class ViewHoder {
        TextView mTextView;
        ImageView mInageView;
    }
}
