/*
 * Reduces lists of stored HTTP, ping and FTP test records to one summary object each, with
 * minimums, maximums, averages and success percentages. Each static method works alone. A null or
 * empty list gets a new, empty summary. Otherwise every record is scanned once, with -1 meaning no
 * minimum seen yet, and the totals are copied through setters at the end.
 */
package com.rensalia.power.wow.util;

import com.rensalia.power.wow.data.FtpData;
import com.rensalia.power.wow.data.HttpData;
import com.rensalia.power.wow.data.PingData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.HttpTestData;
import com.rensalia.power.wow.db.pojos.PingTestData;

import java.util.List;

public class DataFactory {

	/**
	 * Response time comes from each record's connection time. The two percentages count records
	 * whose conn or down flag equals 1.
	 */
	public static HttpData getHttpData(List<HttpTestData> httpInfo) {
		HttpData obj = new HttpData();
		if (httpInfo != null && httpInfo.size() > 0) {
			// This value is replaced inside the loop, so the test count ends up as the last
			// record's times value, not the list size.
			obj.setTestNum(httpInfo.size());

			int maxResponseTime = 0;
			// The first record always replaces -1 because of the == -1 check below. A minimum
			// still negative afterwards is reported as 0.
			int minResponseTime = -1;
			int avgResponseTime = 0;
			int responsePercentage = 0;

			double maxDownSpeed = 0;
			double minDownSpeed = -1;
			double avgDownSpeed = 0;
			int downPercentage = 0;
			
			// Averages divide by the number of records, while the percentages below divide by the
			// test count set in the loop.
			int sum = httpInfo.size();

			for (HttpTestData info : httpInfo) {
				
				obj.setTestNum(info.getTimes());
				if (info.getDownSpeed() > maxDownSpeed) {
					maxDownSpeed = info.getDownSpeed();
				}
				if ((info.getDownSpeed() < minDownSpeed)||(minDownSpeed ==  -1)) {
					minDownSpeed = info.getDownSpeed();
				}

				if (info.getConnTime() > maxResponseTime) {
					maxResponseTime = info.getConnTime();
				}
				if ((info.getConnTime() < minResponseTime)||(minResponseTime == -1)) {
					minResponseTime = info.getConnTime();
				}
				avgResponseTime += info.getConnTime();
				avgDownSpeed += info.getDownSpeed();
				if (info.getConn() == 1) {
					responsePercentage += 1;
				}
				if (info.getDown() == 1) {
					downPercentage += 1;
				}
			}
			obj.setMaxResponseTime(maxResponseTime);
			obj.setMinesponseTime(minResponseTime<0?0:minResponseTime);
			obj.setAvgResponseTime(avgResponseTime / sum);
			// Integer arithmetic truncates: 1 successful connection with a test count of 3 gives
			// 100 / 3 = 33.
			obj.setResponsePercentage(responsePercentage*100/obj.getTestNum());

			obj.setMaxDownSpeed(maxDownSpeed);
			obj.setMinDownSpeed(minDownSpeed<0?0:minDownSpeed);
			obj.setAvgDownSpeed(avgDownSpeed / sum);
			obj.setDownPercentage(downPercentage*100/obj.getTestNum());

		}
		return obj;
	}

	/**
	 * Delays are combined over all records, but the ping count and TTL come from the last record
	 * alone.
	 */
	public static PingData getPingData(List<PingTestData> pingInfos) {
		PingData obj = new PingData();
		if (pingInfos != null && pingInfos.size() > 0) {
			int maxDelay = 0;
			int minDelay = -1;
			int avgDelay = 0;
			int lossRate = 0;
			int ttl = 0;
			int pings = 0;
			for (PingTestData info : pingInfos) {
				// This is overwritten on each pass, so only the last record's ping count is kept
				// and used for the loss rate and test count.
				pings =  info.getPingTimes(); 
				int delay = info.getDelay();
				if (delay > maxDelay) {
					maxDelay = delay;
				}
				if ((delay < minDelay)||(minDelay == -1)) {
					minDelay = delay;
				}
				avgDelay += delay;
				if (info.getLost() == 1) {
					lossRate += 1;
				}
				ttl = info.getTtl();
			}
			obj.setMaxDelay(maxDelay);
			obj.setMinDelay(minDelay == -1? 0: minDelay);
			obj.setAvgDelay(avgDelay / pingInfos.size());
			obj.setTtl(ttl);
			// Lost records times 100 divided by that ping count, or 0 when the count is 0. For
			// example, 1 lost record with 4 pings gives 25.
			obj.setLossRate(pings == 0 ? 0 : lossRate * 100 / pings);
			obj.setTestNum(pings);
		}
		return obj;
	}

