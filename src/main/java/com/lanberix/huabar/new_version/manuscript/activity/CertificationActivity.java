/*
 * Shows a collection certificate for a note and lets the user share, save or print it. onCreate
 * sets a fullscreen window and then calls initView to bind views and initData to fill the text
 * from Intent extras, draw a QR code and load the note image through Fresco with an
 * ImageLoadListener. Manuscript orders also query order info and, once per instance, post the
 * estimate dialog from onActivityResume. Sharing goes through the ShareUtil singleton with this
 * activity as callback: onGetPath renders the certificate root into a bitmap and saves it, and the
 * share hooks toggle the bottom share button and may request coins.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.manuscript.callback.CoinsCallback;
import app.manuscript.callback.CertificationDialogListener;
import app.manuscript.callback.EstimateDialogRunnable;
import app.manuscript.callback.ImageLoadListener;
import app.manuscript.callback.NoteInfoCallback;
import app.manuscript.callback.ShareEnableDelayRunnable;
import app.manuscript.callback.ShareEnableRunnable;
import app.net.request.HttpManager;
import app.util.QrCodeGenerator;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptEstimateDialog;
import com.lanberix.huabar.ui.HuabarMarketActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: {@link CertificationActivity}  证书页面
 */

public class CertificationActivity extends SubBaseActivity implements ShareUtil.OnShareCallback2 {

    /**
     * Share channel ids passed to ShareUtil.share; onGetPath treats 3 as a local gallery save.
     */
    public final int[] mShareArray = new int[]{3, 5, 6, 7, 8, 9};


    public View mCertificateRoot;

    public TextView mTvTopTitleCh, mTvTopTitleEn;
    public TextView mTvNoteTitle, mTvNoteSerialNumber;
    public TextView mTvNoteAuthorNick, mTvNoteCollectorNick, mTvNoteCollectDate;
    public TextView mTvQrTip, mTvShareTip;
    public SimpleDraweeView mImageNote;
    public View mImageBorderLeft;
    public View mImageBorderRight;
    public View mImageBorderTop;
    public View mImageBorderBottom;
    public ImageView mImageQrCode;
    public View mTopTitleBar;
    public View mShareRoot;
    public View mBottomShareView;
    public View mShadowBottom;
    public View mShadowRight;
    public View mShadowLeft;

    public String mOrderId; //订单号
    public String mNoteTitle, mAuthorNick, mNoteUrl;
    public int mNoteId;

    /**
     * Vertical space left for the note image, computed as screen height minus 490dp and clamped at
     * zero; set in initData and used by setImageSize.
     */
    public int mHeightLeft = 0;
    public int mScreenWidth;
    public int mScreenHeight;
    //标识打开对话框
    public boolean isDialogShowed;
    //判断是否需要显示 share+1 按钮
    public boolean isShowShare;
    //是否是定制即原稿定制
    public boolean isManuscript;
    /**
     * Kept so showEstimateDialog can check whether a dialog is already on screen.
     */
    public ManuscriptEstimateDialog mEstimateDialog;

    public static final String KEY_NOTE_ID = "noteId";
    public static final String KEY_NOTE_TITLE = "title";
    public static final String KEY_TRADING_DATE = "date";
    public static final String KEY_COLLECTOR_NICK = "collectorNick";

    public static final String KEY_AUTHOR_JID = "author_jid";
    public static final String KEY_OWNER_JID = "owner_jid";
    public static final String KEY_URL = "url";
    public static final String KEY_AUTHOR_NICK = "authorNick";
    public static final String COME_FROM = "come_from";
    /**
     * Source tag read from the come_from extra and attached to the reported events.
     */
    public String mComeFrom;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.certificate_top_left:
                finish();
                break;
            // The top-right button and the bottom share button run the same share flow;
            // onActivityPause clears the operate-certificate flag set here.
            case R.id.certificate_top_right:
                ShareUtil.getInstance().setIsOperateCertificate(true);
                ShareUtil.getInstance().share(this, "", "", mNoteId + "", false,false,  mShareArray);
                AppHelper.reportEvent(this, "CollectionsCertificationShare",mComeFrom, null);
                break;

