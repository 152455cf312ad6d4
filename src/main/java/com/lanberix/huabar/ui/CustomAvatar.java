/*
 * Runs the screen where the user paints over their current avatar on a square canvas, then saves
 * it as a circle-clipped image, stores named copies, or uploads it. Drawing state lives in the
 * PaintHistory singleton: colour, opacity, line width, the undo and redo stacks, and offsetY,
 * which picks the brush mode. The palette grids, the pop-up menu, the colour picker and the
 * FrontView touch callbacks all read and write that singleton. onCreate sizes the views and loads
 * the saved avatar into canvasbp, a base bitmap, and gives FrontView its own copy to draw on. Undo
 * rebuilds that copy from canvasbp by replaying the undo stack. Saving draws the copy into a
 * circle, writes it to files under the user's folder, and can hand a 118-pixel version to the
 * uploader, whose callbacks go to MessageHandler.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.brush.BitmapCache;
import app.brush.BrushStroke;
import app.brush.ColorPrefs;
import app.brush.PaintHistory;
import app.callback.AvatarAuditHandler;
import app.callback.AvatarClearClickListener;
import app.callback.AvatarClearListener;
import app.callback.AvatarColorChangeListener;
import app.callback.AvatarDialogDismissListener;
import app.callback.AvatarDialogListener;
import app.callback.AvatarHandler;
import app.callback.AvatarLayoutInitializer;
import app.callback.AvatarNameListener;
import app.callback.AvatarTouchListener;
import app.callback.AvatarUploadHandler;
import app.callback.ClearDialogCancelListener;
import app.recommend.ValueToast;
import app.util.AvatarCache;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.IntArrayFileUtil;
import app.util2.QiniuUploader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ColorAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.PaintPopWindow;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.view.MyBar;
import com.lanberix.huabar.view.XListView;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is its own click listener, FrontView gesture listener and PaintPopWindow operation
 * target, so the views, menu and canvas all call back into these methods.
 */
