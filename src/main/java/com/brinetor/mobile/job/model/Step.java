/*
 * Serializable description of one task step: its ids, name, message, three type codes, reference
 * minimum and maximum, a count or target value, and a url.
 */
package com.brinetor.mobile.job.model;

import java.io.Serializable;

public class Step implements Serializable {
    /**
     * Names for reward-claimed values 1 and 0; no field in this class holds them.
     */
    public static final int STEP_REWARD_GET =1 ;
    public static final int STEP_REWARD_GET_NOT =0 ;
    private static final long serialVersionUID = 2067142629316961207L;
    public String msg;
    public String sid;
    public String name ;
    public int oType ; // 原子类型
    public int tType ; // 大任务类型
    public int pType ; // 程序类型
    public int mNumber ; //参考最小值
    public int nn ; // 参考最大值
    public int fNumber ; // 数量范围大任务：达到任务量   pType：激活的应用
    public String spid ;
    public String url ;
}
