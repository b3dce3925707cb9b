/*
 * Grid adapter that turns BroadBandServicesItem entries into tiles with an icon, a name, a
 * description and an optional top tip. getView inflates a cell only once, caching its child views
 * in a ViewHoder stored as the view's tag for recycled cells. Items flagged isEmptyData are drawn
 * as invisible tiles. The icon loads from imgUrl through Picasso, with a drawable chosen by
 * moduleType as the fallback or placeholder.
 */
package com.brinetor.mobile.broadband.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.broadband.bean.comm.BroadBandServicesItem;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BbServicesAdapter extends ArrayAdapter<BroadBandServicesItem> {

    protected static final String TAG = BbServicesAdapter.class.getSimpleName();

    public BbServicesAdapter(Context context, int resource,
                             List<BroadBandServicesItem> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder mHoder;

        // Only a fresh cell is inflated and searched for its children; a recycled cell reuses the
        // holder in its tag.
        if (convertView == null) {
            mHoder = new ViewHoder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.cell_broadband_gridview_item, null);

            mHoder.bodyView = convertView.findViewById(R.id.body_view);

            mHoder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageView);

            mHoder.nameTv = (TextView) convertView
                    .findViewById(R.id.name_tv);

            mHoder.descrTv = (TextView) convertView
                    .findViewById(R.id.descr_tv);

            mHoder.topTipTv = (TextView) convertView
                    .findViewById(R.id.top_tip_tv);

            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }

        BroadBandServicesItem info = getItem(position);

        // INVISIBLE rather than GONE, so the empty tile still occupies its grid slot. The else
        // branch must reset VISIBLE because a recycled cell may have been hidden earlier.
        if (info.isEmptyData) {
            mHoder.bodyView.setVisibility(View.INVISIBLE);
        } else {
            mHoder.bodyView.setVisibility(View.VISIBLE);

            setTopTipView(mHoder.topTipTv, info.topTip);

            mHoder.nameTv.setText(info.moduleName);
            mHoder.descrTv.setText(info.descr);

            setImageView(mHoder.imageView, info.moduleType, info.imgUrl);
        }

        return convertView;
    }

    private void setImageView(ImageView imageView, int moduleType,
                              String imgUrl) {
        int defaultImage = getDefaultImageResId(moduleType);

        // Without a URL the type's drawable is shown directly; for example, moduleType 3 with an
        // empty imgUrl shows broadband_failure.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(defaultImage);
        } else {
            RequestCreator request = Picasso.with(getContext())
                    .load(imgUrl);
            // A placeholder is attached only for known types (a non-zero id), so types outside 1
            // to 5 load without one.
            if (defaultImage != 0) {
                request.placeholder(defaultImage);
            }
            request.into(imageView);
        }
    }

    /**
     * Default image for the given {@link BroadBandServicesItem#moduleType}, or 0 if unknown.
     */
    private int getDefaultImageResId(int moduleType) {
        switch (moduleType) {
            case 1:
                return R.drawable.broadband_speed;
            case 2:
                return R.drawable.broadband_renew;
            case 3:
                return R.drawable.broadband_failure;
            case 4:
                return R.drawable.broadband_new_install;
            case 5:
                return R.drawable.treatpro;
        }

        return 0;
    }

    private void setTopTipView(TextView textView, String text) {
        // Empty or null text collapses the tip with GONE. Non-empty text must set VISIBLE again,
        // because recycled cells keep their last visibility.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Child views cached per cell, so findViewById runs once per inflation.
     */
    static class ViewHoder {
        public View bodyView;
        public TextView nameTv;
        public TextView descrTv;
        public TextView topTipTv;
        public ImageView imageView;
    }
}
