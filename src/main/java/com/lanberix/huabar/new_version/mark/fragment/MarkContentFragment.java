/*
 * Shows the notes that share one tag in a paged staggered grid, with a header that shows counts,
 * the creator and an introduction. initView builds the header and adapters. initData, getData and
 * onLoadMore send a "sametagnote" search through HttpManager with this fragment as the callback.
 * onSuccess and onFailure then update mNoteList, currpage, the header and the count listeners. A
 * scroll listener adds up the scroll offset to hide or show the host's header, and the host
 * MarkContentActivity supplies the mode, rank type, a shared dialog counter and the callbacks
 * registered here. onCreate must read the arguments before any request, because both request
 * builders return early while originalId is blank.
 */
package com.lanberix.huabar.new_version.mark.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.lib.core.ui.mark.dialog.IntroduceScrollTouchListener;
import app.mark.dialog.NoRoleDialog;
import app.util.AppConstants;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHeaderChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHomePageOperateListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnRefreshCountListener;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankSettingActivity;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.horizontalscroll.HorizalScrollViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Page of one tag's notes in a staggered grid, with a header showing counts, creator and
 * introduction. It loads page by page through HttpManager and reports counts and header visibility to
 * listeners set by the host. Its host must be a MarkContentActivity.
 */
public class MarkContentFragment extends BaseDataFragmentImpl implements OnAdapterGetViewListener, MarkContentActivity.OnChangeListener, OnHomePageOperateListener, MarkContentActivity.OnBookRankSetinigListener {

    public final String TYPE_INIT_DATA = "init_data";//初始化数据
    public final int AVERAGE_PAGE_COUNT = 12;
    public TextView mTvNoteCount,mark_creater,mark_introduce;
    public ScrollView mark_introduce_scroll;
    public MarkContentActivity rootActivity;
    public View mView;
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public HeaderAndFooterWrapper mWrapperAdapter;

    /**
     * Index in mNoteList of the note the adapter bound most recently, set in onAdapterGetView and
     * read by the scroll listener when it scrolls down.
     */
    public int mLastPosition;

    /**
     * True once the grid is scrolled past mCommonHeaderHeight. It changes only while a header
     * listener is set, and every count callback passes it along.
     */
    public boolean showFlow = false;
    /**
     * Taken from the "type" argument. onGoTopClicked compares it with the host's position, and it
     * is passed to the page scroll listener and to the rebuilt adapters.
     */
    public int mCurrentPageIndex;

    public OnCountChangedListener mCountChangedListener;
    public OnHeaderChangedListener mHeaderChangedListener;//头部高度改变 的监听
    public OnRefreshCountListener mCountRefreshListener;//刷新item对应的数量的刷新 的监听

    /**
     * Scroll threshold for hiding the header. At a screen density of 3 it is 261 px, so an
     * accumulated mHeight of 300 hides the header and 200 shows it.
     */
    public int mCommonHeaderHeight = UiUtils.dpToPx(87);
    /**
     * Running sum of vertical scroll deltas. It is reset to 0 when page 1 loads and when going to
     * the top.
     */
    public int mHeight;

    /**
     * These defaults are replaced in onCreate whenever arguments exist; Bundle.getString gives
     * null for a missing key.
     */
    public String tagid = "0";
    public String taginfo = "";
    public String originalId;
    public String noteid = "0";
    /**
     * 角色list
     */
    public ArrayList<MarkPersonalBean> roleList = new ArrayList<>();
    /**
     * 作品list
     */
    public ArrayList<Note> mNoteList = new ArrayList<>();
    /**
     * Count strings from the last response. They are shown in the header and passed to listeners,
     * and currNum is also parsed into each new note's number.
     */
    public String  currNum = "0";
    public String  totalNum = "0";
    public String  markTitle = "";
    public String mjid;
    /**
     * Page of the current request. onSuccess overwrites it with the page the server reports, and
     * onFailure steps it back after a failed load-more.
     */
    public int currpage = 1;
    public String  selecttagid;
    /**
     * 是否展示全部
     */
    public boolean isShowAll = true;
    /**
     * 没有角色的提示弹框
     */
    public BaseDialog noRoleDialog;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the data
     * comes through the arguments bundle instead.
     */
    public MarkContentFragment() {
    }

