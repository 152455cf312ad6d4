/*
 * Full-screen pager of pictures passed in the "url" intent extra, opened at the page given by
 * "tagId". Each page change updates the dot indicator, shows the save button only for downloadable
 * pictures with a URL, and shows a clock watermark built from the uploader's nickname, id and
 * create time. The save button downloads the current picture to DCIM/Camera through DownloadUtil
 * and SavePictureListener. processWatermark can merge the watermark view's drawing cache onto a
 * decoded image file.
 */
package com.lanberix.huabar.new_version.main.community.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import post.edit.SavePictureListener;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.community.adapter.PicturePagerAdapter;
import com.lanberix.huabar.new_version.main.home.indicator.DotIndicator;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.pops.SaveSucceedToast;
import com.lanberix.huabar.new_version.view.widgets.watermark.ClockWatermarkView;

import java.io.Serializable;
import java.util.List;

public class HPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Runnable {

    public List<Picture> mUrls;
    public ViewPager mViewPager;
    public View imageSave;
    public SaveSucceedToast mSucceedToast;
    public DotIndicator dotIndicator;
    public ClockWatermarkView mClockWatermark;

    /// 将水印绘制于图片上
    public final Bitmap processWatermark(String path){
        // Returns null when either bitmap is unusable. For a 1200x800 source, finalLen is 800, the
        // watermark is scaled to 400x400 and drawn at (400, 200) with alpha 30 of 255, centred
        // over a copy of the source. Both input bitmaps are recycled, and the caller owns the
        // returned one.
        Bitmap bitmap0 = mClockWatermark.getDrawingCache();

        if(ImageUtils.isBitmapUnusable(bitmap0))// 水印布不可用
            return null;

        Bitmap bitmap1 = BitmapFactory.decodeFile(path);
        if(ImageUtils.isBitmapUnusable(bitmap1)) // 源图不可用
            return null;

        /// 图片绘制到与原图同样大小的新图片上
        int finalLen = bitmap1.getWidth() > bitmap1.getHeight() ? bitmap1.getHeight() : bitmap1.getWidth();
        Bitmap finalBmp = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(finalBmp);
        canvas.drawBitmap(bitmap1, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        ImageUtils.recycleBitmap(bitmap1);

        int watermarkLen = finalLen / 2;
        bitmap0 = AppHelper.scaleBitmap(bitmap0, watermarkLen, watermarkLen);
        Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAlpha(30);
        canvas.drawBitmap(bitmap0, (finalBmp.getWidth() - bitmap0.getWidth()) / 2.0f, (finalBmp.getHeight() - bitmap0.getHeight()) / 2.0f, alphaPaint);
        ImageUtils.recycleBitmap(bitmap0);

        return finalBmp;
    }

    /**
     * 保存图片列表中的图片至本地
     */
    private void saveImage(Picture picture) {

        // Checks run in order: picture data, network, then storage, and each failure shows its own
        // toast and stops.
        if (null == picture || AppUtils.isBlankString(picture.getUrl())) {
            UiUtils.showDataErrorToast();
            return;
        }

        if(!AppUtils.isNetworkConnected())
        {
            UiUtils.showNetworkErrorToast();
            return;
        }

        String sdcard = AppUtils.getStorageRoot();
        if (sdcard == null) {
            UiUtils.showShortToastRes(R.string.sd_card_operate_failed);
            return;
        }
        UiUtils.showShortToastRes(R.string.image_saving);
        // The file is named after the current time in milliseconds, so repeated saves do not
        // overwrite each other.
        String fileName = System.currentTimeMillis() + ".png";
        String folder = sdcard + "/DCIM/Camera/";
        String path = folder + fileName;

        // Success or failure is reported by SavePictureListener, which gets the full path plus its
        // folder and file name.
        DownloadUtil.getInstance().downloadFileWithListener(picture.getUrl(),path,new SavePictureListener(this, path, folder, fileName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mUrls = (List<Picture>) getIntent().getSerializableExtra("url");
        // With no pictures the layout is never set and initView never runs.
        if(AppHelper.isListEmpty(mUrls))
        {
            UiUtils.showDataErrorToast();
            return;
        }
        setContentView(R.layout.activity_huabar_picture);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_save_image) {
            // Saves whichever page is currently shown.
            saveImage(mUrls.get(mViewPager.getCurrentItem()));
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityStart() {

    }

    private void showClockWatermark(String name, String huabarId, long createTIme)
    {
        AppLogger.logDebug("testzh", "createtime is: "+ createTIme);
        // createTime is stored in seconds, so it is multiplied by 1000 for the clock.
        mClockWatermark.setLineText(name)
                .setArcText(huabarId)
                .startClock(createTIme * 1000); /// s -> ms

        mClockWatermark.setDrawingCacheEnabled(true);
        mClockWatermark.setVisibility(View.VISIBLE);
        // Overrides the 0.6 alpha set in initView once a watermark is shown; the view is sized to
        // a square half the screen width.
        mClockWatermark.setAlpha(0.15f);
        ViewGroup.LayoutParams lp = mClockWatermark.getLayoutParams();
        lp.width = UiUtils.getScreenWidth() / 2;
        lp.height = lp.width;

        mClockWatermark.setLayoutParams(lp);
    }

    @Override
    public void initView() {
        mClockWatermark = (ClockWatermarkView) findView(R.id.clock_watermark_view);
        mClockWatermark.setAlpha(0.6f);
        mViewPager = (ViewPager) findView(R.id.viewPager);
        mViewPager.setAdapter(new PicturePagerAdapter(mUrls, getSupportFragmentManager()));
        dotIndicator = (DotIndicator) findView(R.id.indicator);
        dotIndicator.setDotCount(mUrls.size());
        mViewPager.addOnPageChangeListener(this);
        // setCurrentItem(0) on a pager already at page 0 does not fire onPageSelected, so the
        // first page's button and watermark state is set by calling it directly.
        int index = getIntent().getIntExtra("tagId", 0);
        imageSave = findView(R.id.iv_save_image);
        imageSave.setOnClickListener(this);
        mViewPager.setCurrentItem(index);
        if (index == 0) {
            this.onPageSelected(index);
        }
    }

    @Override
    public void onActivityResume() {

    }

    private void initData() {

    }

    @Override
    public void onActivityDestroy() {
        if (mSucceedToast != null && mSucceedToast.isShowing()) {
            mSucceedToast.dismiss();
        }
        if (null != mViewPager) {
            // Removes any pending run posted on the pager before the pager reference is cleared.
            mViewPager.removeCallbacks(this);
            mViewPager.removeAllViews();
        }
        mViewPager = null;
        mSucceedToast = null;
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        dotIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        dotIndicator.onPageSelected(position);
        Picture picture = mUrls.get(position);
        // The save button shows only when the picture allows download and has a URL.
        boolean result = picture.isDownloadEnable() && !AppHelper.isBlank(picture.getUrl());
        imageSave.setVisibility(result ? View.VISIBLE : View.GONE);

        // A watermark is drawn only when there is a nickname; otherwise the view is hidden.
        if(!AppHelper.isBlank(picture.getUserNickname())) {
            showClockWatermark(picture.getUserNickname(), picture.getUserHuabarId(), picture.getCreateTime());
        }else{
            mClockWatermark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        dotIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void run() {
        // Dismisses the save-success toast if it is still open.
        if (mSucceedToast != null && mSucceedToast.isShowing()) {
            mSucceedToast.dismiss();
        }
    }

    /**
     * Serializable so a list of these can travel in the "url" intent extra that onCreate reads.
     */
    public static class Picture implements Serializable
    {
        public String url;
        public String userNickname; /// 头像昵称
        public String userHuabarId;
        public boolean downloadEnable;
        public long createTime; // s

        public Picture()
        {
            // New pictures default to downloadable, a single-space nickname, id "0" and a create
            // time taken from System.currentTimeMillis.
            downloadEnable = true;
            userNickname = " ";
            userHuabarId = "0";
            setCreateTime(System.currentTimeMillis());
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getUrl()
        {
            return url;
        }

        public String getUserHuabarId()
        {
            return userHuabarId;
        }

        public String getUserNickname()
        {
            return userNickname;
        }

        public boolean isDownloadEnable()
        {
            return downloadEnable;
        }

        public void setDownloadEnable(boolean downloadEnable)
        {
            this.downloadEnable = downloadEnable;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public void setUserHuabarId(String userHuabarId)
        {
            this.userHuabarId = userHuabarId;
        }

        public void setUserNickname(String userNickname)
        {
            this.userNickname = userNickname;
        }
    }
}
