/*
 * Shows a centered, fixed-size dialog listing counties to pick from, filled by showCounty rather
 * than at construction. The constructor inflates the shared adda_dialog layout, sizes the window
 * in dp, and wires the close button and row clicks. A tapped row closes the dialog and passes the
 * county's name and id to PriorityListener.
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

import com.brinetor.mobile.adapter.CountyAdapter;
import com.brinetor.mobile.mydb.CountyUnit;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

public class CountyDialog extends Dialog {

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
	 * The adapter is built over this exact list, so showCounty must change it in place for new
	 * rows to appear.
	 */
	private List<CountyUnit> conlist = new ArrayList<CountyUnit>();
	private CountyAdapter adapter;
	private PriorityListener listener;

	public interface PriorityListener {
		public void refreshPriorityUI(String countyname,int countyid);
	}

	public CountyDialog(final Context context, int mydialog,
						PriorityListener countyPriorityListener) {
		super(context, R.style.AddressDialog);
		mContext = context;
		listener = countyPriorityListener;
		// Outside touches are ignored; the dialog closes through a row, the close button or back.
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
		// The window is sized through its attributes: 250x400 dp, which is 375x600 px at density
		// 1.5.
		mLp = getWindow().getAttributes();
		mLp.width = dipToPx(context, width);
		mLp.height = dipToPx(context, height);
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;// 0.0~1.0
		mLp.alpha = 1.0F;
		getWindow().setAttributes(mLp);

		mLoadtext = (TextView) layout.findViewById(R.id.adda_loadtext);
		listView = (ListView) layout.findViewById(R.id.adda_list);
		adapter = new CountyAdapter(context, 0, conlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The county name and id of the tapped row are what go to the listener, even
				// though the local names say city.
				String cityname = ((CountyUnit) parent
						.getItemAtPosition(position)).countyname;
				int cityid = ((CountyUnit) parent.getItemAtPosition(position)).countyid;

				// Dismissal is requested before the callback, so the listener runs with the dialog
				// already closing.
				dismiss();
				listener.refreshPriorityUI(cityname, cityid);

			}
		});
	}

	/**
	 * Replaces the rows with the given elements, notifies the adapter and shows the dialog.
	 * Passing conlist itself empties it before the copy, so no rows remain.
	 */
	public void showCounty(List<CountyUnit> list) {

		conlist.clear();
		conlist.addAll(list);
		adapter.notifyDataSetChanged();

		show();
	}

	/**
	 * Rounds to the nearest pixel: 250 dp at density 2.0 is (int)(500 + 0.5) = 500.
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
