package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.model._3d.Music;

/**
 * Posted when a music is picked; the receiver reads the picked music through getSelected.
 */
public interface EventMusicSelectedCallback {
    Music getSelected();
}
