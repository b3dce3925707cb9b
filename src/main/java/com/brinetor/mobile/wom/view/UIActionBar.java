package com.brinetor.mobile.wom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.ArrayList;

/**
 * 标题栏：左边按钮(返回)、中间标题、右边一组操作
 */
public class UIActionBar extends RelativeLayout {

	private ImageButton mLeftBtn;
	private TextView mTitleView;
	private LinearLayout mRightActionsView;
	private LayoutInflater mInflater;

	public UIActionBar(Context context) {
		this(context, null);
	}

	public UIActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		View barView = mInflater.inflate(R.layout.ui_actionbar_bar, this, false);
		addView(barView);
		mLeftBtn = (ImageButton) barView.findViewById(R.id.actionbar_left_btn);
		mTitleView = (TextView) barView.findViewById(R.id.actionbar_title);
		mRightActionsView = (LinearLayout) barView.findViewById(R.id.actionbar_right_actions);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
	}

	public void setOnLeftBtnImage(int resId) {
		mLeftBtn.setImageResource(resId);
		mLeftBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * isBack为true时点左边按钮关闭该Activity
	 */
	public void setOnLeftBtnToBack(final Context context, boolean isBack) {
		if (isBack && context instanceof Activity) {
			mLeftBtn.setVisibility(View.VISIBLE);
			mLeftBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
		} else {
			mLeftBtn.setOnClickListener(null);
		}
	}

	public void setOnLeftBtnClickListener(OnClickListener listener) {
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setOnClickListener(listener);
	}

	public void setOnLeftBtnHide() {
		mLeftBtn.setVisibility(View.GONE);
	}

	public void addRightAction(final Action action) {
		View item = mInflater.inflate(R.layout.ui_actionbar_right_item, mRightActionsView, false);
		ImageView image = (ImageView) item.findViewById(R.id.actionbar_item_img);
		TextView text = (TextView) item.findViewById(R.id.actionbar_item_text);
		if (action.getDrawable() != 0) {
			image.setImageResource(action.getDrawable());
		} else {
			image.setVisibility(View.GONE);
		}
		if (action instanceof TextAction) {
			text.setText(((TextAction) action).getText());
		} else {
			text.setVisibility(View.GONE);
		}
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		mRightActionsView.addView(item);
	}

	public void addRightAction(ActionList actionList) {
		for (Action action : actionList) {
			addRightAction(action);
		}
	}

	/**
	 * 右边的一个操作：图标和点击
	 */
	public interface Action {
		public int getDrawable();

		public void performAction(View view);
	}

	/**
	 * 带文字的操作，getDrawable为0时只显示文字
	 */
	public interface TextAction extends Action {
		public String getText();
	}

	public static class ActionList extends ArrayList<Action> {
		private static final long serialVersionUID = 1L;
	}
}
