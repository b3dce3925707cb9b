/*
 * Shows the guide layout. When its start button is tapped, it opens MainActivity with a slide-in
 * animation and finishes itself, so Back does not return to the guide. It also reports pause and
 * resume to Umeng and signals app start to the push agent.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.main.MainActivity;
import com.umeng.message.PushAgent;

public class GuideActivity extends Activity {
    private static String TAG = GuideActivity.class.getSimpleName();
    private Button toMoBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        toMoBtn = (Button) findViewById(R.id.start_btn);
        toMoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // Applied here because this class extends Activity directly, not BaseActivity,
                // which would add the same pair itself.
                overridePendingTransition(R.anim.right_in, R.anim.fade_out);
                finish();
            }
        });
        PushAgent.getInstance(this).onAppStart();
    }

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
