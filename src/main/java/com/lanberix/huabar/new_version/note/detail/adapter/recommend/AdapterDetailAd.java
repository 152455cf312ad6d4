/*
 * Shows at most one banner image in a note's detail list, driven by the PriceInfo held in mAdInfo.
 * The row exists only once addAdInfo has stored a non-null value. Binding loads the image from the
 * label and sizes it to the screen width, and a tap reports an event and opens the internal page
 * named by the code. addAdInfo does not notify the list, and setAdInfos only calls
 * notifyDataSetChanged, so a refresh through it is needed for a newly stored value to show.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.model.PriceInfo;
import app.net.request.UrlManager;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 帖子详情广告
 */

public class AdapterDetailAd extends DelegateAdapter.Adapter<AdapterDetailAd.DetailAdHolder> implements View.OnClickListener {

    public NoteDetailFragment2 mFragment;

    public PriceInfo mAdInfo;
    public Context mContext;

    public AdapterDetailAd(NoteDetailFragment2 fragment) {
        this.mFragment = fragment;
    }

    public void addAdInfo(PriceInfo adInfo) {
        this.mAdInfo = adInfo;
    }

    @Override
    public int getItemCount() {
        // With no ad info there are zero rows, so onBindViewHolder and onClick only run once
        // mAdInfo is set.
        return mAdInfo == null ? 0 : 1;
    }

    @Override
    public void onClick(View v) {
        // mContext is captured in onCreateViewHolder, which has run by the time any view can be
        // clicked.
        AppHelper.reportEvent(mContext, "note_detail_ad_click", null, null);
        UrlManager.openInternalPage(mContext, mAdInfo.getCode());
    }

    @Override
    public void onBindViewHolder(DetailAdHolder holder, int position) {
        SimpleDraweeView adImage = (SimpleDraweeView) holder.getView(R.id.iv_detail_ad);
        ImageUtils.setDraweeUri(adImage, mAdInfo.getLabel());
        adImage.setOnClickListener(this);
        adImage.getLayoutParams().width = UiUtils.getScreenWidth();
        // Height is the screen width divided by the price field. A 1080-pixel-wide screen with a
        // price of 2.0 gives a 540-pixel-tall image.
        adImage.getLayoutParams().height = (int) (UiUtils.getScreenWidth() / mAdInfo.getPrice());
        AppLogger.logError("getAdInfo", adImage.getLayoutParams().toString());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setAdInfos(List<PriceInfo> adInfos) {
        notifyDataSetChanged();
    }

    @Override
    public DetailAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onClick, which has no parent view to take a context from.
        mContext = parent.getContext();
        return new DetailAdHolder(mContext, UiUtils.inflateLayout(mContext, R.layout.layout_detail_ad));
    }

    static class DetailAdHolder extends ViewHolder {
        public DetailAdHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
