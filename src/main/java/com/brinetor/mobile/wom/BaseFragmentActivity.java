package com.brinetor.mobile.wom;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brinetor.mobile.wom.annotation.ViewFactory;

/**
 * 带Fragment页面的基类：按注解加载布局、绑定控件，然后依次调用initData、addListener
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewFactory.InitActivity(this);
		initData();
		addListener();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}

	/**
	 * 给控件加上监听器
	 */
	public void addListener() {
	}
}
