/*
 * ArrayAdapter that draws a vertical timeline of Treatdetailbean steps from
 * bb_treatpro_detail_item, each row showing the step's content and time. Position 0 is styled as
 * the current step. Later positions keep the connector line above and the layout's default marker.
 * Rows are recycled through a ViewHoder tag, so the position-based styling is reapplied on every
 * call and both branches must set every styled view.
 */
package com.brinetor.mobile.broadband.treatpro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.List;

public class TreatmentDetailAdapter extends ArrayAdapter<Treatdetailbean>
{
    /**
     * Set in the constructor from getContext(), which returns the context given to super.
     */
    LayoutInflater inflater;

    /**
     * Keeps the inflated row's views plus defcen, the marker image the layout was inflated with.
     */
    class ViewHoder
    {
        TextView time;
        TextView con;
        ImageView imgup;
        ImageView imgcen;
        Drawable defcen;

    }

    public TreatmentDetailAdapter(Context context, int resource, List<Treatdetailbean> list)
    {
        super(context, resource, list);
        LayoutInflater inflater = this.inflater;
        this.inflater = LayoutInflater.from(getContext());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHoder hoder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.bb_treatpro_detail_item, null);
            hoder = new ViewHoder();
            hoder.con = (TextView)convertView.findViewById(R.id.bb_treatpro_detail_content_text);
            hoder.time = (TextView)convertView.findViewById(R.id.bb_treatpro_detail_time_text);
            hoder.imgup = (ImageView)convertView.findViewById(R.id.bb_treatpro_detail_lingup_img);
            hoder.imgcen = (ImageView)convertView.findViewById(R.id.bb_treatpro_detail_imgcen);
            // Read before any marker is replaced, so defcen always holds the layout's original
            // drawable for later restores.
            hoder.defcen = hoder.imgcen.getDrawable();

            convertView.setTag(hoder);
        }
        else
        {
            hoder = (ViewHoder)convertView.getTag();
        }

        // Position 0 hides the up line and sets the green image; other positions show the line and
        // restore the inflated image.
        if (position == 0)
        {
            hoder.imgup.setVisibility(View.INVISIBLE);
            Drawable drawable = getContext().getResources()
                    .getDrawable(R.drawable.treatpro_process_green);
            hoder.imgcen.setImageDrawable(drawable);
        }
        else
        {
            // This branch is needed because a recycled row that last showed position 0 would
            // otherwise keep its hidden line and green marker.
            hoder.imgup.setVisibility(View.VISIBLE);
            hoder.imgcen.setImageDrawable(hoder.defcen);
        }

        // Text is bound after styling so that each bind rewrites both the look and the data of the
        // row.
        Treatdetailbean item = getItem(position);
        hoder.con.setText(item.getCon());
        hoder.time.setText(item.getDt());

        return convertView;
    }

    public void clearCache()
    {

    }

}
