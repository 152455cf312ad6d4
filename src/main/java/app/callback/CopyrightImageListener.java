package app.callback;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class CopyrightImageListener extends BaseControllerListener {
	public final CopyrightExchangeBuyActivity activity;

	public CopyrightImageListener(CopyrightExchangeBuyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		super.onFinalImageSet(id, imageInfo, animatable);
		// When imageInfo is null, the activity's size is left as it was; otherwise it is cast to
		// ImageInfo.
		if (imageInfo != null) {
			ImageInfo info = (ImageInfo) imageInfo;
			int width = info.getWidth();
			int height = info.getHeight();
			activity.setImageSize(width, height);
		}
	}
}
