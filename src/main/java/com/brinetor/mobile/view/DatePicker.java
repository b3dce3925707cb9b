/*
 * Hour picker widget: an EditText between plus and minus buttons, held within 1 to mMaxHour (24 by
 * default). Typing updates mCurHour through a TextWatcher. The buttons re-read the text, step the
 * value and write it back. getCurHour and setCurHour clamp the value before showing it in the
 * text.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brinetor.mobile.wom.R;

public class DatePicker extends FrameLayout{
	private static final String TAG = "TimerPicker";
	private static final int DEFAULT_MIN_HOUR = 1;
	private static final int DEFAULT_MAX_HOUR = 24;
	/**
	 * Shared by the text watcher, the click listener and the public getter and setters.
	 */
	private int mCurHour = DEFAULT_MIN_HOUR;
	private int mMaxHour = DEFAULT_MAX_HOUR;
	private final EditText mHourEdit;
	
	public DatePicker(Context context)
	{
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public DatePicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.speed_time_picker, this, true);
		
		Button mHourPlusButton	=	(Button)findViewById(R.id.hour_plus_button);
		Button mHourMinusButton	=	(Button)findViewById(R.id.hour_minus_button);
		mHourEdit	=	(EditText)findViewById(R.id.hour_edit);
		mHourPlusButton.setOnClickListener(listener);
		mHourMinusButton.setOnClickListener(listener);
		//文字改变监听器
		mHourEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text resets the value to 1, and text that fails to parse leaves mCurHour
				// unchanged; getCurHour later clamps whatever is stored here.
				if(TextUtils.isEmpty(s.toString())){
					mCurHour=DEFAULT_MIN_HOUR;
				}else{
					try{
						//获取输入框值
						int temp	=	Integer.parseInt(s.toString());
						//如果大于设置最大值，则赋值最大值
						if(temp	>= mMaxHour || temp <= DEFAULT_MIN_HOUR)
						{
							if(temp	>=	mMaxHour)
							{
								mCurHour	=	mMaxHour; 
							}
							if(temp	<=	DEFAULT_MIN_HOUR)
							{
								mCurHour	= DEFAULT_MIN_HOUR;
							}

						}
						mCurHour			=	temp;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// String.matches needs the whole text to match, so only a lone "0" is cleared,
				// while "05" stays.
				if(s.toString().matches("^0")){
					mHourEdit.setText("");
				}
			}
		});
	}
	
	public void updateView(){
	        mHourEdit.setText(mCurHour+"");
	    }
	
	private View.OnClickListener listener	=	new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			try {
				// The typed text is re-read before stepping so manual edits count, and unparsable
				// text counts as 1. For example, 5 plus gives 6, while 24 plus with max 24 stays
				// 24.
				mCurHour = Integer.parseInt(String.valueOf(mHourEdit.getText()));
			} catch (Exception e) {
				mCurHour = 1;
			}
		    switch (id) {
			    case R.id.hour_plus_button:
				    if(mCurHour >= mMaxHour){
				    	mCurHour = mMaxHour;
				    }else{
				    	mCurHour+=1;
				    }
				    break;
			    case R.id.hour_minus_button:
			    	if(mCurHour <= DEFAULT_MIN_HOUR){
				    	mCurHour = DEFAULT_MIN_HOUR;
				    }else{
				    	mCurHour-=1;
				    }
				    break;
				}
		    // Writing the text back also fires the TextWatcher, which stores the same value again.
		    updateView();
		}
	};

	/**
	 * Clamps to 1..mMaxHour and rewrites the text, so reading the value can change the field.
	 */
	public int getCurHour()
	{
			if(mCurHour <= DEFAULT_MIN_HOUR){
				mCurHour	=DEFAULT_MIN_HOUR;
			}
			if(mCurHour >= mMaxHour){
				mCurHour	= mMaxHour;
			}
			updateView();
			return mCurHour;
	}
	
	public void setCurHour(int mCurHour)
	{
	    // The value is clamped to the range, so 30 with max 24 becomes 24 and 0 becomes 1.
	    this.mCurHour = mCurHour;
	    if(mCurHour <= DEFAULT_MIN_HOUR){
		    this.mCurHour = DEFAULT_MIN_HOUR;
	    }
	    if(mCurHour >= mMaxHour){
		    this.mCurHour = mMaxHour;
	    }
			
		updateView();
	}
	
	public void setMaxHour(int mMaxHour)
	{
		//最大值字段
		this.mMaxHour = mMaxHour;
		// 设置可输入的最大长度
		int len	=	String.valueOf(mMaxHour).length();
		// The filter limits only the digit count: max 24 allows two characters, so 99 can still be
		// typed. The current value is not re-clamped here.
		mHourEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });
	}
	
}
