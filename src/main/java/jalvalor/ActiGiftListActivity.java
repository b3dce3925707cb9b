/*
 * Shows the gifts of one activity as a paged pull-to-refresh list, starting from a first page
 * handed in through the intent and fetching later pages on demand. initData seeds giftList and
 * sets currentPage to 2. Pull-to-refresh resets the page to 1, and the footer's load-more tap asks
 * for currentPage. Both go through httpRequestListData, which appends rows or, on a first-page
 * reply, replaces them. Rows with a positive countdown get a delayed handler message that later
 * zeroes their countdown and redraws the list.
 */
package jalvalor;

import jalvalor.bean.ActiGiftListReqBean;
import jalvalor.bean.ActiGiftListResBean;
import jalvalor.bean.GiftInfoReqBean;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.adapter.ActiGiftListViewAdapter;
import com.brinetor.mobile.points.bean.ActiGiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_acti_gift_list)
public class ActiGiftListActivity extends BaseActivity{
	protected static final String TAG = ActiGiftListActivity.class.getSimpleName();
	/**
	 * Page size: a reply with fewer than 15 rows is taken as the last page, e.g. 12 rows disables
	 * load-more while exactly 15 leaves it enabled.
	 */
	private static final int MAX_COUNT = 15;
	
	@ViewById(R.id.listview)
	PullToRefreshListView listView;
	
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	
	@ViewById(R.id.no_data_message_text)
	TextView noDateMessageTv;
	@ViewById(R.id.no_date_message)
	View noDateMessageView;
	@ViewById(R.id.notice_tv)
	TextView noticeTv;
	
	UserInfoSharedPreferences userinfo;

	// 列表底部加载更多模块
	private View mFootView;
	private RelativeLayout mLoadMoreLayout;
	private TextView mLoadMoreText;
	private ProgressBar mLoadMorePro;
	/**
	 * Next page to ask for: 2 after the intent's first page, reset to 1 on pull-to-refresh and
	 * raised by one after each successful reply.
	 */
	private int currentPage = 0;

	private List<ActiGiftData> giftList;
	private ActiGiftListViewAdapter adapter;
	private String actiid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("点券兑换");
		userinfo = new UserInfoSharedPreferences(this);
		mFootView = View.inflate(this, R.layout.cell_load_more, null);
		mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
		mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
		mLoadMoreLayout = (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		// The footer is added before setAdapter is called below; it starts hidden and only the
		// scroll listener shows it.
		listView.getRefreshableView().addFooterView(mFootView);
		listView.setShowIndicator(false);

		mFootView.setVisibility(View.GONE);
		
		giftList = new ArrayList<ActiGiftData>();
		adapter = new ActiGiftListViewAdapter(this,0,giftList);
		listView.getRefreshableView().setAdapter(adapter);
	}

