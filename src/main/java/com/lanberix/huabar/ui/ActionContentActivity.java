/*
 * Topic detail screen that loads a topic's images into a list, lets the user start drawing for the
 * topic, and shares all images as one tall picture. initView reads title and redirect extras from
 * the intent, shows a progress dialog and requests the topic through HttpManager with mHandler, an
 * ActionContentHandler built with this activity. initData prefetches the app download QR code into
 * Fresco's disk cache. Sharing runs through the ShareUtil singleton: the top-right button calls
 * share, and ShareUtil calls back onGetPath, which builds the combined image in cacheBitmap from
 * mList and the cached QR code. The certificate flag set when sharing starts is cleared again in
 * onActivityDestroy.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.ActionContentHandler;
import app.callback.LayoutParamsRunnable;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.StringUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;

import java.io.File;
import java.util.ArrayList;

/**
 * 专题详情处理Activity
 */
public class ActionContentActivity extends BaseActivity implements View.OnClickListener, ShareUtil.OnShareCallback {
    public ListView mListView;

    /**
     * Image URLs of the topic. The share button and cacheBitmap both read this list, and nothing
     * is shared while it is empty.
     */
    public ArrayList<String> mList = new ArrayList<String>();

    public MyAdapter mAdapter;
    public int tagid;
    public String mAppDownloadUrl;

    public static final String ACTION_TAGID = "tagid";
    public static final String ACTION_TYPE = "type";
    public static final String ACTION_TITLE = "title";

