/*
 * Saves an image to the system gallery on a background thread and reports the outcome to a handler
 * as message 9 for success or 10 for failure. run inserts the file at mPath into MediaStore when a
 * path is set, then asks the media scanner to refresh external storage. It also inserts mBitmap
 * whenever the bitmap is present and not recycled. When the caller gives no handler, a default one
 * shows a success toast on message 9.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class SaveImageThread extends Thread {
	
	private Bitmap mBitmap;
	private String mPath;
	private Context mContext;
	
	private Handler mHandler;
	
	public SaveImageThread(Context context, String path, Bitmap bitmap,Handler handler) {
		mContext = context;
		mPath = path;
		mBitmap = bitmap;
		
       // new Handler() binds to the looper of the thread running the constructor, so that thread
       // must have one.
       if(handler == null){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 9){
					getLooper();
					try{
						PGUtil.showToast(mContext, R.string.save_success);
					}catch(Exception e){		
						
						e.printStackTrace();
					}
					
				}
			}	
		};
        }else{
        	mHandler = handler;
        }
	}

	/**
	 * Writes mBitmap as a full-quality JPEG, named by the current time, under DCIM/Camera on
	 * external storage. Without a usable bitmap, it treats the file at mPath as already saved. It
	 * then toasts, asks the media scanner to index the file and sends 9, or sends 10 when
	 * PGUtil.saveBitmap reports failure.
	 */
	private void saveImage() {

		File dir = new File(Environment.getExternalStorageDirectory(),
				"/DCIM/Camera/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String name = System.currentTimeMillis() + ".jpg";
		File file = null;
		boolean success = true;
		if (mBitmap != null && !mBitmap.isRecycled()) {

			file = new File(dir, name);
			success = PGUtil.saveBitmap(mBitmap, dir.getAbsolutePath(),
					name, Bitmap.CompressFormat.JPEG, 100);
		} else {
			file = new File(mPath);
			success = true;
		}
		if (success) {
			UiUtil.showToast(R.string.save_success);
			// 通知图库更新
			Intent takenIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
					Uri.fromFile(file));
			HuabaApplication.getContext().sendBroadcast(takenIntent);
			mHandler.sendEmptyMessage(9);
		} else {
			UiUtil.showToast(R.string.save_failed);
			mHandler.sendEmptyMessage(10);
		}
	}

	@Override
	public void run() {
		super.run();
		if(!PGUtil.isStringNull(mPath)){
			try {
				String name = System.currentTimeMillis() + ".jpg";
				String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), 
						mPath, name, mContext.getString(R.string.image_from_huaba));
				mHandler.sendEmptyMessage(url != null ? 9 : 10);
				
				//告诉媒体库更新保存的图片
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					// From KitKat on, the scan request targets the external storage root; older
					// versions get a media-mounted broadcast for the whole volume instead.
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					scanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
					CommonUtil.sendBroadcast(scanIntent);
				}else {
					Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory()));
					CommonUtil.sendBroadcast(intent);
				}
			} catch (FileNotFoundException e) {
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			} catch (Exception e) {	
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			} 				
		}
		// This check is independent of the path branch, so a caller that supplies both a path and
		// a bitmap gets two inserted images and two result messages.
		if(mBitmap != null && !mBitmap.isRecycled()){
			try {
				String name = System.currentTimeMillis() + ".jpg";
				String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), 
						mBitmap, name, mContext.getString(R.string.image_from_huaba));
				mHandler.sendEmptyMessage(url != null ? 9 : 10);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(10);
				e.printStackTrace();
			}
		}
	}
}
