package com.brinetor.mobile.wom.module.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.module.recharge.bean.RechargeRecord;

import java.util.List;

/**
 * 充值记录列表；tip 为温馨提示，显示在每条记录下
 */
public class RechargeRecordAdapter extends ArrayAdapter<RechargeRecord> {

	private String tip;

	public RechargeRecordAdapter(Context context, int resource, List<RechargeRecord> objects, String tip) {
		super(context, resource, objects);
		this.tip = tip;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_recharge_record, null);
			mHoder = new ViewHoder();
			mHoder.telTv = (TextView) convertView.findViewById(R.id.record_tel_text);
			mHoder.moneyTv = (TextView) convertView.findViewById(R.id.record_money_text);
			mHoder.timeTv = (TextView) convertView.findViewById(R.id.record_time_text);
			mHoder.stateTv = (TextView) convertView.findViewById(R.id.record_state_text);
			mHoder.tipTv = (TextView) convertView.findViewById(R.id.record_tip_text);
			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}
		RechargeRecord item = getItem(position);
		mHoder.telTv.setText(item.tel);
		mHoder.moneyTv.setText(item.rm + getContext().getString(R.string.yuan));
		mHoder.timeTv.setText(item.time);
		mHoder.stateTv.setText(item.state);
		mHoder.tipTv.setText(tip);
		return convertView;
	}

	class ViewHoder {
		TextView telTv;
		TextView moneyTv;
		TextView timeTv;
		TextView stateTv;
		TextView tipTv;
	}
}
