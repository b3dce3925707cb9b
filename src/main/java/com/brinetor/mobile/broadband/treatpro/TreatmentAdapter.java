/*
 * ArrayAdapter that renders each Olsbean as a treatment_order_item row with its content text, an
 * update-time line behind a fixed label, and a status image. Row views are recycled through a
 * ViewHoder stored as the view tag. Because of that, every getView call rebinds all fields of the
 * recycled row.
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

public class TreatmentAdapter extends ArrayAdapter<Olsbean>
{
	/**
	 * Created from the context passed to the constructor; getView inflates every new row with it.
	 */
	LayoutInflater inflater;
	
	
	public TreatmentAdapter(Context context, int resource,
			List<Olsbean> objects)
	{
		super(context, resource, objects);
		LayoutInflater inflater = this.inflater;
		this.inflater = LayoutInflater.from(context);
	}
    
	/**
	 * Caches a row's child views together with the image the layout first showed, so later
	 * bindings can restore that image.
	 */
	class ViewHoder
	{
		TextView time;
		TextView cont;
		ImageView img;
		Drawable defaultImg;

	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHoder hoder;
		if (convertView == null)
		{
			hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.treatment_order_item,null);
			hoder.cont = (TextView) convertView.findViewById(R.id.bb_treatpro_order_process_con_text);
			hoder.img = (ImageView) convertView.findViewById(R.id.bb_treatpro_order_process_img);
			// Read right after inflation, before any status image is set, so defaultImg is always
			// the layout's own drawable.
			hoder.defaultImg = hoder.img.getDrawable();
			hoder.time = (TextView) convertView.findViewById(R.id.bb_treatpro_order_process_time_text);			
			convertView.setTag(hoder);			

		} else
		{
			hoder = (ViewHoder) convertView.getTag();
		}

	    Olsbean olsitem = getItem(position);
	    hoder.cont.setText(olsitem.getCon());
	    hoder.time.setText("更新时间："+olsitem.getDt());
	    
	    // A null status from a database row would throw here; rows built from JSON get "" instead.
	    // A row whose status is not "1" shows the image its layout was inflated with.
	    if(olsitem.getOs().equals("1"))
	    {
	    	Drawable drawable=getContext().getResources().getDrawable(R.drawable.treatpro_process_finish_img);
	    	hoder.img.setImageDrawable(drawable);
	    }
	    else
	    {
	    	// The reset is needed because a recycled row may still show the finished image from a
	    	// previous item.
	    	hoder.img.setImageDrawable(hoder.defaultImg);
	    }
	    
        return convertView;
	}

	public void clearCache()
	{

	}


}
