package com.lorvotec.service.business;

import com.lorvotec.comm.IMainService;

/**
 * Starts and stops the position fixes of the collect service.
 */
public interface IGpsControl {

	void start(int scanSpan, String coorType);

	void stop();

	void setOnReceiveLocation(IMainService.OnReceiveLocation onReceiveLocation);
}
