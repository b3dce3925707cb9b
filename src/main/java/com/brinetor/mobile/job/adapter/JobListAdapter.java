/*
 * Binds a list of Job objects to rows showing title, subtitle, a state icon and a remote image
 * loaded with Picasso. In reward mode every row gets the reward icon; otherwise the icon and text
 * colours follow each job's state. Jobs with state 2 or more get their image recoloured to flat
 * grey while keeping its transparency, and that result is cached per job id.
 */
package com.brinetor.mobile.job.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class JobListAdapter extends BaseAdapter {
    protected static final String TAG = JobListAdapter.class.getSimpleName();

    Context mContext;

    List<Job> mListJob;

    /**
     * When true, every row shows the reward_get icon and the per-state icon and colour logic in
     * getView is skipped.
     */
    boolean isReward;

    public JobListAdapter(List<Job> listData, Context ct, boolean reward) {
        mContext = ct;
        mListJob = listData;
        isReward = reward;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list, not an error.
        return mListJob == null ? 0 : mListJob.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the Job at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder mHoder;
        // View-holder pattern: views are inflated and looked up once, then the holder stored in
        // the tag is reused when the list recycles a row.
        if (convertView == null) {
            mHoder = new ViewHoder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_job_listview_item, null);
            mHoder.imageIcon = (ImageView) convertView.findViewById(R.id.img_job_icon);
            mHoder.imageState = (ImageView) convertView.findViewById(R.id.img_job_state);
            mHoder.textSubTitle = (TextView) convertView.findViewById(R.id.text_job_subtitle);
            mHoder.textTitle = (TextView) convertView.findViewById(R.id.text_job_title);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        Job mJob = mListJob.get(position);
        // Null or empty text is replaced with "" so a recycled row never keeps the previous job's
        // text.
        mHoder.textSubTitle.setText(TextUtils.isEmpty(mJob.subTitle) ? "" : mJob.subTitle);
        mHoder.textTitle.setText(TextUtils.isEmpty(mJob.title) ? "" : mJob.title);
        if (isReward) {
            mHoder.imageState.setVisibility(View.VISIBLE);
            mHoder.imageState.setImageResource(R.drawable.reward_get);
        } else {
            // State mapping: 0 hides the icon and uses text_color; 1 shows job_list_can_get with
            // text_color; 2 shows reward_get with black_gray. Any other positive state makes the
            // icon visible without setting its image or colours here.
            mHoder.imageState.setVisibility(mJob.state > 0 ? View.VISIBLE : View.GONE);
            if (mJob.state == 1) {
                mHoder.imageState.setImageResource(R.drawable.job_list_can_get);
                Resources resource = mContext.getResources();
                ColorStateList csl2 = resource.getColorStateList(R.color.text_color);
                mHoder.textTitle.setTextColor(csl2);
                mHoder.textSubTitle.setTextColor(csl2);
            } else if (mJob.state == 2) {
                mHoder.imageState.setImageResource(R.drawable.reward_get);
                ColorStateList csl = mContext.getResources().getColorStateList(R.color.black_gray);
                mHoder.textSubTitle.setTextColor(csl);
                mHoder.textTitle.setTextColor(csl);
            } else if (mJob.state == 0) {
                Resources resource = mContext.getResources();
                ColorStateList csl2 = resource.getColorStateList(R.color.text_color);
                mHoder.textTitle.setTextColor(csl2);
                mHoder.textSubTitle.setTextColor(csl2);
            }
        }
        // The image is loaded in both modes; only setImage decides whether it is greyed.
        setImage(mJob.imgUrl, mHoder.imageIcon, mJob);
        return convertView;
    }

    private void setImage(String imgUrl, final ImageView imageView, final Job job) {
        // States below 2, including negative ones, load the image unchanged.
        if (job.state < 2) {
            Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.job_list_default).into(imageView);
        } else {
            Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.job_list_default).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap img) {
                    int width = img.getWidth();
                    int height = img.getHeight();
                    // Buffer of width*height ARGB ints read with a row stride of width, so pixel
                    // (row i, column j) sits at i * width + j.
                    int[] pixels = new int[width * height];
                    Bitmap result = null;
                    img.getPixels(pixels, 0, width, 0, 0, width, height);
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++) {
                            // keep the source alpha, replace the colour by a fixed grey (0xADADAD)
                            int alp = pixels[i * width + j] & 0xff000000;
                            int red = 173 << 16;
                            int green = 173 << 8;
                            int blue = 173;
                            int grey = (int) ((float) alp + red + green + blue);
                            pixels[i * width + j] = grey;
                        }
                    }
                    // ARGB_8888 is needed so the alpha kept from the source survives in the new
                    // bitmap.
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    result.setPixels(pixels, 0, width, 0, 0, width, height);
                    if (result != null) {
                        // Picasso requires a transformation that returns a new bitmap to recycle
                        // the source it was given.
                        img.recycle();
                    }
                    return result;
                }

                @Override
                public String key() {
                    // Picasso uses this key to tell transformed results apart in its cache, so
                    // every job with the same id shares one greyed image.
                    return job.id;
                }
            }).into(imageView);
        }
    }

    /**
     * Holds the four child views of a row so getView avoids repeated findViewById calls.
     */
    static class ViewHoder {
        TextView textTitle;

        TextView textSubTitle;

        ImageView imageIcon;

        ImageView imageState;
    }
}
