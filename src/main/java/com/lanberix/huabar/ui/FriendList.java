/*
 * Shows the signed-in user's roster as a filterable list, split into groups, with an online count
 * and a badge for new comments, system notices and forum replies. The activity binds to the chat
 * service while resumed and builds the group map from the roster. It then shows the all-contacts
 * group and registers a roster listener whose callbacks keep every group list in step. Changes to
 * the list on screen are posted through mHandler, while the other group lists are changed
 * directly. A LoginAsyncTask subclass logs in again when a reconnect broadcast arrives, and the
 * row buttons open profile, chat, delete and remark dialogs.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Remark;
import com.lanberix.huabar.service.Contact;
import com.lanberix.huabar.service.LoginAsyncTask;
import com.lanberix.huabar.service.PresenceAdapter;
import com.lanberix.huabar.service.aidl.IHuaLiaoRosterListener;
import com.lanberix.huabar.service.aidl.IRoster;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.utils.HuaLiaoConnectivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.SortedList;
import com.lanberix.huabar.utils.Status;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Activity displaying the Contact list of the connected user Contacts are
 * ordered by status
 */
public class FriendList extends BaseActivity implements OnClickListener {

	private static final String TAG = "FriendList";

	/**
	 * Separator packed into a contact's name: getName keeps the text before its first occurrence
	 * and getStatusText the text after its last occurrence.
	 */
	private static final String SPLIT_TAG = "#*#**#*#";

	/**
	 * Explicit component intent used both to start the chat service after a login and to bind to
	 * it in onResume.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
	}

	/**
	 * The adapter displaying the contact list
	 */
	private final HuaLiaoContactList mAdapterContactList = new HuaLiaoContactList();
	/**
	 * The group list.
	 */
	private final List<String> mListGroup = new ArrayList<String>();
	/**
	 * All the contact organized by group.
	 */
	private final Map<String, List<Contact>> mContactOnGroup = new HashMap<String, List<Contact>>();
	// current contact list
	private List<Contact> mListContact;
	/**
	 * The connection to the service.
	 */
	private IXmppFacade mXmppFacade;

	/**
	 * Roster obtained from the facade on connect; it is nulled on pause and on disconnect, so each
	 * use checks it first.
	 */
	private IRoster mRoster;

	/**
	 * A no-arg Handler built during construction uses the main looper, so Runnables posted from
	 * roster callbacks change mListContact and the adapter on the UI thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Service Connection to get the IHuaLiao interface
	 */
	private final ServiceConnection mServConn = new HuaLiaoServiceConnection();

	/**
	 * True while a bindService call has succeeded and not been undone; it stops onResume from
	 * binding twice and decides whether onPause unbinds.
	 */
	private boolean mBinded;

	/**
	 * One shared comparator instance is used for every SortedList, so all groups are ordered the
	 * same way.
	 */
	private final ComparatorContactListByStatusAndName<Contact> mComparator = new ComparatorContactListByStatusAndName<Contact>();

	private final HuaLiaoRosterListener mHuaLiaoRosterListener = new HuaLiaoRosterListener();

	private int screenWidth = 0;

	private int screenHeight = 0;

	private View mFriendContentLayout;

	private TextView friend_num, mMsgNumText;

	private int onlineNum = 0;

	private int adapterNum = 0;

	private EditText mRemarkEdit;

	Intent intent;

