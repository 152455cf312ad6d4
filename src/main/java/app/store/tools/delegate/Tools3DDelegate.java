/*
 * Binds a 3D tool card for unchecked ToggleItems, the counterpart of Entrance3DDelegate. It sizes
 * the icon as a square that fits two columns and fills in fixed name, price and tag texts. It also
 * clears the buy button's listener and shows a struck-through original price.
 */
package app.store.tools.delegate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ToggleItem;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.store.fragments.Typed3DToolsFragment;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class Tools3DDelegate implements ItemViewDelegate<ToggleItem> {
    public final int itemWidth;

    public Tools3DDelegate() {
        // Two columns share the screen width minus the list padding on both sides and one gap. For
        // example, a 1080 px screen with padding 30 and gap 20 gives (1080 - 60 - 20) / 2 = 500,
        // and integer division drops any remainder.
        itemWidth = (UiUtils.getScreenWidth()
                - Typed3DToolsFragment.LIST_HORIZONTAL_PADDING * 2
                - Typed3DToolsFragment.GRID_ITEM_SPACE) / 2;
    }

    @Override
    public boolean isForViewType(ToggleItem item, int position) {
        return !item.isChecked();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_3d_tools;
    }

    @Override
    public void convert(ViewHolder holder, ToggleItem item, int position) {
        SimpleDraweeView iconView = holder.getView(R.id.iv_3d_icon);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        // Setting both width and height keeps the icon square, and the existing layout params
        // object is changed in place.
        layoutParams.width = layoutParams.height = itemWidth;
        ImageUtils.setDraweeUri(iconView, ImageUtils.getResUri(R.drawable.aliwx_head_bg_0));

        holder.setText(R.id.tv_tool_name, "小溪").setText(R.id.tv_tool_price, "20");

        LinearLayout tagContainer = holder.getView(R.id.root_3d_tag);
        TextView pricePreview = holder.getView(R.id.tv_tool_original_price);
        holder.setOnClickListener(R.id.tv_buy_tool, null);

        setOriginalPrice(1, pricePreview);
        ArrayList<String> tags = new ArrayList<>();
        tags.add("高清");
        tags.add("流畅");
        UiUtils.addTagViews(tags, tagContainer);
    }

    /**
     * A price of 0 or less empties the text. Otherwise the formatted original-price string is
     * struck through from its first character to its last. convert passes 1, so the struck-through
     * price is shown on every card.
     */
    public final void setOriginalPrice(int originalPrice, TextView originalPrePriceText) {
        if (originalPrice <= 0) {
            originalPrePriceText.setText("");
        } else {
            final String priceStr = UiUtils.getFormattedString(R.string.original_price_, originalPrice);
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPrePriceText.setText(spannableString);
        }
    }
}
