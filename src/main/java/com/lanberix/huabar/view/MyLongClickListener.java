/*
 * Builds the long-press admin menu for one note and sends each menu choice to a confirmation
 * dialog, a network request, a label editor, a coin editor or another activity. onLongClick picks
 * a two-row table of icons and string ids by the type field and hands it to a ListDialog together
 * with a MyItemClickListener; that listener maps each menu position back to an action using the
 * same type value, so the column order of each table must match its switch. Dialog buttons are
 * wired to listener classes from the app.recommend package, which get this object's context and
 * noteId back through the static accessors. The label editor shares state with selectItem:
 * writeMarkAdapter and selectedBean are set while that dialog is built and changed when an entry
 * of the special group is picked.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.recommend.ActionClickListener;
import app.recommend.DialogDismissListener;
import app.recommend.RotateConfirmListener;
import app.recommend.DialogDismissListener2;
import app.recommend.LatestNoteLocateListener;
import app.recommend.DialogDismissListener3;
import app.recommend.PaymentInfoSubmitListener;
import app.recommend.DialogCancelListener;
import app.recommend.TagSubmitListener;
import app.recommend.ExpandTagsListener;
import app.recommend.MessageToastHandler;
import app.recommend.RecommendSubmitClick;
import app.recommend.DismissDialogClick;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WriteMarkAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.mark.activity.MarkModifyActivity;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.view.dialog.adminopt.InputNoteIdDialog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is bound to one note and keeps its ids in public fields. It serves both as the
 * long-click callback and as the callback interface of the WriteMarkAdapter that shows the special
 * label group.
 */
public class MyLongClickListener implements View.OnLongClickListener, WriteMarkAdapter.MyInterface {
    /**
     * Any value other than 0, 1, 2 or 4 gets the same one-entry menu as 2, but tapping that entry
     * does nothing, because onItemClick only has branches for 0, 1, 2 and 4.
     */
    public int type = 0; // 选择长按菜单：0、1、2、4
    public Context context;
    public String title;
    public String jid;
    public int bookId, appreciationId;
    public int noteId;
    public int classId;
    /**
     * Holds the chosen entry of the special label group. showLabelDialog sets it to the first
     * preselected special entry, and selectItem replaces it on each tap. It is not cleared when
     * nothing is preselected, so a value from an earlier dialog can remain.
     */
    public AppreciationClassifyBean selectedBean;
    /**
     * Only the nine-argument constructor fills this map. When it is null, the custom-label editor
     * opens with an empty list.
     */
    public SparseArray<ArrayList<OriginalAndRoleBean>> originalRoleMap;
    public WriteMarkAdapter writeMarkAdapter;
    /**
     * Must be set through setSelectedClassIds before showLabelDialog for any label to start out
     * selected; null or empty leaves every label unselected.
     */
    public ArrayList<Integer> selectedClassIds;

    public MyLongClickListener(Context context, String jid, String title, int noteId, int bookId, int classId, int appreciationId, int type,
                               SparseArray<ArrayList<OriginalAndRoleBean>> originalRoleMap) {
        // Delegates all the ids to the eight-argument constructor, then adds the map that only the
        // custom-label entries read.
        this(context, jid, title, noteId, bookId, classId, appreciationId, type);
        this.originalRoleMap = originalRoleMap;
    }

