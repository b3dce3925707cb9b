/*
 * Shows a scratch card described by a gift bean passed in the intent extra "data", with an eraser
 * overlay on top of the award name. Each time the user stops scratching, the overlay is sampled at
 * sixteen points, and once enough are clear the open request is sent, guarded so that only one is
 * in flight. On success the overlay is hidden, and for one type of card a button to buy another
 * appears. Buying another card overwrites the bean's fields with the new card and calls setUiData
 * again, so the same screen is reused.
 */
package jalvalor;

import jalvalor.bean.ExchangeGiftReqBean;
import jalvalor.bean.ExchangeGiftResBean;
import jalvalor.bean.ScratchCardReqBean;
import jalvalor.bean.ScratchCardResBean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.wom.points.DrawEraser;
import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_scratchcard)
public class ScratchCardActivity extends BaseActivity {

	protected static final String TAG = ScratchCardActivity.class
			.getSimpleName();

	private Context mContext;

	/**
	 * 标题栏
	 */
	@ViewById(R.id.ui_actionbar)
	UIActionBar mUIActionBar;

	/**
	 * 得奖名称
	 */
	@ViewById(R.id.winningName)
	TextView winningName;

	/**
	 * 画板
	 */
	@ViewById(R.id.eraser)
	DrawEraser drawEraser;

	@ViewById(R.id.more_buton)
	Button moreButton;

	private GiftData data;

	private UserInfoSharedPreferences userInfo;

	/**
	 * Sample coordinates inside the eraser, built once by inintPoint on the first check, after the
	 * views have their sizes.
	 */
	private int[][] point = null;

