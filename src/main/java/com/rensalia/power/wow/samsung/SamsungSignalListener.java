/*
 * Callback that receives the new dbm value each time the parsed reading changes.
 */
package com.rensalia.power.wow.samsung;

public interface SamsungSignalListener {
	public void onSamsungSignalChanged(int dbm);
}
