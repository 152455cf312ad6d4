/*
 * Adjusts a note image after it loads, choosing between a tall-image and a wide-image layout by
 * the bean's aspect ratio. In both cases the bean's stored width and height are first reordered to
 * match the orientation, then raised to at least the decoded size. Tall images (ratio 0.46 or
 * less) are sized here directly, within screen width and height. Wide images (ratio 2.1 or more)
 * hand sizing to an AdImageScaleType, which reads this listener's bean and holder. Ratios between
 * the two thresholds leave the view unchanged.
 */
package app.focus.adapter;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppLogger;
import app.util.UiUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;

public class AdImageSetListener extends BaseControllerListener {

    public final FocusListAdapter adapter;
    /**
     * Changed in place: width and height are rewritten as strings through its setters, so every
     * holder of this bean sees the new values.
     */
    public final DynamicBean bean;
    /**
     * Read by AdImageScaleType as well as here.
     */
    public final FocusListAdapter.NoteHolder viewHolder;

    public AdImageSetListener(FocusListAdapter fl, DynamicBean item, FocusListAdapter.NoteHolder holder) {
        adapter = fl;
        bean = item;
        viewHolder = holder;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        if (imageInfo == null) {
            return;
        }
        ImageInfo info = (ImageInfo) imageInfo;
        float aspectratio = (float) bean.getAspectratio();
        ViewGroup.LayoutParams imageLayoutParams = viewHolder.image.getLayoutParams();
        // Tall case; the ratio is width over height, since the height below is the width divided
        // by it.
        if (aspectratio <= 0.46F) {
            viewHolder.longTypeIcon.setVisibility(View.VISIBLE);
            int yuanWidth = bean.getWidth();
            int yuanHeight = bean.getHeight();
            // Swaps so the stored width is the shorter side, as for a tall image; stored 1200 by
            // 400 becomes 400 by 1200.
            if (yuanWidth > yuanHeight) {
                bean.setWidth(String.valueOf(yuanHeight));
                bean.setHeight(String.valueOf(yuanWidth));
            }
            int imageWidth = info.getWidth();
            int imageHeight = info.getHeight();
            // Raises the stored size to the decoded size when that is larger, so the layout never
            // works from dimensions smaller than the actual bitmap.
            if (imageWidth > bean.getWidth())
                bean.setWidth(String.valueOf(imageWidth));
            if (imageHeight > bean.getHeight())
                bean.setHeight(String.valueOf(imageHeight));

            imageLayoutParams.width = bean.getWidth() > UiUtils.getScreenWidth() ? UiUtils
                    .getScreenWidth() : bean.getWidth();
            // Example: width 1080 at ratio 0.3 gives height 3600.
            int height = (int) (imageLayoutParams.width / aspectratio);
            // Taller than the screen: the view is capped at screen height and the full height is
            // kept as the folded height. The open-more icon gets the holder as its tag and true
            // under R.id.id_tag_second.
            if (height > UiUtils.getScreenHeight()) {
                viewHolder.openMoreIcon.setVisibility(View.VISIBLE);
                viewHolder.setFoldedHeight(height);
                viewHolder.openMoreIcon.setTag(viewHolder);
                viewHolder.openMoreIcon.setTag(R.id.id_tag_second, true);
                viewHolder.openMoreIcon.setImageDrawable(UiUtils
                        .getDrawable2(R.drawable.icon_note_open_long));
                imageLayoutParams.height = UiUtils.getScreenHeight();
                // FOCUS_CROP with focus point (0.5, 0.01) fills the capped view while showing the
                // top of the image, centred across.
                viewHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                PointF pointF = new PointF(0.5f, 0.01f);
                viewHolder.image.getHierarchy().setActualImageFocusPoint(pointF);
            } else {
                imageLayoutParams.height = height;
            }
            AppLogger.logError("NEWOPENGL_NOTE_MAX_HEIGHT_RATIO", bean.getDynamicHeadline()
                    + " 2 ===== " + imageLayoutParams.width + "-" + imageLayoutParams.height);
            viewHolder.image.setLayoutParams(imageLayoutParams);
        } else if (aspectratio >= 2.1F) {
            int yuanWidth = bean.getWidth();
            int yuanHeight = bean.getHeight();
            if (yuanWidth < yuanHeight) {
                bean.setWidth(String.valueOf(yuanHeight));
                bean.setHeight(String.valueOf(yuanWidth));
            }
            int imageWidth = info.getWidth();
            int imageHeight = info.getHeight();
            if (imageWidth > bean.getWidth())
                bean.setWidth(String.valueOf(imageWidth));
            if (imageHeight > bean.getHeight())
                bean.setHeight(String.valueOf(imageHeight));
            // Sizing moves to the scale type, which computes it when the drawee asks for the
            // transform; it receives these layout params to write into.
            AdImageScaleType scaleType = new AdImageScaleType(AdImageSetListener.this, imageLayoutParams);
            viewHolder.image.getHierarchy().setActualImageScaleType(scaleType);

            viewHolder.longTypeIcon.setVisibility(View.VISIBLE);
        }
    }

}
