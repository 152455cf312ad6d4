/*
 * Fresco controller listener for the certification activity's image: when the final image arrives
 * it passes its pixel width and height to the activity, and when loading fails or gives no image
 * info it hides the three shadow views.
 */
package app.manuscript.callback;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;

public class ImageLoadListener extends BaseControllerListener {
	public final CertificationActivity activity;

	public ImageLoadListener(CertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String s, Throwable throwable) {
		// The base listener is called before the destroyed check, so its own handling runs even
		// for a closed screen.
		super.onFailure(s, throwable);
		if (activity.isDestroyed) {
			return;
		}
		activity.mShadowBottom.setVisibility(View.INVISIBLE);
		activity.mShadowLeft.setVisibility(View.INVISIBLE);
		activity.mShadowRight.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
		if (activity.isDestroyed) {
			return;
		}
		// imageInfo arrives typed as Object; a null value is handled like a failure by hiding the
		// shadows.
		if (null != imageInfo) {
			ImageInfo info = (ImageInfo) imageInfo;
			int width = info.getWidth();
			int height = info.getHeight();
			activity.setImageSize(width, height);
		} else {
			activity.mShadowBottom.setVisibility(View.INVISIBLE);
			activity.mShadowLeft.setVisibility(View.INVISIBLE);
			activity.mShadowRight.setVisibility(View.INVISIBLE);
		}
	}
}
