/*
 * Runs the 3D body model design screen on top of the native renderer exposed by RenderLib. The
 * model list is built from special function items, default models and either locally checked
 * models or a network list; a background CheckModelFileRunnable then checks files before the
 * adapter is refreshed. Tapping a model checks VIP and count limits, then loads it from disk or
 * downloads it through ModelDesignPageModel, whose callbacks land in the on*Data/on*Download
 * methods. The renderer reports selection and load results back through BodyModelCallback, which
 * feeds onActiveModel and the on*Result methods on the main thread, and those update
 * mActiveModelId and the panels. The worker runnables and the callback hold the activity until
 * releaseActivity is called in onActivityDestroy, after which they stop reporting.
 */
package com.lanberix.openglnew.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.IndexHolder;
import app.util2.AppHelper;
import app.file.FileUtils;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.brush2.BrushManager;
import app.vip.VipCardCache;
import app.ui.anim.ViewCacheManager;
import app.ui.anim.ViewFlyAnimator;
import app.editor.callbacks.AnimationTimeDialogListener;
import app.editor.callbacks.BodyModelSaveDialogListener;
import app.editor.callbacks.MaterialsAdapterRefresher;
import app.editor.callbacks.MaterialSelectRunnable;
import app.editor.callbacks.ModelAdapterRefresher;
import app.editor.callbacks.ModelExitDialogListener;
import app.editor.callbacks.ModelExitDismissListener;
import app.editor.callbacks.ModelDesignImportDialogListener;
import app.editor.callbacks.ModelLoadRunnable;
import app.lib.opengl.callback.ModelNotifyRunnable;
import app.editor.callbacks.ModelResultRunnable;
import app.editor.callbacks.ModelSaveGridCallback;
import app.brush.delegate.BodyModelDelegate;
import app.brush.delegate.BrushModelDelegate;
import app.draft.convert.DraftConverter;
import app.draft.store.DraftPaths;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.BodyActionObj;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.commons.HbConfig;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.LocalFile;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.dialog3.ManagementOptionsDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.SpaceDecorationHorizontal;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.adapter.BodyModelActionsAdapter;
import com.lanberix.openglnew.adapter.BodyModelMaterialsAdapter;
import com.lanberix.openglnew.bean.BodyModelFile;
import com.lanberix.openglnew.bean.DefaultModel;
import com.lanberix.openglnew.bean.ModelMaterialBean;
import com.lanberix.openglnew.dialog.ExportPicDialog;
import com.lanberix.openglnew.model.ModelDesignPageModel;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 3D模型设计页面
 */
public class ModelDesignActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener, ModelDesignPageModel.IModelDataCallback {
    /**
     * Intent extra keys read in initData. A missing extra defaults to 1 for both, so by default
     * the used count is not below the max and modelDesignConfirm passes false to
     * showMiddleOperate.
     */
    public static final String KEY_USED_LAYER_COUNT = "usedLayerCount", KEY_MAX_LAYER_COUNT = "maxLayerCount";
    /**
     * Action lists keyed by model cbid. They are filled by onActionData, and by showModelActions
     * with an empty list for cbtype 7 models. Any entry that is present, even an empty one, stops
     * showModelActions from requesting the actions from the network again.
     */
    public final SparseArray<List<BodyActionObj>> mModelActionsCache = new SparseArray<>();
    /**
     * Backing list of mModelAdapter, with adapter positions indexing it directly in onItemClick.
     * initModelData fills it in a fixed order: special items first, then default models, then
     * local or network models. CheckModelFileRunnable works on a copy of this list, but the model
     * objects inside are shared with it.
     */
    public final ArrayList<CustomBrushObj> mModelList = new ArrayList<>(16);
    /**
     * Rows currently shown in the action list. showModelActions copies the cached lists into it
     * instead of handing the cache's own list to the adapter.
     */
    public final ArrayList<BodyActionObj> mActionsList = new ArrayList<>(16);
    /**
     * Appended by onMaterialData. CheckMaterialFileRunnable iterates this same list on a worker
     * thread and sets each item's data-exist flag.
     */
    public final ArrayList<ModelMaterialBean> mMaterialsList = new ArrayList<>(16);
    /**
     * Sentinel for no selection. The imported-file model uses -200, which is below this value;
     * onLoadModelResult relies on that in its debug check.
     */
    public final int ACTIVE_MODEL_ID_NONE = -1;

    /**
     * Passed as the third argument of ensureImport3DModelTexture. saveBodyModel maps saveType 1 to
     * ORIGIN_LAYER (0) and saveType 2 to NEW_LAYER (1).
     */
    public final int MODEL_SAVE_TYPE_ORIGIN_LAYER = 0, MODEL_SAVE_TYPE_NEW_LAYER = 1;// 模型保存到画布的方式，保持原有图层(换皮)，放到新图层。
    /**
     * File-type argument of beginLoad3DHumanModel. onLocalModelFileSelected picks it from the file
     * extension, while loadBodyModel always passes MODEL_TYPE_XDP.
     */
    public final int MODEL_TYPE_FBX = 0, MODEL_TYPE_OBJ = 1, MODEL_TYPE_XDP = 2;// 模型文件类型。
    /**
     * Grid flag passed to the renderer when saving to a layer or exporting a PNG.
     */
    public final int FLAG_NOT_SAVE_GRID = 0, FLAG_SAVE_GRID = 1;// 是否保存辅助线
    /**
     * Created in initData with this activity as its callback and set to null in onActivityDestroy.
     * loadBodyModel, showModelActions and selectMaterial treat null as meaning the page is already
     * destroyed.
     */
    public ModelDesignPageModel mDataModel;
    /**
     * The current pass is kept so that a new pass, or onActivityDestroy, can release it and stop
     * it from reporting stale results.
     */
    public CheckModelFileRunnable mCheckModelFileRunnable;
    public CheckMaterialFileRunnable mCheckMaterialFileRunnable;
    public BodyModelCallback mBodyModelCallback;
    /**
     * mViewIdentity comes from the intent and pairs relocate in initView with restore in
     * onBackPressed. mBulbIconPath is written by CheckModelFileRunnable on its worker thread and
     * passed as the bulb argument of every model load, with an empty string used until it is set.
     */
    public String mViewIdentity, mBulbIconPath;
    /**
     * Layer counts from the intent, compared only in modelDesignConfirm.
     */
    public int mUsedLayerCount, mMaxLayerCount;

    public RecyclerView mRecyclerViewModels, mRecyclerViewActions, mRecyclerViewMaterials;
    public MultiItemTypeAdapter<CustomBrushObj> mModelAdapter;
    public BodyModelActionsAdapter mActionAdapter;
    public BodyModelMaterialsAdapter mMaterialsAdapter;
    public SeekBar mSeekBarHue, mSeekBarSaturation, mSeekBarBrightness, mSeekBarFocus;
    public TextView mTvHueValue, mTvSaturationValue, mTvBrightnessValue, mTvModelName;
    public TextView mTvConfirm, mTvCancel;
    public ImageView mImgModelListToggle, mImgModelDeleteToggle, mImgModelRecoverToggle, mImgModelGridToggle;
    public ImageView mImgModelMaterialToggle, mImgModelFocusToggle, mImgModelHelpToggle;
    public View mExplanationRoot, mLightHsvRoot, mModelFocusRoot;

    /**
     * Runs the fly-in and fly-out animations of the model list, material list and focus panel. It
     * is set to null after cancelAll in onActivityDestroy.
     */
    public ViewFlyAnimator mAnimManager = ViewFlyAnimator.create();
    /**
     * Default models keyed by cbid, taken from HbConfig. isDefaultModel looks keys up with
     * get(cbId), and addDefaultModel walks the values in ascending key order.
     */
    public SparseArray<DefaultModel> mDefaultModels;

