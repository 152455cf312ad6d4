/*
 * Runs the message centre screen: four list tabs in a ViewPager for forum replies, note comments,
 * inquiries and system feedback, each filled from the local database at most mLimitNum rows at a
 * time. Tab position and message type share the numbering 0 forum, 1 note, 2 inquiry, 3 system, so
 * one value often serves as both. Unread badges mirror static counters in AppHelper (countB forum,
 * countA note, countG inquiry, lastState system): setIcon clears the open tab's counter and marks
 * its rows read, while a broadcast receiver registered in onResume reloads a tab and recounts
 * badges when new data arrives. Tapping a row copies that tab's adapter data into an mAll list and
 * opens an operation dialog whose reply, open, user-info and copy actions read the row back by
 * position.
 */
package com.lanberix.huabar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import app.callback.CommentSubmitListener;
import app.callback.FeedbackListListener;
import app.callback.ForumListListener;
import app.callback.MessageCommentListener;
import app.callback.MessageForumListener;
import app.callback.MessageListDialog;
import app.callback.MessageListHandler;
import app.db.DbAdapter;
import app.model.FeedItem;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CommentMesAdapter;
import com.lanberix.huabar.adapter.ForumReplyAdapter;
import com.lanberix.huabar.adapter.SystemMesAdapter;
import com.lanberix.huabar.fragment.HuabaListFragment;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;
import com.lanberix.huabar.new_version.view.dialog.adapter.MessageListOperateAdapter;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.base.pageadapter.HuaBarFragmentPagerAdapter;
import com.lanberix.huabar.pulltorefresh.base.utils.LogUtil;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements click and touch listeners itself so the top bar buttons and the swipe handling in
 * onTouch all report to this activity.
 */
