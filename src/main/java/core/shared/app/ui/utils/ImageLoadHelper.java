package core.shared.app.ui.utils;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.ImageUtils;

/**
 * Image loading into drawee views for the group painting screens.
 */
public class ImageLoadHelper {

    /** Shows the image at uri (http, file:// or res://); a null view is ignored, null uri clears it. */
    public static void loadImage(SimpleDraweeView view, String uri) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(uri) ? null : uri);
    }

    public static void displayImage(String uri, SimpleDraweeView view) {
        loadImage(view, uri);
    }

    /** The uri of a drawable resource: "res:///<id>". */
    public static String getResourceUri(int resId) {
        return "res:///" + resId;
    }

    /** A local path as a file uri. */
    public static String toFileUri(String localPath) {
        return ImageUtils.toFileUri(localPath);
    }

    /** A url with a scheme stays as it is; a local path becomes a file uri; null becomes "". */
    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("://")) {
            return url;
        }
        return "file://" + (url.startsWith("/") ? url : "/" + url);
    }
}
