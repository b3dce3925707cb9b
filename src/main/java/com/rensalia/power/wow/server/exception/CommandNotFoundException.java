/*
 * Checked exception with an optional detail message, used to signal that a requested command could
 * not be found.
 */
package com.rensalia.power.wow.server.exception;

public class CommandNotFoundException extends Exception {

	private static final long serialVersionUID = -327487739539490540L;

	public CommandNotFoundException() {
	}

	public CommandNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
