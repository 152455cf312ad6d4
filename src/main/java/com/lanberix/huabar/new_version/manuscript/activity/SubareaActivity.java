/*
 * Shows the service listings of one subarea (a category whose id and title arrive in the launching
 * Intent) in a paged list, and lets the user re-sort them or search them by keyword. Two inner
 * state objects share the activity's single mList and adapter: NormalState pages through the
 * sorted category list through ApiClient, and SearchState pages through keyword results through
 * HttpManager, first inside this subarea and then in the others. Every network answer comes back
 * to the activity's own onSuccess/onFailure, which picks the state by the response type
 * "custom_ability". isSearch decides which state a pull-up load-more goes to. onCreate must create
 * the list and both states before initDate, and initDate must run before initView.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.util2.AppHelper;
import app.util2.EmojiText;
import app.manuscript.callback.OrderResultCallback;
import app.manuscript.callback.SearchTextWatcher;
import app.util.AppUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.SubareaListAdapter;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.view.ImageViewCatch;

import org.greenrobot.eventbus.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ResultCallback for every request it issues, the load-more listener of the swipe
 * layout, and the click listener for the top bar, the sort dialog rows and the list items.
 */
public class SubareaActivity extends SubBaseActivity implements ResultCallback {

    /**
     * Shared by NormalState and SearchState; the adapter is built around this same instance, so
     * the states change it in place and then notify the adapter.
     */
    public List<Object> mList;
    public SubareaListAdapter mAdapter;

    public ImageViewCatch image_editor_clear;
    public EditText et_keyword_input;
    public ImageView iv_top_bar_right;
    public TextView tv_remind_info;
    public String subareaTitle;
    /**
     * Created in onCreate and set to null in onActivityDestroy; the network callbacks check
     * isDestroyed before they touch either state.
     */
    public NormalState normalState;
    public SearchState searchState;
    /**
     * Set to true once a keyword search is submitted; onLoadMore uses it to choose which state
     * fetches the next page.
     */
    public boolean isSearch;
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView recyclerView;
    /**
     * Kept so showBottomSelectionDialog can refuse to open a second dialog, and so the sort
     * handlers in onClick can dismiss it.
     */
    public BottomStyledDialog mOrderDialog;

