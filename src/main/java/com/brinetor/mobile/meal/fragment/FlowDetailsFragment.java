/*
 * Shows a paged list of data-usage records for one day, with the date and total usage taken from a
 * DetialDataBean extra on the host activity's intent. It follows DetailedCallFragment step for
 * step but sends tp=2 and fills a FlowDetailsAdapter. onCreateView binds the views and footer,
 * onViewCreated calls init, and init starts the first request. Each successful response appends
 * rows to the list shared with the adapter and gives the next page index, where "-1" marks the
 * end. The isFrist flag chooses between the dialog and the footer busy state and is passed into
 * both callbacks.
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

import com.android.volley.VolleyError;
import com.brinetor.mobile.meal.adapter.FlowDetailsAdapter;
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

/**
 * 流量详情
 * 
 */
public class FlowDetailsFragment extends Fragment{
	
	private final static String TAG="FlowDetailsFragment";
	
	private PullToRefreshListView mDetailedFlowLV;
	private FlowDetailsAdapter mFDAdapter;
	
	private TextView mDateTV;
	private TextView mTotalFlowTV;
	
	private List<MealDetailsP> mMdps;
	private UserInfoSharedPreferences mUser;
	private String mDate;
	/**
	 * Page index sent as pi; it starts at "1" and takes the server's pi after each non-empty
	 * success.
	 */
	private String mPage="1";
	private View mNoDateMessageView;
	private TextView mNotDataText;
	private View mLoadErrorView;
	private View mFootView;
	private ProgressBar mLoadMorePro;
	private TextView mLoadMoreText;
	private RelativeLayout mLoadMoreLayout;
	private LinearLayout mListLayout;
	private LayoutInflater mInflater;
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before createView, which inflates the footer with it.
		mInflater=inflater;
		View view=inflater.inflate(R.layout.fragment_flow_details, null);
		createView(view);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	private void createView(View view){
		mDateTV = (TextView)view.findViewById(R.id.date_text);
		mTotalFlowTV = (TextView)view.findViewById(R.id.total_flow_value);
		
		mDetailedFlowLV=(PullToRefreshListView) view.findViewById(R.id.flow_details_listview);
		mNoDateMessageView=view.findViewById(R.id.no_date_message);
		mNotDataText=(TextView) view.findViewById(R.id.no_data_message_text);
		mLoadErrorView=view.findViewById(R.id.load_error);
		mListLayout=(LinearLayout) view.findViewById(R.id.list_layout);
		// The enabled flag on this footer's layout records whether another page may be requested.
		mFootView=mInflater.inflate(R.layout.cell_load_more, null);
		mLoadMorePro=(ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText=(TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout=(RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		
		ListView mListView=mDetailedFlowLV.getRefreshableView();
		mListView.addFooterView(mFootView);
		mFootView.setVisibility(View.VISIBLE);
		
		// Pull gestures never load anything; further pages come only from footer clicks.
		mDetailedFlowLV.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mDetailedFlowLV.setShowIndicator(false);
		
		mLoadErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(true);
				
			}
		});
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This skips the request once the last page is reached or while a load is still
				// running.
				if(!"-1".equals(mPage)&&mLoadMoreLayout.isEnabled()){
					request(false);
				}
			}
		});
	}
	
	private void init() {
		mUser=new UserInfoSharedPreferences(getActivity());
		
		mMdps=new ArrayList<MealDetailsP>();
		mFDAdapter=new FlowDetailsAdapter(getActivity(), mMdps);
		mDetailedFlowLV.setAdapter(mFDAdapter);
		DetialDataBean ddb=(DetialDataBean) getActivity().getIntent().getSerializableExtra("DetialDataBean");
		mDate=ddb.getDa();
		// The pattern uses M, so the month is not zero-padded, unlike the MM in
		// DetailedCallFragment.
		String dateStr=StringUtils.convertDate(mDate, "yyyy-MM-dd", "M月dd日");
		mDateTV.setText(dateStr);
		mTotalFlowTV.setText(ddb.getFlow());
		
		request(true);
	}
	/**
	 * http 请求
	 * @param isFrist
	 */
	private void request(final boolean isFrist){
		loadingView(isFrist);
		MealDetailsReqBean mealRb=new MealDetailsReqBean();
		mealRb.num=mUser.getPhoneNumber();
		mealRb.date=mDate;
		// Differs from DetailedCallFragment only in tp, which is 2 here.
		mealRb.tp=2;
		mealRb.dtp=1;
		mealRb.pi=mPage;
		
		HttpTools.addRequest(getActivity(), mealRb, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int i) {
				// The dialog or footer busy state is cleared before the response is inspected.
				loadedView(isFrist);
				mLoadErrorView.setVisibility(View.GONE);
				MLog.d(TAG, response);
				MealDetailsResBean bean=new MealDetailsResBean(response);
				if(bean.isSuccess()){
					// Rows are appended before the check, so the no-data view appears only if
					// every page so far was empty.
					mMdps.addAll(bean.list);
					if(mMdps.size()==0){
						mNotDataText.setText(bean.getMessage());
						mNoDateMessageView.setVisibility(View.VISIBLE);
					}else{
						mPage=bean.pi;
						if("-1".equals(bean.pi)){
							setLoadMoreNotEnabled();
						}
						// A first page of fewer than 20 rows removes the footer entirely; 20 or
						// more keeps it for paging.
						if(isFrist&&bean.list.size()<20){
							ListView mListView=mDetailedFlowLV.getRefreshableView();
							mListView.removeFooterView(mFootView);
						}
						mFDAdapter.notifyDataSetChanged();
						mListLayout.setVisibility(View.VISIBLE);
					}
				}else{
					MyToast.show(getActivity(), bean.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int i) {
				loadedView(isFrist);
				// With no rows, the error view offers a retry; with rows, only a toast is shown
				// and the footer retries the same mPage.
				if(mMdps.size()==0){
					mLoadErrorView.setVisibility(View.VISIBLE);
				}else{
					MyToast.show(getActivity(), R.string.connection_server_faild, 0);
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
			// Disabling the layout blocks the footer click handler until loadedView runs.
			mLoadMoreLayout.setEnabled(false);
		}
	}
	private void loadedView(boolean isFrist){
		if(isFrist){
			LoadingDialog.dismissDialog(getActivity());
		}else{
			// The footer is re-enabled before the response is parsed; a "-1" page index then
			// disables it again in onResponse.
			setLoadMoreEnabled();
		}
	}
	private void setLoadMoreEnabled(){
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}
	/**
	 * Final state once the server returns "-1"; further footer taps do nothing.
	 */
	private void setLoadMoreNotEnabled(){
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("已加载全部");
		mLoadMoreLayout.setBackgroundResource(R.color.white);
		mLoadMoreLayout.setEnabled(false);
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}

}
