/*
 * Binds BodyActionObj items into square 50dp cells, each showing the action name, a picture and a
 * VIP badge whose text depends on the action type. mCurrentModelId is stored through
 * setCurrentModelId and compared with an action id by isShow; convert does not read it.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.AppUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.BodyActionObj;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class BodyModelActionsAdapter extends CommonAdapter<BodyActionObj> {

    /**
     * Converted from dp once per adapter; used both as the cell's width and height and as the
     * target size for the image load, so the picture is decoded at cell size.
     */
    public final int mItemWidth = UiUtils.dpToPx(50);

    public int mCurrentModelId;

    public BodyModelActionsAdapter(Context context, List<BodyActionObj> actionObjList) {
        super(context, R.layout.list_item_body_model_action, actionObjList);
    }

    public boolean isShow(int actionId) {
        return mCurrentModelId == actionId;
    }

    public void setCurrentModelId(int currentModelId) {
        mCurrentModelId = currentModelId;
    }

    @Override
    public void convert(ViewHolder holder, BodyActionObj bean, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Layout params can be null before the view is attached to a parent, in which case the
        // cell keeps its inflated size.
        if (params != null) {
            params.width = params.height = mItemWidth;
            holder.itemView.setLayoutParams(params);
        }
        holder.setText(R.id.tv_action_name, AppUtils.nullToEmpty(bean.getActionname()));
        ImageUtils.loadResizedDraweeImage((SimpleDraweeView) holder.getView(R.id.iv_model_action),
                bean.getActionpicurl(), mItemWidth, mItemWidth);
        int actionType = bean.getActiontype();
        TextView tvVipPrivilege = holder.getView(R.id.tv_vip_privilege);
        tvVipPrivilege.setVisibility(View.VISIBLE);
        // Type 2 shows the gold label and type 3 the black label; any other type hides the badge
        // with INVISIBLE, which keeps its space, so cell layout stays identical across types.
        if (actionType == 2) {
            tvVipPrivilege.setVisibility(View.VISIBLE);
            tvVipPrivilege.setText(R.string.vip_gold);
        } else if (actionType == 3) {
            tvVipPrivilege.setVisibility(View.VISIBLE);
            tvVipPrivilege.setText(R.string.vip_black);
        } else {
            tvVipPrivilege.setVisibility(View.INVISIBLE);
        }
    }
}
