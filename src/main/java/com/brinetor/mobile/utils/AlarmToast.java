/*
 * A Toast with a custom two-line layout that hides itself after a fixed two seconds. The
 * constructor builds and centers the view, setMessage fills the top line and shows or hides the
 * bottom one, and show pairs the system show with a delayed cancel posted on this instance's
 * Handler.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.wom.R;

public class AlarmToast extends Toast {
    private TextView topTV, bottomTV;
    private Context mContext;
    private Handler handler = new Handler();
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public AlarmToast(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View toastView = inflate.inflate(R.layout.alarm_toast, null);
        // Minimum width is a third of the screen width, e.g. 360 px on a 1080 px wide display.
        toastView.setMinimumWidth(dm.widthPixels / 3);
        topTV = (TextView) toastView.findViewById(R.id.top_text_view);
        bottomTV = (TextView) toastView.findViewById(R.id.bottom_text_view);
        this.setGravity(Gravity.CENTER, 0, 0);
        this.setView(toastView);
    }

    public void setMessage(int topText, int bottomText) {
        setMessage(mContext.getString(topText), mContext.getString(bottomText));
    }

    public void setMessage(CharSequence topText, CharSequence bottomText) {
        topTV.setText(topText);
        // An empty or null bottom text removes the second line from layout, so the toast shrinks
        // to one line.
        if (TextUtils.isEmpty(bottomText)) {
            bottomTV.setVisibility(View.GONE);
        } else {
            bottomTV.setText(bottomText);
            bottomTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Dropping any pending cancel first means a repeated show restarts the 2000 ms countdown
        // instead of closing early.
        handler.removeCallbacks(run);
        super.show();
        handler.postDelayed(run, 2000);
    }

}
