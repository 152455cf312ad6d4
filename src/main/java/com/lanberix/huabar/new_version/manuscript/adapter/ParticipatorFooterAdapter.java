/*
 * Binds each enterprise planning participator to one list row, showing their avatar and display
 * name. The avatar widget is configured through one chained call that ends in show().
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;

import app.util.UiUtils;
import app.util.UserUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ParticipatorFooterAdapter extends CommonAdapter<EnterprisePlanningParticipator> {

    public ParticipatorFooterAdapter(Context context, int layoutRes, List<EnterprisePlanningParticipator> dataList) {
        super(context, layoutRes, dataList);
    }

    @Override
    public void convert(ViewHolder holder, EnterprisePlanningParticipator itemData, int position) {
        ((CustomUserAvatarLayout)holder.getView(R.id.note_author_avatar_layout1)).setAvatarUrl(itemData.getFaceUrl())
                              .setUserJid(itemData.getJid())
                              .setIsVip(itemData.isVip())
                              .setPainterType(itemData.getPainterType())
                              .setCrown(itemData)
                              .setAvatarSize(UiUtils.dpToPx(40))
                              .setPainterVSize(UiUtils.dpToPx(15))
                              .show();
        // The name comes from UserUtils.getDisplayName, given the whole participator, rather than
        // from one field of it.
        holder.setText(R.id.tv_user_nickname, UserUtils.getDisplayName(itemData));
    }
}
