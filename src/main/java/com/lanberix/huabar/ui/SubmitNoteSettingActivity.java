/*
 * Hosts the note info editing screen, placing one fragment at a time into a container and caching
 * each fragment by a string tag so it is reused when shown again. It keeps the label data for that
 * screen: a global classify list is split into normal and action labels, and a fixed list of four
 * must-pick labels is built locally. When the global list is empty, it requests labels over the
 * network with mHandler. Public getters and setters expose the label lists, the chosen must label,
 * visibility, source and the ciyuan list. The back key and the top-bar back icon both depend on
 * isInfo, which setFragment updates. onDestroy clears the selection flags on the global list.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.SubmitNoteSettingHandler;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.fragment.NoteInfoSettingFragment;
import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;
import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 编辑作品信息页
 */
public class SubmitNoteSettingActivity extends SubBaseActivity implements View.OnClickListener {

    /**
     * Built with this activity and passed to the label request in initData.
     */
    public Handler mHandler = new SubmitNoteSettingHandler(SubmitNoteSettingActivity.this);
    public TextView tvTopTitle;
    public ImageView ivTopBack;
    public static final String SUBMIT_VOICE = "submit_voice";
    public static final String IS_NEW_OPENGL = "isnewopengl";
    public static final String KEY_IMAGE_IMPORTED = "imageImported";
    /**
     * Maps a tag to its fragment instance; created in initData and cleared and nulled in
     * onDestroy, so fragments can only be set between those two points.
     */
    public HashMap<String, Fragment> mFragmentCache = null;
    /**
     * Tags used as keys in mFragmentCache and chosen in initView and getFragment.
     */
    public final String FRAGMENT_INFO_SETTING = "NoteInfoSettingFragment";
    public final String FRAGMENT_INFO_SETTING_NEW = "NoteInfoSettingFragmentNew";
    public final String FRAGMENT_INFO_RESETTING = "NoteInfoResettingFragment";
    public final String FRAGMENT_LABEL = "NoteLabelSelectFragment";
    public static final String TAG = "SubmitNoteSettingActivity";
    // 标签集合
    public ArrayList<AppreciationClassifyBean> normalLabelList;
    /**
     * Labels whose flag is neither 0 nor 10, filled by addDyncActList.
     */
    public ArrayList<AppreciationClassifyBean> actionLabelList;
    /**
     * The four fixed labels from getMustList.
     */
    public ArrayList<AppreciationClassifyBean> mustLabelList;
    // 慈元对象
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;
    /**
     * Stays null until setMustLabelBean is called; getSelectedLabelList refuses to build a list
     * while it is null.
     */
    public AppreciationClassifyBean mustLabelBean; // 已选的必选标签

    /**
     * True while an info fragment is shown; it decides whether back finishes the activity or goes
     * to mFinishClickListener.
     */
    public boolean isInfo = true;
    public boolean isSelected = false;
    public boolean isResetting = false;
    public boolean isNewOpengl = false;
    public String mJID; // 本地id
    public boolean isSelfVisible; // 笔记是否仅自己可见
    public String source;
    /**
     * Raw extra value; isImageImported treats any positive value as imported.
     */
    public int isImageImported;
    public int tagid;
    /**
     * Written only by getSelectedLabelList: false when no must label is chosen or the chosen one
     * has class id 20002.
     */
    public boolean isLegal;