	/**
	 * Message 2 is sent by MyTask after a successful reconnect and shows the network-success
	 * toast; other codes fall through to default.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2: {
				PGUtil.showToast(mContext, R.string.network_success);
				break;
			}
			default:
				break;
			}
		}
	};

	private DBAdapter mDBAdapter;

	private View mEmptyView;

	private ListView mListView;

	private Contact mSelectedContact;

	private String mSelectedGroup;

	private CommonDialog mDeleteDialog;

	private CommonDialog mEditRemarkDialog;

	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
	 * activity is in the foreground.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "action=" + intent.getAction());
			if ("chang.system.action".equals(intent.getAction())) {
				ReqUtil.getInstance().changeStatusUtil(mXmppFacade, mContext);
			} else if ("HuaLiaoConnectionReconnect".equals(intent.getAction())) {
				startTask();
			} else if ("chang.have.comment.message".equals(intent.getAction())) {

				// Badge total is the new comments in the database plus the static system and
				// forum-reply counters; for example 2 + 1 + 0 shows "3", and a total of 0 hides
				// the badge.
				int comNewNum = mDBAdapter.queryNewCommentNumber();
				int allNum = comNewNum + PGUtil.systemNum + PGUtil.forumReplyNum;
				if (allNum > 0) {
					mMsgNumText.setVisibility(View.VISIBLE);
					mMsgNumText.setText(allNum + "");
				} else {
					mMsgNumText.setVisibility(View.GONE);
				}
			} else if ("chang.have.forum.reply".equals(intent.getAction())) {
				// Same as the comment branch, except the forum-reply count comes from the database
				// and the comment count from PGUtil.
				int forumrReplyNum = mDBAdapter.queryForumReplyNumber();
				int allNum = forumrReplyNum + PGUtil.systemNum
						+ PGUtil.commentNum;
				if (allNum > 0) {
					mMsgNumText.setVisibility(View.VISIBLE);
					mMsgNumText.setText(allNum + "");
				} else {
					mMsgNumText.setVisibility(View.GONE);
				}
			}
		}
	};
	private final Context mContext = this;
	private AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;

	private LayoutInflater mInflater;

	/**
	 * An AsyncTask can be executed only once, so a task is run only while it is still PENDING;
	 * stopTask clears mTask so that the next call builds a new one.
	 */
	public void startTask() {

		// A task that is already running or finished is left alone, so repeated reconnect
		// broadcasts do not start a second login.
		if (mTask == null) {
			mTask = new MyTask();
		}
		if (mTask.getStatus() == AsyncTask.Status.PENDING) {
			if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, mContext)) {
				mTask = mTask.execute(new IXmppFacade[] { mXmppFacade });
			}
		}
	}

	/**
	 * Cancels a task that has not finished and always drops the reference, which lets startTask
	 * create a fresh task next time.
	 */
	public void stopTask() {
		Log.i(TAG, "stopTask-------mTask:" + mTask);
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			Log.i(TAG, "----------start mTask.cancel-----------");
			mTask.cancel(true);
		}
		mTask = null;
	}
	
	/**
	 * Index of the row whose delete button was pressed; -1 means none, and the confirm handler
	 * then skips removing from the local list.
	 */
	private int selectPostion = -1;
	
	private class MyTask extends LoginAsyncTask {
		@Override
		protected void onPostExecute(Boolean result) { 

			Log.i(TAG, "-------------->result:" + result);
			// A null result counts as failure, like false.
			if (result != null && result) {
				mContext.startService(SERVICE_INTENT);
				try {
					// reqOnline is sent only on the first successful login, guarded by the global
					// PGUtil.isFirstReqOnline flag.
					if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, mContext)
							&& PGUtil.isFirstReqOnline
							&& mXmppFacade.getGameAdapter() != null) {

						mXmppFacade.getGameAdapter().reqOnline();
						PGUtil.isFirstReqOnline = false;
					}
					ReqUtil.getInstance().changeStatusUtil(mXmppFacade, mContext);
					Log.i(TAG, "--------------handler 2----------------");
					handler.sendEmptyMessage(2);
				} catch (RemoteException e) {
					// Sets the flag back so the online request is tried again after the next
					// successful login.
					PGUtil.isFirstReqOnline = true;
					e.printStackTrace();
				} finally {
					// Runs whether or not the remote calls failed, so a finished task never blocks
					// a later startTask.
					stopTask();
				}
			} else {
				stopTask();
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlist);
		ExitApplication.getInstance().addActivity(this);
		mDBAdapter = DBAdapter.getInstance(this);

		screenWidth = HuabaApplication.getmScreenWidth();
		screenHeight = HuabaApplication.getmScreenHeight();

		mInflater = getLayoutInflater();
		// Starts with an empty list so the adapter and setNumText work before the service
		// connects.
		mListContact = new ArrayList<Contact>();
		initResourceFromRef();
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapterContactList);

		// Shows "0 of 0" style text until the roster is loaded.
		setNumText();
	}

	private void initResourceFromRef() {
		
		PGUtil.updateTopBar(this, R.string.friends_list, 0, -1,
				R.drawable.icon_add_friend_selector, this);
		mFriendContentLayout = findViewById(R.id.friend_content_layout);
		friend_num = (TextView) findViewById(R.id.friend_num);
		mListView = (ListView) findViewById(R.id.contactlist);
		mEmptyView = findViewById(R.id.empty_view);
		mMsgNumText = (TextView) findViewById(R.id.msg_num);

	}

	/**
	 * Counts contacts in the shown list whose status is neither 100 nor 0 as online, then
	 * refreshes the header text.
	 */
	private void countOnline() {
		onlineNum = 0;
		for (Contact item : mListContact) {
			int status = item.getStatus();
			if (status != 100 && status != 0) {
				onlineNum++;
			}
		}
		setNumText();
	}

	/**
	 * Both guards are needed because this can run before the views are looked up or the list
	 * exists.
	 */
	private void setNumText() {
		if (friend_num != null && mListContact != null) {
			friend_num.setText(getResources().getString(
					R.string.friend_num_str, onlineNum, mListContact.size()));
		}
	}
 
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Message 1 has no case in the handler, so it reaches the default branch.
		handler.sendEmptyMessage(1);
		IntentFilter filter = new IntentFilter();
		filter.addAction("chang.system.action");
		filter.addAction("HuaLiaoConnectionReconnect");
		filter.addAction("chang.have.comment.message");
		filter.addAction("chang.have.forum.reply");
		registerReceiver(myReceiver, filter);
		// Binds only when the network is up; with no connection the list stays as it was until a
		// later resume.
		if (HuaLiaoConnectivity.isConnected(getApplicationContext()) && !mBinded) {
			mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(myReceiver);
		Log.i(TAG, "onPause");
		// The listener is removed before unbinding so the service stops calling into an activity
		// that is no longer shown.
		try {
			if (mRoster != null) {
				mRoster.removeRosterListener(mHuaLiaoRosterListener);
				mRoster = null;
			}
		} catch (RemoteException e) {
			Log.d("ContactList", "Remote exception", e);
		}

		if (mBinded) {
			unbindService(mServConn);
			mBinded = false;
		}
		// Facade is dropped even when no binding existed, so startTask will not run a login with a
		// stale facade.
		mXmppFacade = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		Log.i(TAG, "onDestroy");
		// Releases the shared image loader when this activity is destroyed.
		AsyncImageLoader.getInstance().release();
	}

	/**
	 * Builds all group data when the service connects and tears it down when the connection is
	 * lost.
	 */
	private class HuaLiaoServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
			try {
				// mRoster stays null if the facade check fails, and then the whole setup below is
				// skipped.
				if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, mContext))
					mRoster = mXmppFacade.getRoster();

				// mListGroup is laid out as the all-contacts label at index 0, the sorted roster
				// groups in between, and the no-group label last; later inserts and
				// cleanBannerGroup rely on this layout.
				if (mRoster != null) {
					List<String> rosterGroups = mRoster.getGroupsNames();
					Collections.sort(rosterGroups);
					mListGroup.clear();
					mListGroup.add(getString(R.string.contact_list_all_contact));
					mListGroup.addAll(rosterGroups);
					mListGroup.add(getString(R.string.contact_list_no_group));
					assignContactToGroups(mRoster.getContactList(), rosterGroups);
					makeSortedList(mContactOnGroup);
					String str_allfriend = getString(R.string.contact_list_all_contact);
					buildContactList(str_allfriend);
					// The listener is added only after the maps are built and mSelectedGroup is
					// set, because its callbacks read both.
					mRoster.addRosterListener(mHuaLiaoRosterListener);
					Log.d(TAG, "add roster listener");
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				if (mRoster != null) {
					mRoster.removeRosterListener(mHuaLiaoRosterListener);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			mXmppFacade = null;
			mRoster = null;

			// Clears all cached lists and marks the activity unbound, so the next onResume binds
			// again.
			mListContact.clear();
			mListGroup.clear();
			mContactOnGroup.clear();
			mBinded = false;
		}

		/**
		 * Fills mContactOnGroup with one list per roster group plus the no-group and all-contacts
		 * lists; any group a contact names is expected to be among groups, since it is looked up
		 * without a null check.
		 */
		private void assignContactToGroups(List<Contact> contactList, List<String> groups) {
			boolean offlineContacts = HuabaApplication.mSettings.getBoolean(
					"show_offline_contacts", false);
			mContactOnGroup.clear();
			List<Contact> allContactList = new LinkedList<Contact>();
			List<Contact> groupList = new LinkedList<Contact>();
			for (String group : groups)
				mContactOnGroup.put(group, new LinkedList<Contact>());
			for (Contact contact : contactList) {
				// When the "show_offline_contacts" setting is true, a contact whose status is not
				// online is left out of every list.
				if (offlineContacts
						&& !Status.statusOnline(contact.getStatus())) {
					continue;
				}
				allContactList.add(contact);
				List<String> contactGroups = contact.getGroups();
				if (contactGroups.isEmpty()) {
					groupList.add(contact);
				} else {
					for (String group : contactGroups) {
						mContactOnGroup.get(group).add(contact);
					}
				}
			}
			mContactOnGroup.put(getString(R.string.contact_list_no_group), groupList);
			mContactOnGroup.put(getString(R.string.contact_list_all_contact),
					allContactList);
		}

		/**
		 * Replaces each group's list in place with a SortedList built on it and mComparator;
		 * setValue is used so the map is not changed in size during the loop.
		 */
		private void makeSortedList(Map<String, List<Contact>> contactList) {
			Set<Entry<String, List<Contact>>> entries = contactList.entrySet();
			for (Entry<String, List<Contact>> entry : entries) {
				final List<Contact> tmpList = entry.getValue();
				entry.setValue(new SortedList<Contact>(tmpList, mComparator));
			}

		}
	}

	/**
	 * Shows the contacts of the given group and counts the online ones.
	 * 
	 * @param group
	 */
	private void buildContactList(String group) {

		// mListContact becomes the same list object as the group's entry, so changes to one show
		// in the other; addToSpecialList relies on this identity.
		mListContact = mContactOnGroup.get(group);
		onlineNum = 0;
		for (int i = 0; i < mListContact.size(); i++) {
			int status = mListContact.get(i).getStatus();
			Log.i(TAG, "------------>getStatus():" + status);
			// Status 100 and 0 are not counted as online; every other value is. For example,
			// statuses 0, 3 and 100 give an online count of 1.
			if (status == 100 || status == 0) {
			} else {
				onlineNum++;
			}
		}

		setNumText();
		mSelectedGroup = group;
		Log.i(TAG, "buildContactList for group " + group);
		Log.i(TAG, "------11111-------");
		mAdapterContactList.notifyDataSetChanged();
	}

	/**
	 * Adapter displaying the contacts of the selected group, filterable by JID
	 */
	private class HuaLiaoContactList extends BaseAdapter implements Filterable {

		/**
		 * A non-empty constraint keeps the contacts of the selected group whose JID contains it;
		 * an empty constraint returns the current list unchanged.
		 */
		private class ContactFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				Log.d(TAG, "performFiltering");
				List<Contact> result = mListContact;
				if (constraint.length() > 0) {
					result = new LinkedList<Contact>();
					List<Contact> listContactOnGroup = mContactOnGroup.get(mSelectedGroup);
					for (Contact contact : listContactOnGroup) {
						if (contact.getJID().contains(constraint)) {
							result.add(contact);
						}
					}
				}

				FilterResults resultList = new FilterResults();
				resultList.values = result;
				resultList.count = result.size();
				return resultList;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				Log.d(TAG, "publishResults");
				List<Contact> newList = (List<Contact>) results.values;
				// The filtered result replaces mListContact, so from then on the shown list is a
				// separate list and not the group's own.
				mListContact = newList;
				notifyDataSetChanged();
			}
		}

		private final ContactFilter mFilter = new ContactFilter();

		@Override
		public int getCount() {
			return mListContact.size();
		}

		@Override
		public Object getItem(int position) {
			return mListContact.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id comes from the contact's hashCode, not from its position.
			return mListContact.get(position).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friendlist_item,
						null);
			}

			Contact contact = mListContact.get(position);
			if (mRoster != null) {
				try {
					// Fetches the contact again by JID so the row shows current roster data;
					// without a roster the cached contact is used.
					contact = mRoster.getContact(contact.getJID());
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			bindView(convertView, contact, position);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			return mFilter;
		}

		/**
		 * A null contact leaves the recycled view as it was. When the remark map holds a non-empty
		 * remark for the JID, that remark is the main text and the display name appears in
		 * brackets; otherwise only the name is shown.
		 */
		private void bindView(final View view, Contact contact, final int pos) {
			if (contact != null) {
				TextView remark = (TextView) view
						.findViewById(R.id.friend_remark);
				TextView name = (TextView) view.findViewById(R.id.friend_name);
				TextView description = (TextView) view
						.findViewById(R.id.friend_description);

				int status = contact.getStatus();
				setNickAndSign(contact);
				final String jid;
				final String remarkStr;
				if (PGUtil.friendRemarkMap.containsKey(contact.getJID())) {
					remarkStr = PGUtil.friendRemarkMap.get(contact.getJID());
					if (remarkStr == null || "".equals(remarkStr)) {
						remark.setText(getName(contact));
						name.setText("");
					} else {
						remark.setText(PGUtil.friendRemarkMap.get(contact
								.getJID()));
						name.setText("(" + getName(contact) + ")");
					}

				} else {
					remarkStr = "";
					remark.setText(getName(contact));
					name.setText("");
				}

				description.setText(getStatusText(contact));

				ImageView avatar = (ImageView) view
						.findViewById(R.id.friend_avatar);
				ImageView camera = (ImageView) view
						.findViewById(R.id.friend_avatar_status);

				jid = contact.getJID();
				// The avatar URL comes from the local database, not from the contact.
				String personalUrl = mDBAdapter.getPersonalUrl(jid);
				Drawable avatarDrawable = getAvatarStatusDrawable(personalUrl);
				avatar.setImageDrawable(avatarDrawable);
				avatar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FriendList.this,
								PersonalInfoActivity.class);
						intent.putExtra("addfriend", false);
						intent.putExtra("jid", jid);
						startActivity(intent);
					}
				});
				// Uses the raw status number as the level of the status icon's drawable.
				camera.getDrawable().setLevel(status);
				final Contact contactTmp = contact;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Chat is opened by giving DrawPad the contact's URI as intent data; the
						// flags bring an existing instance to the front instead of stacking a new
						// one.
						final Intent chatIntent = new Intent(FriendList.this,
								DrawPad.class);
						chatIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						Uri mUri = contactTmp.toUri();
						chatIntent.setData(mUri);
						startActivity(chatIntent);
					}
				});
				
				ImageView item_delete = (ImageView) view.findViewById(R.id.friend_item_delete);
				
				item_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSelectedContact = contactTmp;
						// The delete confirmation removes the selected contact from mListContact.
						selectPostion = pos;
						showDeleteDialog();
					}
				});
				
				// The remark captured when the row was bound prefills the edit box, with the
				// cursor placed at its end.
				final String remarkStrTmp = remarkStr;
				ImageView item_edit = (ImageView) view.findViewById(R.id.friend_item_edit);
				item_edit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mSelectedContact = contactTmp;
						mEditRemarkDialog = new CommonDialog(FriendList.this);
						mEditRemarkDialog.setTitle(R.string.remark);
						View mContentView = LayoutInflater.from(FriendList.this).inflate(R.layout.edit_nickname_dialog, null);
						View mConfirmBtn = mContentView.findViewById(R.id.confirm_button);
						View mCancelBtn = mContentView.findViewById(R.id.cancel_button);
						mRemarkEdit = (EditText) mContentView.findViewById(R.id.nick_edit);
						mRemarkEdit.setText(remarkStrTmp);
						mRemarkEdit.setSelection(remarkStrTmp.length());
						mConfirmBtn.setOnClickListener(mEditRemarkDialogListener);
						mCancelBtn.setOnClickListener(mEditRemarkDialogListener);
						mEditRemarkDialog.setContentView(mContentView);
						mEditRemarkDialog.setCancelable(true);
						mEditRemarkDialog.show();
					}
				});
				
			}
		}

		/**
		 * Only URLs longer than 4 characters are tried. The loader maps the URL to a local path,
		 * and only an existing, non-empty file is decoded. A decode failure, an out-of-memory
		 * error or a failed close leaves the drawable null, so R.drawable.negative is shown.
		 */
		private Drawable getAvatarStatusDrawable(String avatarUrl) {
			FileInputStream imageStream = null;
			Drawable avatarDrawable = null;
			if (avatarUrl != null && avatarUrl.length() > 4) {
				avatarUrl = AsyncImageLoader.getInstance().getPath(avatarUrl);
				File imageFile = new File(avatarUrl);
				if (imageFile.exists() && imageFile.length() > 0) {
					try {
						imageStream = new FileInputStream(avatarUrl);
						avatarDrawable = Drawable.createFromStream(imageStream, null);
					} catch (OutOfMemoryError error) {
						error.printStackTrace();
					} catch (FileNotFoundException ex) {
						// This is reached if the file vanishes between the exists check and the
						// open, or cannot be opened. The default avatar is then shown.
						Log.w(TAG, "Error while setting the avatar ", ex);
					} finally {
						if (imageStream != null) {
							try {
								imageStream.close();
							} catch (IOException ex) {
								avatarDrawable = null;
								Log.w(TAG, "Error while setting the avatar ",
										ex);
							}

						}
					}
				}
			}

			if (avatarDrawable == null) {
				avatarDrawable = getResources().getDrawable(
						R.drawable.negative);
			}
			return avatarDrawable;
		}

		/**
		 * Throws the given throwable unchanged without declaring it.
		 */
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	/**
	 * Roster callbacks keep mContactOnGroup in step. The selected group's list is the one on
	 * screen, so it is changed only through posted Runnables; every other list is changed at once.
	 */
	private class HuaLiaoRosterListener extends IHuaLiaoRosterListener.Stub {
		@Override
		public void onEntriesAdded(List<String> addresses) throws RemoteException {
			boolean offlineContacts = HuabaApplication.mSettings.getBoolean(
					"show_offline_contacts", false);
			for (String address : addresses) {
				final Contact contact = mRoster.getContact(address);
				// A contact is unavailable only when the setting is on and its status is not
				// online; otherwise it is added.
				boolean isAvailable = (offlineContacts && !Status.statusOnline(contact.getStatus())) ? false
						: true;
				List<String> contactGroups = contact.getGroups();
				if (isAvailable) {
					for (final String group : contactGroups) {
						if (!mListGroup.contains(group)) {
							// New groups go just before the last entry, which keeps the no-group
							// label at the end.
							mListGroup.add(mListGroup.size() - 1, group);
							// new group so no need to sort the full list
							List<Contact> groupList = new SortedList<Contact>(new LinkedList<Contact>(),
									mComparator);
							mContactOnGroup.put(group, groupList);
						}
						List<Contact> groupList = mContactOnGroup.get(group);
						// The selected group's list is the one shown on screen, so it is changed
						// through updateCurrentList on the UI thread.
						if (mSelectedGroup.equals(group)) {
							updateCurrentList(group, contact);
						} else {
							groupList.add(contact);
						}
					}
					addToSpecialList(contact);
				}
			}
		}

		@Override
		public void onEntriesDeleted(List<String> addresses) throws RemoteException {
			for (String address : addresses) {
				// A Contact built from just the address is used as the key for remove in every
				// group list.
				final Contact contact = new Contact(address);
				for (Entry<String, List<Contact>> entry : mContactOnGroup.entrySet()) {
					List<Contact> groupList = entry.getValue();
					if (mSelectedGroup.equals(entry.getKey())) {
						mHandler.post(new Runnable() {
							public void run() {
								mListContact.remove(contact);
							}
						});
					} else
						groupList.remove(contact);
				}
				cleanBannerGroup();
			}
			// After removals the view always switches back to all contacts and refreshes the
			// count.
			mHandler.post(new Runnable() {
				public void run() {
					mSelectedGroup = getString(R.string.contact_list_all_contact);
					mListContact = mContactOnGroup.get(mSelectedGroup);
					Log.i(TAG, "------22222-------");
					mAdapterContactList.notifyDataSetChanged();
					setNumText();
				}
			});

		}

		@Override
		public void onEntriesUpdated(List<String> addresses) throws RemoteException {
			boolean offlineContacts = HuabaApplication.mSettings.getBoolean(
					"show_offline_contacts", false);
			for (String address : addresses) {
				Contact contact = mRoster.getContact(address);
				boolean isAvailable = (offlineContacts && !Status.statusOnline(contact.getStatus())) ? false
						: true;
				List<String> contactGroups = contact.getGroups();
				// The loop works over a copy of the entries because it may put new groups into
				// mContactOnGroup, which would break iteration over a live HashMap entry set.
				for (Entry<String, List<Contact>> entry : new ArrayList<Entry<String, List<Contact>>>(
						mContactOnGroup.entrySet())) {
					List<Contact> groupList = entry.getValue();
					if (mSelectedGroup.equals(entry.getKey())) {
						updateCurrentList(entry.getKey(), contact);
					} else {
						// The contact is first taken out of every other list, including the
						// all-contacts and no-group lists, and then added back only where it still
						// belongs.
						groupList.remove(contact);
						if (isAvailable) {
							for (String group : contactGroups) {
								if (!mListGroup.contains(group)) {
									mListGroup.add(mListGroup.size() - 1, group);
									// new group so no need to sort the full
									// list
									List<Contact> tmpGrouList = new SortedList<Contact>(
											new LinkedList<Contact>(),
											mComparator);
									mContactOnGroup.put(group, tmpGrouList);
								}
								List<Contact> contactGroupList = mContactOnGroup.get(group);
								// The contains check stops duplicates, since this inner loop runs
								// once for every entry of the outer loop.
								if (!group.equals(mSelectedGroup) && !contactGroupList.contains(contact)) {
									contactGroupList.add(contact);
								}
							}
						}
					}
				}
				if (isAvailable) {
					addToSpecialList(contact);
				}
			}
			cleanBannerGroup();
		}

		@Override
		public void onPresenceChanged(PresenceAdapter presence) throws RemoteException {
			int status = presence.getStatus();

			String address = presence.getFrom();
			boolean offlineContacts = HuabaApplication.mSettings.getBoolean(
					"show_offline_contacts", false);
			// Presence comes from a full address, so the resource is removed to find the roster
			// entry; for example "a@host/phone" becomes "a@host".
			Contact contact = mRoster.getContact(StringUtils.parseBareAddress(address));
			boolean isAvailable = (offlineContacts && !Status.statusOnline(contact.getStatus())) ? false
					: true;
			List<String> contactGroups = contact.getGroups();
			for (Entry<String, List<Contact>> entry : mContactOnGroup.entrySet()) {
				List<Contact> groupList = entry.getValue();
				if (mSelectedGroup.equals(entry.getKey())) {
					updateCurrentList(entry.getKey(), contact);
				} else {
					groupList.remove(contact);
					// The contact is added back only to named groups it still belongs to; the
					// all-contacts and no-group lists are refilled afterwards by addToSpecialList.
					if (isAvailable && contactGroups.contains(entry.getKey())) {
						groupList.add(contact);
					}

				}
			}
			if (isAvailable) {
				addToSpecialList(contact);
			}
			// The online count is taken again from the shown list after the queued list changes.
			mHandler.post(new Runnable() {
				public void run() {
					countOnline();
				}
			});
		}

		/**
		 * Adds to the all-contacts list, and also to the no-group list when the contact has no
		 * groups. A list is skipped when it is the one on screen, because updateCurrentList has
		 * already queued that change.
		 */
		private void addToSpecialList(Contact contact) {
			List<String> contactGroups = contact.getGroups();
			List<Contact> allContactList = mContactOnGroup.get(getString(R.string.contact_list_all_contact));
			if (allContactList != mListContact) {
				allContactList.add(contact);
			}
			List<Contact> groupList = mContactOnGroup.get(getString(R.string.contact_list_no_group));
			if (groupList != mListContact) {
				if (contactGroups.isEmpty()) {
					groupList.add(contact);
				}
			}
		}

		/**
		 * Decides on the calling thread whether the contact belongs in the shown group, then posts
		 * a remove-and-add so it appears at most once. For example, a contact in no groups stays
		 * when the no-group label is selected; any available contact stays under all contacts.
		 */
		private void updateCurrentList(final String group, final Contact contact) {
			boolean offlineContacts = HuabaApplication.mSettings.getBoolean(
					"show_offline_contacts", false);
			List<String> contactGroups = contact.getGroups();
			String allContact = getString(R.string.contact_list_no_group);
			String allUserContact = getString(R.string.contact_list_all_contact);
			final boolean isAvailable = (offlineContacts && !Status.statusOnline(contact.getStatus())) ? false
					: true;
			final boolean isContain = isAvailable && ((group.equals(allContact) && contactGroups.isEmpty())
					|| contactGroups.contains(group) || group.equals(allUserContact));
			mHandler.post(new Runnable() {
				public void run() {
					mListContact.remove(contact);
					if (isContain) {
						mListContact.add(contact);
					}
					Log.i(TAG, "------33333-------");
					mAdapterContactList.notifyDataSetChanged();
				}
			});
			Log.i(TAG, "------44444-------");
		}

		private void cleanBannerGroup() throws RemoteException {
			List<String> rosterGroups = mRoster.getGroupsNames();
			// Only the middle of mListGroup is trimmed, which keeps the all-contacts label first
			// and the no-group label last while dropping groups no longer in the roster.
			mListGroup.subList(1, mListGroup.size() - 1).retainAll(rosterGroups);
		}
	}

	/**
	 * For example, a name of "Ann" followed by the separator and "busy" gives "Ann"; a name
	 * without the separator, or null, is returned as it is.
	 */
	private String getName(Contact contact) {
		String name = contact.getName();
		if (name != null && name.contains(SPLIT_TAG)) {
			int len = name.indexOf(SPLIT_TAG);
			name = name.substring(0, len);
		}
		return name;
	}

	private String getStatusText(Contact contact) {
		String contactName = contact.getName();
		String stateMessage;
		// With the separator present, the text after its last occurrence is the status; otherwise
		// the contact's own message state is used.
		if (contactName != null && contactName.contains(SPLIT_TAG))
			stateMessage = contactName.substring(contactName.lastIndexOf(SPLIT_TAG)
					+ SPLIT_TAG.length());
		else
			stateMessage = contact.getMsgState();
		return stateMessage;
	}

	/**
	 * When a contact's message state holds the separator, it is stored as the contact's name in
	 * the roster, so getName and getStatusText can later split it.
	 */
	private void setNickAndSign(Contact contact) {
		if (contact != null) {
			String name = contact.getMsgState();
			if (name != null && name.contains(SPLIT_TAG)) {
				try {
					if (mRoster != null)
						mRoster.setContactName(contact.getJID(), name);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Comparator used to sort Contact by status and name
	 * 
	 * @param <T>
	 *            The type of object to compare
	 */
	private static class ComparatorContactListByStatusAndName<T> implements Comparator<T> {

		public ComparatorContactListByStatusAndName() {
		}

		/**
		 * Higher status values sort first; for example, status 5 comes before 2. Equal statuses
		 * fall back to a case-insensitive name order.
		 */
		public int compare(T object, T anotherObject) {
			int return_value;
			if (((Contact) object).getStatus() < ((Contact) anotherObject).getStatus())
				return_value = 1;
			else if (((Contact) object).getStatus() > ((Contact) anotherObject).getStatus())
				return_value = -1;
			else
				return_value = ((Contact) object).getName().compareToIgnoreCase(
				    ((Contact) anotherObject).getName());
			return return_value;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			if (mDeleteDialog != null && mDeleteDialog.isShowing())
				mDeleteDialog.dismiss();
			break;
		case R.id.top_left_btn:
			finish();
			break;
		case R.id.top_right_btn:
			intent = new Intent(FriendList.this,FriendGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.confirm_button:
			try {
				// The contact is removed from the shown list at once, before the roster call, so
				// the row disappears even when offline.
				if (selectPostion != -1) {
					mListContact.remove(mSelectedContact);
					mListView.invalidate();
					Log.i(TAG, "------55555-------");
					mAdapterContactList.notifyDataSetChanged();
					setNumText();
				}
			} catch (Exception e) {
			}
			try {
				// The roster is asked to delete the contact only while connected and bound; in
				// every case the dialog is dismissed in finally.
				if (mRoster != null && HuaLiaoConnectivity.isConnected(mContext) && mSelectedContact != null)
					mRoster.deleteContact(mSelectedContact);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mDeleteDialog != null && mDeleteDialog.isShowing())
					mDeleteDialog.dismiss();
			}
			break;
		}
	}
	
	/**
	 * Builds a new dialog on each request; its confirm and cancel buttons send their clicks to
	 * onClick with their view ids.
	 */
	private void showDeleteDialog() {
		mDeleteDialog = new CommonDialog(this);
		
		View mContentView = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
		View mConfirmBtn = mContentView.findViewById(R.id.confirm_button);
		View mCancelBtn = mContentView.findViewById(R.id.cancel_button);
		TextView deleteArea = (TextView) mContentView.findViewById(R.id.delete);
		deleteArea.setText(R.string.friend_delete_confirm); 
		mConfirmBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mDeleteDialog.setContentView(mContentView);
		mDeleteDialog.show();
	}
	
	private OnClickListener mEditRemarkDialogListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_button:
				mEditRemarkDialog.dismiss();
				break;
			case R.id.confirm_button:
				String remarkString = mRemarkEdit.getText().toString().trim();
				// Input that fails the check shows a toast and leaves the dialog open, because
				// break skips the dismiss below.
				if (!PGUtil.checkInput(remarkString)) {
					PGUtil.showComfirmToast(FriendList.this);
					break;
				}
				Remark remark = new Remark();
				remark.setRemark_content(remarkString);
				remark.setRemark_jid(mSelectedContact.getJID());
				// The remark is stored under the selected contact's JID, and the list is refreshed
				// so the rows are bound again.
				mDBAdapter.insertRemark(remark);
				Log.i(TAG, "------66666-------");
				mAdapterContactList.notifyDataSetChanged();
				setNumText();
				mEditRemarkDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
