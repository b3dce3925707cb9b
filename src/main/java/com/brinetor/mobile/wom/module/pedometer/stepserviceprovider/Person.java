/*
 * Plain holder for a numtable row: the _id key and the num string, with getters and setters.
 */
package com.brinetor.mobile.wom.module.pedometer.stepserviceprovider;

public class Person {
	private Integer _id;
	private String num;
	public Integer get_id() {
		return _id;
	}
	public String getNum() {
		return num;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public void setNum(String num) {
		this.num = num;
	}

}
