/*
 * Builds a popup with two grids, one of brushes and one of canvas tools. A tapped item is
 * forwarded to PaintOperate and the popup then closes. The constructor fills the brush lists and
 * inflates the view. The canvas lists start empty and are filled in place by refreshMenu, which
 * the adapter sees because it holds the same list objects. Brush taps are resolved by position,
 * canvas taps by the string id stored at that position. showAtAnchor wraps the view in a new
 * PopupWindow each time, and dismissPopup releases it.
 */
package app.draft.upload;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.adapter.MyBaseAdapter;

import java.util.ArrayList;

public class PaintMenuPopup {
    public Context context;
    public View contentView;
    public LayoutInflater inflater;
    /**
     * Parallel to brushNames: index i of both lists describes grid cell i, and the click handler
     * maps that same index to a paint mode, so all three orders must stay in step.
     */
    public ArrayList<Integer> brushIcons;
    public ArrayList<Integer> brushNames;

    public GridView paintGrid;
    public GridView canvasGrid;
    public MyBaseAdapter canvasAdapter;
    /**
     * Filled only by rebuildCanvasMenu; icons and names must keep the same length and order, since
     * the adapter pairs them by index.
     */
    public ArrayList<Integer> canvasIcons;
    public ArrayList<Integer> canvasNames;

    public PopupWindow popupWindow;

    /**
     * May be null; every action checks it, and brush selection then shows a not-supported toast
     * instead.
     */
    public PaintOperate paintOperate;
    /**
     * When true, the 3D scene entry is left out of the canvas menu.
     */
    public final boolean hideSceneItems;

    /**
     * Dispatches on the id of the grid that was tapped, so one listener serves both grids.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.canvas_function:
                    // Keyed by the string resource at the tapped index, not by position, so
                    // entries can be reordered or dropped (as the scene entry is) without breaking
                    // the mapping.
                    switch (canvasNames.get(position)) {
                        case R.string.mode_symmetry:
                            if (paintOperate != null) {
                                paintOperate.symmetry();
                            }
                            break;
                        case R.string.per_layer_select:
                            if (paintOperate != null) {
                                paintOperate.layerSelectArea();
                            }
                            break;
                        case R.string.per_layer_gridline:
                            if (paintOperate != null) {
                                paintOperate.changeGridCtrl();
                            }
                            break;
                        case R.string.per_just_save:
                            if (paintOperate != null) {
                                paintOperate.clickSaveNote();
                            }
                            break;
                        case R.string.per_paint_shape:
                            if (paintOperate != null) {
                                paintOperate.changeShapeCtrl();
                            }
                            break;
                        case R.string.per_paint_font:
                            if (paintOperate != null) {
                                paintOperate.openFont();
                            }
                            break;
                        case R.string.per_paint_hsl:
                            if (paintOperate != null) {
                                paintOperate.openFilter();
                            }
                            break;
                        case R.string.per_paint_kettle:
                            if (paintOperate != null) {
                                paintOperate.changeFillColorCtrl();
                            }
                            break;
                        case R.string.per_layer:
                            if (paintOperate != null) {
                                paintOperate.showLayerUi();
                            }
                            break;
                        case R.string.per_paint_3d_action:
                            if (paintOperate != null) {
                                paintOperate.action3d();
                            }
                            break;
                        case R.string.per_paint_3d_scene:
                            if (paintOperate != null) {
                                paintOperate.setScene();
                            }
                            break;
                        case R.string.music:
                            if (paintOperate != null) {
                                paintOperate.setMusic();
                            }
                            break;
                        default:
                            break;
                    }
                    dismissPopup();
                    break;
                case R.id.paint_func:
                    // Keyed by position, so inserting a brush in initLists without updating these
                    // cases shifts every later brush onto the wrong mode. Mode numbers do not
                    // follow positions: position 0 gives mode 15 and position 6 gives mode 8.
                    switch (position) {
                        case 0://画笔
                            applyPaintMode(15);
                            break;
                        case 1://模糊笔
                            applyPaintMode(1);
                            break;
                        case 2://发光
                            applyPaintMode(17);
                            break;
                        case 3://冲刷笔
                            applyPaintMode(20);
                            break;
                        case 4://铅笔
                            applyPaintMode(4);
                            break;
                        case 5://彩铅
                            applyPaintMode(5);
                            break;
                        case 6://蜡笔
                            applyPaintMode(8);
                            break;
                        case 7: //马克笔
                            applyPaintMode(7);
                            break;
                        case 8://油画笔
                            applyPaintMode(9);
                            break;
                        case 9: //水彩笔
                            applyPaintMode(11);
                            break;
                        case 10: // 炭笔
                            applyPaintMode(18);
                            break;
                        case 11: // 蜡笔2
                            applyPaintMode(19);
                            break;
                        case 12: //像素笔
                            applyPaintMode(22);
                            break;
                        // Eraser and liquefy are separate tools, not paint modes, and do nothing
                        // when paintOperate is null.
                        case 13: //橡皮擦
                            if (paintOperate != null) {
                                paintOperate.selectEraser();
                                dismissPopup();
                            }
                            break;
                        case 14: //液化
                            if (paintOperate != null) {
                                paintOperate.selectLiquefy();
                                dismissPopup();
                            }
                            break;
                        default:
                            break;
                    }

                    // Any tap on the brush grid, including an unmatched position, closes the
                    // popup.
                    dismissPopup();
                    break;
            }
        }
    };

    public PaintMenuPopup(Context context, PaintOperate paintOperate, boolean hideSceneItems) {
        this.context = context;
        this.hideSceneItems = hideSceneItems;
        this.inflater = LayoutInflater.from(context);
        this.paintOperate = paintOperate;
        initLists();
        createView();
    }

    /**
     * Builds 15 brush entries, and their order fixes the positions the click handler switches on.
     * The canvas lists are only created empty here, so createView can wrap non-null lists in its
     * adapter.
     */
    public final void initLists() {
        brushIcons = new ArrayList<>();
        brushNames = new ArrayList<>();
        canvasIcons = new ArrayList<>();
        canvasNames = new ArrayList<>();

        brushIcons.add(R.drawable.paint_brush_normal);
        brushIcons.add(R.drawable.paint_brush_blur);
        brushIcons.add(R.drawable.paint_brush_light);
        brushIcons.add(R.drawable.paint_brush_leaf);
        brushIcons.add(R.drawable.paint_brush_pencil);
        brushIcons.add(R.drawable.paint_brush_pen);
        brushIcons.add(R.drawable.paint_brush_crayon);
        brushIcons.add(R.drawable.paint_brush_marker);
        brushIcons.add(R.drawable.paint_brush_brush);
        brushIcons.add(R.drawable.paint_brush_water);
        brushIcons.add(R.drawable.paint_brush_charcoal);
        brushIcons.add(R.drawable.paint_brush_crayon2);
        brushIcons.add(R.drawable.paint_brush_pixel);
        brushIcons.add(R.drawable.paint_brush_eraser);
        brushIcons.add(R.drawable.paint_brush_liquefy_all);


        brushNames.add(R.string.paint_normal);
        brushNames.add(R.string.blur_paint);
        brushNames.add(R.string.paint_light);
        brushNames.add(R.string.expend_paint);
        brushNames.add(R.string.paint_pencil);
        brushNames.add(R.string.paint_pen);
        brushNames.add(R.string.paint_crayon);
        brushNames.add(R.string.paint_marker);
        brushNames.add(R.string.paint_oil);
        brushNames.add(R.string.paint_water);
        brushNames.add(R.string.paint_charcoal);
        brushNames.add(R.string.paint_crayon2);
        brushNames.add(R.string.paint_pen_pixel);
        brushNames.add(R.string.per_eraser);
        brushNames.add(R.string.per_liquefy);
    }

