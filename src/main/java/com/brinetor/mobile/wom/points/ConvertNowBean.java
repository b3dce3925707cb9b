/*
 * Plain data holder for the result of an exchange: a success flag, a message, identifiers, and the
 * current points and traffic stored as strings. It has only getters and setters, with no checks.
 */
package com.brinetor.mobile.wom.points;

public class ConvertNowBean {
	private String msg;
	private String runNum;
	private int type;
	private String id;
	private String name;
	/**
	 * Stored as text, like currentPoints and currentNum, so no number parsing happens here.
	 */
	private String poins;
	private boolean isSuccess;
	private String	currentPoints;			//当前积分
	private String  currentNum;	//当前流量

	
	
	
	/**
	 * Leaves every string null, type 0 and isSuccess false.
	 */
	public ConvertNowBean() {
		
	}
	
	
	

	/**
	 * The argument order is not the field order: isSuccess comes first, and currentPoints and
	 * currentNum come last.
	 */
	public ConvertNowBean(boolean isSuccess, String msg, String runNum,
			int type, String id, String name, String poins,
			String currentPoints,String currentNum) {
		this.isSuccess = isSuccess;
		this.msg = msg;
		this.runNum = runNum;
		this.type = type;
		this.id = id;
		this.name = name;
		this.poins = poins;
		this.currentPoints = currentPoints;
		this.currentNum = currentNum;
	}




	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRunNum() {
		return runNum;
	}

	public void setRunNum(String runNum) {
		this.runNum = runNum;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoins() {
		return poins;
	}

	public void setPoins(String poins) {
		this.poins = poins;
	}




	/**
	 * A boolean getter in JavaBean style, so bean tools see the property as "success".
	 */
	public boolean isSuccess() {
		return isSuccess;
	}




	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}




	public String getCurrentPoints() {
		return currentPoints;
	}




	public void setCurrentPoints(String currentPoints) {
		this.currentPoints = currentPoints;
	}




	public String getCurrentNum() {
		return currentNum;
	}




	public void setCurrentNum(String currentNum) {
		this.currentNum = currentNum;
	}
	
}
