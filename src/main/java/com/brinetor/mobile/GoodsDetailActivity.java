/*
 * Shows one product passed in by the launching screen and lets the user pick a quantity and one
 * value per spec before ordering. onCreate binds the views, then updateUI reads the
 * GoodsDetailResBean from the "data" extra and fills in prices, freight, countdown, stock state
 * and the spec rows. The quantity lives in goodsNumber and the chosen spec values live in specs;
 * the click listener and the RadioGroup listeners update them. Buying goes through
 * isDefaultAddress. With no saved address the user is sent to AddAddressActivity first. Either
 * way, jumpPage copies the quantity and the joined specs into the bean and opens
 * ConfirOrderActivity.
 */
package com.brinetor.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.bean.Sparam;
import com.brinetor.mobile.comm.GoodsDetailResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MallManager;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.GoodsPagerUtil;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsDetailActivity extends BaseActivity {
	private static final String TAG = "GoodsDetailActivity";
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private UIActionBar mUIActionBar;
	/**
	 * Starts at 1 and is changed only by the plus and minus buttons; jumpPage copies it into the
	 * bean as the buy count.
	 */
	private int goodsNumber = 1;
	/**
	 * Static, so it is shared by every instance of this activity; updateUI replaces it with the
	 * address carried in the product bean.
	 */
	public static ManageAddress address;
	/**
	 * Holds one chosen value per spec row, indexed like dgoods.getSparams(); addSpecSelectOption
	 * sizes it and presets each row to its first option, then setSpecs rewrites entries.
	 */
	private String[] specs;
	RelativeLayout goodsLayer;
	LinearLayout pageDotLayer;
	TextView dc, buynum;
	ViewPager goodspager;
	TextView pricee, opricee, name, instro, countdown, spec_one, spec_two;
	Button reducee, adds, buy;
	ImageView detail_img;
	ImageView xuxian;
	GoodsDetailResBean dgoods;
	Long ainven;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		// createView must run before updateUI, which writes into the views it looks up.
		createView();
		setGestureFinish(false);
		updateUI();
		setIsFinishAmin(false);
		MallManager.getManager().addActivity(this);
	}

	public void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.goodsdeati_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(GoodsDetailActivity.this, true);
		mUIActionBar.setTitle(getString(R.string.goodsdetail));
		pricee = (TextView) findViewById(R.id.gdetail_pricee);
		opricee = (TextView) findViewById(R.id.gdetail_opricee);
		dc = (TextView) findViewById(R.id.gdetail_dc);
		buynum = (TextView) findViewById(R.id.gdetail_num);
		reducee = (Button) findViewById(R.id.gdetail_reducee);
		goodspager = (ViewPager) findViewById(R.id.goods_pager);
		goodsLayer = (RelativeLayout) findViewById(R.id.goods_layer);
		pageDotLayer = (LinearLayout) findViewById(R.id.page_dot_layer);
		adds = (Button) findViewById(R.id.gdetail_add);
		detail_img = (ImageView) findViewById(R.id.gdetail_detail_img);
		instro = (TextView) findViewById(R.id.gdetail_instro);
		buy = (Button) findViewById(R.id.gdetail_buy);
		name = (TextView) findViewById(R.id.gdetailname);
		countdown = (TextView) findViewById(R.id.gdetail_countdown);

		adds.setOnClickListener(click);
		reducee.setOnClickListener(click);
		buy.setOnClickListener(click);
		xuxian = (ImageView) findViewById(R.id.gdetail_xuxian);
	}

	private void isDefaultAddress() {
		// An aid of 0 is treated as having no address yet, so the user adds one first; request
		// code 22 brings the result back to onActivityResult.
		if (address.aid == 0) {

			HbDataBaseHelper.incrementCount(GoodsDetailActivity.this, "2.1.1.1.4.1.1");

			Intent intent = new Intent(GoodsDetailActivity.this, AddAddressActivity.class);
			startActivityForResult(intent, 22);
		} else
			jumpPage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent continues to the order screen whatever the request or result code; a
		// null Intent keeps the user on this page.
		if (data != null) {
			jumpPage();
		}
	}

	private void jumpPage() {
		Intent intent = new Intent(GoodsDetailActivity.this, ConfirOrderActivity.class);
		dgoods.setBuyNum(goodsNumber);
		// Joins the chosen values with commas in spec-row order, so {"Red", "XL"} becomes
		// "Red,XL"; with no spec rows the string stays empty.
		String spec = "";
		for (int i = 0; i < specs.length; i++) {
			spec += specs[i];
			if (i < specs.length - 1) {
				spec += ",";
			}
		}
		dgoods.setSpecs(spec);
		intent.putExtra("Goods", dgoods);
		startActivity(intent);
	}

	private void updateUI() {
		// The caller must have put the bean under the "data" extra; every step below reads from
		// it.
		dgoods = (GoodsDetailResBean) getIntent().getSerializableExtra("data");
		address = dgoods.getAddress();
		GoodsPagerUtil goodsPager = new GoodsPagerUtil(this, goodsLayer, goodspager, pageDotLayer, dgoods.getGdias());
		goodsPager.setGoodsImgView();

		MLog.d(TAG, "dd=" + dgoods.getImgdetail());
		// With no detail image URL the image view is hidden; otherwise xuxian is shown and the
		// image loads with a placeholder until it arrives.
		if (TextUtils.isEmpty(dgoods.getImgdetail())) {
			detail_img.setVisibility(View.GONE);
		} else {
			xuxian.setVisibility(View.VISIBLE);
			Picasso.with(this).load(dgoods.getImgdetail()).placeholder(R.drawable.img_default)
					.into(detail_img, new Callback() {

						@Override
						public void onSuccess() {
							// Resizes the view from the loaded bitmap. For a 1080-pixel-wide
							// screen and a 540x800 bitmap, scale is 2.0, so the height becomes
							// 1600. The width is the screen width minus dip2px(20), which is 1080
							// - 60 = 1020 at density 3.
							Drawable drawable = detail_img.getDrawable();
							BitmapDrawable bd = (BitmapDrawable) drawable;
							Bitmap source = bd.getBitmap();
							DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(GoodsDetailActivity.this);
							int width = dm.widthPixels;
							int bitmapWidth = source.getWidth();
							int bitmapheigth = source.getHeight();
							float scale = (float) width / (float) bitmapWidth;

							MLog.d("GoodsDetailActivity", "width:" + width + ",bitmapWidth:" + bitmapWidth
									+ ",bitmapHeight:" + bitmapheigth + ",scale:" + scale + ",lastWidth:"
									+ ((float) bitmapheigth * scale) + ",dip2px(20):" + dip2px(20));
							ViewGroup.LayoutParams lp = detail_img.getLayoutParams();
							lp.width = width - dip2px(20);
							lp.height = (int) ((float) bitmapheigth * scale);
							detail_img.setLayoutParams(lp);

						}

						@Override
						public void onError() {
						}
					});

		}

		// Prices are shown with two decimals through hold2, so 9.5 becomes "9.50".
		pricee.setText("" + hold2(Double.valueOf(dgoods.getPrice())));

		// The second price gets a currency sign in front and a strikethrough span over the whole
		// string.
		String opriceString = "\uffe5" + hold2(dgoods.getOprice());
		SpannableString sp = new SpannableString(opriceString);
		sp.setSpan(new StrikethroughSpan(), 0, opriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		opricee.setText(sp);
		// A freight value of exactly 0 shows the freight-free string instead of "0.00".
		if (dgoods.getDc() == 0) {
			dc.setText(R.string.freight_free);
		} else {
			dc.setText(String.format("%.2f", dgoods.getDc()));
		}
		name.setText(dgoods.getGn());

		instro.setText(dgoods.getIntro());
		buynum.setText("" + goodsNumber);

		// The countdown appears only when time is 1 and the text is non-empty; INVISIBLE rather
		// than GONE keeps its space in the layout.
		if (dgoods.getTime() == 1 && !TextUtils.isEmpty(dgoods.getCountdown())) {
			countdown.setText(dgoods.getCountdown());
			countdown.setVisibility(View.VISIBLE);
		} else {
			countdown.setVisibility(View.INVISIBLE);
		}

		ainven = dgoods.getInven();

		MLog.d(TAG, "库存" + dgoods.getInven());
		// With no stock the buy button is greyed out and made unclickable and the quantity shows
		// 0, while goodsNumber itself stays at 1.
		if (ainven == 0) {
			Drawable btnDrawable = getResources().getDrawable(R.drawable.gray_btn_bg);
			buy.setBackgroundDrawable(btnDrawable);
			buy.setText("立即购买");
			buy.setClickable(false);
			buynum.setText("0");
		}
		addSpecSelectOption();
	}

	private void addSpecSelectOption() {
		LinearLayout layoutSpec = (LinearLayout) findViewById(R.id.dgetail_layout_spec);
		List<Sparam> sparams = dgoods.getSparams();
		// Has one slot per Sparam; the RadioGroup listener of row i writes only to specs[i].
		specs = new String[sparams.size()];
		for (int i = 0; i < sparams.size(); i++) {
			Sparam sparam = sparams.get(i);
			// Each row is inflated from cell_spec_item, whose radio group already holds the
			// buttons; only the first pn.length of them get text and are made visible.
			LinearLayout specSelectLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.cell_spec_item, null);
			TextView textView = (TextView) specSelectLayout.findViewById(R.id.gdetail_spec_name);
			textView.setText(sparam.getSn() + "：");
			RadioGroup radioGroup = (RadioGroup) specSelectLayout.findViewById(R.id.spec_radiogroup);
			radioGroup.setOnCheckedChangeListener(new MyCheckedChange(i));
			String[] pn = sparam.getPn();
			for (int j = 0; j < pn.length; j++) {
				RadioButton raidoButton = (RadioButton) radioGroup.getChildAt(j);
				raidoButton.setText(pn[j]);
				raidoButton.setVisibility(View.VISIBLE);
				// The first option is written into specs directly, so every row has a value even
				// if the user never taps; this also runs the counter in setSpecs.
				if (j == 0) {
					setSpecs(i, raidoButton.getId());
				}
			}
			layoutSpec.addView(specSelectLayout);
		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.gdetail_reducee:
				// At 1 the minus button disables itself instead of going lower, so the count never
				// drops below 1; any tap on minus re-enables plus.
				if (goodsNumber <= 1) {
					reducee.setClickable(false);

				} else {
					buynum.setText("" + --goodsNumber);

				}
				adds.setClickable(true);
				if (dgoods.getInven() == 0) {

					buynum.setText("0");
					Toast.makeText(GoodsDetailActivity.this, "当前商品暂无库存", Toast.LENGTH_SHORT).show();
				}

				HbDataBaseHelper.incrementCount(GoodsDetailActivity.this, "2.1.1.1.3");
				break;
			case R.id.gdetail_add:

				// Plus stops at the stock count: with stock 3, taps move the count from 1 to 2 to
				// 3, and the next tap disables plus instead.
				if (goodsNumber >= dgoods.getInven()) {

					adds.setClickable(false);

				} else {
					buynum.setText("" + ++goodsNumber);

				}
				reducee.setClickable(true);
				// With zero stock, both buttons force the display back to 0 and show a toast.
				if (dgoods.getInven() == 0) {
					buynum.setText("0");
					Toast.makeText(GoodsDetailActivity.this, "当前商品暂无库存", Toast.LENGTH_SHORT).show();
				}
				HbDataBaseHelper.incrementCount(GoodsDetailActivity.this, "2.1.1.1.3");
				break;
			case R.id.gdetail_buy:
				/** 埋点 立即购买 **/
				HbDataBaseHelper.incrementCount(GoodsDetailActivity.this, "2.1.1.1.4");
				// After counting the tap, the address is checked before going to the order screen.
				isDefaultAddress();
				break;

			}
		}
	};

	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel by adding 0.5 before truncating, so 15 dp at density 1.5
		// gives 22.5 + 0.5 = 23.
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Carries the spec row index so that each RadioGroup updates only its own slot in specs.
	 */
	private class MyCheckedChange implements RadioGroup.OnCheckedChangeListener {
		private int index;

		public MyCheckedChange(int index) {
			this.index = index;
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			setSpecs(index, checkedId);
		}
	}

	private void setSpecs(int index, int checkedId) {
		// Maps the fixed button ids 1 to 4 onto pn[0] to pn[3]; any other id leaves the slot
		// unchanged, but the counter below is still incremented.
		String[] pn = dgoods.getSparams().get(index).getPn();
		switch (checkedId) {
		case R.id.spec_radiobutton_1:
			specs[index] = pn[0];
			break;
		case R.id.spec_radiobutton_2:
			specs[index] = pn[1];
			break;
		case R.id.spec_radiobutton_3:
			specs[index] = pn[2];
			break;
		case R.id.spec_radiobutton_4:
			specs[index] = pn[3];
			break;

		default:
			break;
		}

		HbDataBaseHelper.incrementCount(GoodsDetailActivity.this, "2.1.1.1.2");
	}

	private String hold2(Double value) {

		// Uses the default locale, so the decimal separator follows the device settings.
		return String.format("%.2f", value);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the pause to UmengUtils; onResume forwards the resume the same way.
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
