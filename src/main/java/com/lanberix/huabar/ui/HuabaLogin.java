/*
 * Runs the app's main screen: a loading overlay with a countdown fades out to reveal a three-page
 * pager (followed-user activity, hot works, a square page), with a sliding menu on the right.
 * onCreate builds the fragments and views, starts push and an automatic register-or-login, then
 * posts to mHandler, which acts as a small state machine. LOGIN_REQUEST polls until an account is
 * configured and then binds the chat service; the connection callback starts LoginTask,
 * START_TIMER ticks the countdown, and a delayed LOGIN_SUCCESS starts the fade. Network replies
 * arrive as Handler messages that refill the adapters, and the activity list is also cached to a
 * file with Java serialization. Lifecycle methods keep the service binding, the login task and two
 * receivers in step, and the exit paths stop services and close every registered activity.
 */
package com.lanberix.huabar.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.fragment.HomeFragment;
import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.fragment.MenuFragment;
import com.lanberix.huabar.fragment.OpusWaterFallFragment;
import com.lanberix.huabar.fragment.OpusWaterFallFragment.OnWaterFallGrideItemClickListener;
import com.lanberix.huabar.fragment.SquareFragment;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.BookAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.DownloadBitmap;
import com.lanberix.huabar.mode.DynamicAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HistoryRecod;
import com.lanberix.huabar.mode.SlideMenuBaseActivity;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.base.pageadapter.HuaBarFragmentPagerAdapter;
import com.lanberix.huabar.pulltorefresh.base.utils.LogUtil;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView.HuaBarPageType;
import com.lanberix.huabar.pulltorefresh.view.StaggeredGridView;
import com.lanberix.huabar.service.LoginAsyncTask;
import com.lanberix.huabar.service.XmppConnectionAdapter;
import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.BrightUtil;
import app.util2.CrashHandler;
import com.lanberix.huabar.utils.HuaLiaoConnectivity;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.RoundImageView;
import com.lanberix.huabar.view.SelectWriteVersionPopupWindow;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.solraria.view.WaterfallXListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Also receives game-service events through GameListener; initData registers the activity as a
 * callback and onDestroy removes it.
 */
