package com.rensalia.power.wow.server.comm;

import android.content.Context;
import android.os.Message;

import com.rensalia.power.wow.server.exception.CommandExecErrorException;

/**
 * A command executed for a received message.
 */
public interface Command {

	/**
	 * 执行命令
	 * 
	 * @param nsMsg
	 * @param context
	 * @return
	 * @throws CommandExecErrorException
	 * @throws NullPointerException
	 */
	public String exec(Message nsMsg, Context context) throws CommandExecErrorException, NullPointerException;
}
