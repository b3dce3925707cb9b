/*
 * Stand-in for the unicomcall SDK's number-rewriting filters (called member only). No filters are
 * configured, so a number is kept as it is.
 */
package com.calvetor.unicomcall.models;

import android.content.Context;

public class Filter {

	public static String rewritePhoneNumber(Context ctxt, long accountId, String number) {
		return number;
	}
}
