// Stand-in for the Tencent IM SDK v2: sound element of a message.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem {
    private final String path;
    private final int duration;

    public V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }
}
