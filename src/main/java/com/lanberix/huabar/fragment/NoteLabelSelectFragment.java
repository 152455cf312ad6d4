/*
 * Drives the label step of note submission inside SubmitNoteSettingActivity. It takes the must,
 * action and normal label lists and the ciyuan (work/role) rows from the activity, lets the user
 * edit them, and writes them back before asking the activity to switch fragments. Taps change each
 * bean's selected flag under per-grid rules: one must label, at most one action label and at most
 * three normal labels, with the 同人 normal label allowed only beside the 二创 must label. Ciyuan rows
 * are filled from SearchMarkActivity results, where an unknown title opens a create-label dialog
 * and a known tag triggers a description request; save and back both pass through
 * checkSamePersonal before finishLabel.
 */
package com.lanberix.huabar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.note.listeners.CiyuanInfoCallback;
import app.note.listeners.CreateLabelDialogListener;
import app.note.listeners.CreditNumCallback;
import app.note.listeners.LabelSelectDialogListener;
import app.note.listeners.TagCreateCallback;
import app.net.request.HttpManager;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.adapter.WriteMarkAdapter;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.mark.activity.SearchMarkActivity;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.huabar.view.NoScrollGridView;
import com.lanberix.huabar.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteLabelSelectFragment extends Fragment implements WriteMarkAdapter.MyInterface,SubmitNoteSettingActivity.OnFinishClickListener,View.OnClickListener,CiyuanBookAdapter.CiyuanCallback {
    public SubmitNoteSettingActivity mActivity;
    public NoScrollGridView gridLabelAction;
    public NoScrollGridView gridLabelMust;
    public NoScrollGridView gridLabelNormal;
    public View original_root;
    public TextView original_must_str,ciyuan_must_str;
    public ImageView iv_ciyuan_help;
    public EditText original_content;
    public View tvAction;
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;
    public NoScrollListView ciyuan_listview;
    public CiyuanBookAdapter ciyuanBookAdapter;
    public static final String TAG = "NoteLabelSelectFragment";
    /**
     * Class id of the must label that needs a source text; picking it shows original_root, and
     * saving then refuses a blank original_content.
     */
    public static final int COPY_TAG_ID= 20002;
    public static final int SAME_PERSON_ID= 20022;//同人标签的id
    public final int ID_TWO_HIT= 20000;//二创标签的id
    public final String FRAGMENT_INFO_SETTING = "NoteInfoSettingFragment";
    public final String FRAGMENT_INFO_SETTING_NEW = "NoteInfoSettingFragmentNew";
    public final String FRAGMENT_INFO_RESETTING = "NoteInfoResettingFragment";

    public WriteMarkAdapter mustAdapter;
    /**
     * Must label last passed to setOriginalView; checkSamePersonal reads it, and finishLabel hands
     * it to the activity and then resets it to null.
     */
    public AppreciationClassifyBean mustLabelBean;
    public ArrayList<AppreciationClassifyBean> mustLabelList, actionLabelList, normalLabelList;
    /**
     * Both come from fragment arguments in onCreateView and only decide which fragment name
     * finishLabel asks the activity for.
     */
    public boolean isNewOpengl = false, isResetting = false;
    /**
     * Copied from the activity in onCreateView and handed only to the action-label adapter.
     */
    public int tagid;
    /**
     * Handed to CreateLabelRemindDialog as it stands when showLabelRemindDialog builds the dialog.
     */
    public String creditNum;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        if (getArguments() != null) {
            isNewOpengl = getArguments().getBoolean("isnewopengl", false);
            // A missing "type" argument keeps the current isResetting value, which starts false.
            isResetting = getArguments().getBoolean("type", isResetting);
        }
        mActivity = (SubmitNoteSettingActivity) getActivity();
        // Starts the tag credit request before the view exists; its result goes to
        // CreditNumCallback, not back through this method.
        getCreditNum();
        mActivity.setVisibility(true);
        mActivity.setOnFinishClickListener(this);
        View myView = UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_select_label);
        gridLabelAction = (NoScrollGridView) myView.findViewById(R.id.grid_label_action);
        gridLabelMust = (NoScrollGridView) myView.findViewById(R.id.grid_label_must);
        gridLabelNormal = (NoScrollGridView) myView.findViewById(R.id.grid_label_normal);
        myView.findViewById(R.id.btn_label_save).setOnClickListener(this);
        myView.findViewById(R.id.btn_label_reset).setOnClickListener(this);
        tvAction = myView.findViewById(R.id.tv_title_action);
        // tagid has to be read before initData, because labelAction passes it to the action
        // adapter.
        tagid = mActivity.tagid;
        // initView must run before initData: labelMust calls setOriginalView, which uses
        // original_root and original_content found in initView.
        initView(myView);
        initData();
        return myView;
    }

    private void initData() {
        // All three lists are loaded here; the normal grid's click handler reads mustLabelList and
        // selectItem reads normalLabelList, so both must be set before any tap.
        labelMust();
        labelAction();
        labelNormal();
    }

    private void initView(View view) {
        original_root = view.findViewById(R.id.original_root);
        original_must_str = (TextView) view.findViewById(R.id.original_must_str);
        ciyuan_must_str = (TextView) view.findViewById(R.id.ciyuan_must_str);
        iv_ciyuan_help = (ImageView) view.findViewById(R.id.iv_ciyuan_help);
        iv_ciyuan_help.setOnClickListener(this);
        original_content = (EditText) view.findViewById(R.id.original_content);
        ciyuan_listview = (NoScrollListView) view.findViewById(R.id.ciyuan_listview);
        ciyuanBeanArrayList = mActivity.getCiyuanBeanArrayList();
        // When the activity's list is empty, one blank CiyuanBean is put in so the list shows an
        // editable row; isCiyuanListNull treats exactly that single blank row as no ciyuan entry.
        if(AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            ciyuanBeanArrayList = new ArrayList<>();
            ciyuanBeanArrayList.add(new CiyuanBean());
        }
        ciyuanBookAdapter = new CiyuanBookAdapter(getActivity(),ciyuanBeanArrayList,0,this);
        ciyuan_listview.setAdapter(ciyuanBookAdapter);
        // The VIP flag comes from the saved user_is_member preference, where 1 means member and
        // the default 0 means not.
        ciyuanBookAdapter.setIsVip((SettingsPrefs.getIntPref("user_is_member", 0) == 1));
        if(mActivity.isSelfVisible()){
            view.findViewById(R.id.root_ci_yuan_layout).setVisibility(View.GONE);
        }
    }

    private void labelMust(){
        mustLabelList = mActivity.getMustLabelList();
        // Restores the source field for a must label chosen earlier; if several were flagged, the
        // last one in list order ends up in mustLabelBean.
        for (int i = 0; i < mustLabelList.size(); i++) {
            if (mustLabelList.get(i).isSelected()) {
                setOriginalView(mustLabelList.get(i));
            }
        }
        // No item click listener is set on the must grid; selectItem, which works on this
        // adapter's list, is where must picks are applied.
        mustAdapter = new WriteMarkAdapter(mActivity, mustLabelList, 0,false);
        mustAdapter.setToastId(new int[] {R.string.mark_toast1, R.string.mark_toast2, R.string.mark_toast3, R.string.mark_toast4});
        mustAdapter.setmInterface(this);
        gridLabelMust.setAdapter(mustAdapter);
    }

    private void labelAction() {
        actionLabelList = mActivity.getActionLabelList();
        // With no action labels, both the title and the grid are hidden and no adapter is set.
        if (AppHelper.isListEmpty(actionLabelList)) {
            tvAction.setVisibility(View.GONE);//动作标签item
            gridLabelAction.setVisibility(View.GONE);
        } else {
            final WriteMarkAdapter actionAdapter = new WriteMarkAdapter(mActivity, actionLabelList, 2,false);
            actionAdapter.setTagid(tagid);
            gridLabelAction.setAdapter(actionAdapter);
            gridLabelAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // Action labels allow one pick: once any is selected, a tap can only clear the
                    // selected one. Example: B selected and C tapped shows submit_action_select
                    // and B stays; tapping B clears it, and a next tap on C selects C.
                    int count = 0;
                    for (int i = 0; i < actionLabelList.size(); i++) {
                        if (actionLabelList.get(i).isSelected()) count++;
                    }
                    if (count >= 1) {
                        if (actionLabelList.get(position).isSelected()) {
                            actionLabelList.get(position).setSelected(false);
                        } else
                            AppHelper.showToastRes(mActivity, R.string.submit_action_select);
                    } else
                        actionLabelList.get(position).setSelected(!actionLabelList.get(position).isSelected());
                        // The else has no braces, so this refresh runs after every tap, the
                        // toast-only case included.
                        actionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void labelNormal() {
            normalLabelList= mActivity.getNormalLabelList();
            final  WriteMarkAdapter markAdapter = new WriteMarkAdapter(mActivity, normalLabelList, 1, false);
            gridLabelNormal.setAdapter(markAdapter);
            gridLabelNormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // A 同人 tap is refused while any selected must label is not 二创; with no must
                    // label selected it goes through.
                    if(normalLabelList.get(position).getClassid() == SAME_PERSON_ID){
                        for (int i = 0; i <mustLabelList.size() ; i++) {
                            if(mustLabelList.get(i).isSelected() && mustLabelList.get(i).getClassid() != ID_TWO_HIT){
                                UiUtils.showToast("只有二创作品才能选择同人标签");
                                return;
                            }
                        }
                    }
                    // Up to three normal labels: at a count of 3 a tap can only clear a selected
                    // one. Example: three selected and a fourth tapped shows submit_max_select1
                    // and changes nothing; tapping one of the three drops the count to two.
                    int count = 0;
                    for (int i = 0; i < normalLabelList.size(); i++) {
                        if (normalLabelList.get(i).isSelected()) count++;
                    }
                    if (count >= 3) {
                        if (normalLabelList.get(position).isSelected())
                            normalLabelList.get(position).setSelected(false);
                        else
                            AppHelper.showToastRes(mActivity, R.string.submit_max_select1);
                    }else {
                        normalLabelList.get(position).setSelected(!normalLabelList.get(position).isSelected());
                    }
                    // The ciyuan hint is set from the 同人 label's state after the tap, so a refused
                    // selection leaves the hint as it was.
                    if (normalLabelList.get(position).getClassid()== SAME_PERSON_ID){
                        if(normalLabelList.get(position).isSelected()) {
                            ciyuan_must_str.setVisibility(View.VISIBLE);
                        }else {
                            ciyuan_must_str.setVisibility(View.GONE);
                        }

                    }
                    markAdapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Must labels are single-choice: unless the pick is refused, every entry is cleared, then only
     * the picked one is set.
     */
    @Override
    public void selectItem(int position) {
        ArrayList<AppreciationClassifyBean>list = mustAdapter.getList();
        // A non-二创 must label cannot coexist with a selected 同人 label, so the pick is refused with
        // a toast and the previous choice is kept.
        if (list.get(position).getClassid()!= ID_TWO_HIT){
            for (int i = 0; i <normalLabelList.size() ; i++) {
                if (normalLabelList.get(i).isSelected()&&normalLabelList.get(i).getClassid()== SAME_PERSON_ID){
                    UiUtils.showToast("同人作品只能选择二创标签");
                    return;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
        list.get(position).setSelected(true);
        mustAdapter.notifyDataSetChanged();
        // Keeps mustLabelBean and the source field in step with the new pick; moving away from the
        // copy label empties any typed source.
        setOriginalView(list.get(position));
    }

    @Override
    public void refreshView(int position) {

    }

    @Override
    public void onBackClicked() {
        // Back runs the same checks as the save button, so leaving can be stopped by the
        // copy-source toast or the 同人 dialog.
        checkSamePersonal();//检查是否需要弹出同人标签框
    }

    private void setOriginalView(AppreciationClassifyBean index) {
        mustLabelBean = index;
        // Only the copy label shows the source area and its must hint; any other label hides the
        // area and empties original_content, so a source typed earlier is not kept.
        if (mustLabelBean.getClassid() == COPY_TAG_ID){
            original_root.setVisibility(View.VISIBLE);
            original_must_str.setVisibility(View.VISIBLE);
        }else{
            original_root.setVisibility(View.GONE);
            original_content.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_label_reset:
                // Reset replaces all rows with one blank CiyuanBean, the same starting state
                // initView builds.
                ciyuanBeanArrayList.clear();
                ciyuanBeanArrayList.add(new CiyuanBean());
                ciyuanBookAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_label_save:
                checkSamePersonal();
                break;
            case R.id.iv_ciyuan_help:
                // Opens the ciyuan help page in the in-app web view.
                Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://www.app-help.example/AboutCiyuan.html");
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onClickListener(View v, int position) {
        switch (v.getId()){
            case R.id.work_title:
                // Choosing a work needs the saved my_grade preference to be at least 1; the
                // default 0 is refused with a toast.
                if(SettingsPrefs.getIntPref("my_grade", 0) < 1){
                    UiUtils.showShortToastRes(R.string.ciyuan_level_limit_remind);
                    return;
                }
                ciyuan_listview.requestFocus();
                Intent intent = new Intent(getActivity(), SearchMarkActivity.class);
                intent.putExtra("tagtype_key","original");
                // tag_position goes to SearchMarkActivity and is read back in onActivityResult, so
                // the result lands on the row that was tapped.
                intent.putExtra("tag_position",position);
                startActivityForResult(intent,0);
                break;
            case R.id.role_title:
                ciyuan_listview.requestFocus();
                // A role is searched within its row's work, so a row without a work id above 0 is
                // refused.
                if(ciyuanBeanArrayList.get(position).getWorkId() > 0){
                    Intent roleIntent = new Intent(getActivity(), SearchMarkActivity.class);
                    roleIntent.putExtra("tagtype_key","role");
                    roleIntent.putExtra("oftagid_key", ciyuanBeanArrayList.get(position).getWorkId());
                    roleIntent.putExtra("tag_position",position);
                    startActivityForResult(roleIntent,1);
                }else{
                    UiUtils.showShortToastRes(R.string.input_work_first);
                }
                break;
            case R.id.add_btn:
                // Removes the tapped row; unlike reset, no blank row is added back here.
                ciyuanBeanArrayList.remove(position);
                ciyuanBookAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the search screen closes without setting a result, is
        // ignored; resultCode is not checked.
        if(data != null){
            switch (requestCode){
                case 0:
                    int workId = data.getIntExtra("workid",0);
                    // A missing tag_position falls back to row 0.
                    int positionGet = data.getIntExtra("tag_position",0);
                    String markTitle = data.getStringExtra("worktitle");
                    // Work id 0 means the typed title has no existing tag, so the create-label
                    // dialog is offered with parent id 0.
                    if(workId == 0){
                        showLabelRemindDialog("original", markTitle, 0, positionGet);
                    }else{
                        setWorkInfo(positionGet, workId, markTitle,false);
                    }
                    break;
                case 1:
                    int roleId = data.getIntExtra("roleid",0);
                    int posiRole = data.getIntExtra("tag_position",0);

                    String roleTitle = data.getStringExtra("roletitle");
                    if(roleId == 0){
                        // Role creation passes the row's current work id as the parent tag.
                        showLabelRemindDialog("role", roleTitle, ciyuanBeanArrayList.get(posiRole).getWorkId(), posiRole);
                    }else{
                        setRoleInfo(posiRole, roleId, roleTitle,false);
                    }
                    break;
            }
        }
    }

    private void getCreditNum(){
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "tagcredit");
        params.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new CreditNumCallback(this),params);
    }

    //是否有重复
    private boolean isRepeat(int position,int workOrRole){
        // True when another row has the same work id as this row and a role id equal to the
        // candidate. Example: rows [work 5, role 9] and [work 5, role 0]; position 1 with
        // candidate 9 gives true, while the same role under work 6 would not.
        boolean isRepeat = false;
        CiyuanBean bean = ciyuanBeanArrayList.get(position);
        for (int i = 0; i <ciyuanBeanArrayList.size() ; i++) {
            if(i != position){
                if(bean.getWorkId() == ciyuanBeanArrayList.get(i).getWorkId() && workOrRole== ciyuanBeanArrayList.get(i).getRoleId()){
                    isRepeat = true;
                    break;
                }
            }
        }
        return isRepeat;
    }

    private void showLabelRemindDialog(String typeStr, String tagName, int isMemberOrTitle, int position) {
        CreateLabelRemindDialog createLabelRemindDialog = new CreateLabelRemindDialog(getActivity(), creditNum);
        createLabelRemindDialog.setCanceledOnTouchOutside(false);
        createLabelRemindDialog.show(tagName);
        createLabelRemindDialog.setOnDialogOperateListener(new CreateLabelDialogListener(this, createLabelRemindDialog, typeStr, tagName, isMemberOrTitle, position));
    }

    public final void addTagInfo(String jid, String tagName,int type,int position){
        // The row position is kept in TagCreateCallback along with this fragment.
        HttpManager.getInstance().requestAddTag(new TagCreateCallback(this,position),jid,tagName, type);
    }

    public final void setRoleInfo(int position,int roleId,String roleTitle,boolean isNewCreate){
        // A duplicate work and role pair is refused with add_repeat, and the row stays unchanged.
        if(isRepeat(position,roleId)){
            UiUtils.showShortToastRes(R.string.add_repeat);
        }else{
            ciyuanBeanArrayList.get(position).setRoleId(roleId);
            ciyuanBeanArrayList.get(position).setRoleTitle(roleTitle);
            // The old role description is cleared before any new one is fetched, so a stale text
            // is not shown for the new role.
            ciyuanBeanArrayList.get(position).setRoleIntroduce("");
            ciyuanBookAdapter.notifyDataSetChanged();
            // A newly created role gets the user directory as its jid instead of a description
            // request.
            if(isNewCreate){
                ciyuanBeanArrayList.get(position).setRoleJid(AppHelper.getUserDirectory());
            }else{
                getIntroduce(position,"role",roleId,ciyuanBeanArrayList.get(position).getWorkId());
            }
        }
    }

    public final void setWorkInfo(int position,int workId,String workTitle,boolean isNewCreate){
        // Setting a work resets the row's role, because roles are searched under a work id and the
        // old role may not belong to the new work; works are not checked with isRepeat, so two
        // rows may share one.
        ciyuanBeanArrayList.get(position).setWorkId(workId);
        ciyuanBeanArrayList.get(position).setWorkTitle(workTitle);
        ciyuanBeanArrayList.get(position).setWorkIntroduce("");
        ciyuanBeanArrayList.get(position).setRoleId(0);
        ciyuanBeanArrayList.get(position).setRoleTitle("");
        ciyuanBeanArrayList.get(position).setRoleIntroduce("");
        ciyuanBookAdapter.notifyDataSetChanged();
        if(isNewCreate){
            ciyuanBeanArrayList.get(position).setWorkJid(AppHelper.getUserDirectory());
        }else{
            getIntroduce(position,"original",workId,0);
        }
    }

    private void getIntroduce(int position,String classify,int tagId, int ofTagId){
        // Ids are sent as strings; for a work the parent id is 0.
        HashMap map = new HashMap<>();
        map.put("reqtype", "getTagDescribe");
        map.put("tagid", tagId + "");
        map.put("tagtype", classify);
        map.put("oftagid", ofTagId + "");
        HttpManager.getInstance().getRankWithMap(new CiyuanInfoCallback(this,tagId,position), map);
    }

    private boolean isCiyuanListNull(){
        boolean isNull = false;
        // Only the single blank starting row counts as empty: two rows, or one row with a work id,
        // give false.
        if(ciyuanBeanArrayList.size() == 1 && ciyuanBeanArrayList.get(0).getWorkId() == 0){
            isNull = true;
        }
        return isNull;
    }

    public final void finishLabel() {
        // Writes the edited lists, the must pick, the ciyuan rows and the source text back to the
        // activity before switching fragments.
        mActivity.setActionLabelList(actionLabelList);
        mActivity.setMustLabelList(mustLabelList);
        mActivity.setNormalLabelList(normalLabelList);
        mActivity.setMustLabelBean(mustLabelBean);
        mActivity.setSelected(true);
        mActivity.setCiyuanBeanArrayList(ciyuanBeanArrayList);
        mActivity.setSource(original_content.getText().toString());
        // Cleared after hand-off, so a later checkSamePersonal skips the copy-source check until a
        // must label is picked again.
        mustLabelBean = null;
        String fragment = isNewOpengl ? FRAGMENT_INFO_SETTING_NEW : FRAGMENT_INFO_SETTING;
        // isResetting outranks isNewOpengl: with both true the resetting fragment is chosen, and
        // with only isNewOpengl true the new info fragment is.
        fragment = isResetting ? FRAGMENT_INFO_RESETTING : fragment;
        mActivity.setFragment(fragment);
    }

    private void showSamePersonalDialog(){
        // The user's answer goes to LabelSelectDialogListener, which is given this fragment.
        UiUtils.createOperateDialog(getActivity(), getString(R.string.toast_str),"您的作品选择了\"同人\"标签,确定不收录到次元册吗?",getString(R.string.confirm),
                getString(R.string.note_to_think), false, -1, -1, new LabelSelectDialogListener(this));
    }
    
    private void checkSamePersonal() {
        // With the copy label picked, a blank source shows a toast and stops saving.
        if(mustLabelBean != null && mustLabelBean.getClassid()== COPY_TAG_ID
                && AppHelper.isBlank(original_content.getText().toString())){
             UiUtils.showShortToastRes(R.string.copy_opus_must_toast);
             return;
        }
        // The 同人 dialog appears only when 同人 is selected and the ciyuan list is still the single
        // blank row; a filled row lets saving go on.
        if(!AppHelper.isListEmpty(normalLabelList)){
            for (int i = 0; i <normalLabelList.size() ; i++) {
                if(normalLabelList.get(i).getClassid()== SAME_PERSON_ID && normalLabelList.get(i).isSelected()){
                    if(isCiyuanListNull()){
                        showSamePersonalDialog();
                        return;
                    }
                }
            }
        }
        // Reached only when neither check above stopped the flow.
        finishLabel();
    }

}
