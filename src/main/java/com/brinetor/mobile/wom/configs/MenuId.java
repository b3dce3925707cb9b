package com.brinetor.mobile.wom.configs;

/**
 * ClassName: MenuId<br>
 * Function: 菜单统计埋点编号<br>
 */
public class MenuId {

	
	
	/* ********** 掌上沃+ ********** */
	/** SIDEBAR 侧栏*/
	public static final String SIDEBAR = "sidebar_00_00";
	/** SIDEBAR 侧栏 show sidebar*/
	public static final String SIDEBAR_SET = "sidebar_00_01";
	/** SET_LOGIN_OUT 忘记密码*/
	public static final String SET_LOGIN_OUT = "sidebar_00_02";
	/** SET_LOGIN 登录 */
	public static final String SET_LOGIN = "sidebar_00_03";
	/** LOGIN_VERIFI_CODE 获取验证码 */
	public static final String LOGIN_VERIFI_CODE = "sidebar_00_04";
	/** NONSUPPORT_WOM_SURE 非沃用户登录 确认 */
	public static final String NONSUPPORT_WOM_SURE = "sidebar_00_05";
	/** NONSUPPORT_WOM_CANCEL 非沃用户登录 取消 */
	public static final String NONSUPPORT_WOM_CANCEL = "sidebar_00_06";
	/** SET_BROADBAND_BINDING 宽带绑定 */
	public static final String SET_BROADBAND_BINDING = "sidebar_00_07";
	/** SET_BIND_ACCOUNT 绑定帐户 */
	public static final String SET_BIND_ACCOUNT = "sidebar_00_08";
	/** SET_UNBIND 解绑*/
	public static final String SET_UNBIND = "sidebar_00_09";
	/** SET_SAVE_ACCOUNT 保存账号 */
	public static final String SET_SAVE_ACCOUNT = "sidebar_00_10";
	/** SET_CLEAR_ACCOUNT 清理账号 */
	public static final String SET_CLEAR_ACCOUNT = "sidebar_00_11";
	/** SET_WLAN_SET WLAN设置 */
	public static final String SET_WLAN_SET = "sidebar_00_12";
	/** SET_WLAN_SET_AUTO WLAN设置 自动联网*/
	public static final String SET_WLAN_SET_AUTO = "sidebar_00_13";
	/** SET_WLAN_SET_REMIND WLAN设置 网络提醒*/
	public static final String SET_WLAN_SET_REMIND = "sidebar_00_14";
	/** SET_WLAN_SET_SET_NO_OPERATE WLAN设置 无操作默认设置*/
	public static final String SET_WLAN_SET_SET_NO_OPERATE = "sidebar_00_15";
	/** SET_SUSPENSION_FRAME 悬浮框*/
	public static final String SET_SUSPENSION_FRAME = "sidebar_00_16";
	/** SET_HELPE_TEXT 助手*/
	public static final String SET_HELPE_TEXT = "sidebar_00_17";
	/** SET_SHARE 分享*/
	public static final String SET_SHARE = "sidebar_00_18";
	/** SET_ABOUT_WE 关于我们*/
	public static final String SET_ABOUT_WE = "sidebar_00_19";
	/** SET_UPDATE_APP 更新*/
	public static final String SET_UPDATE_APP = "sidebar_00_20";
	/** SIDEBAR_MYGIFT 攒礼包 */
	public static final String SIDEBAR_MYGIFT = "sidebar_00_21";
	/** MYGIFT_ALL 我的礼包 */
	public static final String MYGIFT_ALL = "sidebar_00_22";
	/** MYGIFT_ALL_DETAILS 我的礼包 详情 */
	public static final String MYGIFT_ALL_DETAILS = "sidebar_00_23";
	/** MYGIFT_NOT_USED 我的礼包 待使用 */
	public static final String MYGIFT_NOT_USED = "sidebar_00_24";
	/** MYGIFT_NOT_USED_DETAILS 我的礼包 待使用 详情 */
	public static final String MYGIFT_NOT_USED_DETAILS = "sidebar_00_25";
	/** SIDEBAR_MYPOINT 我的积分 */
	public static final String SIDEBAR_MYPOINT = "sidebar_00_26";
	/** MYPOINT_HELP 我的积分 帮助 */
	public static final String MYPOINT_HELP = "sidebar_00_27";
	/** MY_ORDER 我的订单 */
	public static final String MY_ORDER = "sidebar_00_28";
	/** MY_ORDER_ALL 我的订单 全部 */
	public static final String MY_ORDER_ALL = "sidebar_00_29";
	/** ALL_GO_PAY_BTN 全部 去支付 */
	public static final String ALL_GO_PAY_BTN = "sidebar_00_30";
	/** ALL_CLICK_PAY_ORDER 全部 点击待支付订单*/
	public static final String ALL_CLICK_PAY_ORDER = "sidebar_00_31";
	/** ALL_NOW_PAY 全部 立即支付*/
	public static final String ALL_NOW_PAY = "sidebar_00_32";
	/** ALL_CANCEL_ORDER 全部 取消订单*/
	public static final String ALL_CANCEL_ORDER = "sidebar_00_33";
	/** ALL_SURE_TAKE_DELIVERY_BTN 全部 确认收货*/
	public static final String ALL_SURE_TAKE_DELIVERY_BTN = "sidebar_00_34";
	/** ALL_STAY_TAKE_DELIVERY 全部 待收货*/
	public static final String ALL_STAY_TAKE_DELIVERY = "sidebar_00_35";
	/** ALL_SURE_TAKE_DELIVERY 全部 确认收货*/
	public static final String ALL_SURE_TAKE_DELIVERY = "sidebar_00_36";
	/** ALL_CANCELLED_ORDER 全部 查看取消订单*/
	public static final String ALL_CANCELLED_ORDER = "sidebar_00_37";
	/** ALL_COMPLETED_ORDER 全部 查看收货订单*/
	public static final String ALL_COMPLETED_ORDER = "sidebar_00_38";
	/** ALL_SHIPPED_ORDER 全部 查看已发货订单*/
	public static final String ALL_SHIPPED_ORDER = "sidebar_00_39";
	/** NON_PAYMENT_ORDER 待支付订单*/
	public static final String NON_PAYMENT_ORDER = "sidebar_00_40";
	/** NON_PAYMENT_GO_PAYMENT_BTN 去支付 */
	public static final String NON_PAYMENT_GO_PAYMENT_BTN = "sidebar_00_41";
	/** NON_PAYMENT_GOPAYMENT_ORDER 自主支付中收回 */
	public static final String NON_PAYMENT_GOPAYMENT_ORDER = "sidebar_00_42";
	/** NON_PAYMENT_NOW_PAY 点击立即支付 */
	public static final String NON_PAYMENT_NOW_PAY = "sidebar_00_43";
	/** NON_PAYMENT_CANCELLED_ORDER 取消订单 */
	public static final String NON_PAYMENT_CANCELLED_ORDER = "sidebar_00_44";
	/** AFTER_RECEIPT_ORDER 待收货 */
	public static final String AFTER_RECEIPT_ORDER = "sidebar_00_45";
	/** AFTER_RECEIPT_SURE_BTN 待收货 点击操作栏中确认收货 */
	public static final String AFTER_RECEIPT_SURE_BTN = "sidebar_00_46";
	/** AFTER_RECEIPT_CLICK_ORDER 待收货 点击待收货订单 */
	public static final String AFTER_RECEIPT_CLICK_ORDER = "sidebar_00_47";
	/** AFTER_RECEIPT_SURE 待收货 点击立即收货 */
	public static final String AFTER_RECEIPT_SURE = "sidebar_00_48";
	/** SIDEBAR_MANAGEADDRESS 管理收货地址*/
	public static final String SIDEBAR_MANAGEADDRESS = "sidebar_00_49";
	/** SIDEBAR_MANAGEADDRESS_NEW 新建地址*/
	public static final String SIDEBAR_MANAGEADDRESS_NEW = "sidebar_00_50";
	/** SIDEBAR_MANAGEADDRESS_NEW_OK 新建地址 确定*/
	public static final String SIDEBAR_MANAGEADDRESS_NEW_OK = "sidebar_00_51";
	/** SIDEBAR_MANAGEADDRESS_MODIFY 点击列表进入修改地址*/
	public static final String SIDEBAR_MANAGEADDRESS_MODIFY = "sidebar_00_52";
	/** SIDEBAR_MANAGEADDRESS_MODIFY_OK 修改地址 确定*/
	public static final String SIDEBAR_MANAGEADDRESS_MODIFY_OK = "sidebar_00_53";
	/** SIDEBAR_MANAGEADDRESS_DEFAULT 修改默认地址*/
	public static final String SIDEBAR_MANAGEADDRESS_DEFAULT = "sidebar_00_54";
	/** SET_FEEDBACK 意见反馈*/
	public static final String SET_FEEDBACK = "sidebar_00_55";
	/** SET_FEEDBACK_SEND 意见反馈 提交 */
	public static final String SET_FEEDBACK_SEND = "sidebar_00_56";
	/** SET_MY_FEEDBACK 我的反馈*/
	public static final String SET_MY_FEEDBACK = "sidebar_00_57";
	/** SET_FAQ FAQ*/
	public static final String SET_FAQ = "sidebar_00_58";
	/** SIDEBAR_LOGIN 沃+钱包 登录*/
	public static final String SIDEBAR_LOGIN = "sidebar_00_59";
	/** SIDEBAR_MESSAGE 沃+钱包  消息记录*/
	public static final String SIDEBAR_MESSAGE = "sidebar_00_60";
	/** SIDEBAR_MESSAGE_ARBITRARILY 沃+钱包 任意门*/
	public static final String SIDEBAR_MESSAGE_ARBITRARILY = "sidebar_00_61";
	/** SET_SHARE_ARBITRARILY 沃+钱包 任意门*/
	public static final String SET_SHARE_ARBITRARILY = "sidebar_00_62";
	/** MYGIFT_DETAILS_SHARE 沃+钱包 攒礼包 详情 点击分享*/
	public static final String MYGIFT_DETAILS_SHARE = "sidebar_00_63";
	/** MYGIFT_DETAILS_ARBITRARILY_SHARE 沃+钱包 攒礼包  详情 通过任意门分享给朋友*/
	public static final String MYGIFT_DETAILS_ARBITRARILY_SHARE = "sidebar_00_64";
	/** MYGIFT_DETAILS_DELETE 沃+钱包 攒礼包 详情 删除 */
	public static final String MYGIFT_DETAILS_DELETE = "sidebar_00_65";
	
	
	/* ********** WIFI手机 ********** */
	/** WIFI手机 */
	public static final String WIFI_PHONE = "wifiphone_11_00";
	
	
	/* ********** 老用户活动 ********** */
	/** 老用户活动 */
	public static final String OLD_COSTOMER_FEEDBACK = "tool_10_07";
	
	
	/* ********** 一线归属 ********** */
	/** 一线归属   */
	public static final String ATTRIBUTION = "tool_10_01";
	/** 一线归属查询  */
	public static final String ATTRIBUTION_QUERY = "tool_10_02";
	
	
	/* ********** 营业厅 ********** */
	/** 营业厅   */
	public static final String BUSINESS_HALL = "tool_10_03";
	/** 营业厅查询  */
	public static final String BUSINESS_HALL_QUERY = "tool_10_04";
	
	
	/* ********** 截屏分享 ********** */
	/** 截屏分享  */
	public static final String CAPTURE = "tool_10_05";
	
