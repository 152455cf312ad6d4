/*
 * Lets the user build a custom brush texture and save it. The user imports a square texture image,
 * picks an icon or lets one be derived from the texture, and tunes size, spacing, keep-color and
 * odd/even-repeat. Each setting is pushed into the native RenderLib. A TextureView preview is
 * drawn by a GLProducerThread that starts when its surface appears. Native sample-picture
 * notifications are forwarded to that thread through the shared mSampleThread field. Saving writes
 * the native settings into two temporary files and uploads them together with the icon. The
 * isCanRepeatUpLoad flag stops a second upload from starting.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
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

import app.brush.callback.CustomTextureUploadCallback;
import app.brush.callback.SampleThreadRefreshTask;
import app.brush.callback.TextureTitleDialogListener;
import app.brush.callback.TexturePreviewRunnable;
import app.brush.callback.UserCustomTexturePermissionCallback;
import app.render.texture.TextureRenderer;
import com.lanberix.huabar.new_version.upload.UploadBatch;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.AppUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.draft.store.DraftPaths;
import app.crashlog.FileHelper;
import app.apply.EventBusHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.CustomTextureSeekBarListener;
import com.lanberix.huabar.new_version.main.draw.ICustomTextureSettings;
import com.lanberix.huabar.new_version.main.draw.sample.GLProducerThread;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog3.ToolsRenameDialog;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity listens to four sources at once: native UI notifications, its own clicks, a single
 * global layout pass and the preview surface's lifecycle. Most NotifyUiUpdate callbacks are left
 * empty; only notifySampeDrawingPic does any work.
 */
