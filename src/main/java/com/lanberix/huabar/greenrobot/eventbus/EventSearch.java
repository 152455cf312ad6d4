/*
 * Search event carrying keywords, a pageType of SEARCH (1) or NORMAL (2), and a separate type
 * field.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventSearch {
    public static final int SEARCH = 1;
    public static final int NORMAL = 2;

    public String keyWords;
    /**
     * @see #NORMAL
     * @see #SEARCH
     */
    public int pageType;
    public int type;
}
