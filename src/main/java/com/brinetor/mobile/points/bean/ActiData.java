package com.brinetor.mobile.points.bean;

import java.io.Serializable;

public class ActiData implements Serializable {

	private static final long serialVersionUID = 1L;

	// 狀態 : 11 進行中 ; 12 结束 ; 10 系统时间开启
	public int state;
	// 活动id
	public String actiid;
	// 活动名称
	public String name;
	// 活动图片
	public String addr;
	// 活动开始时间
	public String startTime;
	// 备注
	public String note;

}
