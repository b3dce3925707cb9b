/*
 * Plain holder pairing a message text with its time string; both fields are public.
 */
package com.brinetor.mobile.broadband.model;

public class DisposeMessage
{
	public  String message;
	public String time;

}
