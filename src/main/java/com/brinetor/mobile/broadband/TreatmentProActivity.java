/*
 * Menu screen with three entries, each of which opens TreatmentProinstallActivity with its own set
 * of extras. onCreate sets the layout and calls initControl. initControl titles the action bar,
 * enables its back button and attaches one shared click listener to all three text views. The
 * listener reports an analytics event for the tapped entry and starts the next screen.
 */
package com.brinetor.mobile.broadband;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 处理进度
 */
public class TreatmentProActivity extends BaseActivity {
    UIActionBar mUIActionBar;
    /**
     * Install, machine and warranty entries, bound in initControl.
     */
    TextView bb_treatpro_install, bb_treatpro_machine, bb_treatpro_warranty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_treatmentpro);
        initControl();

    }
    private void initControl() {
        mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_fault_broadband_t);
        mUIActionBar.setTitle("处理进度");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        bb_treatpro_install = (TextView) findViewById(R.id.bb_treatmentpro_install);
        bb_treatpro_machine = (TextView) findViewById(R.id.bb_treatmentpro_machine);
        bb_treatpro_warranty = (TextView) findViewById(R.id.bb_treatmentpro_warranty);


        bb_treatpro_install.setOnClickListener(click);
        bb_treatpro_machine.setOnClickListener(click);
        bb_treatpro_warranty.setOnClickListener(click);

    }

    /**
     * Assigned by a field initializer, so it already exists when onCreate calls initControl and is
     * never null when attached.
     */
    android.view.View.OnClickListener click = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View arg0) {

            switch (arg0.getId()) {
                // Install entry: intent_type 2, intents_type "2", keys query_qt1 and query_qn1,
                // actionbar_tag 1.
                case R.id.bb_treatmentpro_install:
                    UmengUtils.reportEvent(TreatmentProActivity.this,
                            "broadbandservice_05_30"
                    );

                    Intent intent2 = new Intent(TreatmentProActivity.this,TreatmentProinstallActivity.class);
                    intent2.putExtra("intent_type",2);
                    intent2.putExtra("intents_type","2");
                    intent2.putExtra("query_qtkey","query_qt1");
                    intent2.putExtra("query_qnkey","query_qn1");
                    intent2.putExtra("actionbar_tag",1);
                    startActivity(intent2);

                    break;
                // Machine entry: intent_type stays 2 while intents_type is "3". Unlike the other
                // branches, these two extras differ here. Keys are query_qt2 and query_qn2, and
                // actionbar_tag is 2.
                case R.id.bb_treatmentpro_machine:
                    UmengUtils.reportEvent(TreatmentProActivity.this,
                            "broadbandservice_05_33"
                    );
                    Intent intent3 = new Intent(TreatmentProActivity.this,TreatmentProinstallActivity.class);
                    intent3.putExtra("intent_type",2);
                    intent3.putExtra("intents_type","3");
                    intent3.putExtra("query_qtkey","query_qt2");
                    intent3.putExtra("query_qnkey","query_qn2");
                    intent3.putExtra("actionbar_tag",2);
                    startActivity(intent3);
                    break;
                // Warranty entry: intent_type 1, intents_type "1", keys query_qt3 and query_qn3,
                // actionbar_tag 3.
                case R.id.bb_treatmentpro_warranty:
                    UmengUtils.reportEvent(TreatmentProActivity.this,
                            "broadbandservice_05_36"
                    );
                    Intent intent1 = new Intent(TreatmentProActivity.this,TreatmentProinstallActivity.class);
                    intent1.putExtra("intent_type",1);
                    intent1.putExtra("intents_type","1");
                    intent1.putExtra("query_qtkey","query_qt3");
                    intent1.putExtra("query_qnkey","query_qn3");
                    intent1.putExtra("actionbar_tag",3);
                    startActivity(intent1);
                    break;

                // Any other view id does nothing.
                default:
            }

        }
    };
}
