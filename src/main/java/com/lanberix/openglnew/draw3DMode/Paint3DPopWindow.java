/*
 * Builds a focusable popup holding two icon grids, one that picks a brush and one that triggers
 * canvas functions, and forwards each tap to the PaintOperate passed in. The constructor fills the
 * brush lists, then getView inflates the layout and binds each grid to a MyBaseAdapter over a pair
 * of parallel icon and name lists. The function lists stay empty until setFunIcon refills them
 * through funAdapter, so that call needs getView to have run first. show replaces any popup this
 * instance is showing, and each handled tap ends with dismiss.
 */
package com.lanberix.openglnew.draw3DMode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.adapter.MyBaseAdapter;

import java.util.ArrayList;

public class Paint3DPopWindow {
    private LayoutInflater inflater;
    private View view;
    private GridView paint_func, canvas_function;
    /**
     * Each icon list pairs with its name list by index, so index n of one belongs with index n of
     * the other. Any entry added to one list must go into its partner at the same position.
     */
    private ArrayList<Integer> paintIconLists, paintNameLists, functionIconLists, functionNameLists;
    private MyBaseAdapter funAdapter;
    private PopupWindow pop;
    private Context mContext;
    private BaseDialog.OnDialogOperateListener dialogOperateListener;
    private PaintOperate mPaintOperate;
    /**
     * Set once in the constructor. initFunctionIcon reads this field to decide whether the scene
     * entry appears.
     */
    private final boolean mIsScene;

    /**
     * The order matters. initPaintIcon must create the lists before getView hands them to the
     * adapters, and getView also creates funAdapter, which initFunctionIcon notifies.
     */
    public Paint3DPopWindow(Context context, PaintOperate paintOperate, boolean isScene) {
        mContext = context;
        mIsScene = isScene;
        inflater = LayoutInflater.from(mContext);
        this.mPaintOperate = paintOperate;
        initPaintIcon();
        getView();
    }

    /**
     * The brush order here defines the grid positions, and onItemClick maps those positions to
     * paint modes by index. Reordering this list without changing that switch sends the wrong
     * mode.
     */
    private void initPaintIcon() {
        paintIconLists = new ArrayList<Integer>();
        paintNameLists = new ArrayList<Integer>();
        functionIconLists = new ArrayList<Integer>();
        functionNameLists = new ArrayList<Integer>();
        paintIconLists.add(R.drawable.paint_brush_normal);
        paintIconLists.add(R.drawable.paint_brush_blur);
        paintIconLists.add(R.drawable.paint_brush_light);
        paintIconLists.add(R.drawable.paint_brush_leaf);
        paintIconLists.add(R.drawable.paint_brush_pencil);
        paintIconLists.add(R.drawable.paint_brush_pen);
        paintIconLists.add(R.drawable.paint_brush_crayon);
        paintIconLists.add(R.drawable.paint_brush_marker);
        paintIconLists.add(R.drawable.paint_brush_brush);
        paintIconLists.add(R.drawable.paint_brush_water);
        paintIconLists.add(R.drawable.paint_brush_charcoal);
        paintIconLists.add(R.drawable.paint_brush_crayon2);
        paintIconLists.add(R.drawable.paint_brush_eraser);
        paintNameLists.add(R.string.paint_normal);
        paintNameLists.add(R.string.blur_paint);
        paintNameLists.add(R.string.paint_light);
        paintNameLists.add(R.string.expend_paint);
        paintNameLists.add(R.string.paint_pencil);
        paintNameLists.add(R.string.paint_pen);
        paintNameLists.add(R.string.paint_crayon);
        paintNameLists.add(R.string.paint_marker);
        paintNameLists.add(R.string.paint_oil);
        paintNameLists.add(R.string.paint_water);
        paintNameLists.add(R.string.paint_charcoal);
        paintNameLists.add(R.string.paint_crayon2);
        paintNameLists.add(R.string.per_eraser);
    }

