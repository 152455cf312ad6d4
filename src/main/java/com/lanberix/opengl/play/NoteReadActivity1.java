/*
 * Replays a recorded drawing stroke by stroke on an OpenGL surface, with an optional voice track,
 * a watermark and share or save actions around it. Note details arrive as intent extras in
 * initData, and the strokes come from one of three places: the shared path list when opened from
 * the writing screen, GetNoteContentUtil, which reports back through parserData, or a downloaded
 * net note handled by ParseResultCallback. Once strokes exist, computerWH sizes the canvas,
 * initGLSurfaceView prepares mview and startToPlay optionally fetches a background before
 * clickToPlayNote starts a PlaybackThread. A NoteReadHandler built on this activity receives the
 * numeric messages this class sends and the tasks it posts. Anything that touches mview must wait
 * until that setup has run.
 */
package com.lanberix.opengl.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.db.DbAdapter;
import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.util2.SoundPlayer;
import app.util2.TempFileManager;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.render.geometry.DrawDataConverter;
import app.draw.path.DrawPathManager;
import app.notes.playback.ImageLoadCallback;
import app.notes.playback.LoadFailedTask;
import app.notes.playback.NoteReadHandler;
import app.notes.playback.ParseResultCallback;
import app.notes.playback.PlayCheckTask;
import app.notes.playback.PlaybackThread;
import app.notes.playback.ProtocolConfirmListener;
import app.notes.playback.RestoreToastTask;
import app.notes.playback.SaveDialogListener;
import app.core.paint.playback.ThumbnailUpdateCallback;
import app.notes.playback.UploadHandler;
import app.canvas.render2.CanvasRenderer;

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
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 作品回放界面
 */
@SuppressLint("NewApi")
public class NoteReadActivity1 extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener, ShareUtil.OnShareCallback, Audio.OnMediaPreparedListener, GetNoteContentUtil.ReturnDataCallback, ShareAdapterCallback, ActivityLifecycle {
    /**
     * Message id the handler gets 2 seconds after the voice track is ready or playback starts,
     * used to start the voice.
     */
    public static final String TAG = "NoteReadActivity1";
    public static final int START_TO_PLAY_VOICE = 6;
    public static final int START_TO_PLAY_VOICE_DELAY = 2000;
    /**
     * Static, so it is shared by every instance and holds whatever the newest initData read from
     * the intent.
     */
    public static String mBackgroundUrl;
    public int mNoteId;
    public String mNoteTitle;
    public String mNoteContent;
    public long mCreateTime;
    public String mNoteAuthor;
    public String mDtAuthor;
    public String mNoteAuthorUrl;
    /**
     * Source-note details for a copied work, passed to loadNote beside the mNote* values;
     * setWater1 and setWaterDismiss treat an empty or "0" fNoteId as having no source note.
     */
    public String fNoteId;
    public long fNoteSize;
    public RelativeLayout mPaintLayout;

    public WaterMarkView waterMarkView;
    /**
     * Disk cache root from checkSD, possibly null; it is the base for the net-note download folder
     * and the folder cleared in onDestroy.
     */
    public String path;
    public OnDataPreparedListener mListener;
    public long mNoteSize;
    public int strokeCount;
    public View notePlayBar;
    public GLESSurfaceView mview;
    public int screenWidth;
    public int screenHeight;
    public TextView water_text;
    public MySeekbar noteSeekbar;
    /**
     * Strokes to replay; when fromWriteActivity is set this is the list owned by DrawPathManager,
     * which is why onDestroy clears it only in the other case.
     */
    public ArrayList<DrawPath> mDataList;
    /**
     * Start as the intent's width and height extras, or the screen size, and are replaced by
     * computerWH once stroke data carries a size marker; both are copied into GLESSurfaceView's
     * static canvas size.
     */
    public int mViewHeight;
    public int mViewWidth;
    public PlaybackThread dThread;
    public ImageButton notePlayClose;
    public String mFjid;
    public String mJID;
    public boolean fromWriteActivity = false;
    public boolean haveContent = false;
    public Bitmap avatarBit;
    /**
     * Size of the drawing as recorded, read from the stroke data after the 600000 marker and
     * written back by saveData as the header.
     */
    public int mOrignalWidth;
    public int mOrignalHeight;
    public int mNoteStatus = 0;
    public int fNoteStatus = 0;
    public TextView mPlayTab;
    /**
     * Set by onStop after the thread is stopped, so the next play tap builds a fresh
     * PlaybackThread instead of resuming the stopped one.
     */
    public boolean mReplayFlag = false;
    public TextView mFfTab;
    public String mNetNoteName;
    public String mNetNotePath;
    public String voicePath = "";
    public Animation voiceAnimation;
    public ImageView note_play_voice;
    public TextView note_play_voice_toast;
    public String mJid;
    public String mLocalImagePath;
    /**
     * Background image scaled to the screen, handed to the renderer as previewBitmap by
     * startPlayNote and recycled in onDestroy.
     */
    public Bitmap mBackViewBitmap;
    /**
     * Path of the last share card written by shareNote; onGetPath hands it to the share code.
     */
    public String mSharePicPath = null;
    public SoundPlayer soundsMgr;
    public TextView note_num_text;
    /**
     * Raw ARGB pixels for the unwatermarked save in onGetPath, which builds a canvasWidth by
     * canvasHeight bitmap from it, so it must hold at least that many values.
     */
    public int[] srcBt;

    public static final int CLOSE_VOICE_TOAST = 5;
    public static final int CLOSE_VOICE_TOAST_DELAY = 5000;
    /**
     * Multiplier for screen and view sizes and the normal speed given to the playback thread; at 1
     * the size products leave values unchanged.
     */
    public static final int RATE = 1;
    /**
     * Stroke position passed to setWater1, where it is compared with the start of the last
     * strokeCount paths of mDataList.
     */
    public int currPlayPos = 0;
    public final int[] shareItems = {2, 3, 5, 6, 7, 8, 9};
    /**
     * Handler tied to this activity; it receives the message ids sent here (4, CLOSE_VOICE_TOAST,
     * START_TO_PLAY_VOICE, 10000) and the Runnable tasks posted by the callbacks.
     */
    public Handler handler = new NoteReadHandler(this);

