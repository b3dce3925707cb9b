package com.garbefen.wom.wifi.pinyinsearch;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.List;

/**
 * Splits names into {@link PinyinUnit}s (readings from pinyin4j) and builds sort keys.
 */
public class PinyinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static boolean isKanji(char chr) {
		return chr >= 0x4E00 && chr <= 0x9FA5;
	}

	/**
	 * Adds the units of chineseString to pinyinUnits: one per Chinese character (all its
	 * readings), one per run of other characters; spaces split runs.
	 */
	public static void chineseStringToPinyinUnit(String chineseString, List<PinyinUnit> pinyinUnits) {
		if (chineseString == null || pinyinUnits == null) {
			return;
		}
		StringBuilder run = new StringBuilder();
		int runStart = 0;
		for (int i = 0; i < chineseString.length(); i++) {
			char c = chineseString.charAt(i);
			String[] readings = null;
			if (isKanji(c)) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				} catch (Exception e) {
					readings = null;
				}
			}
			if (readings != null && readings.length > 0) {
				addRun(run, runStart, pinyinUnits);
				PinyinUnit unit = new PinyinUnit(true, i, String.valueOf(c));
				for (String r : readings) {
					if (!unit.getPinyins().contains(r)) {
						unit.getPinyins().add(r);
					}
				}
				pinyinUnits.add(unit);
			} else if (c == ' ') {
				addRun(run, runStart, pinyinUnits);
			} else {
				if (run.length() == 0) {
					runStart = i;
				}
				run.append(c);
			}
		}
		addRun(run, runStart, pinyinUnits);
	}

	private static void addRun(StringBuilder run, int start, List<PinyinUnit> pinyinUnits) {
		if (run.length() > 0) {
			PinyinUnit unit = new PinyinUnit(false, start, run.toString());
			unit.getPinyins().add(run.toString().toLowerCase());
			pinyinUnits.add(unit);
			run.setLength(0);
		}
	}

	/**
	 * The key names sort by: each unit's first reading followed by the unit itself, e.g.
	 * "zhang 张 san 三".
	 */
	public static String getSortKey(List<PinyinUnit> pinyinUnits) {
		StringBuilder sb = new StringBuilder();
		for (PinyinUnit unit : pinyinUnits) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			if (unit.isPinyin()) {
				sb.append(unit.getPinyins().get(0)).append(' ');
			}
			sb.append(unit.getOriginalString());
		}
		return sb.toString();
	}

	/**
	 * The upper-case first letter of the first unit's reading, or "#" when it is not a letter.
	 */
	public static String getFirstLetter(List<PinyinUnit> pinyinUnits) {
		if (pinyinUnits == null || pinyinUnits.isEmpty()) {
			return "#";
		}
		char c = Character.toUpperCase(pinyinUnits.get(0).getPinyins().get(0).charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}
}
