/*
 * Binds brush rows, meaning non-null items with an id of 0 or more. It loads the icon resized to
 * an iconSize square, shows the brush name, and sets up the buy button according to the brush's
 * sale id.
 */
package app.store.tools.delegate;

import android.view.View;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class BrushToolDelegate implements ItemViewDelegate<CustomBrushObj> {
    public final int iconSize;
    public View.OnClickListener buyClickListener;

    public BrushToolDelegate() {
        // Read once per delegate from the 34dp dimension resource, as pixels.
        iconSize = UiUtils.getDimenPx(R.dimen.new_dimen_34dp);
    }

    @Override
    public boolean isForViewType(CustomBrushObj item, int position) {
        return item != null && item.getCbid() >= 0;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_brush_list_tool;
    }

    @Override
    public void convert(ViewHolder holder, CustomBrushObj item, int position) {
        if (null == item) {
            return;
        }

        SimpleDraweeView iconView = holder.getView(R.id.iv_tool_icon);
        ImageUtils.loadResizedDraweeImage(iconView,
                item.getIconurl(), iconSize, iconSize);
        holder.setText(R.id.tv_tool_name, item.getCbname());

        // A nonzero sale id gets the buy label and buyClickListener. A sale id of 0 gets the other
        // label and a null listener, which also clears any listener left on a recycled row.
        boolean isBuyTool = item.getSalecbid() != 0;
        holder.setText(R.id.tv_buy_tool, isBuyTool ? "购买" : "私享");
        holder.setOnClickListener(R.id.tv_buy_tool, isBuyTool ? buyClickListener : null);
        // The item is stored as the button's tag so the shared listener can tell which brush was
        // clicked.
        holder.setTag(R.id.tv_buy_tool, item);
    }

    public void setBuyClickListener(View.OnClickListener listener) {
        this.buyClickListener = listener;
    }
}
