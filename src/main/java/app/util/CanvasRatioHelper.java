/*
 * Provides canvas size presets and a helper that binds every pager to one page index.
 * createCanvasRatios builds seven CanvasRatio entries in fixed order: one matching the device
 * screen, then 1080x1920, 1080x1440, 1080x1080, 1280x960, 1280x720 and 1080x4096. Each entry gets
 * its size, a ratio() call, and a layer count from AppHelper.calcMaxLayers for its own width and
 * height.
 */
package app.util;

import com.lanberix.huabar.new_version.interfaces.IPager;
import com.lanberix.huabar.new_version.model.CanvasRatio;

import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class CanvasRatioHelper {
    /**
     * Null or empty lists are skipped. Otherwise every pager receives the same index, in list
     * order.
     */
    public static void binPages(int pageIndex, List<? extends IPager> pagers) {
        if (AppHelper.isListEmpty(pagers)) {
            return;
        }
        for (IPager pager : pagers) {
            pager.binPage(pageIndex);
        }
    }

    public static List<CanvasRatio> createCanvasRatios() {
        // The first preset takes the current screen dimensions, so its size and layer count vary
        // by device.
        CanvasRatio phoneSpec = new CanvasRatio();
        phoneSpec.setTitle("屏幕尺寸");
        phoneSpec.setWidth(UiUtils.getScreenWidth());
        phoneSpec.setHeight(UiUtils.getScreenHeight());
        // For every preset, ratio() runs only after both width and height are set, and before the
        // layer count is computed.
        phoneSpec.ratio();
        phoneSpec.setLayerCount(AppHelper.calcMaxLayers(phoneSpec.getWidth(), phoneSpec.getHeight()));
        CanvasRatio phoneSpec1 = new CanvasRatio();
        phoneSpec1.setTitle("9:16");
        phoneSpec1.setWidth(1080);
        phoneSpec1.setHeight(1920);
        phoneSpec1.ratio();
        phoneSpec1.setLayerCount(AppHelper.calcMaxLayers(phoneSpec1.getWidth(), phoneSpec1.getHeight()));

        CanvasRatio phoneSpec2 = new CanvasRatio();
        phoneSpec2.setTitle("3:4");
        phoneSpec2.setWidth(1080);
        phoneSpec2.setHeight(1440);
        phoneSpec2.ratio();
        phoneSpec2.setLayerCount(AppHelper.calcMaxLayers(phoneSpec2.getWidth(), phoneSpec2.getHeight()));


        CanvasRatio phoneSpec3 = new CanvasRatio();
        phoneSpec3.setTitle("1:1");
        phoneSpec3.setWidth(1080);
        phoneSpec3.setHeight(1080);
        phoneSpec3.ratio();
        phoneSpec3.setLayerCount(AppHelper.calcMaxLayers(phoneSpec3.getWidth(), phoneSpec3.getHeight()));


        CanvasRatio phoneSpec4 = new CanvasRatio();
        phoneSpec4.setTitle("4:3");
        phoneSpec4.setWidth(1280);
        phoneSpec4.setHeight(960);
        phoneSpec4.ratio();
        phoneSpec4.setLayerCount(AppHelper.calcMaxLayers(phoneSpec4.getWidth(), phoneSpec4.getHeight()));


        CanvasRatio phoneSpec5 = new CanvasRatio();
        phoneSpec5.setTitle("16:9");
        phoneSpec5.setWidth(1280);
        phoneSpec5.setHeight(720);
        phoneSpec5.ratio();
        // 1280x720 is the widest preset, and the next entry, 1080x4096, is the tallest.
        phoneSpec5.setLayerCount(AppHelper.calcMaxLayers(phoneSpec5.getWidth(), phoneSpec5.getHeight()));

        CanvasRatio phoneSpec6 = new CanvasRatio();
        phoneSpec6.setTitle("条漫");
        phoneSpec6.setWidth(1080);
        phoneSpec6.setHeight(4096);
        phoneSpec6.ratio();
        phoneSpec6.setLayerCount(AppHelper.calcMaxLayers(phoneSpec6.getWidth(), phoneSpec6.getHeight()));
        // The returned list keeps creation order, with the screen-sized entry at index 0.
        List<CanvasRatio> ratios = new ArrayList<>();
        ratios.add(phoneSpec);
        ratios.add(phoneSpec1);
        ratios.add(phoneSpec2);
        ratios.add(phoneSpec3);
        ratios.add(phoneSpec4);
        ratios.add(phoneSpec5);
        ratios.add(phoneSpec6);
        return ratios;
    }
}