public class MessageList extends SubBaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "MessageList";
    /**
     * mForumList, mCommentList and mInquiryList hold the latest database query result handed to an
     * adapter; the matching mAll lists are separate copies that the operation dialog indexes by
     * row position, so they must hold the same rows in the same order as the list on screen.
     */
    public ArrayList<FeedItem> mForumList;
    public ArrayList<Comment> mCommentList;
    public ArrayList<FeedItem> mAllForumList;
    public ArrayList<Comment> mAllComList;
    public ArrayList<Comment> mInquiryList;
    public ArrayList<Comment> mAllInquiryList;
    /**
     * Badge views over the four tab buttons; each is shown with a count only while its tab is not
     * the selected one.
     */
    public TextView mCommentNum, mSystemNum, mForumNum, mInquiryNum;
    public View lineLeft, lineMiddle, lineRight, lineInquiry;
    public Button leftbut, midbut, rightbut, mBtnInquiry;
    /**
     * Set by setIcon when a tab is opened: the opened tab's count is stored and the other three
     * are zeroed.
     */
    public int mComNum, mSysNum, mForNum, mInqNum;
    public String mjid;
    public CommentMesAdapter<Comment> mCommentMesAdapter, mInquiryMesAdapter;
    public SystemMesAdapter<Feedback> mSystemMesAdapter;
    public ForumReplyAdapter<FeedItem> mForumReplyAdapter;
    /**
     * Values match the ViewPager page index (forum 0, note 1, inquiry 2, system 3); onPageSelected
     * relies on this by assigning the page number straight to mMsgType.
     */
    public final int MSG_TYPE_NOTE = 1;
    public final int MSG_TYPE_INQUIRY = 2;
    public static final int MSG_TYPE_FORUM = 0;
    public final int MSG_TYPE_SYSTEM = 3;
    public ArrayList<Feedback> mSystemList = new ArrayList<Feedback>();
    /**
     * Type of the tab currently treated as selected; it starts as forum and decides in the
     * receiver whether new data is marked read at once or shown as a badge.
     */
    public int mMsgType = 0;
    public DbAdapter mDBAdapter;
    /**
     * Row limit passed to every database query, giving at most 30 rows per tab on each reload.
     */
    public int mLimitNum = 30;
    /**
     * A comment whose note type equals this value belongs to a book, which switches reply titles
     * to the book string and opens MyBookLookActivity instead of NoteDetailActivity.
     */
    public static final int BOOK_MESSAGE_TYPE = 20;

    // 加个ViewPager处理
    public ViewPager mFlipViewPager = null;
    /**
     * Filled by initViewPager in page order; the receiver reads fragments from it by fixed index,
     * so that order must not change.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Page index of the visible tab, kept in step by the page-change listener and reapplied
     * through setIcon in onResume.
     */
    public int mCurPageIndex = 0;// 0论坛消息，1作品消息，2私信，3系统消息
    /**
     * Current operation dialog, kept so dismissOperateDialog can close it before an action runs.
     */
    public BaseListDialog mOperateDialog;

    // ***************************************************************************************************
    // @onCreate
    // @param savedInstanceState
    // @function 构建函数，加载资源，初始化控件，加载数据等
    // ***************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        // The account id comes from saved settings; when blank it is restored through
        // XmppStatusHelper, which is given the handler so it can report back.
        mjid = HuabaApplication.mSettings.getString("account_username", "");
        if (AppHelper.isBlank(mjid)) {
            mjid = XmppStatusHelper.restoreAccount(this, handler);
        }
        // The database adapter must exist before initResource, which queries it for all four tabs.
        mDBAdapter = DbAdapter.getInstance(this);
        ExitApplication.getInstance().addActivity(this);
        initResource();
    }

    // ***************************************************************************************************
    // @initResource
    // @function 加载资源，初始化控件，加载数据等
    // ***************************************************************************************************
    private void initResource() {
        // Sets up the top bar with a back icon and the message title, routing its clicks to
        // onClick.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.message, -1, this);
        leftbut = (Button) findViewById(R.id.btn_top_header_left);
        leftbut.setOnClickListener(this);
        midbut = (Button) findViewById(R.id.btn_top_header_mid);
        midbut.setOnClickListener(this);
        rightbut = (Button) findViewById(R.id.btn_top_header_right);
        rightbut.setOnClickListener(this);
        mBtnInquiry = (Button) findViewById(R.id.btn_top_inquiry);
        mBtnInquiry.setOnClickListener(this);
        mCommentNum = (TextView) findViewById(R.id.top_header_mid_tab_indicator_msg);
        mSystemNum = (TextView) findViewById(R.id.top_header_right_tab_indicator_msg);
        mForumNum = (TextView) findViewById(R.id.top_header_left_tab_indicator_msg);
        mInquiryNum = (TextView) findViewById(R.id.top_inquiry_tab_indicator_msg);

        lineLeft = findViewById(R.id.top_header_left_tab_indicator_line);
        lineMiddle = findViewById(R.id.top_header_mid_tab_indicator_line);
        lineRight = findViewById(R.id.top_header_right_tab_indicator_line);
        lineInquiry = findViewById(R.id.top_inquiry_tab_indicator_line);

        // Each query uses the current time in milliseconds as its upper bound so it returns the
        // newest rows up to mLimitNum; the feedback query takes the limit as an int while the
        // others take it as a string.
        mSystemList = mDBAdapter.queryFeedbacks(String.valueOf(System.currentTimeMillis()), mLimitNum);
        mCommentList = mDBAdapter.queryNoteComments(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
        // The mAll copies are always created, and only filled when the query returned a list, so
        // later code can clear and refill them without a null check.
        mAllComList = new ArrayList<Comment>();
        if (mCommentList != null)
            mAllComList.addAll(mCommentList);
        mInquiryList = mDBAdapter.queryInquiries(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
        mAllInquiryList = new ArrayList<Comment>();
        if (mInquiryList != null)
            mAllInquiryList.addAll(mInquiryList);
        mForumList = mDBAdapter.queryForumReplies(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
        mAllForumList = new ArrayList<FeedItem>();
        if (mForumList != null)
            mAllForumList.addAll(mForumList);
        // The adapters built here receive the lists loaded above, so this call must follow the
        // queries and precede setCurrentItem below.
        initViewPager();
        // Picks the starting tab. The issystem extra forces the system tab; otherwise the largest
        // unread counter wins, with ties going to system, then note, then inquiry, and forum only
        // when countB is strictly the largest. Example: lastState 0, countA 2, countB 5, countG 2
        // fails the first three tests and opens forum; with every counter at 0 the first test
        // passes and system opens.
        if (getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("issystem", false) : false) {
            mMsgType = MSG_TYPE_SYSTEM;
            mCurPageIndex = 3;
        } else {
            if (AppHelper.lastState >= AppHelper.countB && AppHelper.lastState >= AppHelper.countG && AppHelper.lastState >= AppHelper.countA) {
                mMsgType = MSG_TYPE_SYSTEM;
                mCurPageIndex = 3;
            } else if (AppHelper.countA >= AppHelper.countB && AppHelper.countA >= AppHelper.lastState && AppHelper.countA >= AppHelper.countG) {
                mMsgType = MSG_TYPE_NOTE;
                mCurPageIndex = 1;
            } else if (AppHelper.countG >= AppHelper.countA && AppHelper.countG >= AppHelper.countB && AppHelper.countG >= AppHelper.lastState) {
                mMsgType = MSG_TYPE_INQUIRY;
                mCurPageIndex = 2;
            } else {
                mMsgType = MSG_TYPE_FORUM;
                mCurPageIndex = 0;
            }
        }
        // A non-negative type extra overrides the choice above and is used as both type and page
        // index, so callers must pass a value from 0 to 3.
        int type = getIntent().getIntExtra("type", -1);
        if (type >= 0) {
            mMsgType = type;
            mCurPageIndex = type;
        }
        // Moves the pager to the chosen tab; onResume later calls setIcon with this index, which
        // clears that tab's badge and counter.
        mFlipViewPager.setCurrentItem(mCurPageIndex);
    }

    /**
     * Asks HttpManager for the news list of the given type for this account, with results
     * delivered to the activity's own handler.
     */
    private void reqDynamicData(int type) {
        HttpManager.getInstance().getNewsList(handler, mjid, type);
    }

    /**
     * Same request as the one-argument form, but results go to the handler supplied by the caller.
     */
    private void reqDynamicData(int type, Handler handler) {
        HttpManager.getInstance().getNewsList(handler, mjid, type);
    }

    // ***************************************************************************************************
    // @setColor
    // @param position
    // @function 设置顶部标签的文字颜色和指示线
    // ***************************************************************************************************
    private void setColor(int position) {
        // Colours the tab button at the given position with the accent colour and shows only its
        // indicator line; a position outside 0 to 3 leaves all four tabs in the normal colour with
        // every line hidden.
        int colorChoose = UiUtils.getColor2(R.color.new_color_29CC88);
        int colorNormal = UiUtils.getColor2(R.color.new_color_999999);
        leftbut.setTextColor(position == 0 ? colorChoose : colorNormal);
        midbut.setTextColor(position == 1 ? colorChoose : colorNormal);
        mBtnInquiry.setTextColor(position == 2 ? colorChoose : colorNormal);
        rightbut.setTextColor(position == 3 ? colorChoose : colorNormal);

        lineLeft.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        lineMiddle.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        lineInquiry.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        lineRight.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the tab at position as read: highlights it, hides its badge, stores its unread count
     * in its m*Num field and zeroes the other three, then clears the matching AppHelper counter.
     * The forum branch touches the database only when countB is above zero; the note and inquiry
     * branches mark rows read whenever their counter is zero or more; the system branch changes no
     * rows and only moves lastState into mSysNum.
     */
    private void setIcon(int position) {
        Log.d("MessageList", "\t position==" + position + "");
        setColor(position);
        if (position == 0) {
            mForumNum.setVisibility(View.INVISIBLE);
            mComNum = 0;
            mSysNum = 0;
            mInqNum = 0;
            if (AppHelper.countB > 0) {
                mForNum = AppHelper.countB;
                mDBAdapter.markForumRepliesRead();
                AppHelper.countB = 0;
            }
        } else if (position == 1) {
            mCommentNum.setVisibility(View.INVISIBLE);
            mSysNum = 0;
            mForNum = 0;
            mInqNum = 0;
            if (AppHelper.countA >= 0) {
                mDBAdapter.markNoteCommentsRead();
                mComNum = AppHelper.countA;
                AppHelper.countA = 0;
            }
        } else if (position == 2) {
            mInquiryNum.setVisibility(View.INVISIBLE);
            mComNum = 0;
            mForNum = 0;
            mSysNum = 0;
            if (AppHelper.countG >= 0) {
                mDBAdapter.markInquiriesRead();
                mInqNum = AppHelper.countG;
                AppHelper.countG = 0;
            }
        } else if (position == 3) {
            mSystemNum.setVisibility(View.INVISIBLE);
            mComNum = 0;
            mForNum = 0;
            mInqNum = 0;
            mSysNum = AppHelper.lastState;
            AppHelper.lastState = 0;
        }
    }

    /**
     * Closes and forgets the dialog only while it is showing; a dialog that is already hidden
     * keeps its reference until showGuideDialog replaces it.
     */
    private void dismissOperateDialog() {
        if (mOperateDialog != null && mOperateDialog.isShowing()) {
            mOperateDialog.dismiss();
            mOperateDialog = null;
        }
    }

    /**
     * Receives the four refresh actions registered in onResume. Each branch reloads one tab from
     * the database, refills its mAll copy, hands the new list to the fragment at that tab's fixed
     * index, and then either marks the rows read when that tab is selected or recomputes the
     * counter and badge when it is not.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "action=" + intent.getAction());
            if ("chang.have.comment.message".equals(intent.getAction())) {
                // Reloading the note tab: the fresh query replaces mCommentList and the copy is
                // rebuilt from it, so dialog positions match the rows the fragment will show.
                mCommentList = mDBAdapter.queryNoteComments(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
                mAllComList.clear();
                mAllComList.addAll(mCommentList);
                HuabaListFragment<Comment> fragmentComment = (HuabaListFragment<Comment>) mFragmentList.get(1);
                fragmentComment.setDataSource(mCommentList);

                // While the note tab is selected new comments count as seen at once, so no badge
                // appears for them.
                if (mMsgType == MSG_TYPE_NOTE) {
                    mDBAdapter.markNoteCommentsRead();
                    AppHelper.countA = 0;
                } else {
                    // Otherwise the counter is recounted from unread rows in the database, and the
                    // badge shows it only when it is above zero.
                    AppHelper.countA = mDBAdapter.countUnreadComments();
                    if (AppHelper.countA > 0) {
                        mCommentNum.setVisibility(View.VISIBLE);
                        mCommentNum.setText(AppHelper.countA + "");
                    } else {
                        mCommentNum.setVisibility(View.INVISIBLE);
                    }
                }
            } else if ("change_inquiry_action".equals(intent.getAction())) {
                // Same reload and badge rule as the note branch, applied to the inquiry tab at
                // fragment index 2 and the countG counter.
                mInquiryList = mDBAdapter.queryInquiries(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
                mAllInquiryList.clear();
                mAllInquiryList.addAll(mInquiryList);
                HuabaListFragment<Comment> fragmentComment = (HuabaListFragment<Comment>) mFragmentList.get(2);
                fragmentComment.setDataSource(mInquiryList);

                if (mMsgType == MSG_TYPE_INQUIRY) {
                    mDBAdapter.markInquiriesRead();
                    AppHelper.countG = 0;

                } else {
                    AppHelper.countG = mDBAdapter.countUnreadInquiries();
                    if (AppHelper.countG > 0) {
                        mInquiryNum.setVisibility(View.VISIBLE);
                        mInquiryNum.setText(AppHelper.countG + "");
                    } else {
                        mInquiryNum.setVisibility(View.INVISIBLE);
                    }
                }
            } else if ("chang.have.forum.reply".equals(intent.getAction())) {
                // Forum branch: the copy is cleared before the query runs and refilled from its
                // result, then fragment 0 receives the list.
                mAllForumList.clear();
                mForumList = mDBAdapter.queryForumReplies(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
                mAllForumList.addAll(mForumList);
                HuabaListFragment<FeedItem> fragmentForum = (HuabaListFragment<FeedItem>) mFragmentList.get(0);
                fragmentForum.setDataSource(mForumList);

                // Selected forum tab marks its replies read; otherwise countB is taken from the
                // database count of unread replies.
                if (mMsgType == MSG_TYPE_FORUM) {
                    mDBAdapter.markForumRepliesRead();
                    AppHelper.countB = 0;
                } else {
                    AppHelper.countB = mDBAdapter.countUnreadForumReplies();
                    if (AppHelper.countB > 0) {
                        mForumNum.setVisibility(View.VISIBLE);
                        mForumNum.setText(AppHelper.countB + "");
                    } else {
                        mForumNum.setVisibility(View.INVISIBLE);
                    }
                }
            } else if ("chang.system.action".equals(intent.getAction())) {
                // The system branch reads no count from the database; it relies on
                // AppHelper.lastState having been updated before this broadcast.
                Log.i(TAG, "-------num:" + AppHelper.lastState);
                mSystemList.clear();
                mSystemList = mDBAdapter.queryFeedbacks(String.valueOf(System.currentTimeMillis()), mLimitNum);
                Log.i(TAG, "------mSystemList.count:" + mSystemList.size());
                HuabaListFragment<Feedback> fragmentSystem = (HuabaListFragment<Feedback>) mFragmentList.get(3);
                // The adapter gets the unread count before the new data source so it can highlight
                // unread rows when the list redraws.
                mSystemMesAdapter.setSystemUnReadNum(AppHelper.lastState);
                fragmentSystem.setDataSource(mSystemList);

                // With the system tab open the counter is simply reset; no rows are marked read
                // here.
                if (mMsgType == MSG_TYPE_SYSTEM) {
                    AppHelper.lastState = 0;
                } else {
                    if (AppHelper.lastState > 0) {
                        mSystemNum.setVisibility(View.VISIBLE);
                        mSystemNum.setText(AppHelper.lastState + "");
                    } else {
                        mSystemNum.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    };

    // ***************************************************************************************************
    // @onResume
    // @function 设置广播接收器，刷新传入的动态数据，动态数据发生变化，更新UI等
    // ***************************************************************************************************
    @Override
    public void onResume() {
        // Starts analytics page tracking, paired with onPageEnd in onActivityPause.
        super.onResume();
        MobclickAgent.onPageStart(MessageList.class.getSimpleName());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang.have.comment.message");
        intentFilter.addAction("chang.have.forum.reply");
        intentFilter.addAction("chang.system.action");
        intentFilter.addAction("change_inquiry_action");
        // Registered on every resume and unregistered in onActivityPause, so broadcasts only
        // update the screen while it is in the foreground.
        registerReceiver(myReceiver, intentFilter);

        Log.e(TAG, "onResume PGUtil.commentNum==" + AppHelper.countA);
        // Restores a badge for every tab whose counter is above zero before setIcon runs, so the
        // selected tab's badge is then hidden and its counter cleared while the others stay
        // visible.
        if (AppHelper.lastState > 0) {
            mSystemNum.setVisibility(View.VISIBLE);
            mSystemNum.setText(AppHelper.lastState + "");
        }
        if (AppHelper.countA > 0) {
            mCommentNum.setVisibility(View.VISIBLE);
            mCommentNum.setText(AppHelper.countA + "");
        }
        if (AppHelper.countB > 0) {
            mForumNum.setVisibility(View.VISIBLE);
            mForumNum.setText(AppHelper.countB + "");
        }
        if (AppHelper.countG > 0) {
            mInquiryNum.setVisibility(View.VISIBLE);
            mInquiryNum.setText(AppHelper.countG + "");
        }
        setIcon(mCurPageIndex);
    }

    /**
     * Dialog row listener that remembers which tab (type) and which list row (position) opened the
     * dialog; itemPos follows the column order built in showGuideDialog: 0 reply, 1 open, 2 user
     * info, 3 copy.
     */
    class OperateItemListener implements AdapterView.OnItemClickListener {
        public int type;
        public int position;

        public OperateItemListener(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPos, long id) {
            // The dialog is closed first so every action below runs with it gone.
            dismissOperateDialog();
            Intent intent = null;
            switch (itemPos) {
                case 0://回复评论
                    // When AppUtils.isLoggedIn() returns true, AccountRemindActivity is started
                    // instead of the reply dialog and the switch ends there.
                    if (AppUtils.isLoggedIn()) {
                        startActivity(new Intent(MessageList.this, AccountRemindActivity.class));
                        break;
                    }
                    if (type == 0) {
                        // Every branch acts only when position is below the current list size, so
                        // a list reloaded to fewer rows after the dialog opened turns the action
                        // into a no-op.
                        if (position < mAllForumList.size()) {
                            FeedItem feedItem = mAllForumList.get(position);
                            // For a forum reply the prefix is the reply label plus the floor
                            // string formatted with the item's selection and nickname, and the
                            // FeedItem fields are reused as reply target: getId as board id,
                            // getHeadline as author and getLocation as title, with book, type and
                            // note ids all 0.
                            String prefix = getString(R.string.forum_reply) + getString(R.string.forum_floor, feedItem.getSelection(), feedItem.getNickname()) + ": ";
                            showReplyCommentDialog(0, 0, 0, feedItem.getId(), feedItem.getHeadline(), prefix, R.string.reply_comment, feedItem.getLocation());
                        }
                    } else if (type == 1) {
                        if (position < mAllComList.size()) {
                            Comment comment = mAllComList.get(position);
                            String prefix = "@" + comment.getCommentAuthor() + ": ";
                            int titleId = R.string.reply_comment_note;
                            // Book comments get the book reply title; every other note type keeps
                            // the note title.
                            if (comment.getNoteType() == BOOK_MESSAGE_TYPE) {
                                titleId = R.string.reply_comment_book;
                            }
                            // Note comments pass their book id, note type and note id with board
                            // id 0, and the comment author id as the reply author.
                            showReplyCommentDialog(comment.getBookId(), comment.getNoteType(), comment.getNoteId(), 0, comment.getCommentAuthorId(), prefix, titleId, comment.getCommentTitle());
                        }
                    } else if (type == 2) {
                        if (position < mAllInquiryList.size()) {
                            Comment comment = mAllInquiryList.get(position);
                            String prefix = "@" + comment.getCommentAuthor() + ": ";
                            int titleId = R.string.reply_comment_note;
                            if (comment.getNoteType() == BOOK_MESSAGE_TYPE) {
                                titleId = R.string.reply_comment_book;
                            }
                            showReplyCommentDialog(comment.getBookId(), comment.getNoteType(), comment.getNoteId(), 0, comment.getCommentAuthorId(), prefix, titleId, comment.getCommentTitle());
                        }
                    }
                    break;
                case 1://打开作品
                    if (type == 0) {
                        if (position < mAllForumList.size()) {
                            FeedItem replyEntity = mAllForumList.get(position);
                            // Forum replies open ForumReplyActivity with location as label title,
                            // like count as plate id, the plate name looked up from that value,
                            // and the item id as label id.
                            intent = new Intent(MessageList.this, ForumReplyActivity.class);
                            intent.putExtra("labeltitle", replyEntity.getLocation());
                            intent.putExtra("plateid", replyEntity.getLikeCount());
                            intent.putExtra("plateName", AppHelper.getPlayerName(MessageList.this, replyEntity.getLikeCount()));
                            intent.putExtra("labelid", replyEntity.getId());
                            startActivity(intent);
                        }
                    } else if (type == 1) {
                        if (position < mAllComList.size()) {
                            // Book comments open MyBookLookActivity by book id with booktype 1;
                            // all others open NoteDetailActivity by note id and note type; both
                            // carry this class name as come_from and the author id as jid.
                            if (mAllComList.get(position).getNoteType() == BOOK_MESSAGE_TYPE) {
                                intent = new Intent(MessageList.this, MyBookLookActivity.class);
                                intent.putExtra("come_from", MessageList.this.getClass().getSimpleName());
                                intent.putExtra("noteId", mAllComList.get(position).getBookId());
                                intent.putExtra("booktype", 1);
                                intent.putExtra("jid", mAllComList.get(position).getCommentAuthorId());
                            } else {// 指到作品页面。
                                intent = new Intent(MessageList.this, NoteDetailActivity.class);
                                intent.putExtra("come_from", MessageList.this.getClass().getSimpleName());
                                intent.putExtra("jid", mAllComList.get(position).getCommentAuthorId());
                                intent.putExtra("noteType", mAllComList.get(position).getNoteType());
                                intent.putExtra("noteId", mAllComList.get(position).getNoteId());
                            }
                            startActivity(intent);
                        }
                    } else if (type == 2) {
                        if (position < mAllInquiryList.size()) {
                            if (mAllInquiryList.get(position).getNoteType() == BOOK_MESSAGE_TYPE) {
                                intent = new Intent(MessageList.this, MyBookLookActivity.class);
                                intent.putExtra("come_from", MessageList.this.getClass().getSimpleName());
                                intent.putExtra("noteId", mAllInquiryList.get(position).getBookId());
                                intent.putExtra("booktype", 1);
                                intent.putExtra("jid", mAllInquiryList.get(position).getCommentAuthorId());
                            } else {// 指到作品页面。
                                intent = new Intent(MessageList.this, NoteDetailActivity.class);
                                intent.putExtra("come_from", MessageList.this.getClass().getSimpleName());
                                intent.putExtra("jid", mAllInquiryList.get(position).getCommentAuthorId());
                                intent.putExtra("noteType", mAllInquiryList.get(position).getNoteType());
                                intent.putExtra("noteId", mAllInquiryList.get(position).getNoteId());
                            }
                            startActivity(intent);
                        }
                    }
                    break;
                case 2://查看用户
                    // The user page starts in every case; for forum rows the jid is the item
                    // headline, and when no branch adds a jid the activity starts with only the
                    // addfriend flag.
                    intent = new Intent(MessageList.this, PersonalInfoActivity.class);
                    if (type == 0) {
                        if (position < mAllForumList.size()) {
                            intent.putExtra("jid", mAllForumList.get(position).getHeadline());
                        }
                    } else if (type == 1) {
                        if (position < mAllComList.size()) {
                            intent.putExtra("jid", mAllComList.get(position).getCommentAuthorId());
                        }
                    } else if (type == 2) {
                        if (position < mAllInquiryList.size()) {
                            intent.putExtra("jid", mAllInquiryList.get(position).getCommentAuthorId());
                        }
                    }
                    intent.putExtra("addfriend", true);
                    startActivity(intent);
                    break;
                case 3://复制内容
                    // Content stays empty unless a branch fills it, so the clipboard call below
                    // always runs, possibly with an empty string.
                    String content = "";
                    if (type == 0) {
                        if (position < mAllForumList.size()) {
                            content = mAllForumList.get(position).getContent();
                        }
                    } else if (type == 1) {
                        // Note and inquiry content is copied only when the saved my_grade setting
                        // is at least 3; forum content has no grade condition.
                        if (position < mAllComList.size() && HuabaApplication.mSettings.getInt("my_grade", 0) >= 3) {
                            content = mAllComList.get(position).getCommentContent();
                        }
                    } else if (type == 2) {
                        if (position < mAllInquiryList.size() && HuabaApplication.mSettings.getInt("my_grade", 0) >= 3) {
                            content = mAllInquiryList.get(position).getCommentContent();
                        }
                    }
                    AppHelper.copyToClipboard(MessageList.this, content, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by all four fragments. The list wraps its adapter in a HeaderViewListAdapter, so the
     * item is read from the wrapped adapter, and its class decides the tab: FeedItem is forum,
     * Comment is note or inquiry by the current mMsgType, Feedback is system.
     */
    public AdapterView.OnItemClickListener refreshListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int postion = position;
            HeaderViewListAdapter adapter = ((HeaderViewListAdapter) parent.getAdapter());
            // The raw position is passed both to getItem here and to the dialog, which reads the
            // mAll copy by the same index.
            Object item = adapter.getWrappedAdapter().getItem(position);

            Intent intent = null;

            if (item instanceof FeedItem) {
                // Before the dialog opens, the matching mAll copy is refilled from the adapter's
                // own data source so dialog positions point at the rows shown.
                mAllForumList.clear();
                mAllForumList.addAll((List<FeedItem>) ((HuaBaBaseAdapter<FeedItem>) (adapter.getWrappedAdapter())).getDataSource());
                mMsgType = MSG_TYPE_FORUM;
                showGuideDialog(mMsgType, postion);
            } else if (item instanceof Comment) {
                // Note comments and inquiries share the Comment class, so mMsgType picks which
                // copy is refreshed.
                if (mMsgType == MSG_TYPE_NOTE) {
                    mAllComList.clear();
                    mAllComList.addAll((List<Comment>) ((HuaBaBaseAdapter<Comment>) (adapter.getWrappedAdapter())).getDataSource());
                } else {
                    mAllInquiryList.clear();
                    mAllInquiryList.addAll((List<Comment>) ((HuaBaBaseAdapter<Comment>) (adapter.getWrappedAdapter())).getDataSource());
                }
                showGuideDialog(mMsgType, postion);
            } else if (item instanceof Feedback) {
                mSystemList.clear();
                mSystemList.addAll(((HuaBaBaseAdapter<Feedback>) (adapter.getWrappedAdapter())).getDataSource());
                mMsgType = MSG_TYPE_SYSTEM;
                // Only a system message of type 1 that is still unread opens AddFriendReqActivity,
                // with the Feedback passed as a Serializable extra; other system rows do nothing
                // on tap.
                if (mSystemList.get(postion).getType() == 1 && mSystemList.get(postion).getIsRead() == 0) {
                    intent = new Intent(MessageList.this, AddFriendReqActivity.class);
                    intent.putExtra("feedkey", (Serializable) mSystemList.get(postion));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("comefromsystem", true);
                    startActivity(intent);
                }
            }
        }
    };

    // 刷新系统消息回调
    public HuabaListFragment.RefreshListViewListener<Feedback> systemRefreshListener = new FeedbackListListener(this);
    // 刷新论坛消息回调
    public HuabaListFragment.RefreshListViewListener<FeedItem> forumRefreshListener = new ForumListListener(this);
    // 刷新作品消息回调
    public HuabaListFragment.RefreshListViewListener<Comment> opusCommentRefreshListener = new MessageCommentListener(this);
    // 刷新询问消息回调
    public HuabaListFragment.RefreshListViewListener<Comment> inquiryRefreshListener = new MessageForumListener(this);

    /**
     * Field initializers run before onCreate, so this handler already exists when onCreate passes
     * it to restoreAccount and when reqDynamicData posts to it.
     */
    public Handler handler = new MessageListHandler(this);

    // ***************************************************************************************************
    // @initViewPager
    // @function 用于构造listview的数据控制器，刷新事件回调，item点击事件回调等, 不论哪种类型的消息都能处理
    // ***************************************************************************************************
    public void initViewPager() {
        // Builds one list fragment per tab; the add order (forum, opus, inquiry, system) fixes the
        // page indexes used everywhere else, even though the system fragment is created before the
        // inquiry one.
        mFlipViewPager = (ViewPager) findViewById(R.id.message_view_pager);
        HuabaListFragment<FeedItem> forumMessageFragment = new HuabaListFragment<FeedItem>(RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_FORUM);
        HuabaListFragment<Comment> opusMessageFragment = new HuabaListFragment<Comment>(RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_OPUS);
        HuabaListFragment<Feedback> systemMessageFragment = new HuabaListFragment<Feedback>(RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_SYSTEM);
        HuabaListFragment<Comment> inquiryFragment = new HuabaListFragment<Comment>(RefreshListView.HuaBarPageType.PAGE_TYPE_NOTE_INQUIRY);
        mFragmentList.add(forumMessageFragment);//论坛消息
        mFragmentList.add(opusMessageFragment);//作品消息
        mFragmentList.add(inquiryFragment);//私信
        mFragmentList.add(systemMessageFragment);//系统消息

        // Each fragment receives the account id, the shared row click listener and its own refresh
        // callback before its adapter is attached.
        forumMessageFragment.setJid(mjid);
        opusMessageFragment.setJid(mjid);
        systemMessageFragment.setJid(mjid);
        inquiryFragment.setJid(mjid);

        forumMessageFragment.setOnItemClickListener(refreshListItemClickListener);
        opusMessageFragment.setOnItemClickListener(refreshListItemClickListener);
        systemMessageFragment.setOnItemClickListener(refreshListItemClickListener);
        inquiryFragment.setOnItemClickListener(refreshListItemClickListener);

        forumMessageFragment.setRefreshListCallback(forumRefreshListener);
        opusMessageFragment.setRefreshListCallback(opusCommentRefreshListener);
        systemMessageFragment.setRefreshListCallback(systemRefreshListener);
        inquiryFragment.setRefreshListCallback(inquiryRefreshListener);

        //论坛消息
        mForumReplyAdapter = new ForumReplyAdapter<FeedItem>(this);
        // Each adapter starts on the list loaded in initResource, which may be null when a query
        // found nothing.
        mForumReplyAdapter.setDataSource(mForumList);
        forumMessageFragment.setAdapter(mForumReplyAdapter);
        //作品消息
        mCommentMesAdapter = new CommentMesAdapter<Comment>(this);
        mCommentMesAdapter.setDataSource(mCommentList);
        opusMessageFragment.setAdapter(mCommentMesAdapter);
        //私信
        mInquiryMesAdapter = new CommentMesAdapter<Comment>(this);
        mInquiryMesAdapter.setDataSource(mInquiryList);
        inquiryFragment.setAdapter(mInquiryMesAdapter);
        //系统消息
        mSystemMesAdapter = new SystemMesAdapter<Feedback>(this);
        mSystemMesAdapter.setDataSource(mSystemList);
        // The system adapter is told the unread count at build time so unread rows can be marked
        // on first display.
        mSystemMesAdapter.setSystemUnReadNum(AppHelper.lastState);
        systemMessageFragment.setAdapter(mSystemMesAdapter);

        // setOffscreenPageLimit equals the fragment count, four, so every page stays created and
        // the receiver can update any fragment whether or not it is visible.
        mFlipViewPager.setAdapter(new HuaBarFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mFlipViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mFlipViewPager.setOffscreenPageLimit(mFragmentList.size());// 缓存大小，4
    }

    /**
     * Base-class hooks left empty; setup happens in onCreate and refresh goes through the fragment
     * callbacks.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    // ***************************************************************************************************
    // @MyOnPageChangeListener
    // @function 实现OnPageChangeListener接口, 滑动监听器
    // ***************************************************************************************************
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            LogUtil.d("page", "onPageScrollStateChanged-----3------->" + arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // During a scroll arg0 is the leftmost visible page, so mCurPageIndex may briefly name
            // the page being left.
            mCurPageIndex = arg0;
            LogUtil.d("page", "onPageScrolled-----2-2--arg2---->" + arg2);
        }

        @Override
        public void onPageSelected(int page) {
            // The selected page number becomes the type directly, then setIcon marks that tab
            // read.
            mCurPageIndex = page;
            mMsgType = mCurPageIndex;
            setIcon(mCurPageIndex);
            LogUtil.d("page", "onPageSelected----1-------->" + page);
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the activity; each tab button updates type and read state only
        // when it names a different tab, then jumps the pager without animation.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.btn_top_header_left:
                // 切换论坛消息
                if (mMsgType != MSG_TYPE_FORUM) {
                    mMsgType = MSG_TYPE_FORUM;
                    setIcon(0);
                }
                mFlipViewPager.setCurrentItem(0, false);
                break;
            case R.id.btn_top_header_mid:
                // 切换评论
                if (mMsgType != MSG_TYPE_NOTE) {
                    mMsgType = MSG_TYPE_NOTE;
                    setIcon(1);
                }
                mFlipViewPager.setCurrentItem(1, false);
                break;
            case R.id.btn_top_inquiry:
                // 切换私信

                if (mMsgType != MSG_TYPE_INQUIRY) {

                    mMsgType = MSG_TYPE_INQUIRY;
                    setIcon(2);
                }

                mFlipViewPager.setCurrentItem(2, false);

                break;
            case R.id.btn_top_header_right:
                // 切换系统消息
                if (mMsgType != MSG_TYPE_SYSTEM) {
                    mMsgType = MSG_TYPE_SYSTEM;
                    setIcon(3);
                }
                mFlipViewPager.setCurrentItem(3, false);
                break;
        }
        Message.obtain();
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

    // ***************************************************************************************************
    // @onActivityPause
    // @function 注销广播接收器.
    // ***************************************************************************************************
    @Override
    public void onActivityPause() {
        MobclickAgent.onPageEnd(MessageList.class.getSimpleName());
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityDestroy() {
        // Removes this activity from the ExitApplication list it joined in onCreate.
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onRestart() {
        // On return to the screen, each tab whose counter is above zero is reloaded and its
        // adapter notified; onResume runs next and clears the selected tab's counter through
        // setIcon.
        super.onRestart();
        if (AppHelper.lastState > 0) {
            // The system tab updates only its adapter here, leaving the mAll copies untouched
            // because the dialog does not use them.
            mSystemList = mDBAdapter.queryFeedbacks(String.valueOf(System.currentTimeMillis()), mLimitNum);
            if (mSystemMesAdapter != null) {
                mSystemMesAdapter.setDataSource(mSystemList);
                mSystemMesAdapter.notifyDataSetChanged();
            }
        }
        if (AppHelper.countB > 0) {
            // Forum, note and inquiry reloads also rebuild their mAll copies so dialog positions
            // match the refreshed rows.
            mAllForumList.clear();
            mForumList = mDBAdapter.queryForumReplies(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
            mAllForumList.addAll(mForumList);
            if (mForumReplyAdapter != null) {
                mForumReplyAdapter.setDataSource(mForumList);
                mForumReplyAdapter.notifyDataSetChanged();
            }

        }
        if (AppHelper.countA > 0) {
            mAllComList.clear();
            mCommentList = mDBAdapter.queryNoteComments(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
            mAllComList.addAll(mCommentList);
            if (mCommentMesAdapter != null) {
                mCommentMesAdapter.setDataSource(mCommentList);
                mCommentMesAdapter.notifyDataSetChanged();
            }
        }
        if (AppHelper.countG > 0) {
            mAllInquiryList.clear();
            mInquiryList = mDBAdapter.queryInquiries(String.valueOf(System.currentTimeMillis()), String.valueOf(mLimitNum));
            mAllInquiryList.addAll(mInquiryList);
            if (mInquiryMesAdapter != null) {
                mInquiryMesAdapter.setDataSource(mInquiryList);
                mInquiryMesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the operation dialog for one row. The data table has two rows: drawable ids, then
     * string ids, one column per action in the order OperateItemListener expects. Note and inquiry
     * share one table whose reply label switches to the book string when the row is a book
     * comment; forum uses its own labels; any other type leaves data null.
     */
    private void showGuideDialog(int type, int position) {
        mOperateDialog = new MessageListDialog(this, this);
        int[][] data = null;
        switch (type) {
            case MSG_TYPE_NOTE:
            case MSG_TYPE_INQUIRY:
                int replyId = R.string.reply_comment_note;
                ArrayList<Comment> comList = type == MSG_TYPE_INQUIRY ? mAllInquiryList : mAllComList;
                // The book check runs only when the list is non-empty and position is in range, so
                // a stale position falls back to the note reply label.
                if (!AppHelper.isListEmpty(comList) && position < comList.size() && comList.get(position).getNoteType() == BOOK_MESSAGE_TYPE) {
                    replyId = R.string.reply_comment_book;
                }
                data = new int[][]{
                        {R.drawable.reply_comment, R.drawable.open_label, R.drawable.user_info, R.drawable.copy_reply_content},
                        {replyId, R.string.read_note, R.string.user_info, R.string.copy_reply_content}
                };
                break;
            case MSG_TYPE_FORUM:
                data = new int[][]{
                        {R.drawable.reply_comment, R.drawable.open_label, R.drawable.user_info, R.drawable.copy_reply_content},
                        {R.string.reply_comment, R.string.open_label, R.string.user_info, R.string.copy_reply_content}
                };
                break;
        }
        MessageListOperateAdapter adapter = new MessageListOperateAdapter(this, data);
        mOperateDialog.setAdapter(adapter);
        // The listener captures type and position now, so the action uses the row as it was when
        // the dialog opened.
        mOperateDialog.setOnItemClickListener(new OperateItemListener(type, position));
        mOperateDialog.show();
    }

    /**
     * Opens an input dialog titled by titleId with the prefix already filled in, and hands every
     * id to CommentSubmitListener, which receives the entered text.
     */
    private void showReplyCommentDialog(int bookId, int noteType, int noteId, int boardId, String author, String prefix, int titleId, String noteTitle) {
        UiUtils.createInputDialog(this, UiUtils.getString2(titleId), "",
                UiUtils.getString2(R.string.confirm), true, prefix, 1, 0, UiUtils.dpToPx(260), null, new CommentSubmitListener(this, noteId, noteType, author, bookId, prefix, noteTitle, boardId));
    }

    /**
     * Coordinates stored on ACTION_DOWN and compared against the release point in onTouch.
     */
    public float x = 0, y = 0; // 滑动的坐标

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On release, a mainly horizontal move longer than a quarter of the screen width steps the
        // type one tab: a right swipe goes to the previous tab, a left swipe to the next, with no
        // step past forum or system. Example with width 1080: threshold 270, down at x 100 and up
        // at x 500 gives 400, a right swipe, so inquiry becomes note. Only setIcon runs, so
        // highlight and read state change but the pager page does not.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 拿到按下的坐标
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - x) > Math.abs(event.getY() - y)) {
                    if ((event.getX() - x) > HuabaApplication.getmScreenWidth() / 4) {
                        if (mMsgType != MSG_TYPE_FORUM) {
                            if (mMsgType == MSG_TYPE_NOTE) {
                                mMsgType = 0;
                                setIcon(0);
                            } else if (mMsgType == MSG_TYPE_INQUIRY) {
                                mMsgType = 1;
                                setIcon(1);
                            } else if (mMsgType == MSG_TYPE_SYSTEM) {
                                mMsgType = 2;
                                setIcon(2);
                            }
                        }
                    } else if ((x - event.getX()) > HuabaApplication.getmScreenWidth() / 4) {
                        if (mMsgType == MSG_TYPE_FORUM) {
                            mMsgType = 1;
                            setIcon(1);
                        } else if (mMsgType == MSG_TYPE_NOTE) {
                            mMsgType = 2;
                            setIcon(2);
                        } else if (mMsgType == MSG_TYPE_INQUIRY) {
                            mMsgType = 3;
                            setIcon(3);
                        }
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed so other handlers still receive it.
        return false;
    }
}
