/*
 * Measures latency and loss by running count single-packet ping processes, one per iteration, and
 * publishing each reply time as progress. The first lostCount iterations only pace the run and are
 * left out of both the progress values and the loss figure. Replies are handled at least one
 * second apart, and the loss percentage over the counted iterations is published with the final
 * progress codes.
 */
package com.lorvotec.collect.net;

import android.os.SystemClock;

import com.lorvotec.collect.log.MLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PingHandler extends AbstractHandler<JSONObject> {
    private PingConfig mPingConfig = new PingConfig();

    public PingHandler(AbstractHandlerCallBack<JSONObject> callBack) {
        super(callBack);
    }

    public PingHandler(PingConfig pingConfig, AbstractHandlerCallBack<JSONObject> callBack) {
        super(callBack);
        mPingConfig = pingConfig;
    }

    @Override
    protected Object doInBackground(Object... params) {
        publishProgress(1001);
        BufferedReader mBuffReader = null;
        MLog.d("开始PING测试");
        JSONObject mJsonObject = new JSONObject();

        try {
            // Starts at 100, so a run that fails before the end reports full loss.
            mJsonObject.put("lost", 100d);

            if (mPingConfig == null) {
                throw new NullPointerException();
            }

            if (mPingConfig.address == null || mPingConfig.address.startsWith("-")) {
                throw new IllegalArgumentException("address");
            }

            int mPingCount = 0;
            // Pacing reference, taken at the start of the run and reset after each handled reply.
            long mLastTime = System.currentTimeMillis();
            for (int i = 0; i < mPingConfig.count; i++) {
                String mPing = "ping -c 1 -s " + mPingConfig.packageSize + " " + mPingConfig.address;
                String[] mPingCmd = {"ping", "-c", "1", "-s", mPingConfig.packageSize, mPingConfig.address};
                MLog.d("PING命令:" + mPing);

                Process mProcess = Runtime.getRuntime().exec(mPingCmd);
                try {
                    mBuffReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
                    String mLine;
                    boolean isPing = false;
                    while ((mLine = mBuffReader.readLine()) != null) {
                        // Only reply lines contain "icmp_seq=" after their first character; the
                        // header and summary lines of ping's output are skipped.
                        if (mLine.indexOf("icmp_seq=") > 0) {
                            MLog.d("PING结果:" + mLine);
                            isPing = true;
                            JSONObject mJson = new JSONObject(parsePingResult(mLine));
                            // getInt truncates a fractional time, so time=12.3 gives 12.
                            int mTimeOut = mJson.getInt("time");
                            long mCurrentTime = System.currentTimeMillis();
                            // send at most one ping per second
                            if (mCurrentTime - mLastTime < 1000) {
                                // For example, a reply handled 300 ms after the previous one
                                // sleeps 700 ms.
                                SystemClock.sleep(1000 - (mCurrentTime - mLastTime));
                            }
                            mLastTime = System.currentTimeMillis();
                            // the first lostCount pings are not reported
                            if (i >= mPingConfig.lostCount) {
                                mPingCount++;
                                publishProgress(1006, mTimeOut);
                            } else {
                                // Warm-up replies are not counted in mPingCount.
                                break;
                            }
                        }
                    }

                    // A counted iteration with no reply line still publishes -999, so a lost
                    // packet also yields a progress value.
                    if (!isPing && i >= mPingConfig.lostCount) {
                        publishProgress(1006, -999);
                    }
                } catch (Exception e) {

                } finally {
                    mBuffReader.close();
                    mProcess.destroy();
                }

            }
            // count must exceed lostCount. With the defaults 8 and 3, five iterations count, and
            // four replies give (1 - 4/5) * 100 = 20. If count equals lostCount, 0/0 is NaN, which
            // JSONObject.put rejects with an exception, so lost stays 100.
            mJsonObject.put("lost", (1 - (float) mPingCount / (float) (mPingConfig.count - mPingConfig.lostCount)) * 100);

        } catch (Exception e) {
            MLog.e("PING失败", e);
            publishProgress(1002, e);
        }

        publishProgress(1003, mJsonObject);
        SystemClock.sleep(1000);
        publishProgress(1005);
        return null;
    }

    /**
     * Cuts the line at "icmp_seq=", drops "ms" and rewrites the keys as JSON: "icmp_seq=1 ttl=56
     * time=12.3 ms" becomes {"icmp_seq":1 ,"ttl":56 ,"time":12.3 }.
     */
    private static String parsePingResult(String line) {
        int mIndex = line.indexOf("icmp_seq=");
        String mResult = line.substring(mIndex).replace("ms", "").replace("icmp_seq=", "\"icmp_seq\":").replace("ttl=", ",\"ttl\":").replace("time=", ",\"time\":");
        return "{" + mResult + "}";
    }

    /**
     * The lostCount iterations run first without being reported, and count includes them.
     */
    public static class PingConfig {

        public int count;
        public int lostCount;
        public String packageSize;
        public String address;

        public PingConfig() {
            count = 8;
            lostCount = 3;
            packageSize = "32";
            address = "203.0.113.146";
        }
    }
}
