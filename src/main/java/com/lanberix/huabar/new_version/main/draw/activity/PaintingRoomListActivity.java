/*
 * Shows a paged grid of painting rooms, either the public list with search and create entries or a
 * history list chosen by an intent flag. Pull-to-refresh, load-more and the search box all call
 * the model's searchRooms with a keyword and page, and the model reports back through callbacks
 * that are posted to the UI thread as task objects. Tapping a room runs a join flow: admin,
 * free-room or paid-room checks open role, password or confirm dialogs, and the callback classes
 * return through requestJoinPaintingRoom. On destroy the model, swipe and editor listeners are
 * detached, and later calls check for a null model.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.privilege.UserPrivilegeHelper;
import app.crashlog.FileHelper;
import app.main.ui.draw.room.callback.JoinConfirmCallback;
import app.main.ui.draw.room.callback.JoinErrorTask;
import app.main.ui.draw.room.callback.JoinFailedTask;
import app.main.ui.draw.room.callback.JoinSucceedTask;
import app.main.ui.draw.room.callback.PassportInputCallback;
import app.main.ui.draw.room.callback.PrivateRoomRoleCallback;
import app.main.ui.draw.room.callback.FreeRoomRoleCallback;
import app.main.ui.draw.room.callback.AdminJoinRoleCallback;
import app.main.ui.draw.room.callback.RoomListResultTask;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import app.util2.CommonUtils;
import app.im.chat.room.ChatRoomManager;
import app.im.chat.room.ImInstance;
import core.shared.canvas.room.helper.RoomTypeHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.GroupPaintingConfig;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintingRoomListAdapter;
import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomListModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingRoomPassportInputDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.PaintingRoomSelectRoleDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity：画室列表
 */
