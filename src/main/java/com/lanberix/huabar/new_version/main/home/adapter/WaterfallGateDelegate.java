/*
 * Item delegate for gate entries in a multi-type list. It claims Notes whose item type is 57 or 59
 * and inflates the hot gate layout for them. It makes the gate image open HuabaHistroy with a list
 * type and title chosen by the item type.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.HuabaHistroy;

public class WaterfallGateDelegate implements ItemViewDelegate<Note> {

    @Override
    public boolean isForViewType(Note item, int position) {
        // Only these two item types are drawn by this delegate; the list hands all other types to
        // other delegates.
        return item.getItemType() == 57 || item.getItemType() == 59;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_hot_gate;
    }

    @Override
    public void convert(com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder holder, final Note bean, int position) {
        // the note id holds the gate's image resource
        holder.setImageResource(R.id.iv_hot_gate, bean.getNoteId());
        // The click handler captures the bean bound in this call, so each tap uses the item shown
        // at bind time.
        holder.setOnClickListener(R.id.iv_hot_gate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 57 opens list type 4 titled with latest_outstanding. Any other type, which
                // given isForViewType is 59, opens list type 5 titled with latest_cream.
                if (bean.getItemType() == 57) {
                    Intent intent = new Intent(v.getContext(), HuabaHistroy.class);
                    intent.putExtra("key_type", 4);
                    intent.putExtra("key_name", UiUtil.getString(R.string.latest_outstanding));
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), HuabaHistroy.class);
                    intent.putExtra("key_type", 5);
                    intent.putExtra("key_name", UiUtil.getString(R.string.latest_cream));
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

}
