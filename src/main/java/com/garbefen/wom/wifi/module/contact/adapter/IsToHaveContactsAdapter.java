/*
 * Backs a contact list view. Each row shows a first-letter header, a name or number with the
 * matched part highlighted, and a photo or a colour picked by last digit. A text filter runs
 * parseQwertyInputSearchContacts on the activity's contact list off the UI thread. publishResults
 * then refills the activity's adapter and reports an empty or non-empty result to the activity's
 * handler. Search state is kept on the PhoneInfo items themselves: the match type and keywords set
 * during a search decide how getView lays out each row. The adapter also remembers the first input
 * that matched nothing, so longer inputs containing it skip the scan.
 */
package com.garbefen.wom.wifi.module.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.module.contact.IsToHaveActivity;
import com.garbefen.wom.wifi.module.contact.ViewUtil;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.QwertyMatchPinyinUnits;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IsToHaveContactsAdapter extends ArrayAdapter<PhoneInfo> implements
		SectionIndexer, Filterable{
	/**
	 * Handler owned by the activity; it receives the result status after each filter run.
	 */
	private Handler mStopLoadHandler;

	/**
	 * Supplies the full contact list, the searching flag and the adapter that filter results are
	 * written into.
	 */
	IsToHaveActivity contactsFragment;
	private Context mContext;
	private int mTextViewResourceId;
	private List<PhoneInfo> mBaseContacts = null; // 基本的数据源
	/**
	 * Result list of the latest search, replaced by a new list on each call with a non-empty or
	 * empty query.
	 */
	private List<PhoneInfo> mSearchContacts = null;

	/**
	 * First input that produced no matches, or empty when none is recorded. A later input
	 * containing it is treated as matching nothing without a scan: after 'zq' finds nothing, 'zqa'
	 * is skipped.
	 */
	private StringBuffer mFirstNoSearchResultInput = new StringBuffer();
	private static final String TAG = ContactsAdapter.class.getSimpleName();
	private ImageLoader mImageLoader ;
	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	/**
	 * Holder cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 * phone_serach_has_number is the two-line name-and-number block and nameView the single-line
	 * name; getView shows one of the two.
	 */
	private class ContactItemView {
		public TextView sectionView;
		public TextView nameView;
		public ImageView photoView;

		public LinearLayout phone_serach_has_number;
		public TextView phone_serach_nameView;
		public TextView phone_serach_numberView;

		LinearLayout layoutCall;
		LinearLayout layoutCopy;
		LinearLayout layoutLook;
		LinearLayout layoutMessage;
		LinearLayout layoutEdit;
	}

	public IsToHaveContactsAdapter(Context context, int textViewResourceId,
								   List<PhoneInfo> objects, IsToHaveActivity contactsFragment) {
		super(context, textViewResourceId, objects);
		this.contactsFragment=contactsFragment;
		this.mContext = context;
		this.mTextViewResourceId = textViewResourceId;
		// Reads the activity's handler here, so the activity's mStopLoadHandler must be set before
		// the adapter is built.
		mStopLoadHandler = contactsFragment.mStopLoadHandler;
		mImageLoader = new ImageLoader(mContext, 0);
	}

	/**
	 * Builds a new Filter on each call; as with any Filter, performFiltering runs on a worker
	 * thread and publishResults on the UI thread.
	 */
	public Filter getFilter() {
		Filter filter = new Filter() {
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				ArrayList<PhoneInfo> mContactsList = (ArrayList<PhoneInfo>) results.values;
				Message msg = new Message();
				// what is 2 when the search yields no list or an empty one, and 0 otherwise. The
				// handler gets it only after the adapter has been refilled.
				if (mContactsList == null || mContactsList.size() == 0) {
					msg.what = 2;
				} else {
					msg.what = 0;
				}

				// mContactsList is a new list made by each filter run, so the next run never
				// changes it while addAll copies the items into the adapter.
				contactsFragment.mContactsAdapter.clear();
				if (mContactsList != null) {
					contactsFragment.mContactsAdapter.addAll(mContactsList);
				}
				contactsFragment.mContactsAdapter.notifyDataSetChanged();
				// 通知查询结果状态
				mStopLoadHandler.sendMessage(msg);
			}

			protected FilterResults performFiltering(CharSequence key) {

				// The key becomes the query; an empty string makes the search return every
				// contact.
				String search = key.toString();
				FilterResults results = new FilterResults();
				List<PhoneInfo> mContactsList = new ArrayList<PhoneInfo>();
				// Searches the activity's current contact list; the returned list supplies both
				// values and count.
				mContactsList = parseQwertyInputSearchContacts(
						contactsFragment.getCursor_list(), search);
				results.values = mContactsList;
				results.count = mContactsList.size();
				return results;
			}
		};
		return filter;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneInfo phoneInfo = getItem(position);
		ContactItemView contactItemView = null;
		View view = null;

		// Inflates views and builds a holder only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			// Inflated with no parent, so the root's layout attributes are not resolved against
			// the list.
			view = LayoutInflater.from(mContext).inflate(mTextViewResourceId,
					null);
			contactItemView = new ContactItemView();
			contactItemView.sectionView = (TextView) view
					.findViewById(R.id.first_alpha_text);
			contactItemView.nameView = (TextView) view.findViewById(R.id.name);
			contactItemView.photoView = (ImageView) view.findViewById(R.id.image_view);
			contactItemView.phone_serach_has_number = (LinearLayout) view.findViewById(R.id.phone_serach_has_number);
			contactItemView.phone_serach_nameView = (TextView) view.findViewById(R.id.phone_serach_name_view);
			contactItemView.phone_serach_numberView = (TextView) view.findViewById(R.id.phone_serach_number_view);
			contactItemView.layoutCall = (LinearLayout) view.findViewById(R.id.contacts_item_call);
			contactItemView.layoutCopy = (LinearLayout) view.findViewById(R.id.contacts_item_delete);
			contactItemView.layoutLook = (LinearLayout) view.findViewById(R.id.contacts_item_look);
			contactItemView.layoutMessage = (LinearLayout) view.findViewById(R.id.contacts_item_message);
			contactItemView.layoutEdit = (LinearLayout) view.findViewById(R.id.contacts_item_edit);

			view.setTag(contactItemView);
		} else {
			view = convertView;
			contactItemView = (ContactItemView) view.getTag();
		}
		showAlphabetIndex(contactItemView.sectionView, position, phoneInfo);// 首字母排序显示

		// Layout follows how the item matched in the last search. SearchByNull shows one plain
		// line; the other types highlight the part held in the match keywords.
		switch (phoneInfo.getSearchByType()) {
			case SearchByNull: {
				String show_name = phoneInfo.getDisplay_name();
				// A contact without a name shows its first number, and one with neither a name nor
				// a number shows the placeholder.
				if (StrUtil.isEmpty(show_name) && phoneInfo.hasPhoneNumber()) {
					show_name = phoneInfo.getPhoneNumber();
				} else if (StrUtil.isEmpty(show_name)
						&& !phoneInfo.hasPhoneNumber()) {
					show_name = "(未知)";
				}
				ViewUtil.showView(contactItemView.nameView);
				ViewUtil.hideView(contactItemView.phone_serach_has_number);
				ViewUtil.showTextNormal(contactItemView.nameView, show_name);
			}
			break;
			// Number matches show the two-line block, with the number highlighted by the typed
			// text.
			case SearchByPhoneNumber:
				ViewUtil.showView(contactItemView.phone_serach_has_number);
				ViewUtil.hideView(contactItemView.nameView);
				ViewUtil.showTextNormal(contactItemView.phone_serach_nameView,
						phoneInfo.getDisplay_name());
				ViewUtil.showTextHighlight(contactItemView.phone_serach_numberView,
						phoneInfo.getPhoneNumber(), phoneInfo.getMatchKeywords()
								.toString());
				break;
			case SearchByName: {
				String show_name = phoneInfo.getDisplay_name();
				if (StrUtil.isEmpty(show_name) && phoneInfo.hasPhoneNumber()) {
					show_name = phoneInfo.getPhoneNumber();
				}
				// With a number, the highlighted name sits above the plain number; without one,
				// only the highlighted single line is shown.
				if (phoneInfo.hasPhoneNumber()) {
					ViewUtil.showView(contactItemView.phone_serach_has_number);
					ViewUtil.hideView(contactItemView.nameView);
					ViewUtil
							.showTextHighlight(contactItemView.phone_serach_nameView,
									show_name, phoneInfo.getMatchKeywords()
											.toString());
					ViewUtil.showTextNormal(contactItemView.phone_serach_numberView,
							phoneInfo.getPhoneNumber());
				} else {
					ViewUtil.showView(contactItemView.nameView);
					ViewUtil.hideView(contactItemView.phone_serach_has_number);
					ViewUtil.showTextHighlight(contactItemView.nameView, show_name,
							phoneInfo.getMatchKeywords().toString());
				}

			}
			break;
		}

		// 显示图片
		setPhoto(contactItemView, phoneInfo,mImageLoader);

		return view;
	}

	/**
	 * While searching, the header is hidden. Otherwise it shows only on the first row and where
	 * the first letter differs from the row above: rows keyed 'li', 'liu', 'ma' show L, hidden, M.
	 */
	private void showAlphabetIndex(TextView sectionView, int position,
			PhoneInfo phoneInfo) {
		if (contactsFragment.isInSearching()) {
			sectionView.setVisibility(View.GONE);
		} else {
			if (sectionView == null || position < 0 || phoneInfo == null) {
				return;
			}

			String curAlphabet = getAlphabet(phoneInfo.getSort_key());
			if (position > 0) {
				PhoneInfo preContacts = getItem(position - 1);
				String preAlphabet = getAlphabet(preContacts.getSort_key());
				if (curAlphabet.equals(preAlphabet)) {
					sectionView.setVisibility(View.GONE);
					sectionView.setText(curAlphabet);
				} else {
					sectionView.setVisibility(View.VISIBLE);
					sectionView.setText(curAlphabet);
					sectionView.setOnClickListener(null);
				}
			} else {
				sectionView.setVisibility(View.VISIBLE);
				sectionView.setText(curAlphabet);
				sectionView.setOnClickListener(null);
			}
		}
	}

	/**
	 * Maps a sort key to its uppercase first letter, or '#' for null, empty or non-letter starts:
	 * 'zhang' gives 'Z', 'Wang' gives 'W', '3g' gives '#'.
	 */
	private String getAlphabet(String sort_key) {
		String alpha = null;
		if (sort_key != null && sort_key.length() > 0) {
			char ch = sort_key.charAt(0);
			if (ch >= 'A' && ch <= 'Z') {
				alpha = String.valueOf(ch);
			} else if (ch >= 'a' && ch <= 'z') {
				alpha = String.valueOf((char) (ch + 'A' - 'a'));
			} else {
				alpha = String.valueOf('#');
			}
		} else {
			alpha = String.valueOf('#');
		}
		return alpha;
	}

	/**
	 * Uses the position as the id, so ids follow the current filtered order and change between
	 * searches.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the contacts matching search and marks each hit's search type and keywords in place,
	 * so getView can highlight it. A null or empty search resets every contact to SearchByNull and
	 * returns all of them. Otherwise the name is checked via pinyin units, then the first number,
	 * then each per-number child; only the first hit per contact is added.
	 */
	public List<PhoneInfo> parseQwertyInputSearchContacts(
			List<PhoneInfo> mBaseContacts, String search) {
		// With no source list the result is an empty list rather than null.
		if (null == mBaseContacts) {
			return new ArrayList<PhoneInfo>();
		}

		List<PhoneInfo> rtn_contacts;
		if (null != search && !search.equals("")) {

			// When the input still contains the recorded no-result input, the scan is skipped and
			// null is returned. Otherwise the input was edited back past it, so the record is
			// cleared and a full scan follows.
			if (mFirstNoSearchResultInput.length() > 0) { // 上一次输入的字符串已经没有搜索结果
				if (search.contains(mFirstNoSearchResultInput.toString())) {
					Log.i(TAG,
							"no need  to search,null!=search,mFirstNoSearchResultInput.length()="
									+ mFirstNoSearchResultInput.length()
									+ "["
									+ mFirstNoSearchResultInput.toString()
									+ "];"
									+ "searchlen="
									+ search.length()
									+ "["
									+ search
									+ "]");
					return null;
				} else {
					Log.i(TAG,
							"delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="
									+ mFirstNoSearchResultInput.length()
									+ "["
									+ mFirstNoSearchResultInput.toString()
									+ "];"
									+ "searchlen="
									+ search.length()
									+ "["
									+ search
									+ "]");
					mFirstNoSearchResultInput.delete(0,
							mFirstNoSearchResultInput.length());
				}
			}
			// mSearchContacts gets a new list on each call, so the list handed back last time is
			// never changed here.
			if (null != mSearchContacts) {
				mSearchContacts = new ArrayList<PhoneInfo>();
			} else {
				mSearchContacts = new ArrayList<PhoneInfo>();
			}
			int len = mBaseContacts.size();
			int phoneNumbersCount = 0;
			String display_name = "";
			for (int i = 0; i < len; i++) {
				List<PinyinUnit> sortKeyList = mBaseContacts.get(i)
						.getNamePinyinUnits();
				StringBuffer keywordsBuffer = new StringBuffer();
				display_name = mBaseContacts.get(i).getDisplay_name();
				// Contacts with neither a name nor a number are left out. A nameless contact uses
				// its number as the name text for matching.
				if (StrUtil.isEmpty(display_name)
						&& mBaseContacts.get(i).hasPhoneNumber()) {
					display_name = mBaseContacts.get(i).getPhoneNumber();
				} else if (StrUtil.isEmpty(display_name)
						&& !mBaseContacts.get(i).hasPhoneNumber()) {
					continue;
				}
				if (true == QwertyMatchPinyinUnits.matchPinyinUnits(sortKeyList,
						display_name, search, keywordsBuffer)) {
					mBaseContacts.get(i).setSearchByType(
							PhoneInfo.SearchByType.SearchByName);
					mBaseContacts.get(i).setMatchKeywords(keywordsBuffer);
					// setMatchKeywords copies the text into the contact's own buffer, so clearing
					// the local buffer here leaves the stored keywords intact.
					keywordsBuffer.delete(0, keywordsBuffer.length());
					mSearchContacts.add(mBaseContacts.get(i));
				} else {
					// Substring match on the first number: search '800' matches '13800001111'.
					if (mBaseContacts.get(i).hasPhoneNumber()
							&& mBaseContacts.get(i).getPhoneNumber()
									.contains(search)) {
						mBaseContacts.get(i).setSearchByType(
								PhoneInfo.SearchByType.SearchByPhoneNumber);
						mBaseContacts.get(i).setMatchKeywords(
								new StringBuffer(search));
						mSearchContacts.add(mBaseContacts.get(i));
					} else {
						// Children are checked in list order. The first child whose number
						// contains the text is added instead of the parent, so the row shows that
						// number.
						if (mBaseContacts.get(i).hasPhoneNumber()) {
							phoneNumbersCount = mBaseContacts.get(i)
									.getMultipleNumbersContacts().size();
							for (int j = 0; j < phoneNumbersCount; j++) {
								PhoneInfo cs = mBaseContacts.get(i)
										.getMultipleNumbersContacts().get(j);
								if (cs.getPhoneNumberList().get(0)
										.contains(search)) {
									cs.setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
									cs.setMatchKeywords(new StringBuffer(search));
									mSearchContacts.add(cs);
									break;
								}
							}
						}

					}
				}
				display_name = "";

			}
			// Records the input only when none is recorded yet, so the first failing input is
			// kept. The empty result is still returned.
			if (mSearchContacts.size() <= 0
					&& mFirstNoSearchResultInput.length() <= 0) {
				mFirstNoSearchResultInput.append(search);
				Log.i(TAG,
						"no search result,null!=search,mFirstNoSearchResultInput.length()="
								+ mFirstNoSearchResultInput.length() + "["
								+ mFirstNoSearchResultInput.toString() + "];"
								+ "searchlen=" + search.length() + "["
								+ search + "]");
				return mSearchContacts;
			}
			rtn_contacts = mSearchContacts;
		} else {
			if (null != mSearchContacts) {
				mSearchContacts = new ArrayList<PhoneInfo>();
			} else {
				mSearchContacts = new ArrayList<PhoneInfo>();
			}
			// Resets every contact's search state, so getView shows plain rows with no stale
			// highlights.
			for (PhoneInfo contacts : mBaseContacts) {
				contacts.setSearchByType(PhoneInfo.SearchByType.SearchByNull);
				contacts.clearMatchKeywords();
				mSearchContacts.add(contacts);
			}

			// Forgets the no-result input, so the next typed text is scanned in full.
			mFirstNoSearchResultInput.delete(0,
					mFirstNoSearchResultInput.length());
			Log.i(TAG,
					"null==search,mFirstNoSearchResultInput.length()="
							+ mFirstNoSearchResultInput.length());
			rtn_contacts = mSearchContacts;
		}

		return rtn_contacts;
	}

	/**
	 * Uses the stored photo when photo_id is positive. Otherwise it colours a placeholder by the
	 * last character of contact_id_or_number, or of the first number when that id is not positive:
	 * 0–2 green, 3–4 red, 5–6 orange, anything else or no number blue. For example, 1234 ends in 4
	 * and gets red.
	 */
	private void setPhoto(ContactItemView holder, PhoneInfo contacts,ImageLoader mImageLoader) {
		if (contacts.photo_id > 0) {// 如果有头像直接设置头像
			mImageLoader.displayImage(String.valueOf(contacts.photo_id),
					holder.photoView);
		} else {
			String phoneNumber = "1";
			if (contacts.contact_id_or_number > 0L) {
				phoneNumber = String.valueOf(contacts.contact_id_or_number);
			} else {
				phoneNumber = contacts.getPhoneNumber();
			}
			if (null == phoneNumber || phoneNumber.length() <= 0) {
				holder.photoView.setImageResource(R.drawable.photo_blue_img);
			} else {
				if (phoneNumber.substring(phoneNumber.length() - 1).equals("0")
						|| phoneNumber.substring(phoneNumber.length() - 1)
								.equals("1")
						|| phoneNumber.substring(phoneNumber.length() - 1)
								.equals("2")) {
					holder.photoView.setImageResource(R.drawable.photo_green_img);
				} else if (phoneNumber.substring(phoneNumber.length() - 1)
						.equals("3")
						|| phoneNumber.substring(phoneNumber.length() - 1)
								.equals("4")) {
					holder.photoView.setImageResource(R.drawable.photo_red_img);
				} else if (phoneNumber.substring(phoneNumber.length() - 1)
						.equals("5")
						|| phoneNumber.substring(phoneNumber.length() - 1)
								.equals("6")) {
					holder.photoView.setImageResource(R.drawable.photo_orange_img);
				} else {
					holder.photoView.setImageResource(R.drawable.photo_blue_img);
				}
			}
		}
	}

	/**
	 * Returns the first row whose sort key starts with the character whose code equals section, or
	 * -1 if none; section 35 goes straight to row 0. Section 65 matches the first key starting
	 * with 'A'. The comparison is case-sensitive, so a key starting with 'a' does not match.
	 */
	@Override
	public int getPositionForSection(int section) {
		Log.i("test", "/////////"+section);
		if(35 == section) {
			return 0;
		} else {
			int count = this.getCount();
			for (int position = 0; position < count; position++) {
				PhoneInfo phoneInfo = this.getItem(position);
				char firstChar = phoneInfo.getSort_key().charAt(0);
				Log.i("test", "/////////xxxxxx"+firstChar+"count:"+count);
				if (firstChar == section) {
					return position;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
