// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). Plain: no WeChat client is on the
// phone unless a test sets `installed`; a request sent while it is "installed" is kept in `sent`.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	public static volatile boolean installed = false;

	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed || registered == null) {
					return false;
				}
				sent.add(req);
				return true;
			}
		};
	}
}
