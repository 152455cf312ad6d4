/*
 * Builds the screen where a user creates a new custom brush or adjusts an existing one, keeping a
 * set of seek bars, switches and radio buttons in step with the native brush engine in RenderLib.
 * startType comes from the launching Intent and decides which controls show, whether creation or
 * upload is offered, and what onActivityDestroy saves or restores. User edits go straight to
 * RenderLib setters or through CustomPaintSeekBarListener. Values reported back arrive in
 * notifyCBAttrInfo and are applied to the widgets through posted runnables. A TextureView hosts a
 * live sample stroke drawn by a GLProducerThread, which is created when the surface appears and
 * stopped when it goes away. Point-texture PNGs and a brush icon can be imported, and a finished
 * new brush is written to files and uploaded as a batch.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.ImageHolder;
import app.brush.callback.VipUpgradeListener;
import app.brush.callback.IconChangeListener;
import app.brush.callback.SyncCancelDialogListener;
import app.brush.callback.MixColorBlendProgressRunnable;
import app.brush.callback.BrushSyncCallback;
import app.brush.callback.MixColorWaterProgressRunnable;
import app.brush.callback.MixColorRateProgressRunnable;
import app.brush.callback.BrushDeleteDialogListener;
import app.brush.callback.OpenColorMixtureRunnable;
import app.brush.callback.PerformOperationItemClickListener;
import app.brush.callback.CloseColorMixtureRunnable;
import app.brush.callback.ChangeBrushCategoryDialogListener;
import app.brush.callback.SpreadScopeProgressRunnable;
import app.brush.callback.AutoSetToolIconDialogListener;
import app.brush.callback.SpreadModeOnRunnable;
import app.brush.callback.UserCustomPaintPermissionCallback;
import app.brush.callback.SpreadModeOffRunnable;
import app.brush.callback.PaintNameDialogListener;
import app.brush.callback.Width2SideProgressRunnable;
import app.brush.callback.JitterCorrectionProgressRunnable;
import app.brush.callback.MiddleThicknessProgressRunnable;
import app.brush.callback.SampleDrawingRunnable;
import app.brush.callback.RandomThicknessProgressRunnable;
import app.brush.callback.Flow2SideProgressRunnable;
import app.brush.callback.MiddleIntensityBarTask;
import app.brush.callback.RandomIntensityBarTask;
import app.brush.callback.HardnessBarTask;
import app.brush.callback.AngleSizeBarTask;
import app.brush.callback.AngleRandomBarTask;
import app.brush.callback.AngleFitPathOpenTask;
import app.brush.callback.AngleFitPathCloseTask;
import app.brush.callback.SpacingBarTask;
import app.brush.callback.PaintMemberDialogListener;
import app.brush.callback.SpacingRandomBarTask;
import app.brush.callback.OpacityRadioTask;
import app.brush.callback.CustomPaintUncheckNotAddOpacity;
import app.brush.callback.CustomPaintUncheckAddOpacity;
import app.brush.callback.CustomPaintCheckNotAddOpacity;
import app.brush.callback.CustomPaintRemainColorOn;
import app.brush.callback.CustomPaintRemainColorOff;
import app.brush.callback.CustomPaintPngShapeOn;
import app.brush.callback.CustomPaintPngEraserUncheck;
import app.brush.callback.CustomPaintPngSmearUncheck;
import app.brush.callback.UserPaintVipListener;
import app.brush.callback.PaintRadioOffRunnable;
import app.brush.callback.EraserRadioOnRunnable;
import app.brush.callback.SmearRadioOffRunnable;
import app.brush.callback.PaintRadioOffRetryRunnable;
import app.brush.callback.EraserRadioOffRunnable;
import app.brush.callback.SmearRadioOnRunnable;
import app.brush.callback.RandomRadioOnRunnable;
import app.brush.callback.ResetSequenceRadioTask;
import app.brush.callback.ResetRandomRadioTask;
import app.brush.callback.CheckSequenceRadioTask;
import app.brush.callback.ImportPngRunnable;
import app.brush.callback.CustomBrushUploadCallback;
import app.brush.callback.SampleThreadMessageTask;
import app.brush.callback.NotifyUiRunnable;
import app.brush.callback.ConfirmDialogClickListener;
import app.brush2.BrushManager;
import app.db.DbAdapter;
import app.render.texture.TextureRenderer;
import app.vip.VipCardCache;
import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.draft.store.DraftPaths;
import app.crashlog.BitmapUtil;
import app.crashlog.FileHelper;
import com.lanberix.huabar.new_version.upload.UploadBatch;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.draw.IRegisterCallback;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.CustomPaintSeekBarListener;
import com.lanberix.huabar.new_version.main.draw.ICustomPaintSettings;
import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolModifyPaintClassifyDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolsModifyIconDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolsRenameDialog;
import com.lanberix.huabar.new_version.view.pops.ToolsOperationPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.new_version.view.widgets.ImportPngShapeLayout;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the settings callback for CustomPaintSeekBarListener, the render layer's update
 * listener through NotifyUiSingleton, the holder of a PaintOperate registration and the surface
 * listener of its own preview TextureView, so one instance carries all of this screen's state.
 */