    /**
     * Does nothing when there is no voice path, which also keeps voiceAnimation non-null, since
     * initResourceFromRef loads it only for a non-empty voicePath; true plays and spins the icon,
     * false pauses and stops it.
     */
    public final void playOrPauseVoiceAnimation(boolean flag) {
        if (!AppHelper.isEmpty(voicePath)) {
            if (flag) {
                Audio.getInstance().play();
                note_play_voice.startAnimation(voiceAnimation);
            } else {
                Audio.getInstance().pause();
                note_play_voice.clearAnimation();
            }
        }
    }

    /**
     * On a null disk path it still returns null after telling the handler with message 4, so
     * callers must cope with a null result.
     */
    private String checkSD() {
        String path = BitmapCache.getInstance().getDiskPath();
        if (path == null) {
            handler.sendEmptyMessage(4);
        }
        return path;
    }

    /**
     * Picks the stroke source: a non-zero note id goes to GetNoteContentUtil with this activity as
     * the data callback, else a net note URL is downloaded; with neither, nothing happens and
     * haveContent stays false.
     */
    public final void getContent() {
        if (mNoteId != 0) {
            GetNoteContentUtil.getInstance().loadNote(this, this, fNoteId, fNoteSize, fNoteStatus, mNoteId, mNoteSize, mNoteStatus);
        } else if (!AppHelper.isEmpty(mNetNotePath)) {
            // The file name carries the current date and time so each download gets its own file;
            // the folder is emptied in onDestroy.
            mNetNoteName = "net-"
                    + AppHelper.formatDate(new Date(System.currentTimeMillis()));
            downLoadFile(mNetNotePath, path + "/.hbfolder/common/.yuegao/",
                    mNetNoteName);
        }
    }

    /**
     * Scans the stroke ints for the 600000 marker, reads the two following values as the recorded
     * width and height, and fits that shape to the screen keeping its aspect ratio.
     */
    private void computerWH(int[] src) {
        Log.d("testzhxcf","---------in computerWH");
        if (src != null) {
            for (int i = 0; i < src.length; i++) {
                // 宽高数据的标记
                if (src[i] == 600000) {
                    mOrignalWidth = src[i + 1];
                    mOrignalHeight = src[i + 2];
                    if (mOrignalWidth > 0 && mOrignalHeight > 0) {
                        // Example on a 1080x1920 screen (ratio 1.78): a 1000x1000 drawing (ratio
                        // 1) takes the first branch, giving 1080x1080; a 1000x2500 drawing (ratio
                        // 2.5) takes the second, height 1920 and width 1920*1000/2500 = 768.
                        if ((float) HuabaApplication.getmScreenHeight()
                                / (float) HuabaApplication.getmScreenWidth() > (float) mOrignalHeight
                                / (float) mOrignalWidth) {
                            mViewWidth = HuabaApplication.getmScreenWidth();
                            mViewHeight = mViewWidth * mOrignalHeight
                                    / mOrignalWidth;
                        } else {
                            mViewHeight = HuabaApplication.getmScreenHeight();
                            mViewWidth = mViewHeight * mOrignalWidth
                                    / mOrignalHeight;
                        }
                    }
                    // Only the first marker counts; a zero or negative recorded size leaves the
                    // earlier view size in place.
                    break;
                }
            }
        }
        // The GL surface reads its size from these statics, so they are set here even when no
        // marker was found, before parserData calls initGLSurfaceView.
        GLESSurfaceView.canvasHeight = mViewHeight;
        GLESSurfaceView.canvasWidth = mViewWidth;
    }

    /**
     * Serialises the recorded size header followed by each path's encoding, overwrites the cache
     * file named by mNoteId, and returns the encoded text even when writing fails.
     */
    private String saveData() {
        StringBuffer str = new StringBuffer(DrawPath.encodeHeader(
                mOrignalWidth, mOrignalHeight, false));
        for (int i = 0; i < mDataList.size(); i++) {
            DrawPath path = mDataList.get(i);
            str.append(path.encode());

        }
        String cachePath = BitmapCache.getInstance().getDiskPath();
        String filePath = cachePath + "/huaba/" + mNoteId;
        File file = new File(filePath);
        // A failed createNewFile is only logged; the stream below is still opened and may create
        // the file itself.
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            bos.write(str.toString().getBytes());
            bos.flush();
            // Message 10000 is sent only after a write and flush without an IOException.
            handler.sendEmptyMessage(10000);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

    @SuppressWarnings("static-access")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initResourceFromRef, which looks up views, and
        // initData has to come first because it reads the voice path that initResourceFromRef
        // checks.
        super.onCreate(savedInstanceState);
        mJid = HuabaApplication.mSettings.getString(
                "account_username", "");
        mJID = getIntent().getStringExtra("jid");
        mFjid = getIntent().getStringExtra("fjid");
        if (!isSelf(mFjid)) {
            isOffice();
        }

        setContentView(R.layout.note_for_read1);
        initData();
        initResourceFromRef();

        // From the writing screen the strokes are already in memory, so loading is skipped and
        // playback starts at once.
        fromWriteActivity = getIntent().getBooleanExtra("fromwriteactivity",
                false);
        if (fromWriteActivity) {
            mDataList = DrawPathManager.getInstance().getPaths();
            haveContent = true;
            initGLSurfaceView();
            startToPlay();
        } else {
            // With a positive coin price a protocol dialog is shown instead of calling getContent
            // here; its confirm listener receives this activity.
            int coin = getIntent().getIntExtra("exchangecoin", 0);
            if(coin > 0){
                WebProtocolDialog dialog = new WebProtocolDialog(this);
                dialog.setWebUrl(getIntent().getStringExtra("openurl"));
                dialog.setOnConfirmClickedListener(new ProtocolConfirmListener(this));
                dialog.show();
            }else{
                getContent();
            }
        }
    }

