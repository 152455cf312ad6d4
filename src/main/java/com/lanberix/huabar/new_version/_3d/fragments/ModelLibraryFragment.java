/*
 * Shows the user's 3D models or scenes in a two-column staggered grid, paged through get3DList
 * requests whose answers arrive in onSuccess or onFailure. mList backs the adapter, and each
 * loaded item is stamped with its page so onLoadMore can request the next one. Taps expand grouped
 * items, pick an element for the profile page (sub type 6) or open the model; a long press puts
 * one item into an operating state, from which the adapter's open and delete callbacks act.
 * Reloads come from a local broadcast, a TripleCounter bus event or a recovered model posted on
 * the bus. While mSwipeLayout is null, results set the whole page state; once it is set, they
 * become toasts and adapter notifications.
 */
package com.lanberix.huabar.new_version._3d.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.ModelHolder;
import app.apply.TripleCounter;
import app.net.request.ApiClient;
import app.space.WebViewUtils3D;
import app.threed.model.ModelLoadCallback;
import app.core.main.client.space.audio.ClickableLinkSpan;
import app.util.AppUtils;
import app.util.CanvasRatioHelper;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.http.model.Get3DListResult;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version._3d.adapters.ModelLibraryListAdapter;
import com.lanberix.huabar.new_version._3d.interfaces.ModelOperateListener;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.model._3d.Model;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.DeleteModelRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.ModelLibraryRemindDialog;
import com.lanberix.huabar.new_version.view.dialog.ModelLibraryWithGiftsRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemFullDecoration;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.openglnew.NewOpengl3DModel;
import com.lanberix.openglnew.bean.ModelInfoBean;
import com.lanberix.openglnew.dialog.ThemeCustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the list's click listener, the adapter's operate listener and the delete dialog's
 * listener, so every user action is handled here.
 */
public class ModelLibraryFragment extends BaseDataFragmentImpl implements MultiItemTypeAdapter.OnItemClickListener, ModelOperateListener, BaseDialog.OnDialogOperateListener {
    /**
     * Final and handed to the adapter in initView, so it is changed in place and never reassigned.
     */
    public final List<Model> mList = new ArrayList<>();
    public ModelLibraryListAdapter mAdapter;
    public static final int TYPE_MY_MODEL = 1;
    public static final int TYPE_MY_SCENE = 2;
    /**
     * Set from the bundle in arguments; it chooses the reqtype sent and which broadcasts and bus
     * events trigger a reload.
     */
    public int mPageType = TYPE_MY_MODEL;
    /**
     * The value 6 sends plain taps to the profile-selection path and is the only value that lets
     * the remind dialogs show.
     */
    public int mSubPageType = 0;
    /**
     * Index of the item in the long-press operating state, or -1 when there is none.
     */
    public int mPreviousOperating = -1;
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    /**
     * Blocks a second non-DIY open while an element request is pending; it is set in openModel.
     */
    public boolean isOpening = false;
    public ThemeCustomDialog renderLoadDialog;   //渲染等待框

    /**
     * Builds the dialog once on first use and shows it on every call; an exception from show is
     * ignored so the open can still go ahead.
     */
    private void renderLoadingDialog() {
        if (null == renderLoadDialog) {
            renderLoadDialog = new ThemeCustomDialog(getActivity(), R.style.theme_dialog_null_bg);
            View msgView = LinearLayout.inflate(getActivity(), R.layout.transparent_loading_layout, null);
            renderLoadDialog.setContentView(msgView);
            renderLoadDialog.setCancelable(true);
            renderLoadDialog.setCanceledOnTouchOutside(false);
            renderLoadDialog.setTitle(0);
        }
        try {
            renderLoadDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_recycler_with_load);
    }

