/*
 * Shows a friend's saved drawing history one entry at a time, with the user's strokes and the
 * friend's strokes on two stacked transparent views. On creation the history list is loaded and
 * the newest entry (index pages-1) is drawn. Back and next buttons move the shared index, and a
 * message to the main-thread handler redraws the entry. Each entry is parsed here, its cached
 * layer bitmap is cleared, and a DrawHistory task on the single-thread executor replays the
 * points. Other buttons take a screenshot to share, or delete the stored history file and return
 * to DrawPad.
 */
package com.lanberix.huabar.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HistoryRecod;
import com.lanberix.huabar.providers.AvatarProvider;
import com.lanberix.huabar.service.myservice.DrawHistory;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.MyView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Activity that pages through one contact's drawing history and also handles screenshot sharing
 * and history deletion.
 */
@SuppressWarnings("deprecation")
public class FriendHistoryActivity extends BaseActivity implements OnClickListener  {
	private static final String TAG = "FriendHistoryActivity";
	private int screenWidth;
	private int screenHeight;
	private FriendView friendView;
	private MyView myView;
	private Paint friendPaint;
	private Paint myPaint;
	private RelativeLayout timeInfo;
	private TextView nameText;
	private TextView timeText;
	private TextView verification;
	private ImageViewCatch faceBut;
	private TextView cameraBut;
	private TextView mcleanBut;
	private ImageButton backBut;
	private ImageButton nextBut;
	private String photoName = "";
	private Animation am;
	private String fJID;
	private CommonDialog shareDialog,deleteHistoryDialog;
	private SoundsMgr soundsMgr;
	private TextView mShowPageText;
	private View mFriendHistoryLayout;
	/**
	 * Number of history entries, set once the list is read; 0 means nothing was loaded, and the
	 * handler's reset case then skips redrawing.
	 */
	private  int pages = 0;
	/**
	 * Invitation code read from settings when the camera button is pressed; 0 means none is
	 * stored, so none is shown.
	 */
	private int code = 0;
	/**
	 * One worker thread, so drawThread messages and DrawHistory replays run one at a time in the
	 * order they were submitted.
	 */
	java.util.concurrent.Executor executor = Executors.newSingleThreadExecutor();
	Message msg;
	private ArrayList<String> list = null;
	private String contactJID=null;
	private boolean allHistory = false;
	/**
	 * Boundary flags for the two ends of the list. The first press at an end sets the flag and
	 * shows a toast, and a second press in the same direction opens DrawPad. Pressing the opposite
	 * button clears the other flag.
	 */
	private boolean isEnd = false;
	private boolean isFirst=false;
	/**
	 * Runs on the main thread. Code 2 takes a screenshot, 3 draws the entry given in msg.obj, and
	 * 4 clears both layers and redraws the last entry.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Plays the shutter sound, then saves the screen and offers to share it. The camera
			// button is enabled again here only when no storage path is found.
			case 2:
				if (soundsMgr != null) {
					soundsMgr.play(R.raw.kuaimen, 0);
				}
				// SD卡是否存在
				String path = checkSD();
				if (null == path) {
					cameraBut.setEnabled(true);
					break;
				}
				if (shot(path)) 
				{ 	
					showShareDialog(path);
				} 
				break;
			// msg.obj holds the Integer index boxed by drawThread; it is turned back into an int
			// through its string form.
			case 3:
				int k1 = Integer.parseInt(msg.obj.toString());
				if (allHistory && list != null && list.size() > 0) {
					nextBut.setVisibility(View.VISIBLE);
					drawHistory(k1,list);
				}			
				break;
			// Erases both cached layer bitmaps and repaints the views before the newest entry is
			// redrawn, so strokes from the previous entry do not stay on screen.
			case 4:
				Bitmap bitmap = BitmapCache.getInstance().getBitmap("frontkbm", screenWidth, screenHeight);
				if (bitmap != null) {
					bitmap.eraseColor(Color.TRANSPARENT);
				}
				myView.invalidate();
				Bitmap bitmap1 = BitmapCache.getInstance().getBitmap("backbm", screenWidth, screenHeight);
				if (bitmap1 != null) {
					bitmap1.eraseColor(Color.TRANSPARENT);
				}
				friendView.invalidate();
				if(pages != 0){
					if(pages>1){
						backBut.setEnabled(true);
					}
					// Moves the shared index back to the newest entry so later back/next presses
					// start from there.
					index = pages - 1;
					drawHistory(index,list);
				}
                break;          
			default:
				break;
			}
		}
	};
	/**
	 * Builds both drawing layers at full screen size, reads the contact's jid, name, avatarId and
	 * contactJID from the intent extras, and starts loading the history.
	 */
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendhistory);
		ExitApplication.getInstance().addActivity(this);
		screenWidth = HuabaApplication.getmScreenWidth();
		screenHeight = HuabaApplication.getmScreenHeight();
		soundsMgr = new SoundsMgr(FriendHistoryActivity.this, 2);
		list = new ArrayList<String>();
		allHistory =true;
		am = AnimationUtils.loadAnimation(FriendHistoryActivity.this,R.anim.myanim);	
		mFriendHistoryLayout = findViewById(R.id.friend_history_layout);
		cameraBut = (TextView) findViewById(R.id.camera);
		cameraBut.setOnClickListener(this);
		mcleanBut = (TextView) findViewById(R.id.mclean);
		mcleanBut.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.mname);
		timeText = (TextView) findViewById(R.id.time);
		timeInfo = (RelativeLayout) findViewById(R.id.time_info);
		verification = (TextView) findViewById(R.id.verification);
		faceBut = (ImageViewCatch) findViewById(R.id.mface);
		backBut = (ImageButton) findViewById(R.id.back);
		nextBut = (ImageButton) findViewById(R.id.next);
		backBut.setOnClickListener(this);
		nextBut.setOnClickListener(this);
		// Each view gets its own Paint instance, so changes that one view makes to its paint do
		// not reach the other.
		friendPaint = this.createPaint(screenHeight);
		myPaint = this.createPaint(screenHeight);
		
		friendView = new FriendView(FriendHistoryActivity.this,screenWidth, screenHeight, friendPaint);
		friendView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.friendview);
		rl.addView(friendView);
		
		myView = new MyView(FriendHistoryActivity.this, screenWidth,screenHeight, myPaint);
		myView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout rl2 = (RelativeLayout)findViewById(R.id.myview);
		rl2.addView(myView);
		fJID = getIntent().getExtras().getString("jid");
		String name = getIntent().getExtras().getString("name");
		String avatarId = getIntent().getExtras().getString("avatarId");	
		contactJID = getIntent().getExtras().getString("contactJID");
		nameText.setText(name);
		Drawable userImage = getAvatarDrawable(avatarId);
		faceBut.setBackgroundDrawable(userImage);			
		myThread myThread = new myThread(fJID);
		// handler.post runs myThread.run on the main thread; it is not started as a separate
		// thread. The list is read and the first entry drawn after onCreate returns.
		handler.post(myThread);	
		mShowPageText = (TextView) findViewById(R.id.showpage_txt);	
	}
	/**
	 * Returns an anti-aliased stroke paint with round joins and caps. The height argument does not
	 * affect the result.
	 */
	private Paint createPaint(int myScreenHeight){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}
	/**
	 * Paired with MobclickAgent.onPause in onPause so the analytics library can time this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Handles the back, next, camera and clean buttons. Both paging branches clamp the index,
	 * update the "n/pages" label and queue a redraw on the executor.
	 */
	@Override
	public void onClick(View arg0) {	
		switch (arg0.getId()) {
		case R.id.back:	
			backBut.startAnimation(am);
			isFirst=false;
			// Example with pages=3 at index 1: back gives 0, which is clamped to 0. The first
			// time, isEnd is set and a toast appears, and the label shows "1/3". A second back
			// opens DrawPad and finishes.
			index--;
			if (index <= 0) {
				index = 0;
				if (isEnd) {
					Intent intent = new Intent(FriendHistoryActivity.this,DrawPad.class);
					try {
						// contactJID is passed as the intent data. Any exception while building
						// the intent is ignored, and the activity is still started.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setData(Uri.parse(contactJID));
					} catch (Exception e) {
					}
					startActivity(intent);			
					 finish();
					break;
				} else {
					isEnd = true;
					Toast.makeText(FriendHistoryActivity.this, R.string.last_page, Toast.LENGTH_LONG).show();
				}
			}
			mShowPageText.setText((index + 1) + "/" + pages);
			// The redraw goes through drawThread and a what=3 message, so drawHistory itself runs
			// on the main thread.
			executor.execute(new drawThread(index));
				break;
		case R.id.next:
			nextBut.startAnimation(am);
			isEnd = false;
			backBut.setEnabled(true);
			// Example with pages=3 at index 2: next gives 3, which is clamped to 2. The first
			// press sets isFirst and shows a toast. A second press opens DrawPad. Back is enabled
			// here because leaving the newest entry means there is somewhere to go back to.
			index++;
			if (index >= pages-1) {
				index = pages-1;
				if (isFirst) {
					Intent intent1 = new Intent(FriendHistoryActivity.this,DrawPad.class);
					try {
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent1.setData(Uri.parse(contactJID));
					} catch (Exception e) {
					}
					startActivity(intent1);
					 finish();
					break;
				} else {
					isFirst = true;
					Toast.makeText(FriendHistoryActivity.this, R.string.first_page, Toast.LENGTH_LONG).show();
				}
			}
			mShowPageText.setText((index + 1) + "/" + pages);
			executor.execute(new drawThread(index));
				break;
		case R.id.camera:
			// A nonzero invitation code is written into the verification view before the
			// screenshot, so it appears in the saved image. shot() hides it again in its finally
			// block.
			code = HuabaApplication.mSettings.getInt("my_invitation_code", 0);
			if(code != 0){
				verification.setVisibility(View.VISIBLE);
				verification.setText(code+"");
			}
			 Message message=new Message();
			 message.what=2;
			 handler.sendMessage(message);
			break;
		case R.id.mclean:
			// The delete dialog is offered only when at least one history entry was loaded.
			if(list.size()>0){
				mcleanBut.startAnimation(am);
				showDeleteHistoryDialog(R.string.delete_history);
			}
			break;
		}
	}

	/**
	 * Position of the entry on screen, from 0 to pages-1. It is shared by onClick, the handler and
	 * myThread.
	 */
	int index = 0;
	
	/**
	 * Reads the avatar through AvatarProvider's content URI with the id appended, closing the
	 * stream in a finally block. Read errors are only logged.
	 */
	private Drawable getAvatarDrawable(String id) {
		Drawable drawable = null;
		if (!"".equals(id)) {
		    Uri avatarUri = AvatarProvider.CONTENT_URI.buildUpon().appendPath(id).build();
		    InputStream is = null;
		    try {
		        try {
		            is = getContentResolver().openInputStream(avatarUri);
		            drawable = Drawable.createFromStream(is, id);
		        } finally {
		            if (is != null) {
		                is.close();
		            }
		        }
		    }
		    catch (Exception ex)
		    {
		        Log.w(TAG, "Error while setting the avatar", ex);
		    }
		}		
			// Falls back to a transparent drawable when the id is empty or the avatar could not be
			// decoded, so the face view always receives a drawable.
			if (drawable != null)
		    return drawable;
			else
               return getResources().getDrawable(R.drawable.transparent);
	}

	/**
	 * Returns the storage root from BitmapCache, or null after hiding the invitation code and
	 * showing a toast.
	 */
	private String checkSD(){
		// 取sd卡目录
		String path = BitmapCache.getInstance().getSdPath();
		if (path == null) {			
			verification.setVisibility(View.GONE);
			Toast.makeText(FriendHistoryActivity.this, R.string.disc,Toast.LENGTH_LONG).show();
			return null;
		}
		
		return path;
	}
	
	/**
	 * Captures the window's decor view from its drawing cache and writes it as a PNG named from
	 * the current time into the screen folder under path. photoName keeps that name for the share
	 * dialog.
	 */
	private boolean shot(String path) {	
		Bitmap bitmap = null;
		try {
			// 获取当前的activity中的View
			View view = FriendHistoryActivity.this.getWindow().getDecorView();
			
			// Lays the decor view out at the stored screen size, so the drawing cache matches
			// those dimensions.
			view.layout(0, 0,screenWidth,screenHeight);
			view.setDrawingCacheEnabled(true);
			// 创建bitmap
			bitmap = Bitmap.createBitmap(view.getDrawingCache());
				
			File file = new File(path + "/huaba/common/screen/");
			if (!file.exists()) {
				file.mkdir();
			}
			photoName = System.currentTimeMillis() + ("screen.png");
			file = new File(path + "/huaba/common/screen/" + photoName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// 压缩bitmap到输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
			bos.flush();
			bos.close();	
			return true;			        
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			return true;
		} catch (Exception e) {
			sendBroadcast(new Intent("write.sdcard.error.action"));
			Log.e(TAG, "Exception", e);
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			cameraBut.setEnabled(true);
			return false;
		} finally {
			// Runs on every exit path: it recycles the copied bitmap once it has been written or
			// has failed, and it hides the invitation code so it only shows in the screenshot.
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			
			verification.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Preview bitmap of the saved screenshot. The dialog's buttons, its cancel listener and
	 * onDestroy each recycle it after checking for null and isRecycled, so whichever runs first
	 * frees it.
	 */
	Bitmap bitmap = null;
	/**
	 * Shows a preview of the screenshot just saved under photoName together with its folder.
	 * Confirm hands the file to PGUtil.shareImage. Confirm, cancel and back-dismiss all re-enable
	 * the camera button and free the preview.
	 */
	@SuppressWarnings("deprecation")
	private void showShareDialog(final String path) {
		shareDialog = new CommonDialog(this);
		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.share_drawpad, null);
		View confirm = v.findViewById(R.id.confirm_button);
		View cancel = v.findViewById(R.id.cancel_button);
		TextView tv = (TextView) v.findViewById(R.id.position);
		tv.setText(path + "/huaba/common/screen/");

		final View image = v.findViewById(R.id.drawphote);
		bitmap = BitmapCache.getInstance().getShareBitmap(path+"/huaba/common/screen/"+ photoName);
		if(bitmap!=null){
		  image.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraBut.setEnabled(true);
				// The background is cleared before the bitmap is recycled, so the view no longer
				// draws a recycled bitmap.
				image.setBackgroundDrawable(null);				shareDialog.dismiss();
				File file = new File(path+"/huaba/common/screen/"+photoName);
				PGUtil.shareImage(FriendHistoryActivity.this, file);
				
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraBut.setEnabled(true);
				shareDialog.dismiss();
				image.setBackgroundDrawable(null);
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});
		
		// Covers dismissal with the back key, because setCancelable(true) lets the dialog close
		// without either button.
		shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				cameraBut.setEnabled(true);
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
			}
		});

		shareDialog.setContentView(v);
		shareDialog.setCancelable(true);
		shareDialog.show();
	}
	
	/**
	 * Asks for confirmation before removing the stored history file. Only a successful delete
	 * leaves this screen for DrawPad.
	 */
	private void showDeleteHistoryDialog(int res) {

		deleteHistoryDialog = new CommonDialog(this);
		LayoutInflater factory = LayoutInflater.from(this);
		View v = factory.inflate(R.layout.two_button_dialog, null);
		View confirm = v.findViewById(R.id.confirm_button);
		View cancel = v.findViewById(R.id.cancel_button);
		TextView tv = (TextView) v.findViewById(R.id.delete);
		tv.setText(res);
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                deleteHistoryDialog.dismiss();
				String name = HistoryRecod.getInstance(FriendHistoryActivity.this).getNameFromJID();
				
				File file = getFilesDir();
				// The history file sits in internal storage and is named fJID + "_" + name +
				// ".du", where name comes from HistoryRecod.
				File file1 = new File(file.getAbsolutePath()+"/"+fJID+"_"+name+".du"); 
				boolean b=false;
				if(file1.exists()) b=file1.delete();			
				// b stays false when the file is missing or could not be deleted. In that case the
				// dialog simply closes and the screen stays.
				if(b){
			     Toast.makeText(FriendHistoryActivity.this, "删除成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(FriendHistoryActivity.this,DrawPad.class);
					try {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setData(Uri.parse(contactJID));
					} catch (Exception e) {
					}
					startActivity(intent);			
					 finish();
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteHistoryDialog.dismiss();				
			}
		});
		// Back-dismissing this dialog re-enables the camera button, as the share dialog does.
		deleteHistoryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				cameraBut.setEnabled(true);	
			}
		});

		deleteHistoryDialog.setContentView(v);
		deleteHistoryDialog.setCancelable(true);

		deleteHistoryDialog.show();
	}

	/**
	 * Splits an entry on "or". Part 0 picks the layer: "0" for the user's view and "1" for the
	 * friend's view. Part 1 is split on "t" into point data and a timestamp. For "1orPt0":
	 * pointStr is ["1","Pt0"] and time is ["P","0"], so the label shows "00:00" and P is parsed
	 * into ints. Because split takes a regex, any "t" inside P would also split it.
	 */
	private void drawHistory(int index,ArrayList<String>list){
		String historyContent = list.get(index);
		String currentStr=null;
		long timeValue=0;
		String[] pointStr=historyContent.split("or");
		String[]time=null;
	
		// Exceptions from parsing are caught and logged, so a bad entry leaves the current drawing
		// on screen.
		if(pointStr[0].equals("0")){
			
			try {
				int[] da =null;	
				time=pointStr[1].split("t");
				timeValue= Long.parseLong(time[1]);
				    if(timeValue!=0){
					currentStr = PGUtil.parseTime(timeValue);
				}else{
					currentStr="00:00";
				}
				   timeInfo.setVisibility(View.VISIBLE);
				   timeText.setText(currentStr);
				// With empty point data, the time is still shown but the layer is not cleared, so
				// the previous drawing stays visible.
				if (time[0] == null || "".equals(time[0])) {
					return;
				}
				// A leading "|" is dropped before the point string is turned into an int array.
				if (time[0].startsWith("|")) {
					time[0] = time[0].substring(1, time[0].length());
					da = PGUtil.getIntArrayByString(time[0]);
				} else {
					da = PGUtil.getIntArrayByString(time[0].trim());
				}
				//重新新建前景画布,用于画我的线
				Bitmap bitmap = BitmapCache.getInstance().getBitmap("frontkbm", screenWidth, screenHeight);
				if (bitmap != null) {
					bitmap.eraseColor(Color.TRANSPARENT);
				}
				myView.invalidate();
				executor.execute(new DrawHistory(myView,da,0));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage().toString());
			}
		}else if(pointStr[0].equals("1")){			
			try {
				time=pointStr[1].split("t");
				int[] dd =null;
				timeValue= Long.parseLong(time[1]);
				   if(timeValue!=0){
					    currentStr = PGUtil.parseTime(timeValue);
					}else{
						currentStr="00:00";
				   }
					timeInfo.setVisibility(View.VISIBLE);
					timeText.setText(currentStr);
				    // Here the point data is trimmed before the empty check, so text that is only
				    // whitespace also skips drawing.
				    if (time[0].trim() == null || "".equals(time[0].trim())) {		
						return;
					}
					if (time[0].startsWith("|")) {
						time[0] = time[0].substring(1, time[0].length());
						dd = PGUtil.getIntArrayByString(time[0]);
					} else {
						dd = PGUtil.getIntArrayByString(time[0].trim());
					}
					Bitmap bitmap = BitmapCache.getInstance().getBitmap("backbm", screenWidth, screenHeight);
					if (bitmap != null) {
						bitmap.eraseColor(Color.TRANSPARENT);
					}
					friendView.invalidate();
					executor.execute(new DrawHistory(friendView,dd,1));		
			 } catch (Exception e) {
				Log.e(TAG, e.getMessage().toString());
			}
		}
	}
	
	/**
	 * Run on the executor, not started as a thread. It only forwards the index to the handler as a
	 * what=3 message.
	 */
	private class drawThread extends Thread{
		private int index;
		private drawThread(int index){
			this.index=index;
		}
		public void run(){
			super.run();
			Message msg=new Message();
			msg.what=3;
			msg.obj=index;
			handler.sendMessage(msg);
		}
	}

	
	/**
	 * Loads the contact's history through HistoryRecod and shows the newest entry. A null or empty
	 * list leaves pages at 0 and draws nothing.
	 */
	private class myThread extends Thread{
		private String jid;
		private myThread(String jid){
			this.jid=jid;
		}
		public void run(){
			super.run();
			list= HistoryRecod.getInstance(FriendHistoryActivity.this).ReadFilefromSD(jid);	
				if (list != null && list.size() >= 1) {
					backBut.setEnabled(true);
					mcleanBut.setEnabled(true);
					pages = list.size();
					// Starts at the last entry, so the label reads "pages/pages", for example
					// "4/4".
					index = pages-1;
					mShowPageText.setText((index + 1) + "/" + pages);
					drawHistory(pages-1, list);				
				} 
			}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Unregisters from ExitApplication and frees the share preview if no dialog action already
	 * did.
	 */
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		if (null != bitmap && !bitmap.isRecycled()) {
			Log.e("dev_user","cancel recycle bitmap");
			bitmap.recycle();
			bitmap = null;
		}
		
	}
}
