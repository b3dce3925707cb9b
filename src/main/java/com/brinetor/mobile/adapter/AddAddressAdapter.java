/*
 * Shows each ProvinceUnit as a one-text row with its province name. A row view is inflated from
 * adda_listitem only when none is recycled, and its text view is cached in a tagged holder so
 * reused rows skip the lookup.
 */
package com.brinetor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.mydb.ProvinceUnit;
import com.brinetor.mobile.wom.R;

import java.util.List;

public class AddAddressAdapter extends ArrayAdapter<ProvinceUnit> {
	/**
	 * Package-visible and static so that CityAdapter and CountyAdapter can reuse this holder with
	 * the same row layout.
	 */
	static class ViewHoder {
		TextView choice;
	}
	protected static final String TAG = AddAddressAdapter.class
			.getSimpleName();
	private Context context;
	private LayoutInflater layoutinflater;


	public AddAddressAdapter(Context context, int resource, List<ProvinceUnit> objects) {
		super(context, resource, objects);
		layoutinflater=LayoutInflater.from(context);
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	


		ViewHoder hoder;
		if(convertView==null){
			convertView=layoutinflater.inflate(R.layout.adda_listitem, null);
			hoder=new ViewHoder();
			hoder.choice=(TextView)convertView.findViewById(R.id.adda_listitem_choice);
			convertView.setTag(hoder);
		}
		else{
			hoder=(ViewHoder)convertView.getTag();
		}

		ProvinceUnit aditem=getItem(position);
		hoder.choice.setText(aditem.getProvincename());
		return convertView;
	}


}
