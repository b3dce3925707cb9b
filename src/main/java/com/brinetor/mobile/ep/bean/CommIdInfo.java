package com.brinetor.mobile.ep.bean;

/**
 * 测试记录查询任务的参数类型(不携带数据)
 */
public class CommIdInfo {
}
