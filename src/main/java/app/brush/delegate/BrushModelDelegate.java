/*
 * Lays out downloadable model items in a grid. The column count and the square cell size are
 * worked out once, in the constructor, from the screen width, a 15dp edge padding, 5dp gaps and a
 * 65dp target width. Each bound item gets its icon loaded at the cell size, its name, and a
 * cloud-download mark when it has a positive id but no local path. It claims view types of zero
 * and above, and the static helper prepends the negative-typed entries that BodyModelDelegate
 * draws.
 */
package app.brush.delegate;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 素材item
 */
public class BrushModelDelegate implements ItemViewDelegate<CustomBrushObj> {
    public final int itemSpacing = UiUtils.dpToPx(5);
    public final int edgePadding = UiUtils.dpToPx(15);
    public final int defaultSpanCount;
    public final int targetItemWidth;

    public final int spanCount;//列数
    public final int itemWidth;//体模Item宽度

    /**
     * targetItemWidth must be set before computeSpanCount reads it, and itemWidth is set after,
     * from its result. itemSpacing and edgePadding are already set by their field initializers.
     */
    public BrushModelDelegate() {
        this.defaultSpanCount = 5;
        this.targetItemWidth = UiUtils.dpToPx(65);
        this.spanCount = computeSpanCount();
        int remainWidth = UiUtils.getScreenWidth() - edgePadding * 2;
        this.itemWidth = (remainWidth - (spanCount - 1) * itemSpacing) / spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public final int computeSpanCount() {
        int screenWidth = UiUtils.getScreenWidth();
        // Starts at 5 columns and adds one until the cell width reaches or drops below the target,
        // so the result is never below 4. At 3x density (15 px gap, 45 px padding, 195 px target),
        // a 1440 px screen gives 258, then 212, then 180 at 7 columns, so 6 is returned. A 1080 px
        // screen gives 186 at 5 columns and returns 4.
        for (int columns = 5; ; columns++) {
            int totalSpacing = (columns - 1) * itemSpacing;
            int remainWidth = screenWidth - edgePadding * 2;

            int calculatedItemWidth = (remainWidth - totalSpacing) / columns;

            if (calculatedItemWidth == targetItemWidth) {
                return columns;
            } else if (calculatedItemWidth < targetItemWidth) {
                return columns - 1;
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_body_model;
    }

    @Override
    public boolean isForViewType(CustomBrushObj item, int position) {
        return item.getViewType() >= 0;
    }

    @Override
    public void convert(ViewHolder holder, CustomBrushObj bean, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);

        SimpleDraweeView modelIconView = holder.getView(R.id.iv_model_icon);
        String iconUrl = AppUtils.nullToEmpty(bean.getIconurl());
        ImageUtils.loadResizedDraweeImage(modelIconView, iconUrl, itemWidth, itemWidth);
        holder.setText(R.id.tv_model_name, AppUtils.nullToEmpty(bean.getCbname()));


        //检查本地是否已存在该素材 (isForViewType已经过滤了viewType < 0 的素材类型，此处无需再进行判断)
        long cbid = bean.getCbid();
        // An item without a positive cbid never shows the download mark, whatever its local path.
        if (cbid <= 0) {
            holder.setVisible(R.id.iv_cloud_download, false);
        } else {
            //据素材的piclocal属性判断是否存在于本地
            holder.setVisible(R.id.iv_cloud_download, TextUtils.isEmpty(bean.getPiclocal()));
        }
    }

    /**
     * 体位模特添加特殊项，布局顺序：导入模特、模特商店、模特管理
     */
    public static void addSpecialModels(List<CustomBrushObj> models) {
        if (models == null) {
            return;
        }
        //后调用的会在前面，顺序为 模特管理、模特商店、导入模特
        CustomBrushObj model = new CustomBrushObj();
        model.setViewType(-2147483645);
        // Each insert goes to index 0, so the list ends up starting with import, then store, then
        // manage. Calling this twice on one list adds the three entries again.
        models.add(0, model);

        model = new CustomBrushObj();
        model.setViewType(-2147483646);
        models.add(0, model);

        model = new CustomBrushObj();
        model.setViewType(-2147483647);
        models.add(0, model);
    }

}
