/*
 * Lists past diagnosis runs, one row per record returned by TestDBUtils.getUserTestCmd, and opens
 * NewReportActivity for a tapped row. MyAsyncTask reads the records in the background and adds
 * each run's average FTP speeds and ping summary. It publishes every row as soon as it is built,
 * so rows appear one by one while the progress dialog shows. onPostExecute closes the dialog and
 * shows an empty-state text when no row was produced; onDestroy cancels the task so a destroyed
 * screen gets no further rows.
 */
package com.brinetor.mobile.ep;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.ep.bean.CommIdInfo;
import com.brinetor.mobile.ep.util.MobileUtil;
import com.brinetor.mobile.ep.util.TestDBUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.j256.ormlite.dao.GenericRawResults;
import com.rensalia.power.wow.data.PingData;
import com.rensalia.power.wow.db.pojos.PingTestData;
import com.rensalia.power.wow.util.DataFactory;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class NewResultActivity extends BaseActivity {

    private static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_CLOSE_DIALOG = 2;

    private Context context;
    UIActionBar mUIActionBar;
    private TextView diagnosticText;
    private ProgressDialog progressDialog;
    private MyAsyncTask myAsyncTask;

    private DecimalFormat df = null;

    public int screenHeight = 800;

    private LinearLayout listViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        context = this;
        mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_home);
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setTitle("诊断记录");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        listViewLayout = (LinearLayout) findViewById(R.id.listlinearLayout);
        diagnosticText = (TextView) findViewById(R.id.diagnostic_Text);
        df = new DecimalFormat("#0.00");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        myAsyncTask = new MyAsyncTask();
        // The two null arguments are never read by doInBackground.
        myAsyncTask.execute(new CommIdInfo[]{null, null});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myAsyncTask != null) {
            // cancel(true) stops the loop at its next isCancelled check, and AsyncTask then calls
            // onCancelled instead of onPostExecute.
            myAsyncTask.cancel(true);
        }
    }

    private class MyAsyncTask extends AsyncTask<CommIdInfo, Object, Boolean> {

        @Override
        protected Boolean doInBackground(CommIdInfo... arg0) {
            boolean result = false;
            GenericRawResults<String[]> rawResults = TestDBUtils.getUserTestCmd(context);
            if (rawResults == null||this.isCancelled()) {
                return result;
            }
            Iterator<String[]> iterator = rawResults.iterator();
            while (iterator.hasNext()) {
                if(this.isCancelled()) {
                    break;
                }
                ItemData item = new ItemData();
                String[] next = iterator.next();
                // Column 0 holds the run id used for the speed and ping lookups; the whole row is
                // kept for the UI side.
                int commId = Integer.parseInt(next[0]);
                item.value = next;
                item.speed = TestDBUtils.getAvgFtpSpeed(context, commId);
                List<PingTestData> pingInfos = TestDBUtils.getPingTestData(context, commId);
                item.pingData = DataFactory.getPingData(pingInfos);
                result = true;
                // Hands the finished row to onProgressUpdate on the main thread.
                publishProgress(item);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
                if (values[0] != null) {
                    ItemData item = (ItemData) values[0];
                    LayoutInflater layoutInflater = LayoutInflater.from(NewResultActivity.this);
                    final String[] value = item.value;
                    // Columns are read by position: 0 the run id, 1 the start time in ms, 2 the
                    // network type, 3 the result flag and 4 the connection icon flag.
                    final int cmdId = Integer.parseInt(value[0]);


                    final long startTime = Long.parseLong(value[1]);

                    final int netWorkType = Integer.parseInt(value[2]);

                    final int state = Integer.parseInt(value[3]);

                    int stat = Integer.parseInt(value[4]);

                    RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.cell_test_result_row, null);

                    double[] speed = item.speed;
                    // Index 0 is used as the download average and index 1 as the upload average;
                    // both are shown divided by 1000 with two decimals, so 2340 shows as "2.34".
                    double downAvgSpeed = speed[0];
                    double upAvgSpeed = speed[1];

                    TextView type_img_view = (TextView) view.findViewById(R.id.type_img_view);
                    // A value of 1 in column 4 shows the wifi image, and any other value shows the
                    // 3g image.
                    type_img_view.setBackgroundResource(stat == 1 ? R.drawable.img_speed_wifi : R.drawable.img_speed_3g);

                    // The fixed pattern puts the date in the first ten characters and the time
                    // after the space at index 10, which the two substrings below split apart.
                    String timeString = MobileUtil.timeMillisToString(startTime, "yyyy/MM/dd HH:mm:ss");
                    ((TextView) view.findViewById(R.id.data_view_day)).setText(timeString.substring(0, 10));
                    ((TextView) view.findViewById(R.id.data_view_time)).setText(timeString.substring(11));
                    ((TextView) view.findViewById(R.id.down_view)).setText(String.valueOf(df.format(downAvgSpeed / 1000)));
                    ((TextView) view.findViewById(R.id.up_view)).setText(String.valueOf(df.format(upAvgSpeed / 1000)));
                    PingData pingData = item.pingData;
                    ((TextView) view.findViewById(R.id.ping_view)).setText(pingData.getAvgDelay() + "");
                    TextView diele_view = (TextView) view.findViewById(R.id.dele_view);
                    // Only state 2 shows the right image; every other value shows the error image.
                    diele_view.setBackgroundResource(state == 2 ? R.drawable.right : R.drawable.img_speed_result_error);//是否正常
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UmengUtils.reportEvent(NewResultActivity.this,"networkcheck_07_05");
                            UmengUtils.reportEvent(context,"networkcheck_07_04");
                            // The extras use the keys NewReportActivity reads, carrying this row's
                            // id, start time and network type.
                            Intent intent = new Intent(NewResultActivity.this, NewReportActivity.class);
                            intent.putExtra("commId", cmdId);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("netWorkType", netWorkType);
                            startActivity(intent);
                        }
                    });
                    // Rows are appended in the order the query returns them.
                    listViewLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.cancel();
            // A false result means no row was published, either because the query returned null or
            // because it had no rows.
            if (!result) {
                diagnosticText.setVisibility(TextView.VISIBLE);
                diagnosticText.setText("暂无测速记录");
            }
        }

        /**
         * Carries one row from the background thread to onProgressUpdate: the raw columns, the two
         * average speeds and the ping summary.
         */
        class ItemData {
            double[] speed;
            String[] value;
            PingData pingData;
        }

    }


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
