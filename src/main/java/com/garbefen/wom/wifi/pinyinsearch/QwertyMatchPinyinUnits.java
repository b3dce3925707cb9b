package com.garbefen.wom.wifi.pinyinsearch;

import java.util.List;

/**
 * Matches typed letters against a name: the name's text itself, or the readings of consecutive
 * units, where each unit may be given by a prefix of its reading ("zs" or "zhangs" finds 张三).
 */
public class QwertyMatchPinyinUnits {

	/**
	 * @param chineseKeyWord receives the part of baseData that matched
	 */
	public static boolean matchPinyinUnits(List<PinyinUnit> pinyinUnits, String baseData, String search,
			StringBuffer chineseKeyWord) {
		if (pinyinUnits == null || baseData == null || search == null || chineseKeyWord == null) {
			return false;
		}
		String query = search.toLowerCase();
		int index = baseData.toLowerCase().indexOf(query);
		if (query.length() > 0 && index >= 0) {
			chineseKeyWord.append(baseData.substring(index, index + query.length()));
			return true;
		}
		return PinyinMatcher.match(pinyinUnits, query, chineseKeyWord, false);
	}
}
