/*
 * Lays out a pager page image. The image is scaled so that its rotated width equals the width
 * given at construction, capped at screen width, then turned 90 degrees clockwise and shifted back
 * into view. It then sizes the image view, pads it to centre it horizontally, and sets the parent
 * view to screen width by the same height. When the full rotated height exceeds the screen, the
 * page listener is told that height under "note_open_more".
 */
package app.note.listener;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.new_version.note.detail.adapter.NoteViewPagerAdapter;

public class PageFitScaleType extends ScalingUtils.AbstractScaleType {
    public final NoteViewPagerAdapter.PageImageListener holder;
    /**
     * This is the target width; the method's width parameter shadows it, so the constructor value
     * is read through this.
     */
    public final int width;
    public final ViewGroup.LayoutParams params;

    public PageFitScaleType(NoteViewPagerAdapter.PageImageListener holder, int width, ViewGroup.LayoutParams params) {
        this.holder = holder;
        this.width = width;
        this.params = params;
    }

    @Override
    public void getTransformImpl(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY, float scaleX, float scaleY) {
        // 宽度不超过屏幕宽度
        float calWidth = this.width > UiUtils.getScreenWidth() ? UiUtils.getScreenWidth() : this.width;

        float wRatio = calWidth / height;
        outTransform.setScale(wRatio, wRatio);
        // 顺时针旋转90度
        outTransform.postRotate(90f);
        // 平移回可见区域
        outTransform.postTranslate(calWidth, 0);
        params.width = (int) calWidth;
        // Image+90 width-> height | height->width
        float realHeight = width * wRatio;
        if (realHeight > UiUtils.getScreenHeight()) {
            if (null != holder.adapter.pageClickListener) {
                holder.adapter.pageClickListener.onChangeParentView("note_open_more", (int) realHeight);
            }
            params.height = UiUtils.getScreenHeight();
        } else {
            params.height = (int) realHeight;
        }
        // 左右留白使图片居中
        int border = (UiUtils.getScreenWidth() - params.width) / 2;
        holder.imageView.setPadding(border, 0, border, 0);
        holder.imageView.setLayoutParams(params);
        ViewGroup.LayoutParams vl = holder.parentView.getLayoutParams();
        vl.width = UiUtils.getScreenWidth();
        vl.height = params.height;
        holder.parentView.setLayoutParams(vl);
    }
}
