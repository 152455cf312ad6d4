/*
 * Binds a Note to one staggered-grid card for a list adapter, and accepts only items whose item
 * type is 0. Each call to convert takes one of two paths. A note carrying a native ad view hides
 * the note card and moves that ad view into the ad container. Any other note resets visibility and
 * fills the title, praise count, author, cover image, tag and click handlers. The public fields
 * are read on every bind, so a caller sets listener, actionHandler, sourceType and adCallback
 * before binding; longClickEnabled and itemWidth are fixed in the constructor.
 */
package app.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crown.grid.CrownManager;
import app.db.DbAdapter;
import com.lanberix.huabar.skin.SkinManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.SoundPlayer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.view.MyLongClickListener;

public class WaterfallNoteDelegate implements ItemViewDelegate<Note> {
    public Context context;
    /**
     * Cover width in pixels, read once from UiUtils at construction, so a later change to that
     * value only reaches delegates created afterwards.
     */
    public int itemWidth;
    /**
     * Gates the long-press listener on the cover image; it is written only in the constructor.
     */
    public boolean longClickEnabled = false;
    /**
     * Handed to every NoteActionHandler through bindState; nothing here assigns it, so it stays
     * null until a caller does.
     */
    public SoundPlayer actionHandler;
    /**
     * Called once per bind of a non-ad note, before any view is filled; when it is null the call
     * is skipped.
     */
    public OnAdapterGetViewListener<Note> listener;
    public TTadCallback adCallback;

    /**
     * Forwarded unchanged to both MyLongClickListener and NoteActionHandler.
     */
    public int sourceType;  //区别item点击事件来源

    public WaterfallNoteDelegate(Context context) {
        this.context = context;
        this.itemWidth = UiUtils.getItemWidth();
        // Long press is enabled only when DbAdapter reports order "10001" paid; the second check
        // sets false, which is also the field's default, so every other case leaves it off.
        if (DbAdapter.getInstance(context).isOrderPaid("10001")) {
            longClickEnabled = true;
        } else if (DbAdapter.getInstance(context).isOrderPaid("10101")) {
            longClickEnabled = false;
        }
    }

    public void setAdCallback(TTadCallback callback) {
        this.adCallback = callback;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_waterfall_note_new;
    }

    @Override
    public boolean isForViewType(Note item, int position) {
        // Any item type other than 0 is rejected by this delegate.
        return item.getItemType() == 0;
    }

