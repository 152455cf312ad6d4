/*
 * Connects the color bar of the 3D drawing screen to the render library and the shared paint
 * state. Construction looks up the bar's views and sizes them from one cell width, which is a
 * tenth of the screen width less 30 dp. The bar holds a base-color grid, a scrolling grid of saved
 * used colors, and the palette and block buttons. Grid taps and the end of an eyedropper drag both
 * end in setColor, which sends the color to RenderLib and then routes it by the host activity's
 * tools mode. Showing the bar puts the surface view into pick-color mode and hiding it returns the
 * view to ready mode, so bar visibility and touch mode change together. The host activity must be
 * a NewOpengl3DWriter, because setColor casts it.
 */
package com.lanberix.openglnew.draw3DMode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.draft.upload.PickColorTask;
import app.draft.upload.ColorChangeListener;
import app.core.paint.color.ColorStore;
import app.ui.anim.ColorToast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.openglnew.BlockPickColorActivity;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.adapter.ColorAdapter;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.SelectColorBean;
import com.lanberix.openglnew.dialog.PickColorPopWindow;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

/**
 * One object serves as the listener for both the buttons and the grid cells, and it tells them
 * apart by view id.
 */
public class ColorPlugin3D implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Request code for the block color activity started in showBlockWindow; the host's result
     * handler has to match on it.
     */
    public static final int GET_COLOR = 1;
    public static final int REQUEST_CODE_SELECT_PHOTO = 10;
    public Activity mActivity;
    public HBTexture3DView hbSurfaceView;
    public TextView layer_background;
    public PickColorPopWindow pickColorWindow;
    public ImageView iv_font_color;
    public ColorPickerDialog colorPickDialog;

    public View note_color_bar;
    public GridView baseColorView;
    public GridView usedGrid;
    public ColorAdapter usedGridAdapter;
    public View mPickColorTab;
    public ImageView mPickImage, mPickColor;
    public TextView mPickText;
    public ColorToast mToast;
    public ColorPluginCallback pluginCallback;

    /**
     * 0 means no shortcut is shown, 1 means the block window, 2 means the palette dialog.
     * showPickColorBtn sets it and the pick_color_icon click reads it.
     */
    public int pickType = 0;
    public ImageView pick_color_icon;

    public interface ColorPluginCallback {

        public void dismissOtherDialog();

    }

    /**
     * The fields are assigned before initView, which needs mActivity. Every view it looks up by id
     * must already be inflated in the activity's layout.
     */
    public ColorPlugin3D(Activity activity, HBTexture3DView surfaceView, ColorPluginCallback callback) {
        mActivity = activity;
        hbSurfaceView = surfaceView;
        pluginCallback = callback;
        initView();
    }

    private void initView() {
        mToast = new ColorToast(mActivity);
        layer_background = (TextView) mActivity.findViewById(R.id.layer_background);
        // The background layer view and its toggle are hidden in this mode, but the layer view
        // still takes colors in initBackgroundLayerColor.
        layer_background.setVisibility(View.GONE);
        mActivity.findViewById(R.id.background_see).setVisibility(View.GONE);

        mPickColorTab = mActivity.findViewById(R.id.note_pickcolor_tab);
        mPickColorTab.setOnClickListener(this);
        mPickImage = (ImageView) mActivity.findViewById(R.id.pickcolor_image);
        mPickColor = (ImageView) mActivity.findViewById(R.id.pickcolor_color);
        mPickText = (TextView) mActivity.findViewById(R.id.pickcolor_text);

        pick_color_icon = (ImageView) mActivity.findViewById(R.id.pick_color_icon);
        iv_font_color = (ImageView) mActivity.findViewById(R.id.iv_font_color);
        pick_color_icon.setOnClickListener(this);

        // Cell size in pixels, truncated by integer division. For example, on a 1080 px screen at
        // density 3, 30 dp is 90 px, which gives (1080 - 90) / 10 = 99 px.
        int mWH = ((HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(mActivity, 30.0f)) / 10);
        note_color_bar = mActivity.findViewById(R.id.note_color_bar);
        baseColorView = (GridView) mActivity.findViewById(R.id.gridcolor1);

        ViewGroup.LayoutParams lp = baseColorView.getLayoutParams();
        // The base grid is nine cells wide, and the scroll root gets the same width so the used
        // grid scrolls inside that space.
        int mBaseRealWidth = mWH * 9;
        lp.width = mBaseRealWidth;
        baseColorView.setAdapter(new ColorAdapter(mActivity, ColorStore.baseColors, mWH, true));
        baseColorView.setOnItemClickListener(this);
        HorizontalScrollView root_view = (HorizontalScrollView) mActivity.findViewById(R.id.user_grid_root);
        ViewGroup.LayoutParams params = root_view.getLayoutParams();
        params.width = mBaseRealWidth;

        // The used colors are loaded before their adapter is built.
        ColorStore.loadColors(mActivity);
        usedGrid = (GridView) mActivity.findViewById(R.id.usedGrid1);
        // With 25 columns of mWH each, the grid is 25 cells wide, for example 2475 px inside a 891
        // px root, so it scrolls horizontally.
        usedGrid.setNumColumns(25);
        ViewGroup.LayoutParams lp1 = usedGrid.getLayoutParams();
        lp1.width = mWH * 25;
        usedGridAdapter = new ColorAdapter(mActivity, ColorStore.usedColors, mWH, false);
        usedGrid.setAdapter(usedGridAdapter);
        usedGrid.setOnItemClickListener(this);

        ImageView paletteView = (ImageView) mActivity.findViewById(R.id.palette_iv);
        ViewGroup.LayoutParams layoutParams = paletteView.getLayoutParams();
        // The palette and block icons are 15 px shorter than a cell, and the row that holds them
        // is exactly one cell high.
        layoutParams.height = mWH - 15;
        ImageView blockView = (ImageView) mActivity.findViewById(R.id.block_iv);
        ViewGroup.LayoutParams params1 = blockView.getLayoutParams();
        params1.height = layoutParams.height;

        LinearLayout root = (LinearLayout) mActivity.findViewById(R.id.palette_root);
        ViewGroup.LayoutParams layoutParams2 = root.getLayoutParams();
        layoutParams2.height = mWH;

        View paletteRL = mActivity.findViewById(R.id.palette_relative);
        paletteRL.setOnClickListener(this);
        View blockRL = mActivity.findViewById(R.id.block_relative);
        blockRL.setOnClickListener(this);
    }

    public void setPickShowColor(int color) {
        // View.post runs the task on the UI thread after the current pass, so callers need not be
        // on that thread.
        mPickColor.post(new PickColorTask(this, color));
    }

    public void setFontViewColor(int color) {
        iv_font_color.setColorFilter(color);
    }

    /**
     * The surface returns to ready mode. INVISIBLE keeps the bar's space in the layout.
     */
    public void dismissColorBar() {
        hbSurfaceView.entryReadyMode();
        note_color_bar.setVisibility(View.INVISIBLE);
    }

    private void showColorBar() {
        hbSurfaceView.entryPickColorMode();
        note_color_bar.setVisibility(View.VISIBLE);

    }

    /**
     * Lifts the bar above a bottom area of the given height through its bottom margin. The cast
     * assumes the bar's parent is a RelativeLayout.
     */
    public void measureBottom(int paddingBottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) note_color_bar
                .getLayoutParams();
        params.setMargins(0, 0, 0, paddingBottom);
        note_color_bar.setLayoutParams(params);
    }

    public void onGetColor(int x, int y, int color) {
        // The popup is created lazily on first use.
        if (pickColorWindow == null) {
            pickColorWindow = new PickColorPopWindow(mActivity, hbSurfaceView);
        }
        // If no begin call came first, a move still shows the popup instead of only updating it.
        if (pickColorWindow.isShowing()) {
            pickColorWindow.update(x, y, color);
        } else {
            pickColorWindow.show(x, y, color);
        }
    }

    public void onGetColorBegin(int x, int y, int color) {
        if (pickColorWindow == null) {
            pickColorWindow = new PickColorPopWindow(mActivity, hbSurfaceView);
        }
        pickColorWindow.show(x, y, color);
    }

    /**
     * Hides the popup, applies the final color and leaves pick mode. A null popup only skips the
     * dismiss.
     */
    public void onGetColorEnd(int x, int y, int color) {
        if (pickColorWindow != null) {
            pickColorWindow.dismiss();
        }
        setColor(color);
        dismissColorBar();
    }

    /**
     * Hides the popup but applies no color and leaves the surface mode as it is.
     */
    public void cancelPickColor() {
        if (pickColorWindow != null) {
            pickColorWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layer_background:
                showCPDialog(null, false);
                dismissColorBar();
                break;
            case R.id.note_pickcolor_tab:
                clickPickColor();
                break;
            // Block and palette each open their picker, close the bar and toggle the shortcut
            // icon, so tapping the same one twice hides the icon.
            case R.id.block_relative:
                showBlockWindow();
                dismissColorBar();
                showPickColorBtn(1);
                break;
            case R.id.palette_relative:
                showCPDialog(null, true);
                dismissColorBar();
                showPickColorBtn(2);
                break;
            // The shortcut reopens whichever picker was chosen last; with pickType 0 it only
            // closes the bar.
            case R.id.pick_color_icon:
                dismissColorBar();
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

    /**
     * Toggles the bar first, then asks the host to close its other dialogs.
     */
    public void clickPickColor() {
        pickColor();
        if (pluginCallback != null) {
            pluginCallback.dismissOtherDialog();
        }
    }

    private void pickColor() {
        // isShown is false if any ancestor is hidden, so in that case a tap shows the bar.
        if (note_color_bar.isShown()) {
            dismissColorBar();
        } else {
            showColorBar();
        }
    }

    /**
     * Records and paints the background color without calling RenderLib. setBackgroundLayerColor
     * below does the same and also recolors the canvas.
     */
    public void initBackgroundLayerColor(int color) {
        CurrentPaintInfo.get().setBackgroundColor(color);
        layer_background.setBackgroundColor(color);
    }

    public final void setBackgroundLayerColor(int color) {
        CurrentPaintInfo.get().setBackgroundColor(color);
        layer_background.setBackgroundColor(color);
        RenderLib.changeCanvasColor(color);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gridcolor1:
                // The second argument is 0 for the base grid and 1 for the used grid.
                int color = ColorStore.getColor(position, 0);
                setColor(color);
                dismissColorBar();
                break;
            case R.id.usedGrid1:
                int color1 = ColorStore.getColor(position, 1);
                setColor(color1);
                dismissColorBar();
                break;
        }
    }

    private void setColor(int color) {
        // The pen color always goes to RenderLib under the current paint mode, and then the toast
        // shows it.
        RenderLib.setPenColor(CurrentPaintInfo.get().getPaintMode(), color);
        mToast.showColor(color);

        // tools mode 3: text, 6: scene background
        if (((NewOpengl3DWriter) mActivity).toolsMode == 3) {
            // Tools mode 3 only tints the font icon and mode 6 clears the scene background fields,
            // so CurrentPaintInfo's color changes only in other modes.
            iv_font_color.setColorFilter(color);
        } else if (((NewOpengl3DWriter) mActivity).toolsMode == 6) {
            ((NewOpengl3DWriter) mActivity).mBgUrl = "";
            ((NewOpengl3DWriter) mActivity).mSpaceId = "";
            ((NewOpengl3DWriter) mActivity).mNeedUploadBg = false;
            ((NewOpengl3DWriter) mActivity).hasChangeScene = true;
        } else {
            CurrentPaintInfo.get().setColor(color);
            mPickColor.setColorFilter(color);
        }
    }

    /**
     * Applies the color and saves it as a decimal string, for example opaque red 0xFFFF0000 is
     * saved as "-65536". It then reloads and redraws the used grid.
     */
    public void setPenColor(int color) {
        setColor(color);
        ColorStore.saveColor(mActivity, color + "");
        refreshUsedColor();
    }

    private void refreshUsedColor() {
        // The store is reloaded before the adapter is notified, so the grid redraws from the new
        // list.
        ColorStore.loadColors(mActivity);
        if (usedGridAdapter != null) {
            usedGridAdapter.notifyDataSetChanged();
        }
    }


    private void showBlockWindow() {
        // The current paint color travels to the activity as a SelectColorBean under the "color"
        // extra. The result comes back with GET_COLOR.
        Intent intent = new Intent(mActivity, BlockPickColorActivity.class);
        SelectColorBean colorBean = new SelectColorBean();
        colorBean.setColor(CurrentPaintInfo.get().getColor());
        intent.putExtra("color", colorBean);
        mActivity.startActivityForResult(intent, GET_COLOR);
        // overridePendingTransition must come right after startActivityForResult so the animation
        // applies to this launch.
        mActivity.overridePendingTransition(R.anim.blockpop_show_anim, R.anim.blockpop_dismiss_anim);
    }

    public void showCPDialog(Bundle state, boolean isColor) {
        int selectColor = CurrentPaintInfo.get().getColor();
        // isColor true starts the dialog at the paint color, and false starts it at the background
        // color.
        int ruleColor = isColor ? selectColor : CurrentPaintInfo.get()
                .getBackgroundColor();
        // Each call builds a new dialog and replaces the reference to the previous one.
        colorPickDialog = new ColorPickerDialog(mActivity, ruleColor);
        colorPickDialog.setOnColorChangedListener(new ColorChangeListener(this, isColor));
        colorPickDialog.setAlphaSliderVisible(true);
        colorPickDialog.setHexValueEnabled(true);
        // A saved dialog state, if given, overrides the starting color before the dialog is shown.
        if (state != null) {
            colorPickDialog.onRestoreInstanceState(state);
        }
        colorPickDialog.show();
    }

    private void showPickColorBtn(int type) {
        // Choosing the type that is already set clears it. Any other type shows the icon with that
        // picker's drawable.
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
}
