/*
 * One income or expenditure entry; content, time and count are display strings.
 */
package com.brinetor.mobile.points.bean;

public class PointData {
	// 支出
	public static final int EXPENDITURE = 1;
	// 收入
	public static final int INCOME = 2;

	// 类型
	public int type;

	public String content;

	public String time;

	public String count;

}
