package com.garbefen.wom.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbefen.wom.wifi.pinyinsearch.PinyinUnit;
import com.garbefen.wom.wifi.pinyinsearch.PinyinUtil;
import com.garbefen.wom.wifi.pinyinsearch.QwertyMatchPinyinUnits;
import com.garbefen.wom.wifi.pinyinsearch.T9MatchPinyinUnits;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The search rules of the call log (keypad digits) and the contacts (letters) over Chinese names. */
public class PinyinSearchRulesTest {

    private static List<PinyinUnit> units(String name) {
        List<PinyinUnit> units = new ArrayList<PinyinUnit>();
        PinyinUtil.chineseStringToPinyinUnit(name, units);
        return units;
    }

    private static String t9(String name, String digits) {
        StringBuffer hit = new StringBuffer();
        return T9MatchPinyinUnits.matchPinyinUnits(units(name), name, digits, hit) ? hit.toString() : null;
    }

    private static String qwerty(String name, String letters) {
        StringBuffer hit = new StringBuffer();
        return QwertyMatchPinyinUnits.matchPinyinUnits(units(name), name, letters, hit) ? hit.toString() : null;
    }

    @Test
    public void keypadDigitsMatchInitialsWholeSyllablesAndLaterCharacters() {
        assertEquals("张三", t9("张三", "97"));        // z s
        assertEquals("张三", t9("张三", "94264726"));  // zhang san
        assertEquals("张", t9("张三", "9426"));        // zhan...
        assertEquals("三", t9("张三", "726"));         // san, from the second character
        assertEquals(null, t9("张三", "5"));
        assertEquals(null, t9("张三", "79"));          // order counts
    }

    @Test
    public void lettersMatchPinyinAnyReadingAndTheWrittenName() {
        assertEquals("张三", qwerty("张三", "zs"));
        assertEquals("张三", qwerty("张三", "ZhangS"));
        assertEquals("张", qwerty("张三", "张"));
        assertEquals("单丽", qwerty("单丽", "sl"));     // 单 also reads shan
        assertEquals("To", qwerty("Tom 李", "to"));
        assertEquals(null, qwerty("张三", "zx"));
    }

    @Test
    public void sortKeyAndSectionLetterComeFromTheFirstReading() {
        List<PinyinUnit> u = units("张三");
        assertEquals("ZHANG 张 SAN 三", PinyinUtil.getSortKey(u).toUpperCase());
        assertEquals("Z", PinyinUtil.getFirstLetter(u));
        assertEquals("#", PinyinUtil.getFirstLetter(units("110")));
        assertTrue(PinyinUtil.isKanji('张'));
        assertFalse(PinyinUtil.isKanji('Z'));
    }
}
