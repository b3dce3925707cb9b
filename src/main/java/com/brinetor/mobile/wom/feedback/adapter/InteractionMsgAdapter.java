/*
 * Renders the message list for a list view, giving each message one of two row layouts according
 * to its type. generateView inflates a row and tags it with a holder that caches the text and date
 * views and the type the row was built for. getView reads that holder back from the tag, reuses a
 * recycled row only when its stored type matches, and fills in the text and date.
 */
package com.brinetor.mobile.wom.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.feedback.bean.InteractionMsg;

import java.util.LinkedList;

/**
 * 交互信息适配器
 */
public class InteractionMsgAdapter extends ArrayAdapter<InteractionMsg>{

    /**
     * getView below ignores the resource id and inflates its own two layouts.
     */
    public InteractionMsgAdapter(Context context, int textViewResourceId, LinkedList<InteractionMsg> objects) {
        super(context, textViewResourceId, objects);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InteractionMsg item = getItem(position);
        ViewHoder mHoder = null;
        if (convertView == null) {
            convertView = generateView(item);
            mHoder = (ViewHoder)convertView.getTag();
        } else {
            //返回type 和 convertView 中的type不同，则根据type 重新构造convertView
            mHoder = (ViewHoder)convertView.getTag();
            // A recycled row built for the other type has the wrong layout, so a fresh one is
            // inflated; without this check a customer-service message could show in a phone-user
            // row.
            if (mHoder.type != item.type) {
                convertView = generateView(item);
                mHoder = (ViewHoder)convertView.getTag();
            }
        }
        mHoder.msgTv.setText(item.msg);
        mHoder.dataTv.setText(item.dateStr);
        return convertView;
    }
    
    private View generateView(InteractionMsg item){
        ViewHoder mHoder = new ViewHoder();
        View convertView ;
        // Only type 1 picks the customer-service layout; every other value, including the default
        // 0, gets the second layout.
        if (item.type == InteractionMsg.TYPE_CUSTOMER_SERVICE) { //客服消息
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_interaction_msg_item01, null);
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cell_interaction_msg_item02, null);
        }
        mHoder.msgTv = (TextView) convertView.findViewById(R.id.msg_tv);
        mHoder.dataTv = (TextView) convertView.findViewById(R.id.date_tv);
        mHoder.type = item.type;
        convertView.setTag(mHoder);
        return convertView;
    }
    
    private class ViewHoder {
        TextView dataTv;
        TextView msgTv;
        int type = 0;
    }
}
