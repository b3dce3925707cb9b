/*
 * Builds a three-step progress indicator for the broadband fault flow. It has a row of spacers on
 * top, a frame holding a horizontal ProgressBar behind numbered circles, and an inflated area
 * below showing either a tip line or a state panel. init builds everything once from the
 * constructors. setCurrentItem moves the step: it recolors the circles, updates the bar and calls
 * showTip to choose what the lower area shows. Node 1 forwards clicks to the pre listener only at
 * step 1, and the state text must be set with setStateMessage before step 3 is shown.
 */
package com.brinetor.mobile.broadband.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.broadband.BroadBandFaultActivity;
import com.brinetor.mobile.wom.R;

public class UITimeLineView extends RelativeLayout {

    Paint mPaint = new Paint();
    Context mContext;

    /**
     * Read only by init, which runs in the constructor. The node fields and setCurrentItem assume
     * three nodes.
     */
    int mNodeCount = 3;
    int mCurrentItem = 0;
    View.OnClickListener mOnPreClickListener;
    View.OnClickListener mOnContinueClickListener;
    TextView mNode1;
    TextView mNode2;
    TextView mNode3;

    TextView mTextTip;
    LinearLayout mLlyoutStep;
    ImageView mImageState;
    TextView mTextState;
    LinearLayout mLlTitle;
    LinearLayout mLlNode;
    ProgressBar mProgressBar;

    public UITimeLineView(Context context) {
        super(context);
        init(context);
    }

