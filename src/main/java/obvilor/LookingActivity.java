/*
 * Shows one of two images depending on the INTENT_IMG_TYPE int extra. A value of 1 shows bbs and
 * hides shoujicz, and any other value, including a missing extra read as 0, does the opposite.
 */
package obvilor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;

@ContentViewById(R.layout.activity_looking_bbservice)
public class LookingActivity extends Activity {
@ViewById(R.id.looking_bbservice)
ImageView bbs;
@ViewById(R.id.looking_shoujicz)
ImageView shoujicz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the fields are touched, since this class never assigns bbs or shoujicz
		// itself.
		ViewFactory.InitActivity(LookingActivity.this);
		int type= getIntent().getIntExtra("INTENT_IMG_TYPE", 0);
		if(type==1){
			bbs.setVisibility(View.VISIBLE);
			shoujicz.setVisibility(View.GONE);
		}else{
			bbs.setVisibility(View.GONE);
			shoujicz.setVisibility(View.VISIBLE);
		}
	}

}
