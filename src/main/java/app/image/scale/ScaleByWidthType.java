package app.image.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 按宽度等比缩放
 */
public class ScaleByWidthType extends ScalingUtils.AbstractScaleType {

	/**
	 * @param outTransform 应用变换需要改变的矩阵。
	 * @param parentRect   输出区域的范围。
	 * @param childWidth   子宽。
	 * @param childHeight  子高。
	 * @param focusX       子焦点的横坐标。其值在[0,1]范围内，其中0表示左边界，1表示右边界。
	 * @param focusY       焦点的子y坐标。其值在[0,1]范围内，其中0表示上边界，1表示下边界。
	 * @param scaleX       （已忽略） 在变换矩阵之后沿x轴额外缩放。
	 * @param scaleY       （已忽略） 在变换矩阵之后沿y轴额外缩放。
	 */
	@Override
	public void getTransformImpl(Matrix outTransform, Rect parentRect, int childWidth, int childHeight, float focusX, float focusY, float scaleX, float scaleY) {
		// A zero width would divide by zero, so the matrix is left unchanged.
		if (childWidth == 0) {
			return;
		}
		// Scale comes from width alone and is applied to both axes, so height keeps the aspect
		// ratio. E.g. parent 1080 wide, child 540 gives 2.0, with no translation.
		final float scale = (parentRect.right - parentRect.left) * 1f / childWidth;
		outTransform.setScale(scale, scale);
	}
}
