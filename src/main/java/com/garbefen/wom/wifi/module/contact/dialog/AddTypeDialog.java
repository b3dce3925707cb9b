/*
 * Runs as an activity shown like a full-width dialog. It offers to save the number given in the
 * "strange_number" extra either as a new contact or into an existing one. Each choice passes the
 * number and ISFINISH 1 to the matching activity, then finishes this one; cancel only finishes.
 */
package com.garbefen.wom.wifi.module.contact.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.module.contact.AddContactActivity;
import com.garbefen.wom.wifi.module.contact.IsToHaveActivity;

/**
 * @Class: AddTypeDialog
 */
public class AddTypeDialog  extends BaseActivity implements View.OnClickListener{
	Button cancel;
	Button istohave;
	Button newadd;
	String num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_addtype);
		// Must follow setContentView; it stretches the window to full width and fits its height to
		// the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initView();
	}

	private void initView() {
		cancel=(Button)findViewById(R.id.add_type_cancle);
	    istohave=(Button)findViewById(R.id.add_type_istohave);
	    newadd=(Button)findViewById(R.id.add_type_newadd);
	    cancel.setOnClickListener(this);
	    istohave.setOnClickListener(this);
	    newadd.setOnClickListener(this);
	    // Null when the extra is absent; the value is passed on unchanged.
	    num=getIntent().getStringExtra("strange_number");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{		
			case R.id.add_type_newadd:
				 Intent intent = new Intent(this,AddContactActivity.class);
		         intent.putExtra("strange_number", num);
		         intent.putExtra("ISFINISH", 1);
		         startActivity(intent);
				// Finishing after startActivity takes this dialog off the back stack, so Back from
				// the next screen does not return here.
				finish();
				break;
			case R.id.add_type_istohave:
				Intent intent1 = new Intent(this,IsToHaveActivity.class);
		         intent1.putExtra("strange_number", num);
		         intent1.putExtra("ISFINISH", 1);
		         startActivity(intent1);
				finish();
				break;
			case R.id.add_type_cancle:
				finish();
				break;
			default:
				break;
		}
	}

}