    /**
     * Moves the note's native ad view into this holder's ad container and renders it. A view can
     * have only one parent, so it is first detached from the container it was in on an earlier
     * bind; that parent is cast to LinearLayout, so a parent of another type throws
     * ClassCastException. The container is emptied first, so it ends with exactly this one child.
     */
    public final void renderNativeAd(ViewHolder holder, Note note) {
        LinearLayout adContainer = holder.getView(R.id.root_ad_container);
        if (note.getNativeADView().getParent() != null) {
            ((LinearLayout) note.getNativeADView().getParent()).removeView(note.getNativeADView());
        } //先移除父View，不然会添加到其它父View中
        adContainer.removeAllViews();
        adContainer.addView(note.getNativeADView());
        note.getNativeADView().render(); //开始渲染广告
        // The close tap opens the ad menu (close, dislike, no ads, thanks). The closed flag is what
        // keeps the ad hidden on the next bind.
        holder.getView(R.id.ad_close).setOnClickListener(new WaterfallAdClickListener(this, note, holder));
    }

    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        // A note that carries a native ad view is an ad slot: the note card is hidden and the ad
        // view is rendered in its place.
        if (note.getNativeADView() != null) {
            // Each view lookup is null-checked, so a layout without this id skips that step
            // instead of throwing.
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.ad_layout) != null) {
                // The ad is attached and rendered even when the next lines hide it.
                renderNativeAd(holder, note);
                // Shown only while the note's ad is not closed and the grid has exactly 2 columns;
                // any other column count hides it.
                if (!note.isAdClose() && UiUtils.getColumnCount() == 2) {
                    holder.getView(R.id.ad_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ad_layout).setVisibility(View.GONE);
                }
            }
        } else {
            // Both containers are reset here because a recycled holder may last have shown an ad.
            if (holder.getView(R.id.ad_layout) != null) {
                holder.getView(R.id.ad_layout).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onAdapterGetView(note);
            }

            // A blank title becomes an empty string, so the recycled view never keeps an earlier
            // note's title.
            String noteAuthor = AppHelper.isBlank(note.getNoteTitle()) ? "" : note.getNoteTitle();
            TextView authorTv = ((TextView) holder.getView(R.id.tv_waterfall_title));
            authorTv.setText(noteAuthor);

            // Counts above 10000 are shortened to one decimal with a W suffix: 12345 / 1000 = 12,
            // then 12 / 10f = 1.2, giving "1.2W". Integer division drops the remainder, so 19999
            // gives "1.9W", and 10000 itself is shown as "10000".
            String showAllPraiseCount = "";
            int showPriseCount = note.getVotes();
            if (showPriseCount > 10000) {
                showPriseCount = showPriseCount / 1000;
                showAllPraiseCount = "" + showPriseCount / 10f;
                // Cuts the float text one character past the last dot, keeping exactly one decimal
                // digit.
                showAllPraiseCount = showAllPraiseCount.substring(0, showAllPraiseCount.lastIndexOf(".") + 2) + "W";
            }

            holder.setText(R.id.tv_waterfall_praise, TextUtils.isEmpty(showAllPraiseCount) ? (showPriseCount + "") : showAllPraiseCount);

            SimpleDraweeView userPhotoImg = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_avatar);
            // Anon value 0 shows the default avatar, a grey nickname and the anonymous label; the
            // crown is set INVISIBLE rather than GONE, so the row keeps its space.
            if (note.getAnon() == 0) {
                userPhotoImg.setImageResource(R.drawable.nml_avatar_small);
                ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance().getColor(R.color.new_color_999999));
                holder.setText(R.id.tv_waterfall_nickname, context.getString(R.string.anonymous_users));
                holder.getView(R.id.image_vip_crown).setVisibility(View.INVISIBLE);
            } else {
                ImageUtils.setDraweeUri(userPhotoImg, note.getNoteAuthorPhoto());
                SimpleDraweeView vipCrownImage = (SimpleDraweeView) holder.getView(R.id.image_vip_crown);
                // The crown is shown only when the note has a frame id. Its width comes from
                // UiUtils.getThemeColor given the frame id and the 24dp size in pixels, and the
                // height copies the width so the crown stays square.
                if (UserUtils.hasFrameId(note)) {
                    vipCrownImage.setVisibility(View.VISIBLE);
                    CrownManager.getInstance().showCrown(UserUtils.getFrameId2(note), vipCrownImage);
                    ViewGroup.LayoutParams vipCrownParams = holder.getView(R.id.image_vip_crown).getLayoutParams();
                    vipCrownParams.width = UiUtils.getThemeColor(UserUtils.getFrameId2(note), UiUtils.getDimenPx(R.dimen.new_dimen_24dp));
                    vipCrownParams.height = vipCrownParams.width;
                    vipCrownImage.setLayoutParams(vipCrownParams);
                } else {
                    vipCrownImage.setVisibility(View.INVISIBLE);
                }
                UiUtils.setTextColorActive(((TextView) holder.getView(R.id.tv_waterfall_nickname)), note.getIsmember());
                holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(note));
            }

            // "n" in any letter case hides the sound icon; any other value, including null, shows
            // it.
            if ("n".equalsIgnoreCase(note.getHaveVoice())) {
                holder.setVisible(R.id.image_sound_icon, false);
            } else {
                holder.setVisible(R.id.image_sound_icon, true);
            }
            SimpleDraweeView ivWaterfallItem = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_item);
            ViewGroup.LayoutParams params = ivWaterfallItem.getLayoutParams();
            params.width = itemWidth;
            // Height defaults to itemWidth, a square cover, when the aspect ratio is 0.
            int height = itemWidth;
            holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
            float aspectratio = note.getAspectratio();
            // Ratios are clamped to 0.46 to 2.1, and the long marker shows whenever a ratio
            // reaches a bound: 3.0 becomes 2.1 with the marker, 2.1 itself also gets it, and 1.0
            // is used as is without it.
            if (aspectratio != 0) {
                if (aspectratio >= 2.1f) {
                    aspectratio = 2.1f;
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else if (aspectratio <= 0.46f) {
                    aspectratio = 0.46f;
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
                }
                height = UiUtils.getDividedItemWidth(aspectratio);
            }
            params.height = height;
            ivWaterfallItem.setLayoutParams(params);
            // The image is requested at the card's own pixel size, after the layout params are
            // set.
            ImageUtils.loadResizedDraweeImage(ivWaterfallItem, note.getNailPath(), params.width, params.height);
            // A nonzero book id always shows the page count, e.g. pagenum 12 gives "12p". Only
            // notes outside a book reach the badge chain, where the first match wins: note type 5
            // or 6, then 8 or 9, then 3D, then public import, then a price.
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
                    // A price badge appears only for a positive coin value, as "¥" plus
                    // AppHelper.formatCount, with a 28-pixel text size; otherwise the tag is
                    // hidden.
                    if (note.getShowHuabaCoin() > 0) {
                        TextView contentText = (TextView) holder.getView(R.id.tv_waterfall_tag);
                        String price = "\u00A5" + AppHelper.formatCount(note.getShowHuabaCoin());
                        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.0F);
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
            // The listener is cleared when long press is disabled, so a recycled cover does not
            // keep one from an earlier note.
            if (longClickEnabled) {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(context,
                        note.getNoteAuthorId(), note.getNoteTitle(), note.getNoteId(), note.getBookid(), sourceType, note.getAppreid(), 0));
            } else {
                holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
            }

            // A new handler on each bind ties clicks to this note and holder; the same instance
            // serves the user row, the praise count and the cover.
            NoteActionHandler noteActionHandler = new NoteActionHandler(holder.getConvertView().getContext(), holder, note, sourceType);
            noteActionHandler.bindState(actionHandler);
            holder.setOnClickListener(R.id.ll_item_user_info, noteActionHandler);
            holder.setOnClickListener(R.id.tv_waterfall_praise, noteActionHandler);
            holder.setOnClickListener(R.id.iv_waterfall_item, noteActionHandler);
        }
    }

    public void setAdapterListener(OnAdapterGetViewListener<Note> listener) {
        this.listener = listener;
    }

}