    /**
     * Changed only by onActiveModel, onModelLight and onNoActiveModel, which are driven by the
     * renderer's callbacks. Tapping a model does not set it, so the selection follows what the
     * renderer reports.
     */
    public int mActiveModelId = ACTIVE_MODEL_ID_NONE;
    /**
     * While isShowConfirmDialog is true, back shows the exit dialog instead of leaving;
     * saveBodyModelToLayer clears it to leave directly. isModelValueRead makes only the first
     * onActivityResume read the renderer values again.
     */
    public boolean isShowConfirmDialog = true, isModelValueRead = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. initData fills mModelList before any adapter exists, and initView
        // then wraps the already filled lists. readValueFromLib must run last because it writes to
        // the seek bars that initView finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_design);

        initData();
        initView();
        readValueFromLib();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before normal dispatch, so any tap closes the explanation overlay,
        // and the event is still delivered to the views.
        dismissExplanation();// 说明遮罩任意地点点击后消失
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        mViewIdentity = getIntent().getStringExtra("viewIdentity");
        ViewGroup root = (ViewGroup) findView(R.id.root_canvas_view);
        // Hands the root and the identity from the intent to ViewCacheManager; onBackPressed calls
        // restore with the same identity when leaving.
        ViewCacheManager.getInstance().relocate(root, mViewIdentity);

        initModelsList();
        initActionsList();
        initMaterialList();
        initColorHsb();
        initModelFocus();

        mTvModelName = (TextView) findView(R.id.tv_model_name);
        mExplanationRoot = findView(R.id.root_model_explanation);

        mImgModelListToggle = (ImageView) findView(R.id.iv_model_list_toggle);
        mImgModelDeleteToggle = (ImageView) findView(R.id.iv_model_delete_toggle);
        mImgModelRecoverToggle = (ImageView) findView(R.id.iv_model_recover_toggle);
        mImgModelGridToggle = (ImageView) findView(R.id.iv_model_grid_toggle);
        mImgModelMaterialToggle = (ImageView) findView(R.id.iv_model_material_list_toggle);
        mImgModelFocusToggle = (ImageView) findView(R.id.iv_model_focus_toggle);
        mImgModelHelpToggle = (ImageView) findView(R.id.iv_model_help_toggle);
        mTvCancel = (TextView) findView(R.id.tv_cancel);
        mTvConfirm = (TextView) findView(R.id.tv_confirm);

        mImgModelListToggle.setOnClickListener(this);
        mImgModelDeleteToggle.setOnClickListener(this);
        mImgModelRecoverToggle.setOnClickListener(this);
        mImgModelGridToggle.setOnClickListener(this);
        mImgModelMaterialToggle.setOnClickListener(this);
        mImgModelFocusToggle.setOnClickListener(this);
        mImgModelHelpToggle.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        findView(R.id.iv_model_help_toggle).setOnClickListener(this);
        // 如果不是全屏模式，就需要把状态栏高度当成顶部内边距
        if (!isFullScreen()) {
            // In a non-full-screen window the title bar gets the status bar height as top padding
            // so it is not drawn under the status bar.
            findView(R.id.root_title_bar).setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Left empty, like onLoadMore below; nothing on this page reacts to refresh or load-more.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 设置模型焦距或光效色相
     *
     * @param seekBar  滑动条
     * @param progress
     * @param fromUser
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The focus bar sends the renderer the change in angle, not the absolute value. The tag
        // keeps the last progress as a Float. For example, with tag 30f and new progress 45 the
        // renderer gets 15 and the tag becomes 45f. With no tag, the last value counts as 0, so
        // the whole progress is sent.
        if (seekBar.getId() == R.id.seekbar_model_focus) {
            Object tag = seekBar.getTag();
            float lastProgress = 0;
            if (tag instanceof Float) {
                lastProgress = (float) tag;
            }
            float changeValue = progress - lastProgress * 1f;

            // The stored tag is what the next change is measured from. readValueFromLib seeds it
            // with the renderer's own angle so that the first user move sends only the difference.
            seekBar.setTag(1f * progress);
            RenderLib.set3dModelCameraAngle(changeValue);
        } else {
            // Only the label of the moved bar is updated. The renderer then always receives all
            // three current values together. setProgress calls made by readModelHsvValue also land
            // here while the listener is attached.
            switch (seekBar.getId()) {
                case R.id.seekbar_color_hue:
                    mTvHueValue.setText(
                            UiUtils.getFormattedString(R.string._angle, progress));
                    break;
                case R.id.seekbar_color_saturation:
                    mTvSaturationValue.setText(
                            UiUtils.getFormattedString(R.string._percent, progress));
                    break;
                case R.id.seekbar_color_brightness:
                    mTvBrightnessValue.setText(
                            UiUtils.getFormattedString(R.string._percent, progress));
                    break;
            }
            RenderLib.set3dModelLight(mSeekBarHue.getProgress(), mSeekBarSaturation.getProgress(),
                    mSeekBarBrightness.getProgress());
        }
    }

