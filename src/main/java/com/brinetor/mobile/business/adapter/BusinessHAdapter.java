/*
 * Adapts a list of BusinessH groups, each holding a list of BusinessHDetail children, to an
 * ExpandableListView. Group and child rows reuse recycled views through holder objects kept in
 * each view's tag. A group row shows a name, an icon loaded by Picasso and an arrow that follows
 * its expanded state, and a child row shows a name, a description and a status label. The list is
 * held by reference, so the caller changes it and then calls notifyDataSetChanged.
 */
package com.brinetor.mobile.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.business.bean.comm.BusinessH;
import com.brinetor.mobile.business.bean.comm.BusinessHDetail;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BusinessHAdapter extends BaseExpandableListAdapter {
	/**
	 * The caller's list, not a copy; group counts and rows always reflect its current contents.
	 */
	List<BusinessH> listgroup;
	LayoutInflater inflater = null;
	Context context;
	
	public BusinessHAdapter(Context context, List<BusinessH> listgroup) {
		this.listgroup = listgroup;
		this.context = context;
		inflater = LayoutInflater.from(context);
		new ArrayList<String>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listgroup.get(groupPosition).getBusinessHDetaildata();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so the same id is reused by whatever row later sits at that
		// position.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		childViewHoder hoder;
		if(convertView==null){
			// A holder is built only for a newly inflated view; recycled views get theirs back
			// from the tag.
			convertView = inflater.inflate(R.layout.listitem_businessh_recom, null);
			hoder = new childViewHoder();
			hoder.na=(TextView) convertView.findViewById(R.id.businessh_na);
			hoder.de=(TextView) convertView.findViewById(R.id.businessh_de);
			hoder.img=(ImageView) convertView.findViewById(R.id.businessh_img);
			hoder.ishand = (TextView) convertView.findViewById(R.id.businessh_ishand);
			// Hidden once when the view is created; a recycled view keeps that state because
			// nothing below shows it again.
			hoder.img.setVisibility(View.INVISIBLE);
			convertView.setTag(hoder);
		}else{
			hoder = (childViewHoder) convertView.getTag();
		}
		BusinessHDetail currentchild = listgroup.get(groupPosition).getBusinessHDetaildata().get(childPosition);
		hoder.na.setText(currentchild.getNa());
		hoder.de.setText(currentchild.getDe());
		
		// A pb of 1, 2 or 3 shows the label; any other value hides it, which also clears the label
		// from a recycled row. Example: a row that showed pb 2 and is reused for pb 0 becomes
		// GONE.
		if(currentchild.getPb()==1||currentchild.getPb()==2||currentchild.getPb()==3){
			hoder.ishand.setVisibility(View.VISIBLE);
			hoder.ishand.setText("已办理");
			hoder.ishand.setBackgroundResource(R.drawable.businessh_ishand);
		}else{
			hoder.ishand.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {	
		// A null list gives zero children; otherwise the count is the size of that group's detail
		// list.
		return listgroup == null ? 0 : listgroup.get(groupPosition).getBusinessHDetaildata().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listgroup.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listgroup.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupViewHoder hoder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.listitem_businessh, null);
			hoder = new groupViewHoder();
			hoder.na = (TextView) convertView.findViewById(R.id.businessh_nagroup);
			hoder.arrow = (ImageView)convertView.findViewById(R.id.businessh_arrow);
			hoder.ic = (ImageView)convertView.findViewById(R.id.businessh_ic);
			convertView.setTag(hoder);
		}else{
			hoder = (groupViewHoder)convertView.getTag();
		}
		BusinessH current = (BusinessH) this.getGroup(groupPosition);
		hoder.na.setText(current.getNaTy());
		
		// Picasso shows the placeholder drawable while the icon from getIc() loads into the
		// holder's image.
		Picasso.with(context).load(current.getIc()).placeholder(R.drawable.businessh_default).into(hoder.ic);
		
		// The arrow is set on every bind, so a recycled view never keeps the arrow of its previous
		// group.
		if(isExpanded){
			hoder.arrow.setImageResource(R.drawable.arrow_downdown);
		}else{
			hoder.arrow.setImageResource(R.drawable.arrow_rightright);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Holders cache the child views found once per inflated row, so binding skips repeated
	 * findViewById calls.
	 */
	class groupViewHoder{
        TextView na;
        ImageView arrow;
        ImageView ic;
	}
	class childViewHoder{
		TextView na;
		TextView de;
		ImageView img;
		TextView ishand;
	}
}
