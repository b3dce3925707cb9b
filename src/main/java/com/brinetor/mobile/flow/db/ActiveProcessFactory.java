/*
 * Turns raw tap timestamps, stored per button code, into per-task activity counts, and serialises
 * the stored counts into one string. processData walks every task of the supplied TaskInfoWeb and
 * reads that task's last processed time from ActiveDataBaseHelper. It then gathers the timestamps
 * of the task's comma-separated menu codes inside the window and counts taps that are at least the
 * task's rate apart. The counts and the new last time are written back to the database, and all
 * raw timestamps are cleared at the end. getAllTaskCount reads the accumulated counts back as one
 * string.
 */
package com.brinetor.mobile.flow.db;

import android.content.Context;

import com.brinetor.mobile.flow.bean.TaskInfoBean;
import com.brinetor.mobile.flow.bean.TaskInfoWeb;
import com.rensalia.power.mobileservice.log.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActiveProcessFactory {

	private final static String TAG = ActiveProcessFactory.class.getSimpleName();
	private TaskInfoWeb tasks;
	private Context context;

	public ActiveProcessFactory(Context context, TaskInfoWeb tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	public void processData() {

		long start = tasks.getStartTime();
		long end = tasks.getEndTime();
		for (TaskInfoBean data : tasks.getTaskBean()) {
			processData(data,start,end);
		}	
		// Raw times are cleared only after the loop, so every task reads the same raw records
		// before they are dropped.
		ActiveDataBaseHelper.clearActiveTime(context);	
	}
	
	private void processData(TaskInfoBean data,long start,long end) {
		//上一次记录的时间x,间隔n：
		//如果x<start时,x=start-n;否则使用x的值
		
		String[] codes = data.getMenus().split(",");
		long minTime = ActiveDataBaseHelper.queryTaskLastTime(context, data.getTaskId());
		MLog.d(TAG, "minTime="+minTime+",start="+start); 
		long rate = 1000L * data.getRate();//毫秒的间隔
		// Picks the lower bound. When the stored time is before the window start, the bound ends
		// up at start; otherwise it is the stored time plus rate. Example: start=1000000,
		// rate=60000, stored 0 gives 940000, then 1000000.
		minTime = minTime<start?start-rate : minTime;
		minTime += rate;
		List<UnitData> listTimes = getUnitDatas(codes, minTime, end);
		if (listTimes.size() > 0) {
			// Passing minTime-rate undoes the added rate, so the first timestamp in the list,
			// which already exceeds minTime, is always counted.
			computeCount(data.getTaskId(), minTime-rate, rate, listTimes);			
			long lasttime = listTimes.get(listTimes.size()-1).time;
			// Stores the newest timestamp seen, counted or not, as the next run's starting point.
			ActiveDataBaseHelper.recordLastActiveTime(context, data.getTaskId(), lasttime);
		}	
	}

	private List<UnitData> getUnitDatas(String[] codes, long minTime,long end) {
		List<UnitData> listTimes = new ArrayList<UnitData>();
		for (String bcode : codes) {
			ActiveTimeRecord record = ActiveDataBaseHelper.queryActiveTimeRecord(context, bcode);			
			// Codes with no record, or with an empty time string, contribute nothing.
			if (record != null && record.getTimes() != null && !record.getTimes().equals(""))
				listTimes.addAll(getBtnUnitDatas(minTime,end,bcode, record.getTimes()));
		}
		if (listTimes.size() > 0) {
			ComparatorUnitData comparator = new ComparatorUnitData();
			// Sorting merges all codes of the task into one timeline, so the spacing in
			// computeCount is measured across codes.
			Collections.sort(listTimes, comparator);
		}		
		return listTimes;
	}

	private void computeCount(String taskId,
			long lastTime, long interval, List<UnitData> list) {

		Counter counter = new Counter();
		long start = lastTime;
		for (int i = 0; i < list.size(); i++) {		
			UnitData data = list.get(i);		
			// A tap counts only if it is at least interval after the previously counted tap;
			// skipped taps don't move the reference. Example: with interval 60000 and start
			// 940000, times 1000100, 1030000 and 1070000 count the first and the third.
			if (data.time-interval >= start) {
				start = data.time;
				counter.incrementCount(data.bcode);
			}	
			
		}
		
		Iterator<Map.Entry<String, Integer>> iter = counter.data.entrySet().iterator();
		while(iter.hasNext()) {	
			Map.Entry<String, Integer> entry = iter.next();	
				String bcode = entry.getKey();
				int count = entry.getValue();
				// Counts are added to the stored totals per task and code rather than replacing
				// them.
				ActiveDataBaseHelper.addActiveCount(context, taskId, bcode,count);
		}
	}
	
	public String getAllTaskCount() {
		List<ActiveCountRecord> list = ActiveDataBaseHelper.queryAllActiveCountRecord(context);
		if (list != null && list.size() > 0) {
			// Seeding with ';' lets each new task id delete the trailing separator before
			// appending '|'. Trace: tid A with b1,3 and b2,1, then tid B with b3,2, builds
			// "|A-b1,3;b2,1|B-b3,2;". The two final deletions then yield "A-b1,3;b2,1|B-b3,2".
			// Records of one task must arrive consecutively, or that task id appears again.
			StringBuilder sb = new StringBuilder(";");
			String tid = "";
			for (ActiveCountRecord obj : list) {
				if (!obj.getTid().equals(tid))
				{
					sb.deleteCharAt(sb.length()-1);
					sb.append("|");
					sb.append(obj.getTid());
					sb.append("-");
					tid = obj.getTid();
				}
				sb.append(obj.getBcode()).append(",").append(obj.getCount()).append(";");				
			}
			sb.deleteCharAt(sb.length()-1);
			sb.deleteCharAt(0);
			return sb.toString();
		}
		// With no stored counts the result is null, not an empty string.
		return null;
	}

	private List<UnitData> getBtnUnitDatas(long minTime,long maxTime,String bcode,
			String strs) {
		List<UnitData> result = new ArrayList<UnitData>();
		if (strs != null && !strs.equals("")) {
			if (strs.charAt(strs.length() - 1) == ';') {
				strs = strs.substring(0, strs.length() - 1);
			}
			String[] time = strs.split(";");
			for (int i = 0; i < time.length; i++) {
				UnitData unit = new UnitData();
				// Long.parseLong throws NumberFormatException on a non-numeric entry, and nothing
				// here catches it, so it propagates out of processData.
				long stamp = Long.parseLong(time[i]);
				// Both bounds are exclusive; a maxTime of 0 means no upper limit.
				if (stamp > minTime&&(maxTime==0||stamp<maxTime)) {
					unit.bcode = bcode;
					unit.time = Long.parseLong(time[i]);
					result.add(unit);
				}
			}
		} else
			result = null;
		return result;
	}

	class ComparatorUnitData implements Comparator<UnitData> {
		public int compare(UnitData data1, UnitData data2) {
			// Orders ascending by time.
			return data1.time > data2.time ? 1 : -1;
		}
	}
	
	class Counter {
		
		/**
		 * Tap count per button code for a single computeCount run.
		 */
		HashMap<String, Integer> data = new HashMap<String, Integer>();
		
		public void incrementCount(String key) {
			int temp = 0;
			if (data.containsKey(key)) {
				temp = data.get(key);
			}
			data.put(key, temp+1);
		}
	}
	
	class UnitData {
		String bcode;
		long time;

	}

}
