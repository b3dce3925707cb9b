/*
 * Shows each CityUnit as a one-text row with its city name. It shares adda_listitem and
 * AddAddressAdapter.ViewHoder with the province and county adapters, so all three lists look alike
 * and recycle rows the same way.
 */
package com.brinetor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.mydb.CityUnit;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityUnit> {
	protected static final String TAG = AddAddressAdapter.class
			.getSimpleName();
	private Context context;
	private LayoutInflater layoutinflater;


	public CityAdapter(Context context, int resource, List<CityUnit> objects) {
		super(context, resource, objects);
		layoutinflater=LayoutInflater.from(context);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	


		// The holder type is borrowed from AddAddressAdapter, so the tag set on a new row must be
		// of that type for the cast on reuse to succeed.
		AddAddressAdapter.ViewHoder hoder;
		if(convertView==null){
			convertView=layoutinflater.inflate(R.layout.adda_listitem, null);
			hoder=new AddAddressAdapter.ViewHoder();
			hoder.choice=(TextView)convertView.findViewById(R.id.adda_listitem_choice);
			convertView.setTag(hoder);
		}
		else{
			hoder=(AddAddressAdapter.ViewHoder)convertView.getTag();
		}

		CityUnit aditem=getItem(position);
		hoder.choice.setText(aditem.getCityname());
		return convertView;
	}


}