    public UITimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UITimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ct) {
        mContext = ct;
        mPaint.setColor(Color.WHITE);
        mLlTitle = new LinearLayout(mContext);
        mLlTitle.setId(R.id.ui_time_line_title_layout);
        mLlTitle.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams mLlPp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlTitle.setLayoutParams(mLlPp);
        TextView mTextBlock;
        LinearLayout.LayoutParams mLlFParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Adds mNodeCount - 1 equal-weight blank TextViews, two for three nodes. setCurrentItem
        // uses this child count as its loop bound.
        for (int i = 0; i < mNodeCount; i++) {
            if (i == mNodeCount - 1) {
                continue;
            }
            mTextBlock = new TextView(mContext);
            mTextBlock.setLayoutParams(mLlFParams);
            mLlTitle.addView(mTextBlock);
        }
        addView(mLlTitle);

        FrameLayout mFrameLayout = new FrameLayout(mContext);
        mFrameLayout.setBackgroundResource(R.drawable.ui_time_line_bg);
        mFrameLayout.setId(R.id.ui_time_line_node_layout);
        RelativeLayout.LayoutParams mRLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRLp.addRule(RelativeLayout.BELOW, R.id.ui_time_line_title_layout);
        mFrameLayout.setLayoutParams(mRLp);

        // Max is mNodeCount - 1, so steps 0, 1 and 2 fill none, half and all of the bar. Step 3 is
        // clamped by the ProgressBar and also shows full.
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams mProFp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ui_time_line_progress_height));
        // Small side margins keep the bar ends inside the rounded frame background.
        int mPa = dip2px(2.0f);
        mProFp.leftMargin = mPa;
        mProFp.rightMargin = mPa;
        mProFp.gravity = Gravity.CENTER_VERTICAL;
        mProgressBar.setLayoutParams(mProFp);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal_drawable));
        mProgressBar.setMax(mNodeCount - 1);
        mFrameLayout.addView(mProgressBar);

        FrameLayout.LayoutParams mRNp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int mSize = dip2px(22.0f);

        mLlNode = new LinearLayout(mContext);
        mLlNode.setOrientation(LinearLayout.HORIZONTAL);
        mLlNode.setGravity(Gravity.CENTER_VERTICAL);
        mLlNode.setLayoutParams(mRNp);

        LinearLayout.LayoutParams mNrp = new LinearLayout.LayoutParams(mSize, mSize);
        mNrp.gravity = Gravity.CENTER;

        TextView mTextNode;

        // Children alternate node, spacer, node, spacer, node, so the nodes sit at indexes 0, 2
        // and 4 of mLlNode and the weighted spacers spread them across the width.
        for (int i = 0; i < mNodeCount; i++) {
            mTextNode = new TextView(mContext);
            mTextNode.setLayoutParams(mNrp);
            mTextNode.setText("" + (i + 1));
            mTextNode.setTextSize(sp2px(5f));
            if (i == 0) {
                mTextNode.setId(R.id.ui_time_line_node_1);
                mNode1 = mTextNode;
                // Only node 1 gets a click handler, and preClickListener gates it on node1Enable.
                mTextNode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preClickListener(v);
                    }
                });
            } else if (i == 1) {
                mTextNode.setId(R.id.ui_time_line_node_2);
                mNode2 = mTextNode;
            } else if (i == 2) {
                mTextNode.setId(R.id.ui_time_line_node_3);
                mNode3 = mTextNode;
            }
            mTextNode.setBackgroundResource(R.drawable.point2);
            mTextNode.setGravity(Gravity.CENTER);
            mTextNode.setTextColor(Color.WHITE);
            mLlNode.addView(mTextNode);

            if (i != mNodeCount - 1) {
                mTextBlock = new TextView(mContext);
                mTextBlock.setLayoutParams(mLlFParams);
                mLlNode.addView(mTextBlock);
            }

        }


        mFrameLayout.addView(mLlNode);
        addView(mFrameLayout);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.cell_time_line_view, null);
        RelativeLayout.LayoutParams mRtp;
        mRtp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRtp.addRule(RelativeLayout.BELOW, R.id.ui_time_line_node_layout);
        mView.setLayoutParams(mRtp);
        mTextTip = (TextView) mView.findViewById(R.id.text_broad_band_tip);
        mLlyoutStep = (LinearLayout) mView.findViewById(R.id.llayout_broad_step);
        mImageState = (ImageView) mView.findViewById(R.id.img_broad_state);
        mTextState = (TextView) mView.findViewById(R.id.text_broad_state);
        addView(mView);
        // Called last because it reads mNode1 to mNode3, mTextTip and the step views built above.
        setCurrentItem(mCurrentItem);
    }

    public void setOnPreClickListener(OnClickListener l) {
        this.mOnPreClickListener = l;
    }

    public void setOnContinueClickListener(OnClickListener l) {
        this.mOnContinueClickListener = l;
    }

    private void preClickListener(View v) {
        // Both a listener and step 1 are needed; otherwise the click is ignored.
        if (mOnPreClickListener != null && node1Enable) {
            mOnPreClickListener.onClick(v);
        }
    }

    /**
     * Only stores the value. init has already run, so no nodes are added or removed.
     */
    public void setNodeCount(int count) {
        this.mNodeCount = count;
    }

    public int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        // Rounds to nearest: 5sp at scaledDensity 3.0 gives 15.5, cast to 15.
        return (int) (spValue * fontScale + 0.5f);
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // 22dp at density 2.0 gives 44.5, cast to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setCurrentItem(int item) {
        // Steps outside 0..3 are clamped, so -1 becomes 0 and 5 becomes 3.
        if (item > 3) {
            item = 3;
        }
        if (item < 0) {
            item = 0;
        }
        mCurrentItem = item;
        node1Enable = mCurrentItem == 1;
        if (mProgressBar != null) {
            mProgressBar.setProgress(item);
        }
        if (mLlTitle != null) {
            // With three nodes the title row has two children, so only i = 0 passes. Because 0/2
            // <= item always holds, it marks mLlNode child 0, node 1, as point1.
            for (int i = 0; i < mLlTitle.getChildCount(); i++) {
                if (i % 2 == 0) {
                    boolean flag = i / 2 <= item;
                    int pointRes = flag ? R.drawable.point1 : R.drawable.point2;
                    mLlNode.getChildAt(i).setBackgroundResource(pointRes);
                }
            }
        }
        // Step 0 resets all three nodes. Steps 1 and 2 mark one more node and leave the rest as
        // they were, and step 3 marks all.
        switch (item) {
            case 0:
                mNode1.setBackgroundResource(R.drawable.point1);
                mNode2.setBackgroundResource(R.drawable.point2);
                mNode3.setBackgroundResource(R.drawable.point2);
                break;
            case 1:
                mNode2.setBackgroundResource(R.drawable.point1);
                break;
            case 2:
                mNode3.setBackgroundResource(R.drawable.point1);
                break;
            case 3:
                mNode1.setBackgroundResource(R.drawable.point1);
                mNode2.setBackgroundResource(R.drawable.point1);
                mNode3.setBackgroundResource(R.drawable.point1);
                break;
            default:
                break;
        }
        showTip();
        postInvalidate();
    }

    /**
     * Written only by setCurrentItem and read by preClickListener.
     */
    boolean node1Enable = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void showTip() {
        // Steps 0 and 1 show a prompt for broadband type or fault type, placed at the left edge or
        // aligned with node 2's left position.
        if (mCurrentItem <= 1) {
            mTextTip.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams mRtp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mRtp.leftMargin = mCurrentItem == 0 ? 0 : mNode2.getLeft();
            mTextTip.setLayoutParams(mRtp);
            mLlyoutStep.setVisibility(View.GONE);

            mTextTip.setText(mCurrentItem == 0 ? "请选择宽带类型" : "请选择故障类型");
        } else {
            // Step 2 requires the Context to be a BroadBandFaultActivity; otherwise the cast
            // throws ClassCastException.
            if (mCurrentItem == 2) {
                ((BroadBandFaultActivity) mContext).switchUITimeLineViewHide(View.GONE);
            } else {
                // Step 3 hides the tip and shows the state panel with mMessage, so the message
                // must be set before this step.
                mTextTip.setVisibility(View.GONE);
                mLlyoutStep.setVisibility(View.VISIBLE);
                mTextState.setText(mMessage);
            }
        }
    }

    /**
     * Text for the step-3 panel. It is read only when showTip runs, so a later change needs
     * another setCurrentItem call to appear.
     */
    String mMessage;

    public void setStateMessage(String message) {
        mMessage = message;
    }
}
