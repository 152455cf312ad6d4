/*
 * Reacts to image loading on the draft preview screen through a Fresco controller listener. When
 * the final image arrives it sizes mDraftImage to fit the screen while keeping the image's aspect
 * ratio. It then sets mRootMark and the download button according to isHighQuality. Both failure
 * and success hide the progress bar and mRootMark handling differs. Success also shows the close
 * button and, when a draft URL is set, the play button.
 */
package app.manuscript.callback;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.manuscript.activity.DraftImagePreviewActivity;

public class ImageLoadListener2 extends BaseControllerListener {

    public final DraftImagePreviewActivity activity;

    public ImageLoadListener2(DraftImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        activity.mProgressBar.setVisibility(View.GONE);
        activity.mRootMark.setVisibility(View.GONE);
    }

    @Override
    public void onFinalImageSet(String id, Object object, Animatable animatable) {
        // object is the ImageInfo of the decoded image. When it is null, sizing is skipped and
        // mRootMark is hidden.
        if (object != null) {
            ImageInfo imageInfo = (ImageInfo) object;
            int width = imageInfo.getWidth();
            int height = imageInfo.getHeight();
            // Zero sizes skip this block, so the divisions below never divide by zero; mTvDownload
            // then keeps its previous visibility.
            if (width > 0 && height > 0) {
                ViewGroup.LayoutParams lp = activity.mDraftImage.getLayoutParams();

                int imageWidth, imageHeight;
                // Wider-than-tall images take the full screen width. For example, 2000x1000 on a
                // 1080-wide screen gives 1080x540.
                if (width > height) {
                    imageWidth = UiUtils.getScreenWidth();
                    imageHeight = imageWidth * height / width;
                } else {
                    // Tall or square images first take the full screen height and are refit to the
                    // screen width if they end up too wide. On a 1080x1920 screen, 1000x2000 gives
                    // 960x1920, while 1000x1000 first gives 1920 wide and then becomes 1080x1080.
                    // Integer division truncates.
                    imageHeight = UiUtils.getScreenHeight();
                    imageWidth = imageHeight * width / height;
                    if (imageWidth > UiUtils.getScreenWidth()) {
                        imageWidth = UiUtils.getScreenWidth();
                        imageHeight = imageWidth * height / width;
                    }
                }
                lp.width = imageWidth;
                lp.height = imageHeight;
                activity.mDraftImage.setLayoutParams(lp);
                if (activity.isHighQuality) {
                    activity.mTvDownload.setVisibility(View.VISIBLE);
                } else {
                    activity.mTvDownload.setVisibility(View.GONE);
                }
            }
            // mRootMark is shown only for images that are not high quality, whether or not sizing
            // ran.
            if (!activity.isHighQuality) {
                activity.mRootMark.setVisibility(View.VISIBLE);
            } else {
                activity.mRootMark.setVisibility(View.GONE);
            }
        } else {
            activity.mRootMark.setVisibility(View.GONE);
        }
        activity.mImageClose.setVisibility(View.VISIBLE);
        activity.mProgressBar.setVisibility(View.GONE);
        // The play button is shown only when mDraftUrl is non-blank, and it is never hidden here.
        if (!AppHelper.isBlank(activity.mDraftUrl)) {
            activity.mImagePlay.setVisibility(View.VISIBLE);
        }
    }
}
