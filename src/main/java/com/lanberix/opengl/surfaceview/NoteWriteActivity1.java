/*
 * Drives a drawing screen. It fits an OpenGL drawing view to a canvas ratio, loads a local or
 * downloaded draft into the shared stroke store, and then saves, shares or publishes the strokes.
 * Strokes live in the DrawPathManager singleton, and brush color, size, alpha and mode live in
 * GLESSurfaceView statics, so every menu, color grid and picker callback here writes those statics
 * rather than keeping its own brush state. bWidth and bHeight hold the canvas size and are copied
 * into GLESSurfaceView.canvasWidth and canvasHeight whenever they are refitted. onCreate does no
 * setup beyond the layout and a global-layout listener given this activity, and touchStatus gates
 * whether a save may start. Publishing sends the encoded strokes in one request, or in 3000-stroke
 * parts recorded in a local database when the drawing is longer.
 */
package com.lanberix.opengl.surfaceview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.brush.ColorPrefs;
import app.canvas.render2.CanvasRenderer;
import app.db.DbAdapter;
import app.draw.path.DrawPathManager;
import app.model.RankEntry;
import app.net.request.HttpManager;
import app.notes.playback.PlaybackThread;
import app.note.write.BackgroundDialogListener;
import app.note.write.ClearCacheThread;
import app.note.write.ColorChangeListener;
import app.note.write.ContinueUploadClickListener;
import app.note.write.DialogButtonClickListener;
import app.note.write.DialogDismissListener;
import app.note.write.DismissDialogClickListener;
import app.note.write.DraftNameListener;
import app.note.write.DraftSaveThread;
import app.note.write.DraftUploadHandler;
import app.note.write.LayoutReadyListener;
import app.note.write.NoteExitListener;
import app.note.write.NoteUploadCallback;
import app.note.write.NoteWriteHandler;
import app.note.write.SaveResultHandler;
import app.note.write.ScaleBitmapCallback;
import app.note.write.ScaleConfirmListener;
import app.note.write.TouchDrawListener;
import app.note.write.UploadTextHandler;
import app.note.write.VoiceUploadHandler;
import app.recommend.ValueToast;
import app.render.geometry.DrawDataConverter;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.IntArrayFileUtil;
import app.util2.QiniuUploader;
import app.util2.SoundPlayer;
import app.util2.TempFileManager;
import app.util2.XmppStatusHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SizeAlphaAdapter;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ColorAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.service.myservice.IBitmapHelperService;
import com.lanberix.huabar.view.NoScrollGridView;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.solraria.android.bitmapfun.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for its toolbar views and the callback target for the drawing
 * view, the paint menu window and ShareUtil, so all of those callbacks land in the overrides below
 * and act on the same shared state.
 */