public class UserCustomPaintActivity extends BaseActivity implements ICustomPaintSettings,
        ViewTreeObserver.OnGlobalLayoutListener, NotifyUiSingleton.NotifyUiUpdate, IRegisterCallback<PaintOperate>,
        TextureView.SurfaceTextureListener {

    /**
     * Amount added or removed by each plus or minus button in increaseStep and decreaseStep.
     */
    public final int STEP_ONE = 1;
    /**
     * Request code for picking the brush icon while creating. onActivityResult treats 11 as a
     * create-mode pick and the literal 12 as an edit-mode pick.
     */
    public static final int REQUEST_CODE_IMPORT_PNG = 11;
    /**
     * Start type for creating a new brush; isEditPaintingTool treats every other value as editing.
     * The same constant is also the argument given to the rename dialog's show call.
     */
    public static final int REQUEST_CODE_CREATE_CB = 1;
    /**
     * Start type for editing a saved brush. onCreate also uses it as the default when the Intent
     * has no "type" extra.
     */
    public static final int REQUEST_CODE_EDIT_CB = 2;
    /**
     * Start type for a trial brush. Non-VIP users get VIP prompts for it, and VIP users are
     * blocked from the extra settings and from point-image import.
     */
    public static final int REQUEST_CODE_EDIT_TRY_CB = 3;
    /**
     * Identifier given to RenderLib.saveCBrushAttrSetting and used in the temporary file names
     * while a new brush is being created, before it has a real id.
     */
    public static final String CREATE_CB_TMP_ID = "tmp";
    /**
     * The initializer only holds until onCreate replaces it with the Intent's "type" extra.
     * initView, the click handlers and onActivityDestroy all branch on the value read there.
     */
    public int startType = REQUEST_CODE_CREATE_CB;

    /**
     * Static, so it is shared by every instance and outlives this activity. The two spread-mode
     * radio buttons set it to true for mode 1 and false for mode 2.
     */
    public static boolean isSpreadMode1 = false;

    /**
     * Category checkboxes that work as a single choice. The chosen one sets cbType to 1 through 4,
     * and they are visible only when creating.
     */
    public ImageView mCheckCategoryPaint;
    public ImageView mCheckCategoryMaterial;
    public ImageView mCheckCategoryBackground;
    public ImageView mCheckCategoryWatermark;

    /**
     * Toggle for colour mixing. Its state lives in colorMixtureIsOpen, and it also turns the three
     * mixture seek bars on or off.
     */
    public ImageView mCheckOpenColorMixture;
    public ImageView mCheckRemainColor;
    /**
     * Radio group mapped to RenderLib.setCBrushTextureInverse with 0 for paint, 1 for eraser and 2
     * for smear. notifyCBAttrInfo restores it from the reported anticolortype.
     */
    public ImageView mCheckPngShapePaint;
    public ImageView mCheckPngShapeEraser;
    public ImageView mCheckPngShapeSmear;
    /**
     * Radio pair that picks whether point textures are drawn in random order or in sequence,
     * through RenderLib.setCBrushMtlPointTextureOrder.
     */
    public ImageView mCheckPngShapeRandom;
    public ImageView mCheckPngShapeSequence;
    /**
     * Checkbox whose on or off state is kept in the static angleFitPathIsOpen as 2 or 1.
     */
    public ImageView mCheckAngleFitPath;
    /**
     * Two images used as one radio pair. Exactly one shows the checked drawable after each click
     * and each notifyCBAttrInfo update.
     */
    public ImageView mIsAddOpacity, mNotAddOpacity;

    /**
     * Section titles. resetTitleWidth gives them all the measured width of the jitter-correction
     * title, skipping any that are null.
     */
    public TextView mTvJitterCorrectionTitle, mTvColorMixtureTitle, mTvSpreadTitle, mTvThicknessTitle,
            mTvOpacityTitle, mTvFlowTitle, mTvHardnessTitle, mTvAngleTitle, mTvSpacingTitle;

    /**
     * Each bar's range comes from initSeekBar. Progress changes go to mSeekBarListener, which is
     * attached to this activity and reports back through the on* callbacks that update the value
     * labels.
     */
    public SeekBar mBarJitterCorrection,
            mBarColorMixtureSize, mBarColorMixtureMoisture, mBarColorMixtureExtension,
            mBarSpreadScope, mBarThickness2Side, mBarThicknessMiddle, mBarThicknessRandom,
            mBarFlow2Side, mBarFlowMiddle, mBarFlowRandom, mBarHardness, mBarAngleSize, mBarAngleRandom,
            mBarSpacingSize, mBarSpacingRandom,
            mBarOpacity2Side, mBarOpacityMiddle, mBarOpacityRandom;

    /**
     * Value labels. Each one is rewritten by its matching on* callback with the number and, for
     * most, a unit suffix.
     */
    public TextView mTvJitterCorrectionValue,
            mTvColorMixtureSizeValue, mTvColorMixtureMoistureValue, mTvColorMixtureExtensionValue,
            mTvSpreadPointCountValue, mTvSpreadDisturbanceRangeValue, mTvSpreadScopeValue,
            mTvHardnessValue, mTvAngleSizeValue, mTvAngleRandomValue, mTvSpacingSizeValue, mTvSpacingRandomValue,
            mTvThickness2SideValue, mTvThicknessMiddleValue, mTvThicknessRandomValue,
            mTvFlow2SideValue, mTvFlowMiddleValue, mTvFlowRandomValue,
            mTvOpacity2SideValue, mTvOpacityMiddleValue, mTvOpacityRandomValue;

    /**
     * Spread-mode radio pair. initSeekBar shows mode 1 checked, and clicks or a reported
     * scattermode can change it.
     */
    public ImageView ivSpreadMode1, ivSpreadMode2;
    /**
     * Set by doRegister and cleared by doUnRegister.
     */
    public PaintOperate mPaintOperateCallback;
    /**
     * Created and attached in initView, so it must exist before any seek bar gets it as a
     * listener. onActivityDestroy detaches and clears it, and its mRenderThread follows the life
     * of the preview surface.
     */
    public CustomPaintSeekBarListener mSeekBarListener;

    /**
     * Reads startType before setContentView and initView because initUiState, called from
     * initView, branches on it. Listener registration in initData comes after the views exist.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra counts as editing an existing brush, not creating one.
        startType = getIntent().getIntExtra("type", REQUEST_CODE_EDIT_CB);
        // Makes sure the brush directory exists, so the getOrCreateFile calls used later when
        // saving and creating have a parent directory.
        File file = new File(mCustomBrushDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        setContentView(R.layout.activity_user_custom_paint);
        // Puts this activity in place as the NotifyUiSingleton update listener. onActivityStart,
        // onActivityRestart and onActivityResume make the same call again.
        NotifyUiSingleton.getInstance().setUpdateListener(this);
        initView();
        initData();
    }

    /**
     * Registers on the event bus and then posts this activity itself as an event. It also
     * registers a broadcast receiver for the VIP-success action, at most once, because of the null
     * check on mEventReceiver.
     */
    private void initData() {
        EventBusHelper.register(this);
        EventBusHelper.post(this);
        if (mEventReceiver == null) {
            mEventReceiver = new EventReceiver();
            // The receiver reaches the activity only through this field, and onActivityDestroy
            // clears it through detach.
            mEventReceiver.activity = this;
            IntentFilter filter = new IntentFilter();
            // Must match the action string compared in EventReceiver.onReceive. Any other action
            // is ignored there.
            filter.addAction("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
            AppUtils.registerReceiver(mEventReceiver, filter);
        }
    }

    /**
     * The label shows the bare number with no unit, unlike the other attributes. For example, a
     * value of 7 shows as "7".
     */
    @Override
    public void onJitterCorrection(int value) {
        cleanBuilder();
        // mBuilder is a shared scratch buffer, so each callback empties it first to keep text from
        // the previous label out of this one.
        mTvJitterCorrectionValue.setText(mBuilder.append(value));
    }

    @Override
    public void onSpreadPointCount(int value) {
        cleanBuilder();
        mTvSpreadPointCountValue.setText(mBuilder.append(value));
    }

    @Override
    public void onSpreadDisturbanceRange(int value) {
        cleanBuilder();
        // Appends the percent unit. For example, a value of 35 produces "35%".
        mTvSpreadDisturbanceRangeValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onSpreadScope(int value) {
        cleanBuilder();
        // The spread bar runs up to SPREAD_VALUE_MAX, so this label can reach "500%".
        mTvSpreadScopeValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onColorMixtureSize(int value) {
        cleanBuilder();
        mTvColorMixtureSizeValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onColorMixtureMoisture(int value) {
        cleanBuilder();
        mTvColorMixtureMoistureValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onColorMixtureExtension(int value) {
        cleanBuilder();
        mTvColorMixtureExtensionValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onThickness2Side(int value) {
        cleanBuilder();
        mTvThickness2SideValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onThicknessMiddle(int value) {
        cleanBuilder();
        mTvThicknessMiddleValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onThicknessRandom(int value) {
        cleanBuilder();
        mTvThicknessRandomValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onOpacity2Side(int value) {
        cleanBuilder();
        mTvOpacity2SideValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onOpacityMiddle(int value) {
        cleanBuilder();
        mTvOpacityMiddleValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onOpacityRandom(int value) {
        cleanBuilder();
        mTvOpacityRandomValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onFlow2Side(int value) {
        cleanBuilder();
        mTvFlow2SideValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onFlowMiddle(int value) {
        cleanBuilder();
        mTvFlowMiddleValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onFlowRandom(int value) {
        cleanBuilder();
        mTvFlowRandomValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onHardness(int value) {
        cleanBuilder();
        mTvHardnessValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onAngleSize(int value) {
        cleanBuilder();
        // Angle labels use the degree unit. For example, 45 produces "45°", and the range is 0 to
        // 360 from ANGLE_VALUE_MAX.
        mTvAngleSizeValue.setText(mBuilder.append(value).append(UNIT_ANGLE));
    }

    @Override
    public void onAngleRandom(int value) {
        cleanBuilder();
        mTvAngleRandomValue.setText(mBuilder.append(value).append(UNIT_ANGLE));
    }

    @Override
    public void onSpaceSize(int value) {
        cleanBuilder();
        // The spacing bar allows up to 200, so this label runs from "0%" to "200%".
        mTvSpacingSizeValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onSpaceRandom(int value) {
        cleanBuilder();
        mTvSpacingRandomValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    /**
     * Only writes a debug log. The reported colour does not change anything on this screen.
     */
    @Override
    public void onGetColor(int red, int green, int blue, int alpha) {
        AppLogger.logDebug("testzh", "in userCustomPaintActivity onGetColor");
    }

    /**
     * Single builder reused by every label callback and cleared by cleanBuilder. It is meant for
     * use one label at a time, since each caller empties it before appending.
     */
    public final StringBuilder mBuilder = new StringBuilder();

    /**
     * Deletes the whole current length, which leaves the builder empty while keeping its allocated
     * buffer.
     */
    private void cleanBuilder() {
        mBuilder.delete(0, mBuilder.length());
    }

    /**
     * Seek bar maximums set in initSeekBar. A bar runs from 0 to its maximum, and increaseStep
     * refuses to pass it. For example, jitter correction stops at 12.
     */
    public final int JITTER_CORRECTION_MAX = 12;
    public final int NORMAL_VALUE_MAX = 100;

    /**
     * Spread scope has the widest range, 0 to 500.
     */
    public final int SPREAD_VALUE_MAX = 500;
    public final int PX_VALUE_MAX = 100;

    public final int ANGLE_VALUE_MAX = 360;
    public final int SPACING_VALUE_MAX = 200;
    /**
     * Maximum for the flow-random bar only, which is half the 100 used for the other flow bars.
     */
    public final int FLOW_RANDOM_MAX = 50;

    /**
     * Returns its argument unchanged. valueOfSize, valueOfThickness, valueOfOpacity and
     * valueOfAngle below do the same.
     */
    private int valueOfFlow(int flow) {
        return flow;
    }

    private int valueOfSize(int size) {
        return size;
    }

    private int valueOfThickness(int thickness) {
        return thickness;
    }

    private int valueOfOpacity(int opacity) {
        return opacity;
    }

    private int valueOfAngle(int angle) {
        return angle;
    }

    /**
     * Keys for showAttributesHelpDialog. Any value not matched there, ID_JITTER_CORRECTION
     * included, falls through to the jitter-correction text.
     */
    public final int ID_JITTER_CORRECTION = 1;
    public final int ID_COLOR_MIXTURE = 2;
    public final int ID_SPREAD_SCOPE = 3;
    public final int ID_THICKNESS = 4;
    public final int ID_FLOW = 5;
    public final int ID_HARDNESS = 6;
    public final int ID_ANGLE = 7;
    public final int ID_SPACING = 8;
    public final int ID_IMPORT_PNG = 9;
    public final int ID_ADD_OPACITY = 10;

    /**
     * Picks a title and message string resource pair for the given id through the if chain and
     * shows them in a reminder dialog with the cancel text set to null.
     */
    private void showAttributesHelpDialog(int id) {
        int message;
        int title;
        if (ID_COLOR_MIXTURE == id) {
            message = R.string.color_mixture_help_tip;
            title = R.string.color_mixture;
        } else if (ID_SPREAD_SCOPE == id) {
            message = R.string.spread_scope_help_tip;
            title = R.string.spread_scope;
        } else if (ID_THICKNESS == id) {
            message = R.string.thickness_help_tip;
            title = R.string.thickness;
        } else if (ID_FLOW == id) {
            message = R.string.flow_help_tip;
            title = R.string.flow;
        } else if (ID_HARDNESS == id) {
            message = R.string.hardness_help_tip;
            title = R.string.hardness;
        } else if (ID_ANGLE == id) {
            message = R.string.angle_help_tip;
            title = R.string.angle;
        } else if (ID_SPACING == id) {
            message = R.string.jitter_spacing_help_tip;
            title = R.string.spacing;
        } else if (ID_IMPORT_PNG == id) {
            message = R.string.import_png_help_tip;
            title = R.string.importpng;
        } else if (ID_ADD_OPACITY == id) {
            message = R.string.add_opacity_help_tip;
            title = R.string.addopacity;
        }else {
            message = R.string.jitter_correction_help_tip;
            title = R.string.jitter_correction;
        }
        new OperationRemindDialog.RemindBuilder().setContext(this).setCancelText(null)
                .setTitle(UiUtils.getString2(title)).setMessage(UiUtils.getString2(message)).show();
    }

    /**
     * Closes whatever dialog the base activity is showing.
     */
    public final void normalUi() {
        dismissDialog();
    }

    /**
     * Asks whether to shrink an oversized icon automatically. The listener gets both the picked
     * image and whether it came from the edit flow. autoSetToolIcon takes the same pair of inputs,
     * with the image as the head of a list.
     */
    private void showAutoScaleIconDialog(final ToolPNGImage image, final boolean isLayerEdit) {
        new OperationRemindDialog.RemindBuilder().setContext(this)
                .setMessage("该图标有点大，是否自动缩小到200*200以内？")
                .setListener(new AutoSetToolIconDialogListener(this, image, isLayerEdit))
                .show();
    }

    /**
     * Shows only a fixed information dialog. No sale request is sent.
     */
    private void applySalePaint(int order) {
        new OperationRemindDialog.RemindBuilder().setContext(this).setCancelText(null)
                .setTitle("申请销售").setMessage("敬请期待！").show();
    }

    public TextView mTvPaintName;
    public View mIvRenamePaint;
    public SimpleDraweeView mImagePreview;
    /**
     * Created in code rather than from the layout and added to mSampleRootContainer in initView.
     * Its surface callbacks start and stop the sample render thread.
     */
    public TextureView mTextureView;
    /**
     * Given the surface size in onSurfaceTextureAvailable and onSurfaceTextureSizeChanged, and
     * handed to each new GLProducerThread.
     */
    public TextureRenderer mRenderer;
    public RelativeLayout mSampleRootContainer;

    /**
     * Replaced each time a surface becomes available and set to null when it is destroyed.
     * notifySampeDrawingPic reads it into a local before use.
     */
    public GLProducerThread mSampleThread;

    /**
     * Finds and wires every control in section order. The seek bar listener is created before any
     * bar is bound to it. initUiState runs last because it touches views assigned at the end, such
     * as mViewMore and mGrayCover. Then a one-shot global layout listener waits for measurement
     * before sizing the PNG container.
     */
    @Override
    public void initView() {
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        mTvPaintName = (TextView) findView(R.id.tv_top_bar_title);
        mIvRenamePaint = findView(R.id.iv_rename_paint);
        mIvRenamePaint.setOnClickListener(this);
        findView(R.id.tv_create_paint).setOnClickListener(this);
        //画笔示意图
        mImagePreview = (SimpleDraweeView) findView(R.id.iv_paint_preview);
        //自定义png样式入口
        mRootImportPng = findView(R.id.root_import_png);
        mRootImportPng.setOnClickListener(this);
        //自定义png布局参数
        mRootImportPngParams = findView(R.id.root_import_png_params);
        mTvImportPngTip = findView(R.id.tv_import_png_tip);
        mImportedPngContainer = (ImportPngShapeLayout) findView(R.id.imported_png_container);

        //画笔图标
        mIvPaintIcon = (SimpleDraweeView) findView(R.id.iv_paint_icon);
        mIvPaintIcon.setOnClickListener(this);


        mSeekBarListener = new CustomPaintSeekBarListener();
        // Links the listener back to this activity, which it calls as ICustomPaintSettings to
        // update the value labels.
        mSeekBarListener.attach(this);

        //初始化预览图
        mTextureView = new TextureView(this);
        // The listener must be set before the view is attached, so that onSurfaceTextureAvailable
        // fires once the container lays it out.
        mTextureView.setSurfaceTextureListener(this);
        mSampleRootContainer = (RelativeLayout) findViewById(R.id.sample_container_id);
        mSampleRootContainer.addView(mTextureView);
        mRenderer = new TextureRenderer(this);

        
        //第一部分-颜色设置
        mCheckRemainColor = (ImageView) findView(R.id.iv_remain_color);

        //第二部分-点图设置
        mCheckPngShapePaint = (ImageView) findView(R.id.iv_type_paint);
        mCheckPngShapeEraser = (ImageView) findView(R.id.iv_type_eraser);
        mCheckPngShapeSmear = (ImageView) findView(R.id.iv_type_smear);
        mCheckPngShapeRandom = (ImageView) findView(R.id.iv_type_random);
        mCheckPngShapeSequence = (ImageView) findView(R.id.iv_type_sequence);
        // The question-mark buttons all go to onClick, which maps each one to an ID_* key for
        // showAttributesHelpDialog.
        findView(R.id.iv_importpng_help).setOnClickListener(this);


        mCheckPngShapePaint.setOnClickListener(this);
        mCheckPngShapeEraser.setOnClickListener(this);
        mCheckPngShapeSmear.setOnClickListener(this);
        mCheckPngShapeRandom.setOnClickListener(this);
        mCheckPngShapeSequence.setOnClickListener(this);
        mCheckRemainColor.setOnClickListener(this);

        //第三部分-画笔类型
        mCheckCategoryPaint = (ImageView) findView(R.id.iv_category_paint);
        mCheckCategoryMaterial = (ImageView) findView(R.id.iv_category_material);
        mCheckCategoryBackground = (ImageView) findView(R.id.iv_category_background);
        mCheckCategoryWatermark = (ImageView) findView(R.id.iv_category_watermark);

        mCheckCategoryPaint.setOnClickListener(this);
        mCheckCategoryMaterial.setOnClickListener(this);
        mCheckCategoryBackground.setOnClickListener(this);
        mCheckCategoryWatermark.setOnClickListener(this);

        //抖动校正
        mTvJitterCorrectionTitle = (TextView) findView(R.id.tv_jitter_correction_title);
        mTvColorMixtureTitle = (TextView) findView(R.id.tv_color_mixture_title);
        mTvSpreadTitle = (TextView) findView(R.id.tv_spread_title);
        mTvThicknessTitle = (TextView) findView(R.id.tv_thickness_title);
        mTvFlowTitle = (TextView) findView(R.id.tv_flow_title);
        mTvHardnessTitle = (TextView) findView(R.id.tv_hardness_title);
        mTvAngleTitle = (TextView) findView(R.id.tv_angle_title);
        mTvSpacingTitle = (TextView) findView(R.id.tv_spacing_title);

        mBarJitterCorrection = (SeekBar) findView(R.id.seekbar_jitter_correction_size);
        mTvJitterCorrectionValue = (TextView) findView(R.id.tv_jitter_correction_size_value);
        // Every bar shares the same listener instance, and the plus and minus buttons route
        // through onClick to decreaseStep or increaseStep on the matching bar.
        mBarJitterCorrection.setOnSeekBarChangeListener(mSeekBarListener);
        findView(R.id.iv_jitter_correction_help).setOnClickListener(this);
        findView(R.id.iv_jitter_correction_minus).setOnClickListener(this);
        findView(R.id.iv_jitter_correction_plus).setOnClickListener(this);
        //混色
        mCheckOpenColorMixture = (ImageView) findView(R.id.iv_open_color_mixture);
        mCheckOpenColorMixture.setOnClickListener(this);
        mBarColorMixtureSize = (SeekBar) findView(R.id.seekbar_color_mixture_size);
        mBarColorMixtureMoisture = (SeekBar) findView(R.id.seekbar_color_mixture_moisture);
        mBarColorMixtureExtension = (SeekBar) findView(R.id.seekbar_color_mixture_extension);
        mTvColorMixtureSizeValue = (TextView) findView(R.id.tv_color_mixture_size_value);
        mTvColorMixtureMoistureValue = (TextView) findView(R.id.tv_color_mixture_moisture_value);
        mTvColorMixtureExtensionValue = (TextView) findView(R.id.tv_color_mixture_extension_value);
        findView(R.id.iv_color_mixture_help).setOnClickListener(this);
        findView(R.id.iv_color_mixture_decrease).setOnClickListener(this);
        findView(R.id.iv_color_mixture_increase).setOnClickListener(this);
        findView(R.id.iv_color_mixture_moisture_decrease).setOnClickListener(this);
        findView(R.id.iv_color_mixture_moisture_increase).setOnClickListener(this);
        findView(R.id.iv_color_mixture_extension_decrease).setOnClickListener(this);
        findView(R.id.iv_color_mixture_extension_increase).setOnClickListener(this);
        // The mixture bars are bound here, but the colour-mixture toggle in onClick and the
        // OpenColorMixture and CloseColorMixture runnables decide whether they are enabled.
        mBarColorMixtureSize.setOnSeekBarChangeListener(mSeekBarListener);
        mBarColorMixtureMoisture.setOnSeekBarChangeListener(mSeekBarListener);
        mBarColorMixtureExtension.setOnSeekBarChangeListener(mSeekBarListener);

        //扩散
        mBarSpreadScope = (SeekBar) findView(R.id.seekbar_spread_scope);
        mTvSpreadScopeValue = (TextView) findView(R.id.tv_spread_scope_value);
        // Spread mode radio images. Their clicks set the static isSpreadMode1 and call
        // RenderLib.setCBrushScatter.
        ivSpreadMode1 = (ImageView) findView(R.id.iv_spread_mode1);
        ivSpreadMode2 = (ImageView) findView(R.id.iv_spread_mode2);
        mBarSpreadScope.setOnSeekBarChangeListener(mSeekBarListener);
        ivSpreadMode1.setOnClickListener(this);
        ivSpreadMode2.setOnClickListener(this);
        findView(R.id.iv_spread_help).setOnClickListener(this);
        findView(R.id.iv_spread_scope_decrease).setOnClickListener(this);
        findView(R.id.iv_spread_scope_increase).setOnClickListener(this);

        //厚度
        mBarThickness2Side = (SeekBar) findView(R.id.seekbar_thickness_2side);
        mBarThicknessMiddle = (SeekBar) findView(R.id.seekbar_thickness_middle);
        mBarThicknessRandom = (SeekBar) findView(R.id.seekbar_thickness_random);
        mTvThickness2SideValue = (TextView) findView(R.id.tv_thickness_2side_value);
        mTvThicknessMiddleValue = (TextView) findView(R.id.tv_thickness_middle_value);
        mTvThicknessRandomValue = (TextView) findView(R.id.tv_thickness_random_value);
        mBarThickness2Side.setOnSeekBarChangeListener(mSeekBarListener);
        mBarThicknessMiddle.setOnSeekBarChangeListener(mSeekBarListener);
        mBarThicknessRandom.setOnSeekBarChangeListener(mSeekBarListener);
        findView(R.id.iv_thickness_help).setOnClickListener(this);
        findView(R.id.iv_thickness_2side_decrease).setOnClickListener(this);
        findView(R.id.iv_thickness_2side_increase).setOnClickListener(this);
        findView(R.id.iv_thickness_middle_decrease).setOnClickListener(this);
        findView(R.id.iv_thickness_middle_increase).setOnClickListener(this);
        findView(R.id.iv_thickness_random_decrease).setOnClickListener(this);
        findView(R.id.iv_thickness_random_increase).setOnClickListener(this);

        //流量
        mBarFlow2Side = (SeekBar) findView(R.id.seekbar_flow_2side);
        mBarFlowMiddle = (SeekBar) findView(R.id.seekbar_flow_middle);
        mBarFlowRandom = (SeekBar) findView(R.id.seekbar_flow_random);
        mTvFlow2SideValue = (TextView) findView(R.id.tv_flow_2side_value);
        mTvFlowMiddleValue = (TextView) findView(R.id.tv_flow_middle_value);
        mTvFlowRandomValue = (TextView) findView(R.id.tv_flow_random_value);
        mBarFlow2Side.setOnSeekBarChangeListener(mSeekBarListener);
        mBarFlowMiddle.setOnSeekBarChangeListener(mSeekBarListener);
        mBarFlowRandom.setOnSeekBarChangeListener(mSeekBarListener);
        findView(R.id.iv_flow_help).setOnClickListener(this);
        findView(R.id.iv_flow_2side_decrease).setOnClickListener(this);
        findView(R.id.iv_flow_2side_increase).setOnClickListener(this);
        findView(R.id.iv_flow_middle_decrease).setOnClickListener(this);
        findView(R.id.iv_flow_middle_increase).setOnClickListener(this);
        findView(R.id.iv_flow_random_decrease).setOnClickListener(this);
        findView(R.id.iv_flow_random_increase).setOnClickListener(this);
        //硬度
        mBarHardness = (SeekBar) findView(R.id.seekbar_hardness_size);
        mTvHardnessValue = (TextView) findView(R.id.tv_hardness_value);
        mBarHardness.setOnSeekBarChangeListener(mSeekBarListener);
        findView(R.id.iv_hardness_help).setOnClickListener(this);
        findView(R.id.iv_hardness_decrease).setOnClickListener(this);
        findView(R.id.iv_hardness_increase).setOnClickListener(this);
        //角度
        mBarAngleSize = (SeekBar) findView(R.id.seekbar_angle_size);
        mBarAngleRandom = (SeekBar) findView(R.id.seekbar_angle_random);
        mTvAngleSizeValue = (TextView) findView(R.id.tv_angle_size_value);
        // Fit-to-path checkbox. Its click toggles angleFitPathIsOpen between 1 and 2.
        mCheckAngleFitPath = (ImageView) findView(R.id.iv_fit_paint_path);
        mTvAngleRandomValue = (TextView) findView(R.id.tv_angle_random_value);
        mBarAngleSize.setOnSeekBarChangeListener(mSeekBarListener);
        mBarAngleRandom.setOnSeekBarChangeListener(mSeekBarListener);

        mCheckAngleFitPath.setOnClickListener(this);
        findView(R.id.iv_angle_help).setOnClickListener(this);
        findView(R.id.iv_angle_decrease).setOnClickListener(this);
        findView(R.id.iv_angle_increase).setOnClickListener(this);
        findView(R.id.iv_angle_random_decrease).setOnClickListener(this);
        findView(R.id.iv_angle_random_increase).setOnClickListener(this);

        //间距
        mBarSpacingSize = (SeekBar) findView(R.id.seekbar_spacing_size);
        mBarSpacingRandom = (SeekBar) findView(R.id.seekbar_spacing_random);
        mTvSpacingSizeValue = (TextView) findView(R.id.tv_spacing_size_value);
        mTvSpacingRandomValue = (TextView) findView(R.id.tv_spacing_random_value);
        mBarSpacingSize.setOnSeekBarChangeListener(mSeekBarListener);
        mBarSpacingRandom.setOnSeekBarChangeListener(mSeekBarListener);
        findView(R.id.iv_spacing_help).setOnClickListener(this);
        findView(R.id.iv_spacing_decrease).setOnClickListener(this);
        findView(R.id.iv_spacing_increase).setOnClickListener(this);
        findView(R.id.iv_spacing_random_decrease).setOnClickListener(this);
        findView(R.id.iv_spacing_random_increase).setOnClickListener(this);

        //渐变透明
        mIsAddOpacity = (ImageView) findView(R.id.is_add_opacity);
        mNotAddOpacity = (ImageView) findView(R.id.not_add_opacity);
        mIsAddOpacity.setOnClickListener(this);
        mNotAddOpacity.setOnClickListener(this);
        findView(R.id.iv_if_add_opacity_help).setOnClickListener(this);

        // A grey cover over the settings. It is clickable so that a tap on it goes to the same VIP
        // checks as the more button.
        mGrayCover = findView(R.id.view_settings_cover);
        mGrayCover.setOnClickListener(this);
        mViewMore = findView(R.id.iv_modify_painting_tool);
        mViewMore.setOnClickListener(this);
        mTvNotVipRemind = findView(R.id.tv_vip_remind);

        // Must follow the findView calls for mViewMore, mGrayCover and mTvNotVipRemind, which
        // initUiState uses straight away.
        initUiState();
        // Registered on the decor view so resizePngContainerSize can run once the widths are
        // measured. onGlobalLayout removes it after the first call.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Lowers the bar by STEP_ONE unless that would go below zero. For example, at progress 0 the
     * step becomes -1 and nothing changes, while at 5 it becomes 4. A null bar is ignored.
     */
    private void decreaseStep(SeekBar view) {
        if (null == view) {
            return;
        }
        int step = view.getProgress();
        step = step - STEP_ONE;
        AppLogger.logError("REQUEST_CODE_IMPORT_PNG", step + " : " + view);
        if (step < 0) {
            return;
        }
        // setProgress notifies the bar's change listener, so the value label and the engine follow
        // just as they would after a drag.
        view.setProgress(step);
    }

    /**
     * Raises the bar by STEP_ONE unless that would pass getMax. For example, a jitter bar at 12
     * would become 13, which is above its maximum of 12, so it stays at 12.
     */
    private void increaseStep(SeekBar view) {
        if (null == view) {
            return;
        }
        int max = view.getMax();
        int step = view.getProgress();
        step = step + STEP_ONE;
        AppLogger.logError("REQUEST_CODE_IMPORT_PNG", step + " : " + view);
        if (step > max) {
            return;
        }
        view.setProgress(step);
    }

    /**
     * Cover, more button and non-VIP notice. Their visibility is set in initUiState and cleared by
     * userVipChanged.
     */
    public View mGrayCover;
    public View mViewMore;
    public View mTvNotVipRemind;

    /**
     * 初始化，各个view的背景显示
     */
    private void initUiState() {
        if (isEditPaintingTool()) {//编辑画笔
            mViewMore.setVisibility(View.GONE);
            mIvRenamePaint.setVisibility(View.GONE);
            findView(R.id.tv_create_paint).setVisibility(View.GONE);
            findView(R.id.layout_paint_icon).setVisibility(View.GONE);
            findView(R.id.layout_category).setVisibility(View.GONE);
            findView(R.id.tv_category_remark).setVisibility(View.GONE);
            findView(R.id.layout_category_text).setVisibility(View.GONE);
            // The cover goes up only for a non-VIP user editing a normal saved brush. Trial
            // brushes are left uncovered, and their limits are enforced later in onClick.
            if (!VipCardCache.getInstance().hasOwnedVip() && startType != REQUEST_CODE_EDIT_TRY_CB) {
                //根据会员状态显示不同的提示信息
                mGrayCover.setVisibility(View.VISIBLE);
                mTvNotVipRemind.setVisibility(View.VISIBLE);
            }
        } else {
            // The more button is hidden in create mode as well, so the operations popup can only
            // be reached through the cover view.
            mViewMore.setVisibility(View.GONE);
            mIvRenamePaint.setVisibility(View.VISIBLE);
            findView(R.id.tv_create_paint).setVisibility(View.VISIBLE);
            findView(R.id.layout_paint_icon).setVisibility(View.VISIBLE);
            findView(R.id.layout_category).setVisibility(View.VISIBLE);
            findView(R.id.tv_category_remark).setVisibility(View.VISIBLE);
            findView(R.id.layout_category_text).setVisibility(View.VISIBLE);
            mCheckCategoryPaint.setImageResource(R.drawable.icon_radio_unchecked);
            mCheckCategoryBackground.setImageResource(R.drawable.icon_radio_unchecked);
            mCheckCategoryMaterial.setImageResource(R.drawable.icon_radio_unchecked);
            mCheckCategoryWatermark.setImageResource(R.drawable.icon_radio_unchecked);
        }
        initSeekBar();

    }

    /**
     * 是否为编辑画笔
     */
    private boolean isEditPaintingTool() {
        return !(startType == REQUEST_CODE_CREATE_CB);
    }

    /**
     * Shows the management menu built from a string array. The anonymous adapter fixes each row at
     * 44dp and forces white text. The item positions must match the switch in
     * performOperationClicked.
     */
    private void showOperationPop(View toView) {
        final ToolsOperationPopupWindow popupWindow = new ToolsOperationPopupWindow(this);
        final String[] titles = UiUtils.getStringArray2(R.array.management_paint_operations);
        final int itemHeight = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
        popupWindow.setAdapter(new ListPopAdapter<String>(this, Arrays.asList(titles)) {
            @Override
            public int getItemHeight() {
                return itemHeight;
            }

            @Override
            public Integer getTextColor(int...colors) {
                return UiUtils.getSkinColor(R.color.new_color_FFFFFF);
            }
        });
        popupWindow.setItemClickListener(new PerformOperationItemClickListener(this));
        // The item height is passed along so the popup can work out its placement next to the
        // anchor.
        popupWindow.showDependsOnLocation(toView, itemHeight);
    }

    /**
     * Maps a menu position to an action in the order of the management_paint_operations array.
     * Positions above 7 do nothing.
     */
    public final void performOperationClicked(int position) {
        switch (position) {
            case 0:
                modifyPaintName();
                break;
            case 1:
                modifyPaintIcon();
                break;
            case 2:
                saveAsDefaultParams(0);
                break;
            case 3:
                recoverDefaultParams(0);
                break;
            case 4:
                deletePaint();
                break;
            case 5:
                saveAsNewPaint(0);
                break;
            case 6:
                modifyClassifyAttr(0);
                break;
            case 7:
                applySalePaint(0);
                break;
        }
    }

    //重命名
    private void modifyPaintName() {
    }

    /**
     * Opens the icon-change dialog. The chosen image is handled by IconChangeListener.
     */
    private void modifyPaintIcon() {
        new ToolsModifyIconDialog(this).show(1, "", new IconChangeListener(this));
    }

    /**
     * Asks whether to sync the attributes to the cloud. SyncCancelDialogListener acts on the
     * answer.
     */
    private void saveAsDefaultParams(int position) {
        new OperationRemindDialog.RemindBuilder().setContext(this).setTitle(null)
                .setMessage("是否同步属性到云？")
                .setListener(new SyncCancelDialogListener(this)).show();
    }

    /**
     * Shows a blocking loading dialog, then requests the stored parameters for this user's
     * directory. BrushSyncCallback handles the response.
     */
    private void recoverDefaultParams(int position) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // The request always carries reqtype "loadparameter" and the literal cbid "4", whatever
        // brush is open.
        ApiClient.getInstance().loadCustomBrushState(new BrushSyncCallback(this),
                ParamMap.create().add("jid", AppHelper.getUserDirectory()).add("reqtype", "loadparameter").add("cbid", "4"));
    }

    /**
     * Only shows the loading dialog. No request is started here.
     */
    private void saveAsNewPaint(int position) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
    }

    /**
     * Asks for confirmation first. The actual deletion is left to BrushDeleteDialogListener.
     */
    private void deletePaint() {
        new OperationRemindDialog.RemindBuilder().setContext(this).setTitle(null)
                .setMessage(UiUtils.getString2(R.string.whether_delete_this_paint))
                .setListener(new BrushDeleteDialogListener(this)).show();
    }

    /**
     * Opens the category dialog, passing the literal 4. ChangeBrushCategoryDialogListener applies
     * the choice.
     */
    private void modifyClassifyAttr(int position) {
        new ToolModifyPaintClassifyDialog(this).show(4, new ChangeBrushCategoryDialogListener(this));
    }

    /**
     * Sets every attribute bar to 0. Each setProgress reaches the shared seek bar listener, so the
     * engine and labels are updated bar by bar.
     */
    private void reset() {
        mBarJitterCorrection.setProgress(0);
        mBarColorMixtureSize.setProgress(0);
        mBarColorMixtureMoisture.setProgress(0);
        mBarColorMixtureExtension.setProgress(0);
        mBarSpreadScope.setProgress(0);
        mBarThickness2Side.setProgress(0);
        mBarThicknessMiddle.setProgress(0);
        mBarThicknessRandom.setProgress(0);
        mBarOpacity2Side.setProgress(0);
        mBarOpacityMiddle.setProgress(0);
        mBarOpacityRandom.setProgress(0);
        mBarFlow2Side.setProgress(0);
        mBarFlowMiddle.setProgress(0);
        mBarFlowRandom.setProgress(0);
        mBarHardness.setProgress(0);
        mBarAngleSize.setProgress(0);
        mBarAngleRandom.setProgress(0);
        mBarSpacingSize.setProgress(0);
        mBarSpacingRandom.setProgress(0);
    }

    public View mTvImportPngTip;
    public ImportPngShapeLayout mImportedPngContainer;
    public View mRootImportPng;
    public View mRootImportPngParams;

    /**
     * Resizes the png container once the layout has been measured.
     */
    @Override
    public void onGlobalLayout() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        resizePngContainerSize();
    }

    /**
     * Sets each bar's range from the constants above and selects spread mode 1 by default.
     */
    private void initSeekBar() {
        mBarJitterCorrection.setMax(JITTER_CORRECTION_MAX);
        mBarColorMixtureSize.setMax(NORMAL_VALUE_MAX);
        mBarColorMixtureMoisture.setMax(NORMAL_VALUE_MAX);
        mBarColorMixtureExtension.setMax(NORMAL_VALUE_MAX);
        mBarSpreadScope.setMax(SPREAD_VALUE_MAX);
        ivSpreadMode1.setImageResource(R.drawable.icon_radio_checked);
        ivSpreadMode2.setImageResource(R.drawable.icon_radio_unchecked);
        mBarThickness2Side.setMax(PX_VALUE_MAX);
        mBarThicknessMiddle.setMax(PX_VALUE_MAX);
        mBarFlow2Side.setMax(PX_VALUE_MAX);
        mBarFlowMiddle.setMax(PX_VALUE_MAX);
        mBarFlowRandom.setMax(FLOW_RANDOM_MAX);
        mBarHardness.setMax(PX_VALUE_MAX);
        // The second setMax call wins. Hardness ends at NORMAL_VALUE_MAX, and both constants are
        // 100.
        mBarHardness.setMax(NORMAL_VALUE_MAX);
        mBarAngleSize.setMax(ANGLE_VALUE_MAX);
        mBarAngleRandom.setMax(ANGLE_VALUE_MAX);
        mBarSpacingSize.setMax(SPACING_VALUE_MAX);
        mBarSpacingRandom.setMax(NORMAL_VALUE_MAX);
    }

    /**
     * Uses the jitter-correction title's measured width as the shared width for all section
     * titles. It returns early while that width is still 0, for example before the first layout.
     */
    private void resetTitleWidth() {
        int titleWidth = mTvJitterCorrectionTitle.getMeasuredWidth();
        if (titleWidth <= 0) {
            return;
        }
        resetViewWidth(mTvColorMixtureTitle, titleWidth);
        resetViewWidth(mTvSpreadTitle, titleWidth);
        resetViewWidth(mTvThicknessTitle, titleWidth);
        resetViewWidth(mTvOpacityTitle, titleWidth);
        resetViewWidth(mTvFlowTitle, titleWidth);
        resetViewWidth(mTvHardnessTitle, titleWidth);
        resetViewWidth(mTvAngleTitle, titleWidth);
        resetViewWidth(mTvSpacingTitle, titleWidth);
    }

    /**
     * Writes the width in pixels into the view's existing LayoutParams and reapplies them. A null
     * view is skipped.
     */
    private void resetViewWidth(View view, int width) {
        if (view == null) {
            return;
        }
        AppLogger.logError("UNIT_PERCENT", width + " , " + view.getMeasuredWidth());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public SimpleDraweeView mIvPaintIcon;

    /**
     * Icon chosen for a new brush. The create button requires it and a non-empty url.
     * autoSetToolIcon leaves it alone while its file still exists.
     */
    public ToolPNGImage iconPngImage;
    //执行异步任务的时候，防止重复提交数据
    public boolean isCanRepeatUpLoad = true;

    /**
     * Starts one batch upload of the icon, parameter file and texture file, guarded by
     * isCanRepeatUpLoad so double taps send only one batch. It shows the loading dialog before
     * handing the paths to UploadBatch.
     */
    private void upLoadCBInfo(String imgUrl, String cbParamUrl, String cbTextureUrl) {
        if (!isCanRepeatUpLoad) {
            return;
        }
        isCanRepeatUpLoad = false;
        // The list order is icon, parameter file, texture file. The callback receives the same
        // three strings named separately, in the order texture, parameter, icon.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(imgUrl);
        paths.add(cbParamUrl);
        paths.add(cbTextureUrl);
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        UploadBatch.create().upload(new CustomBrushUploadCallback(this, cbTextureUrl, cbParamUrl, imgUrl), paths);
    }

    /**
     * Comma-separated "widthxheight" list built by getPicSizeByPngList. For example, two 64 by 64
     * textures give "64x64,64x64".
     */
    public String picSize;
    /**
     * 0 means no category chosen yet, and the create button refuses to go on until one of the four
     * category boxes sets it.
     */
    public int cbType = 0; // 1,2,3,4对应画笔，素材，背景，水印
    public String cbName = "自定义"; // 画笔名称
    /**
     * Mirrors the colour-mixture checkbox. onClick flips it, and its current value decides which
     * branch runs.
     */
    public boolean colorMixtureIsOpen = false;
    /**
     * Paths are built by joining this string directly with file names, so it has to end in a
     * separator for those joined paths to point inside the directory.
     */
    public final String mCustomBrushDir = DraftPaths.getInstance().getAvatarPath();

    /**
     * Read only in onActivityDestroy. While it stays false in create mode, the previous pen mode
     * is put back when the screen closes.
     */
    public boolean isCreateSuccess = false;

    /**
     * Stops sample drawing, then settles the engine state for the start type, and only after that
     * drops the listeners. Edit and trial modes save the current attributes. An unfinished create
     * restores the pen mode that was active before.
     */
    @Override
    public void onActivityDestroy() {
        AppLogger.logDebug("testzh", "in onActivityDestroy");
        RenderLib.endGetSampeDrawingPic();

        if (startType == REQUEST_CODE_EDIT_CB || startType == REQUEST_CODE_EDIT_TRY_CB) {
            saveBrushAttr();
        } else if (startType == REQUEST_CODE_CREATE_CB && !isCreateSuccess) {
            // Keeps the mode read before any restore call. The branches below read getPaintMode
            // again and compare it to the literals 27 and 6.
            int oldType = CurrentPaintInfo.get().getPaintMode();
            if (CurrentPaintInfo.get().getPaintMode() > 27) {
                // For example, with paint mode 30 the files are the username base plus "30.cb2"
                // and "30.cb1". They are created if missing and then passed with mode 28 to
                // changePenMode.
                String brushPrex = AppHelper.getUsernameBase() + oldType;
                String brushName2 = brushPrex + ".cb2";
                FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName2);
                String brushName1 = brushPrex + ".cb1";
                FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName1);
                RenderLib.changePenMode(String.valueOf(oldType),
                        28, mCustomBrushDir + brushName2, mCustomBrushDir + brushName1);
            } else if (CurrentPaintInfo.get().getPaintMode() == 6) {
                String brushPrex = AppHelper.getUsernameBase() + oldType;
                String brushName2 = brushPrex + ".cb2";
                FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName2);
                String brushName1 = brushPrex + ".cb1";
                FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName1);
                RenderLib.changePenMode(String.valueOf(oldType),
                        28, mCustomBrushDir + brushName2, mCustomBrushDir + brushName1);
            } else {
                // Other modes are restored with the id "0" and empty file paths.
                RenderLib.changePenMode("0", oldType, "", "");
            }
        }

        // detach runs before the field is cleared. onActivityResume and onSurfaceTextureDestroyed
        // check for null, since they may still be called afterwards.
        mSeekBarListener.detach();
        mSeekBarListener = null;
        EventBusHelper.unregister(this);
        if (mEventReceiver != null) {
            // After detach, the receiver ignores any further broadcasts because its activity
            // reference is null.
            mEventReceiver.detach();
            mEventReceiver = null;
        }

    }

    /**
     * 保存属性
     */
    private void saveBrushAttr() {
        String brushPrex = AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode();
        String brushName2 = brushPrex + ".cb2";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName2);

        String brushName1 = brushPrex + ".cb1";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, brushName1);
        RenderLib.saveCBrushAttrSetting(String.valueOf(CurrentPaintInfo.get().getPaintMode()),
                0, mCustomBrushDir + brushName2, mCustomBrushDir + brushName1);
    }

    @Override
    public void onActivityPause() {
        AppLogger.logDebug("testzh", "in onActivityPause");

    }

    @Override
    public void onActivityRestart() {
        AppLogger.logDebug("testzh", "userCustomPaintActivity onActivityResume reset setNotifyUiUpdate!");
        NotifyUiSingleton.getInstance().setUpdateListener(this);

    }

    /**
     * Lets the seek bar listener act on user input again, then re-registers this screen with
     * NotifyUiSingleton.
     */
    @Override
    public void onActivityResume() {

        if (mSeekBarListener != null) {
            mSeekBarListener.setUiInteractive(true);
        }
        AppLogger.logDebug("testzh", "userCustomPaintActivity onActivityResume reset setNotifyUiUpdate!");
        NotifyUiSingleton.getInstance().setUpdateListener(this);
    }

    /**
     * Posting SampleDrawingRunnable on the preview view delays it until the view's message queue
     * runs it, after this start callback returns.
     */
    @Override
    public void onActivityStart() {
        AppLogger.logDebug("testzh", "userCustomPaintActivity onActivityResume reset setNotifyUiUpdate!");
        NotifyUiSingleton.getInstance().setUpdateListener(this);
        mImagePreview.post(new SampleDrawingRunnable(this));
    }

    @Override
    public void onActivityStop() {
        AppLogger.logDebug("testzh", "in onActivityStop");
    }

    /**
     * Creating asks for confirmation through showCancelDialog, because leaving discards the
     * unsaved brush. The edit modes close straight away.
     */
    @Override
    public void onBackPressed() {
        if (startType == REQUEST_CODE_CREATE_CB) {
            showCancelDialog();
        } else {
            finish();
        }
    }

    /**
     * Single click dispatcher for every clickable view, keyed by view id. Most cases either change
     * a bar, show help, or call a RenderLib setter and update the matching images.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                if (startType == REQUEST_CODE_CREATE_CB) {
                    showCancelDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_paint_icon:
                importImage();
                break;
            case R.id.iv_rename_paint:
                showRenamePaintDialog(mTvPaintName.getText().toString());
                break;
            // Only active in create mode. It checks the category, then the icon object, then the
            // icon url, and stops with a toast at the first failure. Then it writes the attributes
            // to two temporary files and uploads them together with the icon.
            case R.id.tv_create_paint:
                if (startType == REQUEST_CODE_CREATE_CB) {
                    if (cbType == 0) {
                        UiUtils.showToast("笔刷类型必须选择!");
                        return;
                    }
                    if (iconPngImage == null) {
                        UiUtils.showToast("请设置画笔图标！画笔图标不能为空");
                        return;
                    }
                    // The "".equals test does not throw on a null url, so a null url still reaches
                    // the second test and is rejected.
                    if ("".equals(iconPngImage.url) || iconPngImage.url == null) {
                        UiUtils.showToast("请设置笔刷图标!");
                        return;
                    }
                    String fileName1 = AppHelper.getUsernameBase() + CREATE_CB_TMP_ID + ".cb2";
                    FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, fileName1);
                    AppLogger.logDebug("testzh", "filetmp1 Url: " + mCustomBrushDir + fileName1);

                    String fileName2 = AppHelper.getUsernameBase() + CREATE_CB_TMP_ID + ".cb1";
                    FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, fileName2);
                    AppLogger.logDebug("testzh", "filetmp2 Url: " + mCustomBrushDir + fileName2);
                    // The temporary id writes the engine's attributes into the .cb2 and .cb1
                    // temporary files before they are uploaded.
                    RenderLib.saveCBrushAttrSetting(CREATE_CB_TMP_ID, 0, mCustomBrushDir + fileName1, mCustomBrushDir + fileName2);
                    AppLogger.logDebug("testzh", "begin upload iconUrl: " + iconPngImage.url);
                    AppLogger.logDebug("testzh", "begin upload: filetmp1" + mCustomBrushDir + fileName1);
                    AppLogger.logDebug("testzh", "begin upload: filetmp2" + mCustomBrushDir + fileName2);
                    // The .cb1 file goes as the parameter url and the .cb2 file as the texture
                    // url.
                    upLoadCBInfo(iconPngImage.url, mCustomBrushDir + fileName2, mCustomBrushDir + fileName1);
                }
                break;
            case R.id.is_add_opacity:
                mIsAddOpacity.setImageResource(R.drawable.icon_radio_checked);
                mNotAddOpacity.setImageResource(R.drawable.icon_radio_unchecked);
                // Alpha overlay on. notifyCBAttrInfo shows the same state when the reported
                // alphaoverlay is 1.
                RenderLib.setCBrushAlphaOverlay(true);
                break;
            case R.id.not_add_opacity:
                mIsAddOpacity.setImageResource(R.drawable.icon_radio_unchecked);
                mNotAddOpacity.setImageResource(R.drawable.icon_radio_checked);
                RenderLib.setCBrushAlphaOverlay(false);
                break;
            case R.id.iv_jitter_correction_help:
                showAttributesHelpDialog(ID_JITTER_CORRECTION);
                break;
            case R.id.iv_jitter_correction_minus:
                decreaseStep(mBarJitterCorrection);
                break;
            case R.id.iv_jitter_correction_plus:
                increaseStep(mBarJitterCorrection);
                break;

            case R.id.iv_color_mixture_help:
                showAttributesHelpDialog(ID_COLOR_MIXTURE);
                break;
            case R.id.iv_color_mixture_decrease:
                decreaseStep(mBarColorMixtureSize);
                break;
            case R.id.iv_color_mixture_increase:
                increaseStep(mBarColorMixtureSize);
                break;
            case R.id.iv_color_mixture_moisture_decrease:
                decreaseStep(mBarColorMixtureMoisture);
                break;
            case R.id.iv_color_mixture_moisture_increase:
                increaseStep(mBarColorMixtureMoisture);
                break;
            case R.id.iv_color_mixture_extension_decrease:
                decreaseStep(mBarColorMixtureExtension);
                break;
            case R.id.iv_color_mixture_extension_increase:
                increaseStep(mBarColorMixtureExtension);
                break;
            case R.id.iv_spread_help:
                showAttributesHelpDialog(ID_SPREAD_SCOPE);
                break;
            case R.id.iv_spread_scope_decrease:
                decreaseStep(mBarSpreadScope);
                break;
            case R.id.iv_spread_scope_increase:
                increaseStep(mBarSpreadScope);
                break;
            case R.id.iv_thickness_help:
                showAttributesHelpDialog(ID_THICKNESS);
                break;
            case R.id.iv_thickness_2side_decrease:
                decreaseStep(mBarThickness2Side);
                break;
            case R.id.iv_thickness_2side_increase:
                increaseStep(mBarThickness2Side);
                break;
            case R.id.iv_thickness_middle_decrease:
                decreaseStep(mBarThicknessMiddle);
                break;
            case R.id.iv_thickness_middle_increase:
                increaseStep(mBarThicknessMiddle);
                break;
            case R.id.iv_thickness_random_decrease:
                decreaseStep(mBarThicknessRandom);
                break;
            case R.id.iv_thickness_random_increase:
                increaseStep(mBarThicknessRandom);
                break;
            case R.id.iv_flow_help:
                showAttributesHelpDialog(ID_FLOW);
                break;
            case R.id.iv_flow_2side_decrease:
                decreaseStep(mBarFlow2Side);
                break;
            case R.id.iv_flow_2side_increase:
                increaseStep(mBarFlow2Side);
                break;
            case R.id.iv_flow_middle_decrease:
                decreaseStep(mBarFlowMiddle);
                break;
            case R.id.iv_flow_middle_increase:
                increaseStep(mBarFlowMiddle);
                break;
            case R.id.iv_flow_random_decrease:
                decreaseStep(mBarFlowRandom);
                break;
            case R.id.iv_flow_random_increase:
                increaseStep(mBarFlowRandom);
                break;
            case R.id.iv_hardness_help:
                showAttributesHelpDialog(ID_HARDNESS);
                break;
            case R.id.iv_hardness_decrease:
                decreaseStep(mBarHardness);
                break;
            case R.id.iv_hardness_increase:
                increaseStep(mBarHardness);
                break;
            case R.id.iv_angle_help:
                showAttributesHelpDialog(ID_ANGLE);
                break;
            case R.id.iv_angle_decrease:
                decreaseStep(mBarAngleSize);
                break;
            case R.id.iv_angle_increase:
                increaseStep(mBarAngleSize);
                break;
            case R.id.iv_angle_random_decrease:
                decreaseStep(mBarAngleRandom);
                break;
            case R.id.iv_angle_random_increase:
                increaseStep(mBarAngleRandom);
                break;
            case R.id.iv_spacing_help:
                showAttributesHelpDialog(ID_SPACING);
                break;
            case R.id.iv_spacing_decrease:
                decreaseStep(mBarSpacingSize);
                break;
            case R.id.iv_spacing_increase:
                increaseStep(mBarSpacingSize);
                break;
            case R.id.iv_spacing_random_decrease:
                decreaseStep(mBarSpacingRandom);
                break;
            case R.id.iv_spacing_random_increase:
                increaseStep(mBarSpacingRandom);
                break;
            case R.id.iv_importpng_help:
                showAttributesHelpDialog(ID_IMPORT_PNG);
                break;
            case R.id.iv_if_add_opacity_help:
                showAttributesHelpDialog(ID_ADD_OPACITY);
                break;
            // Toggles between state 2 (on) and 1 (off), passing the new state as the rotate type.
            // The -1 arguments are passed as they stand in both branches.
            case R.id.iv_fit_paint_path:
                if (angleFitPathIsOpen == 2) {
                    AppLogger.logDebug("testzh", "in angleFitPathIsOpen true");
                    RenderLib.setCBrushPtImageRotateType(1, -1, -1);
                    mCheckAngleFitPath.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
                    angleFitPathIsOpen = 1;
                } else {
                    AppLogger.logDebug("testzh", "in angleFitPathIsOpen false");
                    RenderLib.setCBrushPtImageRotateType(2, -1, -1);
                    mCheckAngleFitPath.setImageResource(R.drawable.icon_checkbox_checked_green);
                    angleFitPathIsOpen = 2;
                }
                break;
            case R.id.iv_open_color_mixture:
                // Closing also disables the three mixture bars, so their values cannot change
                // while mixing is off. Opening turns them back on.
                if (colorMixtureIsOpen) {
                    AppLogger.logDebug("testzh", "in penCBrushMixingColor true");
                    RenderLib.openCBrushMixingColor(false);
                    mCheckOpenColorMixture.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
                    mBarColorMixtureSize.setEnabled(false);
                    mBarColorMixtureMoisture.setEnabled(false);
                    mBarColorMixtureExtension.setEnabled(false);
                    colorMixtureIsOpen = false;
                } else {
                    AppLogger.logDebug("testzh", "in penCBrushMixingColor false");
                    RenderLib.openCBrushMixingColor(true);
                    mCheckOpenColorMixture.setImageResource(R.drawable.icon_checkbox_checked_green);
                    mBarColorMixtureSize.setEnabled(true);
                    mBarColorMixtureMoisture.setEnabled(true);
                    mBarColorMixtureExtension.setEnabled(true);
                    colorMixtureIsOpen = true;
                }
                // toggling color mixture also switches alpha overlay on
                mIsAddOpacity.setImageResource(R.drawable.icon_radio_checked);
                mNotAddOpacity.setImageResource(R.drawable.icon_radio_unchecked);
                RenderLib.setCBrushAlphaOverlay(true);
                break;
            case R.id.iv_remain_color:
                // Toggles texture colour keeping with 1 or 0. Turning it on also shows a toast
                // saying that keeping colour has no effect while mixing is on.
                if (remainColor) {
                    RenderLib.keepCBrushTextureColor(0);
                    mCheckRemainColor.setImageResource(R.drawable.icon_switch_off);
                    remainColor = false;
                } else {
                    RenderLib.keepCBrushTextureColor(1);
                    mCheckRemainColor.setImageResource(R.drawable.icon_switch_on);
                    remainColor = true;
                    UiUtils.showToast("提示：混色开启状态下保留颜色无效！");
                }
                break;
            case R.id.iv_spread_mode1:
                ivSpreadMode1.setImageResource(R.drawable.icon_radio_checked);
                ivSpreadMode2.setImageResource(R.drawable.icon_radio_unchecked);
                // The scatter setter gets -1 and a flag: false for mode 1, true for mode 2. The
                // static isSpreadMode1 follows the choice.
                RenderLib.setCBrushScatter(-1, false);
                isSpreadMode1 = true;
                break;
            case R.id.iv_spread_mode2:
                ivSpreadMode1.setImageResource(R.drawable.icon_radio_unchecked);
                ivSpreadMode2.setImageResource(R.drawable.icon_radio_checked);
                RenderLib.setCBrushScatter(-1, true);
                isSpreadMode1 = false;
                break;
            // Decision by VIP status and start type. A non-VIP user editing gets the membership
            // dialog. A non-VIP user on a trial brush gets a prompt with UserPaintVipListener. A
            // VIP user on a trial brush gets a notice only. Every other case, VIP editing
            // included, opens the operations popup.
            case R.id.view_settings_cover:
            case R.id.iv_modify_painting_tool:
                if (!VipCardCache.getInstance().hasOwnedVip() && startType == REQUEST_CODE_EDIT_CB) {
                    notVipRemindDialog();
                } else if (!VipCardCache.getInstance().hasOwnedVip() && startType == REQUEST_CODE_EDIT_TRY_CB) {
                    new OperationRemindDialog.RemindBuilder().setTitle("提示")
                            .setMessage("开会员建笔刷，就能进行更多设置啦！")
                            .setContext(this).setListener(new UserPaintVipListener(this)).show();
                } else if (VipCardCache.getInstance().hasOwnedVip() && startType == REQUEST_CODE_EDIT_TRY_CB) {
                    new OperationRemindDialog.RemindBuilder().setContext(this)
                            .setCancelText(null).setTitle(null)
                            .setMessage("体验笔刷不可进行更多设置！").show();
                } else {
                    showOperationPop(v);
                }

                break;

            // Trial brushes get the VIP prompt or a notice instead of import. In edit mode,
            // brushes whose getCbfrom is 2 or 3 are refused with a toast. Everything else opens
            // PNGImageImportActivity.
            case R.id.root_import_png:
                if (!VipCardCache.getInstance().hasOwnedVip() && startType == REQUEST_CODE_EDIT_TRY_CB) {
                    new OperationRemindDialog.RemindBuilder().setTitle("提示")
                            .setMessage("开会员建笔刷，就能导入点图啦!")
                            .setContext(this)
                            .setListener(new PaintMemberDialogListener(this))
                            .show();
                } else if (VipCardCache.getInstance().hasOwnedVip() && startType == REQUEST_CODE_EDIT_TRY_CB) {
                    new OperationRemindDialog.RemindBuilder().setContext(this)
                            .setCancelText(null).setTitle(null)
                            .setMessage("体验笔刷不可进行点图设置！").show();
                } else {
                    if (startType == REQUEST_CODE_EDIT_CB) {
                        int paintId = CurrentPaintInfo.get().getPaintMode();
                        int customType = BrushManager.getInstance(this).getOfficialBrush(paintId).getCbfrom();
                        if (2 == customType || 3 == customType) {
                            UiUtils.showToast("仅自建笔刷可修改点图！");
                            return;
                        }
                    }
                    HIntent.create(this, PNGImageImportActivity.class).start();
                }
                break;
            case R.id.iv_type_paint:
                mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_checked);
                mCheckPngShapeEraser.setImageResource(R.drawable.icon_radio_unchecked);
                mCheckPngShapeSmear.setImageResource(R.drawable.icon_radio_unchecked);
                // The inverse values 0, 1 and 2 match the anticolortype values that
                // notifyCBAttrInfo uses to pick these same radio images.
                RenderLib.setCBrushTextureInverse(0);
                break;
            case R.id.iv_type_eraser:
                mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_unchecked);
                mCheckPngShapeEraser.setImageResource(R.drawable.icon_radio_checked);
                mCheckPngShapeSmear.setImageResource(R.drawable.icon_radio_unchecked);
                RenderLib.setCBrushTextureInverse(1);
                break;
            case R.id.iv_type_smear:
                mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_unchecked);
                mCheckPngShapeEraser.setImageResource(R.drawable.icon_radio_unchecked);
                mCheckPngShapeSmear.setImageResource(R.drawable.icon_radio_checked);
                RenderLib.setCBrushTextureInverse(2);
                break;
            case R.id.iv_type_random:
                mCheckPngShapeRandom.setImageResource(R.drawable.icon_radio_checked);
                mCheckPngShapeSequence.setImageResource(R.drawable.icon_radio_unchecked);
                // true selects random order, matching a reported texturerandomcontrol of 1. false
                // selects sequence.
                RenderLib.setCBrushMtlPointTextureOrder(true);
                break;
            case R.id.iv_type_sequence:
                mCheckPngShapeRandom.setImageResource(R.drawable.icon_radio_unchecked);
                mCheckPngShapeSequence.setImageResource(R.drawable.icon_radio_checked);
                RenderLib.setCBrushMtlPointTextureOrder(false);
                break;
            // Each category case checks its own box, clears the other three and stores 1 for
            // paint, 2 for material, 3 for background or 4 for watermark in cbType.
            case R.id.iv_category_paint:
                mCheckCategoryPaint.setImageResource(R.drawable.icon_checkbox_checked);
                mCheckCategoryMaterial.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryBackground.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryWatermark.setImageResource(R.drawable.icon_checkbox_unchecked);
                cbType = 1;
                break;
            case R.id.iv_category_material:
                mCheckCategoryPaint.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryMaterial.setImageResource(R.drawable.icon_checkbox_checked);
                mCheckCategoryBackground.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryWatermark.setImageResource(R.drawable.icon_checkbox_unchecked);
                cbType = 2;
                break;
            case R.id.iv_category_background:
                mCheckCategoryPaint.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryMaterial.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryBackground.setImageResource(R.drawable.icon_checkbox_checked);
                mCheckCategoryWatermark.setImageResource(R.drawable.icon_checkbox_unchecked);
                cbType = 3;
                break;
            case R.id.iv_category_watermark:
                mCheckCategoryPaint.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryMaterial.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryBackground.setImageResource(R.drawable.icon_checkbox_unchecked);
                mCheckCategoryWatermark.setImageResource(R.drawable.icon_checkbox_checked);
                cbType = 4;
                break;

        }
    }

    /***
     * vip会员状态改变时
     */
    private static class EventReceiver extends BroadcastReceiver {
        public UserCustomPaintActivity activity;

        void detach() {
            activity = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after detach are dropped here.
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess", action)) {
                activity.userVipChanged();
            }
        }
    }

    public EventReceiver mEventReceiver;

    //根据会员状态显示不同的提示信息
    private void userVipChanged() {
        if (VipCardCache.getInstance().hasOwnedVip()) {
            mGrayCover.setVisibility(View.GONE);
            mTvNotVipRemind.setVisibility(View.GONE);
        }
    }

    /**
     * Membership prompt for non-VIP users editing a brush. VipUpgradeListener handles the answer.
     */
    private void notVipRemindDialog() {
        new OperationRemindDialog.RemindBuilder().setTitle("开通会员")
                .setMessage("开发更多好功能，离不开你的支持!")
                .setContext(this)
                .setListener(new VipUpgradeListener(this))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // NotifyUiRunnable runs one second after each resume, posted on the preview view.
        mImagePreview.postDelayed(new NotifyUiRunnable(this), 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the rename dialog pre-filled with the current title. PaintNameDialogListener receives
     * the new name.
     */
    private void showRenamePaintDialog(String oldName) {
        new ToolsRenameDialog(this, oldName).show(REQUEST_CODE_CREATE_CB, new PaintNameDialogListener(this));
    }


    /**
     * Only request codes 11 (create) and 12 (edit) are handled, and resultCode is not consulted. A
     * null data Intent is dropped in setPaintIcon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean edit = requestCode == 12;
        if (requestCode == REQUEST_CODE_IMPORT_PNG || edit) {
            setPaintIcon(data, edit);
        }
    }

    /**
     * 修改画笔图标
     */
    private void setPaintIcon(Intent data, boolean edit) {
        if (data == null) {
            return;
        }
        String path = UriPathResolver.getPath(getApplicationContext(), data.getData());
        AppLogger.logDebug("testzh", "setPaintIcon path is: " + path);
        if (TextUtils.isEmpty(path)) {
            UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
            return;
        }
        if (ImageUtils.isPngFile(path)) {
            ToolPNGImage image = ImageUtils.createPngImageInfo(path);
            int height = (int) image.height;
            int width = (int) image.width;

            // A width or height of 0 or less means the image information could not be read, and
            // the error toast is shown.
            if (width > 0 && height > 0) {
                //宽高不相等
                if (width != height) {
                    UiUtils.showShortToastRes(R.string.png_width_and_height_must_equal);
                    return;
                }
                //宽高大于200*200，提示是否自动缩小
                if (width > 200) {
                    showAutoScaleIconDialog(image, edit);
                    UiUtils.showToast("PNG图片分辨率需在200*200以内");
                    return;
                }
                if (edit) {
                    sendModifyIconEvent(image);
                } else {
                    iconPngImage = image;
                    AppLogger.logDebug("testzh", "iconPngImage.url is :" + iconPngImage.url);
                    ImageUtils.setDraweeUri(mIvPaintIcon, ImageUtils.toFileUri(iconPngImage.url));
                }

            } else {
                UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
            }
        } else {
            UiUtils.showShortToastRes(R.string.please_correct_png_image);
        }
    }

    /**
     * Shrinks the first image of a non-empty list and uses it as the icon. Create mode keeps an
     * existing icon whose file is still on disk. Edit mode always sends the shrunk image as an
     * event, while create mode stores it only when it is not null.
     */
    public final void autoSetToolIcon(ArrayList<ToolPNGImage> images, boolean isEdit) {
        if (AppUtils.isCollectionEmpty(images)) {
            return;
        }
        if (!isEdit) {
            // onPngSelected calls this with false, so the first imported point texture becomes the
            // icon only if no icon file exists yet.
            if (iconPngImage != null && new File(iconPngImage.url).exists()) {
                return;
            }
        }

        ToolPNGImage image = ImageUtils.shrinkImage(images.get(0));
        if (isEdit) {
            sendModifyIconEvent(image);
        } else {
            if (image != null) {
                iconPngImage = image;
                ImageUtils.setDraweeUri(mIvPaintIcon, ImageUtils.toFileUri(iconPngImage.url));
            }
        }

    }

    /**
     * Wraps the image in an ImageHolder and posts it on the event bus. This is how the edit flows
     * pass a new icon on instead of setting iconPngImage.
     */
    private void sendModifyIconEvent(ToolPNGImage image) {
        //通知更改图标
        ImageHolder holder = new ImageHolder();
        holder.setImage(image);
        EventBusHelper.post(holder);
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE. UserCustomPaintPermissionCallback carries on once the
     * request has been answered.
     */
    private void importImage() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionHelper.newInstance().requestPermissions(this, permissions, new UserCustomPaintPermissionCallback(this));
    }

    /**
     * Shows the empty-list tip when the list is null or empty and hides it otherwise, then hands
     * the list to the container as it is.
     */
    public final void addImportedPng(ArrayList<ToolPNGImage> importedPngInfos) {
        mTvImportPngTip.setVisibility((importedPngInfos == null || importedPngInfos.size() == 0) ? View.VISIBLE : View.INVISIBLE);
        mImportedPngContainer.addAll(importedPngInfos);
    }

    /**
     * Makes the import box a square sized to the screen width left over. For example, with a 1080
     * px screen, a 400 px parameter panel, a 45 px margin and a 60 px gap, the result is 1080 -
     * 400 - 90 - 60 = 530 px.
     */
    private void resizePngContainerSize() {
        int margin = UiUtils.getDimenPx(R.dimen.new_dimen_15dp);
        int spaceWidth = UiUtils.getDimenPx(R.dimen.new_dimen_20dp);
        int size = UiUtils.getScreenWidth() - mRootImportPngParams.getMeasuredWidth() - margin * 2 - spaceWidth;
        ViewGroup.LayoutParams params = mRootImportPng.getLayoutParams();
        params.height = size;
        params.width = size;
        mRootImportPng.setLayoutParams(params);
    }

    /**
     * For each image, reads the raw bytes at urlBitmap and builds a bitmap of that image's width
     * and height, then places it at the same index in the container. The list must not be null,
     * because its size is read after the tip is updated.
     */
    private void addImportedPngByBitmap(ArrayList<ToolPNGImage> importedPngInfos) {
        mTvImportPngTip.setVisibility((importedPngInfos == null || importedPngInfos.size() == 0) ? View.VISIBLE : View.INVISIBLE);
        byte[] data;
        Bitmap bitmap;
        int size = importedPngInfos.size();
        for (int i = 0; i < size; i++) {
            data = getBytesByFile(importedPngInfos.get(i).urlBitmap);
            bitmap = BitmapUtil.createBitmapFromBytes(data, (int) importedPngInfos.get(i).width, (int) importedPngInfos.get(i).height);
            mImportedPngContainer.setDotImageViewBitmap(i, bitmap);
        }
    }

    /**
     * Reads a whole file into memory in 1000-byte chunks. For example, a 2500-byte file takes
     * reads of 1000, 1000 and 500 bytes before read returns -1. Any exception is printed and the
     * method returns null.
     */
    public static byte[] getBytesByFile(String pathStr){
        File file=new File(pathStr);
        try {
            FileInputStream fis=new FileInputStream(file);
            ByteArrayOutputStream bos=new ByteArrayOutputStream(1000);
            byte[] b=new byte[1000];
            int n;
            while ((n=fis.read(b))!=-1) {
                bos.write(b, 0, n);
            }
            fis.close();
            byte[] data=bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Keeps the dialog in mConfirmDialog. ConfirmDialogClickListener decides what confirming does.
     */
    private void showCancelDialog() {
        mConfirmDialog = UiUtils.showAlertDialog(this, UiUtils.getString2(R.string.if_cancel_create_cb), new ConfirmDialogClickListener(this));
    }

    /**
     * 导入png选择返回，保存点图尺寸信息并显示点图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPngSelected(ArrayList<ToolPNGImage> pngImages) {
        if (mImportedPngContainer == null) {
            return;
        }
        picSize = getPicSizeByPngList(pngImages);
        AppLogger.logDebug("testzh", "picSize is: " + picSize);
        if (startType == REQUEST_CODE_EDIT_CB) {
            // The database update keys the brush by the current paint mode as cbid and passes the
            // literal 6 to updateCustomBrush.
            CustomBrushObj brushObj = new CustomBrushObj();
            brushObj.setCbid(CurrentPaintInfo.get().getPaintMode());
            brushObj.setPicsize(picSize);
            DbAdapter.getInstance(UiUtils.getContext()).updateCustomBrush(6, brushObj);
        }
        mImportedPngContainer.addAll(pngImages);
        autoSetToolIcon(pngImages, false);
    }

    /**
     * Static fit-to-path state: 2 means on and 1 means off. The click handler flips it, and it
     * outlives the activity.
     */
    public static int angleFitPathIsOpen = 1;

    /**
     * Mirrors a full attribute report into the widgets. Every widget change goes through View.post
     * or postDelayed, so it runs on the UI thread later. Only picSize, pngImglist and mBuilder are
     * touched at call time.
     */
    @Override
    public void notifyCBAttrInfo(CBAttrInfoBean infoBean) {
        mBarJitterCorrection.post(new JitterCorrectionProgressRunnable(this, infoBean));
        mBarColorMixtureSize.post(new MixColorBlendProgressRunnable(this, infoBean));
        mBarColorMixtureMoisture.post(new MixColorWaterProgressRunnable(this, infoBean));
        mBarColorMixtureExtension.post(new MixColorRateProgressRunnable(this, infoBean));
        // A reported mixcolorcontrol picks the open or closed runnable, which also sets the
        // checkbox image and the mixture bars.
        if (infoBean.isMixcolorcontrol()) {
            mCheckOpenColorMixture.post(new OpenColorMixtureRunnable(this));
        } else {
            mCheckOpenColorMixture.post(new CloseColorMixtureRunnable(this));
        }

        // 扩散
        mBarSpreadScope.post(new SpreadScopeProgressRunnable(this, infoBean));
        if (infoBean.getScattermode() == 1) {
            ivSpreadMode1.post(new SpreadModeOnRunnable(this));
        } else {
            ivSpreadMode1.post(new SpreadModeOffRunnable(this));
        }

        // 厚度
        cleanBuilder();
        mBarThickness2Side.post(new Width2SideProgressRunnable(this, infoBean));

        cleanBuilder();
        mBarThicknessMiddle.post(new MiddleThicknessProgressRunnable(this, infoBean));

        cleanBuilder();
        mBarThicknessRandom.post(new RandomThicknessProgressRunnable(this, infoBean));

        cleanBuilder();
        mBarFlow2Side.post(new Flow2SideProgressRunnable(this, infoBean));
        mBarFlowMiddle.post(new MiddleIntensityBarTask(this, infoBean));
        mBarFlowRandom.post(new RandomIntensityBarTask(this, infoBean));

        //硬度和角度
        cleanBuilder();
        mBarHardness.post(new HardnessBarTask(this, infoBean));
        mBarAngleSize.post(new AngleSizeBarTask(this, infoBean));
        mBarAngleRandom.post(new AngleRandomBarTask(this, infoBean));


        // A rotate type of 2 shows fit-to-path as on, matching the state value used by the click
        // handler.
        if (infoBean.getRotatetype() == 2) {
            mCheckAngleFitPath.post(new AngleFitPathOpenTask(this));
        } else {
            mCheckAngleFitPath.post(new AngleFitPathCloseTask(this));
        }
        //间距
        mBarSpacingSize.post(new SpacingBarTask(this, infoBean));
        mBarSpacingRandom.post(new SpacingRandomBarTask(this, infoBean));

        //渐变透明
        if (infoBean.getAlphaoverlay() == 1) {
            mIsAddOpacity.post(new OpacityRadioTask(this));
            mNotAddOpacity.post(new CustomPaintUncheckNotAddOpacity(this));
        } else {
            mIsAddOpacity.post(new CustomPaintUncheckAddOpacity(this));
            mNotAddOpacity.post(new CustomPaintCheckNotAddOpacity(this));
        }
        //保留颜色
        if (infoBean.getKeepcolorcontrol() == 1) {
            mCheckRemainColor.post(new CustomPaintRemainColorOn(this));
        } else {
            mCheckRemainColor.post(new CustomPaintRemainColorOff(this));
        }
        //点图笔形
        if (infoBean.getAnticolortype() == 0) {
            mCheckPngShapePaint.post(new CustomPaintPngShapeOn(this));
            mCheckPngShapeEraser.post(new CustomPaintPngEraserUncheck(this));
            mCheckPngShapeSmear.post(new CustomPaintPngSmearUncheck(this));
        } else if (infoBean.getAnticolortype() == 1) {
            mCheckPngShapePaint.post(new PaintRadioOffRunnable(this));
            mCheckPngShapeEraser.post(new EraserRadioOnRunnable(this));
            mCheckPngShapeSmear.post(new SmearRadioOffRunnable(this));
        } else if (infoBean.getAnticolortype() == 2) {
            mCheckPngShapePaint.post(new PaintRadioOffRetryRunnable(this));
            mCheckPngShapeEraser.post(new EraserRadioOffRunnable(this));
            mCheckPngShapeSmear.post(new SmearRadioOnRunnable(this));
        }

        //点图绘制模式
        if (infoBean.getTexturerandomcontrol() == 1) {
            mCheckPngShapeRandom.post(new RandomRadioOnRunnable(this));
            mCheckPngShapeSequence.post(new ResetSequenceRadioTask(this));
        } else {
            mCheckPngShapeRandom.post(new ResetRandomRadioTask(this));
            mCheckPngShapeSequence.post(new CheckSequenceRadioTask(this));
        }

        // 设置导入的png图
        picSize = getPicSizeByPngList(infoBean.getPointtexturelist());
        int picCount = infoBean.getPointtexturelist().size();
        // The list is emptied first, so a second report replaces the earlier textures instead of
        // adding to them.
        pngImglist.clear();
        for (int i = 0; i < picCount; i++) {
            pngImglist.add(infoBean.getPointtexturelist().get(i));
        }
        mImportedPngContainer.postDelayed(new ImportPngRunnable(this), 2000);
    }

    /**
     * Final list refilled by each notifyCBAttrInfo and read later by the delayed
     * ImportPngRunnable.
     */
    public final ArrayList<ToolPNGImage> pngImglist = new ArrayList<>();

    public ContainerDialog mConfirmDialog;

    /**
     * Suffixes appended by the label callbacks: percent for most attributes and degrees for the
     * angle bars.
     */
    public final int INDEX_FIRST = 0;
    public final String UNIT_PX = "px";
    public final String UNIT_PERCENT = "%";
    public final String UNIT_ANGLE = "°";

    /**
     * Mirrors the remain-colour switch. The click handler flips it and passes 1 or 0 to
     * keepCBrushTextureColor.
     */
    public boolean remainColor = false;

    /**
     * Joins each image's width and height, cast to int, as "WxH", with commas between entries. For
     * example, 63.7 by 48.2 becomes "63x48". An empty list gives an empty string, and a null list
     * is not allowed.
     */
    private String getPicSizeByPngList(ArrayList<ToolPNGImage> pngImages) {
        int size = pngImages.size();

        StringBuilder builder = new StringBuilder();

        ToolPNGImage image;
        for (int index = 0; index < size; index++) {
            if (index > 0) {
                builder.append(",");
            }
            image = pngImages.get(index);
            builder.append((int) image.width).append("x").append((int) image.height);
        }

        return builder.toString();
    }

    /**
     * Takes the thread and its handler into locals and checks both for null. It then removes any
     * pending message with what 100 so repeated notifications collapse into one, and sends a new
     * one with arg1 set to 1.
     */
    @Override
    public void notifySampeDrawingPic(Bitmap bitmap) {
        GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null) {
            Handler renderHandler = sampleThread.renderHandler;
            if (renderHandler != null) {
                renderHandler.removeMessages(100);
                Message message = Message.obtain();
                message.arg1 = 1;
                message.what = 100;
                renderHandler.sendMessage(message);
                AppLogger.logInfo("testzh", "发生样图 通知");
            }
        }
    }

    /**
     * Each new surface gets a new producer thread running on it with the sized renderer. The seek
     * bar listener gets that thread so slider changes can reach it. SampleThreadMessageTask is
     * posted to run 500 ms after the thread starts.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mRenderer.setSize(width, height);
        mSampleThread = new GLProducerThread(texture, mRenderer, new AtomicBoolean(true));
        mSeekBarListener.mRenderThread = mSampleThread;
        mSampleThread.start();
        mSampleRootContainer.postDelayed(new SampleThreadMessageTask(this), 500);
    }

    /**
     * Returning true tells the TextureView to release the SurfaceTexture itself. The listener's
     * thread reference and mSampleThread are cleared so nothing keeps sending to the stopped
     * looper.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Quitting the looper ends the producer thread, so each new surface runs only its own.
        GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null && sampleThread.renderHandler != null) {
            sampleThread.renderHandler.getLooper().quit();
        }
        if (mSeekBarListener != null) {
            mSeekBarListener.mRenderThread = null;
        }
        mSampleThread = null;
        return true;
    }

    /**
     * Keeps the renderer's size in step with the surface whenever it is resized.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        mRenderer.setSize(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * Stores the registered PaintOperate so this screen can reach it later. doUnRegister clears it
     * whatever instance is passed.
     */
    @Override
    public void doRegister(PaintOperate paintOperate) {
        this.mPaintOperateCallback = paintOperate;
        AppLogger.logError("TOOLS_CLASSIFY_COUNT", "doRegister: " + paintOperate);
    }

    @Override
    public void doUnRegister(PaintOperate paintOperate) {
        mPaintOperateCallback = null;
    }

    /**
     * This callback and those that follow have empty bodies, so these notifications have no effect
     * on this screen.
     */
    @Override
    public void notifyBackInfo(String info) {
    }

    @Override
    public void notifyDraftCblistInfo(String info) {
    }

    @Override
    public void notifyFboCreateResult(int result) {
    }

    @Override
    public void notifyFontInfo(String font, int size, boolean bold) {
    }

    @Override
    public void notifyInitInfo(int code, String info) {
    }

    @Override
    public void notifyLayerIcon(int layerId, int width, int height, byte[] data) {
    }

    @Override
    public void notifyMutiLayer(ArrayList<DrawLayer> layers) {
    }

    @Override
    public void notifyOperateResult(int code, String result) {
    }

    @Override
    public void notifyPenInfo(int mode, int size, int color) {
    }

    @Override
    public void notifyPlayEvent(String event, float progress) {
    }

    @Override
    public void notifySampeTexturePic(Bitmap bitmap) {
    }

    @Override
    public void notifySavePic(Bitmap bitmap) {
    }

    @Override
    public void notifySingleLayer(DrawLayer layer) {
    }

    @Override
    public void notifyStrokeFileInfo(int info) {
    }

    @Override
    public void notifyStrokeNum(int current, int total, int first, int last) {
    }

    @Override
    public void notifyTextureAttrInfo(TextureAttrInfoBean bean) {
    }

    @Override
    public void notifyToolsFunctionInfo(int function, int value, int state) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }
}