	@Override
	public void initData() {
		super.initData();
		// Both extras are read without a null check, so the caller must supply a gift-list reply
		// under "data" and the activity id under "actiid".
		ActiGiftListResBean data = (ActiGiftListResBean)getIntent().getSerializableExtra("data");
		actiid = getIntent().getStringExtra("actiid");
		noticeTv.setText("本次活动您最多可兑换"+data.num+"件礼品");
		if(data.dataList.size()>0){
			giftList.addAll(data.dataList);
			// The intent carries page 1, so the next load-more asks for page 2.
			currentPage = 2;
			adapter.notifyDataSetChanged();
			// Start index 0 schedules timers for every seeded row.
			setItemCountDown(0);
			if(data.dataList.size()<MAX_COUNT){
				setLoadMoreNotEnabled();
			} else {
				setLoadMoreEnabled();
			}
			listView.setVisibility(View.VISIBLE);
			noDateMessageView.setVisibility(View.GONE);
		} else {
			noDateMessageView.setVisibility(View.VISIBLE);
			noDateMessageTv.setText(data.msg);
			listView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void addListener() {
		super.addListener();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				currentPage = 1;
				httpRequestListData(currentPage);
			}
		});

		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer shows only once the list has more rows than fit on screen and the
				// first visible row is at index 2 or later; otherwise it stays hidden.
				if (totalItemCount > visibleItemCount && firstVisibleItem >= 2) {
					mFootView.setVisibility(View.VISIBLE);
				} else {
					mFootView.setVisibility(View.GONE);
				}
			}
		});

		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!isLeftFinsh) {
					UmengUtils.reportEvent(ActiGiftListActivity.this,"AHcoupon_25_02");
					 GiftInfoReqBean bean = new GiftInfoReqBean();
					 // Clicked positions run one ahead of giftList, so position-1 is the list
					 // index. Gift type 3 opens the value-added service screen, and every other
					 // type opens the exchange screen, both with the same request bean.
					 ActiGiftData data = giftList.get(position-1);
					 bean.phoneNum = userinfo.getPhoneNumber();
					 bean.fn = "";
					 bean.exchangeId = data.excid;
					 bean.type = 1;
					 bean.giftType = data.type;
					 if(bean.giftType==3){//增值业务 
						 ValueAddedServiceActivity.startValueAddedServiceActivity(ActiGiftListActivity.this, bean);
					 } else {
						 ExchangeGiftActivity.startExchangeGiftActivity(ActiGiftListActivity.this, bean);
					 }
				}
			}
		});

		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling the layout until a reply arrives stops further taps from sending the
				// same page again; the reply handlers re-enable it or set the finished state.
				mLoadMoreLayout.setEnabled(false);
				mLoadMorePro.setVisibility(View.VISIBLE);
				mLoadMoreText.setText("正在加载...");
				httpRequestListData(currentPage);
			}
		});
	}
	
	protected void httpRequestListData(int page) {
		ActiGiftListReqBean bean = new ActiGiftListReqBean();
		bean.page = page;
		bean.actiid = actiid;
		bean.num = userinfo.getPhoneNumber();
		// The page number is passed as the last argument of addRequest, and the listener's code is
		// compared with 1 below to tell a refresh reply from a load-more reply.
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				// Called on every reply, successful or not, so the pull-to-refresh header is
				// always released.
				listView.onRefreshComplete();
				ActiGiftListResBean bean = new ActiGiftListResBean(response);
				if (bean.isSuccess()) {
					currentPage++;
					if(code==1){
						// A first-page reply replaces the list, and pending countdown messages are
						// dropped because their arg1 indexes point into the old rows.
						giftList.clear();
						handler.removeMessages(1);
					}
					// start marks where the new rows begin so only they get timers, e.g. 15
					// existing rows plus 15 new ones schedules indexes 15 to 29.
					int start = giftList.size();
					giftList.addAll(bean.dataList);
					adapter.notifyDataSetChanged();
					setItemCountDown(start);
					if(bean.dataList.size()<MAX_COUNT){
						setLoadMoreNotEnabled();
					} else {
						setLoadMoreEnabled();
					}
				} else {
					// currentPage was not advanced, so re-enabling the footer lets the same page
					// be tried again.
					setLoadMoreEnabled();
					MyToast.show(ActiGiftListActivity.this, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				setLoadMoreEnabled();
				listView.onRefreshComplete();
				LoadingDialog.dismissDialog(ActiGiftListActivity.this);
				MyToast.show(ActiGiftListActivity.this, "网络连接失败");
			}
		}, page);
		
	}

	private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("点击加载更多");
		mLoadMoreLayout.setEnabled(true);
		mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
	}

	private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
		mLoadMoreText.setText("数据加载完成");
		mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
		mLoadMoreLayout.setEnabled(false);
	}
	
	/**
	 * Message what 1 carries a giftList index in arg1; any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				changeGiftItemState(msg.arg1);
				break;
			default:
				break;
			}
		};
	};
	
	private void changeGiftItemState(int position) {
		// Indexes at or past the current list size are skipped.
		if(position<giftList.size()){
			giftList.get(position).countdown = 0;
			adapter.notifyDataSetChanged();
	    }
	}
	
	// 倒计时结束后刷新对应条目状态
	private void setItemCountDown(int start){
		// countdown is used directly as the delay in milliseconds for sendMessageDelayed; rows
		// with zero or negative countdown get no timer.
		for(int i=start;i<giftList.size();i++){
			ActiGiftData item = giftList.get(i);
			if(item.countdown>0){
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = i;
				handler.sendMessageDelayed(msg, item.countdown);
			}
		}
	}
}
