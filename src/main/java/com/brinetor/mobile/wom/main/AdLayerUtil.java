/*
 * Loads ad entries, fills a looping banner pager with them, sizes the banner to the screen and
 * reports a show event for each page seen. The constructor binds the annotated views and sizes the
 * layer, then calls getGdtDa and attaches the page listener. Entries whose source is 1 are each
 * requested through GdtAdUtils, and the returned ads are merged into the other entries. The
 * adapter is built only once every request has called back. mAdList is replaced on each load and
 * is read by both the page listener and initAdapter.
 */
package com.brinetor.mobile.wom.main;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.GdtAdUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.adapter.BannerAdapter;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.bean.AdData;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.view.loopview.LoopPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdLayerUtil {
    private static final String TAG = AdLayerUtil.class.getSimpleName();
    MainActivity act;
    /**
     * Stays null until getGdtDa assigns it, which can happen later than the constructor when
     * GdtAdUtils requests are pending.
     */
    List<AdData> mAdList;
    @ViewById(R.id.banner_loop_view)
    LoopPager mBannerLoopPager;
    @ViewById(R.id.banner_indicator)
    CirclePageIndicator mBannerIndicator;
    RelativeLayout adLayerLayout;

    public AdLayerUtil(MainActivity act, RelativeLayout adLayer){
        this.act = act;
        this.adLayerLayout = adLayer;
        // Must run before the next two calls, since both use the annotated view fields.
        ViewFactory.InitView(this,adLayer);
        initAdPagerParams();
        bindListener();
    }

    /**
     * 初始化广告栏位
     */
    public void initAdPagerParams() {
        DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(act);

        ViewGroup.LayoutParams params = adLayerLayout.getLayoutParams();
        // Height keeps a 627:1200 ratio to screen width with integer division; for a width of
        // 1080, 1080*627/1200 gives 564.
        params.height = dm.widthPixels * 627 / 1200;
        adLayerLayout.setLayoutParams(params);

        mBannerLoopPager.setDuration(6000);
        // Loading starts only after the layer is sized, so the first adapter is shown at its final
        // height.
        getGdtDa();

    }

    private void bindListener() {
        mBannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                MLog.d(TAG, "adPager onPageSelected arg0:" + position);
                // Maps the looping pager position back to a list index; with 3 ads, position 7
                // gives index 1.
                position = position % mAdList.size();
                AdData adData = mAdList.get(position);
                UmengUtils.reportEvent(act, adData.show);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void getGdtDa() {
        List<AdData> lists = DataMapUtils.getAdDataList(act);
        if (lists.size() > 0) {
            final List<AdData> backllists = new ArrayList<AdData>();
            List<AdData> glists = new ArrayList<AdData>();

            for (AdData item : lists) {
                // Source-1 entries are fetched remotely, and all others are shown as they are.
                if (item.source == 1) {
                    glists.add(item);
                } else {
                    backllists.add(item);
                }

            }
            // With nothing to fetch, the adapter is built at once and synchronously.
            if (glists.size() == 0) {
                mAdList = backllists;
                initAdapter();
            } else {
                /**
                 * 存储广点通结果
                 */
                final Boolean[] sucess = new Boolean[glists.size()];
                /**
                 * 初始化
                 */
                for (int i = 0; i < sucess.length; i++) {
                    sucess[i] = false;
                }

                for (int i = 0; i < glists.size(); i++) {
                    AdData item = glists.get(i);
                    // The captured index lets each callback mark its own slot.
                    final int finalI = i;
                    new GdtAdUtils(act, item.adId, item.adNum, item.no, new GdtAdUtils.GetDataLister() {
                        @Override
                        public void getGdtAdDatalist(List<AdData> list) {
                            sucess[finalI] = true;
                            if (list != null && backllists != null) {
                                backllists.addAll(list);
                            }

                            List<Boolean> bol = Arrays.asList(sucess);

                            // Builds the adapter only on the last outstanding callback; with 3
                            // requests, that is the third one to arrive, in any order.
                            if (!bol.contains(false)) {
                                if (backllists != null) {
                                    mAdList = backllists;
                                } else {
                                    mAdList = new ArrayList<>();
                                }
                                initAdapter();
                            }
                        }
                    });
                }
            }
        } else {
            // With an empty store, an empty list still gets an adapter, which hides the indicator.
            mAdList = new ArrayList<>();
            initAdapter();
        }
    }

    Comparator adNoComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            AdData p1 = (AdData) o1;
            AdData p2 = (AdData) o2;
            // Compares the numbers as strings, so "10" sorts before "2".
            return (p1.no + "").compareTo(p2.no + "");
        }
    };

    private void initAdapter() {
        /**
         * 根据广告序号排序
         */
        Collections.sort(mAdList, adNoComparator);
        // With zero or one ad, swiping is turned off and the indicator is hidden.
        if (mAdList.size() > 1) {
            mBannerLoopPager.setNoTouchScroll(false);
            mBannerIndicator.setVisibility(View.VISIBLE);
        } else {
            mBannerLoopPager.setNoTouchScroll(true);
            mBannerIndicator.setVisibility(View.GONE);
        }
        BannerAdapter adapter = new BannerAdapter(act, mAdList);
        mBannerLoopPager.setAdapter(adapter);
        mBannerIndicator.setViewPager(mBannerLoopPager);

        // Reports the first page here, and later pages through onPageSelected.
        if (!mAdList.isEmpty()) {
            AdData adData = mAdList.get(0);
            UmengUtils.reportEvent(act, adData.show);
        }
    }

}
