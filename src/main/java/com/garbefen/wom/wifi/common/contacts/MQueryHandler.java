/*
 * Looks up system contacts by exact phone number through AsyncQueryHandler and tells a single
 * listener when the query finishes. queryContactByNumber stores the listener and starts the query.
 * onQueryComplete then invokes the listener without passing on the cursor.
 */
package com.garbefen.wom.wifi.common.contacts;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.brinetor.mobile.utils.MLog;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsProjection;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;

public class MQueryHandler extends AsyncQueryHandler{

	private static final String TAG = MQueryHandler.class.getSimpleName();
	
	public MQueryHandler(ContentResolver cr) {
		super(cr);
	}
	
	public interface QueryCompleteListener {
		void queryComplete();
	}
	
	/**
	 * There is one listener slot, so a second query started before the first completes replaces
	 * it, and both completions reach the newer listener.
	 */
	private QueryCompleteListener mListener;
	
	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		
		MLog.d(TAG, "onQueryComplete");
		if(mListener != null) {
			mListener.queryComplete();
		}
	}

	 // 联系人基本信息投影
    private static final String[] PROJECTION11 = new String[]{
        Contacts._ID,  // 0
        Contacts.DISPLAY_NAME, // 1
        Contacts.PHOTO_ID,  // 2
        Contacts.LOOKUP_KEY,     // 3
    };
    private static final int CONTACT_ID_INDX11 = 0;
    private static final int DISPLAY_NAME_INDX11 = 1;
    private static final int PHOTO_ID_INDX11 = 2;
    private static final int LOOKUP_KEY_INDX11 = 3;
    
    /**
     * data1 must equal the number exactly, so a stored number with different formatting does not
     * match.
     */
    private static final String PERSONAL_QUERY_SELECTION = "data1 = ?";
	/**
     * 根据号码，查询系统通讯录
     * @param phoneNumber
     */
    public void queryContactByNumber(String phoneNumber, QueryCompleteListener listener) {
		mListener = listener;
        Uri uri = ContactsQuery.getPeopleUri();
        // Every query uses token 0 and a null cookie, so completions cannot be told apart.
        startQuery(0, null, uri,
                ContactsProjection.PersonalContacts.PERSONAL_CONTACTS_SUMMARY_PROJECTION,
                PERSONAL_QUERY_SELECTION,
                new String[] {phoneNumber}, 
                null);
        
    }
    
}
