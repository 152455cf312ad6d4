package com.lanberix.huabar.mode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the stack of open activities, oldest first, so that the app can close all of them or
 * all but some of them at once.
 */
public class ExitApplication {

    /**
     * Simple names of the drawing boards; isDrawingActivityExist looks for these.
     */
    private static final String[] DRAWING_ACTIVITIES = {"NewOpenglWriter", "NewOpengl3DWriter",
            "NoteWriteActivity", "NoteWriteActivity1", "DrawPad", "GroupPaintingActivity"};

    private static ExitApplication instance;

    private final List<Activity> activityList = new LinkedList<>();

    private ExitApplication() {
    }

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    /**
     * Adds the activity on top of the stack; an activity already held is not added twice.
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * The live stack, oldest first. Callers may finish entries and remove them from it.
     */
    public List<Activity> getTaskActivity() {
        return activityList;
    }

    public List<Activity> getTaskAcitivity() {
        return getTaskActivity();
    }

    /**
     * Finishes every activity held and empties the stack.
     */
    public void exit() {
        finishAllExcept();
    }

    /**
     * Finishes every activity except the main page.
     */
    public void exitWithout() {
        finishAllExcept("MainPageActivity");
    }

    /**
     * Finishes every activity except the login page, e.g. after the account was logged in
     * elsewhere.
     */
    public void exitWithoutAccountLogin() {
        finishAllExcept("AccountLoginActivity");
    }

    public boolean isDrawingActivityExist() {
        for (Activity activity : activityList) {
            String name = activity.getClass().getSimpleName();
            for (String drawing : DRAWING_ACTIVITIES) {
                if (drawing.equals(name) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes the personal pages opened before, so that a new one does not pile up on them.
     */
    public void closePersonalActivityBefore() {
        finishAllOf("PersonalInfoActivity");
    }

    /**
     * Closes the note detail pages opened before, so that a new one does not pile up on them.
     */
    public void closeDetailActivityBefore() {
        finishAllOf("NoteDetailActivity");
    }

    private void finishAllOf(String simpleName) {
        List<Activity> removed = new ArrayList<>();
        for (Activity activity : activityList) {
            if (simpleName.equals(activity.getClass().getSimpleName())) {
                removed.add(activity);
            }
        }
        activityList.removeAll(removed);
        for (Activity activity : removed) {
            activity.finish();
        }
    }

    private void finishAllExcept(String... keptNames) {
        List<Activity> removed = new ArrayList<>();
        for (Activity activity : activityList) {
            boolean keep = false;
            for (String name : keptNames) {
                if (name.equals(activity.getClass().getSimpleName())) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                removed.add(activity);
            }
        }
        // Removed first, so that an activity's onDestroy calling removeActivity does not change
        // the list while it is walked.
        activityList.removeAll(removed);
        for (Activity activity : removed) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
