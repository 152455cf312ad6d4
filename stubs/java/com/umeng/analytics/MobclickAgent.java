// Stand-in for the Umeng analytics SDK's MobclickAgent: keeps the reported events and pages in memory, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        sEvents.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        sEvents.add(attributes == null ? eventId : eventId + attributes);
    }

    public static void onPageStart(String page) {
        sEvents.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        sEvents.add("pageEnd:" + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
        sEvents.clear();
    }

    /** The events reported so far (for tests). */
    public static List<String> getRecordedEvents() {
        return new ArrayList<String>(sEvents);
    }
}
