/*
 * Schedules a repeating Wi-Fi test alarm inside the hourly time windows stored for rule 2.
 * setAlarm reads the windows ordered by beginTime, picks the next start instant, and sets an
 * RTC_WAKEUP alarm that sends the timer action to the controller's service class. When that action
 * reaches onEvent, the current hour is checked against the windows and code 3 is reported if it
 * falls inside one. setAlarm then runs again, so each firing plans the next. bindEvent,
 * reBindEvent and onEvented all reschedule the same way.
 */
package com.lorvotec.collect.business.event.rule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.db.DBHelper;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.entity.Time;
import com.lorvotec.collect.log.MLog;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * WIFI触发定时测试<br>
 *
 */
public class WifiTimerEvent extends AbsEvent {

    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;
    private EventListener mEventListener;

    public WifiTimerEvent() {
        mAlarmManager = (AlarmManager) EventController.getContext().getSystemService(Context.ALARM_SERVICE);

        Intent mIntent = new Intent(EventController.getContext(), EventController.getServiceClass());
        mIntent.setAction("com.lorvotec.collect.wifi.timer");

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent identity, so the cancel
        // calls in setAlarm and onDestory reach whatever alarm was set earlier.
        mPendingIntent = PendingIntent.getService(EventController.getContext(), 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int getRuleId() {
        return 7;
    }


    @Override
    public void bindEvent(EventListener listener) {
        mEventListener = listener;

        MLog.d("WIFI定时测试事件绑定");
        setAlarm();
    }

    @Override
    public void reBindEvent(EventListener listener) {

        super.reBindEvent(listener);
        mEventListener = listener;

        MLog.d("WIFI定时测试事件重新绑定");
        setAlarm();
    }

    private void setAlarm() {

        // Cancelling first means that when no rule or no window is found and the method returns
        // early, no older alarm stays set.
        mAlarmManager.cancel(mPendingIntent);

        Rule mRuleTraffic =  getRule(2);

        try{

        if (mRuleTraffic != null) {
            Calendar mCalendar = Calendar.getInstance();

            int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);

            List<Time> mListTime;
            mListTime = DBHelper.getTimeDao().queryBuilder().orderBy("beginTime", true)
                    .where().eq("ruleId", mRuleTraffic.id).query();

            if (mListTime == null || mListTime.isEmpty()) {
                return;
            }

            Time mTime;
            for (int i = 0; i < mListTime.size(); i++) {
                mTime = mListTime.get(i);

                // Windows are whole hours, with the begin hour included and the end hour excluded.
                // With windows 8-10 and 14-16: at hour 9 this branch matches. At hour 12 the first
                // window is skipped and the second sets 14:00:00. At hour 17 the last window moves
                // the alarm to 8:00:00 the next day.
                if ((mHour >= mTime.beginTime && mHour < mTime.endTime)) {
                    MLog.d("WIFI定时测试满足时间段[" + mTime.beginTime + " - " + mTime.endTime + "]");
                    // Inside a window, the first run is cycleTime + 2 seconds plus a random 0 to
                    // cycleTime-1 seconds from now. With a cycleTime of 600, that lands 602 to
                    // 1201 seconds ahead.
                    mCalendar.add(Calendar.SECOND, (int) (mRuleTraffic.cycleTime + 2 + new Random().nextInt((int) mRuleTraffic.cycleTime)));
                    break;
                } else if (mHour < mTime.beginTime) {
                    mCalendar.set(Calendar.HOUR_OF_DAY, mTime.beginTime);
                    mCalendar.set(Calendar.MINUTE, 0);
                    mCalendar.set(Calendar.SECOND, 0);
                    break;
                } else if (mHour >= mTime.endTime && i == mListTime.size() - 1) {
                    mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    mCalendar.set(Calendar.HOUR_OF_DAY, mListTime.get(0).beginTime);
                    mCalendar.set(Calendar.MINUTE, 0);
                    mCalendar.set(Calendar.SECOND, 0);
                }
            }

            MLog.d("WIFI定时测试在" + String.format("%tY-%tm-%td %tH:%tM:%tS", mCalendar, mCalendar, mCalendar, mCalendar, mCalendar, mCalendar) + "时执行");

            // After the first trigger, the alarm repeats every cycleTime seconds, converted to
            // milliseconds.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), mRuleTraffic.cycleTime * 1000, mPendingIntent);
        }
        }catch (Exception e){
            MLog.d("WIFI定时测试异常",e);
        }
    }

    @Override
    public void onDestory() {
        if (mAlarmManager != null) {
            mAlarmManager.cancel(mPendingIntent);
        }

        if (mEventListener != null) {
            mEventListener = null;
        }
    }

    @Override
    public void onEvent(String action) {
        if (mEventListener == null) {
            return;
        }
        if ("com.lorvotec.collect.wifi.timer".equals(action)) {

            if(EventController.canCollect()){

                try{
                Rule mRuleTraffic = getRule(2);
                List<Time> mListTime;

                mListTime = DBHelper.getTimeDao().queryBuilder().orderBy("beginTime", true)
                        .where().eq("ruleId", mRuleTraffic.id).query();

                Calendar mCalendar = Calendar.getInstance();
                int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);

                // The same window test as setAlarm. When the current hour is in no window, no
                // event is sent and only the reschedule below happens.
                for (Time time : mListTime) {
                    if (mHour >= time.beginTime && mHour < time.endTime) {
                        MLog.d("触发测试场景:WIFI定时测试  [" + action + "]");
                        mEventListener.onRuleEvent(this, 3);
                        break;
                    }
                }

                // Rescheduling after every firing, inside a window or not, moves the next alarm to
                // the next window start once the current window is over.
                setAlarm();
                }catch (Exception e){
                    MLog.d("WIFI定时测试异常",e);
                }
            }
        }
    }
    @Override
    public void onEvented(Rule rule, Record record) {
        // A handled rule event restarts the schedule, counting the next delay from now.
        setAlarm();
    }
}
