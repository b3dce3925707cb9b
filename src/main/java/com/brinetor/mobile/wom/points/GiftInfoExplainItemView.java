/*
 * Shows a header box that is either plain text or a gift exchange record. The constructor inflates
 * the gift_info_item layout into this view and caches its children. setData fills only the header
 * and content text. setGiftInfoData hides the content text, fills the exchange rows and turns a
 * numeric state into a status text and a label for the time row.
 */
package com.brinetor.mobile.wom.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.StringUtils;

public class GiftInfoExplainItemView extends LinearLayout {

	private TextView header;
	private TextView content;
	private TextView giftInfoWay;
	private TextView giftInfoState;
	private TextView giftInfoPhone;
	private TextView giftInfoNum;
	private LinearLayout giftInfoitem1;
	private LinearLayout giftInfoitem2;
	private LinearLayout giftInfoitem3;
	private LinearLayout giftInfoitem4;
	
	private LinearLayout giftInfoitem5;
	private TextView pastTimeKey;
	private TextView pastTimeValue;
	
	public GiftInfoExplainItemView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Passing this with attachToRoot true adds the layout's children under this LinearLayout.
		// The returned root is this view, so each findViewById below searches the inflated
		// children.
		View root = inflater.inflate(R.layout.gift_info_item, this, true);
		header = (TextView) root.findViewById(R.id.gift_info_item_header);
		content = (TextView) root.findViewById(R.id.gift_info_item_content);
		giftInfoWay = (TextView) root.findViewById(R.id.gift_info_item_way_txt);
		giftInfoState = (TextView) root.findViewById(R.id.gift_info_item_state_txt);
		giftInfoPhone = (TextView) root.findViewById(R.id.gift_info_item_phone_txt);
		giftInfoNum = (TextView) root.findViewById(R.id.gift_info_item_num_txt);
		giftInfoitem1 = (LinearLayout) root.findViewById(R.id.giftInfoItem1);
		giftInfoitem2 = (LinearLayout) root.findViewById(R.id.giftInfoItem2);
		giftInfoitem3 = (LinearLayout) root.findViewById(R.id.giftInfoItem3);
		giftInfoitem4 = (LinearLayout) root.findViewById(R.id.giftInfoItem4);
		
		giftInfoitem5 = (LinearLayout) root.findViewById(R.id.giftInfoItem5);
		pastTimeKey = (TextView) root.findViewById(R.id.gift_info_past_time);
		pastTimeValue =  (TextView) root.findViewById(R.id.gift_info_past_time_txt);
	}

	public void setData(String h, String c) {
		header.setText(h);
		content.setText(c);
	}
	
	/**
	 * State 2 and state 4 label the time row as an expiry time, and state 3 labels it as a pickup
	 * time. Any other state leaves the status text empty and the time label as it was before.
	 */
	public void setGiftInfoData(String way, int state, String phone, String num,String pTime) {
		content.setVisibility(View.GONE);
		header.setText("兑换信息");
		giftInfoPhone.setText(phone);
		giftInfoNum.setText(num);
		giftInfoWay.setText(way);
		// Stays empty for any state other than 2, 3 or 4.
		String temp = "";
		if (state == 2) {
			temp = "未领取";
			pastTimeKey.setText("过期时间:");
		}
		if (state == 3) {
			pastTimeKey.setText("领取时间:");
			temp = "已领取";
		}
		if (state == 4) {
			temp = "已过期";
			pastTimeKey.setText("过期时间:");
		}
		giftInfoState.setText(temp);
		// Row 5 is only ever made visible here. With an empty pTime it keeps the visibility it
		// already had, from the layout or from an earlier call.
		if (!StringUtils.isEmpty(pTime)) {
			pastTimeValue.setText(pTime);
			giftInfoitem5.setVisibility(View.VISIBLE);
		}
		// Rows 1 to 4 are shown on every call, and nothing in this class hides them again.
		giftInfoitem1.setVisibility(View.VISIBLE);
		giftInfoitem2.setVisibility(View.VISIBLE);
		giftInfoitem3.setVisibility(View.VISIBLE);
		giftInfoitem4.setVisibility(View.VISIBLE);
		
	}
}
