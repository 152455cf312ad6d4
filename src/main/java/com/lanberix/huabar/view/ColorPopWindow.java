/*
 * Builds and shows a drop-down popup for choosing the drawing color. It offers a grid of fixed
 * colors, a grid of recent colors restored from a saved file, a palette button that opens a color
 * picker dialog, and an eraser button. Each choice is written into the shared RecordPaintInstance
 * and raises FrontView.mIsChangeColor. Grid and eraser choices then call the ColorOperate
 * callback's pickColor(), while the palette button calls it as soon as the picker opens. show()
 * rebuilds the view every time, so the recent list is reread from the file on each opening, and
 * colors picked in the dialog are saved back to that file.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ColorAdapter;
import com.lanberix.huabar.mode.ColorPickerDialog;
import com.lanberix.huabar.mode.ColorUtil;
import com.lanberix.huabar.mode.RecordPaintInstance;
import com.lanberix.huabar.ui.FrontView;
import com.lanberix.huabar.utils.PGUtil;

public class ColorPopWindow {

    /**
     * Fixed palette shown in the first grid; a cell's grid position is its index in this array.
     */
    private int[] color = { 0xff000000, 0xffffffff, 0xffef7474, 0xffeadf1c, 0xff8bbd5a,
            0xff3e7cbf, 0xffd781f2, 0xfff7c09b, 0xfffedcba };
    /**
     * Color written as the paint color when the eraser button is pressed.
     */
    private int eraser = 0xff888888;

    /**
     * Recent-colors list for the second grid. It starts as a copy of the defaults, and getView()
     * overwrites its tail in place, so slots that no saved color covers keep whatever they last
     * held.
     */
    private int[] useColor = { 0xff000000, 0xffffffff, 0xffef7474, 0xffeadf1c, 0xff8bbd5a,
            0xff3e7cbf, 0xffd781f2, 0xfff7c09b, 0xfffedcba };
    public PopupWindow colorPop;
    /**
     * Static, so every instance shares it: true makes the picker edit the paint color and size,
     * false makes it edit brushColor.
     */
    public static boolean isPaint = true;
    private Context c;
    private ColorPickerDialog dialog;
    private LayoutInflater inflater;
    private ColorOperate cOperate;
    /**
     * Width of one grid cell, a tenth of the screen width; getView() sets it and show() reuses it
     * for the window height.
     */
    private int itemWidth;

    public ColorPopWindow(Context c, ColorOperate co) {
        this.c = c;
        this.cOperate = co;
        inflater = LayoutInflater.from(c);
    }

    public ColorOperate getcOperate() {
        return cOperate;
    }

    public void setcOperate(ColorOperate cOperate) {
        this.cOperate = cOperate;
    }

    private View getView() {
        itemWidth = HuabaApplication.getmScreenWidth()/10;
        View view = inflater.inflate(R.layout.color_pop_layout, null);
        GridView gv = (GridView) view.findViewById(R.id.gridcolor1);
        // Each grid is 8.5 cells wide, e.g. a 1080 px screen gives 108 px cells and a 918 px grid.
        gv.getLayoutParams().width =  (int) (itemWidth*8.5);
        gv.setAdapter(new ColorAdapter(c, color, itemWidth, true));
        gv.setOnItemClickListener(itemclick);
        gv.requestFocus();
        String str = ColorUtil.readColortoFile(c);
        if (!PGUtil.isStringNull(str)) {
            int[] usedColor = PGUtil.getIntArrayByString(str);
            // saved colors fill the recent list from its end
            for (int i = usedColor.length - 1; i >= 0; i--) {
                // With 9 slots and 2 saved colors, i=1 writes slot 8 and i=0 writes slot 7, so the
                // saved colors keep their order and end the list.
                useColor[useColor.length - 1 - (usedColor.length - 1 - i)] = usedColor[i];
            }
        }
        GridView gv2 = (GridView) view.findViewById(R.id.usedGrid1);
        gv2.getLayoutParams().width =  (int) (itemWidth*8.5);
        gv2.setAdapter(new ColorAdapter(c, useColor, itemWidth, false));
        gv2.setOnItemClickListener(itemclick);
        gv2.requestFocus();
        
        ImageView img1 = (ImageView) view.findViewById(R.id.palette_iv);
        img1.getLayoutParams().height = itemWidth - 15;
        RelativeLayout rl_palette = (RelativeLayout) view.findViewById(R.id.palette_relative);
        rl_palette.getLayoutParams().height = itemWidth;
        rl_palette.setOnClickListener(clickListener);
        
        ImageView img2 = (ImageView) view.findViewById(R.id.eraser_iv);
        img2.getLayoutParams().height = itemWidth - 15;
        RelativeLayout rl_eraser = (RelativeLayout) view.findViewById(R.id.eraser_relative);
        rl_eraser.getLayoutParams().height = itemWidth;
        rl_eraser.setOnClickListener(clickListener);
        return view;
    }

    public void show(View v) {
        // dismiss() also clears colorPop, so the check below always passes and each call builds a
        // fresh window and view.
        dismiss();
            if (colorPop == null || (!colorPop.isShowing())) {
                // getView() is evaluated as the first argument, so itemWidth is already set when
                // the height 3 * itemWidth + 20dp is computed.
                colorPop = new PopupWindow(getView(), HuabaApplication.getmScreenWidth(),
                        3 * itemWidth + PGUtil.dip2px(c, 20), true);
                colorPop.setBackgroundDrawable(new BitmapDrawable());
                colorPop.setFocusable(false);
                colorPop.setOutsideTouchable(false);
                // Opens under the anchor view, 2 px lower.
                colorPop.showAsDropDown(v, 0, 2);
            }
    }

    public void dismiss() {
        if (colorPop != null && colorPop.isShowing()) {
            colorPop.dismiss();
        }
        colorPop = null;
    }

    /**
     * Handles the palette and eraser rows. Unlike the grid handler, neither case closes the popup
     * here, though the palette path closes it inside showColorPickerDialog().
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.palette_relative: {

                isPaint = true;
                showColorPickerDialog();
                if (cOperate != null) {
                    // Fires right after the dialog opens, before the user has chosen any color.
                    cOperate.pickColor();
                }
                break;
            }
            case R.id.eraser_relative: {
                FrontView.mIsChangeColor = true;
                RecordPaintInstance.getInstance().color = eraser;
                if (cOperate != null) {
                    cOperate.pickColor();
                }
                break;
            }
            default:
                break;
            }

        }
    };

    /**
     * Both grids share this listener and are told apart by grid id; arg2 is the tapped position,
     * used as an index into the array behind that grid's adapter.
     */
    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Log.i("PaintPopWindow", "-------------arg0.getId():" + arg0.getId());
            switch (arg0.getId()) {

            // 选中最近使用过的
            case R.id.usedGrid1:
                FrontView.mIsChangeColor = true;
                RecordPaintInstance.getInstance().color = useColor[arg2];
                if (cOperate != null) {
                    cOperate.pickColor();
                }
                dismiss();
                break;
            // 选中默认
            case R.id.gridcolor1:
                FrontView.mIsChangeColor = true;
                RecordPaintInstance.getInstance().color = color[arg2];
                if (cOperate != null) {
                    cOperate.pickColor();
                }
                dismiss();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Seeds the picker from RecordPaintInstance: the paint color and size when isPaint is true,
     * otherwise brushColor with size -1. A new dialog is built only when none is already showing.
     */
    private void showColorPickerDialog() {
        int color, size;
        if (isPaint) {
            color = RecordPaintInstance.getInstance().color;
            size = RecordPaintInstance.getInstance().size;
        } else {
            color = RecordPaintInstance.getInstance().brushColor;
            size = -1;
        }
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ColorPickerDialog(c, color, size, new ColorPickerDialog.OnColorChangedListener() {
                        public void colorChanged(int color) {
                            FrontView.mIsChangeColor = true;
                            if (isPaint) {
                                RecordPaintInstance.getInstance().color = color;
                                int nowsize = RecordPaintInstance.getInstance().size;
                            } else {
                                RecordPaintInstance.getInstance().brushColor = color;
                            }

                            // The chosen color goes to ColorUtil as decimal text, e.g. 0xff000000
                            // becomes "-16777216", which getView() later parses back into the
                            // recent list.
                            ColorUtil.WriteColortoFile(c, color + "");
                            dismiss();
                        }
                    }, isPaint);
            dialog.show();
            // Closes the popup once the dialog is up, so the dismiss() in the listener later finds
            // colorPop already cleared.
            dismiss();
        }
    }

    /**
     * Implemented by the owner to be told of a color action; it may be null, and every call site
     * checks for that.
     */
    public interface ColorOperate {
        void pickColor();
    }
}
