/*
 * Binds one BookBeanNew to a cell of the multi-column waterfall list, replacing the parent
 * adapter's convert. Entries that carry a native ad view hide the cell root and return early. Any
 * other book fills the cell in order: name, avatar, a crown or frame badge, a thumbnail sized from
 * its clamped aspect ratio, and always a page-count tag. Both the user-info area and the image use
 * this adapter itself as their click listener, with the book stored as each view's tag so the
 * shared handler can tell which item was tapped.
 */
package com.lanberix.huabar.new_version.main.home.adapter.multicolumns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.crown.grid.CrownManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.MyLongClickListener;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class WaterFallBookAdapterMulti extends WaterFallBookAdapter {

    public WaterFallBookAdapterMulti(Context context, int layoutId, List<BookBeanNew> dataList, int studentNumber, int columnSpace) {
        super(context, layoutId, dataList, studentNumber, columnSpace);

    }

    @Override
    public void convert(final ViewHolder holder, final BookBeanNew bookBeanNew, int position) {
        NativeExpressADView nativeADView = bookBeanNew.getNativeADView();
        if (nativeADView != null) {
            // The root is hidden or shown only when the layout has one, so layouts without
            // waterfall_root still bind.
            if (holder.getView(R.id.waterfall_root) != null)
                holder.setVisible(R.id.waterfall_root, false);
            return;
        }
        // A recycled holder may have been hidden for an ad entry, so the root is made visible
        // again here.
        if (holder.getView(R.id.waterfall_root) != null)
            holder.setVisible(R.id.waterfall_root, true);
        if (mGetViewListener != null)
            mGetViewListener.onAdapterGetView(bookBeanNew);
        // Books never show the voice icon.
        holder.setVisible(R.id.image_sound_icon, false);
        holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(bookBeanNew));
        ImageUtils.setDraweeUri(
                (SimpleDraweeView) holder.getView(R.id.iv_waterfall_avatar),
                bookBeanNew.getFaceurl());
        // The nickname colour follows membership, the same flag that decides the static crown
        // below.
        UiUtils.setTextColorActive((TextView) holder.getView(R.id.tv_waterfall_nickname), bookBeanNew.isMember());
        ImageView crownView = holder.getView(R.id.image_vip_crown);
        ViewGroup.LayoutParams layoutParams = crownView.getLayoutParams();
        // A SimpleDraweeView first tries the author's per-user crown by jid, then a frame id, and
        // otherwise hides. A plain ImageView shows the VIP crown only for members.
        if (crownView instanceof SimpleDraweeView) {
            if (CrownManager.getInstance().hasJidAvatar(bookBeanNew.getJid())) {
                crownView.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrownForJid(bookBeanNew.getJid(), (SimpleDraweeView) crownView);
                // Both image crowns are sized from the 15dp dimension, scaled by a helper that
                // differs per branch.
                layoutParams.width = layoutParams.height = UiUtils.scaleSmallRatio(UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                crownView.setLayoutParams(layoutParams);
            } else if (UserUtils.hasFrameId(bookBeanNew, null)) {
                crownView.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrown(UserUtils.getFrameId(bookBeanNew, 0), (SimpleDraweeView) crownView);
                layoutParams.width = layoutParams.height = UiUtils.getCrownSize(UserUtils.getFrameId(bookBeanNew, 0), UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                crownView.setLayoutParams(layoutParams);
            } else {
                crownView.setVisibility(View.INVISIBLE);
            }
        } else {
            crownView.setVisibility(bookBeanNew.isMember() ? View.VISIBLE : View.INVISIBLE);
            if (bookBeanNew.isMember()) {
                crownView.setImageResource(R.drawable.new_vip_crown);
                layoutParams.width = layoutParams.height = UiUtils.scaleLargeRatio(UiUtils.getDimenPx(R.dimen.new_dimen_15dp));
                crownView.setLayoutParams(layoutParams);
            }
        }
        SimpleDraweeView ivContent = (SimpleDraweeView) holder.getView(R.id.iv_waterfall_item);
        ViewGroup.LayoutParams itemLayoutParams = ivContent.getLayoutParams();
        int itemImageWidth = getItemImageWidth();
        itemLayoutParams.width = itemImageWidth;
        holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
        float aspectRatio = bookBeanNew.getAspectratio();
        // An aspect ratio of 0 means none is known, and the cell is drawn square. Examples of the
        // clamp: 2.5 becomes 2.1, 0.4 becomes 0.46, and 1.0 stays as it is.
        if (aspectRatio != 0) {
            // clamp the aspect ratio to [0.46, 2.1]
            if (aspectRatio >= 2.1F) {
                aspectRatio = 2.1F;
            } else if (aspectRatio <= 0.46F) {
                aspectRatio = 0.46F;
            }
            // The clamped value is stored because getItemImageHeight takes the whole book and
            // reads its ratio from it.
            bookBeanNew.setAspectratio(aspectRatio);
            itemLayoutParams.height = getItemImageHeight(bookBeanNew);
        } else {
            // without an aspect ratio the image is shown square
            itemLayoutParams.height = itemImageWidth;
        }
        ivContent.setLayoutParams(itemLayoutParams);
        // The image is requested at the final layout size, so the decoded bitmap matches the cell.
        ImageUtils.loadResizedDraweeImage(ivContent, bookBeanNew.getUrl(), itemLayoutParams.width, itemLayoutParams.height);
        // Every book shows its page count, for example 30 as "30p".
        holder.setVisible(R.id.tv_waterfall_tag, true);
        holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
        holder.setText(R.id.tv_waterfall_tag, bookBeanNew.getPageNum() + "p");
        // Without authority the long-click listener is set to null, clearing one left from an
        // earlier bind of this holder.
        if (isAuthority) {
            MyLongClickListener longClickListener = new MyLongClickListener(
                    mContext,
                    bookBeanNew.getJid(),
                    bookBeanNew.getTitle(),
                    bookBeanNew.getNoteid(),
                    bookBeanNew.getBookid(),
                    mClassId,
                    0, 0);

            holder.setOnLongClickListener(R.id.iv_waterfall_item, longClickListener);
        } else {
            holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
        }
        // The tags are set on every bind so a recycled view never points the click handler at a
        // stale book.
        holder.setTag(R.id.ll_item_user_info, bookBeanNew);
        holder.setTag(R.id.iv_waterfall_item, bookBeanNew);
        holder.setOnClickListener(R.id.ll_item_user_info, this);
        holder.setOnClickListener(R.id.iv_waterfall_item, this);
    }

}
