/*
 * Provides a custom drawee scale type for very wide images that draws them turned by 90 degrees
 * and sizes the image view to match. AdImageSetListener creates it and passes in the image's own
 * layout params. On each transform request, getTransformImpl first raises the bean's stored width
 * and height to at least the child's size. It then builds the matrix and writes the view size,
 * folding the view at screen height and showing the open-more icon when the turned image is
 * taller.
 */
package app.focus.adapter;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanberix.huabar.R;

public class AdImageScaleType extends ScalingUtils.AbstractScaleType {

    /**
     * Gives access to the bean whose size is updated and to the NoteHolder whose views are
     * changed.
     */
    public final AdImageSetListener holder;
    /**
     * The image view's own layout params, changed here and applied again at the end.
     */
    public final ViewGroup.LayoutParams layoutParams;

    public AdImageScaleType(AdImageSetListener adImageSetListener,
                            ViewGroup.LayoutParams imageLayoutParams) {
        this.holder = adImageSetListener;
        this.layoutParams = imageLayoutParams;
    }

    @Override
    public void getTransformImpl(Matrix matrix, Rect parentRect, int childWidth, int childHeight,
                                 float focusX, float focusY, float scaleX, float scaleY) {
        if (childWidth > holder.bean.getWidth())
            holder.bean.setWidth(String.valueOf(childWidth));
        if (childHeight > holder.bean.getHeight())
            holder.bean.setHeight(String.valueOf(childHeight));

        // The target width is the bean's height capped at screen width, because after turning, the
        // image's height runs across the view.
        int width = holder.bean.getHeight() > UiUtils.getScreenWidth() ? UiUtils.getScreenWidth()
                : holder.bean.getHeight();
        // rotate the wide image by 90 degrees so that its height fills the width
        float mScale = (float) width / (float) childHeight;
        // Order matters: scale, then turn 90 degrees about the origin, which puts the image left
        // of x=0, then shift right by width to bring it back. With childHeight 500 and width 1000,
        // mScale is 2 and the turned image spans 0 to 1000.
        matrix.setScale(mScale, mScale);
        matrix.postRotate(90F);
        matrix.postTranslate(width, 0F);
        layoutParams.width = width;
        // After turning, the child's width runs vertically, so its scaled length is the view
        // height; childWidth 3000 at mScale 2 gives 6000.
        float imgHeight = childWidth * mScale;
        // Taller than the screen: the view is capped at screen height, the full height is kept as
        // the folded height, and the open-more icon is shown.
        if (imgHeight > UiUtils.getScreenHeight()) {
            layoutParams.height = UiUtils.getScreenHeight();
            holder.viewHolder.setFoldedHeight((int) imgHeight);
            holder.viewHolder.openMoreIcon.setVisibility(View.VISIBLE);
            // The null check keeps repeated transform calls from resetting the icon's tags and
            // drawable. The holder becomes its default tag, and R.id.id_tag_second is set to true.
            if (holder.viewHolder.openMoreIcon.getTag() == null) {
                holder.viewHolder.openMoreIcon.setTag(holder.viewHolder);
                holder.viewHolder.openMoreIcon.setTag(R.id.id_tag_second, true);
                holder.viewHolder.openMoreIcon.setImageDrawable(UiUtils
                        .getDrawable2(R.drawable.icon_note_open_long));
            }
        } else {
            layoutParams.height = (int) imgHeight;
        }
        holder.viewHolder.image.setLayoutParams(layoutParams);
    }

}
