// Stand-in for com.umeng.share.ShareManager (the app's Umeng share module, not in the first commit).
// Plain: no platform client is reached. Each share is kept in memory (a test reads shared);
// the listener hears onComplete only when a test calls complete().
package com.umeng.share;

import android.content.Context;

import com.umeng.share.bean.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareManager {

	public interface ShareCallBackListener {
		void onComplete(ShareContent shareContent);
	}

	public static final List<ShareContent> shared = Collections.synchronizedList(new ArrayList<ShareContent>());

	private static ShareContent sPending;
	private static ShareCallBackListener sPendingListener;

	public static void share(Context context, ShareContent content, ShareCallBackListener listener) {
		shared.add(content);
		sPending = content;
		sPendingListener = listener;
	}

	/** Test entry: the platform reports the last share done. */
	public static void complete() {
		ShareCallBackListener listener = sPendingListener;
		sPendingListener = null;
		if (listener != null) {
			listener.onComplete(sPending);
		}
	}
}