    public MyLongClickListener(Context context, String jid, String title, int noteId, int bookId, int classId, int appreciationId, int type) {
        this.context = context;
        this.jid = jid;
        this.title = title;
        this.noteId = noteId;
        this.bookId = bookId;
        this.classId = classId;
        this.appreciationId = appreciationId;
        this.type = type;
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows the note id in a short toast on every long press, before the menu is built.
        Toast.makeText(context, "noteid:" + noteId, Toast.LENGTH_SHORT).show();
        ListDialog ld = new ListDialog(context);
        // Row 0 holds one icon per entry and row 1 the matching text; column i becomes menu
        // position i.
        int[][] ids;
        if (type == 0) {
            ids = new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent},
                    {R.string.recommend_to_classify, R.string.delete_from_classify, R.string.set_note_top, R.string.set_aspectratio, R.string.eightyforbid, R.string.delete_opus, R.string.redrawpic}};
            // For classId 11111 the seven-column table is widened to eight columns, and the
            // quick-locate entry lands at position 7, which matches case 7 of the type 0 switch.
            if (classId == 11111) {
                // 多加一项：快速定位
                int[] arr = {2, 8};
                // Array.newInstance with dimensions {2, 8} yields a zero-filled int[2][8]; the
                // copy loops fill columns 0 to 6 and leave column 7 for the new entry.
                int[][] han = (int[][]) Array.newInstance(int.class, arr);
                for (int i = 0; i < ids.length; i++) {
                    for (int k = 0; k < ids[i].length; k++) {
                        han[i][k] = ids[i][k];
                    }
                }
                han[0][7] = R.drawable.transparent;
                han[1][7] = R.string.note_qiuck_locate;
                ids = han;
            }
        } else if (type == 2) {
            ids = new int[][]{{R.drawable.transparent},
                    {R.string.recommend_to_classify}};
        } else if (type == 1) {
            ids = new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent},
                    {R.string.recommend_to_classify, R.string.set_aspectratio, R.string.eightyforbid,
                            R.string.delete_opus, R.string.redrawpic, R.string.modify_label,
                            R.string.modify_coin, R.string.modify_selflabel}};
        } else if (type == 4) {
            ids = new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent},
                    {R.string.set_aspectratio, R.string.eightyforbid,
                            R.string.delete_opus, R.string.modify_label, R.string.modify_selflabel}};
        } else {
            ids = new int[][]{{R.drawable.transparent},
                    {R.string.recommend_to_classify}};
        }
        // type is passed as the listener's from value, so the table chosen here and the switch
        // chosen on click always come from the same number. The ids are copied as they are at this
        // moment.
        ld.setOperate(ids, new MyItemClickListener(jid, title, noteId, classId,
                appreciationId, type));
        // Returning false reports the long click as not consumed, so the view still treats the
        // press as unhandled.
        return false;
    }

    /**
     * One confirmation dialog serves several actions. Its type parameter is separate from the
     * field of the same name and picks the message: 1 is removal from a classification, 3 and 4
     * have their own texts, and any other value (2 is passed for pinning) shows the pin-to-top
     * text. The first argument is a note id or an appreciation id, depending on the caller.
     */
    public final void showDeleteDialog(final int noteid, final int classid, final int type) {
        final CommonDialog cd = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.two_button_dialog, null);
        TextView tv = (TextView) v.findViewById(R.id.delete);
        if (type == 1) {
            tv.setText(R.string.delete_classify_note_sure);
        } else if (type == 3) {
            tv.setText(R.string.eightyforbid_toast);
        } else if (type == 4) {
            tv.setText(R.string.eightyforbid_toast1);
        } else {
            tv.setText(R.string.top_classify);
        }
        Button bt_confirm = (Button) v.findViewById(R.id.confirm_button);
        Button bt_cancel = (Button) v.findViewById(R.id.cancel_button);
        // The confirm handler receives the method's arguments rather than the fields, so the
        // action uses whichever id the menu case passed in.
        bt_confirm.setOnClickListener(new ActionClickListener(
                MyLongClickListener.this, type, classid, noteid, cd));
        bt_cancel.setOnClickListener(new DialogDismissListener(MyLongClickListener.this, cd));
        cd.setContentView(v);
        cd.show();
    }

    /**
     * The context parameter hides the field of the same name, and the dialog is built with the one
     * passed in.
     */
    public final void showRotateDialog(final Context context, final int noteId) {
        final CommonDialog dialog = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.rotate_select_dialog, null);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.rotate_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        Button bt_confirm = (Button) contentView.findViewById(R.id.confirm_button);
        Button bt_cancel = (Button) contentView.findViewById(R.id.cancel_button);
        // The RadioGroup itself is passed to the confirm handler, so the chosen rotation is read
        // when confirm is pressed rather than in the change callback above.
        bt_confirm.setOnClickListener(new RotateConfirmListener(MyLongClickListener.this, group, context, noteId, dialog));
        bt_cancel.setOnClickListener(new DialogDismissListener2(
                MyLongClickListener.this, dialog));
        dialog.setContentView(contentView);
        dialog.show();
    }

    public final void deleteOpus(int noteId) {
        // The note id goes to HttpManager.redrawPic as a decimal string, and MessageToastHandler
        // gets the reply. The redraw menu entries call this method, while the delete_opus entries
        // go through showDeleteDialog with type 4 instead.
        HttpManager.getInstance().redrawPic(new MessageToastHandler(MyLongClickListener.this), noteId + "");
    }


    /**
     * Copies the note's ids when the menu opens. It also reads the outer bookId, context and
     * originalRoleMap fields directly.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        public String jid;
        public String title;
        public int noteid, classid, appreid, from = 0;

        public MyItemClickListener(String jid, String title, int noteid, int classid,
                                   int appreid, int from) {
            this.jid = jid;
            this.title = title;
            this.noteid = noteid;
            this.classid = classid;
            this.appreid = appreid;
            this.from = from;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // For from 0, positions 0 to 6 follow the seven-column table built for type 0, and
            // position 7 exists only in the widened classId 11111 table.
            if (from == 0) {
                switch (pos) {
                    case 0: // 推荐到
                        ListDialog mg = new ListDialog(context);
                        // The recommendation targets are classifyList3 followed by fixed extras.
                        // RecommendToItemClickListener gets this same list and looks entries up by
                        // tapped position, so the list order must match what the ListDialog shows.
                        ArrayList<AppreciationClassifyBean> list = new ArrayList<AppreciationClassifyBean>();
                        list.addAll(AppHelper.classifyList3);
                        list.add(getNewTeach());
                        list.add(AppHelper.createHotClassify(context));
                        list.add(AppHelper.createBookListClassify(context));
                        list.add(AppHelper.getDefaultClassify(context));
                        list.addAll(AppHelper.getSquareClassifies(context));
                        mg.setAppreciationManager(list, new RecommendToItemClickListener(
                                list, noteid, bookId, jid, title));
                        break;
                    case 1: // 从分类删除
                        // Class 5 passes the note id, and every other class passes the
                        // appreciation id. ActionClickListener receives whichever one is chosen as
                        // its note argument.
                        if (classid == 5) {
                            showDeleteDialog(noteid, classid, 1);
                        } else {
                            showDeleteDialog(appreid, classid, 1);
                        }
                        break;
                    case 2: // 置顶
                        // Pinning passes the appreciation id with type 2, which falls to the
                        // pin-to-top message in showDeleteDialog.
                        showDeleteDialog(appreid, classid, 2);
                        break;
                    case 3: // 顺转逆转
                        showRotateDialog(context, noteid);
                        break;
                    case 4: // eightyforbid
                        showDeleteDialog(noteid, classid, 3);
                        break;
                    case 5: // delete_opus
                        showDeleteDialog(noteid, classid, 4);
                        break;
                    case 6: // 重画
                        deleteOpus(noteid);
                        break;
                    case 7: // 快速定位
                        // Position 7 exists only in the classId 11111 menu, so this check keeps
                        // any other menu from opening the locate dialog.
                        if (classid == 11111) {
                            showNoteIdDialog();
                        }
                        break;
                    default:
                        break;
                }
            } else if (from == 2) {
                // The from 2 menu has a single entry, so pos is ignored. Titles and ids come from
                // two resource arrays read in parallel, so the titles array must be at least as
                // long as the ids array.
                String[] titles = UiUtils.getStringArray2(R.array.home_class_titles);
                int[] appreids = UiUtils.getIntArray2(R.array.home_class_ids);
                ArrayList<AppreciationClassifyBean> list2 = new ArrayList<AppreciationClassifyBean>();
                for (int i = 0; i < appreids.length; i++) {
                    // Ids above 1000 are left out. For example, ids {3, 1200, 7} give two beans: 3
                    // with titles[0] and 7 with titles[2].
                    if (appreids[i] > 1000)
                        continue;
                    AppreciationClassifyBean bean = new AppreciationClassifyBean();
                    bean.setClassid(appreids[i]);
                    bean.setClassinfo(titles[i]);
                    list2.add(bean);
                }

                ListDialog dialog1 = new ListDialog(context);
                dialog1.setAppreciationManager(list2,
                        new RecommendToItemClickListener(list2, noteid, bookId, jid, title));
            } else if (from == 1) {
                switch (pos) {
                    case 0:// 推荐到
                        ListDialog mg = new ListDialog(context);
                        // Same target list as for type 0, except that the book-list classification
                        // is not added, so positions after the hot entry shift by one.
                        ArrayList<AppreciationClassifyBean> list = new ArrayList<AppreciationClassifyBean>();
                        list.addAll(AppHelper.classifyList3);
                        list.add(getNewTeach());
                        list.add(AppHelper.createHotClassify(context));
                        list.add(AppHelper.getDefaultClassify(context));
                        list.addAll(AppHelper.getSquareClassifies(context));
                        mg.setAppreciationManager(list, new RecommendToItemClickListener(
                                list, noteid, bookId, jid, title));
                        break;
                    case 1: // 顺转逆转
                        showRotateDialog(context, noteid);
                        break;
                    case 2: // eightyforbid
                        showDeleteDialog(noteid, classid, 3);
                        break;
                    case 3: // delete_opus
                        showDeleteDialog(noteid, classid, 4);
                        break;
                    case 4: // 重画
                        deleteOpus(noteid);
                        break;
                    case 5: // 编辑标签
                        showLabelDialog();
                        break;
                    case 6: // 编辑画币
                        showCoinDialog();
                        break;
                    case 7: // 编辑自定义标签
                        // Flattens every role list in the map into CiyuanBean entries. Null or
                        // empty lists are skipped, and the order follows SparseArray's ascending
                        // key order, then list order.
                        ArrayList<CiyuanBean> ciyuan_list = new ArrayList<CiyuanBean>();
                        if (originalRoleMap != null) {
                            for (int i = 0; i < originalRoleMap.size(); i++) {
                                int key = originalRoleMap.keyAt(i);
                                ArrayList<OriginalAndRoleBean> orList = originalRoleMap.get(key);
                                if (AppHelper.isListEmpty(orList)) {
                                    continue;
                                }
                                for (int j = 0; j < orList.size(); j++) {
                                    CiyuanBean bean = new CiyuanBean();
                                    bean.setWorkId(orList.get(j).getOriginalId());
                                    bean.setWorkTitle(orList.get(j).getOriginalInfo());
                                    bean.setRoleId(orList.get(j).getRoleId());
                                    bean.setRoleTitle(orList.get(j).getRoleInfo());
                                    ciyuan_list.add(bean);
                                }
                            }
                        }
                        // Intent has no plain ArrayList overload, so this list is attached as a
                        // Serializable extra, which requires CiyuanBean to be serializable.
                        Intent it = new Intent(context, MarkModifyActivity.class).putExtra("noteid", noteid).putExtra("ciyuan_list", ciyuan_list);
                        context.startActivity(it);
                        break;
                    default:
                        break;
                }
            } else if (from == 4) {
                // For from 4, the same actions sit at positions that match the five-column type 4
                // table: rotate, eightyforbid, delete_opus, label editor and custom-label editor.
                switch (pos) {
                    case 0: // 顺转逆转
                        showRotateDialog(context, noteid);
                        break;
                    case 1: // eightyforbid
                        showDeleteDialog(noteid, classid, 3);
                        break;
                    case 2: // delete_opus
                        showDeleteDialog(noteid, classid, 4);
                        break;
                    case 3: // 编辑标签
                        showLabelDialog();
                        break;
                    case 4: // 编辑自定义标签
                        // Builds the same flattened role list as position 7 of the type 1 menu; a
                        // change to one copy should be made to the other.
                        ArrayList<CiyuanBean> ciyuan_list = new ArrayList<CiyuanBean>();
                        if (originalRoleMap != null) {
                            for (int i = 0; i < originalRoleMap.size(); i++) {
                                int key = originalRoleMap.keyAt(i);
                                ArrayList<OriginalAndRoleBean> orList = originalRoleMap.get(key);
                                if (AppHelper.isListEmpty(orList)) {
                                    continue;
                                }
                                for (int j = 0; j < orList.size(); j++) {
                                    CiyuanBean bean = new CiyuanBean();
                                    bean.setWorkId(orList.get(j).getOriginalId());
                                    bean.setWorkTitle(orList.get(j).getOriginalInfo());
                                    bean.setRoleId(orList.get(j).getRoleId());
                                    bean.setRoleTitle(orList.get(j).getRoleInfo());
                                    ciyuan_list.add(bean);
                                }
                            }
                        }
                        Intent it = new Intent(context, MarkModifyActivity.class).putExtra("noteid", noteid).putExtra("ciyuan_list", ciyuan_list);
                        context.startActivity(it);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Returns a new fixed entry with class id 271 and a built-in title, placed right after the
         * classifyList3 entries in the recommend target list.
         */
        private AppreciationClassifyBean getNewTeach() {
            AppreciationClassifyBean newTeachBean = new AppreciationClassifyBean();
            newTeachBean.setClassid(271);
            newTeachBean.setClassinfo("新手教程");
            return newTeachBean;
        }
    }

    /**
     * The four groups hold the same bean objects as the shared AppHelper.classifyList, so
     * selection flags set here change that shared list and show in every adapter built on it.
     */
    public final void showLabelDialog() {
        ArrayList<AppreciationClassifyBean> normalLabelList = new ArrayList<>();
        ArrayList<AppreciationClassifyBean> mustLabelList = new ArrayList<>();
        ArrayList<AppreciationClassifyBean> actionLabelList = new ArrayList<>();
        ArrayList<AppreciationClassifyBean> showLabelList = new ArrayList<>();
        ArrayList<AppreciationClassifyBean> specialList = new ArrayList<>();
        // If classifyList is null or empty, splitLabels adds nothing, and all three grids open
        // empty.
        splitLabels(AppHelper.classifyList, showLabelList, mustLabelList, normalLabelList, specialList);
        // The action grid starts with the flag 10 entries only. ExpandTagsListener later gets this
        // list together with the flag 10 and flag 1 lists, so it can change which entries the grid
        // shows.
        actionLabelList.addAll(showLabelList);
        // Clearing every flag first removes marks left on the shared beans by an earlier dialog or
        // other screen.
        for (int i = 0; i < AppHelper.classifyList.size(); i++) {
            AppHelper.classifyList.get(i).setSelected(false);
        }
        if (!AppHelper.isListEmpty(selectedClassIds)) {
            for (int i = 0; i < selectedClassIds.size(); i++) {
                for (int j = 0; j < AppHelper.classifyList.size(); j++) {
                    // Stops at the first bean with a matching id, so if the shared list holds
                    // duplicate ids, only the earliest one is marked.
                    if (selectedClassIds.get(i).intValue() == AppHelper.classifyList.get(j).getClassid()) {
                        AppHelper.classifyList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }
        // Takes the first preselected special entry as the current choice. If none is selected,
        // the earlier selectedBean stays in place.
        for (int i = 0; i < specialList.size(); i++) {
            if (specialList.get(i).isSelected()) {
                selectedBean = specialList.get(i);
                break;
            }
        }
        final CommonDialog classifyDialog = new CommonDialog(context);
        classifyDialog.setTitle(R.string.modify_label);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.modify_label_dialog, null);
        GridView gridview_anction = (GridView) v.findViewById(R.id.modify_label_grid_action);
        GridView gridview_must = (GridView) v.findViewById(R.id.modify_label_grid_must);
        GridView gridview_show = (GridView) v.findViewById(R.id.modify_label_grid_normal);
        // Kept in a field so that selectItem can change its selection. Registering this object as
        // its interface sends its item callbacks to selectItem and refreshView.
        writeMarkAdapter = new WriteMarkAdapter(context, specialList, 0, false);
        writeMarkAdapter.setmInterface(this);
        final WriteMarkAdapter aggressor_adapter = new WriteMarkAdapter(context, normalLabelList, 1, false);
        final WriteMarkAdapter action_adapter = new WriteMarkAdapter(context, actionLabelList, 2, false);
        gridview_anction.setAdapter(action_adapter);
        // The grid whose id ends in _must shows the special group, not the flag 1 list; the grid
        // ending in _normal shows the normal group.
        gridview_must.setAdapter(writeMarkAdapter);
        gridview_show.setAdapter(aggressor_adapter);
        gridview_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Normal labels are capped at three. With three selected, tapping a selected label
                // clears it and tapping any other shows a toast. With two selected, a tap on a new
                // label makes three.
                int count = 0;
                for (int i = 0; i < normalLabelList.size(); i++) {
                    if (normalLabelList.get(i).isSelected()) {
                        count++;
                    }
                }
                // 普通标签最多选 3 个
                if (count >= 3) {
                    if (normalLabelList.get(position).isSelected()) {
                        normalLabelList.get(position).setSelected(false);
                    } else {
                        AppHelper.showToastRes(context, R.string.submit_max_select1);
                    }
                } else {
                    normalLabelList.get(position).setSelected(
                            !normalLabelList.get(position).isSelected());
                }
                aggressor_adapter.notifyDataSetChanged();
            }

        });
        gridview_anction.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                int count = 0;
                for (int i = 0; i < actionLabelList.size(); i++) {
                    if (actionLabelList.get(i).isSelected()) {
                        count++;
                    }
                }
                // Action labels are capped at two, with the same rule: at the cap only deselection
                // is allowed, and any other tap shows the action-limit toast.
                if (count >= 2) {
                    if (actionLabelList.get(position).isSelected()) {
                        actionLabelList.get(position).setSelected(false);
                    } else {
                        AppHelper.showToastRes(context, R.string.submit_action_select);
                    }
                } else {
                    actionLabelList.get(position).setSelected(
                            !actionLabelList.get(position).isSelected());
                }
                action_adapter.notifyDataSetChanged();
            }
        });
        Button bt_cancel = (Button) v.findViewById(R.id.cancel_button);
        Button bt_confirm = (Button) v.findViewById(R.id.confirm_button);

        bt_cancel.setOnClickListener(new DialogCancelListener(MyLongClickListener.this,
                classifyDialog));
        // TagSubmitListener gets this object, not the lists, so on confirm it sees the selection
        // only through state reachable from here, such as the shared beans and selectedBean.
        bt_confirm.setOnClickListener(
                new TagSubmitListener(MyLongClickListener.this, classifyDialog)
        );
        TextView textView = (TextView) v.findViewById(R.id.action_label_showdismiss);
        textView.setOnClickListener(new ExpandTagsListener(MyLongClickListener.this, actionLabelList, showLabelList, mustLabelList, action_adapter));
        classifyDialog.setContentView(v);
        // The window width is set after setContentView and before show, so the dialog opens at
        // full screen width.
        Window dialogWindow = classifyDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UiUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);
        classifyDialog.show();
    }

    public final void showNoteIdDialog() {
        InputNoteIdDialog inputNoteIdDialog = new InputNoteIdDialog(context);
        // The chosen note id is handled by LatestNoteLocateListener, which is given this object.
        inputNoteIdDialog.setOnDialogOperateListener(new LatestNoteLocateListener(MyLongClickListener.this));
        inputNoteIdDialog.show();
    }

    public void setSelectedClassIds(ArrayList<Integer> selectedClassIds) {
        // Stores the caller's list itself, so changes the caller makes afterwards are seen by the
        // next showLabelDialog.
        this.selectedClassIds = selectedClassIds;
    }

    // Static accessors for the result handlers outside this file.
    public static Context getContext(MyLongClickListener listener) {
        return listener.context;
    }

    public static Context getContext(RecommendToItemClickListener listener) {
        // Reaches the outer instance that created the recommend listener through getListener.
        return listener.getListener().context;
    }

    public static int getNoteId(MyLongClickListener listener) {
        return listener.noteId;
    }

    public final void showCoinDialog() {
        final CommonDialog itemDialog = new CommonDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.modify_coin_dialog, null);
        EditText editText1 = (EditText) v.findViewById(R.id.modify_et1);
        EditText editText2 = (EditText) v.findViewById(R.id.modify_et2);
        EditText editText3 = (EditText) v.findViewById(R.id.modify_et3);
        Button bt_cancel = (Button) v.findViewById(R.id.cancel_button);
        Button bt_confirm = (Button) v.findViewById(R.id.confirm_button);

        bt_cancel.setOnClickListener(new DialogDismissListener3(MyLongClickListener.this, itemDialog));
        // The confirm handler receives the three EditText views themselves and reads their text
        // only when confirm is pressed.
        bt_confirm.setOnClickListener(new PaymentInfoSubmitListener(MyLongClickListener.this,
                editText1, editText2, editText3, itemDialog));
        itemDialog.setTitle(R.string.modify_coin);
        itemDialog.setContentView(v);
        Window dialogWindow = itemDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the screen width minus 60dp converted to pixels, leaving a margin around the
        // dialog.
        lp.width = UiUtils.getScreenWidth() - AppHelper.dpToPx(context, 60.0F);
        dialogWindow.setAttributes(lp);
        itemDialog.show();
    }

    /**
     * 按 flag 和 classid 把标签分到四个列表：flag 10、flag 1、普通标签、特殊分类
     */
    public final void splitLabels(List<AppreciationClassifyBean> allLabels,
                                  ArrayList<AppreciationClassifyBean> showLabelList,
                                  ArrayList<AppreciationClassifyBean> mustLabelList,
                                  ArrayList<AppreciationClassifyBean> normalLabelList,
                                  ArrayList<AppreciationClassifyBean> specialList) {
        // A null or empty source returns before anything is cleared, so all four lists keep
        // whatever they held before.
        if (AppHelper.isListEmpty(allLabels)) {
            return;
        }
        // Only the normal list is cleared; the other three are appended to, so passing in
        // non-empty lists would mix in old entries.
        normalLabelList.clear();
        for (int i = 0; i < allLabels.size(); i++) {
            // The checks run in order: flag 10 first, then flag 1, and class ids only after those.
            // A bean with flag 10 and class id 20000 therefore goes to the show list, not the
            // special one.
            if (allLabels.get(i).getFlag() == 10) {
                showLabelList.add(allLabels.get(i));
            } else if (allLabels.get(i).getFlag() == 1) {
                mustLabelList.add(allLabels.get(i));
            } else if (allLabels.get(i).getClassid() != 20000 && allLabels.get(i).getClassid() != 20001
                    && allLabels.get(i).getClassid() != 20002 && allLabels.get(i).getClassid() != 20023) {
                normalLabelList.add(allLabels.get(i));
            } else {
                specialList.add(allLabels.get(i));
            }
        }
    }

    /**
     * Looks up the tapped entry by position in the list given at construction, which must be the
     * same list and order the ListDialog shows.
     */
    public class RecommendToItemClickListener implements AdapterView.OnItemClickListener {
        public int noteid, bookid;
        public String jid, titleStr;
        public ArrayList<AppreciationClassifyBean> list;

        public RecommendToItemClickListener(ArrayList<AppreciationClassifyBean> list,
                                            int noteid,
                                            int bookid, String jid, String titleStr) {
            this.list = list;
            this.noteid = noteid;
            this.bookid = bookid;
            this.jid = jid;
            this.titleStr = titleStr;
        }

        /**
         * Gives the static getContext accessor a way to reach the outer listener's fields.
         */
        final MyLongClickListener getListener() {
            return MyLongClickListener.this;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppreciationClassifyBean bean = list.get(position);
            // Class id 0 is allowed only when isOrderPaid returns true for "10001"; otherwise a
            // no-permission toast is shown and no dialog opens.
            if (bean.getClassid() == 0) {
                if (!DbAdapter.getInstance(context).isOrderPaid("10001")) {
                    AppHelper.showToastRes(context, R.string.operate_no_power);

                    return;
                }
            }
            final CommonDialog editDialog = new CommonDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.edit_nickname_dialog, null);

            EditText editText = (EditText) v.findViewById(R.id.nick_edit);
            editText.setHint(R.string.recommend_reason);
            // Starts with the note title, and with select-all-on-focus, typing replaces it at
            // once.
            editText.setText(titleStr);
            editText.setSelectAllOnFocus(true);
            Button bt_confirm = (Button) v.findViewById(R.id.confirm_button);
            Button bt_cancel = (Button) v.findViewById(R.id.cancel_button);

            // The submit handler gets this listener, the chosen bean and the EditText, and reads
            // the reason text only when confirm is pressed.
            bt_confirm.setOnClickListener(new RecommendSubmitClick(this, bean, editText, editDialog));
            bt_cancel.setOnClickListener(new DismissDialogClick(this, editDialog));
            // The dialog title is the recommend_to_toast format filled with the chosen
            // classification's info text.
            editDialog.setTitle(context.getString(R.string.recommend_to_toast,
                    bean.getClassinfo()));
            editDialog.setContentView(v);
            editDialog.show();
        }

    }

    @Override
    public void refreshView(int position) {

    }

    @Override
    public void selectItem(int position) {
        // Returns quietly if showLabelDialog has never run, since the special-group adapter does
        // not exist yet.
        if (writeMarkAdapter == null) {
            return;
        }
        ArrayList<AppreciationClassifyBean> list = writeMarkAdapter.getList();
        // Keeps a single selection: every entry is cleared before the tapped one is marked.
        // position must be a valid index of the adapter's list.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);
        }
        list.get(position).setSelected(true);
        selectedBean = list.get(position);
        writeMarkAdapter.notifyDataSetChanged();
    }
}
