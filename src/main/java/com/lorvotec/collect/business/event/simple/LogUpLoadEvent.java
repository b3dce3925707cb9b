package com.lorvotec.collect.business.event.simple;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvotec.collect.business.event.AbsEvent;
import com.lorvotec.collect.business.event.EventController;
import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;
import com.lorvotec.collect.log.MLog;
import com.lorvotec.collect.log.log4j.ALogger;
import com.lorvotec.collect.task.AsyncTask;
import com.lorvotec.collect.util.MobileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

public class LogUpLoadEvent extends AbsEvent {

    private AlarmManager mAlarmManager;
    private PendingIntent mPendingIntent;

    private EventListener mEventListener;

    public LogUpLoadEvent() {
        super();
        mAlarmManager = (AlarmManager) EventController.getContext()
                .getSystemService(Context.ALARM_SERVICE);
        Intent mIntent = new Intent(EventController.getContext(),
                EventController.getServiceClass());
        mIntent.setAction("com.lorvotec.collect.logupload");

        mPendingIntent = PendingIntent.getService(EventController.getContext(),
                0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    @Override
    public void bindEvent(EventListener listener) {
        this.mEventListener = listener;
        MLog.d("日志上传事件绑定");
        setAlarm();
    }

    /**
     * 设置定时上传日志
     */
    private void setAlarm() {
        mAlarmManager.cancel(mPendingIntent);
        Calendar mCalendar = Calendar.getInstance();
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        if (mHour >= 10) {
            mCalendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        mCalendar.set(Calendar.HOUR_OF_DAY, 10);
        mCalendar.set(Calendar.MINUTE, new Random().nextInt(5) + 2);
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                mCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                mPendingIntent);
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
    public int getRuleId() {
        return 0;
    }

    @Override
    public void onEvent(String action) {
        if (mEventListener != null) {
            if ("com.lorvotec.collect.logupload".equals(action)) {
                MLog.d("触发日志上报:  [" + action + "]");

                // 只在WIFI的情况下上报
                if (MobileUtil.isWifiConnected(EventController.getContext())) {
                    uploadLog();
                } else {
                    MLog.d("非WIFI网络不上报日志");
                }
            }
        }
    }

    @Override
    public void onEvented(Rule rule, Record record) {
        // 不做任何处理
    }

    private void uploadLog() {
        try {

            MLog.d("开始上传日志");
            final String mImei = MobileUtil.getIMEI(EventController
                    .getContext());
            MobileUtil.acquireWakeLock(EventController.getContext());
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    BufferedOutputStream mOs = null;
                    FileInputStream mIns = null;
                    try {
                        File mFile = new File(ALogger.getLogDirectory());
                        if (!(mFile.exists() && mFile.isDirectory())) {
                            return null;
                        }
                        for (File mTmpFile : mFile.listFiles()) {
                            try {
                                // 跳过已经复制到FTP的文件和当前的日志文件(后续的日志记录会继续写日志)
                                if (mTmpFile.getName().indexOf("on") >= 0
                                        || mTmpFile.getName().equals(
                                                "log.txt")) {
                                    continue;
                                }

                                // 获取FTP配置信息
                                FTPClient mFtpClient = getFtpClient(new FtpConfig());

                                // 创建文件流
                                mOs = new BufferedOutputStream(mFtpClient
                                        .storeFileStream(mImei + "_"
                                                + mTmpFile.getName()));

                                mIns = new FileInputStream(mTmpFile);
                                // 上传缓冲
                                byte[] buff = new byte[2048];
                                int readCount = 0;
                                while ((readCount = mIns.read(buff)) != -1) {
                                    mOs.write(buff, 0, readCount);
                                }
                                // 释放流操作
                                mOs.flush();
                                mOs.close();
                                mIns.close();

                                MLog.d("日志文件[" + mTmpFile.getName() + "]上传成功!");

                                // 重命名为已上传过的文件, 加前缀on
                                File mNewFile = new File(
                                        mTmpFile.getParentFile()
                                                + File.separator + "on_"
                                                + mTmpFile.getName());
                                mTmpFile.renameTo(mNewFile);

                                mFtpClient.logout();

                            } catch (Exception e) {
                                MLog.e("日志上传失败", e);
                            } finally {
                                try {
                                    mOs.flush();
                                    mOs.close();
                                    mIns.close();
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                        }
                    } catch (Exception e) {
                        MLog.e("日志上传失败", e);
                    } finally {
                        MobileUtil.releaseWakeLock();
                    }
                    return null;
                }

            }.executeOnExecutor(AsyncTask.COSTOME_THREAD_EXECUTOR);

        } catch (Exception e) {
            MLog.e("", e);
        }

    }

    public static class FtpConfig {
        public static final int FTP_UPLOAD  = 0; // 上传
        public static final int FTP_DOWNLOAD  = 1; // 下载
        public int                         timeOut = 30000; // 连接超时
        public int                        time  = 30000; // SOCET连接时间
        public int                       buffSize = 1024; // 缓冲区为1K
        public int                     port = EventController.getSetting("collect.log.ftp.port", 21); // 默认端口
        public int                         threadCount  = 5; // 线程个数
        public int                           delayTime = 3000;
        public String                      address = EventController.getSetting("collect.log.ftp.address", "172.31.0.43");
        public String                      userName = "<FTP_USER>";
        public String                      userPawword = "<FTP_PASSWORD>";
        public String                      directory = "yq_log";
        public int                         type;  // 上传or下载
    }

    public FTPClient getFtpClient(LogUpLoadEvent.FtpConfig ftpConfig) throws IOException {

        FTPClientConfig config = new FTPClientConfig(FTPClientConfig.SYST_UNIX);
        config.setServerLanguageCode(FTP.DEFAULT_CONTROL_ENCODING);

        FTPClient ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(ftpConfig.timeOut);
        ftpClient.configure(config);
        ftpClient.setDefaultPort(ftpConfig.port == 0 ? 80 : ftpConfig.port);// 设置端口
        // 连接ftp
        ftpClient.connect(ftpConfig.address);
        ftpClient.setSoTimeout(ftpConfig.timeOut);

        // 登录
        ftpClient.login(ftpConfig.userName, ftpConfig.userPawword);

        // 返回码
        int reply = ftpClient.getReplyCode();
        System.out.println("返回码:"+reply);

        if (FTPReply.isPositiveCompletion(reply) == false || reply > 400) {

            // 关闭连接.
            ftpClient.disconnect();
            ftpClient = null;

        } else {

            ftpClient.enterLocalPassiveMode();
            ftpClient.setControlEncoding("gbk");
            ftpClient.changeWorkingDirectory(ftpConfig.directory);
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

            System.out.println(ftpClient.getReplyString());

        }
        return ftpClient;
    }

}
