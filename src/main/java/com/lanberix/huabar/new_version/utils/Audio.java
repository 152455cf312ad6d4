package com.lanberix.huabar.new_version.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import app.util.AudioCompletionListener;
import app.util.AudioPreparedListener;
import app.util.MediaErrorListener;

import java.io.IOException;

/**
 * The one audio player of the app (note voices, space music, music previews). A screen prepares
 * a sound, becomes its owner by setting the listener, and is told when the sound is prepared
 * and when it has played to the end.
 */
public class Audio {

    /** Told when the prepared sound can be played and when it has played to the end. */
    public interface OnMediaPreparedListener {
        void onPrepared();

        void onCompleted();
    }

    private static Audio instance;

    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;
    private OnMediaPreparedListener listener;

    public static synchronized Audio getInstance() {
        if (instance == null)
            instance = new Audio();
        return instance;
    }

    private Audio() {
    }

    public static OnMediaPreparedListener getPlayListener(Audio audio) {
        return audio.listener;
    }

    public static void setPrepared(Audio audio, boolean prepared) {
        audio.prepared = prepared;
    }

    /**
     * Loads the sound (file path or url) and prepares it in the background; the listener hears
     * onPrepared when it can be played. With looping the sound starts again at its end.
     */
    public synchronized void prepare(String path, boolean looping) throws IOException {
        reset();
        player.setDataSource(path);
        player.setLooping(looping);
        player.prepareAsync();
    }

    public void init(String path, boolean looping) throws IOException {
        prepare(path, looping);
    }

    /** Loads the sound and plays it at once. */
    public synchronized void play(String path, boolean looping) throws IOException {
        reset();
        player.setDataSource(path);
        player.setLooping(looping);
        player.prepare();
        prepared = true;
        start();
    }

    private void reset() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            player.reset();
        }
        prepared = false;
        paused = false;
        player.setOnPreparedListener(new AudioPreparedListener(this));
        player.setOnCompletionListener(new AudioCompletionListener(this));
        player.setOnErrorListener(new MediaErrorListener(this));
    }

    /** Plays (or goes on playing) the prepared sound. */
    public synchronized void start() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            paused = false;
        }
    }

    public void play() {
        start();
    }

    public synchronized void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Pauses while the owner is in the background; play resumes. */
    public void suspend() {
        pause();
    }

    public synchronized void seekToStart() {
        if (player != null && prepared)
            player.seekTo(0);
    }

    public synchronized void stop() {
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        prepared = false;
        paused = false;
    }

    /** Frees the player; the next prepare makes a new one. */
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        paused = false;
        listener = null;
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Makes the listener the owner of the sound. */
    public void setOnMediaPreparedListener(OnMediaPreparedListener listener) {
        this.listener = listener;
    }

    public void setOnPreparedListener(OnMediaPreparedListener listener) {
        this.listener = listener;
    }

    public void setListener(OnMediaPreparedListener listener) {
        this.listener = listener;
    }

    public void registerOnMediaPreparedListener(OnMediaPreparedListener listener) {
        this.listener = listener;
    }

    public void unregisterOnMediaPreparedListener() {
        this.listener = null;
    }

    /** Whether the object is the sound's owner (its listener). */
    public boolean isOwner(Object owner) {
        return owner != null && owner == listener;
    }

    public boolean isBoundTo(Object owner) {
        return isOwner(owner);
    }
}
