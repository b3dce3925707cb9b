package com.garbefen.wom.wifi.module.contact.adapter;

/**
 * The section letters of the contact lists, in the order the alphabet bar shows them.
 */
public class QuickAlphabeticBar {

	public static final char[] mSelectCharacters = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
			'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
}
