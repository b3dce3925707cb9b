package com.brinetor.mobile.broadband.treatpro;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单QuickAction的一项
 */
public class ActionItem
{
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon)
	{
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId()
	{
		return actionId;
	}

	public String getTitle()
	{
		return title;
	}

	public Drawable getIcon()
	{
		return icon;
	}
}
