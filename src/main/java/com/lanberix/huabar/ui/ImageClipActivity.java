/*
 * Lets the user crop a cover or avatar image in either a rectangular or a circular
 * ClipImageLayout, then saves the crop as a PNG. initView reads the intent options in
 * initConponent and loads the picture. The picture comes from the cached "notefile" when
 * fromPreview is set, from a local path for circular subType 1, or otherwise through
 * AsyncImageLoader with a callback. The confirm button clips, writes into the shared static
 * bgFolder, and then returns the path as the result or opens PersonalInfoActivity or
 * BookRankSettingActivity. bgFolder must be set in onCreate before initConponent may replace it.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.callback.ImageClipImageCallback;
import app.callback.ImageClipCallback;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankSettingActivity;
import com.lanberix.huabar.view.clip.ClipImageLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageClipActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 裁剪图层
	 */
	public ClipImageLayout mRectImageClipLayout;
	public ClipImageLayout mCircleImageClipLayout;
	public ProgressBar pb;
	public String TAG = "ImageClipActivity";
	public String localFileName = "notefile";
	public String imageUrl;
	public Button btnCancel;
	public Button btnPreview;
	/**
	 * 是否从预览页过来（如果是从预览页过来的，则直接读取本地缓存的图片）
	 */
	public int fromPreview = 0;
	public boolean isClipCircle = false;
	public boolean canPreview = true;
	public Intent mClipIntent;
	/**
	 * Static, so the folder last set by any instance is the one every instance reads and writes.
	 */
	public static File bgFolder;  //"/huaba/user/" + jid + "/coverbg"
	public static final String TEMP_COVER_NAME = "temp_cover_name";
	public float clipRatio;
	public boolean gobackAfterClip;
	public String saveFileName;
	/**
	 * Reset at the start of each writeBitmapToLocale call; it is set when opening the file fails,
	 * compress returns false or writing throws an IOException.
	 */
	private boolean writeFailed;
	public static final int IAMGE_PREVIEW = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_clip);
		// Default folder under external storage for this user; a non-empty savePath extra replaces
		// it in initConponent.
		bgFolder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/huaba/user/" + AppHelper.getUsernameBase()
				+ "/coverbg");
		initView();
	}

	private void initConponent() {
		mClipIntent = getIntent();
		isClipCircle = mClipIntent.getBooleanExtra("isClipCircle", isClipCircle);
		canPreview = mClipIntent.getBooleanExtra("canPreview", canPreview);
		fromPreview = mClipIntent.getIntExtra("fromPreview", 0);
		clipRatio = mClipIntent.getFloatExtra("ratio", 0);
		gobackAfterClip = mClipIntent.getBooleanExtra("gobackAfterClip", false);
		String path = mClipIntent.getStringExtra("savePath");
		saveFileName = mClipIntent.getStringExtra("saveFileName");
		if (!AppHelper.isTextEmpty(path)) {
			bgFolder = new File(path);
		}

		mRectImageClipLayout = (ClipImageLayout) findViewById(R.id.cil_clip);
		mCircleImageClipLayout = (ClipImageLayout) findViewById(R.id.clip_circle);
		pb = (ProgressBar) findViewById(R.id.pb);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnPreview = (Button) findViewById(R.id.btn_preview);
		btnCancel.setOnClickListener(this);
		btnPreview.setOnClickListener(this);
		if (isClipCircle) {
			mCircleImageClipLayout.setVisibility(View.VISIBLE);
			mRectImageClipLayout.setVisibility(View.GONE);
		}
		if (canPreview) {
			btnPreview.setText(R.string.preview);
		} else {
			btnPreview.setText(R.string.use);
		}
		// A ratio above 0.01 from the extra is used as given; the default 0 falls through to 1.37
		// when preview is allowed, or 1.5/0.68, about 2.21, otherwise.
		if(clipRatio > 0.01f){
			mRectImageClipLayout.setClipRadio(clipRatio);
		}
		else if (canPreview) {
			mRectImageClipLayout.setClipRadio(1.37f);
		} else {
			mRectImageClipLayout.setClipRadio(1.5f / 0.68f);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; initView then leaves the
	 * progress bar showing.
	 */
	private Bitmap getCachedBitmap() {
		File f = new File(bgFolder, localFileName);
		String uri = f.getAbsolutePath();
		return BitmapFactory.decodeFile(uri);
	}

	private void getImageResource() {
		pb.setVisibility(View.VISIBLE);
		imageUrl = mClipIntent.getStringExtra("url");
		AsyncImageLoader.getInstance().loadImage(imageUrl, new ImageClipCallback(this));
	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityRestart() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onActivityDestroy() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void initView() {
		initConponent();
		// The rectangle uses the cached file only when fromPreview is non-zero; the circle always
		// goes through getAvatarByUrl.
		if (!isClipCircle) {
			if (fromPreview == 0) {
				getImageResource();
			} else {
				Bitmap bitmap = getCachedBitmap();
				if (bitmap != null) {
					mRectImageClipLayout.setImageBitmap(bitmap);
					pb.setVisibility(View.GONE);
				}
			}
		} else {
			getAvatarByUrl();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_preview:
			// This mode returns to the caller with the saved path as the result and opens no
			// further screen.
			if(gobackAfterClip){
				Bitmap temp = mRectImageClipLayout.clip();
				// With no saveFileName extra, the name defaults to the username base plus
				// "_bg.png".
				String fileName = AppHelper.isTextEmpty(saveFileName) ? AppHelper.getUsernameBase() + "_bg.png" : saveFileName ;
				writeBitmapToLocale(temp , fileName, false);
				if (writeFailed) {
					UiUtils.showShortToastRes(R.string.data_wrong_retry);
					break;
				}
				Intent intent =new Intent();
				// Matches new File(bgFolder, fileName) in writeBitmapToLocale. It is set only when
				// the write succeeded.
				intent.putExtra( "imagePath" , bgFolder.getAbsolutePath()+"/"+fileName);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			else if (canPreview) {
				if (!isClipCircle) {
					writeBitmapToLocale(mRectImageClipLayout.clip(),
							AppHelper.getUsernameBase() + "_bg.png", true);
					Intent intent = new Intent(this, PersonalInfoActivity.class);
					intent.putExtra("jid", AppUtils.getAccountUsername());
					intent.putExtra("choseCoverOrAvatar", 1);
					startActivity(intent);
				} else {
					writeBitmapToLocale(mCircleImageClipLayout.clip(),
							AppHelper.getUsernameBase() + "_avatar.png",
							true);
					Intent intent = new Intent(this, PersonalInfoActivity.class);
					intent.putExtra("jid", AppUtils.getAccountUsername());
					intent.putExtra("choseCoverOrAvatar", 2);
					intent.putExtra("subType",
							getIntent().getIntExtra("subType", 0));
					intent.putExtra("url",
							mClipIntent.getStringExtra("url"));
					startActivity(intent);
				}
			} else {
				if (!isClipCircle) {
					writeBitmapToLocale(mRectImageClipLayout.clip(),
							AppHelper.getUsernameBase()
									+ "_bg.png", true);
					Intent intent = new Intent(this, BookRankSettingActivity.class);
					intent.putExtra("type", "original");
					startActivity(intent);
				} else {
					writeBitmapToLocale(mCircleImageClipLayout.clip(),
							AppHelper.getUsernameBase()
									+ "_avatar.png", true);
					Intent intent = new Intent(this, BookRankSettingActivity.class);
					intent.putExtra("type", "role");
					startActivity(intent);
				}
			}
			// Reached by both the preview and the non-preview branches, closing this screen after
			// the next one starts.
			finish();
			break;
		default:
			break;
		}
	}

	public void getAvatarByUrl() {
		pb.setVisibility(View.VISIBLE);
		int subType = mClipIntent.getIntExtra("subType", 0);
		String url = mClipIntent.getStringExtra("url");
		// subType 1 means the url extra is a local file path decoded here; an unusable bitmap
		// shows a toast and leaves the progress bar visible.
		if (subType == 1) {
			// local file
			Bitmap bm = BitmapFactory.decodeFile(url);
			if (ImageUtils.isBitmapUnusable(bm)) {
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
			} else {
				mCircleImageClipLayout.setImageBitmap(bm);
				pb.setVisibility(View.GONE);
			}
		} else {
			// Any other subType loads the url through AsyncImageLoader; the result arrives at
			// ImageClipImageCallback.
			AsyncImageLoader.getInstance().loadImage(url,
					new ImageClipImageCallback(this));
		}
	}
	
	/**
	 * Creates bgFolder if needed and replaces any existing file of the same name. IO errors are
	 * printed and recorded in writeFailed.
	 */
	public final void writeBitmapToLocale(Bitmap bm, String fileName, boolean isCover) {
		FileOutputStream fos = null;
		writeFailed = false;
		try {
			if (!bgFolder.exists()) {
				bgFolder.mkdirs();
			}
			File f = new File(bgFolder, fileName);
			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}
			fos = new FileOutputStream(f);
			// compress returning false marks the write as failed without throwing.
			writeFailed = !bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			// For covers and avatars the file name is committed to settings under TEMP_COVER_NAME.
			if (isCover) {
				HuabaApplication.mSettings.edit()
						.putString(TEMP_COVER_NAME, fileName).commit();
			}
		} catch (FileNotFoundException e) {
			writeFailed = true;
			e.printStackTrace();
		} catch (IOException e) {
			writeFailed = true;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
