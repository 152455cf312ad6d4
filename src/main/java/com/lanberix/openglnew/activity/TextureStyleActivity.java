/*
 * Bottom-sheet activity, 70% of the screen tall, for choosing the material texture of the current
 * brush and tuning its size, spacing, keep-color and odd/even-repeat settings through RenderLib. A
 * grid lists a manage entry, a close entry, shape nodes and brush-manager nodes, and onItemClick
 * routes each kind to a different RenderLib call, a download or a secondary dialog. A TextureView
 * hosts a live preview: once its surface exists, a GLProducerThread runs the TextureRenderer and
 * is shared with the seek bar listener. Render callbacks arrive through NotifyUiSingleton, which
 * this activity joins in onActivityStart. Sample-picture callbacks are forwarded to the producer
 * thread's handler, and texture-attribute callbacks are posted back onto the preview view. Saving
 * writes the chosen attributes with saveMaterTextureAttrSetting before the activity closes.
 */
package com.lanberix.openglnew.activity;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush2.BrushManager;
import app.brush2.PaintToolNodeFactory;
import app.render.texture.TextureRenderer;
import app.vip.VipCardCache;
import app.file.FileUtils;
import app.util.AppContext;
import app.util.AppLogger;
import app.util2.AppHelper;
import app.editor.callbacks.MemberCenterDialogListener;
import app.editor.callbacks.TextureAttrApplyRunnable;
import app.editor.callbacks.TextureDownloadCallback;
import app.editor.callbacks.TexturePreviewSizeRunnable;
import app.editor.callbacks.TextureResetRunnable;
import app.editor.callbacks.TextureSampleThreadRunnable;
import app.draft.store.DraftPaths;
import app.brush.delegate.AddToolDelegate;
import app.brush.delegate.RecentToolDelegate;
import app.crashlog.FileHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.CustomTextureSeekBarListener;
import com.lanberix.huabar.new_version.main.draw.ICustomTextureSettings;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.huabar.new_version.model.PaintToolNode;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.PaintToolBottomOperateDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextureStyleActivity extends SubBaseActivity implements ICustomTextureSettings,
        NotifyUiSingleton.NotifyUiUpdate, MultiItemTypeAdapter.OnItemClickListener, PaintToolBottomOperateDialog.BottomToolOperateCallback,
        TextureView.SurfaceTextureListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared by onTextureSize and onTextureSpacing; it must be emptied with cleanBuilder before
     * each use, or the new text is appended to the previous label.
     */
    public final StringBuilder mBuilder = new StringBuilder();

    public CustomTextureSeekBarListener mSeekBarListener;

    public TextureView mTextureView;
    public TextureRenderer mRenderer;
    /**
     * Null until onSurfaceTextureAvailable and again after onSurfaceTextureDestroyed;
     * notifySampeDrawingPic checks it before sending anything.
     */
    public GLProducerThread mSampleThread;

    public TextView mTvTextureSizeValue;
    public SeekBar mBarTextureSize;
    public TextView mTvTextureSpacingValue;
    public SeekBar mBarTextureSpacing;

    public ImageView mCheckKeepColor;
    public ImageView mCheckOddEvenRepeat;

    public RecyclerView mRecyclerView;
    public MultiItemTypeAdapter<PaintToolNode> mAdapter;
    /**
     * Order matters: index 0 is the manage entry, index 1 the close entry, then shape nodes, then
     * brush nodes. Adapter positions index straight into this list.
     */
    public final ArrayList<PaintToolNode> mNodeList = new ArrayList<>();
    /**
     * Set on every grid click, including the manage entry, and read by saveMaterTextureAttr. The
     * default 0 points at the manage node, whose id falls outside the 40–48 range, so saving then
     * uses the current paint info.
     */
    public int currentPosition = 0;//当前选中的纹理编号

    public RelativeLayout mIvTexturePreview;
    public View mTvTipText;

    public final int GRID_COLUMN_COUNT = 6;
    public final String UNIT_PERCENT = "%";
    public final String UNIT_PX = "px";

    public ContainerDialog mDialog;  // 下载材质

    public boolean isKeepColor = false;// 是否保持原色
    public boolean isOddEvenRepeat = false;// 是否奇偶重复
    public boolean isReverseColor = false;// 是否反色
    /**
     * Set only by onClickCreate, which already calls endGetMaterSampeDrawingPic itself, so
     * onActivityDestroy skips that call when this is true.
     */
    public boolean isNewCreate = false; //是否为新建

    public CustomBrushObj currTexture = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture_style);
        initView();
        initData();
    }

    @Override
    public void initView() {
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width and 70% of the height; for example, a 2000 px tall screen gives a 1400
        // px sheet.
        layoutParams.width = AppContext.getScreenWidth();
        layoutParams.height = (int) (0.7 * AppContext.getScreenHeight());
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        mSeekBarListener = new CustomTextureSeekBarListener();
        // The listener's render thread is not known yet; it is assigned in
        // onSurfaceTextureAvailable.
        mSeekBarListener.attach(this);

        // 纹理预览相关的view
        mTextureView = new TextureView(this);
        // The listener is set before the view is added to the container, so the surface callbacks
        // reach this activity once the view gets a surface.
        mTextureView.setSurfaceTextureListener(this);
        mIvTexturePreview = (RelativeLayout) findViewById(R.id.iv_texture_preview);

        mIvTexturePreview.addView(mTextureView);
        mRenderer = new TextureRenderer(getApplicationContext());
        mTvTipText = findView(R.id.tv_texture_tip);

        mBarTextureSize = (SeekBar) findView(R.id.seekbar_texture_size);
        mTvTextureSizeValue = (TextView) findView(R.id.tv_texture_size_value);
        mBarTextureSize.setOnSeekBarChangeListener(mSeekBarListener);

        mBarTextureSpacing = (SeekBar) findView(R.id.seekbar_texture_spacing);
        mTvTextureSpacingValue = (TextView) findView(R.id.tv_texture_spacing_value);
        mBarTextureSpacing.setOnSeekBarChangeListener(mSeekBarListener);

        mCheckKeepColor = (ImageView) findView(R.id.iv_keep_color);
        mCheckKeepColor.setOnClickListener(this);
        mCheckOddEvenRepeat = (ImageView) findView(R.id.iv_odd_even_repeat);
        mCheckOddEvenRepeat.setOnClickListener(this);
        // 取消和保存
        findView(R.id.iv_close_style).setOnClickListener(this);
        findView(R.id.iv_save_style).setOnClickListener(this);

        // 底部的纹理rv
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), GRID_COLUMN_COUNT));
        // 设置item之间的间隔
        int itemInterval = AppContext.dpToPx(15);
        // Each gap is 15 dp, converted to pixels once and reused for the span-width calculation
        // below.
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(itemInterval, 0, true, 1));
        // 设置适配器
        mAdapter = new MultiItemTypeAdapter<>(this, mNodeList);
        // The total gap width passed here is seven gaps of 15 dp for six columns.
        mAdapter.addItemViewDelegate(new RecentToolDelegate(AppContext.getSpanWidth(GRID_COLUMN_COUNT, itemInterval * (GRID_COLUMN_COUNT + 1))));
        mAdapter.addItemViewDelegate(new AddToolDelegate());
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        // One-shot listener: onGlobalLayout removes it after positioning the tip text the first
        // time.
        mIvTexturePreview.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // 初始化数据
    private void initData() {
        // 第一个node是管理
        PaintToolNode manageNode = new PaintToolNode();
        // onItemClick and onClickCreate's dialog depend on this id to recognize the manage entry.
        manageNode.setToolId(-99999);
        mNodeList.add(manageNode);
        // 第二个item是关闭
        PaintToolNode closeNode = PaintToolNodeFactory.createToolNode(0, R.drawable.icon_nothing_gray, R.string.close_mater);
        // Tool id 0 is what onItemClick treats as "close material".
        mNodeList.add(closeNode);
        mNodeList.addAll(PaintToolNodeFactory.getShapeToolNodes());
        mNodeList.addAll(BrushManager.getInstance(this).getToolNodes(5));
        // 默认都不是刚新建
        isNewCreate = false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Routing: the manage id opens the operate dialog without changing selection; id 0 closes
        // the material and finishes; ids 40 to 48 use the node's default parameter and picture
        // paths; any other id is looked up as a recycled custom brush.
        PaintToolNode clickNode = mNodeList.get(position);
        currentPosition = position;
        if (clickNode.getToolId() == -99999) {
            showBottomOperateDialog();
            return;
        }
        // Clicking an already selected node deselects it, but the texture action below still runs.
        changeNodeSelectState(position);
        // 关闭材质
        if (clickNode.getToolId() == 0) {
            RenderLib.closeCBrushMater();
            // Clearing the current texture also makes a later saveMaterTextureAttr return early
            // for ids outside 40–48.
            CurrentPaintInfo.get().setCurrMaterTexture(null);
            finish();
            return;
        }
        if (clickNode.getToolId() > 39 && clickNode.getToolId() < 49) {
            // The built-in range does not update CurrentPaintInfo, so the global current texture
            // keeps its previous value.
            RenderLib.changeMaterTexture(String.valueOf(clickNode.getToolId()), clickNode.getDefaultParameterPath(), clickNode.getDefaultPicPath());
            return;
        }
        int cbid = clickNode.getToolId();
        CustomBrushObj brushObj = BrushManager.getInstance(this).getRecycledBrush(cbid);
        // 检查图片是否本地有
        String picLocalPath = brushObj.getPiclocal();
        // Both an empty string and null trigger a download; "".equals(null) is false, so the null
        // case is caught by the second test.
        if ("".equals(picLocalPath) || picLocalPath == null) {
            downLoadPic(brushObj);
        } else {
            changeTexture(brushObj);
        }
    }

    @Override
    public void notifyLayerIcon(int layerId, int w, int h, byte[] iconBytes) {
        //Do nothing here
    }

    @Override
    public void notifyInitInfo(int result, String cpath) {
        //Do nothing here
    }

    @Override
    public void notifySavePic(Bitmap saveResultBmp) {
        //Do nothing here
    }

    @Override
    public void notifyStrokeNum(int i, int i1, int i2, int i3) {
        //Do nothing here
    }

    @Override
    public void notifyStrokeFileInfo(int type) {
        //Do nothing here
    }

    @Override
    public void notifyPlayEvent(String type, float value) {
        //Do nothing here
    }

    @Override
    public void notifyFboCreateResult(int res) {
        //Do nothing here
    }

    @Override
    public void notifyMutiLayer(ArrayList<DrawLayer> list) {
        //Do nothing here
    }

    @Override
    public void notifySingleLayer(DrawLayer layer) {
        //Do nothing here
    }

    @Override
    public void notifyPenInfo(int i, int i1, int i2) {
        //Do nothing here
    }

    @Override
    public void onGetColor(int r, int g, int b, int a) {
        //Do nothing here
    }

    @Override
    public void notifyToolsFunctionInfo(int toolSizeMax, int toolSize, int colorReverse) {
        //Do nothing here
    }

    @Override
    public void notifyFontInfo(String path, int width, boolean remind) {
        //Do nothing here
    }

    @Override
    public void notifyCBAttrInfo(CBAttrInfoBean cbAttrInfoBean) {
        //Do nothing here
    }

    @Override
    public void notifyDraftCblistInfo(String cblist) {
        //Do nothing here
    }

    @Override
    public void notifyOperateResult(int interfaceId, String resultString) {

    }

    @Override
    public void notifySampeDrawingPic(Bitmap resultBmp) {
        // Copied into a local so a concurrent reset of mSampleThread to null in
        // onSurfaceTextureDestroyed cannot cause a null dereference between the check and the
        // send.
        final GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null && sampleThread.renderHandler != null) {
            // Removing pending messages with what 100 keeps at most one such message queued,
            // however often this callback fires.
            sampleThread.renderHandler.removeMessages(100);
            Message message = Message.obtain();
            message.arg1 = 1;
            message.what = 100;
            sampleThread.renderHandler.sendMessage(message);
            AppLogger.logInfo("testzh", "发生纹理样图 通知");
        }
    }

    @Override
    public void notifySampeTexturePic(Bitmap resultBmp) {

    }

    @Override
    public void notifyTextureAttrInfo(TextureAttrInfoBean bean) {
        // Status 0 posts a reset and status 1 posts an apply; any other status is ignored. Posting
        // to the view runs the work on the UI thread.
        if (bean.getMaterstatus() == 0) {
            mIvTexturePreview.post(new TextureResetRunnable(this));
        } else if (bean.getMaterstatus() == 1) {
            mIvTexturePreview.post(new TextureAttrApplyRunnable(this, bean));
        }
    }

    @Override
    public void notifyBackInfo(String param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_style:
                finish();
                break;
            case R.id.iv_save_style:
                // Attributes are saved before finish, so closing with the other button leaves the
                // saved settings unchanged.
                saveMaterTextureAttr();
                finish();
                break;
            case R.id.iv_keep_color:
                isKeepColor = !isKeepColor;
                mCheckKeepColor.setImageResource(isKeepColor ? R.drawable.icon_checkbox_checked_green : R.drawable.icon_checkbox_unchecked_gray);
                // The flag, the checkbox image and the renderer setting are changed together, so
                // all three stay in step on every tap.
                RenderLib.setCBrushKeepMaterTxtColor(isKeepColor);
                break;
            case R.id.iv_odd_even_repeat:
                isOddEvenRepeat = !isOddEvenRepeat;
                mCheckOddEvenRepeat.setImageResource(isOddEvenRepeat ? R.drawable.icon_checkbox_checked_green : R.drawable.icon_checkbox_unchecked_gray);
                // The renderer takes 1 for on and 0 for off rather than a boolean.
                if (isOddEvenRepeat) {
                    RenderLib.setMaterOddEvenRepeat(1);
                } else {
                    RenderLib.setMaterOddEvenRepeat(0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both files are named <username><cbid> with extensions .cb2 and .cb1 in the avatar directory;
     * for example, user "u" and cbid 7 give u7.cb2 and u7.cb1. The .cb1 name matches what
     * downLoadPic writes, and both files are ensured to exist before RenderLib gets their full
     * paths.
     */
    public final void changeTexture(CustomBrushObj brushObj) {
        // 替换当前材质
        String username = AppHelper.getUsernameBase();
        String path = DraftPaths.getInstance().getAvatarPath();
        String filePath1 = username + brushObj.getCbid() + ".cb2";
        AppLogger.logDebug("testzh", "filepath1 is: " + filePath1);
        FileHelper.getInstance().getOrCreateFile(path, filePath1);
        String filePath2 = username + brushObj.getCbid() + ".cb1";
        FileHelper.getInstance().getOrCreateFile(path, filePath2);
        RenderLib.changeMaterTexture(String.valueOf(brushObj.getCbid()), path + filePath1, path + filePath2);
        // 设置全局变量
        CurrentPaintInfo.get().setCurrMaterTexture(brushObj);
    }

    /**
     * Acts as a toggle. An already selected node is just cleared and only its row is refreshed;
     * otherwise every node is cleared, this one is selected and the whole list is rebound.
     */
    private void changeNodeSelectState(int position) {
        PaintToolNode selectedNode = mNodeList.get(position);
        if (selectedNode.isSelected()) {
            selectedNode.setSelected(false);
            mAdapter.notifyItemChanged(position);
        } else {
            for (PaintToolNode node : mNodeList) {
                node.setSelected(false);
            }
            selectedNode.setSelected(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /* 设置选择工具的选中状态*/
    public final void changeSelectedStateById(final int toolId) {
        // No-op when the list is empty, when the matching node is already selected, or when no
        // node has this id; only the first match is changed.
        if (mNodeList.isEmpty()) {
            return;
        }
        // 如果仓库里面没有的话，直接就不变化了
        for (int i = 0; i < mNodeList.size(); i++) {
            PaintToolNode toolNode = mNodeList.get(i);
            if (toolNode.getToolId() == toolId) {
                if (toolNode.isSelected()) {
                    return;
                }
                changeNodeSelectState(i);
                break;
            }
        }
    }

    @Override
    public void onActivityStart() {
        // Registering here makes this activity the receiver of the render callbacks; the size
        // runnable is posted so it runs after the view is laid out.
        NotifyUiSingleton.getInstance().setUpdateListener(this);
        mIvTexturePreview.post(new TexturePreviewSizeRunnable(this));
    }

    @Override
    public void onActivityRestart() {
        // Nothing needs to do
    }

    @Override
    public void onActivityPause() {
        // Nothing needs to do
    }

    @Override
    public void onActivityResume() {
        // Nothing needs to do
    }

    @Override
    public void onActivityStop() {
        // Nothing needs to do
    }

    @Override
    public void onActivityDestroy() {
        // Skipped after onClickCreate, which already ended the sample drawing before finishing.
        if (!isNewCreate) {
            RenderLib.endGetMaterSampeDrawingPic();
        }
    }

    @Override
    public void onTextureSize(int size) {
        cleanBuilder();
        // For example, size 50 shows "50%"; spacing below uses the px unit instead.
        mTvTextureSizeValue.setText(mBuilder.append(size).append(UNIT_PERCENT));
    }

    @Override
    public void onTextureSpacing(int spacing) {
        cleanBuilder();
        mTvTextureSpacingValue.setText(mBuilder.append(spacing).append(UNIT_PX));
    }

    public final void cleanBuilder() {
        mBuilder.delete(0, mBuilder.length());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The renderer gets the surface size before the thread that drives it starts.
        mRenderer.setSurfaceSize(width, height);
        mSampleThread = new GLProducerThread(surface, mRenderer, new AtomicBoolean(true));
        // The seek bar listener gets the same thread, so slider changes can reach the renderer.
        mSeekBarListener.mRenderThread = mSampleThread;
        mSampleThread.start();
        // Further setup is posted 100 ms later through TextureSampleThreadRunnable rather than run
        // right away.
        mIvTexturePreview.postDelayed(new TextureSampleThreadRunnable(this), 100);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mRenderer.setSize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Dropping the reference stops notifySampeDrawingPic from posting to a dead surface.
        // Returning true lets the TextureView release the SurfaceTexture; quitting the looper ends
        // the producer thread.
        GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null && sampleThread.renderHandler != null) {
            sampleThread.renderHandler.getLooper().quit();
        }
        mSampleThread = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Nothing needs to do
    }


    /**
     * 下载纹理的点图数据
     */
    private void downLoadPic(final CustomBrushObj brushObj) {
        AppLogger.logDebug("testzh", "in downLoadPic");
        // The loading dialog is kept in mDialog; the callback receives this activity to act when
        // the download ends.
        mDialog = AppContext.showTextLoadingDialog(this, "正在下载点图数据");
        mDialog.show();
        TextureDownloadCallback callback = new TextureDownloadCallback(this);
        String path = DraftPaths.getInstance().getAvatarPath();
        String username = AppHelper.getUsernameBase();
        String filename = username + brushObj.getCbid() + ".cb1";
        // The local path is stored on the brush before the download runs, so later clicks on this
        // brush see a non-empty path and take the changeTexture branch.
        brushObj.setPiclocal(path + filename);
        DownloadUtil.getInstance().downloadFile(callback, brushObj, brushObj.getPicurl(), path, filename);
    }

    private void saveMaterTextureAttr() {
        // Uses the last clicked position. Built-in ids 40 to 48 save with the node's default
        // paths; any other id saves the global current texture, and nothing is saved when that
        // texture is null.
        PaintToolNode selectedNode = mNodeList.get(currentPosition);
        if (selectedNode.getToolId() > 39 && selectedNode.getToolId() < 49) {
            RenderLib.saveMaterTextureAttrSetting(String.valueOf(selectedNode.getToolId()), selectedNode.getDefaultParameterPath(), selectedNode.getDefaultPicPath());
            return;
        }
        if (CurrentPaintInfo.get().getCurrMaterTexture() == null) return;
        String path = DraftPaths.getInstance().getAvatarPath();
        String username = AppHelper.getUsernameBase();
        // Same <username><cbid>.cb2 and .cb1 naming as changeTexture, so the save targets the
        // files that were loaded.
        String filename = username + CurrentPaintInfo.get().getCurrMaterTexture().getCbid() + ".cb2";
        FileHelper.getInstance().getOrCreateFile(path, filename);
        String filename2 = username + CurrentPaintInfo.get().getCurrMaterTexture().getCbid() + ".cb1";
        FileHelper.getInstance().getOrCreateFile(path, filename2);
        RenderLib.saveMaterTextureAttrSetting(String.valueOf(CurrentPaintInfo.get().getCurrMaterTexture().getCbid()), path + filename, path + filename2);
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the padding is computed only once, after the first layout pass.
        mIvTexturePreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        final int screenWidth = AppContext.getScreenWidth();
        final int previewLeft = (screenWidth - mIvTexturePreview.getMeasuredWidth()) / 2;
        // Example: a 1080 px screen with a 900 px preview gives a right padding of 90; a preview
        // wider than the screen gives a negative value, so 15 dp is used instead.
        final int padding = previewLeft < 0 ? AppContext.dpToPx(15) : previewLeft;
        mTvTipText.setPadding(0, AppContext.dpToPx(10), padding, 0);
    }

    private void showBottomOperateDialog() {
        PaintToolBottomOperateDialog dialog = new PaintToolBottomOperateDialog(this);
        // This activity is passed as the BottomToolOperateCallback that receives the dustbin, buy,
        // management and create choices.
        dialog.show(this);
    }

    @Override
    public void onClickDustbin() {
        // Only this option keeps the sheet open; buy, management and create all finish it.
        HIntent.create(this, RecyclingBinActivity.class)
                .putExtra("type", 2)
                .start();
    }

    @Override
    public void onClickBuy() {
        HIntent.create(this, ToolsStoreActivity.class)
                .putExtra("type", 2)
                .start();
        finish();
    }

    @Override
    public void onClickManagement() {
        // finish only marks the activity to close, so the start call below still runs.
        finish();
        HIntent.create(this, ToolsManagementActivity.class)
                .putExtra("type", 2)
                .start();
    }

    @Override
    public void onClickCreate() {
        // 如果没有会员权限的话滚
        if (!VipCardCache.getInstance().hasOwnedVip()) {
            // Without a VIP card, only the reminder dialog is shown and nothing else changes.
            notVipRemindDialog();
            return;
        }
        FileUtils.createDirIfNotExists(DraftPaths.getInstance().getDraftCbPath());
        // The flag is set before finish so that onActivityDestroy does not end the sample drawing
        // a second time.
        isNewCreate = true;
        RenderLib.endGetMaterSampeDrawingPic();
        HIntent.create(this, UserCustomTextureActivity.class).start();
        finish();
    }

    private void notVipRemindDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setTitle("开通会员");
        builder.setMessage("开发更多好功能，离不开你的支持!");
        builder.setContext(this);
        builder.setListener(new MemberCenterDialogListener(this));
        builder.show();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled here.
        return false;
    }
}