    /**
     * Tracking start and stop are not needed; every value is applied in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onActionData(CustomBrushObj brushObj, List<BodyActionObj> actionList) {
        // Both the model and its action list are needed to cache anything.
        if (brushObj == null || actionList == null) {
            return;
        }
        int id = brushObj.getCbid();
        // 缓存模型对应的动作列表数据
        mModelActionsCache.put(id, actionList);
        // 未选中模型，则不展示动作列表
        if (mActiveModelId == ACTIVE_MODEL_ID_NONE) {
            setActionListVisible(false);
            return;
        }
        // A reply for a model that is no longer active is only cached and not shown.
        if (mActiveModelId != id) {
            return;
        }
        showModelActions(brushObj);
    }

    @Override
    public void onModelData(List<CustomBrushObj> brushObjs) {
        // An empty network result still runs the file check, because mModelList already holds the
        // special and default items, whose files and bulb icon must be prepared.
        if (AppUtils.isEmptyList(brushObjs)) {
            UiUtils.showShortToastRes(R.string.no_data_current);
            checkModelFile();// 虽然无网络数据，但是需要更新本地模型文件缓存信息。
            return;
        }
        // Network models are appended after the special and default items that initModelData
        // already added.
        mModelList.addAll(brushObjs);
        checkModelFile();
    }

    @Override
    public void onModelDownload(CustomBrushObj brushObj) {
        if (brushObj == null) {
            return;
        }
        // The downloaded model is handed to ModelLoadRunnable on the UI thread.
        runOnUiThread(new ModelLoadRunnable(this, brushObj));
    }

    @Override
    public void onMaterialData(List<ModelMaterialBean> materialList) {
        if (AppUtils.isEmptyList(materialList)) {
            return;
        }
        // The earlier pass is released first, so it stops at its next item and reports nothing.
        // The new list is appended before the new pass starts because that pass reads
        // mMaterialsList directly.
        if (mCheckMaterialFileRunnable != null) {
            mCheckMaterialFileRunnable.releaseActivity();
        }
        mMaterialsList.addAll(materialList);
        mCheckMaterialFileRunnable = new CheckMaterialFileRunnable(this);
        FileUtils.execute(mCheckMaterialFileRunnable);
    }

    @Override
    public void onMaterialDownload(ModelMaterialBean materialBean, String filePath) {
        if (materialBean == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        // Needs both the bean and a non-empty path; the selection itself is done by
        // MaterialSelectRunnable on the UI thread.
        runOnUiThread(new MaterialSelectRunnable(this, materialBean, filePath));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.root_model_holder_item:// 模型数据列表
            case R.id.root_model_data_item:
                // The position comes straight from the adapter and indexes mModelList, so the list
                // and the adapter must stay in step.
                CustomBrushObj brushObj = mModelList.get(position);
                // 本地模型文件导入
                if (brushObj.getViewType() == -2147483647) {
                    if (VipCardCache.getInstance().isBlackOwned()) {
                        showImportRemindDialog();
                    } else {
                        VipTradingActivity.showOpenVipDialog(this, 6);
                    }
                    return;
                }
                // Every other item hides the model list before acting.
                setModelListVisible(false);
                if (brushObj.getViewType() == -2147483646) {
                    // Both of these items open another page with type 3. onToolChanged rebuilds
                    // this list when an IndexHolder event with index 3 arrives.
                    HIntent.create(this, ToolsStoreActivity.class)
                            .putExtra("type", 3).start();
                    return;
                }
                if (brushObj.getViewType() == -2147483645) {
                    HIntent.create(this, ToolsManagementActivity.class)
                            .putExtra("type", 3).start();
                    return;
                }
                selectBodyModel(brushObj);
                break;
            case R.id.root_model_action_item:// 模型动作列表子项
                // Actions are looked up under mActiveModelId, the model the renderer last
                // reported, not under the adapter's own model id.
                selectAction(mActiveModelId, position);
                break;
            case R.id.root_model_material_item:// 模型材质列表子项
                selectMaterial(position);
                break;
        }
    }

    @Override
    public void onActivityResume() {
        // Runs once per activity instance, so the renderer's light and camera values are read
        // again on the first resume after onCreate's own read.
        if (!isModelValueRead) {
            isModelValueRead = true;
            readValueFromLib();
        }
    }

    @Override
    public void onBackPressed() {
        // While the flag is true, back only shows the exit dialog and returns; the flag stays true
        // afterwards.
        if (isShowConfirmDialog) {
            showConfirmExitDialog();
            isShowConfirmDialog = true;
            return;
        }
        // Leaving path: restore the cached view, end the renderer's model session, drop the
        // renderer callback and unregister from EventBus, which initData registered, then finish
        // through super.
        ViewCacheManager.getInstance().restore(mViewIdentity);
        RenderLib.endLoad3DHumanModel();

        NotifyUiSingleton.getInstance().setBodyModelCallback(null);
        EventBusHelper.unregister(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel forces the confirm-dialog path even after the flag has been cleared.
                isShowConfirmDialog = true;
                onBackPressed();
                break;
            case R.id.tv_confirm:
                modelDesignConfirm();
                break;
            case R.id.iv_model_list_toggle:
                // Opening one panel closes the others. The model list toggles its own state, and
                // the action list is given its current visibility again so that its bottom margin
                // is recomputed from the model list's visibility at this moment.
                setMaterialListVisible(false);
                setLightHsvVisible(false);
                setFocusVisible(false);
                setModelListVisible(!UiUtils.isViewVisible(mRecyclerViewModels));
                setActionListVisible(UiUtils.isViewVisible(mRecyclerViewActions));
                break;
            case R.id.iv_model_delete_toggle:
                // Deleting needs a selected model; the renderer gets the active model id.
                if (!hasActiveModel()) {
                    UiUtils.showShortToastRes(R.string.please_chose_model_to_be_deleted);
                    return;
                }
                RenderLib.deleteSelectedBodyModel(mActiveModelId);
                break;
            case R.id.iv_model_recover_toggle:
                RenderLib.resetBodyModelState();
                break;
            case R.id.iv_model_grid_toggle:
                // The tag holds the grid state. With no tag, isGridShow returns true, so the first
                // tap sends false and hides the grid.
                boolean isGridShow = !isGridShow();
                mImgModelGridToggle.setTag(isGridShow);
                RenderLib.setShowBodyModelGrid(isGridShow);
                break;
            case R.id.iv_model_material_list_toggle:
                // The material list is only offered once a model is selected.
                if (!hasActiveModel()) {
                    UiUtils.showShortToastRes(R.string.please_chose_model_to_use);
                    return;
                }
                setModelListVisible(false);
                setActionListVisible(false);
                setLightHsvVisible(false);
                setFocusVisible(false);
                setMaterialListVisible(!UiUtils.isViewVisible(mRecyclerViewMaterials));// 是否显示材质列表
                break;
            case R.id.iv_model_focus_toggle:
                // The focus panel toggles on its own and closes the other four panels.
                setModelListVisible(false);
                setActionListVisible(false);
                setMaterialListVisible(false);
                setLightHsvVisible(false);
                setFocusVisible(!UiUtils.isViewVisible(mModelFocusRoot));
                break;
            case R.id.iv_model_help_toggle:
                // Opens the help page in the in-app web view.
                HIntent.create(this, HuabaWebViewActivity.class)
                        .putExtra("url", "http://help.example/activities/updatelog/suti_help.html")
                        .start();
                break;
        }
    }

    /**
     * The remaining lifecycle hooks have nothing to do; only resume and destroy have work here.
     */
    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        // Tear-down: detach the page model, release each worker's reference so that running passes
        // stop reporting, and cancel animations. The fields are then set to null so the null
        // checks elsewhere treat the page as destroyed.
        if (mDataModel != null) {
            mDataModel.detach();
        }
        if (mCheckModelFileRunnable != null) {
            mCheckModelFileRunnable.releaseActivity();
        }
        if (mCheckMaterialFileRunnable != null) {
            mCheckMaterialFileRunnable.releaseActivity();
        }
        if (mBodyModelCallback != null) {
            mBodyModelCallback.releaseActivity();
        }
        if (mAnimManager != null) {
            mAnimManager.cancelAll();
        }

