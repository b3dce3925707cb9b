/*
 * Modal tip dialog in the treatDialog style. It inflates my_jobs_details_assert, centers the
 * window over a half-dimmed background, and dismisses itself when the test_layoutmask area is
 * tapped or Back is released.
 */
package com.brinetor.mobile.broadband.treatpro;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brinetor.mobile.wom.R;

public class TreartmentTipDialog extends Dialog
{
	LinearLayout layout;
	/**
	 * The constructor replaces this with the context's inflater service before anything is
	 * inflated.
	 */
	LayoutInflater inflater = getLayoutInflater();
	private WindowManager.LayoutParams mLp;
    public TreartmentTipDialog(Context context)
    {
        super(context,R.style.treatDialog);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_jobs_details_assert,null);
        setContentView(view);
        this.layout = (LinearLayout)view.findViewById(R.id.test_layoutmask);
        // Window attributes are read, changed and written back. Alpha 1.0 keeps the dialog opaque,
        // while dimAmount 0.5 darkens what lies behind it.
        mLp = getWindow().getAttributes();
        mLp.gravity = Gravity.CENTER;
        mLp.dimAmount = 0.5f;
        mLp.alpha = 1.0f;
        getWindow().setAttributes(mLp);
        layout.setOnClickListener(new View.OnClickListener()
        {  
            @Override  
            public void onClick(View arg0)  
            {  
                dismiss();  
            }  
        });  
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a Back release with repeat count 0 dismisses. The event is still passed to the
        // superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            dismiss();
        }
        return super.onKeyUp(keyCode, event);
    }
}
