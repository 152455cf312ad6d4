/*
 * Edits the user's list of named relations with other users, at most three, stored as JSON in
 * settings under "user_relations". Tapping a row moves that relation out of the list into the
 * editor and sets isEditing. Confirm then sends a removal and an addition, and a successful
 * addition puts the relation back with its new name. Choosing a user opens FansAndFocusActivity
 * and returns through onActivityResult. Back and cancel both put any relation still in the editor
 * back into the list, save the list and return it in the "list" extra.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.ui.callbacks.RelationDeleteClickListener;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.AppContext;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class RelationEditActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResultCallback {
    public static final int REQUEST_CODE_CP = 1;
    public ListView mListView;
    public RelationAdapter mAdapter;
    public EditText mCpEditText;
    public TextView mTvCpNickname;
    public ArrayList<UserBean> mRelationList;
    public UserBean mCurrentCp;
    /**
     * Set by confirm and cleared by either server reply; while it is set, new confirms and row
     * taps are refused.
     */
    public boolean isSubmitting = false;
    /**
     * True while mCurrentCp has been taken out of mRelationList, so every way of leaving the
     * editor must add it back.
     */
    public boolean isEditing = false;
    /**
     * Once a removal reply reports success, the users in this list are taken out of mRelationList.
     */
    public ArrayList<UserBean> mRelationDeletingList;

    /**
     * Replies come back to this activity's onSuccess or onFailure.
     */
    public final void actionUserRelation(String userJid, String name, int action) {
        HttpManager.getInstance().relateUser(this, AppUtils.getAccountUsername(), userJid, name, action);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.relation_edit_list);
        mListView.setOnItemClickListener(this);
        mTvCpNickname = (TextView) findViewById(R.id.relation_tv_nickname);
        mTvCpNickname.setOnClickListener(this);
        mCpEditText = (EditText) findViewById(R.id.relation_input_relation);
        findViewById(R.id.relation_cancel).setOnClickListener(this);
        findViewById(R.id.relation_confirm).setOnClickListener(this);
    }

    private void initData() {
        // A missing preference yields an empty string, which leads to a new empty list.
        String userRelations = SettingsPrefs.getStringPref("user_relations", "");
        if (!AppHelper.isBlank(userRelations)) {
            try {
                mRelationList = AppUtils.parseUserList(new JSONArray(userRelations));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mRelationList = new ArrayList<UserBean>();
        }
        mAdapter = new RelationAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_edit);
        // initView must run first, because initData attaches the adapter to mListView.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        if (isEditing) {
            // Puts the edited relation back so leaving the screen does not drop it.
            mRelationList.add(mCurrentCp);
            mCurrentCp = null;
        }
        Intent intent = getIntent();
        intent.putExtra("list", mRelationList);
        setResult(RESULT_OK, intent);
        try {
            AppUtils.saveUserRelations(mRelationList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relation_confirm:
                String relationName = mCpEditText.getText().toString();
                // The limit counts the rows in the list. With three relations, tapping one leaves
                // two, so editing passes the check and only a fourth relation is refused.
                if (mRelationList.size() == 3) {
                    AppContext.showShortToastRes(R.string.cp_max_value);
                    return;
                }
                if (isSubmitting) {
                    AppContext.showShortToastRes(R.string.info_submitting);
                    return;
                }

                if (mCurrentCp == null) {
                    AppContext.showShortToastRes(R.string.please_chose_cp);
                    return;
                }

                if (AppHelper.isBlank(relationName)) {
                    AppContext.showShortToastRes(R.string.please_input_cp_name);
                    return;
                }

                AppHelper.hideKeyboard(this, mCpEditText);
                // The flag is set before the requests, so a second tap before any reply gets the
                // submitting toast.
                isSubmitting = true;
                // Setting the name on the object first means the copy added back on success
                // already holds the new name.
                mCurrentCp.setRelationName(relationName);
                // an edited relation is removed first and then added again
                if (isEditing) {
                    // Action 2 asks for a removal and action 1 for an addition.
                    actionUserRelation(mCurrentCp.getUserJid(), mCurrentCp.getRelationName(), 2);
                }
                actionUserRelation(mCurrentCp.getUserJid(), relationName, 1);
                break;
            case R.id.relation_cancel:
                // Cancel does the same as back, saving and returning the list, but ends with
                // finish.
                try {
                    if (isEditing) {
                        mRelationList.add(mCurrentCp);
                        mCurrentCp = null;
                    }
                    AppUtils.saveUserRelations(mRelationList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = getIntent();
                intent.putExtra("list", mRelationList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.relation_tv_nickname://选择CP
                Intent i = new Intent(this, FansAndFocusActivity.class);
                i.putExtra("cp", true);
                i.putExtra("type", 0);
                // Choosing another user abandons an edit in progress: the old relation goes back
                // unchanged, because its name is only updated by confirm.
                if (isEditing) {
                    mRelationList.add(mCurrentCp);
                    mAdapter.notifyDataSetChanged();
                    mTvCpNickname.setText("");
                    mCpEditText.setText("");
                    mCurrentCp = null;
                    isEditing = false;
                }
                startActivityForResult(i, REQUEST_CODE_CP);
                break;
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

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
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The adapter reads the activity's mRelationList directly, so changes to that list need a
     * notifyDataSetChanged call to show on screen.
     */
    public class RelationAdapter extends BaseAdapter {
        // The enclosing activity, for the listeners outside this file.
        public final RelationEditActivity activity = RelationEditActivity.this;
        public ContainerDialog mConfirmDialog;

        @Override
        public int getCount() {
            return mRelationList.size();
        }

        @Override
        public UserBean getItem(int position) {
            return mRelationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not used.
            View view = AppContext.inflateView(R.layout.item_relation_list);
            SimpleDraweeView cpAvatar = (SimpleDraweeView) view.findViewById(R.id.relation_cp_avatar);
            TextView cpRelation = (TextView) view.findViewById(R.id.relation_cp_relation);
            TextView cpNickname = (TextView) view.findViewById(R.id.relation_cp_nickname);
            ImageView cpDelete = (ImageView) view.findViewById(R.id.relation_cp_delete);
            UserBean user = getItem(position);

            ImageUtils.setDraweeUri(cpAvatar, user.getFaceUrl());
            cpRelation.setText(user.getRelationName());
            cpNickname.setText(user.getNickName());
            cpDelete.setTag(user);
            // The delete icon carries the row's user both as its tag and in its listener, which
            // also gets this adapter.
            cpDelete.setOnClickListener(new RelationDeleteClickListener(this, user));
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored during a submission, or while another relation is being edited.
        if (isSubmitting) {
            return;
        }

        if (isEditing) {
            return;
        }

        isEditing = true;
        mCurrentCp = mRelationList.get(position);
        mTvCpNickname.setText(mCurrentCp.getNickName());
        mCpEditText.setText(mCurrentCp.getRelationName());
        // Removing the row while it is edited lowers the count that the three-relation limit
        // checks.
        mRelationList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Object result, String tag) {
        // The result is read as a map with "status" and "message"; status "1" is success, "2"
        // shows a retry toast, and any other value shows nothing.
        HashMap<String, String> map = (HashMap<String, String>) result;
        String status = map.get("status");
        String msg = map.get("message");
        // tag "2" answers a removal, tag "1" an addition
        if ("2".equals(tag)) {
            if ("1".equals(status)) {
                // During an edit this removal is only half of a replace, so its success toast is
                // left out.
                if (!isEditing) {
                    AppContext.showShortToastRes(R.string.delete_success);
                }
                if (mRelationDeletingList != null) {
                    mRelationList.removeAll(mRelationDeletingList);
                    mRelationDeletingList.clear();
                }
                mAdapter.notifyDataSetChanged();
            } else if ("2".equals(status)) {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            }
        } else if ("1".equals(tag)) {
            // Edit mode ends only on a successful add; a refused add keeps the relation in the editor.
            if ("1".equals(status)) {
                isEditing = false;
                AppContext.showToast(msg);
                mRelationList.add(mCurrentCp);
                mAdapter.notifyDataSetChanged();
                mTvCpNickname.setText("");
                mCpEditText.setText("");
                mCurrentCp = null;
            } else if ("2".equals(status)) {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            }
        }
        // The flag is cleared for every reply, whatever its tag or status.
        isSubmitting = false;
    }

    @Override
    public void onFailure(Object result, String tag) {
        AppContext.showShortToastRes(R.string.operate_failed);
        isSubmitting = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen user becomes the relation in the editor; the name field is left as it is, and
        // isEditing stays false.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CP) {
                UserBean user = (UserBean) data.getSerializableExtra("user");
                if (user != null) {
                    mCurrentCp = user;
                    mTvCpNickname.setText(mCurrentCp.getNickName());
                }
            }
        }
    }
}
