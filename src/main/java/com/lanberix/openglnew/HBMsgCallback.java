/*
 * Static callbacks that forward their arguments to the NotifyUiSingleton notifier and return 1.
 * They report picked colors, playback progress, saved image bytes, text messages, layer icons and
 * operation results. The color callback also adjusts the current paint's alpha and calls RenderLib
 * once the UI has been told.
 */
package com.lanberix.openglnew;

import android.util.Log;

import app.draw.core.util.ColorUtils;

import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

public class HBMsgCallback {

    public static int pickColor(int x, int y, int r, int g, int b, int a, int tag) {
        Log.d("testzh", "get pickColor callback!");
        // Unless alpha picking is enabled, the current paint is forced back to full opacity. The
        // reported color still carries the sampled a.
        if(!NewOpenglWriter.mPickAlphaCtrl){
            CurrentPaintInfo.get().setAlpha(255);
        }
        // The components are passed in a, r, g, b order to build one ARGB int.
        int color = ColorUtils.toArgb(a, r, g, b);
        NotifyUiSingleton.getInstance().onGetColor(x, y, color, tag);
        // This runs only after the notifier has received the color.
        RenderLib.setMainThreadNeedSus();
        return 1;
    }

    public static int playCallBack(String draft, float rate) {
        NotifyUiSingleton.getInstance().dispatchPlayEvent(draft, rate);
        return 1;
    }

    public static int getSavePic(int width, int height, byte[] data) {
        NotifyUiSingleton.getInstance().postBitmapDecode(width, height, data);
        return 1;
    }

    public static int parseMsg(String msg) {
        NotifyUiSingleton.getInstance().dispatchNotify(msg);
        return 1;
    }

    public static int layerIcon(int id, int width, int height, byte[] data) {
        NotifyUiSingleton.getInstance().dispatchLayerIcon(id, width, height, data);
        return 1;
    }

    public static int operateResult(String error, int op) {
        // The arguments are passed to the notifier in reversed order: op first, then error.
        NotifyUiSingleton.getInstance().notifyOperateResult2(op, error);
        return 1;
    }

    public static int getSampeDrawingPic(int width, int height, byte[] data) {
        // Only the dimensions reach the notifier, and the byte data is not forwarded.
        NotifyUiSingleton.getInstance().notifySampleDrawingPicEmpty(width, height);
        return 1;
    }
}
