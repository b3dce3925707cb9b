package com.garbefen.wom.wifi.utils;

import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chinese text to pinyin.
 */
public class PinYinUtil {

	/**
	 * The text with each Chinese character replaced by its first reading, e.g. "张三" gives
	 * "zhangsan"; other characters are kept.
	 */
	public static String cn2py(String chinese) {
		if (chinese == null) {
			return "";
		}
		List<PinyinUnit> units = new ArrayList<PinyinUnit>();
		PinyinUtil.chineseStringToPinyinUnit(chinese, units);
		StringBuilder sb = new StringBuilder();
		for (PinyinUnit unit : units) {
			sb.append(unit.isPinyin() ? unit.getPinyins().get(0) : unit.getOriginalString());
		}
		return sb.toString();
	}
}
