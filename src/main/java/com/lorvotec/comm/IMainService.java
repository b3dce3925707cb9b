package com.lorvotec.comm;

/**
 * The collect service as its helpers see it.
 */
public interface IMainService {

	/** A position fix from the location helper. */
	interface OnReceiveLocation {
		void onLocation(double lon, double lat, boolean isGps, float radius,
				double altitude, float speed);
	}
}
