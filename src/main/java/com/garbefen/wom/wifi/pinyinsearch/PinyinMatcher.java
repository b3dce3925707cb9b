package com.garbefen.wom.wifi.pinyinsearch;

import java.util.List;

/**
 * The search shared by the letter and keypad matchers: the query is covered by prefixes of the
 * readings of consecutive units, starting at any unit.
 */
class PinyinMatcher {

	private static final String T9 = "22233344455566677778889999";

	static String toT9(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = Character.toLowerCase(s.charAt(i));
			sb.append(c >= 'a' && c <= 'z' ? T9.charAt(c - 'a') : c);
		}
		return sb.toString();
	}

	static boolean match(List<PinyinUnit> units, String query, StringBuffer keyWord, boolean t9) {
		if (query.length() == 0) {
			return false;
		}
		for (int start = 0; start < units.size(); start++) {
			StringBuilder matched = new StringBuilder();
			if (matchFrom(units, start, query, matched, t9)) {
				keyWord.append(matched);
				return true;
			}
		}
		return false;
	}

	private static boolean matchFrom(List<PinyinUnit> units, int idx, String query, StringBuilder matched,
			boolean t9) {
		if (query.length() == 0) {
			return true;
		}
		if (idx >= units.size()) {
			return false;
		}
		PinyinUnit unit = units.get(idx);
		for (String reading : unit.getPinyins()) {
			String r = t9 ? toT9(reading) : reading;
			int max = Math.min(r.length(), query.length());
			for (int len = max; len >= 1; len--) {
				if (!r.regionMatches(0, query, 0, len)) {
					continue;
				}
				String rest = query.substring(len);
				// a run of other characters is either the end of the query or taken whole
				if (!unit.isPinyin() && rest.length() > 0 && len < r.length()) {
					continue;
				}
				int mark = matched.length();
				matched.append(unit.isPinyin() ? unit.getOriginalString() : unit.getOriginalString().substring(0, len));
				if (matchFrom(units, idx + 1, rest, matched, t9)) {
					return true;
				}
				matched.setLength(mark);
			}
		}
		return false;
	}
}
