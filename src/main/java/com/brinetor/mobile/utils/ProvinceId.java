/*
 * Holds numeric province codes as strings, and logogram turns such a code into a lowercase pinyin
 * shorthand. Codes run from "1" to "34", plus a second Anhui code "35". Comparisons use the
 * "x".equals(pc) form, so a null or unknown code yields an empty string.
 */
package com.brinetor.mobile.utils;

public class ProvinceId {

	public static final String CHONGQING = "1";
	public static final String ANHUI = "2";
	public static final String SICHUAN = "3";
	public static final String GUIZHOU = "4";
	public static final String HEBEI = "5";
	public static final String BEIJING = "6";
	public static final String FUJIAN = "7";
	public static final String GUANGDONG = "8";
	public static final String GUANGXI = "9";
	public static final String GANSU = "10";
	public static final String HAINAN = "11";
	public static final String HENAN = "12";
	public static final String HEILONGJIANG = "13";
	public static final String HUBEI = "14";
	public static final String HUNAN = "15";
	public static final String JIANGSU = "16";
	public static final String JIANGXI = "17";
	public static final String JILIN = "18";
	public static final String LIAONING = "19";
	public static final String NEIMENGGU = "20";
	public static final String NINGXIA = "21";
	public static final String QINGHAI = "22";
	public static final String SHANDONG = "23";
	/**
	 * Two distinct codes carry the same base name, so a numeric suffix tells them apart; logogram
	 * maps both 24 and 25 to "sx".
	 */
	public static final String SHANXI_24 = "24";
	public static final String SHANXI_25 = "25";
	public static final String SHANGHAI = "26";
	public static final String TIANJING = "27";
	public static final String XIZANG = "28";
	public static final String XINJIANG = "29";
	public static final String YUNNAN = "30";
	public static final String ZHEJIANG = "31";
	public static final String XIANGGANG = "32";
	public static final String AOMEN = "33";
	public static final String TAIWAN = "34";
	

	/**
	 * Alternate Anhui code; logogram treats it exactly like ANHUI ("2").
	 */
	public static  final String ANHUI_35 = "35";


/**
 * Tests each code in turn and returns the shorthand of the branch that matches. Shorthands are not
 * unique: "11", "12" and "15" all give "hn", "5" and "14" both give "hb", and "24" and "25" both
 * give "sx", so a result cannot be mapped back to a single code. For example, logogram("35")
 * returns "ah" and logogram("36") returns "".
 */
public static String logogram(String pc){
	if("2".equals(pc)||ANHUI_35.equals(pc)){
		return "ah";
	}else if("3".equals(pc)){	
		return "sc";
	}else if("4".equals(pc)){	
		return "gz";
	}else if("5".equals(pc)){	
		return "hb";
	}else if("6".equals(pc)){	
		return "bj";
	}else if("7".equals(pc)){	
		return "fj";
	}else if("8".equals(pc)){	
		return "gd";
	}else if("9".equals(pc)){	
		return "gx";
	}else if("10".equals(pc)){	
		return "gs";
	}else if("11".equals(pc)){	
		return "hn";
	}else if("12".equals(pc)){	
		return "hn";
	}else if("13".equals(pc)){
		return "hlj";
	}else if("14".equals(pc)){	
		return "hb";
	}else if("15".equals(pc)){	
		return "hn";
	}else if("16".equals(pc)){	
		return "js";
	}else if("17".equals(pc)){
		return "jx";
	}else if("18".equals(pc)){	
		return "jl";
	}else if("19".equals(pc)){	
		return "ln";
	}else if("20".equals(pc)){	
		return "nmg";
	}else if("21".equals(pc)){	
		return "nx";
	}else if("22".equals(pc)){	
		return "qh";
	}else if("23".equals(pc)){	
		return "sd";
	}else if("24".equals(pc)){	
		return "sx";
	}else if("25".equals(pc)){	
		return "sx";
	}else if("26".equals(pc)){	
		return "sh";
	}else if("27".equals(pc)){
		return "tj";
	}else if("28".equals(pc)){	
		return "xz";
	}else if("29".equals(pc)){	
		return "xj";
	}else if("30".equals(pc)){	
		return "yn";
	}else if("31".equals(pc)){	
		return "zj";
	}else if("32".equals(pc)){	
		return "xg";
	}else if("33".equals(pc)){	
		return "am";
	}else if("34".equals(pc)){	
		return "tw";
	}else if("1".equals(pc)){	
		return "cq"; 
	}else{
		return "";
	}
	
}



}
