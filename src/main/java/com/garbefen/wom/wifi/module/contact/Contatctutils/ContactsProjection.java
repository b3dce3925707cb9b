package com.garbefen.wom.wifi.module.contact.Contatctutils;

import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Column lists of the contact queries; readers use the indexes.
 */
public class ContactsProjection {

	public static class PhoneContacts {
		/**
		 * name, contact_id, account_type, _id, sort_key, photo_id, number, mimetype
		 */
		public static final String[] Phone_Contacts_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.CONTACT_ID,
				ContactsContract.RawContacts.ACCOUNT_TYPE, Phone._ID, "sort_key", Phone.PHOTO_ID, Phone.NUMBER,
				ContactsContract.Data.MIMETYPE };
	}

	public static class PersonalContacts {
		/**
		 * contact_id, name, photo_id
		 */
		public static final String[] PERSONAL_CONTACTS_SUMMARY_PROJECTION = new String[] { Phone.CONTACT_ID,
				Phone.DISPLAY_NAME, Phone.PHOTO_ID };
	}
}
