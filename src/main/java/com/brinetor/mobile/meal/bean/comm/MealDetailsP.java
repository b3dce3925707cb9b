/*
 * Holds one usage-detail row, filled by MealDetailsResBean from a "p" element.
 */
package com.brinetor.mobile.meal.bean.comm;

/**
 * 使用明细
 */

public class MealDetailsP {

    public String duration;
    public String fee;
    public String flux;
    public String onum;
    public String star;
    public String type;
    public String ttype;

}
