/*
 * Hosts a ViewPager of model and scene pages whose layout depends on the "type" intent extra.
 * TYPE_ALL shows two pages with a MagicIndicator bound to the pager and starts on the page given
 * by "key"; TYPE_ONLY_SCENE shows the scene page alone; any other type shows one page with a
 * formatted title and subscribes to the event bus, so pages can ask for a Model built from the
 * title and "noteid" extras. Any result from a launched activity is passed on as this activity's
 * result and closes it. The top-bar more button opens a popup and dims the window until it is
 * dismissed.
 */
package com.lanberix.huabar.new_version._3d.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.apply.EventBusHelper;
import app.dialog.adapter.SimpleTabAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventGetModelCallback;
import com.lanberix.huabar.new_version._3d.adapters.ModelLibraryPagerAdapter;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.interfaces.IPageSelectListener;
import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.model._3d.Model;
import com.lanberix.huabar.new_version.view.pops.ModelLibraryMorePopupWindow;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

public class ModelLibraryActivity extends SubBaseActivity implements IPageSelectListener, PopupWindow.OnDismissListener {

    public final static int TYPE_ALL = 1;
    public final static int TYPE_ONLY_SCENE = 2;

    /**
     * The following constants are chained to 4, 5, 6, 7 and 8; any type other than 1 or 2 takes
     * the single-page branch in initView.
     */
    public final static int TYPE_MODEL_EXP = 4;         // model expand
    public final static int TYPE_SCENE_EXP = TYPE_MODEL_EXP + 1; // scene expand
    public final static int TYPE_OPEN_3D_SPACE = TYPE_SCENE_EXP + 1;
    public final static int TYPE_OPEN_3D_DRAW = TYPE_OPEN_3D_SPACE + 1;
    public final static int TYPE_RETURN_3D_DRAW = TYPE_OPEN_3D_DRAW + 1;

    public final static String KEY_MODEL_TITLE = "model_title";

    /**
     * Tab labels in the same order as the two page types added for TYPE_ALL: models first, scenes
     * second.
     */
    public final List<String> mTitles = new ArrayList<>();
    public int mPageType = TYPE_ALL;
    public String mModelTitle = "";
    public int mModelCount = 0;
    public ViewPager mViewPager;
    public String mModelId;

    /**
     * Called with 0.8 when the more popup opens and with 1 from onDismiss to restore the window.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * Must run before initView, which branches on mPageType; a missing "type" keeps TYPE_ALL and a
     * missing "count" gives 0.
     */
    private void initData() {
        mTitles.add(UiUtils.getString2(R.string.my_model));
        mTitles.add(UiUtils.getString2(R.string.my_scenes));

        Intent intent = getIntent();
        mPageType = intent.getIntExtra("type", mPageType);
        mModelTitle = intent.getStringExtra(KEY_MODEL_TITLE);
        mModelCount = intent.getIntExtra("count", 0);
        mModelId = intent.getStringExtra("noteid");
    }

    @Override
    public void initView() {
        ArrayList<Integer> types = new ArrayList<>();

        String title;
        if (mPageType == TYPE_ALL) {
            title = UiUtils.getString2(R.string.model_library);
            types.add(TYPE_ALL);
            types.add(TYPE_ONLY_SCENE);
        } else if (mPageType == TYPE_ONLY_SCENE) {
            title = UiUtils.getString2(R.string.my_scenes);
            types.add(TYPE_ONLY_SCENE);
        } else {
            // The title combines the passed model title and count; only this branch registers for
            // events, since onGetModel serves the single expanded page.
            title = UiUtils.getFormattedString(R.string.model_expand_page_title_, mModelTitle, mModelCount);
            types.add(mPageType);
            EventBusHelper.register(this);
        }

        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, R.drawable.new_detail_more, this);

        mViewPager = findView(R.id.viewPager);
        // The adapter receives the page types to build plus the overall page type.
        ModelLibraryPagerAdapter adapter = new ModelLibraryPagerAdapter(getSupportFragmentManager(), types, mPageType);
        mViewPager.setAdapter(adapter);

        findView(R.id.root_enter_model_store).setOnClickListener(this);

        // Only the two-page library shows the tab indicator and honours the "key" start page.
        if (mPageType != TYPE_ALL) return;

        MagicIndicator top = findView(R.id.indicator);
        top.setVisibility(View.VISIBLE);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new SimpleTabAdapter(mTitles, this));
        top.setNavigator(navigator);
        ViewPagerHelper.bind(top, mViewPager);

        // Defaults to page 0, the models page; false switches without animation.
        int key = getIntent().getIntExtra("key", 0);
        mViewPager.setCurrentItem(key, false);
    }

    @Override
    public void onActivityDestroy() {
        EventBusHelper.unregister(this);
        mTitles.clear();
        getSupportFragmentManager().getFragments().clear();
        mViewPager.removeAllViews();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever the request code, and this screen closes as well.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
                ModelLibraryMorePopupWindow window = new ModelLibraryMorePopupWindow(this);
                bgAlpha(0.8f);
                // The four-argument showAsDropDown with a -10 dp x offset is only available from
                // API 19; older devices use the two-offset form without the shift.
                if (Build.VERSION.SDK_INT >= 19) {
                    window.showAsDropDown(v, -UiUtils.dpToPx(10), 0, 5);
                } else {
                    window.showAsDropDown(v, 0, 0);
                }
                // The dismiss listener restores full window alpha through onDismiss.
                window.setOnDismissListener(this);
                break;
            case R.id.root_enter_model_store:
                // The analytics event is reported before the shop page opens.
                AppHelper.reportEvent(this, "library_enter_model_shop", null, null);
                ModelShopWebActivity.start(this, ModelShopWebActivity.getShopUrl());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_library);

        initData();
        initView();
    }

    @Override
    public void onDismiss() {
        bgAlpha(1f);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetModel(EventGetModelCallback callback) {
        // Events carry their requester as the tag; this activity answers only requests addressed
        // to itself.
        if (callback.getTag() != this) return;

        // The returned Model carries only the title and commodity id taken from the launching
        // intent.
        Model model = new Model();
        model.setTitle(mModelTitle);
        model.setCommodityid(mModelId);
        callback.setModel(model);
    }

    @Override
    public void onPageSelected(int position) {
        // Called from the tab adapter; it jumps to the page without animation.
        mViewPager.setCurrentItem(position, false);
    }

}
