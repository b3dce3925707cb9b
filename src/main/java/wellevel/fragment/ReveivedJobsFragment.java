/*
 * Shows a paged, pull-to-refresh list of received jobs for the phone number carried in the hosting
 * activity's intent. onCreateView wires the list, a footer load-more cell and their listeners, and
 * each listener ends by calling loadJobList. Pull-to-refresh resets mPageIndex to 1, while the
 * footer's inner layout advances it first. loadJobList requests page mPageIndex and, on response,
 * clears mListJob when on page 1, appends the parsed jobs and switches the footer between
 * load-more and finished.
 */
package wellevel.fragment;

import wellevel.JobDetailsActivity;
import wellevel.adapter.JobListAdapter;
import wellevel.bean.JobReveivedListRequestBean;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.model.Job;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: ReveivedJobsFragment
 * @Description: 已领取任务frgament
 * 
 */
public class ReveivedJobsFragment extends Fragment {

	public static final String TAG = "ReveivedJobsFragment";

	PullToRefreshListView mRefreshListView;
	
	
	List<Job> mListJob = new ArrayList<Job>();
	JobListAdapter mJobListAdapter;
	/**
	 * Page sent with each request, starting at 1; page 1 replaces the list and higher pages append
	 * to it.
	 */
	int mPageIndex =1;
	
	LinearLayout mLlayoutEmptyView;
	TextView mTextEmpty;
	/**
	 * Static, so one value is shared by every instance of this fragment.
	 */
	public static String mEmptyStr="";
	
