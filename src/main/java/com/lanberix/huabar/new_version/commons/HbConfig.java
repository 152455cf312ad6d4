/*
 * Static app-wide configuration: constant groups for canvas styles, playback ways, draft types,
 * canvas size bounds, per-tier import and size limits, and body-model IDs and asset names.
 * getDefaultModels() turns the BodyModelConfig constants into a SparseArray of preset DefaultModel
 * objects keyed by their cbId.
 */
package com.lanberix.huabar.new_version.commons;

import android.util.SparseArray;

import com.lanberix.openglnew.bean.DefaultModel;

/**
 * App全局静态配置
 */
public class HbConfig {

    /**
     * 画图类型接口
     */
    public interface CanvasStyle {

        /**
         * The values are 4 to 6, unlike PlayWay's 0 to 2, so one group's value cannot be passed as
         * the other's by accident.
         */
        int STYLE_NORMAL = 4;
        int STYLE_GL = 5;
        int STYLE_XUANZHU = 6;
    }

    /**
     * 画图播放类型接口
     */
    public interface PlayWay {

        int WAY_NORMAL = 0;
        int WAY_GL = 1;
        int WAY_XUANZHU = 2;
    }

    /**
     * 草稿类型接口
     */
    public interface DraftType {

        int TYPE_LOCAL = 1;
        int TYPE_CLOUD = 2;
        int TYPE_BACKUP = 3;
        int TYPE_YUEGAO = 4;
    }

    public interface AbandonType {

        int TYPE_NORMAL = 0;
        int TYPE_GL = 1;
        int TYPE_ALL = 2;
    }

    public interface CanvasLimit {

        /**
         * The inclusive-looking upper and lower bounds on a canvas dimension. Any checks against
         * them happen in callers.
         */
        int CANVAS_LIMIT_MAX = 4096;
        int CANVAS_LIMIT_MIN = 100;
    }

    /**
     * 新建画图画布大小来源
     */
    public interface CanvasRatioSource {

        int RATIO_CUSTOM = 0;
        int RATIO_IMAGE = 1;
        int RATIO_SCREEN = 2;
        int RATIO_NORMAL = 3;
    }

    public interface CustomPaintType {
        int TYPE_PAINT = 1;
        int TYPE_MATERIAL = 2;
        int TYPE_BACKGROUND = 3;
        int TYPE_WATERMARK = 4;
        int TYPE_TEXTURE = 5;
        int TYPE_MODEL_MOVABLE = 6;
        int TYPE_MODEL_STATIC = 7;
    }

    /**
     * note方向接口
     */
    public interface NoteDirection {

        int UNCHANGED = 0;  //不变
        int CCW = 1;  //逆时针旋转
        int CW = 2;  //顺时针旋转
    }

    /**
     * Three tiers with rising limits: 1, 3 and 5. The same green/gold/black ordering holds in the
     * two size groups below.
     */
    public interface VipImportPngMax {

        int GREEN_MAX = 1;
        int GOLD_MAX = 3;
        int BLACK_MAX = 5;
    }

    /**
     * 400, 800 and 1600: each tier doubles the previous one.
     */
    public interface PaintPngSingleMax {
        int GREEN_MAX = 400;
        int GOLD_MAX = 800;
        int BLACK_MAX = 1600;
    }

    /**
     * 400, 600 and 800: a smaller spread than the paint limits.
     */
    public interface TexturePngSingleMax {
        int GREEN_MAX = 400;
        int GOLD_MAX = 600;
        int BLACK_MAX = 800;
    }

    /**
     * Distinct negative IDs. The light is -100, the first preset is -101 and an imported model is
     * -200.
     */
    public interface BodyModelConfig {
        int LIGHT_ID = -100;
        int DEFAULT_MODEL_ID1 = -101;
        int IMPORTED_MODEL_ID = -200;

        //模型预览图在assets当中的文件夹目录
        String DEFAULT_MODEL_ASSETS_FOLDER = "bodyModel/";
        //预置模型资源文件名
        String DEFAULT_MODEL_NAME_1 = "default_model_1.xdp";
        //预置模型图标名
        String DEFAULT_MODEL_ICON_1 = "icon_default_model_1.png";
        //预置模型名称
        String DEFAULT_MODEL_CB_NAME_1 = "gulu(体验)";
        //预置模型复制到存储当中的文件名前缀
        String DEFAULT_MODEL_NAME_LOCAL_PREFIX = "default_model";
    }

    /**
     * 获取默认模型
     */
    public static SparseArray<DefaultModel> getDefaultModels() {
        // Keyed by cbId, so callers look a preset up with get(BodyModelConfig.DEFAULT_MODEL_ID1).
        // Adding a preset needs a new unique ID constant and another put.
        SparseArray<DefaultModel> defaultModelSparseArray = new SparseArray<>();
        DefaultModel defaultModel1 = new DefaultModel();
        defaultModel1.setCbId(BodyModelConfig.DEFAULT_MODEL_ID1);
        defaultModel1.setAssetName(BodyModelConfig.DEFAULT_MODEL_NAME_1);
        defaultModel1.setCbName(BodyModelConfig.DEFAULT_MODEL_CB_NAME_1);
        defaultModel1.setModelIcon(BodyModelConfig.DEFAULT_MODEL_ICON_1);
        defaultModelSparseArray.put(defaultModel1.getCbId(), defaultModel1);

        return defaultModelSparseArray;
    }
}