    /**
     * True when the signed-in account equals fromJid with its app folder stripped, and also
     * whenever the database reports order "10001" as paid, which makes that account count as owner
     * for every check here.
     */
    private boolean isSelf(String fromJid) {
        boolean isSelf = !AppHelper.isEmpty(mJid) && mJid.equals(AppHelper.stripAppFolder(fromJid));
        if (DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10001")) {
            Log.d("testzh","in isSelf 管理员 PRI1");
            isSelf = true;
        };

        return isSelf;
    }

    /**
     * Compares the signed-in account, with the app folder appended, against two fixed account ids;
     * a match makes setWater1 return without adding any watermark.
     */
    private boolean isOffice() {
        return "official-a@im.example/Client".equals(AppHelper.appendAppFolder(mJid))
                || "official-b@im.example/Client".equals(AppHelper.appendAppFolder(mJid));
    }

    /**
     * Resets CanvasRenderer.initialized so startPlayNote can tell whether the renderer has set it
     * again since this screen opened.
     */
    private void initData() {
        Audio.getInstance().setListener(this);
        ExitApplication.getInstance().addActivity(this);
        CanvasRenderer.initialized = false;
        soundsMgr = new SoundPlayer(this, 2);
        path = checkSD();
        int[] temp = AppHelper.getScreenSize(this);
        screenWidth = temp[0];
        screenHeight = temp[1];
        // View size starts from intent extras, defaulting to the screen size, and is copied to the
        // GL statics before any stroke data arrives.
        mViewWidth = getIntent().getIntExtra("width", screenWidth);
        mViewHeight = getIntent().getIntExtra("height", screenHeight);
        GLESSurfaceView.canvasHeight = mViewHeight;
        GLESSurfaceView.canvasWidth = mViewWidth;
        // Scaled by RATE only after the view size defaults were taken from the unscaled screen
        // values.
        screenWidth = screenWidth * RATE;
        screenHeight = screenHeight * RATE;
        Intent intent = getIntent();
        mBackgroundUrl = intent
                .getStringExtra("backgroundurl");
        mNoteId = intent.getIntExtra("noteId",
                0);
        mNetNotePath = intent
                .getStringExtra("netnotePath");

        fNoteId = intent
                .getStringExtra("fnoteid");
        fNoteSize = intent.getLongExtra(
                "fnotesize", 0);
        mNoteStatus = intent.getIntExtra(
                "notestatus",
                0);
        fNoteStatus = intent.getIntExtra(
                "fnotestatus",
                0);
        voicePath = intent
                .getStringExtra("voice");
        mNoteSize = intent.getLongExtra(
                "notesize", 0);
        strokeCount = intent.getIntExtra(
                "strokecount", 0);
        mCreateTime = intent.getLongExtra(
                "notetime", 0);
        mNoteAuthor = intent
                .getStringExtra("noteauthor");
        mDtAuthor = intent
                .getStringExtra("dtauthor");
        mNoteTitle = intent
                .getStringExtra("notetitle");
        mNoteContent = intent
                .getStringExtra("notebrief");
        mNoteAuthorUrl = intent
                .getStringExtra("noteauthorurl");
        // The bundled small avatar is the default; if the loader returns null now, createBitmap
        // ignores it and the default stays.
        avatarBit = BitmapFactory.decodeResource(getResources(),
                R.drawable.nml_avatar_small);
        Bitmap bit = AsyncImageLoader.getInstance().loadBitmap(mNoteAuthorUrl,
                new ImageLoadCallback(this));
        createBitmap(bit);
    }

