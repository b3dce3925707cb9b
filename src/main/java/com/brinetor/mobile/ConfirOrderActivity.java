/*
 * Shows the order confirmation for one goods item, which arrives as a GoodsDetailResBean in the
 * "Goods" intent extra. Plus and minus buttons change goodsNumber within 1 to the item's
 * inventory. Each change redraws the current total and a struck-through original total, and writes
 * the count back into the bean. The confirm button passes the same bean to ReferOrderActivity. The
 * shipping address is read from the static GoodsDetailActivity.address, both on start and when the
 * address screen returns result code 200.
 */
package com.brinetor.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.comm.GoodsDetailResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MallManager;
import com.brinetor.mobile.utils.MemoryCache;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ConfirOrderActivity extends BaseActivity {

	private static final String TAG = "ConfirOrderActivity";

	private UIActionBar mUIActionBar;

	/**
	 * Shared Universal Image Loader instance, used only for the product image.
	 */
	public  ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options;

	TextView consname, address, phone, name, price, oprice, dis, buynum,
			paytotal;
	ImageView img;
	Button reduce, adds;
	
	Long ainven;

	/**
	 * Unit prices cached from the bean; every total is one of these times goodsNumber.
	 */
	double price_temp;
	double oprice_temp;
	
	LinearLayout layoutm;

	private GoodsDetailResBean dgoods;
	private Button confirOrderPaygoBtn;
	TextView specs;
	TextView opaytotal;

	/**
	 * Quantity being ordered. updateUI replaces this initial 1 with the bean's buy count.
	 */
	int goodsNumber=1;

	MemoryCache memoryCache = new MemoryCache();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confir_order);
		
		createView();

		// 加载图片
		options=new DisplayImageOptions.Builder()

		.showImageForEmptyUri(R.drawable.img_default_no9)
		.showImageOnFail(R.drawable.img_default_no9).cacheOnDisc()

		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// initControl must run before updateUI, because updateUI writes into the views it looks
		// up.
		initControl();	
		updateUI();
		setIsFinishAmin(false);
		
		MallManager.getManager().addActivity(this);
	}

	public void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.confir_order_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.confir_order));
	}
	public void initControl() {
		consname = (TextView) findViewById(R.id.confir_order_consname);
		address = (TextView) findViewById(R.id.confir_order_address);
		phone = (TextView) findViewById(R.id.confir_order_phone);
		img = (ImageView) findViewById(R.id.confir_order_img);
		name = (TextView) findViewById(R.id.confir_order_gname);
		price = (TextView) findViewById(R.id.confir_order_price);
		oprice = (TextView) findViewById(R.id.confir_order_oprice);
		buynum = (TextView) findViewById(R.id.confir_order_num);
		reduce = (Button) findViewById(R.id.confir_order_reduce);
		adds = (Button) findViewById(R.id.confir_orderl_add);
		dis = (TextView) findViewById(R.id.confir_order_dis);
		paytotal = (TextView) findViewById(R.id.confir_order_paytotal);
		opaytotal = (TextView) findViewById(R.id.confir_order_opaytotal);
		layoutm = (LinearLayout) findViewById(R.id.confir_order_layoutm);
		confirOrderPaygoBtn = (Button) findViewById(R.id.confir_order_paygo);
		specs=(TextView)findViewById(R.id.confir_order_spar);

		reduce.setOnClickListener(click);
		adds.setOnClickListener(click);
		layoutm.setOnClickListener(click);
		confirOrderPaygoBtn.setOnClickListener(click);
	}

	/**
	 * Makes the confirm button clickable again. The confirm click always disables it.
	 */
	public void btnclick() {
		confirOrderPaygoBtn.setClickable(true);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 地址管理
			case R.id.confir_order_layoutm:
				HbDataBaseHelper.incrementCount(ConfirOrderActivity.this, "2.1.1.1.4.1");
				ManageAddressActivity.startManageAddressActivity(
						ConfirOrderActivity.this, 0);
				;
				break;
			
			// 购买数量-1
			case R.id.confir_order_reduce:
				// At a quantity of 1 the minus button is disabled instead of going to 0. The
				// totals are still redrawn with the unchanged count.
				if (goodsNumber <= 1) {
					reduce.setClickable(false);
				} else {					
					buynum.setText((--goodsNumber) + "");
				}
				paytotal.setText("￥" + hold2(price_temp * goodsNumber));
				String reduceOpriceText = "￥" + hold2(oprice_temp * goodsNumber); 
				SpannableString reduceOpriceSpan = new SpannableString(reduceOpriceText); 
				reduceOpriceSpan.setSpan(new StrikethroughSpan(), 0, reduceOpriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				opaytotal.setText(reduceOpriceSpan);
				adds.setClickable(true);
				dgoods.setBuyNum(goodsNumber);
				HbDataBaseHelper.incrementCount(ConfirOrderActivity.this,
						"2.1.1.1.4.2");

				break;
			// 购买数量+1
			case R.id.confir_orderl_add:
				// The quantity is capped at the bean's inventory. For example, with inventory 3
				// and quantity 3, a tap disables the plus button and leaves the count at 3.
				if (goodsNumber>=dgoods.getInven()) {			
					adds.setClickable(false);
				} else {					
					buynum.setText((++goodsNumber) + "");
				}
				reduce.setClickable(true);
				paytotal.setText("￥" + hold2(price_temp * goodsNumber));
				
				String addOpriceText = "￥" + hold2(oprice_temp * goodsNumber); 
				SpannableString addOpriceSpan = new SpannableString(addOpriceText); 
				addOpriceSpan.setSpan(new StrikethroughSpan(), 0, addOpriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				opaytotal.setText(addOpriceSpan);
				reduce.setClickable(true);
				dgoods.setBuyNum(goodsNumber);
				HbDataBaseHelper.incrementCount(ConfirOrderActivity.this,
						"2.1.1.1.4.2");
				break;
			// 跳转带确认推荐人界面
			case R.id.confir_order_paygo:
				HbDataBaseHelper.incrementCount(ConfirOrderActivity.this,
						"2.1.1.1.4.3");
				// Checks stock once more before moving on. If the inventory is below the quantity,
				// only a toast is shown.
				if (dgoods.getInven()<goodsNumber) {
					
					Toast.makeText(ConfirOrderActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
				} else {					
					ReferOrderActivity.startReferOrderActivity(
							ConfirOrderActivity.this, dgoods);
				}
				confirOrderPaygoBtn.setClickable(false);

				break;

			}

		}
	};

	private void updateUI() {
		// The bean must be present in the extra. Every later step in this method dereferences it.
		dgoods = (GoodsDetailResBean) getIntent().getSerializableExtra("Goods");
		setImage(img, dgoods.getOrderimg());
		price_temp = dgoods.getPrice();
		oprice_temp = dgoods.getOprice();
		price.setText("￥" + hold2(dgoods.getPrice()));
		String opriceText = "￥" + hold2(dgoods.getOprice()); 
		SpannableString sp = new SpannableString(opriceText); 
		sp.setSpan(new StrikethroughSpan(), 0, opriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		oprice.setText(sp);
		setDefaultAddress();
		name.setText(dgoods.getGn());
		dis.setText(dgoods.getDis());
		ainven = dgoods.getInven();
		MLog.d(TAG, "库存="+ainven);
		// The starting quantity comes from the bean, so a count set earlier is shown again.
		goodsNumber = dgoods.getBuyNum();

		buynum.setText(goodsNumber + "");
		paytotal.setText("￥" + hold2(dgoods.getPrice() * goodsNumber));
		opriceText = "￥" +hold2(dgoods.getOprice()*goodsNumber);
		SpannableString sp1 = new SpannableString(opriceText); 
		sp1.setSpan(new StrikethroughSpan(), 0, opriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		opaytotal.setText(sp1);
		MLog.d(TAG, "gs="+dgoods.getSpecs());
		// A null or blank spec shows "none". Otherwise commas become spaces, so "red,XL" is shown
		// as "red XL".
		if(dgoods.getSpecs() != null && !dgoods.getSpecs().trim().equals("")){
			specs.setText("规格："+dgoods.getSpecs().replace(",", " "));
		}else{
			specs.setText("规格：无");
		}

	};

	/**
	 * 设置价格保留两位
	 */
	private String hold2(Double b) {

		// Formats with two decimals in the default locale: 12.5 becomes "12.50", and 3 × 9.99 =
		// 29.97 becomes "29.97".
		return String.format("%.2f", b);

	}

	/**
	 * 加载图片
	 */
	private void setImage(final ImageView imageView, final String imgUrl) {
		imageLoader.displayImage(imgUrl, imageView, options, new SimpleImageLoadingListener() {
				@Override
			    public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
					// Each failure type is matched but no action is taken. The options' failure
					// image is what is shown.
					switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
					}
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Keeps the loaded bitmap in this activity's MemoryCache under its URI, then
					// plays the fade-in animation on the view.
					memoryCache.put(imageUri, loadedImage);
				      Animation anim = AnimationUtils.loadAnimation(ConfirOrderActivity.this, R.anim.fade_in);
				      imageView.setAnimation(anim);
				      anim.start();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					// A cancelled load starts the same load again, as many times as it is
					// cancelled.
					setImage(imageView, imgUrl);
				}
			
		});		
	}

	/**
	 * 根据回调设置该地址为当前收货地址
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The address is reloaded only when intent data is present and the result code is 200.
		if (data != null) {
			if (resultCode == 200) {
				setDefaultAddress();
			}
		}
	}

	/**
	 * 加载当前默认收货地址
	 */
	private void setDefaultAddress() {
		// Fills the three address fields from the static address held by GoodsDetailActivity, so
		// that object must be set before this screen opens.
		consname.setText(GoodsDetailActivity.address.name);
		address.setText(GoodsDetailActivity.address.address);
		phone.setText(GoodsDetailActivity.address.phone);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
}