	/* ********** 3G 那些事 ********** */
	/** 3G那些事  */
	public static final String WONDERFUL_3G = "tool_10_06";
	
	/* ********** 阅读 ********** */
	/** 阅读  */
	public static final String WOM_READ = "tool_10_08";
	
	
	/* ********** 网站 ********** */
	/** 网站  */
	public static final String WOM_SITE = "tool_10_09";
	
	
	/* ********** 工具 ********** */
	/** 工具  */
	public static final String UTILITY_TOOL = "tool_10_00";
	
	
	/** 音乐  */
	public static final String UTILITY_WOM_MUSIC = "";
	/** 音乐  */
	public static final String WOM_MUSIC = "";
	
	
	/* ********** 娱乐 ********** */
	/** 娱乐  */
	public static final String ENTERTAINMENT = "recreation_09_00";
	/** 娱乐 视频  */
	public static final String ENTERTAINMENT_VIDEO = "recreation_09_01";
	/** 娱乐 音乐  */
	public static final String ENTERTAINMENT_MUSIC = "recreation_09_02";
	
	
	/* ********** 悬浮球 ********** */
	/** 悬浮球 点击  */
	public static final String FLOAT_WINDOW_CLICK = "floatingball_12_00";
	/** 悬浮球 打开大窗  */
	public static final String FLOAT_WINDOW_OPEN_BIG = "floatingball_12_01";
	/** 悬浮球 打开任务  */
	public static final String FLOAT_WINDOW_OPEN_JOB = "floatingball_12_02";
	/** 悬浮球 打开套餐  */
	public static final String FLOAT_WINDOW_OPEN_MEAL = "floatingball_12_03";
	/** 悬浮球 打开充值  */
	public static final String FLOAT_WINDOW_OPEN_CHARGE = "floatingball_12_04";
	/** 悬浮球 打开流量  */
	public static final String FLOAT_WINDOW_OPEN_FLOW = "floatingball_12_05";
	/** 悬浮球 打开积分  */
	public static final String FLOAT_WINDOW_OPEN_POINT = "floatingball_12_06";
	
	
	/* ********** wifi分享 ********** */
	/** wifi分享  */
	public static final String UTILITY_WIFI = "wifishake_04_00";
	/** wifi分享 保存密码  */
	public static final String UTILITY_WIFI_SAVE_PWD = "wifishake_04_01";
	/** wifi分享 忘记密码  */
	public static final String UTILITY_WIFI_FORGET_PWD = "wifishake_04_02";
	/** wifi代填联网分享 登录 */
	public static final String UTILITY_WIFI_LOGIN = "wifishake_04_03";
	/** wifi代填联网分享 新用户 */
	public static final String UTILITY_WIFI_NEW_USER = "wifishake_04_04";
	/** wifi代填联网分享 WIFI地图  */
	public static final String WIFI_MAP = "wifishake_04_05";
	/** WIFI地图 点击地图对号按钮  */
	public static final String WIFI_MAP_CLICK = "wifishake_04_06";
	/** vlan交网分享WIFI摇一摇    */
	public static final String WIFI_SHAKE = "wifishake_04_07";
	/** WIFI摇一摇 点击摇一摇按钮   */
	public static final String WIFI_SHAKE_CLICK = "wifishake_04_08";
	/** 连接wifi    */
	public static final String WIFI_CONNECT = "wifishake_04_09";
	/** 断开wifi    */
	public static final String WIFI_DISCONNECT = "wifishake_04_10";
	
