/*
 * Holds the integer message-type codes for the outer messages exchanged with the platform:
 * heartbeats, task dispatch, test results, configuration changes, login, complaints, scores,
 * queries and module registration. CreateCommand declares the lookup from a Message to a Command;
 * as written it returns null for every message, so callers must check the result before calling
 * exec.
 */
package com.rensalia.power.wow.server.comm;

import android.os.Message;

import com.rensalia.power.wow.server.exception.CommandNotFoundException;

public class CommandFactory {
	/**
	 * The only code here declared as short; its value 22 sits with the other
	 * result-acknowledgement codes 20 and 21 further down.
	 */
	public static final short MSG_ResultACK_OR_ALLTASK = 22;
	/** 用户终端：注册反馈 */
	public static final int MSG_USER_LOGIN_ACK = 33;

	public static final int MSG_EP_MODIFY_CMD = 257;
	public static final int MSG_FTPSERVER_FLOWCOLLECT_REP = 270;

	/** 请求 */
	public static final int MSG_WEB_TEST_CMD = 250;

	public static final int MSG_WEB_TEST_CMD_ACK = 251;

	public static final int MSG_WEB_MODIFY_CMD = 252;

	public static final int MSG_WEB_MODIFY_CMD_ACK = 253;

	public static final int MSG_WEB_SYNC_CMD = 254;

	public static final int MSG_WEB_SYNC_CMD_ACK = 255;
	/** 云平台发送指令配置到EP */
	public static final int MSG_CMS_CFG_MODIFY = 128;
	/** EP反馈给云终端的配置应答状态 */
	public static final int MSG_CMS_CFG_MODIFY_ACK = 129;

	/**
	 * Dispatch (4) and its acknowledgement (130) are not adjacent numbers, unlike most request/ack
	 * pairs such as 32/33 or 250/251.
	 */
	public static final int MSG_TASK_DISPATCH = 4; // 任务下发命令

	public static final int MSG_TASK_DISPATCH_ACK = 130; // 任务下发反馈

	/**
	 * EP 发送给 CMS的投诉信息
	 */
	public static final int MSG_EP_COMPLAINT = 40;

	/** EP配置更新命令 */
	public static final int MSG_EP_CFG_MODIFY = 131;
	/** EP反馈给CMS的配置应答状态 */
	public static final int MSG_EP_CMS_CFG_MODIFY_ACK = 132;

	/**
	 * 用户登录请求
	 */
	public static final int MSG_USER_LOGIN = 32;

	/**
	 * 手动测试任务请求
	 */
	public static final int MSG_MANUAL_TEST_TASK_REQ = 34;

	/**
	 * 手动测试任务结果
	 */
	public static final int MSG_MANUAL_TEST_TASK_RESP = 35;

	/** 通用查询请求 */
	public static final int MSG_UNIVERSAL_REQ_QUERY = 36;
	/** 通用查询请求返回值 */
	public static final int MSG_UNIVERSAL_REQ_QUERY_RET = 37;

	/** 评分请求 */
	public static final int MSG_SCORE_DATA = 38;
	/** 评分返回值 */
	public static final int MSG_SCORE_RESULT = 39;

	// EP模块注册
	public static final int MSG_MODULE_REGISTER = 232;

	// 云平台回复EP模块注册
	public static final int MSG_MODULE_REGISTER_ACK = 233;

	/**
	 * The body ignores nsMsg and returns null, so none of the declared exceptions is thrown from
	 * here.
	 */
	public static Command CreateCommand(Message nsMsg) throws NullPointerException, CommandNotFoundException,
			InstantiationException, IllegalAccessException, ClassNotFoundException {
		return null;
	}

	/**
	 * Codes 1–9 and 16–22 cover heartbeat data, task data in its modify, test and all-task forms,
	 * and result reporting with acknowledgements.
	 */
	public static final int MSG_HEARTBEA_DATA = 1; // 全局任务数据

	public static final int MSG_HEARTBEA_DATA_ACK = 2; // 全局任务数据

	public static final int MSG_HBACK_OR_MODIFYTASK = 6; // 修改任务数据

	public static final int MSG_ResultACK_OR_MODIFYTASK = 20;

	public static final int MSG_HBACK_OR_TESTTASK = 7; // 测试任务数据

	public static final int MSG_ResultACK_OR_TESTTASK = 21; // 测试任务数据

	public static final int MSG_TEST_RESULT_REPORT = 8; // 测试结果上报

	public static final int MSG_TEST_RESULT_REPORT_ACK = 16; // 测试结果上报数据

	public static final int MSG_HBACK_OR_ALLTASK = 9; // 任务信息

}
