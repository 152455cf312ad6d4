/*
 * Sizes an ad image view and its parent container once the image pipeline reports the decoded
 * image, or hides the container when loading fails. The drawee controller calls onFailure or
 * onFinalImageSet. onFinalImageSet derives a width and height from the decoded dimensions and
 * toggles the holder's long-image tag. It then writes that size into both the image's and the
 * parent's layout params, and switches the image to a ScaleByWidthType scale type.
 */
package app.focus.adapter;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.image.scale.ScaleByWidthType;
import app.util.AppConstants;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;

public class AdImageLoadListener extends BaseControllerListener {

    public final FocusListAdapter adapter;
    public final FocusListAdapter.PostHolder holder;

    public AdImageLoadListener(FocusListAdapter fl, FocusListAdapter.PostHolder holder) {
        this.adapter = fl;
        this.holder = holder;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // The image's parent is treated as the ad container; GONE makes it take no space in the
        // list, so a failed ad leaves no empty slot.
        View mContainer = (View) holder.image.getParent();
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // Without image info there is no size to work from, so the layout params are left as they
        // are.
        if (imageInfo == null)
            return;
        ImageInfo info = (ImageInfo) imageInfo;
        ViewGroup.LayoutParams imageLayoutParams = holder.image.getLayoutParams();
        int originWidth = info.getWidth();
        int originHeight = info.getHeight();
        // clamp the width to the allowed range and keep the aspect ratio
        int imageWidth = Math.max(AppConstants.size100, Math.min(originWidth, AppConstants.height270));
        // The height keeps the original ratio; for example, an original 200 wide and 300 high,
        // with the clamp leaving 200, gives 300.
        int imageHeight = imageWidth * originHeight / originWidth;
        int maxHeight = AppConstants.width360;
        // Too tall: the code first tries narrowing the image so its height is width360. If that
        // width falls below size100, the clamped width is kept, the height is capped at width360
        // and the long-image tag is shown; otherwise the narrowed width and maxHeight are used.
        if (imageHeight > maxHeight) {
            // For an original 100 wide and 1000 high, width is 100 * maxHeight / 1000, a tenth of
            // maxHeight, and only if that is under size100 does the long-tag branch apply.
            int width = originWidth * maxHeight / originHeight;
            if (width < AppConstants.size100) {
                imageHeight = AppConstants.width360;
                holder.longImageTag.setVisibility(View.VISIBLE);
            } else {
                holder.longImageTag.setVisibility(View.GONE);
                imageWidth = width;
                imageHeight = maxHeight;
            }
        } else {
            holder.longImageTag.setVisibility(View.GONE);
        }
        imageLayoutParams.width = imageWidth;
        imageLayoutParams.height = imageHeight;
        holder.image.setLayoutParams(imageLayoutParams);
        View mContainer = (View) holder.image.getParent();
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        // A container without params gets AbsListView.LayoutParams, the type a list row's root
        // view takes; otherwise its existing params are resized in place.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(imageLayoutParams.width, imageLayoutParams.height);
        } else {
            lp.width = imageLayoutParams.width;
            lp.height = imageLayoutParams.height;
        }
        mContainer.setLayoutParams(lp);
        // The scale type is set last, after both views have their final size.
        holder.image.getHierarchy().setActualImageScaleType(new ScaleByWidthType());
    }

}
