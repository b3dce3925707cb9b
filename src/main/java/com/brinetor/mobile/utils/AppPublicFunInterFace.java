/*
 * Three setup hooks an implementing screen provides: components, data, listeners.
 */
package com.brinetor.mobile.utils;

public interface AppPublicFunInterFace {

	public void initComponents();

	public void initData();

	public void addListener();
}
