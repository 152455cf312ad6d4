/*
 * Shows a full-screen piano of eight white and five black keys. Each tap plays the key's sound
 * locally and sends a chat message naming that key to the contact from the launching Intent.
 * onStart binds to the chat service through an explicit component and onStop unbinds. Once the
 * service reports a connection, the roster replaces the contact with the one for jid, and the chat
 * manager supplies the IChat that sendMsg uses. Until then, or when the service fails, taps still
 * sound but nothing is sent.
 */
package com.lanberix.huabar.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util2.AppHelper;
import app.util2.SoundEffectPlayer;
import app.util2.XmppStatusHelper;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.Message;
import com.lanberix.huabar.service.aidl.IChat;
import com.lanberix.huabar.service.aidl.IChatManager;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IXmppFacade;

import java.util.HashMap;

public class PianoActivity extends BaseActivity implements View.OnClickListener {
	public IXmppFacade mXmppFacade;
	/**
	 * Explicit component, so binding targets that one service class in the app's package.
	 */
	public static final Intent SERVICE_INTENT = new Intent();

	static {

		SERVICE_INTENT.setComponent(new ComponentName(
				"com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));

	}

	public String jid;// current chat user's jid

	/**
	 * The same instance must be passed to both bindService and unbindService.
	 */
	public final ServiceConnection mConn = new XmppServiceConnection();

	public IRoster mRoster;
	public IChatManager mChatManager;
	public IChat mChat;
	public Contact mContact;
	public View viewBut;
	public View white1But;
	public View white2But;
	public View white3But;
	public View white4But;
	public View white5But;
	public View white6But;
	public View white7But;
	public View white8But;
	public View black1But;
	public View black2But;
	public View black3But;
	public View black4But;
	public View black5But;
	public Button closeBut;
	public int screenWidth;
	public int screenHeight;
	public HashMap<String, String> map;
	/**
	 * Plays through the pool and volume owned by soundsMgr, so it depends on soundsMgr being
	 * alive.
	 */
	public SoundEffectPlayer ps;
	public SoundPlayer soundsMgr;

	@Override
	public void onCreate(Bundle arg0) {
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		super.onCreate(arg0);
		setContentView(R.layout.piano_activity);
		ExitApplication.getInstance().addActivity(this);
		// Built before ps because ps reuses this player's soundPool and volume.
		soundsMgr = new SoundPlayer(this, 2);

		ps = new SoundEffectPlayer(this, soundsMgr.soundPool,
				soundsMgr.volunm);

		// Must run before initView, which sizes the keys from the screen dimensions read here.
		initData();

		viewBut = findViewById(R.id.gry);
		white1But = findViewById(R.id.white1);
		white2But = findViewById(R.id.white2);
		white3But = findViewById(R.id.white3);
		white4But = findViewById(R.id.white4);
		white5But = findViewById(R.id.white5);
		white6But = findViewById(R.id.white6);
		white7But = findViewById(R.id.white7);
		white8But = findViewById(R.id.white8);
		black1But = findViewById(R.id.black1);
		black2But = findViewById(R.id.black2);
		black3But = findViewById(R.id.black3);
		black4But = findViewById(R.id.black4);
		black5But = findViewById(R.id.black5);
		closeBut = (Button) findViewById(R.id.close_piano);
		white1But.setOnClickListener(this);
		white2But.setOnClickListener(this);
		white3But.setOnClickListener(this);
		white4But.setOnClickListener(this);
		white5But.setOnClickListener(this);
		white6But.setOnClickListener(this);
		white7But.setOnClickListener(this);
		white8But.setOnClickListener(this);
		black1But.setOnClickListener(this);
		black2But.setOnClickListener(this);
		black3But.setOnClickListener(this);
		black4But.setOnClickListener(this);
		black5But.setOnClickListener(this);
		closeBut.setOnClickListener(this);

		initView();

	}

	/**
	 * Plays the sound first, then sends the body only when both a contact and a chat exist; any
	 * exception, including a failed remote call, ends in a service-unavailable toast.
	 */
	private void sendMsg(int sound, String body) {
		try {

			// ps is null after onDestroy, so a late tap plays nothing.
			if (null != ps)

				ps.playSound(sound, 0);

			if (null != mContact) {

				Message msg = new Message(mContact.getJid(),
						200);

				msg.setBody(body);

				// Before the service connects there is no chat, so the tap only sounds.
				if (mChat == null)

					return;
				mChat.sendMessage(msg);

			}
		} catch (Exception e) {

			AppHelper.showToastRes(this, R.string.service_unavailable);

		}
	}

	private void initView() {
		// The grey view takes a quarter of the screen width.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewBut.getLayoutParams();
		params.width = screenWidth / 4;
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) white1But.getLayoutParams();
		// Eight white keys each take an eighth of the screen height, keeping a 240:96 ratio; for a
		// 1920px screen height, each key is 240px tall and 600px wide.
		int height = screenHeight / 8;
		int width = (height * 240) / 96;
		params1.height = height;
		params1.width = width;
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) white2But.getLayoutParams();
		params2.height = height;
		params2.width = width;
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) white3But.getLayoutParams();
		params3.height = height;
		params3.width = width;
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) white4But.getLayoutParams();
		params4.height = height;
		params4.width = width;
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) white5But.getLayoutParams();
		params5.height = height;
		params5.width = width;
		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) white6But.getLayoutParams();
		params6.height = height;
		params6.width = width;
		RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) white7But.getLayoutParams();
		params7.height = height;
		params7.width = width;
		RelativeLayout.LayoutParams params8 = (RelativeLayout.LayoutParams) white8But.getLayoutParams();
		params8.height = height;
		params8.width = width;

		// Black keys are a twelfth of the height with a 140:64 ratio; for a 1920px height, each is
		// 160px by 350px.
		int blackHeight = screenHeight / 12;
		int blackWidth = (blackHeight * 140) / 64;
		RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) black1But.getLayoutParams();
		params11.height = blackHeight;
		params11.width = blackWidth;
		// For a 1920px height the offsets are 160, 400, 880, 1122 and 1605px, placing each black
		// key between white keys.
		params11.topMargin = (screenHeight + 1) / 12;
		RelativeLayout.LayoutParams params12 = (RelativeLayout.LayoutParams) black2But.getLayoutParams();
		params12.height = blackHeight;
		params12.width = blackWidth;
		params12.topMargin = (screenHeight * 5) / 24;
		RelativeLayout.LayoutParams params13 = (RelativeLayout.LayoutParams) black3But.getLayoutParams();
		params13.height = blackHeight;
		params13.width = blackWidth;
		params13.topMargin = (screenHeight * 11) / 24;
		RelativeLayout.LayoutParams params14 = (RelativeLayout.LayoutParams) black4But.getLayoutParams();
		params14.height = blackHeight;
		params14.width = blackWidth;
		params14.topMargin = (screenHeight * 14) / 24 + 2;
		RelativeLayout.LayoutParams params15 = (RelativeLayout.LayoutParams) black5But.getLayoutParams();
		params15.height = blackHeight;
		params15.width = blackWidth;
		params15.topMargin = (screenHeight * 20) / 24 + 5;

	}

	private void initData() {
		// Used later in onServiceConnected to look the contact up in the roster.
		jid = getIntent().getStringExtra("jid");
		screenWidth = HuabaApplication.getmScreenWidth();
		screenHeight = HuabaApplication.getmScreenHeight();

		// Provisional contact built from the Intent's data URI; it is replaced once the roster is
		// available.
		mContact = new Contact(getIntent().getData());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.white1:
			// Each body is the same fixed prefix followed by the key number, 1 to 8 for white keys
			// and 9 to 13 for black keys.
			sendMsg(R.raw.white1, "800000|1|1");
			break;
		case R.id.white2:
			sendMsg(R.raw.white2, "800000|1|2");
			break;
		case R.id.white3:
			sendMsg(R.raw.white3, "800000|1|3");
			break;
		case R.id.white4:
			sendMsg(R.raw.white4, "800000|1|4");
			break;
		case R.id.white5:
			sendMsg(R.raw.white5, "800000|1|5");
			break;
		case R.id.white6:
			sendMsg(R.raw.white6, "800000|1|6");
			break;
		case R.id.white7:
			sendMsg(R.raw.white7, "800000|1|7");
			break;
		case R.id.white8:
			sendMsg(R.raw.white8, "800000|1|8");
			break;
		case R.id.black1:
			sendMsg(R.raw.black1, "800000|1|9");
			break;
		case R.id.black2:
			sendMsg(R.raw.black2, "800000|1|10");
			break;
		case R.id.black3:
			sendMsg(R.raw.black3, "800000|1|11");
			break;
		case R.id.black4:
			sendMsg(R.raw.black4, "800000|1|12");
			break;
		case R.id.black5:
			sendMsg(R.raw.black5, "800000|1|13");
			break;
		case R.id.close_piano:
			// Closing goes through the normal back handling.
			onBackPressed();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		// Frees the sound pool; nulling both fields makes sendMsg skip playback afterwards.
		soundsMgr.release();
		ps = null;
		soundsMgr = null;
	}

	@Override

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shown on every resume, warning that the piano sounds right only when both users have
		// good connections.
		Toast.makeText(this, "提醒：双方网络都顺畅时钢琴才好听！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binding in onStart and unbinding in onStop keeps the service connection only while the
		// activity is visible.
		bindService(SERVICE_INTENT, mConn, BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		unbindService(mConn);
	}

	private final class XmppServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(final ComponentName name,
				final IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				// Roster and chat manager are fetched only when the helper reports a live
				// connection; otherwise they keep their earlier values, which are null on the
				// first connect.
				if (XmppStatusHelper.getInstance().isConnected(mXmppFacade,
						PianoActivity.this)) {
					mRoster = mXmppFacade.getRoster();
					mChatManager = mXmppFacade.getChatManager();
				}
				if (null != mRoster) {
					mContact = mRoster.getContact(jid);
				}
				if (null != mChatManager) {
					// If no roster was obtained, the chat is opened for the provisional contact
					// from the Intent.
					mChat = mChatManager.getChat(mContact);
				}

			} catch (final Exception e) {

				AppHelper.showToastRes(PianoActivity.this,
						R.string.service_unavailable);

				Log.e("PianoActivity", "ERROR", e);
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {

			// Only the facade is cleared; the roster, chat manager and chat fields keep their last
			// values.
			mXmppFacade = null;
		}
	}

}
