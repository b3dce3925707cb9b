/*
 * Screen with two entry rows that both open WebViewActivity on the same page, differing only in
 * the "title" extra, plus a back button that finishes and a menu button that opens SetActivity.
 * onCreate adds the activity to ExitApplication, then finds the views and attaches the click
 * listeners, and the pause and resume hooks forward to UmengUtils.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;

public class NetAgeActivity extends Activity {

    private Button back;
    private Button menu;
    private RelativeLayout netAge;
    private RelativeLayout netGo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_age_plan_record);
        ExitApplication.getInstance().addActivity(this);
        // The views must be looked up before addListener runs, since it calls setOnClickListener
        // on each of them.
        initComponets();
        addListener();
    }

    private void initComponets(){
        back = (Button)findViewById(R.id.call_record_back);
        menu = (Button)findViewById(R.id.call_record_menu);
        netGo = (RelativeLayout)findViewById(R.id.net_go);
        netAge = (RelativeLayout)findViewById(R.id.net_age_btn);
    }

    private void addListener(){
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetAgeActivity.this,SetActivity.class);
                startActivity(intent);
            }
        });
        
        netAge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the extras "title", "url" and the boolean "use" to WebViewActivity; netGo
                // below sends the same url and flag with only the title changed.
                Intent intent = new Intent(NetAgeActivity.this,WebViewActivity.class);
                intent.putExtra("title", "网龄升级");
                intent.putExtra("url", "http://mob.10010.com/");
                intent.putExtra("use", true);
                startActivity(intent);
            }
        });
        netGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetAgeActivity.this,WebViewActivity.class);
                intent.putExtra("title", "马上参与");
                intent.putExtra("url", "http://mob.10010.com/");
                intent.putExtra("use", true);
                startActivity(intent);
            }
        });
    }

	/**
	 * UmengUtils receives every pause and resume of this screen.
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
