/*
 * Event telling subscribers which focus content type to show and whether the mode changed.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventChangeFocusContent {
    public String type;
    public boolean isModeChanged;
}