        mDataModel = null;
        mCheckModelFileRunnable = null;
        mCheckMaterialFileRunnable = null;
        mBodyModelCallback = null;
        mAnimManager = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolChanged(IndexHolder holder) {
        // Delivered on the main thread. Only index 3 rebuilds the model list, which lets models
        // added or changed on the store or management pages appear.
        if (holder == null) {
            return;
        }
        if (holder.getIndex() != 3) {
            return;
        }
        initModelData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalModelFileSelected(LocalFile localFile) {
        // Comes from EventBus when the user picks a local file; both a path and a name are
        // required.
        if (localFile == null) {
            return;
        }
        String filePath = localFile.getFilePath();
        String fileName = localFile.getFileName();
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // The loading dialog is shown before the extension is checked. Only names ending in the
        // lowercase .fbx, .obj or .xdp start a load.
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // Imported files always load under id -200. onActiveModel shows the import name for that
        // id, and onLoadModelResult tests for ids below -1.
        String id = String.valueOf(-200);
        String bulbPath = AppUtils.nullToEmpty(mBulbIconPath);
        if (fileName.endsWith(".fbx")) {
            RenderLib.beginLoad3DHumanModel(filePath, id, MODEL_TYPE_FBX, bulbPath);
        } else if (fileName.endsWith(".obj")) {
            RenderLib.beginLoad3DHumanModel(filePath, id, MODEL_TYPE_OBJ, bulbPath);
        } else if (fileName.endsWith(".xdp")) {
            RenderLib.beginLoad3DHumanModel(filePath, id, MODEL_TYPE_XDP, bulbPath);
        }
    }

    private void initData() {
        // Registered first so that IndexHolder and LocalFile events reach this page; onBackPressed
        // unregisters it.
        EventBusHelper.register(this);

        Intent intent = getIntent();
        // Both counts default to 1 when the caller passes no extra.
        mUsedLayerCount = intent.getIntExtra(KEY_USED_LAYER_COUNT, 1);
        mMaxLayerCount = intent.getIntExtra(KEY_MAX_LAYER_COUNT, 1);

        mDataModel = new ModelDesignPageModel(this);
        mDefaultModels = HbConfig.getDefaultModels();

        // At this point mModelAdapter is still null, so only the list is filled; initModelsList
        // wraps it later.
        initModelData();// 初始化模型列表数据

        mDataModel.loadMaterialList();// 加载模型材质数据

        // Starts the renderer's model-setting session, ended by endLoad3DHumanModel in
        // onBackPressed. The callback is also kept in a field so onActivityDestroy can release its
        // activity reference.
        RenderLib.begin3DModelSetting();// 通知OpenGL层，开始模型设计
        NotifyUiSingleton.getInstance().setBodyModelCallback(
                mBodyModelCallback = new BodyModelCallback(this));// 注册OpenGL层回调函数
    }

    private void initModelData() {
        // The adapter is told right away so that it never sees positions from the old list while
        // it is rebuilt.
        mModelList.clear();
        if (mModelAdapter != null) {
            mModelAdapter.notifyDataSetChanged();
        }
        // 添加功能类型子项，如导入模型，商店模型，管理模型等。
        BrushModelDelegate.addSpecialModels(mModelList);
        addDefaultModel();
        // 获取模型在管理界面的勾选数据
        List<CustomBrushObj> allModelList = BrushManager.getCustomBrushes();
        List<CustomBrushObj> modelList = getLocalCheckedModelList(allModelList);
        if (AppUtils.isEmptyList(modelList)) {
            mDataModel.loadModelList();// 去网络加载模型列表数据，加载完会更新到适配器
            return;
        }
        // Local models come after the special and default items, and their files are checked in
        // the background.
        mModelList.addAll(modelList);
        checkModelFile();
    }

    /**
     * 初始化模型列表
     */
    private void initModelsList() {
        // 模型列表相关
        mRecyclerViewModels = (RecyclerView) findView(R.id.recyclerView_models);
        // Two delegates share the adapter. The grid's span count and spacing come from
        // BrushModelDelegate.
        mModelAdapter = new MultiItemTypeAdapter<>(this, mModelList);
        mModelAdapter.addItemViewDelegate(new BodyModelDelegate());
        BrushModelDelegate modelDelegate = new BrushModelDelegate();
        mModelAdapter.addItemViewDelegate(modelDelegate);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), modelDelegate.getSpanCount());
        mRecyclerViewModels.setLayoutManager(layoutManager);
        mRecyclerViewModels.addItemDecoration(new GridSpaceDecoration(
                modelDelegate.itemSpacing, false, 1));
        mModelAdapter.setOnItemClickListener(this);
        mRecyclerViewModels.setAdapter(mModelAdapter);
    }

    private void initActionsList() {
        // 模型动作相关
        mRecyclerViewActions = (RecyclerView) findView(R.id.recyclerView_actions);
        // Horizontal list, 5dp between items and 15dp before the first and after the last.
        mActionAdapter = new BodyModelActionsAdapter(this, mActionsList);
        LinearLayoutManager actionLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewActions.setLayoutManager(actionLayoutManager);
        int itemSpace = UiUtils.dpToPx(5);
        int extraSpace = UiUtils.dpToPx(15);
        mRecyclerViewActions.addItemDecoration(new SpaceDecorationHorizontal(itemSpace)
                .setFirstItemSpace(extraSpace).setLastItemSpace(extraSpace));
        mRecyclerViewActions.setAdapter(mActionAdapter);
        mActionAdapter.setOnItemClickListener(this);
    }

    private void initMaterialList() {
        // 模型材质相关
        mRecyclerViewMaterials = (RecyclerView) findView(R.id.recyclerView_material);
        // Same layout as the action list but with 10dp between items.
        mMaterialsAdapter = new BodyModelMaterialsAdapter(this, mMaterialsList);
        LinearLayoutManager materialLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewMaterials.setLayoutManager(materialLayoutManager);
        int itemSpace = UiUtils.dpToPx(10);
        int extraSpace = UiUtils.dpToPx(15);
        mRecyclerViewMaterials.addItemDecoration(new SpaceDecorationHorizontal(itemSpace)
                .setFirstItemSpace(extraSpace).setLastItemSpace(extraSpace));
        mMaterialsAdapter.setOnItemClickListener(this);
        mRecyclerViewMaterials.setAdapter(mMaterialsAdapter);
    }

    private void initColorHsb() {
        // 光效色相相关
        mLightHsvRoot = findView(R.id.root_color_hsv);
        // All three HSB bars share this activity as listener. The root's click listener keeps taps
        // on the panel from reaching views behind it.
        mTvHueValue = (TextView) findView(R.id.tv_hue_value);
        mSeekBarHue = (SeekBar) findView(R.id.seekbar_color_hue);
        mSeekBarHue.setOnSeekBarChangeListener(this);
        mTvSaturationValue = (TextView) findView(R.id.tv_saturation_value);
        mSeekBarSaturation = (SeekBar) findView(R.id.seekbar_color_saturation);
        mSeekBarSaturation.setOnSeekBarChangeListener(this);
        mTvBrightnessValue = (TextView) findView(R.id.tv_brightness_value);
        mSeekBarBrightness = (SeekBar) findView(R.id.seekbar_color_brightness);
        mSeekBarBrightness.setOnSeekBarChangeListener(this);
        mLightHsvRoot.setOnClickListener(this);
    }

    private void initModelFocus() {
        // 模型聚焦缩放
        mModelFocusRoot = findView(R.id.root_model_focus);
        mSeekBarFocus = (SeekBar) findView(R.id.seekbar_model_focus);
        // The focus bar runs from 0 to 120. Changes reach the renderer as differences, as
        // onProgressChanged shows.
        mSeekBarFocus.setMax(120);
        mSeekBarFocus.setOnSeekBarChangeListener(this);
        mModelFocusRoot.setOnClickListener(this);
    }

    /**
     * 添加默认模型到模型数据列表
     */
    private void addDefaultModel() {
        // A null or empty map adds nothing.
        if (mDefaultModels == null || mDefaultModels.size() == 0) {
            return;
        }
        int size = mDefaultModels.size();
        for (int i = 0; i < size; i++) {
            // Each non-null default model becomes a CustomBrushObj with only name, id and cbtype
            // 7. cbtype 7 is what showModelActions uses to give these models an empty action list,
            // and their files are filled in later by checkDefaultModel.
            DefaultModel defaultModel = mDefaultModels.valueAt(i);
            if (defaultModel == null) {
                continue;
            }
            CustomBrushObj brushObj = new CustomBrushObj();
            brushObj.setCbname(defaultModel.getCbName());
            brushObj.setCbid(defaultModel.getCbId());
            brushObj.setCbtype(7);
            mModelList.add(brushObj);
        }
    }

    private void dismissExplanation() {
        if (mExplanationRoot == null) {
            return;
        }
        // The overlay is only hidden, never shown again by this class.
        if (UiUtils.isViewVisible(mExplanationRoot)) {
            mExplanationRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 检查模型及模型动作列表对应的图标是否存在
     */
    private void checkModelFile() {
        // Only the newest pass reports. The constructor copies mModelList on the calling thread,
        // so later list changes do not affect a pass already running.
        if (mCheckModelFileRunnable != null) {
            mCheckModelFileRunnable.releaseActivity();
        }
        mCheckModelFileRunnable = new CheckModelFileRunnable(this);
        FileUtils.execute(mCheckModelFileRunnable);
    }

    private void onCheckModelFileResult() {
        // Called from the worker thread. After destroy nothing is posted; otherwise the adapter
        // refresh is posted to the UI thread.
        if (isDestroyed()) return;
        if (mModelAdapter != null) {
            runOnUiThread(new ModelAdapterRefresher(this));
        }
    }

    private void onCheckMaterialFileResult() {
        // Also called from the worker thread; the refresh is posted to the UI thread.
        if (mMaterialsAdapter != null) {
            runOnUiThread(new MaterialsAdapterRefresher(this));
        }
    }

    /**
     * 是否有选中的模型
     */
    private boolean hasActiveModel() {
        // True only after the renderer has reported a model through onActiveModel.
        return mActiveModelId != ACTIVE_MODEL_ID_NONE;
    }

    private String getImportModelName() {
        return UiUtils.getString2(R.string.import_model);
    }

    private boolean isGridShow() {
        // The grid toggle's tag is the only store of the grid state; no tag means the default of
        // shown.
        Object tag = mImgModelGridToggle.getTag();
        if (tag instanceof Boolean) {
            return (Boolean) tag;
        }
        return true;// 默认显示辅助线
    }

    /**
     * 取出模型设计上次选中的模型数据
     *
     * @return 模型设计上次选中的模型数据
     */
    private List<CustomBrushObj> getLocalCheckedModelList(List<CustomBrushObj> allModelList) {
        // Returns null for an empty input, and also for the whole list as soon as any entry has
        // cbtype 6 with salecbid of 0 or less. Null entries are skipped but still counted in the
        // input size, so one null also gives null: with 3 entries and one null, 2 clones against a
        // size of 3 returns null.
        if (AppUtils.isEmptyList(allModelList)) {
            return null;
        }
        ArrayList<CustomBrushObj> checkedList = new ArrayList<>(allModelList.size());
        for (CustomBrushObj brushObj : allModelList) {
            if (brushObj == null) {
                continue;
            }
            if (brushObj.getCbtype() == 6 && brushObj.getSalecbid() <= 0) {
                return null;
            }
            // Clones are stored, so setPiclocal or setIconurl calls from the file check do not
            // change the objects BrushManager returned.
            CustomBrushObj clone = brushObj.clone();
            if (clone == null) {
                continue;
            }
            checkedList.add(clone);
        }
        // 有任一项未能复制时返回null
        return checkedList.size() == allModelList.size() ? checkedList : null;
    }

    private void showConfirmExitDialog() {
        OperationRemindDialog.RemindBuilder dialogBuilder =
                new OperationRemindDialog.RemindBuilder();
        dialogBuilder.setContext(this);
        dialogBuilder.setMessage(UiUtils.getString2(R.string.whether_exit_model_design));
        // Leaving after confirmation is handled by ModelExitDialogListener.
        dialogBuilder.setListener(new ModelExitDialogListener(this));
        dialogBuilder.show();
    }

    private void modelDesignConfirm() {
        // Exporting needs at least one model in the renderer. The middle option is shown only
        // while mUsedLayerCount < mMaxLayerCount.
        if (RenderLib.getBodyModelCount() <= 0) {
            UiUtils.showShortToastRes(R.string.cant_export_because_no_model);
            return;
        }
        new ManagementOptionsDialog(this, 1)
                .showMiddleOperate(mUsedLayerCount < mMaxLayerCount)
                .show(new ModelSaveGridCallback(this));
    }

    public final void showWhetherSaveGridDialog(int saveType) {
        // With the grid shown, the user is asked whether to keep it, and
        // BodyModelSaveDialogListener gets the save type. With the grid hidden, the save runs at
        // once without it.
        if (isGridShow()) {
            OperationRemindDialog.RemindBuilder dialogBuilder =
                    new OperationRemindDialog.RemindBuilder();
            dialogBuilder.setContext(this);
            dialogBuilder.setCancelText(UiUtils.getString2(R.string.not_keep));
            dialogBuilder.setConfirmText(UiUtils.getString2(R.string.keep));
            dialogBuilder.setMessage(UiUtils.getString2(R.string.save_body_model_whether_keep_grid));
            dialogBuilder.setListener(new BodyModelSaveDialogListener(this, saveType));
            dialogBuilder.show();
            return;
        }
        saveBodyModel(saveType, false);
    }

    private void showImportRemindDialog() {
        OperationRemindDialog.RemindBuilder dialogBuilder =
                new OperationRemindDialog.RemindBuilder();
        dialogBuilder.setContext(this);
        dialogBuilder.setMessage(UiUtils.getString2(R.string.import_model_function_tip));
        // A null cancel text is passed, so the dialog is given only a confirm choice.
        dialogBuilder.setCancelText(null);
        dialogBuilder.setListener(new ModelDesignImportDialogListener(this));
        dialogBuilder.show();
    }

    private boolean isHolderItem(int cbId) {
        // The same three values that onItemClick tests as view types, compared here against cbid;
        // the file check skips these items.
        return cbId == -2147483646 || cbId == -2147483647
                || cbId == -2147483645;
    }

    private int getModelCountLimit() {
        // Tiers are checked in order black, gold, green, none, giving 6, 4, 2 and 1 models.
        VipCardCache vipCardCache = VipCardCache.getInstance();
        if (vipCardCache.isBlackOwned()) {
            return 6;
        }
        if (vipCardCache.isGoldOwned()) {
            return 4;
        }
        if (vipCardCache.isGreenOwned()) {
            return 2;
        }
        return 1;
    }

    private boolean isCountOverLimit() {
        // Blocked once the renderer's count reaches the limit. For example, with a green card and
        // 2 models loaded, 2 < 2 is false, so the VIP dialog with code 7 opens. Black card owners
        // get a toast instead because no higher tier exists in getModelCountLimit.
        int currentCount = RenderLib.getBodyModelCount();
        if (currentCount < getModelCountLimit()) {
            return false;
        }
        if (VipCardCache.getInstance().isBlackOwned()) {
            UiUtils.showShortToastRes(R.string.model_count_max_limit);
        } else {
            VipTradingActivity.showOpenVipDialog(this, 7);
        }
        return true;
    }

    /**
     * 判断模型是否受VIP限制
     *
     * @return false表示可以使用，true表示受VIP限制（会弹出开通VIP提示），对象为null时也返回true。
     */
    private boolean isVipLimitModel(CustomBrushObj brushObj) {
        // Default models are never limited. Any other model needs some VIP card, and without one
        // the dialog with code 7 opens and true is returned.
        if (brushObj == null) {
            return true;
        }
        int modelId = brushObj.getCbid();
        if (isDefaultModel(modelId)) {
            return false;
        }
        // 判断当前是否有购买VIP
        if (VipCardCache.getInstance().hasOwnedVip()) {
            return false;
        }
        VipTradingActivity.showOpenVipDialog(this, 7);
        return true;
    }

    public boolean isDefaultModel(int cbId) {
        // A default model is one whose cbid is a key in mDefaultModels.
        return mDefaultModels != null && mDefaultModels.size() != 0 && mDefaultModels.get(cbId) != null;
    }

    public final void onModelLight() {
        // Clears the selection and shows only the light HSV panel.
        setActiveModelId(ACTIVE_MODEL_ID_NONE);
        setModelName("");
        setModelListVisible(false);
        setActionListVisible(false);
        setMaterialListVisible(false);
        setFocusVisible(false);
        setLightHsvVisible(true);
    }

    public final void onNoActiveModel() {
        // Clears the selection and closes every panel.
        setActiveModelId(ACTIVE_MODEL_ID_NONE);
        setModelName("");
        setModelListVisible(false);
        setActionListVisible(false);
        setMaterialListVisible(false);
        setLightHsvVisible(false);
        setFocusVisible(false);
    }

    public final void onLoadModelResult(int resultCode) {
        // 102 counts as success; every other code is a failure.
        dismissDialog();
        if (resultCode == 102) {
            UiUtils.showShortToastRes(R.string.load_model_succeed);
            // The debug test dialog opens only when the active id is below -1, such as -200 for an
            // imported file.
            if (mActiveModelId < ACTIVE_MODEL_ID_NONE && AppLogger.isDebugMode()) {
                showTestDialog();
            }
        } else {
            UiUtils.showShortToastRes(R.string.load_model_failed);
        }
    }

    public final void onSaveModelPngResult(int resultCode) {
        dismissDialog();
        // 104 counts as success. The export path comes from the confirm button's tag, set by
        // saveBodyModelPng before the export, and it is passed to the media scanner and the
        // dialog.
        if (resultCode == 104) {
            UiUtils.showShortToastRes(R.string.export_body_model_png_succeed);
            String exportPath = (String) mTvConfirm.getTag();
            FileUtils.scanMediaFile(exportPath);
            ExportPicDialog exportPicDialog = new ExportPicDialog(this);
            exportPicDialog.setPath(exportPath);
            exportPicDialog.setOnDismissListener(new ModelExitDismissListener(this));
            exportPicDialog.show();
        } else {
            UiUtils.showShortToastRes(R.string.export_body_model_png_failed);
        }
    }

    public final void onLoadModelMaterialResult(int resultCode) {
        dismissDialog();
        // 112 counts as success and shows nothing; any other code shows the failure toast.
        if (resultCode == 112) {
            return;
        }
        UiUtils.showShortToastRes(R.string.load_material_failed);
    }

    public final void onActiveModel(int modelId) {
        // The renderer chose this model, so it becomes the selection and the model list, material,
        // light and focus panels close.
        setActiveModelId(modelId);
        setModelListVisible(false);
        setMaterialListVisible(false);
        setLightHsvVisible(false);
        setFocusVisible(false);
        // The imported file has no entry in mModelList, so it gets the import name and no action
        // list.
        if (modelId == -200) {
            setModelName(getImportModelName());
            setActionListVisible(false);
            return;
        }
        // An id not found in mModelList hides the name, and showModelActions(null) returns at
        // once, leaving the action list as it was.
        CustomBrushObj brushObj = findModelById(modelId);
        if (brushObj == null) {
            setModelName("");
        } else {
            setModelName(AppUtils.nullToEmpty(brushObj.getCbname()));
        }
        showModelActions(brushObj);
    }

    /**
     * 设置模型列表是否可见，需要有动画
     *
     * @param visible 模型列表是否可见
     */
    public final void setModelListVisible(boolean visible) {
        if (mRecyclerViewModels == null) {
            return;
        }
        // Asking for the direction that is already running does nothing. Otherwise any running
        // animation is cancelled and the new one starts from the toggle icon.
        if (visible) {
            if (mAnimManager.isFlyInRunning(mRecyclerViewModels)) {
                return;
            }
            mAnimManager.cancelAnimation(mRecyclerViewModels);
            mAnimManager.startFlyIn(mRecyclerViewModels, mImgModelListToggle);
        } else {
            if (mAnimManager.isFlyOutRunning(mRecyclerViewModels)) {
                return;
            }
            mAnimManager.cancelAnimation(mRecyclerViewModels);
            mAnimManager.startFlyOut(mRecyclerViewModels, mImgModelListToggle);
        }
    }

    /**
     * 设置动作列表是否可见
     *
     * @param visible true 可见，false 不可见
     */
    private void setActionListVisible(boolean visible) {
        if (mRecyclerViewActions == null) {
            return;
        }
        // Hiding is immediate, without animation.
        if (!visible) {
            mRecyclerViewActions.setVisibility(View.GONE);
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                mRecyclerViewActions.getLayoutParams();
        // 模型列表显示，动作列表就距离模型底部1dp，否则就还是底部位置
        if (mRecyclerViewModels.getVisibility() == View.VISIBLE) {
            layoutParams.bottomMargin = UiUtils.dpToPx(1);
        } else {
            layoutParams.bottomMargin = 0;
        }
        mRecyclerViewActions.setVisibility(View.VISIBLE);
    }

    /**
     * 设置材质列表是否可见
     *
     * @param visible true 可见，false 不可见
     */
    private void setMaterialListVisible(boolean visible) {
        if (mRecyclerViewMaterials == null) {
            return;
        }
        // Same pattern as setModelListVisible, anchored to the material toggle.
        if (visible) {
            if (mAnimManager.isFlyInRunning(mRecyclerViewMaterials)) {
                return;
            }
            mAnimManager.cancelAnimation(mRecyclerViewMaterials);
            mAnimManager.startFlyIn(mRecyclerViewMaterials, mImgModelMaterialToggle);
        } else {
            if (mAnimManager.isFlyOutRunning(mRecyclerViewMaterials)) {
                return;
            }
            mAnimManager.cancelAnimation(mRecyclerViewMaterials);
            mAnimManager.startFlyOut(mRecyclerViewMaterials, mImgModelMaterialToggle);
        }
    }

    private void setLightHsvVisible(boolean visible) {
        if (mLightHsvRoot == null) {
            return;
        }
        // The light panel switches at once, without animation.
        mLightHsvRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setFocusVisible(boolean visible) {
        if (mModelFocusRoot == null) {
            return;
        }
        // Same fly-in and fly-out pattern, anchored to the focus toggle.
        if (visible) {
            if (mAnimManager.isFlyInRunning(mModelFocusRoot)) {
                return;
            }
            mAnimManager.cancelAnimation(mModelFocusRoot);
            mAnimManager.startFlyIn(mModelFocusRoot, mImgModelFocusToggle);
        } else {
            if (mAnimManager.isFlyOutRunning(mModelFocusRoot)) {
                return;
            }
            mAnimManager.cancelAnimation(mModelFocusRoot);
            mAnimManager.startFlyOut(mModelFocusRoot, mImgModelFocusToggle);
        }
    }

    private void setModelName(String modelName) {
        if (TextUtils.isEmpty(modelName)) {
            // INVISIBLE keeps the label's space in the layout, so the title bar does not shift.
            mTvModelName.setVisibility(View.INVISIBLE);
        } else {
            mTvModelName.setVisibility(View.VISIBLE);
            mTvModelName.setText(modelName);
        }
    }

    private void setActiveModelId(int id) {
        mActiveModelId = id;
        // Delete and material icons show their disabled look whenever there is no selection.
        boolean enable = mActiveModelId != ACTIVE_MODEL_ID_NONE;
        mImgModelDeleteToggle.setImageResource(enable ?
                R.drawable.icon_model_delete : R.drawable.icon_model_delete_disable);
        mImgModelMaterialToggle.setImageResource(enable ?
                R.drawable.icon_model_material : R.drawable.icon_model_material_disable);
    }

    public final void loadBodyModel(CustomBrushObj brushObj) {
        if (brushObj == null) {
            return;
        }
        // Order of checks: the file on disk is loaded at once; a default model without a file
        // stops; a destroyed page stops; no network or a download already running shows a toast.
        // Otherwise the download starts and ends in onModelDownload.
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        String filePath = brushObj.getPiclocal();
        if (!TextUtils.isEmpty(filePath) && FileUtils.existsPath(filePath)) {
            // Local files always load as XDP under the cbid as a string, with the bulb path or an
            // empty string.
            RenderLib.beginLoad3DHumanModel(filePath, String.valueOf(brushObj.getCbid()),
                    MODEL_TYPE_XDP, AppUtils.nullToEmpty(mBulbIconPath));
            return;
        }
        // A default model has no download source, so a missing file ends quietly.
        if (isDefaultModel(brushObj.getCbid())) {
            dismissDialog();
            return;
        }
        // 页面已销毁时不再处理
        if (mDataModel == null) {
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            dismissDialog();
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        // 下载当前模型时是否有重复请求
        if (mDataModel.containsModel(brushObj)) {
            dismissDialog();
            UiUtils.showShortToastRes(R.string.body_model_data_updating);
            return;
        }
        // Target paths under the user directory are computed before the download, and the page
        // model gets both the model path and the mapping image path.
        BodyModelFile buildBrushModel = DraftConverter.buildBrushModel(brushObj, AppHelper.getUserDirectory());
        mDataModel.selectModel(brushObj, buildBrushModel.getModelFilePath(), buildBrushModel.getMappingImagePath());
    }

    private void showTestDialog() {
        TestDialog testDialog = new TestDialog(this);
        testDialog.setListener(new AnimationTimeDialogListener(this));
        testDialog.show();
    }

    private void showModelActions(CustomBrushObj brushObj) {
        if (brushObj == null) {
            return;
        }
        int modelId = brushObj.getCbid();
        // The adapter is told the model id first, even if the actions are fetched later.
        mActionAdapter.setCurrentModelId(modelId);
        List<BodyActionObj> actionList = mModelActionsCache.get(modelId);
        // Default models (cbtype 7) get an empty cached list, so they never trigger a network
        // request.
        if (brushObj.getCbtype() == 7 && actionList == null) {
            actionList = new ArrayList<>();
            mModelActionsCache.put(modelId, actionList);
        }
        // With a cached list the shown rows are changed only when needed. An empty cache clears
        // them, an empty view is filled, and a different set replaces them. A view that already
        // contains every cached action is left as it is. The list is then visible only if it has
        // rows.
        if (actionList != null) {
            if (actionList.isEmpty()) {
                if (!mActionsList.isEmpty()) {
                    mActionsList.clear();
                    mActionAdapter.notifyDataSetChanged();
                }
            } else if (mActionsList.isEmpty()) {
                mActionsList.addAll(actionList);
                mActionAdapter.notifyDataSetChanged();
            } else if (!mActionsList.containsAll(actionList)) {
                mActionsList.clear();
                mActionsList.addAll(actionList);
                mActionAdapter.notifyDataSetChanged();
            }
            setActionListVisible(!AppUtils.isEmptyList(mActionsList));
            return;
        }
        // 页面已销毁时不再处理
        if (mDataModel == null) {
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        // With nothing cached, the actions are fetched, and onActionData shows them if this model
        // is still active.
        mDataModel.loadBodyActions(brushObj);
    }

    private CustomBrushObj findModelById(int cbId) {
        if (AppUtils.isEmptyList(mModelList)) {
            return null;
        }
        // Linear search; the first model with a matching cbid wins.
        for (CustomBrushObj brushObj : mModelList) {
            if (brushObj != null && brushObj.getCbid() == cbId) {
                return brushObj;
            }
        }
        return null;
    }

    /**
     * 请求OpenGL层选中模型
     */
    private void selectBodyModel(CustomBrushObj brushObj) {
        // The VIP check comes before the count check, and each opens its own dialog when it
        // blocks. Actions are shown straight away while the renderer is still loading.
        if (isVipLimitModel(brushObj)) {
            return;
        }
        if (isCountOverLimit()) {
            return;
        }
        loadBodyModel(brushObj);
        showModelActions(brushObj);
    }

    /**
     * 请求OpenGL层具体动作
     */
    private void selectAction(int modelId, int position) {
        List<BodyActionObj> bodyActionObjs = mModelActionsCache.get(modelId);
        if (AppUtils.isEmptyList(bodyActionObjs)) {
            return;
        }
        // Out-of-range positions are clamped to the cached list; for example, position 5 with 3
        // actions plays action 2.
        if (position < 0) {
            position = 0;
        } else if (position >= bodyActionObjs.size()) {
            position = bodyActionObjs.size() - 1;
        }
        BodyActionObj actionObj = bodyActionObjs.get(position);
        if (actionObj == null) return;
        // Type 0 actions are free; every other type goes through isVipLimitAction, which may open
        // a VIP dialog.
        if (actionObj.getActiontype() == 0) {
            // 普通模型动作
            RenderLib.setBodyModelAnimKeyFrame(actionObj.getActionnumber());
        } else if (!isVipLimitAction(actionObj.getActiontype())) {
            // 普通vip动作
            RenderLib.setBodyModelAnimKeyFrame(actionObj.getActionnumber());
        }
    }

    private boolean isVipLimitAction(int type) {
        VipCardCache vipCardCache = VipCardCache.getInstance();
        // Type 2 needs a gold or black card (dialog code 9), type 1 any VIP card (code 8), and any
        // other type a black card (code 10).
        if (type == 2) {
            if (!vipCardCache.isGoldOwned() && !vipCardCache.isBlackOwned()) {
                VipTradingActivity.showOpenVipDialog(this, 9);
                return true;
            }
            return false;
        }
        if (type == 1) {
            if (!vipCardCache.hasOwnedVip()) {
                VipTradingActivity.showOpenVipDialog(this, 8);
                return true;
            }
            return false;
        }
        if (vipCardCache.isBlackOwned()) {
            return false;
        }
        VipTradingActivity.showOpenVipDialog(this, 10);
        return true;
    }

    /**
     * 请求OpenGL层具体材质
     */
    public final void selectMaterial(int position) {
        // Needs a selected model and a valid position in mMaterialsList.
        if (!hasActiveModel()) {
            UiUtils.showShortToastRes(R.string.please_chose_model_to_use);
            return;
        }
        if (AppUtils.isEmptyList(mMaterialsList) || position < 0 || position >= mMaterialsList.size()) {
            return;
        }
        ModelMaterialBean bean = mMaterialsList.get(position);
        // The material's file is looked for in the material-shape directory under its file name.
        String filePath = DraftPaths.getInstance().getMaterialShapePath().concat(bean.getFileName());
        // 尝试装载材质
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // An existing file is marked present, applied to the renderer and shown as selected at
        // once.
        if (FileUtils.existsPath(filePath)) {
            bean.setDataExist(true);
            RenderLib.setBodyModelMaterial(filePath);
            mMaterialsAdapter.setSelected(position);// 显示为选中状态。
            return;
        }
        // 页面已销毁时不再处理
        if (mDataModel == null) {
            return;
        }
        // Otherwise the download path follows the same checks as loadBodyModel: destroyed page,
        // network, and a download already running.
        if (!AppUtils.isNetworkConnected()) {
            dismissDialog();
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            return;
        }
        // 下载当前材质时是否有重复请求
        if (mDataModel.containsMaterial(bean)) {
            dismissDialog();
            UiUtils.showShortToastRes(R.string.material_data_updating);
            return;
        }
        // The download result returns through onMaterialDownload with the same path.
        mDataModel.downloadMaterial(bean, filePath);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Long clicks are not handled, so false lets normal handling go on.
        return false;
    }

    private void readModelHsvValue() {
        double[] hsvValue = RenderLib.get3DModelLight();
        // A missing array or one shorter than 3 leaves the bars as they were. The casts drop the
        // fraction, so 12.9 becomes 12.
        if (hsvValue == null || hsvValue.length < 3) {
            return;
        }
        int hue = (int) hsvValue[0];
        int saturation = (int) hsvValue[1];
        int brightness = (int) hsvValue[2];
        mSeekBarHue.setProgress(hue);
        mSeekBarSaturation.setProgress(saturation);
        mSeekBarBrightness.setProgress(brightness);
        mTvHueValue.setText(UiUtils.getFormattedString(R.string._angle, hue));
        mTvSaturationValue.setText(UiUtils.getFormattedString(R.string._percent, saturation));
        mTvBrightnessValue.setText(UiUtils.getFormattedString(R.string._percent, brightness));
    }

    private void readValueFromLib() {
        readModelHsvValue();
        float cameraAngle = RenderLib.getBodyModelCameraAngle();
        // The listener is removed while setting the progress so that this sync does not send a
        // delta to the renderer. The tag then stores the exact angle, so the first user move is
        // measured from it and not from the rounded progress.
        mSeekBarFocus.setOnSeekBarChangeListener(null);
        mSeekBarFocus.setProgress((int) cameraAngle);
        mSeekBarFocus.setOnSeekBarChangeListener(this);
        mSeekBarFocus.setTag(cameraAngle);
    }

    /**
     * 执行3D模型保存
     *
     * @param saveType 保存类型：1 保持原有图层，2 放到新图层，3 导出图片
     * @param isSave   是否保存辅助线
     */
    public final void saveBodyModel(int saveType, boolean isSave) {
        // Any other save type does nothing.
        if (saveType == 3) {
            saveBodyModelPng(isSave);
        } else if (saveType == 2) {
            saveBodyModelToLayer(isSave, MODEL_SAVE_TYPE_NEW_LAYER);
        } else if (saveType == 1) {
            saveBodyModelToLayer(isSave, MODEL_SAVE_TYPE_ORIGIN_LAYER);
        }
    }

    /**
     * 保存3D模型到图层
     *
     * @param originLayer 0 保持原有图层，1 放到新图层
     * @param isSave      是否保存辅助线
     */
    private void saveBodyModelToLayer(boolean isSave, int originLayer) {
        // Sends the model to the canvas with the layer mode and grid flag. It then clears the
        // confirm flag, so onBackPressed leaves at once with the full tear-down.
        RenderLib.ensureImport3DModelTexture("", -1, originLayer,
                isSave ? FLAG_SAVE_GRID : FLAG_NOT_SAVE_GRID);
        isShowConfirmDialog = false;
        onBackPressed();
    }

    private void saveBodyModelPng(boolean isSave) {
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        // The file name is the camera directory plus a 14-digit timestamp and "screen.png". The
        // path is kept in the confirm button's tag for onSaveModelPngResult.
        String photoPath = DraftPaths.getInstance().getCameraPath()
                + AppHelper.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss")
                + "screen.png";
        mTvConfirm.setTag(photoPath);
        RenderLib.saveBodyModelPng(photoPath, isSave ? FLAG_SAVE_GRID : FLAG_NOT_SAVE_GRID);
    }

    /**
     * OpenGL层模型状态回调，转到主线程处理。
     */
    public static class BodyModelCallback implements NotifyUiSingleton.IBodyModelCallback {
        /**
         * Static, so it holds no hidden reference to the activity. This field is its only link,
         * and it is cleared by releaseActivity.
         */
        public ModelDesignActivity activity;

        public BodyModelCallback(ModelDesignActivity activity) {
            this.activity = activity;
        }

        public void releaseActivity() {
            this.activity = null;
        }

        @Override
        public void onBodyModelId(int modelId) {
            // Calls after release are dropped; otherwise the id is handed to ModelNotifyRunnable
            // on the UI thread.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new ModelNotifyRunnable(this, modelId));
        }

        @Override
        public void onBodyModelNotify(int state) {
            if (activity == null) {
                return;
            }
            // Same release check; the state code is handed to ModelResultRunnable on the main
            // thread.
            UiUtils.runOnMainThread(new ModelResultRunnable(this, state));
        }

    }

    private static class CheckModelFileRunnable implements Runnable {
        public ModelDesignActivity activity;
        /**
         * A copy of mModelList taken in the constructor. The model objects in it are the same ones
         * the adapter shows, so changes made here appear after the refresh.
         */
        private final List<CustomBrushObj> mModels;

        public CheckModelFileRunnable(ModelDesignActivity activity) {
            this.activity = activity;
            this.mModels = new ArrayList<>(activity.mModelList);
        }

        public void releaseActivity() {
            this.activity = null;
        }

        /**
         * Runs on the FileUtils executor, off the main thread. It walks a copy of the model list
         * taken when the pass was created, skipping the function items. For a default model it
         * copies the asset files if needed.
         * For any other model whose local file is missing it clears piclocal to an empty string,
         * so a later loadBodyModel downloads the model instead of opening a missing path. The
         * activity field is checked on every item, so releaseActivity stops the pass at the next
         * item and no result is reported.
         */
        @Override
        public void run() {
            if (activity == null) return;
            final List<CustomBrushObj> poses = mModels;
            // The bulb icon is prepared before the empty-list check, so mBulbIconPath is set even
            // when no models exist.
            checkBodyModelBulb();
            if (AppUtils.isEmptyList(poses)) return;
            AppHelper.getUserDirectory();
            for (CustomBrushObj brushObj : poses) {
                if (activity == null) return;
                // Special items are skipped by their cbid.
                if (brushObj == null || activity.isHolderItem(brushObj.getCbid())) {
                    continue;
                }
                int cbId = brushObj.getCbid();
                if (activity.isDefaultModel(cbId)) {
                    checkDefaultModel(brushObj, activity.mDefaultModels.get(cbId));
                    continue;
                }
                if (!FileUtils.existsPath(brushObj.getPiclocal())) {
                    brushObj.setPiclocal("");
                }
            }
            // Reports once and then drops the activity, so a finished pass cannot report again.
            if (activity == null) return;
            activity.onCheckModelFileResult();
            releaseActivity();
        }

        /**
         * 检查默认模型对应的文件，未设置时从Assets中拷贝到对应目录下。
         *
         * @param cbObj        模型对象
         * @param defaultModel 默认模型对象
         */
        public final void checkDefaultModel(CustomBrushObj cbObj, DefaultModel defaultModel) {
            // 模型文件与缩略图文件路径
            String userPath = DraftPaths.getInstance().getAvatarPath();
            // Model and icon paths are under the avatar directory. Both files are deleted first,
            // then the model asset is copied only if piclocal is empty and the icon only if
            // iconurl is empty. A failed copy stores an empty string, and an IOException is logged
            // while both streams are still closed.
            String fPath = userPath.concat(DraftConverter.brushModelPath("", cbObj.getCbid()));
            String iconPath = userPath.concat(defaultModel.getModelIcon());
            FileUtils.deleteFile(fPath);
            FileUtils.deleteFile(iconPath);
            // 拷贝文件到资源目标，然后将模型对象的本地图标与本地路径设置了，
            InputStream fIn = null, jIn = null;
            try {
                AssetManager am = activity.getAssets();
                if (TextUtils.isEmpty(cbObj.getPiclocal())) {
                    fIn = am.open("bodyModel/".concat(defaultModel.getAssetName()));
                    if (FileUtils.saveStream(fIn, fPath)) {
                        cbObj.setPiclocal(fPath);
                    } else {
                        cbObj.setPiclocal("");
                    }
                }

                if (TextUtils.isEmpty(cbObj.getIconurl())) {
                    jIn = am.open("bodyModel/".concat(defaultModel.getModelIcon()));
                    if (FileUtils.saveStream(jIn, iconPath)) {
                        // The icon is stored as a file URI, not a plain path.
                        cbObj.setIconurl(ImageUtils.toFileUri(iconPath));
                    } else {
                        cbObj.setIconurl("");
                    }
                }
            } catch (IOException e) {
                AppLogger.logError("CheckModelFileRunnable", "checkDefaultModel error.");
            } finally {
                AppUtils.closeQuietly(fIn);
                AppUtils.closeQuietly(jIn);
            }
        }

        public final void checkBodyModelBulb() {
            String sysPath = DraftPaths.getInstance().getSysFilePath();
            // With no system path there is no bulb icon and mBulbIconPath stays as it was.
            if (TextUtils.isEmpty(sysPath)) {
                return;
            }
            String fileName = "body_model_bulb.png";
            String filePath = sysPath.concat(fileName);
            if (FileUtils.existsPath(filePath)) {
                activity.mBulbIconPath = filePath;
                return;// 如果已存在，则返回。不存在时，重新拷贝到对应目录。
            }
            if (activity == null) return;
            InputStream bulbIn = null;
            try {
                final AssetManager am = activity.getAssets();
                bulbIn = am.open("bodyModel/".concat(fileName));
                // A failed copy leaves mBulbIconPath unchanged, so loads keep passing an empty
                // string.
                if (FileUtils.saveStream(bulbIn, filePath)) {
                    activity.mBulbIconPath = filePath;
                }
            } catch (IOException e) {
                AppLogger.logError("CheckModelFileRunnable", "checkBodyModelBulb error.");
            } finally {
                AppUtils.closeQuietly(bulbIn);
            }
        }
    }

    private static class CheckMaterialFileRunnable implements Runnable {
        public ModelDesignActivity activity;

        public CheckMaterialFileRunnable(ModelDesignActivity activity) {
            this.activity = activity;
        }

        public void releaseActivity() {
            this.activity = null;
        }

        @Override
        public void run() {
            // 获取所有材质数据列表
            if (activity == null) return;
            // Unlike the model check, this pass iterates the activity's live list, not a copy;
            // onMaterialData appends to it before starting a pass.
            final List<ModelMaterialBean> poses = activity.mMaterialsList;
            if (AppUtils.isEmptyList(poses)) {
                return;
            }
            String mapPath = DraftPaths.getInstance().getMaterialShapePath();
            // A missing material directory ends the pass with no refresh.
            if (TextUtils.isEmpty(mapPath)) {
                return;
            }
            // 检测所有材质对应的文件是否存在
            for (ModelMaterialBean materialBean : poses) {
                if (activity == null) return;
                if (materialBean == null) {
                    continue;
                }
                // 此处只检查文件是否存在
                materialBean.setDataExist(FileUtils.existsPath(mapPath.concat(materialBean.getFileName())));
            }
            // Reports once, then drops the activity reference.
            if (activity == null) return;
            activity.onCheckMaterialFileResult();
            releaseActivity();
        }

    }
}
