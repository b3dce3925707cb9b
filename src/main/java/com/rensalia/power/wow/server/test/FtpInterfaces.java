/*
 * Common control for throughput workers: read the running byte count and ask the worker to stop.
 */
package com.rensalia.power.wow.server.test;

public interface FtpInterfaces {
	public abstract long getAppBytes();

	public abstract void doStop();
}
