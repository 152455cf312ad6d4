/*
 * Shows one group of painting tools in a grid and applies the one the user taps to the paint
 * operator registered through IRegisterCallback. createType picks which node lists go into
 * mNodeList in initData. initView then binds that list to a multi-type adapter with an add-tool
 * entry. Built-in tools map to paint modes, official brushes without a local file are downloaded
 * first, and the add entry opens a bottom dialog. The create, manage, buy and recycle-bin actions
 * in that dialog each launch an activity and then finish the host.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.apply.EventBusHelper;
import app.brush.delegate.AddToolDelegate;
import app.brush.delegate.RecentToolDelegate;
import app.brush2.BrushManager;
import app.brush2.PaintToolNodeFactory;
import app.draft.callback.BrushDownloadCallback;
import app.draft.callback.MemberCenterDialogListener;
import app.draft.store.DraftPaths;
import app.util.AppContext;
import app.util.AppLogger;
import app.util2.AppHelper;
import app.vip.VipCardCache;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.draw.IRegisterCallback;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.model.PaintToolNode;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.PaintToolBottomOperateDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.openglnew.PaintOperate;

import java.util.ArrayList;

/**
 * 画笔工具分类Fragment
 */
@SuppressLint("ValidFragment")
public class PaintingToolsClassifyFragment extends BaseFragmentImpl implements
        IRegisterCallback<PaintOperate>, MultiItemTypeAdapter.OnItemClickListener,
        PaintToolBottomOperateDialog.BottomToolOperateCallback {
    /**
     * Used both for the grid's span count and for working out each cell's width.
     */
    public final int GRID_COLUMN_COUNT = 6;

    /**
     * Filled once in initData and shared with mAdapter, which is built on the same list in
     * initView.
     */
    public final ArrayList<PaintToolNode> mNodeList = new ArrayList<>();

    /**
     * 0 gives the system tools, then the add entry, then brush group 0. Values 1 to 4 give the add
     * entry followed by that group. Any other value leaves the list empty.
     */
    public int createType;

    public MultiItemTypeAdapter<PaintToolNode> mAdapter;
    public RecyclerView mRecyclerView;

    /**
     * Set through doRegister and cleared by doUnRegister(null) in onDestroyView. While it is null,
     * paint mode changes only show a not_support toast.
     */
    public PaintOperate mPaintOperateCallback;

    /**
     * Holds the loading dialog opened by downLoadPic.
     */
    public ContainerDialog mDialog;

    /**
     * With this constructor createType stays 0, the group that includes the system tools.
     */
    public PaintingToolsClassifyFragment() {
    }

    public PaintingToolsClassifyFragment(int createType) {
        this.createType = createType;
    }

    @Override
    public void onClick(View v) {
        // ignore
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_painting_tools_classify, null, false);
    }

    @Override
    public void initData() {
        AppLogger.logError("GRIDLAYOUT", "initData: " + noLazyLoad);

        // node id -99999 is the "add tool" entry
        PaintToolNode addNode = new PaintToolNode();
        addNode.setToolId(-99999);
        switch (createType) {
            case 0:
                mNodeList.addAll(PaintToolNodeFactory.getSystemToolNodes());
                mNodeList.add(addNode);
                mNodeList.addAll(BrushManager.getInstance(mActivity).getToolNodes(0));
                break;
            case 1:
                mNodeList.add(addNode);
                mNodeList.addAll(BrushManager.getInstance(mActivity).getToolNodes(1));
                break;
            case 2:
                mNodeList.add(addNode);
                mNodeList.addAll(BrushManager.getInstance(mActivity).getToolNodes(2));
                break;
            case 3:
                mNodeList.add(addNode);
                mNodeList.addAll(BrushManager.getInstance(mActivity).getToolNodes(3));
                break;
            case 4:
                mNodeList.add(addNode);
                mNodeList.addAll(BrushManager.getInstance(mActivity).getToolNodes(4));
                break;
        }
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView, view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), GRID_COLUMN_COUNT));
        // Spacing is 15 dp. The total spacing passed is (6 + 1) × spacing, seven gaps for six
        // columns, and it is subtracted when working out each cell's width.
        int spacing = AppContext.dpToPx(15);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(spacing, 0, true, 1));
        mAdapter = new MultiItemTypeAdapter<>(mActivity, mNodeList);
        mAdapter.addItemViewDelegate(new RecentToolDelegate(AppContext.getSpanWidth(GRID_COLUMN_COUNT,
                spacing * (GRID_COLUMN_COUNT + 1))));
        mAdapter.addItemViewDelegate(new AddToolDelegate());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Registers to receive the PaintOperate through doRegister; onDestroyView undoes this.
        EventBusHelper.registerCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        doUnRegister(null);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        PaintToolNode node = mNodeList.get(position);
        // -99999 opens the bottom dialog. Other negative ids are built-in tools that are applied
        // at once. Ids of 0 or more are official brushes that need a local file first.
        if (node.getToolId() == -99999) { // Add an operation.
            showBottomOperateDialog();
        } else {
            if (node.getToolId() < 0) { // Brush system default
                changeToDefaultPaint(node);
                mActivity.finish();
                return;
            }

            CustomBrushObj obj = BrushManager.getInstance(
                    mActivity.getApplicationContext()).getOfficialBrush(node.getToolId());
            // Stays "" when no official brush is found for the id.
            String picLocal = "";
            if (obj != null) {
                picLocal = obj.getPiclocal();
            }

            AppLogger.logDebug("testzh", "picLocal is: " + picLocal);
            // With no local file the brush is looked up again and downloaded, and the host is not
            // finished. If the lookup returns null, the tap does nothing.
            if ("".equals(picLocal) || picLocal == null) { // no local brush file yet
                CustomBrushObj customBrush = BrushManager.getInstance(mActivity).getOfficialBrush(node.getToolId());
                if (customBrush != null) {
                    downLoadPic(customBrush);
                }
            } else {
                // An official brush id is passed straight in as the paint mode, without the
                // mapping in changeToDefaultPaint.
                changePaintMode(node.getToolId());
                mActivity.finish();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onClickCreate() {
        // A user without VIP gets the membership prompt and stays on this screen.
        if (!VipCardCache.getInstance().hasOwnedVip()) { // Determine VIP membership
            notVipRemindDialog();
            return;
        }

        // Each action launches its activity and then finishes the host, which closes the picker.
        HIntent.of(mActivity, UserCustomPaintActivity.class)
                .putExtra("type", 1)
                .start();
        mActivity.finish();
    }

    @Override
    public void onClickManagement() {
        HIntent.of(mActivity, ToolsManagementActivity.class)
                .putExtra("type", 1)
                .start();
        mActivity.finish();
    }

    @Override
    public void onClickBuy() { //purchase brush
        HIntent.of(mActivity, ToolsStoreActivity.class).start();
        mActivity.finish();
    }

    @Override
    public void onClickDustbin() { // recycle bin
        HIntent.of(mActivity, RecyclingBinActivity.class)
                .putExtra("type", 1)
                .start();
        mActivity.finish();
    }

    /**
     * 弹出开通会员提示框
     */
    private void notVipRemindDialog() {
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setTitle("开通会员").setMessage("开发更多好功能，离不开你的支持!").
                setContext(mActivity).
                setListener(new MemberCenterDialogListener(this)).
                show();
    }

    private void changeToDefaultPaint(PaintToolNode node) {
        // maps the built-in tool ids to paint modes
        int paintId = 0;
        int toolId = node.getToolId();
        if (toolId == -2) {
            paintId = 1;
        } else if (toolId == -3) {
            paintId = 17;
        } else if (toolId == -4) {
            paintId = 20;
        } else if (toolId == -5) {
            paintId = 4;
        } else if (toolId == -6) {
            paintId = 5;
        } else if (toolId == -7) {
            paintId = 8;
        } else if (toolId == -8) {
            paintId = 7;
        } else if (toolId == -9) {
            paintId = 9;
        } else if (toolId == -10) {
            paintId = 11;
        } else if (toolId == -11) {
            paintId = 18;
        } else if (toolId == -12) {
            paintId = 19;
        } else if (toolId == -13) {
            paintId = 22;
        } else if (toolId == -14) { //Eraser
            if (mPaintOperateCallback != null) {
                mPaintOperateCallback.selectEraser();
            }
            return;
        } else if (toolId == -15) { //Liquefy
            if (mPaintOperateCallback != null) {
                mPaintOperateCallback.selectLiquefy();
            }
            return;
        } else if (toolId == -16) {
            paintId = 6;
        } else {
            paintId = 15;
        }

        changePaintMode(paintId);
    }

    private void downLoadPic(CustomBrushObj customBrush) {
        AppLogger.logDebug("testzh", "in downLoadPic");
        // Kept in mDialog while the brush file downloads.
        mDialog = AppContext.showTextLoadingDialog(mActivity, "正在下载点图数据");

        BrushDownloadCallback callback = new BrushDownloadCallback(this);

        String dirPath = DraftPaths.getInstance().getBrushDir();
        // The file name joins the username base, the brush's cbid and ".cb1" inside the brush
        // directory. piclocal is set to this path before the download starts.
        String fileName = AppHelper.getUsernameBase() + customBrush.getCbid() + ".cb1";
        String fullFilePath = dirPath + fileName;
        customBrush.setPiclocal(fullFilePath);
        String downloadUrl = customBrush.getPicurl();
        DownloadUtil.getInstance().downloadFile(callback, customBrush, downloadUrl, dirPath, fileName);
    }

    private void showBottomOperateDialog() {
        // The dialog calls back into this fragment's onClickCreate, onClickManagement, onClickBuy
        // and onClickDustbin.
        new PaintToolBottomOperateDialog(mActivity).show(this);
    }

    @Override
    public void doRegister(PaintOperate obj) {
        mPaintOperateCallback = obj;
    }

    @Override
    public void doUnRegister(PaintOperate obj) {
        // Stores whatever is passed in. onDestroyView passes null, which clears the operator.
        mPaintOperateCallback = obj;
    }

    private void changePaintMode(int toolId) {
        // Without a registered operator the mode is not changed, and a not_support toast is shown.
        if (mPaintOperateCallback != null) {
            mPaintOperateCallback.setPaintMode(toolId);
        } else {
            AppContext.showShortToastRes(R.string.not_support);
        }
    }
}