	/**
	 * Records are split by type: types 1 and 3 feed the download fields, types 2 and 4 the upload
	 * fields, and any other type is skipped.
	 */
	public static FtpData getFtpData(List<FtpTestData> ftpInfos) {
		FtpData obj = new FtpData();
		if (ftpInfos != null && ftpInfos.size() > 0) {
			// A type with no records leaves its minimum at -1, which is reported as 0 below.
			double minAppDownSpeed = -1;
			double minNicDownSpeed = -1;
			double minAppUpSpeed = -1;
			double minNicUpSpeed = -1;
			
			double maxAppDownSpeed = 0;
			double maxNicDownSpeed = 0;
			double maxAppUpSpeed = 0;
			double maxNicUpSpeed = 0;
			
			double avgAppDownSpeed = 0;
			double avgNicDownSpeed = 0;
			double avgAppUpSpeed = 0;
			double avgNicUpSpeed = 0;

			for (FtpTestData info : ftpInfos) {
				if (info.getType() == 1) { // 下载：最大值
					if (maxAppDownSpeed < info.getAppSpeed()) {
						maxAppDownSpeed = info.getAppSpeed();
					}
					if ((minAppDownSpeed > info.getAppSpeed())||(minAppDownSpeed < 0)) {
						minAppDownSpeed = info.getAppSpeed();
					}
					
					if (maxNicDownSpeed < info.getNicDownSpeed()) {
						maxNicDownSpeed = info.getNicDownSpeed();
					}
					if ((minNicDownSpeed > info.getNicDownSpeed())||(minNicDownSpeed <0)) {
						minNicDownSpeed = info.getNicDownSpeed();
					}
				} else if (info.getType() == 2) {// 上传：最大值
					if (maxAppUpSpeed < info.getAppSpeed()) {
						maxAppUpSpeed = info.getAppSpeed();
					}
					if ((minAppUpSpeed > info.getAppSpeed())||(minAppUpSpeed < 0)) {
						minAppUpSpeed = info.getAppSpeed();
					}
					
					if (maxNicUpSpeed < info.getNicUpSpeed()) {
						maxNicUpSpeed = info.getNicUpSpeed();
					}
					if ((minNicUpSpeed > info.getNicUpSpeed())||(minNicUpSpeed < 0)) {
						minNicUpSpeed = info.getNicUpSpeed();
					}					
				} else if (info.getType() == 3){ // 下载：平均值
					// Values are not summed: each type 3 record replaces the previous one, so the
					// last one wins. With no such record the average stays 0.
					avgAppDownSpeed = info.getAppSpeed();
					avgNicDownSpeed = info.getNicDownSpeed();
				} else if (info.getType() == 4){ // 上传：平均值
					avgAppUpSpeed = info.getAppSpeed();
					avgNicUpSpeed = info.getNicUpSpeed();
				}
			}
			// All four success flags are set to 1 for any non-empty list, whatever the records
			// contain.
			obj.setUpRequestIsSuccess(1);
			obj.setDownRequestIsSuccess(1);
			obj.setUpIsSuccess(1);
			obj.setDownIsSuccess(1);
			
			obj.setMaxAppDownSpeed(maxAppDownSpeed);
			obj.setMaxAppUpSpeed(maxAppUpSpeed);
			obj.setMaxNicDownSpeed(maxNicDownSpeed);
			obj.setMaxNicUpSpeed(maxNicUpSpeed);
		
			obj.setMinAppDownSpeed(minAppDownSpeed<0?0:minAppDownSpeed);
			obj.setMinAppUpSpeed(minAppUpSpeed<0?0:minAppUpSpeed);
			obj.setMinNicDownSpeed(minNicDownSpeed<0?0:minNicDownSpeed);
			obj.setMinNicUpSpeed(minNicUpSpeed<0?0:minNicUpSpeed);
			
			obj.setAvgAppDownSpeed(avgAppDownSpeed);
			obj.setAvgAppUpSpeed(avgAppUpSpeed);
			obj.setAvgNicDownSpeed(avgNicDownSpeed);
			obj.setAvgNicUpSpeed(avgNicUpSpeed);
		}
		return obj;
	}
}
