/*
 * Runs the screen for managing one kind of drawing tool, chosen by the "type" intent extra (1, 2
 * or 3), as a reorderable list backed by mDataList. getLocalCBList fills mDataList from
 * BrushManager before the adapter is built, and the adapter, the drag-sort helper and the row
 * popup menu all address entries by their index in that list. Server work goes through ApiClient
 * with a callback object that receives this activity, covering the store switch, list sync, sort
 * saving and store state. Row actions open a confirmation dialog whose listener carries the row
 * index. Icon and tool changes are posted on the event bus rather than applied here.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apply.ImageHolder;
import app.apply.IndexHolder;
import app.apply.EventBusHelper;
import app.net.request.ApiClient;
import app.brush.callback.SyncBrushCallback;
import app.brush.callback.ClassifyChangeListener;
import app.brush.callback.ToolsCopyCbDialogListener;
import app.brush.callback.RankingSaveCallback;
import app.brush.callback.ToolsBrushDeleteDialogListener;
import app.brush.callback.LoadParameterDialogListener;
import app.brush.callback.SaveParameterDialogListener;
import app.brush.callback.ToolIconChangeListener;
import app.brush.callback.CustomBrushDownloadCallback;
import app.brush.callback.PaintNameModifyListener;
import app.brush.callback.EmptyToolsDialogListener;
import app.brush.callback.MemberCenterDialogListener;
import app.brush.callback.AutoSetToolIconListener;
import app.brush.callback.LoadCBParameterCallback;
import app.brush.callback.ToolsOperationClickListener;
import app.brush.callback.CopyBrushDialogListener;
import app.brush.callback.DeleteBrushDialogListener;
import app.brush.callback.StoreSwitchCallback;
import app.brush.callback.CbIconChangeListener;
import app.brush.callback.CbNameChangeListener;
import app.brush.callback.CbListSyncCallback;
import app.brush.callback.SynchronizeDialogListener;
import app.brush2.BrushManager;
import app.vip.VipCardCache;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.draft.store.DraftPaths;
import app.crashlog.FileHelper;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortHelper;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.SalesStatistics;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.adapter.ToolsManagementListAdapter;
import com.lanberix.huabar.new_version.model.PaintRecycleBean;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolModifyPaintClassifyDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolsModifyIconDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolsRenameDialog;
import com.lanberix.huabar.new_version.view.pops.ToolsOperationPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortCallback;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the SwipeController for the drag-sort helper, so drag and swipe follow isRankingMode.
 */
