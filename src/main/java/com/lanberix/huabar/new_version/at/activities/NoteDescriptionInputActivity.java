/*
 * Edits a note description of up to 150 characters with @-mentions through AtEditText2. Typing the
 * @ character opens ChoseContactActivity unless an image was imported. On each resume, any sticky
 * UserListResult left by the picker is taken off the bus and its users are inserted as mentions
 * for as long as they fit. Confirming checks the text for spam, then posts a sticky AtUserHolder
 * with the text and mention list and finishes. Back and the left icon only ask whether to discard
 * the changes.
 */
package com.lanberix.huabar.new_version.at.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import app.apply.AtUserHolder;
import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model.UserBean;

import java.util.ArrayList;

public class NoteDescriptionInputActivity extends SubBaseActivity implements OnAtInputListener {
    /**
     * Applied both as the editor's length filter and as the limit checked before each mention
     * insert in onActivityResume.
     */
    public final int MAX_TEXT_LENGTH = 150;

    public AtEditText2 mAtEditText;
    public TextView mTvTopRight;

    /**
     * When true, typing @ does not open the contact picker.
     */
    public boolean isImageImported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_description_input);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.noteinfo_title_explain, -1, this);
        mTvTopRight = (TextView) findView(R.id.right_text);
        mTvTopRight.setText(R.string.confirm);
        mTvTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
        mTvTopRight.setOnClickListener(this);
        mAtEditText = (AtEditText2) findView(R.id.et_description_input);
        mAtEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
        // Passes this activity, an OnAtInputListener, to the editor.
        mAtEditText.set(this);
        // "type" carries the prior text and "subType" its mention list; both are restored only
        // when the text is not blank, and the cursor moves to the end.
        String content = getIntent().getStringExtra("type");
        ArrayList<UserAt> sticky = (ArrayList<UserAt>) getIntent().getSerializableExtra("subType");
        if (!AppHelper.isBlank(content)) {
            mAtEditText.addAtList(sticky);
            mAtEditText.setAtText(content);
            mAtEditText.setSelection(content.length());
        }
        isImageImported = getIntent().getBooleanExtra("imageImported", isImageImported);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {
        UserListResult userListResult;
        // Removing the sticky event consumes it, so the picked users are inserted once and later
        // resumes find nothing.
        if ((userListResult = EventBusHelper.removeStickyEvent(UserListResult.class)) != null && !AppHelper.isListEmpty(userListResult.users)) {
            int currentCount = mAtEditText.getText().toString().length();
            for (UserBean userBean : userListResult.users) {
                // Stops at the first mention that would pass the limit: with 140 characters and a
                // 12-character mention, 152 > 150, so that user and all after it are skipped.
                if (currentCount + UserAt.getAtContent(userBean.getNickName()).length() > MAX_TEXT_LENGTH) {
                    return;
                }
                mAtEditText.addAt(userBean.getUserJid(), userBean.getNickName());
                // Re-reads the length because addAt changed the text.
                currentCount = mAtEditText.getText().toString().length();
            }
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onBackPressed() {
        // Back never posts the text; confirm_button in the dialog finishes without saving.
        showConfirmDialog(UiUtils.getResString(R.string.wether_give_up_modification), null, true);
    }

    private void back() {
        AtUserHolder atUserHolder = new AtUserHolder();
        atUserHolder.remark = mAtEditText.getText().toString();
        atUserHolder.addUsers(mAtEditText.getAtList());
        // Posted sticky so a receiver that isn't registered yet can still pick it up later.
        EventBusHelper.postSticky(atUserHolder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                showConfirmDialog(UiUtils.getResString(R.string.wether_give_up_modification), null, true);
                break;
            case R.id.right_text:
                if (AppHelper.isSpamText(mAtEditText.getText().toString())) {
                    UiUtils.showShortToastRes(R.string.please_check_words);
                    return;
                }
                back();
                finish();
                break;
            case R.id.cancel_button:
                dismissDialog();
                break;
            case R.id.confirm_button:
                dismissDialog();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onAtCharacterInput() {
        if (isImageImported)
            return;
        // Opens the contact picker with a "type" extra of 2.
        HIntent.create(this, ChoseContactActivity.class).putExtra("type", 2).start();
    }
}
