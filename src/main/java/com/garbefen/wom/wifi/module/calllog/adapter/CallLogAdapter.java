/*
 * Drives a call-log list whose rows show name, number, call type and time above an expandable
 * strip of action buttons, and filters call-log entries by T9 keypad input. Entries to search are
 * copied in with setmBaseContacts. parseT9InputSearchContacts matches each entry by the pinyin
 * units of its name or by its number, and tags the entry with how it matched and which keywords
 * matched. The Filter and fi both pass that result list to the handler given at construction.
 * getView draws base_list, which setList sets on its own, and uses each entry's match type to
 * choose what to show and highlight.
 */
package com.garbefen.wom.wifi.module.calllog.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.call.AttrHelper;
import com.garbefen.wom.wifi.common.event.SwithEvent;
import com.garbefen.wom.wifi.module.calllog.bean.CallLogInfo;
import com.garbefen.wom.wifi.module.calllog.comm.CallLogUtils;
import com.garbefen.wom.wifi.module.contact.ViewUtil;
import com.garbefen.wom.wifi.module.contact.adapter.PhoneInfo.SearchByType;
import com.garbefen.wom.wifi.module.main.WifiHomeActivity;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.T9MatchPinyinUnits;
import com.garbefen.wom.wifi.utils.DateUtil;
import com.garbefen.wom.wifi.utils.DeviceInfo;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.view.button.TabButton;
import com.garbefen.wom.wifi.view.expandlistview.ExpandableLayoutItem;
import com.garbefen.wom.wifi.view.expandlistview.ExpandableLayoutListView;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通话记录
 * Adapter
 * 
 */
