/*
 * Backs a contact list: each row shows a contact with an alphabet header, a plain or highlighted
 * name or number, a coloured default or loaded photo, and edit, view, delete, call and message
 * controls. Rows come from the ArrayAdapter's own list. The filter instead reads the separate base
 * copy set through setmBaseContacts, runs parseQwertyInputSearchContacts, and sends the result to
 * the fragment's handler without touching the adapter's items. The search marks each matched
 * PhoneInfo with a search type and keywords, which getView later reads to choose layout and
 * highlighting. setmBaseContacts must be called before filtering can match anything, and the
 * fragment's handler must exist before construction.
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
import android.widget.Toast;

import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.Contatctutils.TaggedContactPhoneNumber;
import com.garbefen.wom.wifi.module.contact.ViewUtil;
import com.garbefen.wom.wifi.module.contact.dialog.ChooseCallDialog;
import com.garbefen.wom.wifi.module.contact.fragment.ContactsFragment;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.QwertyMatchPinyinUnits;
import com.garbefen.wom.wifi.utils.StrUtil;
import com.garbefen.wom.wifi.utils.image.ImageLoader;
import com.garbefen.wom.wifi.widget.dialog.MyAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter  extends ArrayAdapter<PhoneInfo> implements SectionIndexer,Filterable 
{
	private static final String TAG = ContactsAdapter.class.getSimpleName();
	
    private Context mContext;
    private List<PhoneInfo> mContacts;
	private ImageLoader mImageLoader;
    
    private List<PhoneInfo> mBaseContacts = null; // persistent contacts, can't change by filter
    /**
     * Replaced by a new list on every search call; the filter publishes whatever list that call
     * returns.
     */
    private List<PhoneInfo> mSearchContacts = null;
    private int mTextViewResourceId;
    
    /**
     * While non-empty, any later input that contains it is treated as having no results and is not
     * searched.
     */
    private StringBuffer mFirstNoSearchResultInput = new StringBuffer(); // first input that gave no result

	/**
	 * Taken from the fragment; it receives the filter's outcome codes instead of the adapter
	 * updating itself.
	 */
	private Handler mStopLoadHandler;
	/**
	 * Used for the searching state, the event posted before every row action, and restarting the
	 * contacts query after a delete.
	 */
	ContactsFragment contactsFragment;
	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}
	/**
	 * The given list becomes the ArrayAdapter's rows; the base list used for searching starts
	 * empty until setmBaseContacts fills it.
	 */
	public ContactsAdapter(Context context, int textViewResourceId,
			List<PhoneInfo> objects, ContactsFragment contactsFragment) {
		super(context, textViewResourceId, objects);
		this.contactsFragment = contactsFragment;
		mContext = context;
		mTextViewResourceId = textViewResourceId;
		mContacts = objects;
		// Read once here, so the fragment must create its handler before building the adapter.
		mStopLoadHandler = contactsFragment.mStopLoadHandler;
		mImageLoader = new ImageLoader(mContext,0);
		// Both lists are still null at this point, so only the creating branches run during
		// construction.
		if (mSearchContacts == null)
		{
			mSearchContacts = new ArrayList<PhoneInfo>();
		}
		else
		{
			mSearchContacts.clear();
		}
		
		if (mBaseContacts == null)
		{
			mBaseContacts = new ArrayList<PhoneInfo>();
		}
		else
		{
			mBaseContacts.clear();
		}
	}
	
	@Override
	public Filter getFilter() {
	    
	        // Android's Filter runs performFiltering on a worker thread and publishResults on the
	        // UI thread, so the search must not touch views.
	        Filter localFilter = new Filter() {
	            @Override
	            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
			    	// With no base contacts the handler gets code 1 and no payload, whatever the
			    	// filter returned.
			    	if (getmBaseContacts() != null && getmBaseContacts().size() > 0)
			    	{
			    		@SuppressWarnings("unchecked")
					List<PhoneInfo> list = (List<PhoneInfo>) results.values; 
			    		// A fresh Message each time, since a message already sent cannot be
			    		// reused.
			    		Message msg = new Message();
			            msg.obj = list;
			        	// An empty result is reported as code 2 and a non-empty one as code 0 with
			        	// arg1 3; both carry the list in obj.
			        	if (results.count == 0)
			        	{
			        		msg.what = 2;
				            mStopLoadHandler.sendMessage(msg);
			        	}
			        	else
			        	{
			        		msg.what = 0;
			                msg.arg1 = 3;
			        		mStopLoadHandler.sendMessage(msg);
			        	}
			            
			        }
			    	else
			    	{
			    		mStopLoadHandler.sendEmptyMessage(1);
			    	}

	            }
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) {
	            	String search = constraint.toString();
	            	
	            	Filter.FilterResults localFilterResults = new Filter.FilterResults();
	        		
	              	List<PhoneInfo> contacts=new ArrayList<PhoneInfo>();
	               	// The list created on the line above is replaced at once by the search result.
	               	contacts=parseQwertyInputSearchContacts(search);
		        	localFilterResults.values = contacts;
		            localFilterResults.count = contacts.size();
	            	return localFilterResults;
	            }
	        };
	        return localFilter;
	   
	    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Reads from the ArrayAdapter's own rows, so the search type and keywords shown are
		// whatever the last search left on that object.
		final PhoneInfo phoneInfo = getItem(position);
		View view ;
		final ContactItemView cache;
		// New rows are inflated once and their child views cached in the tag; recycled rows reuse
		// that holder and skip every findViewById.
		if (convertView == null)
		{
			view = LayoutInflater.from(mContext).inflate(mTextViewResourceId, null);
			cache = new ContactItemView();
			cache.sectionView = (TextView) view.findViewById(R.id.first_alpha_text);
			cache.nameView = (TextView) view.findViewById(R.id.name);
			cache.photoView = (ImageView) view.findViewById(R.id.image_view);
			
			cache.phone_serach_has_number = (LinearLayout)view.findViewById(R.id.phone_serach_has_number);
			cache.phone_serach_nameView = (TextView) view.findViewById(R.id.phone_serach_name_view); 
			
			cache.phone_serach_numberView = (TextView) view.findViewById(R.id.phone_serach_number_view);
			
			
			
			cache.layoutCall=(LinearLayout) view.findViewById(R.id.contacts_item_call);
			cache.layoutCopy=(LinearLayout) view.findViewById(R.id.contacts_item_delete);
			cache.layoutLook=(LinearLayout) view.findViewById(R.id.contacts_item_look);
			cache.layoutMessage=(LinearLayout) view.findViewById(R.id.contacts_item_message);
			cache.layoutEdit=(LinearLayout) view.findViewById(R.id.contacts_item_edit);
			view.setTag(cache);
		}else{
			view = convertView;
			cache = (ContactItemView) view.getTag();
		}
        
        // Runs before the type switch so the header is updated for recycled rows too.
        showAlphabetIndex(cache.sectionView, position, phoneInfo);
        
        // Each case shows either the single name view or the name-and-number pair and hides the
        // other, because a recycled row may arrive in the opposite state.
        switch (phoneInfo.getSearchByType())
        {
        	case SearchByNull :
        	{
		        String name = phoneInfo.getDisplay_name();
		        // Falls back from name to phone number, and to a fixed placeholder text only when
		        // both are missing.
		        if (StrUtil.isEmpty(name) && phoneInfo.hasPhoneNumber())
	        	{
	        		name = phoneInfo.getPhoneNumber();
	        	}
	        	else if (StrUtil.isEmpty(name) && !phoneInfo.hasPhoneNumber())
	        	{
	        		name = "(\u672a\u77e5)";
	        	}
	            ViewUtil.showView(cache.nameView);
	            ViewUtil.hideView(cache.phone_serach_has_number);
		        ViewUtil.showTextNormal(cache.nameView, name);   	
		        break;
        	}
        	case SearchByPhoneNumber :
        	{
        		// The matched digits are highlighted inside the number while the name is shown
        		// plainly.
        		ViewUtil.showView(cache.phone_serach_has_number);
        		ViewUtil.hideView(cache.nameView);
        		ViewUtil.showTextNormal(cache.phone_serach_nameView, phoneInfo.getDisplay_name());
        	    ViewUtil.showTextHighlight(cache.phone_serach_numberView, phoneInfo.getPhoneNumber(), phoneInfo.getMatchKeywords().toString());
	            break;
        	}
	        case SearchByName :
	        {
	        	String name = phoneInfo.getDisplay_name();        	
	        	// Unlike the plain case there is no placeholder here; a contact with neither name
	        	// nor number keeps its empty name.
	        	if (StrUtil.isEmpty(name) && phoneInfo.hasPhoneNumber())
	        	{
	        		name = phoneInfo.getPhoneNumber();
	        	}
	        	
	        	if (phoneInfo.hasPhoneNumber())
	        	{
	        		ViewUtil.showView(cache.phone_serach_has_number);
	        		ViewUtil.hideView(cache.nameView);
	        		ViewUtil.showTextHighlight(cache.phone_serach_nameView, name, phoneInfo.getMatchKeywords().toString());
	        		ViewUtil.showTextNormal(cache.phone_serach_numberView, phoneInfo.getPhoneNumber());
	        	}
	        	else
	        	{
	        		ViewUtil.showView(cache.nameView);
	        		ViewUtil.hideView(cache.phone_serach_has_number);
	        		ViewUtil.showTextHighlight(cache.nameView, name, phoneInfo.getMatchKeywords().toString());
	        	}
	            break;
	        }
        }
        // Chooses between a coloured default picture and a loaded photo.
        setPhoto(cache, phoneInfo, mImageLoader);
		
        // Listeners are set again on every bind because each captures this row's phoneInfo; a
        // recycled view would otherwise act on the contact it showed before.
        cache.layoutEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Every row action first posts the fragment's swithEvent.
				EventBus.getDefault().post(contactsFragment.swithEvent);
				long contact_id = -1 ;
				String type = "phone"; // 帐户类型
				String contact_number = ""; // 联系人号码
				String contact_name = phoneInfo.display_name;
				// sim卡上的电话亲情号码
				if(PhoneUtils.DetermineTypeIsSim(phoneInfo)){//是否是sim卡电话
					// SIM contacts have no contact id, so they are passed on as type "sim" with
					// their number, and the id stays -1.
					type = "sim";
					contact_number = phoneInfo.getPhoneNumber() ;
				} else {//手机电话
					contact_id = phoneInfo.contact_id_or_number;
				}
				
				IntentHelper.toEditContactActivity(mContext,contact_id,type,contact_name,contact_number);
			}
		});
        
	    cache.layoutCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(contactsFragment.swithEvent);
				// Deletion needs confirmation; button 2 only dismisses the dialog and button 1
				// deletes.
				final MyAlertDialog dialog=MyAlertDialog.getInstance(mContext);	
				dialog.withTitle(mContext.getString(R.string.cue))
					  .withMessage(mContext.getString(R.string.contacts_look_dialog_content))
					  .withButton2Text(mContext.getString(R.string.contacts_look_dialog_cancle))
					  .setButton2Click(new View.OnClickListener() {	
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
								}
					 }).withButton1Text(mContext.getString(R.string.contacts_look_dialog_ok))
					   .setButton1Click(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// A count above zero means at least one record was removed;
									// the refresh flag is set and the fragment runs its query
									// again, so the list is rebuilt from storage.
									if (PhoneUtils.delete(mContext, phoneInfo) > 0) {
										QueryContactsHandler.Is_Refresh = true;
										contactsFragment.startQuery();
									} else {
										Toast.makeText(mContext, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_LONG).show();
									}

									dialog.dismiss();
								}
			           });
			    dialog.show();
               }
		    });

		       cache.layoutCall.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) {
						EventBus.getDefault().post(contactsFragment.swithEvent);
						long contact_id = -1 ;
						String contact_number = ""; // 拨打的号码
						String contact_name = phoneInfo.display_name;
						List<TaggedContactPhoneNumber> contactsPhonelist = null;
						
						if(PhoneUtils.DetermineTypeIsSim(phoneInfo)){//是否是sim卡电话
							// A SIM contact with an empty number stops here with a toast and never
							// dials.
							contact_number = phoneInfo.getPhoneNumber() ;
							if(contact_number.equals(""))
							{
								Toast.makeText(mContext, "\u8bf7\u5b8c\u5584\u53f7\u7801\u4fe1\u606f", Toast.LENGTH_LONG).show();
								return;
							}
						} else {//手机电话
							contact_id = phoneInfo.contact_id_or_number;
							// 取得该贴心号的普通电话
							contactsPhonelist  = ContactsQuery.getPersonalContactPhoneNumbers(mContext,contact_id);
							if(contactsPhonelist != null && contactsPhonelist.size()>0){
					    		
					    	}else{
					    		Toast.makeText(mContext, "\u8bf7\u5b8c\u5584\u53f7\u7801\u4fe1\u606f", Toast.LENGTH_LONG).show();
					    		return;
					    	}
						}
						
						// SIM contacts, whose id stays -1, dial their stored number directly; a
						// phone contact with exactly one number dials that number; with two or
						// more, a dialog lets the user choose.
						if((contact_id == -1 || (contactsPhonelist != null && contactsPhonelist.size() == 1))  ){
							if(contactsPhonelist != null && contactsPhonelist.size() == 1){// 若唯一,直接打电话
								contact_number = contactsPhonelist.get(0).originalNumber;
								
							}
							IntentHelper.toCallSelectWifi(mContext,contact_name,contact_number);
						}else{
							// The trailing 0 is the only argument that differs from the message
							// handler's dialog, which passes 1.
							ChooseCallDialog choosecallDialog = new ChooseCallDialog(mContext,contact_id,contact_name,contact_number,0);
							choosecallDialog.show();
						}
						
						
					}
		});		
		          // Same selection rules as the call handler, but the result is a text message
		          // instead of a call.
		          cache.layoutMessage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						EventBus.getDefault().post(contactsFragment.swithEvent);
						long contact_id = -1 ;
						String contact_number = ""; // 发送的号码
						String contact_name = phoneInfo.display_name;
						List<TaggedContactPhoneNumber> contactsPhonelist = null;
						
						if(PhoneUtils.DetermineTypeIsSim(phoneInfo)){//是否是sim卡电话
							contact_number = phoneInfo.getPhoneNumber() ;
							if(contact_number.equals("")) {
								Toast.makeText(mContext, "\u8bf7\u5b8c\u5584\u53f7\u7801\u4fe1\u606f", Toast.LENGTH_LONG).show();
								return;
							}
						} else {//手机电话
							contact_id = phoneInfo.contact_id_or_number;
							// 取得该贴心号的普通电话
							contactsPhonelist  = ContactsQuery.getPersonalContactPhoneNumbers(mContext,contact_id);
							if(contactsPhonelist != null && contactsPhonelist.size()>0){
					    		
					    	} else {
					    		Toast.makeText(mContext, "\u8bf7\u5b8c\u5584\u53f7\u7801\u4fe1\u606f", Toast.LENGTH_LONG).show();
					    		return;
					    	}
						}
						
						
						if((contact_id == -1 || (contactsPhonelist != null && contactsPhonelist.size() == 1))  ){
							if(contactsPhonelist != null && contactsPhonelist.size() == 1) {// 若唯一,直接发短信
								contact_number = contactsPhonelist.get(0).originalNumber;
							}
							IntentHelper.sendMessage(mContext, contact_number);
						} else {
							ChooseCallDialog choosecallDialog = new ChooseCallDialog(mContext,contact_id,contact_name,contact_number,1);
							choosecallDialog.show();
						}
						
					}
		});		
		          
		          // Only builds the identifiers for the view screen; no numbers are queried and an
		          // empty SIM number is passed on unchecked.
		          cache.layoutLook.setOnClickListener(new View.OnClickListener() {
		      			
		      			@Override
		      			public void onClick(View arg0) {
		      				
		      				EventBus.getDefault().post(contactsFragment.swithEvent);
		      				long contact_id = -1 ;
		      				String type = ""; // 帐户类型
		      				String contact_number = ""; //sim电话联系人的号码
		      				String contact_name = phoneInfo.display_name;
		      				// sim卡上的电话亲情号码
		      				if(PhoneUtils.DetermineTypeIsSim(phoneInfo)) {
		      					type = "sim";
		      					contact_number = phoneInfo.getPhoneNumber() ;
		      				} else {
		      					type = "phone";
		      					contact_id = phoneInfo.contact_id_or_number;
		      				}
		      				
		      				IntentHelper.toLookContactActivity(mContext,contact_id,type,contact_name,contact_number);		      				
		      			}
		      	});		          
		          
		return view;
	}

	 /**
	  * Shows a letter header only where the letter changes; for rows "Alice", "Anna", "Bob" row 0
	  * shows A, row 1 is hidden and row 2 shows B. All headers are hidden while the fragment is
	  * searching.
	  */
	 private void showAlphabetIndex(TextView textView, int position, PhoneInfo contacts){
		 if (contactsFragment.isInSearching()){
			 textView.setVisibility(View.GONE);
		 }else if (textView == null || position < 0 || contacts == null){
			 // do nothing
		 }else{
			 String curAlphabet = getAlphabet(contacts.getSort_key());
			 if (position > 0){
				 PhoneInfo preContacts = getItem(position - 1);
				 String preAlphabet = getAlphabet(preContacts.getSort_key());
				 
				 if (curAlphabet.equals(preAlphabet)) {
					   textView.setVisibility(View.GONE);
					   // The text is set even while hidden, so a recycled view always holds this
					   // row's letter.
					   textView.setText(curAlphabet);
				}else {
					textView.setVisibility(View.VISIBLE);
					textView.setText(curAlphabet);
					textView.setOnClickListener(null);
				}
			 }else{
				 textView.setVisibility(View.VISIBLE);
				 textView.setText(curAlphabet);
				 textView.setOnClickListener(null);
			 }
		 }
		 
	 }
	 
	 /**
	   * 根据分类的首字母的Char ascii值获取其维护位置
	   * @param section
	   * @return
	   */
	  @Override
	  public int getPositionForSection(int section) {
		  Log.i("test", "/////////"+section);
		  // 35 is the code of '#', which maps to position 0. Any other section is matched against
		  // the upper-case initial letter of each sort key, as given by getAlphabet.
		  // Returns -1 when no row matches.
		  if (35 != section){
			  // Scans rows in order and returns the first whose letter equals the section
			  // character; for section 67 ('C') that is the first sort key starting with 'c' or
			  // 'C'.
			  for ( int i = 0, count = getCount(); i < count ; i ++){
				  PhoneInfo phoneInfo = getItem(i) ;
				  // getAlphabet maps a null or empty sort key to "#".
				  char firstChar = getAlphabet(phoneInfo.getSort_key()).charAt(0);
				  Log.i("test", "/////////xxxxxx" +firstChar + "count:" +count);
				  if (firstChar == section) return i ;
			  }
			  return -1;
		  }else{//如果集合中的部分人员姓名首个汉字或字母为特殊字符如：#、[……等，分类列表统一由#字母维护
			  return 0;
		  }
	  }

	  
	  @Override
	  public int getSectionForPosition(int section){
		 // Every position reports section 0, and getSections offers no array, so only
		 // getPositionForSection does a real lookup.
		 return 0 ; 
	  }

	  @Override
	  public Object[] getSections() {
		return null;
	  }
	  
	 /**
	  * Only the first character counts: ASCII letters map to their upper-case form and anything
	  * else, or a null or empty key, maps to "#".
	  */
	 private String getAlphabet(String sortKey){
		 String key = String.valueOf('#');
		 if (sortKey != null && sortKey.length() > 0){
			 char chr = sortKey.charAt(0);
			 if(chr >= 'A' && chr <= 'Z') {
				 key = String.valueOf(chr);
			 }else if (chr >= 'a' && chr <= 'z'){ // 如果是小写字母取大写
				 // Shifts a lower-case letter to upper case; 'b' (98) becomes 98 + 65 - 97 = 66,
				 // which is 'B'.
				 key = String.valueOf(chr = (char) (chr +65-'a'));
			} 
		 }
		 return key;
	 }
	 
	@Override
    public long getItemId(int position)
    {
        // Row ids are positions, so an id does not follow a contact when the list changes.
        return position;
    }
	
	public List<PhoneInfo> getmBaseContacts() {
		return mBaseContacts;
	}

	/**
	 * Copies the given entries into the adapter's own list and keeps no reference to the argument;
	 * entries equal to one already copied are skipped, so only the first occurrence stays.
	 */
	public void setmBaseContacts(List<PhoneInfo> baseContacts) {
		if (mBaseContacts == null)
		{
			mBaseContacts = new ArrayList<PhoneInfo>();
		}
		else
		{
			mBaseContacts.clear();
		}
		for (PhoneInfo contacts : baseContacts)
		{
			if (!mBaseContacts.contains(contacts))mBaseContacts.add(contacts);
		}
	}
	
	/**
	 * Row view holder kept in each row's tag.
	 */
	private class ContactItemView {
		
		public TextView sectionView;
		public LinearLayout phone_serach_has_number;
		public TextView phone_serach_numberView;
		public TextView nameView;
		public ImageView photoView;
		public TextView phone_serach_nameView;
		
		LinearLayout layoutEdit;//编辑
		LinearLayout layoutLook;//查看
		LinearLayout layoutCopy;//删除
		LinearLayout layoutCall;//通话
		LinearLayout layoutMessage;//发送信息
	    
	}
	
	/**
	 * Filters mBaseContacts by a typed query and returns the list the filter publishes. Empty or
	 * null input resets every contact to SearchByNull, clears its keywords and returns all of
	 * them. Otherwise a name match comes first, then the first stored number, then each of the
	 * contact's multiple numbers. The returned list is always this.mSearchContacts itself, made
	 * new on each call, so a list handed back earlier is never changed.
	 */
	public List<PhoneInfo> parseQwertyInputSearchContacts(String input)
	{
		// This local shadows the field; each branch ends by pointing it at the field's new list.
		List<PhoneInfo> mSearchContacts ;
		
		if(null==input || input.equals(""))
    	{
			// Both branches create a new list, so a list returned by an earlier call is not
			// cleared.
			if (this.mSearchContacts != null)
			{
				this.mSearchContacts = new ArrayList<PhoneInfo>();
			}
			else
			{
				this.mSearchContacts = new ArrayList<PhoneInfo>();
			}
			// These PhoneInfo objects are shared with the base list and the rows, so resetting
			// them here also changes what earlier results hold.
			for (PhoneInfo contacts : mBaseContacts)
			{
				contacts.setSearchByType(PhoneInfo.SearchByType.SearchByNull);//清除highlight的字串
				contacts.clearMatchKeywords();
				this.mSearchContacts.add(contacts);
				
			}
			
			
			// An empty query forgets the remembered input, so the next query is searched in full.
			mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
			Log.i(TAG, "null==search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length());
			mSearchContacts = this.mSearchContacts;
    	}
		else
		{
			if (mFirstNoSearchResultInput.length() > 0 )
			{
				// For example, if "xq" found nothing, "xqa" contains it and is skipped, while
				// going back to "x" clears the memory and searches again.
				if (input.contains(mFirstNoSearchResultInput.toString()))
					{
						Log.i(TAG, "no need  to search,null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+input.length()+"["+input+"]");
					// This path returns null instead of a list.
					return null;
					}
				else
				{
					Log.i(TAG, "delete  mFirstNoSearchResultInput, null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+input.length()+"["+input+"]");
					mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
				}
				
			}
			
		   
			if (this.mSearchContacts != null)
				this.mSearchContacts = new ArrayList<PhoneInfo>();
			else
				this.mSearchContacts = new ArrayList<PhoneInfo>();
			
			int contactsCount = mBaseContacts.size();
			for(int i =0; i<contactsCount; i++)
			{
				List<PinyinUnit>  pinyinUnits = mBaseContacts.get(i).getNamePinyinUnits();
				StringBuffer chineseKeyWord = new StringBuffer();
				String name = mBaseContacts.get(i).getDisplay_name();
				//先按姓名筛选
				if (true == QwertyMatchPinyinUnits.matchPinyinUnits(pinyinUnits, name, input,  chineseKeyWord))
				{
					mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByName);
					mBaseContacts.get(i).setMatchKeywords(chineseKeyWord);
					chineseKeyWord.delete(0, chineseKeyWord.length());
					this.mSearchContacts.add(mBaseContacts.get(i));
				}
				else
				{
					//按号码筛选
					if ((mBaseContacts.get(i)).hasPhoneNumber() && 
							(mBaseContacts.get(i)).getPhoneNumberList().get(0).contains(input))
					{
						mBaseContacts.get(i).setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
						mBaseContacts.get(i).setMatchKeywords(new StringBuffer(input));
						this.mSearchContacts.add(mBaseContacts.get(i));
					}
					//号码不匹配,再查看是否是多号码
					else if ((mBaseContacts.get(i)).hasPhoneNumber())
					{
			    		// The extra-number entries are separate PhoneInfo objects, so a match adds
			    		// that entry, not the parent contact, and the loop stops at the first one.
			    		int phoneNumberCount =  (mBaseContacts.get(i)).getMultipleNumbersContacts().size();
			    		for(int j =0; j<phoneNumberCount; j++)
			    		{
			    			PhoneInfo cs =  (mBaseContacts.get(i)).getMultipleNumbersContacts().get(j);
			    			if (cs.getPhoneNumberList().get(0).contains(input))
			    			{
			    				cs.setSearchByType(PhoneInfo.SearchByType.SearchByPhoneNumber);
			    				cs.setMatchKeywords(new StringBuffer(input));
								this.mSearchContacts.add(cs);
								break;
								// 只显示匹配的第一个号码
								
			    			}
			    		}
					}
				}
				
			}
			// Only the first input with no results is recorded; later failing inputs leave the
			// remembered text unchanged.
			if (this.mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0)
			{
				mFirstNoSearchResultInput.append(input);
				Log.i(TAG, "no search result,null!=search,mFirstNoSearchResultInput.length()="+mFirstNoSearchResultInput.length()+"["+mFirstNoSearchResultInput.toString()+"];searchlen="+input.length()+"["+input+"]");
			}
			mSearchContacts = this.mSearchContacts;
		}
        return mSearchContacts;
	}

	
	/**
	 * Contacts with a positive photo_id get their photo through the loader; the rest get a
	 * coloured default picture chosen from the last character of their id or number.
	 */
	private void setPhoto(final ContactItemView cache ,final PhoneInfo phoneInfo , ImageLoader mImageLoader)
	{
		
		 //没有联系人头像
		if (phoneInfo.photo_id <= 0)
		{
			// 根据电话号码或contact_id的末位决定默认头像颜色
			String id_number; // 关键字: contact_id或电话号码
			// A contact id of zero or less means there is no usable id, so the phone number is
			// used instead.
			if (phoneInfo.contact_id_or_number <= 0)
			{
				id_number = phoneInfo.getPhoneNumber();
			}
			else
			{
				id_number = String.valueOf(phoneInfo.contact_id_or_number);
			}
			// 取不到关键字时用蓝色
			if (id_number == null || id_number.length() <= 0)
			{
				cache.photoView.setImageResource(R.drawable.photo_blue_img);
			}
			else if (id_number.substring(id_number.length() - 1).equals("0")
					|| id_number.substring(id_number.length() - 1).equals("1")
					|| id_number.substring(id_number.length() - 1).equals("2"))
			{
				cache.photoView.setImageResource(R.drawable.photo_green_img);
			}
			else if (id_number.substring(id_number.length() - 1).equals("3")
					|| id_number.substring(id_number.length() - 1).equals("4"))
			{
				cache.photoView.setImageResource(R.drawable.photo_red_img);
			}
			else if (id_number.substring(id_number.length() - 1).equals("5")
					|| id_number.substring(id_number.length() - 1).equals("6"))
			{
				cache.photoView.setImageResource(R.drawable.photo_orange_img);
			}
			else
			{
				cache.photoView.setImageResource(R.drawable.photo_blue_img);
			}
		}
		else
		{
			// The photo id, turned into a string, is the key the loader is given for this view.
			mImageLoader.displayImage(String.valueOf(phoneInfo.photo_id), cache.photoView);     	  
		}
	}
	
}
