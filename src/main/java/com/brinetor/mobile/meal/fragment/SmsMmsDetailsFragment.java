/*
 * Shows a paged list of SMS/MMS detail records for one day, whose date and total count arrive in a
 * serialized DetialDataBean on the hosting activity's intent. onCreateView finds the views and
 * adds a load-more footer, then onViewCreated runs init, which binds an adapter to the shared list
 * mMdps, fills the header and sends the first request. Each request sends the user's number, the
 * date and the page token mPage, and its callback appends rows, stores the next page token from
 * the server and switches between the empty, error and list views. The isFrist flag picks whether
 * a full-screen dialog or the footer spinner shows progress.
 */
package com.brinetor.mobile.meal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.meal.adapter.SmsMmsDetailsAdapter;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.meal.bean.comm.MealDetailsP;
import com.brinetor.mobile.meal.bean.comm.MealDetailsReqBean;
import com.brinetor.mobile.meal.bean.comm.MealDetailsResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SmsMmsDetailsFragment extends Fragment{
	private final static String TAG = "SmsMmsDetailsFragment";
	private PullToRefreshListView mDetailedSmsMmsLV;//详细短彩信
	private TextView mSmsMmsTV;//短彩信总量数据
	private TextView mDateTV;
	private SmsMmsDetailsAdapter mSmdAdapter;
	private LinearLayout mListLayout;
	private View mNoDateMessageView;//暂无详单数据提示
	private TextView mNotDataText ;//暂无详单数据提示信息
	private View mLoadErrorView;//加载异常
	private View mFootView;
	private LayoutInflater mInflater;
	private ProgressBar mLoadMorePro;// 加载更多按钮进度
	private TextView mLoadMoreText;// 加载更多按钮
	private RelativeLayout mLoadMoreLayout;// 加载更多按钮背景
	/**
	 * Page token sent as pi. It starts at "1" and is replaced by the server's pi after each
	 * successful response that has rows; "-1" marks the last page and blocks footer clicks.
	 */
	private String mPage = "1";
	private UserInfoSharedPreferences mUser;
	/**
	 * Shared with the adapter and only ever appended to, so its size tells a failure before any
	 * rows from a failure on a later page.
	 */
	private List<MealDetailsP> mMdps;
	private String mDate;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_sms_mms_details, null);
		
		createView(view);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init runs here, after createView has found the views in onCreateView, because it writes
		// to mDateTV and mSmsMmsTV and sets the adapter.
		init();
	}
	
	private void createView(View view) {
		//日期信息
		mDateTV = (TextView) view.findViewById(R.id.date_text);
		// 短彩信总量数据
		mSmsMmsTV = (TextView) view.findViewById(R.id.sms_mms_total_value);
		//详细短彩信
		mDetailedSmsMmsLV = (PullToRefreshListView) view.findViewById(R.id.sms_mms_details_listview);
		mNoDateMessageView = view.findViewById(R.id.no_date_message);
		mNotDataText = (TextView) view.findViewById(R.id.no_data_message_text);
		mLoadErrorView = view.findViewById(R.id.load_error);
		mListLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		
		//加载更多控件
		mFootView = mInflater.inflate(R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView
				.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView
				.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView
				.findViewById(R.id.load_more_layout);
		ListView listView = mDetailedSmsMmsLV.getRefreshableView();
		// The footer goes on the inner ListView so it scrolls as the row after the last record,
		// and it is added before init sets the adapter.
		listView.addFooterView(mFootView);
		mFootView.setVisibility(View.VISIBLE);
		// MANUAL_REFRESH_ONLY turns off the pull gesture, so loading starts only from init, the
		// error view and the footer.
		mDetailedSmsMmsLV.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mDetailedSmsMmsLV.setShowIndicator(false);
		
		mLoadErrorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry repeats a first-style load with the dialog; a failed request never
				// changed mPage, so the same page is asked for again.
				request(true);
			}
		});
		
		mFootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored after the last page, or while a load-more is running, because
				// loadingView disables mLoadMoreLayout until the callback re-enables it.
				if (!"-1".equals(mPage) && mLoadMoreLayout.isEnabled()) {
					request(false);
				}
			}
		});
		
	}
	
	private void init(){
		mUser = new UserInfoSharedPreferences(getActivity());
		mMdps = new ArrayList<MealDetailsP>();
		mSmdAdapter = new SmsMmsDetailsAdapter(getActivity(), mMdps);
		mDetailedSmsMmsLV.setAdapter(mSmdAdapter);
		//获取传过来的对象
		 DetialDataBean ddb = (DetialDataBean) getActivity().getIntent()
					.getSerializableExtra("DetialDataBean");
		 // The raw date string is shown converted and is also sent unchanged in every request.
		 mDate = ddb.getDa();
		//数据处理显示到界面
		 String dateStr = StringUtils.convertDate(mDate,"yyyy-MM-dd", "M月dd日");
		 mDateTV.setText(dateStr);
		 mSmsMmsTV.setText(ddb.getSms());
		//请求网络
		request(true);
	}
	
	private void request(final boolean isFrist){
		loadingView(isFrist);
		MealDetailsReqBean mealRb = new MealDetailsReqBean();
		mealRb.num = mUser.getPhoneNumber();
		mealRb.date = mDate;
		mealRb.tp = 3;
		mealRb.dtp = 1;
		mealRb.pi = mPage;
		
		HttpTools.addRequest(getActivity(), mealRb, new HttpTools.ResponseListener() {
			
			@Override
			public void onResponse(String response, int code) {
				// Progress UI is undone first, so setLoadMoreNotEnabled below can still leave the
				// footer disabled on the last page.
				loadedView(isFrist);
				mLoadErrorView.setVisibility(View.GONE);
				MLog.d(TAG, response);
				MealDetailsResBean bean = new MealDetailsResBean(response);
				if(bean.isSuccess()){
					// Rows are appended before the size check, so the empty message appears only
					// when no page has returned any rows.
					mMdps.addAll(bean.list);
					if(mMdps.size() == 0){//如果无数据
						mNotDataText.setText(bean.getMessage());
						mNoDateMessageView.setVisibility(View.VISIBLE);
					}else{
						//记录页码
						mPage = bean.pi;
						if ("-1".equals(bean.pi)) {
							setLoadMoreNotEnabled();
						}
						int size = bean.list.size();
						// On the first load a short page removes the footer for good: 12 rows
						// removes it, while 20 rows keeps it for further pages.
						if(isFrist && size < 20){
							ListView listView = mDetailedSmsMmsLV.getRefreshableView();
							listView.removeFooterView(mFootView);
						}
						mSmdAdapter.notifyDataSetChanged();
						mListLayout.setVisibility(View.VISIBLE);
					}
					
				}else{
					// The server reported failure: only a toast is shown, and mPage keeps its
					// value for the next attempt.
					MyToast.show(getActivity(), bean.getMessage());
				}
				
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				loadedView(isFrist);
				// The error view replaces the screen only when nothing is listed yet; otherwise
				// the rows stay and a toast is shown.
				if (mMdps.size() == 0) {
					mLoadErrorView.setVisibility(View.VISIBLE);
				} else {
					MyToast.show(getActivity(),
							R.string.connection_server_faild,
							Toast.LENGTH_SHORT);
				}
			}
		});
		
		
	}
	
	private void loadingView(boolean isFrist){
		if(isFrist){
			LoadingDialog.showDialog(getActivity());
		}else{
			mLoadMorePro.setVisibility(View.VISIBLE);
			mLoadMoreText.setText("正在加载...");
			mLoadMoreLayout.setEnabled(false);//设置不能点击
		}
	}
	
	private void loadedView(boolean isFrist){
		if(isFrist){
			LoadingDialog.dismissDialog(getActivity());
		}else{
			
			setLoadMoreEnabled();
		}
	}
	
	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}
	
	/**
	 * Terminal footer state, set only when the server returns "-1"; the footer listener also
	 * checks mPage, so clicks stay ignored.
	 */
	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("已加载全部");
		mLoadMoreLayout.setBackgroundResource(R.color.white);
		mLoadMoreLayout.setEnabled(false);
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

}
