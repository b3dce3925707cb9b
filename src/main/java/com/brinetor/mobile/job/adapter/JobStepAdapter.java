/*
 * Shows a job's steps and prizes in one list built from a single row layout, whose step, header,
 * prize and button sections are toggled by visibility. The step rows come first, then one prize
 * header, then one row per prize, then a claim-button row when at least one prize is unclaimed.
 * getCount computes this layout and getView maps each position back to its section. The click
 * listener passed to setOnRewardClickListener is attached to the claim button when that row is
 * bound.
 */
package com.brinetor.mobile.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.job.model.Prize;
import com.brinetor.mobile.job.model.Step;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class JobStepAdapter extends BaseAdapter {
    Context mContext;

    List<Prize> mListPrize;

    List<Step> mListStep;

    /**
     * Attached only when the button row is bound, so it must be set before that row is drawn to
     * take effect.
     */
    View.OnClickListener mOnClickListener;

    public JobStepAdapter(List<Step> listStep, List<Prize> listPrize, Context ct) {
        mContext = ct;
        mListStep = listStep;
        mListPrize = listPrize;
    }

    @Override
    public int getCount() {
        // Example: 3 steps and 2 prizes with one unclaimed give 3 + 2 + 1 header + 1 button = 7
        // rows; with both claimed, 6; with no prizes there is no header, so 3.
        int mCount = mListStep == null ? 0 : mListStep.size();
        if (mListPrize != null && mListPrize.size() > 0) {
            mCount = mCount + mListPrize.size() + 1;
            for (Prize p : mListPrize) {
                // The break adds at most one button row, however many prizes are unclaimed.
                if (p.isGet == 0) {
                    mCount += 1;
                    break;
                }
            }
        }
        return mCount;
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
            mHoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_job_detail_item, null);
            mHoder.btnGetReward = (Button) convertView.findViewById(R.id.btn_job_detail_reward_get);
            mHoder.textRewardTitle = (TextView) convertView.findViewById(R.id.text_job_detail_reward_title);
            mHoder.textRewardItemTitle = (TextView) convertView.findViewById(R.id.text_job_detail_reward_item_title);
            mHoder.imgRewardState = (ImageView) convertView.findViewById(R.id.img_job_detail_reward_state);
            mHoder.llayoutReward = (LinearLayout) convertView.findViewById(R.id.llayout_job_detail_reward);
            mHoder.llayoutStep = (LinearLayout) convertView.findViewById(R.id.llayout_job_detail_step);
            mHoder.textStepProgress = (TextView) convertView.findViewById(R.id.text_job_detail_steps_progress);
            mHoder.textStepTitle = (TextView) convertView.findViewById(R.id.text_job_detail_steps_title);
            mHoder.imgStepState = (ImageView) convertView.findViewById(R.id.img_job_detail_steps_state);
            mHoder.textStepRo = (TextView) convertView.findViewById(R.id.text_job_step_ro);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        // Step rows hide the three prize sections, so a recycled prize row does not show through.
        if (position < mListStep.size()) {
            mHoder.llayoutStep.setVisibility(View.VISIBLE);
            mHoder.textRewardTitle.setVisibility(View.GONE);
            mHoder.btnGetReward.setVisibility(View.GONE);
            mHoder.llayoutReward.setVisibility(View.GONE);
            Step mStep = mListStep.get(position);
            mHoder.textStepTitle.setText(mStep.name);
            // A step counts as done when fNumber >= mNumber, e.g. 5/5 shows job_steps_yes and
            // hides textStepRo, while 2/5 shows job_steps_no and keeps it visible.
            mHoder.textStepProgress.setText("完成:" + mStep.fNumber + "/" + mStep.mNumber);
            mHoder.imgStepState.setImageResource(mStep.fNumber >= mStep.mNumber ? R.drawable.job_steps_yes
                    : R.drawable.job_steps_no);
            if (mStep.fNumber >= mStep.mNumber) {
                mHoder.textStepRo.setVisibility(View.GONE);
            } else {
                mHoder.textStepRo.setVisibility(View.VISIBLE);
            }
        } else {
            mHoder.llayoutStep.setVisibility(View.GONE);
            // The row right after the last step is the prize header.
            if (position == mListStep.size()) {
                mHoder.textRewardTitle.setVisibility(View.VISIBLE);
                mHoder.btnGetReward.setVisibility(View.GONE);
                mHoder.llayoutReward.setVisibility(View.GONE);
            } else if (position == getCount() - 1 && getCount() - (mListStep.size() + mListPrize.size()) == 2) {
                mHoder.btnGetReward.setVisibility(View.VISIBLE);
                mHoder.btnGetReward.setOnClickListener(mOnClickListener);
                mHoder.llayoutReward.setVisibility(View.GONE);
                mHoder.textRewardTitle.setVisibility(View.GONE);
            } else {
                mHoder.btnGetReward.setVisibility(View.GONE);
                mHoder.llayoutReward.setVisibility(View.VISIBLE);
                mHoder.textRewardTitle.setVisibility(View.GONE);
                // Skips the steps and the header row: with 3 steps, position 4 maps to prize 0 and
                // position 5 to prize 1.
                Prize mPrize = mListPrize.get(position - 1 - mListStep.size());
                mHoder.textRewardItemTitle.setText(mPrize.name);
                // Only isGet == 1 shows the check mark; any other value hides it and clears the
                // image, so a recycled row never keeps an old mark.
                if (mPrize.isGet == 1) {
                    mHoder.imgRewardState.setImageResource(R.drawable.right);
                    mHoder.imgRewardState.setVisibility(View.VISIBLE);
                } else {
                    mHoder.imgRewardState.setVisibility(View.GONE);
                    mHoder.imgRewardState.setImageBitmap(null);
                }
            }
        }
        return convertView;
    }

    public void setOnRewardClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Holds every section's views, because all row kinds share one layout.
     */
    static class ViewHoder {
        LinearLayout llayoutStep;

        LinearLayout llayoutReward;

        TextView textRewardTitle;

        TextView textRewardItemTitle;

        TextView textStepTitle;

        TextView textStepProgress;

        ImageView imgRewardState;

        ImageView imgStepState;

        Button btnGetReward;

        TextView textStepRo;
    }

}
