/*
 * Event carrying a 3D model to be restored by its subscribers.
 */
package com.lanberix.huabar.greenrobot.eventbus;

import com.lanberix.huabar.new_version.model._3d.Model;

public class EventRecoverModel {
    public Model model;
}
