package com.brinetor.mobile.meal;

import java.io.Serializable;

/**
 * Implementations are passed through an Intent Bundle as a Serializable, which is why this extends
 * Serializable.
 */
public interface ITabHostMenuHandler extends Serializable{

	public static final class ACTIVITY_POSITION{
		public static final int MY_MEAL_INFO_ACTIVITY = 0;//我的套餐
		public static final int BILL_INFO_ACTIVITY = 1;//账单
		public static final int DETAIL_INFO_ACTIVITY = 2;//详单
	}
	
	/**
	 * 切换页面
	 * @param curPosition 当前页面
	 * @param position 目标页面，-1 表示返回上一页面
	 */
	public void showActivityView(int curPosition, int position);
}
