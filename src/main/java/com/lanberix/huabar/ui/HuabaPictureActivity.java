/*
 * Shows one image full screen with pinch zoom, loaded by Fresco from the URI in the "path" extra,
 * and can save it to the device. A tap on the image closes the screen. The save button downloads
 * the same path again into the camera folder through DownloadUtil, and PictureDownloadListener
 * receives the result. The activity also serves as a Runnable that dismisses the save-success
 * toast, and onActivityDestroy removes any pending post of it from the image view.
 */
package com.lanberix.huabar.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.UiUtils;
import app.util.AppUtils;
import app.callback.ImageLoadListener;
import app.callback.PictureDownloadListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.pops.SaveSucceedToast;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 查看论坛帖子分享图片
 * 支持手势缩放
 */
public class HuabaPictureActivity extends BaseActivity implements Runnable, OnViewTapListener {

    public PhotoDraweeView image;
    public SaveSucceedToast mSucceedToast;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huaba_forum_picture);
        ExitApplication.getInstance().addActivity(this);
        // The same string is parsed as the display URI and used as the download source when
        // saving.
        path = getIntent().getStringExtra("path");
        image = (PhotoDraweeView) findViewById(R.id.images);
        showLoadingDialog(null, UiUtils.getString2(R.string.loading), true);
        findViewById(R.id.save_image).setOnClickListener(this);
        loadPicture(path);
    }

    private void loadPicture(String path){
        image.setEnableDraweeMatrix(true);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it instead of building a fresh pipeline on
        // reloads.
        AbstractDraweeController controller = builder.setUri(Uri.parse(path))
                .setOldController(image.getController())
                .setControllerListener(new ImageLoadListener(this)).build();
        image.setController(controller);
        image.setOnViewTapListener(this);
    }

    private void saveImage() {
        // Saving downloads the image again rather than copying the displayed bitmap, so it needs
        // both a network connection and a storage root.
        if (!AppUtils.isNetworkConnected()) {
            UiUtils.showNetworkErrorToast();
            return;
        }
        String picDirName = AppUtils.getStorageRoot();
        if (picDirName == null) {
            UiUtils.showShortToastRes(R.string.sd_card_operate_failed);
            return;
        }
        UiUtils.showShortToastRes(R.string.image_saving);
        // A millisecond timestamp names the file, so two quick saves still get different .png
        // names under DCIM/Camera.
        String destPath = picDirName + "/DCIM/Camera/" + System.currentTimeMillis() + ".png";
        DownloadUtil.getInstance().downloadFileWithListener(path, destPath, new PictureDownloadListener(this, destPath));
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {
        if (mSucceedToast != null && mSucceedToast.isShowing()) {
            mSucceedToast.dismiss();
        }
        // Removes any pending post of this Runnable so it cannot touch the toast after teardown.
        image.removeCallbacks(HuabaPictureActivity.this);
        mSucceedToast = null;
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
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void run() {
        if (mSucceedToast != null && mSucceedToast.isShowing()) {
            mSucceedToast.dismiss();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_image:
                saveImage();
                break;
            default:
                break;
        }
    }
}