public class CustomAvatar extends BaseActivity implements View.OnClickListener, FrontView.MyGestureListener,
        PaintPopWindow.PaintOperate {
    public static final String TAG = "CustomAvatar";

    /**
     * Name for the next local save, without the ".har" suffix; it is set when a listed file is
     * opened, and while it is blank the save menu option first asks for a name.
     */
    public String avatarName;

    public ColorPickerDialog cpDialog;

    public PaintPopWindow paintPopWindow;

    public ValueToast mToast;

    /**
     * forwardCanvas fills this from the undo stack and trims its oldest entries when the history
     * grows past 60 strokes.
     */
    public ArrayList<BrushStroke> recordlist = null;
    public GridView baseColorView, usedGrid;
    public RelativeLayout size_layout, alpha_layout, avatarLayout;
    public ImageView mPickImage, mPickColor;
    public TextView mPickText;
    public View mPickColorTab, note_color_bar, mOneBackTab, mMoreTab, bottomBar, drawBlur;
    public ProgressDialog mProgressDialog;

    public String jid;
    public String path;
    public CommonDialog mConfirmClearDialog;
    public String filePath;

    public MyBar mAlphaBar;
    /**
     * Nine base palette entries, one per cell of the nine-column base grid; the tapped grid
     * position indexes straight into this array.
     */
    public int color[] = {0xFF000000, 0xFFFFFFFF, 0xFFEF7474, 0xFFEADF1C, 0xFF8BBD5A, 0xFF3E7CBF, 0xFFD781F2, 0xFFF7C09B, 0xFFFEDCBA};
    /**
     * Value assigned as the current colour when the eraser cell is tapped.
     */
    public int eraser = 0xFF888888;
    /**
     * Twenty-five slots, matching the 25 columns of usedGrid; userColor overwrites them from the
     * front with the stored recent colours.
     */
    public int useColor[] = {0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686,
            0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686,
            0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686, 0xFF868686};
    public ColorAdapter usedGridAdapter;

    /**
     * Side length in pixels of one palette cell, computed in getView and reused for grid widths
     * and the palette and eraser heights.
     */
    public int itemWidth;

    public FrontView paintView;
    /**
     * Only when this is true does backing out ask for confirmation; saveImage sets it back to
     * false.
     */
    public boolean isTouch = false;

    /**
     * avatarViewWidth sizes the on-screen square, and avatarWidth sizes the bitmaps that are drawn
     * and saved.
     */
    public int avatarViewWidth;
    public int avatarWidth;

    public File file;

    public Intent intent;
    /**
     * Gets numbered messages from this class: 1 at startup, 2, 3 and 6 from the menu, and 4 when
     * saveAvatar fails.
     */
    public Handler handler = new AvatarHandler(this);
    /**
     * One listener serves both colour grids and tells them apart by view id, so position means an
     * index into color or into useColor depending on which grid was tapped.
     */
    public AdapterView.OnItemClickListener colorItemclick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            Log.i("PaintPopWindow", "-------------arg0.getId():" + arg0.getId());
            switch (arg0.getId()) {
                case R.id.gridcolor1:
                    // Marks that the colour changed, then shows the new colour in a toast and on
                    // the pick icon before pickColor toggles the colour bar.
                    FrontView.mIsChangeColor = true;
                    PaintHistory.getInstance().color = color[position];
                    mToast.showColorToast(PaintHistory.getInstance().color);
                    mPickColor.setColorFilter(PaintHistory.getInstance().color);
                    pickColor();
                    break;
                case R.id.usedGrid1:
                    FrontView.mIsChangeColor = true;
                    PaintHistory.getInstance().color = useColor[position];
                    mToast.showColorToast(PaintHistory.getInstance().color);
                    mPickColor.setColorFilter(PaintHistory.getInstance().color);
                    pickColor();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: avatarLayout and both widths must exist before setAvatar, and
        // getView must find note_color_bar before anything calls pickColor.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_avatar);
        UiUtils.setupTopBar(this,  R.drawable.new_back, R.string.custom_avatar, -1, this);
        ExitApplication.getInstance().addActivity(this);
        jid = HuabaApplication.mSettings.getString("account_username", "");
        path = BitmapCache.getInstance().getDiskPath();

        // With no disk path, filePath stays null and setAvatar gets null.
        if (!AppHelper.isBlank(path)) {
            filePath = new StringBuffer(path).append("/huaba/user").append("/").append(AppHelper.getUsernameBase())
                    .append("/face.har").toString();
        }
        // For a screen 1080 pixels wide, the on-screen square is 1050 pixels and the drawn avatar
        // is 980 pixels.
        avatarViewWidth = HuabaApplication.getmScreenWidth() - 30 + 0;
        avatarWidth = HuabaApplication.getmScreenWidth() - 100;

        mPickColorTab = findViewById(R.id.note_pickcolor_tab);
        mPickColorTab.setOnClickListener(this);
        mPickImage = (ImageView) findViewById(R.id.pickcolor_image);

        mPickColor = (ImageView) findViewById(R.id.pickcolor_color);
        mPickColor.setColorFilter(PaintHistory.getInstance().color);
        mPickText = (TextView) findViewById(R.id.pickcolor_text);
        mOneBackTab = findViewById(R.id.note_one_back);
        mOneBackTab.setOnClickListener(this);
        mMoreTab = findViewById(R.id.note_mood_tab);
        mMoreTab.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottom_bar);

        drawBlur = findViewById(R.id.draw_blur);
        drawBlur.setOnClickListener(this);
        drawBlur.bringToFront();
        AppHelper.clearRelativeClicks(this);
        // Square layout params, so the canvas area is avatarViewWidth on both sides.
        RelativeLayout.LayoutParams avatarLayoutParams =
                new RelativeLayout.LayoutParams(avatarViewWidth, avatarViewWidth);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatarview);
        avatarLayout.setLayoutParams(avatarLayoutParams);
        setAvatar(filePath);
        getView();
        handler.sendEmptyMessage(1);
        // Work for avatarLayout is deferred by 500 ms, after message 1 has been queued.
        handler.postDelayed(new AvatarLayoutInitializer(this), 500);
        // The toast helper is created last; the colour listeners that use it only fire after
        // onCreate returns.
        mToast = new ValueToast(this);
    }

    /**
     * Handles a tap on the mode banner. In modes 1, 3 and 4 it sets offsetY to 0 and then calls
     * that mode's method; because offsetY no longer matches, that method hides the banner. Mode 2
     * goes to showLineBtn, which toggles back to 0 by itself.
     */
    private void blurMode() {
        if (PaintHistory.getInstance().offsetY == 1) {
            FrontView.mIsChangeMode = true;
            PaintHistory.getInstance().offsetY = 0;
            blurPaint();
            AppHelper.showToastRes(CustomAvatar.this, R.string.normal_draw_mode);
        } else if (PaintHistory.getInstance().offsetY == 4) {
            // Only the pencil branch applies a pending colour change before leaving its mode.
            AppHelper.applyColorChange();
            FrontView.mIsChangeMode = true;
            PaintHistory.getInstance().offsetY = 0;
            pencilPaint();
        } else if (PaintHistory.getInstance().offsetY == 3) {
            FrontView.mIsChangeMode = true;
            PaintHistory.getInstance().offsetY = 0;
            leafPaint();
        } else if (PaintHistory.getInstance().offsetY == 2) {
            showLineBtn();
        }
    }

    /**
     * Safe to call when no dialog was ever shown or it is already gone.
     */
    public final void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns false and shows a toast when there is no storage path. Otherwise it shows a progress
     * dialog whose text depends on isUpload, then saves on the calling thread.
     */
    public final boolean checkSD(boolean isUpload) {

        if (path == null) {
            Toast.makeText(CustomAvatar.this, R.string.disc, Toast.LENGTH_LONG).show();
            return false;
        }

        if (isUpload) {
            startProgress(getString(R.string.avatar_upload));
        } else {
            startProgress(getString(R.string.avatar_handle));
        }
        saveAvatar(path, isUpload);
        return true;
    }

    /**
     * Closes the menu pop-up if it has been created.
     */
    private void dismissMore() {
        if (paintPopWindow != null) paintPopWindow.dismissWindow();
    }


    /**
     * Undo: resets the drawing bitmap to a fresh copy of canvasbp, pops one stroke, and redraws
     * every stroke still on the undo stack over it.
     */
    private void forwardCanvas() {
        if (PaintHistory.getInstance().getUndoStack().size() == 0) {
            AppHelper.showToastRes(CustomAvatar.this, R.string.no_oneback);
            return;
        }
        // The old drawing bitmap is recycled before being replaced, and the new one is copied from
        // canvasbp so the base itself is never drawn on.
        if (paintView.mBitmap != null) {
            paintView.mBitmap.recycle();
            paintView.mBitmap = null;
        }
        paintView.mBitmap = AppHelper.copyBitmapViaFile(this, canvasbp, false);
        // The canvas is pointed at the new bitmap so the replayed strokes land on it.
        paintView.mCanvas.setBitmap(paintView.mBitmap);
        if (PaintHistory.getInstance().getUndoStack().size() > 0) {
            // The redo pop-up is shown next to the undo tab before the stroke is undone.
            AppHelper.showRecoverPopup(this, this, mOneBackTab);
            PaintHistory.getInstance().undo();

            if (paintView != null) {
                recordlist = PaintHistory.getInstance().getUndoStack();

                if (recordlist != null && recordlist.size() > 0) {
                    // Example: with 65 strokes left, splitSize is 35; those 35 are drawn and
                    // captured into canvasbp, removed, and the remaining 30 are redrawn on top.
                    int splitSize = recordlist.size() - 30;
                    // Past 60 steps, bake all but the last 30 into the base bitmap and drop them from history
                    if (recordlist.size() > 60) {
                        for (int i = 0; i < splitSize; i++) {
                            paintView.drawOneStep(recordlist.get(i));
                        }

                        // The old base is recycled and replaced by a snapshot holding the baked
                        // strokes, so later undos start from it.
                        if (canvasbp != null) canvasbp.recycle();
                        canvasbp = AppHelper.copyBitmapViaFile(this, paintView.mBitmap, false);
                        // Index 0 is removed each time, so after splitSize removals exactly 30
                        // entries remain at indexes 0 to 29; each stroke's points are cleared
                        // before it is removed.
                        for (int i = 0; i < splitSize; i++) {
                            recordlist.get(0).clearPoints();
                            recordlist.remove(0);
                        }
                        for (int i = 0; i < 30; i++) {
                            paintView.drawOneStep(recordlist.get(i));
                        }
                    } else {
                        // At 60 strokes or fewer, the whole stack is replayed in order.
                        for (int i = 0; i < recordlist.size(); i++) {
                            paintView.drawOneStep(recordlist.get(i));
                        }
                    }
                }
            }
        } else {
            AppHelper.showToastRes(CustomAvatar.this, R.string.no_oneback);
        }
    }

    /**
     * Sizes and wires the palette area: a nine-cell base grid, a 25-cell recent-colour grid inside
     * a horizontal scroller nine cells wide, and the palette and eraser buttons.
     */
    private void getView() {
        // Example: a 1080-pixel screen at density 3 gives (1080 - 90) / 10 = 99 pixels per cell,
        // so the base grid is 891 pixels and the recent grid is 2475 pixels wide.
        itemWidth = (HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(this, 30.0F)) / 10;
        note_color_bar = findViewById(R.id.note_color_bar);
        baseColorView = (GridView) findViewById(R.id.gridcolor1);
        android.view.ViewGroup.LayoutParams lp = baseColorView.getLayoutParams();
        lp.width = itemWidth * 9;
        baseColorView.setAdapter(new ColorAdapter(this, color, itemWidth, true));
        baseColorView.setOnItemClickListener(colorItemclick);
        HorizontalScrollView userGridRoot = (HorizontalScrollView) findViewById(R.id.user_grid_root);
        userGridRoot.getLayoutParams().width = itemWidth * 9;
        // Recent colours are loaded before their adapter is built, so the first draw shows them.
        userColor();
        usedGrid = (GridView) findViewById(R.id.usedGrid1);
        usedGrid.setNumColumns(25);
        lp = usedGrid.getLayoutParams();
        lp.width = itemWidth * 25;
        usedGridAdapter = new ColorAdapter(this, useColor, itemWidth, false);
        usedGrid.setAdapter(usedGridAdapter);
        usedGrid.setOnItemClickListener(colorItemclick);
        ImageView paletteView = (ImageView) findViewById(R.id.palette_iv);
        // Icons are 15 pixels shorter than their cell-high containers.
        paletteView.getLayoutParams().height = itemWidth - 15;
        RelativeLayout paletteLayout = (RelativeLayout) findViewById(R.id.palette_relative);
        paletteLayout.getLayoutParams().height = itemWidth;
        paletteLayout.setOnClickListener(this);
        ImageView eraserView = (ImageView) findViewById(R.id.eraser_iv);
        eraserView.getLayoutParams().height = itemWidth - 15;
        RelativeLayout eraserLayout = (RelativeLayout) findViewById(R.id.eraser_relative);
        eraserLayout.getLayoutParams().height = itemWidth;
        eraserLayout.setOnClickListener(this);

    }

    /**
     * Reloads recent colours into the same array the adapter holds, then redraws the grid.
     */
    public final void refreshUsedColor() {
        userColor();
        if (usedGridAdapter != null) usedGridAdapter.notifyDataSetChanged();
    }

    /**
     * Composes the circular avatar into the cached "savemap" bitmap and writes face.har and
     * face.jpg in the user folder. It then writes a 118x118 copy to server.har and uploads it when
     * isNet is set. Any Exception or OutOfMemoryError is reported as handler message 4.
     */
    private void saveAvatar(String path, boolean isNet) {
        // The refresh preference is set before any work, so it stays set even if saving fails.
        SettingsPrefs.putBooleanPref("refresh", true);
        try {
            bitmap = BitmapCache.getInstance().get("savemap", avatarWidth, avatarWidth);
            Canvas canvas;
            if (bitmap != null) {
                // The cached bitmap is cleared first so nothing from an earlier save shows outside
                // the circle.
                bitmap.eraseColor(Color.TRANSPARENT);
                canvas = new Canvas(bitmap);
            } else {
                canvas = new Canvas();
            }
            // Clip the drawing to a circle
            Path pthnew = new Path();
            // Centre and radius are half of avatarWidth with integer division; for 980 that is
            // 490.
            pthnew.addCircle(avatarWidth / 2, avatarWidth / 2, avatarWidth / 2, Path.Direction.CCW);
            canvas.clipPath(pthnew);
            String userDir = null;
            if (paintView.mBitmap != null) {
                // A null source rect draws the whole drawing bitmap, scaled into the avatarWidth
                // square.
                canvas.drawBitmap(paintView.mBitmap, null, new Rect(0, 0, avatarWidth, avatarWidth), null);
            }
            String userName = AppHelper.getUsernameBase();
            // Files are written only when there is a username, under path/huaba/user/<username>;
            // the folder is created if needed.
            if (!AppHelper.isBlank(userName)) {
                StringBuffer fileName = new StringBuffer(path).append("/huaba/user")
                        .append("/").append(userName);
                userDir = fileName.toString();
                File saveFileName = new File(userDir);
                if (!saveFileName.exists()) {
                    saveFileName.mkdirs();
                }
                AvatarCache.getInstance().saveBitmap(bitmap, userDir + "/face.har");
                File file = new File(userDir + "/face.jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                    }
                    bos.flush();
                } finally {
                    bos.close();
                }
            }

            if (bitmap != null) {
                // The composed bitmap is also stored in BitmapCache under "compilemap".
                BitmapCache.getInstance().put(bitmap, "compilemap");
            }
            // Size of the copy sent to the server
            final int WID = 118;
            final int HIG = 118;

            // Both scales are 118 / avatarWidth; for 980 that is about 0.12, which shrinks the
            // square to 118 pixels.
            float scaleX = (float) WID / avatarWidth;
            float scaleY = (float) HIG / avatarWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            if (bitmap != null) {
                // The matrix is applied with filtering over the full square to make the small
                // copy.
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, avatarWidth, avatarWidth, matrix, true);
                this.file = new File(userDir + "/server.har");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(this.file));
                try {
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                if (isNet) {
                    // The uploader gets MessageHandler for its callbacks and the server.har path
                    // as a Uri.
                    QiniuUploader.getInstance().upload(CustomAvatar.this, MessageHandler,
                            Uri.parse(userDir + "/server.har"));
                }
            }
        } catch (Exception e) {
            // I/O and other exceptions are reported through handler message 4, and so is
            // out-of-memory.
            handler.sendEmptyMessage(4);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            handler.sendEmptyMessage(4);
        } finally {
            // The small copy is recycled whether the save succeeded or failed.
            AppHelper.recycleBitmap(resizedBitmap);
        }
    }

    /**
     * Saves the same circle-clipped composition as a named file under
     * path/huaba/user/<username>/avatar/<avatarName>.har. A blank username or path only shows a
     * toast.
     */
    public final void saveImage(String avatarName) {
        bitmap = BitmapCache.getInstance().get("savemap", avatarWidth, avatarWidth);
        Canvas canvas;
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(bitmap);
        } else {
            canvas = new Canvas();
        }
        Path pthnew = new Path();
        pthnew.addCircle(avatarWidth / 2, avatarWidth / 2, avatarWidth / 2, Path.Direction.CCW);
        canvas.clipPath(pthnew);
        if (paintView.mBitmap != null) {
            canvas.drawBitmap(paintView.mBitmap, null, new Rect(0, 0, avatarWidth, avatarWidth), null);
        }
        String userName = AppHelper.getUsernameBase();
        if (AppHelper.isBlank(userName)) {
            AppHelper.showToastRes(this, R.string.data_wrong);
        } else if (AppHelper.isBlank(path)) {
            AppHelper.showToastRes(this, R.string.fail);
        } else {
            StringBuffer fileName = new StringBuffer(path).append("/huaba/user")
                    .append("/").append(userName).append("/avatar").append("/");
            File saveFileName = new File(fileName.toString());
            if (!saveFileName.exists()) {
                saveFileName.mkdirs();
            }
            fileName.append(avatarName).append(".har");
            AvatarCache.getInstance().saveBitmap(bitmap, fileName.toString());
            // Once saved, backing out no longer asks to discard.
            isTouch = false;
            UiUtils.showShortToastRes(R.string.avatar_save);
        }
    }

    /**
     * Replaces the canvas with the avatar at filePath, loaded through AvatarCache, which supplies
     * a default when there is none. canvasbp holds the scaled base for undo, and the new FrontView
     * draws on its own copy.
     */
    public final void setAvatar(String filePath) {
        // The old FrontView is removed before a new one is added, so only one canvas is ever in
        // the layout.
        avatarLayout.removeAllViews();
        if (canvasbp != null) {
            canvasbp.recycle();
            canvasbp = null;
        }
        Bitmap icon = AvatarCache.getInstance().loadAvatarOrDefault(filePath);
        canvasbp = Bitmap.createScaledBitmap(icon, avatarWidth, avatarWidth, false);

        // The border drawable is scaled to avatarWidth and passed to FrontView together with the
        // drawing bitmap.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.border);
        if (paintView != null) {
            if (paintView.mBitmap != null) {
                paintView.mBitmap.recycle();
            }
        }
        Bitmap bitmap = AppHelper.copyBitmapViaFile(this, canvasbp, false);
        paintView = new FrontView(CustomAvatar.this, avatarViewWidth,
                avatarViewWidth, bitmap, Bitmap.createScaledBitmap(bp, avatarWidth, avatarWidth, false));
        paintView.setBackgroundColor(Color.TRANSPARENT);
        // Touches go to AvatarTouchListener, and colour-pick gestures come back to the onGetColor
        // methods below.
        paintView.setOnTouchListener(new AvatarTouchListener(this));
        paintView.setmGestureListener(this);
        avatarLayout.addView(paintView);
    }

    /**
     * Builds a two-button dialog asking to clear the painting. Confirm passes avLink to
     * AvatarClearListener; tapping outside, Back or Cancel closes it.
     */
    private void showConfirmDialog(String avLink) {
        mConfirmClearDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.two_button_dialog, null);
        View confirmButton = view.findViewById(R.id.confirm_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        TextView textView = (TextView) view.findViewById(R.id.delete);
        textView.setText(R.string.confirm_clean_paint);
        confirmButton.setOnClickListener(new AvatarClearListener(this, avLink));
        cancelButton.setOnClickListener(new ClearDialogCancelListener(this));
        mConfirmClearDialog.setContentView(view);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }

    /**
     * Asks for a name before saving and pre-fills it with the avatar title plus the current time;
     * the answer goes to AvatarNameListener.
     */
    private void showEditDialog() {
        BaseInputableDialog dialog = (BaseInputableDialog) UiUtils.createInputDialog(this,
                UiUtils.getString2(R.string.reminder), UiUtils.getString2(R.string.cancel),
                UiUtils.getString2(R.string.per_just_save), true, null, 0, 0, -1, null, new AvatarNameListener(this));
        dialog.setDraftTitle(getString(R.string.avatar_title) + AppHelper.formatFileTime(new Date(System.currentTimeMillis())));
    }

    /**
     * Lists the saved avatars in path/huaba/user/<username>/avatar in a dialog. Tapping one opens
     * it for editing, long-pressing one offers to clear it, and the create button goes to
     * AvatarClearClickListener.
     */
    public final void showFileListDialog() {
        String userName = AppHelper.getUsernameBase();
        if (AppHelper.isBlank(userName)) {
            AppHelper.showToastRes(this, R.string.data_wrong);
        } else if (AppHelper.isBlank(path)) {
            AppHelper.showToastRes(this, R.string.fail);
        } else {
            StringBuffer fileName = new StringBuffer(path).append("/huaba/user")
                    .append("/").append(userName).append("/avatar");
            File saveFileName = new File(fileName.toString());
            if (!saveFileName.exists()) {
                // A folder that did not exist is created, and no dialog appears because it cannot
                // hold files yet.
                saveFileName.mkdirs();
            } else {
                File[] list = saveFileName.listFiles();
                // An empty or unreadable folder returns silently with no dialog.
                if (list == null || list.length == 0) return;
                final Dialog mNotesListDialog = new Dialog(this, R.style.center_dialog_style);
                LayoutInflater inflater = LayoutInflater.from(this);
                View layout = inflater.inflate(R.layout.native_open_dialog, null);
                TextView title = (TextView) layout.findViewById(R.id.tv_dialog_title);
                title.setText(R.string.open_native_avatar);
                TextView createText = (TextView) layout.findViewById(R.id.tv_note_create);
                createText.setText(R.string.new_avatar);
                View close = layout.findViewById(R.id.image_dialog_close);
                close.setOnClickListener(new AvatarDialogDismissListener(this, mNotesListDialog));
                XListView listView = (XListView) layout.findViewById(R.id.native_note_list);

                listView.setAdapter(new MyBaseAdapter(list));
                listView.removeFoot();
                View createLayout = layout.findViewById(R.id.native_note_new_btn);
                createLayout.setOnClickListener(new AvatarClearClickListener(this, mNotesListDialog));
                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapter,
                                                    View view, int position, long id) {
                                File file = (File) adapter.getItemAtPosition(position);
                                String avatar = file.getName();
                                if (!AppHelper.isBlank(avatar)) {
                                    // Example: "cat.har" gives "cat". ".har" has index 0 and
                                    // "cat.png" has index -1, and both show the unknown-avatar
                                    // toast instead of opening.
                                    int index = avatar.lastIndexOf(".har");
                                    if (index <= 0) {
                                        UiUtils.showShortToastRes(R.string.avatar_unknow);
                                        return;
                                    }
                                    avatarName = avatar.substring(0, index);
                                }
                                filePath = file.getAbsolutePath();
                                // History is cleared because its strokes belong to the bitmap
                                // being replaced.
                                PaintHistory.getInstance().clearAll();
                                setAvatar(filePath);
                                mNotesListDialog.dismiss();
                            }
                        });
                listView
                        .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(
                                    AdapterView<?> adapter, View view,
                                    int position, long id) {
                                File file = (File) adapter.getAdapter().getItem(position);
                                // The list dialog is closed, and the confirm dialog targets this
                                // file's absolute path.
                                showConfirmDialog(file.getAbsolutePath());
                                mNotesListDialog.dismiss();
                                return false;
                            }
                        });

                // The dialog takes five sixths of the screen width and height.
                mNotesListDialog
                        .setContentView(
                                layout,
                                new ViewGroup.LayoutParams(
                                        HuabaApplication.getmScreenWidth() * 5 / 6,
                                        UiUtils.getScreenHeight() * 5 / 6));
                mNotesListDialog.setCanceledOnTouchOutside(true);
                mNotesListDialog.show();
            }
        }
    }

    /**
     * Asks before leaving only when the user has touched the canvas and the undo stack is not
     * empty; otherwise it finishes at once.
     */
    private void showReturnDialog() {
        if (isTouch && !AppHelper.isListEmpty(PaintHistory.getInstance().getUndoStack())) {
            UiUtils.createOperateDialog(this,
                    UiUtils.getString2(R.string.reminder),
                    UiUtils.getString2(R.string.abandon_avatar),
                    UiUtils.getString2(R.string.give_up),
                    UiUtils.getString2(R.string.cancel),
                    true, 0, 0, new AvatarDialogListener(this));
        } else {
            finish();
        }
    }

    private void startProgress(String msg) {
        // A dialog that is already showing is kept as is, so a second call does not change its
        // message.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.show();
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Loads the stored recent colours in reverse, newest first. Slots past the stored count keep
     * their current values.
     */
    private void userColor() {
        String str = ColorPrefs.getUsedColorString(this);
        if (!AppHelper.isBlank(str)) {
            int[] colorArr = IntArrayFileUtil.parseIntArray(str);
            // Stored newest last; show newest first
            for (int i = colorArr.length - 1; i >= 0; i--) {
                // Example: stored [A, B, C] fills useColor[0] with C, useColor[1] with B and
                // useColor[2] with A.
                useColor[colorArr.length - 1 - i] = colorArr[i];
            }
        }
    }

    @Override
    public void blurPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 1) {
            drawBlur.setVisibility(View.VISIBLE);
            paintView.mBlurPaint.setBlurParams(PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().color);
        } else {
            drawBlur.setVisibility(View.INVISIBLE);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

    @Override
    public void brushColor(int color, int state) {
        if (paintView != null) {
            if (state == -1) {
                paintView.drawClean(color);
            }
        }
    }

    @Override
    public void clearNote() {
        // Asks before clearing, using the currently loaded avatar path.
        showConfirmDialog(filePath);
    }

    /**
     * Handles the menu's first list by position. 0 asks to clear, 1 and 3 clear history and send
     * messages 2 and 3, and 2 saves under avatarName or asks for a name first.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            switch (adapter.getId()) {
                case R.id.other_func_listview:
                    switch (position) {
                        case 0:
                            clearNote();
                            dismissMore();
                            break;
                        case 1:
                            PaintHistory.getInstance().clearAll();
                            dismissMore();
                            handler.sendEmptyMessage(2);
                            break;
                        case 2:
                            if (AppHelper.isBlank(avatarName)) {
                                showEditDialog();
                            } else {
                                handler.sendEmptyMessage(6);
                            }
                            dismissMore();
                            break;
                        case 3:
                            PaintHistory.getInstance().clearAll();
                            handler.sendEmptyMessage(3);
                            dismissMore();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles colour-pick mode: when the bar is showing it hides it and restores the pick icon and
     * text; otherwise it closes other pop-ups, shows the bar on top and switches the icon to
     * cancel.
     */
    public void pickColor() {
        if (note_color_bar.isShown()) {
            FrontView.isPickColorMode = false;
            mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
            mPickText.setText(R.string.per_pickcolor);
            note_color_bar.setVisibility(View.INVISIBLE);
        } else {
            FrontView.isPickColorMode = true;
            AppHelper.dismissPopup();
            mPickImage.setImageResource(R.drawable.icon_edit_colorpick_cancel);
            mPickText.setText(R.string.per_pickcolor_cancel);
            note_color_bar.setVisibility(View.VISIBLE);
            note_color_bar.bringToFront();
        }
    }

    /**
     * Turns pick mode off whether or not the bar is showing, so the menu never opens over it.
     */
    private void cancelPickColor() {
        note_color_bar.setVisibility(View.INVISIBLE);
        mPickImage.setImageResource(R.drawable.icon_edit_colorpick);
        mPickText.setText(R.string.per_pickcolor);
        FrontView.isPickColorMode = false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
    }

    @Override
    public void flatPaint() {
    }

    @Override
    public void forward() {
        forwardCanvas();
        paintView.invalidate();
    }

    @Override
    public void leafPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 3) {
            drawBlur.setVisibility(View.VISIBLE);
        } else {
            drawBlur.setVisibility(View.INVISIBLE);
            AppHelper.showToastRes(this, R.string.normal_draw_mode);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityPause() {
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
    public void onBackPressed() {
        // Back goes through the same discard check as the top-bar back button.
        showReturnDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                showReturnDialog();
                break;
            case R.id.note_pickcolor_tab:
                pickColor();
                break;
            case R.id.note_one_back:
                forward();
                break;
            case R.id.recover_image:
                recoverPaint();
                break;
            case R.id.note_mood_tab:
                // The colour bar is closed and other pop-ups dismissed before the menu opens.
                cancelPickColor();

                AppHelper.dismissPopup();
                // The menu is built once with its icons and labels and then reused on later taps.
                if(paintPopWindow==null){
                    int first_drawables[][] = {{R.drawable.paint_fun_delete_selector,
                            R.drawable.base_commit_selector,R.drawable.base_save_selector,
                            R.drawable.base_share_selector
                    }, {
                            R.string.per_delete,R.string.per_commit,
                            R.string.per_just_save,  R.string.share,}};

                    int second_drawables[][] = {{
                            R.drawable.blur, R.drawable.paint_fun_line, R.drawable.paint_leaf,
                            R.drawable.paint_pencil
                    },
                            {
                                    R.string.blur_paint,
                                    R.string.draw_line, R.string.expend_paint,
                                    R.string.paint_pencil
                            }};
                    paintPopWindow = new PaintPopWindow(this, 1, first_drawables, second_drawables, itemClickListener, CustomAvatar.this);
                }
                paintPopWindow.show(bottomBar,mMoreTab.getHeight());

                break;
            case R.id.draw_blur:
                blurMode();
                break;
            case R.id.palette_relative:
                // The picker opens with no saved state, and pickColor then toggles the bar.
                showCPDialog(null);
                pickColor();
                break;
            case R.id.eraser_relative:
                // The eraser sets the current colour to the eraser value, marks the colour as
                // changed and toggles the bar.
                FrontView.mIsChangeColor = true;
                PaintHistory.getInstance().color = eraser;
                pickColor();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // PaintHistory is a singleton, so it is cleared here so the next screen starts without
        // these strokes. The canvas and all three held bitmaps are then released.
        super.onDestroy();
        AppHelper.dismissPopup();
        dismissMore();
        PaintHistory.getInstance().clearAll();
        if (paintView != null) {
            paintView.clear();
        }

        avatarLayout.removeAllViews();
        AppHelper.recycleBitmap(canvasbp);
        AppHelper.recycleBitmap(bitmap);
        AppHelper.recycleBitmap(resizedBitmap);
        System.gc();
        System.runFinalization();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void showColorView() {
    }

    @Override
    public void showLineBtn() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY != 2) {
            AppHelper.applyColorChange();
            paintView.setStartXY(0, 0);
            drawBlur.setVisibility(View.VISIBLE);
            AppHelper.showToastRes(this, R.string.draw_line_mode);
            PaintHistory.getInstance().offsetY = 2;
        } else {
            PaintHistory.getInstance().offsetY = 0;
            drawBlur.setVisibility(View.INVISIBLE);
            AppHelper.showToastRes(this, R.string.normal_draw_mode);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

    @Override
    public void strokeNum() {
    }

    @Override
    public void playDraft() {
    }

    @Override
    public boolean saveNote() {
        return false;
    }

    @Override
    public void createCanvasByScale(float scale) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void recover() {
        recoverPaint();
    }

    @Override
    public void recoverPaint() {
        if (!AppHelper.isListEmpty(PaintHistory.getInstance().getRedoStack())) {
            BrushStroke recover = PaintHistory.getInstance().getRedoStack()
                    .remove(PaintHistory.getInstance().getRedoStack().size() - 1);
            paintView.drawOneStep(recover);
            paintView.invalidate();
            PaintHistory.getInstance().pushUndo(recover);
            if (recover.getMode() == -1) {
                paintView.recordClean(recover.getType());
            } else {
                paintView.recordPaintInfo(recover.getType(), recover.getMode(), recover.getStrokeSize());
                paintView.recordDUAll(recover);
            }
        } else {
            AppHelper.dismissPopup();
            // An empty redo stack only closes pop-ups and shows a toast.
            AppHelper.showToastRes(this, R.string.no_onerecover);
        }
    }

    @Override
    public void savePaintMode(int bmodel) {
        // The chosen paint mode is passed through to FrontView.
        paintView.recordDrawBlur(bmodel);
    }

    /**
     * Opens a picker with the alpha slider and hex field, seeded with the current colour; saved
     * state is restored only when given. Picked colours go to AvatarColorChangeListener.
     */
    public void showCPDialog(Bundle restoreInstanceState) {
        cpDialog = new ColorPickerDialog(this, PaintHistory.getInstance().color);
        cpDialog.setOnColorChangedListener(new AvatarColorChangeListener(this));
        cpDialog.setAlphaSliderVisible(true);
        cpDialog.setHexValueEnabled(true);
        if (restoreInstanceState != null) {
            cpDialog.onRestoreInstanceState(restoreInstanceState);
        }
        cpDialog.show();
    }

    @Override
    public void onOperateView(int state) {

    }

    @Override
    public void onGetColor(int x, int y, int color) {
        // While dragging, the picker pop-up is updated to the sampled point and colour.
        AppHelper.updateColorPicker(this, paintView, x, y, color);
    }

    @Override
    public void onGetColorBegin(int x, int y, int color) {
        // When a pick starts, the pop-up is shown at the touch point before its first update.
        AppHelper.showColorPicker(this, paintView, x, y);
        AppHelper.updateColorPicker(this, paintView, x, y, color);
    }

    @Override
    public void onGetColorEnd(int x, int y, int color) {
        // When a pick ends, the bar is toggled, the pop-up is closed and the colour is marked as
        // changed.
        pickColor();
        AppHelper.dismissCopyPopup();
        FrontView.mIsChangeColor = true;
        int alpha = Color.alpha(color);
        // Color.rgb always sets alpha to 255, so a sample of 0 gives 0xFF000000 together with
        // alpha 0; that case keeps the current opacity.
        int rgb = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        Log.i(TAG, "----onSpuitEnd----color:" + rgb + ",alpha:" + alpha);
        // A fully transparent pick falls back to the default gray
        if (rgb == 0xFF000000 && alpha == 0) {
            PaintHistory.getInstance().color = 0xFF888888;
        } else {
            // Otherwise colour and opacity are stored separately, so a half-transparent sample
            // sets the opacity near 128.
            PaintHistory.getInstance().color = rgb;
            PaintHistory.getInstance().opacity = alpha;
        }
        mPickColor.setColorFilter(PaintHistory.getInstance().color);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(CustomAvatar.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(CustomAvatar.class.getSimpleName());
    }

    @Override
    public void initView() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void sendDrawMessage() {
    }

    @Override
    public void penPaint() {
    }

    @Override
    public void pencilPaint() {
        FrontView.mIsChangeMode = true;
        if (PaintHistory.getInstance().offsetY == 4) {
            drawBlur.setVisibility(View.VISIBLE);
            paintView.mPencilPaint.setPencilParams(PaintHistory.getInstance().lineWidth, PaintHistory.getInstance().color);
        } else {
            drawBlur.setVisibility(View.INVISIBLE);
        }
        mAlphaBar.setAlphaPos(PaintHistory.getInstance().opacity);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launched activity slides in from the right.
        super.startActivity(intent);
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
    }

    /**
     * Base bitmap for undo. setAvatar sets it and forwardCanvas replaces it when it bakes old
     * strokes in.
     */
    public Bitmap canvasbp = null;
    /**
     * The shared "savemap" bitmap from the last save, recycled in onDestroy.
     */
    public Bitmap bitmap = null;
    /**
     * The 118-pixel upload copy, recycled after each saveAvatar.
     */
    public Bitmap resizedBitmap = null;

    /**
     * Adapter over the saved avatar files. Each row shows the file's image through AvatarCache,
     * its name without ".har", and its last-modified time.
     */
    class MyBaseAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public File[] mLists;

        public MyBaseAdapter(File[] files) {
            mLists = files;
            inflater = LayoutInflater.from(CustomAvatar.this);
        }

        @Override
        public int getCount() {
            return mLists.length;
        }

        @Override
        public Object getItem(int position) {
            return mLists[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @RequiresApi(api = 16)
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            DraftItemViewHolder holder;
            // Rows are reused: a new row is inflated once and its views are cached in a holder
            // tag.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.open_dialog_item, null);

                holder = new DraftItemViewHolder();
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_draft);
                holder.deleteView = convertView.findViewById(R.id.iv_draft_delete);
                holder.title = (TextView) convertView.findViewById(R.id.native_note_title);
                holder.time = (TextView) convertView.findViewById(R.id.native_note_time);
                convertView.setTag(holder);
            } else {
                holder = (DraftItemViewHolder) convertView.getTag();
            }
            // The delete icon is hidden on every row, including reused ones.
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.image.setImageBitmap(AvatarCache.getInstance().loadAvatarOrDefault(mLists[position].getAbsolutePath()));
            String avatar = mLists[position].getName();
            int avIndex = avatar.lastIndexOf(".har");
            // Only a suffix after the first character is stripped; for example "me.har" shows "me"
            // and ".har" shows unchanged.
            if (avIndex > 0) {
                holder.title.setText(avatar.substring(0, avIndex));
            } else {
                holder.title.setText(avatar);
            }
            holder.time.setText(AppHelper.formatTimestamp(mLists[position].lastModified()));
            return convertView;
        }

        private class DraftItemViewHolder {
            public SimpleDraweeView image;
            public TextView title;
            public View deleteView;
            public TextView time;
        }

    }

    /**
     * Passed to QiniuUploader in saveAvatar to receive upload results.
     */
    public Handler MessageHandler = new AvatarUploadHandler(this);
    public Handler bigFaceHandler = new AvatarAuditHandler(this);

}
