/*
 * Shows a centered, fixed-size dialog that lists provinces loaded from the local province database
 * and reports the tapped one through PriorityListener. The constructor inflates the layout, sizes
 * the window in dp, fills the adapter from ProvinceDataBaseHelper.queryAllProvinces, and wires the
 * close button and row clicks. Picking a row dismisses the dialog first and then passes the
 * province name and id to refreshPriorityUI.
 */
package com.brinetor.mobile.comm;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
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

import com.brinetor.mobile.adapter.AddAddressAdapter;
import com.brinetor.mobile.mydb.ProvinceDataBaseHelper;
import com.brinetor.mobile.mydb.ProvinceUnit;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

public class AddaDialog extends Dialog {

	/**
	 * Window size in dp; dipToPx turns it into pixels once, in the constructor, so changing these
	 * fields later has no effect on the window.
	 */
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
	 * The constructor replaces this with the list returned by the database query, and the adapter
	 * is built over that list.
	 */
	private List<ProvinceUnit> adlist = new ArrayList<ProvinceUnit>();
	private AddAddressAdapter adapter;
	private List<Address> addlist = new ArrayList<Address>();
	private PriorityListener listener;

	public interface PriorityListener {
		public void refreshPriorityUI(String cityname, int cityid);
	}

	public AddaDialog(final Context context, int mydialog,
			PriorityListener listener) {
		super(context, R.style.AddressDialog);
		mContext = context;
		// A touch outside the window does not close it, so the list stays up until a row is
		// picked, the close button is pressed or back is pressed.
		setCanceledOnTouchOutside(false);
		this.listener = listener;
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
		// The attributes are edited on this object and then written back with setAttributes, which
		// is what applies them to the window.
		mLp = getWindow().getAttributes();
		mLp.width = dipToPx(context, width);
		mLp.height = dipToPx(context, height);
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;// 0.0~1.0
		mLp.alpha = 1.0F;
		getWindow().setAttributes(mLp);

		mLoadtext = (TextView) layout.findViewById(R.id.adda_loadtext);
		listView = (ListView) layout.findViewById(R.id.adda_list);
		// The query runs on this thread during construction, so the rows are in place before the
		// dialog is first shown.
		adlist = ProvinceDataBaseHelper.queryAllProvinces(mContext);
		adapter = new AddAddressAdapter(context, 0, adlist);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's ProvinceUnit supplies both the name and the id that are passed on.
				String provincename = ((ProvinceUnit) parent
						.getItemAtPosition(position)).provincename;
				int cityid = ((ProvinceUnit) parent.getItemAtPosition(position)).provinceid;

				// Dismissal is requested before the callback, so the listener runs once this
				// dialog is already closing.
				dismiss();
				listener.refreshPriorityUI(provincename, cityid);

			}
		});
	}

	/**
	 * Copies the given addresses into addlist, asks the adapter to redraw and shows the dialog.
	 * The rows drawn come from adlist, the list the adapter was built on.
	 */
	public void showProvince(List<Address> list) {
		addlist.clear();
		addlist.addAll(list);
		adapter.notifyDataSetChanged();

		show();

	}

	/**
	 * Converts dp to pixels by the display density and rounds to the nearest pixel. For example,
	 * 250 dp at density 1.5 gives (int)(375 + 0.5) = 375 px, and at density 2.0 it gives 500 px.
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
