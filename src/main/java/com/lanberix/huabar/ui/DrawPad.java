/*
 * Runs a one-to-one drawing chat screen: it binds to the chat service, opens a chat with the
 * contact named by the launching intent's data, draws the contact's incoming stroke messages on a
 * back view, and sends the user's own strokes and text from a front view. onResume reads the
 * contact, replays saved drawing history on a background thread and binds the service. The
 * connection callback then resolves the roster entry, the chat manager and the chat, and replays
 * the queued transcript. onPause tears the chat down unless `flag` marks a trip to one of this
 * screen's own sub-screens. A single-thread executor writes history and runs stroke drawing in
 * order, and the main-thread `handler` routes screenshot, history-list, avatar and purchase-result
 * work.
 */
package com.lanberix.huabar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.ChatList;
import com.lanberix.huabar.mode.ColorAdapter;
import com.lanberix.huabar.mode.ColorUtil;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HistoryRecod;
import com.lanberix.huabar.mode.HistoryTextRecod;
import com.lanberix.huabar.mode.HistroyAdaper;
import com.lanberix.huabar.mode.PaintInfo;
import com.lanberix.huabar.mode.PaintPopWindow;
import com.lanberix.huabar.mode.PaintSeekBarListener;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.mode.SingleThread;
import com.lanberix.huabar.mode.UIHelper;
import com.lanberix.huabar.providers.AvatarProvider;
import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.PresenceAdapter;
import com.lanberix.huabar.service.aidl.IChat;
import com.lanberix.huabar.service.aidl.IChatManager;
import com.lanberix.huabar.service.aidl.IChatManagerListener;
import com.lanberix.huabar.service.aidl.IHuaLiaoRosterListener;
import com.lanberix.huabar.service.aidl.IMessageListener;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.DrawT;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.service.myservice.JsonContentMgr;
import com.lanberix.huabar.utils.DrawUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.PianoSounds;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.ShareUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.MyBar;
import com.lanberix.huabar.view.MyToast;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One object serves as click, editor, paint-popup, seekbar, game-event and gesture listener, so
 * every callback reads and writes the same contact, chat and paint state below.
 */
