/*
 * Shows an array of string resource IDs as rows of the system_item layout. Row 0 is styled apart
 * from the rest: it uses the skin manager's color and hides its arrow, while every other row uses
 * a fixed green color and shows its arrow. Rows are recycled through a holder kept in each view's
 * tag.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.skin.SkinManager;

import com.lanberix.huabar.R;

public class AccountBundleAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;

    /**
     * Holds string resource IDs, not text: getView hands each value to setText(int), which looks
     * it up as a resource. Must be non-null, since getCount and getItem index it directly.
     */
    public int[] bundleItem;

    public AccountBundleAdapter(Context context, int[] bundleItem) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bundleItem = bundleItem;
    }

    public int[] getBundleItem() {
        return this.bundleItem;
    }

    public void setBundleItem(int[] bundleItem) {
        this.bundleItem = bundleItem;
    }

    @Override
    public int getCount() {
        return bundleItem.length;
    }

    @Override
    public Object getItem(int position) {
        return bundleItem[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountBundleHolder holder = null;

        if (convertView == null) {
            holder = new AccountBundleHolder();
            convertView = inflater.inflate(R.layout.system_item, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.system_item_layout);
            holder.title = (TextView) convertView.findViewById(R.id.system_item_text);
            holder.arrow = (ImageView) convertView.findViewById(R.id.system_item_arrow);
            // The holder goes in the tag so a recycled row can skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AccountBundleHolder) convertView.getTag();
        }

        // Every branch below sets both the text color and the arrow visibility, because a recycled
        // view still carries the state of the row it last showed.
        holder.layout.setBackgroundResource(R.color.transparent);
        if (position == 0) {
            // Row 0 takes its color from SkinManager, so it follows the active skin; the other
            // rows read a fixed color resource.
            holder.title.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_333333));
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.new_color_29CC88));
            holder.arrow.setVisibility(View.VISIBLE);
        }
        holder.title.setText(bundleItem[position]);

        return convertView;
    }

    class AccountBundleHolder {
        public RelativeLayout layout;
        public TextView title;
        public ImageView arrow;
    }

}
