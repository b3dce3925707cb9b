/*
 * Wraps one GDT native ad request and passes the result to a GetDataLister as AdData items. The
 * constructor starts loading at once. On success the listener gets the loaded ads tagged with the
 * caller's no and source 1. When there is no ad or an error occurs, each of those callbacks passes
 * an empty list, so callers only have to handle a possibly empty list.
 */
package com.brinetor.mobile.wom;

import android.content.Context;
import android.util.Log;

import com.brinetor.mobile.wom.bean.AdData;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class GdtAdUtils implements NativeAD.NativeAdListener {
    Context mContext;
    String mAid;
    int mNum;
    GetDataLister lister;
    int no;
    public GdtAdUtils(Context context, String aid, int num,int no,GetDataLister lister) {
        mContext=context;
        mAid=aid;
        mNum=num;
        this.lister=lister;
        this.no=no;
        // Loading starts inside the constructor, so lister must be ready before construction.
        loadAD();
    }

    private NativeAD nativeAD;
    public void loadAD() {
        // The NativeAD is created once and reused, so calling loadAD again asks the same instance
        // for mNum more ads.
        if (nativeAD == null) {
            nativeAD = new NativeAD(mContext, "YOUR_GDT_APP_ID", mAid, this);
        }
        nativeAD.loadAD(mNum);
    }
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        List<AdData> mList=new ArrayList<>();
        for (NativeADDataRef item:list){
            AdData ad=new AdData();
            ad.nativeaddata=item;
            ad.no=no;
            // Source 1 marks the item as GDT-provided, the same value AdverActivity uses for its
            // SDK path.
            ad.source=1;
            mList.add(ad);
            Log.d("yr","adt="+ad.nativeaddata.getImgUrl());
        }
        lister.getGdtAdDatalist(mList);
    }

    @Override
    public void onNoAD(int errorCode) {
        Log.d("yr","onNoAd"+errorCode);
        List<AdData> mList=new ArrayList<>();
        lister.getGdtAdDatalist(mList);
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int errorCode) {
        Log.d("yr","onAdeffor"+errorCode);
        List<AdData> mList=new ArrayList<>();
        lister.getGdtAdDatalist(mList);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        Log.d("yr","onADStatusChanged");
    }
    public interface GetDataLister{
        void getGdtAdDatalist(List<AdData> mList);
    }
}
