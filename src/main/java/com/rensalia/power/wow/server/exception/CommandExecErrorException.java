/*
 * Checked exception with an optional detail message, used to signal that executing a command
 * failed.
 */
package com.rensalia.power.wow.server.exception;

public class CommandExecErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandExecErrorException() {
	}

	public CommandExecErrorException(String detailMessage) {
		super(detailMessage);
	}
}
