/*
 * Shows a user's gifts in two tabs, an all-gifts list (request type 1) and an unused-gifts list
 * (type 2), each a pull-to-refresh list with a tap-to-load-more footer. startMyGiftsActivity
 * fetches page 1 of one tab before launching, and initData parses that response so the opening tab
 * appears without a second request; the other tab fetches its own page 1 the first time it is
 * shown. Both tabs share noDataFlag, noDataMessage and per-tab first-show flags, which decide
 * whether a tab shows the empty message and whether it still needs loading. Tapping a row opens a
 * scratch card or fetches gift details, and a RESULT_OK from a launched screen resets the flags
 * and reloads.
 */
package jalvalor;

import jalvalor.bean.GiftCountReqBean;
import jalvalor.bean.GiftCountResBean;
import jalvalor.bean.GiftInfoReqBean;
import jalvalor.bean.GiftInfoResBean;
import jalvalor.bean.MyGiftsListReqBean;
import jalvalor.bean.MyGiftsListResBean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.points.adapter.MyGiftsListViewAdapter;
import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_my_gifts)
public class AhMyGiftsActivity extends BaseActivity {
	protected static final String TAG = AhMyGiftsActivity.class.getSimpleName();
	/**
	 * Page size the code assumes from the server: a page with fewer than 15 items is taken as the
	 * last one and disables load-more, while exactly 15 keeps it enabled even if nothing follows.
	 */
	private static final int MAX_COUNT=15;
	/**
	 * While true, the matching tab still needs its page 1, and showing that tab fetches it unless
	 * noDataFlag is 1; a successful page-1 response clears the flag. Pull-to-refresh on either tab
	 * and a RESULT_OK in onActivityResult set all three flags back to true.
	 */
	private boolean isFirstShowNotUsedListView=true;
	private boolean isFirstShowAllListView=true;
	/**
	 * Guards getNotUsedGiftCount so the badge count is fetched once until something resets it; it
	 * turns false on any response from the count request but stays true after a network error, so
	 * the next call retries.
	 */
	private boolean isFirstShowCount=true;
	private String noDataMessage="";
	/**
	 * 0 when no tab is known to be empty, 1 when the all-gifts list came back empty, 2 when only
	 * the unused list did. Value 1 also hides the unused list, since no gifts at all implies no
	 * unused ones, and it stops switching to either tab from fetching again. noDataMessage holds
	 * the server's message for the empty view.
	 */
	private int noDataFlag=0;

	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	@ViewById(click="showAllGifts",value=R.id.all_button)
	RelativeLayout allButton;
	@ViewById(R.id.all_button_text_tv)
	TextView allButtonText;
	@ViewById(click="showNotUsedGifts",value=R.id.not_used_button)
	RelativeLayout  notUsedButton;
	@ViewById(R.id.button_text_tv)
	TextView  notUsedButtonText;
	@ViewById(R.id.not_used_number)
	TextView notUsedNumberTV;
	@ViewById(R.id.blue_line_01)
	TextView lineView01;
	@ViewById(R.id.blue_line_02)
	TextView lineView02;
	@ViewById(R.id.all_gifts_listview)
	PullToRefreshListView allGiftslistView;
	@ViewById(R.id.unused_gifts_listview)
	PullToRefreshListView notUsedGiftslistView;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	
	private MyGiftsListViewAdapter allAdapter;
	private MyGiftsListViewAdapter notUsedAdapter;
	private List<GiftData> allList;
	private List<GiftData> notUsedList;
	
	/**
	 * Next page to request for each tab. Each successful list response increments it, so after
	 * page 1 it is 2; load-more requests whatever value it currently holds.
	 */
	private int allGiftsPage;
	private int notUsedPage;
	
	/**
	 * Footer views for the all-gifts list; the set ending in 2 serves the unused list.
	 * setLoadMoreEnabled and setLoadMoreNotEnabled pick between the sets by tab number.
	 */
	private RelativeLayout mLoadMoreLayout1;
	private TextView mLoadMoreText1;
	private ProgressBar mLoadMorePro1;
	private View mFootView1;
	
