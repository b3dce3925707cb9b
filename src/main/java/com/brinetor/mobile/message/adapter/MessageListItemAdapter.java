/*
 * Supplies the message center ListView from a list of MessageCenterBean rows and recycles row
 * views through a holder kept in the view tag. Each row shows a title and a date, and its icon and
 * background depend on the read state and the message type. Pages are appended with
 * addNextPageItem, which notifies the list, while removeAllItem and setmList change the backing
 * list without notifying it.
 */
package com.brinetor.mobile.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.message.bean.comm.MessageListResBean.MessageCenterBean;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageListItemAdapter 消息中心列表里，ListView数据适配器
 */
public class MessageListItemAdapter extends BaseAdapter {
	private Context context;
	private List<MessageCenterBean> mList = new ArrayList<MessageCenterBean>();
	/**
	 * Indexed by message type minus one. Red icons mark unread rows and black icons mark read
	 * rows.
	 */
	private int[] redLogo = { R.drawable.message_logo_red1,
			R.drawable.message_logo_red2, R.drawable.message_logo_red3 };
	private int[] blackLogo = { R.drawable.message_logo_black1,
			R.drawable.message_logo_black2, R.drawable.message_logo_black3 };

	public MessageListItemAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {

		return this.getmList().size();
	}

	@Override
	public MessageCenterBean getItem(int position) {

		return this.getmList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder mHoder = null;
		// A row layout is inflated, and its holder filled, only when there is no recycled view.
		// Otherwise the holder comes back from the tag.
		if (convertView == null) {
			mHoder = new ViewHoder();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.cell_message_center_list,
					null);

			mHoder.imgView = (ImageView) convertView
					.findViewById(R.id.message_item_type);
			mHoder.titleView = (TextView) convertView
					.findViewById(R.id.message_item_text1);
			mHoder.dateView = (TextView) convertView
					.findViewById(R.id.message_item_text2);
			mHoder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.message_item_layout);
			convertView.setTag(mHoder);
		} else {
			mHoder = (ViewHoder) convertView.getTag();
		}

		MessageCenterBean mBean = getItem(position);
		mHoder.titleView.setText(mBean.getTitle());
		mHoder.dateView.setText(mBean.getDate());
		int msgType;
		// A type of 0 or less falls back to 3, which is index 2. For example, an unread type 2
		// gets redLogo[1], which is message_logo_red2.
		if (mBean.getMessageType() <= 0) {
			msgType = 3;

		} else {
			msgType = mBean.getMessageType();

		}

		// A read row gets a black icon on act_bg02_color and an unread row gets a red icon on
		// white. Any other isRead value sets neither, so the row keeps what its recycled view last
		// showed.
		if (mBean.getIsRead() == 1) {
			mHoder.imgView.setBackgroundResource(getBlackLogo()[msgType - 1]);

			mHoder.itemLayout
					.setBackgroundResource(R.color.act_bg02_color);

		} else if (mBean.getIsRead() == 0) {

			mHoder.imgView.setBackgroundResource(getRedLogo()[msgType - 1]);

			mHoder.itemLayout
					.setBackgroundResource(R.color.white_color);

		}

		return convertView;
	}

	/**
	 * Appends to the current backing list and refreshes the ListView. A list passed to setmList is
	 * used as is, so the appends go into that same object.
	 */
	public void addNextPageItem(List<MessageCenterBean> list) {
		this.getmList().addAll(list);
		this.notifyDataSetChanged();
	}

	public void removeAllItem() {
		// Does not notify, so the caller has to refresh the ListView, for example through a later
		// addNextPageItem.
		this.getmList().clear();
	}

	public void setmList(List<MessageCenterBean> mList) {
		this.mList = mList;
	}

	static class ViewHoder {
		public ImageView imgView;
		public TextView titleView;
		public TextView dateView;
		public RelativeLayout itemLayout;

	}

	public List<MessageCenterBean> getmList() {
		return mList;
	}

	public int[] getRedLogo() {
		return redLogo;
	}

	public int[] getBlackLogo() {
		return blackLogo;
	}

}
