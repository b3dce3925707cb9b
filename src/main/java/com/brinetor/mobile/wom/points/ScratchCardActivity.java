/*
 * Shows one scratch card, lets the user rub off its cover with a DrawEraser view, and reports the
 * result to the server. The card's data comes from the launching Intent. When the user stops
 * erasing, check samples the eraser's bitmap, and once enough of it is cleared, showDialog offers
 * actions whose flag decides the next request. doHttpRequest sends a scratch or an exchange
 * request and passes its type as the request code; onComplete, onIOException and onError echo that
 * code back and turn it into a handler message, so UI work runs on the main thread.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.ExchangePointsEp;
import com.brinetor.mobile.wom.commu.bean.ExchangePointsWeb;
import com.brinetor.mobile.wom.commu.bean.ScratchCardEp;
import com.brinetor.mobile.wom.commu.bean.ScratchCardWeb;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own back-button listener, eraser listener and network callback, so the request code
 * is the only thing that tells the callbacks which request finished.
 */
public class ScratchCardActivity extends Activity implements View.OnClickListener,
		DrawEraser.OnStopEraserListener, CommunRequestListener {

	private Button backButton;
	private TextView title;
	private TextView textView;// 中奖信息
	private DrawEraser drawEraser;// 橡皮擦
	/**
	 * Single-thread executor, so requests run one at a time in the order they were sent.
	 */
	private ExecutorService executorService;
	private Context mContext;
	private static final String TAG = ScratchCardActivity.class.getSimpleName();

	/**
	 * Sixteen sample coordinates on the eraser, computed lazily by inintPoint on the first check
	 * and then reused.
	 */
	private int[][] point = null;
	private String phoneNumber;
	private String myRunNum = null;
	private String myGiftid;
	private int myType;
	private String giftName;
	private String winPoints;
	private String cardObt = "";// 为"2"时未中奖可再刮一次

	private String myId;
	private String myExcid;

	// 内存中用户点券数
	private long totalPoints;

	/**
	 * Guards setStopEraserListener so a card's result dialog appears only once; setAwards clears
	 * it when a new card is loaded.
	 */
	private boolean erasered = false;// 当卡被刮时此变量为true，否则为false

	// 当卡被刮后标志为，如果为true表示将跳转到我的礼品，否则为false表示刮卡页
	private boolean isToMyGift = true;

	private Intent intent;

	/**
	 * Created during activity construction, so it handles messages on the main thread. Codes 13
	 * and 16 serve scratch requests (codes 0 and 2), 14 and 15 serve exchange requests (code 1),
	 * and 17 serves scratch code 2.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 提示网络失败后继续询问是否再刮一张
			case 1:
				// No break here: case 1 shows the toast and then falls into case 12, which asks
				// again whether to scratch another card.
				Toast.makeText(ScratchCardActivity.this, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			case 12:
				showDialog("提示", "您确定要再刮一张吗？", "确定", "取消", 10);
				break;
			case 13:
				showDialog("抱歉", "网络加载失败，请稍后再试！", "确定", null, -1);
				break;
			case 14:
				showDialog("抱歉", "网络加载失败，请稍后再试！", "确定", null, -1);
				break;
			// 刮开成功后再兑换一张刮刮卡
			case 17:
				// Reply to request code 2, the scratch sent from the "scratch another" dialog
				// (flag 10). On success it goes straight on to exchange a new card.
				ScratchCardWeb scw = (ScratchCardWeb) msg.obj;

				if (scw.isSuccess()) {
					isScrapeCard = true;

					// The exchange runs only after the server accepts the scratch, so the old card
					// is recorded before a new one replaces it.
					if (canUseNetWork()) {
						doHttpRequest(1);
					} else {
						handler.sendEmptyMessage(14);
					}
				} else {
					if (!StringUtils.isEmpty(scw.getMessage())) {
						showDialog("抱歉", scw.getMessage(), "确定", null, -1);
					} else {
						handler.sendEmptyMessage(13);
					}
				}
				break;
			// 点券兑换结果返回
			case 15:
				ExchangePointsWeb web = (ExchangePointsWeb) msg.obj;
				if (web.isSuccess()) {
					// Takes the point balance from the server instead of computing it, then writes
					// it to preferences so other screens can see the change.
					totalPoints = Long.parseLong(web.getCurrentPoints());
					SharedPreferencesUtil.putString(ScratchCardActivity.this,
							"totalPonit", String.valueOf(web.getCurrentPoints()));
					SharedPreferencesUtil.putBoolean(ScratchCardActivity.this,
							"isPointsChange", true);
					showDialog("恭喜", "成功兑换到一张刮刮卡，立即刮开看看吧！", "确定", null, -1);
					// Overwrites the current card's fields with the newly exchanged card;
					// setAwards then shows its text and restores the eraser for a fresh scratch.
					myRunNum = web.getFlowNum();
					myGiftid = web.getId();

					myType = web.getType();
					giftName = web.getName();
					winPoints = web.getWinPoints();
					setAwards();
				} else {
					showDialog("抱歉", web.getMessage(), "确定", null, -1);
				}
				break;

			// 刮开刮刮卡结果返回
			case 16:
				// Reply to request code 0, the scratch sent from a result dialog.
				ScratchCardWeb scratchCardWeb = (ScratchCardWeb) msg.obj;
				if (scratchCardWeb.isSuccess()) {
					isScrapeCard = true;
					// Only point cards carry a nonzero winPoints. For example, a balance of 500
					// and winPoints "20" give 520, which is stored under the same preference key.
					long winPs = StringUtils.String2Long(winPoints);
					if (winPs != 0) {
						SharedPreferencesUtil.putBoolean(ScratchCardActivity.this,
								"isPointsChange", true);
						totalPoints = totalPoints + winPs;

						SharedPreferencesUtil.putString(ScratchCardActivity.this,
								"totalPonit", totalPoints + "");
					}
					// isToMyGift is cleared only by a dialog's second button, so that path keeps
					// the user on this page after the scratch is recorded.
					if (isToMyGift) {
						SharedPreferencesUtil.putBoolean(ScratchCardActivity.this,
								"isNeedRefresh", true);
						Intent intent = new Intent(mContext, MyGiftActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
						finish();
					}
				} else {
					if (!StringUtils.isEmpty(scratchCardWeb.getMessage())) {
						showDialog("抱歉", scratchCardWeb.getMessage(), "确定", null, -1);
					} else {
						handler.sendEmptyMessage(13);
					}

				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 判断是否有礼品被刮开  true：代表已被刮开
	 */
	private boolean isScrapeCard = false;

	/**
	 * Read from the Intent; -1 when it is absent.
	 */
	private int giftType = -1;// 刮刮卡状态码，3 表示已过期，2 时不显示橡皮擦

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scratch_card_text);

		mContext = this;
		ExitApplication.getInstance().addPointActivity(this);

		// Runs before getIntentData, so giftName is still unset here. initData's setAwards sets
		// the real text after the Intent fields are read.
		initComponents();

		// Must follow the mContext assignment, because reading the stored point balance needs the
		// context.
		getIntentData();

		initData();

		addListener();

		// An expired card gets a non-cancelable dialog whose only button (flag -5) closes the
		// page.
		if (giftType == 3) {
			showDialog("抱歉", "该刮刮卡已过期无法再使用", "确定", null, -5);
		}

		if (giftType == 2) {
			drawEraser.setVisibility(View.GONE);
		}

	}

	private void getIntentData() {
		intent = getIntent();
		myRunNum = intent.getStringExtra("fn");

		myGiftid = intent.getStringExtra("id");

		myType = intent.getIntExtra("type", 0);

		giftName = intent.getStringExtra("giftName");

		winPoints = intent.getStringExtra("pts");

		cardObt = intent.getStringExtra("obt");

		myId = intent.getStringExtra("myId");

		myExcid = intent.getStringExtra("excid");
		giftType = intent.getIntExtra("giftType", -1);

		// totalPoints mirrors the "totalPonit" preference and defaults to 0 when nothing is
		// stored.
		totalPoints = Long.parseLong(SharedPreferencesUtil.getString(mContext,
				"totalPonit", "0"));
	}

	private void addListener() {
		backButton.setOnClickListener(this);
		drawEraser.setOnStopEraserListener(this);
	}

	private void initData() {
		executorService = Executors.newSingleThreadExecutor();

		phoneNumber = SharedPreferencesUtil.getString(mContext, "username", "");

		setAwards();
	}

	private void initComponents() {
		View headView = findViewById(R.id.headerLayout);
		title = (TextView) headView.findViewById(R.id.pager_title);
		title.setText("礼品详情");
		backButton = (Button) headView.findViewById(R.id.left_button);

		textView = (TextView) findViewById(R.id.winningName);
		textView.setText(giftName);
		drawEraser = (DrawEraser) findViewById(R.id.eraser);
		drawEraser.setEnable(true);
		// Stroke width scales with the prize text, for example a 45px text size gives a 15px
		// eraser stroke.
		drawEraser.setStrokeWidth(textView.getTextSize() / 3);
	}

	/**
	 * type为0或2时发送刮开刮刮卡的请求，为1时发送兑换刮刮卡的请求
	 * 
	 * @param type
	 */
	private void doHttpRequest(int type) {

		// Codes 0 and 2 send the same scratch request; the code only changes how the reply is
		// handled (message 16 or 17).
		if (type == 0 || type == 2) {

			DialogTools.showDialog(this, "正在加载...", false, this, false);
			ScratchCardEp scratch = new ScratchCardEp();
			scratch.setPhoneNumber(phoneNumber);
			scratch.setGiftId(myGiftid);
			scratch.setType(myType);
			scratch.setWaterNum(myRunNum);
			scratch.setPoints(winPoints);
			scratch.setExcid(myExcid);
			RequestParameters parameters = CommunFactory.getRequestMessage(this,
					scratch);
			// The type is passed as the request code that the callbacks receive.
			AsyncHttpRunner.request(executorService, ScratchCardEp.URL,
					parameters, this, type, false, false);
		} else if (type == 1) {
			DialogTools.showDialog(this, "正在兑换...", false, this);
			ExchangePointsEp ep = new ExchangePointsEp();
			ep.setExcid(myExcid);
			// The exchange uses myId and myExcid from the Intent; these are never replaced by the
			// exchange reply.
			ep.setGiftId(myId);
			ep.setGiftType(3);
			ep.setPhoneNumber(phoneNumber);
			RequestParameters parameters = CommunFactory.getRequestMessage(this, ep);
			AsyncHttpRunner.request(executorService, ExchangePointsEp.URL, parameters,
					this, type, false, false);
		}
	}

	private void setAwards() {
		// Restores the cover and clears erasered, so the next card can be scratched and checked
		// again.
		drawEraser.restore();
		erasered = false;
		// Type 0 is the no-prize card; every other type shows giftName.
		if (myType == 0) {
			textView.setText("谢谢参与");
		} else {
			textView.setText(giftName);
		}

	}

	/**
	 * Places a 4x4 grid at the inner fifths of the prize text, offset so the text is centred in
	 * the eraser. For example, text 200x100 in an eraser 300x150 gives xU=40, yU=20 and start
	 * (50,25), so x is 90, 130, 170 or 210 and y is 45, 65, 85 or 105.
	 */
	public void inintPoint() {
		point = new int[16][2];
		// 橡皮的宽和高
		int dw = drawEraser.getWidth();
		int dh = drawEraser.getHeight();
		// 文字的宽和高
		int tw = textView.getWidth();
		int th = textView.getHeight();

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
	 * Counts how many of the 16 sample pixels are fully transparent (color 0). A card counts as
	 * scratched when more than 12, that is at least 13, are clear.
	 */
	public boolean check() {
		if (point == null) {
			inintPoint();
		}

		int count = 0;
		Bitmap cacheBitmap = convertViewToBitmap(drawEraser);

		for (int i = 0; i < 16; i++) {
			int color = cacheBitmap.getPixel(point[i][0], point[i][1]);
			if (color == 0) {
				count = count + 1;
			}
		}

		if (cacheBitmap != null && cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
		}
		Log.d(TAG, "count=" + count);

		if (count > 12) {
			return true;
		}

		return false;
	}

	/**
	 * 传入一个查看视图，返回一个位图
	 * 
	 * @param view
	 *            传入的视图
	 * @return 视图的绘制缓存
	 */
	public Bitmap convertViewToBitmap(View view) {
		// Returns the view's drawing cache, which reflects what the eraser last drew.
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:

			// Once a card has been scratched, leaving marks the gift list for refresh and brings
			// MyGiftActivity to the front instead of just closing.
			if (!isScrapeCard) {
				finish();
			} else {
				SharedPreferencesUtil
						.putBoolean(this, "isNeedRefresh", true);

				Intent intent = new Intent(mContext, MyGiftActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setStopEraserListener() {
		// Invoked through the listener registered in addListener whenever erasing stops; each
		// check rereads the eraser's bitmap.
		if (!erasered) {
			boolean checked = check();
			if (checked) {
				erasered = true;
				switch (myType) {
				// 谢谢参与
				case 0:
					// Only cards whose "obt" extra is "2" offer a retry when nothing is won; the
					// retry flag 0 leads to the "scratch another" prompt.
					if ("2".equals(cardObt)) {// 当不中奖时提示再来一次
						showDialog("抱歉", "您未刮到任何奖品，\n是否需要再来一次？", "再来一张", "取消", 0);
					} else {
						showDialog("抱歉", "您未获得任何奖品!", "确定", null, 3);
					}
					break;
				case 1:
					showDialog("恭喜", "您刮到了" + this.giftName + "！", "立即查看", "确定", 1);
					break;
				case 2:
					showDialog("恭喜", "您刮到了" + this.giftName + "！", "立即查看", "确定", 2);
					break;
				// 点券
				case 3:
					showDialog("恭喜", "您刮到了" + winPoints + "点券！", "确定", null, 3);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 判断是否可以和网络数据交互
	 * 
	 * @return 网络是否可用
	 */
	private boolean canUseNetWork() {
		if (GetSystemInfo.getNetWorkType(this) == 0) {
			ToastFactory.getToast(this, "网络连接失败，请稍后再试！", true).show();
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param title
	 *            弹窗内的主标题
	 * @param content
	 *            弹窗内的主文字
	 * @param btn1Text
	 *            弹窗内的左边按钮文字
	 * @param btn2Text
	 *            弹窗内的右边按钮文字
	 * @param flag
	 *            按钮点击事件的标志位：-5 关闭页面；0 询问是否再刮一张；1、2、3 刮开刮刮卡；
	 *            10 刮开后再兑换一张
	 */
	private void showDialog(String title, String content, String btn1Text,
			String btn2Text, final int flag) {
		// Skips the dialog while the activity is finishing, since a dialog cannot be shown over a
		// closing window.
		if (!this.isFinishing()) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.scratch_card_dialog, null);
			final AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
			view.setPadding(32, 0, 32, 0);
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(false);
			// For expired cards, the back key cannot dismiss the dialog either.
			if (giftType == 3) {
				mDialog.setCancelable(false);
			}

			TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_top_title);
			TextView dialogTopPoints = (TextView) view
					.findViewById(R.id.dialog_top_points);
			TextView dialogContent = (TextView) view
					.findViewById(R.id.broad_band_msg_info);
			Button dialogBtn1 = (Button) view.findViewById(R.id.broad_band_bind_ok);
			Button dialogBtn2 = (Button) view
					.findViewById(R.id.broad_band_bind_cancel);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.broad_band_layout);

			// 若只批一个按钮的对话框
			if (btn1Text != null && btn2Text == null) {
				// With a single button, the two-button row is hidden and the standalone button is
				// used.
				ll.setVisibility(View.GONE);
				dialogBtn1.setText(btn1Text);
			}
			// With two buttons, the standalone button is hidden and dialogBtn1 is rebound to the
			// left button of the row, so the click listener below attaches to the visible one.
			if (btn1Text != null && btn2Text != null) {
				dialogBtn1.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				dialogBtn1 = (Button) view.findViewById(R.id.dialog_ok);
				dialogBtn1.setText(btn1Text);
				dialogBtn2.setText(btn2Text);
			}
			dialogTitle.setText(title);
			dialogTopPoints.setText("当前点券：" + totalPoints);
			dialogContent.setText(content);

			dialogBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Flag -1 and any other unlisted value just close the dialog.
					switch (flag) {
					case 0:
						handler.sendEmptyMessage(12);
						break;
					case 1:
					case 2:
					case 3:
						if (canUseNetWork()) {
							doHttpRequest(0);
						} else {
							handler.sendEmptyMessage(13);
						}
						break;
					case -5:
						finish();
						break;
					// Flag 10 scratches the current card with code 2, which chains into an
					// exchange on success.
					case 10:
						if (canUseNetWork()) {
							doHttpRequest(2);
						} else {
							handler.sendEmptyMessage(14);
						}
						break;
					default:
						break;
					}
				}
			});

			dialogBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();

					// Every flag that offers a second button still records the scratch (code 0),
					// but stays on this page because isToMyGift is set to false.
					if (flag == 0 || flag == 1 || flag == 2 || flag == 3 || flag == 10) {
						if (canUseNetWork()) {
							isToMyGift = false;
							doHttpRequest(0);
						} else {
							handler.sendEmptyMessage(13);
						}
					}
				}
			});
		}
	}

	@Override
	public void onComplete(int code, String response) {
		DialogTools.dismissDialog(this);
		if (response != null && !response.equals("")) {
			// A reply to code 2 gets message 17, so the exchange follows; a reply to code 0 gets
			// message 16.
			if (code == 0 || code == 2) {
				ScratchCardWeb scratchCardWeb = new ScratchCardWeb(response);
				Message msg = new Message();
				msg.what = 16;
				if (code == 2) {
					msg.what = 17;
				}
				msg.obj = scratchCardWeb;

				handler.sendMessage(msg);
			} else if (code == 1) {
				ExchangePointsWeb web = new ExchangePointsWeb(response);
				Message msg = new Message();
				msg.what = 15;
				msg.obj = web;
				handler.sendMessage(msg);
			}
		} else {
			// An empty or null reply is reported in the same way as a network failure for that
			// request type.
			if (code == 0 || code == 2) {
				handler.sendEmptyMessage(13);
			} else if (code == 1) {
				handler.sendEmptyMessage(14);
			}
		}
	}

	@Override
	public void onIOException(int code, IOException e) {
		DialogTools.dismissDialog(this);
		// Scratch failures map to 13 and exchange failures to 14; both show the same load-failure
		// dialog.
		if (code == 0 || code == 2) {
			handler.sendEmptyMessage(13);
		} else if (code == 1) {
			handler.sendEmptyMessage(14);
		}
	}

	@Override
	public void onError(int code, Exception e) {
		DialogTools.dismissDialog(this);
		if (code == 0 || code == 2) {
			handler.sendEmptyMessage(13);
		} else if (code == 1) {
			handler.sendEmptyMessage(14);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Same exit rule as the header back button, applied after the default back handling.
		if (!isScrapeCard) {
			finish();
		} else {
			SharedPreferencesUtil.putBoolean(this, "isNeedRefresh", true);

			Intent intent = new Intent(mContext, MyGiftActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}
}
