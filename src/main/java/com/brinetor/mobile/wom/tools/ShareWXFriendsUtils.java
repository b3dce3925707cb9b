package com.brinetor.mobile.wom.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brinetor.mobile.util.ShareContentUtils;
import com.brinetor.mobile.util.log.MLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享到微信朋友圈：文本取自分享配置（与分享编辑页相同的替换规则），链接为沃助手下载页
 */
public class ShareWXFriendsUtils {

	public static final String TAG = "wxsdk";

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String SHARE_URL = "http://www.share-host.example/zhushou/mobile.html";

	private static IWXAPI api;

	public static void regToWx(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	public static void handShareContent(Context context, int type, String content, Bitmap thumb, int from) {
		if (api == null || !api.isWXAppInstalled()) {
			ToastFactory.getToast(context, "请先安装微信", true).show();
			return;
		}
		String text = new ShareContentUtils(context).getContent(type);
		if (text != null && content != null) {
			switch (type) {
			case 3:
			case 4:
				text = text.replace("speed", content);
				break;
			case 5:
				text = text.replace("flow", content);
				break;
			}
		}
		if (TextUtils.isEmpty(text)) {
			text = content;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = SHARE_URL;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = text;
		msg.description = text;
		if (thumb != null) {
			msg.setThumbImage(thumb);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		boolean sent = api.sendReq(req);
		MLog.d(TAG, "from:" + from + ",sent:" + sent);
	}
}
