package com.calvetor.unicomcall.api;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsing and building of SIP contacts ("Name" &lt;sip:user@domain&gt;).
 */
public class SipUri {

	private static final Pattern SIP_CONTACT_PATTERN = Pattern
			.compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?(sip(?:s)?|tel|csip):([^@>]+)(?:@([^>;]+))?([^>]*)(?:>)?$");

	/**
	 * Parts of a SIP contact.
	 */
	public static class ParsedSipContactInfos {
		public String displayName = "";
		public String userName = "";
		public String domain = "";
		public String scheme = "sip";

		public String getReadableSipUri() {
			StringBuilder sb = new StringBuilder();
			sb.append(scheme).append(":").append(userName);
			if (!TextUtils.isEmpty(domain)) {
				sb.append("@").append(domain);
			}
			return sb.toString();
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(displayName)) {
				sb.append("\"").append(displayName).append("\" ");
			}
			sb.append("<").append(getReadableSipUri()).append(">");
			return sb.toString();
		}
	}

	public static ParsedSipContactInfos parseSipContact(String sipUri) {
		ParsedSipContactInfos parsed = new ParsedSipContactInfos();
		if (!TextUtils.isEmpty(sipUri)) {
			Matcher m = SIP_CONTACT_PATTERN.matcher(sipUri.trim());
			if (m.matches()) {
				parsed.displayName = Uri.decode(m.group(1).trim());
				parsed.scheme = m.group(2);
				parsed.userName = Uri.decode(m.group(3));
				parsed.domain = m.group(4) == null ? "" : m.group(4);
			} else {
				parsed.userName = sipUri.trim();
			}
		}
		return parsed;
	}

	/**
	 * Escapes the characters a SIP user part may not hold.
	 */
	public static String encodeUser(String user) {
		return Uri.encode(user, "&=+$,;?/-_.!~*'()");
	}

	/**
	 * A plain number gives "sip:number"; a full contact keeps its own form.
	 */
	public static String getCanonicalSipContact(String sipContact, boolean includeScheme) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(sipContact)) {
			ParsedSipContactInfos parsed = parseSipContact(sipContact);
			if (includeScheme) {
				sb.append(parsed.scheme).append(":");
			}
			sb.append(parsed.userName);
			if (!TextUtils.isEmpty(parsed.domain)) {
				sb.append("@").append(parsed.domain);
			}
		}
		return sb.toString();
	}

	public static Uri forgeSipUri(String scheme, String contact) {
		return Uri.fromParts(scheme, contact, null);
	}
}
