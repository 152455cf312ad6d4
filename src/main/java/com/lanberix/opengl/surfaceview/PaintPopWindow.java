package com.lanberix.opengl.surfaceview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.note.write.DialogOperateListener;
import app.note.write.DismissClickListener;
import app.note.write.PopupDismissListener;
import app.util.UiUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SizeAlphaAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.openglnew.adapter.MyBaseAdapter;

/**
 * The "more" menu of the Java GL board (NoteWriteActivity1): the note actions (delete, commit,
 * save, share) in a list, the brushes and tools in a grid, and in mode 0 the canvas ratios.
 * Everything is handed to the board through PaintOperate.
 */
public class PaintPopWindow {

    public interface PaintOperate {
        /** Selects a brush type (see AppHelper.getBrushPresetParams); 0 is the normal pen. */
        void cancelView(int type);

        void brushColor(int color, int blend);

        void clearNote();

        void commitNote();

        void saveNote();

        void shareNote();

        void symmetry();

        void repairDraft();

        void playDraft();

        void createCanvasByScale(float scaleRate);
    }

    /** Brush types of the paint grid positions 0-5: blur, line, leaf, crayon, marker, oil. */
    public static final int[] PAINT_TYPES = new int[]{1, 16, 3, 8, 7, 9};
    public static final int LEAF_TYPE = 3;

    public final Context context;
    public final int mode;
    public final int[][] baseFunc;
    public final int[][] paintFun;
    public final LayoutInflater inflater;
    public final PaintOperate mPaintOperate;
    public final int[][] scaleResid = new int[][]{{R.drawable.canvasscale32, R.string.space, 1},
            {R.drawable.canvasscale43, R.string.space, 1},
            {R.drawable.canvasscale11, R.string.space, 1}};
    /** scaleData[i] is the height/width ratio of row i of scaleResid. */
    public final float[] scaleData = new float[]{1.5f, 1.33f, 1f};
    public PopupWindow pop;
    public BaseDialog scaleDialog;

    /**
     * @param mode 0 shows the canvas ratios too; child notes (mode 1) keep the canvas of the note
     *             they continue.
     */
    public PaintPopWindow(Context context, int mode, int[][] baseFunc, int[][] paintFun, PaintOperate paintOperate) {
        this.context = context;
        this.mode = mode;
        this.baseFunc = baseFunc;
        this.paintFun = paintFun;
        this.inflater = LayoutInflater.from(context);
        this.mPaintOperate = paintOperate;
    }

    /**
     * The board that makes the new canvas when a ratio is confirmed.
     */
    public static PaintOperate getCanvasCreator(PaintPopWindow window) {
        return window.mPaintOperate;
    }

    public View getView() {
        View view = inflater.inflate(R.layout.setpaint_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.other_func_listview);
        listView.setAdapter(new MyBaseAdapter(context, baseFunc));
        listView.setOnItemClickListener(itemClick);
        GridView gridView = (GridView) view.findViewById(R.id.paint_func);
        gridView.setAdapter(new MyBaseAdapter(context, paintFun));
        gridView.setOnItemClickListener(itemClick);
        GridView scaleGrid = (GridView) view.findViewById(R.id.canvas_scale);
        TextView scaleText = (TextView) view.findViewById(R.id.canvas_scale_text);
        if (mode == 0) {
            scaleText.setVisibility(View.VISIBLE);
            scaleGrid.setVisibility(View.VISIBLE);
            scaleGrid.setAdapter(new SizeAlphaAdapter(context, scaleResid, 3));
            scaleGrid.setOnItemClickListener(itemClick);
        } else {
            scaleText.setVisibility(View.GONE);
            scaleGrid.setVisibility(View.GONE);
        }
        return view;
    }

    public final AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mPaintOperate == null) {
                dismiss();
                return;
            }
            int parentId = parent.getId();
            if (parentId == R.id.other_func_listview) {
                onNoteAction(position);
            } else if (parentId == R.id.paint_func) {
                onPaintItem(position);
            } else if (parentId == R.id.canvas_scale && position < scaleData.length) {
                showCanvasScaleDialog(scaleData[position]);
                return;
            }
            dismiss();
        }
    };

    /**
     * 0 delete (clear), 1 commit, 2 save, 3 share.
     */
    public final void onNoteAction(int position) {
        switch (position) {
            case 0:
                mPaintOperate.clearNote();
                break;
            case 1:
                mPaintOperate.commitNote();
                break;
            case 2:
                mPaintOperate.saveNote();
                break;
            case 3:
                mPaintOperate.shareNote();
                break;
            default:
                break;
        }
    }

    /**
     * 0-5 brushes (choosing the current one again returns to the normal pen), 6 symmetry,
     * 7 repair the draft, 8 play it back.
     */
    public final void onPaintItem(int position) {
        if (position < PAINT_TYPES.length) {
            int type = PAINT_TYPES[position];
            if (GLESSurfaceView.paintMode == type) {
                mPaintOperate.cancelView(0);
            } else {
                mPaintOperate.cancelView(type);
                if (type == LEAF_TYPE) {
                    showRepairLeafRemind();
                }
            }
        } else if (position == 6) {
            mPaintOperate.symmetry();
        } else if (position == 7) {
            mPaintOperate.repairDraft();
        } else if (position == 8) {
            mPaintOperate.playDraft();
        }
    }

    /**
     * Shown the first time the leaf brush is chosen: a broken leaf stroke can be mended with
     * "repair". Closing it in any way marks it as seen (PopupDismissListener).
     */
    public final void showRepairLeafRemind() {
        if (HuabaApplication.mSettings.getBoolean("repair_leaf_toast_key", false)) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        View content = inflater.inflate(R.layout.one_button_dialog, null);
        ((TextView) content.findViewById(R.id.sd_text)).setText(R.string.user_leaf_repair);
        content.findViewById(R.id.confirm_button).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.setContentView(content);
        dialog.setOnDismissListener(new PopupDismissListener(this));
        dialog.show();
    }

    /**
     * A new ratio clears the picture, so it is confirmed first (DialogOperateListener).
     */
    public final void showCanvasScaleDialog(float scaleRate) {
        dismiss();
        scaleDialog = UiUtils.createOperateDialog(context, UiUtils.getString2(R.string.reminder),
                UiUtils.getString2(R.string.canvas_scale_toast), UiUtils.getString2(R.string.cancel),
                UiUtils.getString2(R.string.confirm), true, 0, 0, new DialogOperateListener(this, scaleRate));
    }

    public void dismissDialog() {
        if (scaleDialog != null) {
            scaleDialog.dismiss();
            scaleDialog = null;
        }
    }

    public void show(View view, int bottom) {
        dismiss();
        pop = new PopupWindow(getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, bottom + 3);
    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        pop = null;
    }
}
