/*
 * Runs the drawing screen: it sizes a blank or downloaded background canvas, replays stroke data
 * from a local .du draft or a downloaded network draft, and lets the user draw, pick colors,
 * switch brush modes, undo and redo. Stroke data lives in the shared PaintBuffers.pixelBuffer up
 * to paintView.currDUSize, while the PaintHistory singleton holds the brush color, width, opacity,
 * brush mode (offsetY) and the undo and redo lists. Drafts are saved into two local folders or
 * uploaded, and publishing sends the content in one request or in parts of 40960 ints recorded in
 * the database. Many steps are sequenced through numbered messages posted to handler.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.brush.BrushStroke;
import app.brush.ColorPrefs;
import app.brush.PaintBuffers;
import app.brush.PaintHistory;
import app.callback.ContinueUploadClickListener;
import app.callback.DrawTouchAutoSaveListener;
import app.callback.DraftSaveThread;
import app.callback.NoteContentCallback;
import app.callback.NoteDialogDismissListener;
import app.callback.NoteImageLoadFailedRunnable;
import app.callback.NoteTitleListener;
import app.callback.NoteWriteDialogClick;
import app.callback.NoteWriteDialogListener;
import app.callback.NoteWriteHandler;
import app.callback.NoteWriteHandler2;
import app.callback.NoteWriteHandler3;
import app.callback.NoteWriteInitRunnable;
import app.callback.NoteWriteLayoutInitializer;
import app.callback.NoteWriteRetryListener;
import app.callback.PenColorChangedListener;
import app.callback.VoiceUploadHandler;
import app.db.DbAdapter;
import app.model.RankEntry;
import app.net.request.HttpManager;
import app.recommend.ValueToast;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.IntArrayFileUtil;
import app.util2.QiniuUploader;
import app.util2.SoundPlayer;
import app.util2.TempFileManager;
import app.util2.XmppStatusHelper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ColorAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.PaintPopWindow;
import com.lanberix.huabar.mode.PaintSeekBarListener;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.view.MyBar;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class NoteWriteActivity extends BaseActivity implements View.OnClickListener, FrontView.MyGestureListener,
		PaintPopWindow.PaintOperate, PaintSeekBarListener.PaintCallBack, ShareUtil.OnShareCallback {
	public static final int DRAFT_STYLE = 4;
	public static final String TAG = "NoteWriteActivity";
	/**
	 * Static, so it is shared by every instance of the screen; onActivityResult increments it once
	 * per publish, and the value is passed to the voice, photo and note-part uploads so the
	 * requests from one publish carry the same flag.
	 */
	public static int sUploadFlag = 1000;
	public final Context mContext = this;
	public final int[] shareItems = {2, 3, 5, 6, 7, 8, 9};
	// 屏幕分辨率
	public int screenWidth = 0;
	public int screenHeight = 0;
	// 画吧的ID
	public int mNoteId = 0;
	public String mNoteAuthor;
	public String mNoteTitle;
	/**
	 * Defaults to 3; types 6 and 9 count as child notes (see isChildNote), which changes the
	 * default page name, skips the settings screen on commit and scales screenshots to bWidth by
	 * bHeight.
	 */
	public int mNoteType = 3;
	// 是否为网络草稿
	public boolean isNetDraft = false;
	// 添加水印
	public int waterMark = 0;
	// 画吧旋转方向
	public int mDirection = 0;
	// 匿名上传
	public int mAnonymous = 1;
	// 手机存储路径
	public String path;
	/**
	 * Per-user folder name from AppHelper.getUsernameBase, used in both draft directories and as
	 * the prefix of partUUID.
	 */
	public String jidFolder;
	// 分享图片路径
	public String mSharePicPath = null;
	/**
	 * Remote location of a network draft; a value starting with http or www marks the note as a
	 * network draft in initNoteInfo, and it is the key passed to delDraft and downloadDraft.
	 */
	public String mNetPath;
	/**
	 * Absolute path of the last file written by WriteFiletoSD; cleared when that write fails, and
	 * stored in the draft info built by packageNoteInfo.
	 */
	public String mNotePath = "";
	/**
	 * Full path of the opened draft's .du file in the hidden .hbfolder copy, built in initNoteInfo
	 * and used both to read the canvas size header and to load the strokes.
	 */
	public String disPath;
	public String draftPath;
	// 创建下一级画吧时的上一级
	public int ofnoteid;
	public int lastnoteid;
	public String fromjid;
	public String maxurl;
	public String source;
	public Bitmap shotBmp = null;
	public String mJID;
	/**
	 * Target of most numbered messages in this class, such as 3 with a draft path from
	 * initNoteContent, 14 from the commit menu item and continueToUpload, and 500, 501 and 503
	 * around publishing and saving; NoteWriteHandler3 decides what each number does.
	 */
	public Handler handler = new NoteWriteHandler3(this);
	public SoundPlayer soundsMgr;
	public TextView verification;
	public PaintPopWindow paintPopWindow;
	public Dialog mNotesListDialog;
	public CommonDialog mDialog;
	public CommonDialog mProgressDialog;

	/**
	 * Drawing view rebuilt by initFrontView; its mBitmap is the visible canvas and its currDUSize
	 * is how many ints at the start of PaintBuffers.pixelBuffer belong to this drawing.
	 */
	public FrontView paintView;
	public SeekBar seekbar;
	public TextView seektext;
	public ImageView mPickImage, mPickColor;
	public TextView mPickText;
	public RelativeLayout alpha_layout;
	
	public RelativeLayout size_layout;

	public View mPickColorTab, mOneBackTab, mMoreTab;
	public View bottomBar;
	public RelativeLayout mPaintLayout;

	public View note_color_bar;
	public MyBar mAlphaBar;

	public View drawBlur;

	public String defaultPageName;

	public boolean deleteDraft = true;
	public boolean isNoScreenCapture = false;

	/**
	 * 用户色盘部分
	 */
	public GridView usedGrid;
	public ColorAdapter usedGridAdapter;
	/**
	 * Side of one palette cell: (app screen width minus 30dp) / 10. For 1080 px with 30dp as 90 px
	 * this gives 99, so the nine-color grid is 891 px wide and the 25-slot used-color grid 2475 px
	 * inside its scroll view.
	 */
	public int itemWidth;
	public GridView baseColorView;

	/**
	 * Nine fixed palette colors shown by baseColorView; colorItemclick indexes this array by grid
	 * position, so its length must match the grid's items.
	 */
	public int[] color = new int[] { -16777216, -1, -1084300, -1384676, -7619238, -12682049, -2653710, -540517,
			-74566 };
	/**
	 * The eraser button only sets the brush color to this value; nothing else in this class treats
	 * it specially.
	 */
	public int eraser = -1;
	/**
	 * Twenty-five used-color slots filled with one placeholder value; userColor overwrites the
	 * front slots with saved colors, and the grid is laid out with 25 columns to match the length.
	 */
	public int useColor[] = new int[] { 0xff868686, 0xff868686, 0xff868686,
			0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
			0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
			0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
			0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
			0xff868686, 0xff868686 };
	
	public ArrayList<UserAt> mAtUserList;
	public CommonDialog seekbarDialog;
	public ColorPickerDialog cpDialog;
	/**
	 * width and height for screen size
	 */
	public int bWidth = 0;
	public int bHeight = 0;
	/**
	 * Input size of the latest resetWH call, used there for the aspect-ratio test.
	 */
	public int originalWidth = 0;
	public int originalHeight = 0;
	/**
	 * Uniform view scale set by computZoomWH; after it runs both hold the smaller of the
	 * screen/canvas width and height ratios and are handed to the FrontView.
	 */
	public float zoomW = 1;
	public float zoomH = 1;

	/**
	 * Note passed in the intent extra "note"; null for a new drawing, in which case initFrontView
	 * clears the canvas instead of loading content.
	 */
	public Note mNote = null;
	public ArrayList<BrushStroke> recordlist = null;
	public String imageUrl = "";
	/**
	 * Shared id of one multi-part upload: jidFolder followed by the current time in milliseconds,
	 * set by preCutNote and cutNote.
	 */
	public String partUUID = "";
	/**
	 * Part count of the current multi-part upload, ceil(currDUSize / 40960); cutNoteAndSend uses
	 * it to know which index is the last part.
	 */
	public int num = 1;
	public ValueToast mToast;
	public ArrayList<AppreciationClassifyBean> classifySeledList;

	public String ciyuanString;
	public String noteBrief;

	public int mPlayCoin = 0;
	public int mDownloadCoin = 0;
	public int mExchangeCoin = 0;
	public int mInquiryCoin = 0;
	public boolean mIsAuthorization;
	/**
	 * Rotation code sent as mDirection for non-child notes; submitNote maps the settings screen
	 * value 1 to 2, 3 to 1 and anything else to 0.
	 */
	public int rotateCount = 0;
	public String voicePath = "";

	public String togetherPwd = "";

	public String orderId = "";
	public ImagePipeline imagePipeline;
	/**
	 * This class only reads it, passing it to publishNote and publishNotePart.
	 */
	public int coin = -1;
	public int mPoints;
	public int tagid;
	public String nativeFileName;
	public int noteSize;
	/**
	 * Base image undo starts from: forwardCanvas copies it into paintView.mBitmap before replaying
	 * strokes, and folds old strokes into it once more than 60 are kept. It is recycled and
	 * replaced whenever the page is rebuilt.
	 */
	public Bitmap drawBitmap; //底部画布
	public Handler saveDraftinfoHandler = new NoteWriteHandler(this);
	/**
	 * Receives the result of the network-draft upload started in uploadData.
	 */
	public Handler mNetHandler = new NoteWriteHandler2(this);
	/**
	 * Save state of the drawing: onBackPressed, needSave and saveNote branch on it, and the save
	 * paths set it to SAVING so that a second save or back press only shows a toast.
	 */
	public TOUCH_STATUS touchStatus = TOUCH_STATUS.NO_DRAW;
	public int preSaveDUsize = 1;
	public int rate1 = 1;

	/**
	 * Both grids set the brush color from their own array by position, raise
	 * FrontView.mIsChangeColor, preview the color in a toast and the tab icon, then call
	 * pickColor, which hides the open color bar.
	 */
	public AdapterView.OnItemClickListener colorItemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.gridcolor1:
				FrontView.mIsChangeColor = true;
				PaintHistory.getInstance().color = color[position];
				mToast.showColor(PaintHistory.getInstance().color);
				mPickColor.setColorFilter(PaintHistory.getInstance().color);
				pickColor();
				break;
			case R.id.usedGrid1:
				FrontView.mIsChangeColor = true;
				PaintHistory.getInstance().color = useColor[position];
				mToast.showColor(PaintHistory.getInstance().color);
				mPickColor.setColorFilter(PaintHistory.getInstance().color);
				pickColor();
				break;
			}
		}
	};

	/**
	 * Handles the four entries of the more-popup function list in the order onClick builds them:
	 * delete, commit, save and share.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int id2 = parent.getId();
			if (id2 == R.id.other_func_listview) {
				switch (position) {
				case 0:
					clearNote();
					dismissMore();
					break;
				case 1:
					if (AppHelper.hasEnoughPoints()) {
						// A commit needs more than 25 ints of stroke data; smaller drawings only
						// get the empty-content toast.
						if (paintView.currDUSize > 25) {
							AppHelper.reportEvent(NoteWriteActivity.this, "draw_submit_click", "normal", "" + mNoteType);
							dismissMore();
							final String imagePath = path + "/huaba/common/screen/";
							// The screenshot is written before either branch, because uploadPhoto
							// later uploads this same sharepic.jpg and the settings screen
							// receives its path.
							saveBitmap(imagePath, "sharepic.jpg", Bitmap.CompressFormat.JPEG, 100);
							// Child notes skip the settings screen and go straight to handler
							// message 14; other notes come back through onActivityResult with
							// request code 0.
							if (isChildNote()) {
								showProgressDialog(R.string.send_progress);
								handler.sendEmptyMessage(14);
							} else {
								Intent transIntent = new Intent(NoteWriteActivity.this, SubmitNoteSettingActivity.class);
								transIntent.putExtra("tagid", tagid);
								if(!AppHelper.isListEmpty(PaintHistory.getInstance().getUndoList()))
									transIntent.putExtra("num", PaintHistory.getInstance().getUndoList().size());
								transIntent.putExtra("path", imagePath + "sharepic.jpg");
								startActivityForResult(transIntent, 0);
								dismissMore();
							}
						} else {
							AppHelper.showToastRes(mContext, R.string.note_content_null);
						}
					} else {
						AppHelper.showToastRes(mContext, R.string.privilege_no_enough_points);
					}
					break;
				case 2:
					// Network drafts are uploaded; local ones are saved with a name prompt when
					// they are new.
					saveNote(isNetDraft, true);
					dismissMore();
					break;
				case 3:
					if (soundsMgr != null) {
						soundsMgr.playSound(R.raw.kuaimen, 0);
					}
					showProgressDialog(R.string.handling);
					// Message 15 is queued after the shutter sound and progress dialog start, and
					// the popup is closed afterwards.
					handler.sendEmptyMessage(15);
					dismissMore();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * A draft counts as opened when a file name is set and differs from the default page name;
	 * saveNote overwrites an opened draft in place instead of prompting for a name.
	 */
	private boolean isOpenedDraft() {
		return !AppHelper.isBlank(nativeFileName) && !defaultPageName.equals(nativeFileName);
	}

	/**
	 * Serializes the Note from packageNoteInfo to <name>.info, replacing any earlier file; returns
	 * false only when opening or writing throws IOException, and the stream is flushed and closed
	 * in either case.
	 */
	private boolean saveNoteInfoToSdcard(String path, String nativeFileName) {
		ObjectOutputStream oos = null;
		try {
			File infoFile = TempFileManager.getInstance().getFile(path, nativeFileName + ".info");
			oos = new ObjectOutputStream(new FileOutputStream(infoFile, false));// true表示追加，否则会抹掉之前存在的
			oos.writeObject(packageNoteInfo(nativeFileName));
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} finally {
			if (oos != null) {
				try {
					oos.flush();
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Builds the draft metadata: id 0 with DRAFT_STYLE marks it as a draft, the file name doubles
	 * as the title, and the canvas size, parent note ids, tag, stroke count from AppHelper.countY,
	 * password and order id are carried along.
	 */
	private Note packageNoteInfo(String nativeFileName) {
		Note doodle = new Note();
		doodle.setNoteId(0);
		doodle.setNoteStyle(DRAFT_STYLE);
		doodle.setNoteAuthor(mNoteAuthor);
		doodle.setNoteAuthorId(mJID);
		doodle.setNoteTitle(nativeFileName);
		doodle.setNoteCreateTime(System.currentTimeMillis());
		doodle.setNotePath(mNotePath);
		doodle.setNoteType(mNoteType);
		doodle.setOfnoteid(ofnoteid);
		doodle.setfNoteid(lastnoteid);
		doodle.setfJid(fromjid);
		doodle.setDirection(mDirection);
		doodle.setWidth(bWidth);
		doodle.setHeight(bHeight);
		doodle.setMaxUrl(maxurl);
		doodle.setTagid(tagid);
		doodle.setStrokecount(AppHelper.countY);
		doodle.setDrawPassword(togetherPwd);
		doodle.setOrderId(orderId);
		return doodle;
	}

	@Override
	public void playDraft() {
		Intent intent = new Intent(this, NoteReadActivity.class);
		intent.putExtra("backgroundurl", maxurl);
		intent.putExtra("noteauthor", AppHelper.getNicknameOrUsername());
		intent.putExtra("jid", AppHelper.getUserDirectory());
		intent.putExtra("fromwriteactivity", true);
		intent.putExtra("width", bWidth);
		intent.putExtra("height", bHeight);
		startActivity(intent);
	}

	/**
	 * Writes the first draw_du_len ints as bytes, replacing the old .du file. On failure the
	 * exception text decides the reaction: "space" broadcasts the no-space action unless the
	 * no_space setting is false, "Invalid argument" posts message 13, anything else broadcasts the
	 * write-error action; false is returned in each case.
	 */
	private boolean writeDraftToSD(String path, String nativeFileName,
			int[] newintArray, int draw_du_len) {
		long start = System.currentTimeMillis();
		BufferedOutputStream bos = null;
		try {
			File draftFile = TempFileManager.getInstance().getFile(path, nativeFileName + ".du");
			bos = new BufferedOutputStream(new FileOutputStream(draftFile, false));// true表示追加，否则会抹掉之前存在的

			// Only the used prefix is written, since the shared buffer can be longer than this
			// drawing; with draw_du_len 3 exactly three converted ints reach the file.
			for (int i = 0; i < draw_du_len; i++) {
				bos.write(AppHelper.intToBytes(newintArray[i]));
			}
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			if (e.getMessage().toString().contains("space")) {
				boolean rootGuide = HuabaApplication.mSettings.getBoolean(
						"no_space", true);
				if (rootGuide) {
					Intent noSapceIntent = new Intent();
					noSapceIntent.setAction("no.sdcard.space.action");
					sendBroadcast(noSapceIntent);
				}
			}else if(e.getMessage().toString().contains("Invalid argument")){//Invalid argument  文件过大导致
				handler.sendEmptyMessage(13);
			} else {
				Intent errorIntent = new Intent();
				errorIntent.setAction("write.sdcard.error.action");
				sendBroadcast(errorIntent);
			}
			return false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e1) {
				}
			}
		}
		Log.i(TAG, "-------------save use time:" + (System.currentTimeMillis() - start));
		return true;
	}

	/**
	 * Both the stroke file and the info file are attempted even when the first fails, and success
	 * is reported only when both succeed.
	 */
	public final boolean writeFileAndInfoToSdcard(String path,
			String nativeFileName, int[] newintArray, int draw_du_len, int draw_du_sumwidth) {
		boolean writeSuccess = true;
		if (!writeDraftToSD(path, nativeFileName, newintArray, draw_du_len)) {
			writeSuccess = false;
		}
		if (!saveNoteInfoToSdcard(path, nativeFileName)) {
			writeSuccess = false;
		}
		return writeSuccess;
	}

	/**
	 * Writes the same data to the hidden .hbfolder copy and to path; a blank name is replaced by a
	 * generated draft title for both, and only the second write's result is returned.
	 */
	private boolean writeFiletoHuabaAndHbfolder(String path,
			String nativeFileName, int[] newintArray, int draw_du_len) {
		if (AppHelper.isBlank(nativeFileName)) {
			nativeFileName = AppHelper.getDraftTitle(mNoteType);
		}
		// 更新.hbfolder中文件
		writeDraftToSD(getmDismissDraftPath(), nativeFileName, newintArray, draw_du_len);
		// 更新huaba文件夹下的文件
		return writeDraftToSD(path, nativeFileName, newintArray, draw_du_len);
	}
	
	/**
	 * Appends the text to /huaba/common/note/<mode>.du under path, so repeated calls grow the same
	 * file. On success mNotePath becomes its absolute path; on failure mNotePath is cleared and
	 * the exception text is routed as in writeDraftToSD, except that the write-error broadcast is
	 * gated by the write_error setting. Synchronized on the activity.
	 */
	public synchronized boolean WriteFiletoSD(String path, String mode, String drawdu) {
		boolean writeSuccess = true;
		BufferedOutputStream bos = null;
		File noteFile = null;
		try {
			noteFile = TempFileManager.getInstance().getFileInDir(path, "/huaba/common/note/", mode + ".du");
			bos = new BufferedOutputStream(new FileOutputStream(noteFile, true));// true表示追加，否则会抹掉之前存在的
			bos.write(drawdu.getBytes());
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			writeSuccess = false;
			if (e.getMessage().toString().contains("space")) {
				boolean rootGuide = HuabaApplication.mSettings.getBoolean(
						"no_space", true);
				if (rootGuide) {
					Intent noSapceIntent = new Intent();
					noSapceIntent.setAction("no.sdcard.space.action");
					sendBroadcast(noSapceIntent);
				}
			}else if(e.getMessage().toString().contains("Invalid argument")){//Invalid argument  文件过大导致
				handler.sendEmptyMessage(13);
			} else {
				boolean rootGuide = HuabaApplication.mSettings.getBoolean(
						"write_error", true);
				if (rootGuide) {
					Intent errorIntent = new Intent();
					errorIntent.setAction("write.sdcard.error.action");
					sendBroadcast(errorIntent);
				}
			}
			mNotePath = "";

		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					Log.e("HistoryRecod", "Exception", e);
				}
			}
		}
		if (writeSuccess) {
			mNotePath = noteFile.getAbsolutePath();
		}
		return writeSuccess;
	}

	/**
	 * Lays out both color grids and the palette and eraser buttons from itemWidth; userColor fills
	 * useColor before the used-color adapter is built on that array, and refreshUsedColor later
	 * refills it and notifies the adapter.
	 */
	private void getView() {
		itemWidth = (HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(this, 30)) / 10;
		note_color_bar = findViewById(R.id.note_color_bar);
		baseColorView = (GridView) findViewById(R.id.gridcolor1);
		baseColorView.getLayoutParams().width = itemWidth * 9;
		baseColorView.setAdapter(new ColorAdapter(mContext,color, itemWidth,true));
		baseColorView.setOnItemClickListener(colorItemclick);
		HorizontalScrollView user_grid_root = (HorizontalScrollView) findViewById(R.id.user_grid_root);
		user_grid_root.getLayoutParams().width = itemWidth * 9;
		userColor();
		usedGrid = (GridView) findViewById(R.id.usedGrid1);
		// Twenty-five columns in a grid 25 cells wide keep every used color on one row, scrolled
		// horizontally by user_grid_root.
		usedGrid.setNumColumns(25);
		usedGrid.getLayoutParams().width = itemWidth * 25;
		usedGridAdapter = new ColorAdapter(mContext,useColor, itemWidth,false);
		usedGrid.setAdapter(usedGridAdapter);
		usedGrid.setOnItemClickListener(colorItemclick);	
		
		ImageView palette_iv = (ImageView) findViewById(R.id.palette_iv);
		palette_iv.getLayoutParams().height = itemWidth - 15;
		RelativeLayout palette_relative = (RelativeLayout) findViewById(R.id.palette_relative);
		palette_relative.getLayoutParams().height = itemWidth;
		palette_relative.setOnClickListener(this);
				
		ImageView eraser_iv = (ImageView) findViewById(R.id.eraser_iv);
		eraser_iv.getLayoutParams().height = itemWidth - 15;
		RelativeLayout eraser_relative = (RelativeLayout) findViewById(R.id.eraser_relative);
		eraser_relative.getLayoutParams().height = itemWidth;
		eraser_relative.setOnClickListener(this);
	}

	/**
	 * Toggles the color bar: when shown it leaves pick-color mode and hides the bar, otherwise it
	 * enters pick-color mode, closes any popup and shows the bar, swapping the tab icon and label
	 * to match. The mode itself is the static FrontView.isPickColorMode flag.
	 */
	public void pickColor() {
		if (note_color_bar.isShown()) {
			FrontView.isPickColorMode = false;
			mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
			mPickText.setText(R.string.per_pickcolor);
			note_color_bar.setVisibility(View.INVISIBLE);
		} else {
			FrontView.isPickColorMode = true;
			AppHelper.dismissPopup();
			mPickImage.setImageResource(R.drawable.icon_edit_colorpick_cancel);
			mPickText.setText(R.string.per_pickcolor_cancel);
			note_color_bar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the stroke counter and brush mode, measures the screen and starts the canvas at
	 * screen size; it must run before initNoteInfo, which builds draft paths from path and
	 * jidFolder. A blank account name triggers an account restore that reports to handler.
	 */
	private void initData() {
		ExitApplication.getInstance().addActivity(this);
		AppHelper.countY = 0;
		PaintHistory.getInstance().offsetY = 0;
		imagePipeline = Fresco.getImagePipeline();
		// 获取屏幕宽高
		int[] screen = AppHelper.getScreenSizePx(this);
		screenWidth = screen[0];
		screenHeight = screen[1];
		bWidth = screenWidth;
		bHeight = screenHeight;
		soundsMgr = new SoundPlayer(this,2);
		mNoteAuthor = AppHelper.getNicknameOrUsername();
		mJID = AppHelper.stripAppFolder(HuabaApplication.mSettings.getString("account_username", ""));
		if(AppHelper.isBlank(mJID)){
			XmppStatusHelper.restoreAccount(this,handler);
		}
		jidFolder = AppHelper.getUsernameBase();
		path = checkSD();
		mToast = new ValueToast(this);
	}

	/**
	 * Binds the toolbar views and chooses defaultPageName by note type (6, 9 or other), which
	 * isOpenedDraft and copyBitmap depend on, so it runs before any save path can.
	 */
	private void initResourceFromRef() {
		mPaintLayout = (RelativeLayout) findViewById(R.id.paint_for_note);
		verification = (TextView) findViewById(R.id.verification);
		findViewById(R.id.write_back).setOnClickListener(this);
		mPickColorTab = findViewById(R.id.note_pickcolor_tab);
		mPickColorTab.setOnClickListener(this);
		mPickImage = (ImageView) findViewById(R.id.pickcolor_image);
		mPickColor = (ImageView) findViewById(R.id.pickcolor_color);
		mPickColor.setColorFilter(PaintHistory.getInstance().color);
		mPickText = (TextView) findViewById(R.id.pickcolor_text);
		mOneBackTab = findViewById(R.id.note_one_back);
		mOneBackTab.setOnClickListener(this);
		mMoreTab = findViewById(R.id.note_mood_tab);
		mMoreTab.setOnClickListener(this);
		drawBlur = findViewById(R.id.draw_blur);
		drawBlur.setOnClickListener(this);
		AppHelper.setCurrentActivity(this);
		bottomBar = findViewById(R.id.note_bottom_bar);
		if (mNoteType == 6) {
			defaultPageName = getResources().getString(R.string.default_name_jielong);
		} else if (mNoteType == 9) {
			defaultPageName = getResources().getString(R.string.default_name_together);
		} else {
			defaultPageName = getResources().getString(R.string.default_name);
		}
		View guideLayout = findViewById(R.id.notewrite_zoom_guide_relative);
		ImageView guideImage = (ImageView) findViewById(R.id.notewrite_zoom_guide);
		ImageButton guideButton = (ImageButton) findViewById(R.id.notewrite_zoom_guide_btn);
		AppHelper.showGuide(guideLayout, "note_write_activity", guideImage, R.drawable.guide_write_zoom_bg,
				guideButton, R.drawable.guide_write_zoom_btn);
		guideButton.setOnClickListener(this);
	}

	@Override
	public boolean saveNote(){
		return true;
	}
	
	/**
	 * Leaving asks to save only when unsaved strokes exist and the data exceeds 300 ints; smaller
	 * drawings are dropped without asking.
	 */
	private boolean needSave(){
		if(touchStatus == TOUCH_STATUS.DRAW_NO_SAVE && paintView.currDUSize > 300){
			return true;
		}
		return false;
	}
	
	/**
	 * Offers give-up and save choices; NoteWriteDialogListener handles the answer.
	 */
	public void showSaveDialog() {
		UiUtils.createOperateDialog(NoteWriteActivity.this,
				UiUtils.getString2(R.string.reminder),
				UiUtils.getString2(R.string.save_draft),
				UiUtils.getString2(R.string.give_up),
				UiUtils.getString2(R.string.per_just_save),
				true,0,0,
				new NoteWriteDialogListener(this));
	}

	/**
	 * A blank name becomes a generated title before the background save starts; with no storage
	 * path only the save-failed toast appears. id is passed on as the save mode.
	 */
	public final void saveDraft(String name, int id) {
		if (path != null) {
			if(AppHelper.isBlank(name)){
				name = AppHelper.getDraftTitle(mNoteType);
			}
			saveDraftContentByThread(name, id);
		}else{
			AppHelper.showToastRes(mContext, R.string.save_failed);
		}
	}

	@Override
	public void recover(){
		recoverPaint();
	}

	@Override
	public void forward(){
		forwardCanvas();
		if(paintView != null){
			paintView.invalidate();
		}
	}

	@Override
	public void clearNote() {
		if (paintView != null && paintView.currDUSize > 10|| PaintHistory.getInstance().getUndoList() != null
				&& !PaintHistory.getInstance().getUndoList().isEmpty()) {
			UiUtils.createOperateDialog(NoteWriteActivity.this,
					UiUtils.getString2(R.string.reminder),
					UiUtils.getString2(R.string.confirm_clean_paint),
					UiUtils.getString2(R.string.cancel),UiUtils.getString2(R.string.confirm),
					false,0,0,new NoteWriteRetryListener(this));
		}
	}

	/**
	 * Copies the passed note's fields and treats it as a network draft when its path starts with
	 * http or www or it has an order id. Network drafts take the note's size, others read the
	 * header of the .hbfolder .du file, both falling back to the screen size when a side is 0. A
	 * positive tagid extra overrides the note's tag, then the page is built with content loading.
	 */
	private void initNoteInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mNote = (Note) bundle.getSerializable("note");
			
			if (mNote != null) {
				mNoteType = mNote.getNoteType(); 
				mNoteTitle = mNote.getNoteTitle();
				maxurl = mNote.getMaxUrl();
				ofnoteid = mNote.getOfnoteid();
				lastnoteid = mNote.getfNoteid();
				fromjid = mNote.getfJid();
				mDirection = mNote.getDirection();
				tagid = mNote.getTagid();
				nativeFileName = mNote.getNoteTitle();
				togetherPwd = mNote.getDrawPassword();
				mNetPath = mNote.getNetNotePath();
				orderId = mNote.getOrderId();
				disPath = getmDismissDraftPath() + nativeFileName + ".du";
				if((!AppHelper.isBlank(mNetPath) && (mNetPath.startsWith("http") || mNetPath.startsWith("www")))
						|| !AppHelper.isBlank(orderId)){
					isNetDraft = true;
					bWidth = mNote.getWidth();
					bHeight = mNote.getHeight();
					if(bWidth == 0 || bHeight == 0){
						bWidth = screenWidth;
						bHeight = screenHeight;
					}
				}
				if(!isNetDraft){//如果不是网络草稿，才读取nativefile的宽高，如果是网络草稿，依旧使用notewrite里的宽高
					getWH(disPath);
				}
			}
		}
		int currTagid = getIntent().getIntExtra("tagid", 0);
		if(currTagid > 0){
			tagid = currTagid;
		}
		initWritePage(true);
	}
	
	/**
	 * Reads the first two header ints of the file as width and height; if either is 0 the screen
	 * size is used for both.
	 */
	private void getWH(String filePath){
		int[] values = IntArrayFileUtil.readHeaderValues(filePath);
		if(values[0] == 0 || values[1] == 0){
			values[0] = screenWidth;
			values[1] = screenHeight;
		}
		bWidth = values[0];
		bHeight = values[1];
	}
	/**
	 * Like getWH but falls back first to the note's stored size and then to the screen: a 0x0
	 * header with a 720x1280 note gives 720x1280, and a note of 0x0 gives the screen size.
	 */
	private void getWHForReset(String filePath){
		int[] values = IntArrayFileUtil.readHeaderValues(filePath);
		if(values[0] == 0 || values[1] == 0){
			values[0] = mNote.getWidth();
			values[1] = mNote.getHeight();
		}
		if(values[0] == 0 || values[1] == 0){
			values[0] = screenWidth;
			values[1] = screenHeight;
		}
		bWidth = values[0];
		bHeight = values[1];
	}

	/**
	 * Hidden draft folder path + "/.hbfolder/" + jidFolder + "/nativenote/", ending in a slash so
	 * callers append file names directly.
	 */
	public final String getmDismissDraftPath() {
		return new StringBuffer(path).append("/.hbfolder/").append(jidFolder).append("/nativenote").append("/")
				.toString();
	}

	/**
	 * Visible draft folder path + "/huaba/user/" + jidFolder + "/nativenote/"; deleteAll removes
	 * matching files from this folder and the hidden one.
	 */
	public final String getmDraftPath() {
		return new StringBuffer(path).append("/huaba/user").append("/").append(jidFolder).append("/nativenote")
				.append("/").toString();
	}

	/**
	 * Rebuilds the page from scratch: clears undo history, stroke count and save state and drops
	 * the old base bitmap. Without a background url the size is fitted with resetWH and a white
	 * base is built at once; with one, a loading dialog shows while the image is fetched, and
	 * BitmapLoadSubscriber carries loadContent on to the next step.
	 */
	public final void initWritePage(boolean loadContent) {
		PaintHistory.getInstance().clearAll();
		AppHelper.countY = 0;
		touchStatus = TOUCH_STATUS.NO_DRAW;
		if(drawBitmap != null){
			drawBitmap.recycle();
			drawBitmap = null;
		}
		if(AppHelper.isBlank(maxurl)){
			if(bWidth == 0 || bHeight == 0){
				bWidth = screenWidth;
				bHeight = screenHeight;
			}
			// When resetWH returns zeros the current size is kept.
			int[] wh = resetWH(bWidth,bHeight);
			if(wh[0] != 0 && wh[1] != 0){
				bWidth = wh[0];
				bHeight = wh[1];
			}
			drawBitmap = BitmapCache.getInstance().createWhiteBitmap(bWidth, bHeight);
			checkBitmap();
			initFrontView(loadContent);
		}else{
			AppHelper.showProgressDialog(mContext, handler, R.string.loading);
			ImageUtils.fetchDecodedBitmapWithContext(this, maxurl, new BitmapLoadSubscriber(loadContent));
		}
	}
	
	/**
	 * If the white base could not be made, a bundled background image is used and the user is
	 * told; an OutOfMemoryError there is only logged, leaving drawBitmap null.
	 */
	private void checkBitmap(){
		if(drawBitmap == null || drawBitmap.isRecycled()){
			try{
				drawBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.mood_essays_background);
				AppHelper.showToastRes(mContext, R.string.phone_performance_createbit);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the drawing view: clears the old one, builds a FrontView at screen size on the
	 * result of copyBitmapViaFile for drawBitmap (or on nothing), applies the zoom, records brush
	 * info and canvas size, and wires the gesture and auto-save touch listeners. forwardCanvas
	 * repeats the two record calls when undo empties the stroke data.
	 */
	public final void initFrontView(boolean loadContent) {
		if(paintView != null){
			paintView.clear();
			System.gc();
		}
		paintView = null;
		mPaintLayout.removeAllViews();
		if (drawBitmap != null && !drawBitmap.isRecycled()) {
			paintView = new FrontView(this, screenWidth, screenHeight,
					soundsMgr, null, AppHelper.copyBitmapViaFile(this, drawBitmap,false) );
		} else {
			paintView = new FrontView(this, screenWidth, screenHeight,
					soundsMgr, null, null);
		}
		paintView.setZoomWH(zoomW, zoomH);
		// A non-positive size is replaced by the screen size before it is recorded.
		if(bWidth <= 0|| bHeight <= 0){
			bWidth = screenWidth;
			bHeight = screenHeight;
		}
		paintView.recordPaintInfo(PaintHistory.getInstance().color,
				PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().opacity);
		paintView.recordSceenSize(bWidth, bHeight);
		paintView.setmGestureListener(this);
		paintView.setOnTouchListener(new DrawTouchAutoSaveListener(this));
		paintView.setBackgroundColor(Color.TRANSPARENT);
		mPaintLayout.addView(paintView);
		paintView.getBackground().setAlpha(150);
		paintView.requestFocus();
		paintView.setFocusable(true);

		// A new page, or a page rebuilt without content, is cleared to the given color through
		// brushColor.
		if (mNote == null || !loadContent) {
			brushColor(0xffffffff, -1);
		}
		if (loadContent) {
			// Network drafts are downloaded into .netdraft under the note title and handed to
			// NoteContentCallback; local drafts load from disPath.
			if(isNetDraft && !AppHelper.isBlank(mNetPath)){
				downloadDraft(mNetPath, path + "/huaba/common/.netdraft/", mNoteTitle + ".du");
			}else {
				initNoteContent(disPath);
			}
		}
	}
	
	private boolean isChildNote(){
		return mNoteType == 6 || mNoteType == 9;	
	}
	
	private int getStrokeNum(){
		return AppHelper.countX;
	}

	/**
	 * Publishes the drawing. When the account reminder is shown, the work is saved as a draft
	 * instead; a blank account id aborts with a toast. Non-child notes take rotateCount as their
	 * direction. Above 40960 ints (with a storage path) the data is split and only part 0 is sent
	 * here; otherwise the whole content goes in one publishNote call with the settings stored by
	 * submitNote.
	 */
	public final void commitNote(final String pwd) {
		if (AppUtils.openAccountRemind(this, true)) {
			saveNote(isNetDraft, false);
			return;
		}
		if (AppHelper.isBlank(mJID)) {
			AppHelper.showToastRes(this, R.string.account_wrong);
			dismissProgressDialog();
			return;
		}
		if (paintView != null) {
			if(!isChildNote())
				mDirection = rotateCount;
			
			// Example: 100000 ints exceed 40960, so preCutNote sets num to 3 and part 0 covers
			// indices 0 to 40959.
			if (paintView.currDUSize > 40960
					&& !AppHelper.isBlank(path)) {
				handler.sendEmptyMessage(501);
				preCutNote();
				cutNoteAndSend(0);
			} else {
				handler.sendEmptyMessage(500);
				
				String drawContent = paintView.getDuContent();
				if(mNoteTitle == null)
				    mNoteTitle = "";
				
				HttpManager.getInstance().publishNote(handler, mJID, mNoteType,mAnonymous,
						mNoteTitle, drawContent, pwd, noteBrief,
						classifySeledList, ciyuanString, source, coin, ofnoteid,
						lastnoteid, fromjid, mDirection, bWidth, bHeight,
						waterMark, mPlayCoin, mDownloadCoin,getStrokeNum(), 0, voicePath,
						mIsAuthorization, mExchangeCoin, mInquiryCoin, togetherPwd
						, mAtUserList,isNoScreenCapture);
			}
		}
	}
	/**
	 * Starts a multi-part upload: new partUUID and num = ceil(currDUSize / 40960), so 81920 gives
	 * 2 and 81921 gives 3; AppHelper.countX, the value getStrokeNum sends, is reset to 0.
	 */
	private void preCutNote() {
		partUUID = jidFolder + System.currentTimeMillis();
		num = (int) Math.ceil(paintView.currDUSize * 1.0f / 40960.0f);
		AppHelper.countX = 0;
	}
	
	
	/**
	 * Writes and sends every part in one loop, slicing exactly as cutNoteAndSend does and storing
	 * each part as a database row before its request.
	 */
	private void cutNote() {
		partUUID = jidFolder + System.currentTimeMillis();
		num = (int) Math.ceil(paintView.currDUSize * 1.0f / 40960.0f);
		TempFileManager.getInstance().ensureSubDir(path, "/huaba/common/part/");
		for (int i = 0; i < num; i++) {
			FileOutputStream fos = null;
			String drawPart = null;
			if (i == num - 1) {
				drawPart = AppHelper.joinIntArrayRange(PaintBuffers.pixelBuffer,
						i * 40960, paintView.currDUSize - 1);
			} else {
				drawPart = AppHelper.joinIntArray(PaintBuffers.pixelBuffer, i
						* 40960, (i + 1) * 40960 - 1);
			}
			StringBuffer partNotePath = new StringBuffer(path);
			partNotePath.append("/huaba/common/part/");
			partNotePath.append("part").append(i).append(".du");
			File partFile = new File(partNotePath.toString());
			if (!partFile.exists()) {
				try {
					partFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				fos = new FileOutputStream(partFile);
				fos.write(drawPart.getBytes());
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			RankEntry rank = new RankEntry();
			rank.setName(partUUID);
			rank.setSize(num);
			rank.setCount(i);
			rank.setCode(mNoteTitle);
			rank.setLevel(mAnonymous);
			rank.setPosition(mNoteType);
			rank.setRank(mPoints);
			rank.setLabel(partNotePath.toString());
			DbAdapter.getInstance(this).saveNotePart(rank);
			HttpManager.getInstance().publishNotePart(handler, mJID,mNoteType, mAnonymous, mNoteTitle, drawPart, partUUID, num, i, imageUrl,
					noteBrief, classifySeledList, ciyuanString, source, coin,
					ofnoteid, lastnoteid, fromjid, mDirection,bWidth, bHeight,waterMark, 
					mPlayCoin, mDownloadCoin,getStrokeNum(), 0, voicePath, mIsAuthorization, mExchangeCoin, mInquiryCoin
					, togetherPwd,sUploadFlag,mAtUserList);
		}
	}
	
	/**
	 * Writes part i to part<i>.du, records it in the database under partUUID and index, then
	 * publishes it. Part i spans ints i*40960 to (i+1)*40960-1, except the last, which ends at
	 * currDUSize-1; with currDUSize 100000 and num 3, part 2 covers 81920 to 99999. preCutNote
	 * must run first to set partUUID and num.
	 */
	public final void cutNoteAndSend(int i) {
		TempFileManager.getInstance().ensureSubDir(path, "/huaba/common/part/");
		FileOutputStream fos = null;

		String drawPart = null;
		if (i == num - 1) {
			drawPart = AppHelper.joinIntArrayRange(PaintBuffers.pixelBuffer,
					i * 40960, paintView.currDUSize - 1);
		} else {
			drawPart = AppHelper.joinIntArray(PaintBuffers.pixelBuffer, i
					* 40960, (i + 1) * 40960 - 1);
		}
		StringBuffer partNotePath = new StringBuffer(path);
		partNotePath.append("/huaba/common/part/");
		partNotePath.append("part").append(i).append(".du");
		File partFile = new File(partNotePath.toString());
		if (!partFile.exists()) {
			try {
				partFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// The stream is not opened in append mode, so an older part file with the same index
			// is overwritten.
			fos = new FileOutputStream(partFile);
			fos.write(drawPart.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The row holds what reqSendNotePart needs to resend this part: uuid, part count, index,
		// title, anonymity, type, points and the part file path.
		RankEntry rank = new RankEntry();
		rank.setName(partUUID);
		rank.setSize(num);
		rank.setCount(i);
		rank.setCode(mNoteTitle);
		rank.setLevel(mAnonymous);
		rank.setPosition(mNoteType);
		rank.setRank(mPoints);
		rank.setLabel(partNotePath.toString());
		DbAdapter.getInstance(this).saveNotePart(rank);
		HttpManager.getInstance().publishNotePart(handler, mJID, mNoteType, mAnonymous, mNoteTitle, drawPart, partUUID, num, i, imageUrl,
				noteBrief, classifySeledList, ciyuanString, source, coin,
				ofnoteid, lastnoteid, fromjid, mDirection, bWidth, bHeight,
				waterMark, mPlayCoin, mDownloadCoin,getStrokeNum(), 0, voicePath, mIsAuthorization, mExchangeCoin, mInquiryCoin, 
				togetherPwd,sUploadFlag,mAtUserList);
	}

	/**
	 * Resends a stored part from its database row and file. Returns false when no row exists or
	 * the row has no file path; otherwise publishes with the stored type, anonymity, title, count
	 * and index plus the activity's current settings, deletes the row and returns true.
	 */
	public final boolean reqSendNotePart(String partUUID, int index) {
		RankEntry rank = DbAdapter.getInstance(this).queryNotePart(partUUID,
				index);
		if (rank == null) {
			return false;
		}
		if (!AppHelper.isBlank(rank.getLabel())) {
			HttpManager.getInstance().publishNotePart(handler, mJID, rank.getPosition(), rank.getLevel(), rank.getCode(), readPartContent(rank.getLabel()),
					rank.getName(), rank.getSize(), rank.getCount(), imageUrl, noteBrief,
					classifySeledList, ciyuanString, source, coin, ofnoteid, lastnoteid,
					fromjid, mDirection, bWidth, bHeight, waterMark, mPlayCoin,
					mDownloadCoin,getStrokeNum(), 0, voicePath, mIsAuthorization, mExchangeCoin, mInquiryCoin, "",sUploadFlag,mAtUserList);
			DbAdapter.getInstance(this).deleteNotePart(partUUID, index);
			return true;
		}
		return false;
	}

	/**
	 * Returns the first line of the file, or null for a blank name or any read error.
	 */
	public String readPartContent(String name) {
		if (AppHelper.isBlank(name))
			return null;
		String content = null;
		File file = new File(name);
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			content = br.readLine();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Shows a loading dialog and passes the path to handler as message 3 after 100 ms; a blank
	 * path does nothing.
	 */
	public final void initNoteContent(String nativeFileName1) {
		if(!AppHelper.isBlank(nativeFileName1)){
			showProgressDialog(R.string.loading_page);
			Message msg = Message.obtain();
			msg.what = 3;
			msg.obj = nativeFileName1;
			handler.sendMessageDelayed(msg, 100);
		}
	}

	//返回成功与否
	public boolean readSDFile(String fileName) {
		// Needs a non-empty name and mounted external storage; stores the file's int count in
		// noteSize and succeeds only when it is positive.
		boolean readSuccess = false;
		if (fileName != null && !"".equals(fileName)
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			noteSize = IntArrayFileUtil.countIntsInFile(fileName);
			if (noteSize > 0){
				readSuccess = true;
			}
		}
		return readSuccess;
	}
	
	/**
	 * scale is height divided by width. If the screen is less tall than that, height is kept and
	 * width shrinks, otherwise width is kept: on a 1080x1920 screen (ratio 1.78) scale 2.0 gives
	 * 960x1920 and scale 1.0 gives 1080x1080. The page is then rebuilt without loading content.
	 */
	@Override
	public void createCanvasByScale(float scale) {
		if (screenHeight * 1.0f / screenWidth < scale) {
			bHeight = screenHeight;
			bWidth = (int) (bHeight / scale);
		} else {
			bWidth = screenWidth;
			bHeight = (int) (bWidth * scale);
		}
		initWritePage(false);
	}
	
	/**
	 * Resizes the existing view's canvas to the size found for filePath: fits it to the screen,
	 * replaces drawBitmap with a new white base, copies that into paintView.mBitmap, rebinds the
	 * view's canvas and recomputes its scale and zoom.
	 */
	public final void resetFrontView(String filePath){
		getWHForReset(filePath);
		int[] wh = resetWH(bWidth,bHeight);
		if(wh[0] != 0 && wh[1] != 0){
			bWidth = wh[0];
			bHeight = wh[1];
		}
		if(drawBitmap != null){
			drawBitmap.recycle();
			drawBitmap = null;
		}
		drawBitmap = BitmapCache.getInstance().createWhiteBitmap(bWidth, bHeight);
		paintView.mBitmap = copyBitmap(drawBitmap, paintView.mBitmap);
		paintView.mCanvas.setBitmap(paintView.mBitmap);	
		paintView.initScaleTran(screenWidth, screenHeight);
		paintView.setZoomWH(zoomW, zoomH);
	}
	/**
	 * Fits w by h into the screen keeping its aspect ratio and updates zoomW and zoomH. If the
	 * screen is taller than the canvas, width becomes the screen width, else height becomes the
	 * screen height: on 1080x1920, 1080x1080 stays 1080x1080 and 720x1600 becomes 864x1920. A
	 * non-positive side returns 0x0.
	 */
	private int[] resetWH(int w, int h){
		originalWidth = w;
		originalHeight = h;
		// computZoomWH reads bWidth and bHeight rather than w and h; both callers pass those same
		// fields, so it sees the size before fitting.
		computZoomWH();
		int width,height;
		if (originalWidth > 0 && originalHeight > 0) {
			if ((float) screenHeight / screenWidth > (float) originalHeight
					/ originalWidth) {
				width = screenWidth;
				height = width * originalHeight / originalWidth;
			} else {
				height = screenHeight;
				width = height * originalWidth / originalHeight;
			}
		} else {
			width = 0;
			height = 0;
		}
		int[] wh = new int[2];
		wh[0] = width;
		wh[1] = height;
		return wh;
	}
	
	/**
	 * Takes the smaller of the width and height ratios so both axes scale alike: screen 1080x1920
	 * with canvas 2160x1920 gives 0.5 and 1.0, and both become 0.5.
	 */
	private void computZoomWH() {
		zoomW = (float) screenWidth / bWidth;
		zoomH = (float) screenHeight / bHeight;
		Log.i("XCF","----computZoomWH----screenWidth：" + screenWidth + ",screenHeight" + screenHeight + ",bWidth:"+ bWidth + ",bHeight:" + bHeight + ",zoomW:" + zoomW + ",zoomH:" + zoomH);
		// 让w\h缩放相同倍数
		if (zoomW > zoomH) {
			zoomW = zoomH;
		} else {
			zoomH = zoomW;
		}
	}
	
	/**
	 * Removes a draft after publishing: a network draft is deleted on the server with no callback,
	 * a local one loses its thumbnail, .du, .info and .pn files in both the visible and hidden
	 * folders.
	 */
	private void deleteAll(String nativeFileName1){
		if (isNetDraft) {
			HttpManager.getInstance().delDraft((ResultCallback) null,mNetPath,"");
		}else{
			String  disPath = getmDismissDraftPath() +  nativeFileName1;
			String draftPath = getmDraftPath() +  nativeFileName1;
			deleteNative(draftPath);//删除huaba/user目录中对应的文件
			deleteNative(draftPath + ".du");
			deleteNative(draftPath + ".info");
			deleteNative(draftPath + ".pn");
			deleteNative(disPath); //删除.hbfolder中对应的
			deleteNative(disPath + ".du");
			deleteNative(disPath + ".info");
			deleteNative(disPath + ".pn");
		}
	}
	
	/**
	 * Deletes the file if present; the result of delete is ignored.
	 */
	private void deleteNative(String path){
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
	}
	/**
	 * Saves the full screenshot as <name>.pn at JPEG quality 100 and a half-screen-size thumbnail
	 * as <name> at quality 80 in the hidden folder, then evicts that file uri from Fresco's memory
	 * and disk caches so later loads read the new image.
	 */
	public final void createThumbBitmap(String nativeFileName1) {
		String  disPath = getmDismissDraftPath();
		Bitmap bmp =  getShotBitmap(false);
		if(bmp != null && !bmp.isRecycled()){
			Bitmap newBmp = AppHelper.scaleBitmap(bmp, screenWidth/2,screenHeight/2);
			AppHelper.saveBitmap(bmp,disPath, nativeFileName1 + ".pn" ,Bitmap.CompressFormat.JPEG, 100);
			AppHelper.saveBitmap(newBmp,disPath, nativeFileName1,Bitmap.CompressFormat.JPEG, 80);
			Uri disUri = Uri.parse("file://" + disPath + nativeFileName1);
			imagePipeline.evictFromMemoryCache(disUri);
			imagePipeline.evictFromCache(disUri);
		}
	}
	
	/**
	 * Saves a half-screen-size thumbnail named after the note title into the given folder, next to
	 * the network draft's .du file.
	 */
	private void createNetThumb(String path){
		Bitmap bmp =  getShotBitmap(false);
		if(bmp != null && !bmp.isRecycled()){
			Bitmap newBmp = AppHelper.scaleBitmap(bmp, screenWidth/2,screenHeight/2);
			AppHelper.saveBitmap(newBmp,path, mNoteTitle, Bitmap.CompressFormat.JPEG, 80);
		}
	}
	
	/**
	 * Storage root for every draft, part and screenshot path; when it is null saveDraft shows
	 * save-failed.
	 */
	private String checkSD() {
		return BitmapCache.getInstance().getDiskPath();
	}
	
	/**
	 * Handles the publish settings screen (request 0): reads title, labels, tags, coin and privacy
	 * options, whether to delete the draft and the mentioned users, increments sUploadFlag and
	 * calls submitNote. A null result intent only shows a failure toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			if(requestCode == 0){//发布画吧
				if(data != null){
					String title  = data.getStringExtra("title");
					ArrayList<AppreciationClassifyBean> mclassify  = (ArrayList<AppreciationClassifyBean>) data.getSerializableExtra("label");
					ArrayList<CiyuanBean> mselftag  = (ArrayList<CiyuanBean>) data.getSerializableExtra("selftag");
					String mSource  = data.getStringExtra("source");
					String mBrief = data.getStringExtra("explain");
					// This local shadows the field of the same name; submitNote copies it into the
					// field.
					int mAnonymous  = data.getIntExtra("anonymous", 1);
					int mDownload  = data.getIntExtra("downloadcoin", 0);
					boolean mIsAuthorization1  = data.getBooleanExtra("isauthorization", true);
					int mPlay = data.getIntExtra("playcoin", 0);
					int mType = data.getIntExtra("notetype", 3);
					int exchangeCoin = data.getIntExtra("exchangecoin", 0);
					int inquiryCoin = data.getIntExtra("inquiryCoin", 0);
					int rotate = data.getIntExtra("rotateCount", 0);
					String drawPwd = data.getStringExtra("togetherpwd");	
					deleteDraft = data.getBooleanExtra("deleteDraft", true);
					isNoScreenCapture = data.getBooleanExtra("isNoScreenCapture", false);
					ArrayList<UserAt> atUserList = (ArrayList<UserAt>) data.getSerializableExtra("atuserlist");
					String voice = data.getStringExtra("submit_voice");
					AppHelper.reportEvent(this, "draw_publish_click", "normal", null);
					sUploadFlag++;
					submitNote(title, mclassify, getCiyuanString(mselftag), mSource, mBrief, mAnonymous, mDownload, mPlay, mType, voice, 
							mIsAuthorization1, exchangeCoin, inquiryCoin, rotate, drawPwd,atUserList);
				}else{
					UiUtils.showShortToastRes(R.string.upload_avatar_failed);
				}
				break;
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Joins each tag's work and role ids as "work,role" with "#" between entries, skipping "0,0"
	 * and repeats: (1,2), (0,0), (1,2), (3,4) gives "1,2#3,4". Returns null when no tag qualifies.
	 */
	private String getCiyuanString(ArrayList<CiyuanBean> mselftag){
		String ciyuanString = null;
		if(!AppHelper.isListEmpty(mselftag)){
			for(int i = 0;i < mselftag.size(); i++){
				String ciyuanStr = mselftag.get(i).getWorkId() + "," + mselftag.get(i).getRoleId();
				if(!"0,0".equals(ciyuanStr)){
					if(AppHelper.isBlank(ciyuanString)){
						ciyuanString = ciyuanStr;
					}else{
						// Wrapping both sides in "#" makes the test match whole entries, so "1,2"
						// is not taken as a repeat of "11,2".
						if(!("#" + ciyuanString + "#").contains("#" + ciyuanStr + "#")){//去除重复项
							ciyuanString += "#" +  ciyuanStr;
						}
					}
				}
			}
		}
		return ciyuanString;
	}

	/**
	 * Stores the publish settings in the fields read by commitNote and the part uploads, maps the
	 * rotation code and posts message 500. With a voice file it is uploaded first through
	 * VoiceUploadHandler; otherwise continueToUpload runs at once.
	 */
	public void submitNote(String title,
			ArrayList<AppreciationClassifyBean> classifySeledList, String ciyuan,
			String source, String noteBrief, int mAnonymous,
			int mDownload, int playCoin, int mType, String voicePath,boolean isAuthorization,
			int exchangeCoin, int inquiryCoin,int rotateCount,String drawPwd,ArrayList<UserAt> atUserList) {
		this.mNoteType = mType;
		this.mAnonymous = mAnonymous;
		this.mNoteTitle = title;
		this.noteBrief = noteBrief;
		this.classifySeledList = classifySeledList;
		ciyuanString = ciyuan;
		this.source = source;
		mPlayCoin = playCoin;
		mDownloadCoin = mDownload;
		mIsAuthorization = isAuthorization;
		mExchangeCoin = exchangeCoin;
		mInquiryCoin = inquiryCoin;
		togetherPwd = drawPwd;
		if(rotateCount == 1){
			this.rotateCount = 2;		
		}else if(rotateCount == 3){
			this.rotateCount = 1;
		}else{
			this.rotateCount = 0;
		}
		this.mAtUserList = atUserList;
		handler.sendEmptyMessage(500);
		if(!AppHelper.isBlank(voicePath)) {
			QiniuUploader.getInstance().upload(mContext, new VoiceUploadHandler(this), Uri.parse(voicePath), sUploadFlag);
		} else {
			continueToUpload();
		}
	}
	
	
	/**
	 * Posts message 14, the same message the commit menu item posts for child notes.
	 */
	public final void continueToUpload(){
		handler.sendEmptyMessage(14);
	}

	/**
	 * Success needs both a non-zero mNoteId and result 1: it closes dialogs, shows the exit
	 * dialog, records the time, deducts 5 points, increments the note_num counter, deletes the
	 * draft unless deleteDraft was cleared, and appends the stroke text to note/<id>.du. Any other
	 * outcome posts message 2.
	 */
	public final void submitResult(int result) {
		if (mNoteId != 0 && result == 1) {
			AppHelper.reportEvent(this, "draw_publish_success", "normal", null);
			dismissProgressDialog();
			dismissSeekbarDialog();
			showConfirmExitDialog(R.string.submit_note_success);
			AppHelper.lastSubmitTime = System.currentTimeMillis();
			AppHelper.deductPoints(5);
			AppHelper.showToastRes(this, R.string.points_detucted);
			SettingsPrefs.putInt("note_num", SettingsPrefs.getInt("note_num", 0) + 1);
			if (path != null) {
				if (deleteDraft) {
					deleteAll(nativeFileName);
				}
				if (paintView != null) {
					WriteFiletoSD(path, String.valueOf(mNoteId), paintView.getDuContent());
				}
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Asks whether to publish without the recording; continue and cancel are handled by their
	 * listener classes, which receive the dialog.
	 */
	public final void showVoiceUploadFailedDialog() {
		final CommonDialog dialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
		((TextView) view.findViewById(R.id.delete)).setText("录音上传失败,是否继续上传此作品?");
		Button cancel_button = (Button) view.findViewById(R.id.cancel_button);
		Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
		confirm_button.setText("继续");
		confirm_button.setOnClickListener(new ContinueUploadClickListener(this,dialog));
		cancel_button.setOnClickListener(new NoteDialogDismissListener(this,dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Opens the color picker on the current brush color with alpha slider and hex entry; a
	 * non-null bundle restores its state, and PenColorChangedListener receives the choice.
	 */
	public void showCPDialog(Bundle bundle) {
		cpDialog = new ColorPickerDialog(NoteWriteActivity.this, PaintHistory.getInstance().color);
		cpDialog.setOnColorChangedListener(new PenColorChangedListener(this));
		cpDialog.setAlphaSliderVisible(true);
		cpDialog.setHexValueEnabled(true);
		if (bundle != null)
			cpDialog.onRestoreInstanceState(bundle);
		cpDialog.show();
	}

	/**
	 * Leaves the active brush mode stored in PaintHistory.offsetY. It resets offsetY to 0 before
	 * calling the mode method, so that method takes its off branch, hides the indicator and shows
	 * the normal-mode toast; mode 2 is toggled off by showLineBtn, and 5 and 6 only reset offsetY
	 * since their methods are empty. The resulting mode is then recorded in the view.
	 */
	private void blurMode() {
		if (PaintHistory.getInstance().offsetY == 1) {
			FrontView.mIsChangeMode = true;
			PaintHistory.getInstance().offsetY = 0;
			blurPaint();
		} else if (PaintHistory.getInstance().offsetY == 4) {
			AppHelper.applyColorChange();
			FrontView.mIsChangeMode = true;
			PaintHistory.getInstance().offsetY = 0;
			pencilPaint();
		} else if (PaintHistory.getInstance().offsetY == 5) {
			PaintHistory.getInstance().offsetY = 0;
			penPaint();
		} else if (PaintHistory.getInstance().offsetY == 6) {
			PaintHistory.getInstance().offsetY = 0;
			flatPaint();
		} else if (PaintHistory.getInstance().offsetY == 3) {
			FrontView.mIsChangeMode = true;
			PaintHistory.getInstance().offsetY = 0;
			leafPaint();
		} else if (PaintHistory.getInstance().offsetY == 2) {
			showLineBtn();
		}
		paintView.recordDrawBlur(PaintHistory.getInstance().offsetY);
	}
	
	/**
	 * With offsetY 4 it sets the pencil defaults, caps lineWidth at defaultStrokeAlpha (15, so 30
	 * becomes 15), shows the mode indicator and passes width and color to the pencil paint;
	 * otherwise it hides the indicator. The alpha bar follows the current opacity either way.
	 */
	@Override
    public void pencilPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 4) {
            PaintBuffers.defaultBrushSize = 1;
            PaintBuffers.defaultStrokeAlpha = 15;
            if (PaintHistory.getInstance().lineWidth > PaintBuffers.defaultStrokeAlpha)
                PaintHistory.getInstance().lineWidth = PaintBuffers.defaultStrokeAlpha;
            drawBlur.setVisibility(View.VISIBLE);
            if (paintView != null)
            	paintView.mPencilPaint.setPencilParams(PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().color);
        } else {
        	drawBlur.setVisibility(View.INVISIBLE);
            AppHelper.showToastRes(this,R.string.normal_draw_mode);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

	/**
	 * Shows the mode indicator for offsetY 3, otherwise hides it with the normal-mode toast.
	 */
	@Override
    public void leafPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 3) {
            drawBlur.setVisibility(View.VISIBLE);
        } else {
        	drawBlur.setVisibility(View.INVISIBLE);
        	AppHelper.showToastRes(this,R.string.normal_draw_mode);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

	@Override
    public void flatPaint() {}

	/**
	 * Builds a new ARGB_8888 image of the canvas drawn over a fixed background color; child notes
	 * are first scaled to bWidth by bHeight. With needWaterMarket the watermark text is placed so
	 * its right edge meets the image width and its baseline sits one text height above the bottom.
	 * The caller owns the returned bitmap, while shotBmp keeps the source.
	 */
	public Bitmap getShotBitmap(boolean needWaterMarket) {
		if (paintView == null) {
			return null;
		}
		if(isChildNote()){
			shotBmp = AppHelper.scaleBitmap(paintView.mBitmap, bWidth, bHeight);
		}else{
			shotBmp = paintView.mBitmap;
		}
		Bitmap bmp = Bitmap.createBitmap(shotBmp.getWidth(), shotBmp.getHeight(), Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xffe8e0d6);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(shotBmp, 0, 0, null);
		if (needWaterMarket) {
			Paint pyaint = new Paint();
			pyaint.setColor(getResources().getColor(R.color.text_color_gray));
			pyaint.setTextSize(15);
			pyaint.setStrokeWidth(1);
			pyaint.setAntiAlias(true);// 是否使用抗锯齿功能
			pyaint.setDither(true);// 获取跟清晰的图像采样
			Rect bounds = new Rect();
			String waterMarkString = "@画吧";
			pyaint.getTextBounds(waterMarkString, 0, waterMarkString.length(), bounds);
			int width = bounds.width();
			int height = bounds.height();
			canvas.drawText("@画吧", shotBmp.getWidth() - width, shotBmp.getHeight() - height, pyaint);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bmp;
	}
	
	/**
	 * Saves a watermarked screenshot as JPEG quality 90, to a timestamped file in the screen
	 * folder or to the app files folder when there is no storage path, recycles the bitmap, and
	 * opens the share sheet titled with the note title or a default.
	 */
	public final void shareNote1() {
		Bitmap bitmap = getShotBitmap(true);
		File file;
		if (AppHelper.isBlank(path)) {
			file = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
		} else {
			file = TempFileManager.getInstance().getFileInDir(path, "/huaba/common/screen/",
					System.currentTimeMillis() + "screen.jpg");
		}

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			bos.flush();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			sendBroadcast(new Intent("write.sdcard.error.action"));
		} finally {
			AppHelper.recycleBitmap(bitmap);
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String shareTitle = getString(R.string.my_note);
		if (!AppHelper.isBlank(mNoteTitle)) {
			shareTitle = mNoteTitle;
		}
		// onGetPath returns this path to the share callback.
		mSharePicPath = file.getPath();
		ShareUtil.getInstance().share(this, shareTitle, getString(R.string.share_content_opus),
				mNoteId + "", false,false, shareItems );
		dismissProgressDialog();
	}
	
	/**
	 * Compresses the canvas from getDrawBitmap, without background fill or watermark, into
	 * path/filename and returns whether compression succeeded; I/O errors return false.
	 */
	private boolean saveBitmap(String path, String filename, Bitmap.CompressFormat format, int quality) {
		boolean flag = false;
		File file = TempFileManager.getInstance().getFile(path, filename);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream( file));
			boolean compressed = getDrawBitmap().compress(format, quality, bos);
			bos.flush();
			flag = compressed;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	/**
	 * Returns the view's own bitmap, or for child notes the result of scaling it to bWidth by
	 * bHeight, which is also kept in shotBmp.
	 */
	private Bitmap getDrawBitmap() {
		if (paintView == null)
			return null;
			
		if(isChildNote()){
			shotBmp = AppHelper.scaleBitmap(paintView.mBitmap, bWidth, bHeight);
		}else{
			shotBmp = paintView.mBitmap;
		}
		return shotBmp;
	}
	
	/**
	 * Builds a cancelable dialog with a seek bar; seekbar and seektext are kept in fields and
	 * cleared again by dismissSeekbarDialog.
	 */
	public final void showSeekbarDialog(int strid){
		seekbarDialog = new CommonDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.seekbar_dialog, null);
		((TextView)view.findViewById(R.id.seekbar_title)).setText(R.string.onload_note);
		seekbar = (SeekBar) view.findViewById(R.id.seekbar);
		seektext = (TextView) findViewById(R.id.seekbar_text);
        seekbarDialog.setContentView(view);
        seekbarDialog.setCancelable(true);
        seekbarDialog.show();
	}

	@Override
	public void getAlphaAuthority(SeekBar seekBar) {

	}
	private void dismissSeekbarDialog(){
		if(seekbarDialog != null && seekbarDialog.isShowing()){
			seekbarDialog.cancel();
			seekbarDialog = null;
			seekbar = null;
			seektext = null;
		}
	}
	private void dismissMore() {
		if(paintPopWindow != null){
			paintPopWindow.dismissPopup();
		}
	}

	/**
	 * Order matters: initData sets screen size, storage path and jidFolder, initResourceFromRef
	 * sets defaultPageName and the paint layout, and getView binds the color bar, before
	 * initNoteInfo builds paths and the page. NoteWriteLayoutInitializer then runs 500 ms later on
	 * handler.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.note_for_write);
		isDestroyed = false;
		initData();
		initResourceFromRef();
		getView();
		initNoteInfo();
		handler.postDelayed(new NoteWriteLayoutInitializer(this), 500L);
	}

	/**
	 * Besides releasing the screenshot and base bitmaps and the view, it empties the .netdraft
	 * folder, so downloaded or saved network draft copies do not outlive the screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
		AppHelper.dismissPopup();
		dismissMore();
		ExitApplication.getInstance().removeActivity(this);
		AppHelper.recycleBitmap(shotBmp);
		AppHelper.recycleBitmap(drawBitmap);
		if (paintView != null) {
			paintView.clear();
			paintView = null;
		}
		TempFileManager.getInstance().clearDir(path, "/huaba/common/.netdraft/");
	}
	
	@Override
	public void showColorView() {}

	/**
	 * A second request while SAVING only shows a toast. The content replaces the .du file in
	 * .netdraft and a thumbnail is made before the upload. Drafts with an order id are also saved
	 * locally.
	 */
	private void saveNetDraft() {
		if(touchStatus == TOUCH_STATUS.SAVING){
			AppHelper.showToastRes(this, R.string.saving_success);
			return;
		}
		if(AppHelper.isBlank(mNoteTitle)){
			mNoteTitle = AppHelper.getDraftTitle(mNoteType);
		}
		
		touchStatus = TOUCH_STATUS.SAVING;
		// netDraftName has no extension: uploadData appends .du, and createNetThumb names the
		// thumbnail with the bare title.
		String netDraftPath = path + "/huaba/common/.netdraft/";
		TempFileManager.getInstance().ensureDir(netDraftPath);
		String netDraftName = netDraftPath + mNoteTitle;
		IntArrayFileUtil.writeTextFile(netDraftPath, mNoteTitle + ".du", paintView.getDuContent());
		createNetThumb(netDraftPath);
		uploadData(netDraftName);
		if(!AppHelper.isBlank(orderId)){//如果是约画草稿，手动保存到单机
			saveDraft(mNoteTitle, 1);
		}
	}
	
	/**
	 * Uploads <netDraft>.du with flag 0; mNetHandler receives the result.
	 */
	private void uploadData(String netDraft){
		String netDrPath = netDraft + ".du";	
		Uri uri = Uri.parse(netDrPath);
		QiniuUploader.getInstance().upload(this, mNetHandler, uri, 0);
	}

	/**
	 * Uploads the sharepic.jpg written by the commit menu item, tagged with the current
	 * sUploadFlag and reporting to handler.
	 */
	public final void uploadPhoto() {
		String widthAndHeightString = path + "/huaba/common/screen/sharepic.jpg";
		Uri uri = Uri.parse(widthAndHeightString);
		QiniuUploader.getInstance().upload(this, handler, uri, sUploadFlag);
	}
	
	/**
	 * needSave selects the network-draft path. Otherwise a running save only shows a toast;
	 * unsaved or failed work overwrites an opened draft (mode 2), and a new one is named in a
	 * dialog or given a generated title (mode 0); with no new strokes nothing is saved. The
	 * progress dialog is closed in every case.
	 */
	public final void saveNote(boolean needSave,boolean mNeedDialog) {
		if(needSave){
			saveNetDraft();
		}else{
			if(touchStatus == TOUCH_STATUS.SAVING){
				UiUtils.showShortToastRes(R.string.saveing_toast);
			}else if(touchStatus == TOUCH_STATUS.DRAW_NO_SAVE || touchStatus == TOUCH_STATUS.SAVE_FAILED){
				if(isOpenedDraft()){
					saveDraft(nativeFileName, 2);
				}else{
					if(mNeedDialog){
						createDraftNameDialog();
					}else{
						nativeFileName = AppHelper.getDraftTitle(mNoteType);
						saveDraft(nativeFileName, 0);
					}
				}
			}
		}
		dismissProgressDialog();
	}
	
	private void downloadDraft(String url,String path,String name){
		// A blank url fetches nothing; otherwise NoteContentCallback receives the downloaded file.
		if (!AppHelper.isBlank(url)) {
			DownloadUtil.getInstance().downloadFile(new NoteContentCallback(this), "", url, path, name);
		}
	}

	/**
	 * Same shape as pencilPaint but for offsetY 1 with a cap of 110: lineWidth 150 becomes 110
	 * before the blur paint is configured.
	 */
	@Override
    public void blurPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 1) {
            PaintBuffers.defaultBrushSize = 1;
            PaintBuffers.defaultStrokeAlpha = 110;
            if (PaintHistory.getInstance().lineWidth > PaintBuffers.defaultStrokeAlpha)
                PaintHistory.getInstance().lineWidth = PaintBuffers.defaultStrokeAlpha;
            drawBlur.setVisibility(View.VISIBLE);
            paintView.mBlurPaint.setBlurParams(PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().color);
        } else {
            drawBlur.setVisibility(View.INVISIBLE);
            AppHelper.showToastRes(this, R.string.normal_draw_mode);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

	/*********************** dialog | progressdialog *********************************/
	/**
	 * 操作弹框
	 * @param messageRes 内容文字
	 */
	public final void showConfirmExitDialog(int messageRes) {
		// Non-cancelable one-button dialog; NoteWriteDialogClick receives the message id, and any
		// exception while building it is only logged.
		try {
			mDialog = new CommonDialog(this);
			View mView = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
			View messageTextView = mView.findViewById(R.id.confirm_button);
			((TextView) mView.findViewById(R.id.sd_text)).setText(messageRes);
			messageTextView.setOnClickListener(new NoteWriteDialogClick(this, messageRes));
			mDialog.setContentView(mView);
			mDialog.setCancelable(false);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 进度
	 * 
	 * @param messageRes
	 *            内容文字
	 */
	public final void showProgressDialog(int messageRes) {
		try {
			// A new dialog is built only when none is showing, so repeated calls while one is open
			// keep the first message.
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = new CommonDialog(this);
				View mLoadingParent = LinearLayout.inflate(this, R.layout.window_layout, null);
				((TextView) mLoadingParent.findViewById(R.id.progress_message)).setText(messageRes);
				mProgressDialog.setContentView(mLoadingParent);
				mProgressDialog.setCancelable(true);
				mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismissProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first and then registering leaves this activity as the single share callback;
		// both FrontView change flags are then raised before the redraw.
		ShareUtil.getInstance().setOnShareCallback(null);
		ShareUtil.getInstance().setOnShareCallback(this);
		FrontView.mIsChangeColor = true;
		FrontView.mIsChangeMode = true;
		if(paintView != null){
			paintView.invalidate();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// A running save blocks leaving; unsaved work above the needSave threshold prompts;
		// otherwise the page closes.
		if(touchStatus == TOUCH_STATUS.SAVING){
			UiUtils.showShortToastRes(R.string.saveing_toast);
		}else if(needSave()){
			showSaveDialog();
		}else{
			todoFinish();
		}
	}

	/**
	 * PaintHistory comes from getInstance, so its mode offsets and stroke lists are reset here
	 * before finishing rather than left in that instance.
	 */
	public final void todoFinish() {
		PaintHistory.getInstance().offsetX = 0;
		PaintHistory.getInstance().offsetY = 0;
		PaintHistory.getInstance().clearAll();
		finish();
	}

	/**
	 * Routes toolbar taps. The eraser sets the brush to eraser, the more tab leaves pick-color
	 * mode and builds the popup once with function and brush items (child notes flagged by 1),
	 * undo and redo refresh the stroke count, and the palette button opens the color picker and
	 * toggles the bar.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.draw_blur:
			blurMode();
			break;
		case R.id.eraser_relative:
			FrontView.mIsChangeColor = true;
			PaintHistory.getInstance().color = eraser;
			pickColor();
			break;
		case R.id.note_mood_tab:
			cancel();
			cancelPickColor();
			AppHelper.dismissPopup();
			if (paintPopWindow == null) {
				int[][] funcItems = {{R.drawable.paint_fun_delete_selector, R.drawable.base_commit_selector,
						R.drawable.base_save_selector, R.drawable.base_share_selector},
						{R.string.per_delete, R.string.per_commit, R.string.per_just_save, R.string.share}};
				int[][] paintItems = {{R.drawable.blur, R.drawable.paint_fun_line, R.drawable.paint_leaf,
						R.drawable.paint_pencil, R.drawable.symmetry_preview, R.drawable.play_review},
						{R.string.blur_paint, R.string.draw_line, R.string.expend_paint, R.string.paint_pencil,
						R.string.mode_symmetry, R.string.play_review}};
				int childNote = isChildNote() ? 1 : 0;
				paintPopWindow = new PaintPopWindow(mContext, childNote, funcItems, paintItems, itemClickListener, this);
				paintPopWindow.setAutoDismiss(true);
			}
			paintPopWindow.showAbove(bottomBar, mMoreTab.getHeight());
			break;
		case R.id.note_one_back:
			cancel();
			forward();
			strokeNum();
			break;
		case R.id.note_pickcolor_tab:
			cancel();
			pickColor();
			break;
		case R.id.notewrite_zoom_guide_btn:
			findViewById(R.id.notewrite_zoom_guide_relative).setVisibility(View.GONE);
			break;
		case R.id.palette_relative:
			showCPDialog(null);
			pickColor();
			break;
		case R.id.recover_image:
			recoverPaint();
			strokeNum();
			break;
		case R.id.write_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void showLineBtn() {
		FrontView.mIsChangeMode = true;
		if (PaintHistory.getInstance().offsetY != 2) {
			AppHelper.applyColorChange();
			paintView.setStartXY(0, 0);
			drawBlur.setVisibility(View.VISIBLE);
			AppHelper.showToastRes(this, R.string.draw_line_mode);
			PaintHistory.getInstance().offsetY = 2;
		} else {
			PaintHistory.getInstance().offsetY = 0;
			drawBlur.setVisibility(View.INVISIBLE);
			AppHelper.showToastRes(this,R.string.normal_draw_mode);
		}
		mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
	}

	@Override
	public void penPaint() {}

	@Override
	public void sendDrawMessage() {}
	
	@Override
	public void brushColor(int rgb, int color1) {
		// The canvas is cleared to rgb only when color1 is -1; any other value does nothing here.
		if (paintView != null && color1 == -1) {
			paintView.drawClean(rgb);
		}
	}

	@Override
	public void onGetColor(int red, int green, int blue) {
		AppHelper.updateColorPicker(mContext, paintView, red, green, blue);
	}

	/**
	 * Ends a color pick by splitting the sample into opaque rgb and alpha: 0x80FF0000 gives color
	 * 0xFFFF0000 with opacity 128. A fully transparent sample with zero rgb instead sets a fixed
	 * color and leaves opacity unchanged.
	 */
	@Override
	public void onGetColorEnd(int x, int y, int color) {
		pickColor();
		AppHelper.dismissCopyPopup();
		FrontView.mIsChangeColor = true;
		int alpha = Color.alpha(color);
		color =Color.rgb(Color.red(color), Color.green(color)
				, Color.blue(color));
		if (color == 0xff000000 && alpha == 0) {// 若选择透明
			PaintHistory.getInstance().color = 0xff888888;
		} else {
			PaintHistory.getInstance().color = color;
			PaintHistory.getInstance().opacity = alpha;
		}
		mPickColor.setColorFilter(PaintHistory.getInstance().color);
	}

	@Override
	public void onGetColorBegin(int x, int y, int pickX) {
		AppHelper.showColorPicker(mContext, paintView, x, y);
		AppHelper.updateColorPicker(mContext, paintView, x, y, pickX);
	}
	@Override
	public void savePaintMode(int number) {
		if(paintView != null){
			paintView.recordDrawBlur(number);	
		}
	}
	
	@Override
	public void strokeNum() {
		// Shows AppHelper.countY, the stroke counter that undo decrements and redo increments.
		verification.setText(getString(R.string.paint_num, AppHelper.countY));
	}

	/**
	 * Redo: moves the newest stroke from the redo list to the undo list, draws it, and appends its
	 * record to the stroke data. A stroke with mode -1 is a clear and is recorded as one; others
	 * record brush info, brush mode and points. An empty redo list only shows a toast.
	 */
	@Override
	public void recoverPaint() {
		if (!AppHelper.isListEmpty(PaintHistory.getInstance().getRedoList())) {
			BrushStroke bs = PaintHistory.getInstance().getRedoList().
					remove(PaintHistory.getInstance().getRedoList().size() - 1);
			paintView.drawOneStep(bs);
			paintView.invalidate();
			FrontView.mIsChangeMode = true;
			FrontView.mIsChangeColor = true;
			PaintHistory.getInstance().pushUndo(bs);
			if(bs.getMode() == -1){
				paintView.recordClean(bs.getType());
			}else{
				paintView.recordPaintInfo(bs.getType(), bs.getMode(), bs.getStrokeSize());
				paintView.recordDrawBlur(bs.getPendingIndex());
				paintView.recordDUAll(bs);
			}
			AppHelper.countY++;
		} else {
			AppHelper.dismissPopup();
			AppHelper.showToastRes(this,R.string.no_onerecover);
		}
	}

	@Override
	public void onDoReport(String value) {}

	@Override
	public void onDoCollect() {
		
	}

	@Override
	public void onDoPrint() {
		
	}

	@Override
	public void onOperateView(int index) {}

	/**
	 * Undo: restores the view canvas from drawBitmap, pops one stroke in PaintHistory, truncates
	 * the stroke data and replays the remaining strokes. Without a base bitmap, or with an empty
	 * undo list, only a toast is shown.
	 */
	private void forwardCanvas() {
		if(drawBitmap == null){
			UiUtils.showShortToastRes(R.string.phone_performance);
			return;
		}
		if (PaintHistory.getInstance().getUndoList().size() > 0) {
			paintView.mBitmap = copyBitmap(drawBitmap, paintView.mBitmap);
			paintView.mCanvas.setBitmap(paintView.mBitmap);
			cancelPickColor();
			AppHelper.showRecoverPopup(this, this, mOneBackTab);
			PaintHistory.getInstance().undo();
			int index = 0;
			int delete = 0;
			// Scans back to the second-last separator marker: markers at 50 and 120 in 150 ints
			// stop the scan at index 50. The data is then cut after that marker plus one int for
			// 700000 or two ints for 200000, so a 700000 at 50 leaves 52 ints.
			int i = paintView.currDUSize - 1;
			while (true) {
				// 未找到两个分隔标记时从头开始
				if (i < 0) {
					index = 0;
					break;
				}
				if (PaintBuffers.pixelBuffer[i] == 200000 || PaintBuffers.pixelBuffer[i] == 700000) {
					delete++;
					index = i;
				}
				if (delete >= 2)
					break;
				i--;
			}
			if (PaintBuffers.pixelBuffer[index] == 700000) {
				paintView.currDUSize = index + 2;
			} else if (PaintBuffers.pixelBuffer[index] == 200000) {
				paintView.currDUSize = index + 3;
			} else {
				// With fewer than two markers and no marker at 0, every int is dropped and, at
				// index 0, the brush info and canvas size are recorded again as at page start.
				paintView.currDUSize = index;
				if (index == 0) {
					paintView.recordPaintInfo(PaintHistory.getInstance().color,PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().opacity);
					paintView.recordSceenSize(bWidth, bHeight);
				}
			}
			 
			 if(paintView != null){
			 	recordlist = PaintHistory.getInstance().getUndoList();
			 if (recordlist != null && recordlist.size() > 0) {
				 AppHelper.countY--;
				 // Keeps replay bounded: beyond 60 strokes the oldest (size - 30) are drawn, freed
				 // and folded into drawBitmap, leaving 30 to replay. With 75 strokes, 45 are
				 // folded and 30 replayed, and the folded ones can no longer be undone.
				 if(recordlist.size() > 60){
					 int count = 0;
					 int cal = recordlist.size() - 30;
					 while(count < cal){
						 paintView.drawOneStep(recordlist.get(0));
						 recordlist.get(0).clearPoints();
						 recordlist.remove(0);
						 count ++;
					 }
					 drawBitmap = copyBitmap(paintView.mBitmap, drawBitmap);
					 count = 0;
					 while(count < 30){
						 paintView.drawOneStep(recordlist.get(count));
						 count ++;
					 }
				 }else{
					 for (BrushStroke bs : recordlist) {
						 paintView.drawOneStep(bs);
					 } 
				 }
			 } 
			 FrontView.mIsChangeColor = true;
			 FrontView.mIsChangeMode = true;
			}
		} else {
			UiUtils.showShortToastRes(R.string.no_oneback);
		}
	}
	
	/**
	 * Recycles temp, then returns the result of copying oldBitmap; if the copy runs out of memory
	 * the drawing is saved as a draft under defaultPageName with mode 1.
	 */
	private Bitmap copyBitmap(Bitmap oldBitmap,Bitmap temp) {
		if(temp != null){
			temp.recycle();
		}
		try{
			temp = AppHelper.copyBitmapViaFile(this, oldBitmap,false);
		}catch (OutOfMemoryError e) {
			saveDraft(defaultPageName, 1);
			e.printStackTrace();
		}
		return temp;
	}

	@Override
	public String onGetPath(int flag) {
		// Path of the last shared screenshot, or null before any share.
		if (!AppHelper.isBlank(mSharePicPath)) {
			return mSharePicPath;
		}
		return null;
	}
	
	private void createDraftNameDialog() {
		// Prompts for a draft name; NoteTitleListener continues the save.
		UiUtils.createInputDialog(NoteWriteActivity.this,
				UiUtils.getString2(R.string.reminder),
				UiUtils.getString2(R.string.cancel),
				UiUtils.getString2(R.string.per_just_save),
				true,null,0,mNoteType,-1, null,
				new NoteTitleListener(this));
	}
	
	private void cancel() {
		// Leaves pick-color mode only when it is active, also closing the copy popup.
		if (FrontView.isPickColorMode) {
			cancelPickColor();
			AppHelper.dismissCopyPopup();
		}
	}
	
	private void cancelPickColor() {
		note_color_bar.setVisibility(View.INVISIBLE);
		mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
		mPickText.setText(R.string.per_pickcolor);
		FrontView.isPickColorMode = false;
	}

	public final void refreshUsedColor() {
		userColor();
		if (usedGridAdapter != null) {
			usedGridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.flipper_in_fromtop, R.anim.flipper_out_frombottom);
	}

	/**
	 * Copies saved colors into useColor reversed: saved [a, b, c] fills slots 0 to 2 with c, b, a.
	 * Slots past the saved count keep their earlier values, and a blank setting changes nothing.
	 */
	private void userColor() {
		String usedColors = ColorPrefs.getSavedColors(mContext);
		if (!AppHelper.isBlank(usedColors)) {
			int[] userUsedColors = IntArrayFileUtil.parseIntArray(usedColors);
			for (int i = userUsedColors.length - 1; i >= 0; i--) {
				useColor[userUsedColors.length - 1 - i] = userUsedColors[i];
			}
		}
	}
	
	/**
	 * Captures the buffer and the current data length, marks the state SAVING so later saves and
	 * back presses are refused, and hands them to DraftSaveThread with the name and mode; mode 1
	 * skips message 503.
	 */
	private void saveDraftContentByThread(String nativeFileName,int mode) {
		
		final int[] newintArray = PaintBuffers.pixelBuffer;
		final int draw_du_len = paintView.currDUSize;
		if(mode != 1){
			handler.sendEmptyMessage(503);
		}
		touchStatus = TOUCH_STATUS.SAVING;
		new DraftSaveThread(this,nativeFileName,newintArray,draw_du_len,mode).start();
	}
	
	/**
	 * NO_DRAW after a page rebuild and SAVING during a save; needSave and saveNote treat
	 * DRAW_NO_SAVE and SAVE_FAILED as unsaved work.
	 */
	public enum TOUCH_STATUS{
		NO_DRAW,DRAW_NO_SAVE,SAVING,SAVE_SUCCESS,SAVE_FAILED
	}

	/**
	 * Receives the background fetched by initWritePage; both outcomes continue through
	 * handler.post, and loadContent is kept for the follow-up runnable.
	 */
	public class BitmapLoadSubscriber extends BaseBitmapDataSubscriber {
		// The enclosing activity, for the runnables outside this file.
		public final NoteWriteActivity activity = NoteWriteActivity.this;
		public boolean loadContent;

		public BitmapLoadSubscriber(boolean loadContent){
			this.loadContent = loadContent;
		}

		@Override
		public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
			handler.post(new NoteImageLoadFailedRunnable(this));
		}

		@Override
		public void onNewResultImpl(Bitmap bitmap) {
			// 其他原图片等比压缩
			drawBitmap = AppHelper.scaleBitmap(bitmap, HuabaApplication.getmScreenWidth(),
						HuabaApplication.getmScreenHeight());
			// drawBitmap is replaced with the screen-scaled image before the runnable is posted,
			// so the runnable finds it set.
			handler.post(new NoteWriteInitRunnable(this));
		}
	}
}
