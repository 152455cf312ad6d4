/*
 * Posted when focus content finishes loading, telling whether recommendations are present.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventFocusLoaded {
    public boolean hasRecommend;

    public EventFocusLoaded(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }
}
