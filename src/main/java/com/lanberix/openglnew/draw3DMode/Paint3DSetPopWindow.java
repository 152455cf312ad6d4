/*
 * Shows a focusable settings popup whose rows clear, commit, import, save or preview the note
 * through a PaintOperate, or open a help page in a web view activity. The constructor builds one
 * click listener, then initView binds it to every row and fixes whether the save-image row is
 * visible. show decides on each call whether the commit row is visible, using the flag from
 * setExitsImageLayer, so that flag must be set before show. Every click, handled or not, dismisses
 * the popup.
 */
package com.lanberix.openglnew.draw3DMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.PaintOperate;

public class Paint3DSetPopWindow {
    private Context context;
    private View view;
    private PopupWindow pop;
    private PaintOperate mPaintOperate;
    /**
     * Read only in show, where true hides the commit row.
     */
    private boolean exitsImageLayer;
    private View.OnClickListener clickListener;
    private LinearLayout ll_paint_set_commit;
    private LinearLayout ll_paint_set_save_image;
    private View view_line_save_image;

    public PaintOperate getmPaintOperate() {
        return mPaintOperate;
    }

    /**
     * A new operator applies from the next click on, because the listener reads this field through
     * the outer instance when a click arrives.
     */
    public void setmPaintOperate(PaintOperate mPaintOperate) {
        this.mPaintOperate = mPaintOperate;
    }

    public void setExitsImageLayer(boolean exitsImageLayer) {
        this.exitsImageLayer = exitsImageLayer;
    }

    public Paint3DSetPopWindow(Context context, PaintOperate mPaintOperate, boolean showSaveImage) {
        this.context = context;
        this.mPaintOperate = mPaintOperate;
        // The listener is created before initView because initView attaches this same object to
        // every row. Built afterwards, it would leave the rows with a null listener.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every row except help does nothing when no PaintOperate is set.
                switch (v.getId()) {
                    case R.id.ll_paint_set_delete:
                        if (Paint3DSetPopWindow.this.mPaintOperate != null) {
                            Paint3DSetPopWindow.this.mPaintOperate.clearNote();
                        }
                        break;
                    case R.id.ll_paint_set_commit:
                        if (Paint3DSetPopWindow.this.mPaintOperate != null) {
                            Paint3DSetPopWindow.this.mPaintOperate.commitNote();
                        }
                        break;
                    case R.id.ll_paint_set_input_image:
                        if (Paint3DSetPopWindow.this.mPaintOperate != null) {
                            Paint3DSetPopWindow.this.mPaintOperate.importPic();
                        }
                        break;
                    case R.id.ll_paint_set_save_image: {
                        if (Paint3DSetPopWindow.this.mPaintOperate != null) {
                            Paint3DSetPopWindow.this.mPaintOperate.savePic();
                        }
                    }
                    break;
                    case R.id.ll_paint_set_help: {
                        // Help needs no PaintOperate. It starts the web view activity from the
                        // stored context and passes the page address in the "url" extra.
                        Intent intent = new Intent(Paint3DSetPopWindow.this.context, HuabaWebViewActivity.class);
                        intent.putExtra("url", "http://help.example/about_3d.html");
                        Paint3DSetPopWindow.this.context.startActivity(intent);
                    }
                    break;
                    case R.id.ll_paint_set_preview: {
                        if (Paint3DSetPopWindow.this.mPaintOperate != null) {
                            Paint3DSetPopWindow.this.mPaintOperate.previewNote();
                        }
                        break;
                    }
                }
                // Runs after every branch, so the popup closes on each click, including an id with
                // no case.
                dismiss();
            }
        };
        initView(showSaveImage);
    }

    /**
     * Returns the inflated view and also stores it in view, which show wraps. The save-image row
     * and its divider are shown or hidden together.
     */
    public View initView(boolean showSaveImage) {
        view = UiUtil.inflate(context, R.layout.setpaint_right_stetting_three_d);
        view.findViewById(R.id.ll_paint_set_delete).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_paint_set_input_image).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_paint_set_help).setOnClickListener(clickListener);
        view.findViewById(R.id.ll_paint_set_preview).setOnClickListener(clickListener);
        view_line_save_image = view.findViewById(R.id.view_line_save_image);
        ll_paint_set_save_image = (LinearLayout) view.findViewById(R.id.ll_paint_set_save_image);
        ll_paint_set_save_image.setOnClickListener(clickListener);
        if (showSaveImage) {
            ll_paint_set_save_image.setVisibility(View.VISIBLE);
            view_line_save_image.setVisibility(View.VISIBLE);
        } else {
            ll_paint_set_save_image.setVisibility(View.GONE);
            view_line_save_image.setVisibility(View.GONE);
        }
        ll_paint_set_commit = (LinearLayout) view.findViewById(R.id.ll_paint_set_commit);
        ll_paint_set_commit.setOnClickListener(clickListener);
        return view;
    }

    public void show(View view, int topMargin) {
        dismiss();
        // The visibility is set on the stored view before the popup is built, so the change is
        // already in place when the popup appears.
        if (exitsImageLayer) {
            ll_paint_set_commit.setVisibility(View.GONE);
        } else {
            ll_paint_set_commit.setVisibility(View.VISIBLE);
        }
        pop = new PopupWindow(this.view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4));
        if (android.os.Build.VERSION.SDK_INT >= 21)
            pop.setElevation(10.0f);
        // Lets the popup be informed of touches outside its window.
        pop.setOutsideTouchable(true);
        // TOP | RIGHT gravity measures y down from the top edge: topMargin plus 2 dp, with x 5 dp
        // in from the right edge.
        pop.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, PGUtil.dip2px(context, 5),
                topMargin + PGUtil.dip2px(context, 2));
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Clears pop only when the popup was showing.
     */
    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
}