    @Override
    public void initView() {
        // subareaTitle is already set here because onCreate runs initDate before initView.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, subareaTitle,
                R.drawable.new_order, this);
        iv_top_bar_right = (ImageView)findViewById(R.id.iv_top_bar_right);
        tv_remind_info = (TextView)findViewById(R.id.tv_remind_info);
        mSwipeLayout = (SwipeToLoadLayout)findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets mList itself, not a copy, which is why the states' addAll/clear calls
        // followed by notify calls are shown.
        mAdapter = new SubareaListAdapter(this,R.layout.item_subarea, mList,this);
        recyclerView.setAdapter(mAdapter);
        et_keyword_input = (EditText)findViewById(R.id.et_keyword_input);
        image_editor_clear = (ImageViewCatch)findViewById(R.id.image_editor_clear);
        et_keyword_input.setOnClickListener(this);
        image_editor_clear.setOnClickListener(this);
        tv_remind_info.setOnClickListener(this);
        et_keyword_input.addTextChangedListener(new SearchTextWatcher(this));
        et_keyword_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search or done action, or on a hardware Enter key-down;
                // event is null for keyboard actions, so it is checked before its key code is
                // read.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                    String title = et_keyword_input.getText().toString();
                    // Each check that fails shows a toast and returns false, so the editor action
                    // is not consumed and no search state is changed.
                    if (AppHelper.isBlank(title)) {
                        UiUtils.showShortToastRes(R.string.please_input_keyword);
                        return false;
                    }
                    StringBuffer emojiStr = null;
                    try {
                        emojiStr = EmojiText.extractEmojis(title);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Any non-null result from extractEmojis is taken as emoji present and rejects
                    // the text.
                    if (emojiStr != null) {
                        UiUtils.showShortToastRes(R.string.emoji_no);
                        return false;
                    }
                    if (!AppHelper.isSafeText(title)){
                        UiUtils.showShortToastRes(R.string.please_check_input);
                        return false;
                    }
                    if (AppHelper.isSpamText(title) || AppHelper.hasLongDigitRun(title)){
                        UiUtils.showShortToastRes(R.string.please_check_words);
                        return false;
                    }
                    // The sort button is hidden during a search because the sort fields live only
                    // on NormalState and do not apply to search requests.
                    iv_top_bar_right.setVisibility(View.INVISIBLE);
                    AppHelper.hideKeyboard(SubareaActivity.this,et_keyword_input);
                    // Order matters: isSearch routes later load-more to SearchState, and the flag
                    // and both page counters are reset before the request so a new keyword starts
                    // at page 1 inside this subarea.
                    isSearch = true;
                    searchState.setKeyword(title);
                    searchState.resetLocalFlag();
                    searchState.resetPage();
                    searchState.requestDate();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResume() {

    }

    private void initDate() {
        // The "key" extra is the title shown in the top bar; the "type" extra is the category id,
        // which both states send as "cid".
        Intent intent = getIntent();
        subareaTitle = intent.getStringExtra("key");
        String type = intent.getStringExtra("type");
        normalState.setCategoryId(type);
        searchState.setCid(type);
        // The sort is chosen before the first request so page 1 is already fetched in that order.
        randomType();
        normalState.requestDate();
    }

    // Start with a randomly chosen sort order
    private void randomType() {
        // nextInt(6) gives 0 to 5, one value per case of getSubareaType; for example 3 starts the
        // list sorted by score, descending.
        final int n = new Random().nextInt(6);
        getSubareaType(n);
    }


    private void showBottomSelectionDialog() {
        // Tapping the sort button while the dialog is open does nothing, so dialogs cannot stack.
        if (mOrderDialog != null && mOrderDialog.isShowing()) {
            return;
        }
        // The six entries of the string array label the rows in order, so index 0 labels row one
        // and index 5 labels row six; the array needs at least six entries.
        String[] select_v = UiUtils.getStringArray2(R.array.home_order_manuscript_subarea);
        View view = UiUtils.inflateLayout(this,R.layout.layout_bottom_order_type_manuscript);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_one)).setText(select_v[0]);
        view.findViewById(R.id.root_bottom_order_type_one).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_two)).setText(select_v[1]);
        view.findViewById(R.id.root_bottom_order_type_two).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_three)).setText(select_v[2]);
        view.findViewById(R.id.root_bottom_order_type_three).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_four)).setText(select_v[3]);
        view.findViewById(R.id.root_bottom_order_type_four).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_five)).setText(select_v[4]);
        view.findViewById(R.id.root_bottom_order_type_five).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.text_bottom_order_type_six)).setText(select_v[5]);
        view.findViewById(R.id.root_bottom_order_type_six).setOnClickListener(this);
        View imageViewOne = view.findViewById(R.id.image_bottom_order_type_one);
        View imageViewTwo = view.findViewById(R.id.image_bottom_order_type_two);
        View imageViewThree = view.findViewById(R.id.image_bottom_order_type_three);
        View imageViewFour = view.findViewById(R.id.image_bottom_order_type_four);
        View imageViewFive = view.findViewById(R.id.image_bottom_order_type_five);
        View imageViewSix = view.findViewById(R.id.image_bottom_order_type_six);
        // Marks the row that matches NormalState's current sort, for example field "price" with
        // order "+" shows only the third mark; a pair that matches no branch leaves every mark as
        // the layout inflated it.
        if (getSortField(normalState).equals("createtime")) {
            imageViewOne.setVisibility(View.VISIBLE);
            imageViewTwo.setVisibility(View.INVISIBLE);
            imageViewThree.setVisibility(View.INVISIBLE);
            imageViewFour.setVisibility(View.INVISIBLE);
            imageViewFive.setVisibility(View.INVISIBLE);
            imageViewSix.setVisibility(View.INVISIBLE);
        } else if ((getSortField(normalState).equals("price")) && (getSortOrder(normalState).equals("-"))) {
            imageViewOne.setVisibility(View.INVISIBLE);
            imageViewTwo.setVisibility(View.VISIBLE);
            imageViewThree.setVisibility(View.INVISIBLE);
            imageViewFour.setVisibility(View.INVISIBLE);
            imageViewFive.setVisibility(View.INVISIBLE);
            imageViewSix.setVisibility(View.INVISIBLE);
        } else if ((getSortField(normalState).equals("price")) && (getSortOrder(normalState).equals("+"))) {
            imageViewOne.setVisibility(View.INVISIBLE);
            imageViewTwo.setVisibility(View.INVISIBLE);
            imageViewThree.setVisibility(View.VISIBLE);
            imageViewFour.setVisibility(View.INVISIBLE);
            imageViewFive.setVisibility(View.INVISIBLE);
            imageViewSix.setVisibility(View.INVISIBLE);
        } else if (getSortField(normalState).equals("score")) {
            imageViewOne.setVisibility(View.INVISIBLE);
            imageViewTwo.setVisibility(View.INVISIBLE);
            imageViewThree.setVisibility(View.INVISIBLE);
            imageViewFour.setVisibility(View.VISIBLE);
            imageViewFive.setVisibility(View.INVISIBLE);
            imageViewSix.setVisibility(View.INVISIBLE);
        } else if ((getSortField(normalState).equals("orders")) && (getSortOrder(normalState).equals("-"))) {
            imageViewOne.setVisibility(View.INVISIBLE);
            imageViewTwo.setVisibility(View.INVISIBLE);
            imageViewThree.setVisibility(View.INVISIBLE);
            imageViewFour.setVisibility(View.INVISIBLE);
            imageViewFive.setVisibility(View.VISIBLE);
            imageViewSix.setVisibility(View.INVISIBLE);
        } else if ((getSortField(normalState).equals("orders")) && (getSortOrder(normalState).equals("+"))) {
            imageViewOne.setVisibility(View.INVISIBLE);
            imageViewTwo.setVisibility(View.INVISIBLE);
            imageViewThree.setVisibility(View.INVISIBLE);
            imageViewFour.setVisibility(View.INVISIBLE);
            imageViewFive.setVisibility(View.INVISIBLE);
            imageViewSix.setVisibility(View.VISIBLE);
        }
        // Cancelable and closing on an outside touch, so the user can leave without changing the
        // sort.
        mOrderDialog = UiUtils.showBottomDialog(this, view);
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onActivityDestroy() {
        // Clearing the states pairs with the isDestroyed checks in the callbacks, which keep late
        // network answers away from them.
        if (normalState != null)
            normalState = null;
        if (searchState != null)
            searchState = null;
        // Pairs with EventBusHelper.register at the end of onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 301 is checked whatever the request code, passed on to this activity's
        // caller, and then this activity finishes as well.
        if (resultCode==301){
            setResult(301);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
                showBottomSelectionDialog();
                break;
            case R.id.root_bottom_order_type_one://点击最新上传
                // Each sort row follows the same steps: report the event, close the dialog, set
                // the field and order, go back to page 1 so NormalState.onSuccess clears the list,
                // then request again.
                AppHelper.reportEvent(this, "manuscript_section_order_click1", null,
                        "最新上传");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(0);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.root_bottom_order_type_two://点击价格由高到低
                AppHelper.reportEvent(this, "manuscript_section_order_click2", null,
                        "价格由高到低");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(1);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.root_bottom_order_type_three://点击价格由低到高
                AppHelper.reportEvent(this, "manuscript_section_order_click3", null,
                        "价格由低到高");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(2);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.root_bottom_order_type_four://评价星级排序
                AppHelper.reportEvent(this, "manuscript_section_order_click4", null,
                        "评价星级排序");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(3);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.root_bottom_order_type_five://接单由多到少
                AppHelper.reportEvent(this, "manuscript_section_order_click5", null,
                        "接单由多到少");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(4);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.root_bottom_order_type_six://接单由少到多
                AppHelper.reportEvent(this, "manuscript_section_order_click6", null,
                        "接单由少到多");
                AppUtils.dismissDialogSafely(mOrderDialog);
                getSubareaType(5);
                normalState.setPage(1);
                normalState.requestDate();
                break;
            case R.id.et_keyword_input:
                et_keyword_input.clearFocus();
                et_keyword_input.requestFocus();
                AppHelper.postDelayedAction(et_keyword_input);
                break;
            case R.id.image_editor_clear:
                // Brings back the sort button that a search hid and empties the keyword field.
                iv_top_bar_right.setVisibility(View.VISIBLE);
                et_keyword_input.setText("");
                break;
            case R.id.tv_remind_info:
                // The tag "y" is set by SearchState.onSuccess when this subarea has no hits; when
                // that answer had a total of 0 it has already switched localFlag to "n", so this
                // request searches the other subareas starting from noMorePage.
                if(v.getTag()!=null&&v.getTag().equals("y"))
                searchState.requestDate();
                break;
            case R.id.board_image_one:
            case R.id.board_image_two:
            case R.id.board_image_three:
                // The adapter stores the Note in the tapped image's tag; a null tag opens nothing.
                Note note = (Note) v.getTag();
                if (note != null) {
                    Intent resultIntent1 = new Intent(this, NoteDetailSimplifyActivity.class);
                    resultIntent1.putExtra("come_from", SubareaActivity.class.getSimpleName());
                    resultIntent1.putExtra("jid", note.getNoteAuthorId());
                    resultIntent1.putExtra("noteId", note.getNoteId());
                    resultIntent1.putExtra("noteType", note.getNoteType());
                    startActivity(resultIntent1);
                }
                break;
            case R.id.author_avatar_layout:
            case R.id.image_user_avatar:
            case R.id.tv_send_invitation:// 点击发送邀请或待办
                // When openAccountRemind returns true, the tap stops here and nothing else is
                // done.
                if (AppUtils.openAccountRemind(this)) {
                    break;
                }
                // The tag holds the row's PainterServiceBean; its button value decides the action:
                // "y" opens the invitation screen for result 300, and "n" or "w" asks for the
                // orders between the two users; any other value does nothing.
                PainterServiceBean data = (PainterServiceBean) v.getTag();
                if ("y".equals(data.getButton())) {
                    Intent intent = new Intent(SubareaActivity.this, InvitationActivity.class);
                    intent.putExtra("jid", data.getJid());
                    intent.putExtra("cid", data.getCid());
                    intent.putExtra("cTitle",subareaTitle);
                    intent.putExtra("minPrice", data.getPrice());
                    intent.putExtra("come_from", "约稿版块");
                    intent.putExtra("data", data);
                    intent.putExtra("type", true);
                    startActivityForResult(intent, 300);
                } else if ("n".equals(data.getButton()) || "w".equals(data.getButton())) {
                    getOrdersId(data.getJid(), data.getButton());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes field and order into NormalState only; values outside 0 to 5 leave the current sort
     * as it is. The case numbers match the dialog rows one to six and the range of randomType.
     */
    private void getSubareaType(int i) {
        switch (i) {
            case 0:
                //最新上传
                setSortField(normalState,"createtime");
                setSortOrder(normalState,"-");
                break;
            case 1:
                //价格由高到低
                setSortField(normalState,"price");
                setSortOrder(normalState,"-");
                break;
            case 2:
                //价格由低到高
                setSortField(normalState,"price");
                setSortOrder(normalState,"+");
                break;
            case 3:
                //评分由高到低
                setSortField(normalState,"score");
                setSortOrder(normalState,"-");
                break;
            case 4:
                //接单最多
                setSortField(normalState,"orders");
                setSortOrder(normalState,"-");
                break;
            case 5:
                //接单最少
                setSortField(normalState,"orders");
                setSortOrder(normalState,"+");
                break;
        }
    }

    @Override
    public void onSuccess(final Object result, final String type) {
        // Answers that arrive after destroy are dropped, since both states have been set to null
        // by then.
        if (isDestroyed) {
            return;
        }
        // "custom_ability" is the type SearchState gives HttpManager.search, so search answers go
        // back to it; every other type, including blank, goes to NormalState.
        if (!AppHelper.isBlank(type)&&type.equals("custom_ability")){
            searchState.onSuccess(result,type);
        }else{
            normalState.onSuccess(result,type);
        }
        // The load-more spinner is stopped for both kinds of answer, whichever state handled it.
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onFailure(Object arg0, String arg1) {

        // The spinner is stopped even after destroy; only the toast and the load-more flags depend
        // on the activity being alive.
        if (!isDestroyed) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
            normalState.loadingMore = false;
            searchState.loadingMore = false;
        }
        mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // With an empty list a pull-up sends no request and only stops the spinner, so load-more
        // never fetches a first page.
        if (mList.size() < 1) {
            mSwipeLayout.setLoadingMore(false);
            return;
        }
        if (isSearch){
            searchState.loadMore();
        }else{
            normalState.loadMore();
        }
    }
    /**
     * Static accessors for NormalState's sort pair; each setter returns the value it was given.
     */
    public static String getSortField(NormalState normalState) {
        return normalState.sortField;
    }

    public static String setSortField(NormalState normalState, String sortField) {
        normalState.sortField = sortField;
        return sortField;
    }

    public static String getSortOrder(NormalState normalState) {
        return normalState.sortOrder;
    }

    public static String setSortOrder(NormalState normalState, String sortOrder) {
        normalState.sortOrder = sortOrder;
        return sortOrder;
    }

    /**
     * Pages through the category list in the chosen sort; page is the next page to request and
     * grows only when a non-empty page arrives.
     */
    public class NormalState implements ActionState {

        public final String SORT_CREATE_TIME = "createtime";
        public final String SORT_SCORE = "score";
        public final String SORT_PRICE = "price";
        public final String SORT_ORDERS = "orders";
        public final String ORDER_ASC = "+";//正序
        public final String ORDER_DESC = "-";
        public int page = 1;
        public String categoryId;
        /**
         * The defaults, "createtime" with "-", are the same pair as case 0 of getSubareaType.
         */
        public String sortField = SORT_CREATE_TIME;
        public String sortOrder = ORDER_DESC;
        public boolean loadingMore;
        public HashMap<String,String> requestParams;
        public HashMap<String, HashMap<String,String>> requestMap=new HashMap<>();

        @Override
        public void requestDate() {
            // The one map is reused and cleared before each request, so no key from an earlier
            // call is sent again.
            if (requestParams==null){
                requestParams= new HashMap<>();
            }else {
                requestParams.clear();
            }
            requestParams.put("jid", AppHelper.getUserDirectory());
            requestParams.put("page", "" + page);
            requestParams.put("cid", categoryId);
            requestParams.put("sort", sortField);
            requestParams.put("sort_order", sortOrder);
            // The activity is the callback, so the answer comes back through
            // SubareaActivity.onSuccess, which routes it here unless its type is "custom_ability".
            ApiClient.getInstance().getCustomizeAbilityList(SubareaActivity.this, requestParams);
        }

        @Override
        public void loadMore() {
            // Marks append mode so onSuccess can insert a range instead of redrawing the whole
            // list.
            loadingMore = true;
            requestDate();
        }

        @Override
        public void onSuccess(Object result, String type) {
            if (null != result) {
                // The adapter's total is reset on every normal answer; only SearchState sets a
                // total.
                mAdapter.reSetTotalNum();
                ArrayList<PainterServiceBean> arrayList = (ArrayList<PainterServiceBean>) result;
                // Page 1 means a first load or a new sort, so the old rows are dropped before the
                // new ones are added.
                if (page == 1) {
                    mList.clear();
                }
                if (!AppHelper.isListEmpty(arrayList)) {
                    mList.addAll(arrayList);
                    if (mAdapter != null) {
                        if (loadingMore) {
                            // Inserts just the new rows; for example, with 20 rows shown and 10
                            // arriving, mList reaches 30 and rows 20 to 29 are inserted.
                            mAdapter.notifyItemRangeInserted(mList.size() - arrayList.size(), arrayList.size());
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // An empty page leaves page as it is, so the next load-more asks for the same
                    // page again.
                    page++;
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }

            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
            if (mList.size() > 0) {
                // Brings the list back if a search with no hits had hidden it; an empty result
                // does not hide it here.
                mSwipeLayout.setVisibility(View.VISIBLE);
            }
            loadingMore = false;
        }

        @Override
        public void onFailed(Object result, String type) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);

        }


        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Searches by keyword in two phases: first in this subarea (localFlag "y", counted by page),
     * then in the other subareas (localFlag "n", counted by noMorePage), with results appended to
     * the same list.
     */
    private class SearchState implements ActionState {
        public String keyword;
        // "y" searches within this subarea only, "n" searches the other subareas
        public String localFlag = "y";
        public int page = 1;
        /**
         * The separate counter lets the search in other subareas start at its own page 1, however
         * many local pages were read.
         */
        public int noMorePage = 1;
        public final String FLAG_YES = "y";
        public final String FLAG_NO = "n";
        public String cid;
        public HashMap<String, String> requestParams;
        public boolean loadingMore;
        public HashMap<String, HashMap<String, String>> requestMap = new HashMap<>();

        public void resetPage() {
            page = 1;
            noMorePage = 1;
        }

        public void resetLocalFlag(){
            localFlag = FLAG_YES;
        }

        @Override
        public void requestDate() {
            if (requestParams == null) {
                requestParams = new HashMap<>();
            } else {
                requestParams.clear();
            }
            requestParams.put("jid", AppHelper.getUserDirectory());
            // The page counter sent depends on the phase, so each phase pages on its own.
            if (localFlag.equals(FLAG_NO)) {
                requestParams.put("page", "" + noMorePage);
            } else {
                requestParams.put("page", "" + page);
            }
            requestParams.put("cid",cid);
            requestParams.put("keyword", keyword);
            requestParams.put("type", "custom_ability");
            requestParams.put("islocal", localFlag);
            // The params are stored under the same "custom_ability" key that is passed as the
            // type, which is how the answer finds its way back to this state; each call overwrites
            // that entry with the reused map.
            requestMap.put("custom_ability", requestParams);
            HttpManager.getInstance().search(SubareaActivity.this, requestMap, "custom_ability");
        }

        @Override
        public void loadMore() {
            loadingMore = true;
            requestDate();
        }

        @Override
        public void onSuccess(Object result, String type) {
            Integer total = 0;
            if (result != null) {
                // The result is a map holding the full hit count under "total" and this page's
                // rows under "list".
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                total = (Integer) map.get("total");
                ArrayList<PainterServiceBean> tmpList = (ArrayList<PainterServiceBean>) map.get("list");
                // Only the first local page clears the list; results from other subareas are added
                // after the local ones.
                if (localFlag.equals(FLAG_YES) && page == 1) {
                    mList.clear();
                }
                if (!AppHelper.isListEmpty(tmpList)) {
                    mList.addAll(tmpList);
                    if (loadingMore) {
                        mAdapter.notifyItemRangeInserted(mList.size() - tmpList.size(), tmpList.size());
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Only the active phase's counter moves forward, and only local answers update
                    // the adapter's total.
                    if (localFlag.equals(FLAG_YES)) {
                        page++;
                        mAdapter.setTotalNum(total);
                    } else {
                        noMorePage++;
                    }
                } else {
                    // A local page with no rows clears the list, which sends the user to the
                    // reminder text below.
                    if (localFlag.equals(FLAG_YES)) {
                        mList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // In the other-subarea phase an empty page keeps what is shown, and the
                        // no-more toast appears only when there are rows on screen.
                        if (mList.size() > 0){
                            UiUtils.showShortToastRes(R.string.no_more_data);
                        }
                    }
                }
            }
            if (mList.size() == 0) {
                mSwipeLayout.setVisibility(View.GONE);
                tv_remind_info.setVisibility(View.VISIBLE);
                // The tag tells onClick what a tap on the reminder does: "y" goes on to search the
                // other subareas, "n" does nothing.
                if (localFlag.equals(FLAG_YES)) {
                    tv_remind_info.setText("本专区无搜索信息，点击继续搜索其他专区");
                    tv_remind_info.setTag("y");
                } else {
                    tv_remind_info.setText(UiUtils.getString2(R.string.search_no_more_data));
                    tv_remind_info.setTag("n");
                }
            } else {
                mSwipeLayout.setVisibility(View.VISIBLE);
                tv_remind_info.setVisibility(View.GONE);
            }
            // Once every local hit is shown, later requests switch to the other subareas; for
            // example, with total 25 and two pages of 20 and 5, mList reaches 25 and the flag
            // becomes "n". With no result, total stays 0, so an empty list also flips it.
            if (total == mList.size()) {
                localFlag = FLAG_NO;
            }
            loadingMore = false;
        }

        @Override
        public void onFailed(Object result, String type) {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }

    /**
     * The contract both states follow: requestDate sends a request built from the state's current
     * fields, loadMore does the same in append mode, and onSuccess/onFailed handle the answer.
     */
    interface ActionState {
        void requestDate();

        void loadMore();

        void onSuccess(Object result, String type);

        void onFailed(Object result, String type);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_subarea);
        // The list and both states must exist before initDate, which sets their category ids and
        // sends the first request.
        mList = new ArrayList<>();
        normalState = new NormalState();
        searchState = new SearchState();
        initDate();
        // initView runs after initDate because it reads subareaTitle and wraps mList in the
        // adapter.
        initView();
        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread, the same thread on which the states change mList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair event){
        if (isDestroyed){
            return;
        }
        if (!AppHelper.isListEmpty(mList)){
            // mList is declared as List of Object, so it is cast through a raw List; every element
            // is then read as a PainterServiceBean.
            for (PainterServiceBean bean : (List<PainterServiceBean>) (List) mList){
                // event.first is matched against each row's jid, and event.second becomes that
                // user's remark; every row with the same jid is updated in place.
                if (event.first.equals(bean.getJid()))
                    bean.getUserExtras(0).setUserRemark(event.second);
            }
        }
    }
    /**
     * Asks for the orders between the current user and jid, and hands the answer, together with
     * the tapped button value, to OrderResultCallback.
     */
    private void getOrdersId(final String jid, final String button) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "getOrdersInfoBetweenUsers");
        params.put("jid", AppHelper.getUserDirectory());
        params.put("vsjid", jid);
        HttpManager.getInstance().getRankWithMap(new OrderResultCallback(this, button, jid), params);
    }

}
