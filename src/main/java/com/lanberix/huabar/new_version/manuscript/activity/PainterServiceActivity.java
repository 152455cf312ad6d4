/*
 * Shows the services a painter offers as a paged list, with a header card about the painter above
 * it. onCreate reads the painter's jid, the "isIng" flag and painterType from the intent, builds
 * the list and requests page 1. Every response arrives in onSuccess and is told apart by its type
 * argument: "service" is the header data, and anything else is a list page. A list page also
 * triggers the header request until setHeadView has run once. Tapping a row either opens
 * InvitationActivity with the header bean filled from that row or queries the orders between the
 * two users, and an event-bus subscription keeps the header nickname in step with remark edits.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.manuscript.callback.PainterServiceCallback;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.PainterAllServiceAdapter;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own network callback and row-click listener, so every request result and tap is
 * routed back into this activity's shared fields.
 */
public class PainterServiceActivity extends SubBaseActivity implements ResultCallback, PainterAllServiceAdapter.OnTalentItemClickedListener {
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;
    public TextView tv_no_service;//无服务提示
    public PainterAllServiceAdapter mAdapter;
    /**
     * Holds only items whose status is "publish". The adapter is built on this same list object,
     * so positions in onClicked index straight into it.
     */
    public ArrayList<WantToBeInvitedBean> serviceList; //订单条状列表
    /**
     * All three come from intent extras. isIng equal to "y" decides which action a row tap takes,
     * and the same value is also handed to the adapter.
     */
    public String painterJid, isIng, painterType;
    public String mCurrentUserJid;
    /**
     * Next page to request. It starts at 1 and advances only when a page returns at least one
     * item.
     */
    public int currentPage;
    public boolean isLoadMore;
    public HashMap<String, String> paramMap;//发包参数Map
    public final String TYPE_SERVICE = "service";
    public int curCommentPage = 1;

