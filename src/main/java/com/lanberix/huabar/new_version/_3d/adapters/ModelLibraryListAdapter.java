/*
 * Binds each Model into a two-column grid cell and turns taps on the cell's buttons into listener
 * calls. convert sizes the image from the column width and the model's aspect ratio, then shows a
 * count, a date or a gift-giver line, and one of two button panels. Buttons and the reward line
 * get their data as view tags, which onClick reads back as Model or UserBean and passes to
 * whichever listener is set. The listeners are plain fields, so set them before items bind,
 * because convert checks modelRecoverListener when choosing a panel.
 */
package com.lanberix.huabar.new_version._3d.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.core.main.client.space.audio.ClickableLinkSpan;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.interfaces.ModelOperateListener;
import com.lanberix.huabar.new_version._3d.interfaces.ModelRecoverListener;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.model._3d.Model;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.List;

public class ModelLibraryListAdapter extends CommonAdapter<Model> implements View.OnClickListener {

    /**
     * Column width in pixels, used as both the requested image size and the cell width.
     */
    public int mItemWidth;
    public ModelOperateListener modelOperateListener;
    public ModelRecoverListener modelRecoverListener;

    public ModelLibraryListAdapter(Context context, int layoutResId, List<Model> datas) {
        super(context, layoutResId, datas);
        // two columns with 12dp spacing on the sides and between them
        mItemWidth = (UiUtils.getScreenWidth() - UiUtils.dpToPx(12) * 3) / 2;
    }

    /**
     * Runs on each bind, so every visibility and tag is set in both branches; a reused holder
     * would otherwise keep the previous model's state.
     */
    @Override
    public void convert(ViewHolder holder, Model model, int position) {
        HSimpleDraweeview draweeView = (HSimpleDraweeview) holder.getView(R.id.iv_model_item);
        // The image is requested at a square mItemWidth × mItemWidth size, whatever the displayed
        // height ends up being.
        ImageUtils.loadResizedDraweeImage(draweeView, model.getPicurl(), mItemWidth, mItemWidth);

        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        params.width = mItemWidth;
        // An aspect ratio of 0 means unknown and gives a square cell, which also avoids dividing
        // by zero; otherwise height = width / ratio, e.g. width 500 and ratio 1.25 give 400.
        if (model.getAspectratio() == 0) {
            params.height = params.width;
        } else {
            params.height = (int) (params.width / model.getAspectratio());
        }

        holder.setText(R.id.tv_model_title, AppHelper.isBlank(model.getTitle()) ? "" : model.getTitle());
        // A stacked model (num 3 shows "x3") shows only the count; time and the gift line apply
        // only to single models.
        if (model.getNum() > 1) {
            holder.setText(R.id.tv_model_count, "x" + model.getNum());
            holder.setVisible(R.id.tv_model_count, true);
            holder.setVisible(R.id.tv_model_time, false);
            holder.setVisible(R.id.tv_model_extra, false);
        } else {
            holder.setVisible(R.id.tv_model_count, false);
            // Only models from the "gift" source show who gave them; setRewardText may still hide
            // the line when there is no usable name.
            if ("gift".equals(model.getSource())) {
                holder.setVisible(R.id.tv_model_extra, true);
                TextView tvReward = (TextView) holder.getView(R.id.tv_model_extra);
                setRewardText(model.getPresenter(), tvReward);
            } else {
                holder.setVisible(R.id.tv_model_extra, false);
            }
            holder.setText(R.id.tv_model_time, AppHelper.formatDate(model.getTime(), "yyyy.MM.dd HH:mm"));
            holder.setVisible(R.id.tv_model_time, true);
        }

        // uiState 1 shows the open/trash/do-nothing panel; each button is tagged with the model
        // because onClick returns early on untagged views.
        if (model.getUiState() == 1) {
            holder.setVisible(R.id.root_operate_more, true);
            holder.setVisible(R.id.root_operate_recover, false);
            holder.setTag(R.id.tv_open_model, model);
            holder.setTag(R.id.tv_put_into_trash, model);
            holder.setTag(R.id.tv_do_nothing, model);
            holder.setVisible(R.id.tv_open_model, true);
            holder.setOnClickListener(R.id.tv_open_model, this);
            holder.setOnClickListener(R.id.tv_put_into_trash, this);
            holder.setOnClickListener(R.id.tv_do_nothing, this);
        } else if (modelRecoverListener != null) {
            holder.setVisible(R.id.root_operate_more, false);
            holder.setVisible(R.id.root_operate_recover, true);
            holder.setTag(R.id.tv_model_recover, model);
            holder.setOnClickListener(R.id.tv_model_recover, this);
        } else {
            holder.setVisible(R.id.root_operate_more, false);
            holder.setVisible(R.id.root_operate_recover, false);
        }
    }

    /**
     * Hides the line for a missing user or blank nickname; otherwise tags the view with the user,
     * which onClick's tv_model_extra case casts back to UserBean.
     */
    private void setRewardText(UserBean user, TextView tvReward) {
        if (user == null || AppHelper.isBlank(user.getNickName())) {
            tvReward.setVisibility(View.GONE);
            return;
        }
        tvReward.setTag(user);
        tvReward.setVisibility(View.VISIBLE);
        SpanUtil.enableLinkMovement(tvReward);

        String name = user.getNickName();
        // A non-blank remark from the user's extras replaces the nickname as the displayed name.
        if (user.getUserExtras() != null && !AppHelper.isBlank(user.getUserExtras().getUserRemark())) {
            name = user.getUserExtras().getUserRemark();
        }
        String text = UiUtils.getFormattedString(R.string.user_reward_, name);
        SpannableString spannableString = new SpannableString(text);
        ClickableLinkSpan spanClick = new ClickableLinkSpan();
        spanClick.setClickListener(this);
        // The clickable span covers the first name.length() characters, so it matches the name
        // only when the user_reward_ format puts the name at the start.
        spannableString.setSpan(spanClick, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvReward.setText(spannableString);
    }

    /**
     * All button clicks route here and dispatch by view id; each case reads its data from the
     * view's tag.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_model_extra:
                UserBean user = (UserBean) view.getTag();
                PersonalInfoActivity.start(mContext, user.getUserJid());
                break;
            case R.id.tv_open_model:
                if (modelOperateListener == null) {
                    return;
                }
                modelOperateListener.onOpenModel((Model) view.getTag());
                break;
            case R.id.tv_put_into_trash:
                if (modelOperateListener == null) {
                    return;
                }
                modelOperateListener.onDeleteModel((Model) view.getTag());
                break;
            // Clearing uiState before notifyItemChanged lets the rebind take the non-panel branch,
            // which hides the panel; indexOf finds the position by the model instance.
            case R.id.tv_do_nothing:
                if (modelOperateListener == null) {
                    return;
                }
                Model model = (Model) view.getTag();
                model.setUiState(0);
                notifyItemChanged(mDatas.indexOf(model));
                modelOperateListener.onDoNothing(model);
                break;
            case R.id.tv_model_recover:
                if (modelRecoverListener == null) {
                    return;
                }
                modelRecoverListener.onRecoverModel((Model) view.getTag());
                break;
        }
    }

    public void setModelOperateListener(ModelOperateListener modelOperateListener) {
        this.modelOperateListener = modelOperateListener;
    }

    public void setModelRecoverListener(ModelRecoverListener modelRecoverListener) {
        this.modelRecoverListener = modelRecoverListener;
    }
}
