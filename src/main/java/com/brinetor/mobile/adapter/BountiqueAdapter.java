/*
 * Builds goods cards showing a Picasso-loaded image, name, sold count, price, description, a
 * struck-through old price and a countdown. Image views are sized from the width given to the
 * constructor. They are also kept in a list so that clearCache can release their bitmaps when the
 * cards are no longer needed.
 */
package com.brinetor.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.bean.Goods;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BountiqueAdapter extends ArrayAdapter<Goods> {

    class ViewHoder {

        ImageView   img, defaultimg;
        TextView    countdown, goodsname, nums, goodsprice, goodsintro, oprice;
    }

    protected static final String TAG = BountiqueAdapter.class.getSimpleName();
    private LayoutInflater        layoutinflater;
    private Context               mContext;
    /**
     * Each newly inflated image view is added here, one per created row; clearCache walks this
     * list and then drops it.
     */
    private List<ImageView>       imgViews;
    int                           width, height;

    public BountiqueAdapter(Context context, int resource, List<Goods> objects,int width) {

        super(context, resource, objects);
        mContext = context;
        imgViews=new ArrayList<ImageView>();
        layoutinflater = LayoutInflater.from(context);
        this.width=width;
        // Height keeps a fixed ratio to the width: a width of 430 gives 430/1.075 = 400, truncated
        // to an int.
        this.height=(int) (width/1.075);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder hoder;
        if (convertView == null) {
            convertView = layoutinflater.inflate(R.layout.boutique, null);
            hoder = new ViewHoder();
            hoder.img = (ImageView) convertView.findViewById(R.id.goods_img);
            hoder.countdown = (TextView) convertView.findViewById(R.id.countdown_text);
            hoder.goodsname = (TextView) convertView.findViewById(R.id.goodsname_text);
            hoder.nums = (TextView) convertView.findViewById(R.id.nums_text);
            hoder.goodsprice = (TextView) convertView.findViewById(R.id.goodsprice_text);
            hoder.goodsintro = (TextView) convertView.findViewById(R.id.goodsintro_text);
            hoder.oprice = (TextView) convertView.findViewById(R.id.oprice_text);
            hoder.defaultimg = (ImageView) convertView.findViewById(R.id.goods_default);
            // The size is applied only when a row is first inflated; recycled rows keep the size
            // they were given then.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hoder.img.getLayoutParams();
            lp.width = width;
            lp.height = height;
            hoder.img.setLayoutParams(lp);

            convertView.setTag(hoder);
            imgViews.add(hoder.img);
        }
        else {
            hoder = (ViewHoder) convertView.getTag();
        }

        Goods goodsitem = getItem(position);
        // Picasso shows img_default until the image arrives, and loading into a reused view
        // replaces the request made for its earlier row.
        Picasso.with(mContext).load(goodsitem.img).placeholder(R.drawable.img_default).into(hoder.img);
        hoder.countdown.setText(goodsitem.countdown);
        hoder.goodsname.setText(goodsitem.goodsname);
        // Sold-count label wraps nums in fixed text.
        hoder.nums.setText("已售出" + goodsitem.nums + "件");
        hoder.goodsprice.setText("" + hold2(goodsitem.price));
        hoder.goodsintro.setText(goodsitem.goodsintro);
        String oldPriceText = "￥" + hold2(goodsitem.oprice);
        SpannableString sp = new SpannableString(oldPriceText);
        // The strikethrough covers the whole string, currency sign included.
        sp.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hoder.oprice.setText(sp);
        
         MLog.d(TAG, "ss="+goodsitem.time);
         MLog.d(TAG, "ss="+goodsitem.countdown);
        // The countdown shows only when time is 1 and its text is non-empty; INVISIBLE rather than
        // GONE keeps its space, so cards keep the same layout.
        if (goodsitem.time == 1&&!TextUtils.isEmpty(goodsitem.countdown)) {
        	hoder.countdown.setVisibility(View.VISIBLE);
        }
        else {
            hoder.countdown.setVisibility(View.INVISIBLE);
        }
        // The sold count shows only when num is 1.
        if (goodsitem.num==1) {
        	hoder.nums.setVisibility(View.VISIBLE);
        }
        else {
            hoder.nums.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private String hold2(Double d) {

        return String.format("%.2f", d);
    }
    
    /**
     * Clears each tracked image view and recycles its bitmap unless it is already recycled; any
     * exception, such as a drawable that is not a BitmapDrawable, stops the loop and is only
     * logged.
     */
    public void clearCache(){
    	try {
    		 for (ImageView iv : imgViews) {
    			    Drawable drawable = iv.getDrawable();  
    			    BitmapDrawable bd = (BitmapDrawable) drawable;  
    			    Bitmap bitmap = bd.getBitmap();  
    			    iv.setImageBitmap(null);
    			    if (bitmap != null && !bitmap.isRecycled()) {  
    			    	bitmap.recycle();
    			    }
    			  }
    			  // Dropped so the adapter no longer holds the views.
    			  imgViews=null;
    	}catch (Exception e) {
    		MLog.d(TAG, e.getLocalizedMessage());
		}
    	
    }

}
