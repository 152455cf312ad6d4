/*
 * Shows one of two pages, chosen by the "type" argument: a two-column grid of customization
 * sections (type 1), or a paged, swipe-refreshable list of orders filtered by mReqType. initData
 * requests the sections or page 1 of the list through ApiClient, and the results go to callbacks
 * that are handed this fragment. In list mode, initView registers a broadcast receiver and
 * onDestroyView unregisters it; the receiver re-sorts orders or patches them in place when order
 * messages or status changes are broadcast. The hosting ManuscriptActivity forwards filter button
 * presses to onButtonClicked. Item clicks open chat, order details, section entry or an image
 * viewer, and the clicked order is kept in tempClick so later results and broadcasts can update
 * it.
 */
package com.lanberix.huabar.new_version.manuscript.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.order.message.OrderMessageManager;
import manuscript.callbacks.ManuscriptServiceResultCallback;
import manuscript.callbacks.ManuscriptSectionResultCallback;
import manuscript.callbacks.ManuscriptOrderComparator;
import manuscript.callbacks.ManuscriptInitDataTask;
import manuscript.callbacks.ManuscriptLoadTask;
import manuscript.callbacks.ManuscriptReloadTask;
import manuscript.callbacks.ManuscriptRefreshTask;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.manuscript.activity.EnterOrderInfoActivity;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.activity.OrderDetailsActivity;
import com.lanberix.huabar.new_version.manuscript.activity.SubareaActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.ManuscriptGridAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.ManuscriptListAdapter;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnButtonClickListener;
import com.lanberix.huabar.new_version.model.ManuscriptSectionData;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemFullDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.ui.HuabaPictureActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ManuscriptFragment extends BaseDataFragmentImpl implements OnButtonClickListener {
  /**
   * Page type for the section grid; any other value of mCurrentPageType selects the order list
   * mode.
   */
  public static final int TYPE_MANUSCRIPT_AREA = 1;
  // Value of Context.RECEIVER_NOT_EXPORTED (API 33)
  private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
  public final String About_CustomizeForum_URL = "http://www.app-studio.example/About_CustomizeForum.html";
  public SwipeToLoadLayout mSwipeLayout;
  public RecyclerView mRecyclerView;
  public BroadcastReceiver mMessageReceiver;
  public TextView tv_subarea_instruction;
  public CommonAdapter<Object> mAdapter;
  /**
   * Rows shown by the adapter, which receives this list when it is built; every change here is
   * followed by notifyDataSetChanged. In list mode each entry is cast to ManuscriptServiceBean.
   */
  public ArrayList<Object> mList = new ArrayList<>();
  /**
   * Last order item the user tapped, so onActivityResult and the receiver can change that one
   * entry without reloading the list.
   */
  public ManuscriptServiceBean tempClick;
  /**
   * Overwritten from the "type" argument in onCreate; initView and initData branch on it.
   */
  public int mCurrentPageType = TYPE_MANUSCRIPT_AREA;
  /**
   * When nonzero, tapping a section opens order entry instead of the subarea page.
   */
  public int mPageSubType = 0;
  /**
   * Current list filter, sent as the request type on every list load; only onButtonClicked changes
   * it.
   */
  public String mReqType = "waitanding";

  private void loadManuscriptSection() { //加载定制专区类型
    HashMap<String, String> params = new HashMap<>();
    params.put("jid", AppHelper.getUserDirectory());
    ManuscriptSectionResultCallback callback = new ManuscriptSectionResultCallback(this);
    // The section result is delivered to a callback holding this fragment, not returned here.
    ApiClient.getInstance().customizeForum(callback, params);
  }

  public final void loadServiceList(String page, String reqType) { //加载独家定制列表
    // The request type is passed to the callback as well as sent, so the callback is told which
    // filter the response was requested for.
    ManuscriptServiceResultCallback callback = new ManuscriptServiceResultCallback(this, reqType);
    HashMap<String, String> params = new HashMap<>();
    params.put("jid", AppHelper.getUserDirectory());
    params.put("page", page);
    params.put("reqtype", reqType);
    ApiClient.getInstance().getPersonalCustomizeList(callback, params);
  }


  public final void sortList() {
    // Sorts mList in place with a comparator built on this fragment; it does not notify the
    // adapter, so callers must do that.
    Collections.sort(mList, new ManuscriptOrderComparator(this));
  }

  @Override
  public void fragmentReloadData() {
    initData();
  }

  @Override
  public View getCustomEmptyView() {
    if (mCurrentPageType == TYPE_MANUSCRIPT_AREA) {
      // The grid page supplies no custom empty view and returns null.
      return null;
    }
    View view = UiUtils.inflateLayout(mActivity, R.layout.layout_payment_data_result);
    view.findViewById(R.id.tv_data_result).setVisibility(View.GONE);
    TextView tv = view.findViewById(R.id.tv_no_data_info);
    tv.setText(UiUtils.getResString(R.string.no_manuscript_demand_remind));
    return view;
  }

  @Override
  public View getSubSuccessView() {
    return UiUtils.inflateLayout(mActivity, R.layout.layout_recyclerview_with_load_refresh);
  }

  @Override
  public void initData() {
    if (mCurrentPageType == TYPE_MANUSCRIPT_AREA)
      loadManuscriptSection();
    else
      loadServiceList("1", mReqType);
  }

  @Override
  public void initView(View view) {
    // onDestroyView sets mList to null, so a recreated view needs a fresh list before the adapter
    // is built.
    if (mList == null) {
      mList = new ArrayList<>();
    }
    mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
    mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
    tv_subarea_instruction = (TextView) view.findViewById(R.id.tv_subarea_instruction);
    if (mCurrentPageType == TYPE_MANUSCRIPT_AREA) {
      // The grid is loaded once, so both swipe refresh and load-more are turned off.
      mSwipeLayout.setRefreshEnabled(false);
      mSwipeLayout.setLoadMoreEnabled(false);
      int padding = UiUtils.dpToPx(2);
      mRecyclerView.setPadding(padding, 0, padding, 0);
      mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
      mRecyclerView.addItemDecoration(new ItemFullDecoration(UiUtils.dpToPx(4)));
      mAdapter = new ManuscriptGridAdapter(mActivity, R.layout.item_manuscript_grid, mList, this);
      tv_subarea_instruction.setVisibility(View.VISIBLE);
      tv_subarea_instruction.setOnClickListener(this);
    } else {
      tv_subarea_instruction.setVisibility(View.GONE);
      // Pulling down calls onRefresh (page 1), and pulling up calls onLoadMore (next page).
      mSwipeLayout.setOnLoadMoreListener(this);
      mSwipeLayout.setOnRefreshListener(this);
      int padding = UiUtils.dpToPx(12);
      mRecyclerView.setPadding(padding, 0, padding, 0);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
      mRecyclerView.addItemDecoration(new ItemSpaceDecoration(UiUtils.dpToPx(12)));
      mAdapter = new ManuscriptListAdapter(mActivity, R.layout.item_manuscript_list, mList, this);
      //监听服务器是否有订单消息了
      mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // A new order message only changes ordering, so the list is re-sorted and redrawn
          // without a reload.
          if ("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming".equals(intent.getAction())) {
            sortList();
            if (mAdapter != null)
              mAdapter.notifyDataSetChanged();
          } else if ("com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating".equals(intent.getAction())) {
            // Without an orderId there is nothing to match, so nothing is patched, but the adapter
            // is still redrawn.
            if (intent.getStringExtra("orderId") != null) {
              String orderId = intent.getStringExtra("orderId");
              String orderStatus = intent.getStringExtra("orderStatus");
              String cashPledge = intent.getStringExtra("cashPledge");
              String price = intent.getStringExtra("remuneration");
              String endTime = intent.getStringExtra("deadline");
              // The tapped order is checked first. Only non-blank extras overwrite fields, so a
              // broadcast that carries only a new status leaves the price and deadline unchanged.
              if (tempClick != null && tempClick.getOrderId().equals(orderId)) {
                if (!AppHelper.isBlank(orderStatus))
                  tempClick.setOrderStatus(orderStatus);
                if (!AppHelper.isBlank(cashPledge))
                  tempClick.setCashPledge(cashPledge);
                if (!AppHelper.isBlank(price))
                  tempClick.setPrice(price);
                if (!AppHelper.isBlank(endTime))
                  tempClick.setEndTime(endTime);
              } else {
                // Linear scan over the list; it stops at the first order with a matching id, so a
                // duplicate id later in the list is left unchanged.
                for (int i = 0; i < mList.size(); i++) {
                  ManuscriptServiceBean listBean = (ManuscriptServiceBean) mList.get(i);
                  if (orderId.equals(listBean.getOrderId())) {
                    if (!AppHelper.isBlank(orderStatus))
                      listBean.setOrderStatus(orderStatus);
                    if (!AppHelper.isBlank(cashPledge))
                      listBean.setCashPledge(cashPledge);
                    if (!AppHelper.isBlank(price))
                      listBean.setPrice(price);
                    if (!AppHelper.isBlank(endTime))
                      listBean.setEndTime(endTime);
                    break;
                  }
                }
              }
            }
            if (mAdapter != null)
              mAdapter.notifyDataSetChanged();
          } else if ("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating".equals(intent.getAction())) {
            // Reload only when the order is still in progress and the current filter is not "end".
            // The 1500 ms delay runs ManuscriptInitDataTask on the main handler while the loading
            // dialog is shown.
            if (mCurrentPageType != TYPE_MANUSCRIPT_AREA && "ing".equals(intent.getStringExtra("status")) && !"end".equals(mReqType)) {//如果不是结束状态，延时刷新数据
              showLoadingDialog(UiUtils.getResString(R.string.loading), true);
              UiUtils.getMainHandler().postDelayed(new ManuscriptInitDataTask(ManuscriptFragment.this), 1500);
            }
          }
        }
      };
      IntentFilter intentFilter = new IntentFilter("com.lanberix.huabar.MainPageActivity.manuscriptMessageIncoming");
      intentFilter.addAction("com.lanberix.huabar.MainPageActivity.manuscriptOrderOperating");
      intentFilter.addAction("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating");
      // From API 33 the receiver is registered as not exported, so it only gets broadcasts from
      // this app or the system.
      if (Build.VERSION.SDK_INT >= 33) {
        mActivity.registerReceiver(mMessageReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
      } else {
        mActivity.registerReceiver(mMessageReceiver, intentFilter);
      }
    }

    // Set last so it receives whichever adapter the mode branch built.
    mRecyclerView.setAdapter(mAdapter);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result codes are handled only in list mode; the grid page ignores them.
    if (mCurrentPageType == TYPE_MANUSCRIPT_AREA) {
      return;
    }
    switch (resultCode) {
      // Code 301 schedules ManuscriptLoadTask after 500 ms.
      case 301:
        UiUtils.getMainHandler().postDelayed(new ManuscriptLoadTask(this), 500);
        break;
      // Code 302 marks the tapped order as "ing" in place. With no tapped order, it schedules a
      // reload after 500 ms instead.
      case 302:
        if (tempClick != null) {
          tempClick.setOrderStatus("ing");
          if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
          }
        } else
          UiUtils.getMainHandler().postDelayed(new ManuscriptReloadTask(this), 500);
        break;
      // Code 303 drops the tapped order from the list. With no tapped order, it schedules a
      // refresh task after 500 ms.
      case 303:
        if (tempClick != null) {
          mList.remove(tempClick);
          if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
          }
        } else {
          UiUtils.getMainHandler().postDelayed(new ManuscriptRefreshTask(this), 500);
        }
        break;
    }
  }

  @Override
  public void onButtonClicked(int pageType, String reqType) {
    // The activity may broadcast presses to several fragments, so only the one whose page type
    // matches acts.
    if (pageType != mCurrentPageType) return;
    // Repeating the current filter does nothing. The match ignores case, so "ING" with mReqType
    // "ing" is ignored.
    if (mReqType.equalsIgnoreCase(reqType)) return;
    mReqType = reqType;
    if (mList != null) {
      // Old rows are cleared before the request so rows from the previous filter are not shown
      // while the new page loads.
      mList.clear();
      if (mAdapter != null)
        mAdapter.notifyDataSetChanged();
    }
    showLoadingDialog(UiUtils.getResString(R.string.loading), true);
    loadServiceList("1", mReqType);
  }

  @Override
  public void onClick(View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.tv_subarea_instruction:
        intent = new Intent(mActivity, HuabaWebViewActivity.class);
        intent.putExtra("url", About_CustomizeForum_URL);
        startActivity(intent);
        break;
      case R.id.image_manuscript_section:
        // Section images carry their ManuscriptSectionData as the view tag; an untagged view is
        // ignored.
        if (view.getTag() == null) return;
        ManuscriptSectionData section = (ManuscriptSectionData) view.getTag();
        if (mPageSubType != 0) {
          intent = new Intent(mActivity, EnterOrderInfoActivity.class);
          intent.putExtra("type", section.getSectionId());
          intent.putExtra("key", section.getSectionTitle());
          // Request code 1 is used for order entry and 300 for the subarea page, so each result
          // can be told apart.
          mActivity.startActivityForResult(intent, 1);
        } else {
          AppHelper.reportEvent(mActivity, "manuscript_section_click", null, section.getSectionTitle());
          intent = new Intent(mActivity, SubareaActivity.class);
          intent.putExtra("type", section.getSectionId());
          intent.putExtra("key", section.getSectionTitle());
          mActivity.startActivityForResult(intent, 300);
        }
        break;
      case R.id.root_service_item:
        Object object = view.getTag();
        // Item roots carry their order as the tag; a null tag or a tag of another type is ignored.
        if (object == null) return;
        if (object instanceof ManuscriptServiceBean) {
          tempClick = (ManuscriptServiceBean) object;
          // Orders in progress open the chat with the other party: the customer when the user is
          // the painter, otherwise the painter. Other orders open the details page.
          if ("ing".equals(tempClick.getOrderStatus())) {
            try {
              // The pending order entry for that sender and order is removed before the chat
              // opens.
              String senderId = AppHelper.getAccountPrefix(tempClick.isPainter() ? tempClick.getCustomerJid() : tempClick.getPainterJid());
              OrderMessageManager.getInstance().removeOrderEntry(senderId, tempClick.getOrderId());
              Intent chatIntent = OrderMessageManager.getInstance().getChatIntent(tempClick.isPainter() ? tempClick.getCustomerJid() : tempClick.getPainterJid());
              chatIntent.putExtra("is_manuscript", true);
              chatIntent.putExtra("isPainter", tempClick.isPainter());
              chatIntent.putExtra("orderId", tempClick.getOrderId());
              chatIntent.putExtra("cashPledge", tempClick.getCashPledge());
              chatIntent.putExtra("remuneration", tempClick.getPrice());
              chatIntent.putExtra("painterJid", tempClick.getPainterJid());
              chatIntent.putExtra("status", tempClick.getOrderStatus());
              startActivity(chatIntent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            intent = new Intent(mActivity, OrderDetailsActivity.class);
            intent.putExtra("orderid", tempClick.getOrderId());
            startActivityForResult(intent, 0);
            // An unread order (read status 0 or below) is marked read in memory and in the
            // database, so the list and stored state stay in step.
            if (tempClick.getReadStatus() <= 0) {
              tempClick.setReadStatus(1);
              DbAdapter.getInstance(UiUtils.getAppContext()).updateOrderStatus(tempClick.getOrderId(), 1);
            }
            OrderMessageManager.getInstance().removeOrderId(tempClick.getOrderId());
            mAdapter.notifyDataSetChanged();
          }
        }
        break;
      case R.id.board_image_done:
        String imagePath = (String) view.getTag();
        // The tag holds the image path; a blank path opens nothing.
        if (!AppHelper.isBlank(imagePath)) {
          Intent imageIntent = new Intent(mActivity, HuabaPictureActivity.class);
          imageIntent.putExtra("path", imagePath);
          startActivity(imageIntent);
          mActivity.overridePendingTransition(R.anim.page_scale_in, R.anim.page_scale_in);
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments() must not be null here. The cast on the next statement also requires the host
    // activity to be a ManuscriptActivity.
    mCurrentPageType = getArguments().getInt("type", mCurrentPageType);
    mPageSubType = getArguments().getInt("subType", 0);
    ((ManuscriptActivity) mActivity).registerListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ((ManuscriptActivity) mActivity).unregisterListener(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The receiver exists only in list mode, so the null check skips unregistering on the grid
    // page.
    if (mMessageReceiver != null)
      mActivity.unregisterReceiver(mMessageReceiver);
    mMessageReceiver = null;
    if (mList != null) {
      mList.clear();
    }
    // Nulling the list after clearing it makes initView build a new one the next time the view is
    // created.
    mList = null;
  }

  @Override
  public void onLoadMore() {
    // With no rows there is no page to continue from, so the load-more spinner is stopped at once.
    if (mList.size() == 0) {
      mSwipeLayout.setLoadingMore(false);
      return;
    }
    // The next page comes from the last row's page number; for example, a last row from page 3
    // requests page "4".
    ManuscriptServiceBean last = (ManuscriptServiceBean) mList.get(mList.size() - 1);
    loadServiceList(String.valueOf(last.getPage() + 1), mReqType);
  }

  @Override
  public void onRefresh() {
    initData();
  }

  @Override
  public boolean showCustomNullView(View nullView, LoadingPage.LoadingResult status) {
    // The empty state shows the crying-girl image and the "no demand" text. The error state shows
    // the network image and the retry text. Both hand clicks on the view to mLoadingPage.
    if (LoadingPage.LoadingResult.EMPTY == status) {
      ((ImageView) nullView.findViewById(R.id.iv_data_result)).setImageResource(R.drawable.icon_girl_crying);
      nullView.findViewById(R.id.tv_data_result).setVisibility(View.GONE);
      TextView tv = (TextView) nullView.findViewById(R.id.tv_no_data_info);
      tv.setVisibility(View.VISIBLE);
      tv.setText(UiUtils.getResString(R.string.no_manuscript_demand_remind));
      nullView.setVisibility(View.VISIBLE);
      nullView.setOnClickListener(mLoadingPage);
      return true;
    } else if (LoadingPage.LoadingResult.ERROR == status) {
      ((ImageView) nullView.findViewById(R.id.iv_data_result)).setImageResource(R.drawable.new_network_error);
      TextView tv = (TextView) nullView.findViewById(R.id.tv_data_result);
      tv.setVisibility(View.VISIBLE);
      tv.setText(R.string.data_wrong_click_retry);
      nullView.findViewById(R.id.tv_no_data_info).setVisibility(View.GONE);
      nullView.setVisibility(View.VISIBLE);
      nullView.setOnClickListener(mLoadingPage);
      return true;
    } else {
      // Any other status hides the view. Every branch returns true.
      nullView.setVisibility(View.GONE);
      return true;
    }
  }

  @Override
  public void onSuccess(Object object, String apiName) {

  }

  @Override
  public void onFailure(Object object, String apiName) {

  }
}
