/*
 * Plain holder that TopResBean fills from each element of its "data" array.
 */
package com.brinetor.mobile.meal.bean;

/**
 * 通话top排名
 */
public class CallTopBean {

    public String mnum;
    public int time;
    public String top;

}
