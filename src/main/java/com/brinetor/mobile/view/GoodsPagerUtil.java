/*
 * Sizes and drives the product-image ViewPager on the goods detail screen and keeps a row of dot
 * indicators in step with it. The constructor fixes the container height and attaches the page
 * listener; setGoodsImgView must then be called to install the adapter and the dots. With two or
 * more images the pager starts at the image count times 100, leaving a long run of pages to swipe
 * left through, and each page position maps to a dot by taking it modulo the image count.
 * currentPage holds that starting pager position at first and afterwards the index of the lit dot.
 */
package com.brinetor.mobile.view;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinetor.mobile.GoodsDetailActivity;
import com.brinetor.mobile.adapter.GoodsPagerAdapter;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;

import java.util.List;

/**
 * 商品详情GoodsPager的配置工具类
 *
 */
public class GoodsPagerUtil {
    private static final String TAG = GoodsPagerUtil.class.getSimpleName();
    GoodsDetailActivity context;
    RelativeLayout goodsLayer;
    ViewPager goodsPager;
    LinearLayout pageDotLayer;

    private List<String> imgUrls;

    private int currentPage=0;
    private int maxImgCount=0;

    /** GoodsPager的配置工具类 **/
    public GoodsPagerUtil(GoodsDetailActivity context, RelativeLayout goodsLayer, ViewPager goodsPager, LinearLayout pageDotLayer, List<String> imgUrls){
        this.context = context;
        this.goodsLayer = goodsLayer;
        this.goodsPager = goodsPager;
        this.pageDotLayer = pageDotLayer;
        this.imgUrls = imgUrls;

        initAdPagerParams();
        setListener();
    }

    /** 初始化商品图片显示控制器 **/
    public void initAdPagerParams() {
        DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(context);
        ViewGroup.LayoutParams params = goodsLayer.getLayoutParams();
        // Height is the width divided by 1.075; a 1080-pixel-wide screen gives a 1004-pixel-high
        // image area.
        params.height = (int)(dm.widthPixels/1.075);// 控制图片垂直高度
        goodsLayer.setLayoutParams(params);
    }

    private void setListener() {
        goodsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every page change bumps this counter once.
                HbDataBaseHelper.incrementCount(context, "2.1.1.1.1");
                setPageDotImage(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}

        });
    }

    /** 初始化商品图片 商品图片数量、控制器和标记 **/
    public void setGoodsImgView() {
        maxImgCount = imgUrls.size();
        if (maxImgCount > 0) {
            goodsPager.setAdapter(new GoodsPagerAdapter(context, imgUrls, context.imageLoader));

            // 显示商品图标
            goodsPager.setVisibility(View.VISIBLE);

            if (maxImgCount <= 1) {
                pageDotLayer.setVisibility(View.INVISIBLE); // 隐藏标记
            } else {
                generatePageDot(imgUrls.size()); // 初始化标记
                // With 3 images this is 300, and 300 % 3 = 0, so the first image and the first dot
                // are shown.
                currentPage = maxImgCount*100;
                goodsPager.setCurrentItem(currentPage); // 初始化时设置最大的ViewPager页数,便于实现左滑无限循环的假象
                setPageDotImage(currentPage); // 重新设置标记
                pageDotLayer.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty list hides the dots and leaves the pager without an adapter.
            pageDotLayer.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化页面标记
     * @param pageCount 页面标记数量
     * @return void
     */
    public void generatePageDot(int pageCount) {
        pageDotLayer.removeAllViews(); // 注意要先删除所有的View

        // With one page or fewer the row is left empty.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(8, 4, 8, 4);
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.cell_goods_dot_item, null);
                imageView.setLayoutParams(lp);
                pageDotLayer.addView(imageView);
            }
        } else {
            return;
        }
    }

    /**
     * 说明： 设置广告标记
     *
     * @param postion
     */
    private void setPageDotImage(int postion) {
        if (maxImgCount > 1) { // 在只有一个图片的时候，不更改页面标记
            int pageCount = pageDotLayer.getChildCount();
            int tempPostion = postion % maxImgCount;
            // This guard skips clearing while currentPage still holds the raw starting position,
            // such as 300, which is beyond the dot count.
            if (currentPage < pageCount) {
                ImageView pageImgView = (ImageView) pageDotLayer.getChildAt(currentPage);
                pageImgView.setImageResource(R.drawable.icon_goods_dot_normal);
            }
            if(tempPostion < pageCount){
                ImageView pageImgView1 = (ImageView) pageDotLayer.getChildAt(tempPostion);
                pageImgView1.setImageResource(R.drawable.icon_goods_dot_selected);
                // From here on currentPage is a dot index, so the next call can clear this dot.
                currentPage = tempPostion;
            }
        }
    }
}
