/*
 * Callback contract for parsers: they read the Android context from it and report results either
 * as a Message or as a command bean.
 */
package com.rensalia.power.wow.server.comm.parser;

import android.content.Context;
import android.os.Message;

import com.rensalia.power.wow.server.comm.CommandBean;

public interface CommandParserOberver {

	public abstract void setReturnMessage(Message msg);

	public abstract void setReturnCommandBean(CommandBean commandBean);

	public abstract Context getContext();
}
