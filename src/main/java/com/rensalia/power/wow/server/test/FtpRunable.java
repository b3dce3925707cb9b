/*
 * Holds a byte counter and a stop flag with accessors. Both fields are package-private, so code in
 * this package can set them directly.
 */
package com.rensalia.power.wow.server.test;

public abstract class FtpRunable {
	long readCount = 0;
	boolean isStop = false;

	public long getReadCount() {
		return readCount;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

}
