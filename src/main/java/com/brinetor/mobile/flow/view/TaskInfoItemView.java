/*
 * A list row that shows one task's name, its progress as a finished/total count, and an action
 * button. setData fills the row and picks the button's click listener from the task's menus
 * string. A test id from g3TestIds selects the speed test listener, an id from shareIds selects
 * the share listener, and anything else selects the flow package listener. Each listener starts an
 * activity or opens the share dialog, unless the task's type is 1, in which case it shows the
 * task's con text as a toast.
 */
package com.brinetor.mobile.flow.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.flow.FlowPreActivity;
import com.brinetor.mobile.flow.bean.TaskInfoBean;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.dialog.ShareDialog;
import com.brinetor.mobile.wom.tools.ToastFactory;

/**
 * 任务 条目view
 */
public class TaskInfoItemView extends LinearLayout{

	//g3测试轮询ids
	private static final String[] g3TestIds = {"1.7.1"};
	/**
	 * isShareActive reads indexes 0 to 2 of every row, so each row of this shared array must hold
	 * at least three strings.
	 */
	private static final String[][] shareIds = ShareDialog.buttonIds;

	private Context context;
	private TaskInfoBean taskInfo;
	//任务 名字
	private TextView taskNameText;
	//任务 数量
	private TextView taskNumText;
	//任务 按钮提示  如：接收
	private TextView button;
	private ImageView lineView;

	/**
	 * Inflation happens here, so the child views exist before setData is called.
	 */
	public TaskInfoItemView(Context context) {
		super(context);
		this.context = context;
		initCompnents();
	}

	/**
	 * 构造控件
	 */
	private void initCompnents(){
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.flow_receive_item, this, true);
		// The layout was inflated with attach set to true, so its children are inside this view
		// and findViewById on this finds them.
		taskNameText = (TextView) findViewById(R.id.flow_task_name);
		taskNumText = (TextView) findViewById(R.id.flow_task_num);
		button = (TextView) findViewById(R.id.flow_task_btn);
		lineView = (ImageView) findViewById(R.id.flow_task_line);
	}
	
	/**
	 * Must be called before the button is clicked, since every listener reads taskInfo. The button
	 * is hidden for a finished task and shown again otherwise, so a view reused for an unfinished
	 * task gets its button back.
	 */
	public void setData( TaskInfoBean info , boolean isLast ){
		taskInfo = info;
		taskNameText.setText( taskInfo.getTname() );
		button.setText( taskInfo.getBtname() );
		// For example, fNum 2 and mNum 5 show "2/5" with the button visible, while 5 and 5 show
		// "5/5" and hide the button.
		taskNumText.setText( info.getfNum()+"/"+info.getmNum() );
		if(info.getfNum()==info.getmNum()){
			button.setEnabled(false);
			button.setVisibility(View.GONE);
		}else{
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
		}
		// The separator line is hidden only under the last row of the list.
		lineView.setVisibility( isLast ? View.GONE : View.VISIBLE );
		// The listener is chosen again on every call, so a reused view follows the menus of its
		// new task.
		button.setOnClickListener( getListener() );
	}
	
	/**
	 * 获取按钮 处理事件
	 * @return
	 */
	private OnClickListener getListener(){
		OnClickListener listener = null;
		switch ( getActiveType() ) {
			case 1:
				listener = flowPackage;
				break;
			case 2:
				listener = share;
				break;
			case 3:
				listener = speedTest;
				break;
			default:
				break;
		}
		return listener;
	}
	
	/**
	 * 获得 该任务 处理类别：测速、分享、初始
	 * @return Integer 
	 * <br>- 3 :测速
	 * <br>- 2 :分享
	 * <br>- 1 :初始
	 */
	private int getActiveType( ) {
		// The speed test check runs first, so a menus string that holds both a test id and a share
		// id gives 3.
		if( isG3TestActive( taskInfo.getMenus() ) ){
			return  3 ;
		}else if( isShareActive( taskInfo.getMenus() ) ){
			return  2;
		}else{
			return  1;
		}
	}
	
	/**
	 * 本页面 获得流量包
	 */
	private OnClickListener flowPackage = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if( taskInfo.getType() != 1 ){
				Intent intent = new Intent();
				intent.setClass( context, FlowPreActivity.class);
				context.startActivity(intent);
			}else{
				ToastFactory.getToast(context, taskInfo.getCon(), true).show();
			}
		}
	};
	
	/**
	 * 分享获得
	 */
	private OnClickListener share= new OnClickListener() {
		@Override
		public void onClick(View v) {
			if( taskInfo.getType() != 1 ){
				// The task's con text is passed to the share dialog as its content.
				ShareDialog.show( context, taskInfo.getCon() , 6,  2 , null );
			}else{
				ToastFactory.getToast(context, taskInfo.getCon(), true).show();
			}
		}
		
	};
	
	/**
	 * 手机测速  
	 */
	private OnClickListener speedTest = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if( taskInfo.getType() != 1 ){
				Intent intent = new Intent();
				intent.setClass( context, MobileEpActivity.class);
				context.startActivity(intent);
			}else{
				ToastFactory.getToast(context, taskInfo.getCon(), true).show();
			}
		}
	};
	
	
	/**
	 * 判断是否 是测速的操作
	 * @param str
	 * @return
	 */
	private boolean isG3TestActive( String str){
		boolean flag =false;
		for(int i = 0 ; i < g3TestIds.length ; i++){
			// indexOf matches anywhere in the string, so any menus value that contains the id
			// counts; str must not be null.
			if( str.indexOf( g3TestIds[i] ) > -1 ){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 是否 是分享
	 * @param str
	 * @return
	 */
	private boolean isShareActive( String str ){
		boolean flag =false;
		// The label lets the inner break leave both loops at the first match.
		first:
		for ( int i = 0; i < shareIds.length; i++ ) {
			for ( int j = 0; j < 3; j++ ) {
				if ( str.indexOf( shareIds[i][j] ) > -1 ) {
					flag = true;
					break first;
				} 
			}
		}
		return flag;
	}

}
