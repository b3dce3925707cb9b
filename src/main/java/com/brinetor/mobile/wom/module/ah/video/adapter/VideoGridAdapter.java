/*
 * Shows each video item as one image cell in a grid. Each cell's size is worked out once in the
 * constructor from the screen width, and each item's image is loaded with Picasso. getView reuses
 * recycled cells by keeping their ImageView in the view tag, so only newly inflated cells pay for
 * findViewById and the layout params. The list passed in is kept as given, not copied.
 */
package com.brinetor.mobile.wom.module.ah.video.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.module.ah.video.bean.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<VideoItem> mVideoItems;
    private int imgWidth; //图片宽度
    private int imgHeight; //图片高度

    public VideoGridAdapter(Context context, List<VideoItem> videoItems) {
        mContext = context;
        mVideoItems = videoItems;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        // Leaves two cells per row after taking 20dp off the screen width; e.g. a 1080 px screen
        // at density 3 gives (1080 - 60) / 2 = 510 px.
        imgWidth = (metric.widthPixels - dip2px(20)) / 2;
        // Height is half the width, so 510 px wide gives 255 px, with the cast dropping any
        // fraction.
        imgHeight = (int) ((imgWidth) / 2f); //图片宽高比例为2:1
    }

    @Override
    public int getCount() {
        return mVideoItems.size();
    }

    @Override
    public VideoItem getItem(int position) {
        return mVideoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ah_video_grid_item, null);
            imgView = (ImageView) convertView.findViewById(R.id.item_img);
            // Size is set only on a fresh cell, since a recycled cell keeps the params it was
            // given here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(imgWidth, imgHeight));
            // The tag holds the ImageView so the else branch can read it back without another
            // lookup.
            convertView.setTag(imgView);
        } else {
            imgView = (ImageView) convertView.getTag();
        }

        VideoItem videoItem = getItem(position);

        // An empty image URL skips loading, cancels any pending request for the cell and shows
        // the default image.
        if (videoItem.getImg().length() > 0) {
            // The placeholder shows while the image loads, including when a reused cell still
            // holds an older picture.
            Picasso.with(mContext)
                    .load(videoItem.getImg())
                    .placeholder(R.drawable.img_defaults)
                    .into(imgView);
        } else {
            Picasso.with(mContext).cancelRequest(imgView);
            imgView.setImageResource(R.drawable.img_defaults);
        }

        return convertView;
    }

    /**
     * Rounds to the nearest pixel; e.g. 20dp at density 1.5 is 30 + 0.5 = 30.5, cast to 30.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
