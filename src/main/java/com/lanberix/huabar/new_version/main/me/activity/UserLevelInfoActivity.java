/*
 * Shows the user's level and how far their experience has got through it, from the stored
 * "my_grade" and "my_exps" preferences, with negative values treated as 0. initView finds the
 * views, sets the "Lv" label and the experience text, and hands level and experience to
 * setLevelProgress. setLevelProgress labels both ends of the current level and scales the
 * read-only bar. The only action is the top-bar back button, which finishes the activity.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;

/**
 * 查看等级、经验值
 */
public class UserLevelInfoActivity extends SubBaseActivity {
    public TextView mCurrentLevelExp;
    public TextView mNextLevelExp;
    public SeekBar mUserExpBar;

    @Override
    public void initView() {
        /**--------top bar-----------**/
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.my_grade, -1, this);
        TextView mCurrentLevel = (TextView) findViewById(R.id.user_current_level);
        TextView mCurrentExp = (TextView) findViewById(R.id.user_current_exp);
        mUserExpBar = (SeekBar) findViewById(R.id.user_exp_bar);
        // Disabled so the user cannot drag the bar, which only displays progress.
        mUserExpBar.setEnabled(false);
        mCurrentLevelExp = (TextView) findViewById(R.id.user_exp_min);
        mNextLevelExp = (TextView) findViewById(R.id.user_exp_max);

        // Each preference is read twice, and a negative stored value becomes 0.
        int mCurrentGrade = SettingsPrefs.getIntPref("my_grade", 0) >= 0 ?
                SettingsPrefs.getIntPref("my_grade", 0) : 0;
        int mCurrentProgress = SettingsPrefs.getIntPref("my_exps", 0) >= 0 ?
                SettingsPrefs.getIntPref("my_exps", 0) : 0;

        mCurrentLevel.setText("Lv " + mCurrentGrade);
        setLevelProgress(mCurrentGrade, mCurrentProgress);
        mCurrentExp.setText(UiUtils.getFormattedString(R.string.user_current_exp, mCurrentProgress));
    }

    @Override
    public void onActivityPause() {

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
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left) {//CHECKSTYLE IGNORE THIS LINE
            finish();
        }
    }

    /**
     * Level L runs from 2^(L-1)*10 to 2^L*10 total experience. For example, level 3 with 50
     * experience is rebased to 50-40=10 of a 80-40=40 span, so the bar shows a quarter of its max.
     */
    private void setLevelProgress(int currentLevel, int currentProgress) {
        int min;
        int max;
        // Level 0 has no lower threshold, so the span is 0 to 10 and experience is used as is.
        if (currentLevel == 0) {
            min = 0;
            max = (int) (Math.pow(2, currentLevel) * 10);
            mCurrentLevelExp.setText("Lv 0 (0)");
            mNextLevelExp.setText(UiUtils.getFormattedString(R.string.system_level_progress, currentLevel + 1, max));
        } else {
            currentProgress = currentProgress - (int) (Math.pow(2, currentLevel - 1) * 10);
            min = 0;
            max = (int) ((Math.pow(2, currentLevel) - Math.pow(2, currentLevel - 1)) * 10);
            mCurrentLevelExp.setText(UiUtils.getFormattedString(R.string.system_level_progress,
                    currentLevel, (int) (Math.pow(2, currentLevel - 1) * 10)));
            mNextLevelExp.setText(UiUtils.getFormattedString(R.string.system_level_progress,
                    currentLevel + 1, (int) (Math.pow(2, currentLevel) * 10)));
        }
        // Integer arithmetic, multiplied before dividing so small fractions are not truncated to
        // 0. max-min is at least 10, so there is no division by zero.
        mUserExpBar.setProgress(mUserExpBar.getMax() * (currentProgress - min) / (max - min));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        initView();
    }
}
