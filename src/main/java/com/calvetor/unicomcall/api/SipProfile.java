package com.calvetor.unicomcall.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calvetor.kyo.prefs.LocalPrefs;

/**
 * A SIP account as stored by the account provider at {@link LocalPrefs#AUTHORITY_DB}.
 */
public class SipProfile {

	public static final long INVALID_ID = -1;

	public static final String ACCOUNTS_TABLE_NAME = "accounts";

	public static final Uri ACCOUNT_URI = Uri.parse("content://" + LocalPrefs.AUTHORITY_DB + "/" + ACCOUNTS_TABLE_NAME);
	public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + LocalPrefs.AUTHORITY_DB + "/" + ACCOUNTS_TABLE_NAME + "/");

	public static final String FIELD_ID = "id";
	public static final String FIELD_DISPLAY_NAME = "display_name";
	public static final String FIELD_ACC_ID = "acc_id";
	public static final String FIELD_REG_URI = "reg_uri";
	public static final String FIELD_PROXY = "proxy";
	public static final String FIELD_REALM = "realm";
	public static final String FIELD_USERNAME = "username";
	public static final String FIELD_DATA = "data";
	public static final String FIELD_SCHEME = "scheme";
	public static final String FIELD_DATATYPE = "datatype";
	public static final String FIELD_TRANSPORT = "transport";
	public static final String FIELD_USE_RFC5626 = "use_rfc5626";
	public static final String FIELD_RFC5626_INSTANCE_ID = "rfc5626_instance_id";

	public static final String[] FULL_PROJECTION = new String[] { FIELD_ID, FIELD_DISPLAY_NAME, FIELD_ACC_ID,
			FIELD_REG_URI, FIELD_PROXY, FIELD_REALM, FIELD_USERNAME, FIELD_DATA, FIELD_SCHEME, FIELD_DATATYPE,
			FIELD_TRANSPORT, FIELD_USE_RFC5626, FIELD_RFC5626_INSTANCE_ID };

	public long id = INVALID_ID;
	public String display_name = "";
	public String acc_id = null;
	public String reg_uri = null;
	public String[] proxies = null;
	public String realm = null;
	public String username = null;
	public String data = null;
	public String scheme = null;
	public int datatype = 0;
	public int transport = 0;
	public boolean use_rfc5626 = true;
	public String rfc5626_instance_id = "";

	public SipProfile() {
	}

	public SipProfile(Cursor c) {
		id = c.getLong(c.getColumnIndex(FIELD_ID));
		display_name = c.getString(c.getColumnIndex(FIELD_DISPLAY_NAME));
		acc_id = c.getString(c.getColumnIndex(FIELD_ACC_ID));
		reg_uri = c.getString(c.getColumnIndex(FIELD_REG_URI));
		String proxy = c.getString(c.getColumnIndex(FIELD_PROXY));
		proxies = TextUtils.isEmpty(proxy) ? null : TextUtils.split(proxy, "\\|");
		realm = c.getString(c.getColumnIndex(FIELD_REALM));
		username = c.getString(c.getColumnIndex(FIELD_USERNAME));
		data = c.getString(c.getColumnIndex(FIELD_DATA));
		scheme = c.getString(c.getColumnIndex(FIELD_SCHEME));
		datatype = c.getInt(c.getColumnIndex(FIELD_DATATYPE));
		transport = c.getInt(c.getColumnIndex(FIELD_TRANSPORT));
		use_rfc5626 = c.getInt(c.getColumnIndex(FIELD_USE_RFC5626)) == 1;
		rfc5626_instance_id = c.getString(c.getColumnIndex(FIELD_RFC5626_INSTANCE_ID));
	}

	public ContentValues getDbContentValues() {
		ContentValues args = new ContentValues();
		if (id != INVALID_ID) {
			args.put(FIELD_ID, id);
		}
		args.put(FIELD_DISPLAY_NAME, display_name);
		args.put(FIELD_ACC_ID, acc_id);
		args.put(FIELD_REG_URI, reg_uri);
		args.put(FIELD_PROXY, proxies == null ? null : TextUtils.join("|", proxies));
		args.put(FIELD_REALM, realm);
		args.put(FIELD_USERNAME, username);
		args.put(FIELD_DATA, data);
		args.put(FIELD_SCHEME, scheme);
		args.put(FIELD_DATATYPE, datatype);
		args.put(FIELD_TRANSPORT, transport);
		args.put(FIELD_USE_RFC5626, use_rfc5626 ? 1 : 0);
		args.put(FIELD_RFC5626_INSTANCE_ID, rfc5626_instance_id);
		return args;
	}

	/**
	 * The domain calls of this account go to, taken from its registrar.
	 */
	public String getDefaultDomain() {
		if (TextUtils.isEmpty(reg_uri)) {
			return null;
		}
		return SipUri.parseSipContact(reg_uri).userName;
	}

	/**
	 * A dialled number as a SIP contact on this account's domain.
	 */
	public SipUri.ParsedSipContactInfos formatCalleeNumber(String fuzzyNumber) {
		SipUri.ParsedSipContactInfos finalCallee = SipUri.parseSipContact(fuzzyNumber);
		if (TextUtils.isEmpty(finalCallee.domain)) {
			String defaultDomain = getDefaultDomain();
			finalCallee.domain = defaultDomain == null ? "" : defaultDomain;
		}
		if (TextUtils.isEmpty(finalCallee.scheme)) {
			finalCallee.scheme = "sip";
		}
		return finalCallee;
	}
}