            // Hands the image URL, id, title and author to the market screen for printing.
            case R.id.root_certificate_print:
                intent = new Intent(this, HuabarMarketActivity.class);
                intent.putExtra(KEY_URL, mNoteUrl);
                intent.putExtra("noteid", mNoteId);
                intent.putExtra("notename", mNoteTitle);
                intent.putExtra("opusauthor", mAuthorNick);
                startActivity(intent);
                break;
            // Tapping the certificate background toggles the top bar and the bottom share area
            // together.
            case R.id.root_activity_certification:
                if (mTopTitleBar.getVisibility() == View.VISIBLE) {
                    mTopTitleBar.setVisibility(View.INVISIBLE);
                    mShareRoot.setVisibility(View.INVISIBLE);
                } else {
                    mShareRoot.setVisibility(View.VISIBLE);
                    mTopTitleBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.start_bottom_share:
                ShareUtil.getInstance().setIsOperateCertificate(true);
                ShareUtil.getInstance().share(this, "", "", mNoteId + "", false,false,  mShareArray);
                AppHelper.reportEvent(this, "CollectionsCertificationShare",mComeFrom, null);
                break;
        }
    }

    @Override
    public String onGetPath(int shareType) {
        String path;
        // Takes the screenshot for every share type, before the type is checked.
        Bitmap bitmap = getCertificateShot();
        // Type 3 saves to the camera folder and returns null on every path, so ShareUtil gets no
        // file for it; success or failure is reported only by toast.
        if (3 == shareType) {
            if (bitmap != null) {
                showLoadingDialog(null, UiUtils.getString(R.string.image_saving),false);
                File dir;
                File path1 = Environment.getExternalStorageDirectory();
                File file = new File(path1, "/DCIM/Camera/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                dir = file;
                // Timestamped names keep a new save from overwriting an earlier one.
                String fileName = System.currentTimeMillis() + ".jpg";
                File imageFile = new File(dir, fileName);
                boolean isSuccess = AppHelper.saveBitmapAndScan(this, bitmap, dir.getAbsolutePath(), fileName, Bitmap.CompressFormat.JPEG, 100);
                dismissDialog();
                if (isSuccess) {
                    UiUtils.showToast(R.string.save_success);
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
                    HuabaApplication.getContext().sendBroadcast(intentBc);
                } else {
                    UiUtils.showToast(R.string.save_failed);
                    return null;
                }
            } else {
                UiUtils.showToast(R.string.data_wrong_retry);
                return null;
            }
            return null;
        }

        // Other types save under the app's cer folder; the path is returned only when the save
        // succeeded, and null when either the bitmap or the save fails.
        path = null;
        if (bitmap != null) {
            File dir ;
            File file1 = Environment.getExternalStorageDirectory();
            File appPath = new File(file1, "/huaba/common/cer/");
            if (!appPath.exists()) {
                appPath.mkdirs();
            }
            dir = appPath;
            String fileName = "cer_shot_" + System.currentTimeMillis() + ".jpg";
            File imageFile = new File(dir, fileName);
            if (AppHelper.saveBitmapAndScan(this, bitmap, dir.getAbsolutePath(), fileName, Bitmap.CompressFormat.JPEG, 100))
                path = imageFile.getAbsolutePath();

        }
        return path;
    }

    @Override
    public void onShare() {
        // Blocks repeat taps while a share is in progress; the success and failure hooks post
        // runnables on this view 2000 ms later.
        mBottomShareView.setClickable(false);
    }

    @Override
    public void onShareSucceed() {
        mBottomShareView.postDelayed(new ShareEnableDelayRunnable(this),
                2000);
        // Coins are requested only when initData set isShowShare, that is, for manuscripts or when
        // the current user is the note's owner or author.
        if (!isShowShare)
            return;
        CoinsCallback coinsCallback = new CoinsCallback(this);
        Map<String, String> maps = new HashMap<>();
        maps.put("reqtype", "share");
        maps.put("jid", AppHelper.appendAppFolder(AppUtils.getUserJid()));
        maps.put("noteid", mNoteId + "");
        HttpManager.getInstance().getRankWithMap(coinsCallback, maps);
    }

    @Override
    public void onShareFailed() {
        mBottomShareView.postDelayed(new ShareEnableRunnable(this),
                2000);
    }

    /**
     * The remaining share-callback hooks do nothing on this screen.
     */
    @Override
    public void onDoCollect() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDoReport(String reason) {

    }

    @Override
    public void onDoPrint() {

    }

    /**
     * 查询订单信息
     */
    private void getCertificationInfo() {
        // NoteInfoCallback handles the response; the order is keyed by the orderId extra.
        NoteInfoCallback callBack = new NoteInfoCallback(this);
        Map<String, String> maps = new HashMap<>();

        maps.put("orderid", mOrderId);
        maps.put("reqtype", "queryOrderInfo");
        HttpManager.getInstance().getRankWithMap(callBack, maps);
    }

    /**
     * Must run after initView, because it writes to the bound text views and reads mScreenHeight,
     * which initView sets.
     */
    private void initData() {
        Intent intent = getIntent();
        mComeFrom = getIntent().getStringExtra(COME_FROM);
        AppHelper.reportEvent(this, "CollectionsCertificationActivity", mComeFrom, null);
        isManuscript = intent.getBooleanExtra("is_manuscript", false);
        mOrderId = intent.getStringExtra("orderId");
        mNoteTitle = intent.getStringExtra(KEY_NOTE_TITLE);
        mNoteUrl = intent.getStringExtra(KEY_URL);
        mAuthorNick = intent.getStringExtra(KEY_AUTHOR_NICK);
        String collectorNick = intent.getStringExtra(KEY_COLLECTOR_NICK);
        String date = intent.getStringExtra(KEY_TRADING_DATE);

        mNoteId = intent.getIntExtra(KEY_NOTE_ID, 0);
        String ownerJid = intent.getStringExtra(KEY_OWNER_JID);
        String authorJid = intent.getStringExtra(KEY_AUTHOR_JID);
        String curJid = AppHelper.appendAppFolder(AppUtils.getUserJid());


        mTvNoteTitle.setText("《" + EmojiText.convert(mNoteTitle) + "》");
        mTvNoteSerialNumber.setText("作品编号: " + mNoteId);
        mTvNoteAuthorNick.setText("作者: " + EmojiText.convert(mAuthorNick));
        mTvNoteCollectorNick.setText(EmojiText.convert(collectorNick));

        // Falls back to today's date in the same yyyy.MM.dd form when the extra is null or blank.
        if (AppHelper.isBlank(date)) {
            date = AppHelper.formatDate(new Date().getTime(), "yyyy.MM.dd");
        }
        mTvNoteCollectDate.setText(date);

        // Manuscripts always show the share tip. Otherwise, when the current jid is non-blank, the
        // tip shows only if it matches the owner or author jid, both given the same app-folder
        // suffix before comparing. With a blank jid, isShowShare stays false and the tip keeps its
        // layout visibility.
        if (isManuscript) {
            isShowShare = true;
            mTvShareTip.setVisibility(View.VISIBLE);
        } else if (!AppHelper.isBlank(curJid)) {
            if (curJid.equals(AppHelper.appendAppFolder(ownerJid)) || curJid.equals(AppHelper.appendAppFolder(authorJid))) {
                isShowShare = true;
                mTvShareTip.setVisibility(View.VISIBLE);
            } else {
                isShowShare = false;
                mTvShareTip.setVisibility(View.GONE);
            }
        }

        //生成二维码
        try {
            // Encodes a share link carrying the note id into a 60dp bitmap; if encoding fails, the
            // QR view is simply left unchanged.
            Bitmap qrCode = QrCodeGenerator.encodeQrCode("http://share.app.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + mNoteId, UiUtils.dp2px(60), 0xFF736145);
            mImageQrCode.setImageBitmap(qrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reserves 490dp for the rest of the certificate; for example, a 1920 px tall screen at 3x
        // density leaves 1920 - 1470 = 450 px.
        mHeightLeft = mScreenHeight - UiUtils.dp2px(490);
        if (mHeightLeft < 0) {
            mHeightLeft = 0;
        }
        ImageLoadListener listener = new ImageLoadListener(this);
        // setOldController lets Fresco reuse the view's current controller, and ImageLoadListener
        // receives the image load events.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mNoteUrl))
                .setControllerListener(listener)
                .setOldController(mImageNote.getController()).build();
        mImageNote.setController(controller);

    }


    /**
     * Fits the note image into a box mHeightLeft tall and at most screen width minus 80dp wide,
     * keeping its aspect ratio, then sizes the border and shadow views to match. height must be
     * non-zero, since every branch divides by it.
     */
    public final void setImageSize(int width, int height) {
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mImageNote.getLayoutParams();
        int lenght, outerLength;
        // Portrait or square images fill mHeightLeft in height and scale the width; for example,
        // 600x900 with 450 px gives 300x450.
        if (height >= width) {
            lenght = mHeightLeft;
            outerLength = mHeightLeft * width / height;
        } else {
            // Landscape images first try full height; if the result is wider than the cap, width
            // is pinned to the cap and height scaled. For example, 1000x500 with 450 px on a 1080
            // px screen at 3x gives 900, which exceeds 840, so the result is 840x420.
            outerLength = mHeightLeft * width / height;
            lenght = mScreenWidth - UiUtils.dp2px(80);
            if (outerLength > lenght) {
                outerLength = lenght;
                lenght = lenght * height / width;

            } else {
                lenght = mHeightLeft;
            }
        }

        lps.width = outerLength;
        lps.height = lenght;
        mImageNote.setLayoutParams(lps);
        // Resizes the border views through their existing layout params: top and bottom follow the
        // image width, and the two vertical borders follow its height.
        RelativeLayout.LayoutParams topP = (RelativeLayout.LayoutParams) mImageBorderTop.getLayoutParams();
        topP.width = outerLength;
        RelativeLayout.LayoutParams bottomP = (RelativeLayout.LayoutParams) mImageBorderBottom.getLayoutParams();
        bottomP.width = outerLength;
        RelativeLayout.LayoutParams rightP = (RelativeLayout.LayoutParams) mImageBorderLeft.getLayoutParams();
        rightP.height = lenght;
        RelativeLayout.LayoutParams leftP = (RelativeLayout.LayoutParams) mImageBorderRight.getLayoutParams();
        leftP.height = lenght;
        RelativeLayout.LayoutParams btP = (RelativeLayout.LayoutParams) mShadowBottom.getLayoutParams();
        btP.width = outerLength + UiUtils.dp2px(50);
        RelativeLayout.LayoutParams lfP = (RelativeLayout.LayoutParams) mShadowRight.getLayoutParams();
        lfP.height = lenght + UiUtils.dp2px(52);
        // Centres the right shadow horizontally using half of what remains after the image width
        // and 85dp.
        lfP.rightMargin = (mScreenWidth - outerLength - UiUtils.dp2px(85)) / 2;
        RelativeLayout.LayoutParams rtP = (RelativeLayout.LayoutParams) mShadowLeft.getLayoutParams();
        rtP.height = lenght;
    }


    @Override
    public void initView() {
        // Caches the screen size here for initData and setImageSize.
        mScreenWidth = UiUtils.getScreenWidth();
        mScreenHeight = UiUtils.getScreenHeight();

        mCertificateRoot = findViewById(R.id.root_activity_certification);
        mCertificateRoot.setOnClickListener(this);
        findViewById(R.id.certificate_top_left).setOnClickListener(this);
        findViewById(R.id.certificate_top_right).setOnClickListener(this);
        findViewById(R.id.root_certificate_print).setOnClickListener(this);
        findViewById(R.id.start_bottom_share).setOnClickListener(this);

        mTvTopTitleCh = (TextView) findViewById(R.id.tv_certification_title_ch);
        mTvTopTitleEn = (TextView) findViewById(R.id.tv_top_title_en);
        mTvNoteTitle = (TextView) findViewById(R.id.tv_note_title);
        mTvNoteSerialNumber = (TextView) findViewById(R.id.tv_note_serial_number);
        mTvNoteAuthorNick = (TextView) findViewById(R.id.tv_note_author_nick);
        mTvNoteCollectorNick = (TextView) findViewById(R.id.tv_note_collector_nick);
        mTvNoteCollectDate = (TextView) findViewById(R.id.tv_note_collect_date);
        mTvQrTip = (TextView) findViewById(R.id.tv_qr_tip_text);
        mImageNote = (SimpleDraweeView) findViewById(R.id.iv_certification_note);
        mImageBorderLeft = findViewById(R.id.iv_border_vertical_left);
        mImageBorderRight = findViewById(R.id.iv_border_vertical_right);
        mImageBorderTop = findViewById(R.id.iv_border_horizontal_top);
        mImageBorderBottom = findViewById(R.id.iv_border_horizontal_bottom);
        mImageQrCode = (ImageView) findViewById(R.id.iv_icon_certification_qr_code);
        mTopTitleBar = findViewById(R.id.certificate_top_bar);
        mShareRoot = findViewById(R.id.root_bottom_share);
        mTvShareTip = (TextView) findViewById(R.id.tv_share_tip);
        mBottomShareView = findViewById(R.id.start_bottom_share);
        mShadowBottom = findViewById(R.id.iv_border_shadow_bottom);
        mShadowRight = findViewById(R.id.iv_border_shadow_right);
        mShadowLeft = findViewById(R.id.iv_border_shadow_left);
    }

    /**
     * 显示报价单对话框
     */
    public final void showEstimateDialog() {
        // Avoids stacking a second dialog while one is showing; a dismissed dialog is replaced by
        // a new instance.
        if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
            return;
        }
        mEstimateDialog = new ManuscriptEstimateDialog(this);
        mEstimateDialog.show();
        mEstimateDialog.setOnDialogOperateListener(new CertificationDialogListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去掉标题!!!!!
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature and fullscreen flags are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before any content is added or the framework
        // throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        initView();
        initData();
        if (isManuscript) {
            getCertificationInfo();
        }
    }


    @Override
    public void onActivityResume() {
        // Re-registers this activity as the singleton's share callback on every resume.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        // Schedules the estimate dialog at most once per instance: isDialogShowed is set before
        // posting, so later resumes skip it, and non-manuscript pages never post it.
        if (!isManuscript || mTopTitleBar == null || isDialogShowed)
            return;
        isDialogShowed = true;
        mTopTitleBar.postDelayed(new EstimateDialogRunnable(this), 1000);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {
        // Clears the flag set when a share starts, so it does not stay set while this screen is
        // out of the foreground.
        ShareUtil.getInstance().setIsOperateCertificate(false);
    }

    @Override
    public void onActivityDestroy() {

    }

    public Bitmap getCertificateShot() {
        Bitmap bitmap = null;

        try {
            // Renders the root at its measured size, including whichever top bar and share area
            // are visible at that moment. A zero measured size makes createBitmap throw, and the
            // catch turns that into null.
            bitmap = Bitmap.createBitmap(mCertificateRoot.getMeasuredWidth(),
                    mCertificateRoot.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mCertificateRoot.setDrawingCacheEnabled(true);
            mCertificateRoot.draw(canvas);
            mCertificateRoot.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }
}
