/*
 * Renders the drawing surface through an HBCanvasPilot and runs canvas operations on the GL
 * thread. The first onSurfaceChanged creates the canvas and sets GL state and matrices. The first
 * onDrawFrame initialises the canvas with backBitmap and sets the static isInit that DrawThread
 * waits on. During replay or draft loading, each frame drains the static playPathList filled by
 * DrawThread and clears isCurPlay so the next batch can be added. Undo, redo, clear, refresh and
 * the image saves are posted with queueEvent so their GL calls run on the render thread; saves
 * read pixels back, convert them to Android bitmap layout and report through a Handler.
 */
package com.lanberix.opengl.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.opengl.canvas.HBCanvas;
import com.lanberix.opengl.canvas.HBCanvasPilot;
import com.lanberix.opengl.path.DrawPath;
import com.lanberix.opengl.singleton.DrawDataSingleton;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.util.MatrixState;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLESRender implements GLSurfaceView.Renderer {
	private static final String TAG = "GLESRender";
    // viewport width
    int width;
    // viewport height
    int height;
	DrawPath mCurrPath;	//当前绘制的笔触；
	/**
	 * DrawThread adds to this list when it sees isCurPlay false; onDrawFrame draws every entry and
	 * clears it.
	 */
	public static ArrayList<DrawPath> playPathList = new ArrayList<DrawPath>();// 待绘制的列表
	private HBCanvasPilot mCanvas;
	public Bitmap mBitmap,backBitmap;
	private GLESSurfaceView mv;
	public boolean isPlay = false;
	/**
	 * Static so DrawThread can wait for it; set by the first onDrawFrame once the canvas is
	 * initialised.
	 */
	public static boolean isInit = false;
	private boolean isLoadDraft = false;
	public boolean isCurPlay = false; //true 表示有待渲染的回放数据，false 表示已渲染完，可添加下一批

	public void setLoadDraft(boolean isLoadDraft) {
		this.isLoadDraft = isLoadDraft;
	}

	/**
	 * Lets only the first onSurfaceChanged configure the canvas; later size changes keep the
	 * original setup.
	 */
	private boolean isFirst = true;
	public GLESRender(GLESSurfaceView mv){
		this.mv = mv;
	}

	public Bitmap getBackBitmap() {
		return backBitmap;
	}

	public void setBackBitmap(Bitmap backBitmap) {
		this.backBitmap = backBitmap;
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private Handler mHandler;
	/**
	 * Also the what code of every message SavePixels sends, for share data and for file saves
	 * alike.
	 */
	public static final int SHARE_KEY = 0;
	public final static String PIC_NAME = "sharepic.jpg";

	/**
	 * isCurPlay stays true while the queue is drawn, so DrawThread does not see the renderer as
	 * idle mid-frame. Paths queued with hadParsed false are parsed here before drawing, and each
	 * drawn path's hadParsed is reset to false.
	 */
	public void onDrawFrame(GL10 arg0) {
		// The first frame only initialises the canvas with backBitmap and returns without drawing.
		if (!isInit) {
			isCurPlay = false;
			mCanvas.initCanvas(backBitmap);
			isInit = true;
			return;
		}
		// In CANVAS_DONULL mode the canvas is only redrawn through blitWithMatrix.
		if(mCanvas.getmCanvasDrawMode() == HBCanvas.HBCanvasDrawMode.CANVAS_DONULL){
			mCanvas.blitWithMatrix();
			return;
		}
		if (isPlay || isLoadDraft) {
			isCurPlay = true;
			for (int i = 0; i < playPathList.size(); i++) {
				DrawPath dp = playPathList.get(i);
				if (dp != null) {
					if (!dp.isHadParsed()) {
						mv.preParseData(dp);
					}
					mCanvas.drawPlay(dp);
					dp.setHadParsed(false);
				}
			}
			playPathList.clear();
			isCurPlay = false;
		}
		
	}
	
	/**
	 * On the GL thread, sets the canvas vertex data with scale 1 and zero offsets and blits before
	 * reading pixels, then blits again afterwards. saveForUse is passed to SavePixels: SHARE_KEY
	 * sends the pixel array, any other value writes a JPEG named PIC_NAME under the screen folder
	 * of the SD path.
	 */
	public void saveShareImage(final int saveForUse){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					initmWH();
					initFBOVertexData(1f, PGUtil.cx, PGUtil.cy, 0f, 0f);
					mCanvas.blitWithMatrix();
					String path = BitmapCache.getInstance().getSdPath();
					if(!PGUtil.isStringNull(path))
					path += "/huaba/common/screen/";
					else
					path = "";
					SavePixels(saveForUse, path, PIC_NAME);
					mCanvas.blitWithMatrix();
				}
			});
		}
	}

	/**
	 * Same preparation as saveShareImage; then SaveDraftPixels writes the images and a render is
	 * requested to restore the view.
	 */
	public void saveDraftImage( final Handler handler, final String folderName, final String fileName){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					initmWH();
					initFBOVertexData(1f, PGUtil.cx, PGUtil.cy, 0f, 0f);
					mCanvas.blitWithMatrix();
					SaveDraftPixels(handler, folderName, fileName);
					mv.requestRender();
				}
			});
		}
	}

	/**
	 * Replaces mBitmap with a capture of the whole viewport, recycling the previous bitmap first.
	 */
	public void savePickImage(){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					if(mBitmap != null)
					mBitmap.recycle();
					mCanvas.blitWithMatrix();
					mBitmap = SavePixels(0, 0, width, height);
					mCanvas.blitWithMatrix();
				}
			});
		}
	}

	/**
	 * Redraws from the last item of the DrawDataSingleton path list when it has fragment data;
	 * otherwise the no_oneback toast is posted to the UI thread, since this check runs on the GL
	 * thread.
	 */
	public void drawRedo(){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					DrawPath drawPath = DrawDataSingleton.get().getPathLastItem();
					if(drawPath != null && drawPath.isHaveFragmentData()){
						mCanvas.drawRedo(drawPath);
						mv.requestRender();
					} else {
						UiUtil.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UiUtil.showToast(R.string.no_oneback);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Mirror of drawRedo using the last item of the undo list and the no_onerecover toast.
	 */
	public void drawUndo(){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					DrawPath drawPath = DrawDataSingleton.get().getUndoPathLastItem();
					if(drawPath != null && drawPath.isHaveFragmentData()){
						mCanvas.drawUndo(drawPath);
						mv.requestRender();
					} else {
						UiUtil.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UiUtil.showToast(R.string.no_onerecover);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Unlike the queued operations, drawFill and drawPath call the canvas directly on the calling
	 * thread.
	 */
	public void drawFill(final DrawPath drawPath){
		if (mCanvas != null) {
			mCanvas.drawFill(drawPath);
		}
	}

	public void drawClear(){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					mCanvas.drawClear();
					mv.requestRender();
				}
			});
		}
	}

	public void drawPath(final DrawPath drawPath){
		if (mCanvas != null) {
			mCanvas.drawPath(drawPath);
		}
	}

	public void refresh(){
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					mCanvas.blitWithMatrix();
					mv.requestRender();
				}
			});
		}
	}
	
	 /**
	  * Only the first call stores the viewport size, passes it to the view, creates the canvas,
	  * enables blending, sets the viewport, orthographic projection and camera, and prepares the
	  * canvas vertex data for display, FBO drawing and the background.
	  */
	 public void onSurfaceChanged(GL10 gl, int width, int height) {
		 if (isFirst) {
			 isFirst = false;
			 LogUtil.e("xcf", width + " , height: " + height);
	         // save the new viewport dimensions
	         this.width = width;
	         this.height = height;
	         mv.setWH(width, height);
	         GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
	         mCanvas = new HBCanvasPilot(mv, width, height);
	         mCanvas.initmWH();
	         GLES20.glEnable(GLES20.GL_BLEND);
	         GLES20.glEnable(1024);
	         // Set the viewport
	         GLES20.glViewport(0, 0,width, height);
	         MatrixState.getInstance().setProjectOrtho(0, width,height, 0,  0, 50); 
	         MatrixState.getInstance().setInitStack();
	         MatrixState.getInstance().setCamera(0, 0, 1, 0, 0, 0, 0, 1.0f, 0.0f);
	         mCanvas.initFBOVertexData(1f, PGUtil.cx, PGUtil.cy, 0f, 0f);
	         mCanvas.initFBOVertexDataStatic(); //初始化toFbo顶点的Matrix数据
	         mCanvas.initFBOVertexDataImage(); //初始化绘制背景的Matrix数据
		 }
	 }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	public void setmCurrPath(DrawPath mCurrPath) {
		this.mCurrPath = mCurrPath;
	}

	public void setEndPoint(PointF point){
		if(mCanvas != null){
			mCanvas.endPoint = point;
		}
	}

	public void initFBOVertexData(float scale, float px, float py, float vx, float vy) {
		if (mCanvas != null) {
			mCanvas.initFBOVertexData(scale, px, py, vx, vy);
		}
	}

	/**
	 * The two bitmaps are freed at once, but the canvas's framebuffers are destroyed on the GL
	 * thread; once mCanvas is null, the methods that check it do nothing.
	 */
	public void destroyFBO(){
		PGUtil.clearBmp(mBitmap);
		PGUtil.clearBmp(backBitmap);
		if (mCanvas != null) {
			mv.queueEvent(new Runnable() {
				@Override
				public void run() {
					mCanvas.destroyFBO();
					mCanvas = null;
				}
			});
		}
	}

	public  HBCanvas.HBCanvasDrawMode getmCanvasDrawMode() {
		return mCanvas.getmCanvasDrawMode();
	}

	public void setmCanvasDrawMode(HBCanvas.HBCanvasDrawMode m) {
		if (mCanvas != null) {
			mCanvas.setmCanvasDrawMode(m);
		}
	}

	/**
	 * Also clears isCurPlay, so a replay producer is not left waiting after the canvas sizes are
	 * reset.
	 */
	public void initmWH() {
		isCurPlay = false;
		if (mCanvas != null) {
			mCanvas.initmWH();
		}
	}
	
	/**
	 * Reads a width×height RGBA block from the current framebuffer and returns it as an ARGB_8888
	 * bitmap. Rows are flipped because glReadPixels returns the bottom row first, so read row i
	 * lands in row height-1-i.
	 */
	public Bitmap SavePixels(int x, int y, int width, int height) {  
        int b[] = new int[width * height];  
        int b_flip[] = new int[width * height];  
        IntBuffer ib = IntBuffer.wrap(b);  
        ib.position(0);  
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);  
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA,  
                GLES20.GL_UNSIGNED_BYTE, ib);  
        ib.clear();  
  
        int ix = 0;  
        int iy = 0;  
        int Color = 0;  
  
        for (int i = 0; i < height; i++) {  
            for (int k = 0; k < width; k++) {  
                Color = b[i * width + k];  
                // Keeps alpha and green and swaps the lowest and third bytes, moving red and blue
                // into Android's ARGB order: a read value 0xFF0000FF becomes 0xFFFF0000.
                b_flip[(height - iy - 1) * width + ix] = Color & 0xFF00FF00  
                        | ((Color & 0x000000FF) << 16)  
                        | ((Color & 0x00FF0000) >> 16);  
                ix += 1;  
            }  
            iy += 1;  
            ix = 0;  
        } 
        Bitmap bmp = Bitmap.createBitmap(b_flip, width, height, Bitmap.Config.ARGB_8888);
        return bmp;  
	}

	/**
	 * Reads the canvas area centred in the screen; e.g. screen width 1080 and canvas width 1000
	 * give x = 40. With SHARE_KEY the converted int array itself is sent as msg.obj. Otherwise the
	 * pixels are saved as a JPEG at sdPath + name, and msg.obj carries that path, cleared when
	 * saving failed.
	 */
	public void SavePixels(int saveForUse,String sdPath, String name) {
		int x = (GLESSurfaceView.screenW - GLESSurfaceView.canvasWidth) / 2;
		int y = (GLESSurfaceView.screenH - GLESSurfaceView.canvasHeight) / 2;

		int width = GLESSurfaceView.canvasWidth;
		int height = GLESSurfaceView.canvasHeight;

        int b[] = new int[width * height];
        int b_flip[] = new int[width * height];
        IntBuffer ib = IntBuffer.wrap(b);  
        ib.position(0);  
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);  
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA,  
                GLES20.GL_UNSIGNED_BYTE, ib);  

        ib.clear();  
  
        int ix = 0;  
        int iy = 0;  
        int Color = 0;  
  
        for (int i = 0; i < height; i++) {  
            for (int k = 0; k < width; k++) {  
                Color = b[i * width + k];  
                b_flip[(height - iy - 1) * width + ix] = Color & 0xFF00FF00
                        | ((Color & 0x000000FF) << 16)  
						| ((Color & 0x00FF0000) >> 16);  
                ix += 1;  
            }  
            iy += 1;  
            ix = 0;  
        } 
		if (saveForUse == SHARE_KEY) {
			if (mHandler != null) {
				Message msg = Message.obtain();
				msg.what = SHARE_KEY;
				msg.arg1 = saveForUse;
				msg.obj = b_flip;
				mHandler.sendMessage(msg);
			}
		} else {
			boolean isSAveSuccess = false;
			String filePath = "";
			if (!PGUtil.isStringNull(sdPath)) {
				File dir = new File(sdPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				filePath = sdPath + name;
				Bitmap longPic = Bitmap.createBitmap(b_flip, width, height, Bitmap.Config.ARGB_8888);
				isSAveSuccess = saveRgb2Bitmap(longPic, filePath);
			}
			if (mHandler != null) {
				Message msg = Message.obtain();
				msg.what = SHARE_KEY;
				if(!isSAveSuccess)filePath = "";
				msg.arg1 = saveForUse;
				msg.obj = filePath;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reads the canvas from PGUtil.cx and PGUtil.cy, converts it as SavePixels does, and saves a
	 * half-size JPEG at quality 80 as name; a 1000×800 canvas gives a 500×400 thumbnail. The
	 * full-size PNG named name + ".pn" is written only when handler is null; otherwise handler
	 * gets message 0 after the thumbnail. Nothing is saved or sent when PGUtil.isStringNull
	 * rejects sdPath.
	 */
	public void SaveDraftPixels(Handler handler , String sdPath, String name) {
		int x = PGUtil.cx;
		int y = PGUtil.cy;
		int width = GLESSurfaceView.canvasWidth;
		int height = GLESSurfaceView.canvasHeight;
		int b[] = new int[width * height];
		int b_flip[] = new int[width * height];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, ib);//读取像素值到缓冲区

		int ix = 0;
		int iy = 0;
		int Color = 0;
		//像素值从OpenGL的rgba转换为Android的argb
		for (int i = 0; i < height; i++) {
			for (int k = 0; k < width; k++) {
				Color = b[i * width + k];
				b_flip[(height - iy - 1) * width + ix] = Color & 0xFF00FF00
						| ((Color & 0x000000FF) << 16)
						| ((Color & 0x00FF0000) >> 16);
				ix += 1;
			}
			iy += 1;
			ix = 0;
		}
		if (!PGUtil.isStringNull(sdPath)) {
			File dir = new File(sdPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String filePath = sdPath + name + ".pn";
			Bitmap canvasSrcBmp = Bitmap.createBitmap(b_flip, width, height, Bitmap.Config.ARGB_8888);
			Matrix localMatrix = new Matrix();
			localMatrix.postScale(0.5f, 0.5f);
			Bitmap threeBitmap = Bitmap.createBitmap(canvasSrcBmp, 0, 0, width,
					height,  localMatrix, true); //缩略图是画布的1/2
			PGUtil.saveBitmap(threeBitmap,sdPath,name,Bitmap.CompressFormat.JPEG,80);
			PGUtil.clearBmp(threeBitmap);
			if(handler == null){
				PGUtil.saveBitmap(canvasSrcBmp,sdPath,name + ".pn",Bitmap.CompressFormat.PNG,100);
			}
            PGUtil.clearBmp(canvasSrcBmp);
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 and returns compress's result, or false for a
	 * null or recycled bitmap or an IOException. Past those checks the bitmap is always recycled,
	 * so callers must not use it afterwards.
	 */
	private boolean saveRgb2Bitmap(Bitmap bitmap,String fileName) {
		if(bitmap== null || bitmap.isRecycled()){
			return false;
		}
		BufferedOutputStream os = null;
		boolean success = false;
		try {
			File file = new File(fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new BufferedOutputStream(new FileOutputStream(file));
			success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
			bitmap = null;
			if (os != null) {
				try {
					os.close();
					os = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

}
