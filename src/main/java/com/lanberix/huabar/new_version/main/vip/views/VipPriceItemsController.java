/*
 * Shows VIP price options as rows inside a LinearLayout, one inflated row per price, and tracks
 * which row is selected. setPriceMaps merges two price maps into pricesById, keyed by price id,
 * then showPrices grows or hides rows, binds the prices to rows in map order and highlights the
 * row at selectedIndex. Tapping a row rebinds every row, moves the shared selected background to
 * it, shows extra-day and card-stacking reminders from VipCardInfo, and reports the cost through
 * the callback. Rows and their text views are linked through viewHolders. After release the maps
 * are null, and setPriceMaps returns without doing anything.
 */
package com.lanberix.huabar.new_version.main.vip.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.core.module.vip.card.view.SelectedPriceBackground;
import app.lib.core.module.vip.card.VipCardInfo;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.FileNameUtils;
import app.lib.core.tools.ViewFinder;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.VipPrice;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 管理VipPrice items 布局
 */
public class VipPriceItemsController implements View.OnClickListener {
    /**
     * isGiftingFriend turns off reminders and the VIP real-cost price; onCostChanged receives the
     * price of each newly highlighted row.
     */
    public interface IVipPriceCallback {
        boolean isGiftingFriend();
        void onCostChanged(float cost, String showText);
    }
    public LinearLayout container;

    public IVipPriceCallback callback;

    /**
     * Keyed by row view and filled only in createItemView; the other methods look up a row's
     * holder by passing a container child.
     */
    public Map<View, PriceItemHolder> viewHolders;
    /**
     * Insertion order fixes each price's row position, and selectedIndex counts positions in this
     * order.
     */
    public Map<String, VipPrice> pricesById;
    /**
     * Index into both the container's children and the price values, which line up because
     * bindPrices fills children 0..n-1 in value order.
     */
    public int selectedIndex = 0;
    public final int defaultCount = 1;

    /**
     * Day-mode counts below this are shown in hours instead of days, e.g. 2 days becomes 48 hours.
     */
    public final int hourModeLimit = 3;
    public final int hoursPerDay = 24;
    public VipPriceItemsController(LinearLayout linearLayout,
        IVipPriceCallback iVipPriceCallback) {
        container = linearLayout;
        callback = iVipPriceCallback;
        viewHolders = new LinkedHashMap<>();
        pricesById = new LinkedHashMap<>();
        // A single drawable instance is shared. Only one row shows it because highlightItem clears
        // every background first.
        selectedBackground = new SelectedPriceBackground();
    }

    public static VipPriceItemsController create(LinearLayout linearLayout,
        IVipPriceCallback iVipPriceCallback) {
        return new VipPriceItemsController(linearLayout, iVipPriceCallback);
    }

    /**
     * Gifter prices go in first. A pay price with the same id replaces that value but keeps the
     * earlier position, since a LinkedHashMap keeps the order of first insertion.
     */
    public void setPriceMaps(Map<String, VipPrice> gifterPrices, Map<String, VipPrice> payPrices) {
        if (pricesById == null) {
            return;
        }
        pricesById.clear();
        addPrices(gifterPrices);
        addPrices(payPrices);
        showPrices(pricesById);
    }

