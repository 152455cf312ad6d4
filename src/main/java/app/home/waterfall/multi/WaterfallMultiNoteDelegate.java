/*
 * Binds a Note to the compact staggered-grid card, reusing the inherited constructor, fields and
 * item-type check and replacing only the layout and convert. Binding follows the parent's non-ad
 * path with fewer parts: no title, no praise count, a 15dp base crown size, a 22-pixel price text
 * and no long-image marker. A note carrying a native ad view only hides the whole card root; no ad
 * is rendered here. Clicks on the user row and the cover go to a fresh NoteActionHandler, and long
 * press on the cover depends on the inherited longClickEnabled.
 */
package app.home.waterfall.multi;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crown.grid.CrownManager;
import app.home.cards.NoteActionHandler;
import app.home.cards.WaterfallNoteDelegate;
import com.lanberix.huabar.skin.SkinManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.MyLongClickListener;

public class WaterfallMultiNoteDelegate extends WaterfallNoteDelegate {

    public WaterfallMultiNoteDelegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_waterfall_note_new_multi;
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        // Ad notes are not drawn in this layout, so the root is hidden and the slot stays empty.
        // The other path sets it back to VISIBLE because holders are recycled.
        if (note.getNativeADView() != null) {
            holder.getView(R.id.waterfall_root).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.waterfall_root).setVisibility(View.VISIBLE);
            // Same per-bind callback as in the parent, fired before the views are filled.
            if (listener != null) {
                listener.onAdapterGetView(note);
            }
            SimpleDraweeView userPhotoImg = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_avatar);
            SimpleDraweeView vipCrownImage = (SimpleDraweeView) holder.getView(R.id.image_vip_crown);
            // Anon value 0 uses the default avatar, a grey nickname and the anonymous label, with
            // the crown INVISIBLE so it keeps its space.
            if (note.getAnon() == 0) {
                userPhotoImg.setImageResource(R.drawable.nml_avatar_small);
                ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance().getColor(R.color.new_color_999999));
                holder.setText(R.id.tv_waterfall_nickname, context.getString(R.string.anonymous_users));
                vipCrownImage.setVisibility(View.INVISIBLE);
            } else {
                ImageUtils.setDraweeUri(userPhotoImg, note.getNoteAuthorPhoto());

                // The crown width is taken from UiUtils.getThemeColor given the frame id and the
                // 15dp size in pixels; the height copies the width so the crown stays square.
                if (UserUtils.hasFrameId(note)) {
                    vipCrownImage.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrown(UserUtils.getFrameId2(note), vipCrownImage);
                    ViewGroup.LayoutParams vipCrownParams = vipCrownImage.getLayoutParams();
                    vipCrownParams.width = UiUtils.getThemeColor(UserUtils.getFrameId2(note), UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                    vipCrownParams.height = vipCrownParams.width;
                    vipCrownImage.setLayoutParams(vipCrownParams);
                } else {
                    vipCrownImage.setVisibility(View.INVISIBLE);
                }
                UiUtils.setTextColorActive(((TextView) holder.getView(R.id.tv_waterfall_nickname)), note.getIsmember());

                holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(note));
            }

            // The sound icon is hidden only for "n" in any letter case; null or any other value
            // shows it.
            if ("n".equalsIgnoreCase(note.getHaveVoice())) {
                holder.setVisible(R.id.image_sound_icon, false);
            } else {
                holder.setVisible(R.id.image_sound_icon, true);
            }
            SimpleDraweeView ivWaterfallItem = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_item);
            // The long marker is hidden up front and never shown in this layout, even when the
            // ratio is clamped.
            holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
            ViewGroup.LayoutParams params = ivWaterfallItem.getLayoutParams();
            float aspectratio = note.getAspectratio();
            // A ratio of 0 keeps a square cover of itemWidth. Other ratios are clamped to 0.46 to
            // 2.1 before UiUtils turns them into a height, so 0.3 becomes 0.46.
            int height = itemWidth;
            if (aspectratio != 0) {
                if (aspectratio >= 2.1f) {
                    aspectratio = 2.1f;
                } else if (aspectratio <= 0.46f) {
                    aspectratio = 0.46f;
                }
                height = UiUtils.getDividedItemWidth(aspectratio);
            }
            params.width = itemWidth;
            params.height = height;
            ivWaterfallItem.setLayoutParams(params);
            ImageUtils.loadResizedDraweeImage(ivWaterfallItem, note.getNailPath(), params.width, params.height);
            // Book notes show the page count, such as "12p"; other notes take the first matching
            // badge in the same order as the parent card.
            if (note.getBookid() == 0) {
                if (note.getNoteType() == 5 || note.getNoteType() == 6) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
                } else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
                } else if (note.is3D()) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable._3d_mark);
                } else if (note.isPublicImported()) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_public_imported);
                } else {
                    if (note.getShowHuabaCoin() > 0) {
                        TextView contentText = (TextView) holder.getView(R.id.tv_waterfall_tag);
                        String price = "\u00A5" + AppHelper.formatCount(note.getShowHuabaCoin());
                        // The price text is 22 pixels here, against 28 in the parent card.
                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22.0F);
                        holder.setText(R.id.tv_waterfall_tag, price);
                        holder.setVisible(R.id.tv_waterfall_tag, true);
                        holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_bg_note_price);
                    } else {
                        holder.setVisible(R.id.tv_waterfall_tag, false);
                    }
                }
            } else {
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
                holder.setText(R.id.tv_waterfall_tag, note.getPagenum() + "p");
            }
            // The listener is cleared when long press is disabled, so a recycled cover drops an
            // earlier note's listener.
            if (longClickEnabled) {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(context,
                        note.getNoteAuthorId(), note.getNoteTitle(), note.getNoteId(), note.getBookid(), sourceType, note.getAppreid(), 0));
            } else {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
            }

            // Unlike the parent card, the praise count gets no click binding; only the user row
            // and the cover route to this handler.
            NoteActionHandler noteActionHandler = new NoteActionHandler(holder.getConvertView().getContext(), holder, note, sourceType);
            noteActionHandler.bindState(actionHandler);
            holder.setOnClickListener(R.id.ll_item_user_info, noteActionHandler);
            holder.setOnClickListener(R.id.iv_waterfall_item, noteActionHandler);
        }
    }
}
