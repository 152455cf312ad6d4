/*
 * Shows a horizontally mirrored copy of the shared HuabaApplication.SHOT_BITMAP, enlarged to the
 * screen width when it is smaller than the screen in both dimensions. A back button finishes the
 * activity, and a null or recycled bitmap produces a failure toast instead.
 */
package com.lanberix.huabar.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;

public class PreviewMirrorActivity extends BaseActivity implements
		View.OnClickListener {
	public String TAG = "ShowMirrorBitmap";

	public ImageView ivMirror;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_mirror);

		initComponent();
		initView();
	}

	private void initComponent() {
		ivMirror = (ImageView) findViewById(R.id.iv_mirror);
		Button btnPreviewBack = (Button) findViewById(R.id.btn_preview_back);
		btnPreviewBack.setOnClickListener(this);
	}

	private void initView() {
		Bitmap bitmap = HuabaApplication.SHOT_BITMAP;
		if (null != bitmap && !bitmap.isRecycled()) {
			int imageWidth = bitmap.getWidth();
			int imageHeight = bitmap.getHeight();
			// mirror horizontally
			Matrix m = new Matrix();
			// A -1 x scale flips left to right; createBitmap applies it with filtering enabled.
			m.setScale(-1, 1);
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth,
					imageHeight, m, true);
			int[] screenPx = AppHelper.getScreenSizePx(this);
			int screenWidth = screenPx[0];
			int screenHeight = screenPx[1];
			// Upscaling happens only when the image is smaller in both dimensions, and the factor
			// comes from width alone; a 540x960 image on a 1080x1920 screen scales by 2.0 to
			// 1080x1920.
			if (imageWidth < screenWidth && imageHeight < screenHeight) {
				float scale = 1.0f * screenWidth / imageWidth;
				// setScale replaces the earlier flip in this matrix, so the second pass enlarges
				// without flipping the image back.
				m.setScale(scale, scale);
				newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, imageWidth,
						imageHeight, m, true);
			}

			ivMirror.setImageBitmap(newBitmap);
		} else {
			AppHelper.showToastRes(this, R.string.mirror_image_failed);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_preview_back:
			finish();
			break;
		default:
			break;
		}
	}
}
