/*
 * Shows a contact's call history as list rows, one per call-log cursor row. The views for each row
 * are cached in a holder when the row is created, then refilled on every bind. A bind fills the
 * formatted number, a direction icon, the talk time and the clock time. A date header and divider
 * appear only when the row's day differs from the row before it.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.utils.DateUtil;
import com.garbefen.wom.wifi.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Contacts Look adapter implement
 * 
 */

public class ContactLookAdapter extends ResourceCursorAdapter {

	private static final String TAG = ContactLookAdapter.class.getSimpleName();
	private Context mContext;
	private int mFontPhone;
	private int mFontTalktime;
	private int mFontMissPhoneNum;
	private String content_day;
	private String p_content_day;

	public ContactLookAdapter(Context context) {
		// Starts with no cursor, so the list is empty until a cursor is supplied to the adapter;
		// the three text colours are looked up once here.
		super(context, R.layout.listview_call_log_detail_item, null);
		mContext = context;
		mFontPhone = context.getResources().getColor(
				R.color.call_log_detail_phonenum);
		mFontTalktime = context.getResources().getColor(
				R.color.call_log_detail_talktime);
		mFontMissPhoneNum = context.getResources().getColor(
				R.color.miss_phonenum);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Looks up each child view once per inflated row and stores them in the tag, so recycled
		// rows skip findViewById.
		View view = super.newView(context, cursor, parent);
		ViewHoder hoder = new ViewHoder();
		hoder.day = (TextView) view
				.findViewById(R.id.contact_look_listview_day);
		hoder.time = (TextView) view
				.findViewById(R.id.contact_look_listview_time);
		hoder.phonenum = (TextView) view
				.findViewById(R.id.contact_look_listview_phonenum);
		hoder.state = (ImageView) view
				.findViewById(R.id.contact_look_listview_state);
		hoder.talktime = (TextView) view
				.findViewById(R.id.contact_look_listview_talktime);
		hoder.bottomline = (ImageView) view
				.findViewById(R.id.contact_look_listview_bottom_line);
		view.setTag(hoder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		if (cursor == null || cursor.isClosed()) {
			return;
		}

		ViewHoder hoder = (ViewHoder) view.getTag();
		CallLogInfo callInfo = CallLogUtils.readCallLogInfoByCursor(cursor);
		if (callInfo != null) {

			// Must run before setCallLogType, which overrides the number colour for missed calls;
			// this call also resets it for reused views.
			setNumberName(hoder, callInfo);
			// call log type
			setCallLogType(hoder, callInfo);

			// column 7 holds the call date
			if (cursor.moveToPrevious()) {
				// On the first row moveToPrevious fails, p_content_day becomes empty, and the
				// header is always shown.
				p_content_day = DateUtil.convertDate(
						cursor.getLong(7), "yyyy-MM-dd");
			} else {
				p_content_day = "";
			}
			content_day = DateUtil.convertDate(callInfo.date, "yyyy-MM-dd");
			// Both branches set visibility explicitly because recycled views keep whatever the
			// last bound row left.
			if (!content_day.equals(p_content_day)) {
				hoder.day.setVisibility(View.VISIBLE);
				hoder.bottomline.setVisibility(View.VISIBLE);
				setDay(hoder, callInfo);
				hoder.day.setOnClickListener(null);
			} else {
				hoder.bottomline.setVisibility(View.GONE);
				hoder.day.setVisibility(View.GONE);
			}

			hoder.time.setText(DateUtil.convertDate(callInfo.date, "HH:mm"));
		}

	}

	private void setDay(ViewHoder hoder, CallLogInfo callInfo) {
		// Day gap between the call and now; 0 shows "today", 1 "yesterday".
		int day = DateUtil.getGapCount(new Date(callInfo.date), new Date(
				System.currentTimeMillis()));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String year = sdf.format(new Date());
		if (day == 0) {
			hoder.day.setText("今天");
		} else if (day == 1) {
			hoder.day.setText("昨天");
		} else if (DateUtil.convertDate(callInfo.date, "yyyy").equals(year)) {
			hoder.day.setText(DateUtil.convertDate(callInfo.date, "MM-dd"));
		} else {
			hoder.day.setText(DateUtil.convertDate(callInfo.date,
					"yyyy-MM-dd"));
		}
	}

	private void setNumberName(ViewHoder hoder, CallLogInfo callInfo) {
		String name = null;
		NumberUtil.MNumber mn = null;
		if (callInfo.number != null) {
			mn = NumberUtil.formatNumber(callInfo.number);
		}
		// A null number leaves the number text empty.
		name = mn == null ? "" : mn.getFormatNumber();
		hoder.phonenum.setText(name);
		hoder.phonenum.setTextColor(mFontPhone);
	}

	private void setCallLogType(ViewHoder hoder, CallLogInfo callInfo) {
		// Only incoming and outgoing calls show a duration; every other type falls through to the
		// missed style.
		if (callInfo.type == Calls.INCOMING_TYPE) {
			hoder.state.setImageResource(R.drawable.icon_history_incoming);
			hoder.talktime
					.setText(DateUtil.secondstosesond(callInfo.duration));
			hoder.talktime.setTextColor(mFontTalktime);
		} else if (callInfo.type == Calls.OUTGOING_TYPE) {
			hoder.state.setImageResource(R.drawable.icon_history_outbound);
			hoder.talktime
					.setText(DateUtil.secondstosesond(callInfo.duration));
			hoder.talktime.setTextColor(mFontTalktime);
		} else {
			hoder.state.setImageResource(R.drawable.icon_history_missed);
			hoder.phonenum.setTextColor(mFontMissPhoneNum);
			hoder.talktime.setText("未接通");
			hoder.talktime.setTextColor(mFontMissPhoneNum);
		}
	}

	/**
	 * Per-row cache of the views filled by bindView, attached to the row as its tag.
	 */
	class ViewHoder {
		TextView day;
		TextView time;
		TextView phonenum;
		ImageView state;
		TextView talktime;
		ImageView bottomline;
	}
}
