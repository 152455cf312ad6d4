/*
 * Renders a collection certificate for a note and lets the user share it, save it to the gallery
 * or open the print market screen for it. Every size is given in units of a 1080x1920 design
 * canvas and scaled to the screen width. onCreate measures the screen, then initView sizes the
 * views, then initData fills them from the intent extras. initData also loads the image, encodes
 * the QR code and decides whether share rewards apply. Sharing goes through the ShareUtil
 * singleton, which calls back into onGetPath, and that method renders the certificate view to a
 * JPEG.
 */
package com.lanberix.huabar.new_version.main.me.activity.collectoins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.certification.listeners.CertificationImageListener;
import app.certification.listeners.EstimateCoinsCallback;
import app.certification.listeners.EstimateDialogRunnable;
import app.certification.listeners.EstimateDialogListener;
import app.certification.listeners.ShareButtonEnabler;
import app.certification.listeners.ShareButtonRestorer;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.QrCodeGenerator;
import app.util.UiUtils;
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

@Deprecated
public class CollectionsCertificationActivity extends SubBaseActivity implements ShareUtil.OnShareCallback2 {
    public final float RATIO = 1.44f;
    /**
     * Design canvas dimensions. Every literal size in initView is in these units.
     */
    public final int STANDARD_WIDTH = 1080;
    public final int STANDARD_HEIGHT = 1920;
    /**
     * Intent extra keys read by initData and onCreate. KEY_URL is also reused as the extra key
     * when opening the print screen.
     */
    public static final String KEY_AUTHOR_NICK = "authorNick";
    public static final String KEY_COLLECTOR_NICK = "collectorNick";
    public static final String KEY_TRADING_DATE = "date";
    public static final String KEY_NOTE_ID = "noteId";
    public static final String KEY_NOTE_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_OWNER_JID = "owner_jid";
    public static final String KEY_AUTHOR_JID = "author_jid";
    public static final String COME_FROM = "come_from";

    public View mTopTitleBar;
    public View mRootLinear;
    public View mShareRoot;
    public View mNoteImageRoot;
    public View mBottomShareView;
    public SimpleDraweeView mImageNote;
    public ImageView mImageQrCode;
    public TextView mTvLongTitle;
    public TextView mTvTimeStamp;
    public TextView mTvCollector;
    public TextView mTvCollectUserTitle;
    public TextView mTvCollectorLong;
    public TextView mTvNoteTitle;
    public TextView mTvAuthorNick;
    public TextView mTvNoteId;
    public TextView mTvShareTip;

    public String mOrderId;
    public int mNoteId;
    public int mScreenHeight;
    public int mScreenWidth;
    public int mScreenRealHeight;
    public String mNoteTitle;
    public String mNoteUrl;
    public String mAuthorNick;
    public String comeFrom;

    /**
     * True only when the signed-in account matches the owner or author extra. Gates the share tip
     * and the reward request in onShareSucceed.
     */
    public boolean isShowShare = false;
    /**
     * Set on the first resume that posts the estimate dialog, so the dialog appears at most once
     * for each activity instance.
     */
    public boolean isDialogShowed = false;
    public boolean isManuscript;

    /**
     * Channel codes passed to ShareUtil.share. onGetPath treats code 3 as saving to the gallery
     * instead of returning a file path.
     */
    public int[] shareArray = {3, 5, 6, 7, 8, 9};

    /**
     * mScreenRealHeight is width*1920/1080, so heights scale by screen width too. On a 720-wide
     * screen it is 1280, and 216 becomes 216*1280/1920=144.
     */
    private int getRealHeight(float originHeight) {
        return (int) ((originHeight * mScreenRealHeight) / STANDARD_HEIGHT);
    }

    /**
     * Scales a design-unit width by screenWidth/1080. For example, 129.6 on a 720-wide screen
     * becomes 86.
     */
    private int getRealWidth(float originWidth) {
        return (int) ((originWidth * mScreenWidth) / STANDARD_WIDTH);
    }

