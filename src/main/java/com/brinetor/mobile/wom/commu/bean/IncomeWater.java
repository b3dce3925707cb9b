package com.brinetor.mobile.wom.commu.bean;

/**
 * 收支流水中的一条（flows_pointsBalance 的 data 项）
 */
public class IncomeWater {

	private String time;
	private int type;// 0 增加积分，1 减少积分
	private String consumepoint;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getConsumepoint() {
		return consumepoint;
	}

	public void setConsumepoint(String consumepoint) {
		this.consumepoint = consumepoint;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
