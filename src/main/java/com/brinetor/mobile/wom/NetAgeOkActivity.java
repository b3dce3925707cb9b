/*
 * Shows net age progress from four Intent extras: the level name, months used, months still needed
 * and the total that sets the bar's maximum. onCreate must read the extras and find the views
 * before setData fills them in. Back finishes the screen and menu opens SetActivity.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;

public class NetAgeOkActivity extends Activity {
    private Button back;
    private Button menu;
    private String tname;
    /**
     * All three default to 0 when the extra is missing.
     */
    private int mon,nmon,tmon;
    private TextView needMon,currentMon,netage_name;
    private ProgressBar progreassBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_age_plan_ok);
        ExitApplication.getInstance().addActivity(this);
        getIntentData();
        initComponets();
        setData();
        addListener();
    }
    private void getIntentData(){
        Intent intent = getIntent();
        tname = intent.getStringExtra("tname");
        // "mon" is shown as months used and becomes the bar's progress, "nmon" is shown as months
        // still needed, and "tmon" becomes the bar's maximum.
        mon = intent.getIntExtra("mon",0);
        nmon = intent.getIntExtra("nmon",0);
        tmon = intent.getIntExtra("tmon", 0);
    }
    private void initComponets() {
        back = (Button)findViewById(R.id.call_record_back);
        menu = (Button)findViewById(R.id.call_record_menu);
        needMon = (TextView)findViewById(R.id.needMon);
        currentMon = (TextView)findViewById(R.id.currentMon);
        netage_name = (TextView)findViewById(R.id.netage_name);
        progreassBar = (ProgressBar)findViewById(R.id.progreassBar);
    }
    private void setData(){
        netage_name.setText(tname);
        // An nmon of 0 shows the already upgraded text; any other value shows the remaining count,
        // e.g. 4 gives "还差4个月就能升级到下一级别 ".
        if(nmon==0){
            needMon.setText("您已升级！");
        }else{
            needMon.setText("还差"+nmon+"个月就能升级到下一级别 ");
        }
        currentMon.setText("当前已使用"+mon+"个月");
        // Max is set before progress so the value is measured against tmon; with mon 8 and tmon 12
        // the bar is two thirds full.
        progreassBar.setMax(tmon);
        progreassBar.setProgress(mon);
    }
    private void addListener() {
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetAgeOkActivity.this,SetActivity.class);
                startActivity(intent);
            }
        });
    }
	/**
	 * UmengUtils receives each pause and resume of this screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
    
}