public class DrawPad extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, PaintPopWindow.PaintOperate,
		PaintSeekBarListener.PaintCallBack, GameListener,ChatView.MyGestureListener {

	private static final String TAG = "DrawPad";
	/**
	 * Marker in contact names: getName and geNickName keep only the text before its first
	 * occurrence.
	 */
	private static final String SPLIT_TAG = "#*#**#*#";
	/**
	 * Explicit component intent built once when the class loads and shared by every instance;
	 * onResume binds with it.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	private static final int PIANO_INTENT_RESULT = 2;
	/**
	 * Compared against the result code (not the request code) in onActivityResult to recognise a
	 * returned text entry.
	 */
	private static final int Text_INTENT_RESULT = 3;
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.lanberix.huabar",
				"com.lanberix.huabar.HuaLiaoService"));
	}
	/**
	 * Created on the UI thread with the activity, so Runnables posted from binder-thread callbacks
	 * run on the main thread.
	 */
	private Handler mHandler = new Handler();
	private ImageView faceButton;
	private TextView mNameText;
	private TextView verification;
	private Context mContext = this;
	
	// sound set 
	private SoundsMgr soundsMgr;
	int streamVolume;
	boolean isSoundEffect = false;
	// keeps the chat open while another screen is shown
	private boolean flag = false;
	private Contact mContact;
	private TextView mContactOtrState;
	/**
	 * Holds error and plain-text messages for the current contact; it is cleared on every
	 * transcript replay and changed only inside main-thread posts or the connection callback.
	 */
	private final List<MessageText> mListMessages = new ArrayList<MessageText>();
	private final IMessageListener mMessageListener = new OnMessageListener();
	private final IChatManagerListener mChatManagerListener = new ChatManagerListener();
	private final ServiceConnection mConn = new HuaLiaoServiceConnection();
	private final HuaLiaoRosterListener mHuaLiaoRosterListener = new HuaLiaoRosterListener();

	private String mCurrentAvatarId;
	private boolean mCompact;
	private IXmppFacade mXmppFacade;

	private IRoster mRoster;
	private IChatManager mChatManager;

	private IChat mChat;
	/**
	 * Pairs bindService with a single unbindService; both closeChat and onDestroy check and clear
	 * it.
	 */
	private boolean mBinded;
	/**
	 * Last avatar URL applied to faceButton; comparing against it avoids reloading the same image.
	 */
	private String mUrl;
	/**
	 * Starts empty, so the first service connection always writes the contact's name into
	 * mNameText.
	 */
	private String mJid = "";
	private Bitmap mIconBitmap;
	//word binde information
	private List<WordsInfo> wInfos = null;
	private WordsInfo currWord = null;
	private String photoName = "";
	/**
	 * A single worker thread, so history writes and DrawT drawing tasks run one at a time in the
	 * order they are submitted.
	 */
	Executor executor = Executors.newSingleThreadExecutor();
	private ImageView mGuideView;

	private PianoSounds ps;
	private int stateHeight = 0;

	// navigation 
	private View bottomBar;
	private View drawCleanButton;
	private View drawBlur;
	// the dialog comfirm to exit when the friend is deleted
	private CommonDialog mDialog;

	// size and alpha
	private SeekBar size_seekbar;
	private SeekBar alpha_seekbar;
	private RelativeLayout size_layout;
	private RelativeLayout alpha_layout;
	private PaintSeekBarListener sizeListener;
	MyBar mAlphaBar;
	
	/**
	 * Shared with ChatView and the seekbar listener, so changes made by setPaintColorWidth or the
	 * purchase handler affect the strokes drawn on the front view.
	 */
	private Paint mPaint;
	private Paint mPaint2;
	private TextView mPickText;
	private ImageView mPickImage;
	private ImageView mPickColor;
	private TextView mInputView;
	private ChatView paintView;
	/**
	 * Receives the contact's strokes: DrawT tasks for incoming and replayed messages all target
	 * this view.
	 */
	private BackView paintView2;
	private PaintPopWindow paintPop;
	private int screenWidth;
	private int screenHeight;
	private Dialog inputTextDialog;
	/**
	 * When false, sendMessage drops partial (isDraft 1) strokes; it turns true when the contact's
	 * presence mode is 500 or a stroke message arrives.
	 */
	private boolean isRealTimeSend = false;
	private TextView mMoreView;
	private ListView mTalkListView;
	private ImageView mShowhistroy;

	/**
	 * Text log for the on-screen history; it is replaced with an empty builder each time onResume
	 * loads a contact, and code that appends to it relies on that.
	 */
	private StringBuilder sb = null;
	private HistroyAdaper mHistroyAdaper = null;

	private CommonDialog shareDialog,privilegeDialog;
	
	public StringBuilder getSb() {
		return sb;
	}

	public void setSb(StringBuilder sb) {
		this.sb = sb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "------onCreate------");
		// Registers for game events (handleEvent) before the views exist; onDestroy unregisters
		// the same callback.
		BFProviderFactory.createBFProvider().registerCallback(this);
		ExitApplication.getInstance().addActivity(this);
		stateHeight = PGUtil.getStateHeightBySetting(this);
		// Starts with the size/alpha popup hidden, so the first touch-up on the canvas dismisses
		// rather than shows it.
		PGUtil.isShowSizeAlpha = false;
		initView();
		// Must follow initView, because getView looks up widgets in the layout that initView sets
		// as content.
		getView();
		// Hands this activity's handler to the text-history recorder; onDestroy sets it back to
		// null.
		HistoryTextRecod.mHandler = handler;
	}

	private void initView() {
		setContentView(R.layout.drawpad);
		drawCleanButton = findViewById(R.id.note_pickcolor_tab);
		drawCleanButton.setOnClickListener(this);
		mPickImage = (ImageView) findViewById(R.id.pickcolor_image);
		// The pick-color tab is reused as a clear button: delete icon and clear label, with the
		// color swatch hidden.
		mPickImage.setImageResource(R.drawable.talk_delete_normal);
		mPickColor = (ImageView) findViewById(R.id.pickcolor_color);
		mPickColor.setVisibility(View.INVISIBLE);
		mPickText = (TextView) findViewById(R.id.pickcolor_text);
		mPickText.setText(R.string.clear_text);
		mInputView = (TextView) findViewById(R.id.note_one_back);
		mInputView.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.talk_input_normal), null, null);
		mInputView.setText(R.string.input_text_title);
		mInputView.setOnClickListener(this);

		// size and alpha 
		size_seekbar = (SeekBar) findViewById(R.id.size_seekbar);
		// Seekbars start from the shared RecordPaintInstance values, so size and alpha carry over
		// between instances of this screen.
		size_seekbar.setProgress(RecordPaintInstance.getInstance().size);
		alpha_seekbar = (SeekBar) findViewById(R.id.alpha_seekbar);
		alpha_seekbar.setProgress(RecordPaintInstance.getInstance().alpha);

		// menu bar 
		mMoreView = (TextView) findViewById(R.id.note_mood_tab);
		mMoreView.setOnClickListener(this);
		bottomBar = findViewById(R.id.note_bottom_bar);
		drawBlur = findViewById(R.id.draw_blur);
		drawBlur.setOnClickListener(this);
		PGUtil.setLayoutClick(this);
		
		ChatFragment fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
		fragment.setTitle(R.string.space);
		fragment.setTitleLow(0);
		
		mShowhistroy = (ImageView)findViewById(R.id.showhistroy);
		mShowhistroy.setOnClickListener(this);
		mTalkListView = (ListView)findViewById(R.id.talklistview);
		mTalkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mHistroyAdaper.showAction(position);
			}
		});

		screenWidth = HuabaApplication.getmScreenWidth();
		screenHeight = HuabaApplication.getmScreenHeight();
		
		faceButton = (ImageView) findViewById(R.id.mface);
		faceButton.setOnClickListener(this);
		mNameText = (TextView) findViewById(R.id.mname);
		verification = (TextView) findViewById(R.id.verification);
		// paint
		mPaint2 = createPaint(screenHeight);
		// the sound effection
		soundsMgr = new SoundsMgr(this,2);
		// Builds the piano sounds off the UI thread from soundsMgr, which is assigned just before,
		// so the worker sees it non-null.
		new Thread(new myPainoRunnable()).start();
		
		paintView2 = new BackView(this, screenWidth, screenHeight, "", null, null);
		paintView2.setBackgroundColor(Color.TRANSPARENT);
		// Transparent surface format lets whatever lies under this surface show through wherever
		// nothing has been drawn.
		paintView2.getHolder().setFormat(PixelFormat.TRANSPARENT);
		RelativeLayout par2 = (RelativeLayout)findViewById(R.id.paintview2);
		par2.addView(paintView2);
		
		RelativeLayout par = (RelativeLayout)findViewById(R.id.paintview1);		
		mPaint = createPaint(screenHeight);
		sizeListener= new PaintSeekBarListener(this, mPaint);
		paintView = new ChatView(this, screenWidth, screenHeight,
				mPaint , soundsMgr , null,null);
		paintView.setyTran(stateHeight);
		paintView.setmGestureListener(this);
		// Returning false leaves the event for ChatView's own drawing; only ACTION_UP is
		// inspected, to show or hide the size/alpha popup according to PGUtil.isShowSizeAlpha.
		paintView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					if(PGUtil.isShowSizeAlpha) {
                        PGUtil.showSizeAlphaSeekbar(mContext, sizeListener, bottomBar);
                    } else {
                        PGUtil.dismissSizeAlphaSeekbar();
                    }
				}
				return false;
			}
		});
		paintView.setBackgroundColor(Color.TRANSPARENT);
		par.addView(paintView);
		// Runs after setBackgroundColor, which gives the view a background drawable; 150 of 255
		// makes that background partly see-through.
		paintView.getBackground().setAlpha(150);
		paintView.recordSceenSize(screenWidth, screenHeight);
		paintView.requestFocus();
		paintView.setFocusable(true);
		
		size_seekbar.setOnSeekBarChangeListener(sizeListener);
		alpha_seekbar.setOnSeekBarChangeListener(sizeListener);
		
		// guideView 
		mGuideView = (ImageView) findViewById(R.id.drawpad_guide);
		mGuideView.setOnClickListener(this);
		PGUtil.setGuideView(mGuideView, "drawpad_activity", mGuideView, R.drawable.drawpad,null, 0);
		// Builds the two custom bars 500 ms after setup; mAlphaBar is assigned only here, and the
		// mode methods that call setAlphaPos on it rely on this having run.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int stateHeight = PGUtil.getStateHeightBySetting(DrawPad.this);
				size_layout = (RelativeLayout)findViewById(R.id.size_layout);
				// The fourth argument picks the bar type: 0 for the size bar, 1 for the alpha bar
				// below.
				MyBar sizeBar = new MyBar(DrawPad.this, RecordPaintInstance.getInstance().size, R.drawable.seekbar_thumb_s,0,size_layout);
				size_layout.addView(sizeBar);
				
				alpha_layout = (RelativeLayout)findViewById(R.id.alpha_layout);
				mAlphaBar = new MyBar(DrawPad.this, RecordPaintInstance.getInstance().alpha, R.drawable.seekbar_thumb_o,1,alpha_layout);
				alpha_layout.addView(mAlphaBar);
			}
		}, 500);
	}
	
	/**
	 * called by initView
	 */
	private Paint createPaint(int height) {
		// Resets the shared mask-filter setting each time a paint is built; the height argument is
		// not read.
		RecordPaintInstance.getInstance().paintMaskFilter = 0;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

	/**
	 * Example: "Ann#*#**#*#x" yields "Ann"; null or a name without the marker comes back
	 * unchanged.
	 */
	private String getName(String name) {
		if (name != null && name.contains(SPLIT_TAG)) {
			name = name.substring(0, name.indexOf(SPLIT_TAG));
		}
		return name;
	}
	
	/**
	 * Three cases: a name with the marker yields its prefix, a name with the fixed server suffix
	 * yields the nickname stored in DBAdapter for mContact's JID, and any other name is used as
	 * is; a null result becomes "".
	 */
	private String geNickName(String name) {
		String jid = null;
		if (name != null && name.contains(SPLIT_TAG)) {
			jid = name.substring(0, name.indexOf(SPLIT_TAG));
		} else if(name.contains("@chatserver.example")){
			DBAdapter adapter = DBAdapter.getInstance(this);
			jid = adapter.getPersonalName(mContact.getJID());
		} else {
			jid = name;
		}
		return jid == null?"":jid;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// myReceiver is unregistered in onStop but finishReceiver only in onDestroy, so the finish
		// broadcast still reaches a stopped instance.
		IntentFilter intenfilter = new IntentFilter();
		intenfilter.addAction("chang.system.action");
		registerReceiver(myReceiver, intenfilter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lanberix.huabar.ui.DrawPad");
		registerReceiver(finishReceiver, filter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.i(TAG, "------onResume------");
		Log.d(TAG, "onResume flag==" + flag);
		// When returning from a sub-screen (flag true) the canvas, contact and binding are kept as
		// they were.
		if (!flag) {
			isSoundEffect = HuabaApplication.mSettings.getBoolean("sount_effects", true);
			paintView.invalidate();
			paintView2.invalidate();
			// Reads the contact from the current intent, which onNewIntent replaces, so a relaunch
			// with a new contact is picked up here.
			mContact = new Contact(getIntent().getData());
			if (mContact.getJID() != null) {
				Log.d(TAG, "onResume jid==" + mContact.getJID());
				// History replay reads files, so it runs on a plain thread; drawMyHis posts its
				// drawing back to the main thread.
				new Thread() {
					@Override
					public void run() {
						drawHistroy(mContact.getJID());
					}
				}.start();

				try {
					if (UIHelper.mPaintSet != null) {
						for (int i = 0; i < UIHelper.mPaintSet.size(); i++) {
							if (UIHelper.mPaintSet.get(i).jid
									.equals(mContact.getJID())) {
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ChatList.getInstance().setListMap(mContact.getJID());
				SingleThread.getInstance().setIschangeChat(false);
				// Binds only once; the rest of the chat setup continues in
				// HuaLiaoServiceConnection.onServiceConnected.
				if (!mBinded) {
					bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
					mBinded = true;
				}
				sb = new StringBuilder();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Clearing the flag makes the following onPause close the chat.
		flag = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "--------onDestroy--------");
		// Resets the shared paint settings so the next drawing screen starts in normal mode with
		// no mask filter.
		RecordPaintInstance.getInstance().paintMaskFilter = 0;
		RecordPaintInstance.getInstance().paintMode = 0;
		unregisterReceiver(finishReceiver);
		PGUtil.isShowSizeAlpha = false;
		PGUtil.dismissSizeAlphaSeekbar();
		dismissMore();
		if (mBinded) {
			unbindService(mConn);
			mBinded = false;
		}

		// Makes sure UIHelper.mPaintSet holds an entry for this contact: the loop ORs every JID
		// match into bupdate, so with entries for a and b and contact c it stays false and an
		// entry for c is added.
		try {
			if (UIHelper.mPaintSet.size() == 0) {
				PaintInfo mPaintInfo = new PaintInfo();
				mPaintInfo.jid = mContact.getJID();
				Log.d(TAG, "onDestroy11 -->" + mPaintInfo.size);
				UIHelper.mPaintSet.add(mPaintInfo);
			} else {
				boolean bupdate = false;
				for (int i = 0; i < UIHelper.mPaintSet.size(); i++) {
					bupdate = UIHelper.mPaintSet.get(i).jid
							.equals(mContact.getJID()) || bupdate;
				}
				if (bupdate == false) {
					PaintInfo mPaintInfo = new PaintInfo();
					mPaintInfo.jid = mContact.getJID();
					Log.d(TAG, "onDestroy33 -->" + mPaintInfo.size);
					UIHelper.mPaintSet.add(mPaintInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The views are released and dropped after the lifecycle teardown above, which is why
		// later mHandler posts check paintView for null.
		paintView.release();
		paintView2.clear();
		paintView = null;
		paintView2 = null;
		if (soundsMgr != null) {
			soundsMgr.close();
		}
		BFProviderFactory.createBFProvider().unRegisterCallback(this);
		HistoryTextRecod.mHandler = null;
		ExitApplication.getInstance().removeActivity(this);
		// Recycles the share preview and the avatar bitmap this activity loaded, guarding against
		// recycling twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
			mIconBitmap.recycle();
			mIconBitmap = null;
		}

	}

	@Override
	protected void onPause() {
		Log.d(TAG, "--------onPause-------");
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving for an own sub-screen sets flag, so the chat stays open; any other pause closes
		// it.
		if(!flag) {
			closeChat(); 
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the next onResume builds mContact from the new data.
		setIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Switches the open chat: the old chat is closed and its listener removed before the new one
	 * is fetched, so messages are not delivered twice. The new chat is opened, listened to and has
	 * its notification cleared; then the roster copy of the contact is preferred and the
	 * transcript is replayed.
	 */
	private void changeCurrentChat(Contact contact) throws RemoteException {
		if (mChat != null) {
			mChat.setOpen(false);
			mChat.removeMessageListener(mMessageListener);
		}

		mChat = mChatManager.getChat(contact);
		if (mChat != null) {
			mChat.setOpen(true);
			mChat.addMessageListener(mMessageListener);
			mChatManager.deleteChatNotification(mChat);
			updateOtrInformations(mChat.getOtrStatus());
		}
		if (mRoster != null) {
			mContact = mRoster.getContact(contact.getJID());
		}

		// The resource is read from the passed contact, so a selected resource survives even when
		// mContact is replaced by the roster copy.
		String res = contact.getSelectedRes();
		if (mContact == null) {
			mContact = contact;
		}
		if (!"".equals(res))
			mContact.setSelectedRes(res);

		updateContactInformations();
		playRegisteredTranscript();
	}
	
	/**
	 * Rebuilds the transcript: each body has &quot; unescaped. JSON bodies with a btype go to
	 * processBTypeMsg; bodies containing "00000|" are joined with "|". The trailing separator is
	 * then cut, so two stroke bodies x and y become "x|y", which is parsed to ints and drawn on
	 * the back view unless it contains "800000".
	 */
	private void playRegisteredTranscript() throws RemoteException {
		mListMessages.clear();
		if (mChat != null) {
			mChat.setOpen(true);
			List<com.lanberix.huabar.service.Message> listMessages = mChat.getMessages();
			StringBuffer totalStr = new StringBuffer();
			for (com.lanberix.huabar.service.Message message : listMessages) {
				String body = message.getBody();
				body = body.replaceAll("&quot;", "\"");
				if (body.contains("btype\":")) {
					processBTypeMsg(body);
				} else if (body.contains("00000|")) {
					totalStr.append(body);
					totalStr.append("|");
				}
			}
			int totalLen = totalStr.length();
			if (totalLen > 0) {
				String allMsg = totalStr.substring(0, totalLen - 1);
				if (!allMsg.contains("800000")) {
					int[] is = PGUtil.getIntArrayByString(allMsg);
					Log.i(TAG, "-------------->allMsg:" + totalStr);
					Log.d(TAG, "1020");
					executor.execute(new DrawT(paintView2, is));
				}
			}
		}
	}
	
	private void updateContactInformations() {
		// Builds the display name with the selected resource in brackets, e.g. "Ann" with resource
		// "phone" gives "Ann(phone)".
		String name = mContact.getName();

		String res = mContact.getSelectedRes();
		if (!"".equals(res))
			name = name + "(" + res + ")";

		if (!mCompact) {
		}
	}

	/**
	 * Maps the OTR status string to a label; any other value, including null, gives the plaintext
	 * label, and the label is shown only if mContactOtrState exists.
	 */
	private void updateOtrInformations(String otrStatus) {
		String otrInformation;
		if ("ENCRYPTED".equals(otrStatus)) {
			otrInformation = getString(R.string.chat_otrstate_encrypted);
		} else if ("FINISHED".equals(otrStatus)) {
			otrInformation = getString(R.string.chat_otrstate_finished);
		} else if ("AUTHENTICATED".equals(otrStatus)) {
			otrInformation = getString(R.string.chat_otrstate_authenticated);
		} else {
			otrInformation = getString(R.string.chat_otrstate_plaintext);
		}

		if (mContactOtrState != null)
			mContactOtrState.setText(otrInformation);
	}
	
	/**
	 * Nothing happens in compact mode; a null id is treated as "", and the drawable is reloaded
	 * only when the id differs from mCurrentAvatarId.
	 */
	private void updateContactStatusIcon(String avatarId) {
		Log.i(TAG, "-------updateContactStatusIcon------avatarId1:"
				+ avatarId);
		if (mCompact)
			return;

		if (avatarId == null)
			avatarId = "";

		if (!avatarId.equals(mCurrentAvatarId)) {
			Drawable avatarDr = getAvatarDrawable(avatarId);
			faceButton.setBackgroundDrawable(avatarDr);
			faceButton.setImageDrawable(avatarDr);
			mCurrentAvatarId = avatarId;
			Log.i(TAG, "-------updateContactStatusIcon------avatarId2:"
					+ avatarId);
		}
	}
	
	/**
	 * Opens the avatar through AvatarProvider by appending the id to its content URI; the inner
	 * finally closes the stream even when decoding fails, IOExceptions are only logged, and an
	 * empty id or failed decode falls back to the transparent drawable.
	 */
	private Drawable getAvatarDrawable(String avatarId) {
		Drawable avatarDr = null;

		if (!"".equals(avatarId)) {
			Uri chatUri = AvatarProvider.CONTENT_URI.buildUpon()
					.appendPath(avatarId).build();
			InputStream in = null;
			try {
				try {
					in = getContentResolver().openInputStream(chatUri);
					avatarDr = Drawable.createFromStream(in, avatarId);
				} finally {
					if (in != null)
						in.close();
				}
			} catch (IOException e) {
				Log.w(TAG, "Error while setting the avatar", e);
			}
		}

		if (avatarDr == null)
			avatarDr = getResources().getDrawable(R.drawable.transparent);

		return avatarDr;
	}
	
	/**
	 * Completes chat setup once the service is bound, on the main thread as ServiceConnection
	 * callbacks are delivered there.
	 */
	private final class HuaLiaoServiceConnection implements ServiceConnection {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				if(ReqUtil.getInstance().isFacadeNotNull(mXmppFacade,mContext)){
					mRoster = mXmppFacade.getRoster();
				}
				
				// The intent's contact is swapped for the roster copy; if the roster has no entry,
				// the JID is dropped from ChatList and the rest of the setup is skipped.
				String tmp = mContact.getJID();
				if (mRoster != null)
					mContact = mRoster.getContact(tmp);
				if (mContact == null) {
					ChatList.getInstance().removeJID(tmp);
				} else {
					int presenceMode = mContact.getStatus();
					String avatarId = mContact.getAvatarId();
					// The name is rewritten only when the JID changes; a non-empty remark from
					// PGUtil.friendRemarkMap wins over the nickname.
					if (!mJid.equals(tmp)) {
						mJid = tmp;
						String contactName = mContact.getName();
						if (PGUtil.friendRemarkMap.containsKey(tmp)) {
							String remark = PGUtil.friendRemarkMap.get(tmp);
							if (remark != null && !"".equals(remark)) {
								mNameText.setText(remark);
							} else {
								mNameText.setText(geNickName(contactName));
							}
						} else {
							mNameText.setText(geNickName(contactName));
						}
					}
					updateContactStatusIcon(avatarId);

					// Presence mode 500 switches real-time partial stroke sending on; any other
					// mode switches it off.
					if (500 == presenceMode) {
						setRealSend(true);
					} else {
						setRealSend(false);
					}

					if (null != mRoster)
						mRoster.addRosterListener(mHuaLiaoRosterListener);

					if (mXmppFacade != null)
						mChatManager = mXmppFacade.getChatManager();
					if (mChatManager != null) {
						mChatManager.addChatCreationListener(mChatManagerListener);
						// A chat is created only if none exists; changeCurrentChat then fetches it
						// again through getChat, opens it and replays its messages.
						if (mChat == null) {
							mChat = mChatManager.createChat(mContact,mMessageListener);
							mChat.setOpen(true);
						}
						changeCurrentChat(mContact);
					}
					
					DBAdapter adapter = DBAdapter.getInstance(DrawPad.this);
					String url = adapter.getPersonalUrl(mContact.getJID());
					Log.i(TAG, "===>onServiceConnected url==" + url);
					Log.i(TAG, "===>onServiceConnected mUrl==" + mUrl);
					
					// Reconnecting hides the text-history list and resets its toggle icon.
					if(mTalkListView != null && mTalkListView.getVisibility() == View.VISIBLE){
						mTalkListView.setVisibility(View.GONE);
						mShowhistroy.setImageResource(R.drawable.histroy_recors_show);
					}
					// An avatar URL longer than four characters and different from mUrl is loaded
					// from the loader's cache when present (recycling the previous icon first),
					// otherwise asynchronously with a callback; an empty URL sends message 7 to
					// show the transparent avatar.
					if (url != null && !url.equals("")) {
						if (url.length() > 4 && !url.equals(mUrl)) {
							if(AsyncImageLoader.getInstance().ifURLExises(url)){
								if (mIconBitmap != null && !mIconBitmap.isRecycled()) {
									mIconBitmap.recycle();
									mIconBitmap = null;
								}
								mIconBitmap = AsyncImageLoader.getInstance().getBitmapByUrl(url);
								if (mIconBitmap != null) {
									faceButton.setImageBitmap(mIconBitmap);
								}else {
									faceButton.setImageResource(R.drawable.transparent);
								}
							}else{
								Bitmap cachedImage = AsyncImageLoader.getInstance().loadDrawable(url,
										new AsyncImageLoader.ImageCallBack() {
											@Override
											public void imageLoad(Bitmap bitmap) {
												faceButton.setImageBitmap(bitmap);
											}
										});
								faceButton.setImageBitmap(cachedImage);
							}
							mUrl = url;
						}
					}else{
						Message msg = new Message();
						msg.what = 7;  
						handler.sendMessage(msg);
					}
				}
			} catch (Exception xe) {
				xe.printStackTrace();
			}
		}

		/**
		 * Drops the facade and detaches both listeners; the roster, chat manager and chat
		 * references themselves are kept.
		 */
		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;
			try {
				if (mRoster != null)
					mRoster.removeRosterListener(mHuaLiaoRosterListener);

				if (mChatManager != null)
					mChatManager.removeChatCreationListener(mChatManagerListener);
			} catch (RemoteException xe) {
				xe.printStackTrace();
			}
		}
	}
	
	/**
	 * Only presence changes are handled; roster entry changes are ignored.
	 */
	private final class HuaLiaoRosterListener extends IHuaLiaoRosterListener.Stub {
		public void onEntriesAdded(List<String> addresses) {
		}

		public void onEntriesUpdated(List<String> addresses) {
		}

		public void onEntriesDeleted(List<String> addresses) {
		}

		public void onPresenceChanged(final PresenceAdapter presence)
				throws RemoteException {
			// Compares the sender's bare address with the contact, so presence from any resource
			// of this contact counts; the work is posted to the main thread because it touches
			// views.
			String jid = mContact.getJID();
			if (jid.equals(StringUtils.parseBareAddress(presence
					.getFrom()))) {
				mHandler.post(new Runnable() {
					public void run() {
						try {
							String from = presence.getFrom();
							if (mRoster != null) {
								Contact contact = mRoster
										.getContact(StringUtils
												.parseBareAddress(from));
								int newPresenceMode = presence
										.getStatus();
								String name = contact.getName();
								if (PGUtil.friendRemarkMap
										.containsKey(contact.getJID())) {
									String remark = PGUtil.friendRemarkMap
											.get(contact
													.getJID());
									if (remark != null
											&& !"".equals(remark)) {
										mNameText.setText(remark);
									} else {
										mNameText.setText(geNickName(name));
									}
								} else {
									mNameText.setText(geNickName(name));
								}
								updateContactStatusIcon(contact.getAvatarId());

								// Copies the new status and status text into mContact, then
								// recomputes real-time sending from presence mode 500 as
								// onServiceConnected does.
								mContact.setStatus(presence.getStatus());
								mContact.setMsgState(presence.getStatusText());
								if (500 == newPresenceMode) {
									setRealSend(true);
								} else {
									setRealSend(false);
								}
								
								updateContactInformations();
							}
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
				});
			}
		}
	}

	/**
	 * One entry of mListMessages: sender bare JID, name, body, error flag and time.
	 */
	private class MessageText {

		private String mBareJid;
		private String mName;
		private String mMessage;
		private Date mTimestamp;
		private boolean mIsError;

		public MessageText(String bareJid, String name, String message,
				boolean isError, Date timestamp) {
			mBareJid = bareJid;
			mName = name;
			mMessage = message;
			mIsError = isError;
			mTimestamp = timestamp;
		}

		public String getBareJid() {
			return mBareJid;
		}

		public String getName() {
			return mName;
		}

		public String getMessage() {
			return mMessage;
		}

		public void setBareJid(String BareJid) {
			mBareJid = BareJid;
		}

		public void setName(String name) {
			mName = name;
		}

		public void setMessage(String message) {
			mMessage = message;
		}

		public boolean isError() {
			return mIsError;
		}

		public void setTimestamp(Date timestamp) {
			mTimestamp = timestamp;
		}

		public Date getTimestamp() {
			return mTimestamp;
		}
	}

	private class OnMessageListener extends IMessageListener.Stub {
		/**
		 * Accepts only messages from the current contact and handles them on the main thread: type
		 * 400 is kept as an error entry. Other bodies are unescaped and dispatched: btype JSON to
		 * processBTypeMsg, stroke data to the back view, and plain text to the transcript.
		 */
		public void processMessage(final IChat chat,
				final com.lanberix.huabar.service.Message msg)
				throws RemoteException {

			final String fromBareJid = StringUtils.parseBareAddress(msg
					.getFrom());
			if (mContact.getJID().equals(fromBareJid)) {
				mHandler.post(new Runnable() {
					public void run() {
						if (msg.getType() == 400) {
							mListMessages.add(new MessageText(fromBareJid,
									mContact.getName(), msg.getBody(), true,
									msg.getTimestamp()));

						} else {
							if (msg.getBody() != null) {
								String s = msg.getBody();
								s = s.replaceAll("&quot;", "\"");
								if (s.contains("btype\":")) {
									processBTypeMsg(s);
								} else if (s.contains("00000|")) {
									int[] coords = PGUtil.getIntArrayByString(s);
									Log.d(TAG, "1282");
									// A received stroke is drawn on the back view and, if needed,
									// turns real-time sending on so later partial strokes are sent
									// back.
									executor.execute(new DrawT(paintView2,coords));
									if (!isRealTimeSend) {
										setRealSend(true);
									}
								} else {
									MessageText previous = null;
									if (mListMessages.size() != 0)
										previous = mListMessages.get(mListMessages.size() - 1);
									// Consecutive texts from the same sender are merged into the
									// last entry with a newline, and that entry takes the newer
									// timestamp.
									if (previous != null && previous.getBareJid().equals(fromBareJid)) {
										previous.setMessage(previous.getMessage().concat("\n"+ msg.getBody()));
										previous.setTimestamp(msg.getTimestamp());
										mListMessages.set(mListMessages.size() - 1,previous);
									} else {
										if (msg.getBody() != null) {
											mListMessages.add(new MessageText(
													fromBareJid,
													mContact.getName(),
													msg.getBody(), false, msg
															.getTimestamp()));
										}
									}
								}
							}
						}
					}
				});
			}
		}

		public void stateChanged(IChat chat) throws RemoteException {
			final String state = chat.getState();
			mHandler.post(new Runnable() {
				public void run() {
					if ("active".equals(state)) {
						getString(R.string.chat_state_active);
					} else if ("composing".equals(state)) {
						getString(R.string.chat_state_composing);
					} else if ("gone".equals(state)) {
						getString(R.string.chat_state_gone);
					} else if ("inactive".equals(state)) {
						getString(R.string.chat_state_inactive);
					} else if ("paused".equals(state)) {
						getString(R.string.chat_state_active);
					}
				}
			});
		}

		@Override
		public void otrStateChanged(final String otrStatus) throws RemoteException {
			mHandler.post(new Runnable() {
					public void run() {
					}
				});
		}
	}
	
	/**
	 * Only chats opened by the other side are handled; one whose participant's full JID (with
	 * resource) equals the contact's replaces mChat, moving the message listener across.
	 */
	private class ChatManagerListener extends IChatManagerListener.Stub {
		public void chatCreated(IChat chat, boolean createdLocally) {
			if (!createdLocally) {
				try {
					String chatJid = mContact.getJIDWithRes();
					String participantJid = chat.getParticipant()
							.getJIDWithRes();

					if (participantJid.equals(chatJid)) {
						if (mChat != null) {
							mChat.setOpen(false);
							mChat.removeMessageListener(mMessageListener);
						}
						mChat = chat;
						mChat.setOpen(true);
						mChat.addMessageListener(mMessageListener);
						if (mChatManager != null)
							mChatManager.deleteChatNotification(mChat);
					}
				} catch (RemoteException e) {
					Log.e(TAG,
							"A remote exception occurs during the creation of a chat",
							e);
				}
			}
		}
	}
	/**
	 * isDraft selects the payload: 1 sends the current stroke buffer only in real-time mode, 2
	 * always sends it, 0 sends str and any other value an empty body. Strokes are also saved to
	 * history on the executor under the bare name, then the buffer is reset. The message has type
	 * 200 and goes to the contact's JID with resource.
	 */
	public void sendMessage(int isDraft, String str) {
		String s = "";
		try {
			if (isDraft == 1) {
				// send divide
				if (!isRealTimeSend) {
					return;
				} else {
					// Encodes the first currDUSize values of UIHelper.currDU1 as a string;
					// resetCurrDU afterwards starts the next stroke batch empty.
					s = PGUtil.getStringByIntArray(UIHelper.currDU1,
							paintView.currDUSize);
					// A contact without a JID sends nothing and leaves the stroke buffer as it is.
					String jid = getNameFromJID(mContact.getJID());
					if (jid == null) {
						return;
					}
					executor.execute(new myRunnable(jid, s));
					paintView.resetCurrDU();
				}
			} else if (isDraft == 2) {
				// send completed
				s = PGUtil.getStringByIntArray(UIHelper.currDU1,
						paintView.currDUSize);
				String jid = getNameFromJID(mContact.getJID());
				if (jid == null) {
					return;
				}
				executor.execute(new myRunnable(jid, s));
				paintView.resetCurrDU();
			} else if (isDraft == 0) {
				// text
				s = str;
			} else {
				s = "";
			}
			com.lanberix.huabar.service.Message msg = new com.lanberix.huabar.service.Message(
					mContact.getJIDWithRes(),
					200);
			msg.setBody(s);
			// Creates the chat on demand when the service is connected but no chat is open yet.
			if ((mChat == null) && (mChatManager != null)) {
				mChat = mChatManager.createChat(mContact,mMessageListener);
				mChat.setOpen(true);
			}
			mChat.sendMessage(msg);
		} catch (Exception re) {
			re.printStackTrace();
		}
	}
	/**
	 * Saves one text message to the text-history store in slot 0 for the given bare name; run on
	 * the executor to keep file work off the UI thread.
	 */
	private class myTextRunnable implements Runnable {
		private String jid;
		private String text;

		public myTextRunnable(String _jid, String _text) {
			jid = _jid;
			text = _text;
		}

		@Override
		public void run() {
			Log.d(TAG,"myTextRunnable text=="+text);
			HistoryTextRecod hr = HistoryTextRecod.getInstance(DrawPad.this);
			hr.setMap(0, jid, text);
		}
	}

	/**
	 * Same as myTextRunnable but for stroke data, in the stroke history store.
	 */
	private class myRunnable implements Runnable {
		private String jid;
		private String body;

		public myRunnable(String _jid, String _body) {
			jid = _jid;
			body = _body;
		}

		@Override
		public void run() {
			HistoryRecod hr = HistoryRecod.getInstance(DrawPad.this);
			hr.setMap(0, jid, body);
		}
	}

	/**
	 * Builds the piano sounds from the shared sound pool and volume and hands them to DrawUtil;
	 * skipped if soundsMgr is null.
	 */
	private class myPainoRunnable implements Runnable {
		@Override
		public void run() {
			if(soundsMgr != null){
				ps = new PianoSounds(DrawPad.this, soundsMgr.soundPool,
						soundsMgr.streamVolume);
				DrawUtil.getInstance().setPianoSounds(ps);
			}
		}
	}

	@Override
	public void handleEvent(GameResponse gres) {
		try {
			if (1004 == gres.event) {
				if (1 == gres.jsonContent.getInt("hhcctype")) {
					JSONArray jarry = gres.jsonContent.getJSONArray("wlist");
					int size = jarry.length();
					// Replaces the word list on every such event; each entry needs wId, wtext,
					// wmore1, wmore2 and wscore or the whole event is dropped.
					wInfos = new ArrayList<WordsInfo>();
					for (int i = 0; i < size; i++) {
						JSONObject jsonObject = jarry.getJSONObject(i);
						WordsInfo wi = new WordsInfo();
						wi.wId = jsonObject.getInt("wId");
						wi.wtext = jsonObject.getString("wtext");
						wi.wmore1 = jsonObject.getString("wmore1");
						wi.wmore2 = jsonObject.getString("wmore2");
						wi.wscore = jsonObject.getInt("wscore");
						wInfos.add(wi);
					}
					// The chooser is shown only with at least two words; the buttons read entries
					// 0 and 1.
					if (wInfos.size() > 1) {
						new AlertDialog.Builder(this).setMessage("请选择你要画的题目")
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(wInfos.get(0).showWords(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedWords(0);
									}
								})
								.setNeutralButton(wInfos.get(1).showWords(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										selectedWords(1);
									}
								})
								.setNegativeButton(wInfos.get(1).showWords(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										selectedWords(1);
									}
								}).show();
					}
				}
			} else if (1012 == gres.event) {
				String spcode = gres.jsonContent.getString("spcode");
				int resultcode = gres.jsonContent.getInt("resultcode");
				// The result is passed as message 8 with arg1 = result code and obj = item code,
				// so the follow-up runs in the handler.
				Message msg = Message.obtain();
				msg.what = 8;
				msg.arg1 = resultcode;
				msg.obj = spcode;
				handler.sendMessage(msg);
			} else if (1011 == gres.event) {
				Log.i(TAG, "1011,jsonContent.toString()--->"+ gres.jsonContent.toString());
				PersonalInfo info = new PersonalInfo();
				info.setAge(gres.jsonContent.getInt("age"));
				info.setGender(gres.jsonContent.getInt("gender"));
				info.setjId(gres.jsonContent.getString("jid"));
				info.setNickName(gres.jsonContent.getString("nickname"));
				info.setOnOff(gres.jsonContent.getInt("onoff"));
				info.setPoints(gres.jsonContent.getInt("points"));
				info.setSign(gres.jsonContent.getString("sign"));
				info.setZone(gres.jsonContent.getString("zone"));
				Log.i(TAG, info.toString());
				if(gres.jsonContent.has("face")){
					String urls = gres.jsonContent.getString("face");
					info.setUrl(urls);
					Log.d(TAG, "handleEvent url=="+urls);
					Log.d(TAG, "handleEvent mUrl=="+mUrl);
					// A URL of four characters or fewer, or equal to mUrl, triggers no reload, but
					// mUrl is still updated below.
					if (urls != null && urls.length() > 4 && !urls.equals(mUrl)) {
						Message msg1 = new Message();
						msg1.what = 6;
						msg1.obj = urls;
						handler.sendMessage(msg1);
					}
					mUrl = urls;
				}
				DBAdapter adapter = DBAdapter.getInstance(DrawPad.this);
				adapter.insertPersonalInfo(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the chosen word, wipes the two bitmaps if set, and sends the start-guess JSON built
	 * from the word and its two extra fields as a text message.
	 */
	private void selectedWords(int pos) {
		if (wInfos != null) {
			currWord = wInfos.get(pos);
		}
		if (mbmap1 != null)
			mbmap1.eraseColor(Color.TRANSPARENT);
		if (mbmap2 != null)
			mbmap2.eraseColor(Color.WHITE);
		String msg = JsonContentMgr.startGuess(currWord.wtext,
				currWord.wmore1, currWord.wmore2);
		sendMessage(0, msg);
	}

	private Bitmap mbmap1, mbmap2;

	public void setRealSend(boolean b) {
		isRealTimeSend = b;
	}

	/**
	 * A word offered for drawing; showWords gives e.g. "cat(3)" for text "cat" and score 3.
	 */
	class WordsInfo {
		int wId;
		String wtext;
		String wmore1;
		String wmore2;
		int wscore;

		public String showWords() {
			return wtext + "(" + wscore + ")";
		}
	}

	/**
	 * Parses a btype message. 1003 appends "name:text" plus a newline to sb and schedules handler
	 * message 5 after 200 ms to show it; 1004 with hhcctype 2 stores the given word and wipes the
	 * two bitmaps. Other btype values are ignored and JSON errors only logged.
	 */
	public void processBTypeMsg(String string) {
		try {
			JSONObject jsonContent = (JSONObject) new JSONTokener(string).nextValue();
			switch (jsonContent.getInt("btype")) {
			case 1003:
				jsonContent.getInt("qId");
				String words = jsonContent.getString("qtext").trim();
				if (words != null) {
					drawCleanButton.setEnabled(true);
				}
				if (mContact != null &&mContact.getJID() != null) {
					String nikeName = mContact.getName();
					// The label before the text is the non-empty remark if one is set, otherwise
					// the name before the split marker; with no known contact the friend string is
					// used as prefix instead.
					if (PGUtil.friendRemarkMap.containsKey(mContact.getJID())) {
						String remark = PGUtil.friendRemarkMap.get(mContact.getJID());
						if (remark != null && !"".equals(remark)) {
							String remarkWords = remark + ":" + words+ "\n";
							sb.append(remarkWords);
						} else {
							String words1 = getName(nikeName) + ":" + words+ "\n";
							sb.append(words1);
						}
					} else {
						String words1 = getName(nikeName) + ":" + words
								+ "\n";
						sb.append(words1);
					}
				} else {
					String s = getResources().getString(R.string.friend);
					String words1 = s + words + "\n";
					sb.append(words1);
				}
				// Message 5 carries no obj, which the handler treats as belonging to the current
				// contact.
				handler.sendEmptyMessageDelayed(5, 200);
				break;
			case 1004:
				switch (jsonContent.getInt("hhcctype")) {
				case 2:
					currWord = new WordsInfo();
					currWord.wtext = jsonContent.getString("wtext");
					currWord.wmore1 = jsonContent.getString("wmore1");
					currWord.wmore2 = jsonContent.getString("wmore2");
					if (mbmap1 != null)
						mbmap1.eraseColor(Color.TRANSPARENT);
					if (mbmap2 != null)
						mbmap2.eraseColor(Color.WHITE);
					CountDownTimer timer = new CountDownTimer(60000, 1000) {

						@Override
						public void onFinish() {
						}

						@Override
						public void onTick(long millisUntilFinished) {
						}
					};
					timer.start();
					break;

				default:
					break;
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * saves a screenshot of the pad as a jpg under the given sd path
	 */
	private boolean shot(String path) {
		View view = findViewById(R.id.drawpad_layout);
		Bitmap shotBitmap = null;
		try {
			// Lays the view out at full screen size first so the cache covers the whole screen.
			view.layout(0, 0, screenWidth, screenHeight);
			view.setDrawingCacheEnabled(true);
			shotBitmap = Bitmap.createBitmap(view.getDrawingCache());
			File dir = new File(path + "/huaba/common/screen/");
			if (!dir.exists()) {
				// mkdir creates only the last directory, so huaba/common must already exist for
				// the write below to succeed.
				dir.mkdir();
			}
			photoName = System.currentTimeMillis() + "screen.jpg";
			File file = new File(path + "/huaba/common/screen/" + photoName);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				shotBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (Exception e) {
			sendBroadcast(new Intent("write.sdcard.error.action"));
			Log.e(TAG, "Exception", e);
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (shotBitmap != null && !shotBitmap.isRecycled()) {
				shotBitmap.recycle();
				shotBitmap = null;
			}
			System.gc();
			return false;
		} finally {
			if (shotBitmap != null && !shotBitmap.isRecycled()) {
				shotBitmap.recycle();
			}
			// Runs on every exit: the invitation code shown just for the screenshot is hidden
			// again and the drawing cache is turned off.
			verification.setVisibility(View.GONE);
			view.setDrawingCacheEnabled(false);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.palette_relative:
			showCPDialog(null);
			pickColor();
			break;
		case R.id.eraser_relative:
			// The eraser is the sentinel color Color.GRAY; setPaintColorWidth turns it into an
			// erasing paint.
			RecordPaintInstance.getInstance().color = eraser;
			pickColor();
			break;
		case R.id.draw_blur:
			blurMode();
			break;
		case R.id.mface:
			// Set before starting the profile screen so onPause keeps the chat open.
			flag = true;
			showPersonalPage();
			break;
		case R.id.showhistroy:
			// Without a contact the friend-deleted dialog is shown instead of the list.
			if(mContact == null || mContact.getJID() == null) {
				showConfirmExitDialog();
            } else {
                if (mTalkListView.getVisibility() == View.GONE) {
                    Log.d(TAG, "View.GONE");
                    mTalkListView.setVisibility(View.VISIBLE);
                    mShowhistroy.setImageResource(R.drawable.histroy_recors_hide);
                    // The adapter is built once with the contact's bare name, then refreshed and
                    // scrolled to its last row.
                    if (mHistroyAdaper == null) {
                        mHistroyAdaper = new HistroyAdaper(DrawPad.this,
                                getNameFromJID(mContact.getJID()));
                    }
                    mHistroyAdaper.notifyChanged();
                    mTalkListView.setAdapter(mHistroyAdaper);
                    if (mHistroyAdaper.getCount() > 0) {
                        mTalkListView.setSelection(mHistroyAdaper.getCount() - 1);
                    }
                    showSeekBar();
                } else if (mTalkListView.getVisibility() == View.VISIBLE) {
                    Log.d(TAG, "View.VISIBLE");
                    mTalkListView.setVisibility(View.GONE);
                    mShowhistroy.setImageResource(R.drawable.histroy_recors_show);
                }
            }
			break;
		case R.id.drawpad_guide:
			mGuideView.setVisibility(View.GONE);
			break;
		case R.id.note_one_back:
		    // Marks a sub-screen trip so the chat stays open while text is entered; the result
		    // returns in onActivityResult.
		    flag = true;
			if (inputTextDialog == null || !inputTextDialog.isShowing()) {
				startActivityForResult(new Intent(this, TextInputActivity.class), 0);
			}
			break;
		case R.id.note_pickcolor_tab:
			// Clearing disables the button until new content arrives, wipes the front view,
			// empties the text log and hides the history list.
			drawCleanButton.setEnabled(false);
			paintView.drawClean(Color.TRANSPARENT);
			sb.delete(0, sb.length());
			if(mTalkListView != null && mTalkListView.getVisibility() == View.VISIBLE) {
				Log.d(TAG, "View.VISIBLE");
				mTalkListView.setVisibility(View.GONE);
				mShowhistroy.setImageResource(R.drawable.histroy_recors_show);
			}
			break;
		case R.id.note_mood_tab:
		    // The popup is built once: r1 holds the icons and labels of the function list, r2
		    // those of the paint modes.
		    if(paintPop==null) {
                int[][] r1 = new int[][]{{R.drawable.talk_history_selector,R.drawable.talk_gobang_selector, R.drawable.talk_piano_selector,
                        R.drawable.base_share_selector},{R.string.history,R.string.go_bang, R.string.remote_piano, R.string.share}};
                int[][] r2 = new int[][]{{R.drawable.blur, R.drawable.paint_fun_line, R.drawable.paint_leaf, R.drawable.paint_pencil, R.drawable.paint_fun_palette_selector},{R.string.blur_paint, R.string.draw_line,R.string.expend_paint,R.string.paint_pencil,R.string.per_palette}};
                paintPop = new PaintPopWindow(mContext, 1, r1, r2, itemClickListener, this);
            }
		    paintPop.show(bottomBar, mMoreView.getHeight());
		    PGUtil.dismissSizeAlphaSeekbar();
			break;
		}
	}

	private void dismissMore() {
		if(paintPop != null){
			paintPop.dismiss();
		}
	}

	private ColorPickerDialog cpDialog;

	/**
	 * Opens a color picker seeded with the current color; each pick sets the change flag, stores
	 * the color, appends it to the saved-color file, refreshes the used-color grid and tints the
	 * swatch.
	 */
	protected void showCPDialog(Bundle savedInstanceState) {
		cpDialog = new ColorPickerDialog(this, RecordPaintInstance.getInstance().color);
		cpDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				FrontView.mIsChangeColor = true;
				RecordPaintInstance.getInstance().color = color;
				ColorUtil.WriteColortoFile(mContext, color+"");
				refreshUsedColor();
				mPickColor.setColorFilter(RecordPaintInstance.getInstance().color);
			}
		});
		cpDialog.setAlphaSliderVisible(true);
		cpDialog.setHexValueEnabled(true);
		if (savedInstanceState != null)
			cpDialog.onRestoreInstanceState(savedInstanceState);
		cpDialog.show();
	}

	/**
	 * Returns from the active special mode to normal mode 0: modes 1, 3 and 4 reset the mode and
	 * refresh via their paint method (4 restores alpha first, 3 clears the mask filter); mode 2
	 * toggles off through showLineBtn, and mode 0 does nothing.
	 */
	private void blurMode() {
		if (RecordPaintInstance.getInstance().paintMode == 1) {
			FrontView.mIsChangeMode = true;
			RecordPaintInstance.getInstance().paintMode = 0;
			blurPaint();
			PGUtil.showToast(this, R.string.normal_draw_mode);
		} else if (RecordPaintInstance.getInstance().paintMode == 4) {
			PGUtil.recoverAlpha();
			FrontView.mIsChangeMode = true;
			RecordPaintInstance.getInstance().paintMode = 0;
			pencilPaint();
		} else if (RecordPaintInstance.getInstance().paintMode == 3) {
			RecordPaintInstance.getInstance().paintMaskFilter = 0;
			FrontView.mIsChangeMode = true;
			RecordPaintInstance.getInstance().paintMode = 0;
			leafPaint();
			PGUtil.showToast(this, R.string.normal_draw_mode);
		} else if (RecordPaintInstance.getInstance().paintMode == 2) {
			showLineBtn();
		}
	}

	/**
	 * Refreshes the contact from the roster first; a missing roster, a removed contact or any
	 * exception shows the friend-deleted dialog, and mContact can become null on the way.
	 */
	private void showPersonalPage() {
		try {
			if (mRoster != null) {
				mContact = mRoster.getContact(mContact.getJID());
				if(mContact != null){	
					Intent intent = new Intent(this, PersonalInfoActivity.class);
					intent.putExtra("jid", mContact.getJID());
					intent.putExtra("addfriend", false);
					intent.putExtra("draw",true);
					startActivity(intent);
				} else {
					showConfirmExitDialog();
				}
			} else {
				showConfirmExitDialog();
			}
		} catch (Exception e) {
			showConfirmExitDialog();
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("jdoe", "onActivityResult");
		if (data != null) {
			switch (resultCode) {
			case Text_INTENT_RESULT:
				Log.d(TAG,"Text_INTENT_RESULT");
				try {
					sb.append(data.getStringExtra("text"));
					Log.i(TAG,"2777 data.text =="+data.getStringExtra("text"));
					Log.i(TAG,"2777 data.msg =="+data.getStringExtra("msg"));
					executor.execute(new myTextRunnable(getNameFromJID(mContact.getJID()),data.getStringExtra("msg")));
					String msg = JsonContentMgr.setText("0",data.getStringExtra("msg"));
					drawCleanButton.setEnabled(true);
					sendMessage(0, msg);
				} catch (Exception e) {
					Log.e(TAG, "Text_INTENT_RESULT e" + e);
				}
				break;
			}
		}
	}

	Intent intent;
	/**
	 * update the paint by the color and line-width
	 */
	private void setPaintColorWidth(int color, float width, int alpha) {
		if (eraser == color) {
			mPaint.setAlpha(0);
			mPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
		} else {
		    mPaint.setXfermode(null);
		    mPaint.setColor(color);
			if (alpha > 0 && alpha < 256) {
				mPaint.setAlpha(alpha);
			}
		}
		mPaint.setStrokeWidth(width);
	}

	private void showConfirmExitDialog() {
		// The dialog is built on first use and reused afterwards.
		if (mDialog == null)	{
			mDialog = new CommonDialog(this);
			View v = LayoutInflater.from(this).inflate(R.layout.one_button_dialog,null);
			View confirmButton = v.findViewById(R.id.confirm_button);
			TextView mTextView = (TextView)v.findViewById(R.id.sd_text);
			mTextView.setText(R.string.friend_has_delete);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.setContentView(v);
			mDialog.setCancelable(true);
			mDialog.show();
		} else {
			mDialog.show();
		}
	}

	Bitmap bitmap = null;

	/**
	 * Previews the file written by shot, using photoName. Confirm clears flag and hands the file
	 * path to the share helper. Confirm, cancel and back-cancel all recycle the preview bitmap,
	 * and the buttons clear the image background first so the recycled bitmap is not drawn again.
	 */
	private void showShareDialog(final String path) {
		shareDialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.share_drawpad,null);
		View confirmButton = view.findViewById(R.id.confirm_button);
		View cancelButton = view.findViewById(R.id.cancel_button);
		TextView message = (TextView) view.findViewById(R.id.position);
		message.setText(path+ "/huaba/common/screen/");

		final View image = view.findViewById(R.id.drawphote);
		bitmap = BitmapCache.getInstance().getShareBitmap(path+ "/huaba/common/screen/" + photoName);
		if (bitmap != null) {
			image.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				image.setBackgroundDrawable(null);
				shareDialog.dismiss();
				flag = false;
				ShareUtil.getInstance().showShare1(
						DrawPad.this,
						getString(R.string.share_history_chat),
						"",
						path + "/huaba/common/screen/" + photoName);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				image.setBackgroundDrawable(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		shareDialog.setContentView(view);
		shareDialog.setCancelable(true);
		shareDialog.show();
	}

	/**
	 * Shows the price text with the point balance read from settings. On confirm, a balance below
	 * prompints only shows a toast; otherwise the item spcode is ordered through the game adapter,
	 * and the outcome arrives later as event 1012 and handler case 8.
	 */
	private void showprivilegeDialog(int resId, final String spcode, final int prompints){
		final int myPoint = HuabaApplication.mSettings.getInt("my_points", 0);
		String cost = getString(resId);
		String text = cost+"您现在有"+myPoint+"积分,确定开通吗?";
		privilegeDialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.privilege_dialog, null);
		View confirmButton = view.findViewById(R.id.confirm_button);
		View cancelButton = view.findViewById(R.id.cancel_button);
		TextView privilege = (TextView) view.findViewById(R.id.privilege);
		privilege.setGravity(Gravity.CENTER);
		privilege.setText(text);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privilegeDialog.dismiss();
				if(myPoint < prompints){
					Toast.makeText(DrawPad.this, R.string.no_total,Toast.LENGTH_LONG).show();
				}else{
					try {
						if(ReqUtil.getInstance().isFacadeNotNull(mXmppFacade,mContext) && mXmppFacade.getGameAdapter() != null){
							mXmppFacade.getGameAdapter().reqOrderProps(spcode);
						}else{
							Toast.makeText(DrawPad.this, R.string.req_fail,Toast.LENGTH_LONG).show();
						}
					} catch (RemoteException e) {
						Log.e(TAG, "Exception", e);
						Toast.makeText(DrawPad.this, R.string.req_fail,Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privilegeDialog.dismiss();
			}
		});
		privilegeDialog.setContentView(view);
		privilegeDialog.setCancelable(true);
		privilegeDialog.show();
	}

	
	/**
	 * Handles the function popup: 0 opens the history screen and finishes this one (flag false, so
	 * onPause closes the chat); 1 draws a gobang board; 2 opens the piano if privilege "4" is
	 * owned, else offers it for 100 points; 3 shows the invitation code and sends message 2 for a
	 * screenshot.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.other_func_listview:
				switch (position) {
				case 0:
					// histroy
				    if(mContact != null)	 {
                        flag = false;
                        intent = new Intent(DrawPad.this, FriendHistoryActivity.class);
                        intent.putExtra("jid", getNameFromJID(mContact.getJID()));
                        intent.putExtra("contactJID", getIntent().getData().toString());
                        intent.putExtra("name", mNameText.getText().toString());
                        Log.i(TAG, "--------->mCurrentAvatarId:" + mCurrentAvatarId);
                        intent.putExtra("avatarId", mCurrentAvatarId);
                        startActivity(intent);
                        finish();
                    } else {
                        return;
                    }
					break;
				case 1:
					Log.d(TAG, "五子棋");
					flag = true;
					drawChess();
					break;
				case 2:
					flag = true;
					// The lookup is kept in the adapter field for later use.
					adapter = DBAdapter.getInstance(DrawPad.this);
					if (adapter.isPrivilegeOpened("4")) {
						intent = new Intent(DrawPad.this, PianoActivity.class);
						intent.putExtra("jid", mContact.getJID());
						intent.setData(mContact.toUri());
						startActivity(intent);
					} else {
						// Returns early, skipping dismissMore, so an already shown purchase dialog
						// is not opened twice.
						if(privilegeDialog != null && privilegeDialog.isShowing()){
							return;
						}
						showprivilegeDialog(R.string.privilege_piano,"4",100);
					}
					break;
				case 3:
					int code = HuabaApplication.mSettings.getInt(
							"my_invitation_code", 0);
					if (code != 0) {
						verification.setVisibility(View.VISIBLE);
						verification.setText(code + "");
					}
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					break;
				}
				dismissMore();
				break;
			}
		}
	};
	
	private Handler handler = new Handler() {
		// Runs on the main thread: 2 plays a shutter sound, takes a screenshot and offers it for
		// sharing; 5 refreshes the text-history list; 6 loads an avatar URL; 7 shows the
		// transparent avatar; 8 handles a purchase result.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if(soundsMgr != null)
                    soundsMgr.play(R.raw.kuaimen, 0);
				String path = checkSD();
				if (path != null) {
					if (shot(path)) {
						showShareDialog(path);
					}
				}
				break;
			case 5:
				if(mContact == null){
					return;
				}
				// Refreshes only when obj is null or names the current contact's bare name, so
				// updates for another contact do nothing.
				if(msg.obj == null
						|| msg.obj.toString().equals(getNameFromJID(mContact.getJID()))){
					if(mHistroyAdaper == null) {
						mHistroyAdaper = new HistroyAdaper(DrawPad.this,
								getNameFromJID(mContact.getJID()));
					} else {
						mHistroyAdaper.notifyChanged();
					}
					if(mTalkListView.getVisibility() == View.GONE) {
						Log.d(TAG, "View.GONE");
						mTalkListView.setVisibility(View.VISIBLE);
						mShowhistroy.setImageResource(R.drawable.histroy_recors_hide);
						mTalkListView.setAdapter(mHistroyAdaper);
					}
					if(mHistroyAdaper.getCount()>0) {
						mTalkListView.setSelection(mHistroyAdaper.getCount()-1);
					}
					showSeekBar();
				}
				break;
			case 6:
				String iconUrl = msg.obj.toString();
				Log.i(TAG,"======>handle 6 url=="+iconUrl);
				Bitmap cachedImage = AsyncImageLoader.getInstance().loadDrawable(iconUrl,
						new AsyncImageLoader.ImageCallBack() {
							public void imageLoad(Bitmap bitmap) {
								faceButton.setImageBitmap(bitmap);
							}
						});
				faceButton.setImageBitmap(cachedImage);
				break;
			case 7:
				faceButton.setImageResource(R.drawable.transparent);
				break;
			case 8:
				int resultcode = msg.arg1;
				String spcode = msg.obj.toString();
				// Result 1 records the order as owned and then continues with the action that item
				// unlocks; result 2 means too few points, any other value a failure.
				if (resultcode == 1) {
					DBAdapter adapter = DBAdapter.getInstance(mContext);
					adapter.updateOrInsertOder(spcode, 1);
					PGUtil.showToast(mContext, R.string.privilege_success);
					
					if ("5".equals(spcode)) {
                        mPaint.setAlpha(RecordPaintInstance.getInstance().alpha);
					} else if ("1".equals(spcode)) {
						if(inputTextDialog != null && inputTextDialog.isShowing())
							return;
						Intent textIntent = new Intent(DrawPad.this,TextInputActivity.class);
						startActivityForResult(textIntent,0);
					} else if ("4".equals(spcode)) {
						intent = new Intent(DrawPad.this, PianoActivity.class);
						intent.putExtra("jid", mContact.getJID());
						intent.setData(mContact.toUri());
						startActivity(intent);
					} else if ("6".equals(spcode)) {
						drawChess();
					} else if ("2".equals(spcode)) {
						
					}
				} else if(resultcode == 2){
					PGUtil.showToast(mContext, R.string.no_total);
				} else {
					PGUtil.showToast(mContext, R.string.privilege_failed);
				}
				break;
			}
		}
	};

	/**
	 * Rebuilds the history adapter for another contact's bare name; the list is rebound and
	 * scrolled to the end only while visible.
	 */
	public void changeTextChatRecord(String jid){
		mHistroyAdaper = new HistroyAdaper(DrawPad.this,getNameFromJID(jid));
		if (mTalkListView.getVisibility() == View.VISIBLE) {
			mTalkListView.setAdapter(mHistroyAdaper);
			mTalkListView.setSelection(mHistroyAdaper.getCount() - 1);
		} else {
			mHistroyAdaper.notifyChanged();
		}
	}
	
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Forwards the status-change action to ReqUtil together with the current facade.
				if ("chang.system.action".equals(action)) {
					ReqUtil.getInstance().changeStatusUtil(mXmppFacade, DrawPad.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		    // Closes the chat, ignoring any error, and then always finishes this screen.
		    try {
                closeChat();
            } catch(Exception e) {}
			finish();
		}
	};
	
	/**
	 * Flushes the pending stroke (more than 10 buffered values) as a final isDraft 2 message, or
	 * otherwise saves marker "0", then always saves marker "1". The executor keeps these writes in
	 * that order. All remote steps share one try, so a failure skips the rest of them, but
	 * unbinding and dropping the service references below always run.
	 */
	private void closeChat() {
		try {
			final  String jid = getNameFromJID(mContact.getJID());
			if (paintView != null && paintView.currDUSize > 10) {
				sendMessage(2, "");
			}else if(jid != null){
				executor.execute(new Runnable() {
					@Override
					public void run() {
						HistoryRecod hrd = HistoryRecod.getInstance(DrawPad.this);
						hrd.setMap(jid, "0");
					}
				});
			}
			if(jid != null){
				executor.execute(new Runnable() {
					@Override
					public void run() {
						HistoryRecod hrd = HistoryRecod.getInstance(DrawPad.this);
						hrd.setMap(jid, "1");
					}
				});
			}
			if (mChat != null) {
				mChat.cleanMessage();
				mChat.setOpen(false);
				mChat.removeMessageListener(mMessageListener);
			}
			if (mRoster != null)
				mRoster.removeRosterListener(mHuaLiaoRosterListener);
			if (mChatManager != null)
				mChatManager.removeChatCreationListener(mChatManagerListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i(TAG, "mBinded=" + mBinded);
		if (mBinded) {
			unbindService(mConn);
			mBinded = false;
		}
		mXmppFacade = null;
		mRoster = null;
		mChat = null;
		mChatManager = null;
	}

	/**
	 * Returns the SD path from BitmapCache, or null after hiding the invitation code and showing a
	 * toast.
	 */
	private String checkSD() {
		String path = null;
		path = BitmapCache.getInstance().getSdPath();
		if (path == null) {
			verification.setVisibility(View.GONE);
			Toast.makeText(this, R.string.disc, Toast.LENGTH_LONG).show();
		}
		return path;
	}

	/**
	 * Keeps the part before the first '@': "ann@host/res" gives "ann"; a null JID gives null, and
	 * a JID with no '@' makes substring throw.
	 */
	private String getNameFromJID(String jid) {
		if (jid == null) {
			return null;
		}
		return jid.substring(0, jid.indexOf('@'));
	}

	private void showSeekBar() {

	}

	/**
	 * Clears the front view and draws a board inset by margin = max(width/20, 20) and top =
	 * max(height/5, 100); on 1080x1920 that is 54 and 384, a board from x 54 to 1026 and y 384 to
	 * 1536.
	 */
	private void drawChess() {
		paintView.drawClean(Color.TRANSPARENT);
		int top = screenHeight/5;
		if(top<100){
			top = 100;
		}
		int margin = screenWidth/20;
		if(margin<20){
			margin = 20;
		}
		Log.d(TAG, "PrivilegeOpened weight=="+margin);
		Log.d(TAG, "PrivilegeOpened height=="+top);
		paintView.drawChessBoard(margin, screenWidth-margin, top,screenHeight-top);
		drawCleanButton.setEnabled(true);
	}
	DBAdapter adapter;

	/**
	 * Replays both sides' last saved drawing for a non-empty JID, under its bare name.
	 */
	private void drawHistroy(String jid) {
		if (!PGUtil.isStringNull(jid)) {// 对手Jid不为空
			String herJid = getNameFromJID(jid);
			drawHerHis(herJid);
			drawMyHis(herJid);
		}
	}

	/**
	 * read history before
	 * 
	 * @param herJid
	 */
	private void drawHerHis(String herJid) {
		Log.d(TAG, "drawHerHis-->");
		try {
			HistoryRecod hrd = HistoryRecod.getInstance(DrawPad.this);
			String mystr = hrd.ReadLastFilefromSD(herJid,1);
			if (mystr != null) {
				int[] is = PGUtil.getIntArrayByString(mystr);
				Bitmap bitmap = BitmapCache.getInstance().getBitmap("backbm",screenWidth,screenHeight);
				if (bitmap != null)
					bitmap.eraseColor(Color.TRANSPARENT);
				executor.execute(new DrawT(paintView2, is, true));
			}
		}catch (OutOfMemoryError e) { 
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "drawHerHis-->" + e);
			e.printStackTrace();
		}
	}

	/**
	 * called by drawHistroy
	 */
	void drawMyHis(String herJid) {
		Log.d(TAG, "drawMyHis-->");
		try {
			HistoryRecod hrd = HistoryRecod.getInstance(DrawPad.this);
			String mystr = hrd.ReadLastFilefromSD(herJid,
					0);
			if (mystr != null) {
				final int[] is = PGUtil.getIntArrayByString(mystr);
				Bitmap bitmap = BitmapCache.getInstance().getBitmap("frontkbm",screenWidth,screenHeight);
				if (bitmap != null)
					bitmap.eraseColor(Color.TRANSPARENT);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (paintView != null) {
							paintView.drawDraft(is,null);
						}
						drawCleanButton.setEnabled(true);
					}
				});
			}
		} catch (OutOfMemoryError e) { 
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "drawMyHis-->" + e);
			e.printStackTrace();
		}
	}

	@Override
	public void clearNote() {
	}

	/**
	 * A brush size of -1 means clear the front view with brushId as color before the paint is
	 * updated.
	 */
	@Override
	public void brushColor(int brushId, int brushSize) {
		if (paintView != null) {
			if (brushSize == -1) {
				paintView.drawClean(brushId);
			}
			setPaintColorWidth(brushId, brushSize,RecordPaintInstance.getInstance().alpha);
		}
	}

	@Override
	public void recoverPaint() {
	}

	@Override
	public void getAlphaAuthority(SeekBar s) {

	}


	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The send key sends an empty text message.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			sendMessage(0, "");
			return true;
		}
		return false;
	}

	/**
	 * Toggles line mode 2: entering restores alpha, resets the line start and shows the mode
	 * button; leaving returns to mode 0. Both sides sync the alpha bar.
	 */
	@Override
	public void showLineBtn() {
		FrontView.mIsChangeMode = true;
		if (RecordPaintInstance.getInstance().paintMode != 2) {
			PGUtil.recoverAlpha();
			paintView.setStartXY(0, 0);
			drawBlur.setVisibility(View.VISIBLE);
			PGUtil.showToast(this, R.string.draw_line_mode);
			RecordPaintInstance.getInstance().paintMode = 2;
		} else {
			RecordPaintInstance.getInstance().paintMode = 0;
			drawBlur.setVisibility(View.INVISIBLE);
			PGUtil.showToast(this, R.string.normal_draw_mode);
		}
		mAlphaBar.setAlphaPos(RecordPaintInstance.getInstance().alpha);
	}

	/**
	 * Mode 3 fills shapes; any other mode returns to stroke style and shows the normal-mode toast.
	 */
	@Override
	public void leafPaint() {
		FrontView.mIsChangeMode = true;
		if (RecordPaintInstance.getInstance().paintMode == 3) {
			drawBlur.setVisibility(View.VISIBLE);
			mPaint.setStyle(Paint.Style.FILL);
		} else {
			drawBlur.setVisibility(View.INVISIBLE);
			mPaint.setStyle(Paint.Style.STROKE);
			PGUtil.showToast(this, R.string.normal_draw_mode);
		}
		mAlphaBar.setAlphaPos(RecordPaintInstance.getInstance().alpha);
	}

	@Override
	public void onGetColor(int color, int x, int y) {
		
	}

	@Override
	public void onGetColorBegin(int color, int x, int y) {
		
	}

	@Override
	public void onGetColorEnd(int color, int x, int y) {
		
	}

	@Override
	public void onFictitiousPaintBegin(int x, int y) {
		
	}

	@Override
	public void onFictitiousPaint(int x, int y) {
		
	}

	@Override
	public void onFictitiousPaintEnd(int x, int y) {
		
	}

	@Override
	public void onOperateView(int type) {
		
	}

	/**
	 * Called as the user draws: enables clearing and sends the buffered stroke as a partial
	 * message.
	 */
	@Override
	public void sendDrawMessage() {
		if(drawCleanButton!=null){
			drawCleanButton.setEnabled(true);
		}
		sendMessage(1, "");
	}

	@Override
	public boolean saveNote() {
		return true;
	}

	@Override
	public void createCanvasByScale(float scale) {
		
	}

	@Override
	public void showColorView() {
		pickColor();
	}
	
	private int itemWidth;
	View note_color_bar;
	GridView baseColorView;
	/**
	 * Fixed palette shown in the base color grid, indexed by grid position.
	 */
	private int[] color = new int[] { Color.BLACK, Color.WHITE, 0xffef7474,0xffeadf1c, 0xff8bbd5a, 0xff3e7cbf, 0xffd781f2, 0xfff7c09b, 0xfffedcba };
	/**
	 * Sentinel for the eraser: any picked color equal to Color.GRAY is treated as erasing by
	 * setPaintColorWidth.
	 */
	private int eraser = Color.GRAY;
	ColorAdapter usedGridAdapter;
	private void getView() {
		// Cells are one tenth of the screen width and both grids are 8.5 cells wide; on 1080 px
		// that is 108 and 918.
		itemWidth = HuabaApplication.getmScreenWidth() / 10;
		note_color_bar = findViewById(R.id.note_color_bar);
		baseColorView = (GridView) findViewById(R.id.gridcolor1);
		baseColorView.getLayoutParams().width = (int)(itemWidth*8.5);
		baseColorView.setAdapter(new ColorAdapter(mContext, color, itemWidth,true));
		baseColorView.setOnItemClickListener(colorItemclick);

		userColor();

		usedGrid = (GridView) findViewById(R.id.usedGrid1);
		usedGrid.getLayoutParams().width = (int)(itemWidth*8.5);
		usedGridAdapter = new ColorAdapter(mContext, useColor, itemWidth, false);
		usedGrid.setAdapter(usedGridAdapter);
		usedGrid.setOnItemClickListener(colorItemclick);

		ImageView imageView = (ImageView) findViewById(R.id.palette_iv);
		imageView.getLayoutParams().height = itemWidth - 15;
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.palette_relative);
		relativeLayout.getLayoutParams().height = itemWidth;
		relativeLayout.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.eraser_iv);
		imageView.getLayoutParams().height = itemWidth - 15;
		relativeLayout = (RelativeLayout) findViewById(R.id.eraser_relative);
		relativeLayout.getLayoutParams().height = itemWidth;
		relativeLayout.setOnClickListener(this);
	}

	GridView usedGrid;
	/**
	 * Nine placeholder slots for recently used colors, filled from the saved-color file by
	 * userColor.
	 */
	private int useColor[] = new int[] { 0xff868686, 0xff868686, 0xff868686,0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686 };
    
	private void refreshUsedColor(){
		userColor();
		if(usedGridAdapter!=null){
			usedGridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Right-aligns the saved colors into useColor: three saved values a, b, c land in slots 6, 7
	 * and 8, and earlier slots keep their previous values; more than nine saved values would index
	 * below zero.
	 */
	private void userColor(){
		String oldColor = ColorUtil.readColortoFile(mContext);
		if(!PGUtil.isStringNull(oldColor)){
			int[] is = PGUtil.getIntArrayByString(oldColor);
			for(int i = is.length-1;i >= 0;i--){
				useColor[useColor.length-1-(is.length-1-i)] = is[i];
			}
		}
	}
	
	AdapterView.OnItemClickListener colorItemclick = new AdapterView.OnItemClickListener() {
		// Sets the shared color from whichever grid was tapped, shows a color toast, tints the
		// swatch and toggles the color bar.
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Log.i("PaintPopWindow", "-------------arg0.getId():" + parent.getId());
			switch (parent.getId()) {
			case R.id.usedGrid1:
				RecordPaintInstance.getInstance().color = useColor[position];
				MyToast.getInstance(mContext)
						.showColorToast(RecordPaintInstance.getInstance().color);
				mPickColor.setColorFilter(RecordPaintInstance.getInstance().color);
				pickColor();
				break;
			case R.id.gridcolor1:
				RecordPaintInstance.getInstance().color = color[position];
				MyToast.getInstance(mContext)
						.showColorToast(RecordPaintInstance.getInstance().color);
				mPickColor.setColorFilter(RecordPaintInstance.getInstance().color);
				pickColor();
				break;
			}
		}
	};

	public void pickColor() {
		// Toggles the color bar between visible and invisible.
		if (note_color_bar.isShown()) {
			note_color_bar.setVisibility(View.INVISIBLE);
		} else {
			note_color_bar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void blurPaint() {
		FrontView.mIsChangeMode = true;
		// Mode 1 shows the mode button and reinitialises the blur paint with the current size and
		// color; other modes hide the button.
		if (RecordPaintInstance.getInstance().paintMode == 1) {
			drawBlur.setVisibility(View.VISIBLE);
			paintView.mBlurPaint.initParams(RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().color);
		} else {
			drawBlur.setVisibility(View.INVISIBLE);
		}
		mAlphaBar.setAlphaPos(RecordPaintInstance.getInstance().alpha);
	}

	@Override
	public void pencilPaint() {
		FrontView.mIsChangeMode = true;
		// Same as blurPaint, for pencil mode 4 and the pencil paint.
		if (RecordPaintInstance.getInstance().paintMode == 4) {
			drawBlur.setVisibility(View.VISIBLE);
			paintView.mPencilPaint.initParams(RecordPaintInstance.getInstance().size, RecordPaintInstance.getInstance().color);
		} else {
			drawBlur.setVisibility(View.INVISIBLE);
		}
		mAlphaBar.setAlphaPos(RecordPaintInstance.getInstance().alpha);
	}
	
	/**
	 * as PaintOperate and PaintPop 
	 */
	@Override
	public void penPaint() {
		
	}

	/**
	 * as PaintOperate and PaintPop 
	 */
	@Override
	public void flatPaint() {
		
	}
	
	@Override
	public void savePaintMode(int mode) {
		// Passes the chosen mode to the front view.
		paintView.recordDrawBlur(mode);
	}
	
	
}