	//footView 以及子View
	View mFootView;
	ProgressBar mLoadMorePro;
	TextView mLoadMoreText;
	RelativeLayout mLoadMoreLayout;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_reveived_jobs, null);
		mRefreshListView =(PullToRefreshListView) mView.findViewById(R.id.listview_reveived_jobs);
		mLlayoutEmptyView =(LinearLayout) mView.findViewById(R.id.llayout_reveived_jobs_list_empty);
		mTextEmpty =(TextView) mView.findViewById(R.id.text_empty);
		// The list swaps to this layout whenever the adapter holds no jobs.
		mRefreshListView.setEmptyView(mLlayoutEmptyView);
		
		
	
		//设置适配器
		mJobListAdapter =new JobListAdapter(mListJob, getActivity(), true);
		mRefreshListView.setAdapter(mJobListAdapter);
		//设置点击事件
		mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refreshable list puts the library's header at position 0, so job n sits at
				// position n+1 and a tap on position 0 is ignored.
				if (position -1 >=0) {
					UmengUtils.reportEvent(getActivity(), "AHactivity_26_07");
					JobDetailsActivity.loadData(getActivity(), getActivity().getIntent().getStringExtra("phoneNumber"),mListJob.get(position-1),false,1002,0);
				}
			}
		});
		//设置下拉刷新监听
		mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 获得当前时间
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						// 设置最近更新的标签
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label); 
						// Restarting at page one makes the response handler clear the old jobs
						// before appending the fresh batch.
						mPageIndex=1;
						mFootView.setVisibility(View.VISIBLE);
						loadJobList(null);
					}
				});
		
		
		
        // The refresh listener above refers to mFootView, which is only assigned here; this works
        // because that listener runs later, on a user pull.
        mFootView = View.inflate(getActivity(), R.layout.cell_load_more, null);
    	mLoadMorePro = (ProgressBar) mFootView.findViewById(R.id.load_more_progress);
    	mLoadMoreText = (TextView) mFootView.findViewById(R.id.load_more_item_text);
        mLoadMoreLayout= (RelativeLayout) mFootView.findViewById(R.id.load_more_layout);
		
        
        
        mRefreshListView.getRefreshableView().addFooterView(mFootView);
		mRefreshListView.setShowIndicator(false);
		
		
		 // A tap on the footer cell itself reloads the current page without changing mPageIndex.
		 mFootView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                loadJobList(null);
	            }
	        });
		 
		mLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
  		   
  		   @Override
  		   public void onClick(View arg0) {
  		    
  		   mLoadMorePro.setVisibility(View.VISIBLE);
  		   mLoadMoreText.setText("正在加载...");
  		  
  		  // The page number is advanced before the request is sent, so loadJobList fetches the
  		  // next page. A network error steps mPageIndex back so the same page is fetched again.
  		  mPageIndex++;
  		  // Shows the spinner and loading text first; the response handler later replaces them
  		  // through the enable or finish helpers.
  		  loadJobList(null);
  		  
  		  
  		  
  		   }
  		 });
		mRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				
				
				// The footer stays visible only when the list overflows the screen and the first
				// visible row is at least 2; for example, 20 items with 8 visible shows it at
				// first row 2 but hides it at first row 1.
				if (totalItemCount > visibleItemCount && firstVisibleItem>=2) {
					 mFootView.setVisibility(View.VISIBLE);
				}else{
					 mFootView.setVisibility(View.GONE);
				}
				
			}
		});  
		
		return mView;
	}
	
	/**
	 * Lets a caller restart paging from page one and re-enable the load-more footer.
	 */
	public void clearPageIndex() {
		mPageIndex = 1;
		setLoadMoreEnabled();
	}
	
	   // 设置加载更多
    private void setLoadMoreEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("点击加载更多");
        mLoadMoreLayout.setEnabled(true);
        mLoadMoreLayout.setBackgroundResource(R.drawable.load_more_item_bg);
    }

    // 设置不可加载更多
    private void setLoadMoreNotEnabled() {
		mLoadMorePro.setVisibility(View.GONE);
        mLoadMoreText.setText("数据加载完成");
        mLoadMoreLayout.setBackgroundResource(R.color.load_more_item_bg_pressed);
        mLoadMoreLayout.setEnabled(false);
    }
    
	public  interface LoadCallBack{
		public void success(boolean isSuccess);
	}
	
	/**
	 * A non-null callBack also shows a loading dialog and later receives true or false; the
	 * fragment's own listeners pass null.
	 */
	public void loadJobList(final LoadCallBack callBack) {
		
		if (callBack != null) {
			LoadingDialog.showDialog(getActivity());
		}
		JobReveivedListRequestBean mJobBean=new JobReveivedListRequestBean(getActivity().getIntent().getStringExtra("phoneNumber"),mPageIndex);
		HttpTools.addRequest(getActivity(), mJobBean, new HttpTools.ResponseListener() {
			
			@Override
			public void onResponse(String response, int code) {
			try {	final  JSONObject mObj=new  JSONObject(response);
			
						// The clear runs before the success flag is read, so a failed first-page
						// reply also empties the list.
						if (mPageIndex == 1) {
							mListJob.clear();;
							setLoadMoreNotEnabled();
						}
						
						if (mObj.getBoolean("success")) {
							JSONArray mArray=mObj.getJSONArray("tks");
							if (mArray.length()==0) {
								setLoadMoreNotEnabled();
							}else {
								// A batch of 15 or more jobs keeps load-more enabled; a shorter
								// one, such as 9, marks the data as complete.
								if (mArray.length()>=15) {
									setLoadMoreEnabled();
								}else {
									setLoadMoreNotEnabled();
								}
							}
							
							// The server message becomes the text of the empty view, shown when no
							// jobs are returned.
							mTextEmpty.setText(mObj.getString("msg"));
							
							mListJob.addAll(paraseJson(mObj.getJSONArray("tks")));
							
							if (callBack!=null) {
								callBack.success(true);
							}
					
							// The adapter was built around mListJob, so it must be notified after
							// each in-place change.
							mJobListAdapter.notifyDataSetChanged();
							
						}else {
							MyToast.show(getActivity(), mObj.getString("msg"));
							LoadingDialog.showDialog(getActivity());
						}
				
				} catch (Exception e) {
					// Malformed JSON or a missing "success", "tks" or "msg" key ends up here, and
					// the callback receives false.
					MLog.e(TAG, "", e);
					if (callBack!=null) {
						callBack.success(false);
					}
				}finally{
					// Runs on every outcome of onResponse, so the dialog and the refresh spinner
					// are always stopped.
					LoadingDialog.dismissDialog(getActivity());
					mRefreshListView.onRefreshComplete();
				}
				
				
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(getActivity());
				MyToast.show(getActivity(), "连接服务器失败！");
				mRefreshListView.onRefreshComplete();
				
				// Undoes the increment made by the load-more tap, so a retry requests the same
				// page; page 1 is never decremented.
				if (mPageIndex > 1) {
					mPageIndex--;
				}
				setLoadMoreEnabled();
				if (callBack!=null) {
					callBack.success(false);
				}
			}
			
		});
		
	
	}

	/**
	 * Maps each JSON object's keys onto Job fields. Any exception stops the loop and returns the
	 * jobs parsed so far; for example, if the third object lacks "iu", only the first two jobs
	 * come back.
	 */
	private List<Job> paraseJson(JSONArray array) {
		 List<Job> mJobs = new  ArrayList<Job>();
		try {
			for (int i = 0; i <array.length(); i++) {
				JSONObject mJson = array.getJSONObject(i);
				Job mJob = new  Job();
				
				mJob.id = mJson.getString("tid");
				mJob.detailTitle= mJson.getString("suy");
				mJob.subTitle= mJson.getString("rma");
				mJob.title= mJson.getString("na");
				mJob.imgUrl= mJson.getString("iu");
				mJob.md= mJson.getString("md");
				
				
				mJobs.add(mJob);
			}
		} catch (Exception e) {
		
		}
		
		
		
		
		return mJobs;
	}
	
}
