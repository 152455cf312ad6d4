/*
 * Passes each message's obj, cast to Bitmap, to the callback given at construction, on the thread
 * of the handler's looper; a non-Bitmap obj throws ClassCastException.
 */
package app.brush;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.mode.WaterBitmapDownload;

public class ImageCallbackHandler2 extends Handler {
 public final WaterBitmapDownload downloader;
 public final WaterBitmapDownload.ImageCallBack callback;
	public ImageCallbackHandler2(WaterBitmapDownload waterBitmapDownload, WaterBitmapDownload.ImageCallBack callback) {
   this.downloader=waterBitmapDownload;
   this.callback=callback;
  }
	@Override
	public void handleMessage(Message msg) {
  callback.imageLoad((Bitmap) msg.obj);
 }
}
