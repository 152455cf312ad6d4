package com.lanberix.huabar.new_version.main.draw.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.brush.callback.ImportCopyrightDialogListener;
import app.brush.callback.ImportPermissionCallback;
import app.brush.callback.MultiImageTipDialogListener;
import app.brush.callback.PngImportConfirmListener;
import app.brush.callback.PngScaleDialogListener;
import app.brush.callback.PngWidthDialogListener;
import app.apply.EventBusHelper;
import app.permission.PermissionHelper;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util2.UriPathResolver;
import app.vip.VipCardCache;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.draw.adapter.ImportPNGImageAdapter;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.openglnew.RenderLib;

import java.util.ArrayList;

public class PNGImageImportActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Request code that onActivityResult routes to onPngDataResult.
     */
    public static final int REQUEST_CODE_IMPORT_PNG = 11;

    /**
     * Values of the "type" intent extra; initData treats any value other than TYPE_TEXTURE as an
     * ordinary brush.
     */
    public static final int TYPE_PAINT = 0;    // 普通笔刷
    public static final int TYPE_TEXTURE = 1;  // 贴图笔刷

    /**
     * initData creates this many slots, but getEnableCount may allow fewer of them to be used.
     */
    public final int PAINT_MAX_IMAGE_COUNT = 5;
    public final int TEXTURE_MAX_IMAGE_COUNT = 1;

    public ImportPNGImageAdapter mAdapter;
    /**
     * Shared with the adapter, so changing a slot in place and notifying shows it. Slot status: 0
     * means empty and usable, 1 means it holds an image, and onItemClick ignores taps on status 2.
     */
    public final ArrayList<ToolPNGImage> mDataList = new ArrayList<>();

    /**
     * When either flag is true, the matching notice dialog is skipped.
     */
    public boolean isMultiImageTipShowed = false;
    public boolean isCopyrightTipShowed = false;
    public boolean isCustomPaint = true;   // 是否是自定义笔刷

    // 上一次点击 图片区域position, 默认为0，避免出错
    public int mClickedPosition = 0;

    @Override
    public void initView() {
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        findView(R.id.tv_next_step).setOnClickListener(this);
        // Reads isCustomPaint, so initData must already have set it from the intent.
        if (isCustomPaint) {
            ((TextView) findView(R.id.tv_import_png_hint)).setText(R.string.import_png_image_limit_tip);
        } else {
            ((TextView) findView(R.id.tv_import_png_hint)).setText(R.string.import_png_texture_limit_tip);
        }

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);

        // Three columns; the adapter wraps mDataList itself rather than a copy of it.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        GridSpaceDecoration decoration = new GridSpaceDecoration(AppContext.getDimenPx(R.dimen.new_dimen_5dp), 0, false, 1);
        recyclerView.addItemDecoration(decoration);
        mAdapter = new ImportPNGImageAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing extra defaults to TYPE_PAINT, so the screen opens for an ordinary brush.
        int type = getIntent().getIntExtra("type", TYPE_PAINT);
        isCustomPaint = type != TYPE_TEXTURE;
        int maxCount = isCustomPaint ? PAINT_MAX_IMAGE_COUNT : TEXTURE_MAX_IMAGE_COUNT;
        // Every slot starts with an empty url, which later marks it as free.
        for (int i = 0; i < maxCount; ++i) {
            ToolPNGImage image = new ToolPNGImage();
            image.url = "";
            mDataList.add(image);
        }
        // URLs passed in by the caller fill slots in order from index 0.
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("pngList");
        if (urlList != null) {
            int size = urlList.size();
            for (int i = 0; i < size; ++i) {
                ToolPNGImage image = mDataList.get(i);
                image.url = urlList.get(i);
            }
        }

        /*判断可用的成员个数，0 -- 可用状态*/
        int enCount = getEnableCount();
        // Only the first enCount slots get a status: 0 for an empty url, 1 otherwise. For example,
        // an ordinary brush with a gold card has enCount 3, so slots 0 to 2 are set and slots 3
        // and 4 keep the status ToolPNGImage starts with.
        for (int i = 0; i < enCount; ++i) {
            mDataList.get(i).status = TextUtils.isEmpty(mDataList.get(i).url) ? 0 : 1;
        }
    }

    /**
     * 获取可用的成员个数
     */
    private int getEnableCount() {
        // Texture brush gives 1. Ordinary brush gives 5 with a black card, 3 with a gold card,
        // else 1. Black is checked first, so owning both cards gives 5.
        if (!isCustomPaint) {
            return TEXTURE_MAX_IMAGE_COUNT;
        }
        VipCardCache vipCardCache = VipCardCache.getInstance();
        if (vipCardCache.isBlackOwned()) {
            return PAINT_MAX_IMAGE_COUNT;
        }
        if (vipCardCache.isGoldOwned()) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onActivityDestroy() {
        // Detaches the activity from the adapter before the slots are emptied.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
        }
        mDataList.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_next_step:
                /*确定，应用笔刷PNG图*/
                ArrayList<ToolPNGImage> list = copyPngImage();
                EventBusHelper.post(list);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout first, then initData before initView, because initView reads isCustomPaint and
        // builds the adapter over the filled list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_png_image_import);
        initData();
        initView();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        ToolPNGImage pngImage = mDataList.get(position);
        // Saving the position first matters because the picked image arrives later in
        // onActivityResult and is placed using mClickedPosition.
        if (pngImage.status == 2) {
            return;
        }
        mClickedPosition = position;
        // Until isCopyrightTipShowed is set, a tap shows the notice instead of starting the
        // import.
        if (!isCopyrightTipShowed) {
            showCopyrightRemindDialog();
        } else {
            importImage();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    /**
     * 导入本地的图片
     */
    public final void importImage() {
        // Only read-storage access is requested. What happens next is decided by
        // ImportPermissionCallback, which holds this activity.
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionHelper.newInstance().requestPermissions(this, list, new ImportPermissionCallback(this));
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled pick that returns null data ends in the
        // "correct PNG" toast.
        switch (requestCode) {
            case REQUEST_CODE_IMPORT_PNG://本地导入PNG图片申请的请求码
                onPngDataResult(data);
                break;
        }
    }

    /**
     * 处理导入PNG图片数据结果
     */
    private void onPngDataResult(Intent intent) {
        if (intent == null) {
            AppContext.showShortToastRes(R.string.please_correct_png_image);
            return;
        }
        // The content Uri is resolved to a file path, and only a path that ImageUtils accepts as
        // PNG goes on.
        final Uri uri = intent.getData();
        String path = UriPathResolver.getPath(getApplicationContext(), uri);
        if (!ImageUtils.isPngFile(path)) {
            AppContext.showShortToastRes(R.string.please_correct_png_image);
            return;
        }
        // Width, height and url for the checks below come from the file at that path.
        ToolPNGImage image = ImageUtils.createPngImageInfo(path);
        AppLogger.logError("testzh REQUEST_CODE_IMPORT_PNG", image.width + " , " + image.height);
        AppLogger.logError("testzh REQUEST_CODE_IMPORT_PNG", "url: " + image.url);
        checkImageData(image);
    }

    /**
     * 检查导入PNG图像数据
     */
    private void checkImageData(ToolPNGImage image) {
        // Checks run in order: positive size, then alpha channel, then limits. The first failure
        // shows a message and leaves the slot unchanged.
        int width = (int) image.width;
        int height = (int) image.height;
        if (width <= 0 || height <= 0) {
            AppContext.showShortToastRes(R.string.png_chosed_error_and_retry);
            return;
        }
        if(!ImageUtils.hasAlphaChannel(image)){
            AppContext.showToast("透明度信息不存在，请将图片“位深度”改为32，重新提交！");
            return;
        }

        // Example: an ordinary brush has one filled slot and the user taps an empty one.
        // usingCount is 1 > 0, so the multi-image rules apply. If instead that filled slot is
        // tapped, isReplace is true, and 1 > 1 is false, so the single-image tier limit applies.
        int usingCount = getUsingCount();// 已使用的个数
        boolean isReplace = !isAddNewPosition();  //当前点击的位置是否已有图片
        int pngLimit = getSizePngLimit();// 大小限制
        if (isCustomPaint) {
            if (usingCount > (isReplace ? 1 : 0)) {  // 替换已有图片时已使用个数大于1，添加新图片时大于0
                // With several images, both the new image and every slot must fit 400x400;
                // otherwise the auto-scale dialog is shown.
                if (!isLegalWidthMultiImage(image) || !checkMultiImageLimit()) {
                    showMultiImageOverLimitDialog(image);
                    return;
                }
            } else {
                // A single image is compared to the tier limit by width only; its height is not
                // checked here.
                if (width > pngLimit) {
                    showRemindDialog(image);
                    return;
                }
            }
        } else {
            // Texture images must fit the tier limit in both dimensions: 400, 600 or 800.
            if (width > pngLimit || height > pngLimit) {
                AppContext.showShortToastRes(R.string.png_size_over_limit);
                return;
            }
        }
        // An image that passes every check goes into the slot that was tapped.
        addPngToList(image, mClickedPosition);
    }

    /**
     * 检查多图上传限制，防止出现旧的图片超出尺寸限制
     */
    private boolean checkMultiImageLimit() {
        // Scans all slots, not only the usable ones; any slot over 400 in either dimension fails
        // the whole check.
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            ToolPNGImage image = mDataList.get(i);
            if (!isLegalWidthMultiImage(image)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已使用的图片个数
     */
    private int getUsingCount() {
        // Counts filled slots only within the usable range from getEnableCount.
        int usingCount = 0;
        int enCount = getEnableCount();
        for (int i = 0; i < enCount; ++i) {
            if (mDataList.get(i).status == 1) {
                usingCount++;
            }
        }
        return usingCount;
    }

    private boolean isLegalWidthMultiImage(ToolPNGImage image) {
        // The 400 bound is inclusive: 400x400 passes, while 401 pixels wide fails.
        return !(image.width > 400.0f || image.height > 400.0f);
    }

    /**
     * 是否添加的是新图片
     *
     * @return true: 新图片 ; false : 旧图片
     */
    private boolean isAddNewPosition() {
        // A status of 0 means a new add; any other status counts as replacing an image.
        return mDataList.get(mClickedPosition).status == 0;
    }

    /**
     * 显示自动等比压缩提示框
     */
    public final void showAutoScaleSingleDialog(final ToolPNGImage image) {
        // Both placeholders of the message get the current tier limit, and the listener receives
        // that same limit.
        int limit = getSizePngLimit();// 大小限制
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(PNGImageImportActivity.this);
        builder.setMessage(AppContext.getFormattedString(R.string.png_over_limit_auto_scale_tip, limit, limit));
        builder.setListener(new PngWidthDialogListener(this, image, limit));
        builder.show();
    }

    /**
     * 尺寸超出限制处理
     * 根据图片宽度和会员类型提示升级会员，宽度超过1600px时直接提示超出限制
     */
    private void showRemindDialog(ToolPNGImage image) {
        int width = (int) image.width;
        VipCardCache vipCardCache = VipCardCache.getInstance();
        // Reached only when the width exceeds the tier limit. With no card, width 600 asks for
        // gold and width 1000 asks for black. With a gold card (limit 800), width 1000 asks for
        // black. Above 1600 only a toast is shown. If a band's card check fails, nothing appears.
        if (width > 400 && width <= 800) {
            if (!vipCardCache.isGoldOwned() && !vipCardCache.isBlackOwned()) {
                showUpgradeVipDialog(image, "gold");
            }
        } else if (width > 800 && width <= 1200) {
            if (!vipCardCache.isBlackOwned()) {
                showUpgradeVipDialog(image, "black");
            }
        } else if (width > 1200 && width <= 1600){
            if (!vipCardCache.isBlackOwned()) {
                showUpgradeVipDialog(image, "black");
            }
        }else if (width > 1600){
            AppContext.showShortToastRes(R.string.png_size_over_limit);
        }
    }

    /**
     * 升级VIP弹窗提示，有两个尺寸限制，需要分开处理两种情况
     *
     * @param vipType 分别是"gold"和"black"
     */
    private void showUpgradeVipDialog(ToolPNGImage image, String vipType) {
        int width = (int) image.width;
        String alertMessage;
        int type;
        // Type 1 stands for the gold prompt and type 2 for the black prompt, and
        // PngScaleDialogListener receives it. The width fills both placeholders of the message.
        if (TextUtils.equals(vipType, "gold")) {
            type = 1;
            alertMessage = AppContext.getFormattedString(R.string.png_over_limit_upgrade_gold_tip, width, width);
        } else {
            type = 2;
            alertMessage = AppContext.getFormattedString(R.string.png_over_limit_upgrade_black_tip, width, width);
        }
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(PNGImageImportActivity.this);
        builder.setMessage(alertMessage);
        builder.setListener(new PngScaleDialogListener(this, image, type));
        builder.show();
    }

    /**
     * 尺寸限制的宽度
     * 根据不同的用户类型，显示不同的限制高/宽度
     *
     * @return 高/宽度
     */
    private int getSizePngLimit() {
        // Texture brush limits are 800, 600 or 400 by card; ordinary brush limits are 1600, 800 or
        // 400. In both cases black beats gold.
        VipCardCache vipCardCache = VipCardCache.getInstance();

        int limitWidth;
        if (!isCustomPaint) {
            if (vipCardCache.isBlackOwned()) {
                limitWidth = 800;
            } else if (vipCardCache.isGoldOwned()) {
                limitWidth = 600;
            } else {
                limitWidth = 400;
            }
        } else {
            if (vipCardCache.isBlackOwned()) {
                limitWidth = 1600;
            } else if (vipCardCache.isGoldOwned()) {
                limitWidth = 800;
            } else {
                limitWidth = 400;
            }
        }
        return limitWidth;
    }

    /**
     * 缩放用户选择的笔刷PNG图片
     *
     * @param image 笔刷PNG图片数据
     * @param limit 图片尺寸限制
     */
    public final void scaleToolPng(ToolPNGImage image, int limit) {
        // Does nothing unless the width exceeds the limit. The image object is changed only after
        // scaling and saving both succeed, so on failure it keeps its original file and size.
        if (image == null) {
            return;
        }
        int width = (int) image.width;
        if (width <= limit) {
            return;
        }
        Bitmap bitmap = ImageUtils.scaleImageFile(image, limit);
        if (ImageUtils.isBitmapUnusable(bitmap)) {
            return;
        }
        String tempImagePath = ImageUtils.saveTempImage(image, bitmap);
        if (AppUtils.isBlankString(tempImagePath)) {
            ImageUtils.recycleBitmap(bitmap);
            return;
        }
        // Size is read from the bitmap before it is recycled, and url then points at the saved
        // temporary file.
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        image.url = tempImagePath;
        ImageUtils.recycleBitmap(bitmap);
    }

    /**
     * 显示版权弹框提示
     */
    private void showCopyrightRemindDialog() {
        // The dialog cannot be dismissed and has only a confirm button, so the user must
        // acknowledge it. The listener holds this activity.
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setMessage(AppContext.getString2(R.string.png_image_copyright_tip));
        builder.setContext(this);
        builder.setCancelText(null);
        builder.setConfirmText(AppContext.getString2(R.string.i_already_know));
        builder.setCancelable(false);
        builder.setListener(new ImportCopyrightDialogListener(this));
        builder.show();
    }

    /**
     * 显示多图上传提示
     */
    private void showMultiImageLimitDialog() {
        // Skipped once shown, or when fewer than three slots are usable, which happens unless an
        // ordinary brush has a gold or black card.
        if (isMultiImageTipShowed) {
            return;
        }
        int maxEnableCount = getEnableCount();
        if (maxEnableCount < 3) {
            return;
        }
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setMessage(AppContext.getString2(R.string.multi_png_image_limit_tip));
        builder.setContext(this);
        builder.setCancelText(null);
        builder.setConfirmText(AppContext.getString2(R.string.i_already_know));
        builder.setCancelable(false);
        builder.setListener(new MultiImageTipDialogListener(this));
        builder.show();
    }

    /**
     * 显示多图超出上限，无法进行多图上传, 此时进入自动压缩功能
     */
    private void showMultiImageOverLimitDialog(ToolPNGImage image) {
        // The listener receives the rejected image so it can be handled after the user confirms.
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setMessage(AppContext.getString2(R.string.multi_png_auto_scale_tip));
        builder.setListener(new PngImportConfirmListener(this, image));
        builder.show();
    }

    /**
     * 将选取的图片信息添加到列表中
     *
     * @param image    获取到的png图片的信息
     * @param position 需要添加到对应的position位置
     */
    public final void addPngToList(ToolPNGImage image, int position) {
        // The slot object is updated in place rather than replaced, because the adapter renders
        // the same list. Setting status to 1 makes the slot count as used.
        ToolPNGImage pngImage = mDataList.get(position);
        pngImage.status = 1;
        pngImage.url = image.url;
        pngImage.width = image.width;
        pngImage.height = image.height;
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 复制已选择的图片，并将其设置给渲染库
     */
    private ArrayList<ToolPNGImage> copyPngImage() {
        // Only slots with status 1 are copied into new objects, so the returned list does not
        // share objects with mDataList.
        ArrayList<ToolPNGImage> list = new ArrayList<>();
        int size = mDataList.size();
        for (int i = 0; i < size; ++i) {
            ToolPNGImage data = mDataList.get(i);
            Log.d("testzh", "get pic url is: " + data.url);
            if (data.status == 1) {
                ToolPNGImage image = new ToolPNGImage();
                image.width = data.width;
                image.height = data.height;

                image.url = data.url;
                list.add(image);
            }
        }
        // Indexes follow the compacted list: filled slots 0 and 3 become textures 0 and 1. A
        // texture brush sends only the first image.
        if (isCustomPaint) {
            for (int i = 0; i < list.size(); ++i) {
                RenderLib.setCBrushPointTexture(list.get(i).url, i);
            }
        } else if (!list.isEmpty()) {
            RenderLib.setMaterTexture("tmp", list.get(0).url, -1f, -1f, -1f, -1f, -1f);
        }
        return list;
    }

}
