/*
 * Hosts the drawing screen. It ties an HBTextureView and the native RenderLib engine to toolbars,
 * popups, the layer list, the filter sliders and draft saving. User actions go out as RenderLib
 * calls. The engine answers through the notify callbacks, which mostly post small task objects to
 * the UI thread or send numbered messages to UiHandler. Shared state lives in this activity's
 * public fields and in the CurrentPaintInfo singleton. Start-up runs checkUserEnv, binds the
 * bitmap service, then runs initData, initView and initPlugin, and a save sets savePictureFunc and
 * saveBigPic before asking the engine for the bitmap that notifySavePic receives.
 */
package com.lanberix.openglnew;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.net.request.ApiClient;
import app.net.request.ThreadPoolManager;
import app.brush.BitmapCache;
import app.file.FileUtils;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.CanvasRatioHelper;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.draw.DismissLoadDialogTask;
import app.draw.WriterModeUpdate;
import app.draw.FontViewUpdate;
import app.draw.SaveBitmapCallback;
import app.draw.FinishWithResult;
import app.draw.WriterHandler;
import app.draw.ContextInitTask;
import app.draw.InputImageWriter;
import app.draw.SelectToolbarUpdate;
import app.draw.StrokeNumUpdater;
import app.draw.ScaleTextUpdater;
import app.draw.ScaleTextHider;
import app.draw.FinishClickListener;
import app.draw.ExportPicDialogShower;
import app.draw.StartLoadDraftTask;
import app.draw.XuanzhuSettingListener;
import app.draw.ReferenceSettingsTask;
import app.draw.ConfirmCloseListener;
import app.draw.SaveDialogListener;
import app.draw.CanvasRatioDialogListener;
import app.draw.CanvasScaleCallbackImpl;
import app.draw.LayerRenameTask;
import app.draw.BrushDownloadCallback;
import app.draw.WriterResultCallback;
import app.draw.CbParamCallback;
import app.draw.CommitNoteRunnable;
import app.draw.SaveFailRunnable;
import app.draw.SaveSucceedRunnable;
import app.draw.CanvasScaleListener;
import app.draw.BitmapDownloadTask;
import app.draw.SeekbarLayoutListener;
import app.draw.SizeBarInitTask;
import app.draw.LayerDropListener;
import app.draw.AlphaBarInitTask;
import app.draw.LayerTouchListener;
import app.draw.InputFontShowTask;
import app.draw.DraftSaveCallback;
import app.draw.ClearCanvasDialogListener;
import app.draw.JieLongConfirmListener;
import app.draw.ReturnDialogListener;
import app.draw.LayerUpdateTask;
import app.draw.LayerReorderTask;
import app.draw.ColorPickTask;
import app.draw.BottomBarMeasureTask;
import app.draw.NotifyDataTask;
import app.draw.NoteOperateTask;
import app.draw.OpenglInitTask;
import app.draw.ShowRenderLoadingTask;
import app.draw.popup.PaintSettingsPopup;
import app.draw.popup.EraserPopup;
import app.draw.popup.LiquefyPopup;
import app.draft.store.DraftRepository;
import app.draft.store.DraftPaths;
import app.draft.convert.DraftConverter;
import app.draft.preview.PreviewPlayer;
import app.crashlog.BitmapUtil;
import app.crashlog.FileHelper;
import app.ui.anim.ViewCacheManager;
import app.apply.manager.AppConfigStore;
import app.apply.manager.HMessageRepository;
import app.apply.EventBusHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HReferenceSettings;
import com.lanberix.huabar.greenrobot.eventbus.draw.IRegisterCallback;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.CanvasClipActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.huabar.new_version.model.Size;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.new_sign.SignAwardToast;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog3.CanvasRatioSelectDialog;
import com.lanberix.huabar.new_version.view.dialog3.InputDialog;
import com.lanberix.huabar.service.myservice.IBitmapHelperService;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.openglnew.activity.ModelDesignActivity;
import com.lanberix.openglnew.activity.PaintingToolListActivity;
import com.lanberix.openglnew.activity.TextureStyleActivity;
import com.lanberix.openglnew.adapter.LayerAdapter;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.SelectColorBean;
import com.lanberix.openglnew.bean.SubmitInfoUtil;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.dialog.FontListsPopWindow;
import com.lanberix.openglnew.dialog.ImageImportOptionDialog;
import com.lanberix.openglnew.dialog.InputFontDialogFragment;
import com.lanberix.openglnew.dialog.LayerSettingPopWindow;
import com.lanberix.openglnew.dialog.RedoPopWindow;
import com.lanberix.openglnew.dialog.SelectRedoPopWindow;
import com.lanberix.openglnew.dialog.ThemeCustomDialog;
import com.lanberix.openglnew.dialog.XuanzhuSettingDialog;
import com.lanberix.openglnew.draft.manager.DraftBackupManager;
import com.lanberix.openglnew.draft.model.DraftTable;
import com.lanberix.openglnew.drawutil.ColorPlugin;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;
import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;
import com.lanberix.openglnew.view.mybar.MyAlphaBar;
import com.lanberix.openglnew.view.mybar.MySizeBar;
import com.lanberix.openglnew.view.mybar.MybarCallback;
import com.lanberix.openglnew.view.referimage.GesturedDraweeview;
import com.lanberix.openglnew.view.referimage.GesturedDraweeviewCallback;
import com.mobeta.android.dslv.DragSortListView;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements the engine, popup, layer, share, submit and backup callback interfaces
 * itself, so it passes `this` as the listener to most dialogs, to HBTextureView and to
 * DraftBackupManager.
 */