    /**
     * Requires initView to have run first, because it writes into mTvShareTip, mImageNote and the
     * other views that initView assigns.
     */
    private void initData() {
        Intent intent = getIntent();
        isManuscript = intent.getBooleanExtra("is_manuscript", false);
        mOrderId = intent.getStringExtra("orderId");
        mNoteTitle = intent.getStringExtra(KEY_NOTE_TITLE);
        mNoteUrl = intent.getStringExtra(KEY_URL);
        mAuthorNick = intent.getStringExtra(KEY_AUTHOR_NICK);
        String collectorJid = intent.getStringExtra(KEY_COLLECTOR_NICK);
        String tradingDate = intent.getStringExtra(KEY_TRADING_DATE);
        mNoteId = intent.getIntExtra(KEY_NOTE_ID, 0);
        String ownerJid = intent.getStringExtra(KEY_OWNER_JID);
        String authorJid = intent.getStringExtra(KEY_AUTHOR_JID);
        // Both sides pass through appendAppFolder so they are compared in the same form. If the
        // account name is blank, isShowShare stays false and the share tip keeps its layout
        // visibility.
        String username = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        if (!AppHelper.isBlank(username)) {
            if (username.equals(AppHelper.appendAppFolder(ownerJid)) || username.equals(AppHelper.appendAppFolder(authorJid))) {
                isShowShare = true;
                mTvShareTip.setVisibility(View.VISIBLE);
            } else {
                isShowShare = false;
                mTvShareTip.setVisibility(View.GONE);
            }
        }

        CertificationImageListener listener = new CertificationImageListener(this);
        // setOldController lets Fresco reuse the view's current controller rather than creating a
        // new one.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mNoteUrl))
                .setControllerListener(listener)
                .setOldController(mImageNote.getController())
                .build();
        mImageNote.setController(controller);

        try {
            // Encoded at getRealHeight(216), the same size initView gives the QR ImageView. On
            // WriterException the image stays empty and the rest of the data is still filled in.
            Bitmap bitmap = QrCodeGenerator.encodeQrCode("http://s.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + mNoteId, getRealHeight(216.00002f));
            mImageQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        String noteJid = EmojiText.replaceFaceCodes(collectorJid);
        // A blank collector name, or one over 5 characters after face-code replacement, goes to
        // the long field and changes the title label. Otherwise the short field is shown.
        if (AppHelper.isBlank(EmojiText.replaceFaceCodes(collectorJid)) || noteJid.length() > 5) {
            mTvCollectorLong.setVisibility(View.VISIBLE);
            mTvCollectorLong.setText(noteJid);
            mTvCollectUserTitle.setText("收藏人");
        } else {
            mTvCollector.setVisibility(View.VISIBLE);
            mTvCollector.setText(noteJid);
        }

        mTvAuthorNick.setText(EmojiText.replaceFaceCodes(mAuthorNick));
        mTvNoteId.setText(mNoteId + "");
        // With no trading date extra, today's date is shown in yyyy年MM月dd日 form.
        if (AppHelper.isBlank(tradingDate)) {
            tradingDate = AppHelper.formatDate(new Date().getTime(), "yyyy年MM月dd日");
        }
        mTvTimeStamp.setText(tradingDate);

        // Titles too wide for the single-line slot go to the separate long-title view. Otherwise
        // the long view is hidden.
        boolean title = isTextTooWide("《" + EmojiText.replaceFaceCodes(mNoteTitle) + "》");
        if (title) {
            mTvLongTitle.setText("《" + EmojiText.replaceFaceCodes(mNoteTitle) + "》");
            mTvLongTitle.setVisibility(View.VISIBLE);
        } else {
            mTvNoteTitle.setText("《" + EmojiText.replaceFaceCodes(mNoteTitle) + "》");
            mTvLongTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Measured at 14sp. The space left is the screen width minus the label text, the stamp width,
     * 15dp and both 129.6-unit side margins. Returns true when the name fills or exceeds it.
     */
    private boolean isNickTooWide(String nick) {
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float nickWidth = mPaint.measureText(nick);
        float titleWidth = mPaint.measureText("收藏人  COLLECTOR:");
        float realWidth = mScreenWidth - (titleWidth + getRealWidth(276.48f) + UiUtils.getDimenPx(R.dimen.new_dimen_15dp) + getRealWidth(129.6f) * 2);
        return nickWidth >= (int) realWidth;
    }

    /**
     * Same 14sp measure, with the room reduced by the TITLE OF WORK label, 40dp and both side
     * margins. Matching the width exactly also counts as too wide.
     */
    private boolean isTextTooWide(String title) {
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        float titleWidth = mPaint.measureText(title);
        float prefixWidth = mPaint.measureText("TITLE OF WORK:");
        float realWidth = mScreenWidth - (prefixWidth + UiUtils.getDimenPx(R.dimen.new_dimen_40dp) + getRealWidth(129.6f) * 2);
        return titleWidth >= (int) realWidth;
    }

    /**
     * Requires mScreenWidth and mScreenRealHeight to be set already, since every getReal* call
     * divides by the design canvas using them.
     */
    @Override
    public void initView() {
        mTopTitleBar = findViewById(R.id.certificate_top_bar);
        findViewById(R.id.certificate_top_left).setOnClickListener(this);
        findViewById(R.id.certificate_top_right).setOnClickListener(this);

        mRootLinear = findViewById(R.id.root_certification);
        mRootLinear.setOnClickListener(this);
        // The cast assumes the root sits in a FrameLayout. Width is forced to the screen width so
        // the snapshot in getCertificateShot matches the design scale.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootLinear.getLayoutParams();
        params.width = mScreenWidth;
        mRootLinear.setPadding(0, getRealHeight(194.40001f), 0, getRealHeight(158.40001f));
        mRootLinear.setLayoutParams(params);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_certification_title_eng);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        titleParams.topMargin = getRealHeight(14.400001f);
        mTvTitle.setLayoutParams(titleParams);

        View mImageCertificationTop = findViewById(R.id.image_certification_top_flower);
        LinearLayout.LayoutParams topImageParams = (LinearLayout.LayoutParams) mImageCertificationTop.getLayoutParams();
        topImageParams.topMargin = getRealHeight(7.2000003f);
        topImageParams.width = getRealWidth(338.40002f);
        topImageParams.height = getRealHeight(57.600002f);
        mImageCertificationTop.setLayoutParams(topImageParams);

        mNoteImageRoot = findViewById(R.id.image_root_layout);
        View rootNoteImage = findViewById(R.id.root_note_image);
        LinearLayout.LayoutParams rootImageParams = (LinearLayout.LayoutParams) rootNoteImage.getLayoutParams();
        rootImageParams.topMargin = getRealHeight(28.800001f);
        rootImageParams.width = getRealWidth(633.60004f);
        rootImageParams.height = getRealHeight(604.80005f);
        rootNoteImage.setLayoutParams(rootImageParams);

        // IMAGE
        mImageNote = (SimpleDraweeView) findViewById(R.id.image_note);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mImageNote.getLayoutParams();
        int padding = getRealHeight(5.76f);
        imageParams.setMargins(padding, padding, padding, padding);
        mImageNote.setLayoutParams(imageParams);

        // BASIC INFORMATION
        View rootInfoLinear = findViewById(R.id.root_note_info_ll);
        FrameLayout.LayoutParams infoParams = (FrameLayout.LayoutParams) rootInfoLinear.getLayoutParams();
        infoParams.topMargin = getRealHeight(14.400001f);
        // Same 129.6-unit side margins that isTextTooWide and isNickTooWide subtract when deciding
        // on the long text views.
        infoParams.leftMargin = infoParams.rightMargin = getRealWidth(129.6f);

        View rootNoteAuthor = findViewById(R.id.root_note_author);
        LinearLayout.LayoutParams authorParams = (LinearLayout.LayoutParams) rootNoteAuthor.getLayoutParams();
        authorParams.topMargin = getRealHeight(14.400001f);

        View rootLL = findViewById(R.id.root_note_id);
        LinearLayout.LayoutParams idParams = (LinearLayout.LayoutParams) rootLL.getLayoutParams();
        idParams.topMargin = getRealHeight(14.400001f);

        mTvLongTitle = (TextView) findViewById(R.id.tv_note_title_long);

        // COLLECTOR INFORMATION
        View rootCollectorInfoLL = findViewById(R.id.root_collect_info_ll);
        LinearLayout.LayoutParams collectorInfoParams = (LinearLayout.LayoutParams) rootCollectorInfoLL.getLayoutParams();
        collectorInfoParams.topMargin = getRealHeight(31.68f);
        rootCollectorInfoLL.setLayoutParams(collectorInfoParams);

        mTvCollector = (TextView) findViewById(R.id.tv_collect_user);
        mTvCollectorLong = (TextView) findViewById(R.id.tv_collect_user_title_long);
        mTvCollectUserTitle = (TextView) findViewById(R.id.tv_collect_user_title);

        View rootStamp = findViewById(R.id.root_image_stamp);
        FrameLayout.LayoutParams rootStampParams = (FrameLayout.LayoutParams) rootStamp.getLayoutParams();
        rootStampParams.topMargin = getRealHeight(43.2f);
        View imageStamp = findViewById(R.id.image_stamp);
        FrameLayout.LayoutParams imageStampParams = (FrameLayout.LayoutParams) imageStamp.getLayoutParams();
        imageStampParams.width = getRealWidth(276.48f);
        imageStampParams.height = getRealHeight(149.76001f);

        View rootQrCode = findViewById(R.id.root_bottom_qr_code);
        LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) rootQrCode.getLayoutParams();
        qrParams.topMargin = getRealHeight(14.400001f);
        qrParams.width = getRealWidth(648);
        rootQrCode.setLayoutParams(qrParams);
        View imageBottom = findViewById(R.id.image_certification_bottom_flower);
        FrameLayout.LayoutParams bottomImageParams = (FrameLayout.LayoutParams) imageBottom.getLayoutParams();
        bottomImageParams.width = getRealWidth(648);
        bottomImageParams.height = getRealHeight(36);
        imageBottom.setLayoutParams(bottomImageParams);

        mImageQrCode = (ImageView) findViewById(R.id.image_qr_code);
        FrameLayout.LayoutParams qrCodeParams = (FrameLayout.LayoutParams) mImageQrCode.getLayoutParams();
        // Square, sized from height units, matching the bitmap size requested in initData.
        qrCodeParams.width = qrCodeParams.height = getRealHeight(216.00002f);
        mImageQrCode.setLayoutParams(qrCodeParams);

        mTvTimeStamp = (TextView) findViewById(R.id.tv_bottom_time);
        LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) mTvTimeStamp.getLayoutParams();
        timeParams.topMargin = getRealHeight(7.2000003f);
        mTvTimeStamp.setLayoutParams(timeParams);

        mTvNoteTitle = (TextView) findViewById(R.id.tv_note_title_content);
        mTvAuthorNick = (TextView) findViewById(R.id.tv_nickname_content);
        mTvNoteId = (TextView) findViewById(R.id.tv_note_id);

        mShareRoot = findViewById(R.id.root_bottom_share);
        mBottomShareView = findViewById(R.id.start_bottom_share);
        mBottomShareView.setOnClickListener(this);

        mTvShareTip = (TextView) findViewById(R.id.tv_share_tip);

        findViewById(R.id.root_certificate_print).setOnClickListener(this);
    }

    /**
     * Window features must be requested before setContentView. Screen size is read before
     * initView, and initView runs before initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collections_certification);
        mScreenWidth = UiUtils.getScreenWidth();
        mScreenHeight = UiUtils.getScreenHeight();
        // Derived from width so the layout keeps the 1080:1920 proportion, for example 1080
        // becomes 1920 and 720 becomes 1280.
        mScreenRealHeight = mScreenWidth * STANDARD_HEIGHT / STANDARD_WIDTH;

        comeFrom = getIntent().getStringExtra(COME_FROM);
        AppHelper.reportEvent(this, "CollectionsCertificationActivity", comeFrom, null);
        initView();
        initData();
    }

    @Override
    public void onActivityPause() {
        ShareUtil.getInstance().setIsOperateCertificate(false);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {
        // Clears and then re-registers this activity as the singleton's share callback on every
        // resume.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        // For manuscripts only, the estimate dialog is posted 1 second after the first resume. The
        // isDialogShowed flag stops later resumes from posting it again.
        if (isManuscript && mTopTitleBar != null && !isDialogShowed) {
            isDialogShowed = true;
            mTopTitleBar.postDelayed(new EstimateDialogRunnable(this), 1000);
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The top-right icon and the bottom share button do the same thing. The certificate flag set
     * here is cleared in onActivityPause.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.certificate_top_left://CHECKSTYLE IGNORE THIS LINE
                finish();
                break;
            case R.id.certificate_top_right:
                ShareUtil.getInstance().setIsOperateCertificate(true);
                ShareUtil.getInstance().share(this,
                        "",
                        "",
                        String.valueOf(mNoteId),
                        false, false, shareArray);
                AppHelper.reportEvent(this, "CollectionsCertificationShare", comeFrom, null);
                break;
            // Tapping the certificate hides the top bar and the share area together, or shows them
            // again, so the two stay in step.
            case R.id.root_certification:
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
                ShareUtil.getInstance().share(this,
                        "",
                        "",
                        String.valueOf(mNoteId),
                        false, false, shareArray);
                AppHelper.reportEvent(this, "CollectionsCertificationShare", comeFrom, null);
                break;
            // Hands the image URL, id, title and author nickname to the market screen under the
            // extra keys it reads.
            case R.id.root_certificate_print:
                Intent printIntent = new Intent(this, HuabarMarketActivity.class);
                printIntent.putExtra(KEY_URL, mNoteUrl);
                printIntent.putExtra("noteid", mNoteId);
                printIntent.putExtra("notename", mNoteTitle);
                printIntent.putExtra("opusauthor", mAuthorNick);
                startActivity(printIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDoCollect() {

    }

    @Override
    public void onDoPrint() {

    }

    @Override
    public void onDoReport(String url) {

    }

    /**
     * Called by ShareUtil with the chosen channel. Channel 3 saves the snapshot to DCIM/Camera and
     * returns null. Other channels save it to huaba/common/cer and return the path, or null if the
     * snapshot or the save fails.
     */
    @Override
    public String onGetPath(int shareTo) {
        String shotPath = null;
        Bitmap certificateShot = getCertificateShot();
        if (3 == shareTo) {
            if (certificateShot != null) {
                showLoadingDialog(null, UiUtils.getString2(R.string.image_saving), false);
                // The folder is created if missing, and the file name is the current time in
                // milliseconds, so repeated saves get distinct files.
                File sdCardFile = Environment.getExternalStorageDirectory();
                File file = new File(sdCardFile, "/DCIM/Camera/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                File newPortraitFile = new File(file, fileName);
                boolean ret = AppHelper.saveBitmap(certificateShot, file.getAbsolutePath(), fileName, Bitmap.CompressFormat.JPEG, 100);
                dismissDialog();
                if (ret) {
                    UiUtils.showShortToastRes(R.string.save_success);
                    // The media scan broadcast makes the new JPEG appear in gallery apps.
                    HuabaApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newPortraitFile)));
                } else {
                    UiUtils.showShortToastRes(R.string.save_failed);
                }
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            if (certificateShot != null) {
                File sdCardFile = Environment.getExternalStorageDirectory();
                File file = new File(sdCardFile, "/huaba/common/cer/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String fileName = "cer_shot_" + System.currentTimeMillis() + ".jpg";
                File newPortraitFile = new File(file, fileName);
                // shotPath is set only when the save reports success.
                if (AppHelper.saveBitmap(certificateShot, file.getAbsolutePath(), fileName, Bitmap.CompressFormat.JPEG, 100)) {
                    shotPath = newPortraitFile.getAbsolutePath();
                }
            }
        }
        return shotPath;
    }

    /**
     * Fits the loaded image into the 633.6 x 604.8 design box. Images at least as tall as the box
     * aspect take the full height and wider ones the full width, with the other side scaled to keep the aspect. Example
     * on a 1080-wide screen: 800x600 gives 633 x 474.
     */
    public final void setImageSize(int width, int height) {
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mNoteImageRoot.getLayoutParams();
        // Compares the aspect ratios by cross-multiplying in long, which avoids floating-point
        // division and int overflow.
        if ((long) height * getRealWidth(633.60004f) >= (long) width * getRealHeight(604.80005f)) {
            imageParams.width = getRealHeight(604.80005f) * width / height;
            imageParams.height = getRealHeight(604.80005f);
        } else {
            imageParams.width = getRealWidth(633.60004f);
            imageParams.height = getRealWidth(633.60004f) * height / width;
        }
        mNoteImageRoot.setLayoutParams(imageParams);
        mNoteImageRoot.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is attached after show(), and the dialog's actions are handled by
     * EstimateDialogListener.
     */
    public final void showEstimateDialog() {
        ManuscriptEstimateDialog dialog = new ManuscriptEstimateDialog(this);
        dialog.show();
        dialog.setOnDialogOperateListener(new EstimateDialogListener(this));
    }

    /**
     * Draws mRootLinear at its current laid-out size into an ARGB_8888 bitmap. Before layout the
     * width is 0, createBitmap throws and null is returned, and callers treat null as failure.
     */
    public Bitmap getCertificateShot() {
        Bitmap ret = null;
        try {
            ret = Bitmap.createBitmap(mRootLinear.getWidth(), mRootLinear.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ret);
            mRootLinear.draw(canvas);
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Makes the bottom share view unclickable while a share is in progress, so repeated taps do
     * not start another share.
     */
    @Override
    public void onShare() {
        mBottomShareView.setClickable(false);
    }

    @Override
    public void onShareFailed() {
        // ShareButtonRestorer is run on the share view after 2 seconds.
        mBottomShareView.postDelayed(new ShareButtonRestorer(this), 2000);
    }

    @Override
    public void onShareSucceed() {
        mBottomShareView.postDelayed(new ShareButtonEnabler(this), 2000);
        // Only the owner or author triggers the rank request, sent with reqtype "share", the
        // normalized account jid and the note id. Its result goes to EstimateCoinsCallback.
        if (!isShowShare)
            return;
        EstimateCoinsCallback cb = new EstimateCoinsCallback(this);
        Map<String, String> param = new HashMap<>();
        param.put("reqtype", "share");
        param.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        param.put("noteid", mNoteId + "");
        HttpManager.getInstance().getRankWithMap(cb, param);
    }
}
