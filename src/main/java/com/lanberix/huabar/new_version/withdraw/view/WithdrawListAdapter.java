/*
 * Shows the choices of a withdraw pop-up list, one OrderType per row, with an icon and a name.
 * Concrete subclasses decide what a tap on the VIP badge does by supplying getVipClickListener.
 */
package com.lanberix.huabar.new_version.withdraw.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.List;

public abstract class WithdrawListAdapter extends BaseListAdapter<OrderType> {
  public WithdrawListAdapter(@NonNull Context context, @NonNull List list) {
    super(context, list);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on every call and convertView is ignored, so rows are never
    // recycled.
    View itemView = AppContext.inflateLayout(mContext, R.layout.item_withdraw_pop);
    TextView tvItemType = (TextView) itemView.findViewById(R.id.tv_item_type);
    // Every row is fixed at 40dp high.
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppContext.dpToPx(40));
    itemView.setLayoutParams(lp);
    OrderType item = getItem(position);
    // Only the first row gets the down arrow on its right. Every row keeps item.typeId as its left
    // drawable.
    if (position == 0) {
      tvItemType.setCompoundDrawablesWithIntrinsicBounds(item.typeId, 0, R.drawable.new_arrow_down, 0);
    } else {
      tvItemType.setCompoundDrawablesWithIntrinsicBounds(item.typeId, 0,0, 0);
    }
    tvItemType.setText(item.typeName);
    // The VIP badge is clickable and visible only when the second row has type "3". Elsewhere it
    // is INVISIBLE, not GONE, so row layouts stay aligned.
    if (position == 1 && "3".equals(item.type)) {
      View ivVipIcon = itemView.findViewById(R.id.iv_vip_icon);
      ivVipIcon.setOnClickListener(getVipClickListener());
      ivVipIcon.setVisibility(View.VISIBLE);
    } else {
      itemView.findViewById(R.id.iv_vip_icon).setVisibility(View.INVISIBLE);
    }
    return itemView;
  }

  public abstract View.OnClickListener getVipClickListener();
}