public class UserCustomTextureActivity extends SubBaseActivity implements
        ICustomTextureSettings, NotifyUiSingleton.NotifyUiUpdate, ViewTreeObserver.OnGlobalLayoutListener, TextureView.SurfaceTextureListener {
    /**
     * Mirrors the keep-color checkbox icon; onClick flips it and passes the new value to
     * RenderLib.setCBrushKeepMaterTxtColor.
     */
    public boolean isKeepColor = false;
    public boolean isOddEvenRepeat = false;
    /**
     * Gate for upLoadCBTextureInfo. This class only clears it, on the first upload. The field is
     * public, so other holders of the activity can set it back.
     */
    public boolean isCanRepeatUpLoad = true;
    /**
     * Serves both as the native texture id passed to saveMaterTextureAttrSetting and as the middle
     * part of the temporary .cb1/.cb2 file names.
     */
    public final static String CREATE_CB_TEXTURE_TMP_ID = "tmp";
    public TextView mTvTextureTitle;
    public ImageView mCheckKeepColor;
    public ImageView mCheckOddEvenRepeat;
    public SimpleDraweeView mIvTextureImported;
    public View mTvImportTip;
    public View mRootTextureContainer;
    public TextView mTvTextureSizeTip;
    public SimpleDraweeView mIvTextureIcon;
    public RelativeLayout mIvTexturePreview;
    public TextView mTvTextureSizeValue;
    public TextView mTvTextureSpacingValue;
    public CustomTextureSeekBarListener mSeekBarListener;
    public TextureRenderer mRenderer;
    public TextureView mTextureView;
    /**
     * Assigned in onSurfaceTextureAvailable and set to null in onSurfaceTextureDestroyed; null
     * means there is no preview thread to notify.
     */
    public GLProducerThread mSampleThread;
    public TextView saveTexture;
    public static final int REQUEST_CODE_IMPORT_PNG = 11;//导入图片请求
    /**
     * File paths are formed by appending a file name directly to this string, with no separator
     * added.
     */
    public final String mCustomBrushDir = DraftPaths.getInstance().getAvatarPath();
    /**
     * One shared builder for both value labels; cleanBuilder empties it before each use so earlier
     * text never carries over.
     */
    public final StringBuilder mBuilder = new StringBuilder();
    public final String UNIT_PERCENT = "%";
    public final String UNIT_PX = "px";
    /**
     * Becomes the first file of the upload. Saving is refused unless this is non-null and has a
     * non-empty url.
     */
    public ToolPNGImage iconImage = null;  // 确定上传

    /** 通过匹配的纹理图片 大小自动设置 纹理图标 */
    private void autoSetToolIcon(ArrayList<ToolPNGImage> data) {
        // Only the first list entry is used. Its shrunk copy replaces iconImage even when
        // shrinkImage returns null, and in that case saving is refused until another icon is set.
        if (AppUtils.isCollectionEmpty(data)) {
            return;
        }
        ToolPNGImage pngImage = data.get(0);
        ToolPNGImage shrinkImage = ImageUtils.shrinkImage(pngImage);
        iconImage = shrinkImage;
        if(iconImage != null){
            ImageUtils.setDraweeUri(mIvTextureIcon, ImageUtils.toFileUri(iconImage.url));
        }
    }

    private void changeTexture(CustomBrushObj obj) {
        // Both file names share the base username plus cbid. For example, with cbid 42 they are
        // base+"42.cb2" for the attributes and base+"42.cb1". The files are created before the
        // native call receives their full paths.
        String fileBaseName = AppHelper.getUsernameBase() + obj.getCbid();
        String attrFileName = fileBaseName + ".cb2";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, attrFileName);
        String netFileName = fileBaseName + ".cb1";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, netFileName);
        RenderLib.changeMaterTexture(String.valueOf(obj.getCbid()), mCustomBrushDir + attrFileName, mCustomBrushDir + netFileName);
        // Records obj as the current material texture, which saveMaterTextureAttr later reads
        // back.
        CurrentPaintInfo.get().setCurrMaterTexture(obj);
    }

    private void saveMaterTextureAttr() {
        // Builds the same two file names as changeTexture, from the texture stored in
        // CurrentPaintInfo; getCurrMaterTexture must not return null here.
        String fileBaseName = AppHelper.getUsernameBase() + CurrentPaintInfo.get().getCurrMaterTexture().getCbid();
        String attrFileName = fileBaseName + ".cb2";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, attrFileName);
        String netFileName = fileBaseName + ".cb1";
        FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, netFileName);
        AppLogger.logDebug("testzh",
                "CurrentPaintInfo.get().getCurrMaterTexture().getCbid() is: "
                + CurrentPaintInfo.get().getCurrMaterTexture().getCbid());
        RenderLib.saveMaterTextureAttrSetting(String.valueOf(CurrentPaintInfo.get().getCurrMaterTexture().getCbid()),
                mCustomBrushDir + attrFileName, mCustomBrushDir + netFileName);
    }

    @Override
    public void onActivityStart() {
        // Registers this activity as the single native-notification listener, so
        // notifySampeDrawingPic reaches it.
        NotifyUiSingleton.getInstance().setUpdateListener(this);
        // Posting defers the preview runnable until the preview container has been through layout.
        mIvTexturePreview.post(new TexturePreviewRunnable(this));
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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // Ends native sample-picture generation before the seek bar listener is detached and the
        // event bus registration is removed.
        RenderLib.endGetMaterSampeDrawingPic();
        if (mSeekBarListener != null) {
            mSeekBarListener.detach();
        }
        mSeekBarListener = null;
        EventBusHelper.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_custom_texture);
        // initView must run first, because initData registers for events whose handler,
        // onPngImage, writes into views found here.
        initView();
        initData();
    }

    @Override
    public void initView() {
        View ivBack = findView(R.id.iv_top_bar_left);
        mTvTextureTitle = findView(R.id.tv_top_bar_title);
        saveTexture = findView(R.id.tv_create_paint);
        View ivRenameTexture = findView(R.id.iv_rename_texture);
        SeekBar sbTextureSize = findView(R.id.seekbar_texture_size);
        mTvTextureSizeValue = findView(R.id.tv_texture_size_value);

        SeekBar sbTextureSpacing = findView(R.id.seekbar_texture_spacing);
        mTvTextureSpacingValue = findView(R.id.tv_texture_spacing_value);

        mCheckKeepColor = findView(R.id.iv_keep_color);
        mCheckOddEvenRepeat = findView(R.id.iv_odd_even_repeat);
        mIvTextureImported = findView(R.id.iv_texture_imported);
        mTvImportTip = findView(R.id.tv_import_texture_tip);

        mRootTextureContainer = findView(R.id.root_imported_texture_container);
        mTvTextureSizeTip = findView(R.id.tv_import_texture_size_tip);
        mIvTextureIcon = findView(R.id.iv_texture_icon);

        mIvTexturePreview = findViewById(R.id.iv_texture_preview);
        // The TextureView is built in code and its listener is set before it is added, so
        // onSurfaceTextureAvailable fires on this activity once the view is attached.
        mTextureView = new TextureView(this);
        mTextureView.setSurfaceTextureListener(this);
        mIvTexturePreview.addView(mTextureView);
        mRenderer = new TextureRenderer(this);
        // The listener calls back onTextureSize and onTextureSpacing on this activity. Its
        // mRenderThread is filled in only when the surface becomes available.
        mSeekBarListener = new CustomTextureSeekBarListener();
        mSeekBarListener.attach(this);

        ivBack.setOnClickListener(this);
        saveTexture.setOnClickListener(this);
        ivRenameTexture.setOnClickListener(this);

        sbTextureSize.setOnSeekBarChangeListener(mSeekBarListener);
        sbTextureSpacing.setOnSeekBarChangeListener(mSeekBarListener);
        mCheckKeepColor.setOnClickListener(this);
        mCheckOddEvenRepeat.setOnClickListener(this);
        mIvTextureImported.setOnClickListener(this);
        mIvTextureIcon.setOnClickListener(this);

        // Waits for the first layout so resizeTextureContainer can read the tip's measured width.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left://返回
                finish();
                break;
            case R.id.tv_create_paint:
                // Saving needs an icon with a non-empty url. iconImage is set by autoSetToolIcon
                // and by a picked icon.
                if(iconImage == null){
                    UiUtils.showToast("请设置纹理图标！纹理图标不能为空");
                    return;
                }else if("".equals(iconImage.url) || iconImage.url == null){
                    UiUtils.showToast("请设置笔刷图标!");
                    return;
                }else{
                    // Writes the current native settings under the "tmp" id into base+"tmp.cb2"
                    // and base+"tmp.cb1". These files are then uploaded with the icon; the .cb1
                    // path is passed as pathNet and the .cb2 path as pathAttr.
                    String fileTmpName1 = AppHelper.getUsernameBase() + CREATE_CB_TEXTURE_TMP_ID + ".cb2";
                    FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, fileTmpName1);
                    String filetmp1Url = mCustomBrushDir + fileTmpName1;
                    AppLogger.logDebug("testzh","filetmp1 Url: " + filetmp1Url);
                    String fileTmpName2 = AppHelper.getUsernameBase() + CREATE_CB_TEXTURE_TMP_ID + ".cb1";
                    FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, fileTmpName2);
                    String filetmp2Url = mCustomBrushDir + fileTmpName2;
                    AppLogger.logDebug("testzh","filetmp2 Url: " + filetmp2Url);
                    RenderLib.saveMaterTextureAttrSetting(CREATE_CB_TEXTURE_TMP_ID,filetmp1Url,filetmp2Url);
                    upLoadCBTextureInfo(iconImage.url,filetmp2Url,filetmp1Url);
                }
                break;
            case R.id.iv_rename_texture:
                showRenameTextureDialog(mTvTextureTitle.getText().toString());
                break;
            case R.id.iv_texture_icon:
                importImage();
                break;
            case R.id.iv_texture_imported:
                // Starts the PNG import screen with type 1 and no request code; onActivityResult
                // here only handles REQUEST_CODE_IMPORT_PNG.
                HIntent.from(this, PNGImageImportActivity.class).putExtra("type", 1).start();
                break;
            case R.id.iv_keep_color:
                isKeepColor = !isKeepColor;
                mCheckKeepColor.setImageResource(isKeepColor ? R.drawable.icon_checkbox_checked_green : R.drawable.icon_checkbox_unchecked_gray);
                RenderLib.setCBrushKeepMaterTxtColor(isKeepColor);
                break;
            case R.id.iv_odd_even_repeat:
                isOddEvenRepeat = !isOddEvenRepeat;
                mCheckOddEvenRepeat.setImageResource(isOddEvenRepeat ? R.drawable.icon_checkbox_checked_green
                        : R.drawable.icon_checkbox_unchecked_gray);
                // The native call takes an int, so the flag is passed as 1 for on and 0 for off.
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

    @Override
    public void onGlobalLayout() {//resize custom texture container
        // The listener removes itself first, so the container is sized only once even though
        // global layout fires repeatedly.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        resizeTextureContainer();
    }

    private void resizeTextureContainer() {
        // The container becomes a square of the width left over. For example, screen 1080,
        // 15dp=45px, 25dp=75px and tip width 200 give 1080-90-75-200=715, so the container is
        // 715x715.
        int availableWidth = UiUtils.getScreenWidth() - (UiUtils.getDimenPx(R.dimen.new_dimen_15dp) * 2) - UiUtils.getDimenPx(R.dimen.new_dimen_25dp) - mTvTextureSizeTip.getMeasuredWidth();
        ViewGroup.LayoutParams oldParams = mRootTextureContainer.getLayoutParams();
        oldParams.height = availableWidth;
        oldParams.width = availableWidth;
        mRootTextureContainer.setLayoutParams(oldParams);
    }


    private void showRenameTextureDialog(String textureName) {
        ToolsRenameDialog dialog = new ToolsRenameDialog(this, textureName);
        dialog.show(2, new TextureTitleDialogListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. A null result intent is handled by setTextureIcon's early
        // return.
        switch (requestCode) {
            case REQUEST_CODE_IMPORT_PNG:
                setTextureIcon(data);
                break;
            default:
                break;
        }
    }

    /** 校验并设置所选的纹理图标 */
    private void setTextureIcon(Intent data) {

        if (data == null) {
            return;
        }
        Uri imageUri = data.getData();

        // If the picked Uri cannot be turned into a file path, an error toast is shown and the
        // icon is left unchanged.
        String imgPath = UriPathResolver.getPath(getApplicationContext(), imageUri);
        if (TextUtils.isEmpty(imgPath)) {
            UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
            return;
        }

        if (!ImageUtils.isPngFile(imgPath)) {
            UiUtils.showShortToastRes(R.string.please_correct_png_image);
            return;
        }

        // The checks run in order: PNG file, positive size, square shape, side of at most 400.
        // Width and height are truncated to int. For example, 400x400 passes, 401x401 fails on
        // size and 300x200 fails on shape.
        ToolPNGImage pngImage = ImageUtils.createPngImageInfo(imgPath);
        int width = (int) pngImage.width;
        int height = (int) pngImage.height;

        if (width <= 0 || height <= 0) {
            UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
            return;
        }

        if (width != height) {
            UiUtils.showShortToastRes(R.string.png_width_and_height_must_equal);
            return;
        }

        if (width > 400) {
            UiUtils.showShortToastRes(R.string.png_size_over_limit);
            return;
        }

        // The accepted image is kept as the view's tag and becomes iconImage.
        mIvTextureIcon.setTag(pngImage);
        iconImage = pngImage;
        ImageUtils.setDraweeUri(mIvTextureIcon,  ImageUtils.toFileUri(pngImage.url));
    }

    private void importImage() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Requests read-storage permission; what happens next is left to the callback, which
        // receives this activity.
        PermissionHelper.newInstance().requestPermissions(this, permissionList, new UserCustomTexturePermissionCallback(this));
    }

    @Override
    public void onTextureSize(int value) {
        cleanBuilder();
        // For example, value 50 shows "50%".
        mTvTextureSizeValue.setText(mBuilder.append(value).append(UNIT_PERCENT));
    }

    @Override
    public void onTextureSpacing(int value) {
        cleanBuilder();
        // For example, value 12 shows "12px".
        mTvTextureSpacingValue.setText(mBuilder.append(value).append(UNIT_PX));
    }

    private void cleanBuilder() {
        mBuilder.delete(0, mBuilder.length());
    }

    // 获取导入纹理图片大小
    public final String getTextureSize() {
        // Falls back to "800x800" when no imported texture is tagged. Otherwise it uses the tagged
        // image's truncated sizes, so 256.7 by 256.7 gives "256x256".
        String textureSize = "800x800";
        if (mIvTextureImported != null && mIvTextureImported.getTag() instanceof ToolPNGImage) {
            ToolPNGImage pngImage = (ToolPNGImage) mIvTextureImported.getTag();
            textureSize = (int) pngImage.width + "x" + (int) pngImage.height;
        }
        return textureSize;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPngImage(final ArrayList<ToolPNGImage> data) {
        String url = "";
        if (!AppUtils.isCollectionEmpty(data) && data.get(0) != null) {
            ToolPNGImage pngImage = data.get(0);
            url = pngImage.url;
            // A clone is stored, so later changes to the event's object do not affect
            // getTextureSize.
            mIvTextureImported.setTag(pngImage.clone());
        }
        ImageUtils.setDraweeUri(mIvTextureImported, ImageUtils.toFileUri(url));
        mTvImportTip.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.INVISIBLE);

        // 纹理图片设置 在  pngImage 回调完成
        AppLogger.logDebug("testzh","begin autoSetToolIcon url is:" + url );
        // Runs after any manual icon pick as well, so each import replaces the chosen icon with a
        // shrunk copy of the texture.
        autoSetToolIcon(data);
    }

    private void initData() {
        EventBusHelper.register(this);
    }

    @Override
    public void notifyInitInfo(final int id, final String message) {

    }

    @Override
    public void notifySavePic(Bitmap bitmapArray) {
    }

    @Override
    public void onGetColor(int a, int r, int g, int b) {

    }

    @Override
    public void notifyStrokeFileInfo(int id) {

    }

    @Override
    public void notifyFontInfo(String fontName, int fontId, boolean loadSuccess) {

    }

    @Override
    public void notifyLayerIcon(final int layer, final int w, final int h, final byte[] iconData) {

    }

    @Override
    public void notifyBackInfo(String backInfo) {
    }

    @Override
    public void notifyMutiLayer(ArrayList<DrawLayer> layerList) {
    }

    @Override
    public void notifyCBAttrInfo(final CBAttrInfoBean cbAttrInfo) {
    }

    @Override
    public void notifyTextureAttrInfo(final TextureAttrInfoBean textureAttrInfo) {
    }

    @Override
    public void notifySingleLayer(DrawLayer result) {
    }

    @Override
    public void notifyToolsFunctionInfo(int gradient, int tone, int inpaint) {
    }

    @Override
    public void notifyPenInfo(final int blenderMode, final int pen, final int anti) {
    }

    @Override
    public void notifyPlayEvent(String action, float value) {
    }

    @Override
    public void notifyFboCreateResult(int result) {
    }

    @Override
    public void notifyDraftCblistInfo(String cbListInfo) {
    }

    @Override
    public void notifyOperateResult(int type, String result) {
    }

    @Override
    public void notifyStrokeNum(int first, int second, int third, int fourth) {
    }

    @Override
    public void notifySampeTexturePic(Bitmap bitmap) {
    }

    @Override
    public void notifySampeDrawingPic(Bitmap bitmap) {
        // A local copy is used because onSurfaceTextureDestroyed can null the field. Pending
        // what=100 messages are removed first, so at most one refresh request waits in the queue.
        final GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null && sampleThread.renderHandler != null) {
            sampleThread.renderHandler.removeMessages(100);
            Message message = Message.obtain();
            message.arg1 = 1;
            message.what = 100;
            sampleThread.renderHandler.sendMessage(message);
            AppLogger.logInfo("testzh", "发生纹理样图 通知");
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public final void normalUi() {
        // Closes the loading dialog that upLoadCBTextureInfo opens.
        dismissDialog();
    }

    private void upLoadCBTextureInfo(String fromPngUrl,String pathNet,String pathAttr) {
        // After the first call the flag is false, so later calls return at once without uploading.
        if (!isCanRepeatUpLoad) return;
        isCanRepeatUpLoad = false;
        // The upload order is icon, then .cb1, then .cb2. The callback receives the same paths in
        // the order attr, net, icon.
        final ArrayList<String> filesPaths = new ArrayList<>();
        filesPaths.add(fromPngUrl);
        filesPaths.add(pathNet);
        filesPaths.add(pathAttr);

        String tip = UiUtils.getString(R.string.handling);
        showLoadingDialog(null, tip, true);
        UploadBatch batch = UploadBatch.create();
        batch.upload(new CustomTextureUploadCallback(this,pathAttr,pathNet,fromPngUrl),filesPaths);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The renderer gets the surface size before the thread that draws with it is started.
        mRenderer.setSurfaceSize(width, height);
        mSampleThread = new GLProducerThread(surface, mRenderer, new AtomicBoolean(true));
        // Gives the seek bar listener the thread to send size and spacing changes to.
        mSeekBarListener.mRenderThread = mSampleThread;
        mSampleThread.start();
        // Schedules the first preview refresh 100 ms after the thread starts.
        mIvTexturePreview.postDelayed(new SampleThreadRefreshTask(this), 100);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Size changes go to setSize, whereas the initial size went to setSurfaceSize.
        mRenderer.setSize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself. Clearing the
        // field stops notifySampeDrawingPic from posting to this thread; quitting its looper ends it.
        GLProducerThread sampleThread = mSampleThread;
        if (sampleThread != null && sampleThread.renderHandler != null) {
            sampleThread.renderHandler.getLooper().quit();
        }
        mSampleThread = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
