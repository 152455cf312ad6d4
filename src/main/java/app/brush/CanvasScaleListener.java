/*
 * Dialog listener that, on the right button, asks the pop window's canvas callback, if there is
 * one, to create a canvas at the stored scale and then dismisses the window. The left button only
 * dismisses it, and the close button does nothing.
 */
package app.brush;

import com.lanberix.huabar.mode.PaintPopWindow;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class CanvasScaleListener implements BaseDialog.OnDialogOperateListener {
	public final float scale;
	public final PaintPopWindow popWindow;

	public CanvasScaleListener(PaintPopWindow popWindow,float scale) {
		this.popWindow = popWindow;
		this.scale = scale;
	}

	@Override
	public void onLeftBtnClicked() {
		popWindow.dismissWindow();
	}

	@Override
	public void onCloseBtnClicked() {

	}

	@Override
	public void onRightBtnClicked(Object content) {
		if (PaintPopWindow.getCanvasCallback(popWindow)!=null)
			PaintPopWindow.getCanvasCallback(popWindow).createCanvasByScale(scale);
		popWindow.dismissWindow();
	}
}
