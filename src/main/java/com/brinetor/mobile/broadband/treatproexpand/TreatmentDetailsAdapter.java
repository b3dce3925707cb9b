/*
 * Expandable list adapter for TreatmentProinstallActivity. Groups are the Olsbean orders in list,
 * and children come from one shared listChild of Treatdetailbean steps. getChild, getChildView and
 * getChildrenCount ignore groupPosition, so every group reports the same children, and the caller
 * must load the expanding group's steps with setChildData or empty them with clearChildData. Group
 * rows show content, time, oi, a status image and an arrow that follows the expanded state. Child
 * rows form a timeline whose first and last entries get extra sections.
 */
package com.brinetor.mobile.broadband.treatproexpand;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.broadband.TreatmentProinstallActivity;
import com.brinetor.mobile.broadband.treatpro.Olsbean;
import com.brinetor.mobile.broadband.treatpro.Treatdetailbean;
import com.brinetor.mobile.broadband.utils.TextViewIsWrapTreat;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.TextViewIsWrap;

import java.util.ArrayList;
import java.util.List;

public class TreatmentDetailsAdapter extends BaseExpandableListAdapter {

	LayoutInflater inflater;
	/**
	 * Starts as an empty list. setChildData stores the caller's list itself, so clearChildData
	 * later empties that same list.
	 */
	List<Treatdetailbean> listChild;
	List<Olsbean> list;
	/**
	 * Typed as the activity rather than a plain Context because the last child's click handler
	 * reaches its listview field.
	 */
	TreatmentProinstallActivity context;

	class GroupViewHoder {
		TextView time;
		TextView cont;
		TextView oi;
		ImageView img;
		ImageView arrow;
	}

	/**
	 * Holds both con and con2; each row shows only one of them, depending on its position.
	 */
	class ChildViewHoder {
		LinearLayout layoutOne;
		LinearLayout layoutThree;
		TextViewIsWrapTreat con;
		TextViewIsWrap con2;
		TextView time;
		ImageView imgcen;
		ImageView imglinedown;
		TextView name;
	}

	public TreatmentDetailsAdapter(TreatmentProinstallActivity context,
			List<Olsbean> list) {
		this.list = list;
		this.context = context;
		LayoutInflater inflater = this.inflater;
		this.inflater = LayoutInflater.from(context);
		this.listChild = new ArrayList<Treatdetailbean>();
	}

	public void setChildData(List<Treatdetailbean> listChild) {
		this.listChild = listChild;
	}
	/**
	 * Clears in place, which also empties any list the caller passed to setChildData.
	 */
	public void clearChildData() {
		this.listChild.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is not used here; children always come from the single shared list.
		return listChild.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHoder hoder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bb_treatpro_detail_item,
					null);
			hoder = new ChildViewHoder();
			hoder.con = (TextViewIsWrapTreat) convertView
					.findViewById(R.id.bb_treatpro_detail_content_text);
			hoder.con2 = (TextViewIsWrap) convertView
					.findViewById(R.id.bb_treatpro_detail_content_text2);
			hoder.time = (TextView) convertView
					.findViewById(R.id.bb_treatpro_detail_time_text);
			hoder.imglinedown = (ImageView) convertView
					.findViewById(R.id.bb_treatpro_detail_lingdown_img);
			hoder.imgcen = (ImageView) convertView
					.findViewById(R.id.bb_treatpro_detail_imgcen);
			hoder.layoutOne = (LinearLayout) convertView
					.findViewById(R.id.bb_treatpro_detail_layout_one);
			hoder.layoutThree = (LinearLayout) convertView
					.findViewById(R.id.bb_treatpro_detail_layout_three);
			hoder.name = (TextView) convertView
					.findViewById(R.id.bb_treatpro_detail_name_text);

