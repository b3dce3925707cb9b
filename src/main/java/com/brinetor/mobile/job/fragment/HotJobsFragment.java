/*
 * Loads the hot-activities list from the server and shows it in a pull-to-refresh list, with ad
 * rows, likes and sharing. onViewCreated calls refereshList, which sends a HotJobRequestBean
 * through HttpTools. A successful response is parsed by jsonToList into mListJob, then
 * getGdtAdData takes out the ad placeholders (source 3), fetches ad items through GdtAdUtils and
 * calls updateUI to build the adapter. Each bound row gets its own click, share and DZListenr like
 * handlers, and the like handler calls dzRequest. The parsed list is mutated in place by the ad
 * callbacks, and every row shares one "+1" animation.
 */
package com.brinetor.mobile.job.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.bean.DZRequestBean;
import com.brinetor.mobile.job.bean.HotJobRequestBean;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.job.db.GdtAdUtils;
import com.brinetor.mobile.job.model.HotJob;
import com.brinetor.mobile.meal.commonadpter.SimpleBaseAdapter;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最热活动的列表页面
 */
public class HotJobsFragment extends Fragment {

    /**
     * Replaced by each successful load; the adapter built in updateUI reads this field, and
     * getGdtAdData appends ad items to the same list object.
     */
    List<HotJob> mListJob;
    LinearLayout mLlayoutEmptyView;
    TextView text_empty;
    /**
     * Loaded once in onCreateView and shared by every row's like listener, so all "+1" labels play
     * the same Animation instance.
     */
    Animation add_one_animation;
    PullToRefreshListView mRefreshListView;
    public static final String TAG = "HotJobsActivity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment's container does not supply layout params
        // for the root view.
        View mView=inflater.inflate(R.layout.fragment_hot_jobs,null);
        mRefreshListView= (PullToRefreshListView) mView.findViewById(R.id.listview_hot_jobs);
        mLlayoutEmptyView= (LinearLayout) mView.findViewById(R.id.llayout_hot_jobs_list_empty);
        text_empty= (TextView) mLlayoutEmptyView.findViewById(R.id.text_empty);
        // The list shows this layout whenever the adapter has no items; refereshList fills its
        // text with the server message.
        mRefreshListView.setEmptyView(mLlayoutEmptyView);
        //+1的动画
        add_one_animation= AnimationUtils.loadAnimation(getActivity(), R.anim.job_add_one);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false so a loading dialog is shown. Pull-to-refresh passes true,
        // which uses the list's own indicator instead, and both response callbacks then end it
        // with onRefreshComplete.
        refereshList(getActivity(), false);
        //            下拉刷新
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refereshList(getActivity(), true);
            }
        });
    }


    /**
     * 刷新数据列表
     */
    public void refereshList(final Context context, final boolean isRefresh) {
//        加载动画对话框
        if (!isRefresh) {
            // The context is cast to Activity, so callers must pass an Activity; both calls here
            // pass getActivity().
            LoadingDialog.showDialog((Activity) context);
        }
        HotJobRequestBean bean = new HotJobRequestBean();
        bean.phoneNumber = new UserInfoSharedPreferences(context).getPhoneNumber();
        bean.ch = AppInfo.getUmengChannel(context);
        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) {
                // Dismissed on every response, including refreshes where no dialog was shown.
                LoadingDialog.dismissDialog((Activity) context);
                if (isRefresh) {
                    mRefreshListView.onRefreshComplete();
                }
                BaseResponseBean baseResponseBean = new BaseResponseBean(response);
                // Set before the success check, so an empty or failed load shows the server's
                // message in the empty view.
                text_empty.setText(baseResponseBean.getMessage());
                if (baseResponseBean.isSuccess()) {
                    try {
                        // jsonToList reads the top-level "list" array; only the JSONObject
                        // constructor throws JSONException here, and on that path mListJob keeps
                        // its previous value.
                        mListJob = jsonToList(new JSONObject(response));
                        getGdtAdData(mListJob);

                    } catch (JSONException e) {
                        MyToast.show(context, baseResponseBean.getMessage());
                    }
                } else {
                    MyToast.show(context, baseResponseBean.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError arg0, int requestCode) {
                if (isRefresh) {
                    mRefreshListView.onRefreshComplete();
                }
                LoadingDialog.dismissDialog((Activity) context);
                MyToast.show(context, "网络连接失败，请稍后重试");
            }
        });

    }

    //    解析Json为实体类
    private List<HotJob> jsonToList(JSONObject jsonObject) {
        List<HotJob> list = new ArrayList<>();
        JSONObject object;
        JSONArray array = jsonObject.optJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            HotJob job = new HotJob();
            // Missing fields fall back to the opt defaults: "" for strings, 0 for ints and false
            // for booleans.
            job.aid = object.optString("aid");
            job.na = object.optString("na");
            job.con = object.optString("con");
            job.ti = object.optString("ti");
            job.nu = object.optString("nu");
            job.iz = object.optBoolean("iz");
            job.st = object.optString("st");
            job.ty = object.optInt("ty");
            job.ur = object.optString("ur");
            job.img = object.optString("img");
            job.source = object.optInt("source");
            job.adId = object.optString("adId");
            job.adNum = object.optInt("adNum");
            // Maps each "tp" to its "val". The row handlers read keys "1" (item click), "2" (like)
            // and "3" (share) as analytics event ids.
            Map<String, String> menuID = new HashMap<String, String>();
            // An item without a "me" array gets an empty map. If tp values repeat, the later
            // val replaces the earlier one.
            JSONArray idArray = object.optJSONArray("me");
            for (int p = 0; idArray != null && p < idArray.length(); p++) {
                JSONObject object2 = idArray.optJSONObject(p);
                String key = object2.optString("tp");
                String value = object2.optString("val");
                menuID.put(key, value);
            }
            job.menuID = menuID;
            list.add(job);
        }
        return list;
    }


    /**
     * 更新UI控件
     */

    private void updateUI(List<HotJob> list){
        // The adapter is built from the mListJob field rather than the list argument; when called
        // from getGdtAdData after refereshList, both refer to the same list object.
        mRefreshListView.setAdapter(new SimpleBaseAdapter<HotJob>(getActivity(), mListJob) {
            @Override
            public int getItemResource() {
                return R.layout.hotjob_item;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {

                final HotJob hotJob = getItem(position);

                TextView job_state = (TextView) holder.getView(R.id.job_state);
                final TextView job_title = (TextView) holder.getView(R.id.job_title);
//                    文本形式的活动内容
                final TextView job_textcontent = (TextView) holder.getView(R.id.job_textcontent);
//                    图片形式的活动内容
                final ImageView job_iamgecontent = (ImageView) holder.getView(R.id.job_iamgecontent);
                TextView job_time = (TextView) holder.getView(R.id.job_time);
                TextView addone = (TextView) holder.getView(R.id.job_add_one);
                TextView job_dz = (TextView) holder.getView(R.id.job_dz);
                final LinearLayout job_all = (LinearLayout) holder.getView(R.id.job_all);
                LinearLayout layout_bottom = (LinearLayout) holder.getView(R.id.job_layout_bottom);
//                    分享按钮
                ImageView job_share = (ImageView) holder.getView(R.id.job_share);
//                    点赞按钮
                ImageView dz = (ImageView) holder.getView(R.id.dz);

                //设置图片控件的宽高比例
                DisplayMetrics dm = MobileInfoUtils.getDisplayMetrics(getActivity());
                ViewGroup.LayoutParams params = job_iamgecontent.getLayoutParams();
                // Keeps the image at a 1200:627 aspect ratio of the screen width. For example, a
                // width of 1080 gives 1080*627/1200 = 564 px with integer division. Multiplying
                // before dividing keeps the precision.
                params.height = dm.widthPixels * 627 / 1200;
                job_iamgecontent.setLayoutParams(params);

                job_textcontent.setText(hotJob.con);

                job_time.setText(hotJob.ti);

                job_dz.setText(hotJob.nu);

                Log.d("yr","hotJob="+hotJob.img);
                // Source 3 rows are ad items created by GdtAdUtils. They use nativeaddata for the
                // image and title, hide the bottom bar and text, and show the "推广" tag.
                if (hotJob.source == 3) {
                    if (hotJob.nativeaddata != null) {
                        Picasso.with(context).load(hotJob.nativeaddata.getImgUrl()).placeholder(R.drawable.img_defaults).into(job_iamgecontent);
                    }
                    layout_bottom.setVisibility(View.GONE);
                    job_title.setText(hotJob.nativeaddata.getTitle());
                    job_state.setText("推广");
                    job_state.setBackgroundResource(R.drawable.blue_btn_bg3);
                    job_textcontent.setVisibility(View.GONE);
                } else {

                    // An empty img loads the default drawable explicitly, so a recycled row does
                    // not keep the previous item's picture.
                    if (!StringUtils.isEmpty(hotJob.img)) {
                        Picasso.with(getActivity()).
                                load(hotJob.img).
                                placeholder(R.drawable.img_defaults).
                                error(R.drawable.img_defaults).
                                into(job_iamgecontent);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.img_defaults).error(R.drawable.img_defaults).into(job_iamgecontent);
                    }
                    job_textcontent.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.VISIBLE);
                    job_title.setText(hotJob.na);
                    //"此活动状态，1为未开始，2进行中，3为已结束
                    String state = hotJob.st;
                    // Only states "1" to "3" set the tag; any other value leaves job_state
                    // unchanged.
                    if ("1".equals(state)) {
                        job_state.setBackgroundResource(R.drawable.blue_btn_bg2);
                        job_state.setText("未开始");
                    } else if ("2".equals(state)) {
                        job_state.setBackgroundResource(R.drawable.green_btn_bg2);
                        job_state.setText("进行中");
                    } else if ("3".equals(state)) {
                        job_state.setBackgroundResource(R.drawable.gray_btn_bg2);
                        job_state.setText("已结束");
                    }
                }

// 监听事件
                /**
                 * 活动的item
                 */
                job_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ad rows report both exposure and click to the ad object on tap instead
                        // of opening a page.
                        if (hotJob.source == 3) {
                            if (hotJob.nativeaddata != null) {

                                hotJob.nativeaddata.onExposured(job_all);
                                hotJob.nativeaddata.onClicked(job_all);
                            }
                        } else {
                            // Key "1" of the item's menu map is the click event id; items without
                            // it report "activity_03_02".
                            String id = hotJob.menuID.get("1");
                            if (TextUtils.isEmpty(id)) {
                                UmengUtils.reportEvent(getActivity(), "activity_03_02");
                            } else {
                                UmengUtils.reportEvent(getActivity(), id);
                            }
                            // Type 1 opens the URL inside WebViewActivity with the activity name
                            // as title. Any other type hands the URI to whichever app handles
                            // ACTION_VIEW.
                            if (hotJob.ty == 1) {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", hotJob.ur);
                                intent.putExtra("title", hotJob.na);
                                context.startActivity(intent);
                            } else {
                                Uri uri = Uri.parse(hotJob.ur);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        }
                    }
                });
                /**
                 * 分享按钮
                 */
                job_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share event id is stored through DBUtil and reported to Umeng before
                        // the platform dialog opens.
                        String id = hotJob.menuID.get("3");
                        DBUtil.saveClickLog(id);
                        UmengUtils.reportEvent(getActivity(), id);
                        showShareDialog(hotJob.menuID);
                    }
                });
                // The icon reflects the item's liked flag on every bind, so a row liked earlier
                // shows dz2 after scrolling back.
                if (hotJob.iz) {
                    dz.setImageResource(R.drawable.dz2);
                } else {
                    dz.setImageResource(R.drawable.dz);
                }
                // A new listener is created on each bind, so its click counter starts again at
                // zero whenever the row is rebound.
                dz.setOnClickListener(new DZListenr(context, hotJob, dz, job_dz, addone));
                return convertView;
            }
        });
    }

    //点赞监听器
    class DZListenr implements View.OnClickListener {

        private Context context;
        private ImageView dz;
        private TextView job_dz;
        private TextView addone;
        private HotJob hotJob;
        /**
         * Counts clicks on this listener instance only.
         */
        private int isFirst;//判断不能连续点击

        public DZListenr(Context context, HotJob hotJob, ImageView dz, TextView job_dz, TextView addone) {
            this.context = context;
            this.dz = dz;
            this.job_dz = job_dz;
            this.addone = addone;
            this.hotJob = hotJob;
            // Reported when the listener is constructed, that is, each time a row is bound, not
            // when the like button is pressed.
            UmengUtils.reportEvent(context, "activity_03_03");
        }

        @Override
        public void onClick(View v) {
            isFirst++;
            Log.d("hhhh", isFirst + "--");
            // Only the first click on an item not yet liked counts. For example, with iz false,
            // click 1 gives isFirst 1 and likes the item, and click 2 gives 2 and toasts. With iz
            // already true, the first click toasts.
            if (isFirst == 1 && !hotJob.iz) {
//                判断如果没有点过赞
                String id=hotJob.menuID.get("2");
                DBUtil.saveClickLog(id);
                UmengUtils.reportEvent(getActivity(),id);
                // The item is marked liked before the request is sent, and dzRequest does not
                // reset it on failure, so a rebind still shows the liked state.
                hotJob.iz = true;
                dzRequest(hotJob.aid);
                startAnimation();
            } else {
                MyToast.show(context, "您已经赞过这个活动咯！");
            }
        }

        private void startAnimation() {
//            "+1"动画
            addone.setVisibility(View.VISIBLE);
            addone.startAnimation(add_one_animation);
            //            一秒钟自动消失
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addone.setVisibility(View.INVISIBLE);
                    dz.setImageResource(R.drawable.dz2);
                    //            更新点赞数目
                    try {
                        // Increments the stored count string, for example "12" becomes "13". A
                        // non-numeric count is logged and left as it was, and the text view then
                        // shows it unchanged.
                        hotJob.nu = hotJob.nu = (Integer.parseInt(hotJob.nu) + 1) + "";
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "like count is not a number: " + hotJob.nu);
                    }
                    //            显示新的点赞数目
                    job_dz.setText(hotJob.nu);
                }
            }, 1000);
        }
    }


    /**
     * 平台选择监听器
     */
    private void showShareDialog(final Map<String, String> list) {
        // Reports the dialog opening; the chosen platform then builds share content of type 8 and
        // reports "activity_03_10" before sharing.
        UmengUtils.reportEvent(getActivity(), "activity_03_04");
        ShareEditDialog shareDialog = new ShareEditDialog(getActivity(),
                new ShareEditDialog.WayCallBackListener() {
                    @Override
                    public void wayCallBack(SHARE_MEDIA way) {
                        ShareContent sc = new ShareContentUtils(getActivity()).getShareContent(8, way);
                        UmengUtils.reportEvent(getActivity(), "activity_03_10");
                        ShareManager.share(getActivity(), sc, new ShareManager.ShareCallBackListener() {

                            @Override
                            public void onComplete(ShareContent shareContent) {
                            }
                        });
                    }

                });
        shareDialog.show();
    }

    /**
     * 点赞接口通信
     */
    private void dzRequest(String aid) {
        // Sends the user's phone number and the activity id. A successful reply is silent, and
        // only a failed or unreachable request shows a toast.
        DZRequestBean bean = new DZRequestBean();
        bean.phoneNumber = new UserInfoSharedPreferences(getActivity()).getPhoneNumber();
        bean.aid = aid;
        HttpTools.addRequest(getActivity(), bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int requestCode) {
                BaseResponseBean baseResponseBean = new BaseResponseBean(response);
                if (!baseResponseBean.isSuccess()) {
                    MyToast.show(getActivity(), baseResponseBean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError arg0, int requestCode) {
                MyToast.show(getActivity(), "网络连接失败，请稍后重试");
            }

        });

    }

    /**
     * 将数字格式化为可看的类型，一万及以上以“万”为单位显示
     */
    private String formatNum(double num) {
        // Values below 10000 print as whole numbers, and larger ones are divided by 10000 and
        // printed to one decimal with "万". For example, 12345 becomes 1.2345, which prints as
        // "1.2万", and 10000 prints as "1.0万".
        String s = null;
        if (num < 10000) {
            DecimalFormat df = new DecimalFormat("####");
            s = df.format(num);
        } else {
            DecimalFormat df = new DecimalFormat("##.0");
            String jg = df.format(num / 10000);
            s = jg + "万";
        }
        return s;
    }


    /**
     * 获取腾讯广告的数据
     */
    private void getGdtAdData(final List<HotJob> listttemp) {
        // Each source 3 entry is a placeholder. It is removed from the list, and GdtAdUtils is
        // asked for adNum ads under its adId.
        Log.d(TAG, "list.sizesss=" + listttemp.size());
        boolean flag = false;
        for (Iterator<HotJob> it = listttemp.iterator(); it.hasNext(); ) {
            HotJob item = it.next();

            if (item.source == 3) {
                flag = true;
                // Removing through the iterator keeps the loop valid while the list shrinks.
                it.remove();

                new GdtAdUtils(getActivity(), item.adId, item.adNum
                        , new GdtAdUtils.GetDataLister() {
                    @Override
                    public void getGdtAdDatalist(List<HotJob> list) {
                        // Ads are appended at the end of the list rather than at the placeholder's
                        // position, and each placeholder's callback rebuilds the adapter once
                        // more.
                        listttemp.addAll(list);
                        Log.d(TAG, "list.size=" + listttemp.size());
                        updateUI(listttemp);
                    }
                });

            }
        }
        // With no placeholders, no callback will rebuild the adapter, so the list is shown right
        // away.
        if (!flag) {
            updateUI(listttemp);
        }
    }
}
