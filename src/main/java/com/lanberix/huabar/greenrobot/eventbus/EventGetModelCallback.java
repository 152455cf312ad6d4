package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.model._3d.Model;

/**
 * Posted to ask a model screen for its model; only the screen given by getTag answers, through
 * setModel.
 */
public interface EventGetModelCallback {
    void setModel(Model model);

    Object getTag();
}