public class CallLogAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater mInflater;
	private ExpandableLayoutListView mCallLogListView;
	private WifiHomeActivity mMainActivity;
	private AttrHelper mAttrHelper;
	private ImageLoader mImageLoader;

	private int singleWidht;// 通话记录单个item的长度


	/**
	 * Text colours resolved once here: dark grey is reapplied to the name on every bind, and the
	 * missed colour overrides it for missed and other non-incoming, non-outgoing calls.
	 */
	private int mFontDarkGrey;
	private int mFontsearchNum;
	private int mFontMissPhoneNum;

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	/**
	 * The context must be a WifiHomeActivity, since it is cast and kept for launching screens and
	 * dialogs; stopLoadHandler receives every search result list.
	 */
	public CallLogAdapter(Context context, ExpandableLayoutListView callLogListView, Handler stopLoadHandler) {
		this.mInflater = LayoutInflater.from(context);
		this.mMainActivity = (WifiHomeActivity) context;
		this.mCallLogListView = callLogListView;
		this.mAttrHelper = AttrHelper.getInstance(mMainActivity);
		mImageLoader = new ImageLoader(mMainActivity, 0);

		this.mFontDarkGrey = mMainActivity.getResources().getColor(R.color.font_dark_grey);
		this.mFontsearchNum = mMainActivity.getResources().getColor(R.color.search_phonenum);
		this.mFontMissPhoneNum = mMainActivity.getResources().getColor(R.color.miss_phonenum);

		int deviceWidht = DeviceInfo.getDeviceWidth(mMainActivity);
		// Splits the screen width, less 2 pixels, into four equal button widths using integer
		// division; for example, a width of 1080 gives (1080 - 2) / 4 = 269.
		singleWidht = ((deviceWidht - 2) / 4);
		this.mStopLoadHandler = stopLoadHandler;
	}

	/**
	 * Incoming and outgoing calls get their own icons, and any other type falls through to the
	 * missed icon and missed name colour; this works only because getView resets the name colour
	 * first.
	 */
	private void setCallLogType(ContactItemView cache, CallLogInfo callInfo) {
		if (callInfo.type == CallLog.Calls.INCOMING_TYPE) {
			cache.typeView.setImageResource(R.drawable.icon_history_incoming);
		} else if (callInfo.type == CallLog.Calls.OUTGOING_TYPE) {
			cache.typeView.setImageResource(R.drawable.icon_history_outbound);
		} else {
			cache.typeView.setImageResource(R.drawable.icon_history_missed);
			cache.nameView.setTextColor(mFontMissPhoneNum);
		}
	}

	/**
	 * Entries with no name offer new-contact and save actions with their divider, and named
	 * entries offer edit instead; the explicit hiding covers recycled rows left in the other
	 * state.
	 */
	private void setSubViewShow(ContactItemView cache, CallLogInfo callInfo) {
		cache.newAdd.setVisibility(View.GONE);
		cache.edit.setVisibility(View.GONE);
		cache.save.setVisibility(View.GONE);
		if (TextUtils.isEmpty(callInfo.name)) {
			cache.newAdd.setVisibility(View.VISIBLE);
			cache.save.setVisibility(View.VISIBLE);
			cache.saveLine.setVisibility(View.VISIBLE);
			cache.edit.setVisibility(View.GONE);
			cache.editLine.setVisibility(View.GONE);
		} else {
			cache.newAdd.setVisibility(View.GONE);
			cache.save.setVisibility(View.GONE);
			cache.saveLine.setVisibility(View.GONE);
			cache.edit.setVisibility(View.VISIBLE);
			cache.editLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 给子item设置长宽(通话,短信...)
	 */
	private void setSubParams(View... views) {
		// Each view must already carry layout params, which holds for views inflated from the row
		// layout with a parent.
		for (View view : views) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = singleWidht;
			view.setLayoutParams(params);
		}
	}

	/**
	 * The list the rows display; getCount, getItem and getView all read it, and it is never null
	 * after setList.
	 */
	private List<CallLogInfo> base_list = new ArrayList<CallLogInfo>();

	/**
	 * Keeps the caller's list itself rather than a copy, and turns null into an empty list so
	 * getCount returns 0.
	 */
	public void setList(List<CallLogInfo> list) {
		if (list == null) {
			base_list = new ArrayList<CallLogInfo>();
		} else {
			base_list = list;
		}
	}

	private String filterNum;

	/** 按T9输入过滤通话记录 */
	@Override
	public Filter getFilter() {
		// Filter runs performFiltering on a worker thread and publishResults on the UI thread;
		// this filter leaves base_list untouched and hands the list to mStopLoadHandler.
		Filter filter = new Filter() {
			/** 泡出结果 */
			@Override
			protected void publishResults(CharSequence constraint,
										  FilterResults results) {
				List<CallLogInfo> list = (List<CallLogInfo>) results.values;
				Message msg = new Message();
				msg.obj = list;
				// Message code 1 means no match (null or empty list) and 0 means at least one
				// match; obj always carries the list, even when it is empty.
				if (list == null || list.size() == 0) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				mStopLoadHandler.sendMessage(msg);
			}

			/** 过滤数据并得到结果 */
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The search runs on the filter's worker thread, so it reads and retags the same
				// CallLogInfo objects that rows on screen may be showing.
				String search = constraint.toString();// 搜索的语句
				FilterResults results = new FilterResults();
				List<CallLogInfo> newList = new ArrayList<CallLogInfo>();
				newList = parseT9InputSearchContacts(search);
				results.values = newList;
				results.count = newList.size();
				return results;
			}
		};
		return filter;
	}

	/**
	 * Receives each search result as a Message from both the Filter and fi.
	 */
	private Handler mStopLoadHandler;

	/**
	 * Runs the same search and sends the same what/obj message as the Filter, but does so at once
	 * on the calling thread.
	 */
	public void fi(String search) {
		List<CallLogInfo> newList = parseT9InputSearchContacts(search);
		Message msg = new Message();
		msg.obj = newList;
		if (newList == null || newList.size() == 0) {
			msg.what = 1;
		} else {
			msg.what = 0;
		}
		mStopLoadHandler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		return base_list != null ? base_list.size() : 0;
	}

	@Override
	public CallLogInfo getItem(int position) {
		return base_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContactItemView cache = null;
		// On first inflation, row views are looked up once and stored in the tag; recycled rows
		// then reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.call_log_list_item_layout,
					parent, false);
			cache = new ContactItemView();
			cache.nameView = (TextView) convertView
					.findViewById(R.id.call_log_name_view);
			cache.numberView = (TextView) convertView
					.findViewById(R.id.call_log_number_view);
			cache.timeView = (TextView) convertView
					.findViewById(R.id.call_log_time_view);
			cache.typeView = (ImageView) convertView
					.findViewById(R.id.call_log_type_image_view);
			cache.cardView = (ImageView) convertView
					.findViewById(R.id.call_log_card_img_view);
			cache.arrowRightView = (ImageView) convertView
					.findViewById(R.id.call_log_arrow_right);
			cache.contentItem = (ExpandableLayoutItem) convertView
					.findViewById(R.id.call_log_list_row);
			cache.newAdd = (TabButton) convertView.findViewById(R.id.call_log_item_new_add);
			cache.edit = (TabButton) convertView.findViewById(R.id.call_log_item_edit);
			cache.save = (TabButton) convertView.findViewById(R.id.call_log_item_save);
			cache.message = (TabButton) convertView.findViewById(R.id.call_log_item_message);
			cache.copy = (TabButton) convertView.findViewById(R.id.call_log_item_copy);
			cache.delete = (TabButton) convertView.findViewById(R.id.call_log_item_delete);
			cache.editLine = convertView.findViewById(R.id.call_log_item_edit_line);
			cache.saveLine = convertView.findViewById(R.id.call_log_item_save_line);
			cache.messageLine = convertView.findViewById(R.id.call_log_item_message_line);
			cache.copyLine = convertView.findViewById(R.id.call_log_item_copy_line);
			cache.deleteLine = convertView.findViewById(R.id.call_log_item_delete_line);

			/***********设置子item长度************/
			setSubParams(cache.newAdd, cache.edit, cache.save, cache.message, cache.copy, cache.delete);

			// One listener per inflated row is shared by all its buttons; it is rebound to the
			// current entry on every bind instead of being created again.
			MyOnClick myOnClick = new MyOnClick();
			cache.arrowRightView.setOnClickListener(myOnClick);

			cache.newAdd.setOnClickListener(myOnClick);
			cache.edit.setOnClickListener(myOnClick);
			cache.save.setOnClickListener(myOnClick);
			cache.message.setOnClickListener(myOnClick);
			cache.copy.setOnClickListener(myOnClick);
			cache.delete.setOnClickListener(myOnClick);

			cache.clickListener = myOnClick;

			convertView.setTag(cache);// 绑定已经定义好的cache到convertView上面去
		} else {
			cache = (ContactItemView) convertView.getTag();// 获取convertView传过是的已经定义的cache
		}

		CallLogInfo callInfo = getItem(position);
		// Resets the colour that setCallLogType may have turned to the missed colour on an earlier
		// use of this recycled row.
		cache.nameView.setTextColor(mFontDarkGrey);
		String name = "";
		String number = "";
		// The match type set by the last search decides the layout: unfiltered rows show type icon
		// and time, while search hits hide the icon, hide the time and highlight the matched text.
		switch (callInfo.getSearchByType()) {
			case SearchByNull:
				ViewUtil.showView(cache.typeView);
				ViewUtil.showView(cache.timeView);
				name = callInfo.name;
				number = callInfo.getPhoneNumber();
				// An entry with no name shows its number in the name slot and the number's
				// attribution in the second slot.
				if (TextUtils.isEmpty(name)) { // 无名称时显示号码和归属地
					name = callInfo.getPhoneNumber();
					number =  mAttrHelper.queryAttrbution(callInfo.number);
				}
				ViewUtil.showTextNormal(cache.nameView, name);
				ViewUtil.showTextNormal(cache.numberView, number);
				setCallLogType(cache, callInfo);
				cache.timeView.setText(DateUtil.convertDateMM(callInfo.date));
				break;
			case SearchByPhoneNumber:
				cache.typeView.setVisibility(View.GONE);
				ViewUtil.invisibleView(cache.timeView);
				name = callInfo.name;
				number = callInfo.getPhoneNumber();
				// The highlight goes on whichever view shows the number: the name slot when there
				// is no name, otherwise the number slot.
				if (TextUtils.isEmpty(name)) { // 无名称时显示号码和归属地
					name = callInfo.getPhoneNumber();
					number =  mAttrHelper.queryAttrbution(callInfo.number);
					ViewUtil.showTextNormal(cache.numberView, number);
					ViewUtil.showTextHighlight(cache.nameView, name, callInfo.getMatchKeywords().toString());
				} else {
					ViewUtil.showTextNormal(cache.nameView, name);
					ViewUtil.showTextHighlight(cache.numberView, number, callInfo.getMatchKeywords().toString());
				}
				break;
			case SearchByName:
				cache.typeView.setVisibility(View.GONE);
				ViewUtil.invisibleView(cache.timeView);
				name = callInfo.name;
				// A name match highlights the name, or the number standing in for a missing name;
				// the second line shows the number, or blank text if the entry has none.
				if (StrUtil.isEmpty(name) && callInfo.hasPhoneNumber()) {
					name = callInfo.getPhoneNumber(); // 若无名称则显示电话号码
				}
				if (callInfo.hasPhoneNumber()) {
					ViewUtil.showTextHighlight(cache.nameView, name, callInfo.getMatchKeywords().toString());
					ViewUtil.showTextNormal(cache.numberView, callInfo.getPhoneNumber());
				} else {
					ViewUtil.showTextHighlight(cache.nameView, name, callInfo.getMatchKeywords().toString());
					ViewUtil.showTextNormal(cache.numberView, "");
				}
				break;
		}

		setSubViewShow(cache, callInfo); // 设置所含子item-tabButton的可见性
		// Points the row's shared listener at the entry now drawn, so button clicks act on this
		// position and not on the one the view last held.
		cache.clickListener.setCallInfo(cache, callInfo);
		convertView.setTag(cache);
		return convertView;
	}


	/**
	 * View holder kept in each row's tag: the text and image views, the expandable menu, its six
	 * action buttons and their divider views.
	 */
	private class ContactItemView {
		public TextView nameView; // 名字
		public TextView numberView; // 号码
		public TextView timeView; // 时间
		public ImageView typeView; // 通话记录类型
		public ImageView cardView; // 卡
		public ImageView arrowRightView; // 查看联系人

		public ExpandableLayoutItem contentItem; // 滑动菜单

		public TabButton newAdd; // 新建
		public TabButton edit; // 编辑
		public TabButton save; // 保存
		public TabButton message; // 短信
		public TabButton copy; // 复制
		public TabButton delete; // 删除

		public View editLine;
		public View saveLine;
		public View messageLine;
		public View copyLine;
		public View deleteLine;

		public MyOnClick clickListener;
	}

	/****
	 * Filterable
	 ****/
	public List<CallLogInfo> getmBaseContacts() {
		return this.mBaseContacts;
	}

	/**
	 * mBaseContacts is the search source and stays null until setmBaseContacts runs;
	 * mSearchContacts holds the latest result list.
	 */
	private List<CallLogInfo> mBaseContacts = null;
	private List<CallLogInfo> mSearchContacts = null;

	/**
	 * Copies the elements into a list owned by the adapter, reusing and clearing it on later
	 * calls, so a list returned by getmBaseContacts changes along with it; the entries themselves
	 * are shared with the caller.
	 */
	public void setmBaseContacts(List<CallLogInfo> baseContacts) {
		if (mBaseContacts == null) {
			this.mBaseContacts = new ArrayList<CallLogInfo>();
		} else {
			this.mBaseContacts.clear();
		}
		if (baseContacts != null) {
			for (CallLogInfo c : baseContacts) {
				this.mBaseContacts.add(c);
			}
		}
	}

	private static final String TAG = CallLogAdapter.class.getSimpleName();
	//如果某次搜索无匹配结果，记录该次搜索关键字，继续输入字符时若包含这些关键字
	//则不继续执行算法，直接返回空结果
	private StringBuffer mFirstNoSearchResultInput = new StringBuffer();

	/**
	 * Requires setmBaseContacts to have run first, because mBaseContacts is iterated directly. The
	 * result is built as a new list and kept in mSearchContacts, and it also mutates the match
	 * type and keywords of the entries it returns.
	 */
	public List<CallLogInfo> parseT9InputSearchContacts(String search) {

		Set<String> number_set = new HashSet<>();

		// An empty query returns every base entry, with its match state and that of its
		// extra-number entries reset to SearchByNull, so rows return to the plain layout.
		if (search == null || search.equals("")) { // 查询条件为空，返回全部联系人
			if (mSearchContacts != null) {
				mSearchContacts = new ArrayList<CallLogInfo>();
			} else {
				mSearchContacts = new ArrayList<CallLogInfo>();
			}

			for (CallLogInfo contacts : mBaseContacts) {
				contacts.setSearchByType(SearchByType.SearchByNull);
				contacts.clearMatchKeywords();
				mSearchContacts.add(contacts);
				if (contacts.getMultipleNumbersContacts().size() > 0) {
					List<CallLogInfo> multipleContacts = contacts
							.getMultipleNumbersContacts();
					for (CallLogInfo cs : multipleContacts) {
						cs.setSearchByType(SearchByType.SearchByNull);
						cs.clearMatchKeywords();
					}
				}
			}

			//search为null或空串，则清空上次无结果搜索的记录
			mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
			Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length());
			return mSearchContacts;

		} else {

			// A query containing the last no-result query returns the stored empty result without
			// a scan; for example, after "94" found nothing, "945" is skipped, while "9" clears
			// the record and scans. Containment rather than prefix means "194" is skipped too.
			if(mFirstNoSearchResultInput.length()>0){
				//如果包含，则认为本次搜索不可能有结果
				//否则，清空上次无结果搜索的关键词
				if(search.contains(mFirstNoSearchResultInput.toString())){
					Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
					return mSearchContacts;
				}else{
					Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
					mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
				}
			}

			// Both branches create a new list, so a list already sent to the handler is never
			// changed by a later search.
			if (mSearchContacts != null) {
				mSearchContacts = new ArrayList<CallLogInfo>();
			} else {
				mSearchContacts = new ArrayList<CallLogInfo>();
			}

			int contactsCount = mBaseContacts.size();
			for (int i = 0; i < contactsCount; i++) {
				// Skips entries whose primary number was already added by a name or primary-number
				// match, so repeated calls from one number show once; matches on extra-number
				// entries do not record their number here.
				if (!number_set.contains(mBaseContacts.get(i).getPhoneNumber())) {
					List<PinyinUnit> pinyinUnits = mBaseContacts.get(i).getNamePinyinUnits(); // 得到联系人姓名拼音单元

					StringBuffer chineseKeyWord = new StringBuffer();
					String name = mBaseContacts.get(i).name;
					// Name matching is tried first and fills chineseKeyWord with the matched part
					// of the name; a number match is tried only when the name does not match.
					boolean isMatch = T9MatchPinyinUnits.matchPinyinUnits(pinyinUnits, name, search, chineseKeyWord);
					if (true == isMatch) {
						mBaseContacts.get(i).setSearchByType(SearchByType.SearchByName); // 匹配字符
						mBaseContacts.get(i).setMatchKeywords(chineseKeyWord);
						chineseKeyWord.delete(0, chineseKeyWord.length());
						mSearchContacts.add(mBaseContacts.get(i));
						number_set.add(mBaseContacts.get(i).getPhoneNumber());
					} else { // 匹配号码
						// Matches when the first number contains the query anywhere, not only at
						// the start; for example, query "138" matches both "13812345678" and
						// "02138000000".
						if (mBaseContacts.get(i).hasPhoneNumber() && mBaseContacts.get(i).getPhoneNumberList().get(0).contains(search)) {
							mBaseContacts.get(i).setSearchByType(SearchByType.SearchByPhoneNumber);
							mBaseContacts.get(i).setMatchKeywords(new StringBuffer(search));
							mSearchContacts.add(mBaseContacts.get(i));
							number_set.add(mBaseContacts.get(i).getPhoneNumber());
						} else if (mBaseContacts.get(i).getPhoneNumberList().size() > 1) {
							int phoneNumberCount = mBaseContacts.get(i).getMultipleNumbersContacts().size();
							for (int j = 0; j < phoneNumberCount; j++) {
								CallLogInfo cs = mBaseContacts.get(i).getMultipleNumbersContacts().get(j);
								if (cs.getPhoneNumberList().get(0).contains(search)) {
									cs.setSearchByType(SearchByType.SearchByPhoneNumber);
									cs.setMatchKeywords(new StringBuffer(search));
									mSearchContacts.add(cs);
									break;
								}

							}
						}
					}
				}
			}

			// Records the query only when this scan found nothing, which lets later, longer
			// queries skip the scan.
			if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
				mFirstNoSearchResultInput.append(search);
				Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length() + "[" + mFirstNoSearchResultInput.toString() + "];searchlen=" + search.length() + "[" + search + "]");
			}
			this.mSearchContacts = mSearchContacts;
			return mSearchContacts;
		}
	}

	/**
	 * 点击事件
	 */
	private class MyOnClick implements android.view.View.OnClickListener {
		/**
		 * Entry and holder of the row this listener serves, set by setCallInfo during getView;
		 * both stay null until the first bind.
		 */
		private CallLogInfo callInfo;
		private ContactItemView cache;

		@Override
		public void onClick(View v) {
			if (callInfo != null) {
				// Every button click on a bound row posts a SwithEvent before its own action runs.
				EventBus.getDefault().post(new SwithEvent());
				switch (v.getId()) {
					case R.id.call_log_item_new_add:// 新建
						IntentHelper.toAddContactActivity(mMainActivity, callInfo.getPhoneNumber());
						break;
					case R.id.call_log_item_edit:// 编辑
						String account_type = "";
						long contactIdd = -1;

						// Only "phone" entries pass their contact_id; "sim" and any other type
						// pass -1, with account_type "sim" or empty.
						if (callInfo.account_type.equals("sim")) {
							account_type = "sim";
						} else if (callInfo.account_type.equals("phone")) {
							account_type = "phone";
							contactIdd = callInfo.contact_id;
						}
						IntentHelper.toEditContactActivity(mMainActivity, contactIdd, account_type, callInfo.name, callInfo.getPhoneNumber());
						break;
					case R.id.call_log_item_save:// 保存
						IntentHelper.toIsToHaveActivity(mMainActivity, callInfo.getPhoneNumber());
						break;
					case R.id.call_log_item_copy:// 复制
						StrUtil.copy(mMainActivity, callInfo.getPhoneNumber());
						MyToast.show(mMainActivity.getApplicationContext(), R.string.phone_number_copied);
						break;
					case R.id.call_log_item_message:// 短信
						IntentHelper.sendMessage(mMainActivity, callInfo.getPhoneNumber());
						break;
					case R.id.call_log_item_delete:// 删除
						// Deletion waits for the dialog's first button; that handler reads cache
						// and callInfo from this listener when it is pressed, not when the dialog
						// opens.
						final MyAlertDialog dialog = MyAlertDialog.getInstance(mMainActivity);
						dialog.withTitle(mMainActivity.getString(R.string.cue))
								.withMessage(R.string.clear_current_call_log).setButton1Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Collapses the row's menu and sets the list's position to -1
								// before deleting the row by its _id.
								cache.contentItem.hideNow(); // 滑动菜单关闭
								mCallLogListView.setPosition(-1);
								CallLogUtils.deleteSingleCallLog(mMainActivity, callInfo._id);
								dialog.dismiss();
							}
						});
						dialog.show();
						break;
					case R.id.call_log_arrow_right:
						String account_type_look = "";
						long contactId = -1;
						// lookMissCall runs for the number before the contact screen is chosen by
						// account type: empty or "moshen" opens a lookup by number, "sim" opens
						// with contact id -1, and any other type is treated as a phone contact.
						CallLogUtils.lookMissCall(mMainActivity, callInfo.getPhoneNumber());
						if (TextUtils.isEmpty(callInfo.account_type) || callInfo.account_type.equals("moshen")) {
							IntentHelper.toNumLookContactActivity(mMainActivity, callInfo.getPhoneNumber());
						} else if (callInfo.account_type.equals("sim")) {
							account_type_look = "sim";
							IntentHelper.toLookContactActivity(mMainActivity, contactId,
									account_type_look, callInfo.name, callInfo.getPhoneNumber());
						} else {
							account_type_look = "phone";
							contactId = callInfo.contact_id;
							// A phone-type entry without a contact id of 0 or more opens no
							// screen.
							if (contactId > -1) {
								IntentHelper.toLookContactActivity(mMainActivity, contactId,
										account_type_look, callInfo.name, callInfo.getPhoneNumber());
							}
						}
						break;
				}
			}
		}

		/**
		 * Called on every bind; the latest call wins, so a recycled row's listener always serves
		 * the entry now shown.
		 */
		public void setCallInfo(ContactItemView cache, CallLogInfo callInfo) {
			this.cache = cache;
			this.callInfo = callInfo;
		}
	}
}
