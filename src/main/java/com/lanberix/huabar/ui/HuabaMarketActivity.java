/*
 * Shows a list of market needs fetched through a bound XMPP service facade. From this screen the
 * user can query all needs or their own, delete a need by tapping it, or open a screen to create
 * one. onCreate registers this activity as a game callback, registers a broadcast receiver and
 * binds the service, and onDestroy undoes each of these. Requests go out through the facade's game
 * adapter, and replies come back to handleEvent as event 1022. There they are parsed into
 * MarketBean lists and handed to mHandler, which swaps them into adapterList on the UI thread. A
 * reconnect broadcast runs a login task; on success it starts the service, sends a one-time online
 * request and refreshes status.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.MarketBean;
import com.lanberix.huabar.service.LoginAsyncTask;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuabaMarketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GameListener {
	private static final String TAG = "HuabaMarketActivity";
	/**
	 * The same explicit component intent is used to bind the service in initEnv and to start it
	 * after a successful login in MyTask.
	 */
	private static final Intent SERVICE_INTENT = new Intent();

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
				"com.lanberix.huabar.HuaLiaoService"));
	}

	private Button query_all_need, query_self_need, create_new_need;
	private ListView market_list;
	private MarketAdapter marketAdapter;
	/**
	 * Records whether bindService succeeded, which prevents a second bind and decides whether
	 * onDestroy unbinds.
	 */
	private boolean mBinded;
	/**
	 * Null until onServiceConnected and again after a disconnect or onDestroy, so every request
	 * checks it through ReqUtil before use.
	 */
	private IXmppFacade mXmppFacade;
	private final ServiceConnection mServConn = new HuaLiaoServiceConnection();
	/**
	 * The only list the adapter reads, changed only in mHandler case 0, so row positions and click
	 * positions always index the same data.
	 */
	private ArrayList<MarketBean> adapterList = new ArrayList<MarketBean>();
	/**
	 * Holds the last parsed reply for subtype 2, while marketSelfList holds subtype 3; handleEvent
	 * clears and refills them, and only copies reach the handler.
	 */
	private ArrayList<MarketBean> marketAllList = new ArrayList<MarketBean>();
	private ArrayList<MarketBean> marketSelfList = new ArrayList<MarketBean>();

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
		setContentView(R.layout.huaba_market);
		initEnv();
		initView();
	}

	// 初始化一些操作。
	private void initEnv() {
		// Matched by unRegisterCallback in onDestroy, so handleEvent is registered for exactly the
		// activity's created lifetime.
		BFProviderFactory.createBFProvider().registerCallback(this);
		ExitApplication.getInstance().addActivity(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("chang.system.action");
		filter.addAction("HuaLiaoConnectionReconnect");
		registerReceiver(myReceiver, filter);
		if (!mBinded) {
			// Binding is asynchronous, so a click before onServiceConnected finds mXmppFacade null
			// and shows the service_unavailable toast.
			mBinded = bindService(SERVICE_INTENT, mServConn, BIND_AUTO_CREATE);
		}
	}

	private void initView() {
		query_all_need = (Button) findViewById(R.id.query_all_need);
		query_self_need = (Button) findViewById(R.id.query_self_need);
		create_new_need = (Button) findViewById(R.id.create_new_need);
		market_list = (ListView) findViewById(R.id.market_list);
		marketAdapter = new MarketAdapter();
		market_list.setAdapter(marketAdapter);
		market_list.setOnItemClickListener(this);
		query_all_need.setOnClickListener(this);
		query_self_need.setOnClickListener(this);
		create_new_need.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaMarketActivity.this)
					&& mXmppFacade.getGameAdapter() != null) {
				// The position indexes adapterList, the same list the rows are drawn from; the
				// reply arrives as subtype 4 in handleEvent.
				mXmppFacade.getGameAdapter().reqDelNeed(adapterList.get(position).getMktId(), 1);
			} else {
				PGUtil.showToast(HuabaMarketActivity.this, R.string.service_unavailable);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			PGUtil.showToast(HuabaMarketActivity.this, R.string.service_unavailable);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any running login task when the screen leaves the foreground; a later reconnect
		// broadcast builds a fresh one.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.query_all_need:
			// Flag 2 is answered by subtype 2 in handleEvent, which fills marketAllList; flag 3 is
			// answered by subtype 3, which fills marketSelfList. mktId is 0 in both.
			reqNeed(2, 0);
			break;
		case R.id.query_self_need:
			reqNeed(3, 0);
			break;
		case R.id.create_new_need:
			startCreateLabelActivity();
			break;
		default:
			break;
		}
	}

	private void startCreateLabelActivity() {
		Intent intent = new Intent(this,SelectingSortActivity.class);
		intent.putExtra("plateid", 30001);
		startActivity(intent);
	}

	private void reqNeed(int flag, int mktId) {
		try {
			if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaMarketActivity.this)
					&& mXmppFacade.getGameAdapter() != null) {
				mXmppFacade.getGameAdapter().reqMarketNeed(flag, mktId);
			} else {
				PGUtil.showToast(HuabaMarketActivity.this, R.string.service_unavailable);
			}
		} catch (RemoteException e) {
			PGUtil.showToast(HuabaMarketActivity.this, R.string.service_unavailable);
			e.printStackTrace();
		}
	}

	@Override
	public void handleEvent(GameResponse mResponse) {
		// Only event 1022 is handled, and other subtypes are ignored. A JSONException is only
		// logged, which leaves the rows on screen unchanged.
		if (1022 == mResponse.event) {
			try {
				JSONObject jsonContent = mResponse.jsonContent;
				switch (jsonContent.getInt("subtype")) {
				case 2:
					if (jsonContent.has("relist")) {
						JSONArray allList = jsonContent.getJSONArray("relist");
						marketAllList.clear();
						getMarketList(allList, marketAllList);
						// adapterList is replaced and the adapter refreshed on the UI thread, through
						// mHandler message 0.
						mHandler.obtainMessage(0, new ArrayList<MarketBean>(marketAllList)).sendToTarget();
					}
					break;
				case 3:
					if (jsonContent.has("relist")) {
						JSONArray selfList = jsonContent.getJSONArray("relist");
						marketSelfList.clear();
						getMarketList(selfList, marketSelfList);
						// A copy is sent so that a later reply clearing marketSelfList cannot
						// alter the list the handler is about to read.
						mHandler.obtainMessage(0, new ArrayList<MarketBean>(marketSelfList)).sendToTarget();
					}
					break;
				case 4:
					Message message = Message.obtain();
					message.what = 1;
					// mHandler case 1 shows delete_success only for result 0; any other value,
					// such as 2, shows delete_failed.
					message.arg1 = jsonContent.getInt("result");
					mHandler.sendMessage(message);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends one MarketBean per array element: amount, headline, jid and nickname as strings, and
	 * mktId and postid as ints. status is read only when present and otherwise keeps the bean's
	 * default.
	 */
	private void getMarketList(JSONArray list, ArrayList<MarketBean> mListType)
			throws JSONException {
		// A null or empty array adds nothing, so the caller's already-cleared list becomes empty.
		// A missing required key throws, which keeps beans parsed so far in the target list but
		// leaves adapterList and the rows on screen as they were.
		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject jObject = list.getJSONObject(i);
				MarketBean mktBean = new MarketBean();
				mktBean.setAmount(jObject.getString("amount"));
				mktBean.setHeadline(jObject.getString("headline"));
				mktBean.setJid(jObject.getString("jid"));
				mktBean.setMktId(jObject.getInt("mktId"));
				mktBean.setNickname(jObject.getString("nickname"));
				mktBean.setPostid(jObject.getInt("postid"));
				if (jObject.has("status")) {
					mktBean.setStatus(jObject.getInt("status"));
				}
				mListType.add(mktBean);
			}
		}
	}

	class MarketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i(TAG, "-----------size:" + adapterList.size());
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position, so ids change whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every row without reusing convertView. Its text is
			// mktId, two spaces, then amount; for example, mktId 12 with amount "50" shows "12
			// 50".
			TextView tv = new TextView(HuabaMarketActivity.this);
			tv.setText(adapterList.get(position).getMktId() + "  "
					+ adapterList.get(position).getAmount());
			return tv;
		}

	}
	
	BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "action=" + action);
			// A status-change broadcast reapplies status through the current facade, and a
			// reconnect broadcast starts the login task.
			if ("chang.system.action".equals(action)) {
				ReqUtil.getInstance().changeStatusUtil(mXmppFacade, HuabaMarketActivity.this);
			} else if ("HuaLiaoConnectionReconnect".equals(action)) {
				startTask();
			}
		}
	};

	private class HuaLiaoServiceConnection implements ServiceConnection {
		public HuaLiaoServiceConnection() {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// From here on, requests can reach the game adapter through this proxy.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With the facade gone, every request falls through to the service_unavailable toast
			// until a reconnect. mBinded stays set, so onDestroy still unbinds.
			mXmppFacade = null;
		}
	}

	private AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;

	/**
	 * Creates a task if there is none, then executes it only while PENDING and only once the
	 * facade exists. A running task is left alone, so repeated reconnect broadcasts do not start a
	 * second one. If the facade is null, the task stays pending for the next call.
	 */
	public void startTask() {
		if (mTask == null) {
			mTask = new MyTask();
		}
		if (mTask.getStatus() == AsyncTask.Status.PENDING) {
			if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaMarketActivity.this)) {
				// execute returns the same task, so mTask keeps pointing at the running instance
				// that stopTask may cancel.
				mTask = mTask.execute(mXmppFacade);
			}
		}
	}

	public void stopTask() {
		Log.i(TAG, "stopTask-------mTask:" + mTask);
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			Log.i(TAG, "----------start mTask.cancel-----------");
			mTask.cancel(true);
		}
		// An AsyncTask can execute only once, so dropping the reference lets the next startTask
		// create a new MyTask.
		mTask = null;
	}
	
	private class MyTask extends LoginAsyncTask {
		@Override
		protected void onPostExecute(Boolean result) {
			Log.i(TAG, "-------------->result:" + result);
			// A null result is treated the same as false, and the task is simply discarded.
			if (result != null && result) {
				startService(SERVICE_INTENT);
				try {
					if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, HuabaMarketActivity.this)
							&& PGUtil.isFirstReqOnline) {
						if (mXmppFacade.getGameAdapter() != null) {
							mXmppFacade.getGameAdapter().reqOnline();
							PGUtil.isFirstReqOnline = false;
						}
					}
					ReqUtil.getInstance().changeStatusUtil(mXmppFacade, HuabaMarketActivity.this);
					mHandler.sendEmptyMessage(3);
				} catch (RemoteException e) {
					PGUtil.isFirstReqOnline = true;
					e.printStackTrace();
				} finally {
					// Clears the task whether the requests succeeded or threw, leaving startTask
					// free to run a new login.
					stopTask();
				}
			} else {
				stopTask();
			}
		}
	}
	
	Handler mHandler = new Handler() {
		// The Handler is created with the activity's fields on the main thread, so this code runs
		// on the UI thread where adapter changes are allowed.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapterList.clear();
				// msg.obj is always the ArrayList copy built in handleEvent, and
				// notifyDataSetChanged must follow the swap so the ListView redraws from the new
				// contents.
				adapterList.addAll((ArrayList<MarketBean>) msg.obj);
				marketAdapter.notifyDataSetChanged();
				break;
			case 1:
				if (msg.arg1 == 0) {
					PGUtil.showToast(HuabaMarketActivity.this, R.string.delete_success);
				} else {
					PGUtil.showToast(HuabaMarketActivity.this, R.string.delete_failed);
				}
				break;
			}
		}
	};
}
