/*
 * Listens for downloads in the course web page's WebView. Any download start whose first argument,
 * the URL, is not blank finishes the activity; a blank URL does nothing.
 */
package app.course;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.tencent.smtt.sdk.DownloadListener;

public class CourseWebDownloadListener implements DownloadListener {
    public final CourseWebActivity activity;

    public CourseWebDownloadListener(CourseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        if (!AppHelper.isBlank(s)) {
            activity.finish();
        }
    }
}
