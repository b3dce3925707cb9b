/*
 * Prize name paired with a flag saying whether it has already been claimed.
 */
package com.brinetor.mobile.job.model;

public class Prize {
    public String name;
    public int isGet ; // 0 没有被领取 1 被领取
}