    /**
     * Must run after initLists because both adapters are built on those lists; the returned view
     * is reused by every later popup.
     */
    public View createView() {
        contentView = inflater.inflate(R.layout.setpaint_dialog_new, null);
        paintGrid = (GridView) contentView.findViewById(R.id.paint_func);
        paintGrid.setAdapter(new MyBaseAdapter(context, brushIcons, brushNames));
        paintGrid.setOnItemClickListener(itemClickListener);

        canvasGrid = (GridView) contentView.findViewById(R.id.canvas_function);
        canvasAdapter = new MyBaseAdapter(context, canvasIcons, canvasNames, true);
        canvasGrid.setAdapter(canvasAdapter);
        canvasGrid.setOnItemClickListener(itemClickListener);
        return contentView;
    }

    /**
     * Clears and refills the canvas lists in place rather than replacing them, so the adapter made
     * in createView keeps pointing at current data. Without hideSceneItems there are 10 entries;
     * with it there are 9, and music moves from index 9 to 8, which the id-based dispatch absorbs.
     */
    public final void rebuildCanvasMenu(boolean hidePreview) {
        canvasIcons.clear();
        canvasNames.clear();
        // Publishes the emptied lists; the second notify at the end publishes the refilled items.
        canvasAdapter.notifyDataSetChanged();

        canvasIcons.add(R.drawable.paint_turn);
        canvasIcons.add(R.drawable.icon_paint_select);
        canvasIcons.add(R.drawable.per_layer_fillcolor);
        canvasIcons.add(R.drawable.paint_save);
        canvasIcons.add(R.drawable.icon_canvas_shape);
        canvasIcons.add(R.drawable.icon_canvas_font);
        canvasIcons.add(R.drawable.icon_canvas_hsl);
        canvasIcons.add(R.drawable.icon_3d_action);
        // The icon and its name are added under the same condition, so the two lists stay aligned.
        if (!hideSceneItems) {
            canvasIcons.add(R.drawable.icon_3d_scene);
        }
        canvasIcons.add(R.drawable.icon_3d_music);
        canvasNames.add(R.string.mode_symmetry);
        canvasNames.add(R.string.per_layer_select);
        canvasNames.add(R.string.per_paint_kettle);
        canvasNames.add(R.string.per_just_save);
        canvasNames.add(R.string.per_paint_shape);
        canvasNames.add(R.string.per_paint_font);
        canvasNames.add(R.string.per_paint_hsl);
        canvasNames.add(R.string.per_paint_3d_action);
        if (!hideSceneItems) {
            canvasNames.add(R.string.per_paint_3d_scene);
        }
        canvasNames.add(R.string.music);

        canvasAdapter.notifyDataSetChanged();
    }

    public void refreshMenu(boolean hidePreview) {
        rebuildCanvasMenu(hidePreview);
    }

    /**
     * Dismisses any showing popup first so two windows never stack, then wraps the same
     * contentView in a new focusable PopupWindow. It is placed from the bottom-right corner, 5 dp
     * in from the right and offsetYPixel plus 2 dp up from the bottom.
     */
    public void showAtAnchor(View anchor, int offsetYPixel) {
        dismissPopup();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_soild_fff_top_r10));
        // Elevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5);
        }
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, AppHelper.dpToPx(context, 5), offsetYPixel + AppHelper.dpToPx(context, 2));
    }

    /**
     * Only a showing window is dismissed and dropped; a call before any show, or a repeat call,
     * does nothing.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Falls back to a short not-supported toast when no PaintOperate was given.
     */
    public final void applyPaintMode(int mode) {
        if (paintOperate != null) {
            paintOperate.setPaintMode(mode);
        } else {
            Toast.makeText(context, R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }
}
