/*
 * Builds a settings screen whose switches, brightness slider and cache buttons each write straight
 * into the default SharedPreferences when changed, so other screens read the new values from
 * there. onCreate wires the views through initResourceFromRef and then loads each saved value into
 * its switch. Cache clearing goes through showClearCacheDialog: file caches are sized with
 * fileSize and removed by deleteFiles, while chat cache is sized and cleared through asynchronous
 * IM callbacks whose results are posted back to the main handler. While the screen is resumed it
 * binds a service for an IXmppFacade and listens for a broadcast that hands that facade to
 * ReqUtil.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.utils.BrightUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.view.SlipButton;
import com.taobao.openimui.sample.DemoSimpleKVStore;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SystemSettingActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "SystemSettingActivity";

	/**
	 * Explicit component intent for the chat service, built once and reused for each bind in
	 * onResume.
	 */
	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
				"com.lanberix.huabar.HuaLiaoService"));
	}
	private final ServiceConnection mServConn = new HuaLiaoServiceConnection();
	/**
	 * Set from bindService's result so onResume binds at most once and onPause unbinds only what
	 * it bound.
	 */
	private boolean mBinded;
	/**
	 * Filled by onServiceConnected and cleared on disconnect and in onPause, so it is null until
	 * the connection arrives.
	 */
	private IXmppFacade mXmppFacade;
	
	private View mSettingContentLayout;
	private LinearLayout mGuideLayout;
	private LinearLayout mSoundLayout;
	private LinearLayout mRemindLayout;
	private LinearLayout mFullScreenLayout;
	private LinearLayout mLoadImageLayout;

	private SlipButton mGuideBtn;
	private SlipButton mSoundBtn;
	private SlipButton mRemindBtn;
	private SlipButton mFullScreenBtn;
	private SlipButton mLoadImageBtn;

	private Button clearCameraCache;
	private Button clearNoteCache;
	private CheckBox brightcheck;

	private SeekBar mBrightSeek;
	private WindowManager.LayoutParams lp;

	private SharedPreferences mSettings;
	private CommonDialog clearDialog;
	private CommonDialog mProgressDialog;

	/**
	 * Chat cache size after unit conversion, written by the size callback and read later by the
	 * type 3 dialog text.
	 */
	private int cacheSize;
	
	//缓存的单位
	private String mCacheUnit = "KB";
	
	//屏幕亮度
	private float fBrightness = 0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_old);
		PGUtil.updateTopBar(this, R.string.system_setting, -1, -1, View.VISIBLE,this);
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		initResourceFromRef();
		ExitApplication.getInstance().addActivity(this);

		// Content width is the screen width minus one twentieth, centered; e.g. 1080 px wide gives
		// 1080 - 54 = 1026.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mSettingContentLayout.getLayoutParams();
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.width = HuabaApplication.getmScreenWidth() - HuabaApplication.getmScreenWidth() / 20;

		// The guide switch shows on when any guide counter is still 0, and the flag is rewritten
		// to match that result.
		mGuideBtn.setChecked(isGuideNeedDisplay());
		mSettings.edit().putBoolean("novice_guide_flag", isGuideNeedDisplay())
				.commit();

		// Every switch defaults to on when its key has never been saved.
		boolean soundBoolean = mSettings.getBoolean("sount_effects", true);
		mSoundBtn.setChecked(soundBoolean);

		boolean remindBoolean = mSettings
				.getBoolean("notification_remind", true);
		mRemindBtn.setChecked(remindBoolean);

		boolean fullscreenBoolean = mSettings
				.getBoolean("if_fullscreen", true);
		mFullScreenBtn.setChecked(fullscreenBoolean);

		mLoadImageBtn.setChecked(mSettings.getBoolean("if_loadimage", true));
	}

	/**
	 * Looks up the views, creates each SlipButton in code and adds it to its placeholder layout,
	 * and attaches a listener that saves the change right away.
	 */
	private void initResourceFromRef() {
		mSettingContentLayout = this.findViewById(R.id.system_setting_content_layout);
		mGuideLayout = (LinearLayout) this.findViewById(R.id.guide_slipButton);
		mSoundLayout = (LinearLayout) this.findViewById(R.id.sound_slipButton);
		mRemindLayout = (LinearLayout) this
				.findViewById(R.id.notification_slipButton);
		mFullScreenLayout = (LinearLayout) this
				.findViewById(R.id.fullscreen_slipButton);
		mLoadImageLayout = (LinearLayout) this
				.findViewById(R.id.loadimage_slipButton);

		mGuideBtn = new SlipButton(this);
		mGuideBtn.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				Editor editor = mSettings.edit();
				// Turning the guide on resets all six per-screen counters to 0; turning it off
				// sets them to 1, which isGuideNeedDisplay then reads as all guides seen.
				if (checkState) {
					editor.putBoolean("novice_guide_flag", true);
					editor.putInt("login_activity", 0);
					editor.putInt("drawpad_activity", 0);
					editor.putInt("account_setting_activity", 0);
					editor.putInt("note_read_activity", 0);
					editor.putInt("note_write_activity", 0);
					editor.putInt("jieLongGuideKey", 0);
				} else {
					editor.putBoolean("novice_guide_flag", false);
					editor.putInt("login_activity", 1);
					editor.putInt("drawpad_activity", 1);
					editor.putInt("account_setting_activity", 1);
					editor.putInt("note_read_activity", 1);
					editor.putInt("note_write_activity", 1);
					editor.putInt("jieLongGuideKey", 1);
				}
				editor.commit();
			}
		});
		mGuideLayout.addView(mGuideBtn);

		mSoundBtn = new SlipButton(this);
		mSoundBtn.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				Editor editor = mSettings.edit();
				editor.putBoolean("sount_effects", checkState);
				editor.commit();
			}
		});
		mSoundLayout.addView(mSoundBtn);

		mRemindBtn = new SlipButton(this);
		mRemindBtn.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				Editor editor = mSettings.edit();
				editor.putBoolean("notification_remind", checkState);
				editor.commit();
				// Also passes the reminder state to the IM kit store as 1 or 0.
				DemoSimpleKVStore.setNeedSound((checkState) ? 1 : 0);
			}
		});
		mRemindLayout.addView(mRemindBtn);

		mFullScreenBtn = new SlipButton(this);
		mFullScreenBtn.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				Editor editor = mSettings.edit();
				editor.putBoolean("if_fullscreen", checkState);
				editor.commit();
			}
		});
		mFullScreenLayout.addView(mFullScreenBtn);

		mLoadImageBtn = new SlipButton(this);
		mLoadImageBtn.setOnChangedListener(new OnChangedListener() {
			@Override
			public void OnChanged(View v, boolean checkState) {
				Editor editor = mSettings.edit();
				editor.putBoolean("if_loadimage", checkState);
				editor.commit();
				Log.d(TAG, "CheckState==" + checkState);
			}
		});
		mLoadImageLayout.addView(mLoadImageBtn);
		
		clearCameraCache = (Button) findViewById(R.id.clear_camera_cache);
		clearCameraCache.setOnClickListener(this);
		clearNoteCache = (Button) findViewById(R.id.clear_note_cache);
		clearNoteCache.setOnClickListener(this);
		findViewById(R.id.clear_chat_cache).setOnClickListener(this);

		// Keeps the window's own attributes so brightness changes apply to this window only and
		// are reapplied with setAttributes.
		lp = this.getWindow().getAttributes();
		mBrightSeek = (SeekBar) findViewById(R.id.brightseek);
		float screenBright = mSettings.getFloat("screen_bright", 0.5f);
		// Saved brightness is a 0..1 float shown on a 0..100 bar; the default 0.5 gives progress
		// 50.
		mBrightSeek.setProgress((int) (screenBright * 100));
		mBrightSeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags count; calls to setProgress from code arrive with
						// fromUser false and change nothing here.
						if (fromUser) {
							boolean systemBright = mSettings.getBoolean(
									"screen_bright_system", false);
							// While system brightness is chosen, drags only show a toast and
							// neither the window nor the saved value changes.
							if (systemBright) {
								PGUtil.showToast(SystemSettingActivity.this,
										R.string.curr_bright_mode);
							} else {
								fBrightness = progress / 100.0f;
								// Progress 0 would give 0.0, so it is clamped to 0.01; progress 50
								// gives 0.5.
								if(fBrightness <= 0.01f){
							    	   fBrightness = 0.01f;
							    }
								Log.d("yangjie", "fBrightness=="+fBrightness);
								lp.screenBrightness = fBrightness;
								getWindow().setAttributes(lp);
								mSettings.edit()
										.putFloat("screen_bright", fBrightness)
										.commit();
							}
						}
					}

				});
		brightcheck = (CheckBox) findViewById(R.id.brightcheck);
		brightcheck.setChecked(mSettings.getBoolean("screen_bright_system",
				false));
		brightcheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						// Checking follows the system value, which is scaled from 0..255 to 0..1;
						// e.g. 128 / 255 is about 0.502, so the bar moves to 50 without firing the
						// user-only handler. Unchecking only clears the flag and leaves the
						// current brightness.
						if (isChecked) {
							float systemBright = BrightUtil
									.getInstance().getSystemBrightness(SystemSettingActivity.this)*1.0f / 255.0f;
							lp.screenBrightness = systemBright;
							getWindow().setAttributes(lp);
							mSettings.edit()
									.putFloat("screen_bright", systemBright)
									.commit();
							mSettings.edit()
									.putBoolean("screen_bright_system", true)
									.commit();
							mBrightSeek.setProgress((int) (systemBright * 100));
						} else {
							mSettings
									.edit()
									.putBoolean("screen_bright_system", false)
									.commit();
						}
					}
				});
		
		findViewById(R.id.recover_personal_note).setOnClickListener(this);
	}

	/**
	 * Reads the system brightness mode and returns 0 when the setting cannot be read.
	 */
	private int getScreenMode() {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {

		}
		Log.i(TAG, "------>screenMode:" + screenMode);
		return screenMode;
	}

	/**
	 * Camera and note cache buttons open their dialog at once; the chat button first asks the IM
	 * cache service for its size.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			onBackPressed();
			break;
		case R.id.clear_camera_cache:
			showClearCacheDialog(1);
			break;
		case R.id.clear_note_cache:
			showClearCacheDialog(2);
			break;
		case R.id.clear_chat_cache:
			// With no IM kit there is no cache service to ask, so a failure toast is shown
			// instead.
			if (LoginSampleHelper.getInstance().getIMKit() == null) {
				PGUtil.showToast(this, R.string.clear_cache_failed);
				return;
			}
			LoginSampleHelper.getInstance().getIMKit().getIMCore()
					.getCacheService().getCacheSize(new IWxCallback() {
						@Override
						public void onSuccess(Object... arg0) {
							// An empty result shows nothing at all.
							if (arg0 == null || arg0.length <= 0) {

							} else {
								// The size comes in bytes and is cut to whole KB; the unit only
								// becomes MB when the KB count divided by 1024 is over 1. E.g.
								// 3,145,728 bytes gives 3072 KB and then 3 MB, while 1,500,000
								// bytes gives 1464 KB, and since 1464 / 1024 is 1 it stays in KB.
								double size = (Double) arg0[0];
								cacheSize = (int) (size / 1024);
								mCacheUnit = "KB";
								if (cacheSize / 1024 > 1) {
									cacheSize = cacheSize / 1024;
									mCacheUnit = "MB";
								}
								// The callback's thread is not the UI thread by contract, so the
								// toast or dialog is posted to the main handler.
								HuabaApplication.getMainHandler().post(
										new Runnable() {

											@Override
											public void run() {
												if (cacheSize <= 0) {
													PGUtil.showToast(SystemSettingActivity.this,
															R.string.no_cache_yet);
												} else {
													showClearCacheDialog(3);
												}
											}
										});
							}
						}

						@Override
						public void onProgress(int progress) {
						}

						@Override
						public void onError(int errCode, String description) {
						}
					});

			break;
		case R.id.recover_personal_note:
			// Members, whose stored flag is not 0, go to the history screen with type 6; others
			// are sent to the membership screen.
			if(HuabaApplication.mSettings.getInt("user_is_member", 0) == 0){
				Intent intent = new Intent(this,OpenMemberActivity.class);
				startActivity(intent);
				
				break;
			}else{
				Intent intent = new Intent(this,HuabaHistroy.class);
				intent.putExtra("key_type", 6);
				intent.putExtra("key_name",getString(R.string.recover_opus));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 is the camera screen folder, 2 the note folder and 3 the chat cache, the last using
	 * cacheSize and mCacheUnit from the earlier size callback.
	 */
	private void showClearCacheDialog(final int type) {
		clearDialog = new CommonDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.clear_cache_dialog,
				null);
		TextView title = (TextView) v.findViewById(R.id.clear1);
		TextView size = (TextView) v.findViewById(R.id.clear2);
		TextView hint = (TextView) v.findViewById(R.id.clear3);
		View cancel = v.findViewById(R.id.cancel_button);
		View confirm = v.findViewById(R.id.confirm_button);

		if (type == 1) {
			title.setText(R.string.clear_camera_str);
			hint.setText(R.string.clear_toast2);
			// fileSize runs here on the UI thread and can create the folder if it is missing.
			size.setText(getString(R.string.clear_capture,
					fileSize("/huaba/common/screen/")));
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFiles("/huaba/common/screen/");
				}
			});
		} else if (type == 2) {
			title.setText(R.string.clear_note_str);
			hint.setText("");
			size.setText(getString(R.string.clear_capture,
					fileSize("/huaba/common/note/")));
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteFiles("/huaba/common/note/");
				}
			});
		} else if (type == 3) {
			title.setText(R.string.clear_chatting_cache);
			hint.setText("");
			size.setText(getString(R.string.clear_capture, cacheSize
					+ mCacheUnit));
			confirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes before clearing starts; the result only comes back later
					// as a toast posted to the main thread.
					dismissDialog();
					LoginSampleHelper.getInstance().getIMKit().getIMCore()
							.getCacheService().clearCache(new IWxCallback() {

								@Override
								public void onSuccess(Object... arg0) {
									HuabaApplication.getMainHandler().post(
											new Runnable() {
												@Override
												public void run() {
													PGUtil.showToast(SystemSettingActivity.this,
															R.string.clear_cache_succeed);
												}
											});
								}

								@Override
								public void onProgress(int progress) {
								}

								@Override
								public void onError(int errCode,
										String description) {
									HuabaApplication.getMainHandler().post(
											new Runnable() {
												@Override
												public void run() {
													PGUtil.showToast(SystemSettingActivity.this,
															R.string.clear_cache_failed);
												}
											});
								}
							});
				}
			});
		}
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		clearDialog.setContentView(v);
		// Any other type value leaves the title, size and confirm action as the layout has them,
		// with cancel still working.
		clearDialog.setCanceledOnTouchOutside(true);
		clearDialog.setCancelable(true);
		clearDialog.show();
	}

	private void dismissDialog() {
		if (clearDialog != null && clearDialog.isShowing())
			clearDialog.dismiss();
	}

	/**
	 * Runs at once on the calling thread: it shows the progress dialog, deletes, shows a toast and
	 * closes both dialogs. With no SD path nothing is deleted and no toast appears.
	 */
	private void deleteFiles(String dirType) {
		showProgressDialog(R.string.clearing);
		String sdPath = BitmapCache.getInstance().getSdPath();
		if (sdPath != null) {
			File file = new File(sdPath + dirType);
			// The app's external cache folder is removed for both folder types, and an error there
			// is logged without stopping the target delete.
			try {
				deleteFile(HuabaApplication.getNewsApplicationContext()
						.getExternalCacheDir());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The toast only reflects whether the target folder itself could be deleted.
			boolean isSuccess = deleteFile(file);
			if (isSuccess) {
				PGUtil.showToast(SystemSettingActivity.this,
						R.string.clear_success);
			} else {
				PGUtil.showToast(SystemSettingActivity.this,
						R.string.clear_failed);
			}
		}
		dismissProgressDialog();
		dismissDialog();
	}

	/**
	 * Deletes depth first, since a folder can only be removed once empty; the results for the
	 * children are ignored and only the delete of the given file or folder is returned. A null
	 * file gives false.
	 */
	private boolean deleteFile(File file) {
		boolean isSuccess = false;
		if (file != null) {
			if (file.isDirectory()) {
				File[] children = file.listFiles();
				if (children != null && children.length > 0) {
					for (int i = 0; i < children.length; i++) {
						deleteFile(children[i]);
					}
				}
				isSuccess = file.delete();
			} else {
				isSuccess = file.delete();
			}
		}
		return isSuccess;
	}

	private void showProgressDialog(int stringId) {
		mProgressDialog = new CommonDialog(this);
		View v = LinearLayout.inflate(this, R.layout.window_layout, null);
		TextView text1 = (TextView) v.findViewById(R.id.progress_message);
		// Not cancelable, so the user cannot close it while deletion runs.
		text1.setText(stringId);
		mProgressDialog.setContentView(v);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * Returns the folder size plus the app's external cache size as text; "0B" is returned when
	 * there is no SD path or the sizing throws. It creates both folders if they are missing, so a
	 * folder removed by deleteFiles comes back as empty.
	 */
	private String fileSize(String dirType) {
		String path = "0B";
		String sdPath = BitmapCache.getInstance().getSdPath();
		if (sdPath != null) {
			File file = new File(sdPath + dirType);
			File file2 = HuabaApplication.getNewsApplicationContext()
					.getExternalCacheDir();
			if (!file.exists())
				file.mkdirs();
			if (!file2.exists()) {
				file2.mkdir();
			}
			try {
				path = formatFileSize(getFileSize(file) + getFileSize(file2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	/**
	 * Adds up file lengths in bytes through all subfolders; folder entries count only through
	 * their contents.
	 */
	public long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * Uses powers of 1024 and truncating division, so 1536 gives "1KB" and 5,000,000 gives "4MB";
	 * a negative value gives "0B".
	 */
	private String formatFileSize(long fileS) {
		String fileSizeString = "";
		if (fileS < 0) {
			fileSizeString = "0B";
		} else if (fileS < 1024) {
			fileSizeString = fileS + "B";
		} else if (fileS < 1048576) {
			fileSizeString = fileS / 1024 + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = fileS / 1048576 + "MB";
		} else {
			fileSizeString = fileS / 1073741824 + "G";
		}
		return fileSizeString;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The receiver is registered here and removed in onPause, so broadcasts are only handled
		// while the screen is in front.
		IntentFilter filter=new IntentFilter();
		filter.addAction("chang.system.action");
		registerReceiver(myReceiver, filter);
		if (!mBinded)
			mBinded = bindService(SERVICE_INTENT, mServConn,
					Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(myReceiver);
		if (mBinded) {
			unbindService(mServConn);
			mBinded = false;
		}
		// Cleared even though the unbind already ended use of the binder, so a later broadcast
		// cannot reach a stale facade.
		mXmppFacade = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slip buttons are made in code, so each one's bitmaps are released here by hand.
		mGuideBtn.releaseBitmap();
		mSoundBtn.releaseBitmap();
		mRemindBtn.releaseBitmap();
		mFullScreenBtn.releaseBitmap();
		mLoadImageBtn.releaseBitmap();
		ExitApplication.getInstance().removeActivity(this);
	}

	/**
	 * Every counter defaults to 0, so on a fresh install this is true; it is false only once all
	 * six keys are nonzero.
	 */
	private boolean isGuideNeedDisplay() {
		int loginActivity = mSettings.getInt("login_activity", 0);
		int drawpadActivity = mSettings.getInt("drawpad_activity", 0);
		int accountSettingActivity =  mSettings.getInt("account_setting_activity", 0);
		int noteReadActivity = mSettings.getInt("note_read_activity", 0);
		int noteWriteActivity = mSettings.getInt("note_write_activity", 0);
		int jieLongGuideKey = mSettings.getInt("jieLongGuideKey", 0);
		if (loginActivity == 0 || drawpadActivity == 0 || 
				noteReadActivity == 0 || noteWriteActivity == 0 || accountSettingActivity == 0 || jieLongGuideKey == 0)
			return true;
		return false;
	}

	private class HuaLiaoServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the raw binder in the AIDL proxy for the facade interface.
			mXmppFacade = IXmppFacade.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXmppFacade = null;
		}
	}
	
	BroadcastReceiver myReceiver=new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {  
            Log.i(TAG, "action="+intent.getAction());  
            // Passes the current facade to ReqUtil together with this screen; the facade may still
            // be null if the service has not connected yet.
            if("chang.system.action".equals(intent.getAction())){
            	 ReqUtil.getInstance().changeStatusUtil(mXmppFacade, SystemSettingActivity.this);
            }
		}
	};
}
