/*
 * Popup where the user enters min/max ranges for a painter search: level, works, follows, fans,
 * favourites, sold works and registration date. Tapping filter turns each pair of fields into a
 * range string keyed by a SearchActivity constant. It hands the map to the listener only when at
 * least one range is set. Reset clears every field and the condition flag. The close button and
 * onDismiss share that flag, so between them they decide when a cancel is reported. Registration
 * dates are filled through the inherited date picker rather than typed.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.CommonUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import core.shared.app.ui.view.listener.UserLevel1Watcher;
import core.shared.app.ui.view.listener.UserLevel2Watcher;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.interfaces.OnAdvancedSearchChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 高级搜索画家条件输入页面
 */

public class AdvancedSearchUserPopupWindow extends AdvancedSearchPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    public EditText mEtUserLevel1;
    public EditText mEtUserLevel2;
    public EditText mEtWorksCount1;
    public EditText mEtWorksCount2;
    public EditText mEtFollowCount1;
    public EditText mEtFollowCount2;
    public EditText mEtFansCount1;
    public EditText mEtFansCount2;
    public TextView mTvRegisterTime1;
    public TextView mTvRegisterTime2;
    public EditText mEtCollectCount1;
    public EditText mEtCollectCount2;
    public EditText mEtWorksSoldCount1;
    public EditText mEtWorksSoldCount2;
    public OnAdvancedSearchChangedListener mListener;
    /**
     * Any non-empty range sets this when filtering. Each filter tap recomputes it, and the reset
     * button sets it back to false. onDismiss reads it to decide whether to report a cancel.
     */
    public boolean isConditionNotEmpty = false;//筛选条件是否不为空

    public AdvancedSearchUserPopupWindow(@NonNull Activity activity) {
        super(activity);
        // Leaves the keyboard state unchanged when the popup opens. The window pans instead of
        // resizing, so the focused field stays visible above the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_advanced_search_user;
    }

    @Override
    public int getPopWidth() {
        // The popup spans the full screen width.
        return UiUtil.getScreenWidth();
    }

    @Override
    public int getPopHeight() {
        // Height is the screen height minus an offset of 80dp when the "if_fullscreen" preference
        // is true (its default), or 105dp otherwise. The offset is converted to pixels before it
        // is subtracted.
        int statusBarHeight = UiUtil.dp2px(SpUtil.getBoolean("if_fullscreen", true) ? 80 : 105);
        return UiUtil.getScreenHeight() - statusBarHeight;
    }

    @Override
    public void initView(View v) {
        mEtUserLevel1 = v.findViewById(R.id.et_user_level1);
        mEtUserLevel2 = v.findViewById(R.id.et_user_level2);
        // Only the two level fields get text watchers. The other count fields have none.
        mEtUserLevel1.addTextChangedListener(new UserLevel1Watcher(this));
        mEtUserLevel2.addTextChangedListener(new UserLevel2Watcher(this));
        mEtWorksCount1 = v.findViewById(R.id.et_user_works_count1);
        mEtWorksCount2 = v.findViewById(R.id.et_user_works_count2);
        mEtFollowCount1 = v.findViewById(R.id.et_user_follow_count1);
        mEtFollowCount2 = v.findViewById(R.id.et_user_follow_count2);
        mEtFansCount1 = v.findViewById(R.id.et_user_fans_count1);
        mEtFansCount2 = v.findViewById(R.id.et_user_fans_count2);
        mEtCollectCount1 = v.findViewById(R.id.et_user_collect_count1);
        mEtCollectCount2 = v.findViewById(R.id.et_user_collect_count2);
        mEtWorksSoldCount1 = v.findViewById(R.id.et_works_sold_count1);
        mEtWorksSoldCount2 = v.findViewById(R.id.et_works_sold_count2);
        mTvRegisterTime1 = v.findViewById(R.id.tv_user_register_time1);
        mTvRegisterTime2 = v.findViewById(R.id.tv_user_register_time2);

        mTvRegisterTime1.setOnClickListener(this);
        mTvRegisterTime2.setOnClickListener(this);
        v.findViewById(R.id.tv_advanced_search_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_advanced_search_filter).setOnClickListener(this);
        v.findViewById(R.id.iv_advanced_search_pop_close).setOnClickListener(this);
        // Tapping empty space in the layout clears focus from the fields and hides the keyboard.
        v.findViewById(R.id.root_advanced_search_user).setOnClickListener(this);
        // Routes every dismissal, not just the close button, through onDismiss so the listener can
        // be told about a cancel.
        setOnDismissListener(this);
    }

    /**
     * Drops focus from all twelve numeric fields, then hides the keyboard through the first level
     * field. The two date fields are not focusable text inputs, so they are not listed.
     */
    private void clearFocus() {
        mEtUserLevel1.clearFocus();
        mEtUserLevel2.clearFocus();
        mEtWorksCount1.clearFocus();
        mEtWorksCount2.clearFocus();
        mEtFollowCount1.clearFocus();
        mEtFollowCount2.clearFocus();
        mEtFansCount1.clearFocus();
        mEtFansCount2.clearFocus();
        mEtCollectCount1.clearFocus();
        mEtCollectCount2.clearFocus();
        mEtWorksSoldCount1.clearFocus();
        mEtWorksSoldCount2.clearFocus();
        CommonUtil.hideSoftInput(mContext, mEtUserLevel1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_advanced_search_user:
                clearFocus();
                break;
            case R.id.tv_advanced_search_filter:
                // Reset before any range is read so the flag reflects only the current inputs.
                // This is why a tap with every field empty ends with it false.
                isConditionNotEmpty = false;
                // One builder is reused for all seven ranges and emptied with setLength(0) after
                // each put, so text never leaks into the next key.
                StringBuilder sb = new StringBuilder();
                HashMap<String,String> filters = new HashMap<>();
                //作品大于小于条件筛选
                String workCount1 = mEtWorksCount1.getText().toString();
                String workCounr2 = mEtWorksCount2.getText().toString();
                // Both bounds given means they are stored in ascending order. For example, 50 and
                // 10 give "10,50". Only a lower bound 5 gives "5,", only an upper bound 8 gives
                // ",8", and neither gives "". Integer.parseInt throws on text that is not an int,
                // such as a value above 2147483647.
                if (!CommonUtil.isEmpty(workCount1) && !CommonUtil.isEmpty(workCounr2)) {
                    int count1 = Integer.parseInt(workCount1);
                    int count2 = Integer.parseInt(workCounr2);
                    if (count1 > count2) {
                        // The original strings are appended rather than the parsed ints, so the
                        // value is sent as typed.
                        sb.append(workCounr2).append(TAGS_SEPARATOR).append(workCount1);
                    } else {
                        sb.append(workCount1).append(TAGS_SEPARATOR).append(workCounr2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(workCount1) && CommonUtil.isEmpty(workCounr2)) {
                    sb.append(workCount1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(workCount1) && !CommonUtil.isEmpty(workCounr2)) {
                    sb.append(TAGS_SEPARATOR).append(workCounr2);
                    isConditionNotEmpty = true;
                }
                // Every range key is put, even when its value is "". The map therefore always
                // holds all seven keys and an unset range arrives as an empty string.
                filters.put(SearchActivity.NOTE_NUM, sb.toString());
                //重置sb
                sb.setLength(0);
                //等级条件筛选
                String level1 = mEtUserLevel1.getText().toString();
                String level2 = mEtUserLevel2.getText().toString();
                // Same encoding as the works range, stored under the GRADE key.
                if (!CommonUtil.isEmpty(level1) && !CommonUtil.isEmpty(level2)) {
                    int level_1 = Integer.parseInt(level1);
                    int level_2 = Integer.parseInt(level2);
                    if (level_1 > level_2) {
                        sb.append(level2).append(TAGS_SEPARATOR).append(level1);
                    } else {
                        sb.append(level1).append(TAGS_SEPARATOR).append(level2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(level1) && CommonUtil.isEmpty(level2)) {
                    sb.append(level1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(level1) && !CommonUtil.isEmpty(level2)) {
                    sb.append(TAGS_SEPARATOR).append(level2);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.GRADE, sb.toString());
                //重置sb
                sb.setLength(0);
                //关注条件筛选
                String follow1 = mEtFollowCount1.getText().toString();
                String follow2 = mEtFollowCount2.getText().toString();
                // Same encoding for the follow count.
                if (!CommonUtil.isEmpty(follow1) && !CommonUtil.isEmpty(follow2)) {
                    int fllw_1 = Integer.parseInt(follow1);
                    int fllw_2 = Integer.parseInt(follow2);
                    if (fllw_1 > fllw_2) {
                        sb.append(follow2).append(TAGS_SEPARATOR).append(follow1);
                    } else {
                        sb.append(follow1).append(TAGS_SEPARATOR).append(follow2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(follow1) && CommonUtil.isEmpty(follow2)) {
                    sb.append(follow1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(follow1) && !CommonUtil.isEmpty(follow2)) {
                    sb.append(TAGS_SEPARATOR).append(follow2);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.FOLLOW_NUM, sb.toString());
                //重置sb
                sb.setLength(0);
                //粉丝大于小于条件筛选
                String fans1 = mEtFansCount1.getText().toString();
                String fans2 = mEtFansCount2.getText().toString();
                // Same encoding for the fans count.
                if (!CommonUtil.isEmpty(fans1) && !CommonUtil.isEmpty(fans2)) {
                    int fans_follw1 = Integer.parseInt(fans1);
                    int fans_fllw2 = Integer.parseInt(fans2);
                    if (fans_follw1 > fans_fllw2) {
                        sb.append(fans2).append(TAGS_SEPARATOR).append(fans1);
                    } else {
                        sb.append(fans1).append(TAGS_SEPARATOR).append(fans2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(fans1) && CommonUtil.isEmpty(fans2)) {
                    sb.append(fans1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(fans1) && !CommonUtil.isEmpty(fans2)) {
                    sb.append(TAGS_SEPARATOR).append(fans2);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.FANS_NUM, sb.toString());
                //重置sb
                sb.setLength(0);
                //注册时间筛选
                String time1 = mTvRegisterTime1.getText().toString();
                String time2 = mTvRegisterTime2.getText().toString();
                // Both dates are parsed as yyyyMMdd and compared by time. For example, "20200101"
                // and "20190505" give "20190505,20200101".
                if (!CommonUtil.isEmpty(time1) && !CommonUtil.isEmpty(time2)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                    try {
                        Date date1 = format.parse(time1);
                        Date date2 = format.parse(time2);
                        if (date1.getTime() > date2.getTime()) {
                            sb.append(time2).append(TAGS_SEPARATOR).append(time1);
                        } else {
                            sb.append(time1).append(TAGS_SEPARATOR).append(time2);
                        }
                        isConditionNotEmpty = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (CommonUtil.isEmpty(time1) && !CommonUtil.isEmpty(time2)) {
                    sb.append(TAGS_SEPARATOR).append(time2);
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(time1) && CommonUtil.isEmpty(time2)) {
                    sb.append(time1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.REGISTER_TIME, sb.toString());
                //重置sb
                sb.setLength(0);
                //收藏条件筛选
                String collect1 = mEtCollectCount1.getText().toString();
                String collect2 = mEtCollectCount2.getText().toString();
                // Same encoding for the favourites count, stored under BUY_NOTE_NUM.
                if (!CommonUtil.isEmpty(collect1) && !CommonUtil.isEmpty(collect2)) {
                    int collect_follw1 = Integer.parseInt(collect1);
                    int collect_follw2 = Integer.parseInt(collect2);
                    if (collect_follw1 > collect_follw2) {
                        sb.append(collect2).append(TAGS_SEPARATOR).append(collect1);
                    } else {
                        sb.append(collect1).append(TAGS_SEPARATOR).append(collect2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(collect1) && CommonUtil.isEmpty(collect2)) {
                    sb.append(collect1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(collect1) && !CommonUtil.isEmpty(collect2)) {
                    sb.append(TAGS_SEPARATOR).append(collect2);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.BUY_NOTE_NUM, sb.toString());
                //重置sb
                sb.setLength(0);
                //卖出作品条件筛选
                String soldcount1 = mEtWorksSoldCount1.getText().toString();
                String soldcount2 = mEtWorksSoldCount2.getText().toString();
                // Same encoding for the sold works count, stored under TRADING_NOTE_NUM.
                if (!CommonUtil.isEmpty(soldcount1) && !CommonUtil.isEmpty(soldcount2)) {
                    int work_sold1 = Integer.parseInt(soldcount1);
                    int work_sold2 = Integer.parseInt(soldcount2);
                    if (work_sold1 > work_sold2) {
                        sb.append(soldcount2).append(TAGS_SEPARATOR).append(soldcount1);
                    } else {
                        sb.append(soldcount1).append(TAGS_SEPARATOR).append(soldcount2);
                    }
                    isConditionNotEmpty = true;
                } else if (!CommonUtil.isEmpty(soldcount1) && CommonUtil.isEmpty(soldcount2)) {
                    sb.append(soldcount1).append(TAGS_SEPARATOR);
                    isConditionNotEmpty = true;
                } else if (CommonUtil.isEmpty(soldcount1) && !CommonUtil.isEmpty(soldcount2)) {
                    sb.append(TAGS_SEPARATOR).append(soldcount2);
                    isConditionNotEmpty = true;
                }
                filters.put(SearchActivity.TRADING_NOTE_NUM, sb.toString());
                // The popup is dismissed before the search is reported. Because the flag is
                // already true at that point, onDismiss does not also report a cancel.
                if (isConditionNotEmpty) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onDoAdvancedSearch(filters);
                    }
                } else {
                    // With no range set, the popup stays open and the listener is not called.
                    UiUtil.showToast(R.string.please_chose_search_condition);
                }
                break;
            case R.id.tv_advanced_search_cancel:
                // Reset only clears the inputs and the flag. It neither closes the popup nor
                // notifies the listener.
                mEtUserLevel1.setText("");
                mEtUserLevel2.setText("");
                mEtWorksCount1.setText("");
                mEtWorksCount2.setText("");
                mEtFollowCount1.setText("");
                mEtFollowCount2.setText("");
                mEtFansCount1.setText("");
                mEtFansCount2.setText("");
                mEtCollectCount1.setText("");
                mEtCollectCount2.setText("");
                mEtWorksSoldCount1.setText("");
                mEtWorksSoldCount2.setText("");
                mTvRegisterTime1.setText("");
                mTvRegisterTime2.setText("");
                isConditionNotEmpty = false;
                break;
            case R.id.iv_advanced_search_pop_close:
                dismiss();
                // If the flag is false, onDismiss reports the cancel and this line does not. So
                // closing reports a cancel once, whichever state the flag is in, as long as a
                // listener is set.
                if (isConditionNotEmpty && mListener != null) {
                    mListener.onAdvancedSearchCanceled();
                }
                break;
            case R.id.tv_user_register_time1:
                // The picker starts from the field's current text, or from today when the field is
                // empty.
                showDatePickDialog(mTvRegisterTime1);
                break;
            case R.id.tv_user_register_time2:
                showDatePickDialog(mTvRegisterTime2);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Any close reports a cancel only while no condition is set. After a search, the flag
        // blocks this until the reset button or a filter tap with no condition clears it.
        if (!isConditionNotEmpty && mListener != null) {
            mListener.onAdvancedSearchCanceled();
        }
    }

    /**
     * May be null. Every call site checks for null before notifying.
     */
    public void setOnAdvancedSearchChangedListener(OnAdvancedSearchChangedListener listener) {
        mListener = listener;
    }
}