	/* ********** 网络测速 ********** */
	/*切换手机运营商*/
	public static final String NETWORK_TESTSPEED_06_00 = "networktestspeed_06_00";
	/*网速测试*/
	public static final String NETWORK_TESTSPEED_06_01 = "networktestspeed_06_01";
	/*WIFI测速*/
	public static final String NETWORK_TESTSPEED_06_02 = "networktestspeed_06_02";
	/*游戏加速*/
	public static final String NETWORK_TESTSPEED_06_03 = "networktestspeed_06_03";
	/*测速详情*/
	public static final String NETWORK_TESTSPEED_06_04 = "networktestspeed_06_04";
	/*手动测速*/
	public static final String NETWORK_TESTSPEED_06_05 = "networktestspeed_06_05";
	
	
	/* ********** 3G测速 ********** */
	/** 网络诊断    */
	public static final String G3 = "networkcheck_07_00";
	/** 点击测速    */
	public static final String G3_TEST = "networkcheck_07_01";
	/** 测速等级    */
	public static final String G3_TEST_SHOW = "networkcheck_07_02";
	/** 立即吐槽    */
	public static final String G3_TEST_CRITICIZE = "networkcheck_07_03";
	/** 测速详情    */
	public static final String G3_TEST_DETAIL = "networkcheck_07_04";
	/** 网络诊断 测速首页 查看 */
	public static final String G3_TEST_SPEED_DETAIL = "networkcheck_07_05";
	/** 网络诊断测速页点击分享    */
	public static final String G3_TEST_DETAIL_SHARE = "networkcheck_07_06";
	/** 网络诊断测速页任意门 点击分享给朋友   */
	public static final String G3_TEST_DETAIL_SHARE_ARBITRARILY = "networkcheck_07_07";
	
	
	/* ********** 任务模块 ********** */
	/** 热门任务    */
	public static final String HOT_JOB = "activity_03_01";
	/** 热门任务点击领取任务    */
	public static final String HOT_JOB_ARBITRARILY = "activity_03_02";
	/** 热门任务点击赞    */
	public static final String HOT_JOB_ZAN = "activity_03_03";
	/** 热门任务点击分享    */
	public static final String HOT_JOB_SHARE = "activity_03_04";
	/** 热门任务点击重新回答    */
	public static final String JOB_RE_TAB = "activity_03_05";
	/** 已领取任务    */
	public static final String JOB_REVEIVED = "activity_03_06";
	/** 已领取任务点击任务   */
	public static final String JOB_REVEIVED_ARBITRARILY = "activity_03_07";
	/** 已领取任务通过任意门    */
	public static final String JOB_REVEIVED_GET = "activity_03_08";
	/** 已领取任务点击分享    */
	public static final String JOB_REVEIVED_GET_SHARE = "activity_03_09";
	/** 热门任务点击通过任意门分享给朋友   */
	public static final String HOT_JOB_SHARE_ARBITRARILY = "activity_03_10";
	
