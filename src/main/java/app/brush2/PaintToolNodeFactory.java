/*
 * Builds the fixed PaintToolNode lists. The system list has sixteen brushes with ids -1 to -16,
 * icons from drawable resources and names from string resources. The shape list has four brushes
 * with ids 40 to 43, literal names, and paths to a picture file and a parameter file under the
 * storage root. Both lists are built fresh on every call, in the order the nodes are added, and
 * each list uses one of the two create methods.
 */
package app.brush2;

import app.crashlog.FileHelper;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintToolNode;

import java.util.ArrayList;

public class PaintToolNodeFactory {

    /**
     * 获取系统笔刷节点
     */
    public static ArrayList<PaintToolNode> getSystemToolNodes() {
        ArrayList<PaintToolNode> list = new ArrayList<>();
        // Ids count down from -1 in list order, so the eraser is -14. All of them are negative, so
        // none can equal the shape ids 40 to 43.
        list.add(createToolNode(-1, R.drawable.paint_brush_normal, R.string.paint_normal));
        list.add(createToolNode(-2, R.drawable.paint_brush_blur, R.string.blur_paint));
        list.add(createToolNode(-3, R.drawable.paint_brush_light, R.string.paint_light));
        list.add(createToolNode(-4, R.drawable.paint_brush_leaf, R.string.expend_paint));
        list.add(createToolNode(-5, R.drawable.paint_brush_pencil, R.string.paint_pencil));
        list.add(createToolNode(-6, R.drawable.paint_brush_pen, R.string.paint_pen));
        list.add(createToolNode(-7, R.drawable.paint_brush_crayon, R.string.paint_crayon));
        list.add(createToolNode(-8, R.drawable.paint_brush_marker, R.string.paint_marker));
        list.add(createToolNode(-9, R.drawable.paint_brush_brush, R.string.paint_oil));
        list.add(createToolNode(-10, R.drawable.paint_brush_water, R.string.paint_water));
        list.add(createToolNode(-11, R.drawable.paint_brush_charcoal, R.string.paint_charcoal));
        list.add(createToolNode(-12, R.drawable.paint_brush_crayon2, R.string.paint_crayon2));
        list.add(createToolNode(-13, R.drawable.paint_brush_pixel, R.string.paint_pen_pixel));
        list.add(createToolNode(-14, R.drawable.paint_brush_eraser, R.string.per_eraser));
        list.add(createToolNode(-15, R.drawable.paint_brush_liquefy_all, R.string.per_liquefy));
        list.add(createToolNode(-16, R.drawable.paint_brush_try_custom_brush, R.string.per_try_custom_brush));
        return list;
    }

    /**
     * 获取形状笔刷节点
     */
    public static ArrayList<PaintToolNode> getShapeToolNodes() {
        ArrayList<PaintToolNode> list = new ArrayList<>();
        // Read once per call. Every path is this root plus /.hbfolder/sysfile/ and a file name, so
        // id 40 gets dt3pic and dt3para.
        String basePath = FileHelper.getInstance().getRootPath();
        // Each shape uses one dtN stem for its icon, picture and parameter file, so id 41 uses
        // icon_dt2icon, dt2pic and dt2para. The ids and the stem numbers do not run in the same
        // order.
        list.add(createToolNodeWithPaths(40, R.drawable.icon_dt3icon, "圆点",
                basePath + "/.hbfolder/sysfile/dt3pic", basePath + "/.hbfolder/sysfile/dt3para"));
        list.add(createToolNodeWithPaths(41, R.drawable.icon_dt2icon, "方格",
                basePath + "/.hbfolder/sysfile/dt2pic", basePath + "/.hbfolder/sysfile/dt2para"));
        list.add(createToolNodeWithPaths(42, R.drawable.icon_dt1icon, "logo",
                basePath + "/.hbfolder/sysfile/dt1pic", basePath + "/.hbfolder/sysfile/dt1para"));
        list.add(createToolNodeWithPaths(43, R.drawable.icon_dt4icon, "杂质",
                basePath + "/.hbfolder/sysfile/dt4pic", basePath + "/.hbfolder/sysfile/dt4para"));
        return list;
    }

    /**
     * 创建工具节点
     * @param toolId 工具类型
     * @param iconRes 图标资源ID
     * @param nameRes 名称字符串资源ID
     * @return 工具节点
     */
    public static PaintToolNode createToolNode(int toolId, int iconRes, int nameRes) {
        PaintToolNode toolNode = new PaintToolNode();
        toolNode.setToolId(toolId);
        // The icon is the URI that ImageUtils.getResUri returns for the resource, and the name is
        // looked up now through UiUtils.getString2 and stored as text.
        toolNode.setIconUrl(ImageUtils.getResUri(iconRes));
        toolNode.setName(UiUtils.getString2(nameRes));
        return toolNode;
    }

    /**
     * 创建带路径的工具节点
     * @param toolId 工具类型
     * @param iconRes 图标资源ID
     * @param name 名称字符串
     * @param defaultPicPath 默认图片路径
     * @param defaultParamPath 默认参数路径
     * @return 工具节点
     */
    public static PaintToolNode createToolNodeWithPaths(int toolId, int iconRes, String name, String defaultPicPath, String defaultParamPath) {
        // Unlike createToolNode, the name is stored exactly as given and the two default paths are
        // set. Nothing checks that those files exist.
        PaintToolNode toolNode = new PaintToolNode();
        toolNode.setToolId(toolId);
        toolNode.setIconUrl(ImageUtils.getResUri(iconRes));
        toolNode.setName(name);
        toolNode.setDefaultPicPath(defaultPicPath);
        toolNode.setDefaultParameterPath(defaultParamPath);
        return toolNode;
    }
}
