package com.brinetor.mobile.meal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import stub.phone.Phone;

/** Job 7 of the meal part: hot jobs with likes, starting jobs, a job's steps and their target screens. */
@RunWith(Phone.Runner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class JobsTest extends MealPartTest {

    @Test
    public void hotJobLikeAndStartingJobStep() throws Exception {
        phone.tap("任务");
        assertTrue(screen(), screen().contains("双十二流量狂欢"));
        phone.tap("dz");
        assertTrue(StubServer.data("meal").getJSONObject("likes").getJSONArray("h1").toString().contains(NUM));

        phone.tap("rad_job_received");
        assertTrue(screen(), screen().contains("逛活动页"));
        phone.tap("逛活动页");
        assertEquals(screen(), "com.brinetor.mobile.job.JobDetailsActivity", on());
        assertTrue(screen(), screen().contains("完成:0/1"));

        phone.tap("浏览活动页");
        assertEquals(screen(), "com.brinetor.mobile.wom.WebViewActivity", on());
        phone.back(); // the page
        assertEquals(screen(), "com.brinetor.mobile.job.JobDetailsActivity", on());
        assertTrue(screen(), screen().contains("完成:1/1"));
    }

    @Test
    public void hotJobWithoutMenuIdsIsListed() throws Exception {
        StubServer.data("meal").getJSONArray("hotJobs").getJSONObject(1).remove("me");
        phone.tap("任务");
        assertEquals(screen(), "com.brinetor.mobile.job.JobListActivity", on());
        assertTrue(screen(), screen().contains("签到送积分"));
    }

    @Test
    public void businessHandledFromTheJobCountsItsStepAndTheRewardReachesThePoints() throws Exception {
        phone.tap("任务").tap("rad_job_received").tap("逛活动页");
        phone.tap("办理一项业务");
        assertEquals(screen(), "com.brinetor.mobile.business.BusinessAndRechargeActivity", on());
        phone.tap("夜间流量包").tap("businessh_detail_handbtn");
        phone.type("businessh_detail_edit", "@code").tap("businessh_okbtn");
        phone.waitMs(1500).back(); // the business list
        assertEquals(screen(), "com.brinetor.mobile.job.JobDetailsActivity", on());
        assertEquals(1, StubServer.data("meal").getJSONObject("jobProgress").getJSONObject(NUM).getJSONObject("8").getInt("step00802"));
        assertTrue(screen(), screen().contains("办理一项业务") && screen().contains("完成:1/1"));

        int pts = StubServer.data("points").getJSONObject("users").getJSONObject(NUM).getInt("pts");
        phone.tap("浏览活动页").back().tap("btn_job_detail_reward_get"); // 恭喜您获得10积分
        assertEquals(pts + 10, StubServer.data("points").getJSONObject("users").getJSONObject(NUM).getInt("pts"));
    }

    @Test
    public void stepCountedByClicksCompletes() throws Exception {
        phone.tap("我的套餐").back().tap("我的套餐").back(); // the job's step: open my meal twice
        phone.tap("任务").tap("rad_job_received").tap("查套餐领流量");
        assertTrue(screen(), screen().contains("完成:2/2"));
    }

    @Test
    public void anhuiJobsList() throws Exception {
        phone.tap("我的活动");
        assertEquals(screen(), "wellevel.JobListActivity", on());
        assertTrue(screen(), screen().contains("查套餐领流量"));
        assertTrue(StubServer.last("task_currentlist.cst").tag.startsWith("/womthrah/"));
    }
}