	/** 任务  */
	public static final String JOB = "activity_03_00";
	/** 用户反馈任务id */
	public static final String JOB_ID_SHARE = "31";
	/** 易用性任务id */
	public static final String JOB_ID_TEST_SPEED = "32";
	/** 手机营业厅任务id */
	public static final String JOB_ID_MY_MEAL = "30";
	
	/* ********** webview ********** */
	/** webview 点击分享  */
	public static final String WEB_VIEW_SHARE = "webview_00_01";
	
	/* ********** 我的套餐 ********** */
	/** 我的套餐  */
	public static final String My_MEAL = "mysetmeal_01_00";
	/** 套餐余量 */
	public static final String MEAL_REMAIN = "mysetmeal_01_01";
	/** 咨询 */
	public static final String MEAL_CONTACT = "mysetmeal_01_02";
	/** 优选套餐与优惠详情 */
	public static final String MEAL_DETAIL = "mysetmeal_01_03";
	/** 剩余流量 点击髀分析 */
	public static final String MEAL_SURPLUS_FLOW_DETAILS = "mysetmeal_01_04";
	/** 生效业务 点击业务按钮 */
	public static final String MEAL_EFFECTED_BUSINESS = "mysetmeal_01_05";
	/** 选择月份 */
	public static final String MEAL_MONTH_SELECT = "mysetmeal_01_06";
	/** 手机营业厅 */
	public static final String PHONE_BUSINESS = "mysetmeal_01_07";
	/** 充值 */
	public static final String MEAL_RECHARGE = "mysetmeal_01_08";
	/** 详单查询 */
	public static final String MEAL_DETAILS_QUERY = "mysetmeal_01_09";
	/** 详单面板：二次验证码确认 */
	public static final String MEAL_QUERY_CODE_CONFIRM = "mysetmeal_01_10";
	/** 详单面板：二次验证码确认 确认 */
	public static final String MEAL_QUERY_CODE_CONFIRM_SURE = "mysetmeal_01_11";
	/** 详单面板：二次验证码确认 取消 */
	public static final String MEAL_QUERY_CODE_CONFIRM_CANCEL = "mysetmeal_01_12";
	/** 查看 通话详情按钮 */
	public static final String MEAL_PHONE_DETAILS = "mysetmeal_01_13";
	/** 查看 短信彩信详情按钮*/
	public static final String MEAL_SMS_DETAILS = "mysetmeal_01_14";
	/** 查看流量详情按钮*/
	public static final String MEAL_FLOW_DETAILS = "mysetmeal_01_15";
	/** 查看流量积分按钮*/
	public static final String MEAL_FLOW_POINT = "mysetmeal_01_16";
	
	
	/* ********** 套餐业务 ********** */
	/** 套餐业务 流量管控 业务*/
	public static final String BUSSINESS_HANDING = "mall_02_17";
	/** 套餐业务 流量管控 业务 办理*/
	public static final String FLOWCONTROL_HANDLE = "mall_02_18";
	/** 套餐业务 流量管控 业务 流量管控业务*/
	public static final String FLOWCONTROL_BUSINESS_ARBITRARILY = "mall_02_19";
	/** 套餐业务 流量管控 业务 验证码验证*/
	public static final String FLOWCONTROL_BUSINESS_VERIFICATION = "mall_02_20";
	/** 套餐业务 流量管控 业务 立即办理*/
	public static final String FLOWCONTROL_BUSINESS_NOW_HANDLE = "mall_02_21";
	
