/*
 * Turns the timestamps stored for each code into per-task click counts. processData goes through
 * each task's comma-separated menu codes, reads that code's ActiveTimeRecord, counts the clicks
 * inside the task window that are spaced more than the task rate apart, and adds the result to the
 * task's count row. It then empties the record's times and saves it. getAllTaskCount serializes
 * every stored count into one string grouped by tid.
 */
package com.brinetor.mobile.flow.db;

import android.content.Context;

import com.brinetor.mobile.flow.bean.TaskInfoBean;
import com.brinetor.mobile.flow.bean.TaskInfoWeb;

import java.util.Arrays;
import java.util.List;

/**
 * 计算用户行为统计
 */
@Deprecated
public class ActiveDataProcessFactory {

	private Context context;
	private TaskInfoWeb tasks;

	public ActiveDataProcessFactory(Context context, TaskInfoWeb tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	public void processData() {
		long start = tasks.getStartTime();
		long end = tasks.getEndTime();
		for (TaskInfoBean bean : tasks.getTaskBean()) {
			processData(bean, start, end);
		}
	}

	private void processData(TaskInfoBean data, long start, long end) {
		String[] codes = data.getMenus().split(",");
		for (String bcode : codes) {
			ActiveTimeRecord record = ActiveDataBaseHelper.queryActiveTimeRecord(context, bcode);
			if (record != null) {
				// Counting begins at the later of the last counted time and the window start, so
				// times already counted are not counted again.
				long from = record.getLastRecordTime() > start ? record.getLastRecordTime() : start;
				int count = computeCount(record, data.getRate(), from, end);
				ActiveDataBaseHelper.addActiveCount(context, data.getTaskId(), bcode, count);
				// Clears the stored times and saves the lastRecordTime that computeCount just set.
				record.setTimes("");
				ActiveDataBaseHelper.updateActiveTime(context, record);
			}
		}
	}

	/**
	 * For rows (t2,a,3), (t2,b,1), (t1,c,4), each tid change swaps the trailing ";" for "|tid-",
	 * and the final two deletions strip the last ";" and the leading "|", giving
	 * "t2-a,3;b,1|t1-c,4". Returns null when there are no rows.
	 */
	public String getAllTaskCount() {
		List<ActiveCountRecord> list = ActiveDataBaseHelper.queryAllActiveCountRecord(context);
		if (list != null && list.size() > 0) {

			StringBuilder sb = new StringBuilder(";");
			String tid = "";
			for (ActiveCountRecord obj : list) {
				if (!obj.getTid().equals(tid)) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("|");
					sb.append(obj.getTid());
					sb.append("-");
					tid = obj.getTid();
				}
				sb.append(obj.getBcode()).append(",").append(obj.getCount()).append(";");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb.deleteCharAt(0);
			return sb.toString();
		}
		return null;
	}

	/**
	 * 将字符串转换成long数组
	 */
	private long[] stringToLongArray(String strs) {
		// Returns null for a null or empty string. A trailing ";" is dropped before splitting, the
		// result is sorted ascending, and a non-numeric piece makes parseLong throw.
		if (strs != null && !strs.equals("")) {
			if (strs.charAt(strs.length() - 1) == ';') {
				strs = strs.substring(0, strs.length() - 1);
			}
			String[] rs = strs.split(";");
			long[] result = new long[rs.length];
			for (int i = 0; i < rs.length; i++) {
				result[i] = Long.parseLong(rs[i]);
			}
			Arrays.sort(result);
			return result;
		}
		return null;
	}

	/**
	 * 计算点击
	 * 
	 * @return 在时间段内间隔超过 rate 秒的点击次数
	 */
	public int computeCount(ActiveTimeRecord active, long rate, long startTime, long endTime) {
		// With rate 5 (a step of 5000 ms), startTime 10000 and times 10000, 12000, 16000, 17000:
		// the equality check counts 1, and then only 16000 is more than 5000 after 10000, giving
		// 2. lastRecordTime becomes 16000. An endTime of 0 means there is no upper bound.
		int result = 0;
		long start = startTime;
		long step = rate * 1000;
		long times[] = stringToLongArray(active.getTimes());
		if (times == null || times.length == 0) {
			return 0;
		}
		if (startTime == times[0]) {
			result++;
		}
		for (int i = 0; i < times.length; i++) {

			if (times[i] >= startTime) {
				if (endTime != 0 && times[i] > endTime) {
					break;
				}
				long temp = times[i];
				if (temp - start > step) {
					start = temp;
					result++;
				}
			}

		}
		active.setLastRecordTime(start);
		return result;
	}

}