public class PaintingRoomListActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener,
        PaintingRoomListModel.PaintingRoomListCallback {

    /**
     * Used both to read this activity's mode and to launch a second instance of it in history
     * mode.
     */
    public final String KEY_IS_HISTORY_ROOM = "isHistoryRoom";
    // 按照设计图的布局，创建与搜索按钮的宽度
    public final int BUTTON_UI_WIDTH = ResourceHelper.dp2px(335);
    public final float BUTTON_UI_WIDTH_RATIO = 0.8933333F;

    /**
     * Room list that is handed to the adapter. Its first and last entries carry the keyword and
     * page that searches and paging read back.
     */
    public final LinkedList<PaintingRoom> mRoomList = new LinkedList<>();
    public SwipeToLoadLayout mSwipeLayout;
    public PaintingRoomListAdapter mAdapter;
    public PaintingRoomListModel mPaintingRoomListModel;

    /**
     * Set once from the intent in initView. When true, the search bar and create button are never
     * set up, so mRootSearchView and mEtSearch stay null.
     */
    public boolean isHistoryRoomList;
    // 用户是否拥有管理员特权
    public boolean isUserPrivilegeOpened;

    public TextView mTvCreateRoom;
    // 搜索
    public View mRootSearchView;
    public EditText mEtSearch;
    /**
     * Kept so onActivityDestroy can detach it, which cuts its link back to this activity.
     */
    public SearchActionListener mEditorActionListener;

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
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    /**
     * Detaches the model and drops the listeners so that model results or key events arriving
     * after destroy find null references and return early.
     */
    @Override
    public void onActivityDestroy() {
        if (mPaintingRoomListModel != null) {
            mPaintingRoomListModel.detach();
        }
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnLoadMoreListener(null);
            mSwipeLayout.setOnRefreshListener(null);
        }
        if (mEditorActionListener != null) {
            mEditorActionListener.detach();
        }
        if (mEtSearch != null) {
            mEtSearch.setOnEditorActionListener(null);
        }
        mEditorActionListener = null;
        mPaintingRoomListModel = null;
    }

    @Override
    public void onBackPressed() {
        // History lists have no search bar, so back always leaves the screen. Otherwise an open
        // search bar is closed first.
        if (isHistoryRoomList) {
            super.onBackPressed();
        } else {
            if (isSearchRootShow()) {
                changeSearchMode(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void initView() {
        // Must be read before the rest of setup, because the title, the layout branch below and
        // the model mode in initData all depend on it.
        isHistoryRoomList = getIntent().getBooleanExtra(KEY_IS_HISTORY_ROOM, false);
        ResourceHelper.setupTopBar(this, R.drawable.new_back, isHistoryRoomList ? R.string.history_room_list :
                R.string.room_list, -1, this);

        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        int spanCount;
        // 平板显示3列，否则2列
        if (ResourceHelper.isPad()) {
            // Picks three columns on a pad and two columns otherwise.
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
        int dimen15 = ResourceHelper.getDimen(R.dimen.new_dimen_15dp);
        recyclerView.addItemDecoration(new GridSpaceDecoration(dimen15, true, 1));
        mAdapter = new PaintingRoomListAdapter(this, mRoomList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // 按照设计图的比例来设置列表的 item 宽高，左右的间距以及item的间距都是dimen15
        int itemWidth = (ResourceHelper.getScreenWidth() - dimen15 * (spanCount + 1)) / spanCount;
        mAdapter.setItemWidth(itemWidth);
        mAdapter.setItemHeight((int) (itemWidth / GroupPaintingConfig.ROOM_LIST_CARD_RATIO + 0.5f));

        mTvCreateRoom = (TextView) findView(R.id.tv_create_painting_room);

        // 非历史房间，添加搜索框以及创建按钮，历史房间不显示
        if (!isHistoryRoomList) {
            RelativeLayout layoutTopBar = (RelativeLayout) findView(R.id.layout_top_bar);
            mRootSearchView = ResourceHelper.inflate(this, R.layout.layout_painting_room_search_bar);
            mEtSearch = (EditText) findView(R.id.et_search_keyword, mRootSearchView);
            mEditorActionListener = new SearchActionListener(this);
            mEtSearch.setOnEditorActionListener(mEditorActionListener);
            // 处理输入框取消按钮的点击
            findView(R.id.tv_cancel_search, mRootSearchView).setOnClickListener(this);

            // Starts hidden; changeSearchMode shows it on top of the top bar.
            mRootSearchView.setVisibility(View.GONE);
            // RelativeLayout 布局，盖在 top bar 上面
            layoutTopBar.addView(mRootSearchView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            // 历史房间查看的入口
            int dimen_6dp_24px = ResourceHelper.dp2px(6);
            int dimen_10dp_30px = ResourceHelper.dp2px(10);
            ImageView ivRoomList = (ImageView) findView(R.id.iv_top_bar_right);
            ivRoomList.setVisibility(View.VISIBLE);
            ivRoomList.setImageResource(R.drawable.icon_history_room_list);
            ivRoomList.setOnClickListener(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivRoomList.getLayoutParams();
            params.rightMargin = dimen_6dp_24px;
            ivRoomList.setPadding(dimen_6dp_24px, dimen_10dp_30px, dimen_6dp_24px, dimen_10dp_30px);

            // 搜索的入户入口和显示
            ImageView ivSearchRoom = (ImageView) findView(R.id.iv_top_bar_right1);
            ivSearchRoom.setVisibility(View.VISIBLE);
            ivSearchRoom.setImageResource(R.drawable.icon_home_search);
            ivSearchRoom.setOnClickListener(this);
            ivSearchRoom.setPadding(dimen_6dp_24px, dimen_10dp_30px, dimen_6dp_24px,
                    dimen_10dp_30px);
            params = (RelativeLayout.LayoutParams) ivSearchRoom.getLayoutParams();
            // 设置右边距为 20dp
            params.rightMargin = ResourceHelper.dp2px(20);

            // 创建房间的按钮
            mTvCreateRoom.setOnClickListener(this);
            // 创建房间的按钮长度设置，按照设计图的比例计算出来，但是又不能超过BUTTON_UI_WIDTH
            ViewGroup.LayoutParams buttonParams;
            buttonParams = mTvCreateRoom.getLayoutParams();
            // Takes the smaller of the scaled screen width and the fixed width. On a 1080px
            // screen, round(1080 * 0.8933333) = 965, so that value is used whenever dp2px(335) is
            // larger.
            buttonParams.width = Math.min(BUTTON_UI_WIDTH, Math.round(ResourceHelper.getScreenWidth() *
                    BUTTON_UI_WIDTH_RATIO));
        } else {
            findView(R.id.tv_history_description).setVisibility(View.VISIBLE);
            mTvCreateRoom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_room_list);

        // initView must run first because initData reads isHistoryRoomList, which initView sets.
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // 搜索栏右上方的取消按钮
            case R.id.tv_cancel_search:
                changeSearchMode(false);
                break;

            case R.id.tv_create_painting_room:
                // 创建画室跳转
                HIntent.create(this, CreatePaintingRoomActivity.class).start();
                break;
            // Opens another instance of this activity in history mode rather than switching this
            // one.
            case R.id.iv_top_bar_right:
                // 历史房间的入口
                HIntent.create(this, PaintingRoomListActivity.class)
                        .putExtra(KEY_IS_HISTORY_ROOM, true).start();
                break;
            case R.id.iv_top_bar_right1:
                changeSearchMode(true);
                break;
            // The left top-bar button behaves like back: it closes the search bar if it is open,
            // and otherwise finishes.
            case R.id.iv_top_bar_left:
                if (isSearchRootShow()) {
                    changeSearchMode(false);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        ChatRoomManager chatRoomManager = ChatRoomManager.getInstance();
        ChatRoomManager.ChatRoomOptions options = new ChatRoomManager.ChatRoomOptions();
        options.setUserId(CommonUtils.getUserId());
        options.setMaxHistoryCount(6);
        chatRoomManager.setOptions(options);

        FileHelper.init(ImInstance.getInstance().getFileDir());

        mPaintingRoomListModel = new PaintingRoomListModel(this);
        mPaintingRoomListModel.setMyRoomListMode(isHistoryRoomList);
        // Loads the first page with no keyword; page numbering starts at 0.
        mPaintingRoomListModel.searchRooms(null, 0);

        isUserPrivilegeOpened = UserPrivilegeHelper.getInstance(getApplicationContext())
                .isPrivilegeOpened("10001");
    }

    /**
     * Switches between search mode and the normal list. Leaving search clears the keyword, hides
     * the bar, restores the create button and reloads the list unless it already shows unfiltered
     * rooms.
     */
    private void changeSearchMode(boolean needSearchMode) {
        if (needSearchMode) {
            mRootSearchView.setVisibility(View.VISIBLE);
            // 隐藏初始的创建按钮
            mTvCreateRoom.setVisibility(View.GONE);
            CommonUtils.showSoftInput(mEtSearch);
        } else {
            mEtSearch.setText("");

            // Hiding the bar before onRefresh runs matters, because onRefresh checks this view and
            // would otherwise re-run a search with the now empty keyword.
            mRootSearchView.setVisibility(View.INVISIBLE);
            mTvCreateRoom.setVisibility(View.VISIBLE);
            CommonUtils.hideSoftInput(getApplicationContext(), mEtSearch);
            // 列表不是普通列表时，退出搜索状态之后重新加载
            if (!GeneralUtils.isEmpty(mRoomList)) {
                PaintingRoom first = mRoomList.getFirst();
                if (first != null && TextUtils.isEmpty(first.getKeyWord())) {
                    return;
                }
            }
            onRefresh();
        }
    }

    private boolean isSearchRootShow() {
        return ResourceHelper.isVisible(mRootSearchView);
    }

    /**
     * Requests the page after the last loaded room, reusing that room's keyword. A last room with
     * page 2 and keyword "cat" leads to searchRooms("cat", 3).
     */
    @Override
    public void onLoadMore() {
        if (mPaintingRoomListModel == null) {
            return;
        }

        if (GeneralUtils.isEmpty(mRoomList)) {
            // Nothing to page from, so the load-more spinner is simply stopped.
            finishSwipe(mSwipeLayout);
            return;
        }
        PaintingRoom room = mRoomList.getLast();
        if (room == null) {
            finishSwipe(mSwipeLayout);
            return;
        }

        showLoadingDialog(null, ResourceHelper.getString(R.string.loading), true);
        int pageNumber = room.getPage() + 1;
        if (TextUtils.isEmpty(room.getKeyWord())) {
            mPaintingRoomListModel.searchRooms(null, pageNumber);
        } else {
            mPaintingRoomListModel.searchRooms(room.getKeyWord(), pageNumber);
        }
    }

    /**
     * Pull-to-refresh while the search bar is open repeats the current search from page 0.
     * Otherwise it reloads page 0 of the unfiltered list.
     */
    @Override
    public void onRefresh() {
        if (mPaintingRoomListModel == null) {
            return;
        }

        if (isSearchRootShow()) {
            onSearchClicked();
            return;
        }
        showLoadingDialog(null, ResourceHelper.getString(R.string.data_updating), true);
        mPaintingRoomListModel.searchRooms(null, 0);
    }

    /**
     * Each model callback below wraps its data in a task and posts it with runOnUiThread, so the
     * UI work always happens on the main thread.
     */
    @Override
    public void onPaintingRoomListResult(final int resultCode, final List<PaintingRoom> rooms) {
        runOnUiThread(new RoomListResultTask(this, rooms, resultCode));
    }

    @Override
    public void onJoinPaintingRoomError() {
        runOnUiThread(new JoinErrorTask(this));
    }

    @Override
    public void onJoinPaintingRoomSucceed(final PaintingRoom room) {
        runOnUiThread(new JoinSucceedTask(this, room));
    }

    @Override
    public void onJoinPaintingRoomFailed(final String errorCode, final String errorMessage) {
        runOnUiThread(new JoinFailedTask(this, errorCode, errorMessage));
    }

    /**
     * Decides how a tapped room is joined. It checks the index, model and network first, then
     * routes privileged users to the admin flow, non-VIP rooms to the free flow and VIP rooms to
     * the password or role flow.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (GeneralUtils.isEmpty(mRoomList) || position < 0 || position >= mRoomList.size()) {
            return;
        }

        PaintingRoom room = mRoomList.get(position);
        PaintingRoomListModel model = mPaintingRoomListModel;
        // 冗余判定
        if (room == null || model == null) return;

        // 当前无网络连接，提示用户
        if (!GeneralUtils.isNetworkAvailable()) {
            ResourceHelper.showNetworkErrorToast();
            return;
        }

        // Stores 1 for a privileged user and 2 otherwise, matching AdminType.ADMIN_YES and
        // ADMIN_NO.
        room.setIsAdmin(isUserPrivilegeOpened ? 1 : 2);
        // 特权用户 ,就是当前的管理员
        if (isUserPrivilegeOpened) {
            onAdminJoinPaintingRoom(room);
            return;
        }

        // 不是管理员
        if (!room.isRoomNeedVip()) {
            onJoinFreePaintingRoom(room);
            return;
        }
        onJoinPaintingRoom(room);
    }

    /**
     * @param room Painting room information
     *             非 vip 房间的加入
     */
    private void onJoinFreePaintingRoom(PaintingRoom room) {
        final int roomCapacity = room.getRoomCapacity();
        final int playerCount = room.getOnlineCount();
        final int playerCountMax = roomCapacity;
        final int guestCount = room.getVisitorCount();
        final int guestCountMax = room.getVisitorCountLimit();

        // 玩家和访客均已满员
        if (playerCount >= playerCountMax && guestCount >= guestCountMax) {
            ResourceHelper.showToast(R.string.join_room_full_remind);
            return;
        }

        // Free rooms have no password question, so an empty answer is stored before any dialog.
        room.setAnswer("");

        // 玩家未满
        if (playerCount < playerCountMax) {
            // 访客已满
            if (guestCount >= guestCountMax) {
                // Only player slots remain, so joinType 1 (draw) is set without asking for a role.
                room.setJoinType(1);
                showJoinConfirmDialog(room);
                // 玩家和访客均未满，需要配置身份类型
            } else {
                showSelectRoomRoleDialog(room, new FreeRoomRoleCallback(this, room));
            }
            // 玩家已满,但是访客未满
        } else {
            room.setJoinType(2);
            showJoinConfirmDialog(room);
        }
    }

    private void onJoinPaintingRoom(PaintingRoom room) {
        // Private rooms ask for the answer to the room's question first, and PassportInputCallback
        // handles the input. Public rooms store an empty answer and go straight to role choice.
        if (room.isRoomPrivate()) {
            showRoomPassportInputDialog(room.getQuestion(), new PassportInputCallback(this, room));
        } else {
            room.setAnswer("");
            showSelectRoomRoleDialog(room, new PrivateRoomRoleCallback(this, room));
        }
    }

    private void onAdminJoinPaintingRoom(PaintingRoom room) {
        room.setAnswer("");
        showSelectRoomRoleDialog(room, new AdminJoinRoleCallback(this, room));
    }

    private void showRoomPassportInputDialog(String hint, IDialogOperateListener<Void, String> inputListener) {
        new GroupPaintingRoomPassportInputDialog(this).show(hint, inputListener);
    }

    /**
     * Shows the role dialog, then relabels its draw option for room types that RoomTypeHelper
     * treats as join-draw. The relabel happens after show, on the dialog that is already open.
     */
    public final void showSelectRoomRoleDialog(PaintingRoom room, IDialogOperateListener<Void, Integer>
            inputListener) {
        PaintingRoomSelectRoleDialog dialog = new PaintingRoomSelectRoleDialog(this);
        dialog.show(inputListener);

        if (room != null && RoomTypeHelper.isJoinDrawRoomType(room.getRoomType())) {
            dialog.setJoinDrawText(R.string.join_draw);
        }
    }

    private void showJoinConfirmDialog(PaintingRoom room) {
        // The confirm text depends on joinType: draw-type joins get the draw wording and the rest
        // get the visitor wording. The room name is passed through safeString before formatting.
        int resStringId = RoomTypeHelper.isDrawJoinType(room.getJoinType()) ? R.string.join_room_draw_confirm :
                R.string.join_room_visitor_confirm;
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setMessage(ResourceHelper.formatString(resStringId, new Object[]{GeneralUtils.safeString(room.getRoomName())}));
        builder.setListener(new JoinConfirmCallback(this, room));
        builder.show();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Shows a loading dialog and starts the join through the model's subscribeLogin. Nothing
     * happens once the activity has been destroyed and the model cleared.
     */
    public final void requestJoinPaintingRoom(PaintingRoom room) {
        if (mPaintingRoomListModel == null) {
            return;
        }

        showLoadingDialog(null, ResourceHelper.getString(R.string.handling), false);
        mPaintingRoomListModel.subscribeLogin(room);
    }

    /**
     * Checks the network, then for an empty keyword, then for illegal words before searching. Each
     * failure stops the swipe spinner, because a pull-to-refresh may have routed here.
     */
    private void onSearchClicked() {
        if (mPaintingRoomListModel == null) {
            return;
        }

        if (!GeneralUtils.isNetworkAvailable()) {
            ResourceHelper.showNetworkErrorToast();
            finishSwipe(mSwipeLayout);
            return;
        }

        String keyword = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ResourceHelper.showToast(R.string.please_input_keyword);
            finishSwipe(mSwipeLayout);
            return;
        }
        if (CommonUtils.containsIllegalWords(keyword)) {
            ResourceHelper.showToast(R.string.please_check_words);
            finishSwipe(mSwipeLayout);
            return;
        }

        CommonUtils.hideSoftInput(getApplicationContext(), mEtSearch);
        showLoadingDialog(null, ResourceHelper.getString(R.string.searching_wait_please), true);
        // A new search always starts at page 0; later pages come from onLoadMore using the keyword
        // stored on the rooms.
        mPaintingRoomListModel.searchRooms(keyword, 0);
    }

    /**
     * 软键盘回车键or其他键盘按下都处理：
     * 1.EditorInfo.IME_ACTION_DONE
     * 2.EditorInfo.IME_ACTION_SEARCH
     * 3.EditorInfo.IME_ACTION_NEXT
     * 4.KeyEvent.KEYCODE_ENTER
     */
    private static class SearchActionListener implements TextView.OnEditorActionListener {

        /**
         * Holds the activity until detach clears it; after that, editor events are still consumed
         * but do nothing.
         */
        public PaintingRoomListActivity mActivity;

        public SearchActionListener(PaintingRoomListActivity activity) {
            mActivity = activity;
        }

        public void detach() {
            mActivity = null;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Enter counts only on ACTION_DOWN, so a single key press does not start the search
            // twice on down and up.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                PaintingRoomListActivity activity = mActivity;
                if (activity != null) {
                    activity.onSearchClicked();
                }
                // The event is consumed even when the activity is already detached, so the editor
                // does not fall back to its default action.
                return true;
            }
            return false;
        }
    }
}
