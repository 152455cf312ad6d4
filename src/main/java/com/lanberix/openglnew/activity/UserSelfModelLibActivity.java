/*
 * Builds a grid of body-model entries and reacts to taps on it. initData fills mModelList with
 * special entries from BrushModelDelegate, followed by clones of BrushManager's custom brushes; if
 * there are no such brushes, it asks ApiClient for templates and hands the reply to
 * ModelLibLoadCallback. initView then wraps that same list in a two-delegate adapter, and it
 * registers the activity as the AppBarLayout offset listener, whose callback blends the page and
 * title colors as the bar collapses. Taps are routed by each entry's view type, either to a
 * VIP-gated import dialog or to the tools store.
 */
package com.lanberix.openglnew.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.brush.delegate.BodyModelDelegate;
import app.brush.delegate.BrushModelDelegate;
import app.brush2.BrushManager;
import app.editor.callbacks.ModelLibImportDialogListener;
import app.editor.callbacks.ModelLibLoadCallback;
import app.net.request.ApiClient;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.vip.VipCardCache;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserSelfModelLibActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Resolved once, when the activity instance is constructed; onOffsetChanged uses this as the
     * page background at scale 0, and COLOR_SKIN_FFFFFF as the background at scale 1.
     */
    public final int COLOR_1C1C1C = UiUtils.getColor(R.color.new_color_1C1C1C);
    public final int COLOR_SKIN_FFFFFF = UiUtils.getSkinColor(R.color.new_color_FFFFFF);
    public final int COLOR_SKIN_333333 = UiUtils.getSkinColor(R.color.new_color_333333);

    /**
     * Final because the adapter is built on this exact list instance, so the list is filled and
     * cleared in place and must never be reassigned; row positions in onItemClick index straight
     * into it.
     */
    public final List<CustomBrushObj> mModelList = new ArrayList<>();

    public View mTopBar, mRootPageContent;
    public TextView mTvTitle;

    public AppBarLayout mAppBarLayout;

    public MultiItemTypeAdapter<CustomBrushObj> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_model_lib);
        // initData must run before initView, so the adapter is created over a list that already
        // holds the special and cached entries; initView in turn needs the layout set on the line
        // above.
        initData();
        initView();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // Drops the listener that initView registered, so AppBarLayout keeps no reference to this
        // activity; the null check covers a destroy that arrives before initView has run.
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    private void initData() {
        // Cleared first so a repeated call does not duplicate entries; the special models are
        // added before anything else, so they always take the first grid positions.
        mModelList.clear();
        BrushModelDelegate.addSpecialModels(mModelList);

        final ArrayList<CustomBrushObj> brushList = BrushManager.getCustomBrushes();
        // A null or empty brush list triggers the network load, and in that case the list holds
        // only the special entries until the callback responds.
        if (AppUtils.isCollectionEmpty(brushList)) {
            loadModelData(false);
        } else {
            for (int i = 0, size = brushList.size(); i < size; i++) {
                CustomBrushObj bean = brushList.get(i);
                // Null entries are skipped, and a null returned from clone() is dropped, so
                // mModelList never holds a null and onItemClick can dereference any position.
                if (bean == null) {
                    continue;
                }
                CustomBrushObj clone = bean.clone();
                if (clone != null) {
                    mModelList.add(clone);
                }
            }
        }
    }

    private void loadModelData(boolean isLoadingMore) {
        AppLogger.logError("PAGE_TYPE_BODY_MODEL_STORE", "loadModelData isLoadingMore: " + isLoadingMore);
        // The request parameters are fixed: reqtype getcblist, jid from
        // AppHelper.getUserDirectory(), and subtype "3"; the callback receives this activity.
        ApiClient.getInstance().loadCustomBrushTemplate(new ModelLibLoadCallback(this),
                ParamMap.create().add("reqtype", "getcblist").
                        add("jid", AppHelper.getUserDirectory()).
                        add("subtype", "3"));
    }

    @Override
    public void initView() {
        mRootPageContent = findView(R.id.root_page_content);
        mTopBar = findView(R.id.layout_top_bar);
        // Transparent bar and white title are the resting state and match scale 0 in
        // onOffsetChanged, so the page looks the same before the first offset callback arrives.
        mTopBar.setBackgroundColor(Color.TRANSPARENT);
        mTvTitle = (TextView) findView(R.id.tv_top_bar_center);
        mTvTitle.setTextColor(Color.WHITE);

        mAppBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);

        // Passing this as the click listener routes the back icon to onClick, which finishes the
        // activity when it sees iv_top_bar_left.
        UiUtils.setupTopBar(this, R.drawable.icon_info_back, R.string.body_model_lib, -1, this);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        mAdapter = new MultiItemTypeAdapter<>(this, mModelList);
        BrushModelDelegate modelDelegate = new BrushModelDelegate();
        mAdapter.addItemViewDelegate(modelDelegate);
        mAdapter.addItemViewDelegate(new BodyModelDelegate());
        mAdapter.setOnItemClickListener(this);

        // The span count and the item spacing both come from BrushModelDelegate, so that delegate
        // alone sets the grid geometry that BodyModelDelegate's items also occupy.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),
                modelDelegate.getSpanCount()));
        recyclerView.addItemDecoration(new GridSpaceDecoration(modelDelegate.itemSpacing, false, 1));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            default:break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and grows negative as it collapses, so the
        // absolute ratio runs from 0 to 1; for example, an offset of -150 with a scroll range of
        // 300 gives 0.5, a halfway blend; the clamp keeps blendARGB's ratio inside that range.
        float scale = Math.abs((verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange());
        if (scale > 1.0f) {
            scale = 1.0f;
        } else if (scale < 0) {
            scale = 0f;
        }

        mRootPageContent.setBackgroundColor(ColorUtils.blendARGB(COLOR_1C1C1C, COLOR_SKIN_FFFFFF, scale));
        mTvTitle.setTextColor(ColorUtils.blendARGB(Color.WHITE, COLOR_SKIN_333333, scale));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Works because the adapter shows mModelList in the same order, so the adapter position
        // equals the list index.
        CustomBrushObj bodyObj = mModelList.get(position);
        // import entry, needs VIP
        if (bodyObj.getViewType() == -2147483647) {
            // Users without a black VIP card get the VIP purchase dialog, and the method returns
            // before the import reminder is shown.
            if (!VipCardCache.getInstance().isBlackOwned()) {
                VipTradingActivity.showOpenVipDialog(this, 6);
                return;
            }
            showImportRemindDialog();
        } else if (bodyObj.getViewType() == -2147483646) {
            // open the tools store
            HIntent.create(this, ToolsStoreActivity.class)
                    .putExtra("type", 3)
                    .start();
        } else if (bodyObj.getViewType() == -2147483645) {

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Builds a reminder dialog with the import tip as its message and no cancel text;
     * ModelLibImportDialogListener, holding this activity, handles the result.
     */
    private void showImportRemindDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setMessage(UiUtils.getString(R.string.import_model_function_tip));
        builder.setCancelText(null);
        builder.setListener(new ModelLibImportDialogListener(this));
        builder.show();
    }

}
