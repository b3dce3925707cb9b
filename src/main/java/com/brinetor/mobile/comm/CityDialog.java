/*
 * Shows a centered, fixed-size dialog listing cities to pick from. Unlike the province dialog, it
 * starts empty and is filled by showCity. The constructor inflates the shared adda_dialog layout,
 * sizes the window from dp, and wires the close button and row clicks. A tapped row closes the
 * dialog and hands its city name and id to PriorityListener.
 */
package com.brinetor.mobile.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.adapter.CityAdapter;
import com.brinetor.mobile.mydb.CityUnit;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends Dialog {

	int width = 250;
	int height = 400;
	private Context mContext;
	private LayoutInflater mInflater;
	private WindowManager.LayoutParams mLp;
	private TextView mLoadtext;
	private AsyncTask<?, ?, ?> mTask;

	Button btn_close;
	ListView listView;
	/**
	 * The adapter holds this exact list, so showCity changes it in place rather than replacing it;
	 * that is how the adapter sees the new rows.
	 */
	private List<CityUnit> citylist = new ArrayList<CityUnit>();
	private CityAdapter adapter;
	private PriorityListener listener;

	public interface PriorityListener {
		/**
		 * Receives the picked row's name and id.
		 */
		public void refreshPriorityUI(String countyname,int countyid);
	}

	public CityDialog(final Context context, int mydialog,
					  PriorityListener cityPriorityListener) {
		super(context, R.style.AddressDialog);
		mContext = context;
		listener = cityPriorityListener;
		// Outside touches do not close the dialog; only a row, the close button or back does.
		setCanceledOnTouchOutside(false);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.adda_dialog, null);
		this.setContentView(layout);

		btn_close = (Button) layout.findViewById(R.id.adda_pop_close);
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The window is sized through its attributes: 250x400 dp, which is 500x800 px at density
		// 2.0.
		mLp = getWindow().getAttributes();
		mLp.width = dipToPx(context, width);
		mLp.height = dipToPx(context, height);
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;// 0.0~1.0
		mLp.alpha = 1.0F;
		getWindow().setAttributes(mLp);

		mLoadtext = (TextView) layout.findViewById(R.id.adda_loadtext);
		listView = (ListView) layout.findViewById(R.id.adda_list);
		adapter = new CityAdapter(context, 0, citylist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String cityname = ((CityUnit) parent
						.getItemAtPosition(position)).cityname;
				int cityid = ((CityUnit) parent.getItemAtPosition(position)).cityid;

				// Dismissal is requested before the callback, so the listener runs with the dialog
				// closing.
				dismiss();
				listener.refreshPriorityUI(cityname,cityid);

			}
		});
	}

	/**
	 * Clears the rows, copies in the given elements, notifies the adapter and shows the dialog. If
	 * the same object as citylist is passed, it is emptied before the copy, so no rows remain.
	 */
	public void showCity(List<CityUnit> list) {

		citylist.clear();
		citylist.addAll(list);
		adapter.notifyDataSetChanged();

		show();
	}

	/**
	 * Rounds to the nearest pixel: 400 dp at density 1.5 is 600 + 0.5 = 600.5, which truncates to
	 * 600.
	 */
	private int dipToPx(Context context, float dpValue) {

		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void setLoadText(String s) {
		mLoadtext.setText(s);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTask != null) {
				mTask.cancel(true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
