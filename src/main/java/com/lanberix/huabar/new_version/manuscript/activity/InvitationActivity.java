/*
 * Shows one painter service taken from the launching intent, the painter's other services and a
 * paged list of comments, and only lets the user send an invitation after ticking an agreement
 * checkbox. onCreate builds the header first, then the list that hosts it, then starts loading.
 * Depending on the come_from extra, it either loads comments directly or loads the service list
 * and then comments. Network replies arrive in onSuccess or onFailure, told apart by a type
 * string, and both stop the load-more spinner. A send click issues a getTel request carrying the
 * price, and toRequirement opens the requirement screen with request code 300, whose results come
 * back through onActivityResult.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.util2.AppHelper;
import app.model.FeedItem;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.manuscript.callback.InvitationInnerTouchListener;
import app.manuscript.callback.InvitationTouchListener;
import app.manuscript.callback.PhoneCheckCallback;
import app.manuscript.callback.ToRequirementDialogListener;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.ManuscriptCommentAdapter;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.ratingbar.BaseRatingBar;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.ScrollTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationActivity extends SubBaseActivity implements ResultCallback, OnChoseSectionCodeCallback {

    /**
     * Type string that onSuccess matches to treat a reply as the service list; any other type is
     * handled as a page of comments.
     */
    public final String TYPE_SERVICE = "service";

    public ListView mListView;

    public View headView;

    /**
     * Service from the "data" extra; initHeadView dereferences it at once, so the launching intent
     * must supply it.
     */
    public PainterServiceBean selectBean;

    public SwipeToLoadLayout mSwipeLayout;

    public ManuscriptCommentAdapter mAdapter;

    public ArrayList<FeedItem> commentLists;

    public ArrayList<PainterServiceBean> serviceLists;

    /**
     * Holds one holder per entry of serviceLists, in the same order, so the index tag on a send
     * button also selects the matching service.
     */
    public ArrayList<ServiceItemHolder> serviceItemArrayList;

    public View ll_order_info;

    public View ll_select_service;

    public LinearLayout ll_other_container;

    public LinearLayout ll_root_comment;

    public LinearLayout ll_root_send_invitation;

    public TextView tv_send_invitation_intent;

    public TextView tv_manuscript_comment;

    public TextView selectSer_send;

    public CheckBox rb_manuscript_agree;

    public TextView tv_manuscript_agreement;

    public ScrollTextView mUserNickname;

    /**
     * Fresco focus point given as fractions of the image size: horizontally centred and 30% down
     * from the top. It is shared by the header thumbnails and every service item.
     */
    public PointF imageFocusPoint;

    public String comeFrom;

    public String cid;

    public String subareaTitle;

    /**
     * Next comment page to request. It starts at 1 and advances only when a page returns at least
     * one comment.
     */
    public int curCommentPage = 1;

    public boolean exitAnim;

    public boolean isLoadMore;

    public String painterJid;

    public boolean hasDatas;

    /**
     * Request parameters shared by the service and comment requests; keys persist between calls,
     * so each request overwrites the keys it sets and the page key stays after the first comment
     * load.
     */
    public HashMap<String, String> paramMap;

    public PhoneNumCheckDialog phoneNumCheckDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        commentLists = new ArrayList<>();
        serviceLists = new ArrayList<>();
        serviceItemArrayList = new ArrayList<>();
        // Created before initHeadView, which applies it to the thumbnails; in the reverse order
        // the thumbnails would get a null focus point.
        imageFocusPoint = new PointF(0.5f, 0.3f);
        comeFrom = getIntent().getStringExtra("come_from");
        // The header is built before initView because initView attaches headView to the ListView.
        // initData needs views from both, so it runs last.
        initHeadView();
        initView();
        initData();
        // Paired with the unregister call in onActivityDestroy; remark events are delivered to
        // onEventAddRemark in between.
        EventBusHelper.register(this);
    }

    @Override
    public void initView() {
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, getResources().getString(R.string.send_invitation), -1, this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Only load-more is used; pulling down never refreshes, which matches the empty onRefresh.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mAdapter = new ManuscriptCommentAdapter(this, commentLists);
        // The header is added before setAdapter, the order ListView expects for header views.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);
        ll_root_send_invitation = (LinearLayout) findViewById(R.id.ll_root_send_invitation);
        tv_send_invitation_intent = (TextView) findViewById(R.id.tv_send_invitation_intent);
        rb_manuscript_agree = (CheckBox) findViewById(R.id.rb_manuscript_agree);
        tv_manuscript_agreement = (TextView) findViewById(R.id.tv_manuscript_agreement);
        tv_manuscript_agreement.setOnClickListener(this);
    }

    private void initHeadView() {
        headView = View.inflate(this, R.layout.view_invitation_head, null);
        ll_select_service = headView.findViewById(R.id.ll_select_service);
        ll_order_info = headView.findViewById(R.id.ll_order_info);

        FrameLayout author_avatar_layout = (FrameLayout) headView.findViewById(R.id.author_avatar_layout);
        SimpleDraweeView board_author_avatar = (SimpleDraweeView) headView.findViewById(R.id.board_author_avatar);
        ImageView image_vip_crown = (ImageView) headView.findViewById(R.id.image_vip_crown);
        mUserNickname = (ScrollTextView) headView.findViewById(R.id.board_author_nickname);
        ImageView image_user_vip_level = (ImageView) headView.findViewById(R.id.image_user_vip_level);
        ImageView image_user_vip_anim = (ImageView) headView.findViewById(R.id.image_user_vip_anim);
        TextView tv_fans_info = (TextView) headView.findViewById(R.id.tv_fans_info);
        TextView tv_regist_time = (TextView) headView.findViewById(R.id.tv_regist_time);
        BaseRatingBar rb_order_estimate = (BaseRatingBar) headView.findViewById(R.id.rb_order_estimate);
        TextView tv_extra_info = (TextView) headView.findViewById(R.id.tv_extra_info);
        EditText descriptionEdit = (EditText) headView.findViewById(R.id.et_goods_description);
        TextView priceText = (TextView) headView.findViewById(R.id.tv_goods_price);
        SimpleDraweeView imageOne = (SimpleDraweeView) headView.findViewById(R.id.board_image_one);
        SimpleDraweeView imageTwo = (SimpleDraweeView) headView.findViewById(R.id.board_image_two);
        SimpleDraweeView imageThree = (SimpleDraweeView) headView.findViewById(R.id.board_image_three);

        imageOne.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
        imageTwo.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
        imageThree.getHierarchy().setActualImageFocusPoint(imageFocusPoint);

        CustomUserAvatarLayout author_avatar_layout1 = (CustomUserAvatarLayout) headView.findViewById(R.id.note_author_avatar_layout1);
        //隐藏发送邀请按钮
        selectSer_send = (TextView) headView.findViewById(R.id.tv_send_invitation);
        // The header send button stays hidden until refreshItemButton shows it. It never receives
        // a tag, which onClick reads as the header service and uses the minPrice extra as the
        // price.
        selectSer_send.setVisibility(View.GONE);
        SimpleDraweeView[] images = {imageOne, imageTwo, imageThree};
        selectBean = (PainterServiceBean) getIntent().getSerializableExtra("data");
        mUserNickname.setText(UserUtils.getDisplayName(selectBean));

        // Nickname colour follows the member flag, the same flag that drives the avatar crown and
        // level icons below.
        UiUtils.setTextColorActive(mUserNickname, selectBean.ismember());

        author_avatar_layout1
                .setAvatarUrl(selectBean.getFaceurl())
                .setIsVip(selectBean.ismember())
                .setPainterType(selectBean.getPainterType())
                .setUserJid(selectBean.getJid())
                .setAvatarSize(UiUtils.dpToPx(40))
                .setPainterVSize(UiUtils.dpToPx(15))
                .setCrown(selectBean)
                .show();

        UiUtils.setLevelIconPair(this, selectBean.ismember(), selectBean.getGrade(), image_user_vip_level, image_user_vip_anim, null, 4);
        int fansNum = selectBean.getFansnum();
        // Negative counts are shown as 0; for example, a fans count of -1 displays as 0.
        fansNum = fansNum >= 0 ? fansNum : 0;
        int noteNum = selectBean.getNotenum();
        noteNum = noteNum >= 0 ? noteNum : 0;
        tv_fans_info.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, noteNum, fansNum));

        tv_regist_time.setText(UiUtils.getFormattedString(R.string.register_time_date, selectBean.getRegistertime()));
        rb_order_estimate.setRating((float) selectBean.getScore());
        // The formatted price gets a literal suffix appended after formatting, so the suffix is
        // not part of the string resource.
        priceText.setText(UiUtils.getFormattedString(R.string.service_price, selectBean.getPrice()) + " 起");
        tv_extra_info.setText(UiUtils.getFormattedString(R.string.orders_count, selectBean.getOrders()));
        descriptionEdit.setText(selectBean.getInfo());
        descriptionEdit.setOnTouchListener(new InvitationTouchListener(this));

        ArrayList<Note> noteItems = selectBean.getNotes();
        // Fills up to three thumbnails from the service's notes. For example, with two notes,
        // slots 0 and 1 show if their nail paths are non-blank, and slot 2 is hidden. Each shown
        // slot carries its Note as the tag for onClick.
        for (int i = 0; i < images.length; i++) {
            if (i < noteItems.size()) {
                Note noteItem = noteItems.get(i);
                if (noteItem != null && !AppHelper.isBlank(noteItem.getNailPath())) {
                    images[i].setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(images[i], noteItem.getNailPath());
                    images[i].setTag(noteItem);
                    images[i].setOnClickListener(this);
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining
                    // thumbnails keep their positions.
                    images[i].setVisibility(View.INVISIBLE);
                }
            } else {
                images[i].setVisibility(View.INVISIBLE);
            }
        }

        author_avatar_layout.setOnClickListener(this);

        ll_other_container = (LinearLayout) headView.findViewById(R.id.ll_other_container);
        ll_root_comment = (LinearLayout) headView.findViewById(R.id.ll_root_comment);

        tv_manuscript_comment = (TextView) headView.findViewById(R.id.tv_manuscript_comment);

    }

    private void initData() {

        ll_root_comment.setVisibility(View.VISIBLE);

        AppHelper.reportEvent(this, "manuscript_enter_invitation", comeFrom, null);
        paramMap = new HashMap<>();
        painterJid = getIntent().getStringExtra("jid");
        cid = getIntent().getStringExtra("cid");
        subareaTitle = getIntent().getStringExtra("cTitle");
        // The boolean "type" extra is not read here; it is only passed on unchanged to the
        // requirement screen in toRequirement.
        hasDatas = getIntent().getBooleanExtra("type", false);
        // For this come_from value the service list is skipped and comments load at once. Every
        // other value loads services first, and onSuccess then chains to comments.
        if (comeFrom.equals("画师所有服务")) {
            setBottomVis();
            getCommentsData();
        } else {
            getServiceData();
        }
    }


    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 301 from a child screen is passed straight back to this activity's caller, and
        // the activity closes.
        if (resultCode == 301) {
            setResult(301);
            finish();
            return;
        }
        // Result 304 unticks the agreement and disables sending, using whichever button layout is
        // active: the single bottom button if visible, otherwise the per-service buttons.
        if (resultCode == 304) {
            if (tv_send_invitation_intent.getVisibility() == View.VISIBLE) {
                setSendInvaClickable(false);
            } else {
                refreshItemButton(true, false);
            }
            rb_manuscript_agree.setChecked(false);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Request 999 carries a picked area code in the section_code extra. It is applied only
            // while the phone dialog is still showing, and the agreement state is left alone.
            if (requestCode == 999) {
                if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing()) {
                    phoneNumCheckDialog.setCurrentAreaCode(data.getStringExtra("section_code"));
                }
                return;
            }
            // Any other RESULT_OK, such as a return from the agreement page opened with request
            // code 0, ticks the agreement and enables sending.
            if (tv_send_invitation_intent.getVisibility() == View.VISIBLE) {
                setSendInvaClickable(true);
            } else {
                refreshItemButton(true, true);
            }
            rb_manuscript_agree.setChecked(true);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.tv_send_invitation:
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                // A null tag means the header button, which uses the minPrice extra. An index tag
                // set by refreshItemButton picks the service at that index, valid because
                // add2Container builds holders in serviceLists order.
                if (v.getTag() == null) {
                    getCutomerTel(getIntent().getStringExtra("minPrice"));
                } else {
                    getCutomerTel(serviceLists.get((Integer) v.getTag()).getPrice());
                }
                break;
            case R.id.tv_send_invitation_intent:
                if (AppUtils.openAccountRemind(this)) {
                    return;
                }
                getCutomerTel(getIntent().getStringExtra("minPrice"));
                break;
            case R.id.rb_manuscript_agree:
                if (rb_manuscript_agree.isChecked()) {
                    // The agreement page opens automatically only the first time the box is
                    // ticked; openWeb sets the flag that suppresses later automatic opens.
                    if (!HuabaApplication.mSettings.getBoolean("custom_agreement_show", false)) {
                        openWeb();
                    }
                    if (tv_send_invitation_intent.getVisibility() == View.VISIBLE) {
                        setSendInvaClickable(true);
                    } else {
                        refreshItemButton(true, true);
                    }
                } else {
                    if (tv_send_invitation_intent.getVisibility() == View.VISIBLE) {
                        setSendInvaClickable(false);
                    } else {
                        refreshItemButton(true, false);
                    }
                }
                break;
            case R.id.tv_manuscript_agreement:
                openWeb();
                break;
            case R.id.board_image_one:
            case R.id.board_image_three:
            case R.id.board_image_two:
                // Thumbnail tags are set only on slots that got a Note, and hidden slots get no
                // listener, so a null tag here is just ignored.
                Note note = (Note) v.getTag();
                if (note != null) {
                    Intent intent = new Intent(this, NoteDetailSimplifyActivity.class);
                    intent.putExtra("come_from", InvitationActivity.class.getSimpleName());
                    intent.putExtra("jid", note.getNoteAuthorId());
                    intent.putExtra("noteId", note.getNoteId());
                    intent.putExtra("noteType", note.getNoteType());
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    private void openWeb() {
        // The flag is written before the page opens, so even an abandoned visit counts as shown.
        HuabaApplication.mSettings.edit().putBoolean("custom_agreement_show", true).apply();
        Intent intent = new Intent(this, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://www.studio.example/CustomAgreement.html");
        intent.putExtra("show_btn", true);
        startActivityForResult(intent, 0);
    }

    //获取评论数据
    private void getCommentsData() {
        // The value compared with painterJid elsewhere is sent as the requesting jid, together
        // with the current page number.
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("cid", cid);
        paramMap.put("painterjid", painterJid);
        paramMap.put("page", "" + curCommentPage);
        ApiClient.getInstance().getPainterComment(this, paramMap);
    }

    //获取服务数据
    private void getServiceData() {
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("cid", cid);
        paramMap.put("painterjid", painterJid);
        // The reply is delivered to onSuccess or onFailure on this activity; the service id comes
        // from the intent's service.
        ApiClient.getInstance().getPainterHomepage(this, paramMap, selectBean.getAid());
    }


    private void setBottomVis() {
        // When the viewer is the painter or other services exist, the single bottom button is
        // hidden and the per-service buttons appear disabled. The agreement checkbox then enables
        // them.
        if (AppHelper.getUserDirectory().equals(painterJid) || serviceLists.size() > 0) {
            tv_send_invitation_intent.setVisibility(View.GONE);
            refreshItemButton(true, false);
        } else {
            tv_send_invitation_intent.setVisibility(View.VISIBLE);
        }
        // For the painter, the box is pre-ticked and made unclickable. Other users get a click
        // listener so onClick can toggle the buttons.
        if (AppHelper.getUserDirectory().equals(painterJid)) {
            rb_manuscript_agree.setChecked(true);
            rb_manuscript_agree.setClickable(false);
        } else {
            rb_manuscript_agree.setOnClickListener(this);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // With no comments loaded yet there is nothing to page from, so the spinner stops without
        // a request.
        if (commentLists.size() < 1) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            getCommentsData();
        }
    }

    @Override
    public void onSuccess(Object data, String type) {
        // Late replies after destruction are dropped before touching any view.
        if (isDestroyed) {
            return;
        }
        if(data != null){
            // The service reply appends to serviceLists, builds item views, and only then sets the
            // bottom buttons and requests comments, so refreshItemButton sees the new holders.
            // This runs even if the list came back empty.
            if (type.equals(TYPE_SERVICE)) {
                ArrayList<PainterServiceBean> tmp = (ArrayList<PainterServiceBean>) data;
                if (!AppHelper.isListEmpty(tmp)) {
                    serviceLists.addAll(tmp);
                    add2Container();
                }
                setBottomVis();
                getCommentsData();
            } else {
                //请求的评论数据源不为空
                ArrayList<FeedItem> ARContacts = (ArrayList<FeedItem>) data;
                if (!AppHelper.isListEmpty(ARContacts)) {
                    commentLists.addAll(ARContacts);
                    // The page advances only on a non-empty page. For example, after page 1
                    // returns ten items, the next load-more asks for page 2.
                    curCommentPage = curCommentPage + 1;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // The displayed total is read from the first comment's count field, not from
                    // the list size.
                    tv_manuscript_comment.setText(UiUtils.getFormattedString(R.string.detail_comment_number, commentLists.get(0).getCommentCount()));
                } else {
                    // An empty page after the first one means the end of comments, so a toast is
                    // shown. An empty first page shows a count of 0 instead.
                    if (curCommentPage != 1) {//显示没有多余评论
                        UiUtils.showShortToastRes(R.string.note_no_more_comment);
                    } else {
                        tv_manuscript_comment.setText(UiUtils.getFormattedString(R.string.detail_comment_number, 0));
                    }
                }
            }
        }else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        //消除加载的动画
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onFailure(Object result, String type) {
        if (isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        mSwipeLayout.setLoadingMore(false);
    }

    private void add2Container() {
        // Walks the whole of serviceLists and appends one view and holder per service, keeping
        // both lists in step.
        for (int index = 0; index < serviceLists.size(); index++) {
            ServiceItemHolder _serviceItemHolder = new ServiceItemHolder(serviceLists.get(index));
            ll_other_container.addView(_serviceItemHolder.getRootView());
            serviceItemArrayList.add(_serviceItemHolder);
        }
    }

    /**
     * Runs on the main thread through EventBus with a pair of user jid and remark text. It updates
     * the remark on the intent's service and on every loaded comment by that user; only the header
     * nickname text is refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) {
            return;
        }
        if (null != selectBean && selectBean.getJid().equals(textPair.first)) {
            selectBean.getUserExtras(0).setUserRemark(textPair.second);
            mUserNickname.setText(UserUtils.getDisplayName(selectBean));
        }
        if (!AppHelper.isListEmpty(commentLists)) {
            for (FeedItem commentItem : commentLists) {
                if (textPair.first.equals(commentItem.getUserJid())) {
                    commentItem.getUserExtras(0).setUserRemark(textPair.second);
                }
            }
        }
    }


    /**
     * View holder for one of the painter's other services, inflated into ll_other_container. Its
     * send button starts hidden and is controlled later by refreshItemButton.
     */
    public class ServiceItemHolder {

        public View rootView;

        public TextView priceText;

        public EditText descriptionEdit;

        public SimpleDraweeView imageOne;

        public SimpleDraweeView imageTwo;

        public SimpleDraweeView imageThree;

        public TextView sendButton;
        public PainterServiceBean bean;
        public SimpleDraweeView[] images;

        /**
         * initViews must run first, since bindData writes into the views and images array it
         * creates.
         */
        public ServiceItemHolder(PainterServiceBean bean) {
            this.bean = bean;
            initViews();
            bindData();
        }

        public final void bindData() {
            priceText.setText(UiUtils.getFormattedString(R.string.service_price, bean.getPrice()) + " 起");
            descriptionEdit.setText(bean.getInfo());
            // Item descriptions get their own touch listener type bound to this holder, while the
            // header uses one bound to the activity.
            descriptionEdit.setOnTouchListener(new InvitationInnerTouchListener(this));
            ArrayList<Note> noteItems = bean.getNotes();
            for (int i = 0; i < images.length; i++) {
                if (i < noteItems.size()) {
                    Note noteItem = noteItems.get(i);
                    if (noteItem != null && !AppHelper.isBlank(noteItem.getNailPath())) {
                        images[i].setVisibility(View.VISIBLE);
                        ImageUtils.setDraweeUri(images[i], noteItem.getNailPath());
                        images[i].setTag(noteItem);
                        // Thumbnail clicks go to the activity's onClick, which opens the note
                        // stored in the tag.
                        images[i].setOnClickListener(InvitationActivity.this);
                    } else {
                        images[i].setVisibility(View.INVISIBLE);
                    }
                } else {
                    images[i].setVisibility(View.INVISIBLE);
                }
            }
        }


        public View getRootView() {
            return rootView;
        }

        public final void initViews() {
            rootView = View.inflate(InvitationActivity.this, R.layout.item_painter_service, null);

            // The category-name row of the shared item layout is hidden on this screen.
            rootView.findViewById(R.id.ll_root_cname).setVisibility(View.GONE);

            descriptionEdit = (EditText) rootView.findViewById(R.id.et_goods_description);
            priceText = (TextView) rootView.findViewById(R.id.tv_goods_price);
            imageOne = (SimpleDraweeView) rootView.findViewById(R.id.board_image_one);
            imageTwo = (SimpleDraweeView) rootView.findViewById(R.id.board_image_two);
            imageThree = (SimpleDraweeView) rootView.findViewById(R.id.board_image_three);
            sendButton = (TextView) rootView.findViewById(R.id.tv_send_invitation);
            sendButton.setVisibility(View.GONE);

            imageOne.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
            imageTwo.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
            imageThree.getHierarchy().setActualImageFocusPoint(imageFocusPoint);

            images = new SimpleDraweeView[]{imageOne, imageTwo, imageThree};
        }

    }

    /**
     * Toggles the single bottom button. The background, clickability and listener change together,
     * so a disabled button has no listener and cannot reach onClick.
     */
    private void setSendInvaClickable(boolean canClick) {
        if (canClick) {
            tv_send_invitation_intent.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
            tv_send_invitation_intent.setClickable(true);
            tv_send_invitation_intent.setOnClickListener(this);
        } else {
            tv_send_invitation_intent.setBackgroundResource(R.drawable.shape_btn_bg_eeeeee_r15);
            tv_send_invitation_intent.setClickable(false);
            tv_send_invitation_intent.setOnClickListener(null);
        }
    }

    /**
     * Applies one state to every per-service send button and to the header send button. Passing
     * false for isVisible hides them all, and canClick only matters when they are visible.
     */
    public void refreshItemButton(boolean isVisible, boolean canClick) {
        for (int index = 0; index < serviceItemArrayList.size(); index++) {
            ServiceItemHolder sendButtons = serviceItemArrayList.get(index);
            if (isVisible) {
                sendButtons.sendButton.setVisibility(View.VISIBLE);
                if (canClick) {
                    sendButtons.sendButton.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
                    sendButtons.sendButton.setClickable(true);
                    // Only enabled buttons get their list index as tag; onClick uses it to look up
                    // the service price.
                    sendButtons.sendButton.setTag(index);
                    sendButtons.sendButton.setOnClickListener(this);
                } else {
                    sendButtons.sendButton.setBackgroundResource(R.drawable.shape_btn_bg_eeeeee_r15);
                    sendButtons.sendButton.setClickable(false);
                    sendButtons.sendButton.setOnClickListener(null);
                }
            } else {
                sendButtons.sendButton.setVisibility(View.GONE);
            }
        }

        // The header button follows the same state but never gets a tag, so onClick treats it as
        // the header service.
        if (isVisible) {
            selectSer_send.setVisibility(View.VISIBLE);
            if (canClick) {
                selectSer_send.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
                selectSer_send.setClickable(true);
                selectSer_send.setOnClickListener(this);
            } else {
                selectSer_send.setBackgroundResource(R.drawable.shape_btn_bg_eeeeee_r15);
                selectSer_send.setClickable(false);
                selectSer_send.setOnClickListener(null);
            }
        } else {
            selectSer_send.setVisibility(View.GONE);
        }
    }

    private void getCutomerTel(String price) {
        requestCutomerTel(price);
    }

    /**
     * Builds a getTel request of type customer for the viewer. PhoneCheckCallback receives this
     * activity and the price so it can carry the price forward.
     */
    private void requestCutomerTel(String price) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("reqtype", "getTel");
        param.put("jid", AppHelper.getUserDirectory());
        param.put("type", "customer");
        HttpManager.getInstance().getRankWithMap(new PhoneCheckCallback(this, price), param);
    }

    public final void showPhoneNumDialog(String price) {
        // Returns early if a dialog is already on screen, so repeated taps do not stack dialogs.
        if (null != phoneNumCheckDialog && phoneNumCheckDialog.isShowing()) {
            return;
        }
        phoneNumCheckDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(this, -2, "", "");
        // The dialog listener keeps the price for toRequirement, and this activity handles
        // area-code picks through onChoseSectionCode.
        phoneNumCheckDialog.setOnDialogOperateListener(new ToRequirementDialogListener(this, price));
        phoneNumCheckDialog.setCallback(this);
    }

    //跳转到稿件需求页
    public final void toRequirement(String minPrice, String tel) {
        // Request code 300 is used here; the screen's 301 or 304 results are handled in
        // onActivityResult.
        Intent intent = new Intent(this, ManuscriptRequirementActivity.class);
        intent.putExtra("painterid", painterJid);
        intent.putExtra("cid", cid);
        intent.putExtra("cTitle", subareaTitle);
        intent.putExtra("minPrice", minPrice);
        intent.putExtra("tel", tel);
        intent.putExtra("type", hasDatas);
        startActivityForResult(intent, 300);
        // The click event is reported after the screen is launched, with no source value.
        AppHelper.reportEvent(this, "manuscript_invite_click", null, null);
    }

    @Override
    public void onChoseSectionCode() {
        SectionCodeActivity.choseSectionCode(this);
    }
}
