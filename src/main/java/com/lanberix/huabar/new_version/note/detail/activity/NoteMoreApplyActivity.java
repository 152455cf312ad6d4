/*
 * Shows a paged list of users' applications for a note, fetched through HttpManager with this
 * activity as the ResultCallback. onCreate sets the layout, then initView reads the note id,
 * title, counts and owner or author ids from the Intent and wires the SwipeToLoadLayout and
 * NoteApplyListAdapter to the shared mApplierList. initData then requests the first page with
 * cursor 0. Each later page is requested from onLoadMore using the apply id of the last loaded
 * item as the cursor, and onSuccess appends the results to the same list. Agree and refuse taps
 * from the adapter open confirmation dialogs whose listeners receive this activity and the row
 * position.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.net.request.HttpManager;
import app.note.detail.RefuseApplyDialogListener;
import app.note.detail.ApplyAgreeListener;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.adapter.NoteApplyListAdapter;
import com.lanberix.huabar.new_version.view.dialog.CopyrightExchangeRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.RefuseApplyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoteMoreApplyActivity extends SubBaseActivity implements NoteApplyListAdapter.OnOperateApplyListener, ResultCallback {
    /**
     * Backing list that mListAdapter is given at construction; pages are appended here, so its
     * last element's apply id is the cursor for the next request.
     */
    public ArrayList<ApplierBean> mApplierList = new ArrayList<>();
    public NoteApplyListAdapter mListAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    public int mNoteId;
    public String mNoteTitle;

    @Override
    public void initView() {
        // Falls back to 4 when the Intent has no apply_times extra; the value is used only in the
        // formatted title.
        int applyTimes = getIntent().getIntExtra("apply_times", 4);
        // Computed before the adapter is built because it is passed to the adapter's constructor
        // as its show flag.
        boolean show = getShowButton();
        // Becomes 0 when the extra is missing, and that 0 is then sent as noteid in every request.
        mNoteId = getIntent().getIntExtra("noteid", 0);
        mNoteTitle = getIntent().getStringExtra("note");
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, UiUtils.getFormattedString(R.string.inquiry_info, applyTimes), -1, this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.root_apply_container);
        View view = UiUtils.inflateLayout(this, R.layout.layout_list_with_load);
        frameLayout.addView(view);
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Only a load-more listener is registered here; onRefresh has an empty body.
        mSwipeLayout.setOnLoadMoreListener(this);
        ListView listView = (ListView) view.findViewById(R.id.swipe_target);
        // The adapter is given mApplierList itself, so notifyDataSetChanged after addAll is enough
        // to show new rows; max_id defaults to 0.
        mListAdapter = new NoteApplyListAdapter(this, mApplierList, 0, show, getIntent().getIntExtra("max_id", 0));
        listView.setAdapter(mListAdapter);
        mListAdapter.setOnOperateApplyListener(this);
    }

    /**
     * Returns true only when the current account matches the owner jid or, if no owner jid is
     * given, the author jid. Both sides go through appendAppFolder before equals so they are
     * compared in the same form. The owner takes precedence: a present but non-matching owner jid
     * returns false even if the author matches. With neither extra present, it returns false.
     */
    private boolean getShowButton() {
        // 笔记作者，如果非笔记作者属于不可见状态
        String applyOwnerJid = getIntent().getStringExtra("owner_jid");
        String applyAuthorJid = getIntent().getStringExtra("author_jid");
        if (!AppHelper.isBlank(applyOwnerJid)) {
            return !AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(AppHelper.appendAppFolder(applyOwnerJid)) ? false : true;
        } else if (!AppHelper.isBlank(applyAuthorJid)){
            return !AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(AppHelper.appendAppFolder(applyAuthorJid)) ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_more_apply);
        // initView must run before initData, because loadData reads mNoteId and its callbacks use
        // mSwipeLayout and mListAdapter, all of which initView assigns.
        initView();
        initData();
    }

    private void initData() {
        // Cursor 0 requests the first page.
        loadData(0);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no cursor, so the loading indicator is stopped and no
        // request is made.
        if (mApplierList.size() <= 0) {
            mSwipeLayout.setLoadingMore(false);
            return;
        }
        // Example: if the last loaded applier has apply id 57, the next request sends reqid=57.
        loadData(mApplierList.get(mApplierList.size() - 1).getApplyId());
    }

    @Override
    public void onSuccess(Object result, String extra) {
        // Results can arrive after the activity is gone; the isDestroyed flag stops any view
        // access in that case.
        if (isDestroyed) return;
        // Stopped before the early returns below, so the indicator also stops on the error and
        // empty paths.
        mSwipeLayout.setLoadingMore(false);
        if (result == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }

        ArrayList<ApplierBean> applyArrayList = (ArrayList<ApplierBean>) result;
        if (applyArrayList == null) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        // An empty page reports "no data" when nothing has been loaded yet and "no more data"
        // otherwise; the list is left unchanged either way.
        if (applyArrayList.size() == 0) {
            if (mApplierList.size() == 0) {
                UiUtils.showShortToastRes(R.string.no_data_current);
            } else {
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
            return;
        }
        mApplierList.addAll(applyArrayList);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object result, String extra) {
        if (isDestroyed) return;
        mSwipeLayout.setLoadingMore(false);
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onAgree(int position) {
        showAgreeDialog(position);
    }

    @Override
    public void onRefuse(int position) {
        showRefuseDialog(position);
    }

    /**
     * id is the paging cursor, sent as reqid, while bookid and type are fixed. The response comes
     * back through this activity's onSuccess or onFailure.
     */
    public final void loadData(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("noteid", "" + mNoteId);
        map.put("bookid", "0");
        map.put("reqid", "" + id);
        map.put("type", "4");
        map.put("visjid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getApplierList(this, map);
    }

    /**
     * position indexes mApplierList, so it must be the row position reported by the adapter. The
     * message is built from three colored parts: the note-title line, the coin amount in a
     * highlight color, and the applier's nickname.
     */
    private void showAgreeDialog(int position) {
        ApplierBean applyerBean = mApplierList.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String copyRight = UiUtils.getFormattedString(R.string.note_copyright_transfer_by_, mNoteTitle);
        String coins = UiUtils.getFormattedString(R.string._coins, applyerBean.getApplyCoin());
        String applyUser = UiUtils.getFormattedString(R.string.copyright_transfer_to_, applyerBean.getNickname());
        builder.append(UiUtils.createSkinColoredText(copyRight, R.color.new_color_333333))
                .append(UiUtils.createSkinColoredText(coins, R.color.new_color_29CC88))
                .append(UiUtils.createSkinColoredText(applyUser, R.color.new_color_333333));
        CopyrightExchangeRemindDialog dialog = new CopyrightExchangeRemindDialog(this, mNoteId);
        dialog.show(builder, applyerBean.getApplyCoin());
        // The listener gets this activity and the position so the agree action can refer back to
        // this row.
        dialog.setOnDialogOperateListener(new ApplyAgreeListener(this, position));
    }

    /**
     * The refuse dialog is shown with only the applier's coin amount.
     */
    private void showRefuseDialog(int position) {
        RefuseApplyDialog dialog = new RefuseApplyDialog(this);
        dialog.show(mApplierList.get(position).getApplyCoin());
        dialog.setOnDialogOperateListener(new RefuseApplyDialogListener(this, position));
    }
}
