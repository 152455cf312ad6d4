/*
 * Application subclass that sets up process-wide libraries at startup and exposes shared app state
 * through statics. onCreate initializes Fresco, then the OpenIM SDK and the static context (only
 * when the process name equals the package name), and then the crash handler, skin loading, Umeng
 * push handlers, default brush settings, the emoji map, portrait-normalized screen size, the
 * storage root and the account-configured flag. A preference listener keeps that flag current when
 * the username or password key changes, and onTerminate unregisters it. The static getters return
 * defaults (0, null or "") until onCreate has filled them. The long list of string constants is
 * shared by other classes.
 */
package com.lanberix.huabar;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.wxlib.util.SysUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.pulltorefresh.base.BaseApplication;
import com.lanberix.huabar.skin.SkinManager;
import app.util2.CrashHandler;
import com.lanberix.huabar.utils.EmojiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.sample.InitHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class HuabaApplication extends BaseApplication {
	
	private static final String TAG = "HuabaApplication";
	private static final String NAME_HUABAR_SERVICE = "com.lanberix.huabar";//服务进程名，备用
	/**
	 * Created during class initialization with no Looper argument, so it binds to the Looper of
	 * whichever thread first loads this class; that thread must already have a Looper or the
	 * constructor throws.
	 */
	private static Handler mHandler = new Handler();
	public static final String APP_KEY = "YOUR_OPENIM_APP_KEY";//YWIMKit的AppKey
	/**
	 * Kept in a final field because SharedPreferences holds registered listeners only weakly; a
	 * listener created inline could be garbage collected and silently stop updating
	 * mIsAccountConfigured.
	 */
	private final PreferenceListener mPreferenceListener = new PreferenceListener();

    private PushAgent mPushAgent = null;

    public static Handler getMainHandler() {
		return mHandler;
	}

	public static Activity activity ;
	public static int coin=0;
	
	private boolean mIsAccountConfigured;
	
	public static SharedPreferences mSettings;
	private boolean mIsConnected;
	private boolean mPepEnabled;
	
	private static Context mContext;
	
	/**
	 * Stays "" until onCreate stores the result of getAppVersionName.
	 */
	public static String appVersion = "";//当前app版本号
	public static int sVersionCode;//当前app版本号versionCode, set with appVersion
	public static boolean isFirstTime;//首次启动本程序
	/**
	 * Captured when the class is initialized, so it is the main thread's id only if that first
	 * load happens on the main thread.
	 */
	private static final int sMainThreadId = android.os.Process.myTid();//loaded on the main thread, like mHandler

	public static int getMainThreadId() {
		return sMainThreadId;
	}
	
	/**
	 *  get Screen width after onCreate bro,must see
	 */
	public static int getmScreenWidth() {
		return mScreenWidth;
	}
	
	/**
	 * Starts as true, so code reading it treats the device as online until something else clears
	 * it.
	 */
	public static boolean mIsNetworkConnect = true;//网络是否连接标志位
	
	public static int getmScreenHeight() {
		return mScreenHeight;
	}
	
	private static int mOriginalWidth;//记录横屏情况下屏幕实际宽度
	private static int mOriginalHeight;//记录横屏情况下屏幕实际高度
	
	/**
	 * After onCreate, width is never larger than height, whatever the orientation at launch; both
	 * read 0 before that.
	 */
	private static int mScreenWidth = 0;	// 屏幕宽度
	private static int mScreenHeight = 0;	// 屏幕高度
	
	/**
	 * Null when BitmapCache reports no SD path, in which case checkSD has already shown a toast.
	 */
	private static String rootPath;//存储根路径
	
	public static String getRootPath() {
		return rootPath;
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		// Every SimpleDraweeView needs Fresco set up before it inflates; pooled image bytes are kept
		// in Java buffers.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());

        // mContext is set only in the process named after the package; in any other process of the
        // app, getContext returns null.
        String processName = PGUtil.getProcessName(this, android.os.Process.myPid());
        if(null != processName && HuabaApplication.NAME_HUABAR_SERVICE.equals(processName)) {
            mContext = getApplicationContext();
            // Runs after mContext is assigned because the TCMS process check inside it reads
            // mContext.
            initYWIM();
        }

		// Installed after Fresco and IM setup, so a crash in those earlier steps is not seen by
		// this handler.
		CrashHandler crashHandler = CrashHandler.getInstance();  
		crashHandler.init(getApplicationContext());
		
		initSkinLoader();//初始化和加载皮肤框架
		integrateUmengSDK();//集成友盟 PUSH 
		// Resets the shared brush on every launch to fully opaque (alpha 255 on a 0–255 scale),
		// size 4 and black.
		RecordPaintInstance recordInstance = RecordPaintInstance.getInstance();
		recordInstance.alpha = 255;
		recordInstance.size = 4;
		recordInstance.color = Color.BLACK;
		
		EmojiUtil.initEmojiMap();//初始化表情图识
		
		// Must run before any caller relies on getmScreenWidth or getmScreenHeight.
		getScreenWidthHeight();

		rootPath = checkSD();//获取存储Sd卡路径
		
		
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        final String username = mSettings.getString(ACCOUNT_USERNAME_KEY, "");
        final String password = mSettings.getString(ACCOUNT_PASSWORD_KEY, "");
        // Missing keys read back as "", so the flag is true only when both stored strings are
        // non-empty; for example, a saved username with no password gives false.
        mIsAccountConfigured = !"".equals(username) && !"".equals(password);

        // Registered after the first computation so that later edits to either key recompute the
        // same flag.
        mSettings.registerOnSharedPreferenceChangeListener(mPreferenceListener);

        // Also stores sVersionCode as a side effect of the lookup.
        appVersion = getAppVersionName(this);
    }

    private void initYWIM() {
        if (!mustRunFirstInsideApplicationOnCreate()) {
            InitHelper.initYWSDK(this);
        }
    }

    private boolean mustRunFirstInsideApplicationOnCreate() {
        // 必须首先执行这部分代码, 如果在":TCMSSevice"进程中,无需进行云旺(OpenIM)和app业务的初始化,以节省内存;
        SysUtil.setApplication(this);
        // Passing a null mContext here would only happen if this ran before onCreate assigned it.
        if (SysUtil.isTCMSServiceProcess(mContext)) {
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     *  换肤处理....    
     */
	private void initSkinLoader() {
		SkinManager.getInstance().init(this);
		SkinManager.getInstance().load();
	}


	/**
	 * 获取手机实际分辨率
	 */
	private void getScreenWidthHeight() {
		// For example, a device reporting 1920×1080 in landscape ends with width 1080 and height
		// 1920, while a portrait 1080×1920 report is kept unchanged; the raw values are recorded
		// before any swap.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mOriginalWidth = mScreenWidth;
		mOriginalHeight = mScreenHeight;

		if (mScreenWidth > mScreenHeight) {// 如果设备是横的就进行修正，也就是说默认情况下竖屏宽小于高
			mScreenHeight = mScreenWidth;
			mScreenWidth = dm.heightPixels;
		}
	}

    /**
     * 集成友盟推送
     */
	private void integrateUmengSDK(){
		mPushAgent = PushAgent.getInstance(this);
		// Debug mode is switched on for the push SDK on every start.
		mPushAgent.setDebugMode(true);

		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// msg and context are final so the Runnable can read them; the click is reported
				// from the application's main looper.
				new Handler(HuabaApplication.this.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						// 对自定义消息的处理方式，点击或者忽略
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
					}
				});
			}
			
			/**
			 * 该方法是提供给开发者对通知栏消息的自定义处理，默认采用的自己组装开发者传入的UmengMessageBuilder来做，
			 * 针对自定义通知栏样式，需要开发者重写该方法，完全自定义。
			 * return:返回一个Notification对象，该对象是开发者自己使用系统的Notification.Builder类创建 
			 */
			@Override
			public Notification getNotification(Context context,UMessage msg) {
				// builder_id 1 builds a notification from the custom notification_view layout with
				// title, text and both icons; any other id falls back to the SDK's default
				// builder.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews notificationview = new RemoteViews(context.getPackageName(),R.layout.notification_view);
					notificationview.setTextViewText(R.id.notification_title, msg.title);
					notificationview.setTextViewText(R.id.notification_text, msg.text);
					// The large and small icons come from the superclass helpers for this message.
					notificationview.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					notificationview.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setContent(notificationview);
					Notification mNotification = builder.build();
					mNotification.contentView = notificationview;
					Toast.makeText(getApplicationContext(),"我要搞测试消息",Toast.LENGTH_LONG).show();
					return mNotification;
				default:
					//默认为0，若填写的builder_id并不存在，也使用默认。
					return super.getNotification(context, msg);
				}		    
			}
		};
		
		mPushAgent.setMessageHandler(messageHandler);

		// The three navigation callbacks only delegate to the default behaviour, while custom
		// actions are dropped without any handling.
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

			@Override
			public void launchApp(Context context, UMessage msg) {
				super.launchApp(context, msg);
			}
			
			@Override
			public void openUrl(Context context, UMessage msg) {
				super.openUrl(context, msg);
			}
			
			@Override
			public void openActivity(Context context, UMessage msg) {
				super.openActivity(context, msg);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
    
    /**
     * SD卡存储路径检测
     */
	private String  checkSD(){
		// Returns the path unchanged either way; the null branch only adds a toast, so callers
		// must handle a null root path themselves.
		String sdPath = BitmapCache.getInstance().getSdPath();//获取sdk存储路径
		//判断sdeath是否可用若不可用 则直接显示(难以判断是否是可用SD卡的情况)
		if (sdPath == null) {
			// Shown with the application context because this runs during onCreate, before any
			// activity exists.
			PGUtil.showToast(HuabaApplication.this, R.string.disc);
			return sdPath;
		}
		return sdPath;
	}
	
	/**
	 * 获得app版本名称versionName
	 */
	public static String getAppVersionName(Context context) {
	
		// Returns "" if the package lookup throws or the versionName is null or empty;
		// sVersionCode is updated only when the lookup succeeds and otherwise keeps its earlier
		// value, 0 by default.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			sVersionCode = pi.versionCode;
			// A blank versionName such as "" or null normalizes to "", so callers never receive
			// null.
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
		}
		
		Log.i("Hualiaoapplication", "----------------->versionName:"+versionName);
		return versionName;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated process environments, so on real devices this
		// unregister and toast do not run.
		mSettings.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
		Toast.makeText(this, "退出应用", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * mIsConnected and mPepEnabled are plain flags that only their setters change; nothing in this
	 * class updates them.
	 */
	public boolean isConnected() {
		return mIsConnected;
	}

	public void setConnected(boolean mIsConnected) {
		this.mIsConnected = mIsConnected;
	}

	public boolean isAccountConfigured() {
		return mIsAccountConfigured;
	}

	public void setPepEnabled(boolean pepEnabled) {
		mPepEnabled = pepEnabled;
	}

	public boolean isPepEnabled() {
		return mPepEnabled;
	}

	private class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any other changed key is ignored; the rule matches the one in onCreate, reading both
			// values again from mSettings.
			if (ACCOUNT_USERNAME_KEY.equals(key)
					|| ACCOUNT_PASSWORD_KEY.equals(key)) {
				final String username = mSettings.getString(ACCOUNT_USERNAME_KEY, "");
				final String password = mSettings.getString(ACCOUNT_PASSWORD_KEY, "");
				mIsAccountConfigured = !"".equals(username) && !"".equals(password);
			}
		}
	}

	/**
	 * The string values, not the constant names, are what other code matches, so changing a value
	 * cuts it off from anything already saved or passed under the old string.
	 */
	public static final String THUMSWITCH = "thumbswitch";
	public static final String SYNC_SP = "sync_sp";

	// 设置 draw参数
	public static final String SAVE_NORMAL_SIZE = "normal_size";
	public static final String SAVE_CRAYON_SIZE = "crayon_size";
	public static final String SAVE_MARKER_SIZE = "marker_size";
	public static final String SAVE_OIL_SIZE = "oil_size";
	public static final String SAVE_BLUR_SIZE = "blur_size";

	public static final String SAVE_NORMAL_ALPHA = "normal_alpha";
	public static final String SAVE_CRAYON_ALPHA = "crayon_alpha";
	public static final String SAVE_MARKER_ALPHA = "marker_alpha";
	public static final String SAVE_OIL_ALPHA = "oil_alpha";
	public static final String SAVE_BLUR_ALPHA = "blur_alpha";

	// 存储token 使用uuid来标识
	public static final String TOKEN_QINIU = "token_qiniu";
	// 登陆的用户
	public static final String LOGIN_ACCOUNT = "login_account";
	//用户禁止复用的标识码
	public static final String ONE_DAY_PERMIT_KEY = "one_day_permit";
	//每日品花数量
	public static final String SIX_TIMES_KEY = "six_times";
	//五分钟
	public static final String FIVE_MINUTE_KEY = "five_minute";
	// 绘画的activity
	public static final String DRAWPAD_ACTIVITY = "drawpad_activity";
	public static final String AUTO_AWAY_MSG_KEY = "auto_away_msg";
	public static final String YOUYOU_KEY = "youyou";
	public static final String USE_AUTO_AWAY_KEY = "use_auto_away";
	public static final String SMACK_DEBUG_KEY = "smack_debug";
	public static final String FULL_JID_LOGIN_KEY = "full_jid_login";
	public static final String CONNECTION_PRIORITY_KEY = "connection_priority";
	public static final String CONNECTION_RESOURCE_KEY = "connection_resource";
	public static final String HIDE_GROUPS_KEY = "hide_groups";
	public static final String STATUS_KEY = "status";
	public static final String STATUS_TEXT_KEY = "status_text";
	public static final String SHOW_OFFLINE_CONTACTS_KEY = "show_offline_contacts";
	public static final String NOTIFICATION_SOUND_KEY = "notification_sound";
	public static final String NOTIFICATION_VIBRATE_KEY = "notification_vibrate";
	public static final String USE_COMPACT_CHAT_UI_KEY = "use_compact_chat_ui";
	public static final String UPGRADE_KEY = "upgrade_key";
	public static final String ACCOUNT_SETTING_ACTIVITY = "account_setting_activity";

	public static final String PROXY_USE_KEY = "proxy_use";
	public static final String PROXY_TYPE_KEY = "proxy_type";
	public static final String PROXY_SERVER_KEY = "proxy_server";
	public static final String PROXY_PORT_KEY = "proxy_port";
	public static final String PROXY_USERNAME_KEY = "proxy_username";
	public static final String PROXY_PASSWORD_KEY = "proxy_password";
	public static final String FRIEND_SEARCH_KEY = "friend_search";
	public static final String HISTROY_SEARCH_KEY = "histroy_search";

	public static final String DELETE_OLD_FILE_DATE_KEY = "delete_date";
	public static final String CHAT_HISTORY_KEY = "settings_chat_history_path";

	public static final String ACCOUNT_CHANGED = "account_changed";
	/**
	 * These two keys drive mIsAccountConfigured both in onCreate and in PreferenceListener.
	 */
	public static final String ACCOUNT_USERNAME_KEY = "account_username";
	public static final String ACCOUNT_PASSWORD_KEY = "account_password";
	public static final String ACCOUNT_EMAIL_KEY = "account_email";
	public static final String DEVICE_TOKEN_KEY = "deviceToken";
	public static final String UPLOAD_DEVICE_TOKEN_KEY = "upLoadDeviceToken";
	public static final String NOVICE_GUIDE = "novice_guide_flag";
	public static final String USER_NICKNAME_KEY = "user_nickname";
    public static final String USER_SEX_KEY = "user_sex";
    public static final String USER_AREA_KEY = "user_area";
    public static final String USER_AGE_KEY ="user_age";
    public static final String USER_RELATIONS= "user_relations";
    public static final String USER_HONOR = "user_honor";
	public static final String USER_HONOR_LIST = "user_honor_list";
    public static final String USER_ORIGNAL_FACE_KEY = "user_orignal_url";
    public static final String USER_URL_KEY = "user_url";
	public static final String USER_IS_MEMBER = "user_is_member";
    public static final String USER_SIGNATURE_KEY = "user_signature";
    public static final String YUN_WANG_ID = "yun_wang_id";
    public static final String YUN_WANG_PWD = "yun_wang_pwd";

	public static final String NO_SPACE = "no_space";
	public static final String NO_SDCARD = "no_sdard";
	public static final String LOGIN_USER_NAME = "login_user_name";
	public static final String LOGIN_USER_PASS = "login_user_pass";
	//记录用户是否拥有检测原生插件未成功过的的经历
	public static final String HAVE_CHECKNATIVENOTE = "is_check_native_note";
	//检测新画吧的提示
	public static final String NEW_VERSION_DIALOG = "new_version_dialog";
	//新增金币定价
	public static final String DOWNLOAD_COIN_RANGE = "download_coin_range";
	public static final String PLAY_COIN_RANGE = "play_coin_range";
	public static final String BREAK_READ = "break_read";
	//掉链接的时候 1立马下载 2不下载 3自动下载
	public static final String BREAK_READ_TYPE = "break_read_type";

    public static final String JIE_LONG_GUIDE_KEY = "jieLongGuideKey";
    public static final String MY_INVITATION_CODE_KEY = "my_invitation_code";

    //用户信息
	public static final String MY_NUMBER_KEY = "my_number";
	public static final String MY_COINS = "my_coins";
    public static final String QN_COVER_URL="qn_cover_url";
    //作者信息
	public static final String NOTE_DATA_URL = "note_data_url";
	public static final String LOADING_KEY = "loading_key";
	public static final String LOADING_KEY2 = "loading_key2";
	public static final String BOOK_PRICE = "book_price";
	public static final String BOOK_NUM = "book_num";
	public static final String NOTE_NUM = "note_num";
	public static final String FOLLOW_NUM = "follow_num";
	public static final String FANS_NUM = "fans_num";
	//用户等级获取
	public static final String MY_GRADE = "my_grade";
	public static final String MY_EXPS = "my_exps";
	public static final String MY_POINTS = "my_points";
	//免责返回声明
	public static final String REGISTER_COME = "register_come";
	public static final String REGISTER_FINDPWD = "register_findpwd";
	//loadingBrief
	public static final String LOADING_BRIEF = "loading_brief";
	public static final String LOADING_FULLSCREEN = "loading_fullscreen";
    public static final String COVER_URL="cover_url";
    public static final String COVER_TYPE="cover_type";
	//缓存大小记录
	public static final String NOTE_SIZE_THRES_HOLD = "note_size_thres_hold";
	//登陆 activity 记录
	public static final String LOGIN_ACTIVITY = "login_activity";
	public static final String NOTE_READ_ACTIVITY = "note_read_activity";
	public static final String NOTE_WRITE_ACTIVITY = "note_write_activity";
	public static final String COPY_NIGHT_MODE = "is_copy_night";
	//是否选择全屏选项
	public static final String IF_FULL_SCREEN="if_fullscreen";
	//是否加载图片
	public static final String IF_LOAD_IMAGE="if_loadimage";
	//记录起笔异常是否弹出toast
	public static final String LEAF_REPAIR_KEY = "repair_leaf_key";
	public static final String LEAF_REPAIR_TOAST_KEY = "repair_leaf_toast_key";
	//扁平UI开关 计时器开关
	public static final String TIMER_COUNT_DOWN = "timer_count_down";
	//画布大小尺寸计算
	public static final String WRITE_ERROR = "write_error";
	//拷贝到opengl一些值
	public static final String COPY_DRAFT_FOR_OPENGL = "copy_draft_for_opengl";
	//解锁8折优惠
	public static final String DISCOUNT_KEY = "discount_key";
	//换肤
	public static final String SKIN_MODE = "skin_mode";
	//发银币提示音
	public static final String SOUND_EFFECTS = "sount_effects";
	//屏幕亮度
	public static final String SCREEN_BRIGHT = "screen_bright";
	public static final String SCREEN_BRIGHT_SYSREM = "screen_bright_system";
	//系统版本型号
	public static final String PHONE_BRAND_VERSION = "brand_version";
	//com.huaba.note 设置活动
	public static final String ACCOUNT_SERVERUUID_KEY = "account_serveruuid";
	public static final String NOTIFICATION_REMIND = "notification_remind";

	//画图的全屏图
	public static Bitmap SHOT_BITMAP;
	//拖动界面
	public static final int ITEM_CLICKED = 101;

	//是否存在sdcard外置卡
	public static final String EXIST_SDCARD = "exist_sdcard";
}
