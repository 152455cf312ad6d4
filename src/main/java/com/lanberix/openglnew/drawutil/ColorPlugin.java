/*
 * Wires the drawing screen's color controls: a base color grid, a scrolling grid of recent colors,
 * palette and block pickers, background layer buttons and an eyedropper bar over the texture view.
 * Clicks and grid taps go through onClick and onItemClick to setColor, which sends the color to
 * RenderLib and, by selectColorMode, updates the paint info, the font icon or a bottom tool icon.
 * The eyedropper runs onGetColorBegin, then onGetColor, then onGetColorEnd, which applies the
 * sampled color and closes the bar. All views are looked up in the constructor, so the activity's
 * layout must already be set. pickType remembers the last picker so pick_color_icon can reopen it.
 */
package com.lanberix.openglnew.drawutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.draft.preview.ColorChangedListener;
import app.draft.preview.ColorFilterRunnable;
import app.core.draw.color.ColorHelper;
import app.ui.anim.ColorToast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.openglnew.BlockPickColorActivity;
import com.lanberix.openglnew.HBTextureView;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.adapter.ColorAdapter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.SelectColorBean;
import com.lanberix.openglnew.dialog.PickColorPopWindow;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

/**
 * 取色板插件
 */
public class ColorPlugin implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE_SELECT_PHOTO = 10;
    public static final int REQUEST_CODE_SELECT_REFERPIC = 11;
    public static final int REQUEST_CODE_SELECT_RATIO_IMAGE = 12;
    /**
     * Request code for BlockPickColorActivity, so the chosen color comes back to the activity's
     * onActivityResult under this code.
     */
    public static final int GET_COLOR = 1; // 获取颜色

    public GridView baseColorView, usedGrid;
    public ColorAdapter usedGridAdapter;
    public TextView layer_background;
    public View mPickColorTab;
    public ImageView mPickImage, mPickColor;
    public TextView mPickText;
    public ImageView background_see;
    public ImageView iv_font_color;
    public View note_color_bar;
    public PickColorPopWindow pickColorWindow;
    public ColorPickerDialog colorPickDialog;
    /**
     * Set only by showPickColorBtn: 1 after opening the block window, 2 after the palette dialog,
     * back to 0 when the same one is chosen twice.
     */
    public int pickType = 0; // 0:无  1：调色板   2：选色板
    public ImageView pick_color_icon;
    public int selectColorMode = 0;//0.设置画笔颜色  1.设置字体颜色  2.设置底部工具栏图标颜色
    public int selectedColorInfo = 0;
    public HBTextureView hbSurfaceView;
    public ColorPluginCallback pluginCallback;
    public Activity mActivity;
    /**
     * When true, background color changes are refused in onClick, and setmJieLong hides the
     * background controls.
     */
    public boolean mJieLong;
    public ColorToast mToast;

    public ColorPlugin(Activity activity, HBTextureView hbSurfaceView, ColorPluginCallback callback) {
        this.mActivity = activity;
        this.hbSurfaceView = hbSurfaceView;
        this.pluginCallback = callback;
        mJieLong = false;
        initView();
    }

    private void initView() {
        mToast = new ColorToast(mActivity);
        layer_background = $(R.id.layer_background);
        layer_background.setOnClickListener(this);
        background_see = $(R.id.background_see);
        background_see.setOnClickListener(this);
        mPickColorTab = $(R.id.note_pickcolor_tab);
        mPickColorTab.setOnClickListener(this);
        mPickImage = $(R.id.pickcolor_image);
        mPickColor = $(R.id.pickcolor_color);
        mPickText = $(R.id.pickcolor_text);
        pick_color_icon = $(R.id.pick_color_icon);
        iv_font_color = $(R.id.iv_font_color);
        pick_color_icon.setOnClickListener(this);
        int screenWidth = HuabaApplication.getmScreenWidth();
        // Subtracts AppHelper.dpToPx(30) from the screen width and splits the rest into ten cells;
        // e.g. 1080 px minus a 90 px margin gives 99 px per cell.
        int cellWidth = (screenWidth - AppHelper.dpToPx(mActivity, 30.0F)) / 10;
        note_color_bar = $(R.id.note_color_bar);
        baseColorView = $(R.id.gridcolor1);
        // The base grid and the used-color scroll view each take nine cells.
        int baseGridWidth = cellWidth * 9;
        baseColorView.getLayoutParams().width = baseGridWidth;
        baseColorView.setAdapter(new ColorAdapter(mActivity,
                ColorHelper.baseColors, cellWidth, true));
        baseColorView.setOnItemClickListener(this);

        HorizontalScrollView scrollView = $(R.id.user_grid_root);
        scrollView.getLayoutParams().width = baseGridWidth;

        // Loads the recent colors before the adapter below is built over ColorHelper.usedColors.
        ColorHelper.loadUsedColors(mActivity);
        usedGrid = $(R.id.usedGrid1);
        // The grid is 25 cells wide inside a 9-cell HorizontalScrollView, so it scrolls sideways.
        usedGrid.setNumColumns(25);
        usedGrid.getLayoutParams().width = 25 * cellWidth;

        usedGridAdapter = new ColorAdapter(mActivity,
                ColorHelper.usedColors, cellWidth, false);
        usedGrid.setAdapter(usedGridAdapter);
        usedGrid.setOnItemClickListener(this);

        ((ImageView) $(R.id.palette_iv)).getLayoutParams().height = cellWidth - 15;
        ((ImageView) $(R.id.block_iv)).getLayoutParams().height = cellWidth - 15;
        ((LinearLayout) $(R.id.palette_root)).getLayoutParams().height = cellWidth;
        $(R.id.palette_relative).setOnClickListener(this);
        $(R.id.block_relative).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T $(int id) {
        return (T) mActivity.findViewById(id);
    }

    /**
     * 拾取颜色
     */
    private void pickColor() {
        // Toggles the eyedropper bar by its current visibility.
        if (note_color_bar.isShown()) {
            dismissColorBar();
        } else {
            showColorBar();
        }
    }

    /**
     * 重新加载最近使用颜色列表
     */
    private void refreshUsedColor() {
        ColorHelper.loadUsedColors(mActivity);
        if (usedGridAdapter != null)
            usedGridAdapter.notifyDataSetChanged();
    }

    /**
     * 设置当前的背景图层颜色
     *
     * @param color 颜色值
     */
    public final void setBackgroundLayerColor(int color) {
        // Unlike initBackgroundLayerColor, this also makes RenderLib repaint the canvas.
        CurrentPaintInfo.get().setBackgroundColor(color);
        layer_background.setBackgroundColor(color);
        RenderLib.changeCanvasColor(color);
    }

    /**
     * @param color
     *            内置选色板，选择颜色使用
     */
    private void setColor(int color) {
        // The pen color in RenderLib and the toast are updated in every mode; only the icon or
        // state below depends on selectColorMode.
        RenderLib.setPenColor(CurrentPaintInfo.get().getPaintMode(), color);
        mToast.showColor(color);
        switch (selectColorMode) {
            case 0:
                CurrentPaintInfo.get().setColor(color);
                mPickColor.setColorFilter(color);
                break;
            case 1:
                iv_font_color.setColorFilter(color);
                break;

            case 2:
                // Mode 2 looks up the bottom tool icon on each call and keeps the color in
                // selectedColorInfo.
                ImageView iv = $(R.id.iv_tools_bottom_1);
                iv.setColorFilter(color);
                selectedColorInfo = color;
                break;
        }
    }

    /**
     * 显示调色板窗口
     */
    private void showBlockWindow() {
        Intent intent = new Intent(mActivity, BlockPickColorActivity.class);
        SelectColorBean scb = new SelectColorBean();
        scb.setColor(CurrentPaintInfo.get().getColor());
        // Passes the current pen color, not the background, wrapped in SelectColorBean under the
        // key "color".
        intent.putExtra("color", scb);
        mActivity.startActivityForResult(intent, GET_COLOR);
        mActivity.overridePendingTransition(R.anim.blockpop_show_anim, R.anim.blockpop_dismiss_anim);
    }

    /**
     * 显示取色板下方色带
     */
    private void showColorBar() {
        // Puts the texture view into pick-color mode; dismissColorBar returns it to ready mode, so
        // the two must stay paired.
        hbSurfaceView.entryPickColorMode();
        note_color_bar.setVisibility(View.VISIBLE);
    }

    private void showPickColorBtn(int type) {
        // Picking the same type twice hides the icon; e.g. block then block sets pickType to 1 and
        // then 0.
        if (type == pickType) {
            pickType = 0;
            pick_color_icon.setVisibility(View.INVISIBLE);
        } else {
            pickType = type;
            pick_color_icon.setVisibility(View.VISIBLE);
            if (type == 1) {
                pick_color_icon.setImageResource(R.drawable.paint_block);
            } else {
                pick_color_icon.setImageResource(R.drawable.paint_palette);
            }
        }
    }

    public void cancelPickColor() {
        if (pickColorWindow != null)
            pickColorWindow.dismiss();
    }

    public void changeBgVisible() {
        // Reuses the click path so the renderer toggle and icon update stay in one place.
        onClick(background_see);
    }

    public void clickPickColor() {
        pickColor();
        if (pluginCallback != null) {
            pluginCallback.dismissOtherDialog();
        }
    }

    /**
     * 关闭色带
     */
    public void dismissColorBar() {
        hbSurfaceView.entryReadyMode();
        note_color_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化背景图层颜色
     *
     * @param color 颜色值
     */
    public void initBackgroundLayerColor(int color) {
        // Sets only the stored and shown color, without a RenderLib call.
        CurrentPaintInfo.get().setBackgroundColor(color);
        layer_background.setBackgroundColor(color);
    }

    public boolean ismJieLong() {
        return mJieLong;
    }

    public void measureBottom(int bottom) {
        // The cast needs note_color_bar to sit in a RelativeLayout; the bottom margin lifts the
        // bar by the given amount.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) note_color_bar.getLayoutParams();
        params.setMargins(0, 0, 0, bottom);
        note_color_bar.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_pickcolor_tab:
                clickPickColor();
                break;
            case R.id.palette_relative:
                // Palette dialog edits the pen color, then the bar closes and the palette is
                // remembered for pick_color_icon.
                showCPDialog(null, true);
                dismissColorBar();
                showPickColorBtn(2);
                break;
            case R.id.block_relative:
                showBlockWindow();
                dismissColorBar();
                showPickColorBtn(1);
                break;
            case R.id.layer_background:
                // Background color changes are refused while mJieLong is set.
                if (mJieLong) {
                    UiUtils.showShortToastRes(R.string.change_canvas_color_jielong_limit);
                    return;
                }
                showCPDialog(null, false);
                dismissColorBar();
                break;
            case R.id.background_see:
                // Flips the state in RenderLib, then reads it back so the icon matches the
                // renderer.
                RenderLib.changeBackgroundVisible();
                boolean visible = RenderLib.getBackgroundVisible();
                background_see.setImageResource((visible ? R.drawable.layer_see
                        : R.drawable.layer_unsee));
                break;
            case R.id.pick_color_icon:
                dismissColorBar();
                // With pickType 0 this only closes the bar.
                if (pickType == 1) {
                    showBlockWindow();
                } else if (pickType == 2) {
                    showCPDialog(null, true);
                }
                break;
            default:
                break;
        }
    }

    public void onGetColor(int rawX, int absX, int y) {
        // Moves are ignored until onGetColorBegin has created the window.
        if (pickColorWindow != null)
            pickColorWindow.update(rawX, absX, y);
    }

    public void onGetColorBegin(int x, int y, int color) {
        // The popup is created lazily once and reused for later picks.
        if (pickColorWindow == null) {
            pickColorWindow = new PickColorPopWindow(mActivity, hbSurfaceView);
        }
        pickColorWindow.show(x, y, color);
    }

    public void onGetColorEnd(int x, int y, int color) {
        if (pickColorWindow != null)
            pickColorWindow.dismiss();
        // Applies the sampled color through the current mode; unlike setPenColor it is not saved
        // to the recent colors.
        setColor(color);
        dismissColorBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long row) {
        int id = parent.getId();
        switch (id) {
            case R.id.gridcolor1:
                // The second argument selects the list: 0 for base colors, 1 for recent colors.
                setColor(ColorHelper
                        .getColorAt(position, 0));
                dismissColorBar();
                break;

            case R.id.usedGrid1:
                setColor(ColorHelper.getColorAt(position,
                        1));
                dismissColorBar();
                break;
            default:
                break;
        }
    }

    public void setFontViewColor(int color) {
        iv_font_color.setColorFilter(color);
    }

    public void setPenColor(int color) {
        setColor(color);
        // Saved as a decimal string, e.g. opaque red 0xFFFF0000 becomes "-16711680"; the recent
        // grid is then reloaded.
        ColorHelper.saveUsedColor(mActivity, "" + color);
        refreshUsedColor();
    }

    /**
     * @param color 设置当前画笔画笔颜色显示在工具栏中的颜色
     */
    public void setPickShowColor(int color) {
        // Posts to mPickColor so the filter is applied on the UI thread after pending view work.
        mPickColor.post(new ColorFilterRunnable(this, color));
    }

    public void setmJieLong(boolean mJieLong) {
        this.mJieLong = mJieLong;
        // Only hides the background controls; setting false does not show them again.
        if (mJieLong) {
            layer_background.setVisibility(View.GONE);
            background_see.setVisibility(View.GONE);
        }
    }

    /**
     * @param alphaEnable true 画笔颜色 false 画布颜色
     */
    public void showCPDialog(Bundle bundle, boolean alphaEnable) {
        // alphaEnable also picks the starting color: the pen color when true, the background color
        // when false.
        int color = CurrentPaintInfo.get().getColor();
        if (!alphaEnable) {
            color = CurrentPaintInfo.get().getBackgroundColor();
        }
        colorPickDialog = new ColorPickerDialog(mActivity, color);
        // The listener gets alphaEnable so it knows whether to change the pen or the canvas.
        colorPickDialog.setOnColorChangedListener(new ColorChangedListener(this, alphaEnable));
        colorPickDialog.setAlphaSliderVisible(true);
        colorPickDialog.setHexValueEnabled(true);
        // Restores a saved dialog state before showing, when one is given.
        if (bundle != null)
            colorPickDialog.onRestoreInstanceState(bundle);
        colorPickDialog.show();
    }

    /**
     * Lets the host close its other dialogs when the pick-color tab is used.
     */
    public interface ColorPluginCallback {
        public void dismissOtherDialog();
    }
}
