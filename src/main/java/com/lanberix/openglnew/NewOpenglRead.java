/*
 * Replays a recorded drawing note through the native RenderLib engine on an HBTextureView, with
 * play, pause, replay, speed cycling, a stroke counter and a progress bar, and builds a share
 * image from an engine snapshot. onCreate binds the bitmap helper service, registers with
 * NotifyUiSingleton, reads the intent extras, gives the engine its resource paths and builds the
 * views. The engine then calls back: notifyInitInfo clears the draft folder and schedules
 * NoteLoadRunnable through getContent. Later play events pass through setPlayEvent, which turns
 * each one into a message for playHandler. playState, speed, currStrokeNum, enterPlay and isExit
 * are shared between click handling, lifecycle callbacks and the engine callbacks. The share flow
 * asks the engine for a snapshot with RenderLib.getSavePic, gets it in notifySavePic, and composes
 * the final JPEG in getFilePath.
 */
package com.lanberix.openglnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.file.FileUtils;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.UiUtils;
import app.draw.BitmapLoadCallback;
import app.draw.NoteDownloadCallback;
import app.draw.NoteLoadRunnable;
import app.draw.PaintNumUpdateTask;
import app.draw.ReadHandler;
import app.draw.ReaderHandler;
import app.draw.ReaderMessageHandler;
import app.draw.ReaderSaveDialogListener;
import app.draw.ScaledBitmapListener;
import app.draw.ShareImageTask;
import app.draw.UploadImageRunner;
import app.audio.preview.VoicePlayHintView;
import app.draft.store.DraftPaths;
import app.crashlog.FileHelper;

import com.google.zxing.WriterException;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.MySeekbar;
import com.lanberix.huabar.new_version.callbacks.ActivityLifecycle;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.widgets.watermark.ClockWatermarkView;
import com.lanberix.huabar.service.myservice.IBitmapHelperService;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;
import com.lanberix.openglnew.util.AliUploadUtil;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Receives texture-view touch callbacks, engine notifications through NotifyUiSingleton, share
 * callbacks, upload results and lifecycle hooks; most of the engine notification methods are left
 * empty because a read-only replay does not need them.
 */