public class ToolsManagementActivity extends SubBaseActivity
    implements ItemDragSortCallback.SwipeController {

  public static final String KEY_SYNC_IMMEDIATELY = "syncImmediately";
  public static final int TYPE_PAINT = 1;
  public static final int TYPE_TEXTURE = 2;
  public static final int TYPE_MODEL = 3;
  public static final int TOOL_TYPE_PAINT = 1;
  public static final int TOOL_TYPE_MATERIAL = 2;
  public static final int TOOL_TYPE_BACKGROUND = 3;
  public static final int TOOL_TYPE_WATERMARK = 4;
  public static int totalSynSize;
  /**
   * Downloaded .cb1 files and the .cb1/.cb2 files made by changePaintMode live here; file names
   * are appended to this string with no separator added.
   */
  public final String mCustomBrushDir = DraftPaths.getInstance().getAvatarPath();
  public final int INDEX_FIRST = 0;
  /**
   * Shared with the adapter, which gets this same list at construction, so it must be refilled in
   * place rather than replaced. Each bean's id is its position in the BrushManager list it came
   * from.
   */
  public final ArrayList<PaintRecycleBean> mDataList = new ArrayList<>();
  public ToolsManagementListAdapter mAdapter;
  public View mImageBack;
  public TextView mTvTitle, mTvRankFinish, mTvTotalSaleCount;
  public TextView mTvSaleGoodsCount, mTvTotalProfit, mTvYesterdaySaleCount, mTvYesterdayProfit;
  public View mViewRecycleBin, mImageRank, mImageSynchronize, mSaleStatisticsRoot;
  public View mTvRankCancel;
  public SwipeToLoadLayout mSwipeLayout;
  public LinearLayout mLlStoreSwitch;
  public ImageView mIvStoreSwitch;
  /**
   * Set on entering or leaving sort mode in onClick; both drag and swipe stay off unless it is
   * true.
   */
  public boolean isRankingMode = false;
  public String tmpCBName;
  /**
   * Read from the "type" extra in initView. A value other than 1, 2 or 3 leaves the title unset,
   * the list empty and the operation menu blank.
   */
  public int mToolType = TYPE_PAINT;
  /**
   * Kept only so onActivityDestroy can detach it from the RecyclerView.
   */
  public ItemDragSortCallback mDragSortCallback;
  public BaseDialog synchronizeDialog;
  /**
   * Created lazily in showSynchronizeDialog and reused by every synchronize dialog built after
   * that.
   */
  public BaseDialog.OnDialogOperateListener dialogOperateListener;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_tools_management);
    // initView must run first, because initData decides whether to show the empty-list reminder
    // from the mDataList that initView filled.
    initView();
    initData();
  }

  @Override
  public void initView() {
    mToolType = getIntent().getIntExtra("type", TYPE_PAINT);
    mImageBack = findView(R.id.iv_top_bar_left);
    mImageBack.setOnClickListener(this);

    mTvRankCancel = findView(R.id.tv_rank_cancel);
    mTvRankCancel.setOnClickListener(this);

    mTvTitle = findView(R.id.tv_top_bar_title);

    if (TYPE_PAINT == mToolType) {
      mTvTitle.setText(R.string.paint_management);
    } else if (TYPE_TEXTURE == mToolType) {
      mTvTitle.setText(R.string.texture_management);
    } else if (TYPE_MODEL == mToolType) {
      mTvTitle.setText(R.string.body_model_management);
    }

    mViewRecycleBin = findView(R.id.tool_manager_top_bar_right0);
    mViewRecycleBin.setOnClickListener(this);

    mImageRank = findView(R.id.tool_manager_top_bar_right1);
    mImageRank.setOnClickListener(this);

    mTvRankFinish = findView(R.id.tv_rank_finish);
    mTvRankFinish.setOnClickListener(this);

    mImageSynchronize = findView(R.id.tool_manager_top_bar_right2);
    mImageSynchronize.setOnClickListener(this);

    mSwipeLayout = findView(R.id.swipeToLoadLayout);
    mSwipeLayout.setRefreshEnabled(false);
    mSwipeLayout.setLoadMoreEnabled(false);

    // The store switch row starts hidden or shown from the cached setting below, and its click
    // listener is attached only in the on and off states.
    mLlStoreSwitch = (LinearLayout) findViewById(R.id.ll_store_switch);
    mIvStoreSwitch = findView(R.id.iv_store_switch);

    // Cached store state: 0 = off, 1 = on, 2 = hidden; any other value is fetched from the server
    int showSwitch = HuabaApplication.mSettings.getInt("key_ifcansetstore", 3);
    if (showSwitch == 2) {
      mLlStoreSwitch.setVisibility(View.GONE);
    } else if (showSwitch == 0) {
      mLlStoreSwitch.setVisibility(View.VISIBLE);
      mIvStoreSwitch.setVisibility(View.VISIBLE);
      mIvStoreSwitch.setOnClickListener(this);
      mIvStoreSwitch.setImageResource(R.drawable.icon_switch_off);
    } else if (showSwitch == 1) {
      mLlStoreSwitch.setVisibility(View.VISIBLE);
      mIvStoreSwitch.setVisibility(View.VISIBLE);
      mIvStoreSwitch.setOnClickListener(this);
      mIvStoreSwitch.setImageResource(R.drawable.icon_switch_on);
    } else {
      mLlStoreSwitch.setVisibility(View.GONE);
      // The switch stays hidden until LoadCBParameterCallback gets an answer. The default of 3 means a
      // missing cache always triggers this fetch.
      getStoreState();
    }

    mSaleStatisticsRoot = findView(R.id.root_sales_statistics);
    mTvSaleGoodsCount = findView(R.id.tv_sales_count);
    mTvTotalSaleCount = findView((R.id.tv_sales_amount));
    mTvTotalProfit = findView(R.id.tv_sales_profit);
    mTvYesterdaySaleCount = findView(R.id.tv_sales_yesterday);
    mTvYesterdayProfit = findView(R.id.tv_profit_yesterday);

    RecyclerView recyclerView = findView(R.id.swipe_target);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

    // Fills mDataList before the adapter is created, so the first layout already has the rows and
    // no change notification is needed here.
    getLocalCBList();
    mAdapter = new ToolsManagementListAdapter(this, mDataList);
    recyclerView.setAdapter(mAdapter);
    // The activity is the click listener for row buttons too, so the download and more buttons
    // reach the same onClick as the top bar.
    mAdapter.setOnClickListener(this);

    mDragSortCallback = ItemDragSortHelper.create(recyclerView, this);
  }

  private void initData() {
    // With the extra set, the list is fetched from the server right away and the empty-list
    // reminder is skipped.
    if (getIntent().getBooleanExtra(KEY_SYNC_IMMEDIATELY, false)) {
      loadCBList(mToolType);
    } else {
      // Runs only when the local BrushManager list for this type is empty;
      // EmptyToolsDialogListener handles the user's answer.
      if (AppUtils.isCollectionEmpty(mDataList)) {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setTitle("特别提醒");
        builder.setMessage("如您已有创建或购买笔刷，请点击右上角同步获取！");
        builder.setListener(new EmptyToolsDialogListener(this));
        builder.show();
      }
    }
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

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onActivityDestroy() {
    // Detaching releases the helper's hold on the RecyclerView; nulling the field keeps a second
    // destroy call from detaching again.
    if (mDragSortCallback != null) {
      mDragSortCallback.detach();
    }
    mDragSortCallback = null;
  }

  private void getStoreState() {
    AppLogger.logDebug("testzh", "in getCBCount!");
    // Only the user directory and the request type are sent. LoadCBParameterCallback gets the
    // answer and is the only place the hidden switch can be revealed.
    ApiClient.getInstance().getCbCount(
        new LoadCBParameterCallback(this),
        ParamMap.create()
            .add("jid", AppHelper.getUserDirectory())
            .add("reqtype", "getcbcount"));
  }

  public final void getLocalCBList() {
    // Clears first and reloads BrushManager from storage, so repeated calls rebuild the list
    // without duplicates and throw away any unsaved drag order. The adapter is not notified here,
    // so callers must do it.
    mDataList.clear();
    BrushManager.getInstance(getApplicationContext()).reload();

    if (TYPE_PAINT == mToolType) {
      ArrayList<CustomBrushObj> list = BrushManager.getOfficialBrushes();
      if (!AppUtils.isCollectionEmpty(list)) {
        for (int i = 0, size = list.size(); i < size; i++) {
          PaintRecycleBean bean = new PaintRecycleBean();
          bean.setId(i);
          bean.setCbObj(list.get(i));
          mDataList.add(bean);
        }
      }
    } else if (TYPE_TEXTURE == mToolType) {
      // For type 2 the rows come from getRecycledBrushes, and for type 3 from getCustomBrushes;
      // only type 1 uses getOfficialBrushes.
      ArrayList<CustomBrushObj> list = BrushManager.getRecycledBrushes();
      if (!AppUtils.isCollectionEmpty(list)) {
        for (int i = 0, size = list.size(); i < size; i++) {
          PaintRecycleBean bean = new PaintRecycleBean();
          bean.setId(i);
          bean.setCbObj(list.get(i));
          mDataList.add(bean);
        }
      }
    } else if (TYPE_MODEL == mToolType) {
      ArrayList<CustomBrushObj> list = BrushManager.getCustomBrushes();
      if (!AppUtils.isCollectionEmpty(list)) {
        for (int i = 0, size = list.size(); i < size; i++) {
          PaintRecycleBean bean = new PaintRecycleBean();
          bean.setId(i);
          bean.setCbObj(list.get(i));
          mDataList.add(bean);
        }
      }
    }
  }

  @Override
  public void onRefresh() {
  }

  @Override
  public void onLoadMore() {
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    // The same three conditions gate both swipe and long-press drag, so reordering works only in
    // sort mode while the swipe layout is neither refreshing nor loading more.
    return !mSwipeLayout.isRefreshing() && !mSwipeLayout.isLoadingMore() && isRankingMode;
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return !mSwipeLayout.isRefreshing() && !mSwipeLayout.isLoadingMore() && isRankingMode;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result of picking a new tool icon image
    if (requestCode == 12) {
      // setToolIcon returns early on a null Intent, which is what a cancelled picker delivers.
      setToolIcon(data);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_top_bar_left:
        finish();
        break;
      case R.id.tv_rank_cancel:
        // Cancelling sort mode reloads from BrushManager and notifies the adapter, so any drag
        // order not sent by saveSort is lost.
        isRankingMode = false;
        changeUiRankMode(false);
        getLocalCBList();
        mAdapter.notifyDataSetChanged();
        break;
      case R.id.tool_manager_top_bar_right0:
        HIntent.create(this, RecyclingBinActivity.class)
            .putExtra("type", mToolType)
            .start();
        break;
      case R.id.tool_manager_top_bar_right1:
        // Sort mode sets the flag and the UI first, then asks the server for the list through
        // SyncBrushCallback, so the order being edited comes from the server.
        isRankingMode = true;
        changeUiRankMode(true);
        UiUtils.showToast("请长按拖动调整顺序！");
        loadCBListOnlyForSort(mToolType);
        break;
      case R.id.tv_rank_finish:
        saveSort();
        break;
      case R.id.tool_manager_top_bar_right2:
        showSynchronizeDialog();
        break;
      case R.id.iv_store_switch:
        // Toggles from the cached value: 0 sends "1" and 1 sends "0". Any other cached value sends
        // nothing, even though the switch is visible only for 0 or 1.
        int switchState = HuabaApplication.mSettings.getInt("key_ifcansetstore", 3);
        if (switchState == 0) {
          setStoreState("1");
        } else if (switchState == 1) {
          setStoreState("0");
        }
        break;
      case R.id.iv_tool_item_download:
        AppLogger.logDebug("testzh", "click iv_tool_item_download");
        // The row index is stored as a tag keyed by the view's own id. A missing or non-Integer
        // tag ends the click without doing anything.
        if (!(v.getTag(v.getId()) instanceof Integer)) {
          return;
        }
        downLoadPic((Integer) v.getTag(v.getId()));
        break;
      case R.id.iv_tool_item_more:
        // The VIP check comes before the tag check, so a non-VIP user sees the membership dialog
        // even for a row with no valid tag.
        if (!VipCardCache.getInstance().hasOwnedVip()) {
          notVipRemindDialog();
          return;
        }
        if (!(v.getTag(v.getId()) instanceof Integer)) {
          return;
        }
        showOperationPop(v, (Integer) v.getTag(v.getId()));
        break;
      default:
        break;
    }
  }

  public final void changeUiRankMode(boolean flag) {
    // INVISIBLE rather than GONE keeps each top-bar view's space, so the bar does not shift as
    // buttons swap between modes.
    mImageBack.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    mTvRankCancel.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    mTvRankFinish.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    mImageRank.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    mImageSynchronize.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    mViewRecycleBin.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    // The adapter gets the same flag so its rows can switch their own look for sort mode.
    mAdapter.setRankingMode(flag);

    if (flag) {
      if (mToolType == TYPE_PAINT)
        mTvTitle.setText(R.string.paint_rank);
      else if (mToolType == TYPE_TEXTURE)
        mTvTitle.setText(R.string.texture_rank);
      else if (mToolType == TYPE_MODEL)
        mTvTitle.setText(R.string.body_model_rank);
    } else {
      if (mToolType == TYPE_PAINT)
        mTvTitle.setText(R.string.paint_management);
      else if (mToolType == TYPE_TEXTURE)
        mTvTitle.setText(R.string.texture_management);
      else if (mToolType == TYPE_MODEL)
        mTvTitle.setText(R.string.body_model_management);
    }
  }

  private void setStoreState(String state) {
    // The state string is sent as given; the toggle in onClick passes only "1" or "0".
    // StoreSwitchCallback is given the same value.
    ApiClient.getInstance().setStoreState(
        new StoreSwitchCallback(this, state),
        ParamMap.create()
            .add("jid", AppHelper.getUserDirectory())
            .add("reqtype", "setstorestate")
            .add("storestate", state));
  }

  public final void loadCBList(int subtype) {
    // The third argument marks the loading dialog as cancelable; normalUi is the method here that
    // dismisses it.
    showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
    ApiClient.getInstance().getCbList(
        new CbListSyncCallback(this, subtype),
        ParamMap.create().add("jid", AppHelper.getUserDirectory())
            .add("reqtype", "getcblist")
            .add("subtype", String.valueOf(subtype)));
  }

  /**
   * Sends exactly the same request as loadCBList. Only the callback differs, so the sort-mode
   * reply is handled by SyncBrushCallback rather than CbListSyncCallback.
   */
  private void loadCBListOnlyForSort(int subtype) {
    showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
    ApiClient.getInstance().getCbList(
        new SyncBrushCallback(this),
        ParamMap.create().add("jid", AppHelper.getUserDirectory())
            .add("reqtype", "getcblist")
            .add("subtype", String.valueOf(subtype)));
  }

  private void showOperationPop(View v, int index) {
    ToolsOperationPopupWindow pop = new ToolsOperationPopupWindow(this);
    final String[] items;
    // performOperationClicked numbers its cases per type, so the entries in each string array must
    // stay in the order of those cases. An unknown type gets an empty menu.
    if (mToolType == TYPE_PAINT) {
      items = UiUtils.getStringArray2(R.array.management_paint_operations);
    } else if (mToolType == TYPE_TEXTURE) {
      items = UiUtils.getStringArray2(R.array.management_texture_operations);
    } else if (mToolType == TYPE_MODEL) {
      items = UiUtils.getStringArray2(R.array.management_model_operations);
    } else {
      items = new String[0];
    }
    final int itemHeight = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
    pop.setAdapter(new ListPopAdapter<String>(this, Arrays.asList(items)) {
      @Override
      public int getItemHeight() {
        return itemHeight;
      }

      @Override
      public Integer getTextColor(int... params) {
        return UiUtils.getSkinColor(R.color.new_color_FFFFFF);
      }
    });
    // The row index is bound into the click listener now, so the popup acts on the row that was
    // tapped even if it is dismissed and reopened.
    pop.setItemClickListener(new ToolsOperationClickListener(this, index));
    pop.showDependsOnLocation(v, itemHeight);
  }

  private void downLoadPic(int tag) {
    AppLogger.logDebug("testzh", "downLoadPic itemIndex is: " + tag);
    showLoadingDialog("正在下载点图数据", UiUtils.getString2(R.string.handling), true);
    // The tag must still be a valid index into mDataList; a list rebuilt since the row was bound
    // can make it point at a different item or past the end.
    final CustomBrushObj item = mDataList.get(tag).getCbObj();
    CustomBrushDownloadCallback callback = new CustomBrushDownloadCallback(this, tag);
    String fileName = AppHelper.getUsernameBase() + item.getCbid() + ".cb1";
    // The local path is recorded on the item before the download starts, so the callback finds it
    // already set. For example, cbid 57 gives the username base followed by "57.cb1" inside
    // mCustomBrushDir.
    item.setPiclocal(mCustomBrushDir + fileName);
    DownloadUtil.getInstance().download(callback, item, item.getPicurl(), mCustomBrushDir, fileName);
  }

  private void setToolIcon(Intent data) {
    if (data == null) {
      return;
    }
    String path = UriPathResolver.getPath(getApplicationContext(), data.getData());
    Log.d("testzh", "setToolIcon path is: " + path);
    if (TextUtils.isEmpty(path)) {
      UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
      return;
    }
    // The image must resolve to a path and pass the PNG check before its size is read; each
    // failure shows its own toast and stops.
    if (!ImageUtils.isPngFile(path)) {
      UiUtils.showShortToastRes(R.string.please_correct_png_image);
      return;
    }
    ToolPNGImage png = ImageUtils.createPngImageInfo(path);
    int width = (int) png.width;
    int height = (int) png.height;
    // Non-positive sizes fall through to the generic error toast. For example, 100x120 is rejected
    // as not square, 256x256 opens the auto-scale dialog, and 128x128 is posted at once.
    if (width > 0 && height > 0) {
      if (width != height) {
        UiUtils.showShortToastRes(R.string.png_width_and_height_must_equal);
        return;
      } else if (width > 200) {
        showAutoScaleIconDialog(png);
        UiUtils.showToast("PNG图片分辨率需在200*200以内");
        return;
      } else {
        sendModifyIconEvent(png);
        return;
      }
    }
    UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
  }

  private void showAutoScaleIconDialog(final ToolPNGImage image) {
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setContext(this);
    builder.setMessage("该图标有点大，是否自动缩小到200*200以内？");
    builder.setListener(new AutoSetToolIconListener(this, image));
    builder.show();
  }

  public final void autoSetToolIcon(ArrayList<ToolPNGImage> list) {
    if (AppUtils.isCollectionEmpty(list)) {
      return;
    }
    // Only the first image is scaled and posted; any others in the list are ignored.
    sendModifyIconEvent(ImageUtils.scaleToolIcon(list.get(0)));
  }

  private void sendModifyIconEvent(ToolPNGImage image) {
    // The icon is not applied here; it is wrapped in an ImageHolder and posted on the event bus
    // for whatever subscriber is registered.
    ImageHolder holder = new ImageHolder();
    holder.setImage(image);
    EventBusHelper.post(holder);
  }

  private void modifyTextureName(final int index) {
    new ToolsRenameDialog(this, mDataList.get(index).getCbObj().getCbname())
        .show(mToolType, new CbNameChangeListener(this, index));
  }

  private void modifyTextureIcon(final int position) {
    // Unlike modifyPaintIcon, this passes only the local icon path, with no null check on the item
    // and no fallback to the URL.
    String iconPath = mDataList.get(position).getCbObj().getIconlocal();
    new ToolsModifyIconDialog(this)
        .show(mToolType, iconPath, new CbIconChangeListener(this, position));
  }

  private void modifyPaintName(final int index) {
    new ToolsRenameDialog(this, mDataList.get(index).getCbObj().getCbname())
        .show(mToolType, new PaintNameModifyListener(this, index));
  }

  private void modifyClassifyAttr(final int index) {
    // The dialog is always opened with 4, whatever mToolType is.
    new ToolModifyPaintClassifyDialog(this).show(
        4, new ClassifyChangeListener(this, index));
  }

  private void modifyPaintIcon(final int position) {
    CustomBrushObj item = mDataList.get(position).getCbObj();
    if (item == null) {
      return;
    }
    String iconPath = item.getIconlocal();
    // When there is no local icon yet, the remote URL is passed to the dialog instead.
    if (TextUtils.isEmpty(iconPath)) {
      iconPath = item.getIconurl();
    }
    new ToolsModifyIconDialog(this).show(mToolType, iconPath,
        new ToolIconChangeListener(this, position));
  }

  private void changeSalesStatistics(SalesStatistics statistics) {
    if (statistics == null) {
      return;
    }
    // Only a switch state of exactly 1 counts as on; any other value shows the off icon and hides
    // the statistics block.
    boolean switchOn = statistics.getSwitchState() == 1;
    mIvStoreSwitch.setImageResource(switchOn ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

    if (!switchOn) {
      mSaleStatisticsRoot.setVisibility(View.GONE);
      return;
    }

    mSaleStatisticsRoot.setVisibility(View.VISIBLE);
    // All five figures use the same number_holder_1 format string.
    mTvSaleGoodsCount.setText(
        UiUtils.getFormattedString(R.string.number_holder_1, statistics.getSaleGoodsCount()));
    mTvTotalSaleCount.setText(
        UiUtils.getFormattedString(R.string.number_holder_1, statistics.getTotalSaleCount()));
    mTvTotalProfit.setText(
        UiUtils.getFormattedString(R.string.number_holder_1, statistics.getTotalProfit()));
    mTvYesterdaySaleCount.setText(
        UiUtils.getFormattedString(R.string.number_holder_1, statistics.getYesterdaySaleCount()));
    mTvYesterdayProfit.setText(
        UiUtils.getFormattedString(R.string.number_holder_1, statistics.getYesterdayProfit()));
  }

  private void notVipRemindDialog() {
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setTitle("开通会员");
    builder.setMessage("开发更多好功能，离不开你的支持!");
    builder.setContext(this);
    builder.setListener(new MemberCenterDialogListener(this));
    builder.show();
  }

  public final void performOperationClicked(int index, int whichOne) {
    // The same whichOne means different actions per type. For example, 2 saves parameters for
    // paint and texture but deletes for model, and the sale request is 7 for paint and 6 for
    // texture.
    if (mToolType == TYPE_PAINT) {
      switch (whichOne) {
        case 0:
          modifyPaintName(index);
          break;
        case 1:
          modifyPaintIcon(index);
          break;
        case 2:
          // Passing 0 selects the plain sync-to-cloud prompt in saveAsDefaultParams; the sale
          // paths pass 1.
          saveAsDefaultParams(index, 0);
          break;
        case 3:
          recoverDefaultParams(index);
          break;
        case 4:
          deletePaint(index);
          break;
        case 5:
          saveAsNewPaint(index);
          break;
        case 6:
          modifyClassifyAttr(index);
          break;
        case 7:
          applySalePaint(index);
        default:
          break;
      }
    } else if (mToolType == TYPE_TEXTURE) {
      switch (whichOne) {
        case 0:
          modifyTextureName(index);
          break;
        case 1:
          modifyTextureIcon(index);
          break;
        case 2:
          saveAsDefaultParams(index, 0);
          break;
        case 3:
          recoverDefaultParams(index);
          break;
        case 4:
          deleteTexture(index);
          break;
        case 5:
          saveAsNewTexture(index);
          break;
        case 6:
          applySaleTexture(index);
        default:
          break;
      }
    } else if (mToolType == TYPE_MODEL) {
      switch (whichOne) {
        case 0:
          // Model rows reuse the paint rename and icon dialogs, so they go through
          // PaintNameModifyListener and ToolIconChangeListener.
          modifyPaintName(index);
          break;
        case 1:
          modifyPaintIcon(index);
          break;
        case 2:
          deletePaint(index);
          break;
        default:
          break;
      }
    }
  }

  private void saveSort() {
    showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
    JSONArray array = new JSONArray();
    // Rewrites cbsort on the shared objects in the current list order, 1-based, before sending.
    // For example, three rows dragged into the order C, A, B get cbsort 1, 2 and 3 in that order.
    for (int i = 0, size = mDataList.size(); i < size; i++) {
      CustomBrushObj bean = mDataList.get(i).getCbObj();
      bean.setCbsort(i + 1);
      JSONObject json = new JSONObject();
      // An item whose JSON fails to build is left out of the array but keeps its new local cbsort.
      try {
        json.put("cbid", mDataList.get(i).getCbObj().getCbid());
        json.put("cbsort", mDataList.get(i).getCbObj().getCbsort());
        array.put(json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    Log.d("testzh", "array is: " + array.toString());
    ApiClient.getInstance().setCbSort(
        new RankingSaveCallback(this),
        ParamMap.create().add("data", JSON.toJSONString(
            ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("reqtype", "setsort")
                .add("newsortlist", array.toString()))));
  }

  private void recoverDefaultParams(final int position) {
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setContext(this);
    builder.setTitle(null);
    builder.setMessage("是否恢复云端默认参数？");
    // Nothing is restored until the user confirms; LoadParameterDialogListener gets the row
    // position.
    builder.setListener(new LoadParameterDialogListener(this, position));
    builder.show();
  }

  private void saveAsNewTexture(final int position) {
    // Only items whose cbfrom is 1 may be saved as a copy; the others get a toast and no dialog.
    if (mDataList.get(position).getCbObj().getCbfrom() != 1) {
      UiUtils.showToast("仅自建纹理可以另存！");
      return;
    }
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setTitle(null);
    builder.setMessage("确定另存为新纹理吗？");
    builder.setContext(this);
    builder.setListener(new CopyBrushDialogListener(this, position));
    builder.show();
  }

  private void deleteTexture(final int position) {
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setContext(this);
    builder.setTitle(null);
    builder.setMessage(UiUtils.getString2(R.string.whether_delete_this_texture));
    builder.setListener(new DeleteBrushDialogListener(this, position));
    builder.show();
  }

  private void deletePaint(int index) {
    // Model rows get their own delete text; paint and any other type use the paint text. The
    // delete itself is left to ToolsBrushDeleteDialogListener.
    String message = mToolType == TYPE_MODEL ?
        UiUtils.getString2(R.string.whether_delete_this_model) :
        UiUtils.getString2(R.string.whether_delete_this_paint);
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setContext(this);
    builder.setTitle(null);
    builder.setMessage(message);
    builder.setListener(new ToolsBrushDeleteDialogListener(this, index));
    builder.show();
  }

  private void saveAsNewPaint(int index) {
    // Same cbfrom == 1 rule as saveAsNewTexture, but the copy is handled by
    // ToolsCopyCbDialogListener rather than CopyBrushDialogListener.
    if (mDataList.get(index).getCbObj().getCbfrom() != 1) {
      UiUtils.showToast("仅自建笔刷可以另存！");
      return;
    }
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setTitle(null);
    builder.setMessage("确定另存为新笔刷吗？");
    builder.setContext(this);
    builder.setListener(new ToolsCopyCbDialogListener(this, index));
    builder.show();
  }

  private void applySaleTexture(final int itemIndex) {
    if (mDataList.get(itemIndex).getCbObj().getCbfrom() == 1) {
      // A sale request needs both cbfrom == 1 and a name that is neither of the two default
      // placeholder names checked here; passing both leads to the type 1 sync prompt.
      if ("自定义纹理".equals(mDataList.get(itemIndex).getCbObj().getCbname())
          || "自定义".equals(mDataList.get(itemIndex).getCbObj().getCbname())) {
        UiUtils.showToast("纹理名称为系统默认名，请先修改纹理名称再申请销售！");
      } else {
        saveAsDefaultParams(itemIndex, 1);
      }
    } else {
      UiUtils.showToast("非原创纹理不可申请销售！");
    }
  }

  private void applySalePaint(final int itemIndex) {
    if (mDataList.get(itemIndex).getCbObj().getCbfrom() == 1) {
      // Same rule as applySaleTexture, checked against the brush placeholder names.
      if ("自定义笔刷".equals(mDataList.get(itemIndex).getCbObj().getCbname())
          || "自定义".equals(mDataList.get(itemIndex).getCbObj().getCbname())) {
        UiUtils.showToast("笔刷名称为系统默认名，请先修改笔刷名称再申请销售！");
      } else {
        saveAsDefaultParams(itemIndex, 1);
      }
    } else {
      UiUtils.showToast("非原创笔刷不可申请销售！");
    }
  }

  // type 0: sync settings to the cloud, type 1: sync before applying for sale
  private void saveAsDefaultParams(int itemIndex, int type) {
    // A type other than 0 or 1 leaves the message empty, but the dialog is still shown and the
    // type is still passed to the listener.
    String message = "";
    if (type == 0) {
      message = "是否同步笔刷设置到云？";
    } else if (type == 1) {
      message = "申请销售前，需同步当前设置到云！";
    }
    OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
    builder.setContext(this);
    builder.setTitle(null);
    builder.setMessage(message);
    builder.setListener(new SaveParameterDialogListener(this, itemIndex, type));
    builder.show();
  }

  public final void sendToolChangedEvent() {
    IndexHolder holder = new IndexHolder();
    // Posts the managed tool type, not a row index, so subscribers learn only which kind of tool
    // changed.
    holder.setIndex(mToolType);
    EventBusHelper.post(holder);
  }

  public final void changePaintMode(int type) {
    // Type 6 and any type above 27 take the file-backed branch. For example, type 30 makes sure
    // the username base followed by "30.cb2" and "30.cb1" exist in mCustomBrushDir, then calls
    // changePenMode("30", 28, ...). Other types call changePenMode("0", type) with empty paths and
    // no files.
    if (type == 6) {
      String cb2 = AppHelper.getUsernameBase() + type + ".cb2";
      FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb2);
      String cb1 = AppHelper.getUsernameBase() + type + ".cb1";
      FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb1);
      RenderLib.changePenMode(String.valueOf(type), 28,
          mCustomBrushDir + cb2, mCustomBrushDir + cb1);
    } else if (type > 27) {
      String cb2 = AppHelper.getUsernameBase() + type + ".cb2";
      FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb2);
      String cb1 = AppHelper.getUsernameBase() + type + ".cb1";
      FileHelper.getInstance().getOrCreateFile(mCustomBrushDir, cb1);
      RenderLib.changePenMode(String.valueOf(type), 28,
          mCustomBrushDir + cb2, mCustomBrushDir + cb1);
    } else {
      RenderLib.changePenMode("0", type, "", "");
    }

    // Width and alpha are set with the same id and mode pair chosen above, so these branches must
    // stay in step with the first set.
    if (type == 6) {
      RenderLib.setPenWidth(String.valueOf(type), 28, CurrentPaintInfo.get().getWidth());
      RenderLib.setPenAlpha(String.valueOf(type), 28, CurrentPaintInfo.get().getAlphaFloat());
    } else if (type > 27) {
      RenderLib.setPenWidth(String.valueOf(type), 28, CurrentPaintInfo.get().getWidth());
      RenderLib.setPenAlpha(String.valueOf(type), 28, CurrentPaintInfo.get().getAlphaFloat());
    } else {
      RenderLib.setPenWidth("0", type, CurrentPaintInfo.get().getWidth());
      RenderLib.setPenAlpha("0", type, CurrentPaintInfo.get().getAlphaFloat());
    }
  }

  public final void normalUi() {
    // Dismisses the loading dialog opened by loadCBList, loadCBListOnlyForSort, downLoadPic or
    // saveSort.
    dismissDialog();
  }

  public void showSynchronizeDialog() {
    if (dialogOperateListener == null) {
      dialogOperateListener = new SynchronizeDialogListener(this);
    }
    // A new dialog is built on each call and stored in synchronizeDialog; for an unknown type no
    // dialog is built and the field keeps its previous value.
    if (mToolType == TYPE_PAINT) {
      synchronizeDialog = UiUtils.createOperateDialog(this,
          UiUtils.getString2(R.string.reminder), "将使用云端笔刷数据覆盖本地数据！",
          UiUtils.getString2(R.string.button_give_up), UiUtils.getString2(R.string.button_go_on),
          true, 0, 0, dialogOperateListener);
    } else if (mToolType == TYPE_TEXTURE) {
      synchronizeDialog = UiUtils.createOperateDialog(this,
          UiUtils.getString2(R.string.reminder), "将使用云端纹理数据覆盖本地数据！",
          UiUtils.getString2(R.string.button_give_up), UiUtils.getString2(R.string.button_go_on),
          true, 0, 0, dialogOperateListener);
    } else if (mToolType == TYPE_MODEL) {
      synchronizeDialog = UiUtils.createOperateDialog(this,
          UiUtils.getString2(R.string.reminder), "将使用云端素体模型数据覆盖本地数据！",
          UiUtils.getString2(R.string.button_give_up), UiUtils.getString2(R.string.button_go_on),
          true, 0, 0, dialogOperateListener);
    }
  }
}