public class NoteWriteActivity1 extends BaseActivity implements View.OnClickListener, GLESSurfaceView.MyGestureListener,
        PaintPopWindow.PaintOperate, ShareUtil.OnShareCallback {
    public static final String TAG = "NoteWriteActivity1";
    public Context mContext = this;
    public ValueToast mToast;
    public static final int SAVE_SIZE = 1;
    public static final int DRAFT_STYLE = 5;
    public static final int DEFAULT_SAVE_SIZE = 30;
    public static final int INIT_OPUS_KEY = 1;
    /**
     * Passed unchanged as the item list of ShareUtil.share in shareNote(Bitmap).
     */
    public final int[] shareItems = new int[]{2, 3, 5, 6, 7, 8, 9};
    /**
     * After a successful publish, submitResult deletes the local draft files only when this is
     * true; onActivityResult overwrites it from the "deleteDraft" extra, defaulting to true.
     */
    public boolean deleteDraft = true;
    /**
     * Read from the "isNoScreenCapture" extra and passed as the last argument of the
     * single-request upload in commitNote(String); the chunked part upload does not send it.
     */
    public boolean isNoScreenCapture = false;

    /**
     * Save state of the canvas. saveNote and needSave act only on DRAW_NO_SAVE and SAVE_FAILED,
     * SAVING blocks new saves and the back key, and initOpus and an empty net save put it back to
     * NO_DRAW.
     */
    public enum TOUCH_STATUS {
        NO_DRAW, DRAW_NO_SAVE, SAVING, SAVE_SUCCESS, SAVE_FAILED
    }

    public GLESSurfaceView mview;
    public View bottomBar, drawBlur;

    /**
     * Screen size in pixels, set by initData or setWH; every canvas fit below scales against these
     * values.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Canvas size in pixels. resetWH, initWHByScale, readSDFile and the bitmap loaders set it, and
     * it is written into drafts, draft info and uploads.
     */
    public int bWidth = 0;
    public int bHeight = 0;

    /**
     * submitResult reports success only when mNoteId is non-zero; ofnoteid, lastnoteid, fromjid
     * and tagid come from the Note extra and pass through to uploads and draft info.
     */
    public int mNoteId = 0, ofnoteid, lastnoteid, tagid;
    public String fromjid;
    /**
     * Note type: 6 and 9 mark child notes (isChildNote), which change the header flag, the default
     * draft name, the menu variant and the commit path.
     */
    public int mNoteType = 3;

    /**
     * Background image taken from the .pn draft file or from the download callback; initOpus and
     * onDestroy recycle it, and setBackBitmapSize may swap it for a cropped copy.
     */
    public Bitmap backBitmap;
    public int waterMark = 0;
    public int mDirection = 0;
    /**
     * maxurl is the background image URL, nativeFileName the local draft name, path the disk root
     * from checkSD, jidFolder the per-user folder name, and disPath the draft .du file in the
     * hidden folder.
     */
    public String maxurl, nativeFileName, path, jidFolder, disPath, draftPath;

    /**
     * Account id read from settings in initData; when it is blank, commitNote(String) stops with
     * an account error toast.
     */
    public String mJID;
    /**
     * Anonymous flag sent with uploads and stored as a part's level; starts at 1 and is replaced
     * by the "anonymous" extra.
     */
    public int mAnonymous = 1;
    public ColorPickerDialog cpDialog;
    /**
     * Path of the last JPEG written by shareNote(Bitmap); onGetPath returns it for any type.
     */
    public String mSharePicPath = null;

    /**
     * Default title chosen by note type in initView; isOpenedDraft treats a draft with this exact
     * name as not yet named.
     */
    public String defaultPageName;
    /**
     * Screenshot last passed to getShotBitmap, kept so onDestroy can recycle it.
     */
    public Bitmap shotBmp = null;

    public TOUCH_STATUS touchStatus = TOUCH_STATUS.NO_DRAW;
    public RelativeLayout paint_for_note;
    public RelativeLayout alpha_layout;
    public RelativeLayout size_layout;
    public String ciyuanString;

    public SeekBar seekbar;
    public TextView seektext;
    public CommonDialog seekbarDialog;
    /**
     * Nine fixed colors for the first grid; colorItemclick indexes this array directly by grid
     * position.
     */
    public int[] color = new int[]{Color.BLACK, Color.WHITE, -1084300, -1384676, -7619238, -12682049, -2653710,
            -540517, -74566};

    /**
     * Value the eraser button writes as the brush color.
     */
    public int eraser = -1;
    /**
     * Twenty-five recent-color slots, all starting with the same color until userColor copies
     * saved colors in; the recent grid's adapter is built on this array, so changes appear after
     * notifyDataSetChanged.
     */
    public int[] useColor = new int[]{
            0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
            0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
            0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686, 0xff868686,
            0xff868686, 0xff868686, 0xff868686, 0xff868686};
    public GridView baseColorView, usedGrid;
    public View note_color_bar;

    /**
     * Size and alpha bars that cancelView and onGetColorEnd move to match the brush statics.
     */
    public MyBar mAlphaBar, mSizeBar;
    public CommonDialog mDialog;

    public ImageView mPickColor;

    public SoundPlayer soundsMgr;
    public String mNoteTitle;
    public String mNetPath;
    public boolean isNetDraft;
    public String orderId;
    public String drawPwd;

    public PaintPopWindow ppw;

    /**
     * Classification labels from the publish form, forwarded to both upload paths.
     */
    public ArrayList<AppreciationClassifyBean> classifySeledList;

    /**
     * Upload flag shared across instances because it is static; onActivityResult raises it by one
     * per publish, and it goes to the voice and part uploads.
     */
    public static int sUploadFlag = 2000;

    /**
     * Width of one color cell, computed in getView.
     */
    public int itemWidth;

    /**
     * Example for getView: at 1080 px wide and density 3, 30dp is 90 px, so itemWidth = (1080 -
     * 90) / 10 = 99. The fixed grid then spans 9 cells (891 px), and the recent grid has 25
     * columns (2475 px) inside a scroll view sized to 9 cells. screenWidth must already be set by
     * initData.
     */
    public final void getView() {
        itemWidth = (screenWidth - AppHelper.dpToPx(this, 30.0F)) / 10;
        note_color_bar = findViewById(R.id.note_color_bar);
        baseColorView = (GridView) findViewById(R.id.gridcolor1);
        ViewGroup.LayoutParams params = baseColorView.getLayoutParams();
        params.width = itemWidth * 9;
        baseColorView.setAdapter(new ColorAdapter(mContext, color, itemWidth, true));//第一排常用颜色适配器
        baseColorView.setOnItemClickListener(colorItemclick);

        ViewGroup.LayoutParams layoutParams = ((HorizontalScrollView) findViewById(R.id.user_grid_root)).getLayoutParams();
        layoutParams.width = itemWidth * 9;
        // useColor must be filled before the adapter below is built on it.
        userColor();
        usedGrid = (GridView) findViewById(R.id.usedGrid1);
        usedGrid.setNumColumns(25);
        ViewGroup.LayoutParams params2 = usedGrid.getLayoutParams();
        params2.width = itemWidth * 25;
        usedGridAdapter = new ColorAdapter(mContext, useColor, itemWidth, false);
        usedGrid.setAdapter(usedGridAdapter);//最近使用适配器
        usedGrid.setOnItemClickListener(colorItemclick);

        ImageView palette_iv = (ImageView) findViewById(R.id.palette_iv);
        // Icons are 15 px shorter than their square cells so they fit inside the cell height.
        palette_iv.getLayoutParams().height = itemWidth - 15;
        RelativeLayout palette_relative = (RelativeLayout) findViewById(R.id.palette_relative);
        palette_relative.getLayoutParams().height = itemWidth;
        palette_relative.setOnClickListener(this);

        ImageView eraser_iv = (ImageView) findViewById(R.id.eraser_iv);
        eraser_iv.getLayoutParams().height = itemWidth - 15;
        RelativeLayout eraser_relative = (RelativeLayout) findViewById(R.id.eraser_relative);
        eraser_relative.getLayoutParams().height = itemWidth;
        eraser_relative.setOnClickListener(this);
    }

    /**
     * num is the number of 3000-stroke parts in a chunked upload, and partUUID is the id shared by
     * those parts; preCutNote sets both.
     */
    public int num = 1;
    public String partUUID = "";

    /**
     * Example: 7500 strokes give ceil(7500 / 3000) = 3 parts, indexed 0 to 2. partUUID joins the
     * user folder with the current time in milliseconds, so every part of one upload carries the
     * same name.
     */
    private void preCutNote() {
        partUUID = jidFolder + System.currentTimeMillis();
        num = (int) Math.ceil(DrawPathManager.getInstance().getPaths().size() * 1.0f / 3000.0F);
    }

    /**
     * Encodes one 3000-stroke slice, writes it to part<N>.du under common/part/, records it in the
     * database and uploads it. Only part 0 starts with the header holding canvas size and note
     * flag; later parts are bare strokes. Part 0 reads indexes 0 to 2999 without a bound check, so
     * it relies on commitNote(String) calling it only above 3000 strokes.
     */
    public final void cutNoteAndSend(int countNum) {
        TempFileManager.getInstance().createDirs(path, "/huaba/common/part/");
        StringBuffer buffer = new StringBuffer();
        String content;
        if (countNum == 0) {
            boolean isNote = !isChildNote();
            buffer.append(DrawPath.encodeHeader(GLESSurfaceView.canvasWidth, GLESSurfaceView.canvasHeight, isNote));
            for (int i = 0; i < 3000; i++) {
                buffer.append(DrawPathManager.getInstance().getPaths().get(i).encode());
            }
            content = buffer.toString();
        } else {
            // The last part is clamped to the stroke count: with 7500 strokes, part 2 covers 6000
            // to 7499 instead of running to 8999.
            int end = (countNum + 1) * 3000;
            if (end > DrawPathManager.getInstance().getPathCount()) {
                end = DrawPathManager.getInstance().getPathCount();
            }
            for (int i = countNum * 3000; i < end; i++) {
                buffer.append(DrawPathManager.getInstance().getPaths().get(i).encode());
            }
            content = buffer.toString();
        }
        // The buffer is reused for the file path, so from here on it holds the path; content still
        // holds the encoded strokes.
        buffer.setLength(0);
        buffer.append(path).append("/huaba/common/part/").append("part").append(countNum).append(".du");
        File partFile = new File(buffer.toString());
        // A createNewFile failure is only logged; the FileOutputStream below then creates the file
        // or fails by itself.
        if (!partFile.exists()) {
            try {
                partFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(partFile);
            out.write(content.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Part metadata is stored in RankEntry's generic fields: name is the part UUID, size the
        // part count, count the part index, code the title, level the anonymous flag, position the
        // note type and label the part file path. reqSendNotePart reads them back with the same
        // mapping.
        RankEntry entry = new RankEntry();
        entry.setName(partUUID);
        entry.setSize(num);
        entry.setCount(countNum);
        entry.setCode(mNoteTitle);
        entry.setLevel(mAnonymous);
        entry.setPosition(mNoteType);
        entry.setLabel(buffer.toString());
        DbAdapter.getInstance(this).saveNotePart(entry);
        // Every field except the stroke text comes from the live activity state; the result is
        // delivered to handler.
        HttpManager.getInstance().uploadNotePart(handler, mJID, mNoteType, mAnonymous, mNoteTitle, content, partUUID, num,
                countNum, imageUrl, noteBrief, classifySeledList, ciyuanString, source, coin, ofnoteid,
                lastnoteid, fromjid, mDirection, bWidth, bHeight, waterMark, mPlayCoin, mDownloadCoin, getStrokeNum(),
                1, voicePath, mIsAuthorization, mExchangeCoin, mInquiryCoin, drawPwd, sUploadFlag, mAtUserList);
    }

    /**
     * Re-sends a stored part by UUID and index, reading its strokes from the file path kept in the
     * label. It returns false when no row exists or the row has no path. Otherwise the row is
     * deleted as soon as the upload call is issued, so the database can re-send a given part once
     * at most.
     */
    public final boolean reqSendNotePart(String uuid, int position) {
        RankEntry entry = DbAdapter.getInstance(this).queryNotePart(uuid, position);
        if (entry == null) {
            return false;
        }
        if (!AppHelper.isBlank(entry.getLabel())) {
            HttpManager.getInstance().uploadNotePart(handler, mJID, entry.getPosition(), entry.getLevel(),
                    entry.getCode(), readPartContent(entry.getLabel()), entry.getName(),
                    entry.getSize(), entry.getCount(), imageUrl, noteBrief, classifySeledList,
                    ciyuanString, source, coin, ofnoteid, lastnoteid, fromjid, mDirection, bWidth,
                    bHeight, waterMark, mPlayCoin, mDownloadCoin, getStrokeNum(), 1,
                    voicePath, mIsAuthorization, mExchangeCoin, mInquiryCoin, drawPwd, sUploadFlag, mAtUserList);
            DbAdapter.getInstance(this).deleteNotePart(uuid, position);
            return true;
        }
        return false;
    }

    /**
     * Returns only the first line of the file, or null for a blank path or any read error;
     * cutNoteAndSend writes each part as one write of the encoded string.
     */
    public String readPartContent(String filePath) {
        if (AppHelper.isBlank(filePath)) {
            return null;
        }
        File file = new File(filePath);
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            return reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the callback first leaves ShareUtil pointing at this instance after returning
        // from another screen.
        ShareUtil.getInstance().setOnShareCallback(null);
        ShareUtil.getInstance().setOnShareCallback(this);
        if (mview != null) {
            // Marks brush color and mode as changed for the drawing view after a resume.
            GLESSurfaceView.isChangeColor = true;
            GLESSurfaceView.isChangeMode = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-saves when leaving the screen. saveType 1 is the quiet variant, which skips the 503
        // message.
        Log.i(TAG, "-------onStop:" + needSave());
        if (needSave()) {
            saveDraft(defaultPageName, 1);
        }
    }

    /**
     * True only for unsaved drawing with more than one stroke, so a single stroke triggers neither
     * the exit prompt nor the auto-save.
     */
    private boolean needSave() {
        if (touchStatus == TOUCH_STATUS.DRAW_NO_SAVE && DrawPathManager.getInstance().getPathCount() > 1) {
            return true;
        }
        return false;
    }

    /**
     * voicePath and coin are sent with every upload unchanged; the coin and authorization fields
     * below are filled from the publish form by submitNote.
     */
    public String voicePath = "";
    public int mPlayCoin = 0;
    public int mDownloadCoin = 0;
    public int mExchangeCoin = 0;
    public int mInquiryCoin = 0;
    public int coin = -1;
    public boolean mIsAuthorization;
    public List<UserAt> mAtUserList;
    public String noteBrief;
    public String source;
    /**
     * Rotation from the publish form. submitNote maps orientation 1 to 2, 3 to 1 and any other
     * value to 0, and commitNote(String) copies it into mDirection for notes that are not child
     * notes.
     */
    public int rotateCount = 0;

    /**
     * Opens the reader screen in write-preview mode, passing the background URL, author name, user
     * directory and current canvas size.
     */
    @Override
    public void playDraft() {
        Intent intent = new Intent(this, NoteReadActivity1.class);
        intent.putExtra("fromwriteactivity", true);
        intent.putExtra("backgroundurl", maxurl);
        intent.putExtra("noteauthor", AppHelper.getNicknameOrUsername());
        intent.putExtra("jid", AppHelper.getUserDirectory());
        intent.putExtra("width", bWidth);
        intent.putExtra("height", bHeight);
        startActivity(intent);
    }

    /**
     * Builds a canvas-reshape dialog. Size options can be selected only while the width/height box
     * is checked; unchecking it sets the selection to -1 and removes the click listener. The
     * ratios are height over width, so on a 1080 x 1920 screen the last entry is about 1.78.
     * ScaleConfirmListener receives both boxes, the adapter and the ratio table.
     */
    @Override
    public void repairDraft() {
        final int[][] itemsArray = new int[][]{
                {R.drawable.canvas_repair32, R.string.space, 1},
                {R.drawable.canvas_repair43, R.string.space, 1},
                {R.drawable.canvas_repair11, R.string.space, 1},
                {R.drawable.canvas_repair_default, R.string.space, 1}};
        final float[] ratios = new float[]{1.5F, 1.33F, 1.0F, 1.0f * screenHeight / screenWidth};//3:2,4:3,1:1,当前显示窗的宽高比
        final CommonDialog mDialog = new CommonDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.repair_layout, null);
        mDialog.setTitle(R.string.repeat_draft);
        final CheckBox wHTitle = (CheckBox) view.findViewById(R.id.repair_wh_title);
        final CheckBox imageTitle = (CheckBox) view.findViewById(R.id.repair_image_title);
        final NoScrollGridView scaleGrid = (NoScrollGridView) view.findViewById(R.id.canvas_scale);
        final SizeAlphaAdapter sizeAdapter = new SizeAlphaAdapter(this, itemsArray);
        scaleGrid.setAdapter(sizeAdapter);
        wHTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if (isChecked) {
                    scaleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                            sizeAdapter.setSelectPos(position);
                            sizeAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    sizeAdapter.setSelectPos(-1);
                    sizeAdapter.notifyDataSetChanged();
                    scaleGrid.setOnItemClickListener(null);
                }
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(new DialogDismissListener(this, mDialog));
        confirmButton.setOnClickListener(new ScaleConfirmListener(this, imageTitle, wHTitle, sizeAdapter, ratios, mDialog));
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Only inflates the layout and clears isDestroyed. Everything else is left to
     * LayoutReadyListener, which is registered on the decor view's global layout and therefore
     * fires after a layout pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_for_write1);
        this.isDestroyed = false;
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    /**
     * Must run before any sizing. It sets the screen size that getView and resetWH scale against,
     * starts the canvas at full-screen size, and sets path, the root of every draft directory used
     * here. A blank stored account starts an account restore that reports to handler.
     */
    public final void initData() {
        ExitApplication.getInstance().addActivity(this);
        // Clears the renderer's static ready flag so the new drawing view sets itself up from
        // scratch.
        CanvasRenderer.initialized = false;
        int[] screenIn = AppHelper.getScreenSizePx(this);
        screenWidth = screenIn[0];
        screenHeight = screenIn[1];
        mToast = new ValueToast(this);
        soundsMgr = new SoundPlayer(this, 2);
        imagePipeline = Fresco.getImagePipeline();
        bWidth = screenWidth;
        bHeight = screenHeight;
        mJID = AppHelper.stripAppFolder(HuabaApplication.mSettings.getString("account_username", ""));
        if (AppHelper.isBlank(mJID)) {
            XmppStatusHelper.restoreAccount(this, handler);
        }
        jidFolder = AppHelper.getUsernameBase();
        path = checkSD();//检测sdcard;
    }

    /**
     * Replaces any drawing view with a new one at screen size and destroys the old view's FBO
     * first. It fits the canvas to bWidth x bHeight, then loads content: a net draft is downloaded
     * to common/.netdraft/<title>.du, and anything else is read from disPath.
     */
    private void initGLESSurfaceView() {
        paint_for_note.removeAllViews();
        if (mview != null) {
            mview.destroyFBO();
        }
        Log.i("dev", "-----initGLESSurfaceView-----screenHeight:" + screenHeight + ",screenWidth:" + screenWidth);
        mview = new GLESSurfaceView(mContext, screenWidth, screenHeight, false);
        paint_for_note.addView(mview);
        mview.setmGestureListener(this);
        mview.requestFocus();
        mview.setFocusableInTouchMode(true);
        // resetWH needs the screen size from initData and the canvas size from initNoteInfo;
        // initAllSizeByBWidthHeight then pushes that size into the new view with no background.
        resetWH(bWidth, bHeight);
        initAllSizeByBWidthHeight(null);
        mview.setOnTouchListener(new TouchDrawListener(this));
        if (isNetDraft && !AppHelper.isBlank(mNetPath)) {
            downloadDraft(mNetPath, path + "/huaba/common/.netdraft/", mNoteTitle + ".du");
        } else {
            initOpusContent(disPath);
        }
    }

    /**
     * Copies fields from the "note" Serializable extra, decides whether the draft comes from the
     * network, and builds disPath in the hidden folder as the title plus ".du". A positive "tagid"
     * extra overrides the note's tag. It ends by creating the drawing view, so the canvas size
     * must be final before then.
     */
    public final void initNoteInfo() {
        if (getIntent().getExtras() != null) {
            Note note = (Note) getIntent().getExtras().getSerializable("note");
            if (note != null) {
                mNoteType = note.getNoteType();
                maxurl = note.getMaxUrl();
                ofnoteid = note.getOfnoteid();
                lastnoteid = note.getfNoteid();
                fromjid = note.getfJid();
                mDirection = note.getDirection();
                tagid = note.getTagid();
                mNoteTitle = note.getNoteTitle();
                nativeFileName = note.getNoteTitle();
                drawPwd = note.getDrawPassword();
                mNetPath = note.getNetNotePath();
                orderId = note.getOrderId();
                // The condition groups as (URL non-blank and starting with http or www) or an
                // order id present. Either case makes it a net draft and takes the canvas size
                // from the note, falling back to screen size when either side is 0.
                if (!AppHelper.isBlank(mNetPath) && (mNetPath.startsWith("http") || mNetPath.startsWith("www"))
                        || !AppHelper.isBlank(orderId)) {
                    isNetDraft = true;
                    bWidth = note.getWidth();
                    bHeight = note.getHeight();
                    if (bWidth == 0 || bHeight == 0) {
                        bWidth = screenWidth;
                        bHeight = screenHeight;
                    }
                }
                disPath = getFilePath(getmDismissDraftPath(), nativeFileName, ".du");
            }
        }
        int intentTagId = getIntent().getIntExtra("tagid", 0);
        if (intentTagId > 0) {
            tagid = intentTagId;
        }
        initGLESSurfaceView();
    }

    /**
     * Loads the background and resets the canvas around it. Local drafts try the .pn image next to
     * the draft; net drafts skip that and download maxurl at screen size through
     * ScaleBitmapCallback. If no view exists yet, it posts message 1 to handler after 500 ms
     * instead.
     */
    public final void initOpus() {
        if (mview != null) {
            touchStatus = TOUCH_STATUS.NO_DRAW;
            if (backBitmap != null) {
                backBitmap.recycle();
                backBitmap = null;
            }
            if (bWidth == 0 || bHeight == 0) {
                bWidth = screenWidth;
                bHeight = screenHeight;
            }
            if (!isNetDraft) {
                backBitmap = BitmapUtils.loadBitmap(getFilePath(getmDismissDraftPath(), nativeFileName, ".pn"));
            }
            if (backBitmap != null && !backBitmap.isRecycled()) {
                // The canvas takes the bitmap's size, trimmed to even numbers.
                setWidthHeighWithBitmap(backBitmap);
                GLESSurfaceView.canvasWidth = bWidth;
                GLESSurfaceView.canvasHeight = bHeight;
                mview.initData();
                mview.mRender.resetCanvas();
                mview.mRender.applyTransform(1.0f, AppHelper.canvasTranslateX, AppHelper.canvasTranslateY, 0, 0);
                mview.setBackBitmap(backBitmap);
                CanvasRenderer.initialized = false;
                mview.requestRender();
                if (bWidth <= 0 || bHeight <= 0) {
                    startToPlayDraft();
                }
                AppHelper.dismissCommonDialog();
            } else {
                BitmapUtils.downLoadBitmap(maxurl, screenWidth, screenHeight, false, new ScaleBitmapCallback(this));
            }
        } else {
            handler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    /**
     * Replaces the shared stroke list with strokes read from filePath, trying disPath when that
     * read returns null. Redo history is flushed as well, so redo cannot bring back strokes from a
     * previous drawing. It then shows the loading dialog and posts message 1 one second later. A
     * blank path returns without touching the store or the dialog.
     */
    public final void initOpusContent(String filePath) {
        if (AppHelper.isBlank(filePath)) {
            return;
        }
        ArrayList<DrawPath> list = readSDFile(filePath);
        if (list == null) {
            list = readSDFile(disPath);
        }
        DrawPathManager.getInstance().clearPaths();
        DrawPathManager.getInstance().flushRedoPaths();
        if (!AppHelper.isListEmpty(list)) {
            DrawPathManager.getInstance().addPaths(list);
        }
        AppHelper.showCommonDialog(mContext, handler, R.string.loading);
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mview.mRender.setDrawMode(HBCanvas.HBCanvasDrawMode.CANVAS_DONULL);
        mview.requestRender();
    }

    /**
     * Releases what this screen holds: the service bound through BitmapUtils.CONNECTION, popups,
     * the screenshot and background bitmaps, the .netdraft download folder and the view's FBO. It
     * also starts ClearCacheThread with this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(BitmapUtils.CONNECTION);
        isDestroyed = true;
        AppHelper.dismissPopup();
        dismissMore();
        ExitApplication.getInstance().removeActivity(this);
        AppHelper.recycleBitmap(shotBmp);
        AppHelper.recycleBitmap(backBitmap);

        TempFileManager.getInstance().deleteSubDirectory(path, "/huaba/common/.netdraft/");
        Thread clearThread = new ClearCacheThread(this);
        clearThread.start();
        if (mview != null) {
            mview.destroyFBO();
            mview = null;
        }
    }

    /**
     * Binds the toolbar views and chooses the default draft name by note type; if initNoteInfo has
     * not run yet, mNoteType is still 3 and the generic name is used.
     */
    public final void initView() {
        paint_for_note = (RelativeLayout) findViewById(R.id.paint_for_note);
        View backTab = findViewById(R.id.write_back);
        backTab.setOnClickListener(this);
        verification = (TextView) findViewById(R.id.verification);

        mPickColorTab = findViewById(R.id.note_pickcolor_tab);
        mPickColorTab.setOnClickListener(this);
        mPickImage = (ImageView) findViewById(R.id.pickcolor_image);
        mPickColor = (ImageView) findViewById(R.id.pickcolor_color);
        mPickText = (TextView) findViewById(R.id.pickcolor_text);

        mOneBackTab = findViewById(R.id.note_one_back);
        mOneBackTab.setOnClickListener(this);
        mMoreTab = findViewById(R.id.note_mood_tab);
        mMoreTab.setOnClickListener(this);
        drawBlur = findViewById(R.id.draw_blur);
        drawBlur.setOnClickListener(this);
        bottomBar = findViewById(R.id.note_bottom_bar);

        if (mNoteType == 6) {
            defaultPageName = getResources().getString(R.string.default_name_jielong1);
        } else if (mNoteType == 9) {
            defaultPageName = getResources().getString(R.string.default_name_together1);
        } else {
            defaultPageName = getResources().getString(R.string.default_name1);
        }

        //新手引导
        View inflate = findViewById(R.id.notewrite_zoom_guide_relative);
        ImageView imageView = (ImageView) findViewById(R.id.notewrite_zoom_guide);
        ImageButton imageButton = (ImageButton) findViewById(R.id.notewrite_zoom_guide_btn);
        AppHelper.showNoviceGuide(inflate, "note_write_activity", imageView, R.drawable.guide_write_zoom_bg, imageButton, R.drawable.guide_write_zoom_btn);
        imageButton.setOnClickListener(this);
    }

    public String imageUrl = "";

    public ImagePipeline imagePipeline;

    /**
     * A bitmap with a zero side is ignored, leaving the current canvas size.
     */
    public final void setWidthHeighWithBitmap(Bitmap downloadBitmap) {
        int bitmapWidth = downloadBitmap.getWidth();
        int bitmapHeight = downloadBitmap.getHeight();
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            bWidth = bitmapWidth;
            bHeight = bitmapHeight;
            setBackBitmapSize();
        }
    }

    /**
     * Trims each odd canvas side by one pixel and crops backBitmap to match. For example, 1001 x
     * 751 becomes 1000 x 750, and a cropped copy replaces the bitmap. Even sizes leave the bitmap
     * untouched, but an odd size requires backBitmap to be non-null.
     */
    public final void setBackBitmapSize() {
        int rect = 0;
        if (bWidth % 2 != 0) {
            bWidth--;
            rect++;
        }
        if (bHeight % 2 != 0) {
            bHeight--;
            rect++;
        }
        if (rect > 0) {
            backBitmap = Bitmap.createBitmap(backBitmap, 0, 0, bWidth, bHeight);
        }
    }

    /**
     * Result target for draft saving; handler below is the one passed to uploads, screenshots,
     * playback and the account restore.
     */
    public Handler saveDraftinfoHandler = new SaveResultHandler(this);

    public Handler handler = new NoteWriteHandler(this);

    public View mMoreTab;
    public ImageView mPickImage;
    public TextView mPickText;
    public View mPickColorTab;
    public TextView verification;
    public View mOneBackTab;

    /**
     * Stroke count sent with uploads; 0 when the list is empty or missing.
     */
    private int getStrokeNum() {
        int strokeNum = 0;
        if (!AppHelper.isListEmpty(DrawPathManager.getInstance().getPaths())) {
            strokeNum = DrawPathManager.getInstance().getPaths().size();
        }
        return strokeNum;
    }

    /**
     * Joins each bean's work and role ids as "work,role" pairs separated by '#', skipping "0,0"
     * and repeats, and returns null when no pair remains. Repeats are checked with '#' on both
     * sides so "3,5" is not mistaken for part of "13,5". Example: (3,5), (0,0), (3,5), (4,1) gives
     * "3,5#4,1".
     */
    private String getCiyuanString(ArrayList<CiyuanBean> labelSelectedCiyuanList) {
        String cyString = null;
        if (!AppHelper.isListEmpty(labelSelectedCiyuanList)) {
            String cy;
            for (int i = 0; i < labelSelectedCiyuanList.size(); i++) {
                cy = labelSelectedCiyuanList.get(i).getWorkId() + "," + labelSelectedCiyuanList.get(i).getRoleId();
                if ("0,0".equals(cy))
                    continue;
                if (AppHelper.isBlank(cyString)) {
                    cyString = cy;
                } else if (!("#" + cyString + "#").contains("#" + cy + "#")) {
                    cyString += "#" + cy;
                }
            }
        }
        return cyString;
    }

    /**
     * Resizes the canvas to the chosen height/width ratio, calls clearList on the view,
     * reinitializes the renderer with the same transform as the other setup paths, and syncs it.
     */
    @Override
    public void createCanvasByScale(float imageRatio) {
        initWHByScale(imageRatio);
        mview.clearList();
        mview.initData();
        mview.mRender.resetCanvas();
        mview.mRender.applyTransform(1.0f, AppHelper.canvasTranslateX, AppHelper.canvasTranslateY, 0, 0);
        mview.mRender.sync();
    }

    /**
     * Adopts a new screen size and makes the canvas exactly that size. The two ratios are equal,
     * so resetWH takes its second branch, where width * height / height returns the screen width
     * unchanged.
     */
    @Override
    public void setWH(final int screenWidth, final int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        resetWH(screenWidth, screenHeight);
    }

    /**
     * Fits an nWidth x nHeight shape inside the screen while keeping its ratio. On a 1080 x 1920
     * screen, 1000 x 1000 is relatively wider, so the height becomes 1000 * 1080 / 1000 = 1080,
     * giving 1080 x 1080. A 1000 x 3000 shape is taller, so the width becomes 1000 * 1920 / 3000 =
     * 640, giving 640 x 1920. Non-positive input leaves the canvas size unchanged.
     */
    private void resetWH(int nWidth, int nHeight) {
        if (nWidth > 0 && nHeight > 0) {
            int sWidth = screenWidth;
            int sHeight = screenHeight;
            float srnScale = sHeight * 1.0f / sWidth;
            float scale = nHeight * 1.0f / nWidth;
            if (srnScale > scale) {//按宽度缩放
                sHeight = nHeight * sWidth / nWidth;
            } else {
                sWidth = nWidth * sHeight / nHeight;
            }
            bWidth = sWidth;
            bHeight = sHeight;
            GLESSurfaceView.canvasWidth = bWidth;
            GLESSurfaceView.canvasHeight = bHeight;
        }
    }

    /**
     * Fits a height/width ratio to the screen and rounds an odd computed side up to even. On 1080
     * x 1920 (ratio 1.78), ratio 1.5 keeps the width of 1080 and gives a height of 1620; ratio
     * 1.33 gives 1436.4, truncated to 1436. On 1080 x 1440 (ratio 1.33), ratio 1.5 keeps the
     * height of 1440 and gives a width of 960.
     */
    public final void initWHByScale(float imageRatio) {
        int sHeight = screenHeight;
        int sWidth = screenWidth;
        float srcantRatio = sHeight * 1.0f / sWidth;
        if (srcantRatio < imageRatio) {//按高缩放，等比例显示
            sHeight = screenHeight;
            sWidth = (int) (sHeight / imageRatio);
            if (sWidth % 2 != 0) {
                sWidth += 1;
            }
        } else {//按宽缩放，等比例显示
            sWidth = screenWidth;
            sHeight = (int) (sWidth * imageRatio);
            if (sHeight % 2 != 0) {
                sHeight += 1;
            }
        }
        bWidth = sWidth;
        bHeight = sHeight;
        GLESSurfaceView.canvasWidth = bWidth;
        GLESSurfaceView.canvasHeight = bHeight;
    }

    /**
     * Pushes the current canvas statics into the view: it initializes the view data, resets the
     * canvas, applies unit scale with the app's translate offsets, sets the given background (both
     * callers here pass null), clears the renderer's ready flag and requests a frame.
     */
    private void initAllSizeByBWidthHeight(final Bitmap backBitmap) {
        mview.initData();
        mview.mRender.resetCanvas();
        mview.mRender.applyTransform(1.0f, AppHelper.canvasTranslateX, AppHelper.canvasTranslateY, 0, 0);
        mview.setBackBitmap(backBitmap);
        CanvasRenderer.initialized = false;
        mview.requestRender();
    }

    /**
     * Visible draft folder: root "/r" with folder "u" gives "/r/huaba/user/u/nativenotegl/".
     * getmDismissDraftPath gives "/r/.hbfolder/u/nativenotegl/", the hidden copy that disPath and
     * the .pn background are read from.
     */
    public final String getmDraftPath() {
        return new StringBuffer(path).append("/huaba/user").append("/").append(jidFolder).append("/nativenotegl").append("/").toString();
    }

    public final String getmDismissDraftPath() {
        return new StringBuffer(path).append("/.hbfolder/").append(jidFolder).append("/nativenotegl").append("/").toString();
    }

    private boolean isChildNote() {
        if (mNoteType == 6 || mNoteType == 9) {
            return true;
        }
        return false;
    }

    /**
     * A draft counts as already named when it has a file name other than the default title;
     * saveNote then overwrites it instead of asking for a name.
     */
    private boolean isOpenedDraft() {
        return !AppHelper.isBlank(nativeFileName) && !defaultPageName.equals(nativeFileName);
    }

    /**
     * Builds the paint menu once and reuses it afterwards. Each table holds icons in row 0 and
     * labels in row 1 at matching indexes, and the mode argument is 1 for child notes and 0
     * otherwise.
     */
    private void showMore() {
        if (ppw == null) {
            int[][] pingxiang = new int[][]{
                    {R.drawable.paint_fun_delete_selector, R.drawable.base_commit_selector, R.drawable.base_save_selector,
                            R.drawable.base_share_selector},
                    {R.string.per_delete, R.string.per_commit, R.string.per_just_save, R.string.share}
            };
            // 涂鸦
            int[][] grafArray = new int[][]{
                    {R.drawable.blur, R.drawable.paint_fun_line, R.drawable.paint_leaf, R.drawable.brush_69_paint,
                            R.drawable.brush_112_paint, R.drawable.brush_19_paint, R.drawable.symmetry_preview,
                            R.drawable.repair_icon, R.drawable.play_review},
                    {R.string.blur_paint, R.string.draw_line, R.string.expend_paint, R.string.paint_crayon,
                            R.string.paint_marker, R.string.paint_oil, R.string.mode_symmetry,
                            R.string.repeat_draft, R.string.play_review}
            };

            boolean isChildNote = isChildNote();

            ppw = new PaintPopWindow(mContext, isChildNote ? 1 : 0, pingxiang, grafArray, this);
        }
        ppw.show(bottomBar, mMoreTab.getHeight());
    }

    public final void dismissMore() {
        if (ppw != null) {
            ppw.dismiss();
        }
    }

    private void cancel() {
        cancelPickColor();
        AppHelper.dismissPopupWindow();
    }

    /**
     * Closes the color bar and leaves pick mode, resetting the toolbar icon and text; the brush
     * color is left as it is.
     */
    private void cancelPickColor() {
        note_color_bar.setVisibility(View.INVISIBLE);
        mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
        mPickText.setText(R.string.per_pickcolor);
        GLESSurfaceView.isPickColorMode = false;
    }

    /**
     * Switches brush type and loads that type's saved size and alpha. Slots 0 and 1 of the preset
     * are setting keys and slots 2 and 3 their defaults; a blank key keeps the current value. Type
     * 7 clamps size to between 5 and 100dp capped at 200 px: density 3 gives 300, capped to 200,
     * while density 1.5 gives 150. The mode 1, 8 and 9 checks read paintMode before it is
     * replaced, so they apply the minimum of 5 according to the previous mode.
     */
    @Override
    public void cancelView(int type) {
        GLESSurfaceView.isChangeMode = true;
        GLESSurfaceView.isChangeColor = true;
        String[] sizeAlpha = AppHelper.getBrushPresetParams(type);
        if (!AppHelper.isBlank(sizeAlpha[0])) {
            GLESSurfaceView.mOrignalSize = HuabaApplication.mSettings.getInt(sizeAlpha[0], Integer.parseInt(sizeAlpha[2]));
        }
        if (!AppHelper.isBlank(sizeAlpha[1])) {
            GLESSurfaceView.mOrignalAlpha = HuabaApplication.mSettings.getInt(sizeAlpha[1], Integer.parseInt(sizeAlpha[3]));
        }
        if (type == 7) {
            int pxSizeRel = (int) (getResources().getDisplayMetrics().density * 100.0F);
            if (pxSizeRel > 200) {
                pxSizeRel = 200;
            }
            if (GLESSurfaceView.mOrignalSize < 5) {
                GLESSurfaceView.mOrignalSize = 5;
            } else if (GLESSurfaceView.mOrignalSize > pxSizeRel) {
                GLESSurfaceView.mOrignalSize = pxSizeRel;
            }
        } else if (GLESSurfaceView.paintMode == 1) {
            if (GLESSurfaceView.mOrignalSize < 5) {
                GLESSurfaceView.mOrignalSize = 5;
            }
        } else if (GLESSurfaceView.paintMode == 8) {
            if (GLESSurfaceView.mOrignalSize < 5) {
                GLESSurfaceView.mOrignalSize = 5;
            }
        } else if (GLESSurfaceView.paintMode == 9) {
            if (GLESSurfaceView.mOrignalSize < 5) {
                GLESSurfaceView.mOrignalSize = 5;
            }
        }
        mSizeBar.setSizePos(GLESSurfaceView.mOrignalSize);
        mAlphaBar.setAlphaPos(GLESSurfaceView.mOrignalAlpha);
        GLESSurfaceView.paintMode = type;
        // Any brush other than type 0 shows the blur button, which resets to type 0 when tapped.
        if (type != 0) {
            drawBlur.setVisibility(View.VISIBLE);
        } else {
            drawBlur.setVisibility(View.INVISIBLE);
            AppHelper.showToastRes(this, R.string.normal_draw_mode);
        }
    }

    @Override
    public void brushColor(int red, int green) {
        mview.brushColor(red, green);
    }

    /**
     * Requests a screenshot tagged with saveType and routes the result to handler. Values used in
     * this file: 1 for a child-note commit, 2 for sharing, 4 for a normal commit and 5 for the
     * symmetry action.
     */
    private void savePic(int saveType) {
        mview.initData();
        mview.setHandler(handler);
        mview.mRender.shareScreenshot(saveType);
    }

    /**
     * Pre-publish checks. If the account reminder returns true, the action becomes an
     * automatically named save. Otherwise it checks the point balance and that at least one stroke
     * exists. Only child notes show the progress dialog here.
     */
    @Override
    public void commitNote() {
        if (AppUtils.openAccountRemind(this, new Object[]{Boolean.valueOf(true)})) {
            saveNote(isNetDraft, false);
            return;
        }
        if (!AppHelper.hasEnoughPoints()) {
            AppHelper.showToastRes(mContext, R.string.privilege_no_enough_points);
            return;
        }
        if (DrawPathManager.getInstance().getPathCount() < 1) {
            AppHelper.showToastRes(mContext, R.string.note_content_null);
            return;
        }
        AppHelper.reportEvent(this, "draw_submit_click", "opengles", mNoteType + "");
        if (isChildNote()) {
            showProgressDialog(R.string.send_progress);
            savePic(1);
        } else {
            savePic(4);
        }
    }

    @Override
    public void clearNote() {
        UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.confirm_clean_paint), UiUtils.getString2(R.string.cancel), UiUtils.getString2(R.string.confirm), false, 0, 0, new BackgroundDialogListener(this));
    }

    /**
     * Saves, asking for a name when the draft has none yet.
     */
    @Override
    public void saveNote() {
        saveNote(isNetDraft, true);
    }

    /**
     * Plays the shutter sound and requests a type 2 screenshot; shareNote(Bitmap) builds and sends
     * the image.
     */
    @Override
    public void shareNote() {
        if (soundsMgr != null) {
            soundsMgr.playSound(R.raw.kuaimen, 0);
        }
        showProgressDialog(R.string.handling);
        savePic(2);
    }

    @Override
    public void symmetry() {
        savePic(5);
    }

    @Override
    public void onDoCollect() {

    }

    @Override
    public void onDoPrint() {

    }

    @Override
    public void onDoReport(String type) {

    }

    /**
     * Copies saved colors into useColor in reverse order. Saved [a, b, c] gives slots c, b, a, so
     * the last saved color lands in slot 0. With more than 25 saved values, only the first 25 are
     * read; slots past the saved count keep their current values.
     */
    private void userColor() {
        String usedColor = ColorPrefs.loadSavedColors(mContext);
        if (!AppHelper.isBlank(usedColor)) {
            int[] intArray = IntArrayFileUtil.parseIntArray(usedColor);
            int length = intArray.length > useColor.length ? useColor.length : intArray.length;
            for (int i = length - 1; i >= 0; i--) {
                useColor[length - 1 - i] = intArray[i];
            }
        }
    }

    //更新最近使用颜色
    public final void refreshUsedColor() {
        // Rereads the saved colors and redraws the recent grid if it exists.
        userColor();
        if (usedGridAdapter != null) {
            usedGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by both grids: the grid id selects the source array and the position indexes it
     * directly. Both branches set the brush color statics, show the color toast, tint the toolbar
     * swatch and call pickColor, which toggles pick mode and the bar.
     */
    public AdapterView.OnItemClickListener colorItemclick = new AdapterView.OnItemClickListener() {
        //颜色板
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position,
                                long arg3) {
            switch (adapter.getId()) {
                case R.id.gridcolor1:
                    GLESSurfaceView.isChangeColor = true;
                    GLESSurfaceView.mOrignalColor = color[position];
                    mToast.showColorToast(GLESSurfaceView.mOrignalColor);
                    mPickColor.setColorFilter(GLESSurfaceView.mOrignalColor);//涂鸦面板显示，颜色变色
                    pickColor();
                    break;
                case R.id.usedGrid1:

                    GLESSurfaceView.isChangeColor = true;
                    GLESSurfaceView.mOrignalColor = useColor[position];
                    mToast.showColorToast(GLESSurfaceView.mOrignalColor);
                    mPickColor.setColorFilter(GLESSurfaceView.mOrignalColor);
                    pickColor();
                    break;

                default:
                    break;
            }
        }
    };

    public ColorAdapter usedGridAdapter;

    /**
     * Toggles on the color bar's visibility. A visible bar means leave pick mode and hide it; a
     * hidden bar means enter pick mode, reload the renderer's bitmap and show it. Color taps, the
     * eraser, the palette and the end of a pick all call this, so each call flips the state rather
     * than setting it.
     */
    public void pickColor() {
        if (note_color_bar.isShown()) {//取消吸管模式
            AppHelper.dismissPopupWindow();
            GLESSurfaceView.isPickColorMode = false;
            mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
            mPickText.setText(R.string.per_pickcolor);
            note_color_bar.setVisibility(View.INVISIBLE);

        } else {//开启吸管模式
            GLESSurfaceView.isPickColorMode = true;
            mview.mRender.reloadBitmap();
            AppHelper.dismissPopup();
            mPickImage.setImageResource(R.drawable.icon_edit_colorpick_cancel);
            mPickText.setText(R.string.per_pickcolor_cancel);
            note_color_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.notewrite_zoom_guide_btn:
                findViewById(R.id.notewrite_zoom_guide_relative).setVisibility(View.GONE);
                break;
            case R.id.write_back:
                onBackPressed();
                break;
            case R.id.note_mood_tab:
                cancel();
                AppHelper.dismissPopup();
                showMore();
                break;
            case R.id.note_one_back:
                // Undo shows the recover popup, and the displayed count becomes the store size
                // minus one, skipped when that would be negative.
                AppHelper.showRecoverPopup(this, this, mOneBackTab);
                mview.addUndoPathList();
                if (DrawPathManager.getInstance().getPathCount() - 1 >= 0) {
                    strokeNum(DrawPathManager.getInstance().getPathCount() - 1);
                }
                break;
            case R.id.palette_relative://拾色器
                // The picker opens at the current brush color; pickColor then flips the bar and
                // pick mode.
                showCPDialog(null);
                pickColor();
                break;
            case R.id.eraser_relative://橡皮擦
                GLESSurfaceView.isChangeColor = true;
                GLESSurfaceView.mOrignalColor = eraser;
                mPickColor.setColorFilter(GLESSurfaceView.mOrignalColor);
                pickColor();
                break;
            case R.id.note_pickcolor_tab:
                pickColor();
                break;
            case R.id.recover_image:
                // Redo through the view, then show the store's new stroke count.
                mview.removeUndoPathList();
                strokeNum(DrawPathManager.getInstance().getPathCount());
                break;

            case R.id.draw_blur:
                cancelView(0);
                break;
            default:
                break;
        }
    }

    public final String getFilePath(String draft, String name, String docType) {
        return draft + name + docType;
    }

    /**
     * Header with size and note flag, followed by each stroke's encoding; an empty or null list
     * gives "". It clears the list it receives, so callers pass a copy of the shared stroke list.
     */
    public final String packageAllData(ArrayList<DrawPath> list, int width, int height, boolean isNote) {
        if (AppHelper.isListEmpty(list)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer(DrawPath.encodeHeader(width, height, isNote));
        for (int i = 0; i < list.size(); i++) {
            buffer.append(list.get(i).encode());
        }
        list.clear();
        return buffer.toString();
    }

    /**
     * Metadata for the .info file: id 0, style DRAFT_STYLE, creation time set to now, plus the
     * current canvas size and stroke count.
     */
    private Note packageNoteInfo(String title) {
        Note note = new Note();
        note.setNoteId(0);
        note.setNoteStyle(DRAFT_STYLE);
        note.setNoteAuthorId(mJID);
        note.setNoteTitle(title);
        note.setNoteCreateTime(System.currentTimeMillis());
        note.setNoteType(mNoteType);
        note.setOfnoteid(ofnoteid);
        note.setfNoteid(lastnoteid);
        note.setfJid(fromjid);
        note.setDirection(mDirection);
        note.setWidth(bWidth);
        note.setHeight(bHeight);
        note.setMaxUrl(maxurl);
        note.setTagid(tagid);
        note.setDrawPassword(drawPwd);
        note.setOrderId(orderId);
        note.setStrokecount(DrawPathManager.getInstance().getPathCount());
        return note;
    }

    /**
     * A blank name becomes a generated title, and a missing disk root only shows the failure
     * toast. saveType values used in this file: 0 for an automatic name, 1 for onStop, 2 for an
     * already named draft and 3 for an order-linked net draft.
     */
    public final void saveDraft(String name, int saveType) {
        if (path != null) {
            saveDraftContentByThread(AppHelper.isBlank(name) ? AppHelper.getDraftTitle(mNoteType) : name, saveType);
        } else {
            AppHelper.showToastRes(mContext, R.string.save_failed);
        }
    }

    /**
     * Takes a snapshot of the stroke list so drawing can go on while DraftSaveThread writes, marks
     * the state SAVING, and sends 503 to handler for every type except the quiet type 1.
     */
    private void saveDraftContentByThread(String name, int saveType) {
        ArrayList<DrawPath> list = new ArrayList<DrawPath>();
        list.addAll(DrawPathManager.getInstance().getPaths());
        if (saveType != 1) {
            handler.sendEmptyMessage(503);
        }
        touchStatus = TOUCH_STATUS.SAVING;
        new DraftSaveThread(this, list, bWidth, bHeight, name, saveType).start();
    }

    /**
     * Writes a net draft to common/.netdraft/<title>.du and saves its thumbnail asynchronously
     * through UploadTextHandler. A call while already SAVING only shows a toast. An order id also
     * triggers a type 3 local draft save under the same title.
     */
    private void saveNetNote() {
        if (touchStatus == TOUCH_STATUS.SAVING) {
            AppHelper.showToastRes(this, R.string.saving_success);
            return;
        }
        if (AppHelper.isBlank(mNoteTitle)) {
            mNoteTitle = AppHelper.getDraftTitle(mNoteType);
        }
        touchStatus = TOUCH_STATUS.SAVING;
        String netDraftDir = path + "/huaba/common/.netdraft/";
        TempFileManager.getInstance().createDir(netDraftDir);
        String netDraftFile = netDraftDir + mNoteTitle;
        ArrayList<DrawPath> list = new ArrayList<DrawPath>();
        list.addAll(DrawPathManager.getInstance().getPaths());
        String content = packageAllData(list, bWidth, bHeight, false);
        // Returning here puts touchStatus back to NO_DRAW.
        if (AppHelper.isBlank(content)) {
            touchStatus = TOUCH_STATUS.NO_DRAW;
            return;
        }
        IntArrayFileUtil.writeTextFile(netDraftDir, mNoteTitle + ".du", content);
        createNetThumb(netDraftDir, mNoteTitle);
        if (!AppHelper.isBlank(orderId)) {
            saveDraft(mNoteTitle, 3);
        }
    }

    /**
     * The net branch ignores askName. For local drafts, nothing is saved in NO_DRAW or
     * SAVE_SUCCESS. Otherwise a named draft keeps its name (type 2), askName opens the name
     * dialog, and an unnamed draft gets a generated title (type 0). The progress dialog is
     * dismissed on every path.
     */
    public final void saveNote(boolean isNet, boolean askName) {
        if (isNet) {
            saveNetNote();
        } else {
            if (touchStatus == TOUCH_STATUS.SAVING) {
                UiUtils.showShortToastRes(R.string.saveing_toast);
            } else if (touchStatus == TOUCH_STATUS.DRAW_NO_SAVE || touchStatus == TOUCH_STATUS.SAVE_FAILED) {
                if (isOpenedDraft()) {
                    saveDraft(nativeFileName, 2);
                } else if (askName) {
                    createDraftNameDialog();
                } else {
                    nativeFileName = AppHelper.getDraftTitle(mNoteType);
                    saveDraft(nativeFileName, 0);
                }
            }
        }
        dismissProgressDialog();
    }

    private void createDraftNameDialog() {
        UiUtils.createInputDialog(this, UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.cancel),
                UiUtils.getString2(R.string.per_just_save), true, null, 0, mNoteType, -1, null, new DraftNameListener(this));
    }

    /**
     * Writes the stroke ints to name.du and the metadata to name.info in the given folder. Both
     * writes run even if the first fails, and the result is true only when both succeed.
     */
    public final boolean writeFileAndInfoToSdcard(String path, String name, int[] data, int saveType) {
        boolean writeFiletoSD = writeFiletoSD(path, name, data);
        boolean saveNoteInfoToSdcard = saveNoteInfoToSdcard(path, name);
        return writeFiletoSD && saveNoteInfoToSdcard;
    }

    /**
     * Serializes the Note from packageNoteInfo over any existing file; an IOException is logged
     * and returns false.
     */
    private boolean saveNoteInfoToSdcard(String path, String name) {
        ObjectOutputStream out = null;
        try {
            File file = TempFileManager.getInstance().resolveFile(path, name + ".info");
            out = new ObjectOutputStream(new FileOutputStream(file, false));
            out.writeObject(packageNoteInfo(name));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the same ints to the hidden folder first and then to the given folder; only the
     * second write's result is returned.
     */
    private boolean writeFiletoHuabaAndHbfolder(String path, String name, int[] array) {
        if (AppHelper.isBlank(name)) {
            name = AppHelper.getDraftTitle(mNoteType);
        }
        writeFiletoSD(getmDismissDraftPath(), name, array);
        return writeFiletoSD(path, name, array);
    }

    /**
     * @param path 文件地址
     * @param name 文件昵称
     * @param data 文件二进制数组
     * @return 是否写入成功
     */
    private boolean writeFiletoSD(String path, String name, int[] data) {
        // Each int is converted by AppHelper.intToBytes and written in array order, replacing any
        // existing file; true is returned only after the final flush.
        boolean flag = false;
        BufferedOutputStream buff = null;
        try {
            File file = TempFileManager.getInstance().resolveFile(path, name + ".du");
            buff = new BufferedOutputStream(new FileOutputStream(file, false));
            for (int i = 0; i < data.length; i++) {
                buff.write(AppHelper.intToBytes(data[i]));
            }
            buff.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are told apart by message text. "space" sends the no-space broadcast when
            // the no_space setting is on (default true), "Invalid argument" posts 13 to handler,
            // and anything else sends the general write-error broadcast.
            if (e.getMessage().toString().contains("space")) {
                if (HuabaApplication.mSettings.getBoolean("no_space", true)) {
                    Intent sIntentSdcard = new Intent();
                    sIntentSdcard.setAction("no.sdcard.space.action");
                    sendBroadcast(sIntentSdcard);
                }
            } else if (e.getMessage().toString()
                    .contains("Invalid argument")) {
                handler.sendEmptyMessage(13);
            } else {
                Intent sIntent = new Intent();
                sIntent.setAction("write.sdcard.error.action");
                sendBroadcast(sIntent);
            }
        } finally {
            try {
                if (buff != null) {
                    buff.close();
                }
            } catch (Exception e2) {
            }
        }
        return flag;
    }

    /**
     * Disk root from the bitmap cache; saveDraft checks it for null before saving.
     */
    private String checkSD() {// 检测SD卡状况
        return BitmapCache.getInstance().getDiskPath();
    }

    /**
     * Reads the file as ints and looks for the size marker only within the first 100 values. When
     * the marker is found, the canvas is refitted (screen size if either side is 0) and the view
     * reset before the whole array is parsed into strokes; without it, the canvas is left as it
     * is. An empty or unreadable file returns null, which initOpusContent takes as the cue to try
     * disPath.
     */
    public ArrayList<DrawPath> readSDFile(String filePath) {
        int[] data = IntArrayFileUtil.readIntArray(filePath);
        if (data != null && data.length != 0) {
            int limit = data.length <= 100 ? data.length : 100;
            int i = 0;
            while (i < limit) {
                // 600000 之后依次为画布宽、高
                if (data[i] != 600000) {
                    i++;
                    continue;
                }
                bWidth = data[i + 1];
                i += 2;
                bHeight = data[i];
                if (bWidth == 0 || bHeight == 0) {
                    bWidth = screenWidth;
                    bHeight = screenHeight;
                }
                resetWH(bWidth, bHeight);
                initAllSizeByBWidthHeight(null);
                break;
            }
            return DrawDataConverter.getInstance().parsePaths(data, false, -1.0F, -1.0F);
        }
        return null;
    }

    /**
     * Opens the picker popup at the touch point and shows the sampled color; onGetColor updates it
     * while dragging, and onGetColorEnd commits it.
     */
    @Override
    public void onGetColorBegin(int x, int y, int color) {
        GLESSurfaceView.isChangeColor = true;
        AppHelper.showGlColorPicker(this, mview, x, y);
        AppHelper.updateGlColorPicker(this, mview, x, y, color);
    }

    @Override
    public void onGetColorEnd(int x, int y, int color) {
        GLESSurfaceView.isChangeColor = true;
        pickColor();
        AppHelper.dismissPopupWindow();
        // Keeps only the RGB of the sample, so the brush becomes fully opaque and the alpha bar is
        // moved to 255 to match.
        int newc = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        GLESSurfaceView.mOrignalAlpha = 255;
        mAlphaBar.setAlphaPos(GLESSurfaceView.mOrignalAlpha);
        GLESSurfaceView.mOrignalColor = newc;
        mPickColor.setColorFilter(GLESSurfaceView.mOrignalColor);
    }

    @Override
    public void onGetColor(int x, int y, int color) {
        AppHelper.updateGlColorPicker(this, mview, x, y, color);
    }

    @Override
    public void onGetColorCancel() {
        AppHelper.dismissPopupWindow();
    }

    @Override
    public void strokeNum(int n) {
        verification.setText(getString(R.string.paint_num, n));
    }

    /**
     * Renders the canvas to an image in the net draft folder; UploadTextHandler is given the same
     * folder and title to handle the result.
     */
    private void createNetThumb(String path, String name) {
        mview.initData();
        mview.setHandler(new Handler());
        mview.mRender.saveImageAsync(new UploadTextHandler(this, path, name), path, name);
    }

    /**
     * Saves the canvas image with no callback, then evicts that file URI from Fresco's memory and
     * disk caches so the next load rereads the file.
     */
    public final void saveImageForLoadDraft(String path, String name) {
        mview.initData();
        mview.setHandler(new Handler());
        mview.mRender.saveImageAsync(null, path, name);

        Uri uri = Uri.parse("file://" + path + name);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    private void downloadDraft(String url, String dir, String fileName) {
        if (!AppHelper.isBlank(url)) {
            DownloadUtil.getInstance().download(new NoteUploadCallback(this), "", url, dir, fileName);
        }
    }

    /**
     * Appends the .du extension and uploads the file through Qiniu with index 0;
     * DraftUploadHandler receives the result.
     */
    public final void uploadData(String str) {
        str += ".du";
        QiniuUploader.getInstance().uploadWithIndex(this, upHander,
                Uri.parse(str), 0);
    }

    public Handler upHander = new DraftUploadHandler(this);

    public PlaybackThread dThread;

    /**
     * Replays strokes on the view at speed level 8. Only the last 50 strokes get blend mode 1:
     * with 120 strokes that is indexes 119 down to 70, and with 30 it is all of them.
     * startToPlayDraft passes the shared store itself, so the mode change stays on those strokes.
     */
    public final void startToDrawData(final ArrayList<DrawPath> pList) {
        int start = pList.size() > 50 ? pList.size() - 50 : 0;
        for (int i = pList.size() - 1; i >= start; i--) {
            pList.get(i).setBlendMode(1);
        }
        mview.setLoadDraft(true);
        dThread = new PlaybackThread(mview, pList, null, handler);
        dThread.setSpeedLevel(8);
        dThread.start();
    }

    /**
     * Closes the loading dialog instead of replaying when there is no draft path or no strokes.
     */
    public final void startToPlayDraft() {
        if (AppHelper.isBlank(disPath)) {
            AppHelper.dismissCommonDialog();
            return;
        }
        if (!AppHelper.isListEmpty(DrawPathManager.getInstance().getPaths())) {
            startToDrawData(DrawPathManager.getInstance().getPaths());
        } else {
            AppHelper.dismissCommonDialog();
        }
    }

    /**
     * Success needs both a non-zero mNoteId and result 1. It then closes the dialogs, shows the
     * exit dialog, records the publish time and task 5, increments note_num, and deletes the local
     * draft when allowed. Anything else posts 2 to handler.
     */
    public final void submitResult(int result) {
        if (mNoteId != 0 && result == 1) {
            AppHelper.reportEvent(this, "draw_publish_success", "opengles", null);
            dismissProgressDialog();
            dismissSeekbarDialog();
            showConfirmExitDialog(R.string.submit_note_success);
            AppHelper.lastPublishTime = System.currentTimeMillis();
            AppHelper.markTaskDone(5);
            SettingsPrefs.putInt("note_num", SettingsPrefs.getInt("note_num", 0) + 1);
            if (deleteDraft && path != null) {
                deleteAll(nativeFileName);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Stops any replay and empties the shared stroke and redo lists, since the singleton would
     * otherwise carry them into the next drawing screen.
     */
    public final void todoFinish() {
        if (dThread != null && dThread.isPlaying()) {
            dThread.stopPlayback();
        }
        DrawPathManager.getInstance().clearPaths();
        DrawPathManager.getInstance().flushRedoPaths();
        finish();
    }

    /**
     * Creates a cancelable loading dialog; seekbar and seektext stay set until
     * dismissSeekbarDialog clears them.
     */
    public final void showSeekbarDialog(int resId) {
        seekbarDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.seekbar_dialog, null);
        TextView title = (TextView) view.findViewById(R.id.seekbar_title);
        title.setText(R.string.onload_note);
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        seektext = (TextView) findViewById(R.id.seekbar_text);
        seekbarDialog.setContentView(view);
        seekbarDialog.setCancelable(true);
        seekbarDialog.show();
    }

    private void dismissSeekbarDialog() {
        if (seekbarDialog != null && seekbarDialog.isShowing()) {
            seekbarDialog.cancel();
            seekbarDialog = null;
            seekbar = null;
            seektext = null;
        }
    }

    /**
     * Non-cancelable one-button dialog; the message id is also given to the button listener.
     */
    public final void showConfirmExitDialog(int resId) {
        try {
            mDialog = new CommonDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.one_button_dialog, null);
            View confirmButton = view.findViewById(R.id.confirm_button);
            ((TextView) view.findViewById(R.id.sd_text)).setText(resId);
            confirmButton.setOnClickListener(new DialogButtonClickListener(this, resId));
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.flipper_in_fromtop,
                R.anim.flipper_out_frombottom);
    }

    /**
     * Returns the share image path for any type, or null until shareNote(Bitmap) has stored one.
     */
    @Override
    public String onGetPath(int type) {
        if (!AppHelper.isBlank(mSharePicPath)) {
            return mSharePicPath;
        }
        return null;
    }

    /**
     * Stamps the screenshot and writes it as a quality-90 JPEG into common/screen/ under a
     * millisecond-stamped name. With no disk root, it writes defaultscreen.jpg in the app's files
     * folder instead. The stamped copy is recycled after writing, and mSharePicPath is set even if
     * the write failed. The share title is the note title, or a default string when it is blank.
     */
    public final void shareNote(Bitmap bitmap) {
        Bitmap shareBitmap = getShotBitmap(bitmap);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File file;
        if (AppHelper.isBlank(path)) {
            file = new File(getFilesDir().getPath() + "/defaultscreen.jpg");
        } else {
            file = TempFileManager.getInstance().resolveFileInDir(path, "/huaba/common/screen/", System.currentTimeMillis() + "screen.jpg");
        }
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
        } catch (Exception e) {
            sendBroadcast(new Intent("write.sdcard.error.action"));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            AppHelper.recycleBitmap(shareBitmap);
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String title = getString(R.string.my_note);
        if (!AppHelper.isBlank(mNoteTitle)) {
            title = mNoteTitle;
        }
        mSharePicPath = file.getPath();
        ShareUtil.getInstance().share(this, title, getString(R.string.share_content_opus), "" + mNoteId, false, false, shareItems);
        dismissProgressDialog();
    }

    /**
     * Draws the shot over a solid background in a new ARGB_8888 bitmap of the same size, then
     * writes a fixed text mark near the bottom-right corner, inset by the text's own width and
     * height. The input bitmap is kept in shotBmp for onDestroy.
     */
    public Bitmap getShotBitmap(Bitmap bitmap) {
        shotBmp = bitmap;
        Bitmap newBmp = Bitmap.createBitmap(shotBmp.getWidth(), shotBmp.getHeight(), Bitmap.Config.ARGB_8888);
        newBmp.eraseColor(0xffe8e0d6);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(shotBmp, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.text_color_gray));
        paint.setTextSize(15);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true); // 去锯齿
        paint.setDither(true); // 防抖动
        Rect bounds = new Rect();

        paint.getTextBounds("@\u753b\u5427", 0, 3, bounds);
        int textWidth = bounds.width();
        int textHeight = bounds.height();
        canvas.drawText("@\u753b\u5427", shotBmp.getWidth() - textWidth, shotBmp.getHeight() - textHeight, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBmp;
    }

    public CommonDialog mProgressDialog;

    /**
     * Stores the publish form in the fields both upload paths read, then posts 500 to handler.
     * When there is a voice clip, it uploads that first and VoiceUploadHandler gets the result;
     * otherwise it goes straight to continueToUpload.
     */
    public void submitNote(String title, ArrayList<AppreciationClassifyBean> labelSeledList, String ciyuanString, String source, String explain,
                           int anonymous, int downloadCoin, int playCoin, int noteType, String voiceUrl, boolean isauthorization, int exchangeCoin, int inquiryCoin, int orientation, String drawPwd, List<UserAt> atUserList) {
        this.mNoteType = noteType;
        this.mAnonymous = anonymous;
        this.mNoteTitle = title;
        this.noteBrief = explain;
        this.classifySeledList = labelSeledList;
        this.ciyuanString = ciyuanString;
        this.source = source;
        this.mPlayCoin = playCoin;
        this.mDownloadCoin = downloadCoin;
        this.mIsAuthorization = isauthorization;
        this.mExchangeCoin = exchangeCoin;
        this.mInquiryCoin = inquiryCoin;
        this.drawPwd = drawPwd;
        if (orientation == 1) {
            rotateCount = 2;
        } else if (orientation == 3) {
            rotateCount = 1;
        } else {
            rotateCount = 0;
        }
        this.mAtUserList = atUserList;
        handler.sendEmptyMessage(500);
        if (!AppHelper.isBlank(voiceUrl)) {
            QiniuUploader.getInstance().uploadWithIndex(mContext, new VoiceUploadHandler(this), Uri.parse(voiceUrl), sUploadFlag);
        } else {
            continueToUpload();
        }
    }

    /**
     * Second stage of publishing, with the cover image URL. More than 3000 strokes switches to the
     * chunked path (message 501, starting with part 0); otherwise the whole drawing is encoded
     * into one request after message 500. Child notes keep their incoming direction, and other
     * notes take rotateCount.
     */
    public final void commitNote(String imageUrl) {
        dismissProgressDialog();
        this.imageUrl = imageUrl;
        if (AppHelper.isBlank(mJID)) {
            AppHelper.showToastRes(this, R.string.account_wrong);
            return;
        }
        if (!isChildNote())
            mDirection = rotateCount;
        if (DrawPathManager.getInstance().getPathCount() > 3000) {
            handler.sendEmptyMessage(501);
            preCutNote();
            cutNoteAndSend(0);
            return;
        }
        handler.sendEmptyMessage(500);
        boolean isNote = !isChildNote();
        ArrayList<DrawPath> list = new ArrayList<DrawPath>();
        list.addAll(DrawPathManager.getInstance().getPaths());
        String content = packageAllData(list, bWidth, bHeight, isNote);
        HttpManager.getInstance().uploadNote(handler, mJID, mNoteType, mAnonymous, mNoteTitle, content, imageUrl, noteBrief, classifySeledList,
                ciyuanString, source, coin, ofnoteid, lastnoteid, fromjid, mDirection, bWidth, bHeight, waterMark,
                mPlayCoin, mDownloadCoin, getStrokeNum(), 1, voicePath, mIsAuthorization,
                mExchangeCoin, mInquiryCoin, drawPwd, mAtUserList, isNoScreenCapture);
    }

    /**
     * Lets the user go on with the upload without the voice clip, or dismiss it.
     */
    public final void showVoiceUploadFailedDialog() {
        final CommonDialog mDialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(
                R.layout.two_button_dialog, null);
        TextView mTip = (TextView) view.findViewById(R.id.delete);
        mTip.setText("录音上传失败,是否继续上传此作品?");
        Button noButton = (Button) view
                .findViewById(R.id.cancel_button);
        Button yesButton = (Button) view
                .findViewById(R.id.confirm_button);
        yesButton.setText("继续");
        yesButton.setOnClickListener(new ContinueUploadClickListener(this, mDialog));
        noButton.setOnClickListener(new DismissDialogClickListener(this, mDialog));
        mDialog.setContentView(view);
        mDialog.show();
    }

    public String imagePath;

    /**
     * Posts message 0 with arg1 = 1 and the path of common/screen/sharepic.jpg as obj.
     */
    public final void continueToUpload() {
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = 1;
        message.obj = path + "/huaba/common/screen/" + "sharepic.jpg";
        handler.sendMessage(message);
    }

    /**
     * A new dialog is built only when none is showing, so a second call while one is up keeps the
     * first message.
     */
    public final void showProgressDialog(int resId) {
        try {
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new CommonDialog(this);
                View view = LinearLayout.inflate(this, R.layout.window_layout, null);
                TextView tipwords = (TextView) view.findViewById(R.id.progress_message);
                tipwords.setText(resId);
                mProgressDialog.setContentView(view);
                mProgressDialog.setCancelable(true);// 点击其他位置能取消对话框
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteNative(String strings) {
        File deleteFile = new File(strings);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
    }

    /**
     * A net draft is deleted on the server by its URL, with no callback. A local draft loses the
     * bare name plus its .du, .info and .pn files in both the visible and hidden folders.
     */
    public void deleteAll(String title) {
        if (isNetDraft) {
            HttpManager.getInstance().delDraft((ResultCallback) null, mNetPath, "");
        } else {
            String draftpathd = getFilePath(getmDraftPath(), title, "");
            String dismissPathd = getFilePath(getmDismissDraftPath(), title, "");
            deleteNative(draftpathd);
            deleteNative(draftpathd + ".du");
            deleteNative(draftpathd + ".info");
            deleteNative(draftpathd + ".pn");
            deleteNative(dismissPathd);
            deleteNative(dismissPathd + ".du");
            deleteNative(dismissPathd + ".info");
            deleteNative(dismissPathd + ".pn");
        }
    }

    @Override
    public void onBackPressed() {
        if (touchStatus == TOUCH_STATUS.SAVING) {
            UiUtils.showShortToastRes(R.string.saveing_toast);
        } else if (needSave()) {
            showSaveDialog();
        } else {
            todoFinish();
        }
    }

    public void showSaveDialog() {
        UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.save_draft), UiUtils.getString2(R.string.give_up), UiUtils.getString2(R.string.per_just_save), true, 0, 0, new NoteExitListener(this));
    }

    /**
     * Handles request 0, the publish form. Numeric and flag extras have defaults: anonymous 1,
     * note type 3, authorization true, coins 0 and rotation 0. The "rotateCount" extra carries the
     * orientation code that submitNote maps. sUploadFlag is raised before submitting so each
     * publish uses a new flag, and a null result shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data != null) {
                String notetitle = data.getStringExtra("title");
                ArrayList<AppreciationClassifyBean> labelSeledList = (ArrayList<AppreciationClassifyBean>) data.getSerializableExtra("label");
                ArrayList<CiyuanBean> labelSelectedCiyuanList = (ArrayList<CiyuanBean>) data.getSerializableExtra("selftag");
                String source = data.getStringExtra("source");
                String explain = data.getStringExtra("explain");
                int anonymousNum = data.getIntExtra("anonymous", 1);
                int downloadCoin = data.getIntExtra("downloadcoin", 0);
                boolean isauthorization = data.getBooleanExtra("isauthorization", true);
                int playCoin = data.getIntExtra("playcoin", 0);
                int noteType = data.getIntExtra("notetype", 3);
                int exchangeCoin = data.getIntExtra("exchangecoin", 0);
                int inquiryCoin = data.getIntExtra("inquiryCoin", 0);
                int isAnt = data.getIntExtra("rotateCount", 0);
                String drawPwd = data.getStringExtra("togetherpwd");
                deleteDraft = data.getBooleanExtra("deleteDraft", true);
                isNoScreenCapture = data.getBooleanExtra("isNoScreenCapture", false);
                ArrayList<UserAt> atUserList = (ArrayList) data.getSerializableExtra("atuserlist");
                String voiceUrl = data.getStringExtra("submit_voice");
                AppHelper.reportEvent(this, "draw_publish_click", "opengles", null);
                sUploadFlag += 1;
                submitNote(notetitle, labelSeledList, getCiyuanString(labelSelectedCiyuanList), source, explain, anonymousNum, downloadCoin, playCoin, noteType, voiceUrl, isauthorization, exchangeCoin, inquiryCoin, isAnt, drawPwd, atUserList);
            } else {
                UiUtils.showShortToastRes(R.string.upload_avatar_failed);
            }
        }
    }

    /**
     * Binds the bitmap helper service through BitmapUtils.CONNECTION with auto-create; onDestroy
     * unbinds that same connection, so this bind must have happened first.
     */
    public void startBitmapHandleService() {
        Intent bitmaphelper = null;
        bitmaphelper = new Intent();

        bitmaphelper.setClass(getApplicationContext(), IBitmapHelperService.class);
        bitmaphelper.setAction("com.lanberix.lab.BITMAP");
        bindService(bitmaphelper, BitmapUtils.CONNECTION, Context.BIND_AUTO_CREATE);
    }

    /**
     * Opens the color picker at the current brush color with the alpha slider and hex input
     * enabled. ColorChangeListener receives the changes, and a non-null bundle restores the
     * picker's earlier state.
     */
    public void showCPDialog(Bundle bundle) {
        int inlyColor = GLESSurfaceView.mOrignalColor;
        cpDialog = new ColorPickerDialog(this, inlyColor);

        cpDialog.setOnColorChangedListener(new ColorChangeListener(this));
        cpDialog.setAlphaSliderVisible(true);
        cpDialog.setHexValueEnabled(true);
        if (bundle != null) {
            cpDialog.onRestoreInstanceState(bundle);
        }
        cpDialog.show();
    }

}
