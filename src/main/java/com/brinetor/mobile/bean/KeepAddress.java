/*
 * Carries only an address id, as one public int field.
 */
package com.brinetor.mobile.bean;

public class KeepAddress
{
	public int aid;
}
