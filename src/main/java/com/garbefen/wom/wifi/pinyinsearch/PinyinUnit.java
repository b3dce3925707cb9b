package com.garbefen.wom.wifi.pinyinsearch;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of a name for pinyin search: a Chinese character with each of its readings, or a run
 * of other characters kept as it is.
 */
public class PinyinUnit {

	/** true for a Chinese character */
	private boolean mPinyin;
	/** index of the piece in the name */
	private int mStartPosition;
	/** the piece as written */
	private String mOriginalString;
	/** lower-case readings (toneless pinyin), or the lower-cased piece itself */
	private List<String> mPinyins = new ArrayList<String>();

	public PinyinUnit(boolean pinyin, int startPosition, String originalString) {
		mPinyin = pinyin;
		mStartPosition = startPosition;
		mOriginalString = originalString;
	}

	public boolean isPinyin() {
		return mPinyin;
	}

	public int getStartPosition() {
		return mStartPosition;
	}

	public String getOriginalString() {
		return mOriginalString;
	}

	public List<String> getPinyins() {
		return mPinyins;
	}
}
