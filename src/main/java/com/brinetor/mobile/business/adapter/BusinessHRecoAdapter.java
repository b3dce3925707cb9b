/*
 * Renders BusinessHDetail items for a plain list, using the same row layout and status-label rule
 * as the expandable adapter's child rows. Items come from the list given to the ArrayAdapter
 * constructor, which is the fragment's own list, so changes to it show after notifyDataSetChanged.
 */
package com.brinetor.mobile.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.business.bean.comm.BusinessHDetail;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class BusinessHRecoAdapter extends ArrayAdapter<BusinessHDetail> {
	
	LayoutInflater inflater = null;
	Context context;
	List<BusinessHDetail> list;
	
	public BusinessHRecoAdapter(Context context, int resource,
			List<BusinessHDetail> objects) {
		// The resource id is passed on to ArrayAdapter, but rows are built from
		// listitem_businessh_recom in getView.
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if(convertView==null){
			hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.listitem_businessh_recom, null);
			hoder.text_na = (TextView) convertView.findViewById(R.id.businessh_na);
			hoder.text_de = (TextView) convertView.findViewById(R.id.businessh_de);
			hoder.layout = (LinearLayout) convertView.findViewById(R.id.business_linearlayout);
			hoder.ishand = (TextView) convertView.findViewById(R.id.businessh_ishand);
			// The white background is set once when the view is created and carries over when the
			// view is recycled.
			hoder.layout.setBackgroundColor(Color.WHITE);
			convertView.setTag(hoder);
		}else{
			hoder = (ViewHoder) convertView.getTag();
		}
		// getItem reads from the list handed to super, so the position maps straight into the
		// caller's list.
		BusinessHDetail currentbean = getItem(position);
		hoder.text_de.setText(currentbean.getDe());
		hoder.text_na.setText(currentbean.getNa());

        // Same rule as the expandable adapter: pb 1, 2 or 3 shows the label, anything else hides
        // it and resets a recycled row.
        if(currentbean.getPb()==1||currentbean.getPb()==2||currentbean.getPb()==3){
            hoder.ishand.setVisibility(View.VISIBLE);
            hoder.ishand.setBackgroundResource(R.drawable.businessh_ishand);
            hoder.ishand.setText("已办理");
        }else{
            hoder.ishand.setVisibility(View.GONE);
        }

		return convertView;
	}

	class ViewHoder{
		TextView text_na;
		TextView text_de;
		TextView ishand;
		LinearLayout layout;
	}
}
