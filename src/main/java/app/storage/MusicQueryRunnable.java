/*
 * Runs the music query once and reports its result through the callback under the tag
 * "MusicQueryRunnable", then drops the callback so a second run reports nothing.
 */
package app.storage;

import com.lanberix.huabar.new_version.net.ResultCallback;

import app.audio.MusicLoader;

public class MusicQueryRunnable implements Runnable {
    public long durationMinutes = 5;//默认筛选音频的时长为5分钟
    public long sizeMb = 0;
    public ResultCallback callback;

    public MusicQueryRunnable(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null != callback) {
            // Limits are converted before the query: the default 5 minutes becomes 300 seconds and
            // megabytes become bytes, so the default size of 0 stays 0.
            callback.onSuccess(MusicLoader.queryMusic(durationMinutes * 60, sizeMb * 1024 * 1024), "MusicQueryRunnable");
        }
        callback = null;
    }
}
