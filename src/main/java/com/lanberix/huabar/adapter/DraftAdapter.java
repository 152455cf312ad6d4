/*
 * Binds draft notes into grid cells as wide as one column, each image as tall as its aspect ratio
 * gives once clamped to between 0.46 and 2.1. In the two-column layout, a badge marks images at
 * those bounds. With isNative -1 the ratio and image come from the note's own fields. Otherwise
 * the image file is read from a folder built from the disk cache path, the user folder and the
 * note style. Delete mode shows checkboxes; locked notes are never checked and get an overlay
 * routed to LockedNoteClickListener.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.adapter.listener.DraftClickListener;
import app.adapter.listener.DraftSelectListener;
import app.adapter.listener.LockedNoteClickListener;
import app.brush.BitmapCache;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.DraftActivity;

import java.util.List;

public class DraftAdapter extends CommonAdapter<Note> {
    public DraftActivity mActivity;
    public String jidFolder;
    public boolean isDeleteMode = false;

    /**
     * -1 selects the note's stored ratio and thumbnail path; any other value reads the image file
     * from disk.
     */
    public int isNative = 4;
    public int mWidth;

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    public DraftAdapter(Context context, int layoutId, List<Note> datas, int isNative) {
        super(context, layoutId, datas);
        // The context must be a DraftActivity, or this cast throws ClassCastException.
        mActivity = (DraftActivity) context;
        this.isNative = isNative;
        jidFolder = AppHelper.getUsernameBase();
        // Screen width minus an 8 dp margin, split across the columns, minus 6 dp. Example with 3
        // columns, 1080 px width and dp values of 24 and 18: (1080 - 24) / 3 - 18 = 334 px. It is
        // computed once, so later column changes are not picked up.
        mWidth = (UiUtils.getScreenWidth() - UiUtils.dpToPx(8)) / UiUtils.getColumnCount() - UiUtils.dpToPx(6);
    }

    private float getAsp(Note note) {
        float asp = 1;
        if (-1 == isNative) {
            asp = note.getAspectratio();
        } else {
            String draftPath = getmDraftPath(note.getNoteStyle());
            String path = draftPath + note.getNoteTitle();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, not the pixels. If the file yields no positive height,
            // asp stays 1 and no division by zero happens.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outHeight > 0) {
                // For example a 1000x500 image gives 2.0.
                asp = options.outWidth * 1.0f / options.outHeight;
            }
        }
        return asp;
    }

    private int getHeight(float asp) {
        // For example 334 / 2.0 = 167 px; the int cast drops the fraction.
        return (int) (mWidth / asp);
    }

    @Override
    public void convert(ViewHolder holder, final Note note, int position) {
        SimpleDraweeView noteImg = holder.getView(R.id.draft_image);
        float asp = getAsp(note);
        ViewGroup.LayoutParams layoutParams = noteImg.getLayoutParams();
        layoutParams.width = mWidth;
        // Hidden first so a reused holder does not keep an earlier note's badge.
        holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
        int imgHeight = mWidth;
        // A stored ratio of 0 keeps a square cell of mWidth.
        if (0 != asp) {
            // Clamping limits the cell height. Example: ratio 3.0 becomes 2.1, so 334 / 2.1 gives
            // 159 px; ratio 0.2 becomes 0.46, so 334 / 0.46 gives 726 px.
            if (asp >= 2.1f) {
                asp = 2.1f;
            } else if (asp <= 0.46f) {
                asp = 0.46f;
            }
            imgHeight = getHeight(asp);
        }
        // After clamping, any ratio that was beyond or at a bound equals that bound, so the badge
        // covers every such image, but only in two columns.
        if (2 == UiUtils.getColumnCount() && 0 != asp) {
            if (asp >= 2.1f) {
                showNoteLongIcon(holder);
            } else if (asp <= 0.46f) {
                showNoteLongIcon(holder);
            }
        }
        layoutParams.height = imgHeight;
        // The checkbox overlay gets the image's exact size so it covers the whole image.
        View checkboxLayout = holder.getView(R.id.roo_item_checkbox);
        ViewGroup.LayoutParams checkLayoutParams = checkboxLayout.getLayoutParams();
        checkLayoutParams.width = mWidth;
        checkLayoutParams.height = imgHeight;
        noteImg.setLayoutParams(layoutParams);
        if (-1 == isNative) {
            noteImg.setImageURI(note.getNailPath());
        } else {
            String draftPath = getmDraftPath(note.getNoteStyle());
            String path = draftPath + note.getNoteTitle();
            noteImg.setImageURI(Uri.parse("file://" + path));
        }
        noteImg.setOnClickListener(new DraftClickListener(this, note));
        TextView titleView = holder.getView(R.id.draft_name);
        titleView.setText(note.getNoteTitle());
        if (-1 == isNative) {
            // A label is prefixed for playway 0, 1 or 2; any other value leaves the title empty.
            String typeTitle = note.getPlayway() == 0 ? "(普通画板)" + note.getNoteTitle()
                    : note.getPlayway() == 1 ? "(高级画板)" + note.getNoteTitle()
                    : note.getPlayway() == 2 ? "(玄珠)" + note.getNoteTitle() : "";
            titleView.setText(typeTitle);
        }
        // Note types 6 and 9 get their own fixed colors; all other types use the skin's text
        // color.
        if (note.getNoteType() == 6) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.new_color_29CC88));
        } else if (note.getNoteType() == 9) {
            titleView.setTextColor(mContext.getResources().getColor(R.color.new_color_FF587B));
        } else {
            titleView.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        }

        TextView contentView = holder.getView(R.id.draft_time);
        contentView.setText(AppHelper.formatTimestamp(note.getNoteCreateTime()));
        CheckBox checkBox = holder.getView(R.id.item_check_radio);
        // Outside delete mode, or for a locked note, the checked flag is reset, so leaving delete
        // mode clears selections as rows rebind. A locked note keeps the overlay visible without a
        // checkbox, and taps on it go to LockedNoteClickListener.
        if (!isDeleteMode || note.isLocked()) {
            note.setChecked(false);
            checkBox.setChecked(note.isChecked());
            if (note.isLocked()) {
                checkBox.setVisibility(View.GONE);
                holder.setVisible(R.id.roo_item_checkbox, true);
                holder.setOnClickListener(R.id.roo_item_checkbox, new LockedNoteClickListener(this));
            } else {
                holder.setVisible(R.id.roo_item_checkbox, false);
                // Removing the listener keeps a reused holder from firing a previous note's
                // handler.
                holder.setOnClickListener(R.id.roo_item_checkbox, null);
            }
        } else {
            // In delete mode an unlocked note's overlay toggles that note through
            // DraftSelectListener, which is given both the note and its checkbox.
            holder.setVisible(R.id.roo_item_checkbox, true);
            checkBox.setChecked(note.isChecked());
            checkBox.setVisibility(View.VISIBLE);
            holder.setOnClickListener(R.id.roo_item_checkbox, new DraftSelectListener(this, note, checkBox));
        }
    }

    /* 显示长图标志 */
    private void showNoteLongIcon(ViewHolder holder) {
        View iv_note_is_long = holder.getView(R.id.iv_note_is_long);
        iv_note_is_long.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = iv_note_is_long.getLayoutParams();
        // The badge is 30x10 dp unless the grid has two columns, where it is 40x20 dp.
        if (2 != UiUtils.getColumnCount()) {
            layoutParams.width = UiUtils.dpToPx(30);
            layoutParams.height = UiUtils.dpToPx(10);
        } else {
            layoutParams.width = UiUtils.dpToPx(40);
            layoutParams.height = UiUtils.dpToPx(20);
        }
    }

    /**
     * Example: disk path "/d", user folder "u" and style 5 give "/d/.hbfolder/u/nativenotegl/".
     * Style 4 maps to nativenote and any other style to nativenotenewgl; the note title is
     * appended as the file name.
     */
    private String getmDraftPath(int noteStyle) {
        StringBuffer sb = new StringBuffer(BitmapCache.getInstance().getDiskPath());
        sb.append("/.hbfolder/");
        sb.append(this.jidFolder);
        if (noteStyle == 4) {
            sb.append("/nativenote");
        } else if (noteStyle == 5) {
            sb.append("/nativenotegl");
        } else {
            sb.append("/nativenotenewgl");
        }
        sb.append("/");
        return sb.toString();
    }
}
