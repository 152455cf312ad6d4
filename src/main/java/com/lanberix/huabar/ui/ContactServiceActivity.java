/*
 * Screen where the user sends a message to customer service through a bound service's IXmppFacade.
 * When the binding connects, it asks the game adapter for the client-service session. handleEvent
 * then receives the question text and the post and forum ids, and passes results to mHandler for
 * display. Submitting creates a new label until a post id has arrived, and afterwards replies to
 * that post. A reconnect broadcast runs a LoginAsyncTask subclass that restarts the service,
 * requests online status once per process and refreshes the status.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.service.LoginAsyncTask;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactServiceActivity extends BaseActivity implements
		View.OnClickListener, GameListener {

	private static final String TAG = "ContactServiceActivity";

	/**
	 * Explicit component intent shared by bindService in onCreate and startService after a
	 * successful login task; the static block fills it once, when the class loads.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
				"com.lanberix.huabar.HuaLiaoService"));
	}

	/**
	 * Set only from bindService's return value, so onDestroy unbinds only a binding that was
	 * actually made.
	 */
	private boolean mBinded;

	private final ServiceConnection mServConn = new HuaLiaoServiceConnection();

	private TextView service_text, service_history_btn;
	private Button service_commit_btn;
	private EditText service_edit;

	/**
	 * Filled by the subtype 7 event in handleEvent. Until then postid keeps its default of 0, so
	 * submitting creates a new label and the history button only shows the no-history toast.
	 */
	private String normalQues;
	private int postid, forumid;
	private String clientJid;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it is live over the same span as
	 * the provider callback.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "action=" + action);
			if ("chang.system.action".equals(action)) {
				ReqUtil.getInstance().changeStatusUtil(mXmppFacade, ContactServiceActivity.this);
			}else if ("HuaLiaoConnectionReconnect".equals(action)) {
				startTask();
			}
		}
	};

	// 0: question text received, 1: result of a new label, 2: reply received
	Handler mHandler = new Handler() {
		// The handler is created while the activity is constructed, so it runs on the main looper;
		// handleEvent posts here so that view and toast calls happen on that thread. In case 1,
		// arg1 0 toasts success and closes the screen, and any other value toasts failure and
		// keeps it open. Case 2 only toasts.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				service_text.setText(normalQues);
				break;
			case 1:
				if (msg.arg1 == 0) {
					PGUtil.showToast(ContactServiceActivity.this,
							R.string.order_service_success);
					finish();
				} else {
					PGUtil.showToast(ContactServiceActivity.this,
							R.string.order_service_failed);
				}
				break;
			case 2:
				if (msg.arg1 == 0) {
					PGUtil.showToast(ContactServiceActivity.this,
							R.string.order_service_success);
				} else {
					PGUtil.showToast(ContactServiceActivity.this,
							R.string.order_service_failed);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_contact);
		// The callback is registered before binding, so events that follow the request made in
		// onServiceConnected can reach handleEvent.
		BFProviderFactory.createBFProvider().registerCallback(this);
		ExitApplication.getInstance().addActivity(this);
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chang.system.action");
		filter.addAction("HuaLiaoConnectionReconnect");
		registerReceiver(myReceiver, filter);

		if (!mBinded) {
			mBinded = bindService(SERVICE_INTENT, mServConn, BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any unfinished login task and resets mTask to null, so the next reconnect
		// broadcast builds a fresh task.
		stopTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BFProviderFactory.createBFProvider().unRegisterCallback(this);
		ExitApplication.getInstance().removeActivity(this);
		unregisterReceiver(myReceiver);
		if (mBinded) {
			unbindService(mServConn);
			mBinded = false;
		}
		mXmppFacade = null;
	}

	private IXmppFacade mXmppFacade;

	private class HuaLiaoServiceConnection implements ServiceConnection {
		public HuaLiaoServiceConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// A null facade, a null game adapter and a RemoteException all end in the same
			// service-unavailable toast.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade,
						ContactServiceActivity.this) && mXmppFacade.getGameAdapter() != null) {
					mXmppFacade.getGameAdapter().reqPhoneShellClientService();
				}else{
					PGUtil.showToast(ContactServiceActivity.this, R.string.service_unavailable);
				}
			} catch (RemoteException e) {
				PGUtil.showToast(ContactServiceActivity.this, R.string.service_unavailable);
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;
			// mBinded stays set: the binding remains registered after the service process dies,
			// so onDestroy must still call unbindService.
		}
	}

	/**
	 * An AsyncTask can run only once, so the task is executed only while it is still PENDING. If
	 * the facade is null, the task stays pending and a later broadcast can still start it. A
	 * broadcast that arrives while the task is running finds it RUNNING and is skipped, so login
	 * attempts do not stack. execute returns the same task, so mTask is unchanged.
	 */
	public void startTask() {
		if (mTask == null) {
			mTask = new MyTask();
		}
		if (mTask.getStatus() == AsyncTask.Status.PENDING
				&& ReqUtil.getInstance().isFacadeNotNull(mXmppFacade,
						this)) {
			mTask = mTask.execute(mXmppFacade);
		}
	}

	private AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;

	public void stopTask() {
		Log.i(TAG, "stopTask-------mTask:" + mTask);
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			Log.i(TAG, "----------start mTask.cancel-----------");
			mTask.cancel(true);
		}
		// Always cleared, even for a finished task, so startTask creates a new instance.
		mTask = null;
	}

	private class MyTask extends LoginAsyncTask {

		MyTask() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Log.i(TAG, "-------------->result:" + result);
			if (result != null && result) {
				startService(SERVICE_INTENT);
				try {
					if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, ContactServiceActivity.this) && PGUtil.isFirstReqOnline && mXmppFacade.getGameAdapter() != null) {
						mXmppFacade.getGameAdapter().reqOnline();
						PGUtil.isFirstReqOnline = false;
					}
					ReqUtil.getInstance().changeStatusUtil(mXmppFacade, ContactServiceActivity.this);
				} catch (RemoteException e) {
					PGUtil.showToast(ContactServiceActivity.this, R.string.service_unavailable);
					PGUtil.isFirstReqOnline = true;
					e.printStackTrace();
				}finally{
					stopTask();
				}
			}else{
				stopTask();
			}
		}

	}

	private void initView() {
		// This activity is passed as the top bar's click listener, which is why onClick handles
		// top_left_btn.
		PGUtil.updateTopBar(this, R.string.contact_service, -1, -1, 0, this);
		service_edit = (EditText) findViewById(R.id.service_edit);
		service_commit_btn = (Button) findViewById(R.id.service_commit_btn);
		service_history_btn = (TextView) findViewById(R.id.service_history_btn);
		service_history_btn.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		service_text = (TextView) findViewById(R.id.service_text);
		service_commit_btn.setOnClickListener(this);
		service_history_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.service_commit_btn:
			// The field is cleared before the content is checked or sent, so the text is gone even
			// when sending fails.
			String content = service_edit.getText().toString();
			service_edit.setText("");
			if (!PGUtil.isStringNull(content)) {
				try {
					if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
						String nickName = PGUtil.getNickName();
						String title = getString(R.string.order_headline, nickName);
						// A postid of 0 means no session post has been received yet, so a new
						// label is created in forumid; otherwise the content is sent as a reply to
						// that post, addressed to clientJid.
						if (postid == 0) {
							mXmppFacade.getGameAdapter().reqNewLabel(title,
									content, forumid, 0, null);
						} else {
							mXmppFacade.getGameAdapter().reqReplyLabel(postid, 0,
									content, clientJid, nickName, title, null);
						}
					}else{
						PGUtil.showToast(this, R.string.service_unavailable);
					}
				} catch (RemoteException e) {
					PGUtil.showToast(this, R.string.service_unavailable);
					e.printStackTrace();
				}
			} else {
				PGUtil.showToast(this, R.string.order_not_null);
			}
			break;
		case R.id.service_history_btn:
			// The forum screen is opened on the existing post only when one is known.
			if (postid != 0) {
				Intent intent = new Intent(ContactServiceActivity.this,
						ForumActivity.class);
				intent.putExtra("labeltitle",
						getString(R.string.order_headline, PGUtil.getNickName()));
				intent.putExtra("plateid", forumid);
				intent.putExtra("plateName",
						getString(R.string.contact_service1));
				intent.putExtra("labelid", postid);
				intent.putExtra("isfromout", true);
				startActivity(intent);
			} else {
				PGUtil.showToast(this, R.string.order_no_history);
			}
			break;
		}
	}

	@Override
	public void handleEvent(GameResponse resp) {
		try {
			// Only event codes 1021 and 1017 are handled, and other events are ignored. Fields are
			// assigned one at a time, so if "jid" is missing, normalQues, postid and forumid are
			// already updated when the JSONException is thrown, but message 0 is never sent.
			if (1021 == resp.event) {
				JSONObject jsonObject = resp.jsonContent;
				switch (jsonObject.getInt("subtype")) {
				case 7:
					normalQues = jsonObject.getString("ctext");
					postid = jsonObject.getInt("postid");
					forumid = jsonObject.getInt("forumid");
					clientJid = jsonObject.getString("jid");
					mHandler.sendEmptyMessage(0);
					break;
				}
			} else if (1017 == resp.event) {
				JSONObject jsonObject = resp.jsonContent;
				switch (jsonObject.getInt("subtype")) {
				case 5:// 客服发出label的回应
					// The result code is passed unchanged as arg1 to mHandler case 1, where 0
					// means success.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = jsonObject.getInt("result");
					mHandler.sendMessage(msg);

					break;
				case 6:
					Message replyMsg = Message.obtain();
					replyMsg.what = 2;
					// Forwarded to mHandler case 2, where 0 means success.
					replyMsg.arg1 = jsonObject.getInt("result");
					mHandler.sendMessage(replyMsg);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
