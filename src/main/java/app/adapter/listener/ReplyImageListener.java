/*
 * Fresco controller listener for one reply row's image. Once the image loads, it works out display
 * dimensions from the image's own width and height and applies them to both the image view and its
 * parent container. It also shows a tag on very tall images. If loading fails, it hides the parent
 * container instead.
 */
package app.adapter.listener;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.adapter.ReplyAdapter;

import app.image.scale.ScaleByWidthType;
import app.util.AppConstants;

public class ReplyImageListener extends BaseControllerListener{

    public final ReplyAdapter.ReplyDetailHolder holder;
    public final ReplyAdapter replyAdapter;

    public ReplyImageListener(ReplyAdapter replyAdapter, ReplyAdapter.ReplyDetailHolder holder) {
        this.replyAdapter = replyAdapter;
        this.holder = holder;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        ((View)holder.postImage.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);

        // Without image info there is nothing to size by, so the view and container keep their
        // current layout.
        if (null == imageInfo) {
            return;
        }
        ImageInfo thisImageInfo = (ImageInfo) imageInfo;

        ViewGroup.LayoutParams param = holder.postImage.getLayoutParams();
        int oWidth = thisImageInfo.getWidth();
        int oHeight = thisImageInfo.getHeight();
        // Width is the source width clamped between size100 and height270, and height keeps the
        // source aspect ratio. For example, a source twice as tall as wide gets a height of twice
        // the clamped width. The division assumes a nonzero source width.
        int newWidth = Math.max(AppConstants.size100,Math.min(oWidth,AppConstants.height270));
        int newHeight = newWidth * oHeight / oWidth;
        // When that height would exceed width360, height is capped there and the width is
        // recomputed from the source ratio so the image is not stretched.
        if(newHeight > AppConstants.width360){
            newHeight = AppConstants.width360;
            // width the original image would have at the maximum height
            int scaledWidth = oWidth * newHeight / oHeight;
            // If even the recomputed width is under size100, the image is extremely tall. The
            // clamped width stays, which makes the box wider than the source ratio, and the
            // long-image tag is shown.
            if(scaledWidth < AppConstants.size100){
                holder.longImageTag.setVisibility(View.VISIBLE);
            }else{
                holder.longImageTag.setVisibility(View.GONE);
                newWidth = scaledWidth;
            }
        }else{
            holder.longImageTag.setVisibility(View.GONE);
        }
        param.width = newWidth;
        param.height = newHeight;
        holder.postImage.setLayoutParams(param);

        View imageContainer = (View) holder.postImage.getParent();
        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
        // A container that has no params yet gets new AbsListView.LayoutParams of the same size.
        // Otherwise its existing params are resized in place.
        if (params == null) {
            params = new AbsListView.LayoutParams(param.width, param.height);
        } else {
            params.width = param.width;
            params.height = param.height;
        }
        imageContainer.setLayoutParams(params);
        // Only portrait boxes switch to ScaleByWidthType; landscape and square boxes keep the
        // scale type the hierarchy already has.
        if (newWidth < newHeight) {
            holder.postImage.getHierarchy().setActualImageScaleType(new ScaleByWidthType());
        }
    }
}