    @Override
    public View getSubSuccessView() {
        // initView looks up its views in mView rather than in its parameter, so this inflation has
        // to happen first.
        mView = UiUtils.inflateLayout(mActivity, R.layout.fragment_waterfall_new);
        return mView;
    }

    public void setmPageScrollListener(OnPageScrollListener mPageScrollListener) {
        this.mPageScrollListener = mPageScrollListener;
    }

    public OnPageScrollListener mPageScrollListener;

    @Override
    public void initData() {
        // Each call restarts at page 1 and reads the mode again from the host, which replaces
        // anything passed to setShowAll.
        currpage = 1;
        if (rootActivity != null) {
            rootActivity.registerOnPageChangeListener(this);
        }
        isShowAll = isShowAll();
        if(isShowAll){
            getAllMarkNote(currpage,MarkContentActivity.rankType);
        }else{
            getSelfMarkNote(currpage,MarkContentActivity.rankType);
        }
    }

    @Override
    public void initView(View v) {
        if (rootActivity != null) {
            rootActivity.setOnChangeListener(this);
            rootActivity.setOnBookRankSetinigListener(this);
        }
        // Only load-more is used: refresh is turned off, which is why onRefresh is empty.
        mSwipeLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setRefreshEnabled(false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        // The header is inflated once and kept, so onGoTopClicked can attach the same header to a
        // rebuilt wrapper.
        mViewHead = UiUtils.inflateLayout(mActivity, R.layout.mark_content_header);
        mTvNoteCount = (TextView) mViewHead.findViewById(R.id.tvNoteCount);
        mark_creater = (TextView) mViewHead.findViewById(R.id.mark_creater);
        mark_creater.setOnClickListener(this);
        mark_introduce = (TextView) mViewHead.findViewById(R.id.mark_introduce);
        mark_introduce_scroll = (ScrollView) mViewHead.findViewById(R.id.mark_introduce_scroll);
        mark_introduce_scroll.setOnTouchListener(new IntroduceScrollTouchListener(this));
        HomeCommonAdapter adapter;
        // Two columns use the single-column item layout and any other count uses the multi layout.
        // Both adapters send note clicks back to onClick here, and this first build passes page
        // index 0.
        if (UiUtils.getColumnCount() != 2) {
            adapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, 0) {
                @Override
                public View.OnClickListener getOnNoteItemClickListener() {
                    return MarkContentFragment.this;
                }
            };
        } else {
            adapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, 0) {
                @Override
                public View.OnClickListener getOnNoteItemClickListener() {
                    return MarkContentFragment.this;
                }
            };
        }
        // Makes the adapter call onAdapterGetView for each bound note, which keeps mLastPosition
        // and the reported count current.
        adapter.setGetViewListener(this);
        // The wrapper puts the header ahead of the notes, so adapter position 0 is the header.
        mWrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
        mWrapperAdapter.addHeaderView(mViewHead);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        mRecyclerView.setAdapter(mWrapperAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down, so mHeight tracks the distance from the top.
                mHeight += dy;
                if (mPageScrollListener != null) {
                    // When scrolling up, the first flag is true only when back at the top and the
                    // second once at least one screen height is scrolled. When scrolling down, the
                    // first flag comes from mLastPosition and the second is false.
                    if (dy < 0)
                        mPageScrollListener.onScrollToBottom(mHeight == 0, mHeight >= UiUtils.getScreenHeight(), mCurrentPageIndex);
                    else {
                        mPageScrollListener.onScrollToBottom(mLastPosition <= 24, false, mCurrentPageIndex);
                    }
                }
                // This runs on every scroll event, so the header listener receives the same
                // visibility again and again while scrolling.
                if (mHeight >= mCommonHeaderHeight) {
                    if (mHeaderChangedListener != null) {
                        mHeaderChangedListener.onHeaderVisibilityChanged(false);
                        showFlow = true;
                    }
                } else {
                    if (mHeaderChangedListener != null) {
                        mHeaderChangedListener.onHeaderVisibilityChanged(true);
                        showFlow = false;
                    }
                }
            }
        });

    }

    @Override
    public void onAdapterGetView(Object object) {
        // indexOf searches the list linearly. Every note from one response carries that response's
        // currNum, so binding a note from a response whose numberstr was "24" reports "24".
        if (null != object) {
            Note note = (Note) object;
            mLastPosition = mNoteList.indexOf(note);
            if (mCountRefreshListener != null) {
                currNum =  note.getNoteNumber()+"";
                mCountRefreshListener.onRefreshCount(0,currNum,totalNum,showFlow);
            }
        }
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.mCountChangedListener = listener;
    }

    public void setOnCountRefreshListener(OnRefreshCountListener listener) {
        this.mCountRefreshListener = listener;
    }

    /**
     * initData and getData both overwrite this flag, so it lasts only until the next of those
     * calls.
     */
    public void setShowAll(boolean showAll){
        isShowAll = showAll;
    }

    public void setOnHeaderChangedListener(OnHeaderChangedListener listener) {
        this.mHeaderChangedListener = listener;
    }

    @Override
    public void fragmentReloadData() {
        // A reload discards paging and starts again at page 1.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagid = bundle.getString("tagids");
            taginfo = bundle.getString("taginfo");
            noteid = bundle.getString("noteid");
            originalId = bundle.getString("originalid");
            // If "type" is missing, the current index is kept.
            mCurrentPageIndex = bundle.getInt("type", mCurrentPageIndex);
        }
        isDestroyed = false;
        // The cast throws if the fragment is hosted by any other activity.
        rootActivity = (MarkContentActivity) mActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the host, detaches scroll and touch listeners, and drops the count and
        // header listeners, so later events find them null and skip them.
        if (rootActivity != null) {
            rootActivity.unregisterOnPageChangeListener(this);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(null);
            mRecyclerView.removeAllViews();
        }
        if (mSwipeLayout != null)
            mSwipeLayout.removeAllViews();
        if (mark_introduce_scroll != null)
            mark_introduce_scroll.setOnTouchListener(null);
        mWrapperAdapter = new HeaderAndFooterWrapper<>(null);
        mNoteList.clear();
        mWrapperAdapter = null;
        mCountChangedListener = null;
        mHeaderChangedListener = null;
        mCountRefreshListener = null;

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
           // Requests the next page by pre-incrementing currpage. With one note or none, no
           // request is sent and the spinner is just stopped.
           isLoadMore = true;
        if (mNoteList.size() > 1) {
             getData(++currpage, isShowAll, MarkContentActivity.rankType);
        } else
            stopSwipe(mSwipeLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_waterfall_item: {
                if (view.getTag() != null && view.getTag() instanceof Note) {
                    Note note = (Note) view.getTag();
                    // Only items of type 0 react. A bookid of 0 opens the note detail; otherwise
                    // the book viewer opens with the bookid passed as "noteId".
                    if (note.getItemType() == 0) {
                        if (note.getBookid() == 0) {
                            Intent intent = new Intent(mActivity, NoteDetailActivity.class);
                            intent.putExtra("come_from", "0");
                            intent.putExtra("jid",note.getNoteAuthorId());
                            intent.putExtra("noteId", note.getNoteId());
                            intent.putExtra("noteType", note.getNoteType());
                            intent.putExtra("applytimes", note.getApplyTimes());
                            // Forwards the host's own start type, which defaults to 0.
                            intent.putExtra("page_start_type", mActivity.getIntent().getIntExtra("page_start_type", 0));
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mActivity, MyBookLookActivity.class);
                            intent.putExtra("come_from", "0");
                            intent.putExtra("noteId", note.getBookid());
                            intent.putExtra("booktype", 1);
                            mActivity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case R.id.mark_creater: {
                // The creator's jid comes from the tag that onSuccess sets on page 1. While it is
                // blank, the click does nothing.
                String mjid = mark_creater.getTag() != null ? mark_creater.getTag().toString() : "";
                if(!AppHelper.isBlank(mjid)){
                    Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                    intent.putExtra("jid",mjid);
                    mActivity.startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object data, String errorMsg) {
        // Ignores responses that arrive after the fragment is marked destroyed.
        if (isDestroyed) return;
        // stopSwipe clears isLoadMore, so the failed page is given back first.
        if (isLoadMore && currpage > 1) {
            currpage--;
        }
        stopSwipe(mSwipeLayout);
        // With nothing loaded, the page shows the error state and listeners receive null counts.
        // Otherwise the notes already shown stay and the last counts are reported again.
        if (AppHelper.isListEmpty(mNoteList)) {
            setLoadResult(Result.ERROR);
            checkLoadResult();
            if (mCountChangedListener != null)
                mCountChangedListener.onCountChanged(0, null, null, showFlow);
        } else {
            if (mCountChangedListener != null)
                mCountChangedListener.onCountChanged(0, currNum, totalNum, showFlow);
        }
    }

    @Override
    public void onSuccess(Object data, String errorMsg) {
        if (isDestroyed) return;
        stopSwipe(mSwipeLayout);
        // A null result is handled like a failure in the else branch at the end.
        if (data != null) {
            SearchResult searchOBJ = (SearchResult) data;
            currNum=searchOBJ.getNumberstr();
            totalNum=searchOBJ.getNotenumstr();
            currpage = searchOBJ.getPage();
            selecttagid = searchOBJ.getSelecttagid();
            markTitle = searchOBJ.getOriginalname();
            // Page 1 replaces the list and later pages append to it, so a page-1 response also
            // resets the list after a mode or order change.
            if(searchOBJ.getPage() == 1){
                mNoteList.clear();
            }
            if (!AppHelper.isListEmpty(searchOBJ.getRelist())) {
                List<Note> notes = new ArrayList<>();
                for (SearchResultBean bean:searchOBJ.getRelist()) {
                    Note note = new Note();
                    note.setNailPath(bean.getUrl());
                    note.setVotes(bean.getNum());
                    note.setNoteAuthorPhoto(bean.getFaceurl());
                    note.setNoteAuthor(bean.getNickname());
                    note.setNoteTitle(bean.getHeadline());
                    note.setAspectratio(bean.getAspectratio());
                    note.setIsmember(bean.getIsmember());
                    note.setNoteAuthorId(bean.getJid());
                    note.setNoteId(bean.getNoteid());
                    note.setNoteType(bean.getNotetype());
                    note.setHaveVoice(bean.getHaveVoice());
                    note.setAuthorUserExtras(bean.getUserExtras(0));
                    // A currNum that is not an integer leaves that note's number unset and only
                    // logs the error.
                    try{
                        note.setNoteNumber(Integer.parseInt(currNum));
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                    notes.add(note);
                }
                mNoteList.addAll(notes);
            }else{
                // An empty page sets EMPTY, but on page 1 the branch below then sets SUCCESS.
                // After page 1 the user is told there is no more data.
                setLoadResult(Result.EMPTY);
                if(searchOBJ.getPage() != 1){
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            }
            // Only page 1 scrolls to the top, resets mHeight and refreshes the header text, the
            // creator tag and the host's jid.
            if(searchOBJ.getPage() == 1){
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
                mHeight = 0;
                setLoadResult(Result.SUCCESS);
                   // 获取原作者jid
                    mjid = searchOBJ.getCreatejid();
                if (mActivity != null) {
                    ((MarkContentActivity) mActivity).setNetJid(mjid);
                }
                if (mTvNoteCount != null) {
                    mTvNoteCount.setText(UiUtils.getFormattedString(R.string.waterfall_page_count_note2, currNum, totalNum));
                    // The creator line is built as HTML after emoji codes in the nickname are
                    // replaced. Its tag keeps the jid for onClick.
                    mark_creater.setText(Html.fromHtml(UiUtils.getFormattedString(R.string.mark_create_str, EmojiText.replaceFaceCodes(searchOBJ.getCreaternick()), searchOBJ.getCreatetime())));
                    mark_creater.setTag(searchOBJ.getCreatejid());
                    mark_introduce.setText(searchOBJ.getCtext());
                }
                if (mCountChangedListener != null)
                    mCountChangedListener.onCountChanged(0, currNum, totalNum, showFlow);
                if (mWrapperAdapter != null) {
                    mWrapperAdapter.notifyDataSetChanged();
                }

                // Roles are replaced only when the response has some; an empty role list keeps the
                // previous roles.
                if (!AppHelper.isListEmpty(searchOBJ.getRoles())) {
                    roleList.clear();
                    roleList.addAll(searchOBJ.getRoles());
                    if (horizalScrollViewAdapter != null) {
                        horizalScrollViewAdapter.notifyDataSetChanged();
                    }
                }
                // showDialogNum is a static counter on the host class, shared by every instance.
                // showNoRoleDialog raises it, so later empty page-1 results anywhere skip the
                // dialog while it stays above zero.
                if (MarkContentActivity.showDialogNum == 0 && AppHelper.isListEmpty(mNoteList)) {
                    showNoRoleDialog();
                }
            }else {
                // On later pages the counts are reported only while the list holds notes.
                if (mCountChangedListener != null&&mNoteList.size()>0) {
                    mCountChangedListener.onCountChanged(0, currNum, totalNum, showFlow);
                }
                if(mWrapperAdapter!=null){
                    mWrapperAdapter.notifyDataSetChanged();
                }
            }
        } else {
            setLoadResult(Result.ERROR);
            checkLoadResult();
            if (mCountChangedListener != null)
                mCountChangedListener.onCountChanged(0, null, null, showFlow);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSubPageSelected(int position) {
        // Works out header visibility again from this page's own mHeight and reports its counts.
        // It then registers again as the host's listener, so host callbacks reach the newly
        // selected page.
        if (mHeight >= mCommonHeaderHeight) {
            if (mHeaderChangedListener != null) {
                mHeaderChangedListener.onHeaderVisibilityChanged(false);
                showFlow = true;
            }
        } else {
            if (mHeaderChangedListener != null) {
                mHeaderChangedListener.onHeaderVisibilityChanged(true);
                showFlow = false;
            }
        }
        if (mCountRefreshListener != null) {
            mCountRefreshListener.onRefreshCount(0,currNum,totalNum,showFlow);
        }
        if (rootActivity != null) {
            rootActivity.setOnChangeListener(this);
            rootActivity.setOnBookRankSetinigListener(this);
        }
        // Clears the list and reloads it from page 1 in the non-"all" mode, which also sets
        // isShowAll to false.
        mNoteList.clear();
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
        getData(1, false, MarkContentActivity.rankType);
    }

    @Override
    public void onGoTopClicked(boolean goTop, int position, int type) {
        // Only the fragment whose index matches the position scrolls to the top; other pages
        // return without changing anything.
        if (goTop) {
            if (mCurrentPageIndex != position) return;
            if (position == mCurrentPageIndex && mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
            mHeight = 0;
        } else {
            // The other case rebuilds the layout manager, padding and adapter, so the current
            // column count and item width from UiUtils take effect.
            mHeight = 0;
            showFlow = false;
            if (mRecyclerView != null) {
                mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
                mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
                HomeCommonAdapter adapter;
                if (UiUtils.getColumnCount() != 2) {
                    adapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, mCurrentPageIndex) {
                        @Override
                        public View.OnClickListener getOnNoteItemClickListener() {
                            return MarkContentFragment.this;
                        }
                    };
                } else {
                    adapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, mCurrentPageIndex) {
                        @Override
                        public View.OnClickListener getOnNoteItemClickListener() {
                            return MarkContentFragment.this;
                        }
                    };
                }
                adapter.setGetViewListener(this);
                mWrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
                // The kept header view is reused, so its texts and listeners stay.
                mWrapperAdapter.addHeaderView(mViewHead);
                mRecyclerView.setAdapter(mWrapperAdapter);
            }
        }
    }

    private void getAllMarkNote(final int mPageIndex,final String rankType){
        // Without originalId no request is sent, so neither onSuccess nor onFailure runs.
        if(AppHelper.isBlank(originalId))return;
        // The outer map key and the "type" value both name the same request, "sametagnote".
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "sametagnote");
        paramMap.put("jid",AppHelper.getUserDirectory());
        paramMap.put("page", mPageIndex + "");
        paramMap.put("tagids", originalId);
        paramMap.put("noteid", noteid);
        paramMap.put("ranktype", rankType);
        params.put("sametagnote", paramMap);
        HttpManager.getInstance().search(this, params, "sametagnote");
    }

    //现在不区分自己和全部，都用的同一个借口
    private void getSelfMarkNote(final int mPageIndex,final String rankType){
        if(AppHelper.isBlank(originalId))return;
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "sametagnote");
        // Unlike the "all" request, this one also sends the tag text as a keyword and sends
        // originalId and tagid joined by a separator string.
        paramMap.put("keyword",taginfo);
        paramMap.put("jid",AppHelper.getUserDirectory());
        paramMap.put("page", mPageIndex + "");
        paramMap.put("tagids", originalId + "<separator>" + tagid);
        paramMap.put("noteid", noteid);
        paramMap.put("ranktype", rankType);
        params.put("sametagnote", paramMap);
        HttpManager.getInstance().search(this, params, "sametagnote");
    }

    public void getData(int mPageIndex, boolean isShowAll, final String rankType){
        // The mode and page are stored before the request, so load-more and the failure rollback
        // work on the same values.
        this.isShowAll = isShowAll;
        currpage = mPageIndex;
        if(isShowAll){
            getAllMarkNote(mPageIndex,rankType);
        }else{
            getSelfMarkNote(mPageIndex,rankType);
        }
    }

    /**
     * 获取是不是全部
     */
    private boolean isShowAll() {
        // With no host this returns false, so the non-"all" request is used.
        return rootActivity != null ? rootActivity.isShowAll : false;
    }



    @Override
    public void onOrderMethodSelected(String rankType) {
        // Changing the order does not clear the list here. The page-1 response replaces it when it
        // arrives.
        currpage = 1;
        getData(currpage, isShowAll(), rankType);
    }

    public HorizalScrollViewAdapter horizalScrollViewAdapter;
    public View mViewHead;

    /**
     * 排行版设置 回调
     * @param url 传给设置界面的 url
     * @param type 传给设置界面的 type
     */
    @Override
    public void onClickSetting(String url, String type) {
        Intent intent = new Intent(mActivity, BookRankSettingActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("url",url);
        // Passes the introduction text now shown, or an empty string before the header exists.
        intent.putExtra("info",mark_introduce != null ? mark_introduce.getText().toString() : "");
        intent.putExtra("roleid",tagid);
        intent.putExtra("noteid",noteid);
        intent.putExtra("originalid",originalId);
        intent.putExtra("keyword",taginfo);
        // Sets the shared static flag in AppConstants to false before the settings screen starts.
        AppConstants.enabled = false;
        mActivity.startActivity(intent);
    }

    /**
     * 没有角色的提示弹框
     */
    private void showNoRoleDialog(){
        // The dialog gets both this fragment and its activity.
        noRoleDialog = new NoRoleDialog(this,mActivity);
        noRoleDialog.show();
        MarkContentActivity.showDialogNum++;
    }
}
