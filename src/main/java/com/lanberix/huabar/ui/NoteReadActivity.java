/*
 * Plays back a stored handwritten note stroke by stroke on a drawing surface, with an optional
 * voice track, background image, watermark, speed control and share/save output. onCreate reads
 * the intent in initData and binds views, then either plays at once (strokes already in
 * PaintHistory when opened from the writing screen) or loads the note, whose strokes arrive in
 * parserData. parserData fills PaintHistory's undo stack, sizes the canvas in computerWH and calls
 * startToPlay, which may fetch a background before clickToPlayNote. commonProcess then starts,
 * pauses, resumes or restarts a ReplayDrawThread drawing into a BackView, and BackView reports the
 * end through stop(). State shared with other code lives in the PaintHistory, Audio and ShareUtil
 * singletons and the AppHelper limit, and onDestroy releases all of it.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.db.DbAdapter;
import app.dalbevik.ReplayDrawThread;
import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.util2.SoundPlayer;
import app.util2.StrokeManager;
import app.util2.TempFileManager;
import app.callback.NoteReadConfirmListener;
import app.callback.NoteReadDialogListener;
import app.callback.NoteReadHandler;
import app.callback.NoteReadImageCallback;
import app.callback.NoteReadImageFailRunnable;
import app.callback.NoteReadPlayRunnable;
import app.callback.NoteReadResultCallback;
import app.callback.NoteReadUploadHandler;
import app.callback.NoteRotateResultHandler;
import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.brush.PaintHistory;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.zxing.WriterException;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.MySeekbar;
import com.lanberix.huabar.new_version.callbacks.ActivityLifecycle;
import com.lanberix.huabar.new_version.note.detail.listeners.ShareAdapterCallback;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.new_version.view.WebProtocolDialog;
import com.lanberix.huabar.new_version.view.watermark.OnDataPreparedListener;
import com.lanberix.huabar.new_version.view.watermark.WaterMarkView;
import com.lanberix.huabar.utils.GetNoteContentUtil;
import com.solraria.android.bitmapfun.util.ImageFetcher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Serves as its own listener for view clicks and long clicks, share actions, the BackView
 * end-of-playback callback, audio preparation and the arrival of note content.
 */