	/** 套餐业务 流量管控 增值业务 */
	public static final String VALUE_ADDED_SERVICE_NOW_UNSUBSCRIBE = "mall_02_25";
	
	
	/* ********** 用户登录 ********** */
	/** 用户登录 */
	public static final String BROADBAND_BINDING = "broadbandservice_05_01";
	/** 用户登录 手机登录 */
	public static final String BROADBAND_PHONE_LOGIN = "broadbandservice_05_03";
	/** 用户登录 手机登录 验证码 */
	public static final String BROADBAND_PHONE_LOGIN_VERIFICATION = "broadbandservice_05_02";
	/** 用户登录 宽带登录 */
	public static final String BROADBAND_ACCOUNT_LOGIN = "broadbandservice_05_04";
	/** 用户登录 宽带登录立即认证 */
	public static final String BROADBAND_ACCOUNT_LOGIN_SUBMIT = "broadbandservice_05_05";
	
	
	/* ********** 快网人 ********** */
	/** 快网人 */
	public static final String BROADBAND_SERVE = "broadbandservice_05_00";
	/** 快网人 宽带登录 */
	public static final String BROADBAND_SPEED_UP_ACCOUNT_LOGIN = "broadbandservice_05_06";
	/** 快网人 快网人认证 */
	public static final String BROADBAND_SPEED_UP_SUBMIT = "broadbandservice_05_07";
	/** 快网人 立即认证 */
	public static final String BROADBANDSPEED = "broadbandservice_05_08";
	/** 快网人 立即提速 */
	public static final String BROADBANDSPEED_SPEEDUP = "broadbandservice_05_11";
	/** 快网人 立即提速 确定*/
	public static final String BROADBANDSPEED_SPEEDUP_CONFIRM = "broadbandservice_05_12";
	/** 快网人 立即提速 取消*/
	public static final String BROADBANDSPEED_SPEEDUP_CANCEL = "broadbandservice_05_13";
	/** 快网人 更改用户名 */
	public static final String BROADBANDSPEED_CHANGEUSER = "broadbandservice_05_14";
	/** 快网人 更改用户名 确定*/
	public static final String BROADBANDSPEED_CHANGEUSER_CONFIRM = "broadbandservice_05_15";
	/** 快网人 更改用户名 取消*/
	public static final String BROADBANDSPEED_CHANGEUSER_CANCEL = "broadbandservice_05_16";
	/** 快网人 立即停速*/
	public static final String BROADBANDSPEED_STOP_SPEED = "broadbandservice_05_17";
	/** 快网人 立即提速*/
	public static final String BROADBANDSPEED_OK_SPEED = "broadbandservice_05_18";
	/** 快网人 立即取消*/
	public static final String BROADBANDSPEED_CANCEL_SPEED = "broadbandservice_05_19";
	/** 快网人 广告页*/
	public static final String BROADBAND_SPEED_UP_AD = "broadbandservice_05_09";
	/** 快网人 帮助*/
	public static final String BROADBAND_SPEED_UP_HELP = "broadbandservice_05_10";
	/** 快网人 提速续期*/
	public static final String BROADBAND_RENEWALS = "broadbandservice_05_20";
	/** 快网人 立即提速续期*/
	public static final String BROADBAND_RENEWALS_SHARE = "broadbandservice_05_21";
	/** 快网人 提速续期给朋友*/
	public static final String BROADBAND_RENEWALS_SHARE_ARBITRARILY = "broadbandservice_05_39";
	/** 快网人 温馨提醒 */
	public static final String BROADBAND_WARNING = "broadbandservice_05_22";
	
	
	/* ********** 用户报障 ********** */
	/** 用户报障 温馨提醒*/
	public static final String BROADBAND_CHANGE_LOCATION = "broadbandservice_05_23";
	/** 用户报障 更改地址*/
	public static final String BROADBAND_SELECT_LOCATION = "broadbandservice_05_24";
	/** 用户报障 选择故障类型*/
	public static final String BROADBAND_SELECT_FAULT_TYPE = "broadbandservice_05_25";
	/** 用户报障 下一步*/
	public static final String BROADBAND_NEXT_STEP = "broadbandservice_05_26";
	/** 用户报障 提交报障列表 */
	public static final String BROADBAND_SUBMIT_ERROR_LIST = "broadbandservice_05_27";
	/** 用户报障 报障列表 */
	public static final String BROADBAND_CANCEL_LIST = "broadbandservice_05_28";
	/** 用户报障 报障进度*/
	public static final String BROADBAND_TREATMENT_PROGRESS = "broadbandservice_05_29";
	/** 用户报障 报修列表报障进度*/
	public static final String BROADBAND_INSTALL_PROGRESS = "broadbandservice_05_30";
	/** 用户报障 装机报障进度 选择类型*/
	public static final String BROADBAND_INSTALL_SELECT_TYPE = "broadbandservice_05_31";
	/** 用户报障 装机报障进度 选择类型 详情*/
	public static final String BROADBAND_INSTALL_SELECT_DETAILS = "broadbandservice_05_32";
	/** 用户报障 故障报障进度*/
	public static final String BROADBAND_MACHINE_PROGRESS = "broadbandservice_05_33";
	/** 用户报障 故障报障进度 选择类型*/
	public static final String BROADBAND_MACHINE_SELECT_TYPE = "broadbandservice_05_34";
	/** 用户报障 故障报障进度 选择类型 详情*/
	public static final String BROADBAND_MACHINE_SELECT_DETAILS = "broadbandservice_05_35";
	/** 用户报障 维修报障进度*/
	public static final String BROADBAND_REPAIR_PROGRESS = "broadbandservice_05_36";
	/** 用户报障 维修报障进度 选择类型*/
	public static final String BROADBAND_REPAIR_SELECT_TYPE = "broadbandservice_05_37";
	/** 用户报障 维修报障进度 选择类型 详情*/
	public static final String BROADBAND_REPAIR_SELECT_DETAILS = "broadbandservice_05_38";
	
	
	/* ********** 输入联系人号码 ********** */
	/** 输入联系人号码 */
	public static final String PHONE_RECHARGE = "chargethephone_08_00";
	/** 页面填写即点击充值按钮*/
	public static final String PHONE_RECHARGE_FILL_IN = "chargethephone_08_01";
	/** 充值记录面板，  点该按钮跳转到通讯录*/
	public static final String PHONE_RECHARGE_RECORD = "chargethephone_08_02";
	/** 通讯录面板，  点该按钮 取联系人号码，然后跳转到”填写界面“*/
	public static final String PHONE_RECHARGE_CONTACTS = "chargethephone_08_03";
	/**  填充充值号码 之后面板，  点击选择充值金额-列值*/
	public static final String PHONE_RECHARGE_AMOUNT = "chargethephone_08_04";
	/**  选择充值金额面板，  点击立即充值按钮*/
	public static final String PHONE_RECHARGE_NOW = "chargethephone_08_05";
	/** 确认弹窗，   点击去充值按钮*/
	public static final String PHONE_RECHARGE_SURE = "chargethephone_08_06";
	
	
	/* ********** 沃商城 ********** */
	/** 沃商城 */
	public static final String MALL = "mall_02_00";
	/** 沃商城 精品专区*/
	public static final String BOUTIQUE_MALL = "mall_02_01";
	/** 沃商城 商品列表*/
	public static final String BOUTIQUE_GOODS_LIST = "mall_02_02";
	/** 沃商城 商品列表 轮播焦点图*/
	public static final String BOUTIQUE_SLIDING_COMMODITY_PICTURE = "mall_02_03";
	/** 沃商城 精品专区 选择规格*/
	public static final String BOUTIQUE_SELECT_SPECIFICATION = "mall_02_04";
	/** 沃商城 精品专区 选择数量 */
	public static final String BOUTIQUE_SELECT_NUMBER = "mall_02_05";
	/** 沃商城 精品专区 立即购买 */
	public static final String BOUTIQUE_NOW_BUY = "mall_02_06";
	/** 沃商城 精品专区 收件地址 */
	public static final String CONSIGNEE_ADDRESS = "mall_02_07";
	/** 沃商城 精品专区 添加收件地址 */
	public static final String ADD_CONSIGNEE_ADDRESS = "mall_02_08";
	/** 沃商城 精品专区 添加收件地址 确定*/
	public static final String ADD_ADDRESS_SURE = "mall_02_09";
	/** 沃商城 精品专区 选择默认收货地址 */
	public static final String SELECT_DEFAULT_ADDRESS = "mall_02_10";
	/** 沃商城 精品专区 修改收件地址 */
	public static final String MODIFY_CONSIGNEE_ADDRESS = "mall_02_11";
	/** 沃商城 精品专区 修改收件地址 确定*/
	public static final String MODIFY_ADDRESS_SURE = "mall_02_12";
	/** 沃商城 精品专区 选择数量*/
	public static final String BUY_SELECT_NUMBER = "mall_02_13";
	/** 沃商城 精品专区 购买确定*/
	public static final String BUY_SURE = "mall_02_14";
	/** 沃商城 精品专区 立即支付*/
	public static final String BUY_NOW_PAY = "mall_02_15";
	/** 沃商城 精品专区 稍候支付*/
	public static final String BUY_PAY_LATER = "mall_02_16";
	/** 沃商城 活动列表 */
	public static final String ACTI_LIST = "mall_02_26";
	/** 沃商城 活动列表 点击 */
	public static final String ACTI_LIST_CLICK = "mall_02_27";
	/** 沃商城 礼品列表 */
	public static final String GIFT_LIST_CLICK = "mall_02_28";
	/** 沃商城 礼品详情 分享 */
	public static final String GIFT_SHARE = "mall_02_29";
	/** 沃商城 礼品详情 兑换 */
	public static final String GIFT_EXCHANGE = "mall_02_30";
	/** 沃商城 礼品详情 兑换 分享*/
	public static final String GIFT_EXCHANGE_SHARE = "mall_02_31";
	/** 沃商城 礼品详情 分享给朋友*/
	public static final String GIFT_SHARE_ARBITRARILY = "mall_02_33";
	/** 沃商城 礼品抢兑 规则*/
	public static final String GIFT_GRAB_AGAINST_REMIND = "mall_02_32";

	
	/* ********** 瓜分流量活动 ********** */
	/** 沃商城 瓜分流量列表 点击领取*/
	public static final String AH_POINTS_GRAP = "AHcoupon_25_00";
	/** 沃商城 兑画品    */
	public static final String AH_CLICK_GIFT_ITEM = "AHcoupon_25_02";
	/** 沃商城 瓜分流量列表 领取新手任务 */
	public static final String AH_CLICK_GRAP_JOB = "AHcoupon_25_01";
	/** 沃商城 爱惠手动兑换    */
	public static final String AH_HAND_EXCHANGE = "AHcoupon_25_03";
	/** 沃商城 爱惠手动兑换 分享    */
	public static final String AH_EXCHANGE_SHARE = "AHcoupon_25_04";
	/** 沃商城 点击爱惠手动兑换 首页流量条提醒    */
	public static final String AH_FLOW_WARNING_OPEN = "AHsidebar_20_01";
	/** 沃商城 关闭爱惠手动兑换 首页流量条提醒    */
	public static final String AH_FLOW_WARNING_CLOSE = "AHsidebar_20_02";
	/** 流量分析    */
	public static final String AH_FLOW_INFORMAITION = "AHflow_24_00";
	/** 当前月份流量分析    */
	public static final String AH_FLOW_MONTH_INFORMATION = "AHflow_24_01";
	/** 每日任务    */
	public static final String AH_DAILY_JOB = "AHactivity_26_00";
	/** 每日任务 点击开始 */
	public static final String AH_DAILY_JOB_STARTING = "AHactivity_26_01";
	/** 每日任务 点击开始任务中条目 */
	public static final String AH_DAILY_JOB_CLICK_STARTING_ITEM = "AHactivity_26_02";
	/** 每日任务 点击步骤 */
	public static final String AH_DAILY_JOB_CLICK_STEP = "AHactivity_26_03";
	/** 每日任务 立即领取 */
	public static final String AH_DAILY_JOB_CLICK_RECEIVE = "AHactivity_26_04";
	/** 每日任务 立即领取 分享 */
	public static final String AH_DAILY_JOB_CLICK_RECEIVE_SHARE = "AHactivity_26_05";
	/** 每日任务 每天完成多随机出现    */
	public static final String AH_JOB_COMPLETED = "AHactivity_26_06";
	/** 每日任务 点击每日任务已结束条目 */
	public static final String AH_JOB_COMPLETED_CLICK_ITEM = "AHactivity_26_07";
	/** 爱惠营业账房    */
	public static final String AH_BUSINESSHANDING = "Obvilor_23_00";
	/** 爱惠营业账房 爱惠营业帐防    */
	public static final String AH_BUSINESSH_CLICK_B = "Obvilor_23_01";
	/** 爱惠营业账房 爱惠营业帐防 爱惠名门户    */
	public static final String AH_BUSINESSH_CLICK_BH = "Obvilor_23_02";
	/** 我的帐单    */
	public static final String AH_MY_BILL = "AHmybill_22_00";
	/** 我的帐单 点击帐单    */
	public static final String AH_BILL_DETAILS = "AHmybill_22_02";
	/** 我的帐单 月份选择    */
	public static final String AH_MONTH_CHOOSE = "AHmybill_22_01";
	/** 爱惠视频    */
	public static final String AH_VIDEO = "AHmovie_27_00";
	/** 爱惠视频 banner    */
	public static final String AH_VIDEO_BANNER_IMG = "AHmovie_27_01";
	/** 爱惠视频 腾讯视频    */
	public static final String AH_VIDEO_TX = "AHmovie_27_02";
	/** 爱惠视频 优酷视频    */
	public static final String AH_VIDEO_YK = "AHmovie_27_03";
	
	
	
	
	/** 工具箱之流量防护墙    */
	public static final String AH_TOOL_NETHALL = "AHtool_28_01";
	/** 我的爱惠 详单查询    */
	public static final String AH_MY_MEAL = "AHmysetmeal_21_00";
	/** 我的爱惠 通话详单    */
	public static final String AH_CALL_INFORMATION = "AHmysetmeal_21_01";
	/** 我的爱惠 流量详单    */
	public static final String AH_FLOW_INFORMATION = "AHmysetmeal_21_02";
	/** 我的爱惠 彩鑫详单    */
	public static final String AH_MMS = "AHmysetmeal_21_03";

}
