package com.brinetor.mobile.message.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageListResBean 消息列表响应：每条 "list" 项为一条消息（ni 消息id，nt 标题，dt 日期，ir 已读，mt 类型，ib 工具栏标志）
 */
public class MessageListResBean extends BaseResponseBean {

	private List<MessageCenterBean> mList = new ArrayList<MessageCenterBean>();

	public MessageListResBean(String body) {
		super(body);
		try {
			JSONArray arr = getJson().optJSONArray("list");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					MessageCenterBean bean = new MessageCenterBean();
					bean.setMsgId(o.optString("ni"));
					bean.setTitle(o.optString("nt"));
					bean.setDate(o.optString("dt"));
					bean.setIsRead(o.optInt("ir"));
					bean.setMessageType(o.optInt("mt"));
					bean.setIb(o.optInt("ib"));
					mList.add(bean);
				}
			}
		} catch (JSONException e) {
			Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
	}

	public List<MessageCenterBean> getmList() {
		return mList;
	}

	/**
	 * 一条消息
	 */
	public static class MessageCenterBean {
		private String msgId;
		private int ib;
		private String title;
		private String date;
		private int isRead;
		private int messageType;

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public int getIb() {
			return ib;
		}

		public void setIb(int ib) {
			this.ib = ib;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getIsRead() {
			return isRead;
		}

		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}

		public int getMessageType() {
			return messageType;
		}

		public void setMessageType(int messageType) {
			this.messageType = messageType;
		}
	}
}
