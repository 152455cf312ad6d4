package shared.core.opengl.view.symmetric;

import com.lanberix.huabar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The symmetry modes offered by the board's symmetry panel. The type is what the panel reports
 * to its callback; types 3 and 4 take a count of split areas (see SymmetricFunctionLayout).
 */
public class SymmetricFunctionItems {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    public static final int TYPE_RADIAL = 3;
    public static final int TYPE_KALEIDOSCOPE = 4;

    /**
     * A new list on every call, the first mode (none) selected.
     */
    public static List<SymmetricFunctionItem> getItems() {
        List<SymmetricFunctionItem> items = new ArrayList<>();
        items.add(new SymmetricFunctionItem(TYPE_NONE, R.drawable.icon_model_symmetric_unselect, "无"));
        items.add(new SymmetricFunctionItem(TYPE_HORIZONTAL, R.drawable.icon_model_symmetric_select, "左右对称"));
        items.add(new SymmetricFunctionItem(TYPE_VERTICAL, R.drawable.icon_model_symmetric_select, "上下对称"));
        items.add(new SymmetricFunctionItem(TYPE_RADIAL, R.drawable.icon_model_symmetric_select, "旋转对称"));
        items.add(new SymmetricFunctionItem(TYPE_KALEIDOSCOPE, R.drawable.icon_model_symmetric_select, "万花筒"));
        items.get(0).setSelected(true);
        return items;
    }
}
