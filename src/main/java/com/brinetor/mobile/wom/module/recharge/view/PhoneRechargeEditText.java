/*
 * Text field for typing a phone number to recharge. It catches the paste item of its context menu.
 * The clipboard text loses a leading 86 or +86 country code and all whitespace and hyphens, and is
 * written into the field. Then every menu id, paste included, still goes on to EditText's own
 * handling.
 */
package com.brinetor.mobile.wom.module.recharge.view;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brinetor.mobile.utils.MLog;

/**
 * 手机充值输入号码控件
 */
public class PhoneRechargeEditText extends EditText {
	
	/**
	 * Saved by the constructor so the paste branch can reach the clipboard service.
	 */
	private Context mContext;
	
	public PhoneRechargeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onTextContextMenuItem(int id) {
        MLog.d("PhoneRechargeEditText", "id:"+id);
        
        switch (id) {
            
            case android.R.id.paste:{
            	ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
    	            String clipText = clipboard.getText().toString();
    	            if(!TextUtils.isEmpty(clipText)){
    	            	// 去掉国家码、空白和连字符
    	            	clipText = clipText.replaceAll("^\\+{0,1}86|\\s+|-+", "");
    	            	MLog.d("PhoneRechargeEditText", "clipText"+clipText);
    	            	// Example: "+86 139-1234 5678" becomes "13912345678"; the ^ anchor means
    	            	// only a leading 86 is removed, not one later in the number.
    	            	setText(clipText);
    	            }
            	}
                break;
            }
            default:
            	break;
        }

        // The superclass still handles the id after the branch above, and its result is returned.
        return super.onTextContextMenuItem(id);
    }

}