public class HuabaLogin extends SlideMenuBaseActivity implements View.OnClickListener, GameListener {
	/**
	 * Makes LOGIN_SUCCESS act once per activity, whether it comes from the delayed message sent in
	 * onCreate or from a tap on the timer.
	 */
	private boolean mFirstLoginSuc = false;
	/**
	 * Set true by the first LOGIN_SUCCESS; LOGIN_REQUEST binds the service only while this is
	 * still false.
	 */
	private boolean mIsResult = false;
	private boolean mIsRegistered = false;
	private boolean isCloseAnno = false;
	/**
	 * Seconds left on the loading countdown, read in onCreate from the "timer_count_down" setting
	 * (default 5) and decremented by each START_TIMER tick.
	 */
	private int TIME_DELAYED;
	private static final String TAG = "HuabaLogin";
	public static final boolean START = false;
	/**
	 * Explicit component intent for the chat service, so bind, start and stop calls all reach the
	 * same service.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	private static final int LOGIN_CANCEL = 1;
	public static final int LOGIN_SUCCESS = 2;
	private static final int LOGIN_REQUEST = 3;
	private static final int START_TIMER = 66;
	/**
	 * Priority given to the SSL receiver's filter; in ordered delivery a higher priority gets the
	 * broadcast earlier, and the receiver aborts it once handled.
	 */
	private static final int RECEIVER_PRIORITY = 50;

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
	}

	private final ServiceConnection mServConn = new LoginServiceConnection();
	/**
	 * The single login task. An AsyncTask can execute only once, so it is run only while PENDING,
	 * and stopTask sets it to null so the next bind creates a fresh one.
	 */
	private AsyncTask<IXmppFacade, Integer, Boolean> mTask;
	/**
	 * Set in onServiceConnected; cleared on disconnect and when onStop unbinds, so code that uses
	 * it checks it first through ReqUtil.isFacadeNotNull.
	 */
	public IXmppFacade mXmppFacade;
	WaitThread wThread;
	/**
	 * Records whether bindService succeeded, so unbindService is called only while bound and
	 * bindService does not bind twice.
	 */
	private boolean mBinded;
	private CommonDialog mConfirmExitDialog;
	private CommonDialog mUpdateVersionDialog;
	private String mNewFeat;
	private String mUrl;
	private HuabaApplication mHuaLiaoApplication;
	private NotificationManager mNotificationManager;
	private RelativeLayout mWindowContent;
	private RelativeLayout mUpPageLayout;
	private ViewFlipper mFlipper;
	private ImageView announcementClose;
	private RelativeLayout announcementRelative;
	private WaterFallAdapter<Note> mHotAdapter = null;
	private TextView mAuthorAndPhoneDes = null;

	private int fullScreen = 0;
	private RelativeLayout temp_image_relative;
	private RoundImageView mTempImage;
	private ImageView full_screen_image;
	private View contentView = null;
	private List<RankInfo> mExcellectList = new ArrayList<RankInfo>();
	private ArrayList<RankInfo> mForumList;
	private ArrayList<Note> mBillList = new ArrayList<Note>();
	private ArrayList<BookBean> mBookList = new ArrayList<BookBean>();
	BookAdapter mBookAdapter;
	private RelativeLayout noteTitleRelative;
	private RelativeLayout login_function_btn;
	private ViewPager opusViewPager;
	private Button opus_left_btn;
	private Button opus_mid_btn;
	private Button opus_right_btn;
	
	private ImageView mIndicator = null;

	private RelativeLayout rlTimer;
	private TextView tvTimer;

	private SlidingMenu mSlidingMenu;

	private String nick = null;
	private String jidNick = null;
	private SoundsMgr mSoundsMgr;
	private MenuFragment mMenuFragment = null;
	private Animation mWindowContentOutAnim;
	private Animation mEnterMainPageAnim;
	private PushAgent mPushAgent = null;
	private Animation mShowFromTopAnim;
	private Animation mDismissToTopAnim;

	/**
	 * Main-thread dispatcher for the activity's own timers and for replies posted by HttpManager
	 * and ReqUtil, keyed by msg.what.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Message 42 re-sends the account-related HTTP requests.
			case 42:
			    sendHttpRequest();
				break;
			// The first LOGIN_SUCCESS starts the overlay fade-out; when that animation ends,
			// mAnimationListener calls refreshUI. Later copies of this message do nothing.
			case LOGIN_SUCCESS:
				if (!mFirstLoginSuc) {
					mIsResult = true;
					mFirstLoginSuc = true;
					mWindowContent.startAnimation(mWindowContentOutAnim);

					// Sets three stored flags to true once per activity, at the moment the overlay
					// starts to fade.
					Editor editor = HuabaApplication.mSettings.edit();
					editor.putBoolean("no_sdard", true);
					editor.putBoolean("no_space", true);
					editor.putBoolean("write_error", true);
					editor.commit();
					// The menu may still show the pre-login state, so its user info and avatar are
					// reloaded here.
					if (mMenuFragment != null) {
						mMenuFragment.setUserInfo();
						mMenuFragment.setAvatar();
					}

				}
				break;
			// Shows the remaining seconds and re-posts itself one second later. With TIME_DELAYED
			// 5 it shows 5, 4, 3, 2, 1, and on the sixth tick hides the timer. That lines up with
			// the LOGIN_SUCCESS that onCreate delays by (5+1)*1000 = 6000 ms.
			case START_TIMER:
				if (TIME_DELAYED > 0) {
					tvTimer.setText(TIME_DELAYED + PGUtil.getString(R.string.seconds));
					TIME_DELAYED--;
					mHandler.sendEmptyMessageDelayed(START_TIMER, 1000);
				} else {
					rlTimer.setVisibility(View.GONE);
					mHandler.removeMessages(START_TIMER);
				}
				break;
			// Posted five seconds after a first back press; it resets the counter, so two presses
			// count as exit only inside that window.
			case 1001:
				reClickCount = 1;
				break;
			// Re-checks every second until an account is configured. After that it binds the
			// service, but only if login has not already produced a result and the network is up.
			case LOGIN_REQUEST:
				if (!mHuaLiaoApplication.isAccountConfigured()) {
					mHandler.sendEmptyMessageDelayed(LOGIN_REQUEST, 1000);
				} else if (!mIsResult && HuaLiaoConnectivity.isConnected(getApplicationContext())) {
					bindService();
					mIsResult = false;
				}
				break;
			// Posted by WaitThread. It repeats the connection callback's logic: create the task if
			// needed and execute it while it is pending and the facade is usable.
			case 10:
				if (mTask == null) {
					mTask = new LoginTask();
				}
				if (mTask.getStatus() == Status.PENDING) {
					Log.i(TAG, "5---------LoginServiceConnection.onServiceConnected--------");
					if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaLogin.this)) {
						Log.i(TAG, "5.5---------LoginServiceConnection.onServiceConnected--------");
						// execute returns the same task object, so mTask now refers to the running
						// task and later PENDING checks fail.
						mTask = mTask.execute(mXmppFacade);
					}
					Log.i(TAG, "6---------LoginServiceConnection.onServiceConnected--------");
				}

				break;
			// Both refresh methods remove their own pending message first, so a queued 11 or 16
			// cannot run them a second time.
			case 11:
				refreshUI();
				break;
			// Posted by bundleData once mForumList is set. It adds one headline TextView per item,
			// tagged with its index, and advances the flipper every 3 s; message 1 to
			// flipperHandler cancels any pending advance before a new one is scheduled.
			case 15:
				if (mForumList == null || mForumList.isEmpty()) {
					announcementRelative.setVisibility(View.GONE);
				} else {
					announcementRelative.setVisibility(View.VISIBLE);
					flipperHandler.sendEmptyMessage(1);
					LayoutInflater inflater = LayoutInflater.from(HuabaLogin.this);
					for (int i = 0; i < mForumList.size(); i++) {
						TextView text = (TextView) inflater.inflate(R.layout.anno_scroll_textview, null);
						text.setText(mForumList.get(i).getHeadline());
						text.setTag(Integer.valueOf(i));
						mFlipper.addView(text, i);
					}
					mFlipper.setInAnimation(AnimationUtils.loadAnimation(HuabaLogin.this, R.anim.flipper_in));
					mFlipper.setOutAnimation(AnimationUtils.loadAnimation(HuabaLogin.this, R.anim.flipper_out));
					mFlipper.startFlipping();
					flipperHandler.sendEmptyMessageDelayed(0, 3000);
				}
				break;
			case 16:
				refreshMainUI();
				break;
			// Results are appended only while currid is 2 for message 19, or 3 for message 21;
			// currid starts at 1.
			case 19:
				PGUtil.dismissProgressDialog();
				if (currid == 2) {
					Object obj = msg.obj;
					if (obj != null) {
						ArrayList<RankInfo> newList = (ArrayList<RankInfo>) obj;
						mExcellectList.addAll(newList);
					}
				}
				break;
			case 21:
				PGUtil.dismissProgressDialog();
				if (currid == 3) {
					Object obj = msg.obj;
					if (obj != null) {
						ArrayList<BookBean> newList = (ArrayList<BookBean>) obj;
						mBookList.addAll(newList);
						mBookAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 18:
				PGUtil.showToast(HuabaLogin.this, R.string.buy_success);
				break;
			// Message 43 starts an update check. msg.arg1 == 1 also forces the update, in which
			// case dialog status 6 shows a toast and exits through clearCacheData. The message
			// then initialises and logs in the LoginSampleHelper kit.
			case 43:
				UmengUpdateAgent.setUpdateCheckConfig(false);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(HuabaLogin.this);
				// Held in a final local so the dialog listener, which runs later, sees the value
				// from this message.
				final int force = msg.arg1;
				if (1 == force) {
					UmengUpdateAgent.forceUpdate(HuabaLogin.this);
				}
				UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
					@Override
					public void onClick(int status) {
						switch (status) {
						case 6:
							if (1 == force) {
								PGUtil.showToast(HuabaLogin.this, R.string.update_please);
								clearCacheData();
							}
							break;
						default:
							break;
						}
					}
				});
				LoginSampleHelper.getInstance().initYWKit();
				LoginSampleHelper.getInstance().getLogin();
				break;
			// Shows the hot works cached in the database straight away, then asks the server for
			// the current list with mHandler as the reply target.
			case 13:
				mBillList = DBAdapter.getInstance(HuabaLogin.this).queryHotOpus();
				mHotAdapter.setDataSource(mBillList);
				HttpManager.getInstance().getAppreciationHot(mHandler, HuabaApplication.mSettings.getString("account_username", ""), 0);
				break;
			// The server's hot list. When it has more than 9 items, two entry tiles are inserted
			// at 7 and then 9. The first insert moves the old item 7 to 8, so one normal work sits
			// between the tiles: a 10-item list becomes 12 with tiles at indexes 7 and 9. The list
			// is stored with the tiles.
			case 48:
				mBillList = (ArrayList<Note>) msg.obj;
				if (mBillList != null && mBillList.size() > 9) {
					mBillList.add(7, getWarpGate(-1, R.drawable.door_youxiu_selector));
					mBillList.add(9, getWarpGate(-2, R.drawable.door_jinghua_selector));
				}
				DBAdapter.getInstance(HuabaLogin.this).insertHotOpus(mBillList);
				mHotAdapter.setDataSource(mBillList);
				mHotAdapter.notifyDataSetChanged();
				break;
			// Message 200 closes any progress dialog and reports that the service is unavailable.
			case 200:
				PGUtil.dismissProgressDialog();
				PGUtil.showToast(HuabaLogin.this, R.string.service_unavailable);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Message 0 shows the next headline and re-posts itself every 3 s; message 1 removes a pending
	 * 0 so only one advance loop runs.
	 */
	Handler flipperHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mFlipper.showNext();
				sendEmptyMessageDelayed(0, 3000);
				break;
			case 1:
				removeMessages(0);
				break;
			}
		}
	};

	/**
	 * Counts TIME_DELAYED down once a second with an "s" suffix, rescheduling itself through
	 * mHandler, and hides the timer once the count goes below zero.
	 */
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			if (TIME_DELAYED < 0) {
				rlTimer.setVisibility(View.GONE);
			} else {
				tvTimer.setText(TIME_DELAYED + "s");
				TIME_DELAYED--;
				mHandler.postDelayed(timerRunnable, 1000);
			}
		}
	};
	/**
	 * Registered in initData for "HuaLiaoConnectionReconnect". When an account is configured, it
	 * rebinds and re-runs auto login, the HTTP requests and push start-up.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("HuaLiaoConnectionReconnect".equals(intent.getAction())) {
				if (mHuaLiaoApplication.isAccountConfigured()) {
					// Clearing the flag makes bindService call the platform bindService again,
					// even if an earlier binding was recorded.
					mBinded = false;
					bindService();
					ReqUtil.autoRegisterOrLogin(HuabaLogin.this, mHandler);
					sendHttpRequest();
					startUmentPushMessageService();
				}
			}
		};
	};

	private Handler uMengHandler = new Handler();

	/**
	 * Creates the task before binding so the connection callback finds one, and binds only when
	 * not already bound. A thrown exception is logged and leaves mBinded unchanged. The SSL
	 * receiver is registered either way.
	 */
	private void bindService() {
		if (mTask == null) {
			mTask = new LoginTask();
		}
		if (!mBinded) {
			try {
				mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				Log.e("bind end", "bindService error");
			}
		}
		registerReceiver();
	}

	private void registerReceiver() {
		// mIsRegistered keeps this to one registration and tells onDestroy whether to unregister.
		if (!mIsRegistered) {
			IntentFilter filter = new IntentFilter(
					"de.duenndns.ssl.INTERCEPT_DECISION/" + getPackageName());
			filter.setPriority(RECEIVER_PRIORITY);
			registerReceiver(mSslReceiver, filter);
			mIsRegistered = true;
		}
	}

	// 构造插入热门列表中的入口项
	private Note getWarpGate(int noteType, int itemType) {
		// Entry tiles carry empty author and title fields and a fixed 3.0 aspect ratio. A negative
		// note type (-1 or -2) distinguishes each tile, and the item type carries the drawable
		// resource of the door image.
		Note note = new Note();
		note.setNoteAuthor("");
		note.setNoteAuthorId("");
		note.setNoteAuthorPhoto("");
		note.setItemType(itemType);
		note.setNoteTitle("");
		note.setNailPath("");
		note.setAspectratio(3.0f);
		note.setNoteType(noteType);
		return note;
	}

	/**
	 * Expects a HashMap whose "recomPost" entry is an ArrayList of RankInfo, and hands the
	 * headline build to the main thread through message 15.
	 */
	private void bundleData(Object data) {
		mForumList = (ArrayList<RankInfo>) ((HashMap<String, Object>) data).get("recomPost");
		mHandler.sendEmptyMessage(15);
	}

	@Override
	protected void onRestart() {
		// onStop may have unbound the service, so binding is restored before the activity becomes
		// visible again.
		bindService();
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setBright();
	}

	private void setBright() {
		// A non-positive stored value leaves the window at the system brightness; any positive
		// value overrides it for this window only.
		float brightness = BrightUtil.getInstance().getCurrBrightness(this);
		if (brightness > 0) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = brightness;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * Does nothing unless the "hualiao" folder already exists on the storage path BitmapCache
	 * reports and an account name is stored; then it checks the per-user files for the name taken
	 * from the JID.
	 */
	private void newFolderByJid() {
		String usernameTemp = HuabaApplication.mSettings.getString("account_username", "");
		String json = BitmapCache.getInstance().getSdPath() + "/hualiao";
		File myFile = new File(json);
		if (!myFile.exists()) {
			return;
		}
		if (!PGUtil.isStringNull(usernameTemp)) {
			PGUtil.checkCommonFile(PGUtil.getNameFromJID(usernameTemp));
		}
	}
	
	/**
	 * Looks up the VM runtime by reflection and calls setMinimumHeapSize on it. Every reflective
	 * failure is printed and swallowed, so on a runtime without these members the call has no
	 * effect.
	 */
	public static void setMinHeapSize(long heapsize) {
		try {
			Class<?> cls = Class.forName("dalvik.system.VMRuntime");
			Method getVMRuntime = cls.getMethod("getRuntime");
			// 然后Invoke它就可以了
			Object obj = getVMRuntime.invoke(null);
			if (obj == null) {
				System.err.println("obj is null");
				return;
			} else {
				System.out.println(obj.getClass().getName());

			}
			// 好，现在我们至少可以做到访问到了系统函数，下面就访问他的setMinimumHeapSize
			Method setMinimumHeapSize = obj.getClass().getMethod("setMinimumHeapSize", long.class);
			// 最后Invoke它
			setMinimumHeapSize.invoke(obj, heapsize);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not calling super also stops FragmentActivity from saving its fragments, so a recreated
	 * activity builds them anew in onCreate instead of finding restored copies.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: contentView must be set before initResourceFromRef looks up views,
		// the animations must exist before LOGIN_SUCCESS can fire, and TIME_DELAYED must be read
		// before the timer messages are sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);

		setBehindContentView(R.layout.frame_menu);
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowDrawable(R.drawable.drawer_shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// The offset is the screen width minus 180 dp converted to pixels, which leaves that 180
		// dp strip for the open menu.
		mSlidingMenu.setBehindOffset(HuabaApplication.getmScreenWidth()
				- PGUtil.dip2px(HuabaLogin.this, 180));
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setMode(SlidingMenu.RIGHT);// 设置是左滑还是右滑，还是左右都滑
		// With TOUCHMODE_NONE the menu cannot be dragged open over the content; setIcon re-applies
		// the same mode on every page change.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置滑动的屏幕范围
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		mMenuFragment = new MenuFragment();
		mMenuFragment.setSlidingMenu(mSlidingMenu);
		trans.replace(R.id.menu, mMenuFragment);
		
		HomeFragment homeFragment = new HomeFragment(HuabaLogin.this);
		trans.replace(R.id.content, homeFragment);
		homeFragment.setMenuFragment(mMenuFragment);
		
		trans.commit();
		// Taken right after the commit; every view lookup in initResourceFromRef goes through this
		// view.
		contentView = homeFragment.getView();
		initData();
		initResourceFromRef();
		startUmentPushMessageService();
		loadingAnimations();
		TIME_DELAYED = HuabaApplication.mSettings.getInt("timer_count_down", 5);
		ReqUtil.autoRegisterOrLogin(HuabaLogin.this, mHandler);
		mHandler.sendEmptyMessage(LOGIN_REQUEST);
		// Drops any queued tick so only one countdown loop runs before the first one is posted.
		mHandler.removeMessages(START_TIMER);
		mHandler.sendEmptyMessage(START_TIMER);
		// The fade-out starts one second after the countdown would reach zero: for the default 5,
		// after 6000 ms.
		mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, (TIME_DELAYED+1)*1000);
		sendHttpRequest();
		
		// Delayed so the tab buttons have been laid out; setIcon copies their left edge and width,
		// which are zero before the first layout pass.
		opus_mid_btn.postDelayed(new Runnable()
		{
			public void run()
			{
				opusViewPager.setCurrentItem(1);
				setIcon(2);
			}
		}, 500);
	}

	private void startSync1() {
		HttpManager.syncIMUserRelationShip("1");
	}

	/**
	 * Called from onCreate and from the reconnect receiver. It records an app start with the push
	 * agent and enables push; the registration callback only posts an empty runnable to
	 * uMengHandler.
	 */
	private void startUmentPushMessageService() {
		mPushAgent = PushAgent.getInstance(this);
		// 应用程序启动统计
		mPushAgent.onAppStart();
		mPushAgent.enable(new IUmengRegisterCallback() {

			@Override
			public void onRegistered(final String device_token) {
				uMengHandler.post(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		});

	}

	private void initData() {
		// Registering with ExitApplication lets exit() close this activity; onDestroy removes it
		// again.
		ExitApplication.getInstance().addActivity(HuabaLogin.this);
		BFProviderFactory.createBFProvider().registerCallback(this);
		HttpManager.minNoteid = 0;
		mSoundsMgr = new SoundsMgr(this, 1);
		mHuaLiaoApplication = (HuabaApplication) getApplication();
		// Old files are deleted only when compareDate, given the stored "delete_date" (default 0)
		// and the current time, returns true.
		boolean isNeedDelete = PGUtil.compareDate(
				HuabaApplication.mSettings.getLong("delete_date", 0),
				System.currentTimeMillis());
		if (isNeedDelete) {// 删除老的文件
			PGUtil.startToDeleteOldFile();
		}
		DBAdapter.getInstance(this).deleteContact();
		DBAdapter.getInstance(this).queryAllContact();
		DBAdapter.getInstance(this).queryRemark();
		// The reconnect receiver is registered here unconditionally, and onDestroy unregisters it
		// unconditionally, so initData must run before the activity can be destroyed.
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("HuaLiaoConnectionReconnect");
		registerReceiver(myReceiver, filter1);

	}

	private void setLoadImageViewLoaction(Bitmap bitmap, int relativeHeight){
		// Only landscape images move. The parent's top margin becomes half the screen height minus
		// the image height minus 50 px: a 1920 px screen and a 600 px image give 960 - 600 - 50 =
		// 310. A result of zero or below leaves the layout as it was. The parent must be a
		// RelativeLayout laid out with RelativeLayout params.
		if(bitmap.getWidth() > bitmap.getHeight()){//长方形的话，让原图尽量屏幕中间偏上偏一点
            RelativeLayout linearRelative = (RelativeLayout)temp_image_relative.getParent();
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams)linearRelative.getLayoutParams();
            int topMargin = HuabaApplication.getmScreenHeight()/2 - relativeHeight - 50;
            if(topMargin > 0){
                linearLayoutParams.topMargin = topMargin;
                linearRelative.setLayoutParams(linearLayoutParams);
            }
        }
	}

	private void initResourceFromRef() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mWindowContent = (RelativeLayout) contentView.findViewById(R.id.loading_window_content);

		rlTimer = (RelativeLayout) contentView.findViewById(R.id.rl_timer);
		rlTimer.setOnClickListener(this);
		// The countdown text lives inside the overlay, while its clickable container is looked up
		// in contentView.
		tvTimer = (TextView) mWindowContent.findViewById(R.id.tv_timer);

		announcementRelative = (RelativeLayout) contentView.findViewById(R.id.announcement_relative);
		mFlipper = (ViewFlipper) contentView.findViewById(R.id.my_flipper);
		mUpPageLayout = (RelativeLayout) contentView.findViewById(R.id.up_page_content);
		noteTitleRelative = (RelativeLayout) contentView.findViewById(R.id.login_show_opus);
		mAuthorAndPhoneDes = (TextView) contentView.findViewById(R.id.author_and_phone_type_des);

		contentView.findViewById(R.id.top_search).setOnClickListener(this);
		contentView.findViewById(R.id.top_360).setOnClickListener(this);
		
		fullScreen = HuabaApplication.mSettings.getInt("loading_fullscreen", 0);
		// The loading image is set up only while PGUtil.fromTab is true, and the flag is cleared
		// at the end, so this runs once until something sets it again.
		if (PGUtil.fromTab) {
			String temp_local_pic = HuabaApplication.mSettings.getString("loading_key2", "");
			View loadBgLayout = contentView.findViewById(R.id.temp_image_linear);
			if (fullScreen == 0) {
				mAuthorAndPhoneDes.setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.login_enter).setVisibility(View.VISIBLE);
				loadBgLayout.setVisibility(View.VISIBLE);
				temp_image_relative = (RelativeLayout) contentView.findViewById(R.id.temp_image_relative);
				mTempImage = (RoundImageView) contentView.findViewById(R.id.login_temp_image);
				
				String brief = HuabaApplication.mSettings.getString("loading_brief", "");
				if(!TextUtils.isEmpty(brief)){
					mAuthorAndPhoneDes.setText(brief);
				}
				
				// Both the bitmap returned now and any bitmap later passed to the callback go
				// through setTempBitmap, which falls back to the default image for a null or
				// recycled bitmap.
				if (!PGUtil.isStringNull(temp_local_pic)) {
					Bitmap bitmap1 = AsyncImageLoader.getInstance().loadDrawable(temp_local_pic
									, new AsyncImageLoader.ImageCallBack() {

										@Override
										public void imageLoad(Bitmap bitmap) {
											setTempBitmap(bitmap);
										}
									});
					setTempBitmap(bitmap1);
				} else {
					mTempImage.setImageResource(R.drawable.loadingpage_img);
				}
			} else {
				mAuthorAndPhoneDes.setVisibility(View.INVISIBLE);
				contentView.findViewById(R.id.login_enter).setVisibility(View.INVISIBLE);
				loadBgLayout.setVisibility(View.INVISIBLE);
				full_screen_image = (ImageView) contentView.findViewById(R.id.full_screen_image);
				MyImageCallback callback = new MyImageCallback(full_screen_image);
				// In full-screen mode the returned bitmap is used only if present and not
				// recycled; otherwise MyImageCallback receives the image view to fill later.
				Bitmap fullScreenBitmap = AsyncImageLoader.getInstance().loadDrawable(temp_local_pic, callback);
				if (fullScreenBitmap != null && !fullScreenBitmap.isRecycled()) {
					full_screen_image.setImageBitmap(fullScreenBitmap);
				}
			}
			PGUtil.fromTab = false;
		}

		contentView.findViewById(R.id.guide_login_btn).setOnClickListener(this);
		login_function_btn = (RelativeLayout) contentView.findViewById(R.id.login_function_btn);
		
		// Created here because message 21 notifies this adapter.
		mBookAdapter = new BookAdapter(this, mBookList, 0);
		opus_left_btn = (Button)contentView.findViewById(R.id.opus_left_btn);
		opus_mid_btn = (Button)contentView.findViewById(R.id.opus_mid_btn);
		opus_right_btn = (Button)contentView.findViewById(R.id.opus_right_btn);
		mIndicator = (ImageView)contentView.findViewById(R.id.tab_bottom_indicator_line);
		opus_left_btn.setOnClickListener(this);
		opus_mid_btn.setOnClickListener(this);
		opus_right_btn.setOnClickListener(this);
		contentView.findViewById(R.id.draw_layout).setOnClickListener(this);
		contentView.findViewById(R.id.forum_layout).setOnClickListener(this);
		contentView.findViewById(R.id.personal_layout).setOnClickListener(this);
		
		// Loaded before initViewPage so the hot adapter starts with the cached list; message 13
		// then shows the same cache and asks the server.
		mBillList = DBAdapter.getInstance(this).queryHotOpus();
		initViewPage();
		mHandler.sendEmptyMessage(13);
	}

	private void setTempBitmap(Bitmap bitmap) {
		// Sizes the image frame from the bitmap's shape. A square image gets 0.9 of the screen
		// width on both sides. A landscape image gets 0.9 of the screen width, with height scaled:
		// an 800x400 image on a 1080 px wide screen gives 972x486. A portrait image gets 0.55 of
		// the screen height, with width scaled: a 400x800 image on a 1920 px tall screen gives
		// 528x1056.
		if (bitmap != null && !bitmap.isRecycled()) {
			int nImageHeight = 0;
			int nImageWidth = 0;
			if (bitmap.getWidth() == bitmap.getHeight()) {//正方形，按方型显示，取屏幕宽度的0.9
				nImageHeight = (int) (HuabaApplication.getmScreenWidth() * 0.90);
				nImageWidth = nImageHeight;
			} else if (bitmap.getWidth() > bitmap.getHeight()) {//长方形，宽度取屏幕宽度的0.9
				nImageWidth = (int) (HuabaApplication.getmScreenWidth() * 0.90);
				nImageHeight = (int) (nImageWidth * 1f / bitmap.getWidth() * bitmap.getHeight());
			} else {//纵的，高度取屏幕高度的0.55
				nImageHeight = (int) (HuabaApplication.getmScreenHeight() * 0.55);
				nImageWidth = (int) (nImageHeight * 1f / bitmap.getHeight() * bitmap.getWidth());
			}
			ViewGroup.LayoutParams params = temp_image_relative.getLayoutParams();
			params.width = nImageWidth;
			params.height = nImageHeight;
			temp_image_relative.setLayoutParams(params);
			// Called after the frame size is set, because the top margin is computed from that
			// height.
			setLoadImageViewLoaction(bitmap, nImageHeight);
			mTempImage.setImageBitmap(bitmap);
		} else {
			mTempImage.setImageResource(R.drawable.loadingpage_img);
		}
	}

	/**
	 * Page order is fixed: 0 is attention, 1 is hot, 2 is square. The load listeners fetch pages
	 * by index 1 and 2, and setIcon receives position + 1.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private HuabaListFragment<DynamicBean> attentionFragment;
	private DynamicAdapter<DynamicBean> dynamicAdapter;
	private void initViewPage()
	{
		opusViewPager = (ViewPager) contentView.findViewById(R.id.opus_view_pager);
		
		attentionFragment = new HuabaListFragment<DynamicBean>(HuaBarPageType.PAGE_TYPE_MESSAGE_ATTENTIAON);
		mFragmentList.add(attentionFragment);
		OpusWaterFallFragment<Note> hotFragment = new OpusWaterFallFragment<Note>();
		mFragmentList.add(hotFragment);
		SquareFragment discreteFragment = new SquareFragment();
		mFragmentList.add(discreteFragment);
		
		String jid = HuabaApplication.mSettings.getString("account_username", "");
		attentionFragment.setJid(jid);
		attentionFragment.setOnItemClickListener(refreshListItemClickListener);
		// readDynamicData returns the file cache and, when that is empty, also starts a network
		// request. The reply is handled later on the main thread, after dynamicAdapter has been
		// assigned on this line.
		dynamicAdapter = new DynamicAdapter<DynamicBean>(this, readDynamicData());
		attentionFragment.setAdapter(dynamicAdapter);
		attentionFragment.setRefreshListCallback(dynamicRefreshListener);
		
		mHotAdapter = new WaterFallAdapter<Note>(this, 0, true, false);
		mHotAdapter.setDataSource(mBillList);
		hotFragment.setAdapter(mHotAdapter);
		hotFragment.setWaterFallCallBack(hotLoadListener);
		hotFragment.setWaterFallGrideItemClickListener(hotClickListener);
		
		opusViewPager.setAdapter(new HuaBarFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
		opusViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit equal to the page count keeps all three fragments alive, so swiping does not
		// rebuild their lists.
		opusViewPager.setOffscreenPageLimit(mFragmentList.size());
	}
	
	private AdapterView.OnItemClickListener refreshListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3) {
			// The list has header views, so the click arrives on a HeaderViewListAdapter and the
			// item is read from its wrapped adapter.
			HeaderViewListAdapter listViewAdapter = (HeaderViewListAdapter)adapterview.getAdapter();
			if(listViewAdapter.getWrappedAdapter().getItem(position) instanceof DynamicBean && adapterview.getAdapter().getCount()!=0){
				DynamicBean bean = (DynamicBean)listViewAdapter.getWrappedAdapter().getItem(position);
				// Type 2 opens a note, or a book when bookid is non-zero; type 1 opens the forum
				// reply list; type 3 opens the user's profile with addfriend set; any other type
				// is ignored.
				switch(bean.getDynamicType()){
				case 2:
					if(bean.getBookid() == 0){
						Intent intent = new Intent(HuabaLogin.this, NoteInfoActivity.class);
						intent.putExtra("jid", bean.getDynamicJid());
						intent.putExtra("noteType", bean.getDynamicReqid2());
						intent.putExtra("noteId", bean.getDynamicReqid());
						startActivity(intent);
					}else{
						Intent intent = new Intent(HuabaLogin.this, MyBookLookActivity.class);
						intent.putExtra("noteId", bean.getBookid());
						intent.putExtra("booktype", 1);
						startActivity(intent);
					}
					break;
				case 1:
					//进入论坛回复页面显示该回复列表
					Intent intent = new Intent(HuabaLogin.this, ForumReplyActivity.class);
					intent.putExtra("plateName", PGUtil.getPlateNameByPlateId(HuabaLogin.this,bean.getDynamicReqid2()));
					intent.putExtra("labeltitle", bean.getDynamicHeadline());
					intent.putExtra("plateid", bean.getDynamicReqid2());
					intent.putExtra("labelid", bean.getDynamicReqid());
					startActivity(intent);
					break;
				case 3:
					Intent userInfoIntent = new Intent(HuabaLogin.this, PersonalInfoActivity.class);
					userInfoIntent.putExtra("jid", bean.getDynamicJid());
					userInfoIntent.putExtra("addfriend", true);
					startActivity(userInfoIntent);
					break;
				}
			}
		}
	};

	/**
	 * Refresh asks for the newest items (id 0), replaces the list and rewrites the file cache.
	 * Load more asks for items after the last shown one and appends them without touching the
	 * cache.
	 */
	private HuabaListFragment.RefreshListViewListener<DynamicBean> dynamicRefreshListener = new HuabaListFragment.RefreshListViewListener<DynamicBean>() {
		@Override
		public void onRefresh(final HuaBaBaseAdapter<DynamicBean> adapter, final RefreshListView listView, String jid) {
			reqDynamicData(0, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					listView.stopRefresh();
					if (msg.obj != null) {
						ArrayList<DynamicBean> list = (ArrayList<DynamicBean>) msg.obj;
						adapter.setDataSource(list);
						adapter.notifyDataSetChanged();
						saveDynamicData(list);
					}
				}
			});
		}

		@Override
		public void onLoadMore(final HuaBaBaseAdapter<DynamicBean> adapter, final RefreshListView listView, String jid) {
			// getDynamicId must hold a decimal integer; otherwise parseInt throws before any
			// request is sent.
			int lastId = Integer.parseInt(adapter.getLastObject().getDynamicId());
			reqDynamicData(lastId, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					listView.stopLoadMore();
					if (msg.obj != null) {
						ArrayList<DynamicBean> list = (ArrayList<DynamicBean>) msg.obj;
						adapter.appendDataSource(list);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	
	/**
	 * Used when the file cache is empty. It replaces the list with the reply, or with an empty
	 * list when the reply has no data, and saves the result back to the cache.
	 */
	private void reqDynamicData(int lastId){
		String userName = HuabaApplication.mSettings.getString("account_username", "");
		HttpManager.getInstance().getNewsList(new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				PGUtil.dismissProgressDialog();
				removeMessages(1000);
				ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
				if(msg.obj != null){
					list = (ArrayList<DynamicBean>) msg.obj;
				}
				if (dynamicAdapter != null) {
					dynamicAdapter.setDataSource(list);
					dynamicAdapter.notifyDataSetChanged();
				}
				saveDynamicData(list);
			}
		}, userName, lastId);
	}

	/**
	 * Sends the request with the caller's handler, so the caller decides how the reply updates the
	 * list.
	 */
	private void reqDynamicData(int lastId, Handler handler){
		String userName = HuabaApplication.mSettings.getString("account_username", "");
		HttpManager.getInstance().getNewsList(handler, userName, lastId);
	}

	/**
	 * Writes the whole list to a fixed path with Java serialization, replacing the previous
	 * content. If the folder is missing, createNewFile throws, the exception is printed and
	 * nothing is saved.
	 */
	private void saveDynamicData(ArrayList<DynamicBean> list){
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			File file = new File("/mnt/sdcard/huaba/common/" + "dynamic.txt");
			if (!file.exists()) {
				file.createNewFile();
			}

			fos = new FileOutputStream("/mnt/sdcard/huaba/common/" +"dynamic.txt");
			out = new ObjectOutputStream(fos);
			out.writeObject(list);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the cached list back. Any read or deserialization failure leaves an empty list, and an
	 * empty list also triggers a fresh download.
	 */
	private ArrayList<DynamicBean> readDynamicData(){
		ArrayList<DynamicBean> list = new ArrayList<DynamicBean>();
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
			in = new ObjectInputStream(fin = new FileInputStream("/mnt/sdcard/huaba/common/" + "dynamic.txt")) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!isDynamicDataClass(name)) {
						throw new InvalidClassException(name, "Unexpected class in dynamic data");
					}
					return super.resolveClass(desc);
				}
			};
			Object obj = in.readObject();
			if(obj != null){
				list = (ArrayList<DynamicBean>) obj;
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(PGUtil.isListNull(list)){
			reqDynamicData(0);
		}
		return list;
	}

	/**
	 * Accepts any class in the model package plus ArrayList, String, Number, Enum and the boxed
	 * primitive types. The boxed types are matched by exact name, so array types such as
	 * "[Ljava.lang.String;" are rejected.
	 */
	private static boolean isDynamicDataClass(String name) {
		if (name.startsWith("com.lanberix.huabar.model.")) {
			return true;
		}
		return Arrays.asList("java.util.ArrayList", "java.lang.String", "java.lang.Number",
				"java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
				"java.lang.Double", "java.lang.Float", "java.lang.Boolean", "java.lang.Character",
				"java.lang.Enum").contains(name);
	}

	private StaggeredGridView.OnItemClickListener onItemClickListener = new StaggeredGridView.OnItemClickListener() {

		@Override
		public void onItemClick(StaggeredGridView parent, View view,
				int position, long id) {
		}
	};

	/**
	 * Writes the two values separated by "  |  ", e.g. "Ann" and "X1" become "Ann  |  X1".
	 */
	public void setAuthorAndPhoneType(String author, String phoneType) {
		mAuthorAndPhoneDes.setText(author + "  |  " + phoneType);
	}

	OnWaterFallGrideItemClickListener<Note> hotClickListener = new OnWaterFallGrideItemClickListener<Note>() {

		@Override
		public void onItemClick(WaterfallXListView listView, HuaBarPageType type,
				Note bean) {
			// A null bean is ignored; otherwise the note detail page opens with the author id,
			// note type and note id.
			if (bean != null) {
				Intent intent = new Intent(HuabaLogin.this, NoteInfoActivity.class);
				intent.putExtra("jid", bean.getNoteAuthorId());
				intent.putExtra("noteType", bean.getNoteType());
				intent.putExtra("noteId", bean.getNoteId());
				startActivity(intent);
			}
		}
	};
	
	OnWaterFallGrideItemClickListener<Note> squartClickListener = new OnWaterFallGrideItemClickListener<Note>() {

		@Override
		public void onItemClick(WaterfallXListView listView, HuaBarPageType type,
				Note bean) {
			if (bean != null) {
				Intent intent = new Intent(HuabaLogin.this, NoteInfoActivity.class);
				intent.putExtra("jid", bean.getNoteAuthorId());
				intent.putExtra("noteType", bean.getNoteType());
				intent.putExtra("noteId", bean.getNoteId());
				startActivity(intent);
			}
		}
	};
	
	OnWaterFallGrideItemClickListener<RankInfo> artistClickListener = new OnWaterFallGrideItemClickListener<RankInfo>() {

		@Override
		public void onItemClick(WaterfallXListView listView, HuaBarPageType type,
				RankInfo bean) {
			// A note id that does not parse as an integer is logged and sent as 0.
			int noteId = 0;
			try {
				noteId = Integer.parseInt(bean.getNoteid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(HuabaLogin.this, NoteInfoActivity.class);
			intent.putExtra("jid", bean.getJid());
			intent.putExtra("noteType", bean.getNotetype());
			intent.putExtra("noteId", noteId);
			startActivity(intent);
		}
	};

	/**
	 * Refresh replaces the hot list and inserts the two entry tiles at 7 and 9 when it has more
	 * than 10 items, so 11 items become 13. Unlike message 48, this result is not written to the
	 * database.
	 */
	private OpusWaterFallFragment.WaterFallOnLoadListener<Note> hotLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<Note>() {

		@Override
		public void onRefresh(HuaBaBaseAdapter<Note> adapter, WaterfallXListView listView) {
			HttpManager.getInstance().getAppreciationHot(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					OpusWaterFallFragment<?> hotFragment = (OpusWaterFallFragment<?>) mFragmentList.get(1);
					hotFragment.stopWaterfallLoadRefresh();
					if (msg.obj != null) {
						mBillList = (ArrayList<Note>) msg.obj;
						if (mBillList.size() > 10) {
							mBillList.add(7, getWarpGate(-1, R.drawable.door_youxiu_selector));
							mBillList.add(9, getWarpGate(-2, R.drawable.door_jinghua_selector));
						}
						mHotAdapter.setDataSource(mBillList);
						mHotAdapter.notifyDataSetChanged();
					}
				}
			}, HuabaApplication.mSettings.getString("account_username", ""), 0);
		}

		@Override
		public void onLoadMore(HuaBaBaseAdapter<Note> adapter, WaterfallXListView listView) {
			// The appreid of the last loaded item is the paging cursor; an empty list asks from 0,
			// the same request refresh sends.
			int lastAppreId = !PGUtil.isListNull(mHotAdapter.getData())
					? mHotAdapter.getData().get(mHotAdapter.getData().size() - 1).getAppreid() : 0;
			HttpManager.getInstance().getAppreciationHot(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					OpusWaterFallFragment<?> hotFragment = (OpusWaterFallFragment<?>) mFragmentList.get(1);
					hotFragment.stopWaterfallLoadMore();
					if (msg.obj != null) {
						ArrayList<Note> list = (ArrayList<Note>) msg.obj;
						mHotAdapter.appendDataSource(list);
						mHotAdapter.notifyDataSetChanged();
					}
				}
			}, HuabaApplication.mSettings.getString("account_username", ""), lastAppreId);
		}

		@Override
		public void onScroll(float distance) {
		}
	};

	/**
	 * The square page's listener loads nothing; it only stops the page's refresh or load-more
	 * indicator so the spinner does not stay up.
	 */
	private OpusWaterFallFragment.WaterFallOnLoadListener<RankInfo> squartLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<RankInfo>() {

		@Override
		public void onRefresh(HuaBaBaseAdapter<RankInfo> adapter, WaterfallXListView listView) {
			((OpusWaterFallFragment<?>) mFragmentList.get(2)).stopWaterfallLoadRefresh();
		}

		@Override
		public void onLoadMore(HuaBaBaseAdapter<RankInfo> adapter, WaterfallXListView listView) {
			((OpusWaterFallFragment<?>) mFragmentList.get(2)).stopWaterfallLoadMore();
		}

		@Override
		public void onScroll(float distance) {
		}
	};

	private OpusWaterFallFragment.WaterFallOnLoadListener<RankInfo> otherLoadListener = new OpusWaterFallFragment.WaterFallOnLoadListener<RankInfo>() {

		@Override
		public void onRefresh(HuaBaBaseAdapter<RankInfo> adapter, WaterfallXListView listView) {
			((OpusWaterFallFragment<?>) mFragmentList.get(2)).stopWaterfallLoadRefresh();
		}

		@Override
		public void onLoadMore(HuaBaBaseAdapter<RankInfo> adapter, WaterfallXListView listView) {
			((OpusWaterFallFragment<?>) mFragmentList.get(2)).stopWaterfallLoadMore();
		}

		@Override
		public void onScroll(float distance) {
		}
	};

	/**
	 * Position 3 opens the note, with an unparsable note id sent as 0, and position 4 opens the
	 * user's profile; any other position only logs. bean must not be null, because it is read in
	 * the log line before the branch.
	 */
	void goToJump(int pos, RankInfo bean) {
		Log.d(TAG, "goToJump pos==" + pos);
		Log.d(TAG, "goToJump jid==" + bean.getJid());
		if (pos == 3) {
			int noteId = 0;
			try {
				noteId = Integer.parseInt(bean.getNoteid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(HuabaLogin.this, NoteInfoActivity.class);
			intent.putExtra("jid", bean.getJid());
			intent.putExtra("noteType", bean.getNotetype());
			intent.putExtra("noteId", noteId);
			startActivity(intent);
		} else if (pos == 4) {
			Intent intent = new Intent(HuabaLogin.this, PersonalInfoActivity.class);
			intent.putExtra("jid", bean.getJid());
			intent.putExtra("anonymous", bean.getAnon());
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing every pending message keeps the delayed LOGIN_SUCCESS and timer ticks from
		// touching views after destruction.
		super.onDestroy();
		if (mIsRegistered) {
			unregisterReceiver(mSslReceiver);
			mIsRegistered = false;
		}
		if (mSoundsMgr != null) {
			mSoundsMgr.close();
		}
		unregisterReceiver(myReceiver);
		mHandler.removeCallbacksAndMessages(null);
		if (mBinded) {
			unbindService(mServConn);
			mBinded = false;
		}
		BFProviderFactory.createBFProvider().unRegisterCallback(this);
		ExitApplication.getInstance().removeActivity(this);
	}

	/**
	 * Cancels with interruption only when the task has not finished, then drops it in every case
	 * so a new task can be created later.
	 */
	public void stopTask() {
		Log.i(TAG, "stopTask-------mTask:" + mTask);
		if (mTask != null && mTask.getStatus() != Status.FINISHED) {
			Log.i(TAG, "----------start mTask.cancel-----------");
			boolean b = mTask.cancel(true);
			Log.i(TAG, "------------>b:" + b);
		}
		mTask = null;
	}
	
	/**
	 * The service is unbound only while the login task is not running, so a login in progress
	 * keeps its binding and goes on. Once unbound, stopTask cancels the task and drops it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared wait-for-JID flag whenever the activity leaves the screen.
		PGUtil.isWaitJid = false;
		if (mBinded) {
			if (mTask != null && mTask.getStatus() != Status.RUNNING) {
				unbindService(mServConn);
				mXmppFacade = null;
				mBinded = false;
			}
		}

		if (!mBinded) {
			stopTask();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// An unfinished login is cancelled before the key is passed on; the back press itself
		// still reaches onBackPressed and its two-press exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mTask != null && mTask.getStatus() != Status.FINISHED) {
				if (!mTask.cancel(true)) {
					Log.d(TAG, "Can't interrupt the connection");
				}
				mHandler.sendEmptyMessage(1);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reuses LoginAsyncTask's background work. When it finishes, it starts the chat service so the
	 * service outlives this binding, and requests online status only on a true result.
	 */
	private class LoginTask extends LoginAsyncTask {
		LoginTask() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i(TAG, "---------LoginTask,onPostExecute--------result:"
					+ result);
			startService(SERVICE_INTENT);
				if (result != null && result) {
					sendXmppRequest();
				}
		}

		@Override
		protected void onCancelled() {// 任务被取消
			super.onCancelled();
			Log.i(TAG, "onCancelled-------stopService");
		}
	}

	private class LoginServiceConnection implements ServiceConnection {
		public LoginServiceConnection() {
		}

		/**
		 * Wraps the binder only the first time, then executes a pending login task once the facade
		 * passes ReqUtil's check; a running or finished task is left alone.
		 */
		public void onServiceConnected(ComponentName className,
				IBinder boundService) {
			if (mXmppFacade == null) {
				Log.i(TAG, "1---------LoginServiceConnection.onServiceConnected--------");
				mXmppFacade = IXmppFacade.Stub.asInterface(boundService);
				Log.i(TAG, "2---------LoginServiceConnection.onServiceConnected--------"
								+ "mXmppFacade:" + mXmppFacade);
			}
			if (mTask == null) {
				Log.i(TAG, "3---------LoginServiceConnection.onServiceConnected--------");
				mTask = new LoginTask();
				Log.i(TAG, "4---------LoginServiceConnection.onServiceConnected--------"
								+ "mTask:" + mTask);
			}
			if (mTask.getStatus() == Status.PENDING) {
				Log.i(TAG, "5---------LoginServiceConnection.onServiceConnected--------");
				if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaLogin.this)) {
					Log.i(TAG, "5.5---------LoginServiceConnection.onServiceConnected--------");
					mTask = mTask.execute(mXmppFacade);
				}
				Log.i(TAG, "6---------LoginServiceConnection.onServiceConnected--------");

			}
			Log.i(TAG, "7---------LoginServiceConnection.onServiceConnected--------");
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.i(TAG, "---------LoginServiceConnection.onServiceDisconnected--------");
			mXmppFacade = null;
		}
	}

	/**
	 * Reads the connection wait count off the main thread; at zero it posts message 10 so the
	 * login task starts on the main thread.
	 */
	class WaitThread extends Thread {

		@Override
		public void run() {
			super.run();
			Log.i(TAG, "1-----------------a:");
			int waitFor = XmppConnectionAdapter.getWaitFor();
			Log.i(TAG, "2-----------------a:" + waitFor);
			if (waitFor == 0) {
				mHandler.sendEmptyMessage(10);
			}
		}
	}

	class ForumAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(HuabaLogin.this);

		public ForumAdapter() {
		}

		@Override
		public int getCount() {
			// Skips the first headline: the count is one less than the list size and row n shows
			// item n + 1, so four headlines give three rows.
			return mForumList == null ? 0 : mForumList.size() - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.huaba_forum_item, null);
				holder = new ViewHolder();
				Log.e(TAG,
						"PGUtil.allList=="
								+ (PGUtil.allList == null ? 0
										: PGUtil.allList.size()));
				holder.imgs = (ImageView) convertView.findViewById(R.id.imgs);
				holder.forumContent = (TextView) convertView
						.findViewById(R.id.forum_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.forumContent.setText(mForumList.get(position + 1)
					.getHeadline());
			holder.imgs.setVisibility(View.VISIBLE);
			// Six forum ids have their own icon; for any other id the row keeps whatever image its
			// recycled view already had.
			switch (mForumList.get(position + 1).getForumid()) {
			case 20001:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20001));
				break;
			case 20002:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20002));
				break;
			case 20003:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20003));
				break;
			case 20004:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20004));
				break;
			case 20005:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20005));
				break;
			case 20006:
				holder.imgs.setImageDrawable(getResources().getDrawable(
						R.drawable.forum_20006));
				break;
			}
			return convertView;
		}

		class ViewHolder {
			TextView forumContent;
			ImageView imgs;
		}

		/**
		 * Fills a row's image view when a download finishes; any exception while setting the
		 * bitmap is printed and ignored.
		 */
		class MyImageCallBack implements DownloadBitmap.ImageCallBack {
			ViewHolder holder = null;

			public MyImageCallBack(ViewHolder holder) {
				this.holder = holder;
			}

			@Override
			public void imageLoad(Bitmap bitmap) {
				try {
					holder.imgs.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Fires the pending intent carried in the SSL decision broadcast, then aborts the ordered
	 * broadcast so lower-priority receivers do not handle it too.
	 */
	private BroadcastReceiver mSslReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Log.i(TAG, "Interception the SSL notification");
				PendingIntent pi = intent.getParcelableExtra("de.duenndns.ssl."
						+ "INTERCEPT_DECISION.launch_intent");
				pi.send();
				abortBroadcast();
			} catch (PendingIntent.CanceledException e) {
				Log.e(TAG, "Error while displaying the SSL dialog", e);
			}
		}

	};

	@Override
	public void handleEvent(final GameResponse gameResponse) {

		// Event 1008 refreshes presence. Event 1010 with subtype 1 stores the invitation code,
		// after which sendHttpRequest stops asking for one. Event 1013 stores the new-feature text
		// and, when present, the download URL; otherwise the earlier URL is kept.
		if (1008 == gameResponse.event) {
			ReqUtil.getInstance().changeStatusUtil(mXmppFacade, HuabaLogin.this);
		} else if (1010 == gameResponse.event) {
			try {
				int subType = gameResponse.jsonContent.getInt("subtype");
				if (subType == 1) {
					int invitationCode = gameResponse.jsonContent.getInt("invcode");
					Editor editor = HuabaApplication.mSettings.edit();
					editor.putInt("my_invitation_code", invitationCode);
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (1013 == gameResponse.event) {
			try {
				mNewFeat = gameResponse.jsonContent.getString("newfea");
				if (gameResponse.jsonContent.has("url")) {
					mUrl = gameResponse.jsonContent.getString("url");
				}
				if (!PGUtil.isStringNull(mNewFeat)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	int i = 0;

	/**
	 * Builds a dialog only when none exists; onDismiss nulls the field so the next call builds a
	 * new one. The stored "new_version_dialog" flag is set true when the dialog is shown and false
	 * when the user confirms.
	 */
	private void showUpdateDialog() throws WindowManager.BadTokenException {
		if (mUpdateVersionDialog == null) {
			mUpdateVersionDialog = new CommonDialog(this);
			mUpdateVersionDialog.setTitle(R.string.new_version_title);
			View view = LayoutInflater.from(HuabaLogin.this).inflate(
					R.layout.new_version_dialog, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TextView versionTV = (TextView) view
					.findViewById(R.id.new_version_text);
			// mNewFeat must be non-null here; carriage returns are removed so CRLF text shows
			// single line breaks.
			versionTV.setText(mNewFeat.replace("\r", ""));
			View confirmBtn = view.findViewById(R.id.confirm_button);
			View cancelBtn = view.findViewById(R.id.cancel_button);
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mUpdateVersionDialog.dismiss();
					changeDialogEditorValue(false);
					try {
						// An empty URL falls back to the fixed address; when no app can view it, a
						// no-browser toast is shown instead.
						if (PGUtil.isStringNull(mUrl)) {
							mUrl = "http://download.example/app.apk";
						}
						Uri uri = Uri.parse(mUrl);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (Exception ex) {
						PGUtil.showToast(HuabaLogin.this,
								R.string.no_brower);
						ex.printStackTrace();
					}
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mUpdateVersionDialog.dismiss();
				}
			});
			mUpdateVersionDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mUpdateVersionDialog = null;
						}
					});
			mUpdateVersionDialog.setContentView(view);
			mUpdateVersionDialog.setCancelable(true);
			mUpdateVersionDialog.setCanceledOnTouchOutside(true);
			if (!mUpdateVersionDialog.isShowing()) {
				mUpdateVersionDialog.show();
				changeDialogEditorValue(true);
			}
		}
	}

	private void changeDialogEditorValue(boolean show) {
		Editor editor = HuabaApplication.mSettings.edit();
		editor.putBoolean("new_version_dialog", show);
		editor.commit();
		return;
	}

	@Override
	public void onBackPressed() {
		if (reClickCount >= 2) {
			clearCacheData();
		} else {
			PGUtil.showToast(HuabaLogin.this, R.string.reclick_exit);
			reClickCount++;
			mHandler.sendEmptyMessageDelayed(1001, 5000);
		}
	}

	int reClickCount = 1;

	/**
	 * Logs out of the IM kit, reads the history record, cancels this app's notifications, clears
	 * the bitmap cache, stops the chat service and a second service, resets config, then closes
	 * every activity registered with ExitApplication.
	 */
	private void clearCacheData() {
		LoginSampleHelper.getInstance().loginOut_Sample();
		HistoryRecod.getInstance(this).getMap();
		removeNotificationBeforeExit();

		BitmapCache.getInstance().clearCache();
		mNotificationManager.cancel(100);
		mNotificationManager.cancel(200);
		stopService(SERVICE_INTENT);
		stopService(new Intent("com.lanberix.huabar.service.myservice.GrayService"));
		
		PGUtil.initConfig();
		ExitApplication.getInstance().exit();
	}

	/**
	 * Each stored string's hashCode is used as the notification id to cancel, and the list is
	 * emptied afterwards.
	 */
	private void removeNotificationBeforeExit() {
		int count = PGUtil.notificationIdList.size();
		for (int i = 0; i < count; i++) {
			String id = PGUtil.notificationIdList.get(i);
			int notifyId = id.hashCode();
			mNotificationManager.cancel(notifyId);
		}
		PGUtil.notificationIdList.clear();
	}

	int currid = 1;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.top_right_btn:
			mSoundsMgr.play(R.raw.papa, 0);
			Intent intent = new Intent(HuabaLogin.this, SearchNoteActivity.class);
			startActivity(intent);
			break;
		// Exit through the confirm dialog starts a restart service, closes the activities and then
		// ends the process with System.exit.
		case R.id.confirm_button:
			mConfirmExitDialog.dismiss();
			mNotificationManager.cancel(100);
			stopService(SERVICE_INTENT);
			startService(new Intent("com.lanberix.huabar.service.myservice.RestartService"));
			
			PGUtil.initConfig();
			ExitApplication.getInstance().exit();
			System.exit(0);
			break;
		case R.id.opus_mid_btn:
			opusViewPager.setCurrentItem(1);
			setIcon(2);
			break;
		case R.id.opus_right_btn:
			opusViewPager.setCurrentItem(2);
			setIcon(3);
			break;
		case R.id.opus_left_btn:
			opusViewPager.setCurrentItem(0);			
			setIcon(1);
			break;
		case R.id.top_search:
			mSoundsMgr.play(R.raw.papa, 0);
			Intent intent1 = new Intent(HuabaLogin.this, SearchNoteActivity.class);
			startActivity(intent1);
			break;
		case R.id.top_360:
			open360();
			break;
		// Tapping the timer skips the rest of the countdown by sending LOGIN_SUCCESS at once.
		case R.id.rl_timer:
			mHandler.sendEmptyMessage(LOGIN_SUCCESS);
			break;
		case R.id.announcement_relative:
			Intent intent2 = new Intent(HuabaLogin.this, ForumMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", mForumList);
			intent2.putExtra("extra", bundle);
			startActivity(intent2);
			break;
		case R.id.announcement_close:
			isCloseAnno = true;
			announcementRelative.startAnimation(mDismissToTopAnim);
			break;
		case R.id.draw_layout:
			// The popup gets this activity as its click listener, so its normal_layout and
			// high_layout clicks come back to this switch, which dismisses it after opening the
			// editor.
			swpw = new SelectWriteVersionPopupWindow(HuabaLogin.this, mWindowContent, HuabaLogin.this);
			break;
		case R.id.forum_layout:
			Intent intent3 = new Intent(HuabaLogin.this, ForumMainActivity.class);
		    startActivity(intent3);
			break;
		case R.id.personal_layout:
			Intent intent4 = new Intent(HuabaLogin.this, PersonalMenuActivity.class);
		    startActivity(intent4);
			break;
		case R.id.guide_login_btn:
			contentView.findViewById(R.id.guide_login_relative).setVisibility(View.GONE);
			break;
		case R.id.normal_layout:
			Intent intent5 = new Intent(HuabaLogin.this, NoteWriteActivity.class);
			intent5.putExtra("frommain", true);
			startActivity(intent5);
			overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
			if (swpw != null) {
				swpw.dismiss();
			}
			break;
		case R.id.high_layout:
			Intent intent6 = new Intent(HuabaLogin.this, NoteWriteActivity1.class);
			intent6.putExtra("frommain", true);
			startActivity(intent6);
			overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
			if (swpw != null) {
				swpw.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a fixed URL in a browser, or shows a no-browser toast when no app can handle it.
	 */
	private void open360() {
		try {
			Uri uri = Uri
					.parse("http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception ex) {
			PGUtil.showToast(HuabaLogin.this, R.string.no_brower);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Greys all three tab titles, then moves the indicator under the chosen button by copying its
	 * left edge and width, and turns that title green. Index 1 to 3 matches pager position + 1;
	 * any other index leaves every title grey and the indicator where it was.
	 */
	private void setIcon(int index){
		mIndicator.setVisibility(View.VISIBLE);
		opus_left_btn.setTextColor(getResources().getColor(R.color.divide_line_color));
		opus_mid_btn.setTextColor(getResources().getColor(R.color.divide_line_color));
		opus_right_btn.setTextColor(getResources().getColor(R.color.divide_line_color));
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		if(index == 1){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
			params.leftMargin = opus_left_btn.getLeft();
			params.width = opus_left_btn.getWidth();
			mIndicator.setLayoutParams(params);
			opus_left_btn.setTextColor(getResources().getColor(R.color.green_text));
		}else if(index == 2){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
			params.leftMargin = opus_mid_btn.getLeft();
			params.width = opus_mid_btn.getWidth();
			mIndicator.setLayoutParams(params);
			opus_mid_btn.setTextColor(getResources().getColor(R.color.green_text));
		}else if(index == 3){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
			params.leftMargin = opus_right_btn.getLeft();
			params.width = opus_right_btn.getWidth();
			mIndicator.setLayoutParams(params);
			opus_right_btn.setTextColor(getResources().getColor(R.color.green_text));
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	SelectWriteVersionPopupWindow swpw;

	/**
	 * Sets up two one-second fades: the overlay fading out with acceleration, and the main page
	 * fading in. Both share mAnimationListener, which tells them apart by identity.
	 */
	private void loadingAnimations() {
		Animation am = AnimationUtils.loadAnimation(this, R.anim.myanim);

		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(1000);
		anim.setRepeatCount(0);
		mWindowContentOutAnim = anim;
		mWindowContentOutAnim.setAnimationListener(mAnimationListener);
		mWindowContentOutAnim
				.setInterpolator(new AccelerateInterpolator(1.0f));

		AlphaAnimation enter = new AlphaAnimation(0.0f, 1.0f);
		enter.setDuration(1000);
		enter.setRepeatCount(0);
		mEnterMainPageAnim = enter;
		mEnterMainPageAnim.setAnimationListener(mAnimationListener);
	}

	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// The end of the overlay fade calls refreshUI, which starts the page fade-in; the end
			// of that fade-in calls refreshMainUI.
			if (arg0 == mWindowContentOutAnim) {
				refreshUI();
			} else {
				refreshMainUI();
			}
		}

	};

	/**
	 * Makes refreshUI run its body once, whether it is reached from message 11 or from the end of
	 * the fade.
	 */
	private boolean haveRefresh = false;
	/**
	 * Hides the overlay, shows the main page with its fade-in, and releases the loading bitmap
	 * from its view.
	 */
	private void refreshUI() {
		mHandler.removeMessages(11);
		if (!haveRefresh) {
			haveRefresh = true;
			mWindowContent.setVisibility(View.GONE);
			mUpPageLayout.setVisibility(View.VISIBLE);
			mUpPageLayout.startAnimation(mEnterMainPageAnim);
			if (mTempImage != null) {
				mTempImage.setImageBitmap(null);
			}
		}
	}

	private void refreshMainUI() {
		mHandler.removeMessages(16);
		// Shows the login guide overlay under the "login_activity" key, then makes the note title
		// bar visible.
		PGUtil.setGuideView(contentView.findViewById(R.id.guide_login_relative), "login_activity",
				(ImageView)contentView.findViewById(R.id.guide_login_bg), R.drawable.guide_login_bg, 
				(ImageButton)contentView.findViewById(R.id.guide_login_btn), R.drawable.guide_login_btn);
		noteTitleRelative.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing without a stored account name, apart from cancelling notification 100.
	 */
	private void sendHttpRequest() {
		mNotificationManager.cancel(100);
		String jid = HuabaApplication.mSettings.getString(
				"account_username", "");
		if (!PGUtil.isStringNull(jid)) {
			
			newFolderByJid();
			int myInviteCode = HuabaApplication.mSettings.getInt(
					"my_invitation_code", 0);
			
			// An invitation code of 0 means none is stored yet, so one is requested; the 1010
			// event handler stores the reply.
			if(myInviteCode == 0){
				HttpManager.getInstance().getInvcode(jid);
			}
			// 获取用户个人资料
			HttpManager.getInstance().getUserInfo(mHandler, jid, jid);

			// 同步sp
			int lastsync = HuabaApplication.mSettings.getInt("sync_sp", 2);
			// The "sync_sp" setting defaults to 2, so a sync is sent unless another value has been
			// stored.
			if (lastsync == 2) {
				HttpManager.getInstance().syncSp(jid);
			}

			HttpManager.getInstance().getAppreClassInfo(mHandler, jid);
			HashMap<String, String> plateParams = new HashMap<String, String>();
			plateParams.put("jid", jid);
			plateParams.put("reqid", "100,200");
			HttpManager.getInstance().getPlateList(null, plateParams, null);
		}
	}

	/**
	 * Asks the game adapter for online status only while PGUtil.isFirstReqOnline is set, and
	 * clears the flag after success. A RemoteException sets it again so the next call retries. The
	 * status change at the end runs in every case, even when the facade check fails.
	 */
	private void sendXmppRequest() {
		try {
			if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaLogin.this)) {
				if (PGUtil.isFirstReqOnline) {
					IGame game = mXmppFacade.getGameAdapter();
					if (game != null) {
						CrashHandler.getInstance().reportCrashes(this,mXmppFacade);
						game.reqOnline();
						PGUtil.isFirstReqOnline = false;
					}
				}
			}
		} catch (RemoteException e) {
			PGUtil.isFirstReqOnline = true;
			e.printStackTrace();
		}
		ReqUtil.getInstance().changeStatusUtil(mXmppFacade, HuabaLogin.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// 上传友盟推送token
		Boolean isUpLoadDeviceToken = HuabaApplication.mSettings.getBoolean(
				"upLoadDeviceToken", false);
		final String device_token = UmengRegistrar
				.getRegistrationId(getApplicationContext());
		// Uploads the push token only when it has not been uploaded yet, a token exists and a user
		// name and password are stored.
		if (!isUpLoadDeviceToken && !TextUtils.isEmpty(device_token)) {
			String userName = HuabaApplication.mSettings.getString(
					"account_username", "");
			String password = HuabaApplication.mSettings.getString(
					"account_password", "");
			if (!TextUtils.isEmpty(userName)
					&& !TextUtils.isEmpty(password)) {
				HttpManager.getInstance().upLoadUmToken(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						// Reply 58 stores the token and marks it uploaded, so later resumes skip
						// the upload.
						case 58:
							Editor editor = HuabaApplication.mSettings.edit();
							editor.putString("deviceToken", device_token);
							editor.putBoolean("upLoadDeviceToken", true);
							editor.commit();
							break;
						}
					}
				}, userName, userName, device_token);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Pager positions 0 to 2 map to setIcon's indexes 1 to 3.
			setIcon(position + 1);
			LogUtil.i("page", "onPageSelected----1-------->" + position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
