/*
 * Runs the home screen: a grid of seven tile views, a sliding side menu, and background jobs
 * queued on a thread pool each time the activity resumes. onResume reads the login state from
 * shared preferences, resets the tiles and calls loadData, which queues runners for the server
 * notice, home data, received traffic, system time and version check. Runners hand results back
 * through the handler (what 0 shows the update dialog, what 2 redraws tile data), so views change
 * only on the main thread. The fields canLoad, userName, currentLoginState and mainJson are shared
 * between the UI thread and those runners, and onPause clears canLoad and shuts the pool down. A
 * login-success broadcast and the WLAN listener installed on the application also update the
 * tiles.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinetor.mobile.ep.MobileEpActivity;
import com.brinetor.mobile.flow.FlowPreActivity;
import com.brinetor.mobile.meal.MealGroupActivity;
import com.brinetor.mobile.util.AppInfo;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.view.MainBillItemView;
import com.brinetor.mobile.view.MainPointsItemView;
import com.brinetor.mobile.view.MainWlanItemView;
import com.brinetor.mobile.wlanhelper.notification.NotificationExtend;
import com.brinetor.mobile.wlanhelper.utils.ConfigurationConstants;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.db.DBUtil;
import com.brinetor.mobile.wom.dialog.FlowPointDialog;
import com.brinetor.mobile.wom.dialog.LogoutDialog;
import com.brinetor.mobile.wom.dialog.RecieveTrafficDialog;
import com.brinetor.mobile.wom.dialog.RewardDialog;
import com.brinetor.mobile.wom.dialog.ShareDialog;
import com.brinetor.mobile.wom.dialog.UpdateMsgDialog;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.points.MyPointsActivity;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ImageAsyncTask;
import com.brinetor.mobile.wom.tools.ImageAsyncTaskInterface;
import com.brinetor.mobile.wom.tools.MaskingDialog;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;
import com.brinetor.mobile.wom.wifi.WifiAdmin;
import com.brinetor.mobile.wom.wifi.WifiMainPageActivity;
import com.brinetor.mobile.wom.wifi.WlanListener;
import com.brinetor.mobile.wom.wifi.WlanResponseBean;
import com.google.zxing.client.android.CaptureActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	private static final String TAG = MainActivity.class.getSimpleName();
	private Button mainPage;
	/**
	 * Static, so every instance shares one menu view. slidingMenuBool becomes true only when the
	 * show animation ends and false only when the hide animation ends, so during an animation it
	 * still holds the old state.
	 */
	private static View slidingMenu;
	public static boolean slidingMenuBool = false;

	private Button menuSet;
	private Button userAccount;
	private Button codeScaning;
	private Button womShare;

	private MobileWorkeeperApplication app;
	
	private Context mContext;

	// 最新版本的名称
	private String nextVersion;
	/**
	 * Passed to UpdateMsgDialog as the package name for the downloaded install.
	 */
	private String installPackageName = "MobileWokeeper";
	//下载最新app的url
	private String downNewAppurl;	
	
	private String versionName = "";

	//版本更新的内容
	private String updateContent;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Created in addButton. The order they are added to list there fixes their grid positions, 0
	 * for the bill tile through 6 for the tools tile.
	 */
	public MainBillItemView billItemView;
	public View flowManageItemView;
	public MainPointsItemView pointsItemView;
	public MainWlanItemView wlanItemView;
	public View videoItemView;
	public View g3TestItemView;
	public View toolItemView;
	
	private GridView gridView;
	
	/**
	 * The adapter hands out these same instances as grid cells, so each tile exists exactly once
	 * and keeps its own state and listener.
	 */
	List<View> list;

	/**
	 * Created lazily in loadData and recreated there whenever onPause or onDestroy has shut it
	 * down.
	 */
	ExecutorService exec = null;
	// 是否有可加载数据
	private boolean canLoad = true;
	// 当前登录状态
	private boolean currentLoginState = false;
	// 是否新打开的程序
	private boolean isNewOpen = false;
	// 是否已加载过数据
	private boolean doneLoadData = false;
	//登陆退号码
	private String userName;
	//主页信息内容
	private JSONObject mainJson;
	
	/**
	 * Built on the first logged-in load and reused afterwards. Only its "parent destroyed" flag is
	 * toggled by loadData and onPause.
	 */
	private RecieveTrafficDialog recieveTrafficDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two services are bound only when the application does not already hold them, so
		// recreating this activity does not bind them twice. initComponents must run before
		// addListener, because addListener dereferences the tile views that addButton creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (MobileWorkeeperApplication) getApplication();
		
		if (app.wlanUtilService == null) {
			app.bindWlanUtilService(); // 绑定WlanUtilService
		}
		if (app.iWlanservice == null) {
			app.bindWlanService(); // 绑定WlanService
		}
		mContext = this;
		ExitApplication.getInstance().addActivity(this); // 添加Activity
		initComponents();
		initData();
		addListener();
	}
	private void initData() {
		Intent intent = getIntent();
		// With the will_share_app extra set, the share dialog opens as soon as the screen is
		// created.
		final boolean shareApp= intent.getBooleanExtra("will_share_app", false);
		if(shareApp) {
			ShareDialog.show(this, "", 1, 7, null);
		}
		// A missing key reads as true, so the masking overlay shows on the very first visit. The
		// flag is then written false and the overlay never shows again.
		if (SharedPreferencesUtil.getBoolean(mContext, "isFirstIntoMainPage",
				true)) {
			new MaskingDialog(this).showDialog(R.drawable.main_masking_bg);
			SharedPreferencesUtil.putBoolean(mContext, "isFirstIntoMainPage", false);
		}
		// Consumed by the first loadData that finds a network, which then resets it to false. Only
		// that load passes true to OtherRunner and so runs the version check.
		isNewOpen = intent.getBooleanExtra("is_new_open", false);
 	
		IntentFilter filter = new IntentFilter();
		filter.addAction("user.login.success.message");
		registerReceiver(receiver, filter);
	}

	
	@Override
	protected void onResume() {		
		// With the menu closed and a null intent this does nothing. With the menu open it plays
		// the close animation.
		hideButtonsView(null);//刚进入程序，隐藏左边滑菜单栏
		userName = SharedPreferencesUtil.getString(mContext, "username", "");
		currentLoginState = SharedPreferencesUtil.getBoolean(mContext, "current_login_state", false);
		// Re-enabled here because onPause sets it false to stop queued runners.
		canLoad = true;
		initUI();
		
		// A new listener on every resume. onDestroy clears it from the application again.
		app.wlanListener = new WlanResponseUtils();
				
		if(wlanItemView != null) {
			// A stored connection start time together with a logged-in user makes the WLAN tile
			// show its running time. Any other case shows the tile as disconnected.
			if (SharedPreferencesUtil.getLong(mContext,"wlanConnStartTime", 0) != 0 && currentLoginState) {
				wlanItemView.wlanTimeUtils();
			} else {
				wlanItemView.disConnWlan(true);
			}
		}
		
		// fromLogin is false, so OtherRunner is queued too. doneLoadData is set only afterwards,
		// which opens the receiver to login broadcasts.
		loadData(false);
		doneLoadData = true;
		UmengUtils.onResume(this);
		super.onResume();
	}
	
	/**
	 * Puts the three data tiles back on screen 0 and picks the account button image, the logout
	 * image when logged in. When logged in it posts what 2 after 2000 ms, so updateUI draws
	 * whatever mainJson holds by then. When logged out it drops mainJson so the previous user's
	 * data is not drawn.
	 */
	private void initUI() {
		billItemView.setScreenView(0);
		pointsItemView.setScreenView(0);
		wlanItemView.setScreenView(0);
		
		int userAccountImagResid;
		if(currentLoginState) {			
			userAccountImagResid = R.drawable.user_logout_btn_xml;
		}else {
			userAccountImagResid = R.drawable.user_account_btn_xml;
		}
		userAccount.setBackgroundResource(userAccountImagResid);
		
		if(currentLoginState){
			handler.sendEmptyMessageDelayed(2, 2000);		
		}else{
			mainJson = null;
		}
	}

	private void initComponents() {
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		slidingMenu = findViewById(R.id.sliding_menu);
		mainPage = (Button) findViewById(R.id.main_page);
		
		slidingMenu = findViewById(R.id.sliding_menu);
		menuSet = (Button) slidingMenu.findViewById(R.id.menu_set);
		userAccount = (Button) findViewById(R.id.user_account);
		codeScaning = (Button) findViewById(R.id.code_scaning);
		womShare = (Button) findViewById(R.id.wom_share);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		addButton();
		// Same counter that every click handler bumps with its own dotted key.
		HbDataBaseHelper.incrementCount(mContext, "1");
	}
	
	/**
	 * Builds the seven tiles in a fixed order: bill, flow, points, WLAN, video, speed test, tools.
	 * The three custom views come from their own classes; the other four come from one shared
	 * layout with a different icon and background.
	 */
	private void addButton() {
		list = new ArrayList<View>();
		billItemView = new MainBillItemView(this);
		list.add(billItemView);
		
		flowManageItemView = createOtherItemView(R.drawable.flow_manage,
				R.drawable.pk_remain_brown);
		
		list.add(flowManageItemView);
		
		pointsItemView = new MainPointsItemView(this);
		
		list.add(pointsItemView);
		
		wlanItemView =  new MainWlanItemView(this);
		
		list.add(wlanItemView);
		
		videoItemView = createOtherItemView(R.drawable.video,
				R.drawable.pk_remain_brown);
		
		list.add(videoItemView);
		
		g3TestItemView = createOtherItemView(
				R.drawable.new_speed_test_by_3g, R.drawable.main_img_blue);
		
		list.add(g3TestItemView);
		
		toolItemView = createOtherItemView(R.drawable.pratical_tools,
				R.drawable.main_img_blue);
		
		list.add(toolItemView);
		
		MainItemArrayAdapter adapter = new MainItemArrayAdapter(MainActivity.this, 0, list);
		
		gridView.setAdapter(adapter);
		
	}
	
	/**
	 * getView ignores convertView and the parent and returns the stored view itself. The resource
	 * id of 0 given to the constructor is therefore never inflated.
	 */
	class MainItemArrayAdapter extends ArrayAdapter<View> {

		public MainItemArrayAdapter(Context context, int textViewResourceId,
				List<View> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			return getItem(position);
		}

	}
	
	
	private View createOtherItemView(int resId, int bgResid) {
		View view = inflater
				.inflate(R.layout.main_custon_other_item, null);
		View bgView = view.findViewById(R.id.bg_view);
		bgView.setBackgroundResource(bgResid);
		ImageView imageView = (ImageView) view.findViewById(R.id.pk_image);
		imageView.setImageResource(resId);
		return view;
	}

	
	private void addListener() {
		mainPage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main page button toggles the menu according to slidingMenuBool. The counter
				// is bumped only when the menu is opened.
				if (slidingMenuBool == false) {
					HbDataBaseHelper.incrementCount(mContext, "1");
					showButtonsView();
				} else {
					hideButtonsView(null);
				}

			}
		});
		
		setSlidingMenuListener();

		billItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.2");
				// Tile handlers close the menu without passing an intent, so the next page starts
				// at once rather than after the animation. The second argument of goToNextPage
				// decides whether a logged-out user is sent to login first.
				hideButtonsView(null);
				goToNextPage(MealGroupActivity.class, true);
			}
		});
		
		
		wlanItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HbDataBaseHelper.incrementCount(mContext, "1.5");
                hideButtonsView(null);
                goToNextPage(WifiMainPageActivity.class, true);
            }
        });
		
		flowManageItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.3");
				hideButtonsView(null);
				goToNextPage(FlowPreActivity.class, true);
			}
		});
		
		toolItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.8");
				hideButtonsView(null);
				goToNextPage(PracticalToolActivity.class, false);
			}
		});
		
		g3TestItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.7");
				hideButtonsView(null);				
				// The speed test requires login only for a user who has never logged in
				// successfully.
				boolean hasLogined = SharedPreferencesUtil.getBoolean(mContext, "have_been_logined_success", false);
				if(hasLogined) {
					goToNextPage(MobileEpActivity.class, false);
				} else {
					goToNextPage(MobileEpActivity.class, true);
				}
			}
		});
		videoItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.6");
				hideButtonsView(null);
				// Opens the video page in whatever app handles ACTION_VIEW. A failure to start,
				// such as no matching activity, is printed and ignored.
				try {
		            Intent intent = new Intent();
		            intent.setAction("android.intent.action.VIEW");
		            Uri content_url = Uri.parse("http://wocq.wasu.cn/wzszb");
		            intent.setData(content_url);
		            startActivity(intent);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		});		
		pointsItemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.8.1");
				hideButtonsView(null);
				goToNextPage(MyPointsActivity.class, true);
			}
		});
	}
	/**
	 * slidingMenu侧滑栏按钮监听事件
	 */
	private void setSlidingMenuListener() {
		menuSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Side menu buttons hand their intent to hideButtonsView, so the target starts
				// only after the close animation ends.
				Intent intent = new Intent();
				HbDataBaseHelper.incrementCount(mContext, "1.1.1");	
				intent.setClass(mContext, SetActivity.class);
				hideButtonsView(intent);
			}
		});

		userAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.1.2");
				// Logged in, it offers logout. Logged out, it opens LoginActivity after the menu
				// closes.
				if (currentLoginState) {
					LogoutDialog.show(MainActivity.this, false);
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					hideButtonsView(intent);
				}
			}
		});

		codeScaning.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				HbDataBaseHelper.incrementCount(mContext, "1.1.3");	
				intent.setClass(mContext, CaptureActivity.class);
				hideButtonsView(intent);
			}
		});
		womShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(mContext, "1.1.5");
				// The menu stays open while the share dialog is up and closes when the dialog
				// reports back through this listener.
				ShareDialog.show(mContext, "", 2, 2, new ShareDialog.ResponseListener() {					
					@Override
					public void sendMessage(Message msg) {					
						hideButtonsView(null);
					}
				});
			}
		});

	}

	private void loadData(boolean fromLogin) {
		// A network type of 0 means nothing is queued. It shows a toast, dismisses any open
		// dialog, and leaves isNewOpen unchanged for the next resume.
		if (GetSystemInfo.getNetWorkType(mContext) == 0) {
			ToastFactory.getToast(mContext,"网络连接失败，请稍后再试!", true).show();
			DialogTools.dismissDialog(this);
		} else {
			if (exec == null || exec.isShutdown()) {
				exec = Executors.newCachedThreadPool();
			}
			// 后台应用管理
			exec.execute(new CheckWebUpgradeRunner());
			// Home data and the traffic check need both the login flag and a non-empty user name.
			// The server notice check runs either way.
			if (currentLoginState) {
				if (!TextUtils.isEmpty(userName)) {
					// 启动主页信息刷新进程
					exec.execute(new MainInfoRunner());

					if (null == recieveTrafficDialog) {
						recieveTrafficDialog = new RecieveTrafficDialog(
								mContext, R.style.my_dialog_theme);
					}
					// Reset on every load because onPause marks it true. The dialog is also handed
					// the current executor.
					recieveTrafficDialog.setParentDestoryed(false);
					recieveTrafficDialog.checkRecievedTraffic(exec);
				}
			}

			// A reload triggered by the login broadcast skips this runner, so time, detail cleanup
			// and version check run only on resume.
			if (!fromLogin) { // 获取当前时间或其他
				exec.execute(new OtherRunner(isNewOpen));
			}

			isNewOpen = false;
		}
	}

	/**
	 * 后台应用管理
	 */
	private class CheckWebUpgradeRunner implements Runnable {

		@Override
		public void run() {
			isWebUpgrade();
		}

	}

	/**
	 * 主页信息接口
	 */
	private class MainInfoRunner implements Runnable {

		@Override
		public void run() {
			// canLoad is read again on the pool thread because the activity may have paused after
			// this runner was queued. A reply is kept only when success is true, yet what 2 is
			// sent even after a failure, so updateUI redraws with the earlier mainJson or draws
			// nothing if it is null.
			if (!TextUtils.isEmpty(userName) && canLoad) {
				String acc = SharedPreferencesUtil.getString(mContext, "acc", "");
				String pass = SharedPreferencesUtil.getString(mContext, "pass", "");
				try {
					JSONObject jsonObj = HttpConnectedTools.main(mContext,userName, acc, pass);
					if (jsonObj.getBoolean("success")) {
						mainJson = jsonObj;
					}
				} catch (Exception e) {
					MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
				}
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 其他信息接口
	 */
	private class OtherRunner implements Runnable {
		/**
		 * Runs getSystemTime first so the stored date is fresh, then detailsSmash, then the
		 * version check, which runs only for the first load after launch.
		 */
		private boolean checkNew = true;

		public OtherRunner(boolean checkNew) {
			this.checkNew = checkNew;
		}

		@Override
		public void run() {
			getSystemTime();
			detailsSmash();
			if (checkNew && canLoad) {
				checkNewView();
			}
		}

	}

	/**
	 * A null reply posts nothing. A reply missing version, location or content throws
	 * JSONException before what 0 is sent, so no partial version data reaches newVersion.
	 */
	public void checkNewView() {
		if (canLoad) {
			try {
				JSONObject jsonObj = HttpConnectedTools.hasNewVerson(mContext);
				MLog.d(TAG, "jsonObj:"+jsonObj);
				if (jsonObj != null) {
					nextVersion = jsonObj.getString("version");
					downNewAppurl = jsonObj.getString("location");
					//版本更新内容
					updateContent = jsonObj.getString("content");
					MLog.d(TAG, downNewAppurl);
					handler.sendEmptyMessage(0);
				}
			} catch (IOException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			} catch (JSONException e) {
				MLog.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * 查询套餐外流量统计
	 */
	private void detailsSmash() {
		try {
			if (!TextUtils.isEmpty(userName) && canLoad) {
				StringUtils.convertDate(SharedPreferencesUtil.getString(mContext, "wom_systime", StringUtils.now4Timestamp("yyyy-MM-dd",null)), "yyyy-MM-dd", "yyyyMM");
				JSONObject jsonObj = HttpConnectedTools.detailsSmash(mContext, userName);
				//1:删除 ，0：不删除
				if (jsonObj.getInt("type") == 1)  {
					DBUtil.deleteDetialData(mContext, userName);
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.getLocalizedMessage());
		}
	}
	
	/**
	 * 是否在升级
	 */
	private void isWebUpgrade() {
		// Runs on a pool thread. It reads the whole reply into one string, with lines joined
		// without separators, and parses it as JSON. st defaults to 1, so a reply without it shows
		// nothing. Only st 0 with a non-empty msg shows a toast, posted through the handler so it
		// appears on the main thread.
		if(canLoad) {
			try {
				//后台应用管理
				URL Url = new URL("http://203.0.113.55:80");
	     		InputStream is = Url.openStream();
	     			InputStreamReader isr = new InputStreamReader(is, "utf-8");
	     		BufferedReader br = new BufferedReader(isr);			
	     		StringBuffer content = new StringBuffer();
	     		while (true) {
	     			String line = br.readLine();
	     			
	     			if (line == null) {
	     				break;
	     			}
	     			else {
	     				content.append(line);
	     			}

	     		}
				br.close();
				MLog.d(TAG, "--->检查后台是否在升级中:"+content.toString());
				JSONObject root;
				root = new JSONObject(content.toString());
				int type = root.optInt("st", 1);
				final String msg = root.optString("msg");
				if (type == 0 && msg != null && !msg.equals("")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						}
					});
					
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 现在时间
	 */
	public void getSystemTime() {
		// Stores the time three ways: millis, a yyyy-MM-dd string, and separate year, month and
		// day ints. The month is stored zero-based: a middle part of "03" is saved as 2. A parse
		// failure is logged after the first two values are already written.
		if (canLoad) {
			long time = StringUtils.getCurrentTimeMillis(mContext);
			String sysTime = StringUtils.convertDate(time, "yyyy-MM-dd");
			MLog.e("systime", sysTime, mContext);
			SharedPreferencesUtil.putLong(mContext, "wom_systime_long", time);
			SharedPreferencesUtil.putString(mContext, "wom_systime", sysTime);
			try {
				String[] times = sysTime.split("-");
				SharedPreferencesUtil.putInt(mContext, "year", Integer.parseInt(times[0]));
				SharedPreferencesUtil.putInt(mContext, "month", Integer.parseInt(times[1]) - 1);
				SharedPreferencesUtil.putInt(mContext, "day", Integer.parseInt(times[2]));
			} catch (Exception e) {
				MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
			}
		}
	}
	
	/**
	 * 跳转至一下页
	 * @param needLogin
	 */
	private void goToNextPage(Class<?> cls, boolean needLogin) {
		// A logged-out user heading to a page that needs login is sent to LoginActivity instead.
		// The target class travels in the "activity" extra, which works because Class is
		// Serializable.
		Intent intent = new Intent();
		if (needLogin && !currentLoginState) {
			intent.putExtra("activity", cls);
			intent.setClass(mContext, LoginActivity.class);
		} else {
			intent.setClass(mContext, cls);
		}
		startActivity(intent);
	}

	// 显示左边滑栏与主面板的动画效果
	public void showButtonsView() {
		MLog.d(TAG, "show ---------before------------- " + slidingMenuBool);
		// The menu becomes visible and is marked open only when the animation ends.
		Animation ani = AnimationUtils.loadAnimation(mContext,R.anim.out_lefttoright);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slidingMenuBool = true;
				slidingMenu.setVisibility(View.VISIBLE);
				MLog.d(TAG, "show ---------after------------- " + slidingMenuBool);
			}
		});
		slidingMenu.startAnimation(ani);
	}

	// 隐藏左边滑栏与主面板的动画效果
	public void hideButtonsView(final Intent intent) {
		// With the menu closed, the intent, if any, starts immediately. With it open, the intent
		// starts only after the hide animation ends, the view is set INVISIBLE and the flag is
		// cleared. A null intent just closes the menu.
		if (slidingMenuBool == false) {
			if (intent != null) {
				mContext.startActivity(intent);
			}
		} else {
			Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.in_righttoleft);
			ani.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					slidingMenuBool = false;
					slidingMenu.setVisibility(View.INVISIBLE);
					if (intent != null) {
						mContext.startActivity(intent);
						MLog.d(TAG, "hide Intent =============after=========== "+ slidingMenuBool);
					}
				}
			});
			slidingMenu.startAnimation(ani);
		}
	}
	
	private void updateUI() {
		// Missing keys fall back to 0 through optInt, and to "0" for cr. isin defaults to true, so
		// the gift dialog appears whenever actctx is non-empty unless the server sends isin false.
		if(mainJson != null && currentLoginState){
			billItemView.setData(mainJson.optInt("pm"), mainJson.optInt("ps"), mainJson.optInt("pf"), mainJson.optString("cr", "0"));
			pointsItemView.setData(mainJson.optString("pts"), mainJson.optInt("nr"));
			//送礼活动
			String giveGiftMsg=mainJson.optString("actctx");
			boolean isenterMain=mainJson.optBoolean("isin",true);    //是否从出口扫码靴入的程序
			
			//当前从出口扫码入口进入
			if (isenterMain && !StringUtils.isEmpty(giveGiftMsg))
			{
				FlowPointDialog.show(this, giveGiftMsg);
			}   
		}
	}

	public void newVersion() {
		// First deletes any apk named for the installed version from the external storage root. It
		// then shows the update dialog when the server version string differs in any way from the
		// installed one, since the comparison is plain equality and not an ordering.
		versionName = AppInfo.getVersion(mContext);
    	try {
    		File oldFile = new File(Environment.getExternalStorageDirectory() + "/MobileWokeeper" + versionName + ".apk");
    		if(oldFile.exists()) {
    			oldFile.delete();
    		}
    	}catch(Exception e) {
    		MLog.d(TAG, e.getLocalizedMessage(), e);
    	}
		
		MLog.d(TAG, "this version:" + versionName);
		MLog.d(TAG, "server version:" + nextVersion);
		MLog.d(TAG, "update msg" + updateContent);
		// 判断是否需要进入更新页面
		if (nextVersion != null) {			
			if (!versionName.equals(nextVersion)) {
				UpdateMsgDialog.show(this, downNewAppurl, installPackageName,
						updateContent);
			}
		}
	}

	private void existApp() {
		// The login flag is cleared before exiting, so the next launch starts logged out.
		SharedPreferencesUtil.putBoolean(mContext, "current_login_state", false);
		ExitApplication.getInstance().exit(mContext);
		System.gc();		
	}

	/**
	 * Created on the main thread, so every case below runs on the UI thread even when a pool
	 * thread sends the message. For what 101, obj must hold a JSONObject.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 检查更新版本
				newVersion();
				break;
			case 2://主页套餐流量等参数显示
				updateUI();
				break;
			case 101: //主页新功能奖励
				JSONObject rewardInfoJson = (JSONObject) msg.obj;
				RewardDialog.show(MainActivity.this, rewardInfoJson);
				break;
			}
		}
	};
	
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean exit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// exitTime starts at 0, so the first Back press always shows the toast and records the
			// time. A second press within 2000 ms exits the app. Back is always consumed by
			// returning true.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(mContext, "再按一次返回键则退出沃助手",Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				existApp();
			}
			exit = true;
			break;
		default:
			exit = super.onKeyDown(keyCode, event);
			break;
		}
		return exit;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing canLoad makes runners already queued skip their work. shutdownNow interrupts
		// running ones, and the next loadData builds a new pool.
		wlanItemView.disConnWlan(false);
		
		canLoad = false;
		if (null != recieveTrafficDialog) {
			recieveTrafficDialog.setParentDestoryed(true);
		}

		if (null != exec && !exec.isShutdown()) {
			exec.shutdownNow();
		}
		UmengUtils.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(receiver);
		app.wlanListener = null;
		app.unbindWlanUtilService();
		app.unBindWlanService();
		if (null != exec && !exec.isShutdown()) {
			exec.shutdownNow();
		}
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			MLog.d(TAG, "action=" + action);
			if (action.equals("user.login.success.message")) { // 登录成功
				// Acts only on a change from logged out, and only after the first resume load.
				// loadData(true) then fetches home data and traffic without rerunning the time and
				// version jobs.
				if (!currentLoginState) {
					if (doneLoadData) {
						userName = SharedPreferencesUtil.getString(mContext, "username", "");
						currentLoginState = SharedPreferencesUtil.getBoolean(mContext, "current_login_state", false);
						initUI();
						loadData(true);
					}
				}
			}
		}
	};

	/**
	 * Does nothing unless its argument is true. Otherwise it downloads one image and treats a
	 * non-null bitmap as a sign the link works: the WLAN tile then shows connected time, and it
	 * shows disconnected otherwise. The callback switches to the UI thread through runOnUiThread
	 * before touching the tile.
	 */
	private void imgTimer(boolean isexecuteOnce) {
		if (isexecuteOnce) {
			ImageAsyncTask async = new ImageAsyncTask(
					new ImageAsyncTaskInterface() {
						@Override
						public void notifyMessage(Bitmap result) {
							if (result != null) {
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										wlanItemView.wlanTimeUtils();
									}
								});
							} else {
								MainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										wlanItemView.disConnWlan(true);
									}
								});
							}
						}
					});
			async.execute(new String[] { "http://203.0.113.50:8080/WOR/images/p04.gif" });
		}
	}
	
	private class WlanResponseUtils implements WlanListener {
		@Override
	    public void loginResponse(WlanResponseBean wlanResponseBean) {
	        MLog.d(TAG,"这是MainActivity的Wlan loginResponse");
	        DialogTools.dismissDialog(MainActivity.this);
	        int err = wlanResponseBean.getErr();
	        String response = wlanResponseBean.getResponse();
	        boolean isLogined = wlanResponseBean.isLogined();
	        // Logged in, the tile starts its timer. With err 0, each known response code gets its
	        // own toast and any other code gets a generic one, while a null response shows
	        // nothing. With a non-zero err, an SSID accepted by ConfigurationConstants triggers
	        // the image probe, and any other SSID gets the server failure toast.
	        if(isLogined) {
	            wlanItemView.wlanTimeUtils();
	        } else {
	            String toastText = "";
	            if(err == 0) {
	                if(response != null) {
	                    if(response.equals("71")) {
	                        toastText = "用户名密码错误！";
	                    } else if(response.equals("73")) {
	                        toastText = "认证失败，请重新登陆！";
	                    } else if(response.equals("74")) {
	                        toastText = "非法IP地址，请检查后重试";
	                    } else {
	                        toastText = "系统错误，请稍后重试";
	                    }
	                }
	            }else {
	                WifiAdmin wifiAdmin = new WifiAdmin(MainActivity.this);
	                if (wifiAdmin.getConnecInfo() != null) {
	                    String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
	                    if (!StringUtils.isEmpty(wifiSSID)) {
	                        if (ConfigurationConstants.isChinaUnicom(wifiSSID)) {
	                            imgTimer(true);
	                        }else {
	                            toastText = "服务器连接失败，请稍后重试！";
	                        }
	                    }
	                }
	            }
	            
	            // An empty string means no toast, for example when err is 0 and the response is
	            // null, or when the probe was started instead.
	            if(!toastText.equals("")) {
	                ToastFactory.getToast(MainActivity.this, toastText, true).show();
	            }
	        }
	    }

	    @Override
	    public void loginOutResponse(WlanResponseBean wlanResponseBean) {
	        MLog.d(TAG,"这是MainActivity的Wlan loginOutResponse");
	        DialogTools.dismissDialog(MainActivity.this);
	        int err = wlanResponseBean.getErr();
	        wlanResponseBean.getResponse();
	        boolean isLogined = wlanResponseBean.isLogined();
	        // These checks are independent. A non-zero err always shows the failure toast, and the
	        // tile is marked disconnected whenever the bean reports not logged in.
	        if(err != 0) {
	            ToastFactory.getToast(MainActivity.this, "服务器连接失败，请稍后重试！", true).show();
	        }
	        
	        if(!isLogined) {
	            wlanItemView.disConnWlan(true);
	        }
	    }

	    @Override
	    public void connectedHotPost() {
	        MLog.d(TAG,"这是MainActivity的Wlan connectedHotPost");
	        // wlanSettingsVal defaults to 1. With 1, auto login through loginControl(255) starts
	        // only when no connection start time is stored and the user is logged in. With 2, a
	        // notification is shown instead. Other values do nothing.
	        int loginSetPreferences = SharedPreferencesUtil.getInt(MainActivity.this,"wlanSettingsVal", 1);
	        long connStartTime = SharedPreferencesUtil.getLong(mContext,"wlanConnStartTime", 0);
	        if(loginSetPreferences == 1 && connStartTime == 0 && SharedPreferencesUtil.getBoolean(mContext, "current_login_state", false)) {
	            MLog.e(TAG, "wifi判断成功，开始自动登录了！！");
	            app.loginControl(255); 
	        }
	        
	        if(loginSetPreferences == 2) {
	            NotificationExtend notify = new NotificationExtend(MainActivity.this);
	            notify.showConnectWlanNotification();
	        }
	    }

	    @Override
	    public void disconnectionHotPost() {
	        MLog.d(TAG, "这是MainActivity的Wlan disconnectionHotPost");
	        // Only a current SSID accepted by ConfigurationConstants triggers the image probe. No
	        // connection info, an empty SSID or any other SSID marks the tile disconnected at
	        // once.
	        WifiAdmin wifiAdmin = new WifiAdmin(MainActivity.this);
	        if(wifiAdmin.getConnecInfo() != null) {
	            String wifiSSID = wifiAdmin.getConnecInfo().getSSID();
	            if (!StringUtils.isEmpty(wifiSSID)) {
	                if (ConfigurationConstants.isChinaUnicom(wifiSSID)) {
	                    imgTimer(true);
	                }else {
	                    wlanItemView.disConnWlan(true);
	                }
	            }else {
	                wlanItemView.disConnWlan(true);
	            }
	        }else {
	            wlanItemView.disConnWlan(true);
	        }    

	    }

	    @Override
	    public void notOpenWlanbusiness() {
	        MLog.d(TAG,"这是MainActivity的Wlan notOpenWlanbusiness");
	        NotificationExtend notify = new NotificationExtend(MainActivity.this);
	        notify.showNotOpenWlanBus();
	    }

	    @Override
	    public void loginOrLoginOutMsg(Message msg) {
	        MLog.d(TAG,"这是MainActivity的Wlan OnloginOrLoginOutMsg");
	    }

	    @Override
	    public void onExcption() {
	        MLog.d(TAG,"这是MainActivity的Wlan Onexcption");
	    }
	}
}
