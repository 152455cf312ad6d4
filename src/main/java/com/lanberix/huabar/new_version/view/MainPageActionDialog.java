/*
 * Shows a cancellable centered dialog holding a remote image loaded with Fresco and a close button
 * that dismisses it. The image load starts on every call to show, and ActionDismissListener
 * receives this dialog when it is dismissed.
 */
package com.lanberix.huabar.new_version.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import app.dialog.adapter.ActionDismissListener;
import app.dialog.adapter.ImageSizeListener;
import app.util.UiUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;

public class MainPageActionDialog extends Dialog implements View.OnClickListener {
	public View mCloseView;
	public SimpleDraweeView mImageAction;
	public String mUrl;

	public MainPageActionDialog(Context context, String imageUrl) {
		super(context, R.style.center_dialog_style);
		mUrl = imageUrl;
		init();
	}

	private void init() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		View view = UiUtils.inflateView(R.layout.dialog_main_page_action);
		mCloseView = view.findViewById(R.id.image_pop_close);
		mCloseView.setOnClickListener(this);
		mImageAction = (SimpleDraweeView) view.findViewById(R.id.image_action_detail);
		setContentView(view);
		setOnDismissListener(new ActionDismissListener(this));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.image_pop_close) {
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		// Width passed to ImageSizeListener is three quarters of the screen, multiplied before
		// dividing, so a 1080-pixel screen gives 810.
		int width = UiUtils.getScreenWidth() * 3/4;
		ImageSizeListener listener = new ImageSizeListener(this, width);
		// Passing the current controller as the old one lets Fresco reuse it when show is called
		// again on the same dialog.
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(mUrl))
				.setControllerListener(listener)
				.setOldController(mImageAction.getController())
				.build();
		mImageAction.setController(controller);
	}
}
