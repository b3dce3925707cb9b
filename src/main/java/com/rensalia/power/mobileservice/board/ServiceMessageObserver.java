/*
 * Callback contract for TestMessageTask: it supplies the test service and receives each new
 * message and the cancellation.
 */
package com.rensalia.power.mobileservice.board;

import com.rensalia.power.mobileservice.service.ITestService;

public interface ServiceMessageObserver {
	
	public void onListenerTaskCancelled(Object result);
	
	public void dateChanged(Object obj);
	
	public ITestService getTestService();
}
