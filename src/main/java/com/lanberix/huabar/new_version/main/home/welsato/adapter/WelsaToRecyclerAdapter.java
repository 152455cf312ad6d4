/*
 * Lists ranking boards in a RecyclerView, one row per entry of a SparseArray keyed by board type,
 * in ascending key order because SparseArray keeps its keys sorted. Binding first sizes the row's
 * three pictures by key, then fills the board icon and up to three entries with text and picture.
 * Keys above 3 other than 7 draw round avatars, with crowns unless the key is 6; other keys draw
 * square note pictures with rank labels. Each row's root carries its key as a tag, and the shared
 * onClick turns that key into an activity to open.
 */
package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.ContributionBoardActivity;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.model.BoardItemDetail;

import java.util.ArrayList;

public class WelsaToRecyclerAdapter extends RecyclerView.Adapter<WelsaToRecyclerAdapter
        .WelsaToHolder> implements View.OnClickListener {

    /**
     * Row position p shows the board at keyAt(p), with its list from get(keyAt(p)); the
     * notifyDataSetChanged overload replaces it whole.
     */
    public SparseArray<ArrayList<BoardItemDetail>> mDataArray;
    /**
     * Three square note pictures share the screen width less 60 dp. For example, a 1080 px screen
     * at density 3 gives (1080 - 180) / 3 = 300 px. Computed once when the adapter is built.
     */
    public int mImageNoteWidth = (UiUtils.getScreenWidth() - UiUtils.dpToPx(60)) / 3;
    /**
     * Side of the round avatar pictures used by keys above 3 other than 7.
     */
    public int mImageAvatarWidth = UiUtils.dpToPx(45);
    public int mNoteRoundRadius = UiUtils.dpToPx(2);
    /**
     * Context for starting activities in onClick; null until the first holder is created.
     */
    public Context mContext;

    @Override
    public int getItemCount() {
        return mDataArray == null ? 0 : mDataArray.size();
    }

    /**
     * Keeps the given array by reference and rebinds every row; a null array gives zero rows.
     */
    public void notifyDataSetChanged(SparseArray<ArrayList<BoardItemDetail>> dataArray) {
        mDataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only an Integer tag, the board key set in onBindViewHolder, leads anywhere; other tags
        // are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }

        int type = (Integer) v.getTag();
        Intent intent;
        // Keys 1, 2 and 6 open PagerActivity with type 4 and subType 1, 0 and 2. Keys 3, 4 and 5
        // open ContributionBoardActivity with subType 2, 0 and 1. Key 7 opens BookRankActivity
        // without extras, and key 8 opens it with subType 1. Any other key opens nothing.
        switch (type) {
            case 1:
                intent = new Intent(mContext, PagerActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("subType", 1);
                break;
            case 2:
                intent = new Intent(mContext, PagerActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("subType", 0);
                break;
            case 3:
                intent = new Intent(mContext, ContributionBoardActivity.class);
                intent.putExtra("subType", 2);
                break;
            case 4:
                intent = new Intent(mContext, ContributionBoardActivity.class);
                intent.putExtra("subType", 0);
                break;
            case 5:
                intent = new Intent(mContext, ContributionBoardActivity.class);
                intent.putExtra("subType", 1);
                break;
            case 6:
                intent = new Intent(mContext, PagerActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("subType", 2);
                break;
            case 7:
                intent = new Intent(mContext, BookRankActivity.class);
                break;
            case 8:
                intent = new Intent(mContext, BookRankActivity.class);
                intent.putExtra("subType", 1);
                break;
            default:
                return;
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(WelsaToHolder holder, int position) {
        // Both steps reset every view they touch, since a holder can be rebound to a board of
        // another key.
        resizeViews(holder, position);
        setData(holder, position);

        // The key as tag lets the one adapter-wide listener tell rows apart.
        holder.mRootBoardItem.setTag(mDataArray.keyAt(position));
        holder.mRootBoardItem.setOnClickListener(this);
    }

    private void resizeViews(WelsaToHolder holder, int position) {
        // The divider is hidden above the first row and stretched to screen width on every other
        // row.
        if (position == 0) {
            holder.mBoardItemLine.setVisibility(View.GONE);
        } else {
            holder.mBoardItemLine.getLayoutParams().width = UiUtils.getScreenWidth();
            holder.mBoardItemLine.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) holder.mImageItemFirst
                .getLayoutParams();
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) holder.mImageItemSecond
                .getLayoutParams();
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) holder.mImageItemThird
                .getLayoutParams();
        // Each branch below sets every size, margin, visibility and rounding it uses, so a holder
        // last bound to the other style keeps nothing stale.
        RoundingParams roundingParams = new RoundingParams();
        // Board keys: 1 original, 2 art, 3 inquiry, 4 sell, 5 contribution, 6 talent, 7 label, 8 label_role
        int key = mDataArray.keyAt(position);
        // Keys 4, 5, 6 and 8 in the list above take the first branch: 45 dp circles pushed 4 dp
        // down, with no rank labels, and key 6 also hides the crowns. Keys 1, 2, 3 and 7 get
        // note-sized squares with 2 dp corners, no crowns and visible rank labels.
        if (key > 3 && key != 7) {
            roundingParams.setRoundAsCircle(true);

            params1.width = params1.height = mImageAvatarWidth;
            params1.topMargin = UiUtils.dpToPx(4);
            params2.width = params2.height = mImageAvatarWidth;
            params2.topMargin = UiUtils.dpToPx(4);
            params3.width = params3.height = mImageAvatarWidth;
            params3.topMargin = UiUtils.dpToPx(4);

            holder.mTvRankFirst.setVisibility(View.GONE);
            holder.mTvRankSecond.setVisibility(View.GONE);
            holder.mTvRankThird.setVisibility(View.GONE);
            if (key == 6) {
                holder.mImageCrownFirst.setVisibility(View.GONE);
                holder.mImageCrownSecond.setVisibility(View.GONE);
                holder.mImageCrownThird.setVisibility(View.GONE);
            } else {
                holder.mImageCrownFirst.setVisibility(View.VISIBLE);
                holder.mImageCrownSecond.setVisibility(View.VISIBLE);
                holder.mImageCrownThird.setVisibility(View.VISIBLE);
            }
        } else {
            roundingParams.setRoundAsCircle(false);
            roundingParams.setCornersRadii(mNoteRoundRadius, mNoteRoundRadius, mNoteRoundRadius,
                    mNoteRoundRadius);

            params1.width = params1.height = mImageNoteWidth;
            params1.topMargin = 0;
            params2.width = params2.height = mImageNoteWidth;
            params2.topMargin = 0;
            params3.width = params3.height = mImageNoteWidth;
            params3.topMargin = 0;

            holder.mImageCrownFirst.setVisibility(View.GONE);
            holder.mImageCrownSecond.setVisibility(View.GONE);
            holder.mImageCrownThird.setVisibility(View.GONE);

            holder.mTvRankFirst.setVisibility(View.VISIBLE);
            holder.mTvRankSecond.setVisibility(View.VISIBLE);
            holder.mTvRankThird.setVisibility(View.VISIBLE);
        }

        // One RoundingParams object is shared by all three pictures of the row.
        holder.mImageItemFirst.getHierarchy().setRoundingParams(roundingParams);
        holder.mImageItemSecond.getHierarchy().setRoundingParams(roundingParams);
        holder.mImageItemThird.getHierarchy().setRoundingParams(roundingParams);
    }

    private void setData(WelsaToHolder holder, int position) {
        int key = mDataArray.keyAt(position);
        // The list may be null or empty; that case is handled after the icon is set. A key outside
        // 1 to 8 matches no icon branch and leaves the background from the row's previous binding.
        ArrayList<BoardItemDetail> datas = mDataArray.get(key);

        // Board keys: 1 original, 2 art, 3 inquiry, 4 sell, 5 contribution, 6 talent, 7 label, 8 label_role
        if (key == 1) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_original_board);
        } else if (key == 2) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_art_board);
        } else if (key == 7) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_label_board);
        } else if (key == 8) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_label_role_board);
        } else if (key == 3) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_inquiry_board);
        } else if (key == 4) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_sell_board);
        } else if (key == 5) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_contribution_board);
        } else if (key == 6) {
            holder.mIconView.setBackgroundResource(R.drawable.icon_talent_board);
        }

        // An empty or absent list clears every text and hides every picture container, then returns.
        if (AppHelper.isListEmpty(datas)) {
            holder.mTvItemFirst.setText("");
            holder.mTvItemSecond.setText("");
            holder.mTvItemThird.setText("");
            holder.mRootImage1.setVisibility(View.GONE);
            holder.mRootImage2.setVisibility(View.GONE);
            holder.mRootImage3.setVisibility(View.GONE);
            return;
        }

        BoardItemDetail item1 = null;
        BoardItemDetail item2 = null;
        BoardItemDetail item3 = null;
        // Takes at most the first three entries; later ones are ignored, and a null element counts
        // as missing. With two entries, item3 stays null and the third picture container is hidden
        // below.
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                item1 = datas.get(0);
            } else if (i == 1) {
                item2 = datas.get(1);
            } else if (i == 2) {
                item3 = datas.get(2);
            }
        }

        // Same key split as resizeViews: avatar boards show the text as is, and the others wrap it
        // in 《 》 brackets.
        if (key > 3 && key != 7) {
            if (item1 != null) {
                holder.mTvItemFirst.setText(item1.getText());
            }
            if (item2 != null) {
                holder.mTvItemSecond.setText(item2.getText());
            }
            if (item3 != null) {
                holder.mTvItemThird.setText(item3.getText());
            }
        } else {
            if (item1 != null) {
                holder.mTvItemFirst.setText("《".concat(item1.getText()).concat("》"));
            }
            if (item2 != null) {
                holder.mTvItemSecond.setText("《".concat(item2.getText()).concat("》"));
            }
            if (item3 != null) {
                holder.mTvItemThird.setText("《".concat(item3.getText()).concat("》"));
            }
        }

        // Each picture container shows only when its entry exists, so a shorter list hides the
        // trailing ones.
        if (item1 != null) {
            holder.mRootImage1.setVisibility(View.VISIBLE);
            ImageUtils.setDraweeUri(holder.mImageItemFirst, item1.getUrl());
        } else {
            holder.mRootImage1.setVisibility(View.GONE);
        }
        if (item2 != null) {
            holder.mRootImage2.setVisibility(View.VISIBLE);
            ImageUtils.setDraweeUri(holder.mImageItemSecond, item2.getUrl());
        } else {
            holder.mRootImage2.setVisibility(View.GONE);
        }
        if (item3 != null) {
            holder.mRootImage3.setVisibility(View.VISIBLE);
            ImageUtils.setDraweeUri(holder.mImageItemThird, item3.getUrl());
        } else {
            holder.mRootImage3.setVisibility(View.GONE);
        }
    }

    @Override
    public WelsaToHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every created holder refreshes the context used by onClick.
        mContext = parent.getContext();
        // With a null root the inflater ignores the layout_ attributes of the item's root element,
        // and the layout manager's default params apply once the view is added.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_board,
                null, false);

        WelsaToHolder holder = new WelsaToHolder(view);

        return holder;
    }

    /**
     * Looks up every child view once at creation; the bind methods only change them.
     */
    class WelsaToHolder extends RecyclerView.ViewHolder {

        /**
         * Click target of the whole row; carries the board key as its tag.
         */
        public View mRootBoardItem;

        public View mIconView;

        public View mBoardItemLine;

        /**
         * Picture containers that setData hides when the board has fewer entries than the slot
         * number.
         */
        public View mRootImage1;
        public View mRootImage2;
        public View mRootImage3;

        public SimpleDraweeView mImageItemFirst;
        public SimpleDraweeView mImageItemSecond;
        public SimpleDraweeView mImageItemThird;

        public TextView mTvItemFirst;
        public TextView mTvItemSecond;
        public TextView mTvItemThird;

        /**
         * Rank labels, shown only with note-style pictures.
         */
        public TextView mTvRankFirst;
        public TextView mTvRankSecond;
        public TextView mTvRankThird;

        /**
         * Crowns, shown only with avatar pictures of keys other than 6.
         */
        public View mImageCrownFirst;
        public View mImageCrownSecond;
        public View mImageCrownThird;

        public WelsaToHolder(View itemView) {
            super(itemView);

            mRootBoardItem = itemView.findViewById(R.id.root_board_item);
            mIconView = itemView.findViewById(R.id.item_board_icon);
            mBoardItemLine = itemView.findViewById(R.id.item_board_line);

            mRootImage1 = itemView.findViewById(R.id.root_board_image_one);
            mRootImage2 = itemView.findViewById(R.id.root_board_image_two);
            mRootImage3 = itemView.findViewById(R.id.root_board_image_three);

            mImageItemFirst = (SimpleDraweeView) itemView.findViewById(R.id.image_item_first);
            mImageItemSecond = (SimpleDraweeView) itemView.findViewById(R.id.image_item_second);
            mImageItemThird = (SimpleDraweeView) itemView.findViewById(R.id.image_item_third);

            mTvItemFirst = (TextView) itemView.findViewById(R.id.tv_item_first);
            mTvItemSecond = (TextView) itemView.findViewById(R.id.tv_item_second);
            mTvItemThird = (TextView) itemView.findViewById(R.id.tv_item_third);

            mTvRankFirst = (TextView) itemView.findViewById(R.id.tv_rank_first);
            mTvRankSecond = (TextView) itemView.findViewById(R.id.tv_rank_second);
            mTvRankThird = (TextView) itemView.findViewById(R.id.tv_rank_third);

            mImageCrownFirst = itemView.findViewById(R.id.image_crown_first);
            mImageCrownSecond = itemView.findViewById(R.id.image_crown_second);
            mImageCrownThird = itemView.findViewById(R.id.image_crown_third);
        }
    }
}
