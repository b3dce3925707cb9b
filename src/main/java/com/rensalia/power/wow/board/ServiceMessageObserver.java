/*
 * Callback contract: supplies the test service and receives progress and cancellation.
 */
package com.rensalia.power.wow.board;

import com.rensalia.power.wow.service.ITestService;

public interface ServiceMessageObserver {
	public ITestService getTestService();
	public void dateChanged(Object obj);
	public void onListenerTaskCancelled(Object result);
}
