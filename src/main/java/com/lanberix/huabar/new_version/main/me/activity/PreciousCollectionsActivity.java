/*
 * Adds a keyword search bar and a column-count toggle to the tabbed pager for the best collections
 * screen. initView runs the parent setup first, then inflates the search bar stub for that type
 * and wires up the column button. Text changes, clearing, searches and column toggles are passed
 * on to the registered listeners, mostly cast to OnButtonClickedListenerExtension. The column
 * count is saved when the screen opens, and a broadcast goes out on destroy only if the count has
 * changed.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.EmojiText;
import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListenerExtension;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.io.UnsupportedEncodingException;

public class PreciousCollectionsActivity extends PagerActivity implements
        TextWatcher, TextView.OnEditorActionListener, ResultCallback {

    /**
     * These search bar views exist only when the search stub is inflated for the best collections
     * type.
     */
    public EditText mEtKeyword;
    public View mImageClearEdit;
    public ImageView mImageChangeColumns;
    public int mPreviousColumnCount;

    /**
     * Picks the icon from the current count: 4 shows the two-column icon, 3 shows the four-column
     * icon, and any other count shows the three-column icon.
     */
    private void initColumnImage(){
        if (UiUtils.getColumnCount() == 4) {
            mImageChangeColumns.setImageResource(R.drawable.icon_columns_two);
        } else if (UiUtils.getColumnCount() == 3) {
            mImageChangeColumns.setImageResource(R.drawable.icon_columns_four);
        } else {
            mImageChangeColumns.setImageResource(R.drawable.icon_columns_three);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        for (OnButtonClickedListener listener : getListeners()) {
            ((OnButtonClickedListenerExtension) listener).afterTextChanged(mEtKeyword.getText().toString());
        }
        if (s.toString().length() > 0) {
            if (mImageClearEdit.getVisibility() != View.VISIBLE)
                mImageClearEdit.setVisibility(View.VISIBLE);
        } else {
            if (mImageClearEdit.getVisibility() != View.INVISIBLE)
                mImageClearEdit.setVisibility(View.INVISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        int currentPageType = intent.getIntExtra("type", PAGE_MY_BEST_COLLECTIONS);
        if (currentPageType == PAGE_MY_BEST_COLLECTIONS) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_search_bar);
            viewStub.setLayoutInflater(LayoutInflater.from(this));
            View inflate = viewStub.inflate();
            mEtKeyword = (EditText) inflate.findViewById(R.id.et_keyword_input);
            mEtKeyword.addTextChangedListener(this);
            mEtKeyword.setOnEditorActionListener(this);
            mImageClearEdit = inflate.findViewById(R.id.image_editor_clear);
            mImageClearEdit.setOnClickListener(this);
        }

        // The go-top image view is reused here as the column toggle button.
        mImageChangeColumns = (ImageView) findViewById(R.id.image_go_top);
        mImageChangeColumns.setVisibility(View.VISIBLE);
        mImageChangeColumns.setOnClickListener(this);

        initColumnImage();

        // Saved so that onActivityDestroy can tell whether the user changed the column count.
        mPreviousColumnCount = UiUtils.getColumnCount();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The broadcast is sent only when the count differs from the one saved in initView.
        int currentColumnCount = UiUtils.getColumnCount();
        if (mPreviousColumnCount != currentColumnCount) {
            Intent intent = new Intent("com.lanberix.huabar.MainPageActivity.columnChanged");
            sendBroadcast(intent);
        }
    }


    @Override
    public void onClick(View v) {
        // The parent handles the shared top and bottom bar buttons first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_editor_clear:
                // Clearing the text also fires afterTextChanged with an empty string, and every
                // listener then gets onCancelClicked with position 0.
                mEtKeyword.setText("");
                for (OnButtonClickedListener listener : getListeners()) {
                    listener.onCancelClicked(0);
                }
                break;
            case R.id.image_go_top:
                // After toggling, the icon is refreshed and only extension listeners are told to
                // change columns.
                UiUtils.toggleColumnCount();
                initColumnImage();
                for (OnButtonClickedListener listener : getListeners()) {
                    if (listener instanceof OnButtonClickedListenerExtension) {
                        ((OnButtonClickedListenerExtension) listener).onChangeColumn();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
            if (!AppUtils.isNetworkConnected()) {
                UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                return false;
            }
            String searchString = mEtKeyword.getText().toString();
            if (AppHelper.isBlank(searchString)) {
                UiUtils.showShortToastRes(R.string.please_input_keyword);
                return false;
            }

            StringBuffer emojiStrings = null;
            try {
                emojiStrings = EmojiText.extractEmojis(searchString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Any non-null result from the extraction counts as emoji and stops the search; if
            // extraction throws, the result stays null and the search goes ahead.
            if (emojiStrings != null) {
                UiUtils.showShortToastRes(R.string.emoji_no);
                return false;
            }
            // Each listener receives the current tab index and the keyword. Returning true marks
            // the action as handled.
            for (OnButtonClickedListener listener : getListeners()) {
                ((OnButtonClickedListenerExtension) listener).onSearchClicked(mViewPager.getCurrentItem(), mEtKeyword.getText().toString());
            }
            return true;
        }
        return false;
    }


    @Override
    public void onSuccess(Object tag, String message) {

    }

    @Override
    public void onFailure(Object tag, String message) {

    }
}
