/*
 * Runs the 3D model painting screen. It builds the toolbars, layer list and texture view,
 * downloads and loads the model's draft files, and sends every pen, layer, filter, selection,
 * scene and action command to the native RenderLib. Events from the renderer arrive through the
 * interface callbacks (notifyStrokeNum, notifyLayerIcon, notifyToolsFunctionInfo and others). Each
 * one becomes UI work by posting a small task object to a view, to layerHandler or to the main
 * thread. Startup runs onCreate, then initData, initView and getModelData, which starts the
 * downloads; the public steps initGLView, initPlugin and afterInit must follow in that order,
 * because initPlugin needs textureView and afterInit loads the draft. The current pen lives in the
 * CurrentPaintInfo singleton, while toolsMode and subToolsMode decide which bottom panel shows and
 * what cancel and back do.
 */
package com.lanberix.openglnew;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.audio.MusicLoader;
import app.net.request.ThreadPoolManager;
import app.util2.AppHelper;
import app.util2.Md5Util;
import app.util2.UriPathResolver;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.draw.AlphaBarRunnable;
import app.draw.BgDownloadCallback3D;
import app.draw.ClearCanvasDialogListener3D;
import app.draw.ColorPickCallbackTask;
import app.draw.DemoRemindListener3D;
import app.draw.DialogExitListener;
import app.draw.DismissRender3DDialogTask;
import app.draw.DraftDownloadListener;
import app.draw.DrawHandler3D;
import app.draw.DuDownloadCallback3D;
import app.draw.FinishClickListener3D;
import app.draw.Font3DViewUpdate;
import app.draw.InputFontShowTask3D;
import app.draw.InputImageWriter3D;
import app.draw.Layer3DDropListener;
import app.draw.Layer3DTouchListener;
import app.draw.LayerRenameTask3D;
import app.draw.LayerReorderTask3D;
import app.draw.LayerUpdateTask3D;
import app.draw.ListDialogListener3D;
import app.draw.MeasureBottomRunner3D;
import app.draw.MemorySufficientToast;
import app.draw.ModelSwitchTask;
import app.draw.Notify3DTask;
import app.draw.OutOfMemoryToast;
import app.draw.Render3DLoadingTask;
import app.draw.SaveDialogListener3D;
import app.draw.ScaleTextHider3D;
import app.draw.ScaleTextShower;
import app.draw.SceneDownloadListener;
import app.draw.SceneMessageTask;
import app.draw.SelectToolbarUpdater;
import app.draw.SizeBarInitRunner3D;
import app.draw.StorageFullTask;
import app.draw.StrokeNumTextUpdater;
import app.draw.TextureTouchListener3D;
import app.draw.ToolModeSwitcher;
import app.crashlog.BitmapUtil;
import app.crashlog.FileHelper;
import app.draft.upload.PaintMenuPopup;
import app.draft.upload.PaintSettingsPopup;
import app.draw.popup.EraserPopup;
import app.draw.popup.LiquefyPopup;
import app.audio.preview.AudioPreviewView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.new_version._3d.activities.AudioListActivity;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.new_sign.SignAwardToast;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.NotePublishRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.InputDialog;
import com.lanberix.openglnew.adapter.LayerAdapter;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.SelectColorBean;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.dialog.FontListsPopWindow;
import com.lanberix.openglnew.dialog.InputFontDialogFragment;
import com.lanberix.openglnew.dialog.InputImageRemindDialog;
import com.lanberix.openglnew.dialog.LayerSettingPopWindow;
import com.lanberix.openglnew.dialog.RedoPopWindow;
import com.lanberix.openglnew.dialog.SelectRedoPopWindow;
import com.lanberix.openglnew.dialog.ThemeCustomDialog;
import com.lanberix.openglnew.draw3DMode.ColorPlugin3D;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;
import com.lanberix.openglnew.draw3DMode.ModelActionPlugin;
import com.lanberix.openglnew.draw3DMode.Upload3dDraftUtil;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;
import com.lanberix.openglnew.view.SelectMyNotePageActivity;
import com.lanberix.openglnew.view.mybar.MyAlphaBar;
import com.lanberix.openglnew.view.mybar.MySizeBar;
import com.lanberix.openglnew.view.mybar.MybarCallback;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the menu, redo, layer-setting, size and alpha bar, UI-notification, color,
 * texture-view and upload callback interfaces, so popups and the renderer call straight back into
 * this activity; several of these implementations have empty bodies and ignore the event.
 */
