/*
 * Builds each row of the layer list in code, with no layout XML, and caches its child views in a
 * ViewHolder stored as the row's tag. Each bind fills the row from one DrawLayer: thumbnail, name
 * or its fallback, mode and opacity text, lock and visibility icons, and an active highlight. The
 * eye icon reports the row position to the callback, and the board applies the change. The list
 * and its order belong to the caller.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.dialog.LayerSettingPopWindow;
import com.lanberix.openglnew.util.UIHelper;

import java.util.List;

/**
 * The board's layer list (a DragSortListView). It is backed by the board's own layerList, so the
 * board refills that list and calls notifyDataSetChanged. Each row shows the layer thumbnail, its
 * name (or "layer N" when the engine gave none), blend mode and opacity, and an eye icon that
 * toggles visibility through the board's LayerCallback; the active layer is highlighted.
 */
public class LayerAdapter extends ArrayAdapter<DrawLayer> {
    public final Context mContext;
    public final LayerSettingPopWindow.LayerCallback mCallback;
    /**
     * Cached screen density used by dp() so each bind does not query the resources again.
     */
    public final float density;

    public LayerAdapter(Context context, List<DrawLayer> layers, LayerSettingPopWindow.LayerCallback callback) {
        super(context, 0, layers);
        this.mContext = context;
        this.mCallback = callback;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static class ViewHolder {
        public ImageView subnail;
        public TextView name;
        public TextView info;
        public ImageView see;
        public ImageView lock;
    }

    /**
     * Rounds to the nearest pixel, e.g. 20dp at density 1.33 gives 26.6 + 0.5 = 27.1, so 27px.
     */
    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that lacks a ViewHolder tag is not reused, and a full row is built
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(4), dp(4), dp(4), dp(4));
            // The row is a direct child of the list, so it needs AbsListView params; its height is
            // fixed at 56dp.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

            holder.subnail = new ImageView(mContext);
            holder.subnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.subnail.setBackgroundColor(Color.WHITE);
            row.addView(holder.subnail, new LinearLayout.LayoutParams(dp(48), dp(48)));

            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(6), 0, 0, 0);
            holder.name = new TextView(mContext);
            holder.name.setTextSize(12);
            holder.name.setSingleLine(true);
            holder.info = new TextView(mContext);
            holder.info.setTextSize(10);
            holder.info.setTextColor(0xff999999);
            texts.addView(holder.name);
            texts.addView(holder.info);
            // Zero width with weight 1 lets the text column take whatever space the thumbnail and
            // icons leave.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            holder.lock = new ImageView(mContext);
            holder.lock.setImageResource(R.drawable.icon_locking);
            row.addView(holder.lock, new LinearLayout.LayoutParams(dp(20), dp(20)));

            holder.see = new ImageView(mContext);
            row.addView(holder.see, new LinearLayout.LayoutParams(dp(32), dp(32)));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrawLayer layer = getItem(position);
        // A null item leaves the row showing whatever it showed before it was recycled.
        if (layer == null) {
            return convertView;
        }
        holder.subnail.setImageBitmap(layer.getSubnail());
        String name = layer.getLayerName();
        // With five layers, position 0 is named "layer 5" and position 4 is named "layer 1".
        if (TextUtils.isEmpty(name)) {
            // Layers count from the bottom of the list, which is the bottom of the stack.
            name = mContext.getString(R.string.layer_name) + " " + (getCount() - position);
        }
        holder.name.setText(name);
        holder.name.setTextColor(layer.getIsActive() == 1 ? 0xfff6a623 : 0xff333333);
        // Opacity is rounded to a whole percent, e.g. alpha 0.456 gives round(45.6) = 46, shown as
        // "46%".
        holder.info.setText(mContext.getString(UIHelper.getLayerModeName(layer.getLayerMode()))
                + "  " + Math.round(layer.getAlphaDecimal() * 100) + "%");
        // INVISIBLE keeps the lock icon's 20dp slot, so the eye icon stays in the same column on
        // every row.
        holder.lock.setVisibility(layer.getIsLocked() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.see.setImageResource(layer.getIsVisible() == 1 ? R.drawable.layer_see : R.drawable.layer_unsee);
        // The listener is set again on every bind so that its captured position matches the row
        // after recycling.
        holder.see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.layerSee(position);
                }
            }
        });
        // The background is set in both cases because a recycled row may still carry the highlight
        // of an active layer.
        convertView.setBackgroundColor(layer.getIsActive() == 1 ? 0x22f6a623 : Color.TRANSPARENT);
        return convertView;
    }
}
