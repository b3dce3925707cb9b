/*
 * Base for test servers with start/stop methods and testing flags.
 */
package com.rensalia.power.wow.server.test;

public abstract class ITestServer {
	public boolean start = false;
	public boolean isTesting = false;
	/**
	 * A private constructor means only classes nested inside it can subclass it.
	 */
	private ITestServer(){
	}
	public abstract boolean start();
	public abstract boolean stop();
	public boolean isTesting(){
		return this.isTesting;
	}
	
}