    /**
     * The parameter hides the field; setPriceMaps passes the field itself. An empty map hides the
     * whole container, and selectedIndex is kept from the last call and then clamped.
     */
    public final void showPrices(Map<String, VipPrice> pricesById) {
        if (container == null) {
            return;
        }
        if (GeneralUtils.isEmpty(pricesById)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        // Must run before bindPrices, which reads getChildAt(i) for every price and expects a
        // child and holder at each index.
        ensureItemCount(pricesById.size());
        bindPrices(pricesById);

        // A shorter list must not leave the selection past its end, e.g. selectedIndex 4 with 3
        // prices becomes 2.
        clampSelectedIndex();
        VipPrice selected = getPriceAt(selectedIndex);
        if (selected != null) {
            View view = container.getChildAt(selectedIndex);
            highlightItem(selected, viewHolders.get(view));
        }
    }

    /**
     * Resets each used row to its unselected look: delta and remind text hidden, original price
     * struck through, current price shown. It also tags the row with its price for onClick.
     */
    public final void bindPrices(Map<String, VipPrice> pricesById) {
        int i = 0;
        for (VipPrice price : pricesById.values()) {
            View view = container.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            PriceItemHolder holder = viewHolders.get(view);
            // Day-mode prices show an hour or day count; other prices show the time count through
            // the month string.
            if (price.isDayMode()) {
                holder.timeText.setText(formatPlayTime(price));
            } else {
                holder.timeText.setText(
                    ResourceHelper.formatString(R.string.vip_month_, new Object[]{price.getTimeCount()}));
            }
            // INVISIBLE keeps the delta text's space in the layout, while the remind text is GONE
            // and takes no space.
            holder.deltaTimeText.setVisibility(View.INVISIBLE);
            holder.originalCostText.setText(
                formatOriginalCost(ResourceHelper.formatString(R.string.vip_symbol_rmb_, new Object[] {
                    price.getOriginalRmbText()
                })));
            holder.realCostText.setText(
                ResourceHelper.formatString(R.string.vip_symbol_rmb_, new Object[] {price.getCurrentRmbText()}));
            holder.remindText.setVisibility(View.GONE);
            view.setTag(price);
            view.setOnClickListener(this);
            i++;
        }
    }

    /**
     * Empty map or negative index gives 0. An index at or past the size becomes size - 1, e.g.
     * index 5 with 3 prices becomes 2.
     */
    public final void clampSelectedIndex() {
        if (GeneralUtils.isEmpty(pricesById)) {
            selectedIndex = 0;
            return;
        }
        if (selectedIndex <= 0) {
            selectedIndex = 0;
            return;
        }
        if (selectedIndex >= pricesById.size()) {
            selectedIndex = pricesById.size();
            -- selectedIndex;
        }
    }

    /**
     * Maps have no index access, so this walks the values. It returns null for an empty map or an
     * index outside 0..size-1.
     */
    public final VipPrice getPriceAt(int index) {
        if (GeneralUtils.isEmpty(pricesById)) {
            return null;
        }
        Collection<VipPrice> prices = pricesById.values();
        int position = 0;
        for (VipPrice price : prices) {
            if (index == position) {
                return price;
            }
            position++;
        }
        return null;
    }

    /**
     * Null or empty maps add nothing and null entries are skipped. Equal price ids collapse into
     * one entry.
     */
    public final void addPrices(Map<String, VipPrice> prices) {
        if (!GeneralUtils.isEmpty(prices)) {
            for (VipPrice price : prices.values()) {
                if (price == null) {
                    continue;
                }
                pricesById.put(price.getPriceId(), price);
            }
        }
    }

    /**
     * @param count vip价格的种类
     */
    public final void ensureItemCount(int count) {
        // Surplus rows are hidden, not removed, so they and their holders are reused when the
        // count grows again. New rows fill the width and have a 5dp top margin.
        int children = container.getChildCount();
        if (count < children) {
            for (int i = count; i < children; i++) {
                container.getChildAt(i).setVisibility(View.GONE);
            }
        } else if (count > children) {
            for (int i = children; i < count; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = ResourceHelper.dp2px(5);
                container.addView(createItemView(), layoutParams);
            }
        }
    }

    /**
     * Clears and nulls the maps, the callback and the background. The container and its rows stay
     * in place.
     */
    public void release() {
        if (viewHolders != null) {
            viewHolders.clear();
        }
        if (pricesById != null) {
            pricesById.clear();
        }
        viewHolders = null;
        pricesById = null;
        callback = null;
        selectedBackground = null;
    }
    /**
     * Null when there are no prices.
     */
    public VipPrice getSelectedPrice() {
        return getPriceAt(selectedIndex);
    }

    public final boolean isContainerEmpty() {
        return container == null || container.getChildCount() <= 0;
    }

    /**
     * Empties every delta text without changing its visibility, and hides every remind text,
     * including those of hidden rows.
     */
    public final void clearHints() {
        if (GeneralUtils.isEmpty(viewHolders)) {
            return;
        }
        for (PriceItemHolder itemHolder : viewHolders.values()) {
            itemHolder.deltaTimeText.setText("");
            itemHolder.remindText.setVisibility(View.GONE);
        }
    }
    public final void clearBackgrounds() {
        if (isContainerEmpty()) {
            return;
        }
        int children = container.getChildCount();
        for (int i = 0; i < children; i++) {
            View view = container.getChildAt(i);
            view.setBackground(null);
        }
    }

    /**
     * Views without a VipPrice tag are ignored. Rebinding all rows first undoes the changed price
     * text and hints of the previously selected row.
     */
    @Override public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof VipPrice)) {
            return;
        }
        selectedIndex = container.indexOfChild(v);
        VipPrice price = (VipPrice) tag;
        bindPrices(pricesById);

        PriceItemHolder holder = viewHolders.get(v);
        highlightItem(price, holder);
    }

    /**
     * Order matters: clearing backgrounds first leaves the shared drawable on this row only.
     * updateRealCost runs last and fires the cost callback.
     */
    public final void highlightItem(VipPrice price, PriceItemHolder holder) {
        clearBackgrounds();
        holder.itemView.setBackground(selectedBackground);
        updateItemRemind(price, holder);
        updateRealCost(price, holder);
    }

    public final void updateItemRemind(VipPrice price, PriceItemHolder holder) {
        // A missing callback counts as gifting, so no reminders are shown. clearHints still runs
        // first, so old hints are removed.
        boolean isGifter = callback == null || callback.isGiftingFriend();

        clearHints();
        if (isGifter) {// gift vip 不提示升降级
            return;
        }
        if (price == null || price.isDayMode()) {
            holder.remindText.setVisibility(View.GONE);
            return;
        }

        // Adds up the remaining days of the other listed card types. Green adds gold and black,
        // gold adds black, and other types add nothing, e.g. buying green with 10 gold days and 5
        // black days shows 15.
        int remindDay = 0;
        String currentCardType = price.getCardType();
        if ("green".equals(currentCardType)) {
            VipCardInfo userVipCardInfoData = VipCardInfo.getInstance();
            remindDay += userVipCardInfoData.getRemainDays("gold");
            remindDay += userVipCardInfoData.getRemainDays("black");
        } else if ("gold".equals(currentCardType)) {
            remindDay += VipCardInfo.getInstance().getRemainDays("black");
        }

        // At 0, the delta text stays empty and hidden from the earlier reset.
        if (remindDay > 0) {
            holder.deltaTimeText.setVisibility(View.VISIBLE);
            holder.deltaTimeText.setText(ResourceHelper.formatString(R.string.add_extra_days_, new Object[]{remindDay}));
        }

        updateSuperpositionHint(holder, currentCardType);
    }

    /**
     * Picks a reminder from the card type being bought and the cards the user holds. The downgrade
     * text is filled with two card names, the upgrade text with three. If no case matches, the
     * string stays empty and the remind text stays hidden.
     */
    public final void updateSuperpositionHint(PriceItemHolder holder, String currentCardType) {
        VipCardInfo userVipCardInfoData = VipCardInfo.getInstance();
        boolean greenOpenSuperposition = userVipCardInfoData.hasGreenCard();
        boolean hasGoldCard = userVipCardInfoData.hasGoldCard();
        boolean hasBlackCard = userVipCardInfoData.hasBlackCard();

        String superpositionRemind = "";
        if ("green".equals(currentCardType)) {
            if (hasGoldCard && !hasBlackCard) {// 有金卡没黑卡
                superpositionRemind =
                    ResourceHelper.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{
                        ResourceHelper.getString(R.string.gold_card), ResourceHelper.getString(R.string.green_card)
                    });
            } else if (!hasGoldCard && hasBlackCard) {// 有黑卡没金卡
                superpositionRemind =
                    ResourceHelper.formatString(R.string.downgrade_vip_open_superposition_, new Object[] {
                        ResourceHelper.getString(R.string.black_card), ResourceHelper.getString(R.string.green_card)
                    });
            } else if (hasGoldCard && hasBlackCard) {// 两者都有
                superpositionRemind =
                    ResourceHelper.formatString(R.string.downgrade_vip_open_superposition_, new Object[] {
                        ResourceHelper.getString(R.string.gold_and_black_card),
                        ResourceHelper.getString(R.string.green_card)
                    });
            }
        } else if ("gold".equals(currentCardType)) {
            // For gold, the green-card case is checked before the black-card case, so holding both
            // gives the upgrade text.
            if (greenOpenSuperposition) {
                superpositionRemind =
                    ResourceHelper.formatString(R.string.upgrade_vip_open_superposition_, new Object[]{
                        ResourceHelper.getString(R.string.green_card), ResourceHelper.getString(R.string.gold_card),
                        ResourceHelper.getString(R.string.green_card)
                    });
            } else if (hasBlackCard) {
                superpositionRemind =
                    ResourceHelper.formatString(R.string.downgrade_vip_open_superposition_, new Object[]{
                        ResourceHelper.getString(R.string.black_card), ResourceHelper.getString(R.string.gold_card),
                    });
            }
        } else if ("black".equals(currentCardType)) {
            if (hasGoldCard) {
                superpositionRemind =
                    ResourceHelper.formatString(R.string.upgrade_vip_open_superposition_, new Object[]{
                        ResourceHelper.getString(R.string.gold_card), ResourceHelper.getString(R.string.black_card),
                        ResourceHelper.getString(R.string.gold_card)
                    });
            }
        }

        if (!TextUtils.isEmpty(superpositionRemind)) {
            holder.remindText.setText(superpositionRemind);
            holder.remindText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The VIP real cost is used only with a callback present, no gifting and no day mode;
     * otherwise the current price and text are used. The price must be non-null.
     */
    public final void updateRealCost(VipPrice price, PriceItemHolder holder) {
        boolean isVipPrice =
            callback != null && !callback.isGiftingFriend() && !price.isDayMode();
        float cost = isVipPrice ? price.getRealCostF() : price.getCurrentPrice();
        String content = isVipPrice ? price.getRealCostText() : price.getCurrentRmbText();
        // Empty content gives an empty string, which is still shown and passed to the callback.
        String finalCost = formatRmb(content);
        holder.realCostText.setText(finalCost);
        if (callback != null) {
            callback.onCostChanged(cost, finalCost);
        }
    }

    public final String formatRmb(String content) {
        return TextUtils.isEmpty(content) ? "" : ResourceHelper.formatString(R.string.vip_symbol_rmb_, new Object[]{content});
    }

    public SelectedPriceBackground selectedBackground;

    /**
     * Returns empty for null or non-day-mode prices. Counts below hourModeLimit use the hour text,
     * e.g. 2 gives 48; counts of 3 or more use the day text.
     */
    public String formatPlayTime(VipPrice price) {
        if (null == price || !price.isDayMode()) {
            return "";
        }
        int day = GeneralUtils.parseInt(price.getTimeCount(), new int[]{defaultCount});
        if (day < hourModeLimit) {
            return ResourceHelper.formatString(R.string.vip_hour_play_, new Object[]{day * hoursPerDay});
        }
        return ResourceHelper.formatString(R.string.vip_day_play_, new Object[]{day});
    }

    /**
     * Strikes through the whole string. Empty input returns "" with no span.
     */
    public final CharSequence formatOriginalCost(String cost) {
        if (FileNameUtils.isEmpty(cost)) {
            return "";
        }
        SpannableString spannableString = new SpannableString(cost);
        spannableString.setSpan(new StrikethroughSpan(), 0, cost.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inflates one row and stores its five text views in a holder keyed by the row. After release
     * the holder is not stored.
     */
    public final View createItemView() {
        View item = ResourceHelper.inflate(container.getContext(), R.layout.list_item_vip_price_dynamic);
        PriceItemHolder holder = new PriceItemHolder();
        holder.itemView = item;
        holder.timeText = (TextView) ViewFinder.find(R.id.tv_vip_time, item);
        holder.deltaTimeText = (TextView) ViewFinder.find(R.id.tv_delta_time, item);
        holder.originalCostText = (TextView) ViewFinder.find(R.id.tv_original_cost, item);
        holder.realCostText = (TextView) ViewFinder.find(R.id.tv_real_cost, item);
        holder.remindText = (TextView) ViewFinder.find(R.id.tv_item_remind, item);
        if (viewHolders != null) {
            viewHolders.put(item, holder);
        }
        return item;
    }

    private static class PriceItemHolder {
        public View itemView;
        public TextView timeText;
        public TextView deltaTimeText;
        public TextView originalCostText;
        public TextView realCostText;
        public TextView remindText;
    }
}
