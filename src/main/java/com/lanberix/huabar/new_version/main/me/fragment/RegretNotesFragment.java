/*
 * Lists the user's notes in a staggered grid and lets them check notes and recover them after a
 * cost confirmation. arguments picks the page type and request type, initView builds the load-more
 * layout and adapter around the shared mList and registers with the hosting RegretActivity, and
 * initData requests the first page. onLoadMore pages on from the last note's id, and onSuccess
 * appends results. The activity's cancel and confirm buttons reach onCancelClicked and
 * onConfirmClicked, and only the fragment whose page type matches reacts. Confirming opens a
 * dialog whose listener receives this fragment and the checked notes.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;

import app.net.request.ApiClient;
import app.me.callback.RegretNotesRecoverDialogListener;
import app.me.callback.RegretNotesRecoverCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.me.activity.RegretActivity;
import com.lanberix.huabar.new_version.main.me.adapter.RegretNotesAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.multi.RegreNotesAdapterMulti;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.view.dialog.RemindImageDialog;

import java.util.ArrayList;
import java.util.List;

public class RegretNotesFragment extends BaseDataFragmentImpl implements OnButtonClickedListener {

    /**
     * Each checked note costs this many points in the confirmation text; for example, 3 checked
     * notes show 150.
     */
    public final int recoverFeePerNote=50;
    /**
     * Compared with the type passed by the activity's buttons, and used in recoverNotes to choose
     * between "mine" and "owner".
     */
    public int mPageType=0;
    public HomeCommonAdapter mAdapter;
    /**
     * Sent as "reqtype" when loading notes; arguments changes it to "8" for any nonzero page type.
     */
    public String mReqType="3";
    /**
     * Shared with the adapter and changed in place, so adapter notifications refer to positions in
     * this list.
     */
    public final ArrayList<Note> mList=new ArrayList<>();
    public SwipeToLoadLayout mSwipeLayout;


    /**
     * Builds the dialog text as the tip, the total price in green, then a grey line about the
     * per-note cost.
     */
    private void showRecoverConfirmDialog(final ArrayList<Note> needRecoverList){
        SpannableStringBuilder builder=new SpannableStringBuilder();
        SpannableString tip =UiUtils.createSkinColoredText(UiUtils.getString2(R.string.recover_work_tips), R.color.new_color_333333);

        SpannableString price = UiUtils.createSkinColoredText(UiUtils.getFormattedString(R.string._points, needRecoverList.size()*recoverFeePerNote), R.color.new_color_29CC88);
        builder.append(tip).append(price);
        builder.append("\n\n").append(UiUtils.createSkinColoredText(UiUtils.getString2(R.string.recover_work_cost_each),R.color.new_color_999999));

        RemindImageDialog dialog = new RemindImageDialog(mActivity);
        dialog.setImageIcon(R.drawable.icon_recover_note);
        dialog.setRemindText(builder);
        dialog.setLeftText(UiUtils.getString2(R.string.cancel));
        dialog.setRightText(UiUtils.getString2(R.string.recover));
        dialog.setOnDialogOperateListener(new RegretNotesRecoverDialogListener(this,needRecoverList));
        dialog.show();

    }

    @Override
    public void arguments(Bundle bundle) {
        // Bundle.getInt returns 0 when "type" is absent, which keeps the default request type.
        mPageType=bundle.getInt("type");
        if(mPageType!=0) mReqType="8";
    }

    @Override
    public void fragmentReloadData() {
        // Reloading simply requests the first page again through initData.
        initData();

    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity,R.layout.layout_recyclerview_with_load_refresh);
    }

    @Override
    public void initData() {
        // A last note id of "0" asks for the first page.
        loadPersonalNotes("0");
    }

    /**

     * @param lastNoteId 上次加载到的最后一个noteId
     */
    private void loadPersonalNotes(String lastNoteId) {
        // The same user value is sent as both "jid" and "vsjid".
        String jid= AppHelper.getUserDirectory();
        // Passing this fragment as the callback routes the response to onSuccess or onFailure.
        ApiClient.getInstance().getPersonalNotes(this,ParamMap.create().add("jid",jid).add("noteid", lastNoteId).add("reqtype", mReqType).add("vsjid",jid).add("trading_status","e"));
    }

    @Override
    public void initView(View view) {
        mSwipeLayout=(SwipeToLoadLayout)findView(R.id.swipeToLoadLayout,view);
        // Pull-to-refresh is off, so the list grows only through load-more paging.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView mRecyclerView=(RecyclerView)findView(R.id.swipe_target,view);

        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(),0, UiUtils.getHalfColumnItemWidth(),0);
        // Two columns use RegretNotesAdapter with item_waterfall_note_new; any other column count
        // uses the multi-column adapter. Both wrap the same mList.
        if(UiUtils.getColumnCount()!=2){
            mAdapter=new RegreNotesAdapterMulti(mActivity,R.layout.item_waterfall_note_new_multi,mList,0);
        }else{
            mAdapter=new RegretNotesAdapter(mActivity,R.layout.item_waterfall_note_new,mList,0);
        }
        mAdapter.setModeDelete(true);
        // After setting the adapter, the fragment registers itself with the host, which must be a
        // RegretActivity; onDestroyView unregisters it.
        mRecyclerView.setAdapter(mAdapter);
        ((RegretActivity)mActivity).registerListener(this);
    }

    @Override
    public void onLoadMore() {
        // With no notes there is no last id to page from, so only the spinner is stopped.
        if(AppHelper.isListEmpty(mList)){
            finishSwipe(mSwipeLayout);
            return;
        }
        // The next page starts after the last loaded note; a last id of 1234 sends "1234".
        loadPersonalNotes(String.valueOf(mList.get(mList.size()-1).getNoteId()));

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onSuccess(Object obj,String tag) {

        if(isDestroyed) return;
        if(obj==null){
            UiUtils.showDataErrorToast();
        }else{
            List<Note> list=(List<Note>)obj;
            // While mSwipeLayout is still null, the result sets the page state through
            // setLoadResult instead of notifying the adapter.
            if(mSwipeLayout==null){
                if(AppHelper.isListEmpty(list)){
                    setLoadResult(Result.EMPTY);
                }else{
                    mList.addAll(list);
                    setLoadResult(Result.SUCCESS);
                }
            }else{
                // When the layout reports refreshing, the list is replaced rather than appended
                // to.
                if(mSwipeLayout.isRefreshing()){
                    mList.clear();
                }
                mList.addAll(list);
                // Range of the appended notes; for example, 20 existing plus 10 new
                // notifies positions 20 to 29.
                mAdapter.notifyItemRangeInserted(mList.size()-list.size(), list.size());
            }
        }
        // The spinner is finished on every path, including a null response.
        finishSwipe(mSwipeLayout);
    }


    /**
     * Sends ids only of notes whose checked flag is still set, while the callback receives the
     * whole list it was given.
     */
    public final void recoverNotes(ArrayList<Note> checkedNotes){

        ArrayList<String> ids=new ArrayList<>();
        for(Note note:checkedNotes){
            if(note.isChecked()) ids.add(String.valueOf(note.getNoteId()));
        }
        ParamMap params=ParamMap.create().add("jid",AppHelper.getUserDirectory()).add("passwd",SettingsPrefs.getStringPref("account_password","123456"));
        params.add("reqtype",mPageType==0?"mine":"owner");
        ApiClient.getInstance().recoverNote(new RegretNotesRecoverCallback(this, checkedNotes), params, ids);

    }

    @Override
    public void onFailure(Object obj,String tag) {

        if(isDestroyed) return;
        finishSwipe(mSwipeLayout);
        UiUtils.showNetworkErrorToast();


    }



    @Override
    public void onCancelClicked(int type) {
        // Every registered fragment receives the call; the type check limits the action to the
        // matching page.
        if(type!=mPageType) return;
        if(AppHelper.isListEmpty(mList)) return;

        // The adapter is redrawn only if at least one note was actually unchecked.
        boolean needRefresh=false;
        for(Note note:mList){
            if(note.isChecked()){
                needRefresh=true;
                note.setChecked(false);

            }
        }
        if(needRefresh) mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onConfirmClicked(int type) {
        if(type!=mPageType) return;
        // An empty list and an empty selection each show their own toast; only a nonempty
        // selection opens the dialog.
        if(AppHelper.isListEmpty(mList)){
            UiUtils.showShortToastRes(R.string.no_data_current);
            return;
        }
        ArrayList<Note> checkedNotes=new ArrayList<>();
        for(Note note:mList){
            if(note.isChecked()) checkedNotes.add(note);
        }
        if(AppHelper.isListEmpty(checkedNotes)){
            UiUtils.showShortToastRes(R.string.select_recover_selfopus);
            return;
        }

        showRecoverConfirmDialog(checkedNotes);

    }

    @Override
    public void onRightButtonClicked(int type,View img) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((RegretActivity)mActivity).unregisterListener(this);
    }
}
