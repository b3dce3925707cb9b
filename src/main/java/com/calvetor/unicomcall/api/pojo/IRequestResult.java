/*
 * Same contract in this package: get and set an integer code, and set a message.
 */
package com.calvetor.unicomcall.api.pojo;

public interface IRequestResult {

	/**
	 * 获取数据操作代码
	 * 
	 * @return
	 */
	public int getCode();

	/**
	 * 设置数据操作代码
	 * 
	 * @param code
	 */
	public void setCode(int code);

	/**
	 * 设置数据操作描述消息
	 * 
	 * @param msg
	 */
	public void setMsg(String msg);

}
