/*
 * Shows one stored speed test passed in as the serializable "testInfo" extra: download maximum,
 * minimum and average, ping delays, test time, coordinates, network state, and a chart of the
 * download samples. A share action fills a share template with the results. When the extra is
 * absent or unreadable, mTestInfo stays null and both the display and sharing are skipped.
 */
package com.brinetor.mobile.ep;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.ep.bean.TestInfo;
import com.brinetor.mobile.ep.util.MobileUtil;
import com.brinetor.mobile.ep.util.XYChartBuilder;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DecimalFormat;

public class UnifyNewReportActivity extends BaseActivity {

	private TextView maxDown;
	private TextView minDown;
	private TextView avgDown;
	private TextView maxPing;
	private TextView minPing;
	private TextView avgPing;
	private TextView endTime;
	private TextView jwd;
	private TextView state;
	private DecimalFormat coordinateFormat=null;
	private DecimalFormat df=null;
	private LinearLayout charlayout;
	UIActionBar mUIActionBar;
	private TestInfo mTestInfo;
	private XYChartBuilder chartBuilder;
	public int screenHeight = 800;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unify_test_result_detail);
		
		DBUtil.saveClickLog("networkcheck_07_04");
		
		df=new DecimalFormat("#0.00");
		coordinateFormat=new DecimalFormat("##0.######");
		mUIActionBar= (UIActionBar) findViewById(R.id.ui_actionbar_home);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setTitle("诊断详情");
		mUIActionBar.setOnLeftBtnToBack(this, true);
		
		Intent intent=getIntent();
		// If reading the extra fails, the exception is swallowed and mTestInfo stays null, which
		// setTestValues and the share action both check.
		try{
			mTestInfo=(TestInfo) intent.getSerializableExtra("testInfo");
		}catch(Exception ex){
			
		}
		
		maxDown=(TextView) findViewById(R.id.maxDown);
		minDown=(TextView) findViewById(R.id.minDown);
		avgDown=(TextView) findViewById(R.id.avgDown);
		
		maxPing=(TextView) findViewById(R.id.maxPing);
		minPing=(TextView) findViewById(R.id.minPing);
		avgPing=(TextView) findViewById(R.id.avgPing);
	
		endTime=(TextView) findViewById(R.id.time);
		jwd=(TextView) findViewById(R.id.jwd);
		state=(TextView) findViewById(R.id.stat);
		charlayout=(LinearLayout) findViewById(R.id.diagnostic_chartLinearlayout);
		// The chart takes its single line colour from resources and draws into charlayout.
		chartBuilder=new XYChartBuilder(this, charlayout, new int[]{getResources().getColor(R.color.speed_chart_line_up)},5,50);
		
		mUIActionBar.addRightAction(new UIActionBar.Action() {
		
			@Override
			public void performAction(View view) {
					if(mTestInfo!=null){
						UmengUtils.reportEvent(UnifyNewReportActivity.this,"networktestspeed_06_04");
						showShareDialog();
					}
				}
	
				@Override
				public int getDrawable() {
					return R.drawable.p_share_img;
				}
			});
		// Must run after all views and chartBuilder are assigned above.
		setTestValues();
	}
	
	private void showShareDialog() {
		ShareEditDialog shareDialog = new ShareEditDialog(this,
				new ShareEditDialog.WayCallBackListener() {
	
					@Override
					public void wayCallBack(SHARE_MEDIA way) {
						ShareContent sc = new ShareContentUtils(
								UnifyNewReportActivity.this)
								.getShareContent(3,way);
						UmengUtils.reportEvent(UnifyNewReportActivity.this,"networktestspeed_06_05");
						buildShareContent(sc);
						//统计点击数
						DBUtil.saveClickLog("31");
						ShareManager.share(UnifyNewReportActivity.this, sc,
								new ShareManager.ShareCallBackListener() {
	
									@Override
									public void onComplete(ShareContent shareContent) {
									}
								});
					}
				});
		shareDialog.show();
	}
	
	private void buildShareContent(ShareContent shareContent){
		// Placeholders are replaced in the template text: "@u_ftp" is removed, "@d_ftp" becomes
		// the average download speed, and "@ping" becomes the average delay with "ms".
		String content = shareContent.getContent().replace("@u_ftp", "");
		content = content.replace("@d_ftp", getSpeedText(mTestInfo.avgDownload));
		content = content.replace("@ping",mTestInfo.avgDelay+"ms");
		shareContent.setContent(content);
	}
	
	/**
	 * Same thresholds as the test screen, with the unit appended: 2048 gives "2.00Mbps" and 300
	 * gives "300.00Kbps".
	 */
	public String getSpeedText(double speed) {
		String loadStr = null;
		if (speed >= 1024) {
			loadStr = df.format(speed / 1024.0)+"Mbps";
		} else {
			loadStr = df.format(speed)+"Kbps";
		}
		return loadStr;
	}
	
	/**
	 * Any text that cannot be parsed yields 0, so a bad sample becomes a zero point instead of
	 * stopping the chart.
	 */
	private double toDouble(String str){
		double d=0d;
		try{
		d=Double.parseDouble(str);
		} catch(Exception ex){}
		return d;
	}
	private void setTestValues(){
		if(mTestInfo!=null){
			// Longitude comes first, each with up to six decimals.
			jwd.setText(coordinateFormat.format(mTestInfo.lng)+","+coordinateFormat.format(mTestInfo.lat));
			state.setText(mTestInfo.netState);
			// Java's split drops trailing empty strings, so "512,1300," gives two points, not
			// three.
			String[] values=mTestInfo.downloadValues.split(",");
			
			double[] mPoins=new double[values.length];
			for(int i=0;i<values.length;i++){
				mPoins[i]=toDouble(values[i]);
			}
			chartBuilder.createPoint(mPoins, null);
			
			endTime.setText(MobileUtil.timeMillisToString(mTestInfo.testTime, "yyyy/MM/dd HH:mm:ss"));
			
			maxPing.setText(String.valueOf(mTestInfo.maxDelay));
			minPing.setText(String.valueOf(mTestInfo.minDelay));
			avgPing.setText(String.valueOf(mTestInfo.avgDelay));
			
			maxDown.setText(String.valueOf(df.format(mTestInfo.maxDownload)));
			minDown.setText(String.valueOf(df.format(mTestInfo.minDownload)));
			avgDown.setText(String.valueOf(df.format(mTestInfo.avgDownload)));
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
