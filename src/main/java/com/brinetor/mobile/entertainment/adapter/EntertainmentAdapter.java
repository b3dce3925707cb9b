/*
 * Binds a list of ModuleData to item_entertainment rows, showing each item's name and, unless the
 * item is flagged as empty, an image. The image is loaded with Picasso from the item's img URL,
 * with a drawable chosen by its type as the fallback. getView recycles rows through a ViewHoder
 * stored as the view tag, then hands image work to setImageView, which asks getDefaultImageResId
 * for the fallback.
 */
package com.brinetor.mobile.entertainment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.ModuleListViewAdapter;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EntertainmentAdapter extends ArrayAdapter<ModuleData> {
    protected static final String TAG = ModuleListViewAdapter.class.getSimpleName();

    /**
     * Holds the row's ImageView so recycled rows skip that findViewById; the name TextView is
     * still looked up on every bind.
     */
    static class ViewHoder {
        public ImageView imgView;
    }

    Context context;

    public EntertainmentAdapter(Context context, int resource, List<ModuleData> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder mHoder;
        if (convertView == null) {
            mHoder = new ViewHoder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_entertainment,
                    null);
            mHoder.imgView = (ImageView) convertView
                    .findViewById(R.id.entertainment_item_img);
            convertView.setTag(mHoder);
        } else {
            mHoder = (ViewHoder) convertView.getTag();
        }
        ModuleData info = getItem(position);
        ((TextView) convertView.findViewById(R.id.entertainment_item_name)).setText(info.name);
        if (!info.isEmptyData) {
            setImageView(mHoder, info);
            mHoder.imgView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the row for empty items.
            mHoder.imgView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void setImageView(ViewHoder mHoder, ModuleData info) {
        ImageView imageView = mHoder.imgView;
        int type = info.type;
        int defaultImage = getDefaultImageResId(type);
        if (TextUtils.isEmpty(info.img)) {
            // Cancelling first stops a load started for the recycled row's earlier item from later
            // replacing the default image.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(defaultImage);
        } else {
            Picasso.with(context).load(info.img).placeholder(defaultImage).into(imageView);
        }
    }

    /**
     * Type 16 maps to entertainment_music, 15 to entertainment_video and every other value to
     * module_default_img; the result serves both as the Picasso placeholder and as the image when
     * no URL is set.
     */
    private int getDefaultImageResId(int key) {
        int i;
        switch (key) {
            case 16:
                i = R.drawable.entertainment_music;
                break;
            case 15:
                i = R.drawable.entertainment_video;
                break;
            default:
                i = R.drawable.module_default_img;
                break;
        }
        return i;
    }
}
