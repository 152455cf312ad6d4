/*
 * Shows a ranking screen in one of two modes chosen by intent extras: a list of notes by stage, or
 * a list of people. onCreate reads the mode, binds the views, builds the stage popup, and then
 * sends the first request through HttpManager with billHandler as the reply target. The handler
 * and listener objects from app.callback are built with this activity, so they can reach its
 * public fields, which act as shared state. In note mode the top-right button opens a popup whose
 * rows come from the adapter's current stage number, and picking a row requests that stage.
 * NoteVoteHandler updates one note's count views when a vote reply arrives.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.BillboardHandler;
import app.callback.BillboardItemClickListener;
import app.callback.BillboardRankListener;
import app.callback.BillboardRankStageHandler;
import app.callback.BillboardRefreshListener;
import app.callback.BillboardWeekListener;
import app.callback.MasterRankRefreshListener;
import app.model.UserComment;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.SoundPlayer;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.BillBoardAdapter;
import com.lanberix.huabar.adapter.MasterRankAdapter;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BillNoteNumber;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.view.RankSelectPopWindow;

public class BillboardActivity extends BaseActivity implements View.OnClickListener {
    public static final int ARROW_SIZE = 10;

    public static final String TAG = "BillboardActivity";

    /**
     * Kept so inner classes such as NoteVoteHandler can pass the activity as a Context.
     */
    public final Context mContext = this;

    public BillBoardAdapter<Note> mbBillBoardAdapter = null;

    public MasterRankAdapter<UserComment> masterRankAdapter = null;

    public RefreshListView billboard_list;

    public RefreshListView master_list;

    public TextView mNavTabTitle = null;

    public TextView mNavTabSubTitle = null;

    public SwitchAdapter sAdapter;
    public String noteRankStr = "";
    public String iconUrl = "";

    /**
     * 1 selects the note ranking and any other value selects the people ranking; it is overwritten
     * from the "ranktype" extra in onCreate.
     */
    public int rankType = 1;

    /**
     * Passed unchanged to every list request; set from the "actioninfo" extra, with a default of
     * 3.
     */
    public int actioninfo = 3;

    public SoundPlayer soundsMgr;

    public SharedPreferences mSettings;

    public TextView topRight;

    public LayoutInflater labelSwitchInflater;

    public PopupWindow mPlatePop;

    public Handler handler = new BillboardRankStageHandler(this);

    /**
     * Target for list replies from HttpManager and for the loading dialog shown through
     * AppHelper.showProgressDialog.
     */
    public Handler billHandler = new BillboardHandler(this);

    public Message msg;
    public BillBoardAdapter.OnBillListItemClickListner<Note> mBillListItemClickListner = new BillboardItemClickListener(this);

    public RefreshListView.RefreshListViewListener onMasterRefreshListViewListener = new MasterRankRefreshListener(this);

    public RefreshListView.RefreshListViewListener onRefreshListViewListener = new BillboardRefreshListener(this);

    public RankSelectPopWindow.RankCallback rankCallback = new BillboardRankListener(this);

    /**
     * Popup row drawn as selected. It starts at 1 because the first load requests offset 0, which
     * is the row at position 1; position 0 is the overall ranking.
     */
    public int clickPosition = 1;


    /**
     * Closes the stage popup only when it exists and is on screen, so repeated calls do nothing.
     */
    private void dismissPlatePop() {
        if (mPlatePop != null && mPlatePop.isShowing()) {
            mPlatePop.dismiss();

        }
    }

    /**
     * Builds the stage popup once; its row click handler turns the row position into a request
     * offset.
     */
    private void initPlatePopWindow() {
        LinearLayout popLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.plate_pop,
                null);
        ListView plateList = (ListView) popLayout.findViewById(R.id.platelist);

        plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPosition = position;
                // Position 0 gives -1, the overall ranking, and position p gives p-1. With 6 rows,
                // position 1 requests offset 0 and shows stage 5, and position 5 requests offset 4
                // and shows stage 1.
                int actionVistor = position - 1;
                // The stage number is getCount() minus position, the same label SwitchAdapter
                // draws for that row; for position 0 it is replaced just below.
                mNavTabSubTitle.setText("第" + (sAdapter.getCount() - position) + "期");
                if (actionVistor < 0) {
                    mNavTabSubTitle.setText("总排行");
                }
                // Scrolls back to the top and marks the coming reply as a replacement rather than
                // an append.
                billboard_list.setSelection(0);
                mbBillBoardAdapter.setIsNeedAppendDataSource(false);
                HttpManager.getInstance()
                        .getPostListByTime(billHandler, mSettings.getString("account_username", ""), actioninfo, actionVistor, 0);
                dismissPlatePop();
            }
        });

        sAdapter = new SwitchAdapter();
        plateList.setAdapter(sAdapter);

        // The popup is a third of the screen wide and two thirds high; the final true makes it
        // focusable.
        mPlatePop = new PopupWindow(popLayout, HuabaApplication.getmScreenWidth() / 3,
                HuabaApplication.getmScreenHeight() * 2 / 3, true);
        // Setting a background, even an empty bitmap, lets PopupWindow react to outside touches so
        // they close it.
        mPlatePop.setBackgroundDrawable(new BitmapDrawable());
        mPlatePop.setOutsideTouchable(true);
    }

    /**
     * Binds the views and adapters. It must run after rankType is read, since rankType decides
     * whether the title gets a drop-down arrow and a click listener or a fixed caption.
     */
    private void initResourceFromRef() {
        findViewById(R.id.top_left_btn).setOnClickListener(this);

        mNavTabTitle = (TextView) findViewById(R.id.note_display_tab_title);
        // Only note mode lets the title open the rank selector.
        if (rankType == 1) {
            AppHelper.setTextDrawable(BillboardActivity.this, mNavTabTitle, R.drawable.rank_down_arraw, 10, 2);
            mNavTabTitle.setOnClickListener(this);
        } else {
            AppHelper.setTextDrawable(BillboardActivity.this, mNavTabTitle, R.drawable.transparent, 10, 2);
            mNavTabTitle.setText(R.string.big_board);
        }

        mNavTabSubTitle = (TextView) findViewById(R.id.note_display_tab_sub_title);

        topRight = (TextView) findViewById(R.id.top_right_btn);
        topRight.setOnClickListener(this);

        mbBillBoardAdapter = new BillBoardAdapter<Note>(BillboardActivity.this);
        mbBillBoardAdapter.setOnBillListItemClickListener(mBillListItemClickListner);

        billboard_list = (RefreshListView) findViewById(R.id.billboard_list);
        billboard_list.setAdapter(mbBillBoardAdapter);
        mbBillBoardAdapter.setOnChangeWeekCallback(new BillboardWeekListener(this));
        billboard_list.setRefreshListViewListener(onRefreshListViewListener);
        billboard_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is not an adapter item, so later rows map to adapter index position-1.
                if (position == 0) {
                    return;
                }
                Note note = (Note) mbBillBoardAdapter.getItem(position - 1);
                // BillNoteNumber entries sit in the adapter as Notes but open nothing.
                if (note instanceof BillNoteNumber) {
                    return;
                }
                Intent intent = new Intent(BillboardActivity.this, NoteDetailActivity.class);
                // Passes the simple class name of this activity as come_from.
                intent.putExtra("come_from", BillboardActivity.this.mContext.getClass().getSimpleName());
                intent.putExtra("jid", note.getNoteAuthorId());
                intent.putExtra("noteType", note.getNoteType());
                intent.putExtra("noteId", note.getNoteId());
                startActivity(intent);

            }

        });

        masterRankAdapter = new MasterRankAdapter<>(BillboardActivity.this, iconUrl);
        master_list = (RefreshListView) findViewById(R.id.master_list);
        master_list.setAdapter(masterRankAdapter);
        master_list.setRefreshListViewListener(onMasterRefreshListViewListener);
        master_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same row-to-index offset as the note list.
                if (position == 0) {
                    return;
                }
                UserComment userComment = (UserComment) masterRankAdapter.getItem(position - 1);
                PersonalInfoActivity.start(BillboardActivity.this, userComment.getTitle());
            }

        });
        master_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The adapter's refresh flag is cleared while the list is dragged or flinging and
                // set again once it stops, followed by notifyDataSetChanged so rows are rebuilt
                // with the flag on.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 是当屏幕停止滚动时
                        masterRankAdapter.setRefreshData(true);
                        masterRankAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动时
                        masterRankAdapter.setRefreshData(false);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://  是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时
                        masterRankAdapter.setRefreshData(false);
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }


    /**
     * Switches to the note list: shows the subtitle and stage button, hides the people list, shows
     * a loading dialog, and requests offset 0 as a replacement of the current data.
     */
    public final void opusRank() {
        // -100 is stored as the stage number before the reply arrives; SwitchAdapter derives its
        // row count from this value.
        mbBillBoardAdapter.setCurBillNumber(-100);
        mNavTabSubTitle.setVisibility(View.VISIBLE);
        topRight.setVisibility(View.VISIBLE);
        AppHelper.showProgressDialog(this, billHandler, R.string.loading);
        master_list.setVisibility(View.INVISIBLE);
        billboard_list.setVisibility(View.VISIBLE);
        mbBillBoardAdapter.setIsNeedAppendDataSource(false);

        HttpManager.getInstance()
                .getPostListByTime(billHandler, mSettings.getString("account_username", ""), actioninfo, 0, 0);

    }

    /**
     * Switches to the people list with the sort-order subtitle, hides the stage button, and
     * requests the first page to replace the current rows.
     */
    public final void personRank() {
        mNavTabSubTitle.setVisibility(View.VISIBLE);
        mNavTabSubTitle.setText(getString(R.string.rank_no_order));
        topRight.setVisibility(View.INVISIBLE);
        AppHelper.showProgressDialog(this, billHandler, R.string.loading);
        master_list.setVisibility(View.VISIBLE);
        billboard_list.setVisibility(View.INVISIBLE);
        masterRankAdapter.setAppendData(false);

        HttpManager
                .getInstance().getPersonRankList(billHandler, mSettings.getString("account_username", ""), actioninfo, 0, 0);
    }

    /**
     * Toggles the popup. Before showing it, notifies sAdapter so the rows are recounted from the
     * adapter's current stage number and clickPosition is marked again.
     */
    private void showPlatePopWindow() {
        if (!mPlatePop.isShowing()) {
            mPlatePop.setFocusable(true);
            if (sAdapter != null) {
                sAdapter.notifyDataSetChanged();
            }
            // The x offset is the screen width minus the popup width, measured from the anchor's
            // left edge; on a 1080 px screen the popup is 360 px wide and shifted 720 px.
            mPlatePop.showAsDropDown(findViewById(R.id.top_right_btn),
                    (HuabaApplication.getmScreenWidth() - mPlatePop.getWidth()), 0);
        } else {
            mPlatePop.setFocusable(false);
            mPlatePop.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;

            case R.id.top_right_btn:
                showPlatePopWindow();
                break;
            case R.id.note_display_tab_title:
                RankSelectPopWindow rankSelectPopWindow = new RankSelectPopWindow(this, rankCallback);
                // Shown at the top, centered, and pushed down by the navigation bar height; the
                // title arrow flips to point up while it is open.
                rankSelectPopWindow.showAtLocation(mNavTabTitle, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.navigate_height));
                AppHelper.setTextDrawable(BillboardActivity.this, mNavTabTitle, R.drawable.rank_up_arraw, 10, 2);
                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billboard_activity);
        // Registered here and removed again in onDestroy.
        ExitApplication.getInstance().addActivity(this);
        soundsMgr = new SoundPlayer(this, 1);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Both extras must be read before initResourceFromRef, which reads rankType.
        rankType = getIntent().getIntExtra("ranktype", 1);
        actioninfo = getIntent().getIntExtra("actioninfo", 3);
        initResourceFromRef();

        // Runs after initResourceFromRef, because SwitchAdapter.getCount and the row click handler
        // use mbBillBoardAdapter, billboard_list and mNavTabSubTitle.
        initPlatePopWindow();

        // The initial load follows the same mode switch as the view setup.
        if (rankType == 1) {
            opusRank();
        } else {
            personRank();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != soundsMgr) {
            // Frees the sound player created in onCreate.
            soundsMgr.release();
        }
        ExitApplication.getInstance().removeActivity(this);
    }

    /**
     * Handles the reply for one vote on one note, updating that note's count text, the "+n" label
     * and the icon animation; a new one is built for each vote along with the views to update.
     */
    public class NoteVoteHandler extends Handler {
        public TextView countView;
        public TextView plusView;
        public View voteIcon;

        public Note note;

        public NoteVoteHandler(Note note, View view, View voteIcon, TextView plusView) {
            this.note = note;
            countView = (TextView) view;
            this.voteIcon = voteIcon;
            this.plusView = plusView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For what 26, arg1 holds the vote type, arg2 the vote count, and obj a number as
                // text.
                case 26:
                    // The count view is made clickable again in both the 26 and 200 branches.
                    countView.setClickable(true);
                    int type = msg.arg1;
                    int voteCount = msg.arg2;
                    int coinCount = 0;
                    try {
                        // If the obj text is not a number, coinCount becomes 21 and takes the same
                        // branch as a reply of 21.
                        coinCount = Integer.parseInt(msg.obj.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        coinCount = 21;
                    }

                    if (type == 1) {
                        if (coinCount == 21) {
                            int curCount = 0;
                            try {
                                // Count text that is not a number is treated as 0.
                                curCount = Integer.parseInt(countView.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            plusView.setText("+" + voteCount);
                            AppHelper.playFlowerAnimation(mContext, soundsMgr, voteIcon, plusView);
                            // Example: text "12" with voteCount 3 gives "15", and the label shows
                            // "+3".
                            countView.setText(String.valueOf(curCount + voteCount));
                            AppHelper.showToastRes(mContext, R.string.vote_success);
                        } else if (coinCount == 5) {
                            int curCount = 0;
                            try {
                                curCount = Integer.parseInt(countView.getText().toString());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Each vote in this branch costs 2 points, so 3 votes deduct 6.
                            int cost = voteCount * 2;
                            AppHelper.deductPoints(cost);
                            plusView.setText("+" + voteCount);
                            AppHelper.playFlowerAnimation(mContext, soundsMgr, voteIcon, plusView);
                            countView.setText(String.valueOf(curCount + voteCount));
                            AppHelper.showToastRes(mContext, R.string.vote_success);
                        }
                    } else if (coinCount == 21 || coinCount == 5) {
                        AppHelper.showToastRes(mContext, R.string.vote_failed);
                    }
                    // Runs for every 26 reply, whichever branch ran, and passes this handler
                    // along.
                    AppHelper.checkAndGiveFlower(
                            mContext, this, coinCount, type, note.getNoteId(),
                            note.getNoteTitle(), note.getNoteAuthorId(), voteCount, note.getNoteType());
                    break;
                case 200:
                    countView.setClickable(true);
                    AppHelper.showToastRes(mContext, R.string.service_unavailable);
                    break;
            }
        }
    }


    /**
     * Lists one row for the overall ranking plus one row per stage, based on the note adapter's
     * current stage number.
     */
    class SwitchAdapter extends BaseAdapter {
        public SwitchAdapter() {
            labelSwitchInflater = LayoutInflater.from(BillboardActivity.this);
        }

        @Override
        public int getCount() {
            // Example: a stage number of 5 gives 6 rows.
            return mbBillBoardAdapter.getCurBillNumber() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LinearLayout labelView = (LinearLayout) labelSwitchInflater
                    .inflate(R.layout.label_switch_item, null);
            TextView tView = (TextView) labelView
                    .findViewById(R.id.label_switch_item_text);
            tView.setTextSize(16);
            if (position == 0) {
                tView.setText(R.string.final_ranked);
            } else {
                // Rows count down: with 6 rows, position 1 shows stage 5 and the last row shows
                // stage 1.
                tView.setText(getString(R.string.stage_str, getCount() - position));
            }
            // Highlights the row last picked in the popup.
            if (position == clickPosition) {
                tView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
            } else {
                tView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            return labelView;
        }

    }


}