    //头部画师信息
    public boolean painterInfo_hasShow;//画师信息是否显示
    public RelativeLayout rl_painter_info;
    public SimpleDraweeView board_author_avatar;
    public CustomUserAvatarLayout avatarLayout;
    public ImageView image_vip_crown,//王冠
            image_user_vip_level, //等级icon
            image_user_vip_anim; //等级动画
    public TextView board_author_nickname,//昵称
            tv_fans_info,//关注和粉丝
            tv_regist_time,//注册时间
            tv_extra_info;//内容展示，大都是订单数量
    public BaseRatingBar rb_order_estimate;//评价等级星星
    /**
     * First bean of the header response. It is also reused as the payload sent to
     * InvitationActivity, so a tap before the header loads only shows an error toast.
     */
    public PainterServiceBean curServiceBean;
    //画师信息结束

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, getResources().getString(R.string.painter_services), -1, this);
        tv_no_service = findViewById(R.id.tv_no_service);
        mListView = findViewById(R.id.swipe_target);
        mSwipeLayout = findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is turned off, and only load-more is wired, so new pages are appended
        // and never replace the list.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        rl_painter_info = findViewById(R.id.rl_painter_info);
        board_author_avatar = findViewById(R.id.board_author_avatar);
        image_vip_crown = findViewById(R.id.image_vip_crown);
        board_author_nickname = findViewById(R.id.board_author_nickname);
        image_user_vip_level = findViewById(R.id.image_user_vip_level);
        image_user_vip_anim = findViewById(R.id.image_user_vip_anim);
        tv_fans_info = findViewById(R.id.tv_fans_info);
        tv_regist_time = findViewById(R.id.tv_regist_time);
        rb_order_estimate = findViewById(R.id.rb_order_estimate);
        tv_extra_info = findViewById(R.id.tv_extra_info);
        avatarLayout = findViewById(R.id.note_author_avatar_layout1);

        findViewById(R.id.author_avatar_layout).setOnClickListener(this);

        // Order matters here: onCreate must create serviceList before calling initView, or the
        // adapter would be given null instead of the shared list.
        mAdapter = new PainterAllServiceAdapter(this, serviceList, isIng);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnTalentItemClickedListener(this);
    }

    @Override
    public void onActivityDestroy() {
        // Pairs with the register call at the end of onCreate, so the remark subscriber is not
        // left registered after this screen is gone.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 301 result from a screen opened from here is passed on unchanged to this screen's
        // caller, and this screen closes, so the whole chain unwinds.
        if (resultCode == 301) {
            setResult(301);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The header avatar (its click listener is set to this in setHeadView), the author layout
        // and the top-bar back button all just close the screen.
        switch (view.getId()) {
            case R.id.author_avatar_layout:
            case R.id.image_user_avatar:
            case R.id.iv_top_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painter_service);
        // Created before initView so the adapter and later onSuccess calls share one list.
        serviceList = new ArrayList<>();
        mCurrentUserJid = AppUtils.getUserJid();
        paramMap = new HashMap<>();
        painterJid = getIntent().getStringExtra("jid");
        isIng = getIntent().getStringExtra("isIng");
        painterType = getIntent().getStringExtra("painterType");
        currentPage = 1;
        initView();
        // currentPage is 1 here. The header is not requested directly, because onSuccess requests
        // it once the first page's cid is known.
        getAllServiceDate(currentPage);
        EventBusHelper.register(this);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // With nothing kept yet, load-more stops the spinner without sending a request.
        if (serviceList.size() < 1) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            getAllServiceDate(currentPage);
        }

    }

    @Override
    public void onClicked(int position) {
        // position comes from the adapter backed by serviceList, so it is assumed to be in range.
        WantToBeInvitedBean invitedBean = serviceList.get(position);
        // For "y", the stored header bean is filled with this row's info, sample notes and price,
        // then sent as the "data" extra.
        if ("y".equals(isIng)) {
            if (curServiceBean == null) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
                return;
            }
            curServiceBean.setInfo(invitedBean.getInfo());//playtime
            curServiceBean.setNotes(invitedBean.getSampleNotes());  //demojson
            curServiceBean.setPrice(invitedBean.getPrice());//price
            curServiceBean.setIspainter(true);
            curServiceBean.setPainterType(painterType);
            Intent intent = new Intent(this, InvitationActivity.class);
            intent.putExtra("jid", painterJid);
            intent.putExtra("cid", invitedBean.getCid());
            intent.putExtra("cTitle", invitedBean.getCidTitle());
            intent.putExtra("minPrice", invitedBean.getPrice());
            intent.putExtra("isIng", false);
            intent.putExtra("type", true);
            intent.putExtra("data", curServiceBean);
            intent.putExtra("come_from", "画师所有服务");
            startActivity(intent);
        } else {
            // For any other isIng value, the clicked item's jid and the flag go to
            // PainterServiceCallback, which handles the server reply.
            getOrdersId(invitedBean.getJid(), isIng);
        }
    }

    @Override
    public void onSuccess(Object data, String type) {
        // Responses can land after the activity is destroyed, and touching its views then is
        // skipped.
        if (isDestroyed) return;
        if (data != null) {
            if (TYPE_SERVICE.equals(type)) {
                ArrayList<PainterServiceBean> serviceBeans = (ArrayList<PainterServiceBean>) data;
                if (serviceBeans != null && serviceBeans.size() > 0) {
                    // Only the first bean is used. An empty or null result hides the whole header
                    // block instead.
                    curServiceBean = serviceBeans.get(0);
                    setHeadView();
                } else {
                    rl_painter_info.setVisibility(View.GONE);
                }
            } else {
                ArrayList<WantToBeInvitedBean> invitedBeans = (ArrayList<WantToBeInvitedBean>) data;
                if (invitedBeans != null && invitedBeans.size() > 0) {//如果有数据增加页码
                    // The header is requested with the first raw item's cid, taken before
                    // filtering, so an item that is not published can still supply it.
                    if (!painterInfo_hasShow) getServiceDate(invitedBeans.get(0).getCid());
                    serviceList.addAll(filterDates(invitedBeans));
                    // The page counter moves on even if filtering kept none of this page's items.
                    // For example, a page of 10 drafts still advances page 2 to page 3.
                    currentPage++;
                    if (null != mAdapter) mAdapter.notifyDataSetChanged();
                } else {
                    // With no items to take a cid from, the header uses the cid saved under
                    // "manuscript_cid", or "6" when nothing is saved.
                    if (!painterInfo_hasShow) getServiceDate(SettingsPrefs.getStringPref("manuscript_cid", "6"));
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
                // Visibility depends on the total kept so far, not on this page, so an empty later
                // page keeps the earlier list on screen.
                if (serviceList.size() > 0) {
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    tv_no_service.setVisibility(View.GONE);
                } else {
                    mSwipeLayout.setVisibility(View.GONE);
                    tv_no_service.setVisibility(View.VISIBLE);
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        // Reached on every non-destroyed path, including null data, so the load-more spinner never
        // stays stuck.
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onFailure(Object data, String url) {
        // Failures after destroy are ignored, for the same reason as in onSuccess.
        if (!isDestroyed) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            mSwipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Delivered on the main thread, so the nickname view can be updated directly. The header only
     * changes when the event's first value matches the shown painter's jid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) return;
        // The second value of the pair is stored as the remark on the first user-extras entry, and
        // the display name is recomputed from the bean.
        if (curServiceBean != null && textPair.first.equals(curServiceBean.getJid())) {
            curServiceBean.getUserExtras(0).setUserRemark(textPair.second);
            board_author_nickname.setText(UserUtils.getDisplayName(curServiceBean));
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    //下拉刷新，不接口接口
    @Override
    public void onRefresh() {
    }


    /**
     * 过滤掉不是发布状态的
     */
    private List<WantToBeInvitedBean> filterDates(List<WantToBeInvitedBean> src) {
        List<WantToBeInvitedBean> dest = new ArrayList<>();
        for (WantToBeInvitedBean model : src) {
            // Status is compared exactly. A null status, or "Publish" in a different case, is
            // dropped.
            if (model.getStatus() != null && model.getStatus().equals("publish")) {
                dest.add(model);
            }
        }
        return dest;
    }

    private void getAllServiceDate(int currentPage) {
        // A new map is built each call, so paging does not disturb the field map that
        // getServiceDate writes into.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("jid", painterJid);
        paramMap.put("page", String.valueOf(currentPage));
        paramMap.put("c_jid", mCurrentUserJid);
        ApiClient.getInstance().getMyAbility(this, paramMap);
    }

    private void getOrdersId(String toUserId, String state) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("reqtype", "getOrdersInfoBetweenUsers");
        paramMap.put("jid", AppHelper.getCurrentJid());
        paramMap.put("vsjid", toUserId);
        HttpManager.getInstance().getRankWithMap(new PainterServiceCallback(this, state, toUserId), paramMap);
    }

    //画师信息调用接口
    private void getServiceDate(String cid) {
        // Unlike the list request, this writes into the paramMap field, overwriting the same three
        // keys on each call.
        paramMap.put("jid", AppHelper.getCurrentJid());
        paramMap.put("cid", cid);
        paramMap.put("painterjid", painterJid);
        ApiClient.getInstance().getPainterHomepage(this, paramMap, null);
    }

    /**
     * 填充头部画师信息
     */
    private void setHeadView() {
        rl_painter_info.setVisibility(View.VISIBLE);
        // Marks the header as shown, which stops the list responses from requesting it again.
        painterInfo_hasShow = true;
        board_author_nickname.setText(UserUtils.getDisplayName(curServiceBean));
        UiUtils.setTextColorActive(board_author_nickname, curServiceBean.ismember());
        avatarLayout.setAvatarUrl(curServiceBean.getFaceurl())
                .setIsVip(curServiceBean.ismember())
                .setPainterType(painterType)
                .setUserJid(curServiceBean.getJid())
                .setAvatarClickListener(this)
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(curServiceBean)
                .show();
        UiUtils.setLevelIconPair(this, curServiceBean.ismember(), curServiceBean.getGrade(),
                image_user_vip_level, image_user_vip_anim, null, 4);
        // Negative counts are shown as zero. For example, a fansnum of -1 shows as 0 next to the
        // real note count.
        int fansNum = curServiceBean.getFansnum() >= 0 ? curServiceBean.getFansnum() : 0;
        int noteNum = curServiceBean.getNotenum() >= 0 ? curServiceBean.getNotenum() : 0;
        tv_fans_info.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, noteNum, fansNum));
        tv_regist_time.setText(UiUtils.getFormattedString(R.string.register_time_date, curServiceBean.getRegistertime()));
        // The score is cast to float for the rating bar, which draws it as stars.
        rb_order_estimate.setRating((float) curServiceBean.getScore());
        tv_extra_info.setText(UiUtils.getFormattedString(R.string.orders_count, curServiceBean.getOrders()));
    }
}
