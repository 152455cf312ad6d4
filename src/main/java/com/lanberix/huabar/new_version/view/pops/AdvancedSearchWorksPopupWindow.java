/*
 * Collects advanced search conditions for works and hands them to an
 * OnAdvancedSearchChangedListener as a map of strings. The conditions are up to five hot-word tags
 * picked from a grid, a flower-count range, an author-level range, a work-publish date range and
 * an author-register date range. initView wires every control to this class as listener, and
 * onClick builds the parameters when finish is tapped. The isConditionNotEmpty flag is shared by
 * onClick and onDismiss to decide whether closing the popup reports a search or a cancel. Each
 * range is sent as "low,high", with an open end left empty.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.dialog.adapter.pops.CrashFileFilter;
import app.dialog.adapter.pops.AuthorLevel2TextWatcher;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.interfaces.OnAdvancedSearchChangedListener;
import com.lanberix.huabar.new_version.model.SearchHotWords;
import com.lanberix.huabar.new_version.view.pops.adapters.AdvancedSearchLabelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 作品高级搜索弹出窗口
 */
public class AdvancedSearchWorksPopupWindow extends AdvancedSearchPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    /**
     * Compared against getPopType in initView to choose the note hot-word array over the book
     * array.
     */
    public final int TYPE_NOTE = 0;
    //热搜集合
    public ArrayList<SearchHotWords> mHotWords;
    //热搜适配器
    public AdvancedSearchLabelAdapter mHotAdapter;
    //保存被点击的热搜，key为热搜词在列表中的下标，以便取消点击时从列表中删除
    public SparseArray<SearchHotWords> mSelectedWordsArray;
    //输入框
    public EditText mEtFlowerCount1, mEtFlowerCount2, mEtAuthorLevel1, mEtAuthorLevel2;
    /**
     * These text views are filled through showDatePickDialog, and finish parses their text as
     * yyyyMMdd.
     */
    public TextView mTvWorkPublishTime1, mTvWorkPublishTime2, mTvAuthorRegisterTime1, mTvAuthorRegisterTime2;
    public OnAdvancedSearchChangedListener mListener;
    //用来标记条件是否为空
    public boolean isConditionNotEmpty = false;

    /**
     * Both settings run after the superclass constructor, so they override its defaults. A tap
     * outside the window does not dismiss it, and the soft keyboard pans the window instead of
     * resizing it.
     */
    public AdvancedSearchWorksPopupWindow(@NonNull Activity context) {
        super(context);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Binds every clickable control to onClick and the tag grid to onItemClick. It then fills
     * mHotWords from a string-array resource and attaches the adapter that renders it.
     */
    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.iv_advanced_search_pop_close).setOnClickListener(this);
        GridView gridHot = contentView.findViewById(R.id.grid_advanced_search_label);
        gridHot.setOnItemClickListener(this);
        mEtFlowerCount1 = contentView.findViewById(R.id.et_flower_count1);
        mEtFlowerCount2 = contentView.findViewById(R.id.et_flower_count2);
        mEtAuthorLevel1 = contentView.findViewById(R.id.et_author_level1);
        mEtAuthorLevel2 = contentView.findViewById(R.id.et_author_level2);
        mEtAuthorLevel1.addTextChangedListener(new CrashFileFilter(this));
        mEtAuthorLevel2.addTextChangedListener(new AuthorLevel2TextWatcher(this));
        mTvWorkPublishTime1 = contentView.findViewById(R.id.tv_work_publish_time1);
        mTvWorkPublishTime2 = contentView.findViewById(R.id.tv_work_publish_time2);
        mTvAuthorRegisterTime1 = contentView.findViewById(R.id.tv_author_register_time1);
        mTvAuthorRegisterTime2 = contentView.findViewById(R.id.tv_author_register_time2);
        //日期选择事件
        mTvWorkPublishTime1.setOnClickListener(this);
        mTvWorkPublishTime2.setOnClickListener(this);
        mTvAuthorRegisterTime1.setOnClickListener(this);
        mTvAuthorRegisterTime2.setOnClickListener(this);
        //重置和完成
        contentView.findViewById(R.id.tv_search_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_search_finish).setOnClickListener(this);
        //点击空白处清空焦点，防止键盘无法回收
        contentView.findViewById(R.id.root_advanced_search_works).setOnClickListener(this);

        mHotWords = new ArrayList<>();

        String[] hotArray;
        // getPopType returns TYPE_NOTE in this class, so the note array is used here; an override
        // of getPopType switches to the book array.
        if (getPopType() == TYPE_NOTE){
            //初始化热搜，笔记
            hotArray = UiUtils.getStringArray2(R.array.advanced_search_note_hot_words);
        } else {
            //初始化热搜，书籍
            hotArray = UiUtils.getStringArray2(R.array.advanced_search_book_hot_words);
        }
        // A null or empty array leaves mHotWords empty, so the grid shows no tags until
        // notifyDataSetChanged adds some.
        if (hotArray != null && hotArray.length > 0){
            for (int i = 0; i < hotArray.length; i++) {
                mHotWords.add(new SearchHotWords(hotArray[i]));
            }
        }

        mHotAdapter = new AdvancedSearchLabelAdapter(mContext, mHotWords);
        gridHot.setAdapter(mHotAdapter);
        mTvWorkPublishTime1.setOnClickListener(this);

        setOnDismissListener(this);
    }

    //弹窗的类型，笔记/书籍，用来区别请求的数据
    public int getPopType() {
        return TYPE_NOTE;
    }

    /**
     * Leaves 80 dp at the bottom of the screen when the "if_fullscreen" preference is true (its
     * default), and 105 dp otherwise. For example, on a 2000-pixel screen where 80 dp converts to
     * 240 pixels, the height is 1760 pixels.
     */
    @Override
    public int getPopHeight() {
        //计算出弹窗的高度
        int height = SettingsPrefs.getBooleanPref("if_fullscreen", true) ? 80 : 105;
        return UiUtils.getScreenHeight() - UiUtils.dpToPx(height) ;
    }

    @Override
    public int getPopWidth() {
        //宽度为全屏
        return UiUtils.getScreenWidth();
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_advanced_search_works;
    }


    /**
     * Appends to mHotWords rather than replacing it, so calling this twice with the same list
     * shows each word twice. Keys already in mSelectedWordsArray stay valid because existing
     * positions do not move.
     */
    public void notifyDataSetChanged(ArrayList<SearchHotWords> searchHotWordsList) {
        mHotWords.addAll(searchHotWordsList);
        mHotAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the id of the clicked view.
     */
    @Override
    public void onClick(View v) {
        StringBuilder sBuilder;
        switch (v.getId()) {
            case R.id.iv_advanced_search_pop_close:
                //关掉弹窗,这里会触发onDismiss()
                dismiss();
                // dismiss() has already run onDismiss, which reports a cancel only when the flag
                // is false. This call covers the flag-true case, so one cancel is reported either
                // way.
                if (mListener != null && isConditionNotEmpty) {
                    mListener.onAdvancedSearchCanceled();
                }
                break;
            //清空焦点，会关闭输入法
            case R.id.root_advanced_search_works:
                AppLogger.logError("ADVANCEDSEARCHWORKSPOPUPWINDOW", "清空焦点 clicked");
                clearFocus();
                break;
            case R.id.tv_work_publish_time1:
                showDatePickDialog(mTvWorkPublishTime1);
                break;
            case R.id.tv_work_publish_time2:
                showDatePickDialog(mTvWorkPublishTime2);
                break;
            case R.id.tv_author_register_time1:
                showDatePickDialog(mTvAuthorRegisterTime1);
                break;
            case R.id.tv_author_register_time2:
                showDatePickDialog(mTvAuthorRegisterTime2);
                break;
            case R.id.tv_search_reset:
                //重置，热搜回到未选中状态
                if (mSelectedWordsArray != null) {
                    for (int i = 0; i < mSelectedWordsArray.size(); i++) {
                        int index = mSelectedWordsArray.keyAt(i);
                        // Keys outside the current list size are skipped rather than indexed.
                        if (index >= 0 && index < mHotWords.size()) {
                            mHotWords.get(index).isSelected = false;
                        }
                    }
                    mSelectedWordsArray.clear();
                    if (mHotAdapter != null) {
                        mHotAdapter.notifyDataSetChanged();
                    }
                }
                //输入框清空
                mEtFlowerCount1.setText("");
                mEtFlowerCount2.setText("");
                mEtAuthorLevel1.setText("");
                mEtAuthorLevel2.setText("");
                //时间选择
                mTvWorkPublishTime1.setText("");
                mTvWorkPublishTime2.setText("");
                mTvAuthorRegisterTime1.setText("");
                mTvAuthorRegisterTime2.setText("");
                isConditionNotEmpty = false;
                break;
            case R.id.tv_search_finish:
                //搜索完成，构建参数传出去
                HashMap<String, String> params = new HashMap<>();
                // The flag starts false and each field that yields a value sets it to true. The
                // toast check below therefore sees whether at least one condition was given.
                isConditionNotEmpty = false;
                //标签
                String tags = "";
                // SparseArray orders its entries by ascending key, so tags follow grid order, not
                // click order. For example, picking positions 3 and then 1 gives "word1,word3".
                // The append("") adds nothing.
                if (mSelectedWordsArray != null && mSelectedWordsArray.size() > 0) {
                    sBuilder = new StringBuilder();
                    for (int i=0; i < mSelectedWordsArray.size(); i++) {
                        String s = mSelectedWordsArray.valueAt(i).hotWords;
                        if (i != mSelectedWordsArray.size() - 1)
                            sBuilder.append(s).append(",").append("");
                        else
                            sBuilder.append(s);
                    }
                    tags = sBuilder.toString();
                    isConditionNotEmpty = true;
                }
                params.put(SearchActivity.TAGS, tags);
                //花数
                String praise = "";
                String flower1 = mEtFlowerCount1.getText().toString();
                String flower2 = mEtFlowerCount2.getText().toString();
                // Both bounds are parsed as ints so the smaller one is sent first. For example, 50
                // and 10 become "10,50". A single bound gives "10," or ",50", and no input gives
                // "" while leaving the flag untouched.
                if (!AppHelper.isBlank(flower1) && !AppHelper.isBlank(flower2)) {
                    //都不为空，比较大小
                    int f1 = Integer.parseInt(flower1);
                    int f2 = Integer.parseInt(flower2);
                    //按从小到大的顺序加,
                    if (f1 > f2) {
                        praise = flower2.concat(",").concat(flower1);
                    } else {
                        praise = flower1.concat(",").concat(flower2);
                    }
                    isConditionNotEmpty = true;
                } else if (!AppHelper.isBlank(flower1) && AppHelper.isBlank(flower2)) {
                    //只有前一个不为空
                    praise = flower1.concat(",");
                    isConditionNotEmpty = true;
                } else if (AppHelper.isBlank(flower1) && !AppHelper.isBlank(flower2)) {
                    //只有后一个不为空
                    praise = ",".concat(flower2);
                    isConditionNotEmpty = true;
                }
                params.put(SearchActivity.PRAISE, praise);
                //作者等级
                String grade = "";
                String authorLevel1 = mEtAuthorLevel1.getText().toString();
                String authorLevel2 = mEtAuthorLevel2.getText().toString();
                // Same ordering rule as the flower range. For example, levels 7 and 3 become
                // "3,7".
                if (!AppHelper.isBlank(authorLevel1) && !AppHelper.isBlank(authorLevel2)) {
                    //都不为空，比较大小
                    int a1 = Integer.parseInt(authorLevel1);
                    int a2 = Integer.parseInt(authorLevel2);
                    //按从小到大的顺序加,
                    if (a1 > a2) {
                        grade = authorLevel2.concat(",").concat(authorLevel1);
                    } else {
                        grade = authorLevel1.concat(",").concat(authorLevel2);
                    }
                    isConditionNotEmpty = true;
                } else if (AppHelper.isBlank(authorLevel1) && !AppHelper.isBlank(authorLevel2)) {
                    //只有后一个不为空
                    grade = ",".concat(authorLevel2);
                    isConditionNotEmpty = true;
                } else if (!AppHelper.isBlank(authorLevel1) && AppHelper.isBlank(authorLevel2)) {
                    //只有前一个不为空
                    grade = authorLevel1.concat(",");
                    isConditionNotEmpty = true;
                }
                params.put(SearchActivity.GRADE, grade);
                //作品创建时间
                String createTime = "";
                String time1 = mTvWorkPublishTime1.getText().toString();
                String time2 = mTvWorkPublishTime2.getText().toString();
                // Dates are compared through SimpleDateFormat("yyyyMMdd") but sent as the original
                // strings. For example, 20200105 and 20191231 become "20191231,20200105".
                if (!AppHelper.isBlank(time1) && !AppHelper.isBlank(time2)) {
                    //都不为空，比较大小
                    SimpleDateFormat timeFormator = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date d1 = timeFormator.parse(time1);
                        Date d2 = timeFormator.parse(time2);
                        if (d1.getTime() > d2.getTime()) {
                            createTime = time2.concat(",").concat(time1);
                        } else {
                            createTime = time1.concat(",").concat(time2);
                        }
                        isConditionNotEmpty = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (AppHelper.isBlank(time1) && !AppHelper.isBlank(time2)) {
                    //只有后一个不为空
                    createTime = ",".concat(time2);
                    isConditionNotEmpty = true;
                } else if (!AppHelper.isBlank(time1) && AppHelper.isBlank(time2)) {
                    //只有前一个不为空
                    createTime = time1.concat(",");
                    isConditionNotEmpty = true;
                }
                params.put(SearchActivity.CREATE_TIME, createTime);
                //作者注册时间
                String registerTime = "";
                time1 = mTvAuthorRegisterTime1.getText().toString();
                time2 = mTvAuthorRegisterTime2.getText().toString();
                // Same parse and ordering rules as the publish-time range, applied to the
                // register-time views.
                if (!AppHelper.isBlank(time1) && !AppHelper.isBlank(time2)) {
                    //都不为空，比较大小
                    SimpleDateFormat timeFormator = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date d1 = timeFormator.parse(time1);
                        Date d2 = timeFormator.parse(time2);
                        if (d1.getTime() > d2.getTime()) {
                            registerTime = time2.concat(",").concat(time1);
                        } else {
                            registerTime = time1.concat(",").concat(time2);
                        }
                        isConditionNotEmpty = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (AppHelper.isBlank(time1) && !AppHelper.isBlank(time2)) {
                    //只有后一个不为空
                    registerTime = ",".concat(time2);
                    isConditionNotEmpty = true;
                } else if (!AppHelper.isBlank(time1) && AppHelper.isBlank(time2)) {
                    //只有前一个不为空
                    registerTime = time1.concat(",");
                    isConditionNotEmpty = true;
                }
                params.put(SearchActivity.REGISTER_TIME, registerTime);
                //如果所有条件为空，不请求数据
                if (!isConditionNotEmpty) {
                    UiUtils.showShortToastRes(R.string.please_chose_search_condition);
                    return;
                }
                //正常情况下，条件不为空时
                dismiss();
                if (mListener != null) {
                    mListener.onDoAdvancedSearch(params);
                }
                break;
        }
    }

    /**
     * 关掉焦点，关闭输入法
     */
    private void clearFocus() {
        // Removes focus from all four edit texts and hides the keyboard through AppHelper, using
        // the first flower-count field.
        mEtFlowerCount1.clearFocus();
        mEtFlowerCount2.clearFocus();
        mEtAuthorLevel1.clearFocus();
        mEtAuthorLevel2.clearFocus();
        AppHelper.hideKeyboard(mContext, mEtFlowerCount1);
    }

    /**
     * Returns null when the map is null or empty or its TAGS value is blank. Otherwise it splits
     * that value on commas into an array, and a value without a comma becomes a one-element array.
     */
    private String[] getLastArray(HashMap<String, String> params) {
        if (params == null || params.size() == 0)
            return null;
        String strings = params.get(SearchActivity.TAGS);
        if (AppHelper.isBlank(strings))
            return null;
        if (strings.contains(","))
            return strings.split(",");
        return new String[] {strings};
    }

    /**
     * 标签点击事件
     * @param view 点击的标签条目视图
     * @param position 标签定位
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tag at position. An unselected tag is added under its grid position and
        // marked as selected, and a selected one is removed and unmarked. Adding a sixth tag is
        // refused with a toast. The SparseArray is created lazily, so reset and finish treat null
        // as "nothing selected".
        if (mSelectedWordsArray == null) {
            mSelectedWordsArray = new SparseArray<>();
        }
        SearchHotWords hotWords = mSelectedWordsArray.get(position);
        if (hotWords == null) {
            //默认没有被选中，添加到集合中
            //点击最多五个
            if (mSelectedWordsArray.size() >= 5) {
                UiUtils.showShortToastRes(R.string.five_labels_at_most);
                return;
            }
            // The key is the grid position, which reset later uses to clear isSelected on the
            // matching list item.
            mSelectedWordsArray.put(position, mHotWords.get(position));
            mHotWords.get(position).isSelected = true;
        } else {
            //再次点击应该取消选中
            mSelectedWordsArray.remove(position);
            mHotWords.get(position).isSelected = false;
        }
        //刷新界面
        mHotAdapter.notifyDataSetChanged();
    }


    /**
     * Only one listener is held, and a later call replaces it.
     */
    public void setOnAdvancedSearchChangedListener(OnAdvancedSearchChangedListener listener) {
        mListener = listener;
    }

    /**
     * Any dismissal while the flag is false reports a cancel, including a back press or a close
     * with no conditions.
     */
    @Override
    public void onDismiss() {
        //如果不是因为完成关闭，就回调取消事件，条件为空
        if (!isConditionNotEmpty) {
            if (mListener != null) mListener.onAdvancedSearchCanceled();
        }
    }


}