	/**
	 * Set while an open request is running and cleared in both callbacks, so further scratching
	 * cannot send a second request.
	 */
	public boolean isRequestting = false;
	public String nowPoints;
	public String nowNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("刮刮卡");
	}

	@Override
	public void initData() {
		super.initData();
		data = (GiftData) getIntent().getSerializableExtra("data");
		userInfo = new UserInfoSharedPreferences(this);
		setUiData();
	}

	private void setUiData() {
		moreButton.setVisibility(View.GONE);
		// The buy-another button starts hidden on every setup; only a successful open of a
		// matching card shows it.
		moreButton.setText("花" + data.exi + "点券再来一张");

		// State 2 shows the award name with no overlay; any other state restores a fresh, enabled
		// overlay so it can be scratched.
		if (data.state == 2) {
			drawEraser.setVisibility(View.GONE);
		} else {
			drawEraser.setVisibility(View.VISIBLE);
			isOverrideTouch = false;
			drawEraser.setEnableEraser(true);
			drawEraser.restore();
		}
		winningName.setText(data.awardName);
	}

	@Override
	public void addListener() {
		super.addListener();
		// 刮奖区域发生改变
		drawEraser.setOnStopEraserListener(new DrawEraser.OnStopEraserListener() {

			@Override
			public void setStopEraserListener() {
				// Runs on every stop of scratching, but only reaches the server once enough of the
				// cover is cleared.
				if (isScratchSuccess()) {
					openScratch();
				}
			}
		});

		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				exchangeNewScratchCard();
			}
		});

	}

	private synchronized void openScratch() {
		if (!isRequestting) {
			isRequestting = true;
			LoadingDialog.showDialog(this);
			ScratchCardReqBean reqbean = getScratchCardReqBean();
			HttpTools.addRequest(this, reqbean, new HttpTools.ResponseListener() {

				@Override
				public void onResponse(String response, int code) {
					LoadingDialog.dismissDialog(ScratchCardActivity.this);
					MLog.d(TAG, response);
					ScratchCardResBean bean = new ScratchCardResBean(response);
					if (bean.isSuccess()) {
						drawEraser.setVisibility(View.GONE);
						// Only win type 0 combined with obt 2 offers the buy-another button.
						if (data.winType == 0 && data.obt == 2) {
							moreButton.setVisibility(View.VISIBLE);
						}
					} else {
						MyToast.show(mContext, bean.getMessage());
					}
					isRequestting = false;
				}

				@Override
				public void onErrorResponse(VolleyError erro, int code) {
					LoadingDialog.dismissDialog(ScratchCardActivity.this);
					MyToast.show(mContext, "服务器连接失败！");
					isRequestting = false;
				}
			});
		}
	}

	private ScratchCardReqBean getScratchCardReqBean() {
		ScratchCardReqBean reqbean = new ScratchCardReqBean();
		reqbean.num = userInfo.getPhoneNumber();
		reqbean.fn = data.fn;
		reqbean.type = data.winType;
		// A null win id is sent as an empty string, and points are sent only for win type 3.
		reqbean.id = data.winId == null ? "" : data.winId;
		reqbean.pts = data.winType == 3 ? data.winPoints : "";
		reqbean.excid = data.excid;
		return reqbean;
	}

	private void exchangeNewScratchCard() {
		LoadingDialog.showDialog(this);
		ExchangeGiftReqBean req = new ExchangeGiftReqBean();
		req.num = userInfo.getPhoneNumber();
		req.pid = data.id;
		req.excid = data.excid;
		req.type = 3;
		HttpTools.addRequest(this, req, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(ScratchCardActivity.this);
				ExchangeGiftResBean result = new ExchangeGiftResBean(response);
				if (result.isSuccess()) {
					// The new card replaces the current one in place; state 1 makes setUiData show
					// the overlay again for scratching.
					data.fn = result.fn;
					data.winType = result.type;
					data.winId = result.id;
					data.awardName = result.name;
					data.winPoints = result.winPoints;
					data.state = 1;
					nowPoints = result.nowPoints;
					nowNum = result.nowNum;
					setUiData();
				} else {
					MyToast.show(mContext, result.getMessage());
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(ScratchCardActivity.this);
				MyToast.show(ScratchCardActivity.this, "网络连接失败");
			}
		});
	}

	public void inintPoint() {
		point = new int[16][2];

		int dw = drawEraser.getWidth();
		int dh = drawEraser.getHeight();

		int tw = winningName.getWidth();
		int th = winningName.getHeight();

		// Splits the text area into a 5 by 5 grid and uses its 16 inner corners, offset to center
		// the text in the eraser; a 200x50 name in a 400x150 eraser gives x 140, 180, 220, 260 and
		// y 60, 70, 80, 90.
		int xU = tw / 5;
		int yU = th / 5;

		int startX = (dw - tw) / 2;
		int startY = (dh - th) / 2;
		int count = 0;
		for (int i = 1; i <= 4; i++) {
			for (int j = 1; j <= 4; j++) {
				point[count][0] = xU * i + startX;
				point[count][1] = yU * j + startY;
				count++;
			}
		}

	}

	/**
	 * 判断刮奖是否成功
	 * 
	 * @return 1.true 成功; 2.false 失败
	 */
	public boolean isScratchSuccess() {
		if (point == null)
			inintPoint();
		boolean result = true;
		Bitmap cacheBitmap = drawEraser.getCoverBitmap();

		// A missing or recycled cover bitmap counts as not scratched.
		if (cacheBitmap == null || cacheBitmap.isRecycled()) {
			result = false;
		} else {
			int count = 0;
			for (int i = 0; i < 16; i++) {
				int color = cacheBitmap.getPixel(point[i][0], point[i][1]);
				if (color == Color.TRANSPARENT) {
					count++;
				}
			}
			Log.d(TAG, "count=" + count);

			// At least 11 of the 16 samples must be fully transparent before the card counts as
			// opened.
			if (count > 10) {
				result = true;
			} else {
				result = false;
			}

		}
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Going back always reports RESULT_OK to the calling screen, whether or not the card was
		// opened.
		setResult(RESULT_OK, intent);
		System.gc();
		super.onBackPressed();
	}

}