			convertView.setTag(hoder);
		} else {
			hoder = (ChildViewHoder) convertView.getTag();
		}

		Treatdetailbean item = listChild.get(childPosition);

		// Both optional sections are hidden and the down line is shown first, so a recycled row
		// never keeps the look of an earlier first or last child.
		hoder.layoutThree.setVisibility(View.GONE);
		hoder.layoutOne.setVisibility(View.GONE);
		hoder.imglinedown.setVisibility(View.VISIBLE);

		// The first step gets the green marker, green text in con and the name line filled from
		// the step's getCn().
		if (childPosition == 0) {
			hoder.layoutOne.setVisibility(View.VISIBLE);
			hoder.con2.setVisibility(View.GONE);
			hoder.con.setVisibility(View.VISIBLE);
			Resources re = context.getResources();
			Drawable drawable = re
					.getDrawable(R.drawable.treatpro_process_green);
			ColorStateList csl = re
					.getColorStateList(R.color.treatpro_text_green);
			hoder.imgcen.setImageDrawable(drawable);
			hoder.con.setTextColor(csl);
			hoder.name.setText("客户姓名：" + item.getCn());
		} else {
			// Later steps use con2 and a gray marker. con keeps any green color set earlier, but
			// it is hidden on these rows.
			hoder.con.setVisibility(View.GONE);
			hoder.con2.setVisibility(View.VISIBLE);
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.treatpro_process_gray);
			hoder.imgcen.setImageDrawable(drawable);

		}

		// The last step hides the down line and shows layoutThree. A single step is both first and
		// last and so gets both sections; with 3 steps, only position 2 gets layoutThree.
		if (childPosition == listChild.size() - 1) {
			hoder.layoutThree.setVisibility(View.VISIBLE);
			hoder.imglinedown.setVisibility(View.GONE);
			// A new listener is attached on each bind. A tap collapses every group, index 0 up to
			// getGroupCount() - 1, through the activity's listview.
			hoder.layoutThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int grouplistsize = getGroupCount();
					for (int i = 0; i < grouplistsize; i++) {
						context.listview.collapseGroup(i);
					}
				}
			});
		}

		// Both views get the same text, so whichever one is visible shows the step.
		hoder.con2.setText(item.getCon());
		hoder.con.setText(item.getCon());
		hoder.time.setText(item.getDt());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports this same count.
		return listChild.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHoder hoder;
		if (convertView == null) {
			hoder = new GroupViewHoder();
			convertView = inflater.inflate(R.layout.treatment_order_item, null);
			hoder.cont = (TextView) convertView
					.findViewById(R.id.bb_treatpro_order_process_con_text);
			hoder.img = (ImageView) convertView
					.findViewById(R.id.bb_treatpro_order_process_img);
			hoder.time = (TextView) convertView
					.findViewById(R.id.bb_treatpro_order_process_time_text);
			hoder.oi = (TextView) convertView
					.findViewById(R.id.bb_treatpro_order_process_oi_text);
			hoder.arrow = (ImageView) convertView
					.findViewById(R.id.bb_treatpro_order_process_arrow_img);
			convertView.setTag(hoder);
		} else {
			hoder = (GroupViewHoder) convertView.getTag();
		}

		Olsbean olsitem = (Olsbean) getGroup(groupPosition);
		hoder.cont.setText(olsitem.getCon());
		hoder.time.setText("更新时间：" + olsitem.getDt());
		hoder.oi.setText("受理编号：" + olsitem.getOi());

		Resources re = context.getResources();
		// Only an os of exactly "1" shows the finished image; anything else, including "", gets
		// treatpro_process_img. Both branches set a drawable, so recycled rows never keep a stale
		// status.
		if (olsitem.getOs().equals("1")) {
			Drawable drawable = re
					.getDrawable(R.drawable.treatpro_process_finish_img);
			hoder.img.setImageDrawable(drawable);
		} else {
			Drawable drawable = re.getDrawable(R.drawable.treatpro_process_img);
			hoder.img.setImageDrawable(drawable);
		}

		// isExpanded is passed in on each bind, so the arrow always matches the group's current
		// state.
		if (isExpanded) {
			hoder.arrow.setImageResource(R.drawable.arrow_upup);
		} else {
			hoder.arrow.setImageResource(R.drawable.arrow_downdown);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they shift whenever list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children cannot be selected; the only child interaction is the layoutThree click
		// handler.
		return false;
	}

}