	private RelativeLayout mLoadMoreLayout2;
	private TextView mLoadMoreText2;
	private ProgressBar mLoadMorePro2;
	private View mFootView2;
	private String phoneNum;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getResources().getString(R.string.my_gifts));
		initAllGifts();
		initNotUsedGifts();
		
	}

	/**
	 * Expects the lists and adapters built in initComponents to exist, since the init-view methods
	 * add to them. The intent carries the raw page-1 response under data and the tab under type,
	 * defaulting to the all-gifts tab.
	 */
	@Override
	public void initData() {
		UserInfoSharedPreferences shared = new UserInfoSharedPreferences(this);
		phoneNum = shared.getPhoneNumber();
		String data=getIntent().getStringExtra("data");
		int type=getIntent().getIntExtra("type",1);
		if(type==1){
			initViewAllGifts(data);
		}else{
			initViewNotUsedGifts(data);
		}
		// The count request runs whichever tab opened, so the unused badge is filled from the
		// start.
		getNotUsedGiftCount();
	}
	
	/**
	 * Fills the all-gifts tab from the prefetched response. A non-empty page 1 sets the next page
	 * to 2; an empty one marks the tab with noDataFlag 1. Only a successful parse clears the
	 * first-show flag, so if parsing fails showAllGifts falls back to fetching page 1 itself.
	 */
	private void initViewAllGifts(String data) {
		MyGiftsListResBean bean=new MyGiftsListResBean(data);
		if(bean.isSuccess()){
			if(bean.dataList.size()>0){
				allGiftsPage=2;
				allList.addAll(bean.dataList);
				allAdapter.notifyDataSetChanged();
				if(bean.dataList.size()<MAX_COUNT){
					setLoadMoreNotEnabled(1);
				}
				else{
					setLoadMoreEnabled(1);
				}
			}else{
				noDataFlag=1;
				noDataMessage=bean.msg;
			}
			isFirstShowAllListView=false;
		}
		showAllGifts();
	}
	/**
	 * Same flow as initViewAllGifts for the unused tab, marking an empty result with noDataFlag 2.
	 */
	private void initViewNotUsedGifts(String data) {
		MyGiftsListResBean bean=new MyGiftsListResBean(data);
		if(bean.isSuccess()){
			if(bean.dataList.size()>0){
				notUsedPage=2;
				notUsedList.addAll(bean.dataList);
				notUsedAdapter.notifyDataSetChanged();
				if(bean.dataList.size()<MAX_COUNT){
					setLoadMoreNotEnabled(2);
				}
				else{
					setLoadMoreEnabled(2);
				}
			}else{
				noDataFlag=2;
				noDataMessage=bean.msg;
			}
			isFirstShowNotUsedListView=false;
		}
		showNotUsedGifts();
		
	}

	private void initAllGifts(){

		mFootView1 = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro1 = (ProgressBar) mFootView1.findViewById(R.id.load_more_progress);
		mLoadMoreText1 = (TextView) mFootView1.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout1 = (RelativeLayout) mFootView1.findViewById(R.id.load_more_layout);
		// The footer is added before setAdapter, as older ListView versions require, and starts
		// hidden until the scroll listener shows it.
		allGiftslistView.getRefreshableView().addFooterView(mFootView1);
		allGiftslistView.setShowIndicator(false);
		mFootView1.setVisibility(View.GONE);
		allList=new ArrayList<GiftData>();
		allAdapter=new MyGiftsListViewAdapter(this, 0, allList);
		allGiftslistView.getRefreshableView().setAdapter(allAdapter);
	}
	
	
	private void initNotUsedGifts(){
		mFootView2 = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro2 = (ProgressBar) mFootView2.findViewById(R.id.load_more_progress);
		mLoadMoreText2 = (TextView) mFootView2.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout2 = (RelativeLayout) mFootView2.findViewById(R.id.load_more_layout);
		notUsedGiftslistView.getRefreshableView().addFooterView(mFootView2);
		notUsedGiftslistView.setShowIndicator(false);
		mFootView2.setVisibility(View.GONE);
		notUsedList=new ArrayList<GiftData>();
		notUsedAdapter=new MyGiftsListViewAdapter(this, 0, notUsedList);
		notUsedGiftslistView.getRefreshableView().setAdapter(notUsedAdapter);
	}
	
	public void showAllGifts(View v) {
		showAllGifts();
	}
	
	
	/**
	 * Switches to the all-gifts tab: shows either the list or the empty message, hides the other
	 * list, recolors the tab labels and moves the underline. A page-1 fetch starts only while the
	 * tab is unloaded and not already known to be empty, under a loading dialog that listener1
	 * dismisses on its page-1 response.
	 */
	public void showAllGifts(){
		if(noDataFlag==1){
			allGiftslistView.setVisibility(View.GONE);
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(noDataMessage);
		}else{
			allGiftslistView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		}
		notUsedGiftslistView.setVisibility(View.GONE);
		allButtonText.setTextColor(getResources().getColor(R.color.blue_color));
		notUsedButtonText.setTextColor(getResources().getColor(R.color.text_color));
		showLine(1);
		if(isFirstShowAllListView&&noDataFlag!=1){
			allGiftsPage=1;
			LoadingDialog.showDialog(this);
			httpRequestListData(1,allGiftsPage);
			getNotUsedGiftCount();
		}

	}
	/**
	 * Index 1 underlines the all-gifts tab; any other value underlines the unused tab.
	 */
	public void showLine(int index){
		lineView01.setVisibility(index==1?View.VISIBLE:View.INVISIBLE);
		lineView02.setVisibility(index!=1?View.VISIBLE:View.INVISIBLE);
	}
	
	
	
	/**
	 * Mirror of showAllGifts for the unused tab, except that either empty flag shows the empty
	 * message here. The fetch still runs when noDataFlag is 2, so a list that now has items can
	 * clear that flag in listener2.
	 */
	public void showNotUsedGifts(){
		if(noDataFlag==1||noDataFlag==2){
			notUsedGiftslistView.setVisibility(View.GONE);
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(noDataMessage);
		}else{
			notUsedGiftslistView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		}
		allGiftslistView.setVisibility(View.GONE);
		notUsedButtonText.setTextColor(getResources().getColor(R.color.blue_color));
		allButtonText.setTextColor(getResources().getColor(R.color.text_color));
		showLine(2);
		if(isFirstShowNotUsedListView&&noDataFlag!=1){
			notUsedPage=1;
			LoadingDialog.showDialog(this);
			httpRequestListData(2,notUsedPage);
			getNotUsedGiftCount();
		}
	}
	public void showNotUsedGifts(View v) {
		showNotUsedGifts();
	}
	@Override
	public void addListener() {
		initAllGiftsListViewListener();
		initNotUsedGiftsListViewListener();
		
	}

	
	private void initAllGiftsListViewListener() {
		allGiftslistView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的lable
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				allGiftsPage=1;
				isFirstShowNotUsedListView=true;
				isFirstShowCount=true;
				isFirstShowAllListView=true;
				httpRequestListData(1,allGiftsPage);
				getNotUsedGiftCount();
			}
		});

		allGiftslistView.getRefreshableView().setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer appears only once the list is longer than the screen and the user has
				// scrolled past the first two rows; a list that fits on screen never shows it.
				if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
					mFootView1.setVisibility(View.VISIBLE);
				} else {
					mFootView1.setVisibility(View.GONE);
				}

			}
		});

		allGiftslistView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Adapter position 0 belongs to the pull-to-refresh header row, so position-1
				// indexes the backing list; the first gift arrives as position 1 and reads
				// allList.get(0).
				httpRequestGiftInfo(1,position-1);
			}
		});

		mLoadMoreLayout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadMorePro1.setVisibility(View.VISIBLE);
				mLoadMoreText1.setText("正在加载...");
					// allGiftsPage already holds the next page, so no increment is needed here.
					httpRequestListData(1,allGiftsPage);
			}
		});
	}
	
	private void initNotUsedGiftsListViewListener() {
		notUsedGiftslistView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的lable
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				notUsedPage=1;
				isFirstShowCount=true;
				isFirstShowAllListView=true;
				isFirstShowNotUsedListView=true;
				httpRequestListData(2,notUsedPage);
				getNotUsedGiftCount();
			}
		});

		notUsedGiftslistView.getRefreshableView().setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
					mFootView2.setVisibility(View.VISIBLE);
				} else {
					mFootView2.setVisibility(View.GONE);
				}

			}
		});

		notUsedGiftslistView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				httpRequestGiftInfo(2,position-1);
			}
		});


		mLoadMoreLayout2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadMorePro2.setVisibility(View.VISIBLE);
				mLoadMoreText2.setText("正在加载...");
					httpRequestListData(2,notUsedPage);
			}
		});
	}
	
	
	/**
	 * Items of gift type 2 open the scratch-card screen directly with request code 100; all other
	 * types go through jumpToGiftDetailInfo, which needs a details request first.
	 */
	private void httpRequestGiftInfo(int type, final int location){
		final GiftData data;
		if(type==1){
			data=allList.get(location);
		}else{
			data=notUsedList.get(location);
		}
		if(data.type==2){
			Intent intent=new Intent(AhMyGiftsActivity.this,ScratchCardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", data);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}else{
			jumpToGiftDetailInfo(data);
		}
	}
	
	/**
	 * A launched screen returning RESULT_OK, whatever the request code, clears the empty state and
	 * all first-show flags, so the all-gifts tab reloads page 1 and the count is fetched again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			noDataFlag=0;
			isFirstShowNotUsedListView=true;
			isFirstShowAllListView=true;
			isFirstShowCount=true;
			showAllGifts();
			getNotUsedGiftCount();
		}
	}

	/**
	 * Fetches details for one gift and opens the screen for it; the loading dialog is dismissed on
	 * both success and failure.
	 */
	private void jumpToGiftDetailInfo(final GiftData data){
		LoadingDialog.showDialog(this);
		GiftInfoReqBean bean = new GiftInfoReqBean();
		bean.phoneNum = phoneNum;
		bean.fn = data.fn;
		bean.winId = data.id;
		bean.type=2;
		bean.giftType=data.type;
		HttpTools.addRequest(this, bean, new ResponseListener() {

			@Override
			public void onResponse(String response,int code) {
				MLog.d(TAG, response);
				Intent intent=new Intent();
				Bundle mBundle = new Bundle();
				GiftInfoResBean bean = new GiftInfoResBean(response);
				if(bean.isSuccess()){
					// The list item's time is copied into the details result as the exchange time
					// before it is passed on.
					bean.exchangeTime=data.time;
					mBundle.putSerializable("data", bean);
					mBundle.putBoolean("MyGifts", true);
					intent.putExtras(mBundle);
					if(data.type==4){//4为增值服务
						intent.setClass(AhMyGiftsActivity.this, ValueAddedServiceActivity.class);
						startActivity(intent);
					}else{
						intent.setClass(AhMyGiftsActivity.this, TakeGiftsActivity.class);
						// Only a state other than 2 launches for a result with code 1000, so only
						// then can onActivityResult trigger a reload.
						if(bean.state!=2){
							startActivityForResult(intent, 1000);
						}else{
							startActivity(intent);
						}
					}
				}else{
					MyToast.show(AhMyGiftsActivity.this,bean.getMessage(), Toast.LENGTH_SHORT);
				}
				
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}

			@Override
			public void onErrorResponse(VolleyError erro,int code) {
				MyToast.show(AhMyGiftsActivity.this,"网络链接失败", Toast.LENGTH_SHORT);
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}

		});
	
	}
	
	/**
	 * Queues one page request for a tab and routes the response to listener1 or listener2 by type.
	 * The page goes in as the last argument, and the listeners treat a code of 1 as a first-page
	 * response.
	 */
	private void httpRequestListData(int type,int page){
		MyGiftsListReqBean request=new MyGiftsListReqBean();
		request.setPage(page);
		request.setPhoneNum(phoneNum);
		request.setType(type);
		HttpTools.addRequest(this, request, type==1?listener1:listener2,page);
	}
	
	/**
	 * Handles all-gifts pages. On success the page counter advances, and a code-1 response
	 * replaces the list instead of appending, which is how a refresh discards old rows. Example: a
	 * refresh returns 15 items, the page becomes 2 and load-more stays enabled; a later page with
	 * 7 items moves it to 3 and disables load-more.
	 */
	private ResponseListener listener1=new ResponseListener() {

		@Override
		public void onResponse(String response,int code) {
			MLog.d(TAG, "response="+response);
			allGiftslistView.onRefreshComplete();
			MyGiftsListResBean bean=new MyGiftsListResBean(response);
			if(bean.isSuccess()){
				allGiftsPage++;
				if(code==1){
					// Only while the tab is still unloaded does an empty page 1 switch to the
					// empty message; otherwise an empty page 1 just leaves the list cleared.
					if(isFirstShowAllListView){
						if(bean.dataList.size()==0){
							noDataFlag=1;
							noDataMessage=bean.getMessage();
							showAllGifts();
						}
					}
					isFirstShowAllListView=false;
					allList.clear();
				}
				allList.addAll(bean.dataList);
				allAdapter.notifyDataSetChanged();
				if(bean.dataList.size()<MAX_COUNT){
					setLoadMoreNotEnabled(1);
				}
				else{
					setLoadMoreEnabled(1);
				}
			}
			// List requests in this activity show the loading dialog only for page 1, not for
			// load-more, so only code-1 responses dismiss it.
			if(code==1){
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}
		}

		@Override
		public void onErrorResponse(VolleyError erro,int code) {
			// Re-enables the footer after a failure so the user can tap to retry the same page,
			// which was not incremented.
			setLoadMoreEnabled(1);
			allGiftslistView.onRefreshComplete();
			if(code==1){
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}
		}
	};
	
	/**
	 * Same flow as listener1 for the unused tab, with an extra case for a tab previously marked
	 * empty.
	 */
	private ResponseListener listener2=new ResponseListener() {

		@Override
		public void onResponse(String response,int code) {
			MLog.d(TAG, "response="+response);
			notUsedGiftslistView.onRefreshComplete();
			MyGiftsListResBean bean=new MyGiftsListResBean(response);
			if(bean.isSuccess()){
				notUsedPage++;
				if(code==1){
					if(isFirstShowNotUsedListView){
						if(bean.dataList.size()==0){
							noDataFlag=2;
							noDataMessage=bean.getMessage();
							showNotUsedGifts();
						}else if(noDataFlag==2){
							noDataFlag=0;
							isFirstShowNotUsedListView=false;
							showNotUsedGifts();
						}
					}
					isFirstShowNotUsedListView=false;
					notUsedList.clear();
				}
				notUsedList.addAll(bean.dataList);
				notUsedAdapter.notifyDataSetChanged();
				if(bean.dataList.size()<MAX_COUNT){
					setLoadMoreNotEnabled(2);
				}
				else{
					setLoadMoreEnabled(2);
				}
			}
			if(code==1){
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}
		}

		@Override
		public void onErrorResponse(VolleyError erro,int code) {
			setLoadMoreEnabled(2);
			notUsedGiftslistView.onRefreshComplete();
			if(code==1){
				LoadingDialog.dismissDialog(AhMyGiftsActivity.this);
			}
		}
	};

	/**
	 * Fetches the unused-gift count for the badge, at most once until isFirstShowCount is reset. A
	 * changed count is written to the shared SingletonData with its changed flag set; the badge
	 * shows only for a count above zero and is hidden on failure or zero.
	 */
	private void getNotUsedGiftCount(){
		if(isFirstShowCount){
			GiftCountReqBean bean = new GiftCountReqBean();
			bean.setPhoneNum(phoneNum);
			
			HttpTools.addRequest(this, bean, new ResponseListener() {

						@Override
						public void onResponse(String response,int code) {
							GiftCountResBean bean = new GiftCountResBean(response);
							isFirstShowCount=false;
							boolean canShow=false;
							if(bean.isSuccess()){
								int oldCount=SingletonData.getInstance().notUsedGiftCount;
								if(oldCount!=bean.gConut){
									SingletonData.getInstance().notUsedGiftCount=bean.gConut;
									SingletonData.getInstance().notUsedGiftCountChanged=true;
								}
								if(bean.gConut>0){
									notUsedNumberTV.setText(bean.gConut+"");
									canShow=true;
								}
							}
							notUsedNumberTV.setVisibility(canShow?View.VISIBLE:View.INVISIBLE);
						}

						@Override
						public void onErrorResponse(VolleyError erro,int code) {
							Log.e(TAG, "请求失败！");
							notUsedNumberTV.setVisibility(View.INVISIBLE);
						}

					});

		}
	}
	
	
	
	/**
	 * Resets the chosen tab's footer to its clickable state; type 1 means all gifts, any other
	 * value the unused list.
	 */
	private void setLoadMoreEnabled(int type) {
		if (type == 1) {
			mLoadMorePro1.setVisibility(View.GONE);
			mLoadMoreText1.setText("点击加载更多");
			mLoadMoreLayout1.setEnabled(true);
			mLoadMoreLayout1.setBackgroundResource(R.drawable.load_more_item_bg);
		} else {
			mLoadMorePro2.setVisibility(View.GONE);
			mLoadMoreText2.setText("点击加载更多");
			mLoadMoreLayout2.setEnabled(true);
			mLoadMoreLayout2.setBackgroundResource(R.drawable.load_more_item_bg);
		}

	}

	/**
	 * Puts the footer in a disabled, finished state, used when a page came back shorter than
	 * MAX_COUNT.
	 */
	private void setLoadMoreNotEnabled(int type) {

		if (type == 1) {
			mLoadMorePro1.setVisibility(View.GONE);
			mLoadMoreText1.setText("数据加载完成");
			mLoadMoreLayout1.setBackgroundResource(R.color.load_more_item_bg_pressed);
			mLoadMoreLayout1.setEnabled(false);
		} else {
			mLoadMorePro2.setVisibility(View.GONE);
			mLoadMoreText2.setText("数据加载完成");
			mLoadMoreLayout2.setBackgroundResource(R.color.load_more_item_bg_pressed);
			mLoadMoreLayout2.setEnabled(false);
		}

	}
	
	/**
	 * Entry point that fetches page 1 of the requested tab before opening the screen, so a failed
	 * request shows a message instead of an empty activity. On success the raw response string and
	 * tab type go into the intent for initData to parse again.
	 */
	public static void startMyGiftsActivity(final Activity context,String phoneNum,final int type){
		HttpTools.stop();
		LoadingDialog.showDialog(context);
		MyGiftsListReqBean request=new MyGiftsListReqBean();
		request.setPage(1);
		request.setPhoneNum(phoneNum);
		request.setType(type);
		HttpTools.addRequest(context, request, new ResponseListener() {
			@Override
			public void onResponse(String response,int code) {
				LoadingDialog.dismissDialog(context);
				MLog.d(TAG, response);
				MyGiftsListResBean bean = new MyGiftsListResBean(response);
				if(bean.isSuccess()){
					// A click-log entry is saved only when the launch succeeds.
					DBUtil.saveClickLog("sidebar_00_21");
					Intent intent=new Intent(context,AhMyGiftsActivity.class);
					intent.putExtra("data", response);
					intent.putExtra("type", type);
					context.startActivity(intent);
				}else{
					MyToast.show(context,bean.getMessage());
				}
				
			}

			@Override
			public void onErrorResponse(VolleyError erro,int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context,"网络连接失败！");
				
			}

		});


	}
	
}