    /**
     * Adds the scene entry only when mIsScene is false. With the scene entry the list holds 10
     * entries and music sits at position 9; without it the list holds 9 and music moves to
     * position 8.
     */
    private void initFunctionIcon(boolean isScene) {
        // Clearing first lets repeated setFunIcon calls rebuild the entries without duplicating
        // them.
        functionIconLists.clear();
        functionNameLists.clear();
        funAdapter.notifyDataSetChanged();
        functionIconLists.add(R.drawable.paint_turn);
        functionIconLists.add(R.drawable.icon_paint_select);
        functionIconLists.add(R.drawable.per_layer_fillcolor);
        functionIconLists.add(R.drawable.paint_save);
        functionIconLists.add(R.drawable.icon_canvas_shape);
        functionIconLists.add(R.drawable.icon_canvas_font);
        functionIconLists.add(R.drawable.icon_canvas_hsl);
        functionIconLists.add(R.drawable.icon_3d_action);
        if (!mIsScene) {
            functionIconLists.add(R.drawable.icon_3d_scene);
        }
        functionIconLists.add(R.drawable.icon_3d_music);

        // The names must follow the icons above under the same mIsScene condition. Otherwise every
        // label from the scene entry onward sits one place off its icon.
        functionNameLists.add(R.string.mode_symmetry);
        functionNameLists.add(R.string.per_layer_select);
        functionNameLists.add(R.string.per_paint_kettle);
        functionNameLists.add(R.string.per_just_save);
        functionNameLists.add(R.string.per_paint_shape);
        functionNameLists.add(R.string.per_paint_font);
        functionNameLists.add(R.string.per_paint_hsl);
        functionNameLists.add(R.string.per_paint_3d_action);
        if (!mIsScene) {
            functionNameLists.add(R.string.per_paint_3d_scene);
        }
        functionNameLists.add(R.string.music);
        funAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a fresh view on each call and rebinds both grids. The constructor calls it once,
     * and any later call replaces the view that show wraps. Both grids share itemclick, which
     * tells them apart by view id.
     */
    public View getView() {
        view = inflater.inflate(R.layout.setpaint_dialog_new, null);
        paint_func = (GridView) view.findViewById(R.id.paint_func);
        MyBaseAdapter padapter = new MyBaseAdapter(mContext, paintIconLists, paintNameLists);
        paint_func.setAdapter(padapter);
        paint_func.setOnItemClickListener(itemclick);
        canvas_function = (GridView) view.findViewById(R.id.canvas_function);
        // Kept in a field because initFunctionIcon notifies it after it changes the function
        // lists.
        funAdapter = new MyBaseAdapter(mContext, functionIconLists, functionNameLists, true);
        canvas_function.setAdapter(funAdapter);
        canvas_function.setOnItemClickListener(itemclick);
        return view;
    }


    /**
     * Must be called after construction for the function grid to show any entries.
     */
    public void setFunIcon(boolean isScene) {
        initFunctionIcon(isScene);
    }

    /**
     * Dismisses any popup this instance is showing before it builds a new one. The last
     * constructor argument makes the popup focusable.
     */
    public void show(View view, int topMargin) {
        dismiss();
        pop = new PopupWindow(this.view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_soild_fff_top_r10));
        // Elevation is set only on API 21 and later, where PopupWindow.setElevation exists.
        if (android.os.Build.VERSION.SDK_INT >= 21)
            pop.setElevation(5.0f);
        // With BOTTOM | RIGHT gravity the offsets count from the bottom-right corner. x is 5 dp in
        // from the right edge, and y is topMargin plus 2 dp up from the bottom, both converted
        // through PGUtil.dip2px.
        pop.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, PGUtil.dip2px(mContext, 5),
                topMargin + PGUtil.dip2px(mContext, 2));
    }

    AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The two grids share this listener, so the parent's id decides which list the
            // position indexes.
            int i = parent.getId();
            if (i == R.id.paint_func) {
                // Position n is an index into paintIconLists. A tap on position 0, the first
                // brush, calls setPaintMode(15), and position 12, the eraser, goes to selectEraser
                // instead.
                switch (position) {
                    case 0:
                        setPaintMode(15);
                        break;
                    case 1:
                        setPaintMode(1);
                        break;
                    case 2:
                        setPaintMode(17);
                        break;
                    case 3:
                        setPaintMode(20);
                        break;
                    case 4:
                        setPaintMode(4);
                        break;
                    case 5:
                        setPaintMode(5);
                        break;
                    case 6:
                        setPaintMode(8);
                        break;
                    case 7:
                        setPaintMode(7);
                        break;
                    case 8:
                        setPaintMode(9);
                        break;
                    case 9:
                        setPaintMode(11);
                        break;
                    case 10:
                        setPaintMode(18);
                        break;
                    case 11:
                        setPaintMode(19);
                        break;
                    case 12:
                        // With no PaintOperate, an eraser tap shows no toast, unlike the other
                        // brushes. The dismiss after the switch then finds pop already null and
                        // does nothing.
                        if (mPaintOperate != null) {
                            mPaintOperate.selectEraser();
                            dismiss();
                        }
                        break;
                    default:
                        break;
                }
                // Closes the popup after any brush tap, including positions that have no case.
                dismiss();
            } else if (i == R.id.canvas_function) {
                // Switches on the string id rather than the position, so each action stays tied to
                // its entry whether or not the scene entry is present.
                switch (functionNameLists.get(position)) {
                    case R.string.mode_symmetry:
                        if (mPaintOperate != null) {
                            mPaintOperate.symmetry();
                        }
                        break;
                    case R.string.per_layer:
                        if (mPaintOperate != null) {
                            mPaintOperate.showLayerUi();
                        }
                        break;
                    case R.string.per_layer_select:
                        if (mPaintOperate != null) {
                            mPaintOperate.layerSelectArea();
                        }
                        break;
                    case R.string.per_just_save:
                        if (mPaintOperate != null) {
                            mPaintOperate.clickSaveNote();
                        }
                        break;
                    case R.string.per_paint_kettle:
                        if (mPaintOperate != null) {
                            mPaintOperate.changeFillColorCtrl();
                        }
                        break;
                    case R.string.per_paint_shape:
                        if (mPaintOperate != null) {
                            mPaintOperate.changeShapeCtrl();
                        }
                        break;
                    case R.string.per_paint_font:
                        if (mPaintOperate != null) {
                            mPaintOperate.openFont();
                        }
                        break;
                    case R.string.per_paint_hsl:
                        if (mPaintOperate != null) {
                            mPaintOperate.openFilter();
                        }
                        break;
                    case R.string.per_paint_3d_action:
                        if (mPaintOperate != null) {
                            mPaintOperate.action3d();
                        }
                        break;
                    case R.string.per_paint_3d_scene:
                        if (mPaintOperate != null) {
                            mPaintOperate.setScene();
                        }
                        break;
                    case R.string.music:
                        if (mPaintOperate != null) {
                            mPaintOperate.setMusic();
                        }
                        break;
                    case R.string.per_layer_gridline:
                        if (mPaintOperate != null) {
                            mPaintOperate.changeGridCtrl();
                        }
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        }
    };

    /**
     * Clears pop only when the popup was showing. show calls this first, so an open window is
     * closed before a new one replaces it.
     */
    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Without a PaintOperate the chosen mode cannot be applied, so a not-supported toast appears
     * instead.
     */
    private void setPaintMode(int mode) {
        if (mPaintOperate != null) {
            mPaintOperate.setPaintMode(mode);
        } else {
            Toast.makeText(mContext, R.string.not_support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the alpha of the whole host window. mContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
