/*
 * Queries the device's music with a duration limit and a file size limit, then hands the result to
 * the callback. The result is tagged with MUSIC_QUERY_RUNNABLE so the callback can tell where it
 * came from.
 */
package com.lanberix.huabar.new_version.main.r;

import com.lanberix.huabar.audio.AudioUtils;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class MusicQueryRunnable implements Runnable {

    public static final String MUSIC_QUERY_RUNNABLE = "MusicQueryRunnable";

    /**
     * In minutes; the default of 5 becomes 300,000 ms in run.
     */
    private long mDurationLimit = 5; //分钟

    private long mFileSizeLimit = 0; //MB

    private ResultCallback mCallback;

    public MusicQueryRunnable(ResultCallback callback) {
        this.mCallback = callback;
    }

    public void setDurationLimit(long durationLimit) {
        this.mDurationLimit = durationLimit;
    }

    public void setFileSizeLimit(long fileSizeLimit) {
        this.mFileSizeLimit = fileSizeLimit;
    }

    @Override
    public void run() {
        // With no callback, run does nothing, not even the query.
        if (mCallback != null) {
            // Both limits are long, so the conversions use long arithmetic; for example, 10 MB
            // becomes 10,485,760 bytes.
            mCallback.onSuccess(AudioUtils.queryAllMusics(mDurationLimit * 60 * 1000, mFileSizeLimit * 1024 * 1024), MUSIC_QUERY_RUNNABLE);
        }
    }

}
