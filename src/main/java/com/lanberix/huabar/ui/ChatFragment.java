package com.lanberix.huabar.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ChatList;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ContactlistAdapter;
import com.lanberix.huabar.mode.myFriend;
import com.lanberix.huabar.utils.PGUtil;

import java.util.Iterator;

/**
 * Header control that opens a popup grid of chat contacts and animates its message button while
 * unread messages wait.
 */
public class ChatFragment extends Fragment implements OnClickListener{
	private static final String tag = "ChatMessageFragment";
	private Button msm;
	private RelativeLayout layout;
	private TextView title;
	private TextView titleLow;
	public static final String TITLE_KEY = "title";
	private Intent chatIntent;
	private PopupWindow mTalkPop;
	GridView contactView;
	private ContactlistAdapter contactAdapter;

	AnimationDrawable anim;
	private boolean isAnim = false;
	private ActivityManager am;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(tag, "---------onActivityCreated----------");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(tag, "---------onAttach----------activity:" + activity.getClass().getSimpleName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "---------onCreate----------");
	}

	/**
	 * A non-String value is parsed from its toString text as an int. Non-numeric text throws
	 * NumberFormatException.
	 */
	public void setTitle(Object obj){
		if (obj instanceof String){
			setTitle(obj.toString(), null);
		}else{
			setTitle(Integer.parseInt(obj.toString()), null);
		}
	}
	
	public void setTitle(Object obj, OnClickListener click){
		if (obj instanceof String){
			setTitle(obj.toString(), click);
		}else{
			setTitle(Integer.parseInt(obj.toString()), click);
		}
	}
	/**
	 * 0 hides the title but keeps its space, and -1 removes it from layout. Any other value is
	 * used as a string resource id, and the click listener goes on both the title and the layout.
	 */
	public void setTitle(int id, OnClickListener click){
		if (id == 0){
			title.setVisibility(View.INVISIBLE);
			title.setOnClickListener(null);
			layout.setOnClickListener(null);
		}else if(id == -1){
			title.setVisibility(View.GONE);
			title.setOnClickListener(null);
			layout.setOnClickListener(null);
		}else{
			title.setVisibility(View.VISIBLE);
			title.setText(id);
			title.setOnClickListener(click);
			layout.setOnClickListener(click);
		}
	}
	public void setTitle(String title1, OnClickListener click) {
		if (!PGUtil.isStringNull(title1)){
			title.setVisibility(View.VISIBLE);
			title.setText(title1);
			title.setOnClickListener(click);
			layout.setOnClickListener(click);
		}else{
			title.setVisibility(View.INVISIBLE);
			title.setOnClickListener(null);
			layout.setOnClickListener(null);
		}
	}
	
	public void setTitleLow(Object obj){
		if (obj instanceof String){
			setTitleLow(obj.toString());
		}else{
			setTitleLow(Integer.parseInt(obj.toString()));
		}
		// After the subtitle is set, any friend with an unread message posts message 0 to refresh
		// the grid and animate.
		boolean isNewMsg = false;
		if (ChatList.getInstance().getListMap() != null){
			Iterator<myFriend> iterator = ChatList.getInstance().getListMap().iterator();
			while (iterator.hasNext()){
				myFriend temp = iterator.next();
				if (temp.isNewMsg()){
					isNewMsg = true;
					break;
				}
			}
			if (isNewMsg){
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * The subtitle and the message button are exclusive. 0 shows the button and makes it, the
	 * title and the layout open the popup, -1 hides both, and any other id shows the subtitle and
	 * disables those triggers.
	 */
	public void setTitleLow(int id){
		if (id == 0){
			titleLow.setVisibility(View.GONE);
			title.setOnClickListener(this);
			msm.setVisibility(View.VISIBLE);
			msm.setOnClickListener(this);
			layout.setOnClickListener(this);
		}else if(id == -1){
			titleLow.setVisibility(View.GONE);
			title.setOnClickListener(null);
			msm.setVisibility(View.GONE);
			msm.setOnClickListener(null);
			layout.setOnClickListener(null);
		}else{
			titleLow.setVisibility(View.VISIBLE);
			titleLow.setText(id);
			title.setOnClickListener(null);
			msm.setVisibility(View.GONE);
			msm.setOnClickListener(null);
			layout.setOnClickListener(null);
		}
	}
	public void setTitleLow(String titleLow1) {
		if (!PGUtil.isStringNull(titleLow1)){
			titleLow.setVisibility(View.VISIBLE);
			titleLow.setText(titleLow1);
			title.setOnClickListener(null);
			msm.setVisibility(View.GONE);
			msm.setOnClickListener(null);
			layout.setOnClickListener(null);
		}else if (titleLow1.equals("-1")){
			titleLow.setVisibility(View.GONE);
			title.setOnClickListener(null);
			msm.setVisibility(View.GONE);
			msm.setOnClickListener(null);
			layout.setOnClickListener(null);
		}else{
			titleLow.setVisibility(View.GONE);
			title.setOnClickListener(this);
			msm.setVisibility(View.VISIBLE);
			msm.setOnClickListener(this);
			layout.setOnClickListener(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(tag, "---------onCreateView----------");
		am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("chang.chat.action");
		
		View v = inflater.inflate(R.layout.chat_fragment, container, true);
		layout = (RelativeLayout) v.findViewById(R.id.msm1);
		layout.setOnClickListener(this);
		title = (TextView) v.findViewById(R.id.top_title);
		titleLow = (TextView) v.findViewById(R.id.top_title_low);
		msm = (Button) v.findViewById(R.id.msm);
		initMsgPopWindow();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(tag, "---------onDestroy----------");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(tag, "---------onDestroyView----------");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(tag, "---------onDetach----------");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears isAnim so the next resume can animate again.
		stopAnimation();
		Log.i(tag, "---------onPause----------");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The animation check is scheduled one second after resume, and only when the popup has
		// not been opened since the flag was last cleared.
		if (!PGUtil.isMsgClicked){
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}
		Log.i(tag, "---------onResume----------");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(tag, "---------onStart----------");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(tag, "---------onStop----------");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i(tag, "---------onViewCreated----------view:" + view);
	}
	
	private myFriend mf;
	
	private OnItemClickListener itemClickListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch(parent.getId()){
			case R.id.talkpersonlist:
				mf = (myFriend) parent.getItemAtPosition(position);
				// Clears the unread flag before the grid is refreshed, so the entry redraws as
				// read.
				mf.setNewMsg(false);				
				Log.d("chatsms", "mf.isSystemMes()=====" + mf.isSystemMes());
				if (mf.isSystemMes()){
					dimmissMsgPopWindow();
					int size = ChatList.getInstance().getListMap().size();
					setGrid(size);
					contactAdapter.notifyDataSetChanged();
					Intent intent = new Intent(getActivity(), MessageList.class);
					startActivity(intent);
				}else{
					// These flags let an existing DrawPad be brought to the front instead of being
					// stacked again. A failure to attach the friend's URI is only logged, and the
					// activity still starts.
					chatIntent = new Intent(getActivity(), DrawPad.class);
					chatIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					try {
						chatIntent.setData(mf.getUri());
					} catch (Exception e) {
						Log.e(tag, e.getMessage());
					}
					dimmissMsgPopWindow();
					int size = ChatList.getInstance().getListMap().size();
					setGrid(size);
					contactAdapter.notifyDataSetChanged();
					PGUtil.isMsgClicked = true;
					// When already inside DrawPad, it is switched to this friend's record before
					// the intent arrives.
					if (getActivity() instanceof DrawPad){
						((DrawPad)getActivity()).changeTextChatRecord(mf.getJid());
					}
					startActivity(chatIntent);
				}
				break;
			}
		}
	};
	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id) {
			mdeletechatDialog = new CommonDialog(getActivity());
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.two_button_dialog, null);
			View confirm = v.findViewById(R.id.confirm_button);
			View cancel = v.findViewById(R.id.cancel_button);
			confirm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the entry at the position captured when the long press happened.
					contactAdapter.remove(position);
					mdeletechatDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mdeletechatDialog.dismiss();
				}
			});
			mdeletechatDialog.setContentView(v);
			mdeletechatDialog.setCancelable(true);
			mdeletechatDialog.show();
			return true;
		}
	};
	private CommonDialog mdeletechatDialog;
	Handler mHandler  = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Resizes the grid to the current list, refreshes it, then chains to message 1 to
			// start the animation. It clears isMsgClicked so a later onResume schedules the check
			// again.
			case 0:
				int size = ChatList.getInstance().getListMap().size();
				setGrid(size);
				contactAdapter.notifyDataSetChanged();
				mHandler.sendEmptyMessage(1);
				PGUtil.isMsgClicked = false;
			break;
			case 1:
				// Reads only the top task and animates only when that task's top activity is this
				// fragment's host. isAnim keeps a running animation from being restarted.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				boolean isCurrentActivity = cn != null
						&& getActivity() != null
						&& getActivity().getClass() != null
						&& !PGUtil.isStringNull(cn.getClassName())
						&& cn.getClassName().equals(getActivity().getClass().getName());
				if (isCurrentActivity && !isAnim){
					displayAnimation();
					// Only on FriendList does the popup also open on its own, 500 ms later. Any
					// exception from showing it is printed and dropped.
					if (getActivity().getClass().getName().equals(FriendList.class.getName())){
						postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									showMsgPopWindow(layout);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					}
				}
			break;
			}
		}
	};

	BroadcastReceiver myReceiver = new BroadcastReceiver() {
		public void onReceive(android.content.Context context, Intent intent) {
			if ("chang.chat.action".equals(intent.getAction())) {
				// A chat-change broadcast triggers the same refresh-and-animate path as a new
				// message.
				mHandler.sendEmptyMessage(0);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msm1:
		case R.id.top_title:
		case R.id.msm:
			try {
				showMsgPopWindow(layout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	void setGrid(int count) {
		if (getActivity() == null
				|| getActivity().getWindowManager() == null
				|| getActivity().getWindowManager().getDefaultDisplay() == null) {
			return;
		}
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		float f1 = localDisplayMetrics.density;
		// Grid width is 70dp per contact but never less than the screen width. For example, 3
		// contacts at density 2 give 420 px, which becomes 720 on a 720 px screen. Columns are
		// 60dp each, 120 px here.
		int size = (int) (count * 70 * f1);
		int width = HuabaApplication.getmScreenWidth();
		Log.e(tag, "allWidth==" + size);
		Log.e(tag, "width==" + width);
		if (size < width){
			size = width;
		}
		int gridwidth = (int) (60 * f1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contactView.setLayoutParams(params);
		contactView.setColumnWidth(gridwidth);
		// One column per contact, so all contacts sit in a single row.
		contactView.setNumColumns(count);
	}

	private void initMsgPopWindow() {
		LinearLayout temp = (LinearLayout) getActivity()
				.getLayoutInflater().inflate(R.layout.contact_pop, null);
		int width = HuabaApplication.getmScreenWidth();
		mTalkPop = new PopupWindow(temp, width,
				LayoutParams.WRAP_CONTENT, true);

		// A background drawable is set so touches outside the window dismiss the popup.
		mTalkPop.setBackgroundDrawable(new BitmapDrawable());
		mTalkPop.setOutsideTouchable(true);

		
		contactAdapter = new ContactlistAdapter(getActivity());
		contactView = (GridView) (temp.findViewById(R.id.talkpersonlist));
		Log.d(tag, "contactAdapter==" + contactAdapter);
		int size = ChatList.getInstance().getListMap().size();
		setGrid(size);
		// This overrides the column count setGrid just set, until setGrid runs again.
		contactView.setNumColumns(5);
		contactView.setAdapter(contactAdapter);
		contactView.setOnItemClickListener(itemClickListener);
		contactView.setOnItemLongClickListener(itemLongClickListener);

		mTalkPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * 显示或关闭talk pop
	 * 
	 * @param parent
	 */
	private void showMsgPopWindow(View parent) throws Exception {
		// Marks messages as seen, so onResume will not schedule the animation again.
		PGUtil.isMsgClicked = true;
		if (contactAdapter != null){
			int size = ChatList.getInstance().getListMap().size();
			setGrid(size);
			contactAdapter.notifyDataSetChanged();
		}
		// Toggles the popup. Opening it stops the button animation.
		if (!mTalkPop.isShowing()) {
			mTalkPop.setFocusable(true);
			mTalkPop.showAsDropDown(parent, 0, 0);
			stopAnimation();
		} else {
			mTalkPop.setFocusable(false);
			mTalkPop.dismiss();
		}
	}

	private void dimmissMsgPopWindow() {
		if (mTalkPop != null) {
			if (mTalkPop.isShowing()) {
				mTalkPop.setFocusable(false);
				mTalkPop.dismiss();
			}
		}
	}

	private void displayAnimation() {
		try {
			// Animates only while the button is visible. A running animation is stopped first so
			// it restarts from the first frame.
			if (msm.isShown()) {
				isAnim = true;
				msm.setBackgroundResource(R.anim.anim_list);
				anim = (AnimationDrawable) msm.getBackground();
				if (anim.isRunning()) {
					anim.stop();
				}
				anim.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopAnimation() {
		isAnim = false;
		stopAnimation1();
	}

	private void stopAnimation1() {
		if (anim != null) {
			if (anim.isRunning()) {
				anim.stop();
				msm.clearAnimation();
				msm.destroyDrawingCache();
			}
		}
		// The static background is restored even when no animation was running.
		msm.setBackgroundResource(R.drawable.chat_point);
	}
}
