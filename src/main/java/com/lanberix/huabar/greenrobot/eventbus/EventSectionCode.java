/*
 * Event carrying a selected country calling code string.
 */
package com.lanberix.huabar.greenrobot.eventbus;

public class EventSectionCode {
    public String countryCode;
}
