/*
 * Base event data of title, icon URL and numeric id, extended by JinLiEvent.
 */
package com.lanberix.huabar.new_version.model;

public class OfficialEvent {
    public String eventTitle;
    public String eventIconUrl;
    public int eventId;
}
