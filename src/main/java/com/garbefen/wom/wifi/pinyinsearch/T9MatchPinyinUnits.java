package com.garbefen.wom.wifi.pinyinsearch;

import java.util.List;

/**
 * Matches keypad digits against a name: each unit's reading is read as the digits of its
 * letters on the phone keypad (2 abc ... 9 wxyz), and each unit may be given by a prefix of its
 * reading ("97" finds 张三: z=9, s=7).
 */
public class T9MatchPinyinUnits {

	/**
	 * @param chineseKeyWord receives the part of baseData that matched
	 */
	public static boolean matchPinyinUnits(List<PinyinUnit> pinyinUnits, String baseData, String search,
			StringBuffer chineseKeyWord) {
		if (pinyinUnits == null || baseData == null || search == null || chineseKeyWord == null) {
			return false;
		}
		return PinyinMatcher.match(pinyinUnits, search, chineseKeyWord, true);
	}
}