    /**
     * Gets back events while the label fragment is shown; with no listener set, back does nothing
     * there.
     */
    public OnFinishClickListener mFinishClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_note_setting);
        // initData must run first, because setFragment in initView needs mFragmentCache and the
        // isResetting and isNewOpengl flags.
        initData();
        initView();
    }

    private void initData() {
        mFragmentCache = new HashMap<String, Fragment>();
        tagid = getIntent().getIntExtra("tagid", 0);
        // The "type" extra set to true means an existing note is being edited again.
        isResetting = getIntent().getBooleanExtra("type", false);
        isNewOpengl = getIntent().getBooleanExtra(IS_NEW_OPENGL, false);
        isImageImported = getIntent().getIntExtra(KEY_IMAGE_IMPORTED, 0);
        // Imported images start out visible only to the author.
        isSelfVisible = isImageImported();
        mJID = AppHelper.stripAppFolder(HuabaApplication.mSettings.getString(
                "account_username", ""));
        // Both lists must exist before addDyncActList runs, since it returns early when either is
        // null.
        normalLabelList = new ArrayList<>();
        actionLabelList = new ArrayList<>();
        // With no cached labels, a network request is started. Otherwise the cached list is split
        // at once.
        if (AppHelper.isListEmpty(AppHelper.classifyList))
            HttpManager.getInstance().getNoteLabels(mHandler, mJID);
        else
            addDyncActList(AppHelper.classifyList);
        mustLabelList = getMustList(this);
    }

    @Override
    public void initView() {
        // This activity is passed as the click listener, so the back icon's clicks reach onClick.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_grade, -1, this);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_bar_center);
        String firstFragment;
        if (isNewOpengl)
            firstFragment = FRAGMENT_INFO_SETTING_NEW;
        else
            firstFragment = FRAGMENT_INFO_SETTING;
        // Resetting takes priority. For example, type=true with isnewopengl=true still shows the
        // resetting fragment.
        setFragment(isResetting ? FRAGMENT_INFO_RESETTING : firstFragment);
    }

    public void setOnFinishClickListener(OnFinishClickListener finishClickListener){
        this.mFinishClickListener = finishClickListener;
    }

    public interface OnFinishClickListener{
        void onBackClicked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isSelected = false;
        if (mFragmentCache != null) {
            mFragmentCache.clear();
        }
        mFragmentCache = null;
        normalLabelList = null;
        actionLabelList = null;
        mustLabelList = null;
        mustLabelBean = null;
        //这里一定要将AppHelper中的classifyList重置
        if (AppHelper.classifyList != null) {
            // Clears the selection on each non-null shared label so the next opening starts
            // unselected. The list itself is kept, so the next initData can reuse it without a
            // request.
            for (int i = 0; i < AppHelper.classifyList.size(); i++) {
                if (AppHelper.classifyList.get(i) != null)
                    AppHelper.classifyList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_top_bar_left:
            // On an info page, back closes the screen. On the label page it is handed to the
            // listener.
            if (isInfo) {
                finish();
            } else {
                if (mFinishClickListener != null) {
                    mFinishClickListener.onBackClicked();
                }
            }
            break;
        }
    }

    public void setFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns the cached instance when there is one, so going back to a page reuses the same
        // fragment object.
        Fragment fragment = getFragment(tag);
        // replace leaves only this fragment in the container.
        fragmentManager.beginTransaction()
                .replace(R.id.noteinfo_setting_container, fragment)
                .commit();
        // isInfo is set right away, even though commit applies the transaction later.
        if (fragment instanceof NoteInfoSettingFragment || fragment instanceof NoteInfoSettingFragmentNew || fragment instanceof NoteInfoResettingFragment) {
            isInfo = true;
        } else if (fragment instanceof NoteLabelSelectFragment) {
            isInfo = false;
        }
    }

    private Fragment getFragment(String tag) {
        Fragment fragment = mFragmentCache.get(tag);

        if (fragment == null) {
            // The label fragment gets the resetting and opengl flags as arguments. The
            // "isnewopengl" key is the same string as IS_NEW_OPENGL.
            if (FRAGMENT_LABEL.equals(tag)) {
                fragment = new NoteLabelSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("type", isResetting);
                bundle.putBoolean("isnewopengl", isNewOpengl);
                fragment.setArguments(bundle);
                mFragmentCache.put(tag, fragment);
            } else if (FRAGMENT_INFO_SETTING.equals(tag)) {
                fragment = new NoteInfoSettingFragment();
                mFragmentCache.put(tag, fragment);
            } else if (FRAGMENT_INFO_SETTING_NEW.equals(tag)) {
                fragment = new NoteInfoSettingFragmentNew();
                mFragmentCache.put(tag, fragment);
            } else {
                fragment = new NoteInfoResettingFragment();
                mFragmentCache.put(tag, fragment);
            }
        }
        return fragment;
    }

    /**
     * These base-class hooks are left empty here.
     */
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
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityDestroy() {
    }

    public ArrayList<CiyuanBean> getCiyuanBeanArrayList() {
        return ciyuanBeanArrayList;
    }

    public void setCiyuanBeanArrayList(ArrayList<CiyuanBean> ciyuanBeanArrayList) {
        this.ciyuanBeanArrayList = ciyuanBeanArrayList;
    }

    /**
     * Only the title text changes: true shows the label edit title, false shows the info setting
     * title.
     */
    public void setVisibility(boolean b) {
        tvTopTitle.setText(b ? R.string.noteinfo_label_edit : R.string.title_noteinfo_setting);
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * 作品重新编辑的标题
     */
    public void setTopTitle() {
        tvTopTitle.setText(R.string.note_reset_title);
    }

    public ArrayList<AppreciationClassifyBean> getNormalLabelList() {
        return normalLabelList;
    }

    public void setNormalLabelList(ArrayList<AppreciationClassifyBean> normalLabelList) {
        this.normalLabelList = normalLabelList;
    }

    public ArrayList<AppreciationClassifyBean> getActionLabelList() {
        return actionLabelList;
    }

    public void setActionLabelList(ArrayList<AppreciationClassifyBean> actionLabelList) {
        this.actionLabelList = actionLabelList;
    }

    /**
     *
     * @Description 每次添加动态标签
     * @param classifyList
     */
    public final void addDyncActList(List<AppreciationClassifyBean> classifyList) {
        // Returns without changes when either list is null (for example after onDestroy) or the
        // input is empty, so earlier contents remain.
        if (normalLabelList == null || actionLabelList == null || AppHelper.isListEmpty(classifyList))
            return;
        // Clearing first makes repeated calls replace the lists rather than append to them.
        normalLabelList.clear();
        actionLabelList.clear();
        for (int i = 0; i < classifyList.size(); i++) {
            // These four ids are the must-pick labels, which are offered through mustLabelList
            // instead.
            if (classifyList.get(i).getClassid() == 20000
                    || classifyList.get(i).getClassid() == 20001
                    || classifyList.get(i).getClassid() == 20002
                    || classifyList.get(i).getClassid() == 20023)
                   continue;
            // Flag 10 labels go into neither list.
            if (classifyList.get(i).getFlag() == 10) continue;
            if (classifyList.get(i).getFlag() == 0) {// 普通标签
                // Id 20022 goes to the front. For example, flag-0 ids [5, 20022, 7] produce
                // [20022, 5, 7].
                if (classifyList.get(i).getClassid() == 20022) {
                    normalLabelList.add(0, classifyList.get(i));
                } else {
                    normalLabelList.add(classifyList.get(i));
                }
            } else {// 活动标签
                actionLabelList.add(classifyList.get(i));
            }
        }
    }

    public ArrayList<AppreciationClassifyBean> getMustLabelList() {
        return mustLabelList;
    }

    public void setMustLabelList(ArrayList<AppreciationClassifyBean> mustLabelList) {
        this.mustLabelList = mustLabelList;
    }

    /**
     * Builds new objects on each call, in the order 20001, 20000, 20002, 20023, with localized
     * text, so they share no selection state with the global list.
     */
    private ArrayList<AppreciationClassifyBean> getMustList(Context context) {
        ArrayList<AppreciationClassifyBean> mustList = new ArrayList<>();
        AppreciationClassifyBean orBean = new AppreciationClassifyBean();
        orBean.setClassid(20001);
        orBean.setClassinfo(context.getString(R.string.original_creation));
        mustList.add(orBean);
        AppreciationClassifyBean secondBean = new AppreciationClassifyBean();
        secondBean.setClassid(20000);
        secondBean.setClassinfo(context.getString(R.string.second_creation));
        mustList.add(secondBean);
        AppreciationClassifyBean copyBean = new AppreciationClassifyBean();
        copyBean.setClassid(20002);
        copyBean.setClassinfo(context.getString(R.string.copy_creation));
        mustList.add(copyBean);
        AppreciationClassifyBean sketchBean = new AppreciationClassifyBean();
        sketchBean.setClassid(20023);
        sketchBean.setClassinfo(context.getString(R.string.sketch_creation));
        mustList.add(sketchBean);
        return mustList;
    }

    /**
     * Shows a toast and returns null when no must label is chosen, so callers must check for null.
     * Otherwise the list starts with the must label, then the selected action labels, then the
     * selected normal labels.
     */
    public ArrayList<AppreciationClassifyBean> getSelectedLabelList() {
        if (mustLabelBean == null) {
            AppHelper.showToastRes(this, R.string.submit_max_select_toast);
            isLegal = false;
            return null;
        }
        ArrayList<AppreciationClassifyBean> selectedList = new ArrayList<>();
        selectedList.add(mustLabelBean);
        // For example, a must label of 20001 gives true and 20002 gives false.
        isLegal = mustLabelBean.getClassid() != 20002;
        if (!AppHelper.isListEmpty(actionLabelList)) {
            for (int i = 0; i < actionLabelList.size(); i++) {
                AppreciationClassifyBean bean = actionLabelList.get(i);
                if (bean.isSelected()) {
                    selectedList.add(bean);
                }
            }
        }
        if (!AppHelper.isListEmpty(normalLabelList)) {
            for (int j = 0; j < normalLabelList.size(); j++) {
                AppreciationClassifyBean bean1 = normalLabelList.get(j);
                if (bean1.isSelected()) {
                    selectedList.add(bean1);
                }
            }
        }
        return selectedList;
    }

    public void setMustLabelBean(AppreciationClassifyBean mustLabelBean) {
        this.mustLabelBean = mustLabelBean;
    }

    public boolean isSelfVisible() {
        return isSelfVisible;
    }

    public void setSelfVisible(boolean isSelfVisible) {
        // Turning self-visible on empties the ciyuan list in place. Turning it off leaves the list
        // as it is.
        this.isSelfVisible = isSelfVisible;
        if (isSelfVisible && ciyuanBeanArrayList != null) {
            ciyuanBeanArrayList.clear();
        }
    }

    public boolean isImageImported() {
        return isImageImported > 0;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isLegal() {
        return isLegal;
    }
    @Override
    public void onRefresh() {
        
    }
    @Override
    public void onLoadMore() {
        
    }
    
    @Override
    public void onBackPressed() {
        // Same rule as the top-bar back icon in onClick.
        if (isInfo) {
            finish();
        } else {
            if (!isInfo) {
                if (mFinishClickListener != null){
                    mFinishClickListener.onBackClicked();
                }
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to every fragment the support manager holds, and each one checks
        // requestCode itself. Returns early when there are none.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(AppHelper.isListEmpty(fragments)) return;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    
}
