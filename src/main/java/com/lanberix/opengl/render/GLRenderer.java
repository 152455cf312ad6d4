package com.lanberix.opengl.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.canvas.PathCanvas;
import com.lanberix.opengl.mesh.CoordinateTransform;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL-side drawing and saving run on the GL thread, so other threads post that work through
 * surfaceView.queueEvent.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

	private PathCanvas canvas;

	// 绘制路径队列
	public static ArrayBlockingQueue<DrawPath> pathQueue = new ArrayBlockingQueue<DrawPath>(30);
	/**
	 * Static, so it is shared by every renderer instance; onDrawFrame empties it after each drawn
	 * frame.
	 */
	public static ArrayList<DrawPath> pendingPaths = new ArrayList<DrawPath>();

	public boolean needsRender = false;
	private boolean forceRedraw = false;
	DrawPath currentPath;

	// 画布背景bitmap
	public Bitmap background;

	// 正在渲染标记
	public boolean rendering = false;
	private GLESSurfaceView surfaceView;

	// canvas初始化完成标记
	public static boolean canvasInitialized = false;

	private Handler handler;

	// 屏幕截取的bitmap
	public Bitmap snapshot;

	// 屏幕大小
	int screenWidth;
	int screenHeight;

	public GLRenderer(GLESSurfaceView context) {
		this.surfaceView = context;
	}

	public void setBackground(Bitmap bmp) {
		this.background = bmp;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setForceRedraw(boolean force) {
		forceRedraw = force;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The first frame only installs the background and returns; queued paths wait for the next
		// frame.
		if (!canvasInitialized) {
			rendering = false;
			canvas.setBackground(background);
			canvasInitialized = true;
			return;
		}
		if (canvas.getDrawMode() == HBCanvas.HBCanvasDrawMode.CANVAS_DONULL) {
			canvas.refresh();
			return;
		}
		if (!needsRender && !forceRedraw) {
			return;
		}
		rendering = true;
		for (int i = 0; i < pendingPaths.size(); i++) {
			DrawPath path = pendingPaths.get(i);
			if (path == null) {
				continue;
			}
			// Paths not already marked selected are parsed here before they are drawn; the flag is
			// cleared afterwards so later frames parse them again.
			if (!path.getSelected()) {
				Log.i("GLESRender", "------->parsed in Render");
				surfaceView.preParseData(path);
			}
			canvas.drawPreviewPath(path);
			path.setSelected(false);
		}

		pendingPaths.clear();
		rendering = false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		canvas = new PathCanvas(surfaceView);
		GLES20.glEnable(GLES20.GL_BLEND);
		// Enables a second capability by raw constant next to blending.
		GLES20.glEnable(1024);
		screenWidth = HuabaApplication.getmScreenWidth();
		screenHeight = HuabaApplication.getmScreenHeight();
		GLES20.glViewport(0, 0, screenWidth, screenHeight);
		float ratio = (float) screenWidth / screenHeight;
		CoordinateTransform.getInstance().setOrtho(-ratio, ratio, -1f, 1f, 2f, 10f);
		CoordinateTransform.getInstance().initModel();
		CoordinateTransform.getInstance().setLookAt(0, 0, 3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		CoordinateTransform.getInstance().computeInverse(surfaceView.getContext());
		canvas.reset();
		// Starts at scale 1, offset to the PGUtil.cx/cy centre, the same view the save methods
		// restore.
		canvas.applyTransform(1, PGUtil.cx, PGUtil.cy, 0, 0);
		canvas.flush();
		canvas.finish();
	}

	/**
	 * 设置当前临时路径
	 */
	public void setCurrentPath(DrawPath currentPath) {
		this.currentPath = currentPath;
	}

	public void setTouchPoint(PointF p) {
		if (canvas != null)
			canvas.touchPoint = p;
	}

	public void flush() {
		if (canvas != null)
			canvas.clearPendingSteps();
	}

	public void applyTransform(float scale, float tx, float ty, float cx, float cy) {
		if (canvas != null)
			canvas.applyTransform(scale, tx, ty, cx, cy);
	}
	
	public void release() {
		PGUtil.clearBmp(snapshot);
		PGUtil.clearBmp(background);

		if (canvas != null) {
			// The canvas is freed on the GL thread, which owns its GL resources; the bitmaps are
			// cleared at once on the calling thread.
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					canvas.release();
					canvas = null;
				}
			});
		}
	}

	public void setDrawMode(HBCanvas.HBCanvasDrawMode mode) {
		if (canvas != null)
			canvas.setDrawMode(mode);
	}

	public void reset() {
		rendering = false;
		if (canvas != null)
			canvas.reset();
	}

	/***********************************
	 * 保存图片截屏相关方法 **************************************************
	 */

	/**
	 * 分享
	 * 
	 * @param requestId
	 */
	public void shareScreenshot(final int requestId) {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				public void run() {
					// Resets to scale 1 with no pan, so the captured pixels are the unzoomed
					// canvas rather than the user's current view.
					reset();
					applyTransform(1, PGUtil.cx, PGUtil.cy, 0, 0);
					canvas.refresh();
					String sdcardHuaba = BitmapCache.getInstance().getSdPath();
					String path = "";

					if (!PGUtil.isStringNull(sdcardHuaba)) {
						path = sdcardHuaba + "/huaba/common/screen/";
					}
					saveScreenshotFile(requestId, path, "sharepic.jpg");
					canvas.refresh();
				}
			});
		}

	}

	/**
	 * 在GL线程中保存画布图片
	 */
	public void saveCanvas(final String path, final String name) {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					reset();
					applyTransform(1, PGUtil.cx, PGUtil.cy, 0, 0);
					canvas.refresh();
					saveCanvasImage(path, name);
					canvas.refresh();
				}
			});
		}
	}

	/**
	 * 读取指定区域的像素并生成bitmap
	 */
	public Bitmap readPixels(int x, int y, int w, int h) {
		// The buffer has one more row than glReadPixels fills; only the first w*h entries are
		// read.
		int[] pixels = new int[h * w + w];
		int[] newPixel = new int[w * h];
		IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
		pixelBuffer.position(0);
		GLES20.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {

				int pix = pixels[i * w + j];
				// Swaps the bytes at bits 16-23 and 0-7 and keeps alpha and green, matching GL's
				// RGBA byte order to Bitmap's ARGB ints, e.g. 0xFF112233 becomes 0xFF332211.
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// GL returns rows bottom-up, so row i goes to row h-i-1 to make the bitmap
				// top-down.
				newPixel[(h - i - 1) * w + j] = pix1;
			}
		}

		return Bitmap.createBitmap(newPixel, w, h, Bitmap.Config.ARGB_8888);
	}

	/*** 截屏保存图片功能 *****************************************************************/
	/**
	 * 读取画布像素并保存到本地，结果通过handler通知
	 * 
	 * @param path
	 *            存储路径
	 */
	public void saveScreenshotFile(final int requestId, String path, String name) {

		// The canvas is centred on screen, e.g. screenW 1080 and canvasWidth 800 give startx 140.
		int startx = (GLESSurfaceView.screenW - GLESSurfaceView.canvasWidth) / 2;
		int starty = (GLESSurfaceView.screenH - GLESSurfaceView.canvasHeight) / 2;
		int w = GLESSurfaceView.canvasWidth;
		int h = GLESSurfaceView.canvasHeight;
		int[] pixels = new int[w * h];
		int[] newPixel = new int[w * h];

		IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
		pixelBuffer.position(0);
		GLES20.glReadPixels(startx, starty, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {

				int pix = pixels[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				newPixel[(h - i - 1) * w + j] = pix1;
			}
		}

		boolean isScreenSucc = false;
		String imagePath = "";
		// With no storage path nothing is written and the handler gets an empty string.
		if (!PGUtil.isStringNull(path)) {

			File nFile = new File(path);
			if (!nFile.exists())
				nFile.mkdirs();

			imagePath = path + name;

			Bitmap bmp = Bitmap.createBitmap(newPixel, w, h, Bitmap.Config.ARGB_8888);
			// compressToFile always recycles bmp, whether or not it succeeds.
			isScreenSucc = compressToFile(bmp, imagePath);
		}

		if (handler != null) {
			Message msg = Message.obtain();
			// The handler gets what 0, obj as the saved file path or "" on failure, and arg1 as
			// the caller's requestId.
			msg.what = 0;
			if (isScreenSucc) {
				msg.obj = imagePath;
			} else {
				msg.obj = "";
			}
			msg.arg1 = requestId;
			handler.sendMessage(msg);
		}
	}

	public void saveCanvasImage(String path, String name) {
		int startx = (GLESSurfaceView.screenW - GLESSurfaceView.canvasWidth) / 2;
		int starty = (GLESSurfaceView.screenH - GLESSurfaceView.canvasHeight) / 2;
		int w = GLESSurfaceView.canvasWidth;
		int h = GLESSurfaceView.canvasHeight;
		int[] pixels = new int[w * h];
		int[] newPixel = new int[w * h];

		IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
		pixelBuffer.position(0);
		GLES20.glReadPixels(startx, starty, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {

				int pix = pixels[i * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				newPixel[(h - i - 1) * w + j] = pix1;
			}
		}

		if (!PGUtil.isStringNull(path)) {
			File nFile = new File(path);
			if (!nFile.exists())
				nFile.mkdirs();
			String pnPath = path + name + ".pn";

			Bitmap bmp = Bitmap.createBitmap(newPixel, w, h, Bitmap.Config.ARGB_8888);
			// Scales the thumbnail to 100 px high while keeping the aspect ratio, e.g. an 800x600
			// canvas gives a 75x100 JPEG.
			float scale = 100f/h;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap dstbmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
			PGUtil.saveBitmap(dstbmp, path, name, Bitmap.CompressFormat.JPEG, 80);
			PGUtil.clearBmp(dstbmp);
			
			//保存结果bitmap
			PGUtil.saveBitmap(bmp, path, name + ".pn", Bitmap.CompressFormat.PNG, 100);
			PGUtil.clearBmp(bmp);
		}
	}
	
	private boolean compressToFile(Bitmap bmp, String path) {
		boolean result = false;
		// A null or recycled bitmap writes nothing and returns false.
		if (bmp == null || bmp.isRecycled())
			return result;
		BufferedOutputStream bos = null;
		try {
			File nFile = new File(path);
			if (!nFile.exists())
				nFile.createNewFile();

			bos = new BufferedOutputStream(new FileOutputStream(nFile));

			result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);

		} catch (final IOException ex) {
			ex.printStackTrace();
		} finally {
			// The bitmap is recycled even on failure, so callers must not use it after this call.
			bmp.recycle();
			if (null != bos) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public void captureSnapshot() {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// The previous snapshot is recycled before it is replaced, so any old
					// reference to it must not be drawn.
					if (snapshot != null)
						snapshot.recycle();
					snapshot = readPixels(0, 0, screenWidth, screenHeight);
					canvas.refresh();
				}
			});
		}
	}

	/**
	 * 缓存纹理撤销，重做，恢复
	 */
	public void undo() {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					canvas.init();
					surfaceView.requestRender();
				}
			});
		}
	}

	public void redo() {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					canvas.createFramebuffer();
					surfaceView.requestRender();
				}
			});
		}
	}

	public void addPath(DrawPath path) {
		if (canvas != null) {
			canvas.replayPath(path);
		}
	}

	public void clear() {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					canvas.createTexCoordBuffer();
					surfaceView.requestRender();
				}
			});
		}
	}

	public void removePath(DrawPath path) {
		if (canvas != null) {
			canvas.drawCompletedPath(path);
		}
	}

	public void refresh() {
		if (canvas != null) {
			surfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					canvas.refresh();
					surfaceView.requestRender();
				}
			});
		}
	}
}
