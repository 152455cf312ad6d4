/*
 * Binds item-type-0 notes into cells of the multi-column layout, reusing the parent's constructor,
 * privilege check, listeners and fields. Ads are not shown at all: a note carrying a native ad
 * view hides the whole cell. For content notes it fills author, crown, sound icon, thumbnail and
 * corner tag as the parent does, but sets no title or praise count, never shows the long-strip
 * mark, sizes crowns from a 15dp base and draws the price at 22px.
 */
package com.lanberix.huabar.new_version.main.home.adapter.multicolumns;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.events.jinli.JinLiManager;
import com.lanberix.huabar.new_version.main.home.adapter.OnWaterfallClickListener;
import com.lanberix.huabar.new_version.main.home.adapter.WaterfallNoteDelegate;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.MyLongClickListener;

public class WaterfallNoteDelegateMulti extends WaterfallNoteDelegate {

    public WaterfallNoteDelegateMulti(Context context) {
        // The parent constructor evaluates the long-press privileges, so isAuthority is ready
        // before any bind.
        super(context);
    }

    @Override
    public void convert(ViewHolder holder, Note note, int i) {
        // Ad notes get no rendering here; the cell root is hidden and nothing else is bound, so
        // the parent's bindData and close popup are not used.
        if (note.getNativeADView() != null) {
            holder.getView(R.id.waterfall_root).setVisibility(View.GONE);
        } else {
            // Must be made visible again because a recycled holder may last have shown an ad note.
            holder.getView(R.id.waterfall_root).setVisibility(View.VISIBLE);
            if (mGetViewListener != null) {
                mGetViewListener.onAdapterGetView(note);
            }
            final SimpleDraweeView iv_avatar = holder.getView(R.id.iv_waterfall_avatar);
            final SimpleDraweeView iv_vip_crown = holder.getView(R.id.image_vip_crown);
            // Anon 0 gets the default avatar and gray anonymous nickname with the crown hidden;
            // otherwise photo, crown and marked nickname are shown.
            if (note.getAnon() == 0) {
                iv_avatar.setImageResource(R.drawable.nml_avatar_small);
                ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance()
                        .getColor(R.color.new_color_999999));
                holder.setText(R.id.tv_waterfall_nickname, mContext.getString(R.string.anonymous_users));
                // 隐藏皇冠
                iv_vip_crown.setVisibility(View.INVISIBLE);
            } else {
                ImageUtil.loadImageWithFresco(iv_avatar, note.getNoteAuthorPhoto());
                if (UserExUtil.showCrown(note)) {
                    iv_vip_crown.setVisibility(View.VISIBLE);
                    JinLiManager.get().loadCrownWithFrameId(UserExUtil.getCrownId(note), iv_vip_crown);
                    // 设置宽高
                    ViewGroup.LayoutParams crown_params = iv_vip_crown.getLayoutParams();
                    // Crown size is derived from the crown id on a 15dp base, smaller than the
                    // parent's 24dp.
                    crown_params.width = crown_params.height = UiUtil.getCrownSizeWithFrameId(UserExUtil.getCrownId(note
                    ), UiUtil.getDimen(R.dimen.new_dimen_15dp));
                    iv_vip_crown.setLayoutParams(crown_params);
                } else {
                    iv_vip_crown.setVisibility(View.INVISIBLE);
                }
                UiUtil.nicknameColor((TextView) holder.getView(R.id.tv_waterfall_nickname), note.getIsmember());
                holder.setText(R.id.tv_waterfall_nickname, UserExUtil.getMarkedNickname(note));
            }
            // Null or any value other than "n" shows the sound icon.
            if ("n".equalsIgnoreCase(note.getHaveVoice())) {
                // 无声音
                holder.setVisible(R.id.image_sound_icon, false);
            } else {
                // 有声音
                holder.setVisible(R.id.image_sound_icon, true);
            }
            // The long-strip mark is always hidden in this layout, even when the ratio below gets
            // clamped.
            SimpleDraweeView item = holder.getView(R.id.iv_waterfall_item);
            // 长条标记
            holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);

            ViewGroup.LayoutParams params = item.getLayoutParams();
            float ratio = note.getAspectratio();
            // Height defaults to the column size, giving a square cell for ratio 0; otherwise the
            // ratio is clamped to 0.46..2.1 first, so 5.0 is sized as 2.1.
            int height = mHeight;
            if (ratio != 0) {
                if (ratio >= 2.1f) {
                    ratio = 2.1f;
                } else if (ratio <= 0.46f) {
                    ratio = 0.46f;
                }
                height = UiUtil.getDynamicallyItemHeight(ratio);
            }
            params.width = mHeight;
            params.height = height;
            item.setLayoutParams(params);
            // 加载图片
            ImageUtil.showThumb(item, note.getNailPath(),
                    params.width, params.height);
            // 角标设置
            if (note.getBookid() == 0) {
                // 单幅
                if (note.getNoteType() == 5 || note.getNoteType() == 6) {
                    // Same tag precedence as the parent: types 5 and 6, then 8 and 9, then 3D,
                    // then price, else hidden; mark branches clear any text left by reuse.
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
                } else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
                } else {
                    if (note.is3D()) {
                        holder.setText(R.id.tv_waterfall_tag, "");
                        holder.setVisible(R.id.tv_waterfall_tag, true);
                        holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable._3d_mark);
                    } else {
                        if (note.getShowHuabaCoin() > 0) {
                            final TextView tag = holder.getView(R.id.tv_waterfall_tag);
                            // Price text is 22px here against 28px in the parent, and it likewise
                            // stays set when the view is reused.
                            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0f);
                            final String showHuabaCoin = "¥" + PGUtil.getKW(note.getShowHuabaCoin());
                            holder.setText(R.id.tv_waterfall_tag, showHuabaCoin);
                            holder.setVisible(R.id.tv_waterfall_tag, true);
                            holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_bg_note_price);
                        } else {
                            holder.setVisible(R.id.tv_waterfall_tag, false);
                        }
                    }
                }
            } else {
                // 合辑
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
                // Collections show their page count, e.g. 7 pages as "7p".
                holder.setText(R.id.tv_waterfall_tag, note.getPagenum() + "p");
            }
            // 长按举报
            if (isAuthority) {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(mContext, note
                        .getNoteAuthorId(), note.getNoteTitle(), note.getNoteId(), note.getBookid(),
                        mClassId, note
                        .getAppreid(), 0));
            } else {
                // Clears a long-press listener left on the recycled holder.
                holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
            }
            // The per-note listener handles the user info row and thumbnail; unlike the parent, no
            // praise view is wired.
            OnWaterfallClickListener listener = new OnWaterfallClickListener(holder.getConvertView().getContext(),
                    holder, note, mClassId);
            listener.setSoundMgr(mSoundMgr);
            holder.setOnClickListener(R.id.ll_item_user_info, listener);
            holder.setOnClickListener(R.id.iv_waterfall_item, listener);
        }
    }

    @Override
    public int getItemViewLayoutId() {
        // Multi-column item layout, distinct from the parent's.
        return R.layout.item_waterfall_note_new_multi;
    }
}
