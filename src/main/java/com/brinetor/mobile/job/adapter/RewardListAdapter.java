/*
 * Lists Reward results, each row showing the message with a success or error icon, red text on
 * success and black otherwise, reusing row views through a view holder.
 */
package com.brinetor.mobile.job.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.job.model.Reward;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class RewardListAdapter extends BaseAdapter {
    Context mContext;

    List<Reward> mListReward;

    public RewardListAdapter(List<Reward> listReward, Context context) {
        mContext = context;
        mListReward = listReward;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mListReward == null ? 0 : mListReward.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the Reward object.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_job_reward_result_item, null);
            mHoder.imageState = (ImageView) convertView.findViewById(R.id.img_job_reward_result_state);
            mHoder.textTitle = (TextView) convertView.findViewById(R.id.text_job_reward_result_title);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        Reward mReward = mListReward.get(position);
        mHoder.textTitle.setText(mReward.msg);
        // Both branches set the icon and the text colour, so a recycled row always shows the
        // current reward's result.
        if (mReward.isSuccess) {
            mHoder.imageState.setImageResource(R.drawable.reward_success);
            mHoder.textTitle.setTextColor(Color.parseColor("#ED2D32"));
        } else {
            mHoder.textTitle.setTextColor(Color.parseColor("#000000"));
            mHoder.imageState.setImageResource(R.drawable.reward_error);
        }
        return convertView;
    }

    /**
     * Holds the title and state icon of a row for reuse when rows are recycled.
     */
    static class ViewHoder {
        TextView textTitle;
        ImageView imageState;
    }
}
