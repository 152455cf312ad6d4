// Stand-in for the Alibaba OpenIM (mobileim) SDK: decodes drawable resources of the application, cached.
package com.alibaba.mobileim.utility;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.YWChannel;

import java.util.HashMap;
import java.util.Map;

public class YWIMImageUtils {

    private static final Map<Integer, Bitmap> sCache = new HashMap<Integer, Bitmap>();

    public static synchronized Bitmap getFromCacheOrDecodeResource(int resId) {
        Bitmap bitmap = sCache.get(resId);
        if (bitmap == null) {
            Application app = YWChannel.getApplication();
            if (app == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeResource(app.getResources(), resId);
            if (bitmap != null) {
                sCache.put(resId, bitmap);
            }
        }
        return bitmap;
    }
}