public class NewOpenglRead extends BaseActivity implements
        View.OnClickListener, HBTextureView.HBTextureViewCallback, ShareUtil.OnShareCallback,
        NotifyUiSingleton.NotifyUiUpdate, AliUploadUtil.AliUploadCallback, ActivityLifecycle {

    public static final String TAG = "NewOpenglRead";

    /**
     * notifyInitInfo puts this into mNoteUrl in place of the note's own URL when the note needs a
     * newer engine than the one running.
     */
    public final String DEFAULT_NOTE_CONTENT = "http://notes.example/2ff5eeaf4485dfe889c99174ad86b417";

    /**
     * Besides naming playback states, these values are also the message codes sent to playHandler
     * by setPlayEvent; onClick compares playState with the raw numbers 1 to 3, and 0 means no
     * state has been set yet.
     */
    public final int PLAY_STATE_PLAYING = 1; // 播放中
    public final int PLAY_STATE_PAUSE = 2; // 暂停
    public final int PLAY_STATE_END = 3; // 作品播放完毕
    public final int PLAY_STATE_ERROR = 4; // 错误
    public final int PLAY_STATE_PERCENT = 5; // 进度
    public final int PLAY_STATE_EXIT = 6; // 退出回放
    public final int PLAY_DELETE_TEMPFILE = 7; // 播放进入

    public final int[] shareItems = new int[]{2, 3, 5, 6, 7, 8, 9};

    /**
     * Total stroke count from the "strokecount" extra, shown in the counter text when the views
     * are built.
     */
    public int strokeCount;
    /**** 播放 ******/
    public HBTextureView textureView;
    /**
     * Starts as the bundled small avatar, so the share footer always has one; createBitmap
     * replaces it with a scaled copy, and onDestroy recycles it.
     */
    public Bitmap avatarBit;
    public String mJID, mFjid, mNoteAuthor, mNoteAuthorUrl, mDtAuthor,
            mNoteTitle, mNoteContent;
    /**
     * When this is non-blank, initPlugin creates the voice hint view, and startPlay starts it
     * together with the drawing.
     */
    public String mNetNotePath, fNoteId, noteNativeName, voicePath = "";
    public long mNoteSize, fNoteSize, mCreateTime;
    /**
     * mNoteEngineVersion comes from the "code" extra; 0 means unknown, and then the note URL is
     * never replaced in notifyInitInfo.
     */
    public int authorInvcode, mNoteId, mNoteStatus = 0, fNoteStatus = 0, mNoteEngineVersion;
    public String mNoteUrl, mNetNoteName;
    public String draftPath;
    public String rootPath;
    public int screenWidth, screenHeight;
    public RelativeLayout surfaceRoot;
    public TextView newread_num_text;
    public MySeekbar newread_seekbar;
    public ImageButton newread_play_close;
    public LinearLayout newread_play_bar;
    public RelativeLayout newread_seekbar_layout;
    public TextView newread_play_tab, newread_camera_tab;
    /**
     * Updated from "play_stroke_num" events and passed to setWater1 when playback starts.
     */
    public int currStrokeNum = 0;
    /**
     * speed is the displayed multiplier (1, 2, 4 or 8); setSpeed turns it into the rate the engine
     * uses.
     */
    public int playState, speed;
    /**
     * Logged-in account from settings, unlike mJID, which is the jid passed in by the intent;
     * isSelf compares the two.
     */
    public String mJid;
    public VoicePlayHintView playVoicePlugin;
    /**
     * Returned to ShareUtil by onGetPath; while it is blank the share callback gets null.
     */
    public String mSharePicPath = null;
    public boolean isNoScreenCapture = false;
    public String mBackgroundUrl;
    public ClockWatermarkView mClockWatermark;

    /**
     * onDestroy unbinds the same BitmapUtils.CONNECTION, so the bind and the unbind must stay
     * paired one to one.
     */
    public void startBitmapHandleService() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), IBitmapHelperService.class);
        intent.setAction("com.lanberix.lab.BITMAP");
        bindService(intent, BitmapUtils.CONNECTION, Context.BIND_AUTO_CREATE);
    }

    /**
     * Missing extras fall back to null, 0 or false. isSelf reads mJid here, so initNormalData has
     * to run first, as initAllData does.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        mJID = intent.getStringExtra("jid");
        mFjid = intent.getStringExtra("fjid");
        mBackgroundUrl = intent.getStringExtra("backgroundurl");
        mNoteId = intent.getIntExtra("noteId", 0);
        mNetNotePath = intent.getStringExtra("netnotePath");
        fNoteId = intent.getStringExtra("fnoteid");
        fNoteSize = intent.getLongExtra("fnotesize", 0);
        mNoteStatus = intent.getIntExtra("notestatus", 0);
        fNoteStatus = intent.getIntExtra("fnotestatus", 0);
        voicePath = intent.getStringExtra("voice");
        mNoteSize = intent.getLongExtra("notesize", 0);
        strokeCount = intent.getIntExtra("strokecount", 0);
        mCreateTime = intent.getLongExtra("notetime", 0);
        mNoteAuthor = intent.getStringExtra("noteauthor");
        authorInvcode = intent.getIntExtra("invcode", 0);
        mDtAuthor = intent.getStringExtra("dtauthor");
        mNoteTitle = intent.getStringExtra("notetitle");
        mNoteContent = intent.getStringExtra("notebrief");
        mNoteUrl = intent.getStringExtra("noteurl");
        mNoteEngineVersion = intent.getIntExtra("code", 0);
        isNoScreenCapture = intent.getBooleanExtra("isNoScreenCapture", false);
        // Keeps the last path segment of the note URL, for example ".../notes/abc.hb" gives
        // "abc.hb"; a blank URL leaves noteNativeName null.
        if (!AppHelper.isBlank(mNoteUrl))
            noteNativeName = mNoteUrl.substring(mNoteUrl.lastIndexOf("/") + 1);
        // The secure flag is set only when the author disallowed capture and the viewer is not
        // that author; the author can still capture their own note.
        if (isNoScreenCapture && !isSelf(mJID)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);// 设置无法截屏属性（包括预览图和录屏效果）
        }
    }

    private void getScreenWH() {
        int[] screenPx = AppHelper.getScreenSizePx(this);
        screenWidth = screenPx[0];
        screenHeight = screenPx[1];
    }

    /**
     * The default avatar is decoded first. If the loader returns a bitmap right away it is scaled
     * now; a null return leaves the default in place.
     */
    private void readAvatarBitmap() {
        mNoteAuthorUrl = getIntent().getStringExtra("noteauthorurl");
        avatarBit = BitmapFactory.decodeResource(getResources(), R.drawable.nml_avatar_small);
        Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(mNoteAuthorUrl, new BitmapLoadCallback(this));
        createBitmap(bitmap);
    }

    /**
     * Scales uniformly so the width becomes 40dp, for example 120x90 px at density 2 gives scale
     * 80/120 and an 80x60 avatar. The old avatar and the source bitmap are both recycled, so
     * callers must not use the source afterwards; a null or recycled input keeps the current
     * avatar.
     */
    public final void createBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            int newHeight = AppHelper.dpToPx(this, 40);
            float xScale = ((float) newHeight) / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(xScale, xScale);
            AppHelper.recycleBitmap(avatarBit);
            avatarBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        }
    }

    /**
     * An empty account name makes isSelf false for every jid, so another author's note is treated
     * as foreign.
     */
    private void initNormalData() {
        rootPath = FileHelper.getInstance().getRootPath();
        mJid = HuabaApplication.mSettings.getString("account_username", "");
    }

    private void initPlugin() {
        if (!AppHelper.isBlank(voicePath))
            playVoicePlugin = new VoicePlayHintView(this);
    }

    /**
     * Registering first lets engine notifications reach this activity. initNormalData precedes
     * initIntentData for the isSelf check, and FileHelper is initialised before initSdPath reads
     * its root path.
     */
    private void initAllData() {
        NotifyUiSingleton.getInstance().register(this);
        initNormalData();
        initIntentData();
        getScreenWH();
        FileHelper.getInstance().init(this);
        initSdPath();
        readAvatarBitmap();
    }

    /**
     * initView must run before initSurfaceView, which then clears the note container and puts the
     * texture view in it.
     */
    private void initAllView() {
        initView();
        initSurfaceView();
    }

    private void initSurfaceView() {
        textureView = new HBTextureView(this, this, true);
        surfaceRoot = (RelativeLayout) findViewById(R.id.newread_for_note);
        // Removing existing children keeps exactly one texture view in the container even if this
        // runs again.
        surfaceRoot.removeAllViews();
        surfaceRoot.addView(textureView);
    }

    /**
     * Looks up the controls and attaches click listeners; the stroke counter starts with the
     * strokeCount from the intent.
     */
    private void initView() {
        mClockWatermark = (ClockWatermarkView) findViewById(R.id.clock_watermark_view);
        surfaceRoot = (RelativeLayout) findViewById(R.id.newread_for_note);
        newread_num_text = (TextView) findViewById(R.id.newread_num_text);
        newread_num_text.setText(getString(R.string.paint_num, strokeCount));
        newread_play_close = (ImageButton) findViewById(R.id.newread_play_close);
        repair_img = (TextView) findViewById(R.id.repair_img);
        // The repair-thumbnail button is made visible only when the "10001" switch in DbAdapter is
        // enabled.
        if (DbAdapter.getInstance(this).isEnabled("10001")) {
            repair_img.setVisibility(View.VISIBLE);
        }
        repair_img.setOnClickListener(this);

        newread_play_bar = (LinearLayout) findViewById(R.id.newread_play_bar);
        newread_seekbar_layout = (RelativeLayout) findViewById(R.id.newread_seekbar_layout);
        newread_play_tab = (TextView) findViewById(R.id.newread_play_tab);
        newread_camera_tab = (TextView) findViewById(R.id.newread_camera_tab);
        newread_seekbar = (MySeekbar) findViewById(R.id.newread_seekbar);

        newread_play_close.setOnClickListener(this);
        newread_play_tab.setOnClickListener(this);
        newread_camera_tab.setOnClickListener(this);
    }

    /**
     * playHandler receives the PLAY_STATE_* codes from setPlayEvent and also runs the delayed
     * NoteLoadRunnable; handler gets message 0 just before a share snapshot is requested.
     */
    public Handler playHandler = new ReaderMessageHandler(this);
    public Handler handler = new ReaderHandler(this);

    /**
     * Every start resets the multiplier to 1 and the state to playing, shows the pause button and
     * hands the draft path to the engine. Setting enterPlay here means close and back no longer
     * finish the activity directly.
     */
    public final void startPlay(String draftPath) {
        if (playVoicePlugin != null)
            playVoicePlugin.play();
        setWater1(currStrokeNum);
        enterPlay = true;
        this.draftPath = draftPath;
        NewOpenglRead.this.playState = 1;
        NewOpenglRead.this.speed = 1;
        setButtonBg_pause();
        RenderLib.play(this.draftPath);
    }

    // 为true时退出操作不直接关闭页面
    public boolean enterPlay = false;

    /**
     * The loading dialog goes up at once, and the note load runs one second later on playHandler's
     * thread.
     */
    private void getContent() {
        UiUtils.showLoadingDialog(this);
        playHandler.postDelayed(new NoteLoadRunnable(this), 1000);
    }

    private void setButtonBg_Play() {
        Drawable pause = getResources().getDrawable(R.drawable.icon_play);
        newread_play_tab.setCompoundDrawablesWithIntrinsicBounds(null, pause,
                null, null);
        newread_play_tab.setText(R.string.play);
        Drawable camera_tab = getResources().getDrawable(R.drawable.icon_gofor);
        newread_camera_tab.setCompoundDrawablesWithIntrinsicBounds(null,
                camera_tab, null, null);
        // At 1x the label is the plain fast-forward text; otherwise the multiplier is appended,
        // for example "X4".
        if (speed == 1) {
            newread_camera_tab.setText(getResources().getString(
                    R.string.note_ff_str));
        } else {
            newread_camera_tab.setText(getResources().getString(
                    R.string.note_ff_str)
                    + "X" + speed);
        }
    }

    /**
     * Same labelling as the play variant, but with the pause icon, for use while playback is
     * running.
     */
    public final void setButtonBg_pause() {
        Drawable pause = getResources().getDrawable(R.drawable.icon_pause);
        newread_play_tab.setCompoundDrawablesWithIntrinsicBounds(null, pause,
                null, null);
        newread_play_tab.setText(R.string.pause);
        Drawable camera_tab = getResources().getDrawable(R.drawable.icon_gofor);
        newread_camera_tab.setCompoundDrawablesWithIntrinsicBounds(null,
                camera_tab, null, null);
        if (speed == 1) {
            newread_camera_tab.setText(getResources().getString(
                    R.string.note_ff_str));
        } else {
            newread_camera_tab.setText(getResources().getString(
                    R.string.note_ff_str)
                    + "X" + speed);
        }
    }

    /**
     * At the end of playback the second tab becomes a share button, matching onClick, which
     * captures a share image when the state is 2 or 3.
     */
    public final void setButtonBg_rePlay() {
        Drawable pause = getResources().getDrawable(R.drawable.icon_play);
        newread_play_tab.setCompoundDrawablesWithIntrinsicBounds(null, pause,
                null, null);
        newread_play_tab.setText(R.string.play);
        Drawable camera_tab = getResources().getDrawable(R.drawable.icon_share_normal);
        newread_camera_tab.setCompoundDrawablesWithIntrinsicBounds(null,
                camera_tab, null, null);
        newread_camera_tab.setText(R.string.share);
    }

    /**
     * Toggles the four playback controls together; INVISIBLE keeps their layout space, so the note
     * view does not shift.
     */
    private void showDismiss() {
        if (newread_play_bar.isShown()) {
            newread_play_bar.setVisibility(View.INVISIBLE);
            newread_seekbar_layout.setVisibility(View.INVISIBLE);
            newread_num_text.setVisibility(View.INVISIBLE);
            newread_play_close.setVisibility(View.INVISIBLE);
        } else {
            showView();
        }
    }

    public final void showView() {
        newread_play_bar.setVisibility(View.VISIBLE);
        newread_seekbar_layout.setVisibility(View.VISIBLE);
        newread_num_text.setVisibility(View.VISIBLE);
        newread_play_close.setVisibility(View.VISIBLE);
    }

    /**
     * True only when the logged-in account, after AppHelper.appendAppFolder, equals one of two
     * fixed account ids.
     */
    private boolean isOffice() {
        return "official01@chat.example/client".equals(AppHelper.appendAppFolder(mJid))
                || "official02@chat.example/client".equals(AppHelper.appendAppFolder(mJid));
    }

    /**
     * Strips the folder suffix from the given jid before comparing; a blank logged-in account
     * always gives false.
     */
    private boolean isSelf(String jid) {
        return !AppHelper.isBlank(mJid) && mJid.equals(AppHelper.stripAppFolder(jid));
    }

    /**
     * Official accounts leave the watermark view untouched; other viewers see the clock watermark
     * on someone else's note and have it hidden on their own.
     */
    private void setWater1(int strokeNum) {
        if (isOffice()) return;// 官方的几个ID不显示水印
        if (!isSelf(mJID)) {
            showClockWatermark();
        } else {
            mClockWatermark.setVisibility(View.GONE);
        }
    }

    /**
     * 显示背景水印
     */
    private void showClockWatermark() {
        // mCreateTime is in seconds, so it is multiplied by 1000 for the clock's millisecond start
        // time.
        mClockWatermark.setLineText(mNoteAuthor)
                .setArcText(String.valueOf(authorInvcode))
                .startClock(mCreateTime * 1000);//传入作品创建时间进行时钟旋转
        AppLogger.logDebug("testzh", "System.currentTimeMillis() is: " + System.currentTimeMillis());
        AppLogger.logDebug("testzh", "mCreateTime is: " + mCreateTime);
        mClockWatermark.setVisibility(View.VISIBLE);
        mClockWatermark.setAlpha(0.15f);
        ViewGroup.LayoutParams layoutParams = mClockWatermark.getLayoutParams();
        // Makes the watermark a square half the screen wide, for example 540x540 px on a 1080 px
        // screen.
        layoutParams.width = layoutParams.height = UiUtils.getScreenWidth() / 2;
        mClockWatermark.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newread_play_tab:
                setPreview();
                break;
            case R.id.newread_camera_tab:
                // Clicks are ignored until a playback state has been set.
                if (playState == 0) {
                    return;
                }
                // When paused or finished, this tab captures a share image instead of changing
                // speed, unless the author disallowed screen capture and the viewer is someone
                // else.
                if (playState == 3 || playState == 2) {
                    if (isNoScreenCapture && !isSelf(mJID)) {
                        UiUtils.showToast("此作品作者设置了禁止截屏分享！");
                        return;
                    }
                    // Clearing isUploadImg marks this snapshot as a share, not a thumbnail repair;
                    // the engine returns the picture through notifySavePic.
                    isUploadImg = false;
                    handler.sendEmptyMessage(0);
                    RenderLib.getSavePic();
                } else {
                    // 倍速在1、2、4、8之间循环
                    if (speed == 8) {
                        speed = 1;
                    } else {
                        speed = speed * 2;
                    }
                    if (speed == 1) {
                        newread_camera_tab.setText(getResources().getString(
                                R.string.note_ff_str));
                    } else {
                        newread_camera_tab.setText(getResources().getString(
                                R.string.note_ff_str)
                                + "X" + speed);
                    }
                    setSpeed();
                }
                break;
            case R.id.newread_play_close:
                // isExit stops onStop from sending the engine to the background; the engine is
                // paused before it is stopped, and the page closes here only if playback never
                // started.
                isExit = true;
                textureView.setExit(true);
                RenderLib.pause();
                RenderLib.stop();
                if (!enterPlay) finish();
                break;
            case R.id.repair_img:
                showUploadImgDialog();
                break;
        }
    }

    /**
     * Only states 1 to 3 trigger an engine call; any other state does nothing. The button
     * appearance changes later, when the engine reports the matching play event.
     */
    private void setPreview() {
        switch (playState) {
            case PLAY_STATE_PLAYING: // 点击暂停
                RenderLib.pause();
                break;
            case PLAY_STATE_PAUSE: // 点击继续
                RenderLib.playgoon();
                break;
            case PLAY_STATE_END: // 重新播放
                RenderLib.replay();
                break;
        }
    }

    /**
     * Maps the multiplier to the engine rate: 1 to 2.0, 2 to 30.0, 4 to 60.0 and 8 to 120.0, with
     * anything else giving 1.0. It also runs on "play_loadover", so the chosen multiplier takes
     * effect once loading ends.
     */
    private void setSpeed() {
        float speed;
        switch (this.speed) {
            case 1:
                speed = 2.0f;
                break;
            case 2:
                speed = 30.0f;
                break;
            case 4:
                speed = 60.0f;
                break;
            case 8:
                speed = 120.0f;
                break;

            default:
                speed = 1.0f;
                break;
        }
        RenderLib.setPlaySpeed(speed);
    }

    /**
     * Set by close and back, so onStop skips RenderLib.switchBack while the page is exiting.
     */
    public boolean isExit = false;

    /**
     * Does the same as the close button, so both exit paths leave the engine in the same state.
     */
    @Override
    public void onBackPressed() {
        isExit = true;
        textureView.setExit(true);
        RenderLib.pause();
        RenderLib.stop();
        if (!enterPlay) finish();
    }

    @Override
    public void dismissScaleView() {
    }

    /**
     * Any touch on the texture view toggles the playback controls.
     */
    @Override
    public void touchOprate(long delay) {
        showDismiss();
    }

    @Override
    public void changeStrokeNumToDrawType() {

    }

    /**
     * A blank URL skips the download; otherwise the result goes to NoteDownloadCallback.
     */
    public final void downLoadFile(String url, String dirName, String dirPath) {
        if (!AppHelper.isBlank(url))
            DownloadUtil.getInstance().download(new NoteDownloadCallback(this), "", url, dirName, dirPath);
    }

    /**
     * Uses the screen size from getScreenWH as the target size, so it must run after initAllData.
     */
    public final void loadBackgroundBitmap() {
        BitmapUtils.downloadBitmapOneFile(mBackgroundUrl, screenWidth, screenHeight, true,
                new ScaledBitmapListener(this));
    }

    @Override
    public void downloadContentSuccess() {
    }

    /**
     * The engine reports its version here once it is ready. The draft folder is wiped and the
     * brush cache path is reset before any content loads.
     */
    @Override
    public void notifyInitInfo(int ver, String name) {
        FileUtils.deleteDirectory(DraftPaths.getInstance().getPath());
        AppHelper.initBrushCachePath();
        //旧作品版本对应不同引擎
        if (mNoteEngineVersion != 0 && mNoteEngineVersion > ver) {
            mNoteUrl = DEFAULT_NOTE_CONTENT;
        }
        // The "key_morelayersctrl" setting decides whether the engine's tile function is switched
        // on (1) or off (0) for this replay.
        if (HuabaApplication.mSettings.getBoolean("key_morelayersctrl", false)) {
            RenderLib.switchTileFunction(1);
        } else {
            RenderLib.switchTileFunction(0);
        }
        getContent();
    }

    @Override
    public void notifyMutiLayer(ArrayList<DrawLayer> layerList) {

    }

    @Override
    public void notifyPenInfo(int type, int speed, int pressure) {

    }

    @Override
    public void notifyFontInfo(String s, int i, boolean z) {

    }

    @Override
    public void notifyCBAttrInfo(CBAttrInfoBean cbAttrInfoBean) {

    }

    @Override
    public void notifyDraftCblistInfo(String s) {

    }

    @Override
    public void notifyToolsFunctionInfo(int type, int deattr1, int deattr2) {

    }

    /**
     * The snapshot is processed in a ShareImageTask posted to the texture view, so it runs on the
     * UI thread.
     */
    @Override
    public void notifySavePic(Bitmap bitmap) {
        textureView.post(new ShareImageTask(this, bitmap));
    }

    @Override
    public void notifyPlayEvent(String type, float play_percent) {
        setPlayEvent(type, play_percent);
    }

    /**
     * Only a successful (result 0) "hb_replay" is forwarded, and it is treated as playback
     * resuming.
     */
    @Override
    public void notifyOperateResult(int result, String type) {
        if (AppHelper.isBlank(type))
            return;
        if (result == 0 && "hb_replay".equals(type))//通知回放
            setPlayEvent(type, 0f);
    }

    @Override
    public void notifyFboCreateResult(int result) {

    }

    @Override
    public void notifyTextureAttrInfo(TextureAttrInfoBean textureAttrInfo) {

    }

    @Override
    public void notifyLayerIcon(int layerid, int length, int height, byte[] icon) {

    }

    @Override
    public void notifyStrokeFileInfo(int strokeNum) {

    }

    /**
     * 处理回放事件
     *
     * @param type play_over : 回放播放结束
     *             play_pause : 回放暂停
     *             play_goon : 回放继续
     *             play_percent : 百分比
     *             hb_replay : 再次回放
     *             play_enter : 进入回放,play_exit : 退出回放
     *             play_stroke_num : 播放停留笔数变化
     *             play_loadover : 回放载完成
     */
    public void setPlayEvent(String type, float play_percent) {
        // Events arriving after destruction are dropped, so no messages reach the handler of a
        // destroyed page.
        if (isDestroyed) {
            return;
        }
        if (AppHelper.isBlank(type))
            return;
        if (type.equals("play_percent")) {
            Message msg = Message.obtain();
            msg.what = PLAY_STATE_PERCENT;
            // Progress is scaled to the 0..460 range and boxed as an Integer, for example 0.5
            // gives 230.
            msg.obj = Math.round(play_percent * 460.0F);
            playHandler.sendMessage(msg);
        }
        // 播放停留笔数变化
        else if (type.equals("play_stroke_num")) {
            // For this event the float argument carries a stroke number, which is truncated to an
            // int.
            currStrokeNum = (int) play_percent;
        }
        // 回放完成进度条调整倍速
        else if (type.equals("play_loadover")) {
            // Re-applies the current multiplier once the engine has finished loading the note.
            setSpeed();
        }
        // 回放暂停
        else if (type.equals("play_pause")) {
            playHandler.sendEmptyMessage(PLAY_STATE_PAUSE);
        }
        // 回放结束
        else if (type.equals("play_over")) {
            playHandler.sendEmptyMessage(PLAY_STATE_END);
        }
        // 回放继续
        else if (type.equals("play_goon")) {
            playHandler.sendEmptyMessage(PLAY_STATE_PLAYING);
        }
        //重播
        else if (type.equals("hb_replay")) {
            // A replay is reported to the UI as playing, the same as resuming.
            playHandler.sendEmptyMessage(PLAY_STATE_PLAYING);
        }
        //进入回放
        else if ("play_enter".equals(type)) {
            playHandler.sendEmptyMessage(PLAY_DELETE_TEMPFILE);
        }
        //退出回放
        else if ("play_exit".equals(type)) {
            playHandler.sendEmptyMessage(PLAY_STATE_EXIT);
        }
    }

    @Override
    public void notifyBackInfo(String layoutid) {

    }

    @Override
    public void notifySingleLayer(DrawLayer drawLayer) {

    }

    @Override
    public void notifySampeTexturePic(Bitmap bmp) {

    }

    @Override
    public void notifySampeDrawingPic(Bitmap bmp) {

    }

    @Override
    public void setScaleRate(int rotate, int scale) {

    }

    @Override
    public void onGetColor(int color, int colortype, int rgbcolor, int opacity) {

    }

    /**
     * Engine notifications are registered before the views are looked up, so the counter may still
     * be null; the update itself is posted to the view's UI thread.
     */
    @Override
    public void notifyStrokeNum(int stroknum, int drawtype, int alias, int blending) {
        AppLogger.logDebug("testzh", "stroke num is: " + stroknum);
        if (newread_num_text != null)
            newread_num_text.post(new PaintNumUpdateTask(this, stroknum));
    }

    /**
     * Visible only when the "10001" switch is on; its click opens the thumbnail upload
     * confirmation.
     */
    public TextView repair_img;

    /**
     * Asks for confirmation before uploading the note's image as its thumbnail; the choice is
     * handled by ReaderSaveDialogListener.
     */
    private void showUploadImgDialog() {
        UiUtils.createOperateDialog(NewOpenglRead.this, "新画板修复缩略图", "确定上传此作品作为缩略图吗?", "取消", "确定", false, -1, -1, new ReaderSaveDialogListener(NewOpenglRead.this));
    }

    /**
     * Cleared by the share path in onClick before a snapshot is requested.
     */
    public boolean isUploadImg = false;

    /**
     * Uploads the file at the given path for mNoteId; the result is delivered to ReadHandler.
     */
    public final void uploadImageToServer(String mSharePicPath) {
        HttpManager.getInstance().uploadImage(new ReadHandler(this), 22, mNoteId,
                mSharePicPath);
    }

    @Override
    public void onDoReport(String content) {

    }

    @Override
    public void onDoPrint() {
    }

    @Override
    public void onDoCollect() {
    }

    /**
     * The server key is handed to UploadImageRunner, posted to the texture view so it runs on the
     * UI thread.
     */
    @Override
    public void uploadContentSuccess(String tempKey, String serverKey) {
        textureView.post(new UploadImageRunner(NewOpenglRead.this, serverKey));
    }

    @Override
    public void uploadContentFailed() {
        AppHelper.showToastRes(this, R.string.upload_avatar_failed);
    }

    /**
     * Gives the engine its system resource folder and the common canvas folder before any content
     * loads.
     */
    private void initSdPath() {
        RenderLib.addResPath(FileHelper.getInstance().getRootPath() + "/.hbfolder/" + "sysfile/");
        RenderLib.addCanvasPath(BitmapCache.getInstance().getStoragePath() + "/huaba/common/"
                + "fileface/");
    }

    /**
     * Builds the share image: the snapshot with a margin, a logo in its bottom-right corner, and a
     * grey footer with the title, avatar, author name, date and QR code. It returns the JPEG path,
     * or null when the input is null, recycled or has no size.
     */
    public String getFilePath(Bitmap bit) {
        Matrix m = new Matrix();
        if (null == bit || bit.isRecycled()) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return null;
        }
        if (bit.getWidth() <= 0 || bit.getHeight() <= 0) {
            return null;
        }
        int padding = UiUtils.dpToPx(30);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(UiUtils.dpToPxFloat(16));
        float titleLength = textPaint.measureText("《" + mNoteTitle + "》");
        textPaint.setTextSize(UiUtils.dpToPxFloat(14));
        float userNameLength = textPaint.measureText(AppHelper.isBlank(mNoteAuthor) ? "" : mNoteAuthor);
        float timeLength = textPaint.measureText(AppHelper.formatDate(mCreateTime * 1000, "yyyy年MM月dd日"));
        // Minimum footer width for the avatar row: avatar + 10dp + the longer of name and date +
        // 10dp + 94dp of QR space.
        float bottomUserTitleLength = avatarBit.getWidth() + UiUtils.dpToPx(10)
                + (userNameLength > timeLength ? userNameLength : timeLength)
                + UiUtils.dpToPx(10) + UiUtils.dpToPx(94);
        float bottomTitleLength = UiUtils.dpToPx(10) + titleLength + UiUtils.dpToPx(94);
        // For example at density 1: avatar 40, date 100 gives 254, title row 150 gives 254, plus
        // 50 margin is 304; on a 720 px screen the screen width wins.
        float bottomViewMinWidth = (bottomUserTitleLength > bottomTitleLength ? bottomUserTitleLength
                : bottomTitleLength) + UiUtils.dpToPx(25) * 2;
        float screenWidth = UiUtils.getScreenWidth();
        if (screenWidth > bottomViewMinWidth) {
            bottomViewMinWidth = screenWidth;
        }
        // The snapshot is scaled so its width equals that chosen width, keeping its aspect ratio.
        float scalePx = bottomViewMinWidth / bit.getWidth();
        m.setScale(scalePx, scalePx);
        bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(),
                m, false);

        int avatarWidth = avatarBit.getWidth();
        int footerHeight = UiUtils.dpToPx(130);
        int len = bit.getWidth();
        // Despite its name, width holds the scaled bitmap's height.
        int width = bit.getHeight();
        // 带边距的图片区域宽高及整张分享图的高度
        int longWidth = len + padding;
        int contentHeight = width + padding;
        int longHeight = footerHeight + contentHeight;
        Bitmap bitLong = Bitmap.createBitmap(longWidth, longHeight, Bitmap.Config.ARGB_8888);
        bitLong.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitLong);
        // padding is 30dp in total, so padding / 2 puts a 15dp margin on each side of the image.
        canvas.drawBitmap(bit, padding / 2, padding / 2, null);

        Bitmap huabarlogo = ((BitmapDrawable) UiUtils
                .getDrawable2(R.drawable.note_share_huabar_icon))
                .getBitmap();
        if (!ImageUtils.isInvalid(huabarlogo)) {
            Rect rect = new Rect(0, 0, huabarlogo.getWidth(),
                    huabarlogo.getHeight());
            // Draws the logo at its own size, inset 10dp from the right and bottom edges of the
            // image area.
            canvas.drawBitmap(
                    huabarlogo,
                    rect,
                    new Rect(longWidth - huabarlogo.getWidth() - UiUtils.dpToPx(10),
                            contentHeight - huabarlogo.getHeight() - UiUtils.dpToPx(10),
                            longWidth - UiUtils.dpToPx(10),
                            contentHeight - UiUtils.dpToPx(10)), null);
        }
        textPaint.setColor(UiUtils.getColor2(R.color.new_color_F5F5F5));
        canvas.drawRect(0, contentHeight, longWidth, longHeight, textPaint);
        textPaint.setTextSize(UiUtils.dpToPxFloat(16));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(UiUtils.getColor2(R.color.new_color_333333));

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // descent minus ascent is the full line height, for example ascent -15 and descent 4 give
        // 19, so each footer line sits that far below its dp offset under contentHeight.
        float textBaseY = -(fm.ascent - fm.descent);
        canvas.drawText("《" + mNoteTitle + "》", UiUtils.dpToPx(25),
                UiUtils.dpToPx(22) + contentHeight + textBaseY, textPaint);
        if (null != avatarBit && !avatarBit.isRecycled())
            canvas.drawBitmap(avatarBit, UiUtils.dpToPx(25),
                    UiUtils.dpToPx(44) + contentHeight + textBaseY, null);

        String name = mNoteAuthor;
        if (TextUtils.isEmpty(mNoteAuthor)) {
            name = "";
        }
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(UiUtils.dpToPxFloat(14));
        textPaint.setColor(UiUtils.getColor2(R.color.new_color_999999));
        canvas.drawText(name, UiUtils.dpToPx(35) + avatarWidth,
                UiUtils.dpToPx(60) + contentHeight + textBaseY, textPaint);
        String showTimeStr = AppHelper.formatDate(mCreateTime * 1000, "yyyy年MM月dd日");
        canvas.drawText(showTimeStr, avatarWidth + UiUtils.dpToPx(35),
                UiUtils.dpToPx(80) + contentHeight + textBaseY, textPaint);
        Bitmap qrCode = null;
        try {
            // The QR code is a 94dp square encoding the share address with mNoteId; if encoding
            // fails the footer is saved without it.
            qrCode = QrCodeGenerator
                    .createQrCode("http://share.example:9900/RegisterDemo1/servlet/GetHtml5?noteid="
                                    + mNoteId,
                            UiUtils.dpToPx(94));
            canvas.drawBitmap(qrCode, longWidth - UiUtils.dpToPx(25) - UiUtils.dpToPx(94),
                    contentHeight + UiUtils.dpToPx(18), null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        AppHelper.recycleBitmap(qrCode);
        File tempFile;
        String cacheDir = BitmapCache.getInstance().getStoragePath();
        // With no cache storage the image goes to one fixed file in internal storage, replaced
        // each time; otherwise each share gets a new timestamped file.
        if (AppHelper.isBlank(cacheDir)) {
            tempFile = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            File file = new File(cacheDir + "/huaba/common/screen/");
            if (!file.exists()) {
                file.mkdirs();
            }
            tempFile = new File(cacheDir + "/huaba/common/screen/"
                    + System.currentTimeMillis() + "screen" + ".jpg");
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            bitLong.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
            System.gc();
        } catch (Exception e) {
            sendBroadcast(new Intent("write.sdcard.error.action"));
        } finally {
            // Both working bitmaps are recycled whether or not the write succeeded.
            AppHelper.recycleBitmap(bitLong);
            AppHelper.recycleBitmap(bit);
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempFile.getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the views are looked up. initPlugin comes last
        // because it reads voicePath from the intent data.
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.note_for_read_new);
        startBitmapHandleService();
        initAllData();
        initAllView();
        initPlugin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and then setting the callback makes this activity the share callback again each
        // time it returns to the front.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Pairs with onStop: the engine is told to come back to the foreground after it was sent
        // to the background.
        RenderLib.switchFront();
    }

    @Override
    public void onStop() {
        super.onStop();
        // While exiting, the engine has already been stopped, so it is not switched to the
        // background.
        if (!isExit) {
            RenderLib.switchBack();
        }
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void onDestroy() {
        // Unbinds the connection bound in onCreate and releases the avatar and the voice view;
        // RenderLib.exit is the last engine call.
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        unbindService(BitmapUtils.CONNECTION);
        AppHelper.recycleBitmap(avatarBit);
        if (playVoicePlugin != null)
            playVoicePlugin.release();
        RenderLib.exit();
    }

    @Override
    public String onGetPath(int type) {
        // ShareUtil asks for the image path here; it is null until mSharePicPath has been set.
        if (!AppHelper.isBlank(mSharePicPath)) {
            return mSharePicPath;
        }
        return null;
    }
}
