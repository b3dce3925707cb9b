package com.brinetor.mobile.wom.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.AdData;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.main.MainModuleFactory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页广告条：多于一条时循环显示(位置按条数取余)，点击打开广告页
 */
public class BannerAdapter extends PagerAdapter {

    private static final int LOOP_TIMES = 1000;

    private MainActivity act;
    private List<AdData> adList;

    public BannerAdapter(MainActivity act, List<AdData> adList) {
        this.act = act;
        this.adList = adList;
    }

    @Override
    public int getCount() {
        return adList.size() > 1 ? adList.size() * LOOP_TIMES : adList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdData adData = adList.get(position % adList.size());
        ImageView imageView = new ImageView(act);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(adData.imgUrl)) {
            Picasso.with(act).load(adData.imgUrl).placeholder(R.drawable.img_default).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.img_default);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(act, adData.click);
                if (!TextUtils.isEmpty(adData.url)) {
                    MainModuleFactory.toAdWebPage(act, adData);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
