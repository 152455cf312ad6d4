/*
 * Shows a swipeable tab pager with one MyNoteListFragment per entry in titleIds, and hands a
 * successful result from a started activity back to its caller. onCreate copies the save options
 * from the launching intent, fills titleIds, then calls initView, which links a MagicIndicator to
 * a ViewPager and sets up the top-bar buttons. Listeners added through registerListener are told
 * when the column toggle changes the grid column count. Tapping a view tagged with a Note shows a
 * loading dialog and requests that note's info through HttpManager with a NoteImageCallback.
 */
package com.lanberix.openglnew.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;
import app.ui.anim.NoteImageCallback;
import app.ui.anim.ColorPagerAdapter;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListenerExtension;
import com.lanberix.openglnew.dialog.ThemeCustomDialog;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class SelectMyNotePageActivity extends SubBaseActivity {
    /**
     * Filled in onCreate before initView; its length sets the pager's page count, so it must be
     * set before the adapter is attached.
     */
    public int[] titleIds;
    public ViewPager viewpager_root;
    public MagicIndicator page_indicator;
    /**
     * Created lazily by registerListener and set to null in onActivityDestroy, so it stays null
     * until the first registration.
     */
    public ArrayList<OnButtonClickedListenerExtension> mListeners;
    public ImageView iv_change_column;
    public ThemeCustomDialog renderLoadDialog;
    /**
     * Copied from the launching intent's savePath and saveFileName extras; the clipFitScreen extra
     * below defaults to false when it is absent.
     */
    public String savePath;
    public String saveFileName;
    public boolean mClipFitScreen;

    private CommonNavigatorAdapter getNavigatorAdapter() {
        return new ColorPagerAdapter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_change_column:
                // The stored count is switched first so the icon and every listener's
                // onChangeColumn run after the new count is in place.
                UiUtils.toggleColumnCount();
                initColumnImage();
                // Null entries in the list are skipped rather than notified.
                for (OnButtonClickedListenerExtension listener : mListeners) {
                    if (listener != null) {
                        listener.onChangeColumn();
                    }
                }
                break;

            case R.id.iv_waterfall_item:
                // Only a view carrying a Note tag starts a load; the dialog is shown before the
                // request so it covers the wait, and the note id is sent as a string.
                if (null != v.getTag()) {
                    Note note = (Note) v.getTag();
                    int noteId = note.getNoteId();
                    renderLoadingDialog();
                    HttpManager.getInstance().getNoteInfo(new NoteImageCallback(this),
                            AppUtils.getAccountUsername(), "" + noteId, 1, null);
                    break;
                }
        }
    }

    /**
     * The icon depends on the current count: 4 shows the two-column icon, 3 shows the four-column
     * icon, and any other count shows the three-column icon.
     */
    private void initColumnImage() {
        if (UiUtils.getColumnCount() == 4) {
            iv_change_column.setImageResource(R.drawable.icon_columns_two);
        } else if (UiUtils.getColumnCount() == 3) {
            iv_change_column.setImageResource(R.drawable.icon_columns_four);
        } else {
            iv_change_column.setImageResource(R.drawable.icon_columns_three);
        }
    }

    private void renderLoadingDialog() {
        // Returns early once the activity is flagged destroyed, because a dialog cannot be
        // attached to a destroyed activity's window.
        if (isDestroyed) {
            return;
        }

        // The dialog is built once and reused on later taps; the back key can cancel it, but a
        // touch outside it cannot.
        if (renderLoadDialog == null) {
            renderLoadDialog = new ThemeCustomDialog(this, R.style.theme_dialog_null_bg);
            View contentView = LinearLayout.inflate(this, R.layout.transparent_loading_layout, null);
            renderLoadDialog.setContentView(contentView);
            renderLoadDialog.setCancelable(true);
            renderLoadDialog.setCanceledOnTouchOutside(false);
            renderLoadDialog.setTitle(0);
        }

        // Any exception thrown by show is caught and dropped, so the request that follows still
        // goes out.
        try {
            renderLoadDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 0 with RESULT_OK, the returned intent becomes this activity's own
        // result and the activity closes, so the caller receives it directly.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initView() {
        page_indicator = (MagicIndicator) findViewById(R.id.page_indicator);
        CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setSmoothScroll(true);
        mCommonNavigator.setFollowTouch(true);
        CommonNavigatorAdapter adpter = getNavigatorAdapter();
        mCommonNavigator.setTitleHeight(UiUtils.dpToPx(25));
        mCommonNavigator.setAdapter(adpter);
        page_indicator.setNavigator(mCommonNavigator);
        viewpager_root = (ViewPager) findViewById(R.id.viewpager_root);
        // Keeps one page on each side of the current one alive.
        viewpager_root.setOffscreenPageLimit(1);
        PagerAdapter adapter = new MePagerAdapter(getSupportFragmentManager());
        viewpager_root.setAdapter(adapter);
        // Passes every pager callback to the indicator so the tab highlight follows swipes as well
        // as page changes.
        viewpager_root.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                page_indicator.onPageScrollStateChanged(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                page_indicator.onPageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageSelected(int index) {
                page_indicator.onPageSelected(index);
            }
        });
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        iv_change_column = (ImageView) findViewById(R.id.iv_change_column);
        iv_change_column.setOnClickListener(this);
        // Sets the icon for the count that is stored when the screen opens.
        initColumnImage();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // Emptied and then released so no listener is reachable after destroy.
        if (mListeners != null) {
            mListeners.clear();
        }
        mListeners = null;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mynote_viewpager);
        titleIds = new int[]{R.string.my_note, R.string.my_best_collections, R.string.my_manuscript};
        if (null != getIntent()) {
            savePath = getIntent().getStringExtra("savePath");
            saveFileName = getIntent().getStringExtra("saveFileName");
            mClipFitScreen = getIntent().getBooleanExtra("clipFitScreen", false);
        }
        initView();
    }

    public void registerListener(OnButtonClickedListenerExtension listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<OnButtonClickedListenerExtension>();
        }
        // Duplicates are ignored, so a listener registered twice is still notified once per
        // toggle.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnButtonClickedListenerExtension listener) {
        // Removes the listener only if it is present; a call before any registration does nothing.
        if (mListeners != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    private class MePagerAdapter extends FragmentPagerAdapter {

        public MePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // position, and the new fragment is told its position index.
            Fragment fragment = new MyNoteListFragment();
            ((MyNoteListFragment) fragment).setPosition(position);
            return fragment;
        }

        @Override
        public int getCount() {
            // With the three titles set in onCreate, this gives three pages.
            return titleIds.length;
        }
    }
}
