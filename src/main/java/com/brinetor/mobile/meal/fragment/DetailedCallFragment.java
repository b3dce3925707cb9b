/*
 * Shows a paged list of call records for one day, taking the date and call total from a
 * DetialDataBean extra on the host activity's intent. onCreateView binds the views and the
 * load-more footer through createView, then onViewCreated runs init, which wraps a shared list in
 * the adapter and issues the first request. Each request sends the phone number, the date and the
 * current page index. A successful response appends its rows to that list and stores the next page
 * index, where "-1" means no further pages. The isFrist flag chooses between a blocking dialog and
 * the footer's own busy state, and it is carried into both callbacks so the matching indicator is
 * cleared.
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
import com.brinetor.mobile.meal.adapter.DetailedCallAdapter;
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
 * 详细通话
 * 
 */
public class DetailedCallFragment extends Fragment{
	
	private final static String TAG="DetailedCallFragment";
	
	private PullToRefreshListView mDetailedCallLV;
	private DetailedCallAdapter mDcAdapter;
	
	private TextView mDateTV;
	private TextView mLengthConversationTV;
	
	/**
	 * Backing list shared with the adapter; this class only appends to it, so a retry adds rows
	 * after any that are already loaded.
	 */
	private List<MealDetailsP> mMdps;
	private UserInfoSharedPreferences mUser;
	private String mDate;
	/**
	 * Sent as pi on each request; after a non-empty successful response it is replaced by the
	 * server's pi.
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
		// Must be stored before createView runs, because createView inflates the footer with it.
		mInflater=inflater;
		View view=inflater.inflate(R.layout.fragment_detailed_call, null);
		createView(view);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init runs after createView because it uses the list view and text views bound there.
		init();
	}
	/**
	 * 绑定控件
	 * @param view
	 */
	private void createView(View view){
		mDateTV = (TextView)view.findViewById(R.id.date_text);
		mLengthConversationTV = (TextView)view.findViewById(R.id.length_conversation_value);
		
		mDetailedCallLV=(PullToRefreshListView) view.findViewById(R.id.detailed_call_listview);
		mNoDateMessageView=view.findViewById(R.id.no_date_message);
		mNotDataText=(TextView) view.findViewById(R.id.no_data_message_text);
		mLoadErrorView=view.findViewById(R.id.load_error);
		mListLayout=(LinearLayout) view.findViewById(R.id.list_layout);
		// The footer layout's enabled flag holds the paging state: disabled while a load runs and
		// once everything is loaded.
		mFootView=mInflater.inflate(R.layout.cell_load_more, null);
		mLoadMorePro=(ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText=(TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout=(RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		
		ListView mListView=mDetailedCallLV.getRefreshableView();
		mListView.addFooterView(mFootView);
		mFootView.setVisibility(View.VISIBLE);
		
		// Pulling the list never triggers a load; further pages come only from clicks on the
		// footer.
		mDetailedCallLV.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		mDetailedCallLV.setShowIndicator(false);
		
		// A retry uses the first-load path with the dialog and keeps the current mPage.
		mLoadErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(true);
				
			}
		});
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "-1" means the server reported the last page; a disabled layout means a load is
				// running or all rows are loaded.
				if(!"-1".equals(mPage)&&mLoadMoreLayout.isEnabled()){
					request(false);
				}
			}
		});
	}
	
	private void init() {
		mUser=new UserInfoSharedPreferences(getActivity());
		
		mMdps=new ArrayList<MealDetailsP>();
		mDcAdapter=new DetailedCallAdapter(getActivity(), mMdps);
		mDetailedCallLV.setAdapter(mDcAdapter);
		// The activity must supply this extra, since getDa is called on it straight away.
		DetialDataBean ddb=(DetialDataBean) getActivity().getIntent().getSerializableExtra("DetialDataBean");
		mDate=ddb.getDa();
		// The month is zero-padded here (MM), while FlowDetailsFragment uses M.
		String dateStr=StringUtils.convertDate(mDate, "yyyy-MM-dd", "MM月dd日");
		mDateTV.setText(dateStr);
		mLengthConversationTV.setText(ddb.getCall());
		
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
		// tp is 1 here and 2 in FlowDetailsFragment; otherwise the two requests are built the same
		// way.
		mealRb.tp=1;
		mealRb.dtp=1;
		mealRb.pi=mPage;
		
		HttpTools.addRequest(getActivity(), mealRb, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int i) {
				// The indicator is cleared first, whatever the response turns out to be.
				loadedView(isFrist);
				mLoadErrorView.setVisibility(View.GONE);
				MLog.d(TAG, response);
				MealDetailsResBean bean=new MealDetailsResBean(response);
				if(bean.isSuccess()){
					// Rows are appended before the size check, so the no-data message appears only
					// when no page has produced rows, for example a first page with zero entries.
					mMdps.addAll(bean.list);
					if(mMdps.size()==0){
						mNotDataText.setText(bean.getMessage());
						mNoDateMessageView.setVisibility(View.VISIBLE);
					}else{
						// Only updated when the list is non-empty, so an empty first page leaves
						// "1" in place.
						mPage=bean.pi;
						if("-1".equals(bean.pi)){
							setLoadMoreNotEnabled();
						}
						// For example, a first page of 12 rows removes the footer, so no load-more
						// cell remains, even if pi is not "-1"; a page of exactly 20 rows keeps
						// it.
						if(isFrist&&bean.list.size()<20){
							ListView mListView=mDetailedCallLV.getRefreshableView();
							mListView.removeFooterView(mFootView);
						}
						mDcAdapter.notifyDataSetChanged();
						mListLayout.setVisibility(View.VISIBLE);
					}
				}else{
					// On a failed result only the message is shown; the list and page index stay
					// unchanged.
					MyToast.show(getActivity(), bean.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int i) {
				loadedView(isFrist);
				// The full error view appears only when nothing has loaded yet; otherwise a toast
				// keeps the rows, and the re-enabled footer retries the same page.
				if(mMdps.size()==0){
					mLoadErrorView.setVisibility(View.VISIBLE);
				}else{
					MyToast.show(getActivity(), R.string.connection_server_faild, 0);
				}
				
			}
		});
	}
	/**
	 * 进入正在加载
	 * @param isFrist
	 */
	private void loadingView(boolean isFrist){
		if(isFrist){
			LoadingDialog.showDialog(getActivity());
		}else{
			mLoadMorePro.setVisibility(View.VISIBLE);
			mLoadMoreText.setText("正在加载...");
			// Disabling the layout while loading shows the busy state. The click handler checks
			// this flag as well as mPage, so no second load-more starts before this one returns.
			mLoadMoreLayout.setEnabled(false);
		}
	}
	/**
	 * 加载完毕更多视图
	 * @param isFrist
	 */
	private void loadedView(boolean isFrist){
		if(isFrist){
			LoadingDialog.dismissDialog(getActivity());
		}else{
			// The footer is re-enabled before the response is read; if that page is the last one,
			// onResponse then calls setLoadMoreNotEnabled and disables it again.
			setLoadMoreEnabled();
		}
	}
	/**
	 * 设置加载更多
	 */
	private void setLoadMoreEnabled(){
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}
	/**
	 * 设置全部加载完毕
	 */
	private void setLoadMoreNotEnabled(){
		// This is the final state: the footer is disabled, so its click handler ignores further
		// taps.
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("已加载全部");
		mLoadMoreLayout.setBackgroundResource(R.color.white);
		mLoadMoreLayout.setEnabled(false);
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}

}
