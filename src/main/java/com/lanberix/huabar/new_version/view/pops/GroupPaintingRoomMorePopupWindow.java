/*
 * Builds a dropdown menu of room actions from a list of integer codes and reports the chosen one
 * to a listener. show stores the listener, turns each known code into a labelled Operation and
 * sets an adapter over them. The setAdapter override then sizes the popup to the widest label plus
 * padding, so mMaxWidth is ready before the popup is placed under the anchor. onItemClick closes
 * the popup, calls the one listener method matching the row's code, and then drops the listener,
 * so each show serves a single click.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.Operation;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：群作更多弹出窗口
 */

public class GroupPaintingRoomMorePopupWindow extends ListPopupWindow<Operation> {

    /**
     * Used both as each row's height and to compute the popup height, which keeps the two in step.
     */
    public final int mItemHeight = ResourceHelper.getDimen(R.dimen.new_dimen_32dp);

    /**
     * Applied to every row, whatever its position.
     */
    public final int mTextColor = ResourceHelper.getColor(R.color.new_color_777777);
    /**
     * The labels are resolved once when the window is built, and mapOperations picks one label per
     * code.
     */
    public final String mRoomProfile = ResourceHelper.getString(R.string.group_painting_room_profile);
    public final String mExitRoom = ResourceHelper.getString(R.string.group_painting_exit_room);
    public final String mShareRoom = ResourceHelper.getString(R.string.group_painting_share_room);
    public final String mDismissRoom = ResourceHelper.getString(R.string.group_painting_dismiss_room);
    public final String mExport = ResourceHelper.getString(R.string.group_painting_export);
    public final String mSaveAsDraft = ResourceHelper.getString(R.string.group_painting_save_as_draft);
    public final String mReferencePicture = ResourceHelper.getString(R.string.reference_picture);

    /**
     * Set by show, read in onItemClick, and cleared after each click.
     */
    public IOnGroupPaintingMoreClickedListener mClickedListener;
    /**
     * Written by reMeasurePopSize and read by show for the horizontal offset, so it must be
     * measured before showAsDropDown; setAdapter does this.
     */
    public int mMaxWidth;

    public GroupPaintingRoomMorePopupWindow(@NonNull Context context) {
        super(context);
    }

    // 0 资料, 1 退出, 2 分享, 3 解散, 4 存草稿, 5 导出, 6 参考图
    private List<Operation> mapOperations(List<Integer> operationTypeList) {
        // Keeps input order and skips any code outside 0 to 6, so [1, 9, 2] gives two rows, exit
        // then share; a repeated code gives a repeated row, and a null element throws
        // NullPointerException when it is unboxed for the comparison.
        List<Operation> operationList = new ArrayList<>(operationTypeList.size());
        for (Integer operation : operationTypeList) {
            if (operation == 0) {
                operationList.add(new Operation(operation, mRoomProfile));
            } else if (operation == 1) {
                operationList.add(new Operation(operation, mExitRoom));
            } else if (operation == 2) {
                operationList.add(new Operation(operation, mShareRoom));
            } else if (operation == 3) {
                operationList.add(new Operation(operation, mDismissRoom));
            } else if (operation == 4) {
                operationList.add(new Operation(operation, mSaveAsDraft));
            } else if (operation == 5) {
                operationList.add(new Operation(operation, mExport));
            } else if (operation == 6) {
                operationList.add(new Operation(operation, mReferencePicture));
            }
        }
        return operationList;
    }

    /**
     * Width is the widest label plus 12dp on each side, and height is rows times mItemHeight; e.g.
     * labels measuring 56.4 and 70.2 px with 24 px of padding give round(70.2) + 24 = 94. A null
     * or empty adapter leaves the size and mMaxWidth as they were.
     */
    private void reMeasurePopSize(BaseListAdapter<Operation> adapter) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }

        int padding = ResourceHelper.getDimen(R.dimen.new_dimen_12dp) * 2;
        float textWidth = 0;

        for (int i = 0; i < count; i++) {
            // Keeps a running maximum over all rows, each label measured at size 14.
            textWidth = Math.max(ResourceHelper.measureTextWidth(adapter.getItem(i).name, 14), textWidth);
        }
        mMaxWidth = Math.round(textWidth) + padding;
        setWidth(mMaxWidth);
        // Matches the list exactly only because settingListView sets the divider height to 0.
        setHeight(count * mItemHeight);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        Drawable background = ResourceHelper.getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4);
        setBackgroundDrawable(background);
        contentView.setBackground(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is taken before dismiss, so the popup is already closed when the callback
        // runs.
        IOnGroupPaintingMoreClickedListener clickedListener = mClickedListener;
        dismiss();
        if (clickedListener == null) {
            return;
        }
        // The id is the code that mapOperations stored, so each code reaches its own listener
        // method; any other id calls nothing.
        switch (mAdapter.getItem(position).id) {
            case 0:
                clickedListener.onMoreRoomProfileClicked();
                break;
            case 1:
                clickedListener.onMoreExitRoomClicked();
                break;
            case 2:
                clickedListener.onMoreShareRoomClicked();
                break;
            case 3:
                clickedListener.onMoreDismissRoomClicked();
                break;
            case 4:
                clickedListener.onMoreSaveAsDraftClicked();
                break;
            case 5:
                clickedListener.onMoreExportClicked();
                break;
            case 6:
                clickedListener.onMoreReferencePictureClicked();
                break;
        }

        // A later click on this window, without a new show, finds no listener and only dismisses.
        mClickedListener = null;
    }

    @Override
    public int getPopWidth() {
        // reMeasurePopSize sets the real size.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Each adapter set this way also resizes the popup, including the one that show installs.
     */
    @Override
    public void setAdapter(BaseListAdapter<Operation> adapter) {
        super.setAdapter(adapter);
        reMeasurePopSize(adapter);
    }

    @Override
    public void settingListView(ListView listView) {
        super.settingListView(listView);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
    }

    /**
     * When GeneralUtils.isEmpty reports the list empty, nothing is shown and the stored listener
     * is left unchanged.
     */
    public void show(View anchorView, IOnGroupPaintingMoreClickedListener clickedListener, List<Integer> operations) {
        if (GeneralUtils.isEmpty(operations)) {
            return;
        }

        mClickedListener = clickedListener;

        // The anonymous adapter fixes row height, label text and one text colour for all rows.
        setAdapter(new ListPopAdapter<Operation>(anchorView.getContext(), mapOperations(operations)) {
            @Override
            public int getItemHeight() {
                return mItemHeight;
            }

            @Override
            public String getShowText(List<Operation> list, int position) {
                return list.get(position).name;
            }

            @Override
            public Integer getTextColor(int... positions) {
                return mTextColor;
            }
        });
        // An x offset of anchor width minus popup width puts the popup's right edge under the
        // anchor's right edge; e.g. a 48 px anchor and a 94 px popup give -46.
        showAsDropDown(anchorView, -mMaxWidth + anchorView.getWidth(), 0);
    }

    public interface IOnGroupPaintingMoreClickedListener {
        void onMoreRoomProfileClicked();
        void onMoreExitRoomClicked();
        void onMoreShareRoomClicked();
        void onMoreDismissRoomClicked();
        void onMoreSaveAsDraftClicked();
        void onMoreExportClicked();
        void onMoreReferencePictureClicked();
    }
}
