/*
 * Builds the sliding side menu that shows the signed-in user's avatar, nickname, level, points and
 * coins. Taps on its header widgets and its eight-row list open other screens or a help dialog.
 * Profile values are read from shared preferences on every resume, and the avatar comes from
 * AsyncImageLoader either at once or through a callback. The day/night button shows a progress
 * dialog and posts message 3 to mHandler, which runs onSkinSetClick. That either restores the
 * default theme or copies the night skin from assets to external storage and loads it through
 * SkinManager, with isOfficalSelected deciding the button icon and the brightness applied
 * afterwards.
 */
package com.lanberix.huabar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.TextAdapter;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.skin.listener.ILoaderListener;
import com.lanberix.huabar.skin.util.L;
import com.lanberix.huabar.ui.AccountSettings;
import com.lanberix.huabar.ui.AppRecommendActivity;
import com.lanberix.huabar.ui.AttentionPersonListActivity;
import com.lanberix.huabar.ui.ForumCollectActivity;
import com.lanberix.huabar.ui.FriendList;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.MessageList;
import com.lanberix.huabar.ui.MyBookListActivity;
import com.lanberix.huabar.ui.MyFansActivity;
import com.lanberix.huabar.ui.PersonalMenuActivity;
import com.lanberix.huabar.ui.SystemHelp;
import com.lanberix.huabar.utils.BrightUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class MenuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** 切换 */
	private ImageView skinmode;
	/** listview */
	private ListView myOwner = null;
	/** 头像 */
	private ImageView mAvatar = null;
	/** 头像图片 */
	Bitmap mBitmap = null;

	/**
	 * Login name read from the "account_username" preference in findView; it is an empty string
	 * when no value is stored.
	 */
	private String mCurrentJID = null;
	/** 昵称view */
	private TextView mNickNameView = null;
	/** 等级view */
	private TextView mLevelView = null;
	/** 金币num view */
	private TextView mGoldCoinNumView = null;
	/** 华币num */
	private TextView huabi_number = null;
	ImageView line;
	TextView app_recommend;
	/** 标识view */
	private ImageView vip_icon;

	/**
	 * Supplied by setSlidingMenu and null until then; both click handlers check it before
	 * toggling.
	 */
	private SlidingMenu mSlidingMenu = null;

	/**
	 * Adapter for the side list, which also holds the message badges that showChatMessageIcon and
	 * showOtherMessageIcon update.
	 */
	private TextAdapter mTextAdapter = null;

	private ImageButton mHelperButton = null;

	/** 模式设置参数支持 */
	private SharedPreferences mSettings;

	/** 皮肤文件所存放的SD卡路径 */
	private static final String SKIN_DIR = Environment.getExternalStorageDirectory() + "/huaba/common/skin/";
	/** 皮肤包名 */
	private static final String SKIN_NAME = "NightModeSkin.skin";

	private String getSdPath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound right after inflating, so every field that the click and resume handlers
		// use is set before the fragment is shown.
		View v = inflater.inflate(R.layout.fragment_menu, null);
		findView(v);
		return v;
	}

	/**
	 * Shows the divider and the app-recommend entry only when more than three days have passed
	 * since a fixed millisecond instant, and hides both otherwise.
	 */
	private void showAppRecommendAfterThreeDays(){
		long curentTime=System.currentTimeMillis();

		long threeDaysTime=1449711788607L;
		long timeMidden=curentTime-threeDaysTime;

		//判断是否超过3天
		if(timeMidden>1000*60*60*24*3){
			line.setVisibility(View.VISIBLE);
			app_recommend.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
			app_recommend.setVisibility(View.GONE);
		}
	}

	private void findView(View v) {

		// Must be set before setSkinmodeImageNotSetBright below, so the button icon matches the
		// skin that SkinManager already has loaded.
		isOfficalSelected = !(SkinManager.getInstance().isExternalSkin());


		mAvatar = (ImageView) v.findViewById(R.id.account_avatar);
		mAvatar.setOnClickListener(this);

		v.findViewById(R.id.account_setting).setOnClickListener(this);

		line=(ImageView)v.findViewById(R.id.line);

		app_recommend=(TextView)v.findViewById(R.id.app_recommend);

		app_recommend.setOnClickListener(this);

		mNickNameView = (TextView) v.findViewById(R.id.nickname);
		mLevelView = (TextView) v.findViewById(R.id.level_curr);
		mGoldCoinNumView = (TextView) v.findViewById(R.id.gold_coin_number);
		huabi_number = (TextView) v.findViewById(R.id.huabi_number);
		huabi_number.setOnClickListener(this);
		vip_icon = (ImageView) v.findViewById(R.id.vip_icon);
		mLevelView.setOnClickListener(this);
		mGoldCoinNumView.setOnClickListener(this);

		mHelperButton = (ImageButton) v.findViewById(R.id.helper_btn);
		// Default preferences of the activity; setUserInfo reads the grade from them and
		// setSkinmodeImage writes the chosen brightness to them.
		mSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mHelperButton.setOnClickListener(this);

		skinmode = (ImageView) v.findViewById(R.id.skinmode);
		skinmode.setOnClickListener(this);
		// Uses the variant that leaves window brightness alone, so opening the menu only sets the
		// icon.
		setSkinmodeImageNotSetBright(isOfficalSelected);

		myOwner = (ListView) v.findViewById(R.id.my_owner_grid);

		// images and textStringIDs are parallel arrays of eight entries, and row positions 0 to 7
		// must stay in step with the switch in onItemClick.
		int[] images = new int[] { R.drawable.side_my_friend,
				R.drawable.side_my_opus, R.drawable.side_my_collect,
				R.drawable.side_forum, R.drawable.side_book,
				R.drawable.side_book, R.drawable.side_book, R.drawable.side_book };

		int[] textStringIDs = new int[] {

		R.string.my_friend,

		R.string.my_note,

		R.string.black_collect_str,

		R.string.my_message,
		
		R.string.my_book,

		R.string.my_fans,

		R.string.my_attention,

		R.string.my_settings
		
		};

		mTextAdapter = new TextAdapter(getActivity(), images, textStringIDs,0,0);

		myOwner.setAdapter(mTextAdapter);
		myOwner.setOnItemClickListener(this);

		// 当前登陆的id
		mCurrentJID = mSettings.getString("account_username", "");

	}

	/**
	 * Runs after a theme change: it closes the progress dialog, sets the icon, then applies a
	 * window brightness and stores it.
	 */
	@SuppressLint("NewApi")
	private void setSkinmodeImage(boolean officialSelected) {
		PGUtil.dismissProgressDialog();
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// The moon icon is shown while the default theme is active, and the sun icon while the
		// night skin is loaded.
		if (officialSelected) {
			skinmode.setImageResource(R.drawable.mode_moon);

		} else {

			skinmode.setImageResource(R.drawable.mode_sun);

		}

		// When "screen_bright_system" is true, the current brightness from BrightUtil is kept;
		// otherwise the default theme gets 0.3 and the night skin a dimmer 0.15.
		if(HuabaApplication.mSettings.getBoolean("screen_bright_system", false)){
			lp.screenBrightness = BrightUtil.getInstance().getCurrBrightness(
					getActivity());
		}else{
			if (officialSelected) {
				lp.screenBrightness = 0.3f;
			} else {
				lp.screenBrightness = 0.15f;
			}
		}
		getActivity().getWindow().setAttributes(lp);
		// The applied value is saved under "screen_bright", so the stored value follows the last
		// theme switch.
		mSettings.edit()
				.putFloat("screen_bright", lp.screenBrightness)
				.commit();
	}

	@SuppressLint("NewApi")
	private void setSkinmodeImageNotSetBright(boolean officialSelected) {
		PGUtil.dismissProgressDialog();
		if (officialSelected) {
			skinmode.setImageResource(R.drawable.mode_moon);

		} else {

			skinmode.setImageResource(R.drawable.mode_sun);

		}
	}

	/**
	 * Loads the avatar from the "user_url" preference; the loader may return a bitmap at once or
	 * later through imageLoad, and both paths handle it the same way.
	 */
	public void setAvatar() {
		/* 头像 */
		String dfPath = HuabaApplication.mSettings.getString("user_url","");
 
		Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(dfPath,
				new AsyncImageLoader.ImageCallBack() {
					
					@Override
					public void imageLoad(Bitmap bmp) {
						// The loader's bitmap goes through PGUtil.copy into mBitmap and the source
						// is passed to clearBmp; a null or recycled bitmap falls back to the
						// default small avatar.
						if (bmp!=null && !bmp.isRecycled()){
							mBitmap = PGUtil.copy(getActivity(), bmp, false);
							PGUtil.clearBmp(bmp);
							mAvatar.setImageBitmap(mBitmap);
						}
						else
							mAvatar.setImageResource(R.drawable.nml_avatar_small);
					}
				});
		if (bitmap!=null && !bitmap.isRecycled()){
			mBitmap = PGUtil.copy(getActivity(), bitmap, false);
			PGUtil.clearBmp(bitmap);
			mAvatar.setImageBitmap(mBitmap);
		}
		else
			mAvatar.setImageResource(R.drawable.nml_avatar_small);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the avatar bitmap that setAvatar kept.
		PGUtil.clearBmp(mBitmap);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the avatar and profile on every resume; any exception is printed so the rest
		// of resume still runs.
		try {
			setAvatar();
			setUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置用户个人信息
	 */
	public void setUserInfo() {
		// Points go to the gold coin view and coins to the huabi view, each defaulting to 0; a
		// grade of 5 shows as "LV5".
		int points = HuabaApplication.mSettings.getInt("my_points", 0);
		int coins = HuabaApplication.mSettings.getInt("my_coins", 0);
		String nickName = PGUtil.getNickName();

		int grade = mSettings.getInt("my_grade", 0);

		mNickNameView.setText(nickName);
		mLevelView.setText("LV" + grade);
		mGoldCoinNumView.setText(points+"");
		huabi_number.setText(coins+"");

		// A member flag of 0 hides the VIP icon and takes the nickname colour from the current
		// skin; any other value shows the icon and uses the green from the app resources.
		if (HuabaApplication.mSettings.getInt("user_is_member", 0) == 0) {
			vip_icon.setVisibility(View.GONE);
			mNickNameView.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_black));
		} else {
			vip_icon.setVisibility(View.VISIBLE);
			mNickNameView.setTextColor(getResources().getColor(
					R.color.green_text));
		}
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		mSlidingMenu = slidingMenu;
	}

	@SuppressLint({ "DefaultLocale", "NewApi" })
	@Override
	public void onClick(View v) {
		// Every tap first toggles the sliding menu when one has been supplied, whichever view was
		// tapped.
		if (mSlidingMenu != null) {
			mSlidingMenu.toggle(true);
		}
		switch (v.getId()) {

		case R.id.account_avatar:
			Intent intent = new Intent(getActivity(), AccountSettings.class);
			startActivityForResult(intent, 10010);
			break;
		// The level, points, coins and helper button all open the same help dialog.
		case R.id.level_curr:
		case R.id.gold_coin_number:
		case R.id.huabi_number:
		case R.id.helper_btn:

			HelperDialog dialog = new HelperDialog(getActivity());
			dialog.setTitle("帮助");
			// HelperDialog does not use this argument and installs its own layout, so null here
			// still shows the help content.
			dialog.setContentView(null);
			dialog.show();

			break;

		case R.id.skinmode:

			 // The dialog goes up first, and the switch runs only when message 3 is handled on a
			 // later pass of the handler's looper.
			 PGUtil.showProgressDialog(getActivity(), mHandler,
			 R.string.load_skin);

			//模式切换
			mHandler.sendEmptyMessage(3);
			break;
		case R.id.account_setting:
			Intent it = new Intent(getActivity(),
					SystemHelp.class);
			startActivity(it);
			break;
		case R.id.app_recommend://今日应用
			Intent it_app_recomment = new Intent(getActivity(),
					AppRecommendActivity.class);
			startActivity(it_app_recomment);
			break;
		}
	}
	/**
	 * Message 3 runs the skin switch, and 1000 only dismisses the progress dialog.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				PGUtil.dismissProgressDialog();
				break;

			case 3:
				onSkinSetClick();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * True while the default theme is in use and false while the night skin is loaded; it is
	 * changed only in findView and onSkinSetClick.
	 */
	private boolean isOfficalSelected = true;

	/**
	 * Copies the night skin from the assets into SKIN_DIR, replacing any existing file and
	 * creating the directory when needed.
	 */
	private void copyNightSkinToFolder() {
		BufferedInputStream bIn = null;
		BufferedOutputStream bOut = null;
		boolean copied = false;
		try {
			// 写入数据到SD卡
			File dir = new File(SKIN_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(SKIN_DIR + SKIN_NAME);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			// 入包文件
			bIn = new BufferedInputStream(getResources().getAssets()
					.open(SKIN_NAME));

			bOut = new BufferedOutputStream(new FileOutputStream(file, false));
			byte[] b = new byte[bIn.available()];
			if (bIn.read(b) != -1) {
				bOut.write(b);
			}
			// Reached only when every step succeeded; an IOException instead deletes the partial
			// file and leaves the "is_copy_night" flag unset, so the next switch copies again.
			copied = true;
		} catch (IOException e) {
			e.printStackTrace();
			new File(SKIN_DIR + SKIN_NAME).delete();
		} finally {
			try {
				if (bIn != null) {
					bIn.close();
				}
				if (bOut != null) {
					bOut.flush();
					bOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (copied) {
				HuabaApplication.mSettings.edit().putBoolean("is_copy_night", true).commit();
			}
		}
	}

	/**
	 * 皮肤切换点击事件
	 */
	private void onSkinSetClick() {
		// In night mode the default theme is restored at once; otherwise the night skin is loaded,
		// and the flag flips only in onSuccess.
		if (!isOfficalSelected) {
			SkinManager.getInstance().restoreDefaultTheme();
			Toast.makeText(getActivity(), "切换成功", Toast.LENGTH_SHORT).show();
			isOfficalSelected = true;
			setSkinmodeImage(isOfficalSelected);

		} else {
			File file = new File(SKIN_DIR + SKIN_NAME);
			boolean isCopySkin = HuabaApplication.mSettings.getBoolean("is_copy_night", false);
			// Copies when the file is missing or when the flag shows that no copy has completed.
			if(!file.exists() || !isCopySkin){
				copyNightSkinToFolder();
			}
			if (file != null && file.exists()) {
				SkinManager.getInstance().load(file.getAbsolutePath(),
						new ILoaderListener() {

							@Override
							public void onStart() {
								L.e("startloadSkin");
							}

							@Override
							public void onSuccess() {
								L.e("loadSkinSuccess");
								Toast.makeText(getActivity(), "切换成功", Toast.LENGTH_SHORT).show();
								isOfficalSelected = false;
								setSkinmodeImage(isOfficalSelected);

							}

							@Override
							public void onFailed() {
								L.e("loadSkinFail");
								Toast.makeText(getActivity(), "切换失败", Toast.LENGTH_SHORT).show();
								PGUtil.dismissProgressDialog();
								
							}
						});
			} else {
				// The file is still absent after the copy attempt, so the directory is reported
				// and the progress dialog is closed.
				Toast.makeText(getActivity(), "请检查" + SKIN_DIR + "是否存在",
						Toast.LENGTH_SHORT).show();
				PGUtil.dismissProgressDialog();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mSlidingMenu != null) {
			mSlidingMenu.toggle(true);
		}
		// Only the side list is handled, and its positions match the image and text arrays built
		// in findView.
		switch (parent.getId()) {
		case R.id.my_owner_grid:
			switch (position) {
			// 我的好友
			case 0:
				// The chat badge is updated with 0 before the friend list opens.
				mTextAdapter.showChatMessageIcon(0);
				startActivity(new Intent(getActivity(), FriendList.class));
				break;
			case 1:
				// 我的作品
				Intent intentOpus = new Intent(getActivity(),
						HuabaHistroy.class);
				// HuabaHistroy receives key_type 1 and the add_self_str text as its name.
				intentOpus.putExtra("key_type", 1);
				intentOpus.putExtra("key_name",
						this.getString(R.string.add_self_str));
				startActivity(intentOpus);
				break;

			case 2:

				// 我的采集
				Intent intentCollection = new Intent(getActivity(),
						ForumCollectActivity.class);
				startActivity(intentCollection);
				break;
			case 3:
				// 消息
				mTextAdapter.showOtherMessageIcon(0);
				Intent intentMessage = new Intent(getActivity(),
						MessageList.class);
				// With CLEAR_TOP, an existing MessageList in the task is brought forward and the
				// activities above it are finished.
				intentMessage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMessage);
				break;
			case 4:
				//我的书籍
				Intent intentMyBook = new Intent(getActivity(),
						MyBookListActivity.class);
				// The book list receives type 6, the my_book title and showmode 0.
				intentMyBook.putExtra("type", 6);
				intentMyBook.putExtra("activityname", this.getString(R.string.my_book));
				intentMyBook.putExtra("showmode", 0);
				startActivity(intentMyBook);
				break;
			case 5:
				//我的粉丝
				Intent intentMyFans = new Intent(getActivity(),
						MyFansActivity.class);
				getActivity().startActivity(intentMyFans);
				break;
			case 6:
				//我的关注
				Intent intentAttenion = new Intent(getActivity(),
						AttentionPersonListActivity.class);
				//附加参数值，标识该跳转是从menu界面
				intentAttenion.putExtra("menu",true);
				getActivity().startActivity(intentAttenion);
				break;
			case 7:
				// 个人设置
				Intent intent = new Intent(getActivity(),
						PersonalMenuActivity.class);
				getActivity().startActivity(intent);
				break;
			}
			break;
		}
	}

	/**
	 * Lets the host update the chat badge in the list adapter; onCreateView must have run first,
	 * since mTextAdapter is set in findView.
	 */
	public void showChatMessageIcon(int position) {
		mTextAdapter.showChatMessageIcon(position);
	}

	public void showOtherMessageIcon(int position) {
		mTextAdapter.showOtherMessageIcon(position);
	}

	/**
	 * Help dialog whose layout, size and confirm button are all prepared in commonOperate.
	 */
	private class HelperDialog extends Dialog {

		protected View contentView;

		private LayoutInflater inflater;

		private TextView title;

		private Context mContext;

		protected HelperDialog(Context context, boolean cancelable,
				OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public HelperDialog(Context context, int theme) {
			super(context, theme);
			commonOperate(context);
		}

		public HelperDialog(Context context) {
			super(context, R.style.theme_dialog_alert);
			commonOperate(context);
		}

		/**
		 * Inflates the help layout and sizes it to 80% of the stored screen width and height, for
		 * example 864 px on a 1080 px wide screen.
		 */
		private void commonOperate(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			contentView = inflater.inflate(R.layout.helper_content_layout, null);

			// 获取屏幕的宽度和高度
			int iWidth = (int) (HuabaApplication.getmScreenWidth() * 0.8);
			int iHeight = (int) (HuabaApplication.getmScreenHeight() * 0.8);

			// 设置contentView的宽度和高度
			contentView.setMinimumWidth(iWidth);
			contentView.setMinimumHeight(iHeight);

			String strContent = getActivity().getResources().getString(
					R.string.helper_text_des);
			TextView contentTextView = (TextView) contentView
					.findViewById(R.id.helper_content_text);
			// Fixing the text view to the same width makes long help text wrap inside the dialog.
			ViewGroup.LayoutParams contentParams = contentTextView.getLayoutParams();
			contentParams.width = iWidth;
			contentTextView.setLayoutParams(contentParams);
			contentTextView.setText(strContent);
			View confirmButton = contentView.findViewById(R.id.confirm_button);
			// The confirm button only dismisses the dialog.
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HelperDialog.this.dismiss();
				}
			});

			title = (TextView) contentView.findViewById(R.id.common_title);
			title.setText(R.string.toast_str);
		}

		public void setHeaderViewBackGround(int resId) {
			title.setBackgroundColor(resId);
		}

		@Override
		public void setTitle(int titleId) {
			// A title id of 0 hides the title, -1 keeps the current text, and any other id
			// replaces it.
			if (titleId == 0) {
				title.setVisibility(View.INVISIBLE);
			} else {
				if (titleId != -1) {
					title.setText(titleId);
				}
			}
		}

		public void setTitle(String str) {
			// When PGUtil.isStringNull accepts the string the title is hidden; otherwise the
			// string replaces the title text.
			if (PGUtil.isStringNull(str)) {
				title.setVisibility(View.INVISIBLE);
			} else {
				title.setText(str);
			}
		}

		/**
		 * The argument is not used; the layout from commonOperate is always the one installed.
		 */
		public void setContentView(View view) {
			super.setContentView(contentView);
		}

	}
}
