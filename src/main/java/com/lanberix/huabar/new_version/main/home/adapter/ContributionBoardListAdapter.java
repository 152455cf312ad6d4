/*
 * Fills a ranked list for three board types. Type 3 uses its own row layout showing a headline, a
 * price and an apply count. The other types show a user's avatar, nickname, coins, bought count
 * and identity badge. Row 0 shows a larger top-entry block, and later rows show a normal block
 * with a rank label. Data is replaced in full through appendData. An empty list still yields one
 * row with both blocks hidden. Tapping the top entry's head image opens a profile or note-detail
 * screen, depending on the board type.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.WelsaToBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

public class ContributionBoardListAdapter extends BaseAdapter implements View.OnClickListener {

    public ArrayList<WelsaToBean> mList = new ArrayList<>();
    /**
     * Fixed by the constructor. It picks the row layout (3 versus any other value), the column
     * labels (2 gives got/sold; others give consume/best collections) and the screen opened on
     * click.
     */
    public int mBoardType = 1;

    public ContributionBoardListAdapter(int boardType) {
        this.mBoardType = boardType;
    }

    /**
     * Replaces the whole list rather than adding to it; the argument must not be null, since
     * ArrayList.addAll throws on null.
     */
    public void appendData(ArrayList<WelsaToBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports one row when the list is empty so that getView still runs for position 0 and
        // hides both blocks; for example, 5 entries give 5 rows and 0 entries give 1 row.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public WelsaToBean getItem(int position) {
        // Returns null only when the list is empty; getView reads it only after checking that the
        // list is non-empty or that position is above 0.
        return mList.size() == 0 ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardViewHolder holder;
        View view;
        // Rows are inflated only when nothing is recycled. Because mBoardType never changes after
        // construction, every recycled row has the layout this board needs.
        if (convertView == null) {
            holder = new BoardViewHolder();
            //注意:邀请画师榜单是单独一个布局文件
            if (mBoardType != 3) {
                view = UiUtils.inflateLayout(parent.getContext(), R.layout.item_contribution_board);
                holder.no1CrownImage = (ImageView) view.findViewById(R.id.image_no1_crown);
                holder.vipCrownImage = (ImageView) view.findViewById(R.id.image_vip_crown);
                holder.painterV0Image = (ImageView) view.findViewById(R.id.image_painter_v0);
                holder.painterVImage = (ImageView) view.findViewById(R.id.image_painter_v);
                holder.no1CollectTitleText = (TextView) view.findViewById(R.id.tv_no1_collect_title);
                holder.collectTitleText = (TextView) view.findViewById(R.id.tv_collect_title);
                holder.no1Title1Text = (TextView) view.findViewById(R.id.tv_no1_title1);
                holder.coinNormalTitleText = (TextView) view.findViewById(R.id.tv_coin_normal_title);
            } else {
                view = UiUtils.inflateLayout(parent.getContext(), R.layout.item_contribution_board_apply);
                holder.highestPrice1Text = (TextView) view.findViewById(R.id.tv_board_highest_price1);
                holder.highestPriceText = (TextView) view.findViewById(R.id.tv_board_highest_price);
                holder.applyTimes1Text = (TextView) view.findViewById(R.id.tv_board_apply_times1);
                holder.applyTimesText = (TextView) view.findViewById(R.id.tv_board_apply_times);
            }
            // These ids are looked up for both layouts; the type-specific holder fields of the
            // layout not inflated stay null and are read only in branches for the same board type.
            holder.headImage = (SimpleDraweeView) view.findViewById(R.id.image_no1_head);
            holder.no1NicknameText = (TextView) view.findViewById(R.id.tv_no1_nickname);
            holder.no1CoinText = (TextView) view.findViewById(R.id.tv_no1_coin);
            holder.no1CollectText = (TextView) view.findViewById(R.id.tv_no1_collect);
            holder.rankText = (TextView) view.findViewById(R.id.tv_board_rank);
            holder.avatarImage = (SimpleDraweeView) view.findViewById(R.id.image_avatar);
            holder.nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            holder.coinAmountText = (TextView) view.findViewById(R.id.tv_coin_amount);
            holder.collectAmountText = (TextView) view.findViewById(R.id.tv_collect_amount);
            holder.no1RootView = view.findViewById(R.id.root_board_no1);
            holder.normalRootView = view.findViewById(R.id.root_board_normal);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BoardViewHolder) view.getTag();
        }
        // Row 0 always hides the normal block; it shows the top-entry block only when there is
        // data.
        if (position == 0) {
            holder.normalRootView.setVisibility(View.GONE);
            if (mList.size() == 0) {
                holder.no1RootView.setVisibility(View.GONE);
            } else {
                holder.no1RootView.setVisibility(View.VISIBLE);
                WelsaToBean bean = getItem(position);
                if (mBoardType != 3) {//注意:邀请画师榜单是单独一个布局文件
                    ImageUtils.setDraweeUri(holder.headImage, bean.getFaceurl());
                    holder.headImage.setOnClickListener(this);
                    holder.no1CrownImage.setVisibility(View.VISIBLE);
                    holder.no1CrownImage.setImageResource(R.drawable.icon_contribution_one);
                    holder.no1NicknameText.setText(bean.getNickname());
                    if (bean.isVip()) {
                        holder.no1NicknameText.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                    } else {
                        holder.no1NicknameText.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
                    }
                    if (mBoardType == 2) {
                        holder.no1Title1Text.setText(R.string.got);
                        holder.no1CollectTitleText.setText(R.string.sold);
                    } else {
                        holder.no1Title1Text.setText(R.string.consume);
                        holder.no1CollectTitleText.setText(R.string.best_collections);
                    }
                    // Coins and bought count are filled through format strings, so the number is
                    // placed inside the localized unit text.
                    holder.no1CoinText.setText(UiUtils.getFormattedString(R.string._huaba_coin, bean.getHuabacoin()));
                    holder.no1CollectText.setText(UiUtils.getFormattedString(R.string._page_note, bean.getBuynum()));
                    UiUtils.setIdentityBadge(holder.painterV0Image, bean.getPaintertype());
                } else {
                    ImageUtils.setDraweeUri(holder.headImage, bean.getUrl());
                    holder.headImage.setOnClickListener(this);
                    holder.no1NicknameText.setText(bean.getHeadline());
                    holder.highestPrice1Text.setText(R.string.highest_price);
                    holder.applyTimes1Text.setText(R.string.be_applied);
                    holder.no1CoinText.setText(UiUtils.getFormattedString(R.string._huaba_coin, bean.getHuabacoin()));
                    holder.no1CollectText.setText(UiUtils.getFormattedString(R.string._times, bean.getApplytimes()));
                }
            }
        } else {
            holder.no1RootView.setVisibility(View.GONE);
            holder.normalRootView.setVisibility(View.VISIBLE);
            WelsaToBean bean = getItem(position);
            if (mBoardType != 3) {
                ImageUtils.setDraweeUri(holder.avatarImage, bean.getFaceurl());
                // Positions 1 and 2 (second and third place) get their crown icons and a 3 dp top
                // margin on the avatar.
                if (position == 1) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
                    params.topMargin = UiUtils.dpToPx(3);
                    holder.avatarImage.setLayoutParams(params);
                    holder.vipCrownImage.setVisibility(View.VISIBLE);
                    holder.vipCrownImage.setImageResource(R.drawable.icon_contribution_two);
                } else if (position == 2) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
                    params.topMargin = UiUtils.dpToPx(3);
                    holder.avatarImage.setLayoutParams(params);
                    holder.vipCrownImage.setVisibility(View.VISIBLE);
                    holder.vipCrownImage.setImageResource(R.drawable.icon_contribution_three);
                } else {
                    // Later rows reset the margin to 0 and hide the crown, because a recycled row
                    // may still carry the settings of position 1 or 2.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
                    params.topMargin = 0;
                    holder.avatarImage.setLayoutParams(params);
                    holder.vipCrownImage.setVisibility(View.INVISIBLE);
                }
                holder.nicknameText.setText(bean.getNickname());
                if (bean.isVip()) {
                    holder.nicknameText.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                } else {
                    holder.nicknameText.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
                }
                if (mBoardType == 2) {
                    holder.coinNormalTitleText.setText(R.string.got);
                    holder.collectTitleText.setText(R.string.sold);
                } else {
                    holder.coinNormalTitleText.setText(R.string.consume);
                    holder.collectTitleText.setText(R.string.best_collections);
                }
                holder.coinAmountText.setText(UiUtils.getFormattedString(R.string._huaba_coin, bean.getHuabacoin()));
                holder.collectAmountText.setText(UiUtils.getFormattedString(R.string._page_note, bean.getBuynum()));
                UiUtils.setIdentityBadge(holder.painterVImage, bean.getPaintertype());
            } else {
                ImageUtils.setDraweeUri(holder.avatarImage, bean.getUrl());
                holder.nicknameText.setText(bean.getHeadline());
                holder.highestPriceText.setText(R.string.highest_price);
                holder.applyTimesText.setText(R.string.be_applied);
                holder.coinAmountText.setText(UiUtils.getFormattedString(R.string._huaba_coin, bean.getHuabacoin()));
                holder.collectAmountText.setText(UiUtils.getFormattedString(R.string._times, bean.getApplytimes()));
            }
            // The rank is one-based: position 3 shows "NO.4".
            holder.rankText.setText("NO.".concat(String.valueOf(position + 1)));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the top entry's head image registers this adapter as a click listener, so other ids
        // are ignored.
        if (id == R.id.image_no1_head) {
            Intent intent;
            if (mBoardType != 3) {
                intent = new Intent(v.getContext(), PersonalInfoActivity.class);
                // Board type 2 sends fromBoard 1 and other non-3 boards send 2, together with the
                // first entry's jid and the addfriend flag.
                intent.putExtra("jid", mList.get(0).getJid());
                if (mBoardType == 2) {
                    intent.putExtra("fromBoard", 1);
                } else {
                    intent.putExtra("fromBoard", 2);
                }
                intent.putExtra("addfriend", true);
            } else {
                WelsaToBean bean = getItem(0);
                intent = new Intent(v.getContext(), NoteDetailActivity.class);
                intent.putExtra("noteId", bean.getNoteid());
                intent.putExtra("jid", bean.getJid());
            }
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Holds the views of one row; only the fields for the inflated layout, plus those shared by
     * both layouts, are set.
     */
    class BoardViewHolder {
        public TextView rankText, no1NicknameText, no1CoinText, no1CollectTitleText, no1CollectText, coinAmountText,
                collectAmountText, nicknameText, collectTitleText, no1Title1Text, coinNormalTitleText, highestPrice1Text,
                highestPriceText, applyTimes1Text, applyTimesText;
        public ImageView no1CrownImage, vipCrownImage, painterV0Image, painterVImage;
        public SimpleDraweeView headImage, avatarImage;
        public View no1RootView, normalRootView;
    }
}