    /**
     * Compared with "3" in the adapter: only then do image taps open mRedirectUrl.
     */
    public String mRedirectLocation;  // 专题跳转地址  用于判断广告热点
    public String mRedirectUrl;
    /**
     * Passed unchanged to ShareUtil.share to choose the share targets offered.
     */
    public final int SHARE_TYPE[] = {5, 6, 7, 8, 9};

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing slide animation replaces the default
        // transition.
        overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
    }
    
    @Override
    public void initView() {
    	String title = getIntent().getStringExtra(ACTION_TITLE);
        mRedirectLocation = getIntent().getStringExtra("redirect_location");
        mRedirectUrl = getIntent().getStringExtra("redirect_URL");
        // Falls back to the curr_activity1 string when the title extra is blank. The right icon
        // routes to onClick, which starts sharing.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, StringUtil.isBlank(title) ? getString(R.string.curr_activity1) : title, R.drawable.new_detail_more, this);
        mListView = (ListView) findViewById(R.id.action_content_listview);
        mListView.setEmptyView(findViewById(R.id.action_empty));
        // The progress dialog is tied to mHandler, the handler that receives the network result.
        StringUtil.showProgressDialog(this, mHandler, R.string.loading);
        // tagid defaults to 0 when the extra is absent, which keeps the start-draw button hidden.
        tagid = getIntent().getIntExtra("tagid", 0);
        int type = StringUtil.getIntExtraSafe(getIntent(), ACTION_TYPE);
        String s = HuabaApplication.mSettings.getString("account_username", "");
        // Requests page 1 of the given type for the stored username, or for an empty name when
        // none is stored.
        HttpManager.getInstance().activities(mHandler, 1, type, s);

        if (0 != tagid) {
             View layout = findViewById(R.id.startdraw_btn_layout);
             layout.setVisibility(View.VISIBLE);
             layout.setOnClickListener(this);
             ((TextView)findViewById(R.id.draw_text_view)).setText(R.string.start_draw_str);
             findViewById(R.id.draw_line_view).setVisibility(View.VISIBLE);
        }
        // ShareUtil is a singleton, so registering here makes its later onGetPath calls reach this
        // activity.
        ShareUtil.getInstance().setOnShareCallback(this); // 注册回调
    }

    /**
     * A field initializer, so it exists before onCreate calls initView, which hands it to the
     * progress dialog and request.
     */
    public Handler mHandler = new ActionContentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_content_layout);
        initView();
        initData();
    }

    private void initData() {
        mAppDownloadUrl = SettingsPrefs.getStringPref("downloadQRCode", "");
        if (StringUtil.isBlank(mAppDownloadUrl))
            return;
        // The QR code is prefetched at 104x104, the same size cacheBitmap scales it to, so it can
        // be read from cache when a share happens.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(mAppDownloadUrl))
                        .setProgressiveRenderingEnabled(false)
                        .setResizeOptions(new ResizeOptions(104, 104))
                        .build(),
                null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left: {
                finish();
                break;
            }
            case R.id.iv_top_bar_right: {
                // Sharing needs loaded images, so an empty list makes the button do nothing.
                if(StringUtil.isListEmpty(mList)){
                    return;
                }

                // Set before share, and reset in onActivityDestroy.
                ShareUtil.getInstance().setIsOperateCertificate(true);
                String dm = "";
                String title = "";
                String doadrs = "";
                // Title, text and address are passed as empty strings. The image comes later
                // through onGetPath.
                ShareUtil.getInstance().share(this,dm,doadrs,title,false,false,SHARE_TYPE);
                break;
            }
            case R.id.new_layout: {
                // Opens the same writer as the start-draw button, but through HIntent with the
                // flipper animations.
                HIntent.create(this, NewOpenglWriter.class).putExtra("tagid", tagid).startWithAnimation(R.anim.flipper_in, R.anim.flipper_out);
                break;
            }
            case R.id.high_layout: {
                Intent intent = new Intent(this, NoteWriteActivity1.class);
                intent.putExtra("tagid", tagid);
                startActivity(intent);
                // This runs after the overridden startActivity, so this animation replaces the one
                // set there.
                overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
                break;
            }
            case R.id.normal_layout: {
                Intent intent = new Intent(this, NoteWriteActivity.class);
                intent.putExtra("tagid", tagid);
                startActivity(intent);
                overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
                break;
            }
            case R.id.startdraw_btn_layout: {
                // Reached through the start-draw layout, whose click listener is set in initView
                // only when tagid is non-zero.
                startAdvanced();
                break;
            }
            // Images get this listener only when mRedirectLocation is "3", so a tap on any image
            // opens mRedirectUrl.
            case R.id.action_content_item: {
                if(StringUtil.isBlank(mRedirectUrl))
                    return;
                Intent intent = new Intent(this,HuabaWebViewActivity.class);
                // The version parameter is appended before the URL is loaded.
                intent.putExtra("url", AppUtils.appendVersionParam(mRedirectUrl));
                startActivity(intent);
                break;
            }

        }
    }

    private void startAdvanced() {
        Intent intent = new Intent(this, NewOpenglWriter.class);
        intent.putExtra("tagid", tagid);
        startActivity(intent);
        overridePendingTransition(R.anim.flipper_in, R.anim.flipper_out);
    }

    /**
     * Holds the list reference it is given instead of reading the activity's mList field directly.
     */
    public class MyAdapter extends BaseAdapter {
        public ArrayList<String> mList;

        public LayoutInflater inflater;

        public MyAdapter(ArrayList<String> list) {
            this.mList = list;
            inflater = LayoutInflater.from(ActionContentActivity.this);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder2 viewHolder = null;
            // Standard holder reuse: a new row is inflated only when no recycled view is passed
            // in.
            if (view == null) {
                view = inflater.inflate(R.layout.action_content_item, null);
                viewHolder = new ViewHolder2();
                viewHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.action_content_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) view.getTag();
            }

            // Each bind creates a new controller and listener that capture the holder and
            // position, so the loaded image's size can resize that row.
            ControllerListener<Object> listener = new ImageLoadListener(viewHolder, position);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(mList.get(position))
                    .build();
            viewHolder.imageView.setController(controller);
            // Recycled views keep any listener set earlier, and the listener is only added, never
            // removed.
            if ("3".equals(ActionContentActivity.this.mRedirectLocation)) {
                viewHolder.imageView.setOnClickListener(ActionContentActivity.this);
            }
            return view;
        }

        public class ViewHolder2 {
            public SimpleDraweeView imageView;
        }

        public class ImageLoadListener extends BaseControllerListener {

            public ViewHolder2 holder;
            public int position;

            public ImageLoadListener(ViewHolder2 holder, int position) {
                this.holder = holder;
                this.position = position;
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                // Fresco passes null when there is no image info, and then the row keeps its
                // current size.
                if (imageInfo != null) {
                    ImageInfo info = (ImageInfo) imageInfo;
                    int width = info.getWidth();
                    int height = info.getHeight();

                    int getmScreenWidth = HuabaApplication.getmScreenWidth();
                    int lw = getmScreenWidth;
                    // Scales the height to keep the aspect ratio at full screen width. For
                    // example, a 720x1280 image on a 1080-wide screen gives 1080x1920. Multiplying
                    // before dividing keeps integer precision.
                    int lh = height * getmScreenWidth / width;
                    // Layout params are applied on the main thread through LayoutParamsRunnable,
                    // which receives this listener and the computed size.
                    UiUtils.runOnMainThread(new LayoutParamsRunnable(this, lw, lh));
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the shared image in two passes over mList. The first pass only measures, because the
     * bitmap's size must be known before it is created. The second pass draws. Each cached bitmap
     * is recycled right after use to limit memory. Returns the saved file path, or null after a
     * toast when any image is not cached yet, when saving fails, or on any exception.
     */
    private String cacheBitmap() {
        try {
            Bitmap longBitmap = null;
            Canvas cv = null;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Width comes from the first image; every image is scaled to it and the heights summed.
            int longWidth = 0;
            int longHeight = 0;
            for (String itemUrl : mList) {
                Bitmap sizeItem = ImageUtils.getCachedBitmap(itemUrl);
                if (ImageUtils.isBitmapUnusable(sizeItem)) {
                    UiUtils.showToast("分享失败,请先加载完所有图片!");
                    return null;
                }
                if (longWidth == 0) {
                    longWidth = sizeItem.getWidth();
                }
                // Each image's height is scaled to longWidth. For example, a 540x400 image with
                // longWidth 1080 adds 800.
                longHeight += sizeItem.getHeight() * longWidth / sizeItem.getWidth();
                ImageUtils.recycleBitmap(sizeItem);
            }
            int w = 0;
            for (int i = 0; i < mList.size(); i++) {
                String url = mList.get(i);
                Bitmap bitmapItem = ImageUtils.getCachedBitmap(url);
                if (ImageUtils.isBitmapUnusable(bitmapItem)) {
                    UiUtils.showToast("分享失败,请先加载完所有图片!");
                    return null;
                }
                // The canvas is created lazily on the first image, after the full height is known.
                if (longBitmap == null) {
                    // 有二维码时底部留出下载区域
                    int height = StringUtil.isBlank(mAppDownloadUrl) ? 0 : 196;
                    // The width comes from the first image. Height is the sum of the scaled image
                    // heights, plus 196 when a QR URL is set. For example, three 1080x800 images
                    // give 1080x2596.
                    longBitmap = Bitmap.createBitmap(longWidth, longHeight + height, Bitmap.Config.ARGB_8888);
                    cv = new Canvas(longBitmap);
                    // A white fill, because the footer and any gaps would otherwise stay
                    // transparent, which JPEG does not keep.
                    cv.drawColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
                }
                int itemHeight = bitmapItem.getHeight() * longWidth / bitmapItem.getWidth();
                // A null source rect draws the whole bitmap, stretched into a destination band at
                // the running offset w.
                cv.drawBitmap(bitmapItem, null, new Rect(0, w, longWidth, w + itemHeight), paint);
                w += itemHeight;
                ImageUtils.recycleBitmap(bitmapItem);
            }

            // cv stays null when mList is empty, so the footer is skipped. It is also skipped when
            // no QR URL is set.
            if(cv != null && !StringUtil.isBlank(mAppDownloadUrl)) {
                Bitmap qrCodeBitmap = ImageUtils.getCachedBitmap(mAppDownloadUrl);
                if(!ImageUtils.isBitmapUnusable(qrCodeBitmap)) {
                    // Both the original and the scaled bitmaps are recycled once drawn.
                    Bitmap scaledQrCode = StringUtil.scaleBitmap(qrCodeBitmap, 104, 104);
                    ImageUtils.recycleBitmap(qrCodeBitmap);
                    if(!ImageUtils.isBitmapUnusable(scaledQrCode)) {
                        paint.setColor(UiUtils.getColor2(R.color.new_color_EEEEEE));
                        // A separator line at the top of the reserved footer, the QR code centered
                        // 32 px below it, then the caption 35 px under the QR code. For example, a
                        // 104-wide QR code on a 1080-wide canvas is drawn at x = 488.
                        cv.drawLine(0, w, cv.getWidth(), w + 2, paint);
                        cv.drawBitmap(scaledQrCode, (cv.getWidth() - scaledQrCode.getWidth()) / 2, w + 2 + 30, paint);
                        paint.setColor(UiUtils.getColor2(R.color.new_color_666666));
                        paint.setTextSize(20);
                        float fontLength = paint.measureText("扫码下载画吧APP");
                        cv.drawText("扫码下载画吧APP", (int) ((cv.getWidth() - fontLength) / 2), w + 2 + 30 + scaledQrCode.getHeight() + 35, paint);
                    }
                    ImageUtils.recycleBitmap(scaledQrCode);
                }
            }

            // Saves under <storage root>/huaba/common/screen, creating the directory when it does
            // not exist. The mkdirs result is ignored.
            String fullDirPath = AppUtils.getStorageRoot().concat("/huaba/common".concat("/screen"));
            File file = new File(fullDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name includes the current milliseconds, so each share writes a new file.
            String fleName = "/action_" + System.currentTimeMillis() + ".jpg";
            // JPEG at quality 100.
            boolean isSuccess = StringUtil.saveBitmap(longBitmap, fullDirPath, fleName, Bitmap.CompressFormat.JPEG, 100);
            if (isSuccess) {
                String picPath = fullDirPath.concat(fleName);
                return picPath;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies to every startActivity on this activity, including the web view. Callers that
        // set a transition afterwards override it.
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public String onGetPath(int type) {
        // The share type is ignored, so every target receives the same combined image, built anew
        // on each call.
        return cacheBitmap();
    }

    @Override
    public void onDoPrint() {

    }

    @Override
    public void onDoReport(String uuid) {

    }

    @Override
    public void onDoCollect() {

    }

    @Override
    public void onActivityDestroy() {
        // Clears the flag set in onClick, so the ShareUtil singleton does not keep it after this
        // screen is gone.
        ShareUtil.getInstance().setIsOperateCertificate(false);
    }

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityRestart() {}

    @Override
    public void onActivityResume() {}

    @Override
    public void onActivityStart() {}

    @Override
    public void onActivityStop() {}
}