    /**
     * Scales the given bitmap to 40dp wide and stores it as avatarBit, recycling the old avatar
     * and the source bitmap, so callers must not use the source afterwards; for example 200px wide
     * at density 2 gives scale 80/200 = 0.4.
     */
    public final void createBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;
        float scale = (float) AppHelper
                .dp2px(this, 40f)
                / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        AppHelper.recycleBitmap(avatarBit);
        // Uses width minus one, so the rightmost pixel column of the source is left out.
        avatarBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1,
                bitmap.getHeight(), matrix, true);
        bitmap.recycle();
    }

    /**
     * Must run after the canvas statics hold the final size, since the surface's initData and
     * resetCanvas follow them; afterwards mview and mRender are non-null, which clickToPlayNote
     * and onRestart check.
     */
    private void initGLSurfaceView() {
        /* init surfaceview */
        mview = (GLESSurfaceView) findViewById(R.id.mview);
        mview.setOnClickListener(this);
        mview.requestFocus();
        mview.setFocusableInTouchMode(true);
        mview.initData();
        mview.mRender.resetCanvas();
        mview.mRender.applyTransform(1, AppHelper.selectedIndex2,
                AppHelper.index, 0, 0);
        mview.requestRender();
    }

    private void initResourceFromRef() {
        // The watermark view is also the listener that setWater1 and setWaterDismiss feed text to.
        waterMarkView = (WaterMarkView) findViewById(R.id.waterMarkView);
        mListener = waterMarkView;
        mPaintLayout = (RelativeLayout) findViewById(R.id.display_for_note);
        mPaintLayout.setOnClickListener(this);
        // The long press for re-uploading the thumbnail is registered only when order "10001" is
        // paid.
        if (DbAdapter.getInstance(this).isOrderPaid("10001"))
            mPaintLayout.setOnLongClickListener(this);

        notePlayClose = (ImageButton) findViewById(R.id.note_play_close);
        notePlayClose.setOnClickListener(this);

        notePlayBar = findViewById(R.id.note_play_bar);
        mPlayTab = (TextView) findViewById(R.id.note_play_tab);
        mPlayTab.setOnClickListener(this);

        note_play_voice = (ImageView) findViewById(R.id.note_play_voice);
        note_play_voice_toast = (TextView) findViewById(R.id.note_play_voice_toast);
        // Once the user has paused the voice by tapping before, the hint toast stays hidden from
        // the start.
        if (HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false))
            note_play_voice_toast.setVisibility(View.INVISIBLE);
        if (!AppHelper.isEmpty(voicePath)) {
            voiceAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.voice_rotate);

            note_play_voice.setVisibility(View.VISIBLE);
            note_play_voice.setOnClickListener(this);
            // The voice hint closes itself 5 seconds after the screen opens.
            handler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
        } else {
            note_play_voice.setVisibility(View.INVISIBLE);
            note_play_voice_toast.setVisibility(View.INVISIBLE);
        }

        mFfTab = (TextView) findViewById(R.id.note_ff_or_camera_tab);
        mFfTab.setOnClickListener(this);

        noteSeekbar = (MySeekbar) findViewById(R.id.note_seekbar);
        noteSeekbar.bringToFront();
        note_num_text = (TextView) findViewById(R.id.note_num_text);
        water_text = (TextView) findViewById(R.id.water_text);
    }

    /**
     * Plays once strokes exist: schedules the voice start if audio is already prepared (onPrepared
     * covers the later case), shows the stroke count, then either fetches the background first or
     * starts replay at once.
     */
    private void startToPlay() {

        if (Audio.getInstance().isPrepared())
            handler.sendEmptyMessageDelayed(START_TO_PLAY_VOICE, 2000);
        // A strokeCount of 0 from the intent falls back to the number of loaded paths.
        if (strokeCount == 0) {
            strokeCount = mDataList.size();
        }
        note_num_text.setText(getString(R.string.paint_num, strokeCount));
        final String url = mBackgroundUrl;
        if (!AppHelper.isEmpty(url)) {
            AppHelper.showLoading(this, handler, R.string.loading);
            // BackgroundBitmapSubscriber continues from here once the image arrives or fails.
            ImageUtils.fetchDecodedBitmapWithContext(NoteReadActivity1.this, url, new BackgroundBitmapSubscriber());
        }else{
            clickToPlayNote();
        }
    }

    /**
     * Starts a new replay thread each time it is called; if the renderer hasn't set its
     * initialized flag it waits a single 200 ms on the calling thread and then goes on either way.
     */
    private void startPlayNote() {
        mReplayFlag = false;
        if (!CanvasRenderer.initialized) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The background is handed to the renderer before the flag is cleared and a frame
        // requested, so the next frame can draw it.
        mview.mRender.previewBitmap = mBackViewBitmap;
        CanvasRenderer.initialized = false;
        mview.requestRender();
        dThread = new PlaybackThread(mview, mDataList, soundsMgr, handler);
        dThread.start();
    }

    /**
     * Does nothing until initGLSurfaceView has run; with content it toggles playback, without it
     * tries loading again, and in both cases it refreshes the watermark.
     */
    public final void clickToPlayNote() {
        if (mview == null || mview.mRender == null) {
            return;
        }
        if (haveContent) {
            commonProcess();
        } else {
            getContent();
        }
        setWater1(currPlayPos);
    }

    /**
     * Existing thread and no pending replay: toggle pause or resume and swap the buttons; no
     * thread or after onStop: start from the beginning. Speed is put back to RATE after every tap,
     * so any fast-forward multiplier resets.
     */
    private void commonProcess() {
        if (haveContent) {
            if (dThread != null && !mReplayFlag) {
                if (dThread.isPlaying()) {
                    dThread.pausePlay();
                    setButtonBg_play();
                } else {
                    dThread.resumePlay();
                    setButtonBg_pause();
                }
            } else {
                startPlayNote();
                setButtonBg_pause();
            }
            if (dThread != null)// 设置播放快进值为1
                dThread.setSpeed(RATE);
        }
    }

    /**
     * Receives the background image fetch; both outcomes post a task to the handler, and those
     * tasks reach the activity through the activity field.
     */
    public class BackgroundBitmapSubscriber extends BaseBitmapDataSubscriber {
        // The enclosing activity, for the listeners outside this file.
        public final NoteReadActivity1 activity = NoteReadActivity1.this;

        @Override
        public void onNewResultImpl(Bitmap bitmap) {
            // The fetched image is scaled to the full screen size before becoming the preview
            // background.
            mBackViewBitmap = AppHelper.scaleBitmap(bitmap,
                    HuabaApplication.getmScreenWidth(), HuabaApplication.getmScreenHeight());
            handler.post(new PlayCheckTask(this));
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            handler.post(new LoadFailedTask(this));
        }
    }

    /**
     * 设置快进或分享按钮
     */
    private void setButtonBg_pause() {
        mPlayTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.icon_pause), null, null);
        mPlayTab.setText(R.string.pause);
        mFfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.icon_gofor), null, null);
        // onClick tells fast-forward from share by whether this tab's text contains the share
        // string, so these labels decide what the second tab does.
        mFfTab.setText(R.string.note_ff_str);
    }

    /**
     * 设置快进或分享按钮
     */
    public final void setButtonBg_play() {
        mPlayTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.icon_play), null, null);
        mPlayTab.setText(R.string.play);
        mFfTab.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                .getDrawable(R.drawable.icon_share_normal), null, null);
        mFfTab.setText(R.string.share);
    }

    @SuppressWarnings("static-access")
    private void setViewWidthHeight() {
        // Multiplies the view size by RATE; with RATE 1 the size is unchanged.
        mViewWidth = mViewWidth * RATE;
        mViewHeight = mViewHeight * RATE;
    }

    /**
     * Chooses the watermark text: none for the official accounts; for an original work or a copy
     * without a source id, the author unless the viewer is the owner; for a copy with a source,
     * both names from the start of the last strokeCount paths, otherwise the source author.
     */
    public final void setWater1(int currPlayPos) {
        if (isOffice())
            return;
        if (mListener != null) {
            if (AppHelper.isEmpty(mFjid)) {
                /** 作品加水印*/
                if (!isSelf(mJID)) {
                    waterMarkView.setPrepared(false);
                    mListener.onDataPrepared(mNoteAuthor + "@画吧");
                }
            } else {
                /** 临摹加水印*/
                if (AppHelper.isEmpty(fNoteId) || ("0").equals(fNoteId)) {
                    if (!isSelf(mJID)) {
                        waterMarkView.setPrepared(false);
                        mListener.onDataPrepared(mNoteAuthor + "@画吧");
                    }
                } else {
                    if (!isSelf(mJID) || !isSelf(mFjid)) {
                        // Example: with 300 paths and strokeCount 120, positions 180 and later
                        // show both names, while earlier positions show only the source author,
                        // and only to viewers who don't own the source.
                        if (currPlayPos >= mDataList.size() - strokeCount) {
                            waterMarkView.setPrepared(false);
                            mListener.onDataPrepared(mDtAuthor + "@画吧\n"
                                    + mNoteAuthor + "@画吧");
                        } else
                            /** 临摹 加水印 */
                            if (!isSelf(mFjid)) {
                                waterMarkView.setPrepared(false);
                                mListener.onDataPrepared(mDtAuthor + "@画吧");
                            }
                    }
                }
            }
        }
    }

    /**
     * Only for a copy with a source note id whose source belongs to the viewer: sends empty text
     * to clear the watermark; in every other case it leaves the watermark alone.
     */
    public final void setWaterDismiss() {
        if (mListener != null) {
            if (AppHelper.isEmpty(mFjid)
                    || AppHelper.isEmpty(fNoteId) || ("0").equals(fNoteId)) {

            } else {
                /** 临摹 加水印 */
                if (isSelf(mFjid)) {
                    waterMarkView.setPrepared(false);
                    mListener.onDataPrepared("");
                }
            }
        }
    }

    /**
     * Shows the author tag only to viewers who are signed out or not the owner, placing it 10dp in
     * from the bottom-right corner of the centred canvas and lifting it by the status bar height.
     */
    private void setWaterText() {
        if (AppHelper.isEmpty(mJid) || !isSelf(mJID)) {
            String str = mNoteAuthor + "@画吧";
            water_text.setText(str);
            TextPaint paint = water_text.getPaint();
            int t = (int) Layout.getDesiredWidth(water_text.getText()
                    .toString(), 0, water_text.getText().length(), paint);
            int canvasLeft = (screenWidth - mViewWidth) / 2;
            int canvasTop = (screenHeight - mViewHeight) / 2;

            // Example on a 1080x1920 screen with a 1080x1080 canvas, 200px text, 10dp = 30px and a
            // 72px status bar: left = 0 + 1080 - 200 - 30 = 850, top = 420 + 1080 - 30 - 72 =
            // 1398.
            int textLeft = canvasLeft + mViewWidth - t
                    - AppHelper.dp2px(this, 10);
            int height = AppHelper.getStatusBarHeight(this);
            int textTop = canvasTop + mViewHeight
                    - AppHelper.dp2px(this, 10) - height;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) water_text
                    .getLayoutParams();
            params.leftMargin = textLeft;
            params.topMargin = textTop;
            water_text.setLayoutParams(params);
        }
    }

    private void downLoadFile(String urlPath, String path, String name) {
        // The download result goes to ParseResultCallback, which receives this activity.
        DownloadUtil.getInstance().download(new ParseResultCallback(this), "",
                urlPath, path, name);
    }

    public final void savePic(int type) {
        // The view gets this handler before the save is requested, so whatever it sends after
        // saving reaches NoteReadHandler.
        mview.setHandler(handler);
        mview.mRender.requestSavePicture(type);
    }

    public final void uploadImageToQN(String uri) {
        // The upload outcome is delivered to UploadHandler, which receives this activity.
        QiniuUploader.getInstance().upload(this, new UploadHandler(this), Uri.parse(uri));
    }

    public final void uploadImageToServer(String url) {
        // Sends mNoteId and the uploaded image URL; the reply goes to ThumbnailUpdateCallback.
        HttpManager.getInstance().updateNoteInfo(new ThumbnailUpdateCallback(this), 22, mNoteId, url);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Taps on the canvas or its layout toggle the control bars instead of acting on a button.
        if (v == mPaintLayout || v == mview) {
            showDismiss();
        } else {
            int p = 2;
            switch (v.getId()) {
                case R.id.result_image:
                case R.id.note_play_tab:
                    clickToPlayNote();
                    break;
                case R.id.note_ff_or_camera_tab:
                    if (mview == null || mview.mRender == null) {
                        return;
                    }
                    if (mFfTab.getText().toString()
                            .contains(getResources().getString(R.string.share))) {
                        // 分享
                        if (!fromWriteActivity && mNoteId != 0) {
                            if (soundsMgr != null) {
                                soundsMgr.playSound(R.raw.kuaimen, 0);
                            }
                            savePic(0);
                        } else
                            UiUtils.showToastRes(R.string.draft_not_share);

                    } else {
                        int speed = dThread.getSpeed();
                        // Doubles speed 1, 2, 4, 8 and then wraps to 1; for example speed 2
                        // becomes 4 and the label reads the fast-forward text plus "X4", while
                        // speed 8 goes back to 1 with the plain label.
                        if(speed == 8){
                            mFfTab.setText(getResources().getString(
                                    R.string.note_ff_str));
                            p = 1;
                        }
                        else {
                            p = speed * 2;
                            mFfTab.setText(getResources().getString(
                                    R.string.note_ff_str)
                                    + "X" + p);
                        }
                        dThread.setSpeed(p);
                    }
                    break;
                case R.id.note_play_close:
                    onBackPressed();
                    break;
                case R.id.note_play_voice:
                    // Flips the voice state; controllToast runs afterwards, so it sees the state
                    // just set.
                    playOrPauseVoiceAnimation(Audio.getInstance().isPlaying() ? false : true);
                    controllToast();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Asks before re-uploading this work as the thumbnail; SaveDialogListener handles the
        // answer. Returning false leaves the long press unconsumed.
        UiUtils.showConfirmDialog(this, "修复缩略图", "确定上传此作品作为缩略图吗?", "取消",
                "确定", false, -1, -1, new SaveDialogListener(this));
        return false;
    }

    /**
     * While the voice is paused and the user has never started it by tapping, shows the open-voice
     * hint and restarts its 5-second timer; the first tap-pause and the first tap-play are each
     * recorded once in settings.
     */
    private void controllToast() {
        if(!Audio.getInstance().isPlaying() && !HuabaApplication.mSettings.getBoolean("is_click_voice_play", false)){
            note_play_voice_toast.setText(R.string.note_voice_open);
            note_play_voice_toast.setVisibility(View.VISIBLE);
            handler.removeMessages(CLOSE_VOICE_TOAST);
            handler.sendEmptyMessageDelayed(CLOSE_VOICE_TOAST, CLOSE_VOICE_TOAST_DELAY);
        }
        if(!Audio.getInstance().isPlaying() && !HuabaApplication.mSettings.getBoolean("is_click_voice_pause", false))
            HuabaApplication.mSettings.edit().putBoolean("is_click_voice_pause", true).commit();
        if(Audio.getInstance().isPlaying() && !HuabaApplication.mSettings.getBoolean("is_click_voice_play", false))
            HuabaApplication.mSettings.edit().putBoolean("is_click_voice_play", true).commit();
    }

    private void showDismiss() {
        // Visibility of the play bar stands for all four controls, which are always shown or
        // hidden together.
        if (notePlayBar.isShown()) {
            dismissViews();
        } else {
            showViews();
        }
    }

    /** 显示View */
    public final void showViews() {
        noteSeekbar.setVisibility(View.VISIBLE);
        notePlayBar.setVisibility(View.VISIBLE);
        notePlayClose.setVisibility(View.VISIBLE);
        note_num_text.setVisibility(View.VISIBLE);
    }

    /** 隐藏View */
    private void dismissViews() {
        // The seek bar is GONE and so gives up its layout space, while the others only turn
        // INVISIBLE.
        noteSeekbar.setVisibility(View.GONE);
        notePlayBar.setVisibility(View.INVISIBLE);
        notePlayClose.setVisibility(View.INVISIBLE);
        note_num_text.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isDestroyed() {
        // Reports the isDestroyed field inherited from BaseActivity.
        return isDestroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending voice messages are removed before Audio is released, so the handler doesn't
        // reach a released player.
        handler.removeMessages(CLOSE_VOICE_TOAST);
        handler.removeMessages(START_TO_PLAY_VOICE);
        Audio.getInstance().pause();
        Audio.getInstance().stop();
        Audio.getInstance().release();
        AppHelper.dismissPopup();
        if (soundsMgr != null)
            soundsMgr.release();
        // A list taken from DrawPathManager belongs to it and is left intact.
        if (!fromWriteActivity && mDataList != null) {
            mDataList.clear();
        }

        GetNoteContentUtil.getInstance().clearNoteContent();
        if (mview != null) {
            mview.destroyFBOInRead();
        }
        AppHelper.recycleBitmap(avatarBit);
        AppHelper.recycleBitmap(mBackViewBitmap);
        // Removes downloaded net-note files from the folder getContent used.
        TempFileManager.getInstance().clearFolder(path,
                "/.hbfolder/common/.yuegao/");
        if (mListener != null) {
            mListener.onViewDestroyed();
        }
        ExitApplication.getInstance().removeActivity(this);
        System.gc();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A restart with a ready GL view redraws it in the CANVAS_DONULL mode; a restart before
        // content loaded closes the screen.
        if (mview != null && mview.mRender != null) {
            mview.mRender.setDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DONULL);
            mview.requestRender();
        } else {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here and setting mReplayFlag makes the next play tap replay from the first
        // stroke.
        if (dThread != null){
            dThread.stopPlay();
        }
        mReplayFlag = true;
        setButtonBg_play();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The thread is stopped before finish so replay doesn't go on drawing into a closing
        // screen.
        if (dThread != null)
            dThread.stopPlay();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the control bars and is still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity as the share callback, clearing the old one first, so share
        // results come here after every resume.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        showViews();
    }

    @Override
    public void onCompleted() {
        // The voice finished, so the icon stops spinning.
        note_play_voice.clearAnimation();
    }

    @Override
    public void onPrepared() {
        // Starts the voice 2 seconds after the track becomes ready.
        handler.sendEmptyMessageDelayed(START_TO_PLAY_VOICE, 2000);
    }

    @Override
    public void parserData(int[] src) {
        if (src != null && src.length > 0) {
            haveContent = true;
            computerWH(src);
            mDataList = DrawDataConverter.getInstance().buildPathsCompact(src, true, -1, -1);
            initGLSurfaceView();
            startToPlay();
        } else {
            haveContent = false;
        }
    }

    @Override
    public void onDoReport(String content) {
    }

    @Override
    public void onDoCollect() {
    }

    @Override
    public void onDoPrint() {
    }

    @SuppressWarnings("static-access")
    private void shareNote(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmapWidth + 20, bitmapHeight
                + avatarBit.getHeight() + 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFFf8f8f8);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);// 设置填充样式
        paint.setColor(0xFFCECECE);
        RectF rect = new RectF(9, 9, bitmapWidth + 10 + 1, bitmapHeight + 10
                + 1);// 设置个新的长方形
        canvas.drawRoundRect(rect, 2, 2, paint);// 第二个参数是x半径，第三个参数是y半径
        paint.setColor(getResources().getColor(R.color.new_color_F5F5F5));
        canvas.drawRect(10, 10, bitmapWidth + 10, bitmapHeight + 10, paint);
        canvas.drawBitmap(bitmap, 10, 10, null);
        if (avatarBit != null && !avatarBit.isRecycled())
            canvas.drawBitmap(avatarBit, 10, bitmapHeight + 20, null);
        int temp = (avatarBit.getHeight() + 20) / 11;
        paint.setColor(0xFFFF0000);
        paint.setTextSize(temp * 3);
        canvas.drawText("\u3010" + mNoteTitle + "\u3011", 10 + avatarBit.getWidth() + 5, 20 + bitmapHeight + temp * 3, paint);
        paint.setColor(0xFF000000);
        paint.setTextSize(temp * 2);
        mNoteAuthor = TextUtils.isEmpty(mNoteAuthor) ? "" : mNoteAuthor;
        canvas.drawText(mNoteAuthor, 10 + avatarBit.getWidth() + 17, 20 + bitmapHeight + temp * 6, paint);
        canvas.drawText(AppHelper.formatTime(mCreateTime * 1000L,
                "yyyy年MM月dd日 HH:mm"), 10 + avatarBit.getWidth() + 17, 20 + bitmapHeight
                + temp * 9, paint);
        // 绘制水印
        paint.setColor(0xFF888888);
        paint.setTextSize(AppHelper.dp2px(this, 12));
        String text = mNoteAuthor + "@画吧";
        Rect rect1 = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect1);
        canvas.drawText(text, bitmapWidth + 10 - rect1.width() - AppHelper.dp2px(this, 10), bitmapHeight
                + 10 - AppHelper.dp2px(this, 20), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        File f;
        // Without a disk path one fixed file in app storage is overwritten each time; otherwise a
        // timestamped file under the screen folder is created.
        if (AppHelper.isEmpty(path)) {
            f = new File(this.getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            File path1 = new File(path + "/huaba/common/screen/");
            if (!path1.exists()) {
                path1.mkdirs();
            }
            f = new File(path + "/huaba/common/screen/"
                    + System.currentTimeMillis() + "screen.jpg");
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            sendBroadcast(new Intent("write.sdcard.error.action"));
            Log.e("NoteReadActivity", "Exception", e);
        } catch (OutOfMemoryError error) {
            System.gc();
            Log.e("NoteReadActivity", "OutOfMemoryError", error);
        } finally {
            AppHelper.recycleBitmap(bmp);
            AppHelper.recycleBitmap(bitmap);
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String shareTitle = getString(R.string.share_title_opus);
        if (!AppHelper.isEmpty(mNoteTitle))
            shareTitle = mNoteTitle;
        mSharePicPath = f.getPath();
        ShareUtil.getInstance().share(this,shareTitle, mNoteContent, "" + mNoteId, false, false, shareItems);

    }

    /**
     * Builds the long share image: the scaled drawing inside a 30dp white border (15dp on each
     * side), a logo 10dp in from its bottom-right corner, and a 130dp band below with the title,
     * avatar, author, date and a 94dp QR code. It returns the saved JPEG path, or null for a
     * missing, recycled or zero-size bitmap or when the file can't be written.
     */
    public String getFilePath(Bitmap bitmap_old) {
        String path = null;
        Matrix mMatrix = new Matrix();
        if (bitmap_old == null || bitmap_old.isRecycled()) {
            UiUtils.showToastRes(R.string.data_wrong_retry);
            return path;
        }
        if (bitmap_old.getWidth() > 0 && bitmap_old.getHeight() > 0) {
            // 30dp is the total border, 15dp on each side of the scaled drawing.
            int mImageSize = UiUtils.dp2px(30);
            Paint paint =new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);// 设置填充样式
            //第一排文字"文本说明"最好显示完全
            paint.setTextSize(UiUtils.sp2px(16));//16sp
            float textWidth1 = paint.measureText("《" + mNoteTitle + "》");
            //第二排文字"头像\n名字\n日期"最好显示完全
            paint.setTextSize(UiUtils.sp2px(14));//14sp
            float textWidth2 = paint.measureText((AppHelper.isEmpty(mNoteAuthor) ? "" : mNoteAuthor));//名字
            float textWidth3 = paint.measureText(AppHelper.formatTime(mCreateTime * 1000L, "yyyy年MM月dd日"));//日期
            // Widest second row: avatar, 10dp, the longer of author and date, 10dp and the 94dp QR
            // code.
            float textWidth4 = avatarBit.getWidth() + UiUtils.dp2px(10) + (textWidth2 > textWidth3 ? textWidth2 : textWidth3) + UiUtils.dp2px(10)
                    + UiUtils.dp2px(94)/*二维码宽度*/;//第二排文字显示所有内容的宽度
            float textWidth5 = UiUtils.dp2px(10) + textWidth1 + UiUtils.dp2px(94)/*二维码宽度*/;//第一排文字显示所有内容的宽度
            // Minimum card width is the wider text row plus 25dp margins each side, raised to the
            // screen width if that is larger. Example at density 3 with a 300px title, 120px
            // avatar and a 330px date: row two = 120 + 30 + 330 + 30 + 282 = 792, plus 150 gives
            // 942, so on a 1080px screen the width is 1080 and a 720px drawing scales by 1.5.
            float maxWidth =  (textWidth4 > textWidth5 ? textWidth4 : textWidth5) + UiUtils.dp2px(25) * 2;//图片最小宽度
            maxWidth = UiUtils.getScreenWidth() > maxWidth ? UiUtils.getScreenWidth() : maxWidth;
            float scale = maxWidth / bitmap_old.getWidth();
            mMatrix.setScale(scale, scale);//缩放

            //重新创建bitmap
            Bitmap bitmap = Bitmap.createBitmap(bitmap_old, 0, 0, bitmap_old.getWidth(), bitmap_old.getHeight(), mMatrix, false);

            int imageWidth = bitmap.getWidth();
            // Height of the framed drawing area including both border halves; the 130dp info band
            // starts at this y.
            int imageHeight = bitmap.getHeight() + mImageSize;

            int avatarWidth = avatarBit.getWidth();

            /** 1.对long图加边框，加背景*/
            Bitmap bmp = Bitmap.createBitmap(imageWidth + mImageSize, imageHeight + UiUtils.dp2px(130), Bitmap.Config.ARGB_8888);
            bmp.eraseColor(0xFFffffff);
            Canvas canvas = new Canvas(bmp);

            /** 2.画图 带白边框*/
            canvas.drawBitmap(bitmap, mImageSize / 2, mImageSize / 2, null);

            /** 3.画右下角logo*/
            Bitmap logoBitmap = ((BitmapDrawable) UiUtils.getDrawable(R.drawable.note_share_huabar_icon)).getBitmap();//logo图片
            if (!ImageUtils.isBitmapUnusable(logoBitmap)) {
                canvas.drawBitmap(logoBitmap,
                        new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()),
                        new Rect(imageWidth + mImageSize - logoBitmap.getWidth() - UiUtils.dp2px(10),
                                bitmap.getHeight() + mImageSize - logoBitmap.getHeight() - UiUtils.dp2px(10),
                                imageWidth + mImageSize - UiUtils.dp2px(10),
                                bitmap.getHeight() + mImageSize - UiUtils.dp2px(10)),
                        null);//画白边框logo
            }

            /** 4.底部背景*/
            paint.setColor(UiUtils.getColor(R.color.new_color_F5F5F5));//f5f5f5
            canvas.drawRect(0, imageHeight, imageWidth + mImageSize, imageHeight + UiUtils.dp2px(130), paint);

            /**第一行文字*/
            paint.setTextSize(UiUtils.sp2px(16));//16sp
            paint.setFakeBoldText(true);//粗体
            paint.setColor(UiUtils.getColor(R.color.new_color_333333));//333333
            Paint.FontMetrics mFontMetrics = paint.getFontMetrics();//取得字体大小
            // Full line height (descent minus ascent), used as the base offset for the title row
            // and every row placed under it.
            float faceHeight = -(mFontMetrics.ascent - mFontMetrics.descent);
            canvas.drawText("《" + mNoteTitle + "》",
                    UiUtils.dp2px(25),
                    imageHeight + faceHeight + UiUtils.dp2px(22),
                    paint);//显示文字
            //头像
            if (avatarBit != null && !avatarBit.isRecycled())
                canvas.drawBitmap(avatarBit,
                        UiUtils.dp2px(25),
                        imageHeight + faceHeight + UiUtils.dp2px(44),
                        null);//头像

            String author = TextUtils.isEmpty(mNoteAuthor) ? "" : mNoteAuthor;
            paint.setFakeBoldText(false);
            paint.setTextSize(UiUtils.sp2px(14));//14sp
            paint.setColor(UiUtils.getColor(R.color.new_color_999999));//999999
            canvas.drawText(author,
                    avatarWidth + UiUtils.dp2px(35),
                    imageHeight + faceHeight + UiUtils.dp2px(60),
                    paint);//用户名
            canvas.drawText(AppHelper.formatTime(mCreateTime * 1000L,
                            "yyyy年MM月dd日"),
                    avatarWidth + UiUtils.dp2px(35),
                    imageHeight + faceHeight + UiUtils.dp2px(80),
                    paint);//日期等信息

            Bitmap qrBitmap =null;
            try {
                // Encodes a share link carrying mNoteId at 94dp; if encoding throws, the card is
                // saved without a QR code.
                qrBitmap = QrCodeGenerator.encodeQrCode("http://share.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=" +
                                mNoteId,
                        UiUtils.dp2px(94));
                canvas.drawBitmap(qrBitmap,
                        imageWidth + mImageSize - UiUtils.dp2px(25) - UiUtils.dp2px(94),//二维码右边距25dp
                        bitmap.getHeight() + mImageSize + UiUtils.dp2px(18),
                        null);//二维码  上边距18dp
            } catch (WriterException e) {
                e.printStackTrace();
            }
            AppHelper.recycleBitmap(qrBitmap);

            String path2 = BitmapCache.getInstance().getDiskPath();
            File f;
            // Same file choice as shareNote: a fixed app-storage file without a disk path, else a
            // timestamped file under the screen folder.
            if (AppHelper.isEmpty(path2)) {
                f = new File(this.getFilesDir().getPath() + "/defaultscreen.jpg");
            } else {
                File path1 = new File(path2 + "/huaba/common/screen/");
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                f = new File(path2 + "/huaba/common/screen/"
                        + System.currentTimeMillis() + "screen.jpg");
            }
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);//最终生图
                bos.flush();
            } catch (Exception e) {
                sendBroadcast(new Intent("write.sdcard.error.action"));
                return null;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                System.gc();
                return null;
            } finally {
                AppHelper.recycleBitmap(bmp);
                AppHelper.recycleBitmap(bitmap);
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after a successful write, so a non-null result names a finished file.
            path = f.getPath();

        }
        return path;
    }

    @Override
    public String onGetPath(int type) {
        // 保存原图时不带水印
        if (type == 3 && changeSaveImageText()) {
            // Needs stored pixel data and the watermark preference off; otherwise it falls through
            // to the share card path below.
            if (srcBt != null && srcBt.length > 0 && !SettingsPrefs.getBoolean("download_image_with_watermark", false)) {
                UiUtils.showToast("开始保存,可稍后进入相册查看!");
                String fileName = "Download" + System.currentTimeMillis() + ".png";
                String root = AppUtils.getStorageRoot();
                // Without a storage root it stops and returns an empty string.
                if (root == null) {
                    UiUtils.showToast("未找到存储路径!");
                    return "";
                }
                File dir = new File(root + "/DCIM/Camera/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(new File(dir, fileName)));
                    Bitmap bitmap = Bitmap.createBitmap(srcBt, GLESSurfaceView.canvasWidth,
                            GLESSurfaceView.canvasHeight, Bitmap.Config.ARGB_8888);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bitmap.recycle();
                    // The media scan broadcast makes the saved PNG appear in the gallery.
                    HuabaApplication.getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dir, fileName))));
                    UiUtils.showToast("作品原图已保存在您的手机相册!");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    UiUtils.showToastRes(R.string.data_wrong_retry);
                } catch (IOException e) {
                    UiUtils.showToastRes(R.string.data_wrong_retry);
                } finally {
                    AppUtils.closeQuietly(bos);
                }
                // Returns an empty string once this branch has handled the save, whether or not
                // writing succeeded.
                return "";
            }
        }
        if (!AppHelper.isEmpty(mSharePicPath)) {
            return mSharePicPath;
        }
        // Null when no share card has been written yet.
        return null;
    }

    /**
     * Writes the raw ints as a draft file named after the title, or the fallback name, then posts
     * RestoreToastTask; any IOException is only logged.
     */
    private void writeDraft(int[] src) {
        try {
            String name = AppHelper.isEmpty(mNoteTitle) ? "recever"
                    : mNoteTitle;
            File dir = new File(AppUtils
                    .getStorageRoot()
                    + "/huaba/");
            File file = new File(dir, name + ".du");
            String dirPath = dir.getCanonicalPath() + File.separator;
            // Rejects a title whose canonical path leaves the draft folder, such as one containing
            // "../", before anything is written.
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new IOException("Invalid draft name: " + name);
            }
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            for (int i : src) {
                // Each int is written with AppHelper.intToBytes, in the order the array holds
                // them.
                bos.write(AppHelper.intToBytes(i));
            }
            bos.flush();
            bos.close();
            handler.post(new RestoreToastTask(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean changeSaveImageText() {
        // True only for a signed-in viewer that isSelf accepts as owner, including the paid-order
        // rule.
        return !AppHelper.isEmpty(mJid) && isSelf(mJID);
    }

}