public class NewOpenglWriter extends BaseActivity implements View.OnClickListener, PaintOperate,
		RedoPopWindow.RedoCallback, LayerSettingPopWindow.LayerCallback, MybarCallback,
		NotifyUiSingleton.NotifyUiUpdate, ColorPlugin.ColorPluginCallback, ShareUtil.OnShareCallback,
		SubmitInfoUtil.SubmitCallback, HBTextureView.HBTextureViewCallback, GesturedDraweeviewCallback,
		DraftBackupManager.IDraftBackupCallback {

	/**
	 * commitNote submits only when strokeNum is at least this value, so a canvas with zero strokes
	 * gets the empty-content toast instead.
	 */
	public static final int MIN_STROKE = 1;
	public String mCachePath;
	public static final String STROKE_NUM_CHANGE_TYPE_DRAW = "draw";
	public static final String STROKE_NUM_CHANGE_TYPE_PLAY = "play";
	public static final String STROKE_NUM_CHANGE_TYPE_LOAD = "load";
	/**
	 * loadDraft sets this to the load value after asking the engine to load a draft, and
	 * changeStrokeNumToDrawType sets it back to draw.
	 */
	public String STROKE_NUM_CHANGE_TYPE = STROKE_NUM_CHANGE_TYPE_DRAW;
	/**
	 * parseDraftLoadPercent treats an engine info string as a load-progress report only when it
	 * contains this marker, and then reads the number after the last underscore.
	 */
	public static final String LOAD_DRAFT_PERCENT = "loadpercent";
	public static final String REDO_INFO_NULL = "exec_redo_null";
	public static final String BACK_INFO_NULL = "exec_undo_null";
	public static final String BACK_INFO_CANVAS_COLOR = "undo_changecolor";
	public static final String REDO_INFO_CANVAS_COLOR = "redo_changecolor";
	public static final String LAYER_COMBIN = "layer_combin";
	public static final String IS_NEW_CANVAS = "isNewCanvas";
	/**
	 * Holds 5 only until getScreenWH, initNoteInfo, createCanvasByScale or onCanvasClipResult
	 * recomputes it from the canvas size. addLayer and layerCopy refuse to go past it and name it
	 * in their toast.
	 */
	public int LAYER_NUM = 5;

	public int screenWidth, screenHeight;

	//OpenglView
	public RelativeLayout surfaceRoot;
	public HBTextureView textureView;
	/**
	 * Static, so the value loaded in initCommonInfo belongs to the class and not to one instance
	 * of the activity.
	 */
	public static boolean mPickAlphaCtrl;
	public boolean mRotCtrl;
	public boolean mGridLineCtrl;
	public boolean mPressureCtrl;
	public boolean mMoreLayersCtrl;

	/**
	 * UiHandler message 1 sets this back to 0 each time a save is started.
	 */
	public int autoSave_StrokeNum;
	public boolean alreadyRecover = false;
	/**
	 * When set, UiHandler messages 2, 5 and 6 clear it and start draft playback once the save
	 * attempt ends.
	 */
	public boolean playAfterSave = false;
	public boolean showSaveToast = false;
	/**
	 * Chooses the big-picture path: UiHandler message 1 then asks for the full picture, and
	 * notifySavePic answers with messages 7 or 8 instead of 5 or 6.
	 */
	public boolean saveBigPic = false;
	/**
	 * UiHandler message 6 finishes the activity when this is true, and message 2 clears it when a
	 * save fails.
	 */
	public boolean isFinishAfterSaveSuccess = false;

	public String mMaxUrl;
	public String mNetUrl;
	public String orderId;
	public int tagid;

	/**底部bar*/
	public View bottomBar;
	public RelativeLayout rl_tools_root;
	public ImageView iv_tools_cancle, iv_tools_confirm;
	public TextView tv_tools_topstr;
	/**底部退出bar工具*/

	public ImageView iv_tools_bottom_1;

	public RelativeLayout rl_transform_bottom;
	public ImageView iv_trans_cancle, iv_trans_recovery, iv_trans_x_flip, iv_trans_y_flip, iv_trans_save_select, iv_trans_confirm;

	/**选框编辑查看*/
	public RelativeLayout rl_root_fillcolor;
	public LinearLayout ll_select_bottom;
	public ImageView iv_select_copy, iv_select_undo, iv_select_cut,
					  iv_select_rectangle, iv_select_leaf;

	/**油漆桶*/
	public RelativeLayout rl_root_seekbar_fillcolor;
	public SeekBar seekbar_fillcolor_range;
	public TextView tv_fillcolor_pronum;
	public ImageView iv_fillcolor_range, iv_fillcolor_sample, iv_fillcolor_quit;

	public LinearLayout ll_root_shape;
	public ImageView iv_shape_line, iv_shape_rect, iv_shape_circular, iv_shape_quit;

	public TextView tv_trans_ctrlmat;

	/**字体特效*/
	public LinearLayout ll_font_bottom;
	public LinearLayout ll_font_keyboard, ll_font_typeface, ll_font_switch, ll_font_color;
	public TextView tv_font_typeface;
	public ImageView iv_font_switch;
	public TextView tv_font_ctrl_show;

	public ColorPlugin mColorPlugin;

	public PreviewPlayer mPreviewPlugin;

	/**滤镜*/
	public int subToolsMode = 0;
	public RelativeLayout rl_root_filter_seekbar1, rl_root_filter_seekbar2, rl_root_filter_seekbar3, rl_root_filter_seekbar4;
	public LinearLayout ll_filter_bottom;
	public SeekBar seekbar_filter_h, seekbar_filter_s, seekbar_filter_v, seekbar_filter_c;
	public TextView tv_filter_h, tv_filter_s, tv_filter_v, tv_filter_c;
	public TextView tv_seekbar_name1, tv_seekbar_name2, tv_seekbar_name3, tv_seekbar_name4;
	/**
	 * HSLC filter offsets, each centred on 0: the slider listeners subtract the slider midpoint,
	 * and every change sends all four values together to RenderLib.setFilterValue.
	 */
	public int mFilterH;
	public int mFilterS;
	public int mFilterV;
	public int mFilterC;
	/**
	 * Grain settings kept as slider integers and sent as fractions: intensity / 100 and colour
	 * percent / 200. For example, intensity 50 and colour 100% become 0.5 and 0.5.
	 */
	public int grainIntensity;
	public int grainColorPercent;
	/**
	 * Blur slider value. The engine receives it divided by 10000 only when the finger lifts, so
	 * 200 becomes 0.02.
	 */
	public int gaussBlurSize;
	/**
	 * Mosaic cell width and height in slider units. Both are always sent together to
	 * RenderLib.setFilterMosaicSize.
	 */
	public int mMosaicSizeX;
	public int mMosaicSizeY;
	/**
	 * When true, moving either mosaic slider copies its value onto the other one. The
	 * iv_tools_bottom_1 button toggles it while the mosaic filter is open.
	 */
	public boolean mLockSeekBar12;
	public CommonDialog mFilterDialog;

	/**导入图片*/
	public ImageView iv_setimage_switch;
	public TextView tv_setimage_ctrl_show;
	public LinearLayout ll_setimage_bottom;

	public ImageView layer_longshow;
	/**
	 * The activity's copy of the engine's layers, in list-row order. The layer notify callbacks
	 * post tasks that update it, and position arguments from the layer popup index into it.
	 */
	public ArrayList<DrawLayer> layerList = new ArrayList<>();
	public LayerAdapter layerAdapter;
	public RelativeLayout rl_quick_open_layer;
	public LinearLayout layer_layout;
	public Animation showAnimation;
	public Animation disAnimation;
	public ContainerDialog mConfirmCloseDialog;

	/**
	 * Created in initData. onDestroy also takes it as the sign that the bitmap service was bound,
	 * because both happen only after checkUserEnv passes.
	 */
	public DraftBackupManager mBackupManager;
	// 草稿草稿数据在类初始化时就不应该为空，同时将进入编辑页的方式统一为两种
	// 1. 大图草稿直接跳转该页面下载未完成的大图后 再load草稿
	// 2. 直接编辑进入编辑页
	public DraftTable mDraft;
	public ImageView note_set_icon;// 更多设置
	/**文字输入对话框*/
	public InputFontDialogFragment inputFontDialogFragment;

	public TextView mMoreTab, mOneBackTab;

	public RedoPopWindow redoPopWindow; //撤销弹窗
	public EraserPopup selectEraserPopWindow; // 橡皮擦选择
	public LiquefyPopup selectLiquefyPopWindow; //液化选择
	public SelectRedoPopWindow selectRedoPopWindow; //选框workmode时的 撤销重做选择窗
	public PaintSettingsPopup setPopWindow; // 设置画笔大小浓度等

	/**
	 * Canvas size in pixels, starting at the screen size. Every place that changes it also copies
	 * it into CurrentPaintInfo and recomputes LAYER_NUM.
	 */
	public int canvasWidth, canvasHeight;
	/**
	 * Whether the layer panel is pinned. setLayerLongShow persists it under key_layerlongshow, and
	 * dismissLayer refreshes the current layer's thumbnail instead of hiding the panel while it is
	 * true.
	 */
	public boolean layerLongShow = false;

	// 自定义笔刷文件存放路径
	public final String mCustomBrushDir = DraftPaths.getInstance().getAvatarPath();

	public TextView scale_text;
	public RelativeLayout write_root;
	/**
	 * Set by notifyInitInfo and written into every draft, note and submit, so saved work records
	 * the engine version that produced it.
	 */
	public int mEngineVersion;
	/**
	 * Engine thread id. onCreate exits the thread current at start, and finish reads it again so
	 * onDestroy exits the thread that was current when the activity closed.
	 */
	public long mEngineThreadId;
	/**
	 * dispatchTouchEvent drops every touch while this is false. Manual saves clear it, and within
	 * this class only UiHandler message 8 sets it back to true.
	 */
	public boolean isCanTouch = true;
	/** Set when the engine reports a canvas flip (80); the next automatic save becomes a manual one. */
	public boolean mExecFlip = false;

	/**
	 * Main-thread handler for the numbered save and share messages. onDestroy detaches it, so
	 * messages still queued after that do nothing.
	 */
	public UiHandler mUiHandler = new UiHandler(this);

	public final int REQUEST_CODE_BODY_MODEL = 99;
	/**
	 * Passed unchanged to ShareUtil.share by UiHandler message 9.
	 */
	public final int[] shareItems = new int[]{2, 5, 6, 7, 8, 9};
	public final long DISMISS_VIEW_DELAY_TIME = 3000L;
	/**
	 * Defaults to 3, and getDraftInfo falls back to 3 when the value is not positive. commitNote
	 * asks for the chain confirmation when it is 6, and isChildNote treats 6 and 9 as child notes.
	 */
	public int mNoteType = 3;
	/**
	 * Passed to PaintingToolListActivity as the cbcount extra by showMore.
	 */
	public int synCBCount = 0;

	public DragSortListView.DropListener onDrop = new LayerDropListener(this);

	/**
	 * Loads the per-device toggles from the shared settings, each with its default. It starts the
	 * custom-brush count request only the first time, then stores key_hassyncbcount so later
	 * launches skip it.
	 */
	private void initCommonInfo() {
		rootPath = FileHelper.getInstance().getRootPath();
		mRotCtrl = HuabaApplication.mSettings.getBoolean("key_rotctrl", true);
		mGridLineCtrl = HuabaApplication.mSettings.getBoolean("key_gridctrl", false);
		mPressureCtrl = HuabaApplication.mSettings.getBoolean("key_pressurectrl", false);
		mPickAlphaCtrl = HuabaApplication.mSettings.getBoolean("key_pickalphactrl", false);
		mMoreLayersCtrl = HuabaApplication.mSettings.getBoolean("key_morelayersctrl", false);
		// The flag is written right after the request is started, not when the request returns, so
		// a failed request is not retried on later launches.
		if(!HuabaApplication.mSettings.getBoolean("key_hassyncbcount", false)) {
			getCBCount();
			SharedPreferences.Editor editor2 = HuabaApplication.mSettings.edit();
			editor2.putBoolean("key_hassyncbcount", true);
			editor2.apply();
		}
	}

	public String rootPath;

	/**
	 * finish sets this to true. onStop then skips RenderLib.switchBack, so a closing screen is not
	 * sent to the background state.
	 */
	public boolean isReturn = false;
	public boolean isLayerShown = false;
	public TextView stroke_num_text;
	public TextView progressText;
	public boolean isCommitNote = false;
	public CommonDialog mProgressDialog;
	public static final int NOTE_STYLE = 6;
	public BaseDialog saveDialog;
	public BaseDialog.OnDialogOperateListener dialogOperateListener;
	public DragSortListView layer_listview;
	public Dialog clearNoteConfirmDialog;
	/**
	 * Three states: null until the chain question is answered, then true or false. It is passed
	 * as-is to SubmitInfoUtil.initSubmitData.
	 */
	public Boolean canNoteChain = null;
	public XuanzhuSettingDialog mDrawSetDialog;
	public boolean isJieLong;
	public boolean isCopyLayer = false;
	/**
	 * Current stroke count. It is saved into drafts and notes, sent to the submit screen, and
	 * checked by commitNote against MIN_STROKE.
	 */
	public int strokeNum = 0;
	public FragmentManager fragmentManager;
	public RelativeLayout prePaintlayout;
	public SimpleDraweeView prePaintView;
	public SimpleDraweeView beforePrePaintView;
	public SimpleDraweeView paint_curr;
	public SimpleDraweeView paint_curr_mark;
	public LinearLayout layer_longshow_layout;
	public MyAlphaBar mAlphaBar;
	public MySizeBar mSizeBar;
	/**
	 * Screen-edge limits in pixels, filled by initThreshold from the screen size.
	 */
	public int thresholdX;
	public int thresholdYTop;
	public int thresholdYBottom;
	public int thresholdRightX;
	public int thresholdRightY;
	public SignAwardToast tipsToast;

	/**
	 * Last screen height for which the size and alpha bars were built. It starts at 0, so the
	 * first initSeekbar call always builds them.
	 */
	public int mScreenHeight;

	public GesturedDraweeview referPic;

	public int getStrokeNum() {
		return strokeNum;
	}

	public ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

	/**
	 * The engine thread found at start is exited before checkUserEnv, and nothing else runs when
	 * that check fails. Order matters after that: initData needs mJid from checkUserEnv, initView
	 * creates the texture view, and initPlugin hands that view to ColorPlugin. Sticky EventBus
	 * registration comes last, so delivered events find the activity fully built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mEngineThreadId = RenderLib.getCurrentEngineThreadId();
		RenderLib.exitEngineThreadById(mEngineThreadId);
		if(!checkUserEnv())
			return;
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.note_for_write_new);

		startBitmapHandleService();
		initData();
		initView();
		initPlugin();

		EventBusHelper.registerStickyEvent(this);
	}

	/**
	 * Tears down in a fixed order. It saves the reference-image matrix while the view still
	 * exists, deletes temporary files, unbinds the bitmap service, unregisters from EventBus,
	 * exits the engine thread and detaches the handler and the dismiss runnable so late callbacks
	 * do nothing. It stops the texture view last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The global layout listener was added to size_layout's observer in initSeekbar, so it is
		// removed from the same view here.
		View seekbar = findViewById(R.id.size_layout);
		if(seekbar != null && mLayoutListener != null) {
			ViewTreeObserver vto = seekbar.getViewTreeObserver();
			vto.removeOnGlobalLayoutListener(mLayoutListener);
			mLayoutListener = null;
		}

		// The reference image's placement is stored only while the image is shown, keyed by the
		// draft identity through onSaveMatrix.
		if(referPic != null) {
			if(referPic.getVisibility() == View.VISIBLE) {
				onSaveMatrix(referPic.getCustomizeMatrix(), referPic.getTagUri());
			}
			referPic.onDestroy();
		}
		FileHelper.getInstance().deleteFile(mImportCanvasImagePath);
		mImportCanvasImagePath = null;
		if(mCachePath != null) {
			clearCachePath();
		}
		ExitApplication.getInstance().removeActivity(this);
		//解除服务的绑定
		if(mBackupManager != null) {
			unbindService(BitmapUtils.CONNECTION);
		}
		// 如果撤销界面显示，则取消显示
		dismissRedo();
		//清除单例
		CurrentPaintInfo.recyle();
		EventBusHelper.unregister(this);
		RenderLib.exitEngineThreadById(mEngineThreadId);
		if(mUiHandler != null) {
			mUiHandler.detach();
		}
		ViewCacheManager.getInstance().unregister(this);
		if(mBackupManager != null) {
			mBackupManager.scheduleDelayedStart();
		}
		// The pending auto-dismiss is removed from the handler first. detach then makes the
		// runnable harmless if it is already running.
		if(mDismissRunnable != null) {
			mUiHandler.removeCallbacks(mDismissRunnable);
			mDismissRunnable.detach();
		}
		mDismissRunnable = null;

		if(textureView != null) {
			textureView.exit();
		}
	}

	/**
	 * Fails when the user directory is blank or no storage root exists. In both cases it shows a
	 * toast and finishes, and the caller must stop on a false result.
	 */
	private boolean checkUserEnv() {
		mJid = AppHelper.getUserDirectory();
		if(AppHelper.isBlank(mJid)) {
			UiUtils.showShortToastRes(R.string.account_wrong);
			finish();
			return false;
		} else if(TextUtils.isEmpty(AppUtils.getStorageRoot())) {
			UiUtils.showShortToastRes(R.string.native_check_sdcard);
			finish();
			return false;
		}
		return true;
	}

	/**
	 * Empties the stroke cache directory. initSdPath, createCanvasByScale and onCanvasClipResult
	 * call it, so stroke files from an earlier canvas do not stay behind.
	 */
	public final void clearCachePath() {
		FileHelper.getInstance().clearDirectory(new File(mCachePath));
	}

	/**
	 * initNormalView must run first, because initSeekbar, initLayerView and
	 * setFilterSeekBarListener use the views it looks up.
	 */
	private void initView() {
		initNormalView();
		initSeekbar();
		initLayerView();
		initSurfaceView();

		initSdPath();
		setFilterSeekBarListener();
	}

	/**
	 * Builds the size and alpha bars only when the screen height has changed since the last build.
	 * The builders are posted so they run after the layouts are measured, and the layout listener
	 * is added only once.
	 */
	public final void initSeekbar() {
		if(UiUtils.getScreenHeight() == mScreenHeight)
			return;
		mScreenHeight = UiUtils.getScreenHeight();

		RelativeLayout mSeekbarLayout = (RelativeLayout)findViewById(R.id.size_layout);
		mSeekbarLayout.post(new SizeBarInitTask(this, mSeekbarLayout));

		RelativeLayout mAlphaLayout = (RelativeLayout)findViewById(R.id.alpha_layout);
		mAlphaLayout.post(new AlphaBarInitTask(this, mAlphaLayout));

		if(mLayoutListener == null) {
			mLayoutListener = new SeekbarLayoutListener(this);
			ViewTreeObserver seekbarObserver = mSeekbarLayout.getViewTreeObserver();
			seekbarObserver.addOnGlobalLayoutListener(mLayoutListener);
		}
	}

	/**
	 * Reads the current, previous and earlier brush modes from per-user keys, with 5, 20 and 21 as
	 * defaults. It passes each through updateOldVersionPen before storing it in CurrentPaintInfo.
	 */
	private void setCurrentPaintInfo() {
		int paintMode = SettingsPrefs.getIntPref("current_paint" + AppHelper.getUserDirectory(), 5);
		paintMode = CurrentPaintInfo.get().updateOldVersionPen(paintMode);
		int paintModeOld = SettingsPrefs.getIntPref("pre_paint" + AppHelper.getUserDirectory(), 20);
		paintModeOld = CurrentPaintInfo.get().updateOldVersionPen(paintModeOld);
		int paintModeOldBefor = SettingsPrefs.getIntPref("before_pre_paint" + AppHelper.getUserDirectory(), 21);
		paintModeOldBefor = CurrentPaintInfo.get().updateOldVersionPen(paintModeOldBefor);
		CurrentPaintInfo.get().setOnlyPaintMode(paintMode);
		CurrentPaintInfo.get().setPaintModeOld(paintModeOld);
		CurrentPaintInfo.get().setPaintModeOldBefor(paintModeOldBefor);
	}

	/**
	 * Keeps the two recent-brush buttons distinct from the current brush. When the previous slot
	 * equals the current brush, it is shifted. Example: current 5, previous 5, earlier 21 gives
	 * previous 21 and earlier 5. The earlier slot is then hidden because it equals the current
	 * brush, and the previous slot is shown.
	 */
	private void setPrePaintView() {
		if(CurrentPaintInfo.get().getPaintModeOld() == CurrentPaintInfo.get().getPaintMode()
				|| CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOld(), CurrentPaintInfo.get().getPaintMode())) {
			CurrentPaintInfo.get().setPaintModeOld(CurrentPaintInfo.get().getPaintModeOldBefor());
			CurrentPaintInfo.get().setPaintModeOldBefor(CurrentPaintInfo.get().getPaintMode());
		}

		if(CurrentPaintInfo.get().getPaintModeOldBefor() != CurrentPaintInfo.get().getPaintModeOld()
				&& CurrentPaintInfo.get().getPaintModeOldBefor() != CurrentPaintInfo.get().getPaintMode()
				&& !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOldBefor(), CurrentPaintInfo.get().getPaintModeOld())
				&& !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOldBefor(), CurrentPaintInfo.get().getPaintMode()))
			beforePrePaintView.setVisibility(View.VISIBLE);
		else
			beforePrePaintView.setVisibility(View.INVISIBLE);

		if(CurrentPaintInfo.get().getPaintModeOld() != CurrentPaintInfo.get().getPaintMode() && !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOld(), CurrentPaintInfo.get().getPaintMode()))
			prePaintView.setVisibility(View.VISIBLE);
		else
			prePaintView.setVisibility(View.INVISIBLE);

		// Custom brushes (above 27) and mode 6 get the settings mark, the eraser and liquefy modes
		// listed next get the more-settings mark, and every other mode has no mark.
		if(CurrentPaintInfo.get().getPaintMode() > 27) {
			paint_curr_mark.setImageResource(R.drawable.icon_paint_settings);
			paint_curr_mark.setVisibility(View.VISIBLE);
		} else if(CurrentPaintInfo.get().getPaintMode() == 6) {
			paint_curr_mark.setImageResource(R.drawable.icon_paint_settings);
			paint_curr_mark.setVisibility(View.VISIBLE);
		} else if(CurrentPaintInfo.get().getPaintMode() == 26
				|| CurrentPaintInfo.get().getPaintMode() == 25
				|| CurrentPaintInfo.get().getPaintMode() == 24
				|| CurrentPaintInfo.get().getPaintMode() == 23
				|| CurrentPaintInfo.get().getPaintMode() == 27
				|| CurrentPaintInfo.get().getPaintMode() == 10
				|| CurrentPaintInfo.get().getPaintMode() == 21
				|| CurrentPaintInfo.get().getPaintMode() == 12) {
			paint_curr_mark.setImageResource(R.drawable.icon_paint_settingmore);
			paint_curr_mark.setVisibility(View.VISIBLE);
		} else
			paint_curr_mark.setVisibility(View.INVISIBLE);

		// The three icons are loaded after the slot values are final, so they match what the
		// visibility checks used.
		ImageUtils.setDraweeUri(paint_curr, AppHelper.getBrushIconPath(getApplicationContext(), CurrentPaintInfo.get().getPaintMode()));
		ImageUtils.setDraweeUri(prePaintView, AppHelper.getBrushIconPath(getApplicationContext(), CurrentPaintInfo.get().getPaintModeOld()));
		ImageUtils.setDraweeUri(beforePrePaintView, AppHelper.getBrushIconPath(getApplicationContext(), CurrentPaintInfo.get().getPaintModeOldBefor()));
	}

	/**
	 * Looks up and wires the toolbar views. setCurrentPaintInfo must run before setPrePaintView,
	 * because the second reads the modes the first stores.
	 */
	private void initNormalView() {
		write_root = (RelativeLayout) findViewById(R.id.write_root);
		prePaintlayout = (RelativeLayout) findViewById(R.id.prepaint_relative);
		paint_curr = (SimpleDraweeView) findViewById(R.id.paint_curr);
		paint_curr_mark = (SimpleDraweeView) findViewById(R.id.iv_paint_settings);
		paint_curr.setOnClickListener(this);
		findViewById(R.id.iv_texture_icon).setOnClickListener(this);
		findViewById(R.id.iv_paint_settings).setOnClickListener(this);
		prePaintView = (SimpleDraweeView) findViewById(R.id.paint_pre);
		prePaintView.setOnClickListener(this);
		beforePrePaintView = (SimpleDraweeView) findViewById(R.id.paint_before_pre);
		beforePrePaintView.setOnClickListener(this);
		// 将画笔相关信息加载出来
		setCurrentPaintInfo();
		setPrePaintView();
		bottomBar = findViewById(R.id.note_bottom_bar);
		mMoreTab = (TextView) findViewById(R.id.note_mood_tab);
		mMoreTab.setCompoundDrawablesWithIntrinsicBounds(null, UiUtils.getDrawable2(R.drawable.icon_paint_type), null, null);
		mMoreTab.setOnClickListener(this);
		note_set_icon = (ImageView) findViewById(R.id.note_set_icon);
		note_set_icon.setOnClickListener(this);
		referPic = (GesturedDraweeview) findViewById(R.id.referpic_img);
		mOneBackTab = (TextView) findViewById(R.id.note_one_back);
		mOneBackTab.setCompoundDrawablesWithIntrinsicBounds(null, UiUtils.getDrawable2(R.drawable.icon_undo), null, null);
		mOneBackTab.setOnClickListener(this);
		((ImageView)findViewById(R.id.pickcolor_image)).setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_pick_color));

		stroke_num_text = (TextView) findViewById(R.id.stroke_num_text);
		scale_text = (TextView) findViewById(R.id.scale_text);

		findViewById(R.id.back_icon).setOnClickListener(this);

		rl_tools_root = (RelativeLayout) findViewById(R.id.rl_tools_root);
		iv_tools_cancle = (ImageView) findViewById(R.id.iv_tools_cancle);
		iv_tools_confirm = (ImageView) findViewById(R.id.iv_tools_confirm);
		tv_tools_topstr = (TextView) findViewById(R.id.tv_tools_topstr);

		ll_select_bottom = (LinearLayout) findViewById(R.id.ll_select_bottom);
		rl_transform_bottom = (RelativeLayout) findViewById(R.id.rl_transform_bottom);

		iv_select_copy = (ImageView) findViewById(R.id.iv_select_copy);
		iv_select_undo = (ImageView) findViewById(R.id.iv_select_undo);
		iv_select_cut = (ImageView) findViewById(R.id.iv_select_cut);
		iv_select_rectangle = (ImageView) findViewById(R.id.iv_select_rectangle);
		iv_select_leaf = (ImageView) findViewById(R.id.iv_select_leaf);

		tv_trans_ctrlmat = (TextView) findViewById(R.id.tv_trans_ctrlmat);
		findViewById(R.id.ll_trans_ctrlmat).setOnClickListener(this);
		iv_trans_cancle = (ImageView) findViewById(R.id.iv_trans_cancle);
		iv_trans_recovery = (ImageView) findViewById(R.id.iv_trans_recovery);
		iv_trans_x_flip = (ImageView) findViewById(R.id.iv_trans_y_flip);//水平翻转是绕Y轴的
		iv_trans_y_flip = (ImageView) findViewById(R.id.iv_trans_x_flip);
		iv_trans_save_select = (ImageView) findViewById(R.id.iv_trans_save_select);
		iv_trans_confirm = (ImageView) findViewById(R.id.iv_trans_confirm);

		rl_root_fillcolor = (RelativeLayout) findViewById(R.id.rl_root_fillcolor);
		rl_root_seekbar_fillcolor = (RelativeLayout) findViewById(R.id.rl_root_seekbar_fillcolor);
		seekbar_fillcolor_range = (SeekBar) findViewById(R.id.seekbar_fillcolor_range);
		tv_fillcolor_pronum = (TextView) findViewById(R.id.tv_fillcolor_pronum);

		iv_fillcolor_range = (ImageView) findViewById(R.id.iv_fillcolor_range);
		iv_fillcolor_sample = (ImageView) findViewById(R.id.iv_fillcolor_sample);
		iv_fillcolor_quit = (ImageView) findViewById(R.id.iv_fillcolor_quit);

		ll_root_shape = (LinearLayout) findViewById(R.id.ll_root_shape);
		iv_shape_line = (ImageView) findViewById(R.id.iv_shape_line);
		iv_shape_rect = (ImageView) findViewById(R.id.iv_shape_rect);
		iv_shape_circular = (ImageView) findViewById(R.id.iv_shape_circular);
		iv_shape_quit = (ImageView) findViewById(R.id.iv_shape_quit);

		ll_font_bottom = (LinearLayout) findViewById(R.id.ll_font_bottom);
		ll_font_keyboard = (LinearLayout) findViewById(R.id.ll_font_keyboard);
		ll_font_typeface = (LinearLayout) findViewById(R.id.ll_font_typeface);
		ll_font_switch = (LinearLayout) findViewById(R.id.ll_font_switch);
		ll_font_color = (LinearLayout) findViewById(R.id.ll_font_color);
		tv_font_typeface = (TextView) findViewById(R.id.tv_font_typeface);
		iv_font_switch = (ImageView) findViewById(R.id.iv_font_switch);
		tv_font_ctrl_show = (TextView) findViewById(R.id.tv_font_ctrl_show);

		ll_filter_bottom = (LinearLayout) findViewById(R.id.ll_filter_bottom);
		rl_root_filter_seekbar1 = (RelativeLayout) findViewById(R.id.rl_root_filter_seekbar1);
		rl_root_filter_seekbar2 = (RelativeLayout) findViewById(R.id.rl_root_filter_seekbar2);
		rl_root_filter_seekbar3 = (RelativeLayout) findViewById(R.id.rl_root_filter_seekbar3);
		rl_root_filter_seekbar4 = (RelativeLayout) findViewById(R.id.rl_root_filter_seekbar4);
		seekbar_filter_h = (SeekBar) findViewById(R.id.seekbar_filter_h);
		seekbar_filter_s = (SeekBar) findViewById(R.id.seekbar_filter_s);
		seekbar_filter_v = (SeekBar) findViewById(R.id.seekbar_filter_v);
		seekbar_filter_c = (SeekBar) findViewById(R.id.seekbar_filter_c);
		tv_filter_h = (TextView) findViewById(R.id.tv_filter_h);
		tv_filter_s = (TextView) findViewById(R.id.tv_filter_s);
		tv_filter_v = (TextView) findViewById(R.id.tv_filter_v);
		tv_filter_c = (TextView) findViewById(R.id.tv_filter_c);
		tv_seekbar_name1 = (TextView) findViewById(R.id.tv_seekbar_name1);
		tv_seekbar_name2 = (TextView) findViewById(R.id.tv_seekbar_name2);
		tv_seekbar_name3 = (TextView) findViewById(R.id.tv_seekbar_name3);
		tv_seekbar_name4= (TextView) findViewById(R.id.tv_seekbar_name4);

		findViewById(R.id.iv_tools_bottom_cancel).setOnClickListener(this);
		findViewById(R.id.iv_tools_bottom_ok).setOnClickListener(this);
		iv_tools_bottom_1 = (ImageView) findViewById(R.id.iv_tools_bottom_1);
		iv_tools_bottom_1.setOnClickListener(this);

		ll_setimage_bottom = (LinearLayout) findViewById(R.id.ll_setimage_bottom);
		findViewById(R.id.ll_setimage_recovery).setOnClickListener(this);
		findViewById(R.id.ll_setimage_switch).setOnClickListener(this);
		iv_setimage_switch = (ImageView) findViewById(R.id.iv_setimage_switch);
		tv_setimage_ctrl_show = (TextView) findViewById(R.id.tv_setimage_ctrl_show);

		iv_tools_cancle.setOnClickListener(this);
		iv_tools_confirm.setOnClickListener(this);
		ll_select_bottom.setOnClickListener(this);
		iv_select_copy.setOnClickListener(this);
		iv_select_cut.setOnClickListener(this);
		iv_select_rectangle.setOnClickListener(this);
		iv_select_leaf.setOnClickListener(this);
		iv_trans_cancle.setOnClickListener(this);
		iv_trans_recovery.setOnClickListener(this);
		iv_trans_x_flip.setOnClickListener(this);
		iv_trans_y_flip.setOnClickListener(this);
		iv_trans_save_select.setOnClickListener(this);
		iv_trans_confirm.setOnClickListener(this);

		iv_fillcolor_range.setOnClickListener(this);
		iv_fillcolor_sample.setOnClickListener(this);
		iv_fillcolor_quit.setOnClickListener(this);

		iv_shape_line.setOnClickListener(this);
		iv_shape_rect.setOnClickListener(this);
		iv_shape_circular.setOnClickListener(this);
		iv_shape_quit.setOnClickListener(this);
		ll_font_keyboard.setOnClickListener(this);
		ll_font_typeface.setOnClickListener(this);
		ll_font_color.setOnClickListener(this);
		ll_font_switch.setOnClickListener(this);

		referPic.setGesturedCallback(this);

		// While the fill-range slider is dragged only the label changes. The engine range is set
		// and saved under key_fillcolor_range once the finger lifts.
		seekbar_fillcolor_range.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public int tempColorRange;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tempColorRange = progress;
				tv_fillcolor_pronum.setText("" + tempColorRange);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				RenderLib.setFillColorRange(tempColorRange);
				SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
				editor.putInt("key_fillcolor_range", tempColorRange);
				editor.apply();
			}
		});
	}

	/**
	 * Creates the drawing view and makes it the only child of paint_for_note. The multi-pointer
	 * and long-press colour-pick flags are read from AppConfigStore with false as the default, and
	 * the view is registered with ViewCacheManager so startBodyModel can pass its identity.
	 */
	private void initSurfaceView() {
		textureView = new HBTextureView(this, this, false);
		textureView.setMultiPointerTapEnable(AppConfigStore.getInstance().readFlag("drawMultiPointer", new boolean[]{false}));
		textureView.setLongPressPickColorEnable(AppConfigStore.getInstance().readFlag("drawLongPickColor", new boolean[]{false}));
		surfaceRoot = (RelativeLayout) findViewById(R.id.paint_for_note);
		ViewCacheManager.getInstance().register(this, surfaceRoot, textureView);
		surfaceRoot.removeAllViews();
		surfaceRoot.addView(textureView);
		textureView.setOnTouchListener(new LayerTouchListener(this));
	}

	/**
	 * Registers the resource, canvas and font folders with the engine, creates the cache folder
	 * and clears it. It then makes the cache folder the engine's stroke path, so each session
	 * starts with no stroke files.
	 */
	private void initSdPath() {
		String sdRoot = FileHelper.getInstance().getRootPath();
		RenderLib.addResPath(sdRoot + "/.hbfolder/sysfile/");
		RenderLib.addCanvasPath(BitmapCache.getInstance().getDiskPath() + "/huaba/common/fileface/");
		mCachePath = sdRoot + "/.hbfolder/cache/";
		FileHelper.getInstance().ensureDir(mCachePath);
		clearCachePath();
		RenderLib.setStrokePath(mCachePath);
		String fontPath = sdRoot + "/.hbfolder/font/";
		FileHelper.getInstance().ensureDir(fontPath);
		RenderLib.addResPath(fontPath);
	}

	/**
	 * dismissLayer runs before layerLongShow is read from settings. At that moment the field is
	 * still false, so the panel always starts hidden, even when it is pinned.
	 */
	private void initLayerView() {
		rl_quick_open_layer = (RelativeLayout) findViewById(R.id.rl_quick_open_layer);
		rl_quick_open_layer.setOnClickListener(this);
		layer_layout = (LinearLayout) findViewById(R.id.layer_layout);
		dismissLayer();
		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layer_layout_show_anim);
		disAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.layer_layout_dismiss_anim);

		findViewById(R.id.layer_add_layout).setOnClickListener(this);
		layer_listview = (DragSortListView) findViewById(R.id.layer_listview);
		layer_listview.setDropListener(onDrop);
		layerAdapter = new LayerAdapter(this, layerList, this);
		layer_listview.setAdapter(layerAdapter);
		layer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Tapping the active layer opens its settings popup. Tapping any other layer makes it
			// the only active one, locally and in the engine.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
				layer_layout.setAlpha(1);
				if(layerList.get(position).getIsActive() == 1) {
					DrawLayer layer = layerList.get(position);
					LayerSettingPopWindow showLayerSettingDialog = new LayerSettingPopWindow(NewOpenglWriter.this,
							NewOpenglWriter.this, position, layer);
					showLayerSettingDialog.show(view);
				} else {
					for (int j = 0; j < layerList.size(); j++) {
						layerList.get(j).setIsActive(0);
					}
					layerList.get(position).setIsActive(1);
					RenderLib.layerActive(layerList.get(position).getLayerId());
				}
			}
		});

		layer_longshow_layout = (LinearLayout) findViewById(R.id.layer_longshow_layout);
		layer_longshow_layout.setOnClickListener(this);
		layerLongShow = HuabaApplication.mSettings.getBoolean("key_layerlongshow", false);

		layer_longshow = (ImageView) findViewById(R.id.layer_longshow);
		if(layerLongShow) {
			layer_longshow.setImageResource(R.drawable.icon_thumbtack_us);
		} else {
			layer_longshow.setImageResource(R.drawable.icon_thumbtack);
		}
	}

	/**
	 * Flips the pinned state of the layer panel, swaps the thumbtack icon and saves the new value.
	 */
	private void setLayerLongShow() { // 设置图层菜单常显与否
		if(layerLongShow) {
			layer_longshow.setImageResource(R.drawable.icon_thumbtack);
			layerLongShow = false;
		} else {
			layer_longshow.setImageResource(R.drawable.icon_thumbtack_us);
			layerLongShow = true;
		}
		SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
		editor.putBoolean("key_layerlongshow", layerLongShow);
		editor.apply();
	}

	/**
	 * Only asks the engine to create a layer. The new layer reaches layerList through the layer
	 * notify callbacks, and the loading dialog closes by itself after 3000 ms.
	 */
	private void addLayer() {
		if (layerList.size() < LAYER_NUM) {
			RenderLib.layerCreate();
			renderLoadingDialog(3000);
		} else {
			UiUtils.showToast("最多建" + LAYER_NUM + "个图层");
		}
	}

	/**
	 * Records the switch through setPaintModeForClickPrePaint so CurrentPaintInfo can reorder its
	 * slots, then applies the mode and redraws the recent-brush buttons.
	 */
	private void setPaintModeWhenClickPrePaintView(int paintModeWhenClickPrePaintView) {
		CurrentPaintInfo.get().setPaintModeForClickPrePaint(paintModeWhenClickPrePaintView);
		changePaintMode(paintModeWhenClickPrePaintView);
		setPrePaintView();
	}

	private void setPaintModeWhenClickBeforePrePaintView(int paintModeWhenClickBeforePrePaintView) {
		CurrentPaintInfo.get().setPaintModeForClickBeforePrePaint(paintModeWhenClickBeforePrePaintView);
		changePaintMode(paintModeWhenClickBeforePrePaintView);
		setPrePaintView();
	}

	/**
	 * Switches the engine pen, sets the bar layouts, applies the stored brush settings and pushes
	 * width and alpha. Custom modes (above 27) and mode 6 use per-user files and engine mode 28.
	 * For example, mode 30 creates the cb2 and cb1 files for 30 in mCustomBrushDir, while mode 8
	 * calls changePenMode("0", 8, "", "").
	 */
	public final void changePaintMode(int brushMode) {//通过画笔的模式更新本地画笔
		if (brushMode > 27) {
			String cb2FileName = AppHelper.getUsernameBase() + brushMode + ".cb2";
			FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb2FileName);
			String cb1FileName = AppHelper.getUsernameBase() + brushMode + ".cb1";
			FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb1FileName);
			RenderLib.changePenMode(String.valueOf(brushMode), 28, mCustomBrushDir + cb2FileName, mCustomBrushDir + cb1FileName);
		} else if(brushMode == 6) {
			String cb2FileName = AppHelper.getUsernameBase() + brushMode + ".cb2";
			FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb2FileName);
			String cb1FileName = AppHelper.getUsernameBase() + brushMode + ".cb1";
			FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb1FileName);
			RenderLib.changePenMode(String.valueOf(brushMode), 28, mCustomBrushDir + cb2FileName, mCustomBrushDir + cb1FileName);
			AppHelper.showCbTryBrushDialog(this);
		} else {
			RenderLib.changePenMode("0", brushMode, "", "");
		}
		//更新笔刷弹框中的 笔刷大小设置控件状态
		if(brushMode == 20 || brushMode == 21 ) { //叶子笔或叶子橡皮
			if(mSizeBar != null)
				mSizeBar.changeSeekBar(1);
			if(mAlphaBar != null)
				mAlphaBar.changeSeekBar(1);
		}else if(brushMode == 27 || brushMode == 23 || brushMode == 24 || brushMode == 25 || brushMode == 26){ //可隐藏画笔大小的液化笔
			if(mSizeBar != null)
				mSizeBar.changeSeekBar(2);
			if(mAlphaBar != null)
				mAlphaBar.changeSeekBar(2);
		}else { //复原画笔状态
			if(mSizeBar != null)
				mSizeBar.changeSeekBar(0);
			if(mAlphaBar != null)
				mAlphaBar.changeSeekBar(0);
		}
		// Width and alpha are read from CurrentPaintInfo only after applyBrushSettings, so the
		// bars and the engine get that call's values.
		AppHelper.applyBrushSettings(brushMode);
		if(mSizeBar != null) {
			mSizeBar.setSizePos(CurrentPaintInfo.get().getWidth());
		}
		if(mAlphaBar != null) {
			mAlphaBar.setAlphaPos(CurrentPaintInfo.get().getAlpha());
		}
		// 更新画笔相关信息
		if (brushMode > 27) {
			RenderLib.setPenWidth(String.valueOf(brushMode), 28, CurrentPaintInfo.get().getWidth());
			RenderLib.setPenAlpha(String.valueOf(brushMode), 28, CurrentPaintInfo.get().getAlphaFloat());
		} else if(brushMode == 6) {
			RenderLib.setPenWidth(String.valueOf(brushMode), 28, CurrentPaintInfo.get().getWidth());
			RenderLib.setPenAlpha(String.valueOf(brushMode), 28, CurrentPaintInfo.get().getAlphaFloat());
		} else {
			RenderLib.setPenWidth("0", brushMode, CurrentPaintInfo.get().getWidth());
			RenderLib.setPenAlpha("0", brushMode, CurrentPaintInfo.get().getAlphaFloat());
		}
	}

	/**
	 * Needs textureView from initSurfaceView. The colour plugin starts from the engine's current
	 * pen colour, and the bottom bar is measured in a posted task after layout.
	 */
	private void initPlugin() {
		mColorPlugin = new ColorPlugin(this, textureView, this);

		mColorPlugin.selectedColorInfo = RenderLib.getPenColor();

		mPreviewPlugin = new PreviewPlayer(this);

		fragmentManager = getSupportFragmentManager();
		bottomBar.post(new BottomBarMeasureTask(this));
	}

	/**
	 * Points DraftRepository at this user's storage before anything loads drafts. mBackupManager
	 * must exist before initCommonInfo and ContextInitTask run, and the activity registers as
	 * NotifyUiSingleton's update listener here and again in onResume.
	 */
	private void initData() {
		DraftRepository repository = DraftRepository.getInstance();
		DraftRepository.DraftScope scope = new DraftRepository.DraftScope();
		scope.setStorageType(6);
		scope.setJid(AppHelper.getUserDirectory());
		repository.updateScope(scope);

		mBackupManager = DraftBackupManager.newInstance(this, mJid);
		NotifyUiSingleton.getInstance().setUpdateListener(this);
		getScreenWH();
		initCommonInfo();
		FileUtils.execute(new ContextInitTask(this));
	}

	/**
	 * The canvas starts at the screen size. LAYER_NUM is derived from that size until a draft or a
	 * canvas choice replaces it.
	 */
	private void getScreenWH() {
		int[] screenPx = AppHelper.getScreenSizePx(getApplicationContext());
		screenWidth = screenPx[0];
		screenHeight = screenPx[1];
		canvasWidth = screenWidth;
		canvasHeight = screenHeight;
		CurrentPaintInfo.get().setCanvaseWidth(canvasWidth);
		CurrentPaintInfo.get().setCanvaseHeight(canvasHeight);
		initThreshold();
		LAYER_NUM = AppHelper.computeMaxLayers(getApplicationContext(), canvasWidth, canvasHeight);
	}

	/**
	 * Converts dp limits to pixels. thresholdYBottom is 180dp above the screen bottom and
	 * thresholdYTop is 360dp above that; the right-side limits are 38dp from the right edge and
	 * 160dp from the bottom.
	 */
	private void initThreshold() {
		thresholdX = AppHelper.dpToPx(this, 80.0F);
		thresholdYBottom = screenHeight - AppHelper.dpToPx(this, 180.0F);
		thresholdYTop = thresholdYBottom - AppHelper.dpToPx(this, 360.0F);
		thresholdRightX = screenWidth - AppHelper.dpToPx(this, 38.0F);
		thresholdRightY = screenHeight - AppHelper.dpToPx(this, 160.0F);
	}

	public String mJid;

	/**
	 * Loads the draft passed as the note extra. A zero width or height falls back to the screen
	 * size, and a cloud URL downloads the draft first, otherwise loading starts on the UI thread.
	 * With no extras, the welcome dialog is shown. After that mDraft is never null, has a title,
	 * and a positive tagid extra overrides the draft's tag.
	 */
	public final void initNoteInfo() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			Serializable serializable = this.getIntent().getExtras().getSerializable("note");
			if(serializable instanceof DraftTable) {
				mDraft = (DraftTable) serializable;
				canvasWidth = mDraft.getCanvasWidth();
				canvasHeight = mDraft.getCanvasHeight();
				if(canvasWidth == 0 || canvasHeight == 0) {
					canvasWidth = screenWidth;
					canvasHeight = screenHeight;
				}
				CurrentPaintInfo.get().setCanvaseWidth(canvasWidth);
				CurrentPaintInfo.get().setCanvaseHeight(canvasHeight);
				LAYER_NUM = AppHelper.computeMaxLayers(getApplicationContext(), canvasWidth, canvasHeight);
				mNoteType = mDraft.getNoteType();
				mMaxUrl = mDraft.getMaxUri();
				mNetUrl = mDraft.getCloudDraftUri();
				orderId = mDraft.getOrderId();
				tagid  = mDraft.getTagId();
				// onlyUpdatePic switches the save target to PICTURE_FUNC_UPGRADE, so the next
				// picture from the engine only refreshes the draft image and finishes with a
				// result.
				if(bundle.getBoolean("onlyUpdatePic", false)) {
					savePictureFunc = PICTURE_FUNC_UPGRADE;
				}

				loadProgressDialog();
				if(!AppHelper.isBlank(mNetUrl)) {
					downLoadFile();
				} else {
					runOnUiThread(new StartLoadDraftTask(this));
				}
			}
		} else {
			AppHelper.showWelcomeDialog(NewOpenglWriter.this, false);
		}
		// A fresh draft gets a generated identity and the current time as its creation time, so
		// later saves and reference settings have a key to use.
		if(mDraft == null) {
			//草稿草稿数据在类初始化时就不应该为空，同时将进入编辑页的方式统一为两种
			//1. 大图草稿直接跳转该页面下载未完成的大图后 再load草稿
			//2. 直接编辑进入编辑页
			mDraft = new DraftTable();
			mDraft.setIdentity(DraftConverter.generateIdentity(0L));
			mDraft.setCreateTime(System.currentTimeMillis());
		}
		if(TextUtils.isEmpty(mDraft.getDraftUiTitle())) {
			mDraft.setDraftUiTitle(mBackupManager.createDraftName());
		}
		int tempTagId = getIntent().getIntExtra("tagid", 0);
		if(tempTagId > 0) {
			tagid = tempTagId;
		}

		// Re-applies the current brush now that the canvas size and draft are known.
		changePaintMode(CurrentPaintInfo.get().getPaintMode());
	}

	/**
	 * Builds a file URI from the absolute path and shows the reference image; pro marks it as
	 * newly imported.
	 */
	private void setReferencePic(String referencePic, boolean pro) {
		referPic.setIsNewImport(pro);
		Uri uri = Uri.parse("file:///".concat(referencePic));
		referPic.setPhotoUri(uri, getApplicationContext());
		referPic.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the progress dialog once, resets its text on each call and shows it only when hidden.
	 * Exceptions from show are caught so a late call during teardown does not crash.
	 */
	private void loadProgressDialog() {
		if (isDestroyed) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new CommonDialog(this);
			View view = LinearLayout.inflate(this, R.layout.window_layout, null);
			progressText = (TextView) view.findViewById(R.id.progress_message);
			mProgressDialog.setContentView(view);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		progressText.setText(R.string.loading_wait_toast);
		try {
			if (mProgressDialog.isShowing())
				return;
			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	public final void dismissProgressDialog() {
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the transparent loading dialog. A positive delay schedules an automatic dismiss and
	 * reschedules it on each call, so two calls 1 s apart with 3000 close the dialog 3 s after the
	 * second call. Zero or a negative delay leaves the dialog open until dismissLoadingDialog.
	 */
	public final void renderLoadingDialog(long delay) {
		if(isDestroyed) {
			return;
		}
		if(renderLoadDialog == null) {
			renderLoadDialog = new ThemeCustomDialog(this, R.style.theme_dialog_null_bg);
			View view = LinearLayout.inflate(this, R.layout.transparent_loading_layout, null);
			renderLoadDialog.setContentView(view);
			renderLoadDialog.setCancelable(true);
			renderLoadDialog.setCanceledOnTouchOutside(false);
			renderLoadDialog.setTitle(0);
		}
		try {
			// 超时后自动关闭加载框
			if(delay > 0) {
				if(mDismissRunnable == null) {
					mDismissRunnable = new DismissRunnable(this);
				} else {
					mUiHandler.removeCallbacks(mDismissRunnable);
				}
				mUiHandler.postDelayed(mDismissRunnable, delay);
			}
			if(renderLoadDialog.isShowing())
				return;
			renderLoadDialog.show();
		} catch (Exception e) {
		}
	}

	public final void dismissLoadingDialog() {
		if(renderLoadDialog != null && renderLoadDialog.isShowing()) {
			try {
				renderLoadDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public ThemeCustomDialog renderLoadDialog;

	/**
	 * Builds a new DraftTable for saving from mDraft and the live fields. The cloud URI is
	 * blanked, a non-positive note type becomes 3, and a missing creation time is repaired in
	 * mDraft first, so later saves keep the same time.
	 */
	public DraftTable getDraftInfo() {
		DraftTable td = new DraftTable();
		td.setIdentity(mDraft.getIdentity());
		td.setCloudDraftUri("");
		td.setOrderId(mDraft.getOrderId());
		td.setDraftUiTitle(mDraft.getDraftUiTitle());
		if(mNoteType > 0) {
			td.setNoteType(mNoteType);
		} else {
			td.setNoteType(3);
		}
		td.setTagId(tagid);
		td.setCanvasStyle(NOTE_STYLE);
		td.setPicCount(mInputImageCount);
		td.setStrokeCount(strokeNum);
		td.setRootNoteId(mDraft.getRootNoteId());
		td.setPreNoteId(mDraft.getPreNoteId());
		td.setPreAuthorJid(mDraft.getPreAuthorJid());
		td.setMaxUri(mDraft.getMaxUri());
		td.setDirectionMode(mDraft.getDirectionMode());
		td.setCanvasWidth(canvasWidth);
		td.setCanvasHeight(canvasHeight);
		if(mDraft.getCreateTime() <= 0) {
			mDraft.setCreateTime(System.currentTimeMillis());
		}
		td.setCreateTime(mDraft.getCreateTime());
		td.setSaveTime(System.currentTimeMillis());
		td.setEngineVersion(mEngineVersion);
		return td;
	}

	/**
	 * Builds the Note record queued beside each draft save. A missing creation time falls back to
	 * now without writing it back to mDraft.
	 */
	private Note packageNoteInfo() {
		Note note = new Note();
		note.setNoteTitle(mDraft.getDraftUiTitle());
		long createTime = mDraft.getCreateTime();
		note.setNoteCreateTime(createTime <= 0 ? System.currentTimeMillis() : createTime);
		note.setStrokecount(strokeNum);
		note.setNoteStyle(NOTE_STYLE);
		note.setWidth(canvasWidth);
		note.setHeight(canvasHeight);
		note.setNetNotePath("");
		note.setOrderId(mDraft.getOrderId());
		note.setTagid(tagid);
		note.setmPicNum(mInputImageCount);
		note.setEngineVersion(mEngineVersion);
		return note;
	}

	/**
	 * Runs the loading dialog's timeout. It holds the activity only until detach, so a run after
	 * onDestroy does nothing.
	 */
	private static class DismissRunnable implements Runnable {
		public NewOpenglWriter activity;

		public DismissRunnable(NewOpenglWriter writer) {
			activity = writer;
		}

		public void detach() {
			activity = null;
		}

		@Override
		public void run() {
			NewOpenglWriter writer = activity;
			if(writer == null) {
				return;
			}
			writer.dismissLoadingDialog();
		}
	}

	/**
	 * Receives save and share results as numbered messages. The engine-side callbacks send the
	 * number, and this runs the UI work on the main thread.
	 */
	public static class UiHandler extends Handler {
		public NewOpenglWriter activity;

		public UiHandler(NewOpenglWriter writer) {
			activity = writer;
		}

		public void detach() {
			activity = null;
		}

		@Override
		public void handleMessage(Message msg) {
			if(activity == null) {
				return;
			}
			switch (msg.what) {
				case 0: // 刷新图层缩略图
					activity.refreshAllSubnail();
					break;
				// Starts a save. The small picture is a quarter of the screen width, and its
				// height keeps the canvas aspect: screen width 1080 and canvas 1080x1920 give
				// 270x480. Multiplying before dividing keeps integer precision, and canvasWidth
				// must not be 0.
				case 1: { // 保存不同尺寸图片
					activity.autoSave_StrokeNum = 0; //在当前状态下所记录的笔数 置0
					activity.savePictureFunc = PICTURE_FUNC_NOTE;
					if (activity.saveBigPic) {
						RenderLib.getSavePic();
					} else {
						int width = activity.screenWidth / 4;
						int height = width * activity.canvasHeight / activity.canvasWidth;
						RenderLib.getSaveSmallPic(width, height);
					}
				} break;
				// Save failure. It still starts pending playback, drops the queued backup work and
				// cancels finish-after-save.
				case 2: { // 保存失败
					AppHelper.dismissCommonDialog();
					UiUtils.showShortToastRes(R.string.save_failed);
					if (activity.playAfterSave) {
						activity.playAfterSave = false;
						String defaultPath = !TextUtils.isEmpty(activity.mDraft.getCloudDraftUri()) ?
								activity.mBackupManager.getDuPath(activity.mDraft.getDraftName()) : activity.mDraft.getDuUri();
						activity.mPreviewPlugin.startPlayback(defaultPath);
					}
					activity.mBackupManager.cancelPending();
					activity.isFinishAfterSaveSuccess = false;
				} break;
				case 3:
					UiUtils.showShortToastRes(R.string.create_image_succeed);
					AppHelper.dismissCommonDialog();
					break;
				case 4:
					UiUtils.showShortToastRes(R.string.create_image_failed);
					AppHelper.dismissCommonDialog();
					break;
				// Small picture written. It queues the note and draft saves, and records the cloud
				// draft only when a net URL and order id exist and this save shows a toast.
				case 5: { // 小图保存成功
					if (activity.playAfterSave) {
						activity.playAfterSave = false;
						String defaultPath = !TextUtils.isEmpty(activity.mDraft.getCloudDraftUri()) ?
								activity.mBackupManager.getDuPath(activity.mDraft.getDraftName()) : activity.mDraft.getDuUri();
						activity.mPreviewPlugin.startPlayback(defaultPath);
					}
					activity.mBackupManager.queueNoteSave(activity.packageNoteInfo());
					activity.mBackupManager.queueDraftSave(activity.getDraftInfo());
					if (!AppHelper.isBlank(activity.mNetUrl) && !AppHelper.isBlank(activity.orderId) && activity.showSaveToast) {
						String netUrl = activity.mNetUrl;
						activity.mBackupManager.saveDraftRecord(activity.mDraft, new DraftSaveCallback(this, netUrl));
					}
				} break;
				// No small picture was produced. The note and draft are still queued, so the
				// strokes are saved without a preview image.
				case 6: // 小图未取到bitmap
					activity.mBackupManager.queueNoteSave(activity.packageNoteInfo());
					activity.mBackupManager.queueDraftSave(activity.getDraftInfo());
					AppHelper.dismissCommonDialog();
					if (activity.playAfterSave) {
						activity.playAfterSave = false;
						activity.mPreviewPlugin.startPlayback(activity.mBackupManager.getDuPath(activity.mDraft.getDraftName()));
					}
					if (activity.isFinishAfterSaveSuccess) {
						activity.finish();
					}
					break;
				case 7: // 大图保存成功
					activity.mBackupManager.queueNoteSave(activity.packageNoteInfo());
					activity.mBackupManager.queueDraftSave(activity.getDraftInfo());
					break;
				// Big-picture failure. It gives touch back and drops the queued backup work.
				case 8: // 大图保存bitmap失败
					activity.isCanTouch = true;
					activity.mBackupManager.cancelPending();
					UiUtils.showShortToastRes(R.string.create_image_failed);
					AppHelper.dismissCommonDialog();
					break;
				// mSharePicPath was set by shareNote before this message, and onGetPath returns it
				// when the share target asks.
				case 9: { //分享图片生成
					AppHelper.dismissCommonDialog();
					String title = UiUtils.getString2(R.string.my_note);
					String content = UiUtils.getString2(R.string.share_content_opus);
					ShareUtil.getInstance().share(activity, title, content, "0", false, false, activity.shareItems);
				} break;
				case 1000:
					AppHelper.dismissCommonDialog();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Counts confirmed image imports. iv_tools_confirm increments it, drafts, notes and the submit
	 * screen record it, and the picture-update result returns it.
	 */
	public int mInputImageCount;

	/**
	 * Makes layerLayoutVisible read the engine background colour once. createCanvasByScale sets it
	 * again.
	 */
	public boolean needUpdateBgColor = true;

	/**
	 * Engine tool-mode reports are handled by WriterModeUpdate on the UI thread.
	 */
	@Override
	public void notifyToolsFunctionInfo(int workMode, int extra, final int parameter) {
		runOnUiThread(new WriterModeUpdate(this, workMode, extra, parameter));
	}

	@Override
	public void notifyPlayEvent(final String info, final float param) {
		mPreviewPlugin.handlePlayEvent(info, param);
	}

	/**
	 * While a selection is open, only the selection toolbar is updated, with the last layer and
	 * count. Otherwise StrokeNumUpdater posts the new count for the given layer.
	 */
	@Override
	public void notifyStrokeNum(int count, int layerId, final int lastLayerId, final int lastCount) {
		if(toolsMode == TOOLS_SELECT_SELECT) {
			iv_select_copy.post(new SelectToolbarUpdate(this, lastLayerId, lastCount));
			return;
		}
		mUiHandler.post(new StrokeNumUpdater(this, count, layerId));
	}

	@Override
	public void notifyCBAttrInfo(final CBAttrInfoBean attr) {
	}

	@Override
	public void notifyTextureAttrInfo(final TextureAttrInfoBean attr) {
	}

	@Override
	public void notifyPenInfo(int penId, int alpha, int UpDownM) {
	}

	/**
	 * Opens the submit settings screen with request code 0, and onActivityResult answers it.
	 */
	public final void setCommitParam(String path) {
		Intent intent = new Intent(NewOpenglWriter.this, SubmitNoteSettingActivity.class);
		intent.putExtra("is_from_opengl", false);
		intent.putExtra("num", strokeNum);
		intent.putExtra("path", path);
		intent.putExtra("tagid", tagid);
		intent.putExtra("isnewopengl", true);
		intent.putExtra("imageImported", mInputImageCount);
		startActivityForResult(intent, 0);
	}

	/**
	 * Result codes: 0 starts the upload from the submit screen, 1 sets the picked pen colour, 10
	 * imports an image on a pool thread, 11 shows a reference image, and 12 builds a canvas from a
	 * picked image. A cancelled pick for 12 brings back the canvas ratio chooser so the user still
	 * picks a canvas.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {// RESULT_OK = -1
			switch (requestCode) {
				case 0: // 提交作品设置页返回
					if(data != null) {
						AppHelper.showProgressDialog(NewOpenglWriter.this, new WriterHandler(this), R.string.send_progress);
						SubmitInfoUtil submitInfoUtil = new SubmitInfoUtil(NewOpenglWriter.this, data, this);
						String path = mBackupManager.getDuPath(mBackupManager.getSessionDraftName());
						submitInfoUtil.initSubmitData(mDraft.getMaxUri(), mDraft.getRootNoteId(), mDraft.getPreNoteId(), mDraft.getPreAuthorJid(), strokeNum, canvasWidth, canvasHeight, path, mDraft.getDraftName(), mNetUrl, mEngineVersion, canNoteChain);
						submitInfoUtil.startToUpLoadDraft();
					} else {
						UiUtils.showShortToastRes(R.string.upload_avatar_failed);
					}
					break;
				case 1: { // 取色
					SelectColorBean selec = data.getParcelableExtra("color");
					mColorPlugin.setPenColor(selec.getColor());
				} break;
				case 10:
					if(data != null) {
						Uri uri = data.getData();
						AppHelper.showProgressDialog(NewOpenglWriter.this, null, R.string.handling);
						String imagePath = UriPathResolver.getPath(getApplicationContext(), uri);//执行导入图片操作
						ThreadPoolManager.getInstance().execute(new InputImageWriter(this, imagePath));
					}
					break;
				case 11:
					if(data != null) {
						Uri uri = data.getData();
						String imagePath = UriPathResolver.getPath(getApplicationContext(), uri);
						setReferencePic(imagePath, true);
					}
					break;
				case 12:
					if(data != null) {
						Uri uri = data.getData();
						String imagePath = UriPathResolver.getPath(getApplicationContext(), uri);
						parseImageRatio(imagePath);
					}
					break;
				default:
					break;
			}
		} else if (requestCode == 12) {
			showScaleRatioDialog();
		}
	}

	/**
	 * Brings the engine back to the foreground and hides the zoom label left from before the
	 * pause.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		RenderLib.switchFront();
		if(scale_text != null) {
			scale_text.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The engine goes to background only when the activity is not finishing, as finish sets
	 * isReturn.
	 */
	@Override
	public void onStop() {
		super.onStop();
		dismissRedo();
		if(!isReturn) {
			RenderLib.switchBack();
		}
	}

	/**
	 * Re-registers this activity with ShareUtil and NotifyUiSingleton, because another screen may
	 * have replaced them while this one was hidden. The ratio chooser appears once per instance,
	 * and only when IS_NEW_CANVAS is absent or true.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ShareUtil.getInstance().setOnShareCallback(null);
		ShareUtil.getInstance().setOnShareCallback(this);
		NotifyUiSingleton.getInstance().setUpdateListener(this);
		if(textureView !=  null) {
			textureView.entryReadyMode();
		}
		if (getIntent().getBooleanExtra(IS_NEW_CANVAS, true) && !isCanvasRatioDialogShowed) {
			isCanvasRatioDialogShowed = true;
			showScaleRatioDialog();
		}
	}

	public String mSharePicPath;
	/**
	 * Targets for the next picture from the engine. notifySavePic picks its branch by
	 * savePictureFunc.
	 */
	private static final int PICTURE_FUNC_NOTE = 0;// 保存新纯享作品
	private static final int PICTURE_FUNC_SHARE = 1;// 分享图片
	public boolean isReDoSaving = false;

	private static final int PICTURE_FUNC_DCIM = 2;// 保存到照相机文件夹
	private static final int PICTURE_FUNC_UPGRADE = 3;// 只更新当前图片path
	public int savePictureFunc = PICTURE_FUNC_NOTE;

	/**
	 * Gets the engine's picture and routes it by savePictureFunc. Draft saves queue the bitmap and
	 * report through UiHandler 5–8, sharing writes a file, camera export writes a PNG and opens
	 * the export dialog, and upgrade saves the bitmap before finishing with a result. A null
	 * bitmap gives the failure message of each branch.
	 */
	@Override
	public void notifySavePic(Bitmap bitmap) {
		if(savePictureFunc == PICTURE_FUNC_NOTE) {
			if (bitmap != null) {
				mBackupManager.queueBitmapSave(bitmap);
				if (saveBigPic)
					mUiHandler.sendEmptyMessage(7);
				else
					mUiHandler.sendEmptyMessage(5);
			} else {
				if (saveBigPic)
					mUiHandler.sendEmptyMessage(8);
				else
					mUiHandler.sendEmptyMessage(6);
			}
		} else if(savePictureFunc == PICTURE_FUNC_SHARE) {
			if (bitmap != null) {
				shareNote(bitmap);
			} else {
				mUiHandler.sendEmptyMessage(4);
			}
		} else if(savePictureFunc == PICTURE_FUNC_DCIM) {
			if(bitmap != null) {
				String dcimDirPath = DraftPaths.getInstance().getCameraPath();
				if (dcimDirPath == null) {
					UiUtils.showToast(UiUtils.getString2(R.string.native_check_sdcard));
					return;
				}
				// Named by the current millisecond time, so two exports in a row do not overwrite
				// each other.
				String fileName = System.currentTimeMillis() + "screen.png";
				mDCIMPath = dcimDirPath + fileName;
				if(ImageUtils.saveBitmapToFile2(bitmap, new BitmapAttrs().setFolder(dcimDirPath).setName(fileName))) {
					try {
						mUiHandler.sendEmptyMessage(3);
						FileUtils.scanMediaFile(mDCIMPath);
						showExpPicDialog(mDCIMPath);
					} catch (Exception e) {
						mUiHandler.sendEmptyMessage(4);
						e.printStackTrace();
					}
				} else {
					mUiHandler.sendEmptyMessage(4);
				}
			} else {
				mUiHandler.sendEmptyMessage(4);
			}
		} else if(savePictureFunc == PICTURE_FUNC_UPGRADE) {
			Intent intent = new Intent();
			intent.putExtra("mInputImageCount", mInputImageCount);
			if(bitmap != null) {
				mBackupManager.saveBitmap(bitmap, new SaveBitmapCallback(this, intent));
			} else {
				runOnUiThread(new FinishWithResult(this, intent));
			}
		}
	}

	/**
	 * 将分享图片写入文件后通知分享
	 */
	private void shareNote(Bitmap bitmap) {
		// Writes a JPEG at quality 100 under the root path's screen folder, named by the current
		// time. written turns true only after compress and flush return.
		File file = FileHelper.getInstance().createFile(rootPath, "/huaba/common/screen/", System.currentTimeMillis() + "screen.jpg");
		BufferedOutputStream stream = null;
		boolean written = false;
		try {
			stream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			stream.flush();
			written = true;
		} catch (Exception e) {
			sendBroadcast(new Intent("write.sdcard.error.action"));
			Log.e("NoteWriteActivity", "Exception", e);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			Log.e("NoteWriteActivity", "OutOfMemoryError", e);
		} finally {
			// The bitmap is recycled here in every case, so callers must not use it after
			// shareNote. When writing failed, message 4 is sent instead of message 9.
			AppHelper.recycleBitmap(bitmap);
			if(stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(!written) {
			mUiHandler.sendEmptyMessage(4);
			return;
		}
		mSharePicPath = file.getPath();
		mUiHandler.sendEmptyMessage(9);
	}

	/**
	 * Only a submit continues here. CommitNoteRunnable takes the saved draft's jid on the UI
	 * thread.
	 */
	@Override
	public void onSaveBitmapSucceed(int entry, String jid) {
		if(isCommitNote) {
			runOnUiThread(new CommitNoteRunnable(this, jid));
		}
	}

	/**
	 * A failure toast is shown only for big-picture saves and saves the user asked to see, so
	 * silent auto-saves stay quiet.
	 */
	@Override
	public void onSaveBitmapFailed(int entry) {
		if(saveBigPic || showSaveToast) {
			UiUtils.showToast(UiUtils.getString2(R.string.bitmap_failed));
		}
	}

	@Override
	public void onSaveDraftSucceed(int code) {
		runOnUiThread(new SaveSucceedRunnable(this));
	}

	@Override
	public void onSaveDraftFailed(int code) {
		runOnUiThread(new SaveFailRunnable(this, code));
	}

	public boolean isCreateCanvasByImportImage = false;
	public String mImportCanvasImagePath;
	public boolean isCanvasRatioDialogShowed = false;

	/**
	 * Also reports true while finishing, so loaders that check it stop as soon as finish is
	 * called.
	 */
	@Override
	public boolean isDestroyed() {
		return isFinishing() || super.isDestroyed();
	}

	/**
	 * Back leaves the active tool mode first, in this order: selection, selection edit, font,
	 * filter, image import. During playback it exits preview and reloads the draft. Only with no
	 * tool open does it offer the save dialog, and never while a backup is running.
	 */
	@Override
	public void onBackPressed() {
		if(toolsMode == TOOLS_SELECT_SELECT) {// 选框查看状态优先级最高
			RenderLib.selectStop();
		} else if(toolsMode == TOOLS_SELECT_TRANS) { // 选框编辑状态即持续显示选框弹框
			RenderLib.cancleAndReSelect();
		} else if(toolsMode == TOOLS_FONT) {
			RenderLib.cancleFont();
		} else if(toolsMode == TOOLS_FILTER) {
			showFilterDialog();
			RenderLib.cancelFilter();
		} else if(toolsMode == TOOLS_INPUT_IMAGE) {
			RenderLib.confirmInputImage(false);
		} else if(mPreviewPlugin.isPlayVisible()) {// 播放过程中点击返回键，退出播放并重新加载草稿
			mPreviewPlugin.exitPreview();
			startLoadDraft();
		} else {
			if(mBackupManager.isWorking()) {
				UiUtils.showShortToastRes(R.string.saveing_toast);
				return;
			}
			showSaveDialog();
		}
	}

	/**
	 * 提交作品前先保存大图草稿
	 */
	public final void doSave() {
		// Blocks a second save while one runs. It sets isCommitNote so onSaveBitmapSucceed
		// continues to the upload after the big picture is stored.
		if(mBackupManager.isWorking()) {
			UiUtils.showShortToastRes(R.string.saveing_toast);
			return;
		}
		AppHelper.showProgressDialog(this,null,R.string.submit_note);
		AppHelper.reportEvent(getApplicationContext(), "draw_submit_click", LABEL_OPENGLES_WRITER, "" + mNoteType);

		isCommitNote = true;
		saveNoteBigPic(); // 保存大图
	}

	//保存大图
	public final void saveNoteBigPic() {
		// Blocks touch and saves in cloud mode with the full-size picture. The du and layer files
		// are created first, so the engine writes into existing paths. A fresh UUID marks each
		// save session.
		isCanTouch = false;
		showSaveToast = false;
		saveBigPic = true;
		String sessionMode = UUID.randomUUID().toString(); // 每次保存草稿都给不一样的 uuid
		mBackupManager.setCloudMode();
		String draftName = mBackupManager.getSessionDraftName();
		String duPath = mBackupManager.getDuPath(draftName);
		String layerPath = mBackupManager.getLayerPath(draftName);
		FileUtils.createFileIfNotExists(duPath);
		FileUtils.createFileIfNotExists(layerPath);
		RenderLib.saveDraftStatisticsBrush(duPath, layerPath, sessionMode);
	}

	/**
	 * 保存小图，另存时，强制本地保存，点击动作保存草稿
	 */
	public final void saveNoteSmallPic(boolean forceLocalSave, boolean showSaveToast, boolean isAutoSave) {
		// Auto-saves use local mode, leave touch enabled and write only the du file with an empty
		// layer path. Manual saves block touch and pick system mode for save-as or cloud mode
		// otherwise.
		this.showSaveToast = showSaveToast;
		saveBigPic = false;
		if (isAutoSave) {
			mBackupManager.setLocalMode();
		} else {
			isCanTouch = false;
			if (forceLocalSave) {
				mBackupManager.setSystemMode();
			} else {
				mBackupManager.setCloudMode();
			}
		}
		String sessionMode = UUID.randomUUID().toString(); // 每次保存草稿都给不一样的 uuid

		String noteName = mBackupManager.getSessionDraftName();
		String duPath = mBackupManager.getDuPath(noteName);
		String layerPath = mBackupManager.getLayerPath(noteName);
		FileUtils.createFileIfNotExists(duPath);
		FileUtils.createFileIfNotExists(layerPath);
		if (isAutoSave) {
			RenderLib.autoSaveDraft(duPath, "", sessionMode);
		} else {
			RenderLib.saveDraft(duPath, layerPath, sessionMode);
		}
	}

	private static final String LABEL_OPENGLES_WRITER = "new_opengles";

	/**
	 * Pushes CurrentPaintInfo's alpha and not the argument, so the caller must store the new alpha
	 * there first. Brushes are routed as in changePaintMode.
	 */
	@Override
	public void setAlpha(int alpha_percent) {
		if(CurrentPaintInfo.get().getPaintMode() > 27) { //自定义画笔
			RenderLib.setPenAlpha(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, CurrentPaintInfo.get().getAlphaFloat());
		}else if(CurrentPaintInfo.get().getPaintMode() == 6) { // 综合笔刷
			RenderLib.setPenAlpha(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, CurrentPaintInfo.get().getAlphaFloat());
		} else {
			RenderLib.setPenAlpha("0", CurrentPaintInfo.get().getPaintMode(), CurrentPaintInfo.get().getAlphaFloat());
		}
	}

    /**
     * Image import starts with the import-option dialog, and ReturnDialogListener handles the
     * choice.
     */
    @Override
    public void importPic() {
        showRemindDialog();
    }

    @Override
    public void setMusic() {

    }

    @Override
    public void setScene() {

    }

    @Override
    public void action3d() {

    }

    @Override
    public void lockY() {

    }

    @Override
    public void playDraft() {
    }

    @Override
    public void repairDraft() {

    }

    @Override
    public void previewNote() {

    }

    /**
     * Each eraser and liquefy selector below takes the same three steps: store the mode, apply it
     * with changePaintMode, then redraw the recent-brush buttons.
     */
    @Override
    public void eraserYing() {//选中硬质橡皮
        CurrentPaintInfo.get().setPaintMode(12);
        changePaintMode(12);
        setPrePaintView();
    }

	@Override
	public void eraserRuan() {//选中软质橡皮
		CurrentPaintInfo.get().setPaintMode(10);
		changePaintMode(10);
		setPrePaintView();
	}

	@Override
	public void eraserLeaf() {//树叶橡皮
		CurrentPaintInfo.get().setPaintMode(21);
		changePaintMode(21);
		setPrePaintView();
	}

	@Override
	public void liquefyPush() {//推
		CurrentPaintInfo.get().setPaintMode(27);
		changePaintMode(27);
		setPrePaintView();
	}

	@Override
	public void liquefyZoomout() {//外扩
		CurrentPaintInfo.get().setPaintMode(23);
		changePaintMode(23);
		setPrePaintView();
	}

	@Override
	public void liquefyZoomin() {//内缩
		CurrentPaintInfo.get().setPaintMode(24);
		changePaintMode(24);
		setPrePaintView();
	}

	@Override
	public void liquefyWhirl() {//顺时针旋转
		CurrentPaintInfo.get().setPaintMode(25);
		changePaintMode(25);
		setPrePaintView();
	}

	@Override
	public void liquefyWhirlCCW() {//逆时针旋转
		CurrentPaintInfo.get().setPaintMode(26);
		changePaintMode(26);
		setPrePaintView();
	}

	@Override
	public void setPaintMode(int mode) {//面板点击任意画笔
		CurrentPaintInfo.get().setPaintMode(mode);
		changePaintMode(mode);
		setPrePaintView();
	}

	/**
	 * Sends the width straight from the popup to the engine with the same routing as
	 * changePaintMode: mode and 28 for custom brushes and mode 6, "0" and the mode for the rest.
	 */
	@Override
	public void setSize(int size) {  //来自setPopWindow
		if(CurrentPaintInfo.get().getPaintMode() > 27) { //自定义画笔
			RenderLib.setPenWidth(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, size);
		}else if(CurrentPaintInfo.get().getPaintMode() == 6) { // 综合笔刷
			RenderLib.setPenWidth(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, size);
		} else {
			RenderLib.setPenWidth("0", CurrentPaintInfo.get().getPaintMode(), size);
		}
	}

	/**
	 * Shows the zoom label and stores the zoom as a fraction, so 150 percent becomes 1.5f.
	 */
	@Override
	public void setScaleRate(int percent, int rate) { //缩放比率
		scale_text.post(new ScaleTextUpdater(this, percent, rate));
		CurrentPaintInfo.get().setScaleRate((float)percent / 100);
	}

	@Override
	public void dismissScaleView() {
		scale_text.post(new ScaleTextHider(this));
	}

	/**
	 * 底部退出bar状态设置
	 */
	public int toolsMode = 0;
	/**
	 * Tool modes for the bottom bars. setToolsBottom, onBackPressed and the cancel button branch
	 * on toolsMode.
	 */
	public final int TOOLS_NULL = 0;
	public final int TOOLS_SELECT_SELECT = 1;
	public final int TOOLS_SELECT_TRANS = 2;
	public final int TOOLS_FONT = 3;
	public final int TOOLS_FILTER = 4;
	public final int TOOLS_INPUT_IMAGE = 5;
	/**
	 * Shows the one bar matching toolsMode and hides the rest. TOOLS_NULL hides all five, and
	 * values outside the five constants change nothing.
	 */
	public final void setToolsBottom() {
		switch (toolsMode) {
			case TOOLS_NULL:
				ll_select_bottom.setVisibility(View.GONE);
				rl_transform_bottom.setVisibility(View.GONE);
				ll_font_bottom.setVisibility(View.GONE);
				ll_filter_bottom.setVisibility(View.GONE);
				ll_setimage_bottom.setVisibility(View.GONE);
				break;
			case TOOLS_SELECT_SELECT:
				ll_select_bottom.setVisibility(View.VISIBLE);
				rl_transform_bottom.setVisibility(View.GONE);
				ll_font_bottom.setVisibility(View.GONE);
				ll_filter_bottom.setVisibility(View.GONE);
				ll_setimage_bottom.setVisibility(View.GONE);
				break;
			case TOOLS_SELECT_TRANS:
				ll_select_bottom.setVisibility(View.GONE);
				rl_transform_bottom.setVisibility(View.VISIBLE);
				ll_font_bottom.setVisibility(View.GONE);
				ll_filter_bottom.setVisibility(View.GONE);
				ll_setimage_bottom.setVisibility(View.GONE);
				break;
			case TOOLS_FONT:
				ll_select_bottom.setVisibility(View.GONE);
				rl_transform_bottom.setVisibility(View.GONE);
				ll_font_bottom.setVisibility(View.VISIBLE);
				ll_filter_bottom.setVisibility(View.GONE);
				ll_setimage_bottom.setVisibility(View.GONE);
				break;
			case TOOLS_FILTER:
				ll_select_bottom.setVisibility(View.GONE);
				rl_transform_bottom.setVisibility(View.GONE);
				ll_font_bottom.setVisibility(View.GONE);
				ll_filter_bottom.setVisibility(View.VISIBLE);
				ll_setimage_bottom.setVisibility(View.GONE);
				break;
			case TOOLS_INPUT_IMAGE:
				ll_select_bottom.setVisibility(View.GONE);
				rl_transform_bottom.setVisibility(View.GONE);
				ll_font_bottom.setVisibility(View.GONE);
				ll_filter_bottom.setVisibility(View.GONE);
				ll_setimage_bottom.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 按当前滤镜类型重置滤镜滑杆
	 */
	public final void resetFilterSeekBar() {
		// Resets the sliders for the current filter. For HSLC, hue runs 0–360 from 180 and
		// saturation 0–200 from 100, so both start at offset 0. Grain starts at intensity 50 with
		// 0% colour and shows the colour button, blur starts at 0, and mosaic starts at 0x0.
		if(subToolsMode == 0) {
			rl_root_filter_seekbar2.setVisibility(View.VISIBLE);
			rl_root_filter_seekbar3.setVisibility(View.VISIBLE);
			rl_root_filter_seekbar4.setVisibility(View.VISIBLE);
			seekbar_filter_h.setMax(360);
			seekbar_filter_s.setMax(200);
			seekbar_filter_h.setProgress(180);
			seekbar_filter_s.setProgress(100);
			seekbar_filter_v.setProgress(100);
			seekbar_filter_c.setProgress(100);
			tv_filter_h.setText("0");
			mFilterH = 0;
			tv_filter_s.setText("0");
			mFilterS = 0;
			tv_filter_v.setText("0");
			mFilterV = 0;
			tv_filter_c.setText("0");
			mFilterC = 0;
			tv_seekbar_name1.setText("色相");
			tv_seekbar_name2.setText("饱和度");
			tv_seekbar_name3.setText("明度");
			tv_seekbar_name4.setText("对比度");
		} else if(subToolsMode == 2) {
			rl_root_filter_seekbar2.setVisibility(View.VISIBLE);
			rl_root_filter_seekbar3.setVisibility(View.GONE);
			rl_root_filter_seekbar4.setVisibility(View.GONE);
			seekbar_filter_h.setMax(100);
			seekbar_filter_h.setProgress(50);
			seekbar_filter_s.setMax(100);
			seekbar_filter_s.setProgress(0);
			tv_filter_h.setText("50");
			tv_filter_s.setText("0%");
			grainIntensity = 50;
			grainColorPercent = 0;
			tv_seekbar_name1.setText("强度");
			tv_seekbar_name2.setText("融入颜色");
			iv_tools_bottom_1.setImageResource(R.drawable.brush_14);
			iv_tools_bottom_1.setColorFilter(mColorPlugin.selectedColorInfo);
			iv_tools_bottom_1.setVisibility(View.VISIBLE);
		} else if(subToolsMode == 3) {
			rl_root_filter_seekbar2.setVisibility(View.GONE);
			rl_root_filter_seekbar3.setVisibility(View.GONE);
			rl_root_filter_seekbar4.setVisibility(View.GONE);
			seekbar_filter_h.setMax(200);
			seekbar_filter_h.setProgress(0);
			tv_filter_h.setText("0");
			tv_seekbar_name1.setText("模糊度");
		} else if(subToolsMode == 4) {
			rl_root_filter_seekbar2.setVisibility(View.VISIBLE);
			rl_root_filter_seekbar3.setVisibility(View.GONE);
			rl_root_filter_seekbar4.setVisibility(View.GONE);
			seekbar_filter_h.setMax(100);
			seekbar_filter_h.setProgress(0);
			seekbar_filter_s.setMax(100);
			seekbar_filter_s.setProgress(0);
			tv_filter_h.setText("0");
			tv_filter_s.setText("0");
			mMosaicSizeX = 0;
			mMosaicSizeY = 0;
			tv_seekbar_name1.setText("宽度");
			tv_seekbar_name2.setText("高度");
		}
	}

	/**
	 * Each listener acts only on user drags, so the setProgress calls from resetFilterSeekBar and
	 * the mosaic lock do not send values back to the engine.
	 */
	private void setFilterSeekBarListener() {
		seekbar_filter_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// The first slider serves each filter: hue for HSLC, where 90 gives -90, grain
			// intensity, blur amount, and mosaic width. The mosaic width also drives the height
			// slider while the lock is on.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser) {
					if(subToolsMode == 0) {
						mFilterH = progress - 180;
						tv_filter_h.setText("" + mFilterH);
						tv_tools_topstr.setText("色相" + mFilterH);
						RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
					} else if(subToolsMode == 2) {
						tv_filter_h.setText("" + progress);
						tv_tools_topstr.setText("强度" + progress);
						grainIntensity = progress;
						RenderLib.setFilterGrainSize(grainIntensity / 100.0F, grainColorPercent / 200.0F,
								mColorPlugin.selectedColorInfo);
					} else if(subToolsMode == 3) {
						gaussBlurSize = 0;
						tv_filter_h.setText("" + progress);
						tv_tools_topstr.setText("模糊度" + progress);
						gaussBlurSize = progress;
					} else if(subToolsMode == 4) {
						mMosaicSizeX = progress;
						tv_filter_h.setText("" + progress);
						tv_tools_topstr.setText("马赛克" + progress);
						if(mLockSeekBar12) {
							mMosaicSizeY = progress;
							seekbar_filter_s.setProgress(progress);
							tv_filter_s.setText("" + progress);
						}
						RenderLib.setFilterMosaicSize(mMosaicSizeX, mMosaicSizeY);
					}
				}
			}

			// Blur is sent only once the finger lifts, and not on every step of the drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(subToolsMode == 3) {
					RenderLib.setFilterGaussBlurSize(gaussBlurSize / 10000.0F);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
		seekbar_filter_s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// The second slider: saturation for HSLC, so 150 gives 50, the grain colour share,
			// where 40 becomes 0.2f, and mosaic height, which mirrors onto width while locked.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser) {
					if(subToolsMode == 0) {
						mFilterS = progress - 100;
						tv_filter_s.setText("" + mFilterS);
						tv_tools_topstr.setText("饱和度" + mFilterS);
						RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
					} else if(subToolsMode == 2) {
						tv_filter_s.setText(progress + "%");
						tv_tools_topstr.setText("融入颜色 " + progress + "%");
						grainColorPercent = progress;
						RenderLib.setFilterGrainSize(grainIntensity / 100.0F, grainColorPercent / 200.0F,
								mColorPlugin.selectedColorInfo);
					} else if(subToolsMode == 4) {
						mMosaicSizeY = progress;
						tv_filter_s.setText("" + progress);
						tv_tools_topstr.setText("马赛克" + progress);
						if(mLockSeekBar12) {
							mMosaicSizeX = progress;
							seekbar_filter_h.setProgress(progress);
							tv_filter_h.setText("" + progress);
						}
						RenderLib.setFilterMosaicSize(mMosaicSizeX, mMosaicSizeY);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekbar_filter_v.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Brightness offset: progress minus 100, sent with the other three HSLC values.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser) {
					mFilterV = progress - 100;
					tv_filter_v.setText("" + mFilterV);
					tv_tools_topstr.setText("明度" + mFilterV);
					RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		seekbar_filter_c.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Contrast offset: progress minus 100, sent with the other three HSLC values.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(fromUser) {
					mFilterC = progress - 100;
					tv_filter_c.setText("" + mFilterC);
					tv_tools_topstr.setText("对比度" + mFilterC);
					RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public void selectLiquefy() {
		showSelectLiquefy();
	}

	@Override
	public void selectEraser() { //打开橡皮擦菜单
		showSelectEraser();
	}

	@Override
	public void clearNote() { //橡皮擦面板的清空图层按钮
		showClearNoteConfirmDialog();
	}

	@Override
	public void openSet() { //更多设置悬浮框，弹起的设置面板
		showDrawSetDialog();
	}

	@Override
	public void openFont() {
		RenderLib.openFontTools();
	}

	@Override
	public void openFilter() {
		showFilterDialog();
	}

	/**
	 * Redo also closes the layer panel unless it is pinned, in which case the current layer's
	 * thumbnail is refreshed.
	 */
	@Override
	public void redo() {
		RenderLib.redo();
		dismissLayer();
	}

	/**
	 * With a visible background, the engine returns a bitmap and notifySavePic writes it to the
	 * camera folder. With a hidden one, the engine writes a transparent PNG straight to mDCIMPath,
	 * and notifySavePic is not used.
	 */
	@Override
	public void savePic() { //面板中的导出当前画布生成图片
		savePictureFunc = PICTURE_FUNC_DCIM;
		AppHelper.showProgressDialog(this, mUiHandler, R.string.image_saving);
		if(RenderLib.getBackgroundVisible()) {
			RenderLib.getSavePic();
		} else {//为解决导出png要带透明通道，需要根据背景是否可见，切换
			String dcim = AppUtils.getStorageRoot();
			if(dcim == null) {
				UiUtils.showToast("未找到存储路径!");
				return;
			}
			String dcimDir = dcim.concat("/DCIM/Camera/");
			mDCIMPath = dcimDir + System.currentTimeMillis() + "screen.png";
			RenderLib.saveTransPic(mDCIMPath);
		}
	}

	/**
	 * Sets the share target before asking for the picture, because notifySavePic reads
	 * savePictureFunc when the bitmap arrives.
	 */
	@Override
	public void shareNote() {
		AppHelper.showProgressDialog(this, mUiHandler, R.string.handing);
		savePictureFunc = PICTURE_FUNC_SHARE;
		RenderLib.getSavePic();
	}

	public String mDCIMPath;

	@Override
	public void changeFillColorCtrl() {
		RenderLib.openFillColor(true);
	}

	@Override
	public void changeShapeCtrl() {
		RenderLib.openShapeTools(true);
	}

	/**
	 * Manual save in cloud mode with a toast. It is refused while a backup is running.
	 */
	@Override
	public void clickSaveNote() { //本地保存，点击动作保存草稿
		AppHelper.reportEvent(getApplicationContext(), "board_more_save", null, null);
		if(mBackupManager.isWorking()) {
			UiUtils.showShortToastRes(R.string.saveing_toast);
			return;
		}
		AppHelper.showProgressDialog(this, mUiHandler, R.string.saveing_toast);
		saveNoteSmallPic(false, true, false);
	}

	/**
	 * Save-as forces a local copy through system mode, and is refused while a backup is running.
	 */
	@Override
	public void clickSaveAs() {
		if(mBackupManager.isWorking()) {
			UiUtils.showShortToastRes(R.string.saveing_toast);
			return;
		}
		AppHelper.showProgressDialog(this, mUiHandler, R.string.saveing_toast);
		saveNoteSmallPic(true, true, false);
	}

	/**
	 * When openAccountRemind returns true, the work is only saved as a draft and not submitted.
	 * Otherwise the background is made visible for the upload, then points and stroke count are
	 * checked, and note type 6 asks the chain question before doSave.
	 */
	@Override
	public void commitNote() {
		if (AppUtils.openAccountRemind(this, true)) {
			if(mBackupManager.isWorking()) {
				UiUtils.showShortToastRes(R.string.saveing_toast);
				return;
			}
			saveNoteSmallPic(false, false, false);
			return;
		}
		if(!RenderLib.getBackgroundVisible()) {
			mColorPlugin.changeBgVisible();
		}
		if(AppHelper.hasEnoughPoints()) {//判断用户等级是否过低
			if(strokeNum >= MIN_STROKE) { //当前笔数
				if(mNoteType == 6) {
					showJieLongConfirmDialog();
				} else {
					doSave();
				}
			} else {
				AppHelper.showToastRes(this, R.string.note_content_null);
			}
		} else {
			AppHelper.showToastRes(this, R.string.privilege_no_enough_points);
		}
	}

	/**
	 * True for note types 6 and 9.
	 */
	public final boolean isChildNote() {
		return mNoteType == 6 || mNoteType == 9;
	}

	/**
	 * Reference-image settings are stored per user and draft identity, so they return null before
	 * mDraft exists.
	 */
	private HReferenceSettings querySettings() {
		if(mDraft == null) return null;
		HReferenceSettings settings = HMessageRepository.getInstance().findReferenceSettings(mJid, mDraft.getIdentity());
		return settings;
	}

	/**
	 * The stored image is shown only if its file still exists on disk.
	 */
	public final void showReferencePic() {
		HReferenceSettings settings = querySettings();
		if(settings == null) {
			return;
		}
		String picturePath = settings.getPicturePath();
		if(TextUtils.isEmpty(picturePath)) {
			return;
		}
		if(new File(picturePath).exists()) {
			setReferencePic(picturePath, false);
		}
	}

	@Override
	public Matrix getCustomizeMatrix() {
		HReferenceSettings settings = querySettings();
		if(settings == null) {
			return null;
		}
		return settings.getMatrix();
	}

	/**
	 * The matrix and URI are written on a pool thread, keyed by mJid read on the calling thread.
	 */
	@Override
	public void onSaveMatrix(Matrix matrix, Uri uri) {
		String jid = mJid;
		ThreadPoolManager.getInstance().execute(new ReferenceSettingsTask(this, uri, jid, matrix));
	}

	public FontListsPopWindow mFontListPopWin;

	/**
	 * A blank name is ignored. One bundled font file name shows as the default-font label, and any
	 * other name is shown as is.
	 */
	@Override
	public void changeFontType(String fontName, boolean compress) {
		if(!AppHelper.isBlank(fontName)) {
			RenderLib.changeFontTTF(fontName, compress);
			if(fontName.equals("站酷快乐体2016修订版.ttf")) {
				tv_font_typeface.setText("默认字体");
			} else {
				tv_font_typeface.setText(fontName);
			}
		}
	}

	/**
	 * Flips every layer in the engine, then marks all thumbnails stale and requests new ones.
	 * Nothing happens when the list is empty.
	 */
	@Override
	public void symmetry() { //旋转视图的按钮
		if(layerList != null && layerList.size() > 0) {
			RenderLib.flipAllLayer();
			for (int i = 0; i < layerList.size(); i++) {
				layerList.get(i).setIconHasUpdate(false);
			}
			refreshAllSubnail();
		}
	}

	@Override
	public void onDoReport(String reportContent) {
	}

	/**
	 * Closing the reference image needs a confirmation, which ConfirmCloseListener handles.
	 */
	@Override
	public void onShowClose() {
		mConfirmCloseDialog = UiUtils.showAlertDialog(this, "关闭参考图？", new ConfirmCloseListener(this));
	}

	public DismissRunnable mDismissRunnable;

	@Override
    public void notifyFontInfo(final String fontName, final int bgRgb, final boolean textVis) {
        runOnUiThread(new FontViewUpdate(this, fontName, bgRgb, textVis));
    }

	/**
	 * Lets a sticky EventBus event register this activity as the PaintOperate target.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetPaintOperate(IRegisterCallback<PaintOperate> callback) {
		callback.doRegister(this);
	}

	/**
	 * Returns the last shared picture path, or null when none has been written.
	 */
	@Override
	public String onGetPath(int shareType) {
		if(!AppHelper.isBlank(mSharePicPath)) {
			return mSharePicPath;
		}
		return null;
	}

	@Override
	public void showLayerUi() {
		layerLayoutVisible();
	}

	/**
	 * Toggles the layer panel. Hiding it drops any pending thumbnail refresh. Showing it marks all
	 * thumbnails stale while needUpdateLayerIcon is set, asks for new ones through message 0, and
	 * reads the background colour once after each canvas change.
	 */
	public final void layerLayoutVisible() {
		if(layer_layout.isShown()) {
			layer_layout.startAnimation(disAnimation);
			layer_layout.setVisibility(View.INVISIBLE);
			mUiHandler.removeMessages(0);
		} else {
			layer_layout.setAlpha(1);
			layer_layout.startAnimation(showAnimation);
			layer_layout.setVisibility(View.VISIBLE);

			if(needUpdateLayerIcon) {
				for (int i = 0; i < layerList.size(); i++) {
					layerList.get(i).setIconHasUpdate(false);
				}
			}
			mUiHandler.sendEmptyMessage(0);
			if(needUpdateBgColor) {
				int bgColor = RenderLib.getBgColor();
				mColorPlugin.initBackgroundLayerColor(bgColor);
				needUpdateBgColor = false;
			}
		}
	}

	/**
	 * Cleared by notifyLayerIcon once a thumbnail arrives, so later openings of the panel ask only
	 * for stale icons.
	 */
	public boolean needUpdateLayerIcon = true;

	/**刷新所有图层的缩略图*/
	public final void refreshAllSubnail() {
		// Asks the engine for the thumbnail of each stale layer. The images arrive later through
		// notifyLayerIcon.
		if(AppUtils.isCollectionEmpty(layerList)) {
			return;
		}
		for(int i=0, size=layerList.size(); i<size; i++) {
			if(!layerList.get(i).isIconHasUpdate()) {
				RenderLib.layerIcon(layerList.get(i).getLayerId());
			}
		}
	}

	/**
	 * Refreshes the list, and builds the adapter again if it does not exist yet.
	 */
	public final void notifyDataSetChanged() {
		if(layerAdapter != null) {
			layerAdapter.notifyDataSetChanged();
		} else {
			layerAdapter = new LayerAdapter(this, layerList, this);
			layer_listview.setAdapter(layerAdapter);
		}
	}

	@Override
	public void dismissOtherDialog() {
		dismissRedo();
	}

	/**
	 * Hides the panel unless it is pinned. A pinned panel stays open and only refreshes the
	 * current layer's thumbnail.
	 */
	public final void dismissLayer() {
		if(!layerLongShow) {
			layer_layout.setVisibility(View.INVISIBLE);
		} else {
			RenderLib.layerIcon(CurrentPaintInfo.get().getCurrLayerId());
		}
	}

	public final void dismissRedo() {
		if(redoPopWindow != null && redoPopWindow.isShowing()) {
			redoPopWindow.dismiss();
		}
	}

	public final void dismissSelectRedo() {
		if(selectRedoPopWindow != null && selectRedoPopWindow.isShowing()) {
			selectRedoPopWindow.dismiss();
		}
	}

	/**
	 * Drops every touch for the whole window while isCanTouch is false, such as during a manual
	 * save.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(!isCanTouch) {
			return false;
		}
        return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断当前图层是否可绘制
	 * 判断条件：是否被锁定，是否取消显示
	 */
	public final void isLayerCanDraw() {
		// Finds the current layer and warns when it is locked or hidden. Locked is checked first,
		// and it stops after the first layer whose id matches.
		for(int i = 0; i< layerList.size(); i++) {
			if(CurrentPaintInfo.get().getCurrLayerId() != layerList.get(i).getLayerId()) {
				continue;
			}
			if(layerList.get(i).getIsLocked() == 1) {
				UiUtils.showToast("当前图层被锁定,不可绘制");
			} else if(layerList.get(i).getIsVisible() == 0) {
				UiUtils.showToast("当前图层被隐藏,不可绘制");
			}
			return;
		}
	}

	/**
	 * The dialog is built on the first call and only shown again on later calls.
	 * ClearCanvasDialogListener handles the answer.
	 */
	private void showClearNoteConfirmDialog() {
		dismissLayer();
		if(clearNoteConfirmDialog == null) {
			clearNoteConfirmDialog = UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder),
					UiUtils.getString2(R.string.confirm_clean_paint),
					UiUtils.getString2(R.string.cancel),
					UiUtils.getString2(R.string.confirm),
					true, 0, 0, new ClearCanvasDialogListener(this));
		} else {
			clearNoteConfirmDialog.show();
		}
	}

	/**
	 * Builds a new save-or-discard dialog each time but reuses one listener.
	 */
	public void showSaveDialog() {
		if (dialogOperateListener == null) {
			dialogOperateListener = new SaveDialogListener(this);
		}
		saveDialog = UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder),
				UiUtils.getString2(R.string.save_draft),
				UiUtils.getString2(R.string.give_up),
				UiUtils.getString2(R.string.per_just_save),
				true, 0, 0, dialogOperateListener);
	}

	/**
	 * Asks whether others may continue the chain. JieLongConfirmListener handles the answer and
	 * the dialog cannot be cancelled.
	 */
	private void showJieLongConfirmDialog() {
		UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder),
				UiUtils.getString2(R.string.note_secondary_chain_remind),
				UiUtils.getString2(R.string.not_permit),
				UiUtils.getString2(R.string.permit),
				false, -1, -1, new JieLongConfirmListener(this));
	}

	/**
	 * A dialog that cannot be cancelled, whose only button finishes the activity.
	 */
	public final void showVersionLowRemind() {
		CommonDialog dialog = new CommonDialog(this);
		View view = getLayoutInflater().inflate(R.layout.one_button_dialog, null);
		((TextView) view.findViewById(R.id.sd_text)).setText("您的玄珠版本较低，无法打开此草稿，请更新画吧后重试。");
		view.findViewById(R.id.confirm_button).setOnClickListener(new FinishClickListener(this));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showRemindDialog() {
		ImageImportOptionDialog dialog = new ImageImportOptionDialog(this);
		dialog.setOnDialogOperateListener(new ReturnDialogListener(this));
		dialog.show();
	}

	/**
	 * The toast's offset is computed from the bottom bar height once, when the toast is first
	 * made.
	 */
	private void showTipsToast(String tips) {
		if(tipsToast == null) {
			tipsToast = new SignAwardToast(this);
			int offsetY = bottomBar.getHeight() + UiUtils.dp2px(120);
			tipsToast.setGravity(Gravity.BOTTOM, 0, offsetY);
			tipsToast.setTextColor(Color.WHITE);
		}
		tipsToast.setDuration(Toast.LENGTH_SHORT);
		tipsToast.show(tips);
	}

	private void showMore() {
		HIntent.create(this, PaintingToolListActivity.class).putExtra("gridControlEnable", mGridLineCtrl)
				.putExtra("cbcount", synCBCount).startWithoutAnimation();
	}

	/**
	 * The popup is created once with the isJieLong value of that moment, then anchored under
	 * note_set_icon.
	 */
	private void showSet() { //弹出画笔面板
		if (setPopWindow == null) {
			setPopWindow = new PaintSettingsPopup(this, this, isJieLong);
		}
		setPopWindow.showAt(note_set_icon, note_set_icon.getHeight());
	}

	private void showDrawSetDialog() {
		if(mDrawSetDialog == null) {
			mDrawSetDialog = new XuanzhuSettingDialog(this);//更多设置面板
			mDrawSetDialog.setOnSettingChangedListener(new XuanzhuSettingListener(this));
		}
		if(!mDrawSetDialog.isShowing()) {
			mDrawSetDialog.show();
		}
	}

	/**
	 * Builds the filter chooser once as a full-width bottom sheet. Each row picks a filter type in
	 * onClick, and exceptions from show are caught.
	 */
	private void showFilterDialog() {
		if(mFilterDialog == null) {
			mFilterDialog = new CommonDialog(this);
			View view = LinearLayout.inflate(this, R.layout.dialog_layout_xuanzhu_filter, null);

			view.findViewById(R.id.rl_fliter_hslc).setOnClickListener(this);
			view.findViewById(R.id.rl_fliter_grain).setOnClickListener(this);
			view.findViewById(R.id.rl_fliter_gaussianblur).setOnClickListener(this);
			view.findViewById(R.id.rl_fliter_dispersion).setOnClickListener(this);
			view.findViewById(R.id.rl_fliter_mosaic).setOnClickListener(this);

			mFilterDialog.setContentView(view);
			mFilterDialog.setCancelable(true);
			mFilterDialog.setCanceledOnTouchOutside(true);
			mFilterDialog.setTitle(-1);
			Window window = mFilterDialog.getWindow();
			if(window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				window.setWindowAnimations(R.style.anim_bottom_in_out);
				params.gravity = Gravity.BOTTOM;
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(params);
			}
		}
		try {
			mFilterDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns early when the input fragment is already visible. Otherwise the fragment is kept for
	 * reuse and shown from a task posted on the font bar.
	 */
	public final void showFontInputPopWindow() {
		// 输入窗已经被显示的时候不需要再进行打开窗口操作
		if(fragmentManager.findFragmentByTag("InputFontDialogFragment") != null &&
				fragmentManager.findFragmentByTag("InputFontDialogFragment").isVisible()) {
			return;
		}
		if (inputFontDialogFragment == null) {
			inputFontDialogFragment = new InputFontDialogFragment();
		}
		ll_font_bottom.post(new InputFontShowTask(this));
	}

	private void showFontListPopWindow() {
		if(mFontListPopWin == null) {
			mFontListPopWin = new FontListsPopWindow(NewOpenglWriter.this, this);
		}
		mFontListPopWin.show(ll_font_bottom, ll_font_bottom.getHeight());
	}

	private void showRedo() {
		if (redoPopWindow == null) {
			redoPopWindow = new RedoPopWindow(this, mOneBackTab, this);
		}
		if (!redoPopWindow.isShowing()) {
			redoPopWindow.show();
		}
	}

	public final void showSelectRedo() {
		if(selectRedoPopWindow == null) {
			selectRedoPopWindow = new SelectRedoPopWindow(this, iv_select_undo, this);
		}
		if(!selectRedoPopWindow.isShowing()) {
			selectRedoPopWindow.show(ll_select_bottom.getHeight());
		}
	}

	/**
	 * When the current brush is not one of the eraser modes 10, 12 or 21, the leaf eraser is
	 * selected first so the popup opens on an eraser.
	 */
	private void showSelectEraser() {
		if (selectEraserPopWindow == null) {
			selectEraserPopWindow = new EraserPopup(this, this);
		}
		if(CurrentPaintInfo.get().getPaintMode() != 10 &&
		   CurrentPaintInfo.get().getPaintMode() != 12 &&
		   CurrentPaintInfo.get().getPaintMode() != 21) {
			eraserLeaf();
		}
		selectEraserPopWindow.show(bottomBar, bottomBar.getHeight(), CurrentPaintInfo.get().getPaintMode());
	}

	/**
	 * When the current brush is not one of the liquefy modes, the push tool is selected first so
	 * the popup opens on a liquefy brush.
	 */
	private void showSelectLiquefy() {
		if (selectLiquefyPopWindow == null) {
			selectLiquefyPopWindow = new LiquefyPopup(this, this);
		}
		if(CurrentPaintInfo.get().getPaintMode() != 27 &&
		   CurrentPaintInfo.get().getPaintMode() != 23 &&
		   CurrentPaintInfo.get().getPaintMode() != 24 &&
		   CurrentPaintInfo.get().getPaintMode() != 25 &&
		   CurrentPaintInfo.get().getPaintMode() != 26) {
			liquefyPush();
		}
		selectLiquefyPopWindow.show(bottomBar, bottomBar.getHeight(), CurrentPaintInfo.get().getPaintMode());
	}

	/**
	 * Opens a text dialog prefilled with the layer name. LayerRenameTask applies the new name for
	 * that position.
	 */
	private void showModifyLayerNameDialog(int position) {
		DrawLayer item = layerAdapter.getItem(position);
		if(item == null) {
			return;
		}
		InputDialog.Builder builder = new InputDialog.Builder<>();
		builder.setContext(this);
		builder.setTitle(UiUtils.getString2(R.string.modify_layer_name));
		builder.setInputType(5);
		builder.setContent(item.getLayerName());
		builder.setHint(UiUtils.getString2(R.string.layer_name));
		builder.build().show(new LayerRenameTask(this, item, position));
	}

	@Override
	public void changeStrokeNumToDrawType() {
		STROKE_NUM_CHANGE_TYPE = STROKE_NUM_CHANGE_TYPE_DRAW;
	}

	/**
	 * The picked colour parts go to ColorPickTask on the handler.
	 */
	@Override
	public void onGetColor(int error, int r, int g, int b) {
		mUiHandler.post(new ColorPickTask(this, b, error, r, g));
	}

	/**
	 * Most cases act and return. Brush, layer, filter and tool buttons map straight to RenderLib
	 * calls or popups, and the switch results come from the engine.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layer_add_layout:
				layer_layout.setAlpha(1);
				addLayer();
				return;
			case R.id.layer_longshow_layout:
				setLayerLongShow(); //更改图层缩略图点击动作
				return;
			case R.id.rl_quick_open_layer:
				layerLayoutVisible();
				return;

			case R.id.back_icon: // 点击返回按钮
				if(mBackupManager.isWorking()) {
					UiUtils.showShortToastRes(R.string.saveing_toast);
					return;
				}
				showSaveDialog();
				return;
			// The engine returns the new state of the selection transform target, and the label
			// names what a tap will switch to.
			case R.id.ll_trans_ctrlmat: {
				boolean isCtrlMat = RenderLib.changeSelectMatCtrl();
				if(isCtrlMat) {
					tv_trans_ctrlmat.setText("调节画布");
				} else {
					tv_trans_ctrlmat.setText("调节选区");
				}
			} return;
			case R.id.ll_font_color:
				mColorPlugin.clickPickColor();
				return;
			case R.id.ll_font_switch: {
				boolean isCtrlMat = RenderLib.changeFontMatCtrl();
				if(isCtrlMat) {
					iv_font_switch.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_font_ctrlcanvas));
					tv_font_ctrl_show.setText("调节画布");
				} else {
					iv_font_switch.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_font_ctrlfont));
					tv_font_ctrl_show.setText("调节文字");
				}
			} return;
			case R.id.note_mood_tab: // 左边的更多设置等
				dismissRedo();
				if(mColorPlugin != null)
					mColorPlugin.dismissColorBar();
				showMore();
				return;
			case R.id.ll_font_keyboard:
				if(mColorPlugin != null)
					mColorPlugin.dismissColorBar();
				showFontInputPopWindow();
				return;
			case R.id.ll_font_typeface:
				if(mColorPlugin != null)
					mColorPlugin.dismissColorBar();
				showFontListPopWindow();
				return;
			// Undo runs first, then the redo popup opens so the user can step forward again.
			case R.id.note_one_back: // 左下角撤销
				if(mColorPlugin != null)
					mColorPlugin.dismissColorBar();
				dismissLayer();
				RenderLib.undo();
				showRedo();
				return;
			case R.id.note_set_icon:
				showSet();
				return;
			// Each filter row picks its engine filter type (HSLC 0, grain 2, blur 3, dispersion 5,
			// mosaic 4) and closes the chooser. The engine's reply sets up the sliders.
			case R.id.rl_fliter_hslc:
				RenderLib.chooseFilterType(0);
				mFilterDialog.dismiss();
				return;
			case R.id.rl_fliter_grain:
				RenderLib.chooseFilterType(2);
				mFilterDialog.dismiss();
				return;
			case R.id.rl_fliter_gaussianblur:
				RenderLib.chooseFilterType(3);
				mFilterDialog.dismiss();
				return;
			case R.id.rl_fliter_dispersion:
				RenderLib.chooseFilterType(5);
				mFilterDialog.dismiss();
				return;
			case R.id.rl_fliter_mosaic:
				RenderLib.chooseFilterType(4);
				mFilterDialog.dismiss();
				return;
			case R.id.iv_texture_icon:
				HIntent.create(this, TextureStyleActivity.class).startWithoutAnimation();
				return;
			// Tapping the current brush opens the eraser or liquefy chooser for those modes. For
			// custom brushes and mode 6 it deletes dot_0 to dot_4 from the draft brush folder,
			// points the engine there and opens the editor with type 2 or 3.
			case R.id.paint_curr: { //笔刷设置
				int brushMode = CurrentPaintInfo.get().getPaintMode();
				if(brushMode == 10
						|| brushMode == 12
						|| brushMode == 21) { // 显示或隐藏橡皮类型弹框
					showSelectEraser();
				}
				if(brushMode == 27
						|| brushMode == 23
						|| brushMode == 24
						|| brushMode == 25
						|| brushMode == 26) { // 显示或隐藏液化类型弹框
					showSelectLiquefy();
				}
				if(brushMode > 27) { // 云笔刷设置界面
					String draftCbPath = DraftPaths.getInstance().getDraftCbPath();
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_0");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_1");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_2");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_3");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_4");
					RenderLib.setCBrushDotTextureSavePath(String.valueOf(brushMode), draftCbPath);
					HIntent.create(this, UserCustomPaintActivity.class).putExtra("type", 2).start();
				} else if(brushMode == 6) {
					String draftCbPath = DraftPaths.getInstance().getDraftCbPath();
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_0");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_1");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_2");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_3");
					FileHelper.getInstance().deleteFile(draftCbPath + "dot_4");
					RenderLib.setCBrushDotTextureSavePath(String.valueOf(brushMode), draftCbPath);
					HIntent.create(this, UserCustomPaintActivity.class).putExtra("type", 3).start();
				}
			} return;
			case R.id.iv_paint_settings:
				return;
			case R.id.paint_pre:
				setPaintModeWhenClickPrePaintView(CurrentPaintInfo.get().getPaintModeOld());
				return;
			case R.id.paint_before_pre:
				setPaintModeWhenClickBeforePrePaintView(CurrentPaintInfo.get().getPaintModeOldBefor());
				return;
			case R.id.iv_tools_cancle:// iv_tools_cancle依据不同的toolsMode（工作模式）有不同操作，在switch之后处理
				break;
			// Confirm applies only to font and image import. An image import also raises
			// mInputImageCount.
			case R.id.iv_tools_confirm:
				if(mColorPlugin != null)
					mColorPlugin.dismissColorBar();
				if(toolsMode == TOOLS_FONT) {
					RenderLib.confirmFont();
				} else if(toolsMode == TOOLS_INPUT_IMAGE) {
					RenderLib.confirmInputImage(true);
					mInputImageCount++;
				}
				return;
			case R.id.iv_select_copy:
				RenderLib.selectCopy();
				return;
			case R.id.iv_select_cut:
				RenderLib.selectCut();
				return;
			case R.id.iv_select_redo:
				RenderLib.redo();
				return;
			case R.id.iv_select_undo:
				RenderLib.undo();
				return;
			// Both selection shapes use engine pen id "00", with 14 for a rectangle and 20 for a
			// leaf outline. The icons are swapped so only the chosen shape looks active.
			case R.id.iv_select_rectangle: // 绘制选区矩形
				RenderLib.changePen("00", 14);
				iv_select_leaf.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_select_leaf_not_use));
				iv_select_rectangle.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_select_rect_use));
				return;
			case R.id.iv_select_leaf: // 绘制选区模式为树叶笔
				RenderLib.changePen("00", 20);
				iv_select_leaf.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_select_leaf_use));
				iv_select_rectangle.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_select_rect_not_use));
				return;

			// With grain, this button picks the grain colour. With mosaic it toggles the
			// width/height lock.
			case R.id.iv_tools_bottom_1: // 颗粒滤镜取色或马赛克宽高锁定
				if(subToolsMode == 2) {
					mColorPlugin.clickPickColor();

				} else if(subToolsMode == 4) {
					this.mLockSeekBar12 = !this.mLockSeekBar12;
					iv_tools_bottom_1.setImageResource((this.mLockSeekBar12 ? R.drawable.icon_mosaic_lock : R.drawable.icon_mosaic_unlock));
				}
				return;
			case R.id.iv_tools_bottom_cancel:
				showFilterDialog();
				RenderLib.cancelFilter();
				return;
			// Applies the filter that is currently open.
			case R.id.iv_tools_bottom_ok:
				if(subToolsMode == 0) {
					RenderLib.confirmFilterHSLC();
				} else if(subToolsMode == 2) {
					RenderLib.confirmFilterGrain();
				} else if(subToolsMode == 3) {
					RenderLib.confirmFilterGaussBlur();
				} else if(subToolsMode == 4) {
					RenderLib.confirmFilterMosaic();
				}
				return;
			case R.id.iv_trans_cancle: // 选区面板退出按钮
				RenderLib.cancleAndReSelect();
				return;
			case R.id.iv_trans_recovery: // 恢复操作
				RenderLib.selectRecoverTrans();
				return;
			case R.id.iv_trans_save_select:
				RenderLib.saveAndReSelect();
				return;
			case R.id.iv_trans_confirm: // 确认矩形
				RenderLib.selectEnsure();
				return;
			case R.id.iv_trans_x_flip: // 选中区域翻转
				RenderLib.selectFlipX();
				return;
			case R.id.iv_trans_y_flip: // 选中区域翻转
				RenderLib.selectFlipY();
				return;
			case R.id.ll_setimage_recovery: // 恢复导入的图片大小状态
				RenderLib.recoveryTempMat();
				return;
			// Uses the same engine toggle as the font switch, with image labels.
			case R.id.ll_setimage_switch: { // 切换调节画布或图片
				boolean isCtrlMat = RenderLib.changeFontMatCtrl();
				if(isCtrlMat) {
					iv_setimage_switch.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_font_ctrlcanvas));
					tv_setimage_ctrl_show.setText("调节画布");
				} else {
					iv_setimage_switch.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_font_ctrlfont));
					tv_setimage_ctrl_show.setText("调节图片");
				}
			} return;
			case R.id.iv_fillcolor_range:
				if(rl_root_seekbar_fillcolor.getVisibility() == View.VISIBLE) {
					rl_root_seekbar_fillcolor.setVisibility(View.GONE);
				} else {
					rl_root_seekbar_fillcolor.setVisibility(View.VISIBLE);
				}
				return;
			case R.id.iv_fillcolor_quit:
				RenderLib.openFillColor(false);
				return;
			// The engine returns 0 for single-layer sampling and any other value for canvas
			// sampling.
			case R.id.iv_fillcolor_sample: { // 单图层/画布采样切换
				int isCanvasSample = RenderLib.changeFillColorSamp();
				if(isCanvasSample == 0) {
					iv_fillcolor_sample.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_fillcolor_sample_layer));
					showTipsToast("单图层采样");
				} else {
					iv_fillcolor_sample.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_fillcolor_sample_canvas));
					showTipsToast("画布采样");
				}
			} return;
			case R.id.iv_shape_line:// 绘制直线
				RenderLib.changeShapeType(0);
				iv_shape_line.setBackgroundResource(R.drawable.shape_eeeeee_r3);
				iv_shape_rect.setBackgroundResource(R.color.transparent);
				iv_shape_circular.setBackgroundResource(R.color.transparent);
				return;
			case R.id.iv_shape_rect:// 绘制矩形
				RenderLib.changeShapeType(1);
				iv_shape_line.setBackgroundResource(R.color.transparent);
				iv_shape_rect.setBackgroundResource(R.drawable.shape_eeeeee_r3);
				iv_shape_circular.setBackgroundResource(R.color.transparent);
				return;
			case R.id.iv_shape_circular:// 绘制圆型
				RenderLib.changeShapeType(2);
				iv_shape_line.setBackgroundResource(R.color.transparent);
				iv_shape_rect.setBackgroundResource(R.color.transparent);
				iv_shape_circular.setBackgroundResource(R.drawable.shape_eeeeee_r3);
				return;
			case R.id.iv_shape_quit:// 退出形状绘制
				RenderLib.openShapeTools(false);
				return;
			default:
				return;
		}
		// Only iv_tools_cancle leaves the switch with break; every other
		// case returns. So only it reaches this cancel step, which closes the color bar and
		// backs out of selection, font or image-import mode.
		if(mColorPlugin != null)
			mColorPlugin.dismissColorBar();
		if(toolsMode == TOOLS_SELECT_SELECT) {
			RenderLib.selectStop();
		} else if(toolsMode == TOOLS_FONT) {
			RenderLib.cancleFont();
		} else if(toolsMode == TOOLS_INPUT_IMAGE) {
			RenderLib.confirmInputImage(false);
		}
	}

	/**
	 * 0 warns about low storage, 2 shows the loading dialog and 3 closes it on the main thread.
	 * Other values are ignored.
	 */
	@Override
	public void notifyStrokeFileInfo(int hasSpace) {
		if(hasSpace == 0) {
			UiUtils.showToast("手机存储空间不足");
		} else if(hasSpace == 2) {
			UiUtils.runOnMainThread(new ShowRenderLoadingTask(this));
		} else if(hasSpace == 3) {
			UiUtils.runOnMainThread(new DismissLoadDialogTask(this));
		}
	}

	/**
	 * Fetches how many custom brushes the user has. CbParamCallback handles the reply.
	 */
	private void getCBCount() {
		ApiClient.getInstance().getCbCount(new CbParamCallback(this),
				ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "getcbcount"));
	}

	/**
	 * Downloads the settings of one custom brush by id. BrushDownloadCallback handles the reply.
	 */
	public final void recoverCB(String cbId) {
		ApiClient.getInstance().loadCbParameter(new BrushDownloadCallback(this, cbId),
				ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "loadparameter").add("cbid", cbId));
	}

	/**
	 * An empty string means a duplicate or unusable progress report and is dropped. A null result
	 * still posts NoteOperateTask, with a null percent.
	 */
	@Override
	public void notifyOperateResult(int type, String info) {
		String percent = parseDraftLoadPercent(type, info);
		if(TextUtils.equals(percent, "")) {
			return;
		}
		mUiHandler.post(new NoteOperateTask(this, type, info, percent));
	}

	/**
	 * Only type 0 with the load marker gives a percent. "loadpercent_45" gives "45" the first time
	 * and "" if 45 repeats, because the last value is kept in progressText's tag. "0", an empty
	 * tail or no progress dialog also give "". Other types and strings without the marker give
	 * null.
	 */
	private String parseDraftLoadPercent(int type, String info) {
		String percentStr = null;
		switch (type) {
			case 0:
				if (!TextUtils.isEmpty(info) && info.contains(LOAD_DRAFT_PERCENT)) {
					int indexStart = info.lastIndexOf("_") + 1;
					if (indexStart <= info.length()) {
						percentStr = info.substring(indexStart);
					} else {
						percentStr = "";
					}
					if (!TextUtils.isEmpty(percentStr) && !"0".equals(percentStr)) {
						if (progressText == null) {
							return "";
						} else {
							Object percent = progressText.getTag();
							if (!(percent instanceof String) || !TextUtils.equals((String) percent, percentStr)) {
								progressText.setTag(percentStr);
							} else {
								return "";
							}
						}
					} else {
						return "";
					}
				} else {
					return null;
				}
				break;
			default:
				return null;
		}

		return percentStr;
	}

	/**
	 * 1 is success and shows nothing. 0 and any other code show a failure toast, and other codes
	 * include the code.
	 */
	@Override
	public void notifyFboCreateResult(int value) {
		switch (value) {
			case 0:
				UiUtils.showToast("创建图形失败可能花屏");
				break;
			case 1:
				break;
			default:
				UiUtils.showToast("创建图形失败，错误码：" + value);
				break;
		}
	}

	@Override
	public void notifyBackInfo(String info) {
		if(!TextUtils.isEmpty(info)) {
			UiUtils.showToast(info);
		}
	}

	@Override
	public void notifyDraftCblistInfo(String cblistInfo){
		AppLogger.debug("testzh", "cblistInfo2 is: " + cblistInfo);
	}

	@Override
	public void notifyInitInfo(int first, String second) {
		mEngineVersion = first;
		mUiHandler.post(new OpenglInitTask(this));
	}

	/**
	 * Finds the layer by id, builds its thumbnail from the engine bytes and marks it fresh. The
	 * first match ends the search. The list refresh is posted to the list view so it runs on the
	 * UI thread.
	 */
	@Override
	public void notifyLayerIcon(int layerId, int value, int flag, byte[] iconInfo) {
		for (int i = 0; i < layerList.size(); i++) {
			if (isPositionLegal(i) && layerId == layerList.get(i).getLayerId()) {
				Bitmap bitmap = BitmapUtil.createBitmapFromBytes(iconInfo, value, flag);
				if(bitmap != null) {
					layerList.get(i).setSubnail(bitmap);
					layerList.get(i).setIconHasUpdate(true);
				}
				break;
			}
		}
		needUpdateLayerIcon = false;
		layer_listview.post(new NotifyDataTask(this));
	}

	/**
	 * Single-layer changes and reorders from the engine are applied by tasks posted to the list
	 * view.
	 */
	@Override
	public void notifySingleLayer(DrawLayer layer) {
		layer_listview.post(new LayerUpdateTask(this, layer));
	}

	@Override
	public void notifyMutiLayer(ArrayList<DrawLayer> mutiLayer) {
		layer_listview.post(new LayerReorderTask(this, mutiLayer));
	}

	/**
	 * Flips the setting, saves it and sends the new value to the engine.
	 */
	@Override
	public void changeRotCtrl() {
		mRotCtrl = !mRotCtrl;
		SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
		editor.putBoolean("key_rotctrl", mRotCtrl);
		editor.apply();
		RenderLib.setRotCtrl(mRotCtrl);
	}

	@Override
	public void changeGridCtrl() {
		mGridLineCtrl = !mGridLineCtrl;
		SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
		editor.putBoolean("key_gridctrl", mGridLineCtrl);
		editor.apply();
		RenderLib.setGridLineVis(mGridLineCtrl);
	}

	/**
	 * True when position is below layerList's size.
	 */
	private boolean isPositionLegal(int position) {
		return layerList != null && position < layerList.size();
	}

	/**
	 * Stores the new alpha on the layer, redraws the row and sends the layer's decimal alpha to
	 * the engine.
	 */
	@Override
	public void layerAlphaChange(int position, int alpha) {
		if(isPositionLegal(position)) {
			DrawLayer layer = layerList.get(position);
			layer.setAlpha(alpha);
			layerAdapter.notifyDataSetChanged();
			RenderLib.layerAlpha(layer.getLayerId(), layer.getAlphaDecimal());
		}
	}

	/**
	 * Copying needs a free slot below LAYER_NUM. The copy reaches layerList through the layer
	 * notify callbacks, and isCopyLayer is set for that reply.
	 */
	@Override
	public void layerCopy(int position) {
		if(isPositionLegal(position) && layerList.size() < LAYER_NUM) {
			renderLoadingDialog(3000);
			RenderLib.layerCopy(layerAdapter.getItem(position).getLayerId());
			isCopyLayer = true;
			dismissLoadingDialog();
		} else {
			UiUtils.showToast("最多建" + LAYER_NUM + "个图层");
		}
	}

	/**
	 * The last layer cannot be deleted. The row is removed only when the engine reports success.
	 */
	@Override
	public void layerDelete(int position) {
		if(isPositionLegal(position)) {
			if(layerList.size() == 1) {
				UiUtils.showToast("不可以删除最后一个图层");
			} else {
				renderLoadingDialog(3000);
				DrawLayer item = layerAdapter.getItem(position);
				if(RenderLib.layerDel(item.getLayerId())) {
					layerAdapter.remove(item);
				}
				dismissLoadingDialog();
			}
		}
	}

	/**
	 * Flips the lock locally before telling the engine, so the engine gets the new state.
	 */
	@Override
	public void layerLock(int position) {
		if(isPositionLegal(position)) {
			DrawLayer item = layerAdapter.getItem(position);
			item.setIsLocked(item.getLockedOpposite());
			layerAdapter.notifyDataSetChanged();
			RenderLib.layerLock(item.getLayerId(), item.getIsLocked() == 1);
		}
	}

	/**
	 * The toast and the engine request follow the current alpha-lock flag: 0 asks to lock, any
	 * other value asks to unlock.
	 */
	@Override
	public void layerLockObj(int position) {
		if(isPositionLegal(position)) {
			DrawLayer item = layerAdapter.getItem(position);
			layerAdapter.notifyDataSetChanged();
			if(item != null) {
				if(item.getIsLockedObj() == 0) {
					showTipsToast("锁定透明度");
				} else {
					showTipsToast("取消锁定透明度");
				}
				RenderLib.layerLockAlpha(item.getLayerId(), item.getIsLockedObj() == 0);
			}
		}
	}

	/**
	 * Merges a layer into the one below it. The last row and a list of one layer are refused. With
	 * enableDownCombine 1 at position 0, the engine gets layerCombine with the position 1 id first
	 * and the position 0 id second.
	 */
	@Override
	public void layerMerge(int position) {
		if(layerList != null) {
			if(layerList.size() <= 1) {
				UiUtils.showToast("需两个以上图层才可合并");
			} else if(position == layerList.size() - 1) {
				UiUtils.showToast("最后一个图层无法合并");
			} else {
				DrawLayer item = layerAdapter.getItem(position);
				if(item != null) {
					if(item.getEnableDownCombine() == 0) {
						showTipsToast("当前位置不可向下合并");
					} else if(item.getEnableDownCombine() == 1) {
						renderLoadingDialog(3000);
						RenderLib.layerCombine(layerAdapter.getItem(position + 1).getLayerId(), item.getLayerId());
					}
				}
			}
		}
	}

	/**
	 * Sends the blend mode to the engine and redraws the rows.
	 */
	@Override
	public void layerMode(int position, int mode) {
		if(isPositionLegal(position)) {
			RenderLib.layerBlendMode(layerAdapter.getItem(position).getLayerId(), mode);
			layerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void layerModifyName(int position) {
		if(isPositionLegal(position)) {
			showModifyLayerNameDialog(position);
		}
	}

	/**
	 * Flips the layer's moving flag locally, with no engine call.
	 */
	@Override
	public void layerMove(int position) {
		if(isPositionLegal(position)) {
			layerAdapter.getItem(position).setIsMoving(layerList.get(position).getMovingOpposite());
		}
	}

	/**
	 * Masking flag 0 sets the clip mask, 1 clears it, and -1 means the layer cannot take one. The
	 * position is sent with the request.
	 */
	@Override
	public void layerMusking(int position) {
		if(isPositionLegal(position)) {
			DrawLayer item = layerAdapter.getItem(position);
			layerAdapter.notifyDataSetChanged();
			if(item != null) {
				if(item.getIsMasking() == 0) {
					showTipsToast("设为剪贴蒙版");
					RenderLib.setLayerClipMaskStatus(item.getLayerId(), 1, position);
				} else if(item.getIsMasking() == 1) {
					showTipsToast("取消剪贴蒙版");
					RenderLib.setLayerClipMaskStatus(item.getLayerId(), 0, position);
				} else if(item.getIsMasking() == -1) {
					showTipsToast("该图层不可设置剪贴蒙版");
				}
			}
		}
	}

	/**
	 * Flips visibility, sends it to the engine and requests a new thumbnail.
	 */
	@Override
	public void layerSee(int position) {
		if(isPositionLegal(position)) {
			DrawLayer layer = layerList.get(position);
			layer.setIsVisible(layer.getVisibleOpposite());
			layerAdapter.notifyDataSetChanged();
			RenderLib.layerVisible(layer.getLayerId(), layer.getIsVisible() == 1);
			RenderLib.layerIcon(layer.getLayerId());
		}
	}

	/**
	 * Closes the redo popup and colour bar and leaves fill mode before starting a selection.
	 */
	@Override
	public void layerSelectArea() {
		dismissRedo();
		if(mColorPlugin != null) {
			mColorPlugin.dismissColorBar();
		}
		RenderLib.openFillColor(false);
		RenderLib.check2select();
	}

    @Override
    public void touchOprate(long action) {
    }

    @Override
    public void notifySampeTexturePic(Bitmap bitmap) {

    }

    @Override
    public void notifySampeDrawingPic(Bitmap bitmap) {

    }

	/**
	 * Hands mDraft to the backup manager. WriterResultCallback continues once the cloud draft is
	 * ready.
	 */
	private void downLoadFile(){
		mBackupManager.uploadDraft(mDraft, new WriterResultCallback(this));
	}

	/**
	 * Null or empty paths become "". The engine loads only when the du file exists, and otherwise
	 * the progress dialog closes and the welcome dialog appears. Exceptions from the load are
	 * caught.
	 */
	public final void loadDraft(String duUri, String layerUri) {
		String tempDuUri = duUri;
		String tempLayerUri = layerUri;
		if(TextUtils.isEmpty(tempDuUri)) {
			tempDuUri = "";
		}
		if(TextUtils.isEmpty(tempLayerUri)) {
			tempLayerUri = "";
		}
		try {
			if(FileUtils.existsPath(tempDuUri)) {
				RenderLib.loadDraft(tempDuUri, tempLayerUri);
				STROKE_NUM_CHANGE_TYPE = STROKE_NUM_CHANGE_TYPE_LOAD;
			} else {
				dismissProgressDialog();
				AppHelper.showWelcomeDialog(NewOpenglWriter.this, false);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 大图模式下载前，先下载引导图
	 */
	private void downloadUnderPainting(String duUri, String layerUri) {
		// The underpainting is fetched at screen size through the bitmap service. If the service
		// is not ready yet, the attempt is retried after 1000 ms by BitmapDownloadTask.
		CanvasScaleListener listener = new CanvasScaleListener(this, duUri, layerUri);
		if(BitmapUtils.checkBitmapService()) {
			BitmapUtils.downloadBitmapOneFile(mMaxUrl, screenWidth, screenHeight, true, listener);
		} else {
			mUiHandler.postDelayed(new BitmapDownloadTask(this, listener), 1000);
		}
	}

	/**
	 * A failed upload falls back to a normal manual save, so the strokes are not lost.
	 */
	@Override
	public void submitFailed() {
		clickSaveNote();
	}

	@Override
	public void onDoPrint() {

	}

	@Override
	public void onDoCollect() {

	}

    private void showExpPicDialog(final String filePath) {
		runOnUiThread(new ExportPicDialogShower(this, filePath));
    }

	/**
	 * Accepts images from 100 to 4096 pixels on each side. For example, 5000x3000 fails on width
	 * and 800x90 on height, and both return to the ratio chooser. A good image is copied to a
	 * temporary file, which becomes the canvas and is deleted in onDestroy.
	 */
	private void parseImageRatio(String filePath) {
		if(TextUtils.isEmpty(filePath)) {
			showScaleRatioDialog();
			return;
		}
		ToolPNGImage png = ImageUtils.createPngImageInfo(filePath);
		if(png == null) {
			showScaleRatioDialog();
			return;
		}
		if(png.width < 100.0F || png.width > 4096.0F) {
			UiUtils.showShortToastRes(R.string.image_width_reach_canvas_limit);
			showScaleRatioDialog();
			return;
		} else if (png.height < 100.0F || png.height > 4096.0F) {
			UiUtils.showShortToastRes(R.string.image_height_reach_canvas_limit);
			showScaleRatioDialog();
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(png.url);
		String canvasPath = ImageUtils.saveTempImage(png, bitmap);
		isCreateCanvasByImportImage = true;
		mImportCanvasImagePath = canvasPath;
		createCanvasByScale((int) png.width, (int) png.height);
	}

	public final void showScaleRatioDialog() {
		new CanvasRatioSelectDialog(this, new CanvasRatioDialogListener(this)).show(CanvasRatioHelper.createCanvasRatios());
	}

	/**
	 * Position 0 opens the size dialog and position 1 picks an image (request 12). Other positions
	 * do nothing.
	 */
	public final void onSelectCanvasRatio(int position) {
		if (position == 0) {
			showCanvasScaleDialog();
		} else if (position == 1) {
			Intent intent = AppUtils.buildPickImageIntent();
			startActivityForResult(intent, 12);
		}
	}

	private void showCanvasScaleDialog() {
		CanvasScaleDialog canvasScaleDialog = new CanvasScaleDialog(this, canvasWidth, canvasHeight,
				new CanvasScaleCallbackImpl(this));
		canvasScaleDialog.show();
	}

	/**
	 * Resizes the engine canvas and everything derived from the size. The background colour is
	 * read again next time the layer panel opens, and stroke files from the old canvas are
	 * cleared.
	 */
	@Override
	public void createCanvasByScale(int width, int height) {
		dismissLayer();
		canvasWidth = width;
		canvasHeight = height;
		CurrentPaintInfo.get().setCanvaseWidth(canvasWidth);
		CurrentPaintInfo.get().setCanvaseHeight(canvasHeight);
		RenderLib.changeCanvasSize(canvasWidth, canvasHeight);
		needUpdateBgColor = true;
		LAYER_NUM = AppHelper.computeMaxLayers(this, canvasWidth, canvasHeight);
		clearCachePath();
	}

	/**
	 * Applies a size posted by the canvas clip screen to the local fields and layer limit. No
	 * engine resize call is made here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCanvasClipResult(Size size) {
		canvasWidth = size.width;
		canvasHeight = size.height;
		CurrentPaintInfo.get().setCanvaseWidth(canvasWidth);
		CurrentPaintInfo.get().setCanvaseHeight(canvasHeight);
		LAYER_NUM = AppHelper.computeMaxLayers(getApplicationContext(), canvasWidth, canvasHeight);
		clearCachePath();
	}

	/**
	 * isReturn keeps onStop from sending the engine to background, and the engine thread id is
	 * read again so onDestroy exits the right thread.
	 */
	@Override
	public void finish() {
		isReturn = true;
		mEngineThreadId = RenderLib.getCurrentEngineThreadId();
		super.finish();
	}

	/**
	 * Binds the bitmap helper service with flag 1, which is Context.BIND_AUTO_CREATE.
	 * BitmapUtils.CONNECTION is the same connection onDestroy unbinds.
	 */
	public void startBitmapHandleService() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), IBitmapHelperService.class);
		intent.setAction("com.lanberix.lab.BITMAP");
		bindService(intent, BitmapUtils.CONNECTION, 1);
	}

	/**
	 * Opens the body model screen with the texture view's identity and the used and maximum layer
	 * counts. An empty layer list counts as 1.
	 */
	@Override
	public void startBodyModel() {
		int usedLayerCount = !AppUtils.isCollectionEmpty(layerList) ? layerList.size() : 1;
		HIntent.create(this, ModelDesignActivity.class).putExtra("viewIdentity", ViewCacheManager.getInstance().getViewIdentity(this))
				.putExtra("usedLayerCount", usedLayerCount).putExtra("maxLayerCount", AppHelper.computeLayerLimit(canvasWidth, canvasHeight)).startForResult(99);
	}

	@Override
	public void startCanvasClip() {
		int layerCount = layerList != null ? layerList.size() : 1;
		HIntent.create(this, CanvasClipActivity.class).putExtra("layerCount", layerCount).start();
	}

	/**
	 * Local drafts load from their own du and layer URIs. Cloud drafts load from the backup
	 * manager's du path with no layer file.
	 */
	public void startLoadDraft() {
		String duUri,layerUri;
		if(AppHelper.isBlank(mNetUrl)) {
			duUri = mDraft.getDuUri();
			layerUri = mDraft.getLayerUri();
		} else {
			duUri = mBackupManager.getDuPath(mDraft.getDraftName());
			layerUri = "";
		}
		startLoadDraft(duUri, layerUri);
	}

	/**
	 * A draft with a max URL is a chain draft and needs its underpainting first, and any other
	 * draft loads at once. Nothing happens once the activity is finishing.
	 */
	private void startLoadDraft(String duUri, String layerUri) {
		if(isDestroyed()) {
			return;
		}
		if(!AppHelper.isBlank(mMaxUrl)) {
			isJieLong = true;
			mColorPlugin.setmJieLong(isJieLong);
			downloadUnderPainting(duUri, layerUri);
		} else {
			isJieLong = false;
			loadDraft(duUri, layerUri);
		}
	}

}