public class NoteReadActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ShareUtil.OnShareCallback, BackView.BackViewCallback, ActivityLifecycle, Audio.OnMediaPreparedListener,
        ShareAdapterCallback, GetNoteContentUtil.ReturnDataCallback {
    public static final String TAG = "NoteReadActivity";
    /**
     * Multiplies screen and view sizes and the stroke parse scale; at 1 those values stay
     * unchanged.
     */
    public static final int RATE = 1;
    /**
     * Passed as the item list to ShareUtil.share in shareNote1.
     */
    public final int[] shareItems = new int[] { 2, 3, 5, 6, 7, 8, 9 };
    /**
     * Sent with fNoteSize and fNoteStatus to loadNote; setWater1 and setWaterDismiss treat blank
     * or "0" as not set.
     */
    public String fnoteid;
    /**
     * Null until the first playback; replayNote replaces it with a fresh thread on each restart.
     */
    public ReplayDrawThread mDrawNote = null;
    public String mNetNotePath, device;
    /**
     * haveContent turns true only in parserData with non-empty data or when opened from the
     * writing screen; nothing plays while it is false.
     */
    public boolean fromWriteActivity = false, haveContent = false;
    /**
     * View size defaults to the screen, is then overwritten by intent extras and by computerWH,
     * and sizes the white template bitmap.
     */
    public int strokeCount, mViewWidth = HuabaApplication.getmScreenWidth(), mViewHeight = HuabaApplication.getmScreenHeight();
    public int screenWidth = HuabaApplication.getmScreenWidth(), screenHeight = HuabaApplication.getmScreenHeight();
    public int mNoteId;
    public boolean isIos = false;
    /**
     * mCreateTime is multiplied by 1000 wherever it is formatted.
     */
    public long mNoteSize, mCreateTime, fNoteSize;
    public int mNoteStatus = 0, fNoteStatus = 0;
    /**
     * mReplayFlag is set by stop() so the next play press rebuilds the drawing; isFastDownLoad is
     * set by the fast-forward button, lifts the limit and blocks the pause/resume toggle.
     */
    public boolean mReplayFlag = false, isFastDownLoad = false;
    public String mNetNoteName;
    public int mAnonymous;
    public RelativeLayout mPaintLayout;
    public BackView mPaintView;
    public String voicePath = "";
    public String mNoteAuthor, mDtAuthor, mNoteTitle, mNoteAuthorUrl, mNoteContent, path;
    public Animation voiceAnimation;
    /**
     * mJid is the signed-in account from settings, mJID the note's "jid" extra and mFjid the
     * "fjid" extra; the watermark and save rules compare them.
     */
    public String mJid, mFjid, mJID;
    public String mBackgroundUrl;
    public String mSharePicPath = null;
    public String mWatcherJID;
    /**
     * Passed to setWater1 to choose which author names the watermark shows.
     */
    public int currPlayPos = 0;

    public TextView mPlayTab, mFfTab, note_num_text;
    public ImageButton notePlayClose;
    public ImageFetcher fetcher;
    /**
     * Receives messages 2, 4, 5 and 6 from this class and is the handler the replay thread is
     * given.
     */
    public Handler handler = new NoteReadHandler(this);
    public ProgressBar fastforward_progress;
    public SoundPlayer soundsMgr;
    public Intent intent;
    /**
     * Set by computerWH to the smaller screen-to-note ratio and handed to BackView.
     */
    public float zRate = 1.0f;
    public OnDataPreparedListener mListener;
    public WaterMarkView waterMarkView;

    public MySeekbar noteSeekbar;
    public TextView fastForward;

    public ImageView note_play_voice;
    public View notePlayBar;
    public TextView note_play_voice_toast;

    /**
     * Handler message codes; onDestroy removes both so no delayed one fires after the activity is
     * gone.
     */
    public static final int CLOSE_VOICE_TOAST = 5;
    public static final int START_TO_PLAY_VOICE = 6;
    // 5秒后自动关闭“点击打开声音”提示框
    public static final int CLOSE_VOICE_TOAST_DELAY = 5000;
    // paint开始绘画之前播放声音延迟时间
    public static final int START_TO_PLAY_VOICE_DELAY = 2000;

    /**
     * Starts as the bundled default avatar and is replaced by a scaled author image in
     * createBitmap; both share images read its size directly.
     */
    public Bitmap avatarBit;
    /**
     * Template each playback starts from, either white or the scaled background; views get copies
     * so it survives for replays.
     */
    public Bitmap mBackViewBitmap;

    /**
     * Finishes on a broadcast whose action is this class name, stopping the replay thread first;
     * the other registered action reaches here but matches no branch.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NoteReadActivity.class.getName().equals(action)) {
                if (mDrawNote != null) {
                    mDrawNote.stopReplay();
                }
                finish();
            }
        }
    };

    // 检查SD卡
    private String checkSD() {
        // Returns the cache disk path, or null after posting message 4 when no storage path is
        // available.
        String path = BitmapCache.getInstance().getDiskPath();
        if (path == null) { // SD卡无效
            handler.sendEmptyMessage(4);
            path = null;
        }
        return path;
    }

    /**
     * Entry point for the play and fast-forward buttons and for the background load; without
     * content it requests it, and parserData later calls startToPlay again. The watermark is
     * refreshed on every call.
     */
    public final void clickToPlayNote() {
        fastForward.setClickable(true);
        fastforward_progress.setVisibility(View.GONE);
        if (haveContent) {
            commonProcess();
        } else {
            getContent();
        }
        setWater1(currPlayPos);
    }

    /**
     * A four-way toggle: no thread starts playback, an ended playback restarts, a running thread
     * pauses and a paused one resumes. In fast mode a tap neither pauses nor resumes, and the
     * speed is reapplied in every branch.
     */
    private void commonProcess() {
        if (haveContent) {
            if (mDrawNote == null) {
                startPlayNote();
                setButtonBg_pause();
                mReplayFlag = false;
            } else if (mReplayFlag) {
                replayNote(); // 重播
                setButtonBg_pause();
                mReplayFlag = false;
            } else if (mDrawNote.isRunning()) {
                if (!isFastDownLoad) {
                    mDrawNote.pause();
                    setButtonBg_play();
                }
            } else {
                if (!isFastDownLoad) {
                    mDrawNote.resumeReplay();
                    setButtonBg_pause();
                }
            }
            setPlaySpeed();
        }
    }

    /**
     * Uses only the first marker that has two values after it; with no marker or non-positive
     * sizes the view keeps its intent size.
     */
    private void computerWH(int[] data) {
        if (data != null) {
            int i = 0;
            // a 600000 marker is followed by the note's width and height
            while (i < data.length) {
                if (data[i] != 600000) {
                    i++;
                    continue;
                }
                // Stops when the marker sits too near the end for both sizes to be read.
                if (i + 2 >= data.length) {
                    break;
                }
                int noteWidth = data[i + 1];
                i += 2;
                int noteHeight = data[i];
                if (noteWidth > 0 && noteHeight > 0) {
                    // Example: screen 1080x1920, note 540x1200 gives widthRate 2.0 and heightRate
                    // 1.6, so zRate is 1.6.
                    float widthRate = HuabaApplication.getmScreenWidth() * 1.0f / noteWidth;
                    float heightRate = HuabaApplication.getmScreenHeight() * 1.0f / noteHeight;
                    if (widthRate > heightRate) {
                        zRate = heightRate;
                    } else {
                        zRate = widthRate;
                    }
                    // The screen ratio 1.78 is below the note ratio 2.22, so height is pinned to
                    // 1920 and width becomes 1920*540/1200 = 864; multiplying before dividing
                    // keeps integer precision.
                    if ((float) HuabaApplication.getmScreenHeight() / HuabaApplication.getmScreenWidth() > (float) noteHeight / noteWidth) {
                        mViewWidth = HuabaApplication.getmScreenWidth();
                        mViewHeight = mViewWidth * noteHeight / noteWidth;
                    } else {
                        mViewHeight = HuabaApplication.getmScreenHeight();
                        mViewWidth = mViewHeight * noteWidth / noteHeight;
                    }
                }
                break;
            }
            // An existing template is kept and only a missing or recycled one is replaced with
            // white.
            if (mBackViewBitmap != null && !mBackViewBitmap.isRecycled()) {
                return;
            }
            setViewWidthHeight();
            mBackViewBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(mViewWidth, mViewHeight);
        }
    }

    /**
     * Scales the image to 40dp wide keeping its aspect ratio, e.g. 120px at density 3 makes a
     * 240px source scale by 0.5, and recycles the source so the caller must not reuse it.
     */
    public final void createBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int desWidth = AppHelper.dpToPx(this, 40.0f);
            float scaleWidth = ((float) desWidth) / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            avatarBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        }
    }

    private void dismissViews() {
        noteSeekbar.setVisibility(View.GONE);
        fastForward.setVisibility(View.GONE);
        notePlayBar.setVisibility(View.INVISIBLE);
        notePlayClose.setVisibility(View.INVISIBLE);
        note_num_text.setVisibility(View.INVISIBLE);
    }

    /**
     * The download result goes to NoteReadResultCallback, not to the caller.
     */
    private void downLoadFile(String url, String saveDir, String fileName) {
        NoteReadResultCallback resultCallback = new NoteReadResultCallback(this);
        DownloadUtil.getInstance().download(resultCallback, "", url, saveDir, fileName);
    }

    /**
     * A note id takes priority; otherwise a network path is downloaded into the temp folder under
     * a time-stamped name. With neither, nothing loads and haveContent stays false.
     */
    public final void getContent() {
        if (mNoteId != 0) {
            GetNoteContentUtil.getInstance().loadNote(this, this, fnoteid, fNoteSize, fNoteStatus, mNoteId, mNoteSize, mNoteStatus);
        } else if (!AppHelper.isBlank(mNetNotePath)) {
            mNetNoteName = "net-" + AppHelper.formatFileTime(new Date(System.currentTimeMillis()));
            downLoadFile(mNetNotePath, path + "/.hbfolder/common/.yuegao/", mNetNoteName);
        }
    }

    /**
     * checkSD must run before the temp folder is created under its path, and the registered
     * receiver is unregistered in onDestroy.
     */
    private void initData() {
        Audio.getInstance().setOnMediaPreparedListener(this);
        ExitApplication.getInstance().addActivity(this);
        PaintHistory.getInstance().offsetY = 0;
        soundsMgr = new SoundPlayer(this, 2);
        path = checkSD();
        TempFileManager.getInstance().createDir(path, "/.hbfolder/common/.yuegao/");

        fetcher = new ImageFetcher(this, HuabaApplication.getmScreenWidth(), HuabaApplication.getmScreenHeight());

        // The width and height extras are read before the screen sizes are scaled by RATE.
        mViewWidth = getIntent().getIntExtra("width", screenWidth);
        mViewHeight = getIntent().getIntExtra("height", screenHeight);
        screenWidth = RATE * screenWidth;
        screenHeight = RATE * screenHeight;

        Intent intent = getIntent();
        mNoteId = intent.getIntExtra("noteId", 0);
        mNetNotePath = intent.getStringExtra("netnotePath");
        strokeCount = intent.getIntExtra("strokecount", 0);
        mNoteSize = intent.getLongExtra("notesize", 0);
        fNoteSize = intent.getLongExtra("fnotesize", 0);
        mNoteStatus = intent.getIntExtra("notestatus", 0);
        fNoteStatus = intent.getIntExtra("fnotestatus", 0);
        voicePath = intent.getStringExtra("voice");
        fnoteid = intent.getStringExtra("fnoteid");
        mCreateTime = intent.getLongExtra("notetime", System.currentTimeMillis());
        mNoteAuthor = intent.getStringExtra("noteauthor");
        mDtAuthor = intent.getStringExtra("dtauthor");
        mNoteTitle = intent.getStringExtra("notetitle");
        mNoteContent = intent.getStringExtra("notebrief");
        device = intent.getStringExtra("device");
        mWatcherJID = intent.getStringExtra("watcherJID");
        // Devices matching these markers set isIos, which changes how parseStrokes reads the data.
        if (!AppHelper.isBlank(device) && (device.contains("苹果") || device.contains("iphone") || device.contains("ipad"))) {
            isIos = true;
        }
        mNoteAuthorUrl = intent.getStringExtra("noteauthorurl");

        avatarBit = BitmapFactory.decodeResource(getResources(), R.drawable.nml_avatar_small);
        // A null result leaves the default avatar, since createBitmap ignores null.
        Bitmap picBitmap = AsyncImageLoader.getInstance().loadBitmap(mNoteAuthorUrl, new NoteReadImageCallback(this));
        createBitmap(picBitmap);
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang.system.action");
        filter.addAction(NoteReadActivity.class.getName());
        registerReceiver(myReceiver, filter);
    }

    /**
     * Must run after setContentView and after initData, because it reads voicePath.
     */
    private void initResourceFromRef() {
        mPaintLayout = (RelativeLayout) findViewById(R.id.display_for_note);

        notePlayClose = (ImageButton) findViewById(R.id.note_play_close);
        notePlayClose.setOnClickListener(this);
        notePlayBar = findViewById(R.id.note_play_bar);
        mPlayTab = (TextView) findViewById(R.id.note_play_tab);
        mPlayTab.setOnClickListener(this);
        note_play_voice = (ImageView) findViewById(R.id.note_play_voice);
        note_play_voice_toast = (TextView) findViewById(R.id.note_play_voice_toast);
        // Once the user has paused the voice, the hint is not shown again.
        if (HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false)) {
            note_play_voice_toast.setVisibility(View.INVISIBLE);
        }
        if (!AppHelper.isBlank(voicePath)) {
            voiceAnimation = AnimationUtils.loadAnimation(this, R.anim.voice_rotate);
            note_play_voice.setVisibility(View.VISIBLE);
            note_play_voice.setOnClickListener(this);
            // The voice hint closes on its own after five seconds through message 5.
            handler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
        } else {
            note_play_voice.setVisibility(View.INVISIBLE);
            note_play_voice_toast.setVisibility(View.INVISIBLE);
        }
        mFfTab = (TextView) findViewById(R.id.note_ff_or_camera_tab);
        mFfTab.setOnClickListener(this);
        noteSeekbar = (MySeekbar) findViewById(R.id.note_seekbar);
        noteSeekbar.bringToFront();
        fastForward = (TextView) findViewById(R.id.fastforward);
        fastForward.setOnClickListener(this);
        fastforward_progress = (ProgressBar) findViewById(R.id.fastforward_progress);
        note_num_text = (TextView) findViewById(R.id.note_num_text);
    }

    /**
     * Compares the account, with the folder suffix appended, against two fixed ids; when it
     * matches setWater1 draws no watermark.
     */
    private boolean isOffice() {
        return "2bc4gudl-0@im.example/Chat".equals(AppHelper.appendAppFolder(mJid)) || "u5m6nfcj-0@im.example/Chat".equals(AppHelper.appendAppFolder(mJid));
    }

    /**
     * Strips the suffix from the given jid before comparing it with the account; a blank account
     * never matches.
     */
    private boolean isSelf(String jid) {
        return !AppHelper.isBlank(mJid) && mJid.equals(AppHelper.stripAppFolder(jid));
    }

    /**
     * Keeps the rotation animation in step with audio and does nothing when the note has no voice.
     */
    public final void playOrPauseVoiceAnimation(boolean playFlag) {
        if (!AppHelper.isBlank(voicePath)) {
            if (playFlag) {
                Audio.getInstance().play();
                note_play_voice.startAnimation(voiceAnimation);
            } else {
                Audio.getInstance().pause();
                note_play_voice.clearAnimation();
            }
        }
    }

    /**
     * Resets the vertical offset, recycles the last drawing, rebuilds the template if it was
     * recycled, gives the view a fresh copy and clears its back path before starting a new thread.
     */
    private void replayNote() {
        PaintHistory.getInstance().offsetY = 0;
        Bitmap bitmap = mPaintView.mBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }

        if (mBackViewBitmap == null || mBackViewBitmap.isRecycled()) {
            setViewWidthHeight();
            mBackViewBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(mViewWidth, mViewHeight);
        }
        bitmap = AppHelper.copyBitmapViaFile(this, mBackViewBitmap, false);
        mPaintView.reSetBitmap(bitmap);
        mPaintView.cBackPathSize = 0;
        mPaintView.backPath.reset();
        mDrawNote = new ReplayDrawThread(mPaintView, handler);
        mDrawNote.start();
    }

    /**
     * While playing, the second tab offers fast-forward; onClick picks its branch from this label
     * text.
     */
    private void setButtonBg_pause() {
        Drawable pause = getResources().getDrawable(R.drawable.icon_pause);

        mPlayTab.setCompoundDrawablesWithIntrinsicBounds(null, pause, null, null);
        mPlayTab.setText(R.string.pause);
        mFfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_gofor), null, null);
        mFfTab.setText(R.string.note_ff_str);
    }

    /**
     * While stopped or paused, the second tab offers share instead of fast-forward.
     */
    public final void setButtonBg_play() {
        Drawable play = getResources().getDrawable(R.drawable.icon_play);
        mPlayTab.setCompoundDrawablesWithIntrinsicBounds(null, play, null, null);
        mPlayTab.setText(R.string.play);
        mFfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_normal), null, null);
        mFfTab.setText(R.string.share);
    }

    /**
     * Fast mode sets the limit to 0, normal mode to 30, the same value the speed cycle in onClick
     * restarts from.
     */
    private void setPlaySpeed() {
        if (isFastDownLoad) {
            AppHelper.setLimit(0);
            fastforward_progress.setVisibility(View.VISIBLE);
        } else {
            AppHelper.setLimit(30);
            fastforward_progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales the view size by RATE before each template bitmap is created.
     */
    private void setViewWidthHeight() {
        mViewWidth = RATE * mViewWidth;
        mViewHeight = RATE * mViewHeight;
    }

    /**
     * Without fjid the note author is shown unless the viewer owns the note. With fjid and a real
     * fnoteid: none when both are self; both names once playPos reaches undo size minus
     * strokeCount (100 and 30 give 70); otherwise only mDtAuthor unless mFjid is self. A blank or
     * "0" fnoteid falls back to the author rule.
     */
    public final void setWater1(int playPos) {
        if (isOffice()) {
            return;
        }
        if (mListener != null) {
            if (AppHelper.isBlank(mFjid)) {
                if (!isSelf(mJID)) {
                    waterMarkView.setPrepared(false);
                    mListener.onDataPrepared(mNoteAuthor + "@画吧");
                }
            } else {
                if (!AppHelper.isBlank(fnoteid) && !"0".equals(fnoteid)) {
                    if (isSelf(mJID) && isSelf(mFjid)) {
                        return;
                    }
                    if (playPos >= PaintHistory.getInstance().getUndoStack().size() - strokeCount) {
                        waterMarkView.setPrepared(false);
                        mListener.onDataPrepared(mDtAuthor + "@画吧\n" + mNoteAuthor + "@画吧");
                    } else if (!isSelf(mFjid)) {
                        waterMarkView.setPrepared(false);
                        mListener.onDataPrepared(mDtAuthor + "@画吧");
                    }
                } else if (!isSelf(mJID)) {
                    waterMarkView.setPrepared(false);
                    mListener.onDataPrepared(mNoteAuthor + "@画吧");
                }
            }
        }
    }

    /**
     * Clears the watermark text only when the viewer is the fjid owner and fnoteid is set.
     */
    public final void setWaterDismiss() {
        if (mListener != null) {
            if (!AppHelper.isBlank(mFjid)) {
                if (!AppHelper.isBlank(fnoteid) && !"0".equals(fnoteid)) {
                    if (isSelf(mFjid)) {
                        waterMarkView.setPrepared(false);
                        mListener.onDataPrepared("");
                    }
                }
            }
        }
    }

    /**
     * Builds a framed image: the drawing inset 10px on a light grey base, then the avatar, title,
     * author and date below it, saved as JPEG and passed to the share sheet.
     */
    private void shareNote1() {
        if (mPaintView == null || mPaintView.mBitmap == null || mPaintView.mBitmap.isRecycled()) {
            UiUtils.showShortToastRes(R.string.screenshot_failed);
            return;
        }
        Bitmap draftBitmap = mPaintView.mBitmap;

        int paintWidth = draftBitmap.getWidth();
        int paintHeight = draftBitmap.getHeight();

        Bitmap saveBitmap = Bitmap.createBitmap(paintWidth + 20, paintHeight + avatarBit.getHeight() + 40, Bitmap.Config.ARGB_8888);
        saveBitmap.eraseColor(0xfff8f8f8);
        Canvas draftBuffer = new Canvas(saveBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffcecece);
        // Drawing a rounded rect 1px larger under the lighter fill leaves a thin border.
        draftBuffer.drawRoundRect(new RectF(9, 9, paintWidth + 10 + 1, paintHeight + 10 + 1), 2, 2, paint);
        paint.setColor(getResources().getColor(R.color.new_color_F5F5F5));
        draftBuffer.drawRect(10, 10, paintWidth + 10, paintHeight + 10, paint);
        draftBuffer.drawBitmap(draftBitmap, 10, 10, null);
        if (avatarBit != null && !avatarBit.isRecycled()) {
            draftBuffer.drawBitmap(avatarBit, 10, 20 + paintHeight, null);
        }
        int baseNum = (20 + avatarBit.getHeight()) / 11;
        paint.setColor(0xffff0000);
        paint.setTextSize(3 * baseNum);
        draftBuffer.drawText("【" + mNoteTitle + "】", 10 + avatarBit.getWidth() + 5, 20 + paintHeight + 3 * baseNum, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(2 * baseNum);
        mNoteAuthor = TextUtils.isEmpty(mNoteAuthor) ? "" : mNoteAuthor;
        draftBuffer.drawText(mNoteAuthor, 10 + avatarBit.getWidth() + 17, 20 + paintHeight + 6 * baseNum, paint);
        draftBuffer.drawText(AppHelper.formatDate(mCreateTime * 1000, "yyyy年MM月dd日 HH:mm"), 10 + avatarBit.getWidth() + 17, 20 + paintHeight + 9 * baseNum, paint);
        draftBuffer.save(Canvas.ALL_SAVE_FLAG);
        draftBuffer.restore();
        File savePath = null;
        // Without a storage path the image goes to a fixed name in internal storage, overwritten
        // each time.
        if (AppHelper.isBlank(path)) {
            savePath = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            String scrPath = path + "/huaba/common/screen/";
            File scrDir = new File(scrPath);
            if (!scrDir.exists()) {
                scrDir.mkdirs();
            }
            savePath = new File(path + "/huaba/common/screen/" + System.currentTimeMillis() + "screen.jpg");
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(savePath));
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            sendBroadcast(new Intent("write.sdcard.error.action"));
            Log.e(TAG, "Exception", e);
        } catch (OutOfMemoryError e) {
            System.gc();
            Log.e(TAG, "OutOfMemoryError", e);
        } finally {
            // The composed bitmap is recycled whether or not writing succeeded.
            AppHelper.recycleBitmap(saveBitmap);
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String title = getString(R.string.share_title_opus);
        if (!AppHelper.isBlank(mNoteTitle)) {
            title = mNoteTitle;
        }
        mSharePicPath = savePath.getPath();
        ShareUtil.getInstance().share(this, title, mNoteContent, mNoteId + "", false, false, shareItems);
    }

    /**
     * Uses the play bar's visibility to decide whether to hide or show the controls.
     */
    private void showDismiss() {
        if (notePlayBar.isShown()) {
            dismissViews();
        } else {
            showViews();
        }
    }

    public final void showViews() {
        noteSeekbar.setVisibility(View.VISIBLE);
        fastForward.setVisibility(View.VISIBLE);
        notePlayBar.setVisibility(View.VISIBLE);
        notePlayClose.setVisibility(View.VISIBLE);
        note_num_text.setVisibility(View.VISIBLE);
    }

    /**
     * When the full-size white template cannot be created, a half-size one is tried. A new
     * BackView and watermark view are added on each call, so it runs only when no thread exists
     * yet.
     */
    private void startPlayNote() {
        if (!haveContent) {
            return;
        }
        mReplayFlag = false;
        if (mBackViewBitmap == null || mBackViewBitmap.isRecycled()) {
            setViewWidthHeight();
            mBackViewBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(mViewWidth, mViewHeight);
        }
        if (mBackViewBitmap == null || mBackViewBitmap.isRecycled()) {
            mBackViewBitmap = BitmapCache.getInstance().createWhiteBitmapOrNull(mViewWidth / 2, mViewHeight / 2);
        }
        // The view gets a copy so the template stays unchanged for replays.
        mPaintView = new BackView(this, screenWidth, screenHeight, mNoteAuthor, soundsMgr, AppHelper.copyBitmapViaFile(this, mBackViewBitmap, false));
        mPaintView.setBackViewCallback(this);
        mPaintView.setzRate(zRate);
        // Long-press upload is offered only when this order is recorded as paid.
        if (DbAdapter.getInstance(this).isOrderPaid("10001")) {
            mPaintView.setOnLongClickListener(this);
        }
        mPaintView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mPaintView.setOnClickListener(this);

        // The watermark view doubles as mListener; setWater1 does nothing until this line has run.
        waterMarkView = (WaterMarkView) UiUtils.inflateView(R.layout.layout_watermark_view);
        mListener = waterMarkView;

        mPaintLayout.addView(mPaintView);
        mPaintLayout.addView(waterMarkView);

        // The thread receives the activity's handler and draws into mPaintView.
        mDrawNote = new ReplayDrawThread(mPaintView, handler);
        mDrawNote.start();
    }

    /**
     * If audio is already prepared the voice starts in two seconds; otherwise onPrepared schedules
     * it. Without a background, playback starts at once; otherwise BitmapLoadCallback resumes it.
     */
    private void startToPlay() {
        if (Audio.getInstance().isPrepared()) {
            handler.sendEmptyMessageDelayed(START_TO_PLAY_VOICE, START_TO_PLAY_VOICE_DELAY);
        }
        // Falls back to the parsed stroke count when the intent gave none.
        if (strokeCount == 0) {
            strokeCount = PaintHistory.getInstance().getUndoStack().size();
        }
        note_num_text.setText(getString(R.string.paint_num, strokeCount));
        mBackgroundUrl = getIntent().getStringExtra("backgroundurl");

        if (!AppHelper.isBlank(mBackgroundUrl)) {
            AppHelper.showProgressDialog(this, handler, R.string.loading);

            ImageUtils.fetchDecodedBitmapWithContext(this, mBackgroundUrl, new BitmapLoadCallback());
        } else {
            clickToPlayNote();
        }
    }

    /**
     * Saves a copy of the current drawing under a fixed name, overwritten each time, and uploads
     * it; the result goes to NoteReadUploadHandler.
     */
    public final void uploadImageToQN() {
        Bitmap b = AppHelper.copyBitmapViaFile(this, mPaintView.mBitmap, false);
        AppHelper.saveBitmap(b, path + "/huaba/common/screen/", "sharepic.jpg", Bitmap.CompressFormat.JPEG, 100);
        Uri uri = Uri.parse(path + "/huaba/common/screen/sharepic.jpg");
        QiniuUploader qi = QiniuUploader.getInstance();
        qi.upload(this, new NoteReadUploadHandler(this), uri);
    }

    /**
     * The server's reply goes to NoteRotateResultHandler.
     */
    public final void uploadImageToServer(String imgUrl) {
        int opusType = 22;
        NoteRotateResultHandler callback = new NoteRotateResultHandler(this);
        HttpManager.getInstance().getUserFlowerRecord(callback, opusType, mNoteId, imgUrl);
    }

    /**
     * True when the signed-in account owns the note, comparing both ids with the folder suffix
     * appended.
     */
    @Override
    public boolean changeSaveImageText() {
        return !AppHelper.isBlank(mJid) && AppHelper.appendAppFolder(mJid).equals(AppHelper.appendAppFolder(mJID));
    }

    /**
     * Builds the shared image: the drawing scaled to the wider of the screen and the footer
     * content, a 15dp margin on each side and a 130dp footer with title, avatar, author, date and
     * a QR code. Returns the JPEG path, or null on any failure.
     */
    public String getFilePath() {
        Bitmap desBitmap = null;
        Matrix matrix = new Matrix();
        Bitmap bitmap = null;
        if (mPaintView != null && mPaintView.mBitmap != null && !mPaintView.mBitmap.isRecycled()) {
            bitmap = mPaintView.mBitmap;
        } else {
            UiUtils.showShortToastRes(R.string.screenshot_failed);
            return null;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return null;
        }

        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }

        int margin = UiUtils.dpToPx(30);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setTextSize(UiUtils.dpToPxFloat(16));
        float titleW = paint1.measureText("《" + mNoteTitle + "》");
        paint1.setTextSize(UiUtils.dpToPxFloat(14));
        String authorStr = AppHelper.isBlank(mNoteAuthor) ? "" : mNoteAuthor;
        float nicknameW = paint1.measureText(authorStr);
        float timeW = paint1.measureText(AppHelper.formatDate(mCreateTime * 1000, "yyyy年MM月dd日"));
        float nicknameTime;
        if (nicknameW > timeW) {
            nicknameTime = nicknameW;
        } else {
            nicknameTime = timeW;
        }
        // Footer width is avatar + 10dp + the wider of nickname and date + 10dp + 94dp for the QR
        // code, compared with the title row.
        float authorTime = avatarBit.getWidth() + UiUtils.dpToPx(10) + nicknameTime + UiUtils.dpToPx(10) + UiUtils.dpToPx(94);
        float title = UiUtils.dpToPx(10) + titleW + UiUtils.dpToPx(94);
        float maxValue;
        if (authorTime > title) {
            maxValue = authorTime;
        } else {
            maxValue = title;
        }
        // Adds 25dp of padding on each side.
        maxValue += UiUtils.dpToPx(25) * 2;
        // 稿子宽度 和(作者头像 + 作者昵称 + 创建时间)宽度 + 其他宽度 比较选出最宽的
        float maxDestinationWidth;
        if (UiUtils.getScreenWidth() > maxValue) {
            maxDestinationWidth = UiUtils.getScreenWidth();
        } else {
            maxDestinationWidth = maxValue;
        }

        // Example: target 1080px and an 864px drawing give scale 1.25.
        float scaleWidth = maxDestinationWidth / bitmap.getWidth();

        matrix.setScale(scaleWidth, scaleWidth);
        desBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        int desBitmapW = desBitmap.getWidth();
        int desBitmapH = desBitmap.getHeight();

        int avatarW = avatarBit.getWidth();
        int othersH = UiUtils.dpToPx(130);
        int saveBitmapW = desBitmapW + margin;
        int footerTop = desBitmapH + margin;

        Bitmap saveBitmap = Bitmap.createBitmap(saveBitmapW, footerTop + othersH, Bitmap.Config.ARGB_8888);
        saveBitmap.eraseColor(0xffffffff);
        Canvas draftBuffer = new Canvas(saveBitmap);
        // The 30dp margin is split into 15dp on each side of the drawing.
        int halfMargin = margin / 2;

        draftBuffer.drawBitmap(desBitmap, halfMargin, halfMargin, null);

        // 绘制底部自定义小水印
        Drawable drawable = UiUtils.getDrawable2(R.drawable.note_share_huabar_icon);
        Bitmap waterBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (!ImageUtils.isBitmapUnusable(waterBitmap)) {
            Rect src = new Rect(0, 0, waterBitmap.getWidth(), waterBitmap.getHeight());
            // Puts the small icon at the drawing area's bottom right, 10dp in from both edges.
            Rect dest = new Rect(saveBitmapW - waterBitmap.getWidth() - UiUtils.dpToPx(10), footerTop
                    - waterBitmap.getHeight() - UiUtils.dpToPx(10), saveBitmapW - UiUtils.dpToPx(10), footerTop - UiUtils.dpToPx(10));
            draftBuffer.drawBitmap(waterBitmap, src, dest, null);
        }

        paint1.setColor(UiUtils.getColor2(R.color.new_color_F5F5F5));
        draftBuffer.drawRect(0, footerTop, saveBitmapW, footerTop + othersH, paint1);
        paint1.setTextSize(UiUtils.dpToPxFloat(16));
        paint1.setFakeBoldText(true);
        paint1.setColor(UiUtils.getColor2(R.color.new_color_333333));
        Paint.FontMetrics fm = paint1.getFontMetrics();
        // ascent is negative, so baseY is the full text height; ascent -40 and descent 10 give
        // baseY 50, keeping the text top at the stated offset.
        float x = fm.ascent - fm.descent;
        float baseY = -x;
        draftBuffer.drawText("《" + mNoteTitle + "》", UiUtils.dpToPx(25), UiUtils.dpToPx(22) + footerTop + baseY, paint1);
        if (avatarBit != null && !avatarBit.isRecycled()) {
            draftBuffer.drawBitmap(avatarBit, UiUtils.dpToPx(25), UiUtils.dpToPx(44) + footerTop + baseY, null);
        }
        authorStr = TextUtils.isEmpty(mNoteAuthor) ? "" : mNoteAuthor;
        paint1.setFakeBoldText(false);
        paint1.setTextSize(UiUtils.dpToPxFloat(14));
        paint1.setColor(UiUtils.getColor2(R.color.new_color_999999));
        draftBuffer.drawText(authorStr, UiUtils.dpToPx(35) + avatarW, UiUtils.dpToPx(60) + footerTop + baseY, paint1);
        draftBuffer.drawText(AppHelper.formatDate(mCreateTime * 1000, "yyyy年MM月dd日"), avatarW + UiUtils.dpToPx(35), UiUtils.dpToPx(80) + footerTop + baseY, paint1);
        // 绘制二维码
        Bitmap qrcodeBitmap = null;
        try {
            // A 94dp QR code for the note's id sits 25dp from the right and 18dp below the footer
            // top.
            qrcodeBitmap = QrCodeGenerator.encodeQrCode("http://share.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" + mNoteId, UiUtils.dpToPx(94));
            draftBuffer.drawBitmap(qrcodeBitmap, saveBitmapW - UiUtils.dpToPx(25) - UiUtils.dpToPx(94), footerTop + UiUtils.dpToPx(18), null);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Recycled once drawn, since the canvas has already taken its pixels.
        AppHelper.recycleBitmap(qrcodeBitmap);

        String diskPath = BitmapCache.getInstance().getDiskPath();
        File path;
        if (AppHelper.isBlank(diskPath)) {
            path = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            path = TempFileManager.getInstance().createFile(diskPath, "/huaba/common/screen/", System.currentTimeMillis() + "screen.jpg");
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(path));
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            sendBroadcast(new Intent("write.sdcard.error.action"));
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        } finally {
            AppHelper.recycleBitmap(saveBitmap);
            AppHelper.recycleBitmap(desBitmap);
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path.getPath();
    }

    @Override
    public boolean isDestroyed() {
        // Reports BaseActivity's destroyed flag to the listeners that ask through this interface.
        return isDestroyed;
    }

    @Override
    public void onBackPressed() {
        // Stops the replay thread before finishing so it no longer draws into the view.
        if (mDrawNote != null) {
            mDrawNote.stopReplay();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps on the drawing or its layout only toggle the controls.
        if (v == mPaintLayout || v == mPaintView) {
            showDismiss();
        } else {
            switch (v.getId()) {
            case R.id.note_play_tab:
                isFastDownLoad = false;
                clickToPlayNote();
                break;
            case R.id.note_ff_or_camera_tab:
                // The branch is chosen by label: share shows only while stopped or paused.
                if (mFfTab.getText().toString().contains(getResources().getString(R.string.share))) {
                    // Notes opened from the writing screen, or with id 0, cannot be shared.
                    if (fromWriteActivity || mNoteId == 0) {
                        UiUtils.showShortToastRes(R.string.draft_not_share);
                    } else {
                        if (soundsMgr != null) {
                            soundsMgr.playSound(R.raw.kuaimen, 0);
                        }
                        // A sound plays, then message 2 hands the share to the handler.
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    // Speed cycle: 30 goes to 15 labelled X2, 15 to 5 labelled X4, 5 to 1 labelled
                    // X8; any other value, such as 0 from fast mode, returns to 30.
                    int currentLimit = AppHelper.getLimit();
                    if (currentLimit == 5) {
                        mFfTab.setText(getResources().getString(R.string.note_ff_str) + "X8");
                        AppHelper.setLimit(1);
                    } else if (currentLimit == 15) {
                        mFfTab.setText(getResources().getString(R.string.note_ff_str) + "X4");
                        AppHelper.setLimit(5);
                    } else if (currentLimit == 30) {
                        mFfTab.setText(getResources().getString(R.string.note_ff_str) + "X2");
                        AppHelper.setLimit(15);
                    } else {
                        mFfTab.setText(R.string.note_ff_str);
                        AppHelper.setLimit(30);
                    }
                }
                break;
            case R.id.fastforward:
                isFastDownLoad = true;
                clickToPlayNote();
                break;
            case R.id.note_play_close:
                onBackPressed();
                break;
            case R.id.note_play_voice:
                // Toggles from the current playing state, then updates the voice hint.
                playOrPauseVoiceAnimation(!Audio.getInstance().isPlaying());
                controllToast();
                break;
            }
        }
    }

    @Override
    public void onCompleted() {
        // Audio has finished, so the rotating voice icon stops.
        note_play_voice.clearAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Account and jids are read before initData so watermark and owner checks have them.
        super.onCreate(savedInstanceState);
        mJid = HuabaApplication.mSettings.getString("account_username", "");
        mJID = getIntent().getStringExtra("jid");
        mFjid = getIntent().getStringExtra("fjid");
        if (!isSelf(mFjid)) {
            isOffice();
        }
        setContentView(R.layout.note_for_read);
        initData();
        initResourceFromRef();
        fromWriteActivity = getIntent().getBooleanExtra("fromwriteactivity", false);
        // The writing screen has already filled PaintHistory, so playback starts without loading.
        if (fromWriteActivity) {
            haveContent = true;
            startToPlay();
        } else {
            int exchangeCoin = getIntent().getIntExtra("exchangecoin", 0);
            // A positive exchange cost first shows a web dialog, and NoteReadConfirmListener
            // continues from there.
            if (exchangeCoin > 0) {
                final WebProtocolDialog webView = new WebProtocolDialog(this);
                String url = getIntent().getStringExtra("openurl");
                webView.setWebUrl(url);
                webView.setOnConfirmClickedListener(new NoteReadConfirmListener(this));
                webView.show();
            } else {
                getContent();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭声音关闭提示
        handler.removeMessages(CLOSE_VOICE_TOAST);
        // 移除延迟播放声音msg
        handler.removeMessages(START_TO_PLAY_VOICE);
        // Audio is paused, stopped and released in that order.
        Audio.getInstance().pause();
        Audio.getInstance().stop();
        Audio.getInstance().release();
        AppHelper.dismissPopup();
        PaintHistory.getInstance().offsetX = 0;
        PaintHistory.getInstance().offsetY = 0;
        // Strokes are kept when the writing screen supplied them.
        if (!fromWriteActivity) {
            PaintHistory.getInstance().clearAll();
        }
        GetNoteContentUtil.getInstance().clearNoteContent();
        if (soundsMgr != null) {
            soundsMgr.release();
        }

        AppHelper.recycleBitmap(avatarBit);
        AppHelper.recycleBitmap(mBackViewBitmap);

        unregisterReceiver(myReceiver);

        // Removes the temp folder that downloaded notes were saved in.
        TempFileManager.getInstance().deleteDir(path, "/.hbfolder/common/.yuegao/");
        if (mListener != null) {
            // Tells the watermark view the activity is going away, if one was ever created.
            mListener.onViewDestroyed();
        }
        ExitApplication.getInstance().removeActivity(this);
        System.gc();
    }

    @Override
    public String onGetPath(int action) {
        // For action 3, when the viewer owns the note, the drawing is usable and watermarked
        // download is off, the raw PNG is saved to DCIM/Camera and "" is returned; every other
        // case returns getFilePath's watermarked JPEG path.
        if (action == 3 && changeSaveImageText() && !ImageUtils.isBitmapUnusable(mPaintView.mBitmap)
                && !SettingsPrefs.getBooleanPref("download_image_with_watermark", false)) {
            UiUtils.showToast("开始保存,可稍后进入相册查看!");
            Bitmap bitmap = mPaintView.mBitmap;
            String fileName = "Download" + System.currentTimeMillis() + ".png";
            String path = AppUtils.getStorageRoot();
            if (path != null) {
                path += "/DCIM/Camera/";
                File picPath = new File(path);
                if (!picPath.exists()) {
                    picPath.mkdirs();
                }
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(new File(picPath, fileName)));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    // The media scan broadcast lets the gallery list the new file.
                    HuabaApplication.getContext().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picPath, fileName))));
                    UiUtils.showToast("作品原图已保存在您的手机相册!");
                } catch (FileNotFoundException e) {
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                } finally {
                    AppUtils.closeQuietly(bos);
                }
            } else {
                UiUtils.showToast("未找到存储路径!");
            }
        } else {
            return getFilePath();
        }
        return "";
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the controls and is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        String title = "修复缩略图";
        String msg = "确定上传此作品作为缩略图吗?";
        // Builds a confirmation dialog; NoteReadDialogListener handles the user's choice.
        UiUtils.createOperateDialog(this, title, msg, "取消", "确定", false, -1, -1, new NoteReadDialogListener(this));
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepared() {
        // The voice starts two seconds after preparation, giving drawing time to begin first.
        handler.sendEmptyMessageDelayed(START_TO_PLAY_VOICE, START_TO_PLAY_VOICE_DELAY);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing then re-registering makes this activity the share callback again after
        // returning from elsewhere.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        // Controls are shown again on every resume.
        showViews();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void parserData(int[] pixels) {
        // Non-empty data replaces the undo strokes, sizes the canvas and starts playback; empty
        // data leaves haveContent false and nothing plays.
        if (pixels != null && pixels.length > 0) {
            haveContent = true;
            PaintHistory.getInstance().clearUndo();
            PaintHistory.getInstance().addUndoStrokes(StrokeManager.getInstance().parseStrokes(pixels, pixels.length, RATE, RATE, isIos));
            computerWH(pixels);
            startToPlay();
        } else {
            haveContent = false;
        }
    }

    @Override
    public void stop() {
        // Called by BackView at the end of playback; marks the next play press as a full restart.
        if (mDrawNote != null && mDrawNote.isRunning()) {
            mDrawNote.stopReplay();
        }
        mReplayFlag = true;
        setButtonBg_play();
    }

    @Override
    public void onDoCollect() {

    }

    @Override
    public void onDoReport(String reason) {

    }

    @Override
    public void onDoPrint() {

    }

    /**
     * Shows the voice hint while audio is stopped and records in settings that the user has
     * paused, and separately that they have played, so each hint appears only until then.
     */
    private void controllToast() {
        if (!Audio.getInstance().isPlaying()) {
            if (!HuabaApplication.mSettings.getBoolean("is_click_voice_play", false)) {
                note_play_voice_toast.setText(R.string.note_voice_open);
                note_play_voice_toast.setVisibility(View.VISIBLE);
                handler.removeMessages(CLOSE_VOICE_TOAST);
                handler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
            }
            if (!HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false)) {
                HuabaApplication.mSettings.edit().putBoolean("is_click_voice_pause", true).commit();
            }
        }
        if (Audio.getInstance().isPlaying()) {
            if (!HuabaApplication.mSettings.getBoolean("is_click_voice_play", false)) {
                HuabaApplication.mSettings.edit().putBoolean("is_click_voice_play", true).commit();
            }
        }
    }

    /**
     * Receives the background image fetched in startToPlay.
     */
    public class BitmapLoadCallback extends BaseBitmapDataSubscriber {
        // The enclosing activity, for the listeners outside this file.
        public final NoteReadActivity activity = NoteReadActivity.this;
        @Override
        public void onNewResultImpl(Bitmap bitmap) {
            // The background scaled to screen size becomes the template, taking the place of
            // white.
            mBackViewBitmap = AppHelper.scaleBitmap(bitmap, HuabaApplication.getmScreenWidth(), HuabaApplication.getmScreenHeight());
            // Posting to the handler moves the continuation onto the handler's thread, where the
            // view work is done.
            handler.post(new NoteReadPlayRunnable(this));
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // On failure, NoteReadImageFailRunnable carries on through the handler.
            handler.post(new NoteReadImageFailRunnable(this));
        }
    }
}
