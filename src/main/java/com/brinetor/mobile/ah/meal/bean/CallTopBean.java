package com.brinetor.mobile.ah.meal.bean;

/**
 * 本月分析Top3
 * 
 */
public class CallTopBean {
    public String mnum;// 号码
    public int time;// 通话时长，单位（分钟）
    /**
     * Kept as the raw server string. Multiply by 100 for a percentage, so 0.25 shows as 25%.
     */
    public String top;// 百分比 ：×100 就是%。
}
