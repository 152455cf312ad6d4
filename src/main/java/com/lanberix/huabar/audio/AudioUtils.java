package com.lanberix.huabar.audio;

import app.audio.MusicLoader;

import com.lanberix.huabar.new_version.model._3d.Music;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Local music on the device.
 */
public class AudioUtils {

    /**
     * The device's mp3 files, without those longer than durationLimitMs or larger than
     * sizeLimitBytes (a limit of 0 or less means no limit).
     */
    public static ArrayList<Music> queryAllMusics(long durationLimitMs, long sizeLimitBytes) {
        ArrayList<Music> musics = MusicLoader.queryMusic(0, 0);
        Iterator<Music> it = musics.iterator();
        while (it.hasNext()) {
            Music music = it.next();
            if (durationLimitMs > 0 && music.getDuration() > durationLimitMs) {
                it.remove();
            } else if (sizeLimitBytes > 0 && music.getSize() > sizeLimitBytes) {
                it.remove();
            }
        }
        return musics;
    }
}
