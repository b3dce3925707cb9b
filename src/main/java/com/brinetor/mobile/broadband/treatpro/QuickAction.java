package com.brinetor.mobile.broadband.treatpro;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 锚定在一个View下方的弹出菜单，每项带图标和文字；点击一项回调其位置和actionId后关闭
 */
public class QuickAction
{
	public interface OnActionItemClickListener
	{
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;
	private final List<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;

	/**
	 * @param orientation 1 竖排，其它横排
	 */
	public QuickAction(Context context, int orientation)
	{
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action)
	{
		final int pos = mItems.size();
		mItems.add(action);
		TextView item = new TextView(mContext);
		item.setText(action.getTitle());
		item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(20, 10, 20, 10);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				mWindow.dismiss();
			}
		});
		mTrack.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener)
	{
		mListener = listener;
	}

	public void show(View anchor)
	{
		mWindow.showAsDropDown(anchor);
	}
}
