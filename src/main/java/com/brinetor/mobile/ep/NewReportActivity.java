/*
 * Shows the detail of one network diagnosis run, identified by the commId, startTime and
 * netWorkType extras: ping delays, upload and download speeds, a speed chart, the network type and
 * the recorded coordinates. onCreate binds views and, if the SD card is available, starts
 * DataThread. DataThread reads ping, FTP and signal records for commId off the main thread,
 * reduces them to PingData and FtpData and fills the chart arrays, then posts a runnable that
 * writes everything to the views. The handler shows and closes the progress dialog around that
 * load. The share button does nothing until ftpData is set, then opens a share dialog whose
 * template gets the measured values substituted.
 */
package com.brinetor.mobile.ep;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.ep.util.TestDBUtils;
import com.brinetor.mobile.ep.util.XYChartBuilder;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.rensalia.power.wow.data.FtpData;
import com.rensalia.power.wow.data.PingData;
import com.rensalia.power.wow.db.pojos.FtpTestData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.db.pojos.SignalData;
import com.rensalia.power.wow.util.DataFactory;
import com.rensalia.power.wow.util.MobileUtil;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class NewReportActivity extends BaseActivity {

    private static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_CLOSE_DIALOG = 2;

    private TextView state;
    private TextView endTime;
    private LinearLayout charlayout;
    private TextView maxUp;
    private TextView minUp;
    private TextView avgUp;
    private TextView maxDown;
    private TextView minDown;
    private TextView avgDown;
    private TextView maxPing;
    private TextView minPing;
    private TextView avgPing;
    private TextView jwd;
    private SignalData cellInfo;
    UIActionBar mUIActionBar;
    private Dialog shareDialog;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Both formats are created in onCreate; df keeps two decimals (1.5 becomes "1.50"),
     * coordinateFormat up to six (39.90419999 becomes "39.9042").
     */
    private DecimalFormat coordinateFormat = null;
    private DecimalFormat df = null;
    private int commId;
    private long startTime;
    private XYChartBuilder chartBuilder;
    public int screenHeight = 800;
    private int netWorkType;
    /**
     * Chart samples per direction: DataThread keeps at most five app speeds of each FTP record
     * type, and unused slots stay 0.
     */
    private double[] downSpeed = new double[5];
    private double[] upSpeed = new double[5];
    /**
     * pingData, ftpData and cellInfo are written by DataThread and read on the main thread by the
     * result runnable and the share path.
     */
    private PingData pingData;
    private FtpData ftpData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result_detail);

        DBUtil.saveClickLog("networkcheck_07_04");
        context = this;
        df = new DecimalFormat("#0.00");
        coordinateFormat = new DecimalFormat("##0.######");
        mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_home);
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setTitle("诊断详情");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        Intent intent = getIntent();
        // Missing extras default to 0, so commId 0 is queried when the activity is started without
        // them.
        commId = intent.getIntExtra("commId", 0);
        startTime = intent.getLongExtra("startTime", 0);
        netWorkType = intent.getIntExtra("netWorkType", 0);
        maxUp = (TextView) findViewById(R.id.maxUp);
        minUp = (TextView) findViewById(R.id.minUp);
        avgUp = (TextView) findViewById(R.id.avgUp);
        maxDown = (TextView) findViewById(R.id.maxDown);
        minDown = (TextView) findViewById(R.id.minDown);
        avgDown = (TextView) findViewById(R.id.avgDown);
        maxPing = (TextView) findViewById(R.id.maxPing);
        minPing = (TextView) findViewById(R.id.minPing);
        avgPing = (TextView) findViewById(R.id.avgPing);
        endTime = (TextView) findViewById(R.id.time);
        jwd = (TextView) findViewById(R.id.jwd);
        state = (TextView) findViewById(R.id.stat);
        charlayout = (LinearLayout) findViewById(R.id.diagnostic_chartLinearlayout);
        chartBuilder = new XYChartBuilder(this, charlayout, new int[]{getResources().getColor(R.color.speed_chart_line_down),
                getResources().getColor(R.color.speed_chart_line_up)}, 5d, 50d);

        mUIActionBar.addRightAction(new UIActionBar.Action() {
            @Override
            public void performAction(View view) {
                // ftpData is null until DataThread has assigned it, so taps during loading do
                // nothing.
                if (ftpData != null) {
                    double speed = ftpData.getAvgAppDownSpeed();
                    String content;
                    if (speed >= 1000) {
                        content = df.format(speed / 1000) + "Mbps";
                    } else {
                        content = df.format(speed) + "Kbps";
                    }
                    UmengUtils.reportEvent(NewReportActivity.this, "networkcheck_07_06");
                    showShareDialog();
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.p_share_img;
            }
        });
        // Without an SD card the activity closes at once, no data thread starts and progressDialog
        // stays null.
        if (!MobileUtil.isSdcardEnable()) {
            Toast.makeText(this, "SDcard未加载!", Toast.LENGTH_SHORT).show();
            this.finish();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            new DataThread().start();
        }
    }

    /**
     * Once a channel is picked in ShareEditDialog, the template for that channel is fetched,
     * filled by buildShareContent and passed to ShareManager, with a click log saved both when
     * sharing starts and when ShareManager reports completion.
     */
    private void showShareDialog() {
        UmengUtils.reportEvent(NewReportActivity.this,"networkcheck_07_06");
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {
            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                UmengUtils.reportEvent(NewReportActivity.this, "networkcheck_07_07");
                ShareContent sc = new ShareContentUtils(NewReportActivity.this).getShareContent(3, way);
                buildShareContent(sc);
                DBUtil.saveClickLog("31");
                UmengUtils.reportEvent(NewReportActivity.this,"networkcheck_07_07");
                ShareManager.share(NewReportActivity.this, sc, new ShareManager.ShareCallBackListener() {
                    @Override
                    public void onComplete(ShareContent sc) {
                        DBUtil.saveClickLog("31");
                    }
                });
            }
        });
        shareDialog.show();
    }

    private void buildShareContent(ShareContent sc) {

        String content = sc.getContent();
        content = content.replace("@u_ftp", getSpeedText(ftpData.getAvgAppUpSpeed()));
        content = content.replace("@d_ftp", getSpeedText(ftpData.getAvgAppDownSpeed()));
        content = content.replace("@ping", pingData.getAvgDelay() + "ms");
        sc.setContent(content);
    }

    /**
     * Values of 1000 or more are shown in Mbps after dividing by 1000, smaller ones in Kbps:
     * 1536.4 gives "1.54Mbps", 512 gives "512.00Kbps", and 999.999 gives "1000.00Kbps" because the
     * test runs before rounding.
     */
    public String getSpeedText(double speed) {
        String loadStr;
        if (speed >= 1000) {
            loadStr = df.format(speed / 1000) + "Mbps";
        } else {
            loadStr = df.format(speed) + "Kbps";
        }
        return loadStr;
    }

    private void show_Sigre(double lon, double lat) {
        jwd.setText(coordinateFormat.format(lon) + "," + coordinateFormat.format(lat));
        // The label comes from the netWorkType extra rather than the signal record, but it is only
        // set when a signal record exists.
        state.setText(com.brinetor.mobile.ep.util.MobileUtil.getNetworkTypeName(netWorkType));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the activity; the event still goes to super, and held-key
        // repeats only reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must only be started after progressDialog exists, since its first message shows that dialog.
     */
    private class DataThread extends Thread {
        public void run() {
            handler.sendEmptyMessage(MSG_SHOW_DIALOG);
            List<PingTestData> pingDatas = TestDBUtils.getPingTestData(context, commId);
            List<FtpTestData> ftpDatas = TestDBUtils.getFtpTestData(context, commId);
            // Only the first returned signal record is kept, for its coordinates.
            List<SignalData> signalList = TestDBUtils.getSignalData(context, commId, 4);
            if (signalList != null && signalList.size() > 0) {
                cellInfo = signalList.get(0);
            }
            pingData = DataFactory.getPingData(pingDatas);
            ftpData = DataFactory.getFtpData(ftpDatas);
            int down_position = 0;
            int up_position = 0;
            // Clearing both arrays leaves the slots beyond the records found at 0 in the chart.
            Arrays.fill(downSpeed, 0);
            Arrays.fill(upSpeed, 0);
            if (ftpDatas != null && ftpDatas.size() > 0) {
                for (FtpTestData data : ftpDatas) {
                    // Type 1 records fill downSpeed and type 2 records fill upSpeed in list order,
                    // each capped at five; with seven type-1 records the last two are dropped, and
                    // with three the last two slots stay 0.
                    if (data.getType() == 1 && down_position < 5) {
                        downSpeed[down_position] = data.getAppSpeed();
                        down_position++;
                    } else if (data.getType() == 2 && up_position < 5) {
                        upSpeed[up_position] = data.getAppSpeed();
                        up_position++;
                    }
                }
            }


            // View updates must run on the main thread; this runnable reads the fields this thread
            // has just assigned.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (cellInfo != null) {
                        show_Sigre(cellInfo.getLongitude(), cellInfo.getLatitude());
                    }
                    chartBuilder.createPoint(upSpeed, downSpeed);
                    // The time shown is the run's start time from the intent, not a time from the
                    // loaded records.
                    endTime.setText(com.brinetor.mobile.ep.util.MobileUtil.timeMillisToString(startTime, "yyyy/MM/dd HH:mm:ss"));
                    maxPing.setText(String.valueOf(pingData.getMaxDelay()));
                    minPing.setText(String.valueOf(pingData.getMinDelay()));
                    avgPing.setText(String.valueOf(pingData.getAvgDelay()));
                    maxUp.setText(String.valueOf(df.format(ftpData.getMaxAppUpSpeed())));
                    minUp.setText(String.valueOf(df.format(ftpData.getMinAppUpSpeed())));
                    avgUp.setText(String.valueOf(df.format(ftpData.getAvgAppUpSpeed())));
                    maxDown.setText(String.valueOf(df.format(ftpData.getMaxAppDownSpeed())));
                    minDown.setText(String.valueOf(df.format(ftpData.getMinAppDownSpeed())));
                    avgDown.setText(String.valueOf(df.format(ftpData.getAvgAppDownSpeed())));

                }
            });
            // Sent after the runnable is posted, so on the main looper the results are written
            // before the dialog closes.
            handler.sendEmptyMessage(MSG_CLOSE_DIALOG);
        }
    }

    /**
     * Created with the activity on the main thread, so dialog show and cancel run there even
     * though DataThread sends the messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    progressDialog.show();
                    break;
                case MSG_CLOSE_DIALOG:
                    progressDialog.cancel();
                    break;
            }
        }
    };
}