    @Override
    public void initView(View view) {
        // Only load-more is wired up; onRefresh is empty, so pull-to-refresh does nothing here.
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout, view);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) findView(R.id.swipe_target, view);
        int padding = UiUtils.dpToPx(6);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addItemDecoration(new ItemFullDecoration(UiUtils.dpToPx(12)));
        // The adapter shares mList, so each change to the list must be followed by a notify call.
        mRecyclerView.setAdapter(mAdapter = new ModelLibraryListAdapter(mActivity, R.layout.item_model_list, mList));
        mAdapter.setOnItemClickListener(this);
        mAdapter.setModelOperateListener(this);
        // The receiver is registered here and unregistered in onDestroyView.
        initReceiver();
    }

    @Override
    public void initData() {
        loadData(1);
    }

    /**
     * Pages start at 1; a page type other than model or scene sends no reqtype. The response comes
     * back to this fragment's onSuccess or onFailure.
     */
    public void loadData(int page) {
        ParamMap map = ParamMap.create().add("page", String.valueOf(page)).add("jid", AppHelper.getJid());
        if (mPageType == TYPE_MY_MODEL) {
            map.add("reqtype", "model");
        }
        if (mPageType == TYPE_MY_SCENE) {
            map.add("reqtype", "space");
        }
        ApiClient.getInstance().get3DList(this, map);
    }

    @Override
    public void arguments(Bundle bundle) {
        mPageType = bundle.getInt("type");
        // The sub type comes from the host activity's intent, not the bundle, and keeps its
        // current value (0 at first) when the extra is absent.
        mSubPageType = mActivity.getIntent().getIntExtra("subType", mSubPageType);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public boolean forceRecheckState() {
        return true;
    }

    @Override
    public View getCustomEmptyView() {
        View emptyView = UiUtils.inflateLayout(mActivity, R.layout.layout_model_library_empty);
        TextView tvRemind2 = (TextView) findView(R.id.tv_enter_store_remind, emptyView);
        findView(R.id.iv_to_3d_course, emptyView).setOnClickListener(this);
        setRemindSpan(tvRemind2);
        return emptyView;
    }

    /**
     * EMPTY shows the empty layout, ERROR shows the result root, which retries through
     * mLoadingPage when clicked, and any other state hides the container. Returning true in every
     * case means this view is always used.
     */
    @Override
    public boolean showCustomNullView(View container, LoadingPage.LoadingResult state) {
        if (state == LoadingPage.LoadingResult.EMPTY) {
            container.setVisibility(View.VISIBLE);
            findView(R.id.root_empty, container).setVisibility(View.VISIBLE);
            findView(R.id.data_result_root, container).setVisibility(View.GONE);
        } else if (state == LoadingPage.LoadingResult.ERROR) {
            container.setVisibility(View.VISIBLE);
            findView(R.id.root_empty, container).setVisibility(View.GONE);
            findView(R.id.data_result_root, container).setVisibility(View.VISIBLE);
            findView(R.id.data_result_root, container).setOnClickListener(mLoadingPage);
        } else {
            container.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Looks up the store name inside the formatted reminder, makes just that substring clickable
     * and 1.1 times larger, and sends its clicks to onClick.
     */
    private void setRemindSpan(TextView textView) {
        String store = UiUtils.getString(R.string.model_store);
        String wholeStr = UiUtils.getFormattedString(R.string.model_library_remind2, store);
        SpannableString spannableStr = new SpannableString(wholeStr);
        int startIndex = wholeStr.indexOf(store);
        ClickableLinkSpan linkSpan = new ClickableLinkSpan();
        linkSpan.setClickListener(this);
        spannableStr.setSpan(linkSpan, startIndex, startIndex + store.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.1f);
        spannableStr.setSpan(sizeSpan, startIndex, startIndex + store.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Link movement must be enabled, or the clickable span never receives touches.
        SpanUtil.enableLinkMovement(textView);
        textView.setText(spannableStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_3d_course:
                HIntent.create(mActivity, CourseWebActivity.class).putExtra("url", WebViewUtils3D.getCourseUrl()).start();
                break;
            case R.id.tv_enter_store_remind:
                AppHelper.reportEvent(mActivity, "library_enter_model_shop", null, null);
                ModelShopWebActivity.start(mActivity, ModelShopWebActivity.getShopUrl());
                break;
        }
    }

    /**
     * Registered with each new view, since onDestroyView unregisters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
    }

    /**
     * Detaches the adapter's listeners and drops the adapter and list so they do not outlive the
     * view. It unregisters both event sources and resets the static gift flag, so the next view
     * can show a remind dialog again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
            mAdapter.setModelOperateListener(null);
        }
        mAdapter = null;
        mList.clear();
        EventBusHelper.unregister(this);
        isGiftDialogShowing = false;
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

    /**
     * Grouped items (num above 1) always expand first. With sub type 6, items whose visibility is
     * me_cantshare are refused, and any other item goes to the profile page with
     * choseCoverOrAvatar 3.
     */
    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
        Model model = mList.get(position);
        if (model.getNum() > 1) {
            expandModel(model);
            return;
        }
        if (mSubPageType == 6) {
            if ("me_cantshare".equalsIgnoreCase(model.getWhocansee())) {
                UiUtils.showToast(R.string.note_invisible_cant_use);
                return;
            }
            HIntent.create(mActivity, PersonalInfoActivity.class)
                    .putExtra("jid", AppHelper.getJid())
                    .putExtra("choseCoverOrAvatar", 3)
                    .putExtra("user_element_id", model.getElementid())
                    .start();
        } else {
            openModel(model);
        }
    }

    /**
     * Keeps at most one item in ui state 1. A long press on item 2 and then on item 5 returns item
     * 2 to state 0, sets item 5 to 1 and stores 5. The bounds check skips the reset when the
     * stored index no longer fits the list.
     */
    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
        if (mPreviousOperating >= 0 && mPreviousOperating < mList.size()) {
            mList.get(mPreviousOperating).setUiState(0);
            mAdapter.notifyItemChanged(mPreviousOperating);
        }
        mList.get(position).setUiState(1);
        mAdapter.notifyItemChanged(position);
        mPreviousOperating = position;
        return true;
    }

    /**
     * A diy value of "y" opens the editor directly with the element id. Anything else fetches the
     * element first, behind the loading dialog, through a ModelLoadCallback that holds this
     * fragment.
     */
    private void openModel(Model model) {
        AppHelper.reportEvent(mActivity, "library_click_draw_3d", null, null);
        if (model.getDiy().equals("y")) {
            Intent intent = new Intent(mActivity, NewOpengl3DModel.class);
            intent.putExtra("modelId", model.getElementid());
            startActivity(intent);
        } else {
            if (isOpening) {
                return;
            }
            renderLoadingDialog();
            isOpening = true;
            ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getJid())
                    .add("elementid", model.getElementid())
                    .add("reqtype", "element");
            ApiClient.getInstance().get3DElement(new ModelLoadCallback(this), paramMap, ModelInfoBean.class);
        }
    }

    /**
     * Shows only on the model page of the host activity (intent type, default 1), with sub type 6,
     * a non-empty gift list and no dialog already shown. The flag is static, so one such dialog
     * covers all instances until an onDestroyView resets it.
     */
    private void showGiftRemindDialog(List<String> gifts, String dialogText) {
        if (mActivity.getIntent().getIntExtra("type", 1) != TYPE_MY_MODEL) {
            return;
        }
        if (mSubPageType != 6) {
            return;
        }
        if (AppHelper.isListEmpty(gifts)) {
            return;
        }
        if (isGiftDialogShowing) {
            return;
        }
        isGiftDialogShowing = true;
        ModelLibraryWithGiftsRemindDialog dialog = new ModelLibraryWithGiftsRemindDialog(mActivity);
        dialog.show(gifts, dialogText);
    }

    /**
     * The same gates as the gift dialog, apart from the gift list, and it sets the same static
     * flag.
     */
    private void showNormalRemindDialog() {
        if (mActivity.getIntent().getIntExtra("type", 1) != TYPE_MY_MODEL) {
            return;
        }
        if (mSubPageType != 6) {
            return;
        }
        if (isGiftDialogShowing) {
            return;
        }
        isGiftDialogShowing = true;
        ModelLibraryRemindDialog dialog = new ModelLibraryRemindDialog(mActivity);
        dialog.show();
    }

    /**
     * Opens a nested library of type 4 for models or 5 for scenes, listing the group's commodity
     * id as noteid, with request code 8.
     */
    private void expandModel(Model model) {
        HIntent.create(mActivity, ModelLibraryActivity.class)
                .putExtra("type", mPageType == TYPE_MY_MODEL ? 4 : 5)
                .putExtra("subType", mSubPageType)
                .putExtra("model_title", model.getTitle())
                .putExtra("count", model.getNum())
                .putExtra("noteid", model.getCommodityid())
                .startForResult(8);
    }

    /**
     * Handles three payloads: a list page, the Integer -3 as a failed list request, and a delete
     * result. Anything else is shown as a failed request. Every path apart from the destroyed
     * check ends the swipe.
     */
    @Override
    public void onSuccess(Object data, String msg) {
        if (isDestroyed) {
            return;
        }
        dismissLoadingDialog();
        if (data instanceof Get3DListResult) {
            Get3DListResult result = (Get3DListResult) data;
            // Remind dialogs show only until the user_space_opened preference is true; VIP users
            // get the gift version.
            if (!SettingsPrefs.getBooleanPref("user_space_opened", false)) {
                if (AppUtils.isVip()) {
                    showGiftRemindDialog(result.getVipgift(), result.getDialogtext());
                } else {
                    showNormalRemindDialog();
                }
            }
            List<Model> list = result.getRelist();
            if (AppHelper.isListEmpty(list)) {
                if (null == mSwipeLayout) {
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                } else if (mSwipeLayout.isLoadingMore()) {
                    UiUtils.showToast(R.string.no_more_data);
                } else {
                    // A reload of page 1 that comes back empty drops the models still shown.
                    if (result.getPage() == 1 && !mList.isEmpty()) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        setLoadResult(BaseDataFragment.Result.EMPTY);
                    }
                    UiUtils.showToast(R.string.no_data_current);
                }
            } else {
                // Page 1 replaces the list, and later pages are appended.
                if (result.getPage() == 1) {
                    mList.clear();
                }
                // Stamps the items with their page; onLoadMore reads the page back from the last
                // item.
                CanvasRatioHelper.binPages(result.getPage(), list);
                mList.addAll(list);
                if (null == mSwipeLayout) {
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                } else if (mSwipeLayout.isLoadingMore()) {
                    // Appended items are inserted as a range: with 20 shown and 10 arriving,
                    // insertion starts at 30 - 10 = 20 and covers 10 items.
                    mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
                } else {
                    try {
                        // The scroll is stopped before the full refresh; any exception from the
                        // refresh is ignored.
                        mRecyclerView.stopScroll();
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (data instanceof Integer && ((Integer) data).intValue() == -3) {
            if (null == mSwipeLayout) {
                setLoadResult(BaseDataFragment.Result.ERROR);
            } else {
                UiUtils.showRequestFailed();
            }
        } else if (data instanceof Action3DResult) {
            Action3DResult result = (Action3DResult) data;
            int msgId = R.string.delete_failed;
            // Only result code 1 counts as a delete. The first model with the same uid is removed,
            // and its index is read before removal so the adapter is told the right position.
            if (result.getResultcode() == 1) {
                msgId = R.string.delete_success;
                if (!AppHelper.isBlank(result.getUid())) {
                    for (Model model : mList) {
                        if (result.getUid().equals(model.getUid())) {
                            int index = mList.indexOf(model);
                            mList.remove(model);
                            mAdapter.notifyItemRemoved(index);
                            break;
                        }
                    }
                }
            }
            // Checked whether or not the delete worked, so an empty list always switches the page
            // to its empty state.
            if (mList.size() == 0) {
                setLoadResult(BaseDataFragment.Result.EMPTY);
            }
            // The delete message is shown, falling back to the server message.
            UiUtils.showToastOrFallback(UiUtils.getString(msgId), result.getMsg());
        } else {
            UiUtils.showRequestFailed();
        }
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onFailure(Object result, String msg) {
        if (isDestroyed) {
            return;
        }
        dismissLoadingDialog();
        if (null == mSwipeLayout) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            UiUtils.showNetworkError();
            finishSwipe(mSwipeLayout);
        }
    }

    /**
     * An empty list has no page to continue from, so the swipe just ends. Otherwise the next page
     * is the last item's page plus one: a last page of 3 requests page 4.
     */
    @Override
    public void onLoadMore() {
        if (AppHelper.isListEmpty(mList)) {
            finishSwipe(mSwipeLayout);
            UiUtils.showToast(R.string.no_more_data);
            return;
        }
        int page = mList.get(mList.size() - 1).getPage() + 1;
        loadData(page);
    }

    @Override
    public void onLeftBtnClicked() {

    }

    /**
     * The delete dialog hands back the Model it got through setData in showDeleteRemind.
     */
    @Override
    public void onRightBtnClicked(Object note) {
        Model model = ((Model) note);
        doDeleteModel(model);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Stops early without network; the result arrives in onSuccess as an Action3DResult.
     */
    private void doDeleteModel(Model model) {
        if (!AppUtils.isNetworkAvailable()) {
            UiUtils.showNetworkError();
            return;
        }
        showLoadingDialog(UiUtils.getString(R.string.deleting_data), true);
        ApiClient.getInstance().handle3DAction(this,
                ParamMap.create().add("jid", AppHelper.getJid())
                        .add("uid", model.getUid())
                        .add("reqtype", "del"));
    }

    /**
     * Clears the operating state before acting. A confirmation dialog is shown unless the
     * deleteModelRemind preference is true.
     */
    @Override
    public void onDeleteModel(Model model) {
        mPreviousOperating = -1;
        model.setUiState(0);
        mAdapter.notifyItemChanged(mList.indexOf(model));
        if (!SettingsPrefs.getBooleanPref("deleteModelRemind", false)) {
            showDeleteRemind(model);
        } else {
            doDeleteModel(model);
        }
    }

    /**
     * Same routing as a tap, except that the sub type 6 profile path is never taken.
     */
    @Override
    public void onOpenModel(Model model) {
        mPreviousOperating = -1;
        model.setUiState(0);
        mAdapter.notifyItemChanged(mList.indexOf(model));
        if (model.getNum() > 1) {
            expandModel(model);
        } else {
            openModel(model);
        }
    }

    @Override
    public void onDoNothing(Model model) {
        mPreviousOperating = -1;
    }

    private void showDeleteRemind(Model model) {
        DeleteModelRemindDialog dialog = new DeleteModelRemindDialog(mActivity);
        dialog.setOnDialogOperateListener(this);
        dialog.setData(model);
        dialog.show();
    }

    public BroadcastReceiver mReceiver;
    /**
     * Static, so it is shared by every instance of this fragment and its subclass.
     */
    public static boolean isGiftDialogShowing;

    /**
     * Reloads page 1 when a draft-update broadcast concerns this page's kind: isScene true for the
     * scene page, false for the model page.
     */
    private void initReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT".equals(action)) {
                    boolean isScene = intent.getBooleanExtra("isScene", false);
                    if ((isScene && mPageType == TYPE_MY_SCENE) || (!isScene && mPageType == TYPE_MY_MODEL)) {
                        initData();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanberix.huabar.new_version.ACTION_UPDATE_3D_DRAFT");
        AppUtils.registerLocalReceiver(mReceiver, filter);
    }

    /**
     * Only events whose first value is 1 count; a second value of 1 reloads the model page, 0 the
     * scene page and 2 both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(TripleCounter counter) {
        if (counter.first != 1) {
            return;
        }
        boolean needRefresh =
                (counter.second == 1 && mPageType == TYPE_MY_MODEL)
                        || (counter.second == 0 && mPageType == TYPE_MY_SCENE)
                        || (counter.second == 2);
        if (needRefresh) {
            initData();
        }
    }

    /**
     * Inserts the recovered model at the front of the page that its element id selects: ids
     * passing isMobileUrl go to the model page, the rest to the scene page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecoverModel(ModelHolder holder) {
        Model model = holder.model;
        if (model == null) {
            return;
        }
        boolean isSceneModel = WebViewUtils3D.isMobileUrl(model.getElementid());
        if ((isSceneModel && mPageType == TYPE_MY_MODEL) || (!isSceneModel && mPageType == TYPE_MY_SCENE)) {
            if (mList.size() == 0) {
                mList.add(holder.model);
            } else {
                mList.add(0, holder.model);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Shows the list even after an empty or failed load; without an adapter yet (the first
            // load never succeeded) this builds it.
            setLoadResult(BaseDataFragment.Result.SUCCESS);
        }
    }
}
