/*
 * Binds one Note to a cell of the multi-column waterfall feed, replacing the parent adapter's
 * convert. A note that carries a native ad view hides the whole cell and returns early. Any other
 * note fills the cell in order: author avatar and name (or an anonymous placeholder), a crown or
 * frame badge, a voice icon, a thumbnail sized from the note's clamped aspect ratio, one corner
 * tag, and then the long-click and click handlers. The clamped ratio is written back into the
 * note, so binding changes the model as well as the view.
 */
package com.lanberix.huabar.new_version.main.home.adapter.multicolumns;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppHelper;
import com.lanberix.huabar.skin.SkinManager;
import app.crown.grid.CrownManager;
import app.home.cards.NoteActionHandler;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.List;

public class HomeCommonAdapterMulti extends HomeCommonAdapter {

    /**
     * All arguments go unchanged to HomeCommonAdapter, which keeps them.
     */
    public HomeCommonAdapterMulti(Context context, int layoutId, List<Note> datas, int students) {
        super(context, layoutId, datas, students);

    }

    @Override
    public void convert(ViewHolder holder, final Note noteBean, int position) {
        // Holders are recycled, so the else branch must set the root back to VISIBLE; without it a
        // cell that once showed an ad entry would stay hidden for a normal note.
        if (noteBean.getNativeADView() != null) {
            holder.getView(R.id.waterfall_root).setVisibility(View.GONE);
            return;
        } else {
            holder.getView(R.id.waterfall_root).setVisibility(View.VISIBLE);
        }
        // The listener is told about each note as it is bound, before any of its views are filled.
        if (mGetViewListener != null)
            mGetViewListener.onAdapterGetView(noteBean);
        SimpleDraweeView ivAvatar = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_avatar);
        // An anon value of 0 takes the anonymous path here: a default avatar, a grey fixed
        // nickname and no crown. INVISIBLE keeps the crown's space in the layout, where GONE would
        // not.
        if (noteBean.getAnon() == 0) {
            ivAvatar.setImageResource(R.drawable.nml_avatar_small);
            ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance().getColor(R.color.new_color_999999));
            holder.setText(R.id.tv_waterfall_nickname, mContext.getString(R.string.anonymous_users));
            holder.getView(R.id.image_vip_crown).setVisibility(View.INVISIBLE);
        } else {
            ImageUtils.setDraweeUri(ivAvatar, noteBean.getNoteAuthorPhoto());
            ImageView crownView = holder.getView(R.id.image_vip_crown);
            ViewGroup.LayoutParams layoutParams = crownView.getLayoutParams();
            // Which crown can show depends on the view type in the layout. A SimpleDraweeView
            // first tries the author's per-user crown, then a frame id, and otherwise hides. A
            // plain ImageView shows only the static VIP crown, and only for members.
            if (crownView instanceof SimpleDraweeView) {
                if (CrownManager.getInstance().hasJidAvatar(noteBean.getNoteAuthorId())) {
                    crownView.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrownForJid(noteBean.getNoteAuthorId(), (SimpleDraweeView) crownView);
                    // Both image crowns are sized from the 15dp dimension, scaled by a helper that
                    // differs per branch.
                    layoutParams.width = layoutParams.height = UiUtils.scaleSmallRatio(UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                    crownView.setLayoutParams(layoutParams);
                } else if (UserUtils.hasFrameId(noteBean, 0)) {
                    crownView.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrown(UserUtils.getFrameId(noteBean, 0), (SimpleDraweeView) crownView);
                    layoutParams.width = layoutParams.height = UiUtils.getCrownSize(UserUtils.getFrameId(noteBean, 0), UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                    crownView.setLayoutParams(layoutParams);
                } else {
                    crownView.setVisibility(View.INVISIBLE);
                }
            } else {
                crownView.setVisibility(noteBean.getIsmember() ? View.VISIBLE : View.INVISIBLE);
                if (noteBean.getIsmember()) {
                    crownView.setImageResource(R.drawable.new_vip_crown);
                    layoutParams.width = layoutParams.height = UiUtils.scaleLargeRatio(UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                    crownView.setLayoutParams(layoutParams);
                }
            }

            // The nickname colour follows membership in both crown branches, because it is set
            // after the if/else.
            UiUtils.setTextColorActive((TextView) holder.getView(R.id.tv_waterfall_nickname), noteBean.getIsmember());
            holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(noteBean));
        }
        // Only "n", in any case, hides the voice icon. Any other value shows it, including null,
        // because equalsIgnoreCase(null) returns false.
        if ("n".equalsIgnoreCase(noteBean.getHaveVoice())) {
            holder.setVisible(R.id.image_sound_icon, false);
        } else {
            holder.setVisible(R.id.image_sound_icon, true);
        }
        SimpleDraweeView ivContent = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_item);
        ViewGroup.LayoutParams itemLayoutParams = ivContent.getLayoutParams();
        // The width comes from the parent for every cell, so only the height varies between cells.
        int itemImageWidth = getItemImageWidth();
        itemLayoutParams.width = itemImageWidth;
        holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
        float aspectRatio = noteBean.getAspectratio();
        // An aspect ratio of 0 means none is known. Examples of the clamp: 3.0 becomes 2.1, 0.3
        // becomes 0.46, 1.0 stays as it is, and a negative value becomes 0.46.
        if (aspectRatio != 0) {
            // clamp the aspect ratio to [0.46, 2.1]
            if (aspectRatio >= 2.1F) {
                aspectRatio = 2.1F;
            } else if (aspectRatio <= 0.46F) {
                aspectRatio = 0.46F;
            }
            // The clamped value is stored because getItemImageHeight takes the whole note and
            // reads its ratio from it.
            noteBean.setAspectratio(aspectRatio);
            itemLayoutParams.height = getItemImageHeight(noteBean);
        } else {
            // without an aspect ratio the image is shown square
            itemLayoutParams.height = itemImageWidth;
        }
        ivContent.setLayoutParams(itemLayoutParams);
        // The image is requested at the final layout size, so the decoded bitmap matches the cell.
        ImageUtils.loadResizedDraweeImage(ivContent, noteBean.getNailPath(), itemLayoutParams.width, itemLayoutParams.height);
        // A nonzero bookid always gets the page-count tag. With bookid 0, the first matching case
        // picks the tag: stick-top, type 5 or 6, type 8 or 9, 3D, public-imported, then a price.
        // If none match, the tag is hidden.
        if (noteBean.getBookid() == 0) {
            if (noteBean.isStickTop()) {
                // For the icon tags the text is cleared so that only the background drawable
                // shows.
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_note_stick_top);
            } else if (noteBean.getNoteType() == 5 || noteBean.getNoteType() == 6) {
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
            } else if (noteBean.getNoteType() == 8 || noteBean.getNoteType() == 9) {
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
            } else if (noteBean.is3D()) {
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable._3d_mark);
            } else if (noteBean.isPublicImported()) {
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_public_imported);
            } else if (noteBean.getShowHuabaCoin() > 0) {
                TextView tvTag = holder.getView(R.id.tv_waterfall_tag);
                // This size is in raw pixels, not sp, so it does not follow the user's font scale.
                tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                holder.setText(R.id.tv_waterfall_tag, "¥" + AppHelper.formatPrice(noteBean.getShowHuabaCoin()));
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, getNoteTagBackground());
            } else {
                holder.setVisible(R.id.tv_waterfall_tag, false);
            }
        } else {
            holder.setVisible(R.id.tv_waterfall_tag, true);
            holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
            // For example, a page number of 12 shows as "12p".
            holder.setText(R.id.tv_waterfall_tag, noteBean.getPagenum() + "p");
        }
        // Without authority the listener is set to null, which removes any long-click handler left
        // over from an earlier bind of this holder.
        if (isAuthority) {
            MyLongClickListener longClickListener = new MyLongClickListener(
                    mContext,
                    noteBean.getNoteAuthorId(),
                    noteBean.getNoteTitle(),
                    noteBean.getNoteId(),
                    noteBean.getBookid(),
                    mClassId,
                    noteBean.getAppreid(), 0);
            holder.setOnLongClickListener(R.id.iv_waterfall_item, longClickListener);
        } else {
            holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
        }

        // A new handler is made on each bind, tied to this note and class id. It always handles
        // taps on the user-info area.
        NoteActionHandler handler = new NoteActionHandler(holder.getConvertView().getContext(), holder, noteBean, mClassId);
        holder.setOnClickListener(R.id.ll_item_user_info, handler);
        View.OnClickListener clickListener = getOnNoteItemClickListener();
        // A custom item listener, if one is set, takes over image taps. It gets the note through
        // the view tag set just before it.
        if (clickListener == null) {
            holder.setOnClickListener(R.id.iv_waterfall_item, handler);
        } else {
            holder.setTag(R.id.iv_waterfall_item, noteBean);
            holder.setOnClickListener(R.id.iv_waterfall_item, clickListener);
        }
    }
}
