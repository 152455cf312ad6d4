/*
 * Lets the user pick notes from a list and hands the picked ones back to the calling screen as its
 * result. Rows live in allSendlist, which one of three sources fills: the user's own notes
 * (sendReq, filtered by reqid), collected notes (reqCollectList) or the book list (reqBookList),
 * with isSend recording which source is active. Each request is given the shared handler, and
 * onLoadMore posts an AttachLoadMoreTask to that same handler. Taps toggle each Note's checked
 * flag, and the OK button gathers checked notes, checks their count against num and returns them
 * under the "notes" extra with result code 1.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.AddAttachHandler;
import app.callback.AttachLoadMoreTask;
import app.net.request.HttpManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddAttachActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    public static final String TAG = "AddAttachActivity";

    /**
     * Rows shown by MyBaseAdapter; getCount, getView and the item click listener all index into it
     * by position, so changes to it are followed by notifyDataSetChanged.
     */
    public ArrayList<Note> allSendlist = new ArrayList<Note>();

    public ImageButton forumBack;

    public String jid;

    /**
     * Active source: 0 for own notes, 1 for collected notes, 2 for the book list; only 0 shows the
     * top-right filter icon.
     */
    public int isSend = 0;

    public TextView addSelf, addCollect, addBook;

    public static final String PAGENUM = "30";

    /**
     * Filled from checked notes only when OK is pressed, and cleared again when the limit check
     * fails so a later press does not count the same notes twice.
     */
    public ArrayList<Note> selectedList = new ArrayList<Note>();

    /**
     * Largest number of notes OK will return, read from the "num" extra with 5 as the default.
     */
    public int num = 5;
    /**
     * Set from the "fromedit" extra; it hides the collect tab and makes a new item tap uncheck the
     * previously tapped note.
     */
    public boolean isFromEdit = false;
    public View add_attach_cancel, add_attach_ok;
    public Note editNote;
    public final int TYPE_ALL = 9;
    public final int TYPE_ORIGINAL = 10;
    /**
     * Filter passed to sendReq, toggled between TYPE_ALL and TYPE_ORIGINAL by the top-right icon.
     */
    public int reqid = TYPE_ALL;

    public XListView mListView;
    public MyBaseAdapter mAdapter;
    /**
     * Set when the "type" extra is 2 (selectSelfNote) or 3 (selectSelfNote2); either one makes
     * item taps refuse notes of types 5, 6, 8 and 9.
     */
    public boolean selectSelfNote = false;
    public boolean selectSelfNote2 = false;

    public Handler handler = new AddAttachHandler(this);

    /**
     * Shows the filter icon only while own notes are the source, and picks its image from the
     * current reqid.
     */
    private void setReqIcon() {
        ImageView topRightIcon = (ImageView) findViewById(R.id.iv_top_bar_right);
        if (isSend == 0) {
            topRightIcon.setVisibility(View.VISIBLE);
            if (reqid == TYPE_ALL) {
                topRightIcon.setImageResource(R.drawable.type_yuan_selector);
            } else {
                topRightIcon.setImageResource(R.drawable.type_quan_selector);
            }
            topRightIcon.setOnClickListener(this);
        } else {
            topRightIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final void reqCollectList(int page) {
        HttpManager.getInstance().collecting(handler, page, jid);
    }

    public final void reqBookList(int page) {
        HttpManager.getInstance().getBookList(handler, jid, jid, page, 5);
    }

    /**
     * Appends a loaded page to the rows and then empties the given list, so the caller's list is
     * consumed; a null page is ignored.
     */
    public final void addToAllList(ArrayList<Note> list) {
        if (list != null) {
            allSendlist.addAll(list);
            list.clear();
        }
    }

    /**
     * Resets the load-more footer: stops any running load, removes the footer with pull loading
     * off, then turns loading back on and adds the footer again so a later scroll to the end can
     * call onLoadMore.
     */
    public final void addFootView() {
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.setPullLoadEnable(true);
        mListView.addFoot();
    }

    private void removeFootView() {
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.stopLoadMore();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.add_attach_str, -1, this);
        // Types 2 and 3 restrict picking to own notes, so the source selector is hidden.
        int a = getIntent().getIntExtra("type", 0);
        if (a == 2) {
            selectSelfNote = true;
            findViewById(R.id.add_attach_select_layout).setVisibility(View.GONE);
        } else if (a == 3) {
            selectSelfNote2 = true;
            findViewById(R.id.add_attach_select_layout).setVisibility(View.GONE);
        }
        setReqIcon();
        addSelf = (TextView) findViewById(R.id.add_self);
        addSelf.setOnClickListener(this);
        addCollect = (TextView) findViewById(R.id.add_collect);
        addCollect.setOnClickListener(this);
        addBook = (TextView) findViewById(R.id.add_book);
        addBook.setOnClickListener(this);
        if (isFromEdit) {
            addCollect.setVisibility(View.GONE);
        } else {
            addCollect.setVisibility(View.VISIBLE);
        }
        AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);

        mListView = (XListView) findViewById(R.id.add_attach_list);
        mAdapter = new MyBaseAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(mItemClickListener);
        // The footer is added only once the list has its adapter and load-more listener.
        addFootView();

        add_attach_cancel = findViewById(R.id.add_attach_cancel);
        add_attach_cancel.setOnClickListener(this);
        add_attach_ok = findViewById(R.id.add_attach_ok);
        add_attach_ok.setOnClickListener(this);
    }

    public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the end of allSendlist skip the toggle and only trigger the
            // redraw below.
            if (allSendlist != null && allSendlist.size() > position) {
                Note note = allSendlist.get(position);
                if (selectSelfNote || selectSelfNote2) {
                    int type = note.getNoteType();
                    // In the own-note picking modes these note types are refused with a toast, and
                    // their checked flag stays as it was.
                    if (type == 5 || type == 6) {
                        UiUtils.showShortToastRes(R.string.fantan_cannot_be_used);
                        return;
                    } else if (type == 8 || type == 9) {
                        UiUtils.showShortToastRes(R.string.hehui_cannot_be_used);
                        return;
                    }
                }
                note.setChecked(!note.isChecked());

                // In edit mode, tapping a different note unchecks the previously tapped one if it
                // is still checked; tapping the same note again just toggles it.
                if (isFromEdit) {
                    if (editNote != null && editNote != note && editNote.isChecked()) {
                        editNote.setChecked(false);
                    }
                    editNote = note;
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_attach_layout);
        jid = HuabaApplication.mSettings.getString("account_username", "");
        ExitApplication.getInstance().addActivity(this);
        // Both extras are read before initView, which uses isFromEdit to decide whether the
        // collect tab is shown.
        isFromEdit = getIntent().getBooleanExtra("fromedit", false);
        num = getIntent().getIntExtra("num", 5);
        initView();
        AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);
        // First request is for own notes from start 0 with the TYPE_ALL filter.
        sendReq(jid, 0, reqid);
    }

    /**
     * selectSelfNote2 sends null as the last argument, and every other mode sends "n".
     */
    public final void sendReq(String jid, int start, int reqMode) {
        if (selectSelfNote2) {
            HttpManager.getInstance().getNoteListByType(handler, jid, start, reqMode, null);
        } else {
            HttpManager.getInstance().getNoteListByType(handler, jid, start, reqMode, "n");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                this.finish();
                break;

            case R.id.add_attach_ok:
                // With no rows loaded, OK does nothing and the screen stays open.
                if (allSendlist != null && allSendlist.size() > 0) {
                    for (int i = 0; i < allSendlist.size(); i++) {
                        Note note = allSendlist.get(i);
                        if (note.isChecked()) {
                            selectedList.add(note);
                        }
                    }
                    // If nothing is checked, the screen closes without setting a result. Example:
                    // with num 5 and six notes checked, the limit toast shows, selectedList is
                    // cleared and the screen stays open.
                    if (selectedList != null && selectedList.size() > 0) {
                        if (selectedList.size() > num) {
                            AppHelper.showToastRes(this, R.string.add_attach_limited);
                            selectedList.clear();
                            break;
                        }
                        Intent data = new Intent(this, ForumSectionDetailActivity.class);
                        data.putExtra("notes", selectedList);
                        this.setResult(1, data);
                    }
                    finish();
                }
                break;

            case R.id.add_attach_cancel:
                this.finish();
                break;

            case R.id.iv_top_bar_right:
                // Flips the filter, empties the current rows and reloads from start 0, so notes
                // from the old filter are not mixed with the new ones.
                if (reqid == TYPE_ALL) {
                    AppHelper.showToastRes(this, R.string.art_opus);
                    reqid = TYPE_ORIGINAL;
                } else {
                    AppHelper.showToastRes(this, R.string.all_opus);
                    reqid = TYPE_ALL;
                }
                setReqIcon();
                allSendlist.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);
                sendReq(jid, 0, reqid);
                break;
            // Each source tab marks itself active through isSend, restyles all three tabs and
            // requests the first page of its source; the existing rows are not cleared here.
            case R.id.add_self:
                AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);
                isSend = 0;
                setReqIcon();
                addCollect.setBackgroundResource(R.drawable.transparent);
                addCollect.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                addSelf.setBackgroundResource(R.drawable.shape_green_round_left);
                addSelf.setTextColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
                addBook.setBackgroundResource(R.drawable.transparent);
                addBook.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                sendReq(jid, 0, reqid);
                break;

            case R.id.add_collect:
                AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);
                isSend = 1;
                setReqIcon();
                addCollect.setBackgroundResource(R.drawable.shape_green_round_right);
                addCollect.setTextColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
                addSelf.setBackgroundResource(R.drawable.transparent);
                addSelf.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                addBook.setBackgroundResource(R.drawable.transparent);
                addBook.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                reqCollectList(0);
                break;

            case R.id.add_book:
                AppHelper.showProgressDialog(this, handler, R.string.loading_wait_toast);
                isSend = 2;
                setReqIcon();
                addCollect.setBackgroundResource(R.drawable.transparent);
                addCollect.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                addSelf.setBackgroundResource(R.drawable.transparent);
                addSelf.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
                addBook.setBackgroundResource(R.drawable.shape_green_round_center);
                addBook.setTextColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
                reqBookList(0);
                break;

        }
    }

    /**
     * Plays a slide-out animation whenever this screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.flipper_in_fromleft, R.anim.flipper_out_fromright);
    }

    public class MyBaseAdapter extends BaseAdapter {
        public LayoutInflater inflater = null;

        public MyBaseAdapter() {
            inflater = LayoutInflater.from(AddAttachActivity.this);
        }

        @Override
        public int getCount() {
            return allSendlist.size();
        }

        @Override
        public Object getItem(int position) {
            return allSendlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the row's child views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder2 {
            public SimpleDraweeView noteIcon;
            public TextView noteTitle;
            public CheckBox noteCheckBox;
        }

        /**
         * The checkbox is set from the Note on every call, so a recycled row never keeps the
         * previous row's check state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.add_attach_item, null);
                holder = new ViewHolder2();
                holder.noteIcon = (SimpleDraweeView) convertView.findViewById(R.id.add_attach_note_icon);
                holder.noteTitle = (TextView) convertView.findViewById(R.id.add_attach_note_title);
                holder.noteCheckBox = (CheckBox) convertView.findViewById(R.id.add_attach_note_radio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            Note note = allSendlist.get(position);
            ImageUtils.setDraweeUri(holder.noteIcon, note.getNailPath());

            holder.noteTitle.setText(note.getNoteTitle());
            holder.noteCheckBox.setChecked(note.isChecked());
            return convertView;
        }

    }

    /**
     * Unregisters from ExitApplication and empties both note lists before the base teardown.
     */
    @Override
    public void onDestroy() {
        ExitApplication.getInstance().removeActivity(this);
        selectedList.clear();
        allSendlist.clear();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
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
    public void onActivityDestroy() {
    }

    /**
     * Every activity launched from here gets a slide-in animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
    }

    /**
     * Queues the next-page load on the handler instead of running it inside the list callback.
     */
    @Override
    public void onLoadMore() {
        handler.post(new AttachLoadMoreTask(this));
    }

    /**
     * Umeng page timing: the page ends on pause and starts on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddAttachActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddAttachActivity.class.getSimpleName());
    }

}
