/*
 * Lists the user's saved drafts in a grid and provides a keyword box with a clear button and a
 * cancel action. Drafts are read once from the local database into draftList before the views are
 * built. That same list instance is given to DraftListAdapter, so onCreate must fill it first. The
 * search text box is wired to SearchInputWatcher together with the clear button. Back, and cancel
 * when the label reads cancel, both close the screen.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.manuscript.callback.SearchInputWatcher;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.DraftListAdapter;

import java.util.ArrayList;

public class DraftListActivity extends BaseActivity {

    public GridView draftGrid;
    public DraftListAdapter draftAdapter;
    public EditText markEdit;
    public TextView mTvSearchOrCancel;
    /**
     * This one instance is shared with the adapter. Clearing or refilling it changes what the grid
     * is bound to.
     */
    public ArrayList<Note> draftList = new ArrayList<>();

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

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
    public void onActivityDestroy() {
        // Empties the shared list when the activity is destroyed, which drops the loaded Note
        // objects.
        draftList.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_list_layout);
        // This must run before initView, because the adapter is created there with draftList.
        initListData();
        initView();
    }

    private void initListData() {
        draftList.clear();
        // The list is cleared first, so calling this again replaces the contents instead of
        // appending duplicates.
        draftList.addAll(DbAdapter.getInstance(this).queryNoteHistory("0", null, "0"));
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "草稿", -1, this);
        draftGrid = (GridView) findViewById(R.id.draft_grid);
        draftAdapter = new DraftListAdapter(this, draftList);
        draftGrid.setAdapter(draftAdapter);
        View ivClear = findViewById(R.id.image_editor_clear);
        ivClear.setOnClickListener(this);
        mTvSearchOrCancel = (TextView) findViewById(R.id.tv_search_or_cancel);
        mTvSearchOrCancel.setOnClickListener(this);
        markEdit = (EditText) findViewById(R.id.et_keyword_input);
        markEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The only work in this branch is an Enter key event arriving without a search or
                // done action. The call's result is not used.
                if (actionId != EditorInfo.IME_ACTION_SEARCH
                        && actionId != EditorInfo.IME_ACTION_DONE
                        && event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    event.getAction();
                }
                // Returning false leaves the editor action to the framework's default handling.
                return false;
            }
        });
        // The watcher gets the clear button along with the activity.
        SearchInputWatcher searchTextWatcher = new SearchInputWatcher(this, ivClear);
        markEdit.addTextChangedListener(searchTextWatcher);
        markEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_search_or_cancel:
                String content = mTvSearchOrCancel.getText().toString();
                // The button only closes the screen when its label equals the localized cancel
                // string; any other label leaves the click with no effect here.
                if (getString(R.string.cancel).equals(content)) {
                    finish();
                }
                break;
            case R.id.image_editor_clear:
                markEdit.setText("");
                break;
            default:
                break;
        }
    }
}
