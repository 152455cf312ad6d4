/*
 * Reads the device's external audio entries from the MediaStore and turns each MP3 row into a
 * Music object, filling defaults where columns are null. isUpToDate then checks one such object
 * against the file on disk by byte size and modification time. That check is why the loader stores
 * the modification time in milliseconds.
 */
package app.audio;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.util.AppContext;

import com.lanberix.huabar.new_version.model._3d.Music;

import java.io.File;
import java.util.ArrayList;

public class MusicLoader {
	
	public static ArrayList<Music> queryMusic(long minSize, long maxSize) {
		// The projection order fixes the indexes read below: 1 display name, 2 title, 3 duration,
		// 4 artist, 5 album, 6 year, 7 MIME type, 8 size, 9 file path, 10 modification time.
		// Reordering it shifts every index.
		Cursor outerCursor = AppContext.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION,
							  MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE,
							  MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_MODIFIED}, 
				null, 
				null, 
				null); 
		
		ArrayList<Music> musicDetail = new ArrayList<>(); 
		
		try {
		if(outerCursor.moveToFirst()) {  
			do {
				String mimeType = outerCursor.getString(7);
				// Rows are kept only if the MIME type contains mpeg and the display name ends in
				// .mp3. A continue inside do-while still runs moveToNext, so skipped rows still
				// advance the cursor.
				if(TextUtils.isEmpty(mimeType) || !mimeType.contains("mpeg"))  {
					continue;
				} 
				String fileName = outerCursor.getString(1);
				if(TextUtils.isEmpty(fileName) || !fileName.endsWith(".mp3")) {
					continue;
				} 
				Music musicDto = new Music(); 
				
				musicDto.setFileName(fileName);
				String title = outerCursor.getString(2);
				// Strips a trailing .mp3 from the title, so song.mp3 becomes song; other titles
				// stay unchanged.
				if(!TextUtils.isEmpty(title) && title.endsWith(".mp3")) {
					title = title.substring(0, title.lastIndexOf(".mp3"));
				}
				musicDto.setTitle(title);
				musicDto.setType("mp3"); 
				 
				musicDto.setDuration(outerCursor.getInt(3));
				musicDto.setSinger(outerCursor.getString(4)); 
				musicDto.setAlbum(outerCursor.getString(5)); 
				if(outerCursor.getString(6) != null) {
					musicDto.setYear(outerCursor.getString(6));
				} else {
					musicDto.setYear("未知"); 
				}
				// Size is null-checked through getString first. A missing size is recorded as -1,
				// which can never equal a file length in isUpToDate.
				if(outerCursor.getString(8) != null) {
					musicDto.setSize(outerCursor.getLong(8));
				} else {
					musicDto.setSize(-1); 
				}
				if(outerCursor.getString(9) != null) {
					musicDto.setFileUrl(outerCursor.getString(9));
				}
				if(outerCursor.getString(10) != null) {
					// MediaStore keeps this time in seconds but File.lastModified returns
					// milliseconds, so it is multiplied by 1000. A stored 5 becomes 5000.
					musicDto.setCreateTime(outerCursor.getLong(10) * 1000);
				}
				musicDetail.add(musicDto); 
			} while (outerCursor.moveToNext()); 
		}  
		} finally {
			// The finally covers the whole loop, so the cursor is closed even when a read throws.
			outerCursor.close(); 
		}
		return musicDetail; 
	}
	
	public static boolean isUpToDate(Music scannedMusic) {
		File file = new File(scannedMusic.getFileUrl());
		if (!file.exists()) {
			return false; 
		}
		long length = file.length();
		long lastModTime = file.lastModified(); 
		// A file counts as current only when both its byte length and its millisecond modification
		// time match exactly. A vanished file never does.
		if(length == scannedMusic.getSize() && lastModTime == scannedMusic.getCreateTime()) {
			return true; 
		} 
		return false; 
	}
}
