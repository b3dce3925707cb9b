package com.brinetor.mobile.wom.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 日详单列表适配器：按 from 的键把每行数据填到 to 的各个 TextView 中
 */
public class DetialDataOfDayListAdapter extends SimpleAdapter {

	public DetialDataOfDayListAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
