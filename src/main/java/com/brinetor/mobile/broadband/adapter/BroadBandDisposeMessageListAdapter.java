/*
 * List adapter showing DisposeMessage entries as rows with message text and a time. getView
 * inflates the row layout once, caches both text views in a ViewHoder tag and refills them from
 * the list on every call.
 */
package com.brinetor.mobile.broadband.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinetor.mobile.broadband.model.DisposeMessage;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class BroadBandDisposeMessageListAdapter extends BaseAdapter {
    Context mContext;
    List<DisposeMessage> mListMessage;

    public BroadBandDisposeMessageListAdapter(Context ct,
                                              List<DisposeMessage> listData) {
        // The list is kept by reference, not copied; changes to it appear after the adapter is
        // notified.
        mListMessage = listData;
        mContext = ct;

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so no rows are requested.
        return mListMessage == null ? 0 : mListMessage.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself as a boxed Integer; the DisposeMessage has to be read from
        // mListMessage.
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
            mHoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.cell_broad_band_dispose_message_item, null);
            mHoder.mTextMessage = (TextView) convertView
                    .findViewById(R.id.text_dispose_message);
            mHoder.mTextDate = (TextView) convertView
                    .findViewById(R.id.text_dispose_date);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        // The position indexes the list directly and, by the adapter contract, stays below
        // getCount.
        DisposeMessage mMessage = mListMessage.get(position);
        mHoder.mTextMessage.setText(mMessage.message);
        mHoder.mTextDate.setText(mMessage.time);

        return convertView;
    }

    static class ViewHoder {
        TextView mTextMessage;
        TextView mTextDate;
    }

}
