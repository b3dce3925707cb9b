/*
 * Loads native ads through the GDT SDK and passes them to a GetDataLister as HotJob items. The
 * constructor stores its arguments and starts a load at once, so the listener must be ready before
 * construction. Results come back through onADLoaded, onNoAD or onADError, and each of these calls
 * the listener; the last two pass an empty list. Status changes are only logged.
 */
package com.brinetor.mobile.job.db;

import android.content.Context;
import android.util.Log;

import com.brinetor.mobile.job.model.HotJob;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告封装类
 * 
 *
 */
public class GdtAdUtils implements NativeAD.NativeAdListener {
    Context mContext;
    private NativeAD nativeAD;
    GetDataLister lister;
    int mNum;
    String mAid;
    int no;

    public interface GetDataLister {
        public void getGdtAdDatalist(List<HotJob> mList);
    }

    public GdtAdUtils(Context context, String Aid, int num, GetDataLister mLister) {
        this.mContext = context;
        this.mAid = Aid;
        this.mNum = num;
        this.lister = mLister;
        loadAD();
    }

    public void loadAD() {
        // The NativeAD is created once and reused, so later loadAD calls keep the first context
        // and aid.
        if (nativeAD == null) {
            nativeAD = new NativeAD(mContext, "GDT_APP_ID", mAid, this);
        }
        // 设置广告返回数量，注意：广点通可能出现实际返回广告数量小于请求数量的情况
        nativeAD.loadAD(mNum);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        List<HotJob> mList = new ArrayList<HotJob>();
        // Each ad is wrapped one to one with no filtering, so the listener gets exactly as many
        // items as the SDK returned.
        for (NativeADDataRef adt : list) {
            HotJob mHotJob = new HotJob();
            mHotJob.nativeaddata = adt;
            // 3: 广点通来源
            mHotJob.source = 3;
            mList.add(mHotJob);
            Log.d("yr", "adt=" + mHotJob.nativeaddata.getImgUrl());
        }
        lister.getGdtAdDatalist(mList);

    }

    @Override
    public void onNoAD(int errorCode) {
        Log.d("yr", "onNoAd" + errorCode);
        List<HotJob> mList = new ArrayList<HotJob>();

        lister.getGdtAdDatalist(mList);
    }

    @Override
    public void onADError(NativeADDataRef adData, int errorCode) {
        Log.d("yr", "onAdeffor" + errorCode);
        List<HotJob> mList = new ArrayList<HotJob>();
        lister.getGdtAdDatalist(mList);

    }

    @Override
    public void onADStatusChanged(NativeADDataRef adData) {
        Log.d("yr", "onADStatusChanged");
    }

}
