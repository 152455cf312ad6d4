/*
 * Binds sign-in reward rows to item_sign_award views, reusing rows through a ViewHolder kept in
 * each view's tag. Each row shows a day text and a reward text, and its action button is styled by
 * status: "e" shows the already-claimed text, "w" makes it clickable with the shared listener, and
 * "n" shows that it cannot be claimed. The list passed to the constructor is held directly rather
 * than copied.
 */
package com.lanberix.huabar.new_version.new_sign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sign.SignAwardItem;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.ArrayList;

public class SignAwardAdapter extends BaseAdapter {
    public Context mContext;
    public ArrayList<SignAwardItem> listData = new ArrayList<>();
    public View.OnClickListener mClickListener;

    public SignAwardAdapter (Context context, ArrayList<SignAwardItem> listData, View.OnClickListener clickListener){
        this.mContext = context;
        this.listData = listData;
        this.mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public SignAwardItem getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the row's place in the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        if (convertView == null) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_sign_award);
            holder = new ViewHolder2();
            holder.tvSignDay = (TextView) convertView.findViewById(R.id.tv_sign_day);
            holder.tvAward = (TextView)  convertView.findViewById(R.id.tv_award);
            holder.tvGetAward = (TextView) convertView.findViewById(R.id.tv_get_award);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set in its tag when it was first
            // inflated.
            holder = (ViewHolder2) convertView.getTag();
        }
        SignAwardItem signAwardItem = listData.get(position);
        holder.tvSignDay.setText(signAwardItem.getSignDayText());
        holder.tvAward.setText(signAwardItem.getAwardText());
        String status = signAwardItem.getStatus();

        if (status.equals("e")){
            holder.tvGetAward.setBackgroundResource(R.drawable.shape_rectangle_29cc88_alpha24_r3);
            // Clears any listener left over from a recycled "w" row, so this button does nothing
            // when tapped.
            holder.tvGetAward.setOnClickListener(null);
            holder.tvGetAward.setText(R.string.sign_had_get_award);
        } else if (status.equals("w")){
            holder.tvGetAward.setBackgroundResource(R.drawable.shape_rectangle_29cc88_r3);
            holder.tvGetAward.setOnClickListener(mClickListener);
            // The position tag lets the shared listener find which row's button was tapped.
            holder.tvGetAward.setTag(position);
            holder.tvGetAward.setText(R.string.sign_get_award_now);
        } else if (status.equals("n")){
            holder.tvGetAward.setBackgroundResource(R.drawable.shape_rectangle_ccc_r3);
            holder.tvGetAward.setOnClickListener(null);
            holder.tvGetAward.setText(R.string.sign_cannot_get_award);
        }
        // Any other status leaves the button untouched, which on a recycled view keeps the
        // previous row's look and listener.
        return convertView;
    }


    static class ViewHolder2 {
        public TextView tvSignDay;
        public TextView tvAward;
        public TextView tvGetAward;
    }
}
