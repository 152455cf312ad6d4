/*
 * Shows the header of a membership page: a card image and an action button styled for one of three
 * card tiers picked by the "type" argument, with a button label that depends on which cards the
 * user owns. The fragment registers with its host MemberCenterActivity as a data listener in
 * initView and unregisters in onDestroyView. Card lists reach onDataSettle either pushed by the
 * host or pulled once from it during initView. A delayed task on the card image reveals two shadow
 * views 300 ms after the view is built.
 */
package com.lanberix.huabar.new_version.main.vip.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.listeners.OnDataSettleListener;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.VipCard;

import java.util.ArrayList;

public class MemberHeaderFragment extends BaseFragmentImpl
        implements OnDataSettleListener<ArrayList<VipCard>>, Runnable {

    public MemberCenterActivity mVipActivity;
    public SimpleDraweeView mImageCard;
    public TextView mTvCardOperate;

    public View mBottomShadow;
    public View mRightShadow;


    /**
     * Tier index from the arguments: 0 is green, 1 is gold, and any other value is black (see
     * cardType).
     */
    public int mPageType;
    /**
     * Last card list received; it stays null until onDataSettle runs, which is how initView tells
     * whether it still needs to pull the host's cached list.
     */
    public ArrayList<VipCard> mVipCardList;

    @Override
    public void initData() {

    }

    @Override
    public void arguments(Bundle bundle) {
        // Defaults to 0, the green tier, when the key is absent.
        mPageType = bundle.getInt("type", 0);
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_member_header, container, false);
    }

    @Override
    public void initView(View contentView) {
        // The fragment must be attached to a MemberCenterActivity, or this cast throws
        // ClassCastException.
        mVipActivity = (MemberCenterActivity) mActivity;
        mVipActivity.registerDataListener(this);
        mImageCard = findView(R.id.iv_vip_card, contentView);
        // Schedules run() on the image's handler; onDestroyView removes it so a pending reveal
        // does not touch views after teardown.
        mImageCard.postDelayed(this, 300);

        mTvCardOperate = findView(R.id.tv_card_operate, contentView);
        mBottomShadow = findView(R.id.view_bottom_shadow, contentView);
        mRightShadow = findView(R.id.view_right_shadow, contentView);

        int cardDrawableId = 0;
        String imageUri = "";
        int textColor = 0;
        // Gold gets gold styling and every other tier gets green; the black check below then
        // overrides it, so type 2 or higher ends up black.
        if ("gold".equals(cardType(mPageType))) {
            textColor = R.color.new_color_FFF9B9;
            cardDrawableId = R.drawable.bg_open_gold_card;
            imageUri = "res:///2131232823";
        } else {
            textColor = R.color.new_color_29CC88;
            imageUri = "res:///2131232825";
            cardDrawableId = R.drawable.bg_open_green_card;
        }

        if ("black".equals(cardType(mPageType))) {
            textColor = R.color.new_color_333333;
            cardDrawableId = R.drawable.bg_open_black_card;
            imageUri = "res:///2131232821";
        }
        mTvCardOperate.setTextColor(UiUtils.getColor(textColor));
        mTvCardOperate.setBackgroundResource(cardDrawableId);
        mTvCardOperate.setOnClickListener(this);
        ImageUtils.loadImage(mImageCard, imageUri);

        //首次进入时使用已加载的会员卡信息
        if (AppHelper.isEmpty(mVipCardList) && !AppHelper.isEmpty(mVipActivity.getUserCardsInfo())) {
            onDataSettle(mVipActivity.getUserCardsInfo());
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn()) {
            UiUtils.goLogin();
            return;
        }

        // Opens the trading screen for the same tier, with request code 1.
        Intent intent = new Intent(mActivity, VipTradingActivity.class);
        intent.putExtra("type", mPageType);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mImageCard.removeCallbacks(this);
        mVipActivity.unregisterDataListener(this);
    }

    @Override
    public void run() {
        // Guards the 300 ms delayed call in case the fragment was torn down before it fired.
        if (isDestroyed) {
            return;
        }
        mBottomShadow.setVisibility(View.VISIBLE);
        mRightShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataSettle(ArrayList<VipCard> vipCards) {
        // Expects at least three cards ordered green, gold, black; a shorter list throws
        // IndexOutOfBoundsException at these get calls.
        mVipCardList = vipCards;
        VipCard green = mVipCardList.get(0);
        VipCard gold = mVipCardList.get(1);
        VipCard black = mVipCardList.get(2);

        if ("green".equals(cardType(mPageType))) {
            if (green.isOwned()) {
                mTvCardOperate.setText(R.string.renewal);
            } else {
                mTvCardOperate.setText(R.string.card_open_vip);
            }
        }

        // Gold shows renew if gold is owned, upgrade if only green is, and open otherwise; for
        // example, owning green but not gold shows the upgrade label.
        if ("gold".equals(cardType(mPageType))) {
            if (gold.isOwned()) {
                mTvCardOperate.setText(R.string.renewal);
            } else if (green.isOwned()) {
                mTvCardOperate.setText(R.string.upgrade);
            } else {
                mTvCardOperate.setText(R.string.card_open_vip);
            }
        }

        // Black shows renew if owned and upgrade_vip if gold is owned; owning only green still
        // shows the open label.
        if ("black".equals(cardType(mPageType))) {
            if (black.isOwned()) {
                mTvCardOperate.setText(R.string.renewal);
            } else if (gold.isOwned()) {
                mTvCardOperate.setText(R.string.upgrade_vip);
            } else {
                mTvCardOperate.setText(R.string.card_open_vip);
            }
        }
    }

    /**
     * Only 0 and 1 map to distinct names, so negative values also become black.
     */
    private String cardType(int pageType) {
        String type = "green";
        if (pageType == 0) {
            type = "green";
        } else if (1 == pageType) {
            type = "gold";
        } else {
            type = "black";
        }
        return type;
    }

}
