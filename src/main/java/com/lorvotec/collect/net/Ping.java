/*
 * Runs the system ping command once for count packets and reports each reply's round-trip time
 * through the callback's onLoad. Loss and min/avg/max/mdev figures go back through onSuccess. The
 * output is read only after the process exits with status 0. It is joined into one string and
 * parsed in two passes: reply lines while reading, the summary afterwards. Every result field
 * starts at -999, so any value that cannot be parsed keeps it, and onSuccess is called from
 * finally even when the run fails.
 */
package com.lorvotec.collect.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.util.NumberUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Ping {
    private PingConfig mPingConfig = new PingConfig();
    AbstractHandlerCallBack<JSONObject> mCallBack;

    public Ping(AbstractHandlerCallBack<JSONObject> callBack) {
        mCallBack = callBack;
    }

    public Ping(PingConfig pingConfig, AbstractHandlerCallBack<JSONObject> callBack) {
        mPingConfig = pingConfig;
        mCallBack = callBack;
    }

    public void start() {
        BufferedReader mBuffReader = null;
        Process mProcess = null;
        JSONObject mJsonResult = new JSONObject();
        SystemClock.sleep(1000);

        if (mCallBack != null) {
            mCallBack.onStart();
        }

        try {
            mJsonResult.put("lost", -999D);
            mJsonResult.put("min", (float) -999);
            mJsonResult.put("avg", (float) -999);
            mJsonResult.put("max", (float) -999);
            mJsonResult.put("mdev", (float) -999);

            MLog.d("开始PING测试");

            PingResult mPingResult = new PingResult();

            if (mPingConfig == null) {
                throw new NullPointerException();
            }
            
            // An address starting with "-" would be read by ping as an option, so it is refused;
            // passing an argument array to exec runs no shell, so no other characters are
            // interpreted.
            if (mPingConfig.address == null || mPingConfig.address.startsWith("-")) {
                throw new IllegalArgumentException("address");
            }

            String mPing = "ping -c " + mPingConfig.count + " -s " + mPingConfig.packageSize + " " + mPingConfig.address;
            String[] mPingCmd = {"ping", "-c", String.valueOf(mPingConfig.count), "-s", mPingConfig.packageSize, mPingConfig.address};

            MLog.d("PING命令:" + mPing);
            mProcess = Runtime.getRuntime().exec(mPingCmd);

            StringBuffer mPingStr = new StringBuffer();
            mBuffReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));

            // Blocks until ping exits. A non-zero status, such as when no reply arrives, skips
            // reading, which leaves the summary empty and all fields at -999.
            int mStatus = mProcess.waitFor();

            if (mStatus == 0) {
                mBuffReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
                String mLine;
                while ((mLine = mBuffReader.readLine()) != null) {
                    mPingStr.append(mLine);
                    // Reply lines are those containing ttl after their first character. Their time
                    // value goes to onLoad, and a line without a time token makes getString throw,
                    // which ends the run in the catch block.
                    if (mLine.indexOf("ttl") > 0 || mLine.indexOf("TTL") > 0) {
                        JSONObject mJson = new JSONObject(parsePingResult(mLine));
                        MLog.d(mJson.toString());
                        if (mCallBack != null) {
                            mCallBack.onLoad(NumberUtil.toDouble(mJson.getString("time"), -999));
                            SystemClock.sleep(1000);
                        }

                    }
                }
            }

            MLog.d("PING Results:" + mPingStr);

            // parse packet loss and min/avg/max/mdev from the ping summary
            if (!TextUtils.isEmpty(mPingStr.toString().trim()) && mPingStr.length() > 8) {
                // Lines are appended without separators, so the summary after "received," is one
                // string. Take " 0% packet loss, time 4005msrtt min/avg/max/mdev =
                // 10.1/12.3/15.0/1.2 ms". Replacing "=" with "/" and dropping "ms" lets the loss
                // be read before "%". Splitting on "/" then puts min, avg, max and mdev at indexes
                // 4 to 7. The comma split keeps only the part of mdev before any trailing text.
                String resulet = mPingStr.toString().substring(mPingStr.toString().indexOf("received,") + 9);
                resulet = resulet.replace("=", "/");
                resulet = resulet.replace("ms", "");
                mJsonResult.put("lost", Float.parseFloat(resulet.substring(0, resulet.indexOf("%")).trim()));
                mPingResult.lost = Float.parseFloat(resulet.substring(0, resulet.indexOf("%")).trim());

                String[] rrt = resulet.split("/");
                // Fewer than eight parts means the times were absent, so the -999 defaults stay.
                if (rrt.length > 7) {
                    mJsonResult.put("min", NumberUtil.toFloat(rrt[4].trim(), -999));
                    mJsonResult.put("avg", NumberUtil.toFloat(rrt[5].trim(), -999));
                    mJsonResult.put("max", NumberUtil.toFloat(rrt[6].trim(), -999));
                    mJsonResult.put("mdev", NumberUtil.toFloat(rrt[7].trim().split(",")[0].trim(), -999));
                }
            }

        } catch (Exception e) {
            MLog.e("PING失败: ", e);
        } finally {
            try {
                if (mBuffReader != null) {
                    mBuffReader.close();
                }

                if (mProcess != null) {
                    mProcess.destroy();
                }
            } catch (Exception e) {

            }

            // Reached on every path, so a caller always gets one onSuccess carrying whatever
            // fields were set before any failure.
            MLog.d("Ping result " + mJsonResult);
            if (mCallBack != null) {
                mCallBack.onSuccess(mJsonResult);
            }
        }
    }


    /**
     * Splits a reply line on spaces and takes the text after "=" from tokens holding ttl or time:
     * "icmp_seq=1 ttl=56 time=12.3 ms" gives {"ttl":"56","time":"12.3"}. A matching token without
     * "=" throws, and the keys found up to then are returned.
     */
    private static String parsePingResult(String line) {
        String[] mValues = line.split(" ");
        JSONObject mJson = new JSONObject();

        try {
            for (int i = 0; i < mValues.length; i++) {
                if (mValues[i].contains("ttl") || mValues[i].contains("TTL")) {
                    mJson.put("ttl", mValues[i].split("=")[1]);
                } else if (mValues[i].contains("time") || mValues[i].contains("TIME")) {
                    mJson.put("time", mValues[i].split("=")[1]);
                }
            }
        } catch (Exception e) {

        }

        return mJson.toString();
    }

    public static class PingResult {
        public float lost = -999; // %
        public float max = -999;
        public float min = -999;
        public float avg = -999;
        public float mdev = -999;
    }

    /**
     * count is passed to -c and packageSize, kept as text, to -s; both go straight into the
     * command arguments.
     */
    public static class PingConfig {

        public int count;
        public int lostCount;
        public String packageSize;
        public String address;

        public PingConfig() {
            count = 5;
            lostCount = 0;
            packageSize = "32";
            address = "203.0.113.146";
        }
    }
}