public class NewOpengl3DWriter extends BaseActivity implements View.OnClickListener, PaintOperate,
        RedoPopWindow.RedoCallback, LayerSettingPopWindow.LayerCallback, MybarCallback,
        NotifyUiSingleton.NotifyUiUpdate, ColorPlugin3D.ColorPluginCallback, HBTexture3DView.HBTextureViewCallback,
        Upload3dDraftUtil.UpLoad3dDataCallback {

    public final static String BACK_INFO_CANVAS_COLOR = "undo_changecolor";
    public final static String REDO_INFO_CANVAS_COLOR = "redo_changecolor";
    public final static String BACK_INFO_NULL = "exec_undo_null";
    public final static String REDO_INFO_NULL = "exec_redo_null";
    /**
     * commitNote refuses to submit while strokeNum is below this value, so a canvas with zero
     * strokes cannot be submitted.
     */
    public static final int MIN_STROKE = 1;
    public static final String LOAD_DRAFT_PERCENT = "loadpercent";
    public static final String LAYER_COMBIN = "layer_combin";

    /**
     * loadDraft switches this to STROKE_NUM_CHANGE_TYPE_LOAD; while it holds that value
     * notifyStrokeNum still updates the counter but does not record the stroke id for auto save.
     */
    public String STROKE_NUM_CHANGE_TYPE = "draw";
    public static final String STROKE_NUM_CHANGE_TYPE_DRAW = "draw";
    public static final String STROKE_NUM_CHANGE_TYPE_LOAD = "load";
    /**
     * Maximum layer count; getModelData replaces the default 5 with AppHelper.computeMaxLayers for
     * the canvas size, and addLayer and layerCopy refuse to go beyond it.
     */
    public int LAYER_NUM = 5;

    /**
     * Created in initGLView; onResume checks it for null because it does not exist before that
     * step.
     */
    public HBTexture3DView textureView;

    public int canvasWidth, canvasHeight;
    public PaintSettingsPopup setPopWindow;
    public View bottomBar;
    public FragmentManager fragmentManager;
    public InputFontDialogFragment inputFontDialogFragment;
    /**
     * Last stroke id reported outside draft loading; nonzero means unsaved strokes, which makes
     * back and back_icon offer the save dialog, and upLoadSuccess resets it to 0.
     */
    public int autoSave_StrokeNum;
    public boolean mIsblank;
    /**
     * Read after a save completes: finishAfterSave closes the page after upload and submitSave
     * opens the submit page; clickSaveNote and commitNote set all three before saving.
     */
    public boolean isAutoSave, finishAfterSave, submitSave;
    public int mDownloadProgress;
    public String mBgUrl;
    public CommonDialog mProgressDialog;
    public RelativeLayout surfaceRoot;
    public ImagePipeline imagePipeline;
    /**
     * All draft paths are built in getModelData from mDraftRootPath, m_modelId and an extension;
     * the variants ending in _auto hold the auto-saved draft, which loadDraft prefers.
     */
    public String m_modelId, mDraftRootPath, mCachePath, mxdpPath, mxdpPath_auto, mxdpTexPath, mduPath, mduPath_auto, mLayerPath, mLayerPath_auto,
            mbgPath, mCoverPath, mCommodityid, mSpaceId, mJid, mVoiceUrl, mVoicePath, mDCIMPath, upload_imageUrl;
    /**
     * SAVE_TEMP_NAME is at most the first five characters of an MD5 hash of a fixed string, so
     * every model shares the same temp base name; autoSave writes its XDP to SAVE_XDP_TEMPPATH.
     */
    public String SAVE_TEMP_NAME, SAVE_XDP_TEMPPATH;
    public String SAVE_DU_TEMPPATH, SAVE_LAYER_TEMPPATH;

    public boolean mIsScene, mCanExport, mNeedUploadBg;
    public Music mMusic;
    /**
     * mRotateLock is 0, 1 or 2, shown by the unlock_y, lock_y and lock_xy icons, and 2 is
     * reachable only for scenes; mInputImageCount counts gallery images confirmed in this session.
     */
    public int mEngineVersion, mRotateLock, mInputImageCount;
    /**
     * isSaving is set by saveDraft and autoSave and makes later save requests wait;
     * needUpdateLayerIcon turns true on stroke reports and false once an icon arrives.
     */
    public boolean mNeedUploadVoice, mInputNoteImage, isSaving = false, needUpdateLayerIcon = true;
    /**
     * Either flag lets clickSaveNote save even when no new strokes were drawn.
     */
    public boolean hasChangeScene, hasChangeAction;
    /**
     * Action parameters sent with each frame from seekbar_action_frame; the array must hold at
     * least ten values by the time that seekbar is released.
     */
    public float[] mActionPara;
    public ModelActionPlugin mActionPlugin;
    public MySizeBar mSizeBar;
    public MyAlphaBar mAlphaBar;

    public TextView stroke_num_text, scale_text, progressText;

    public int screenWidth, screenHeight;
    /**
     * Thresholds in pixels set by initThreshold from the screen size; strokeNum is the latest
     * stroke count reported by the renderer.
     */
    public int thresholdRightX, thresholdRightY, strokeNum = 0;
    public PaintMenuPopup paintPopWindow;
    public RedoPopWindow redoPopWindow;
    public EraserPopup selectEraserPopWindow;
    public LiquefyPopup selectLiquefyPopWindow;
    public BaseDialog saveDialog;
    public BaseDialog.OnDialogOperateListener dialogOperateListener;
    public SelectRedoPopWindow selectRedoPopWindow;
    public FontListsPopWindow mFontListPopWin;
    public CommonDialog mFilterDialog;
    public SignAwardToast tipsToast;
    public NotePublishRemindDialog mDemoRemindDialog;
    public ListDialog mListDialog;

    public TextView mOneBackTab, mMoreTab;
    public ImageView paint_curr, prePaintView, beforePrePaintView, note_set_icon, iv_font_switch, iv_setimage_switch;

    public ImageView iv_model_lock_y, iv_select_undo, iv_select_copy, iv_select_cut, iv_select_rectangle, iv_select_leaf, iv_fillcolor_sample;
    public ImageView iv_shape_line, iv_shape_rect, iv_shape_circular, iv_scene_color, iv_tools_bottom_1;
    public ImageView iv_tools_cancle, iv_tools_confirm;
    public SeekBar seekbar_fillcolor_range, seekbar_action_frame;
    public TextView tv_tools_topstr, tv_trans_ctrlmat, tv_fillcolor_pronum;
    public TextView tv_font_typeface, tv_font_ctrl_show, tv_setimage_ctrl_show, tv_action_current;
    public LinearLayout ll_select_bottom, ll_font_bottom, ll_setimage_bottom;
    public LinearLayout ll_root_shape, ll_root_actionlist, ll_root_actionframe;
    public LinearLayout ll_scene_bottom, ll_filter_bottom, ll_change_modelview;
    public RelativeLayout rl_preview_root, rl_tools_root, rl_transform_bottom, rl_root_fillcolor, rl_root_seekbar_fillcolor, rl_action_bottom;
    public RelativeLayout rl_root_filter_seekbar1, rl_root_filter_seekbar2, rl_root_filter_seekbar3, rl_root_filter_seekbar4;
    public TextView tv_seekbar_name1, tv_filter_h, tv_seekbar_name2, tv_filter_s, tv_seekbar_name3, tv_filter_v, tv_seekbar_name4, tv_filter_c;
    public SeekBar seekbar_filter_h, seekbar_filter_s, seekbar_filter_v, seekbar_filter_c;
    /**
     * Mosaic block width and height, taken straight from the first two filter seekbars when
     * subToolsMode is TOOLS_FILTER.
     */
    public int mMosaicSizeX, mMosaicSizeY;
    /**
     * HSLC offsets, each stored as seekbar progress minus its midpoint, so hue spans -180 to 180
     * and saturation -100 to 100 with the maxima set in resetFilterSeekBar.
     */
    public int mFilterH, mFilterS, mFilterV, mFilterC;
    /**
     * When true, dragging either mosaic seekbar copies its value to the other, keeping the blocks
     * square; iv_tools_bottom_1 toggles it.
     */
    public boolean mLockSeekBar12;

    public final int SAVE_MODEL_DRAFT_SUCCESS = 1;
    public final int SAVE_MODEL_DRAFT_FAILED = 2;
    /**
     * Message code sent to layerHandler by delayedDismissModelView to hide the model view buttons
     * after a delay.
     */
    public final int AUTO_SETGONE_MODELVIEW = 8;

    /**
     * Request codes matched in onActivityResult; that method also handles the literal codes 1
     * (color result) and 10 (gallery image).
     */
    public final int REQUESTCODE_SETSCENE_NOTE = 20;
    public final int REQUESTCODE_SETSCENE_MODEL = 21;
    public final int REQUESTCODE_INPUTIMAGE_NOTE = 22;
    public final int REQUESTCODE_SELECT_MUSIC = 23;
    public final int REQUESTCODE_SUBMIT_NOTE = 24;

    public RelativeLayout write_root, prePaintlayout;
    public AudioPreviewView voice3DPlugin;
    /**
     * isReturn is set in finish so onStop can tell a closing page from one going to the
     * background.
     */
    public boolean isCopyLayer = false, isReturn = false;
    public boolean isLayerShown = false;
    public RelativeLayout rl_quick_open_layer;
    public LinearLayout layer_layout;
    public DragSortListView layer_listview;
    public Animation showAnimation, disAnimation;

    public Dialog clearNoteConfirmDialog;
    /**
     * Rows shown by layerAdapter; positions in this list match the list view positions passed to
     * the layer callbacks.
     */
    public ArrayList<DrawLayer> layerList = new ArrayList<>();
    public LayerAdapter layerAdapter;
    public ThemeCustomDialog renderLoadDialog;
    /**
     * Handler used for message 0 while the layer panel is open and for AUTO_SETGONE_MODELVIEW; it
     * also receives SceneMessageTask posts.
     */
    public Handler layerHandler = new DrawHandler3D(this);
    /**
     * Cleared after the first opening of the layer panel reads the renderer's background color
     * into the color plugin.
     */
    public boolean needUpdateBgColor = true;

    public ColorPlugin3D mColorPlugin;
    /**
     * A download flag starts true when its URL is blank, so only files that are really downloaded
     * still have to report success.
     */
    public boolean bgDownloadSuccess, xdpDownloadSuccess, duDownloadSuccess;
    public int bgProgress, xdpProgress, duProgress;
    public boolean mGridLineCtrl;
    public boolean mDemoMode;

    /**
     * toolsMode picks the visible bottom panel in setToolsBottom and decides what cancel, confirm
     * and back do; subToolsMode chooses HSLC (TOOLS_NULL) or mosaic (TOOLS_FILTER) inside the
     * filter tool.
     */
    public final int TOOLS_NULL = 0;
    public final int TOOLS_SELECT_SELECT = 1;
    public final int TOOLS_SELECT_TRANS = 2;
    public final int TOOLS_FONT = 3;
    public final int TOOLS_FILTER = 4;
    public final int TOOLS_INPUT_IMAGE = 5;
    public final int TOOLS_SET_SCENE = 6;
    public final int TOOLS_SET_ACTION = 7;
    public final int TOOLS_PREVIEW = 8;
    public int toolsMode = TOOLS_NULL;
    public int subToolsMode = TOOLS_NULL;

    /**
     * Drop listener for drag-reordering rows in layer_listview, attached in initLayerView.
     */
    public DragSortListView.DropListener onDrop = new Layer3DDropListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags are set before setContentView, because Android
        // requires requestWindowFeature to come before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // RenderLib.exit() runs here before any setup, and again in onDestroy.
        RenderLib.exit();
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.note_for_write3d);
        // initData must come first because initSdPath fills mDraftRootPath and mCachePath, which
        // getModelData uses for file names; initView must precede getModelData, which sets the
        // image on iv_model_lock_y.
        initData();
        initView();
        getModelData();
    }

    private void initData() {
        // Registers this activity with NotifyUiSingleton so the NotifyUiUpdate methods, such as
        // the layer list and icon updates, are called back here.
        NotifyUiSingleton.getInstance().register(this);
        // Screen size is read first because initThreshold derives both thresholds from it.
        getScreenWH();
        initCommonInfo();
        initSdPath();
        FileHelper.getInstance().copyAssetsDrawIcons(this);
    }

    private void initCommonInfo() {
        // An empty account name stops the page; finish() only schedules closing, so the return
        // skips the rest of this method while onCreate continues with its other steps.
        mJid = HuabaApplication.mSettings.getString("account_username", "");
        if (AppHelper.isBlank(mJid)) {
            AppHelper.showToast(this, "\u8d26\u53f7\u5f02\u5e38,\u8bf7\u91cd\u65b0\u767b\u9646");
            finish();
            return;
        }
        imagePipeline = Fresco.getImagePipeline();
        // Grid visibility and rotation lock come from preferences, with defaults of hidden grid
        // and lock 1.
        mGridLineCtrl = HuabaApplication.mSettings.getBoolean("key_gridctrl", false);
        mRotateLock = HuabaApplication.mSettings.getInt("key_lockxy", 1);
    }

    private void initLayerView() {
        rl_quick_open_layer = (RelativeLayout) findViewById(R.id.rl_quick_open_layer);
        rl_quick_open_layer.setOnClickListener(this);

        layer_layout = (LinearLayout) findViewById(R.id.layer_layout);
        // The layer panel starts hidden; layerLayoutVisible toggles it later.
        dismissLayer();

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.layer_layout_show_anim);
        disAnimation = AnimationUtils.loadAnimation(this, R.anim.layer_layout_dismiss_anim);
        findViewById(R.id.layer_add_layout).setOnClickListener(this);
        layer_listview = (DragSortListView) findViewById(R.id.layer_listview);
        layer_listview.setDropListener(onDrop);
        // The adapter wraps layerList itself, so list changes appear after notifyDataSetChanged.
        layerAdapter = new LayerAdapter(this, layerList, this);
        layer_listview.setAdapter(layerAdapter);
        layer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // tapping the active layer opens its settings, any other layer becomes active
                if (layerList.get(position).getIsActive() == 1) {
                    DrawLayer layer = layerList.get(position);
                    new LayerSettingPopWindow(NewOpengl3DWriter.this, NewOpengl3DWriter.this, position, layer).show(view);
                } else {
                    // Clears the active flag on every row before setting one, so after this branch
                    // exactly one row is active, and the renderer is told which layer id that is.
                    for (int j = 0; j < layerList.size(); j++) {
                        layerList.get(j).setIsActive(0);
                    }
                    layerList.get(position).setIsActive(1);
                    RenderLib.layerActive(layerList.get(position).getLayerId());
                }
            }
        });

    }

    private void initView() {
        // initNormalView runs first because setFilterSeekBarListener attaches listeners to
        // seekbars it looks up.
        initNormalView();
        initSeekbar();
        initLayerView();
        setFilterSeekBarListener();
    }

    private void initNormalView() {
        write_root = (RelativeLayout) findViewById(R.id.write_root);
        prePaintlayout = (RelativeLayout) findViewById(R.id.prepaint_relative);
        paint_curr = (ImageView) findViewById(R.id.paint_curr);
        paint_curr.setOnClickListener(this);
        prePaintView = (ImageView) findViewById(R.id.paint_pre);
        prePaintView.setOnClickListener(this);
        beforePrePaintView = (ImageView) findViewById(R.id.paint_before_pre);
        beforePrePaintView.setOnClickListener(this);
        // Pen history is loaded from preferences before setPrePaintView draws the three brush
        // shortcut icons from it.
        setCurrentPaintInfo();
        setPrePaintView();
        bottomBar = findViewById(R.id.note_bottom_bar);
        mMoreTab = (TextView) findViewById(R.id.note_mood_tab);
        mMoreTab.setCompoundDrawablesWithIntrinsicBounds(null,
                UiUtils.getSkinDrawable(R.drawable.icon_paint_type),
                null, null);
        mMoreTab.setOnClickListener(this);
        note_set_icon = (ImageView) findViewById(R.id.note_set_icon);
        note_set_icon.setOnClickListener(this);

        mOneBackTab = (TextView) findViewById(R.id.note_one_back);
        mOneBackTab.setCompoundDrawablesWithIntrinsicBounds(null,
                UiUtils.getSkinDrawable(R.drawable.icon_undo),
                null, null);
        mOneBackTab.setOnClickListener(this);
        ImageView iv_pickcolor = (ImageView) findViewById(R.id.pickcolor_image);
        iv_pickcolor.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_pick_color));
        stroke_num_text = (TextView) findViewById(R.id.stroke_num_text);
        scale_text = (TextView) findViewById(R.id.scale_text);
        findViewById(R.id.back_icon).setOnClickListener(this);
        findViewById(R.id.view_rotate).setOnClickListener(this);
        // view_rotate has a click listener and also a touch listener; clicks toggle the model view
        // buttons in onClick.
        findViewById(R.id.view_rotate).setOnTouchListener(new TextureTouchListener3D(this));
        ll_change_modelview = (LinearLayout) findViewById(R.id.ll_change_modelview);
        findViewById(R.id.iv_model_view_recovery).setOnClickListener(this);
        findViewById(R.id.iv_model_view_right).setOnClickListener(this);
        findViewById(R.id.iv_model_view_top).setOnClickListener(this);
        iv_model_lock_y = (ImageView) findViewById(R.id.iv_model_lock_y);
        iv_model_lock_y.setOnClickListener(this);
        rl_tools_root = (RelativeLayout) findViewById(R.id.rl_tools_root);
        iv_tools_cancle = (ImageView) findViewById(R.id.iv_tools_cancle);
        iv_tools_confirm = (ImageView) findViewById(R.id.iv_tools_confirm);
        tv_tools_topstr = (TextView) findViewById(R.id.tv_tools_topstr);
        rl_preview_root = (RelativeLayout) findViewById(R.id.rl_preview_root);
        ll_select_bottom = (LinearLayout) findViewById(R.id.ll_select_bottom);
        rl_transform_bottom = (RelativeLayout) findViewById(R.id.rl_transform_bottom);
        iv_select_copy = (ImageView) findViewById(R.id.iv_select_copy);
        iv_select_undo = (ImageView) findViewById(R.id.iv_select_undo);
        iv_select_cut = (ImageView) findViewById(R.id.iv_select_cut);
        iv_select_rectangle = (ImageView) findViewById(R.id.iv_select_rectangle);
        iv_select_leaf = (ImageView) findViewById(R.id.iv_select_leaf);
        tv_trans_ctrlmat = (TextView) findViewById(R.id.tv_trans_ctrlmat);
        findViewById(R.id.ll_trans_ctrlmat).setOnClickListener(this);
        ImageView iv_trans_cancle = (ImageView) findViewById(R.id.iv_trans_cancle);
        ImageView iv_trans_recovery = (ImageView) findViewById(R.id.iv_trans_recovery);
        ImageView iv_trans_y_flip = (ImageView) findViewById(R.id.iv_trans_y_flip);
        ImageView iv_trans_x_flip = (ImageView) findViewById(R.id.iv_trans_x_flip);
        ImageView iv_trans_save_select = (ImageView) findViewById(R.id.iv_trans_save_select);
        ImageView iv_trans_confirm = (ImageView) findViewById(R.id.iv_trans_confirm);
        rl_root_fillcolor = (RelativeLayout) findViewById(R.id.rl_root_fillcolor);
        rl_root_seekbar_fillcolor = (RelativeLayout) findViewById(R.id.rl_root_seekbar_fillcolor);
        seekbar_fillcolor_range = (SeekBar) findViewById(R.id.seekbar_fillcolor_range);
        tv_fillcolor_pronum = (TextView) findViewById(R.id.tv_fillcolor_pronum);
        ImageView iv_fillcolor_range = (ImageView) findViewById(R.id.iv_fillcolor_range);
        iv_fillcolor_sample = (ImageView) findViewById(R.id.iv_fillcolor_sample);
        ImageView iv_fillcolor_quit = (ImageView) findViewById(R.id.iv_fillcolor_quit);
        ll_root_shape = (LinearLayout) findViewById(R.id.ll_root_shape);
        iv_shape_line = (ImageView) findViewById(R.id.iv_shape_line);
        iv_shape_rect = (ImageView) findViewById(R.id.iv_shape_rect);
        iv_shape_circular = (ImageView) findViewById(R.id.iv_shape_circular);
        ImageView iv_shape_quit = (ImageView) findViewById(R.id.iv_shape_quit);
        ll_font_bottom = (LinearLayout) findViewById(R.id.ll_font_bottom);
        LinearLayout ll_font_keyboard = (LinearLayout) findViewById(R.id.ll_font_keyboard);
        LinearLayout ll_font_typeface = (LinearLayout) findViewById(R.id.ll_font_typeface);
        LinearLayout ll_font_switch = (LinearLayout) findViewById(R.id.ll_font_switch);
        LinearLayout ll_font_color = (LinearLayout) findViewById(R.id.ll_font_color);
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
        tv_seekbar_name4 = (TextView) findViewById(R.id.tv_seekbar_name4);
        findViewById(R.id.iv_tools_bottom_cancel).setOnClickListener(this);
        findViewById(R.id.iv_tools_bottom_ok).setOnClickListener(this);
        iv_tools_bottom_1 = (ImageView) findViewById(R.id.iv_tools_bottom_1);
        iv_tools_bottom_1.setOnClickListener(this);
        ll_setimage_bottom = (LinearLayout) findViewById(R.id.ll_setimage_bottom);
        findViewById(R.id.ll_setimage_recovery).setOnClickListener(this);
        findViewById(R.id.ll_setimage_switch).setOnClickListener(this);
        iv_setimage_switch = (ImageView) findViewById(R.id.iv_setimage_switch);
        tv_setimage_ctrl_show = (TextView) findViewById(R.id.tv_setimage_ctrl_show);
        ll_scene_bottom = (LinearLayout) findViewById(R.id.ll_scene_bottom);
        findViewById(R.id.ll_scene_model).setOnClickListener(this);
        findViewById(R.id.ll_scene_note).setOnClickListener(this);
        findViewById(R.id.ll_scene_color).setOnClickListener(this);
        iv_scene_color = (ImageView) findViewById(R.id.iv_scene_color);
        rl_action_bottom = (RelativeLayout)findViewById(R.id.rl_action_bottom);
        ll_root_actionlist = (LinearLayout)findViewById(R.id.ll_root_actionlist);
        ll_root_actionframe = (LinearLayout)findViewById(R.id.ll_root_actionframe);
        tv_action_current = (TextView)findViewById(R.id.tv_action_current);
        seekbar_action_frame = (SeekBar) findViewById(R.id.seekbar_action_frame);
        iv_tools_cancle.setOnClickListener(this);
        iv_tools_confirm.setOnClickListener(this);
        ll_select_bottom.setOnClickListener(this);
        iv_select_copy.setOnClickListener(this);
        iv_select_cut.setOnClickListener(this);
        iv_select_rectangle.setOnClickListener(this);
        iv_select_leaf.setOnClickListener(this);
        iv_trans_cancle.setOnClickListener(this);
        iv_trans_recovery.setOnClickListener(this);
        iv_trans_y_flip.setOnClickListener(this);
        iv_trans_x_flip.setOnClickListener(this);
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
        tv_action_current.setOnClickListener(this);

        // Dragging only updates the number label; the renderer and the key_fillcolor_range
        // preference get the value when the thumb is released, and afterInit restores it at
        // startup.
        seekbar_fillcolor_range.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int tempColorRange;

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
                SharedPreferences.Editor shareditor = HuabaApplication.mSettings.edit();
                shareditor.putInt("key_fillcolor_range", tempColorRange);
                shareditor.apply();

            }
        });

        seekbar_action_frame.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int tempProgress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tempProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Sends the frame for the released progress with all ten mActionPara values; for
                // example, progress 100 sends frame 1000.
                RenderLib.setActionFrame(getFrameByProgress(tempProgress), mActionPara[0], mActionPara[1], mActionPara[2], mActionPara[3],
                        mActionPara[4], mActionPara[5], mActionPara[6], mActionPara[7], mActionPara[8], mActionPara[9]);
            }
        });
    }

    // progress 0..190 maps linearly in steps of 10, above that in fine steps; frame never drops below 3
    private float getFrameByProgress(int progress){
        int total = 2000;
        // Example: progress 100 gives 2000 - 1000 = 1000; progress 300 gives 2000 - (110 * 0.054 +
        // 1900) = 94.06. A larger progress always gives a smaller frame.
        float keyframe = total - (progress<=190? progress*10:(progress-190)*0.054f+1900);
        // From progress 1987 on, the formula drops below 3, so every such progress yields frame 3.
        keyframe = Math.max(keyframe, 3);
        return keyframe;
    }

    /**
     * Inverse of getFrameByProgress, used to position the seekbar: frame 1000 gives 100, and frame
     * 94.06 gives (1905.94 - 1900) / 0.054 + 190 = 300. The int cast truncates, so a clamped frame
     * of 3 maps back to 1986.
     */
    public final int getProgressByFrame(float frame){
        float tmp = 2000-frame;
        return (int) (tmp <=1900 ? tmp/10: (tmp-1900)/0.054f+190);
    }


    private void initSeekbar() {
        RelativeLayout size_layout = (RelativeLayout) findViewById(R.id.size_layout);
        // Bar setup is posted to each container so it runs later on the UI thread rather than
        // inside onCreate; changePaintMode checks mSizeBar and mAlphaBar for null because they may
        // not exist yet.
        size_layout.post(new SizeBarInitRunner3D(this, size_layout));

        RelativeLayout alpha_layout = (RelativeLayout) findViewById(R.id.alpha_layout);
        alpha_layout.post(new AlphaBarRunnable(this, alpha_layout));
    }

    private void initThreshold() {
        // Example: a 1080 px wide screen at density 3 gives thresholdRightX = 1080 - 114 = 966.
        thresholdRightX = screenWidth - AppHelper.dpToPx(this, 38f);
        thresholdRightY = screenHeight - AppHelper.dpToPx(this, 160f);
    }

    private void getScreenWH() {
        // Index 0 holds the width and index 1 the height in pixels.
        int[] wh = AppHelper.getScreenSizePx(this);
        screenWidth = wh[0];
        screenHeight = wh[1];
        initThreshold();
    }

    private void initSdPath() {
        String sdcardPath = FileHelper.getInstance().getRootPath();
        // Drafts live in a per-user 3D note folder under the storage root, created if missing.
        mDraftRootPath = FileHelper.getNativeNote3DDir(sdcardPath, AppHelper.getUsernameBase());
        FileHelper.getInstance().ensureDir(mDraftRootPath);

        // Registers the system resource folder, and further below the font folder, with the
        // renderer as resource search paths.
        RenderLib.addResPath(sdcardPath + "/.hbfolder/sysfile/");

        mCachePath = sdcardPath + "/.hbfolder/cache/";

        FileHelper.getInstance().ensureDir(mCachePath);

        // Files left in the cache from an earlier session are removed before
        // RenderLib.setStrokePath points the renderer at this folder.
        clearCachePath();

        RenderLib.setStrokePath(mCachePath);

        String fontsPath = sdcardPath + "/.hbfolder/font/";
        FileHelper.getInstance().ensureDir(fontsPath);
        RenderLib.addResPath(fontsPath);
    }

    public final void clearCachePath() {
        // Empties the cache folder, which holds stroke files and downloaded scene models;
        // onDestroy calls this too.
        FileHelper.getInstance().clearDirectory(new File(mCachePath));
    }

    private void getModelData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is read, no paths are built and no download starts.
        if (bundle != null) {
            mDemoMode = bundle.getBoolean("demoMode", false);
            mIsScene = bundle.getBoolean("isScene", false);
            mCommodityid = bundle.getString("commodityid");
            m_modelId = bundle.getString("modelId");
            String xdpUrl = bundle.getString("xdpurl");
            String duUrl = bundle.getString("duUrl", "");
            mBgUrl = bundle.getString("bgUrl", "");
            mVoiceUrl = bundle.getString("voiceUrl", "");
            mSpaceId = bundle.getString("spaceId");
            mIsblank = bundle.getBoolean("isblank", true);
            mCanExport = bundle.getBoolean("export", false);
            canvasWidth = bundle.getInt("width");
            canvasHeight = bundle.getInt("high");
            CurrentPaintInfo.get().setCanvaseWidth(canvasWidth);
            CurrentPaintInfo.get().setCanvaseHeight(canvasHeight);
            // The layer limit depends on the canvas dimensions just stored in CurrentPaintInfo.
            LAYER_NUM = AppHelper.computeMaxLayers(this, canvasWidth, canvasHeight);

            if (!mIsScene) {
                // Only scenes may use lock 2; for a plain model a stored 2 becomes 0 and 1 stays
                // 1.
                mRotateLock = (mRotateLock %= 2);
            }
            int resId = 0;
            switch (mRotateLock) {
                case 0:
                    resId = R.drawable.icon_3d_unlock_y;
                    break;
                case 1:
                    resId = R.drawable.icon_3d_lock_y;
                    break;
                case 2:
                    resId = R.drawable.icon_3d_lock_xy;
                    break;
            }
            iv_model_lock_y.setImageResource(resId);



            // Example: model id m1 gives root + m1.xdp, m1.tex, m1.3du, m1.3layer, m1.bg and
            // m1.cover.
            mxdpPath = mDraftRootPath + m_modelId + ".xdp";
            mxdpTexPath = mDraftRootPath + m_modelId + ".tex";
            mduPath = mDraftRootPath + m_modelId + ".3du";
            mLayerPath = mDraftRootPath + m_modelId + ".3layer";
            mbgPath = mDraftRootPath + m_modelId + ".bg";
            mCoverPath = mDraftRootPath + m_modelId + ".cover";

            // Auto-save counterparts of the draft files; deleteAutoDraft removes them after a
            // successful upload.
            mduPath_auto = mDraftRootPath + m_modelId + ".au3du";
            mLayerPath_auto = mDraftRootPath + m_modelId + ".au3layer";
            mxdpPath_auto = mDraftRootPath + m_modelId + ".auxdp";

            SAVE_TEMP_NAME = Md5Util.md5("tempsavename");
            if (SAVE_TEMP_NAME.length() > 5) {
                SAVE_TEMP_NAME = SAVE_TEMP_NAME.substring(0, 5);
            }

            // These temp paths share one fixed base name for every model.
            SAVE_DU_TEMPPATH = mDraftRootPath + SAVE_TEMP_NAME + ".au3du";
            SAVE_LAYER_TEMPPATH = mDraftRootPath + SAVE_TEMP_NAME + ".au3layer";
            SAVE_XDP_TEMPPATH = mDraftRootPath + SAVE_TEMP_NAME + ".auxdp";

            // The progress dialog opens before downloads start; loadDraft closes it when there is
            // nothing to load.
            loadProgressDialog();

            // an empty url means there is nothing to download for that file
            xdpDownloadSuccess = AppHelper.isBlank(xdpUrl);
            duDownloadSuccess = AppHelper.isBlank(duUrl);
            bgDownloadSuccess = AppHelper.isBlank(mBgUrl);
            // Each file still to download adds 100, so the listeners receive the combined scale:
            // with xdp and bg URLs but no du URL the value is 200, and with no URL it is 0.
            float donePercent = (xdpDownloadSuccess ? 0 : 100) + (duDownloadSuccess ? 0 : 100) + (bgDownloadSuccess ? 0 : 100);
            if (!AppHelper.isBlank(xdpUrl)) {
                // Each present URL downloads into its model-named path, each with its own listener
                // built from this activity and donePercent.
                DownloadUtil.getInstance().downloadFileWithListener(xdpUrl, mxdpPath, new DraftDownloadListener(this, donePercent));
            }
            if (!AppHelper.isBlank(duUrl)) {
                DownloadUtil.getInstance().downloadFileWithListener(duUrl, mduPath, new DuDownloadCallback3D(this, donePercent));
            }
            if (!AppHelper.isBlank(mBgUrl)) {
                DownloadUtil.getInstance().downloadFileWithListener(mBgUrl, mbgPath, new BgDownloadCallback3D(this, donePercent));
            }
        }
    }

    @Override
    public void notifyMutiLayer(ArrayList<DrawLayer> layerList) {
        // Layer notifications are posted to layer_listview so the adapter is changed on the UI
        // thread, whatever thread the call arrives on.
        layer_listview.post(new LayerReorderTask3D(this, layerList));
    }

    @Override
    public void notifySingleLayer(final DrawLayer layerSingle) {
        layer_listview.post(new LayerUpdateTask3D(this, layerSingle));
    }

    public final boolean fileReName(String targetFile, String originFile) {
        // Renames originFile to targetFile with File.renameTo and returns its result; false means
        // nothing was moved.
        File target = new File(targetFile);
        File origin = new File(originFile);
        return origin.renameTo(target);
    }

    @Override
    public void notifyLayerIcon(int id, int width, int height, byte[] buf) {
        int index;
        // Finds the row whose layer id matches; an unknown id sets no icon, but the list is still
        // refreshed below.
        for (index = 0; index < layerList.size(); index++) {
            if (id != layerList.get(index).getLayerId()) {
                continue;
            }
            // buf is decoded by BitmapUtil as a width by height image; a null bitmap leaves the
            // old icon and the row's stale flag unchanged.
            Bitmap bitmap = BitmapUtil.createBitmapFromBytes(buf, width, height);
            if (bitmap != null) {
                layerList.get(index).setSubnail(bitmap);
                layerList.get(index).setIconHasUpdate(true);
            }
            break;
        }
        // Clearing the flag stops layerLayoutVisible from marking every icon stale again until the
        // next stroke report.
        needUpdateLayerIcon = false;
        layer_listview.post(new Notify3DTask(this));
    }

    public final void refreshAllSubnail() {
        // Requests an icon only for rows not refreshed yet; notifyLayerIcon matches the returned
        // icons to rows by layer id.
        for (int i = 0; i < layerList.size(); i++) {
            if (!layerList.get(i).isIconHasUpdate()) {
                RenderLib.layerIcon(layerList.get(i).getLayerId());
            }
        }

    }

    public final void notifyDataSetChanged() {
        // Refreshes the existing adapter, or creates one and attaches it if none exists yet.
        if (layerAdapter != null) {
            layerAdapter.notifyDataSetChanged();
        } else {
            layerAdapter = new LayerAdapter(this, layerList, this);
            layer_listview.setAdapter(layerAdapter);
        }
    }

    @Override
    public void notifyCBAttrInfo(CBAttrInfoBean curveAttrInfo) {

    }

    @Override
    public void notifyTextureAttrInfo(TextureAttrInfoBean textureAttrInfo) {

    }

    @Override
    public void notifyOperateResult(int msgResult, String info) {

        // Operate results are posted to layerHandler, where SceneMessageTask handles the code and
        // info.
        layerHandler.post(new SceneMessageTask(this, msgResult, info));
    }

    @Override
    public void notifyFontInfo(String fontname, int fontColor, boolean isFontBlodEnable) {
        // Font state from the renderer is applied on the main thread by Font3DViewUpdate.
        UiUtils.runOnMainThread(new Font3DViewUpdate(this, fontname, fontColor, isFontBlodEnable));

    }

    @Override
    public void notifySampeDrawingPic(Bitmap bitmap) {

    }

    @Override
    public void notifySampeTexturePic(Bitmap bitmap) {

    }

    @Override
    public void notifySavePic(Bitmap bitmap) {

    }

    @Override
    public void changeRotCtrl() {

    }

    @Override
    public void notifyToolsFunctionInfo(int tag, int val1, int val2) {
        // Tool switches are applied on the main thread by ToolModeSwitcher with the tag and both
        // values.
        UiUtils.runOnMainThread(new ToolModeSwitcher(this, tag, val1, val2));
    }

    @Override
    public void notifyFboCreateResult(int result_type) {
        // 0 shows the out-of-memory toast and 1 the memory-sufficient toast; other values are
        // ignored.
        switch (result_type) {
            case 0:
                UiUtils.runOnMainThread(new OutOfMemoryToast(this));
                break;
            case 1:
                UiUtils.runOnMainThread(new MemorySufficientToast(this));
                break;
        }
    }

    @Override
    public void createCanvasByScale(final int w, final int h) {

    }

    private void addLayer() {
        // Only asks the renderer to create a layer; with 4 of 5 layers creation proceeds, and at 5
        // a toast shows the limit.
        if (layerList.size() < LAYER_NUM) {
            RenderLib.layerCreate();
        } else {
            AppHelper.showToast(this, "\u6700\u591a\u5efa" + LAYER_NUM + "\u4e2a\u56fe\u5c42");
        }
    }

    @Override
    public void layerDelete(int position) {
        // The last remaining layer cannot be deleted; the row is removed only if
        // RenderLib.layerDel reports success, keeping the list and the renderer in step.
        if (!isListNotNull(position)) return;
        if (layerList.size() == 1) {
            Toast.makeText(this, "\u4e0d\u53ef\u4ee5\u5220\u9664\u6700\u540e\u4e00\u4e2a\u56fe\u5c42", Toast.LENGTH_SHORT).show();
        } else {
            DrawLayer layer = layerAdapter.getItem(position);
            if (RenderLib.layerDel(layer.getLayerId()))
                layerAdapter.remove(layer);
        }
    }

    @Override
    public void layerMerge(int position) {
        // Merging needs two or more layers and a row below the tapped one, so the last position is
        // refused.
        if (layerList == null) return;
        if (layerList.size() <= 1) {
            Toast.makeText(this, "\u9700\u4e24\u4e2a\u4ee5\u4e0a\u56fe\u5c42\u624d\u53ef\u5408\u5e76", Toast.LENGTH_SHORT).show();
        } else if (position == layerList.size()-1) {
            Toast.makeText(this, "\u6700\u540e\u4e00\u4e2a\u56fe\u5c42\u65e0\u6cd5\u5408\u5e76", Toast.LENGTH_SHORT).show();
        } else {

            DrawLayer layer = layerAdapter.getItem(position);
            if (layer == null) return;
            // getEnableDownCombine 0 forbids merging with a tip toast and 1 allows it; other
            // values do nothing.
            int pcombine = layer.getEnableDownCombine();

            if (pcombine == 0) {
                showTipsToast("\u5f53\u524d\u4f4d\u7f6e\u4e0d\u53ef\u5411\u4e0b\u5408\u5e76");
            } else if (pcombine == 1) {
                // The row below (position + 1) is passed first and the tapped layer second; for
                // example, merging row 1 of 3 combines it into row 2.
                RenderLib.layerCombine(layerAdapter.getItem(position + 1).getLayerId(), layer.getLayerId());
            }
        }
    }

    @Override
    public void layerModifyName(int position) {
        if (isListNotNull(position)){
            showModifyLayerNameDialog(position);
        }

    }

    @Override
    public void layerCopy(int position) {
        // Copying is allowed only below the layer limit; isCopyLayer records that a copy was
        // requested.
        if (isListNotNull(position) && (layerList.size() < LAYER_NUM)) {
            RenderLib.layerCopy(layerAdapter.getItem(position).getLayerId());
            isCopyLayer = true;
        } else {
            AppHelper.showToast(this, "\u6700\u591a\u5efa" + LAYER_NUM + "\u4e2a\u56fe\u5c42");
        }

    }

    @Override
    public void layerSee(int position) {
        if (!isListNotNull(position)) return;
        // Visibility is flipped on the row first, then the new state goes to the renderer and a
        // fresh icon is requested for that layer.
        DrawLayer layer = layerList.get(position);
        layer.setIsVisible(layer.getVisibleOpposite());
        layerAdapter.notifyDataSetChanged();
        RenderLib.layerVisible(layer.getLayerId(), layer.getIsVisible() == 1);
        RenderLib.layerIcon(layer.getLayerId());

    }

    @Override
    public void layerLockObj(int position) {
        if (!isListNotNull(position)) return;
        DrawLayer layer = layerAdapter.getItem(position);
        layerAdapter.notifyDataSetChanged();
        if (layer == null) return;
        // The toast and the renderer call both follow the row's current flag: 0 locks alpha and
        // any other value unlocks. The row's own flag is not changed here.
        if (layer.getIsLockedObj() == 0) {
            showTipsToast("\u9501\u5b9a\u900f\u660e\u5ea6");
        } else {
            showTipsToast("\u53d6\u6d88\u9501\u5b9a\u900f\u660e\u5ea6");
        }
        RenderLib.layerLockAlpha(layer.getLayerId(), layer.getIsLockedObj() == 0);
    }

    @Override
    public void layerLock(int position) {
        if (!isListNotNull(position)) return;
        DrawLayer layer = layerAdapter.getItem(position);
        // Toggles the row's lock, then passes the new state to the renderer, where 1 means locked.
        layer.setIsLocked(layer.getLockedOpposite());
        layerAdapter.notifyDataSetChanged();
        RenderLib.layerLock(layer.getLayerId(), layer.getIsLocked() == 1);
    }

    @Override
    public void layerMusking(int position) {
        if (!isListNotNull(position)) return;
        DrawLayer layer = layerAdapter.getItem(position);
        layerAdapter.notifyDataSetChanged();
        if (layer == null) return;
        // pmask 0 turns the clip mask on, 1 turns it off, and -1 marks a layer that cannot be a
        // mask; the row position goes to the renderer as well.
        int pmask = layer.getIsMasking();
        if (pmask == 0) {
            showTipsToast("\u8bbe\u4e3a\u526a\u8d34\u8499\u7248");
            RenderLib.setLayerClipMaskStatus(layer.getLayerId(), 1, position);
        } else if (pmask == 1) {
            showTipsToast("\u53d6\u6d88\u526a\u8d34\u8499\u7248");
            RenderLib.setLayerClipMaskStatus(layer.getLayerId(), 0, position);
        } else if (pmask == -1) {
            showTipsToast("\u8be5\u56fe\u5c42\u4e0d\u53ef\u8bbe\u7f6e\u526a\u8d34\u8499\u7248");
        }
    }

    @Override
    public void layerMode(int position, int mode) {
        if (!isListNotNull(position)) return;
        // Blend mode ids go straight to the renderer for that layer.
        RenderLib.layerBlendMode(layerAdapter.getItem(position).getLayerId(), mode);
        layerAdapter.notifyDataSetChanged();
    }

    @Override
    public void layerMove(int position) {
        if (isListNotNull(position)){
            // Only flips the row's moving flag; the renderer is not called.
            layerAdapter.getItem(position).setIsMoving(layerList.get(position).getMovingOpposite());
        }

    }

    @Override
    public void layerAlphaChange(int position, int alpha) {
        if(!isListNotNull(position)) {
            return;
        }
        DrawLayer layer = layerList.get(position);
        // The row keeps the integer alpha, while the renderer receives the decimal form from
        // getAlphaDecimal.
        layer.setAlpha(alpha);
        layerAdapter.notifyDataSetChanged();
        RenderLib.layerAlpha(layer.getLayerId(), layer.getAlphaDecimal());
    }

    @Override
    public void layerSelectArea() {
        // The redo popup, color bar and fill mode are closed before the renderer switches to
        // selection.
        dismissRedo();
        if (mColorPlugin != null) {
            mColorPlugin.dismissColorBar();
        }
        RenderLib.openFillColor(false);
        RenderLib.check2select();
    }

    /**
     * Handles the two rows of the import dialog built in showGuideDialog: row 0 picks from the
     * user's own works, row 1 from the device gallery.
     */
    private class AddImageListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mListDialog.dismiss();
                    Intent intent = new Intent(NewOpengl3DWriter.this, SelectMyNotePageActivity.class);
                    intent.putExtra("clipFitScreen", false);
                    // clipFitScreen false asks the chooser not to fit the image to the screen; the
                    // path comes back as REQUESTCODE_INPUTIMAGE_NOTE.
                    startActivityForResult(intent, REQUESTCODE_INPUTIMAGE_NOTE);
                    break;
                case 1:
                    // Until a gallery image has been confirmed in this session the reminder dialog
                    // shows instead of the picker; request code 10 is handled in onActivityResult.
                    if (mInputImageCount == 0) {
                        showInputImageRemind();
                    } else {
                        startActivityForResult(AppUtils.buildPickImageIntent(), 10);
                    }
                    break;
            }
        }
    }

    public final void resetFilterSeekBar() {
        // Rebuilds the filter seekbars for the current sub-tool: mosaic uses two bars from 0 to
        // 100 starting at 0, and HSLC uses four bars whose midpoints mean zero.
        switch (subToolsMode) {
            case TOOLS_FILTER:
                rl_root_filter_seekbar3.setVisibility(View.GONE);
                rl_root_filter_seekbar4.setVisibility(View.GONE);
                seekbar_filter_h.setMax(100);
                seekbar_filter_h.setProgress(0);
                seekbar_filter_s.setMax(100);
                seekbar_filter_s.setProgress(0);
                tv_filter_h.setText("0");
                tv_filter_s.setText("0");
                mMosaicSizeX = mMosaicSizeY = 0;
                tv_seekbar_name1.setText("\u5bbd\u5ea6");
                tv_seekbar_name2.setText("\u9ad8\u5ea6");
                break;
            case TOOLS_NULL:
                rl_root_filter_seekbar3.setVisibility(View.VISIBLE);
                rl_root_filter_seekbar4.setVisibility(View.VISIBLE);
                seekbar_filter_h.setMax(360);
                seekbar_filter_s.setMax(200);
                // Midpoints map to a zero offset: 180 of 360 for hue and 100 for the others,
                // matching the -180 and -100 applied in the listeners.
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
                tv_seekbar_name1.setText("\u8272\u76f8");
                tv_seekbar_name2.setText("\u9971\u548c\u5ea6");
                tv_seekbar_name3.setText("\u660e\u5ea6");
                tv_seekbar_name4.setText("\u5bf9\u6bd4\u5ea6");

                break;
        }
    }

    private void setFilterSeekBarListener() {
        seekbar_filter_h.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so setProgress calls made in code never reach the
                // renderer.
                if (fromUser) {
                    if (subToolsMode == TOOLS_NULL) {
                        // Example: progress 270 gives hue +90; all four HSLC offsets are sent
                        // again on each change.
                        mFilterH = progress - 180;
                        tv_filter_h.setText("" + mFilterH);
                        tv_tools_topstr.setText("\u8272\u76f8" + mFilterH);

                        RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
                    } else if (subToolsMode == TOOLS_FILTER) {
                        mMosaicSizeX = progress;
                        tv_filter_h.setText("" + mMosaicSizeX);
                        tv_tools_topstr.setText("\u9a6c\u8d5b\u514b" + progress);
                        // The other bar is mirrored with setProgress, which reports fromUser
                        // false, so its listener does not fire back.
                        if (mLockSeekBar12) {
                            mMosaicSizeY = mMosaicSizeX;
                            seekbar_filter_s.setProgress(mMosaicSizeY);
                            tv_filter_s.setText("" + mMosaicSizeY);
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
        seekbar_filter_s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (subToolsMode == TOOLS_NULL) {
                        mFilterS = progress - 100;
                        tv_filter_s.setText("" + mFilterS);
                        tv_tools_topstr.setText("\u9971\u548c\u5ea6" + mFilterS);

                        RenderLib.setFilterValue(mFilterH, mFilterS, mFilterV, mFilterC);
                    } else if (subToolsMode == TOOLS_FILTER) {
                        mMosaicSizeY = progress;
                        tv_filter_s.setText("" + mMosaicSizeY);
                        tv_tools_topstr.setText("\u9a6c\u8d5b\u514b" + progress);
                        // Same mirroring as the first bar, in the opposite direction.
                        if (mLockSeekBar12) {
                            mMosaicSizeX = mMosaicSizeY;
                            seekbar_filter_h.setProgress(mMosaicSizeX);
                            tv_filter_h.setText("" + mMosaicSizeX);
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
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The brightness and contrast bars have no mosaic meaning; when dragged, they
                    // update the HSLC values in either sub-mode, offset by 100.
                    mFilterV = progress - 100;
                    tv_filter_v.setText("" + mFilterV);
                    tv_tools_topstr.setText("\u660e\u5ea6" + mFilterV);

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
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mFilterC = progress - 100;
                    tv_filter_c.setText("" + mFilterC);
                    tv_tools_topstr.setText("\u5bf9\u6bd4\u5ea6" + mFilterC);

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


    private void showInputImageRemind() {
        // Shown before the first gallery import; ListDialogListener3D decides what happens next.
        InputImageRemindDialog dialog = new InputImageRemindDialog(this);
        dialog.setOnDialogOperateListener(new ListDialogListener3D(this));
        dialog.show();
    }

    private void showGuideDialog() {
        // Builds the two-row import dialog with transparent icons and two labels, wired to
        // AddImageListener; mListDialog is kept so row 0 can dismiss it.
        mListDialog = new ListDialog(this);
        int[][] drawable = new int[][]{{R.drawable.transparent, R.drawable.transparent}, {R.string.from_my_opus, R.string.library_select}};
        mListDialog.setOperate(drawable, new AddImageListener());
    }

    public final void showFontInputPopWindow() {
        // Returns early if the input fragment is already visible; fragmentManager comes from
        // initPlugin, which must have run first.
        if (fragmentManager.findFragmentByTag("InputFontDialogFragment") != null && fragmentManager.findFragmentByTag("InputFontDialogFragment").isVisible()
                ) {
            return;
        }

        // The fragment is created once and reused, and showing it is posted to ll_font_bottom.
        if (inputFontDialogFragment == null) {
            inputFontDialogFragment = new InputFontDialogFragment();
        }
        ll_font_bottom.post(new InputFontShowTask3D(this));
    }

    private void showFontListPopWindow() {
        // The font list popup is created once and anchored using the font panel's height.
        if (mFontListPopWin == null) {
            mFontListPopWin = new FontListsPopWindow(this, this);
        }
        mFontListPopWin.show(ll_font_bottom, ll_font_bottom.getHeight());
    }

    public int getStrokeNum() {
        return strokeNum;
    }

    private void setCurrentPaintInfo() {
        // Current, previous and second-previous pens are stored per user directory with defaults
        // 5, 15 and 15; updateOldVersionPen converts each stored id before it reaches
        // CurrentPaintInfo.
        int currentPen = SettingsPrefs.getIntPref("current_paint" + AppHelper.getUserDirectory(), 5);
        currentPen = CurrentPaintInfo.get().updateOldVersionPen(currentPen);
        int oldPen = SettingsPrefs.getIntPref("pre_paint" + AppHelper.getUserDirectory(), 15);
        oldPen = CurrentPaintInfo.get().updateOldVersionPen(oldPen);
        int beforePen = SettingsPrefs.getIntPref( "before_pre_paint" + AppHelper.getUserDirectory(), 15);
        beforePen = CurrentPaintInfo.get().updateOldVersionPen(beforePen);

        CurrentPaintInfo.get().setOnlyPaintMode(currentPen);
        CurrentPaintInfo.get().setPaintModeOld(oldPen);
        CurrentPaintInfo.get().setPaintModeOldBefor(beforePen);
    }

    private void showSet() {
        // Demo mode shows the purchase reminder instead of the settings popup, which is created
        // once and reused.
        if (mDemoMode) {
            showDemoRemindDialog(R.drawable.icon_course_remind, R.string.try_play_tools_remind, R.string.cancel);
            return;
        }
        if (setPopWindow == null) {
            setPopWindow = new PaintSettingsPopup(this, this, mCanExport);
        }
        setPopWindow.showAtAnchor(note_set_icon, note_set_icon.getHeight());
    }

    private void showMore() {
        if (paintPopWindow == null) {
            paintPopWindow = new PaintMenuPopup(this, this, mIsScene);
        }
        // The menu popup is reused, but its grid entry is refreshed from mGridLineCtrl on every
        // opening.
        paintPopWindow.refreshMenu(mGridLineCtrl);
        paintPopWindow.showAtAnchor(bottomBar, bottomBar.getHeight());
    }

    private void showRedo() {
        // The redo popup is anchored on the undo tab, created once and shown only if it is not
        // already showing.
        if (redoPopWindow == null) {
            redoPopWindow = new RedoPopWindow(this, mOneBackTab, this);
        }
        if (!redoPopWindow.isShowing()) {
            redoPopWindow.show();
        }
    }

    public final void dismissRedo() {
        if (redoPopWindow != null && redoPopWindow.isShowing()) {
            redoPopWindow.dismiss();
        }
    }

    private void layerIconVisible() {
        // Toggles the layer panel with animations and, when opening, requests only the icons not
        // yet refreshed.
        if (layer_layout.isShown()) {
            layer_layout.startAnimation(disAnimation);
            layer_layout.setVisibility(View.INVISIBLE);
        } else {
            layer_layout.startAnimation(showAnimation);
            layer_layout.setVisibility(View.VISIBLE);
            refreshAllSubnail();
        }
    }

    private void layerLayoutVisible() {
        if (layer_layout.isShown()) {
            layer_layout.startAnimation(disAnimation);
            layer_layout.setVisibility(View.INVISIBLE);
            // Closing drops any pending message 0 so the handler stops its work for the hidden
            // panel.
            layerHandler.removeMessages(0);
        } else {
            layer_layout.startAnimation(showAnimation);
            layer_layout.setVisibility(View.VISIBLE);
            // Icons are marked stale only when strokes were reported since the last icon arrived;
            // message 0 then starts the handler's icon work.
            if (needUpdateLayerIcon) {
                for (int i = 0; i < layerList.size(); i++) {
                    layerList.get(i).setIconHasUpdate(false);
                }
            }
            layerHandler.sendEmptyMessage(0);
            // The background color is read from the renderer on the first opening only.
            if (needUpdateBgColor) {
                int color = RenderLib.getBgColor();
                mColorPlugin.initBackgroundLayerColor(color);
                needUpdateBgColor = false;
            }
        }
    }

    public final void dismissLayer() {
        layer_layout.setVisibility(View.INVISIBLE);
    }

    private void showSelectEraser() {
        if (selectEraserPopWindow == null) {
            selectEraserPopWindow = new EraserPopup(this, this);
        }
        // switch to an eraser first if the current pen is not one
        if (CurrentPaintInfo.get().getPaintMode() != 10
                && CurrentPaintInfo.get().getPaintMode() != 12
                && CurrentPaintInfo.get().getPaintMode() != 21) {
            eraserLeaf();
        }
        // The popup receives the current mode so it can mark the selected eraser; modes 10, 12 and
        // 21 count as erasers.
        selectEraserPopWindow.show(bottomBar, bottomBar.getHeight(), CurrentPaintInfo.get().getPaintMode());
    }

    private void showSelectLiquefy() {
        if (selectLiquefyPopWindow == null) {
            selectLiquefyPopWindow = new LiquefyPopup(this,
                    this);
        }
        // Modes 23 to 27 are liquefy tools; any other mode is replaced by push (27) before the
        // popup opens.
        if (CurrentPaintInfo.get().getPaintMode() != 27
                && CurrentPaintInfo.get().getPaintMode() != 23
                && CurrentPaintInfo.get().getPaintMode() != 24
                && CurrentPaintInfo.get().getPaintMode() != 25
                && CurrentPaintInfo.get().getPaintMode() != 26) {
            liquefyPush();
        }
        selectLiquefyPopWindow.show(bottomBar, bottomBar
                .getHeight(), CurrentPaintInfo.get().getPaintMode());
    }

    public final void dismissSelectRedo() {
        if (selectRedoPopWindow != null && selectRedoPopWindow.isShowing()) {
            selectRedoPopWindow.dismiss();
        }
    }

    public final void showSelectRedo() {
        if (selectRedoPopWindow == null) {
            selectRedoPopWindow = new SelectRedoPopWindow(this, iv_select_undo, this);
        }
        if (!selectRedoPopWindow.isShowing()) {
            selectRedoPopWindow.show(ll_select_bottom.getHeight());
        }
    }

    private boolean isListNotNull(int position) {
        // True when the list exists and position is below its size.
        return layerList != null && position < layerList.size();
    }

    private void setPrePaintView() {
        int currentMode = CurrentPaintInfo.get().getPaintMode();
        // Keeps the shortcuts distinct: if the previous pen equals the current one, or
        // checkPenSame says they match, the history shifts. Example: current 5, previous 5, older
        // 15 becomes previous 15, older 5.
        if (CurrentPaintInfo.get().getPaintModeOld() == currentMode
                ||
                CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOld(), currentMode)) {
            CurrentPaintInfo.get().setPaintModeOld(CurrentPaintInfo.get().getPaintModeOldBefor());
            CurrentPaintInfo.get().setPaintModeOldBefor(currentMode);
        }
        // The older shortcut shows only when it differs from both other pens; in the example
        // above, older 5 equals current and is hidden.
        if (CurrentPaintInfo.get().getPaintModeOldBefor() != CurrentPaintInfo.get().getPaintModeOld()
                && CurrentPaintInfo.get().getPaintModeOldBefor() != currentMode
                && !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOldBefor(), CurrentPaintInfo.get().getPaintModeOld())
                && !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOldBefor(), currentMode)
                ) {
            beforePrePaintView.setVisibility(View.VISIBLE);
        } else {
            beforePrePaintView.setVisibility(View.INVISIBLE);
        }


        // The previous shortcut shows when it differs from the current pen, so previous 15 stays
        // visible in the example.
        if (CurrentPaintInfo.get().getPaintModeOld() != currentMode
                && !CurrentPaintInfo.get().checkPenSame(CurrentPaintInfo.get().getPaintModeOld(), currentMode)
                ) {
            prePaintView.setVisibility(View.VISIBLE);
        } else {
            prePaintView.setVisibility(View.INVISIBLE);
        }

        paint_curr.setImageResource(AppHelper.getBrushDrawableRes(CurrentPaintInfo.get().getPaintMode()));
        prePaintView.setImageResource(AppHelper.getBrushDrawableRes(CurrentPaintInfo.get().getPaintModeOld()));
        beforePrePaintView.setImageResource(AppHelper.getBrushDrawableRes(CurrentPaintInfo.get().getPaintModeOldBefor()));
    }

    public final void changePaintMode(int paintMode) {
        // Modes above 27 and mode 6 are addressed by their id as a string with type 28, all others
        // by "0" with the mode as type; for example, mode 30 calls changePen("30", 28) and mode 10
        // calls changePen("0", 10).
        if (paintMode > 27) {
            RenderLib.changePen(paintMode + "", 28);
        } else if (paintMode == 6) {
            RenderLib.changePen(paintMode + "", 28);
        } else {
            RenderLib.changePen("0", paintMode);
        }
        // size and alpha bars use different ranges for leaf pens (1) and liquefy pens (2)
        if (paintMode == 20 || paintMode == 21) {
            if (mSizeBar != null) {
                mSizeBar.changeSeekBar(1);
            }
            if (mAlphaBar != null) {
                mAlphaBar.changeSeekBar(1);
            }
        } else if (paintMode == 27 || paintMode == 23 || paintMode == 24 || paintMode == 25 || paintMode == 26) {
            if (mSizeBar != null) {
                mSizeBar.changeSeekBar(2);
            }
            if (mAlphaBar != null) {
                mAlphaBar.changeSeekBar(2);
            }
        } else {
            if (mSizeBar != null) {
                mSizeBar.changeSeekBar(0);
            }
            if (mAlphaBar != null) {
                mAlphaBar.changeSeekBar(0);
            }
        }
        // Width and alpha are read from CurrentPaintInfo only after
        // AppHelper.applyBrushSettings(paintMode) has run; the bars move to them and the renderer
        // gets them with the same pen addressing as above.
        AppHelper.applyBrushSettings(paintMode);
        if (mSizeBar != null) {
            mSizeBar.setSizePos(CurrentPaintInfo.get().getWidth());
        }
        if (mAlphaBar != null) {
            mAlphaBar.setAlphaPos(CurrentPaintInfo.get().getAlpha());
        }
        if (paintMode > 27) {
            RenderLib.setPenWidth(paintMode + "", 28, CurrentPaintInfo.get().getWidth());
            RenderLib.setPenAlpha(paintMode + "", 28, CurrentPaintInfo.get().getAlphaFloat());
        } else if (paintMode == 6) {
            RenderLib.setPenWidth(paintMode + "", 28, CurrentPaintInfo.get().getWidth());
            RenderLib.setPenAlpha(paintMode + "", 28, CurrentPaintInfo.get().getAlphaFloat());
        } else {
            RenderLib.setPenWidth("0", paintMode, CurrentPaintInfo.get().getWidth());
            RenderLib.setPenAlpha("0", paintMode, CurrentPaintInfo.get().getAlphaFloat());
        }
    }

    private void setPaintModeWhenClickPrePaintView(int paintMode) {
        // Records the choice with CurrentPaintInfo's pre-pen method, then applies the pen and
        // redraws the shortcuts.
        CurrentPaintInfo.get().setPaintModeForClickPrePaint(paintMode);
        changePaintMode(paintMode);
        setPrePaintView();
    }

    private void setPaintModeWhenClickBeforePrePaintView(int paintMode) {
        CurrentPaintInfo.get().setPaintModeForClickBeforePrePaint(paintMode);
        changePaintMode(paintMode);
        setPrePaintView();
    }

    private void loadProgressDialog() {
        // Returns once the activity is destroyed; the dialog is built once, its text is reset to
        // the loading message on each call, and exceptions from show are ignored.
        if (isDestroyed) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CommonDialog(this);
            View layout = LinearLayout.inflate(this, R.layout.window_layout, null);
            progressText = (TextView) layout.findViewById(R.id.progress_message);
            mProgressDialog.setContentView(layout);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        progressText.setText(R.string.loading_wait_toast);
        try {
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    public final void renderLoadingDialog() {
        // Transparent loading dialog, built once; it is shown before a scene model download
        // starts, and exceptions from show are ignored.
        if (isDestroyed) {
            return;
        }
        if (renderLoadDialog == null) {
            renderLoadDialog = new ThemeCustomDialog(this, R
                    .style.theme_dialog_null_bg);
            View layout = LinearLayout.inflate(this, R.layout.transparent_loading_layout, null);
            renderLoadDialog.setContentView(layout);
            renderLoadDialog.setCancelable(true);
            renderLoadDialog.setCanceledOnTouchOutside(false);
            renderLoadDialog.setTitle(0);
        }
        try {
            renderLoadDialog.show();
        } catch (Exception e) {
        }
    }

    private void loadDraft() {
        // Demo mode closes the progress dialog, loads nothing and only applies the current pen.
        if (mDemoMode) {
            mProgressDialog.dismiss();
            changePaintMode(CurrentPaintInfo.get().getPaintMode());
            return;
        }
        // an unsaved auto draft takes precedence over the regular draft
        if (new File(mduPath_auto).exists()) {
            // Marking load mode before loading keeps strokes reported during loading out of
            // autoSave_StrokeNum.
            STROKE_NUM_CHANGE_TYPE = STROKE_NUM_CHANGE_TYPE_LOAD;
            RenderLib.loadDraft(mduPath_auto, mLayerPath_auto);
        } else if (new File(mduPath).exists()) {
            STROKE_NUM_CHANGE_TYPE = STROKE_NUM_CHANGE_TYPE_LOAD;
            RenderLib.loadDraft(mduPath, mLayerPath);
        } else {
            // With no draft file the progress dialog closes here and the welcome dialog shows;
            // when a draft is loading, this method leaves the dialog open.
            mProgressDialog.dismiss();
            AppHelper.showWelcomeDialog(this, true);
        }
        // The current pen is applied in every non-demo case, after the load request.
        changePaintMode(CurrentPaintInfo.get().getPaintMode());
    }

    @Override
    public void changeFillColorCtrl() {
        // Turns the renderer's fill color mode on; iv_fillcolor_quit and layerSelectArea turn it
        // off.
        RenderLib.openFillColor(true);
    }

    @Override
    public void changeFontType(String fontName,boolean open) {
        // Blank names are ignored; one bundled font file name is shown with a fixed default label
        // instead of its file name.
        if (!AppHelper.isBlank(fontName)) {
            RenderLib.changeFontTTF(fontName,open);
            if ("\u7ad9\u9177\u5feb\u4e50\u4f532016\u4fee\u8ba2\u7248.ttf".equals(fontName)) {
                tv_font_typeface.setText("\u9ed8\u8ba4\u5b57\u4f53");
            } else {
                tv_font_typeface.setText(fontName);
            }
        }
    }

    @Override
    public void changeGridCtrl() {
        // Flips the grid and saves it under key_gridctrl before telling the renderer; afterInit
        // hides the grid in the renderer at startup.
        mGridLineCtrl = !mGridLineCtrl;
        SharedPreferences.Editor localEditor = HuabaApplication.mSettings.edit();
        localEditor.putBoolean("key_gridctrl", mGridLineCtrl);
        localEditor.apply();
        RenderLib.setGridLineVis(mGridLineCtrl);
    }

    @Override
    public void changeShapeCtrl() {
        RenderLib.openShapeTools(true);
    }

    @Override
    public void eraserRuan() {
        // Each eraser and liquefy selector sets the mode in CurrentPaintInfo, applies it to the
        // renderer, then redraws the shortcuts, in that order because setPrePaintView reads the
        // new mode.
        CurrentPaintInfo.get().setPaintMode(10);
        changePaintMode(10);
        setPrePaintView();
    }

    @Override
    public void eraserLeaf() {
        CurrentPaintInfo.get().setPaintMode(21);
        changePaintMode(21);
        setPrePaintView();
    }

    @Override
    public void eraserYing() {
        CurrentPaintInfo.get().setPaintMode(12);
        changePaintMode(12);
        setPrePaintView();
    }

    @Override
    public void liquefyPush() {
        CurrentPaintInfo.get().setPaintMode(27);
        changePaintMode(27);
        setPrePaintView();
    }

    @Override
    public void liquefyWhirl() {
        CurrentPaintInfo.get().setPaintMode(25);
        changePaintMode(25);
        setPrePaintView();
    }

    @Override
    public void liquefyWhirlCCW() {
        CurrentPaintInfo.get().setPaintMode(26);
        changePaintMode(26);
        setPrePaintView();
    }


    @Override
    public void liquefyZoomin() {
        CurrentPaintInfo.get().setPaintMode(24);
        changePaintMode(24);
        setPrePaintView();
    }

    @Override
    public void liquefyZoomout() {
        CurrentPaintInfo.get().setPaintMode(23);
        changePaintMode(23);
        setPrePaintView();
    }

    @Override
    public void clickSaveNote() {
        if (mDemoMode) {
            showDemoRemindDialog(R.drawable.icon_course_remind, R.string.try_play_save_remind, R.string.cancel);
            return;
        }
        boolean isMusicUpToDate = true;
        // Music is checked only when a new track is waiting for upload; a track that fails
        // MusicLoader's check stops the save with a toast.
        if (mNeedUploadVoice) {
            if (mMusic != null) {
                isMusicUpToDate =  MusicLoader.isUpToDate(mMusic);
            }
        }
        if (!isMusicUpToDate) {
            UiUtils.showToast("\u97f3\u4e50\u6587\u4ef6\u6821\u9a8c\u51fa\u9519\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u97f3\u4e50");
            return;
        }
        // Nothing is saved when neither scene nor action changed, no music is pending and no
        // stroke was recorded since loading.
        if (!hasChangeScene && !hasChangeAction && !mNeedUploadVoice && autoSave_StrokeNum <= 0) {
            UiUtils.showToast("\u8349\u7a3f\u65e0\u66f4\u6539\u5185\u5bb9");
            return;
        }
        // A manual save neither closes the page nor opens the submit page after upload.
        isAutoSave = false;
        finishAfterSave = false;
        submitSave = false;
        saveDraft();
    }

    @Override
    public void commitNote() {
        // Checks run in order: account reminder, enough points, at least MIN_STROKE strokes; then
        // the save runs with submitSave, so upLoadSuccess opens the submit page.
        if (AppUtils.openAccountRemind(this, true)) {
            return;
        }
        if (!AppHelper.hasEnoughPoints()) {
            AppHelper.showToastRes(this, R.string.privilege_no_enough_points);
            return;
        }
        if (strokeNum < MIN_STROKE) {
            AppHelper.showToastRes(this, R.string.note_content_null);
            return;
        }
        isAutoSave = false;
        finishAfterSave = false;
        submitSave = true;
        saveDraft();

    }

    @Override
    public void clearNote() {
        showClearNoteConfirmDialog();
    }

    @Override
    public void importPic() {
        showGuideDialog();
    }

    @Override
    public void openFilter() {
        showFilterDialog();
    }

    @Override
    public void openFont() {
        RenderLib.openFontTools();
    }

    @Override
    public void openSet() {

    }

    @Override
    public void setScene() {
        if (mDemoMode) {
            showDemoRemindDialog(R.drawable.icon_course_remind, R.string.try_play_tools_remind, R.string.cancel);
            return;
        }
        // openSceneTools returns a color int that tints the scene color icon.
        int openall = RenderLib.openSceneTools(true);
        iv_scene_color.setColorFilter(openall);
    }

    @Override
    public void lockY() {
        // cycles through unlocked, y locked and (for scenes only) xy locked
        mRotateLock = (++mRotateLock > 2) ? 0 : mRotateLock;
        // Plain models only toggle between 0 and 1: from 1 the increment gives 2, which % 2 turns
        // into 0.
        if (!mIsScene) {
            mRotateLock = (mRotateLock %= 2);
        }
        // The lock is saved so getModelData restores it next time, then sent to the renderer at
        // once.
        SharedPreferences.Editor localEditor = HuabaApplication.mSettings.edit();
        localEditor.putInt("key_lockxy", mRotateLock);
        localEditor.apply();
        RenderLib.lockY3D(mRotateLock);
        int resId = 0;
        switch (mRotateLock) {
            case 0:
                resId = R.drawable.icon_3d_unlock_y;
                break;
            case 1:
                resId = R.drawable.icon_3d_lock_y;
                break;
            case 2:
                resId = R.drawable.icon_3d_lock_xy;
                break;
        }
        iv_model_lock_y.setImageResource(resId);
    }

    @Override
    public void action3d() {
        if (mDemoMode) {
            showDemoRemindDialog(R.drawable.icon_course_remind,R.string.try_play_tools_remind,R.string.cancel);
            return;
        }
        RenderLib.openModelActionTools();
    }

    @Override
    public void playDraft() {

    }

    @Override
    public void repairDraft() {

    }

    @Override
    public void savePic() {
        String SDCardRoot = AppUtils.getStorageRoot();
        // With no storage root a toast shows and nothing is saved.
        if (SDCardRoot == null) {
            UiUtils.showToast("\u672a\u627e\u5230\u5b58\u50a8\u8def\u5f84!");
            return;
        }
        AppHelper.showProgressDialog(this, layerHandler, R.string.image_saving);
        // The PNG goes under DCIM/Camera with the current time in milliseconds in its name, so
        // each save writes a new file.
        mDCIMPath = SDCardRoot.concat("/DCIM/Camera/") + System.currentTimeMillis() + "screen.png";
        RenderLib.saveTransPic(mDCIMPath);
    }

    @Override
    public void notifyPenInfo(int type, int w, int a) {

    }


    @Override
    public void notifyDraftCblistInfo(String info) {

    }

    @Override
    public void notifyStrokeNum(int num, int curStrokeId, int first, int second) {
        // In selection mode the values only update the selection toolbar; the stroke count and
        // auto save are left alone.
        if (toolsMode == TOOLS_SELECT_SELECT) {
            iv_select_copy.post(new SelectToolbarUpdater(this, first, second ));
            return;
        }
        needUpdateLayerIcon = true;
        strokeNum = num;

        stroke_num_text.post(new StrokeNumTextUpdater(this, num));

        // strokes reported while loading a draft do not count towards auto save
        if (!STROKE_NUM_CHANGE_TYPE.equals(STROKE_NUM_CHANGE_TYPE_LOAD)) {
            // Example: curStrokeId 40 triggers autoSave because 40 % 20 == 0, while 41 does not; a
            // save already running skips it.
            autoSave_StrokeNum = curStrokeId;
            if (!isSaving && autoSave_StrokeNum > 0
                    && autoSave_StrokeNum % 20 == 0) {
                autoSave();
            }
        }
    }

    @Override
    public void notifyBackInfo(String backinfo) {

    }

    @Override
    public void setMusic() {
        if (mDemoMode) {
            showDemoRemindDialog(R.drawable.icon_course_remind,R.string.try_play_tools_remind,R.string.cancel);
            return;
        }
        // The writing root stays hidden while the music list is open; onActivityResult shows it
        // again for both OK and cancel.
        write_root.setVisibility(View.GONE);
        startActivityForResult(new Intent(this, AudioListActivity.class), REQUESTCODE_SELECT_MUSIC);
    }

    @Override
    public void shareNote() {

    }

    @Override
    public void notifyInitInfo(int engineVersion, String orientation) {
        // Stores the engine version, then posts ModelSwitchTask with the orientation to the
        // texture view.
        mEngineVersion = engineVersion;
        textureView.post(new ModelSwitchTask(this, orientation));
    }

    @Override
    public void clickSaveAs() {

    }

    @Override
    public void setSize(int size) {
        // Same pen addressing as changePaintMode: modes above 27 and mode 6 use their id with type 28.
        int paintMode = CurrentPaintInfo.get().getPaintMode();
        if (paintMode > 27 || paintMode == 6) {
            RenderLib.setPenWidth(paintMode + "", 28, size);
        } else {
            RenderLib.setPenWidth("0", paintMode, size);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha sent to the renderer is CurrentPaintInfo's float value; pens are addressed as
        // in setSize.
        int paintMode = CurrentPaintInfo.get().getPaintMode();
        if (paintMode > 27 || paintMode == 6) {
            RenderLib.setPenAlpha(paintMode + "", 28, CurrentPaintInfo.get().getAlphaFloat());
        } else {
            RenderLib.setPenAlpha("0", paintMode, CurrentPaintInfo.get().getAlphaFloat());
        }
    }

    @Override
    public void touchOprate(long touchType) {

    }

    @Override
    public void startCanvasClip() {

    }

    @Override
    public void startBodyModel() {

    }

    @Override
    public void setScaleRate(int scale, int intervalTime) {
        // The scale label is shown and hidden through posted tasks, so renderer callbacks may come
        // from any thread.
        scale_text.post(new ScaleTextShower(this, scale));
    }

    @Override
    public void dismissScaleView() {
        scale_text.post(new ScaleTextHider3D(this));
    }

    @Override
    public void dismissOtherDialog() {
        dismissRedo();
    }

    @Override
    public void notifyPlayEvent(String event, float val) {

    }

    @Override
    public void notifyStrokeFileInfo(int fileinfoType) {
        // 0 reports full storage, 2 closes the render loading dialog and 3 opens it; other codes
        // are ignored.
        switch (fileinfoType) {
            case 0:
                UiUtils.runOnMainThread(new StorageFullTask(this));
                break;
            case 2:
                UiUtils.runOnMainThread(new DismissRender3DDialogTask(this));
                break;
            case 3:
                UiUtils.runOnMainThread(new Render3DLoadingTask(this));
                break;
        }
    }

    @Override
    public void redo() {
        // Closes the layer panel after redoing.
        RenderLib.redo();
        dismissLayer();
    }

    @Override
    public void selectEraser() {
        showSelectEraser();
    }

    @Override
    public void selectLiquefy() {
        showSelectLiquefy();
    }

    @Override
    public void symmetry() {
        RenderLib.flipH3D();
    }

    @Override
    public void showLayerUi() {
        layerLayoutVisible();
    }

    @Override
    public void previewNote() {
        // The audio preview view is created once; leaving preview through cancel or back releases
        // it and sets the field to null.
        if (voice3DPlugin == null) {
            voice3DPlugin = new AudioPreviewView(this, rl_preview_root);
        }
        // prefer the locally chosen music file over the uploaded one
        String voicePath = !AppHelper.isBlank(mVoicePath) && new File(mVoicePath).exists() ? mVoicePath : mVoiceUrl;
        voice3DPlugin.play(voicePath);
        RenderLib.openPreview();
    }

    @Override
    public void setPaintMode(int paint) {
        CurrentPaintInfo.get().setPaintMode(paint);
        changePaintMode(paint);
        setPrePaintView();
    }

    @Override
    public boolean isDestroyed() {
        // Returns the destroyed flag that the activity keeps.
        return isDestroyed;
    }

    @Override
    public void upLoadFailed() {
        AppHelper.dismissCommonDialog();
        UiUtils.showToast("\u4fdd\u5b58\u5931\u8d25");
    }

    @Override
    public void upLoadSuccess(String draftId) {
        // Clearing the stroke counter and the auto draft means back no longer offers to save, and
        // the next opening loads the regular draft.
        autoSave_StrokeNum = 0;
        deleteAutoDraft();
        AppHelper.dismissCommonDialog();
        // A local broadcast tells other screens that a 3D draft changed, with the scene flag.
        Intent intent = new Intent("com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT");
        intent.putExtra("isScene", mIsScene);
        AppUtils.sendLocalBroadcast(intent);

        // finishAfterSave takes precedence over submitSave; the submit page gets the uploaded
        // draft id as picUrl and returns through REQUESTCODE_SUBMIT_NOTE.
        if (finishAfterSave) {
            finish();
        } else if (submitSave) {
            Intent intent1 = new Intent(this, NoteSubmitActivity_3D.class);
            intent1.putExtra("modelId", m_modelId);
            intent1.putExtra("picUrl", draftId);
            intent1.putExtra("width", canvasWidth);
            intent1.putExtra("high", canvasHeight);
            intent1.putExtra("isScene", mIsScene);
            intent1.putExtra("imageImported", mInputImageCount);
            startActivityForResult(intent1, REQUESTCODE_SUBMIT_NOTE);
        }
    }

    public void showSaveDialog() {
        // The listener is built once, but each call creates a new dialog; SaveDialogListener3D
        // handles the give-up and save buttons.
        if (dialogOperateListener == null) {
            dialogOperateListener = new SaveDialogListener3D(this);
        }
        saveDialog = UiUtils.createOperateDialog(
                this,
                UiUtils.getString2(R.string.reminder),
                UiUtils.getString2(R.string.save_draft),
                UiUtils.getString2(R.string.give_up),
                UiUtils.getString2(R.string.per_just_save),
                true, 0, 0, dialogOperateListener);
    }

    private void showClearNoteConfirmDialog() {
        // The layer panel closes first; the confirm dialog is created on the first call and shown
        // again on later calls.
        dismissLayer();
        if (clearNoteConfirmDialog == null) {
            clearNoteConfirmDialog = UiUtils.createOperateDialog(this, UiUtils
                            .getString2(R.string.reminder),
                    UiUtils.getString2(R.string.confirm_clean_paint),
                    UiUtils.getString2(R.string.cancel),
                    UiUtils.getString2(R.string.confirm),
                    true, 0, 0, new ClearCanvasDialogListener3D(this));
        } else {
            clearNoteConfirmDialog.show();
        }
    }

    private void showFilterDialog() {
        // Bottom sheet with five filter rows, built once; onClick maps them to filter types 0
        // HSLC, 2 grain, 3 gaussian blur, 4 mosaic and 5 dispersion.
        if (mFilterDialog == null) {
            mFilterDialog = new CommonDialog(this);
            View layout = LinearLayout.inflate(this, R.layout.dialog_layout_xuanzhu_filter, null);
            layout.findViewById(R.id.rl_fliter_hslc).setOnClickListener(this);
            layout.findViewById(R.id.rl_fliter_grain).setOnClickListener(this);
            layout.findViewById(R.id.rl_fliter_gaussianblur).setOnClickListener(this);
            layout.findViewById(R.id.rl_fliter_dispersion).setOnClickListener(this);
            layout.findViewById(R.id.rl_fliter_mosaic).setOnClickListener(this);
            mFilterDialog.setContentView(layout);
            mFilterDialog.setCancelable(true);
            mFilterDialog.setCanceledOnTouchOutside(true);
            mFilterDialog.setTitle(-1);
            Window window = mFilterDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setWindowAnimations(R.style.anim_bottom_in_out);
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
            }
        }
        try {
            mFilterDialog.show();
        } catch (Exception e) {
        }
    }

    private void showDemoRemindDialog(Integer iconResource, Integer noticeString, Integer negativeString) {
        // The dialog and its listener are created once; icon and texts are replaced on each call,
        // so one dialog serves the tool, save and quit reminders.
        if (mDemoRemindDialog == null) {
            mDemoRemindDialog = new NotePublishRemindDialog(this);
            mDemoRemindDialog.setRightText(UiUtils.getString2(R.string.immediately_buy));
            mDemoRemindDialog.setRemindTip("");
            mDemoRemindDialog.setCancelable(true);
            mDemoRemindDialog.setCanceledOnTouchOutside(true);
            mDemoRemindDialog.setOnDialogOperateListener(new DemoRemindListener3D(this));
        }
        mDemoRemindDialog.setLeftText(UiUtils.getString2(negativeString));
        mDemoRemindDialog.setRemind(UiUtils.getString2(noticeString));
        mDemoRemindDialog.setRemindIcon(iconResource);
        mDemoRemindDialog.show();
    }

    private void showModifyLayerNameDialog(int position) {
        DrawLayer layer = layerAdapter.getItem(position);
        if (layer == null) return;

        InputDialog.Builder<InputDialog.Builder> builder = new InputDialog.Builder<>();
        builder.setContext(this);
        builder.setTitle(UiUtils.getString2(R.string.modify_layer_name));
        // New names are limited to five characters; LayerRenameTask3D gets the layer and its
        // position to apply the input.
        builder.setLengthLimit(5);
        builder.setInputText(layer.getLayerName());
        builder.setHint(UiUtils.getString2(R.string.layer_name));
        builder.build().show(new LayerRenameTask3D(this, layer, position));
    }

    private void showTipsToast(String tips) {
        // The offset is measured once, 120 dp above the bottom bar's height at first use, and
        // reused afterwards.
        if (tipsToast == null) {
            tipsToast = new SignAwardToast(this);
            int yOffset = bottomBar.getHeight() + UiUtils.dp2px(120);
            tipsToast.setGravity(Gravity.BOTTOM, 0, yOffset);
            tipsToast.setTextColor(Color.WHITE);
        }
        tipsToast.setDuration(Toast.LENGTH_SHORT);
        tipsToast.show(tips);
    }

    public final void showVersionLowRemind() {
        // Cannot be closed by back or an outside tap; its only button is handled by
        // FinishClickListener3D.
        CommonDialog dialog = new CommonDialog(this);
        View view = getLayoutInflater().inflate(R.layout.one_button_dialog, null);
        ((TextView) view.findViewById(R.id.sd_text))
                .setText("\u60a8\u7684\u7384\u73e0\u7248\u672c\u8f83\u4f4e\uff0c\u65e0\u6cd5\u6253\u5f00\u6b64\u8349\u7a3f\uff0c\u8bf7\u66f4\u65b0\u753b\u5427\u540e\u91cd\u8bd5\u3002");
        ((Button) view.findViewById(R.id.confirm_button)).setOnClickListener(new FinishClickListener3D(this));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void setToolsBottom() {
        // Shows only the bottom panel matching toolsMode; TOOLS_NULL and TOOLS_PREVIEW show none
        // of these panels.
        ll_select_bottom.setVisibility(toolsMode == TOOLS_SELECT_SELECT ? View.VISIBLE : View.GONE);
        rl_transform_bottom.setVisibility(toolsMode == TOOLS_SELECT_TRANS ? View.VISIBLE : View.GONE);
        ll_font_bottom.setVisibility(toolsMode == TOOLS_FONT ? View.VISIBLE : View.GONE);
        ll_filter_bottom.setVisibility(toolsMode == TOOLS_FILTER ? View.VISIBLE : View.GONE);
        ll_setimage_bottom.setVisibility(toolsMode == TOOLS_INPUT_IMAGE ? View.VISIBLE : View.GONE);
        ll_scene_bottom.setVisibility(toolsMode == TOOLS_SET_SCENE ? View.VISIBLE : View.GONE);
        rl_action_bottom.setVisibility(toolsMode == TOOLS_SET_ACTION ? View.VISIBLE : View.GONE);
    }

    public final void showChangeModelView(boolean show) {
        // Showing restarts the three-second hide timer.
        if (show) {
            ll_change_modelview.setVisibility(View.VISIBLE);
            iv_model_lock_y.setVisibility(View.VISIBLE);
            delayedDismissModelView();
        } else {
            ll_change_modelview.setVisibility(View.GONE);
            iv_model_lock_y.setVisibility(View.GONE);
        }
    }

    // hides the model view buttons after three seconds without interaction
    private void delayedDismissModelView() {
        layerHandler.removeMessages(AUTO_SETGONE_MODELVIEW);
        layerHandler.sendEmptyMessageDelayed(AUTO_SETGONE_MODELVIEW, 3000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                // Unsaved strokes lead to the save dialog; otherwise the page closes at once.
                if (autoSave_StrokeNum != 0) {
                    showSaveDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_fillcolor_quit:
                RenderLib.openFillColor(false);
                break;
            case R.id.iv_fillcolor_range:
                if (rl_root_seekbar_fillcolor.getVisibility() == View.VISIBLE) {
                    rl_root_seekbar_fillcolor.setVisibility(View.GONE);
                } else {
                    rl_root_seekbar_fillcolor.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_fillcolor_sample:
                // A return of 0 means single-layer sampling and any other value whole-canvas
                // sampling; icon and tip follow it.
                if (RenderLib.changeFillColorSamp() == 0) {
                    iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_layer));
                    showTipsToast("\u5355\u56fe\u5c42\u91c7\u6837");
                } else {
                    iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_canvas));
                    showTipsToast("\u753b\u5e03\u91c7\u6837");
                }
                break;
            case R.id.iv_model_lock_y: {
                lockY();
                delayedDismissModelView();
                String lockTips = "";
                // The tip follows the lock value that lockY has just set.
                switch (mRotateLock) {
                    case 0:
                        lockTips = "\u5141\u8bb8\u4e0a\u4e0b\u8f6c\u52a8";
                        break;
                    case 1:
                        lockTips = "\u9501\u5b9a\u4e0a\u4e0b\u8f6c\u52a8";
                        break;
                    case 2:
                        lockTips = "\u9501\u5b9a\u8f6c\u52a8";
                        break;
                }
                showTipsToast(lockTips);
                break;
            }
            case R.id.iv_model_view_recovery:
                RenderLib.resetBeginView3D();
                delayedDismissModelView();
                showTipsToast("\u5f53\u524d\u4e3a\u6b63\u89c6\u56fe");
                break;
            case R.id.iv_model_view_right:
                RenderLib.setLeftView3D();
                delayedDismissModelView();
                showTipsToast("\u5f53\u524d\u4e3a\u4fa7\u89c6\u56fe");
                break;
            case R.id.iv_model_view_top:
                RenderLib.setTopView3D();
                delayedDismissModelView();
                showTipsToast("\u5f53\u524d\u4e3a\u4fef\u89c6\u56fe");
                break;
            case R.id.iv_select_copy:
                RenderLib.selectCopy();
                break;
            case R.id.iv_select_cut:
                RenderLib.selectCut();
                break;
            case R.id.iv_select_leaf:
                // Selection shapes switch the pen with id "00": type 20 for the leaf selector and
                // 14 for the rectangle, swapping the two icons' used states.
                RenderLib.changePen("00", 20);
                iv_select_leaf.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_leaf_use));
                iv_select_rectangle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_rect_not_use));
                break;
            case R.id.iv_select_rectangle:
                RenderLib.changePen("00", 14);
                iv_select_leaf.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_leaf_not_use));
                iv_select_rectangle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_rect_use));
                break;
            case R.id.iv_select_redo:
                RenderLib.redo();
                break;
            case R.id.iv_select_undo:
                RenderLib.undo();
                break;
            case R.id.iv_shape_circular:
                // Shape ids are 0 line, 1 rectangle and 2 circle; only the chosen icon gets the
                // highlighted background.
                RenderLib.changeShapeType(2);
                iv_shape_line.setBackgroundResource(R.color.transparent);
                iv_shape_rect.setBackgroundResource(R.color.transparent);
                iv_shape_circular.setBackgroundResource(R.drawable.shape_eeeeee_r3);
                break;
            case R.id.iv_shape_line:
                RenderLib.changeShapeType(0);
                iv_shape_line.setBackgroundResource(R.drawable.shape_eeeeee_r3);
                iv_shape_rect.setBackgroundResource(R.color.transparent);
                iv_shape_circular.setBackgroundResource(R.color.transparent);
                break;
            case R.id.iv_shape_quit:
                RenderLib.openShapeTools(false);
                break;
            case R.id.iv_shape_rect:
                RenderLib.changeShapeType(1);
                iv_shape_line.setBackgroundResource(R.color.transparent);
                iv_shape_rect.setBackgroundResource(R.drawable.shape_eeeeee_r3);
                iv_shape_circular.setBackgroundResource(R.color.transparent);
                break;
            case R.id.iv_tools_bottom_1:
                // Toggles the link between the first two mosaic seekbars, with the icon showing
                // locked or unlocked.
                mLockSeekBar12 = !mLockSeekBar12;
                iv_tools_bottom_1.setImageResource(mLockSeekBar12 ? R.drawable.icon_mosaic_lock
                        : R.drawable.icon_mosaic_unlock);
                break;
            case R.id.iv_tools_bottom_cancel:
                // Cancelling a filter reopens the filter chooser before the renderer drops the
                // filter.
                showFilterDialog();
                RenderLib.cancelFilter();
                break;
            case R.id.iv_tools_bottom_ok:
                // Applies HSLC or mosaic according to subToolsMode; other sub-modes confirm
                // nothing here.
                if (subToolsMode == TOOLS_NULL) {
                    RenderLib.confirmFilterHSLC();
                } else if (subToolsMode == TOOLS_FILTER) {
                    RenderLib.confirmFilterMosaic();
                }
                break;
            case R.id.iv_tools_cancle:
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                // Cancel ends the active tool without applying it; the preview branch stops
                // playback, releases the audio view and sets it to null before leaving preview.
                if (toolsMode == TOOLS_SELECT_SELECT) {
                    RenderLib.selectStop();
                } else if (toolsMode == TOOLS_FONT) {
                    RenderLib.cancleFont();
                } else if (toolsMode == TOOLS_INPUT_IMAGE) {
                    RenderLib.confirmInputImage(false);
                } else if (toolsMode == TOOLS_SET_SCENE) {
                    RenderLib.openSceneTools(false);
                } else if (toolsMode == TOOLS_SET_ACTION) {
                    RenderLib.quitSetAction();
                } else if (toolsMode == TOOLS_PREVIEW) {
                    if (voice3DPlugin != null) {
                        voice3DPlugin.togglePlayback();
                        voice3DPlugin.release();
                    }
                    voice3DPlugin = null;
                    RenderLib.quitPreview();
                }
                break;
            case R.id.iv_tools_confirm:
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                if (toolsMode == TOOLS_FONT) {
                    RenderLib.confirmFont();
                } else if (toolsMode == TOOLS_INPUT_IMAGE) {
                    // Note images and gallery images are confirmed differently; only gallery
                    // images increase mInputImageCount, which decides whether AddImageListener
                    // shows the reminder.
                    if (mInputNoteImage) {
                        RenderLib.confirmInputNoteImage(true);
                    } else {
                        mInputImageCount++;
                        RenderLib.confirmInputImage(true);
                    }
                } else if (toolsMode == TOOLS_SET_ACTION) {
                    RenderLib.confirmSetAction();
                    // hasChangeAction lets clickSaveNote save without new strokes.
                    hasChangeAction = true;
                }
                break;
            case R.id.iv_trans_cancle:
                RenderLib.cancleAndReSelect();
                break;
            case R.id.iv_trans_confirm:
                RenderLib.selectEnsure();
                break;
            case R.id.iv_trans_recovery:
                RenderLib.selectRecoverTrans();
                break;
            case R.id.iv_trans_save_select:
                RenderLib.saveAndReSelect();
                break;
            case R.id.iv_trans_x_flip:
                RenderLib.selectFlipX();
                break;
            case R.id.iv_trans_y_flip:
                RenderLib.selectFlipY();
                break;
            case R.id.layer_add_layout:
                addLayer();
                break;
            case R.id.ll_font_color:
                mColorPlugin.clickPickColor();
                break;
            case R.id.ll_font_keyboard:
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                showFontInputPopWindow();
                break;
            case R.id.ll_font_switch:
                // changeFontMatCtrl returns which target gestures now adjust; icon and label
                // follow the returned value.
                if (RenderLib.changeFontMatCtrl()) {
                    iv_font_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_font_ctrlcanvas));
                    tv_font_ctrl_show.setText("\u8c03\u8282\u753b\u5e03");
                } else {
                    iv_font_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_font_ctrlfont));
                    tv_font_ctrl_show.setText("\u8c03\u8282\u6587\u5b57");
                }
                break;
            case R.id.ll_font_typeface:
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                showFontListPopWindow();
                break;
            case R.id.ll_scene_color:
                mColorPlugin.clickPickColor();
                break;
            case R.id.ll_scene_model: {
                Intent intent = new Intent(this, ModelLibraryActivity.class);
                // Opens the model library with type 2 and subType 8; the result arrives as
                // REQUESTCODE_SETSCENE_MODEL.
                intent.putExtra("type", 2);
                intent.putExtra("subType", 8);
                startActivityForResult(intent, REQUESTCODE_SETSCENE_MODEL);
                break;
            }
            case R.id.ll_scene_note: {
                Intent intent = new Intent(this, SelectMyNotePageActivity.class);
                // The chooser saves the picture as modelId.bg in the draft folder, the same file
                // as mbgPath, which REQUESTCODE_SETSCENE_NOTE then hands to the renderer.
                intent.putExtra("savePath", mDraftRootPath);
                intent.putExtra("saveFileName", m_modelId + ".bg");
                intent.putExtra("clipFitScreen", true);
                startActivityForResult(intent, REQUESTCODE_SETSCENE_NOTE);
                break;
            }
            case R.id.ll_setimage_recovery:
                RenderLib.recoveryTempMat();
                break;
            case R.id.ll_setimage_switch:
                // Image input uses the same matrix switch as text, with its own icon and label.
                if (RenderLib.changeFontMatCtrl()) {
                    iv_setimage_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_input_image_ctrlcanvas));
                    tv_setimage_ctrl_show.setText("\u8c03\u8282\u753b\u5e03");
                } else {
                    iv_setimage_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_font_ctrlcanvas));
                    tv_setimage_ctrl_show.setText("\u8c03\u8282\u56fe\u7247");
                }
                break;
            case R.id.ll_trans_ctrlmat:
                // changeSelectMatCtrl returns whether gestures now adjust the canvas or the
                // selection; the label follows it.
                if (RenderLib.changeSelectMatCtrl()) {
                    tv_trans_ctrlmat.setText("\u8c03\u8282\u753b\u5e03");
                } else {
                    tv_trans_ctrlmat.setText("\u8c03\u8282\u9009\u533a");
                }
                break;
            case R.id.note_mood_tab:
                dismissRedo();
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                showMore();
                break;
            case R.id.note_one_back:
                if (mColorPlugin != null) {
                    mColorPlugin.dismissColorBar();
                }
                dismissLayer();
                // Undo runs before the redo popup appears, and the layer panel and color bar close
                // first.
                RenderLib.undo();
                showRedo();
                break;
            case R.id.note_set_icon:
                showSet();
                break;
            case R.id.paint_before_pre:
                setPaintModeWhenClickBeforePrePaintView(CurrentPaintInfo.get().getPaintModeOldBefor());
                break;
            case R.id.paint_curr: {
                int paintMode = CurrentPaintInfo.get().getPaintMode();
                // Tapping the current brush opens a chooser only in eraser or liquefy modes; other
                // pens do nothing.
                if (paintMode == 10 || paintMode == 12 || paintMode == 21) {
                    showSelectEraser();
                }
                if (paintMode == 27 || paintMode == 23 || paintMode == 24 || paintMode == 25 || paintMode == 26) {
                    showSelectLiquefy();
                }
                break;
            }
            case R.id.paint_pre:
                setPaintModeWhenClickPrePaintView(CurrentPaintInfo.get().getPaintModeOld());
                break;
            case R.id.rl_fliter_dispersion:
                RenderLib.chooseFilterType(5);
                mFilterDialog.dismiss();
                break;
            case R.id.rl_fliter_gaussianblur:
                RenderLib.chooseFilterType(3);
                mFilterDialog.dismiss();
                break;
            case R.id.rl_fliter_grain:
                RenderLib.chooseFilterType(2);
                mFilterDialog.dismiss();
                break;
            case R.id.rl_fliter_hslc:
                RenderLib.chooseFilterType(0);
                mFilterDialog.dismiss();
                break;
            case R.id.rl_fliter_mosaic:
                RenderLib.chooseFilterType(4);
                mFilterDialog.dismiss();
                break;
            case R.id.rl_quick_open_layer:
                layerLayoutVisible();
                break;
            case R.id.tv_action_current:
                // Cancels the chosen action and switches the panel from the frame seekbar back to
                // the action list, hiding confirm and resetting the label.
                RenderLib.cancleThisAction();
                ll_root_actionframe.setVisibility(View.GONE);
                ll_root_actionlist.setVisibility(View.VISIBLE);
                iv_tools_confirm.setVisibility(View.GONE);
                tv_action_current.setText("\u65e0\uff08\u9ed8\u8ba4\uff09");
                break;
            case R.id.view_rotate:
                // Each click toggles the model view buttons, and showing them starts the hide
                // timer.
                if (ll_change_modelview.getVisibility() == View.VISIBLE) {
                    showChangeModelView(false);
                } else {
                    showChangeModelView(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the active tool, like the cancel button, and also covers the selection
        // transform and filter tools; only with no tool active does it offer saving, the demo quit
        // reminder or finish.
        if (toolsMode == TOOLS_SELECT_SELECT) {
            RenderLib.selectStop();
        } else if (toolsMode == TOOLS_SELECT_TRANS) {
            RenderLib.cancleAndReSelect();
        } else if (toolsMode == TOOLS_FONT) {
            RenderLib.cancleFont();
        } else if (toolsMode == TOOLS_FILTER) {
            showFilterDialog();
            RenderLib.cancelFilter();
        } else if (toolsMode == TOOLS_INPUT_IMAGE) {
            RenderLib.confirmInputImage(false);
        } else if (toolsMode == TOOLS_SET_SCENE) {
            RenderLib.openSceneTools(false);
        } else if (toolsMode == TOOLS_SET_ACTION) {
            RenderLib.quitSetAction();
        } else if (toolsMode == TOOLS_PREVIEW) {
            if (voice3DPlugin != null) {
                voice3DPlugin.togglePlayback();
                voice3DPlugin.release();
            }
            voice3DPlugin = null;
            RenderLib.quitPreview();
        } else {
            // Demo mode never reaches the save dialog, even with strokes.
            if (autoSave_StrokeNum != 0 && !mDemoMode) {
                showSaveDialog();
            } else if (mDemoMode) {
                showDemoRemindDialog(R.drawable.icon_smile_remind, R.string.try_play_quit_remind, R.string.exit_game);
            } else {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // isReturn is set after super.finish so onStop skips RenderLib.switchBack while the page
        // closes.
        isReturn = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Brings the renderer to the front again and hides the scale label.
        RenderLib.switchFront();
        if (scale_text != null) {
            scale_text.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initGLView has created the view.
        if (textureView != null) textureView.entryReadyMode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // only move the renderer to the background when the page is not being closed
        if (!isReturn)
            RenderLib.switchBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RenderLib.exit();
        // Removes the model's downloaded files and the cache, but leaves the layer file and the
        // auto-save files in place.
        deleteDraftFile();
        clearCachePath();
        if (voice3DPlugin != null) {
            voice3DPlugin.release();
        }
        ExitApplication.getInstance().removeActivity(this);
        dismissRedo();
        CurrentPaintInfo.get();
        CurrentPaintInfo.recyle();
        // Shuts down the shared ThreadPoolManager pool used for gallery image imports.
        ThreadPoolManager.getInstance().shutdown();
    }

    private void deleteDraftFile() {
        // Deletes the xdp, 3du, tex, cover and bg files for this model; File.delete returns false
        // for a missing file.
        new File(mxdpPath).delete();
        new File(mduPath).delete();
        new File(mxdpTexPath).delete();
        new File(mCoverPath).delete();
        new File(mbgPath).delete();
    }

    public final void deleteAutoDraft() {
        // Deletes the three auto-save files, so loadDraft and initGLView fall back to the regular
        // draft.
        new File(mxdpPath_auto).delete();
        new File(mduPath_auto).delete();
        new File(mLayerPath_auto).delete();
    }

    public final void initGLView() {
        String path = mxdpPath;
        File file = new File(mxdpPath_auto);
        // The auto-saved model file is used only if it exists and the canvas is not blank;
        // otherwise the regular xdp path is used.
        if (file.exists() && !mIsblank) {
            path = mxdpPath_auto;
        }
        textureView = new HBTexture3DView(this, path, this, false, mIsScene);
        textureView.setTextureWH(canvasWidth, canvasHeight);
        surfaceRoot = (RelativeLayout) findViewById(R.id.paint_for_note);
        // Any earlier view in paint_for_note is removed before the new texture view is added.
        surfaceRoot.removeAllViews();
        surfaceRoot.addView(textureView);
        textureView.setOnTouchListener(new Layer3DTouchListener(this));
    }

    public final void initPlugin() {
        // Needs textureView, so initGLView must run first; also sets fragmentManager, which
        // showFontInputPopWindow needs.
        mColorPlugin = new ColorPlugin3D(this, textureView, this);
        fragmentManager = getSupportFragmentManager();
        bottomBar.post(new MeasureBottomRunner3D(this));
    }

    public final void afterInit() {
        // Loads the draft first, then syncs the color plugin with the renderer's pen color, hides
        // the grid, applies the rotation lock and restores the stored fill range (default 0).
        loadDraft();
        if (mColorPlugin != null) {
            int color = RenderLib.getPenColor();
            mColorPlugin.setPickShowColor(color);
        }
        RenderLib.setGridLineVis(false);
        RenderLib.lockY3D(mRotateLock);
        int colorRange = HuabaApplication.mSettings.getInt("key_fillcolor_range", 0);
        RenderLib.setFillColorRange(colorRange);
    }

    private void autoSave() {
        // Demo mode never auto-saves; otherwise the model goes to the shared temp xdp path rather
        // than the model path, and the save is marked automatic.
        if (mDemoMode) {
            return;
        }
        isAutoSave = true;
        finishAfterSave = false;
        isSaving = true;
        RenderLib.saveXDPModel(SAVE_XDP_TEMPPATH, m_modelId);
    }

    public final void saveDraft() {
        if (mDemoMode) {
            return;
        }
        // A save already in progress only shows the progress dialog again; otherwise the flag is
        // set and the model is written to mxdpPath.
        if (isSaving) {
            AppHelper.showProgressDialog2(this, null, R.string.saveing_toast);
            return;
        }
        isSaving = true;
        AppHelper.showProgressDialog2(this, null, R.string.saveing_toast);
        RenderLib.saveXDPModel(mxdpPath, m_modelId);
    }

    @Override
    public void onGetColor(int color, int samplerType, int sliderValue, int isWirehouseNote) {
        // The picked color data is handed to ColorPickCallbackTask, posted on the texture view.
        textureView.post(new ColorPickCallbackTask(this, isWirehouseNote, color, samplerType, sliderValue));

    }

    public final void isLayerCanDraw() {
        // Looks up the current layer by id; a locked layer warns first and a hidden one otherwise,
        // only the first match is checked, and nothing is blocked here.
        for (int i = 0; i < layerList.size(); i++) {
            if (CurrentPaintInfo.get().getCurrLayerId() == layerList.get(i).getLayerId()) {
                if (layerList.get(i).getIsLocked() == 1) {
                    AppHelper.showToast(this, "\u5f53\u524d\u56fe\u5c42\u88ab\u9501\u5b9a,\u4e0d\u53ef\u7ed8\u753b");
                } else if (layerList.get(i).getIsVisible() == 0) {
                    AppHelper.showToast(this, "\u5f53\u524d\u56fe\u5c42\u88ab\u9690\u85cf,\u4e0d\u53ef\u7ed8\u753b");
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, except that a cancelled music pick still shows the writing
        // root again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Request 1 returns a SelectColorBean whose color becomes the pen color.
                    SelectColorBean colorBean = data.getParcelableExtra("color");
                    mColorPlugin.setPenColor(colorBean.getColor());
                    break;
                }
                case 10:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The gallery URI is resolved to a path on the UI thread, then
                        // InputImageWriter3D runs on the thread pool with that path.
                        AppHelper.showProgressDialog(NewOpengl3DWriter.this, null, R.string.handling);
                        String path = UriPathResolver.getPath(NewOpengl3DWriter.this, uri);
                        ThreadPoolManager.getInstance().execute(new InputImageWriter3D(this, path));
                    }
                    break;
                case REQUESTCODE_SETSCENE_MODEL:
                    if (data != null) {
                        mSpaceId = data.getStringExtra("modelId");
                        String xdpUrl = data.getStringExtra("xdpurl");
                        mBgUrl = data.getStringExtra("texurl");
                        // The scene model is downloaded into the cache folder; the listener gets
                        // the xdp and texture paths, and mBgUrl now holds the texture URL.
                        String bgModelXdpPath = mCachePath + "bgmodel.xdp";
                        String bgModelTexPath = mCachePath + "bgmodeltex";
                        renderLoadingDialog();
                        DownloadUtil.getInstance().downloadFileWithListener(xdpUrl, bgModelXdpPath, new SceneDownloadListener(this, bgModelXdpPath, bgModelTexPath));
                    }
                    break;
                case REQUESTCODE_SETSCENE_NOTE:
                    // Clearing mSpaceId and setting mNeedUploadBg record that the scene now comes
                    // from the user's picture at mbgPath rather than a library model.
                    mSpaceId = "";
                    mNeedUploadBg = true;
                    RenderLib.setSceneImage(mbgPath);
                    hasChangeScene = true;
                    break;
                case REQUESTCODE_INPUTIMAGE_NOTE:
                    if (data != null) {
                        RenderLib.inputImage(data.getStringExtra("imagePath"));
                        mInputNoteImage = true;
                    }
                    break;
                case REQUESTCODE_SUBMIT_NOTE:
                    // After a submission a non-cancelable confirmation dialog appears, and
                    // DialogExitListener handles its button.
                    CommonDialog commonDialog = new CommonDialog(this);
                    View shareView = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
                    shareView.findViewById(R.id.confirm_button).setOnClickListener(new DialogExitListener(NewOpengl3DWriter.this, commonDialog));
                    TextView messageView = (TextView) shareView.findViewById(R.id.sd_text);
                    messageView.setText(R.string.submit_note_success);
                    commonDialog.setContentView(shareView);
                    commonDialog.setCancelable(false);
                    commonDialog.show();
                    break;
                case REQUESTCODE_SELECT_MUSIC:
                    if (data != null) {
                        // Stores the chosen track; clickSaveNote checks it with MusicLoader before
                        // saving.
                        mMusic = data.getParcelableExtra("music");
                        mVoicePath = mMusic.getFileUrl();
                        mNeedUploadVoice = true;
                    }
                    write_root.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUESTCODE_SELECT_MUSIC) {
                write_root.setVisibility(View.VISIBLE);
            }
        }
    }

}
