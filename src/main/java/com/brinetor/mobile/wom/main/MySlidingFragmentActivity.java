package com.brinetor.mobile.wom.main;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 带侧滑菜单的首页基类
 */
public class MySlidingFragmentActivity extends SlidingFragmentActivity {
}
