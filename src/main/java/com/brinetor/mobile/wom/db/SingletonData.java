/*
 * Holds counters and flags that screens share for the life of the process, reached through
 * getInstance(). The fields are plain public fields that callers read and reset directly.
 */
package com.brinetor.mobile.wom.db;

public class SingletonData {
    private static SingletonData uniqueInstance = null;

    private SingletonData() {
    }

    // 信息点总数
    public int pointsCount = 0;
    // 未使用的礼品券张数
    public int notUsedGiftCount = 0;
    // 未使用的礼品券张数有无变化
    public boolean notUsedGiftCountChanged = false;
    // 登录状态是否改变
    public boolean loginStateChanged = true;
    // 是否有未读的新消息
    public boolean readNewMessageFlag = false;
    // 未领取的悬赏任务
    public boolean jobFlag = false;
    // 返回首页的跳转栏目
    public String jumpMenuId = "";
    // 意见反馈二级页面new标记
    public boolean showFeedbackNewImg = false;
    /**
     * 是否已经自动登录完成
     */
    public boolean mAutoLoginComplete = true;

    /**
     * 是否需要进入历史话单查询
     */
    public boolean isQueryFlowDetails = false;

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static SingletonData getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SingletonData();
        }
        return uniqueInstance;
    }
}
