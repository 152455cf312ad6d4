/*
 * Status page that shows whether teen mode is on and offers a button to open or close it; with
 * type 3 it serves as the retrieve-password page instead. Its type and open flag are copied from
 * the arguments the adapter builds, so it shows AdolescentModelActivity.isOpen as it was when the
 * page was created. initView fills a list of description rows from a string array chosen by type
 * and state, then sets the title and button. Tapping the button asks the activity for page 2 when
 * the mode is open and page 1 when it is closed.
 */
package com.lanberix.huabar.new_version.adolescent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.lib.app.ui.util.LogUtil;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;

/**
 * Description: 青少年模式状态页面
 */
public class AdolescentModelStateFragment extends BaseFragmentImpl {

    public OnAdolescentPageStateCallback mPageCallback;

    public int mPageType = 0;
    /**
     * Per-fragment snapshot of the "adolescentState" argument; it is separate from the static flag
     * and does not follow later changes to it.
     */
    public boolean isOpen = false;

    @Override
    public void arguments(Bundle bundle) {
        super.arguments(bundle);
        mPageType = bundle.getInt("type", mPageType);
        // Missing keys keep the field defaults, so a bundle without them gives the state page
        // (type 0) in the closed state.
        isOpen = bundle.getBoolean("adolescentState", isOpen);
        LogUtil.d("PAGE_INDEX_STATE", "AdolescentModelStateFragment mPageType: " + mPageType);
        LogUtil.d("PAGE_INDEX_STATE", "AdolescentModelStateFragment arguments: " + isOpen);
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adolescent_model_state, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View root) {
        if (mActivity instanceof OnAdolescentPageStateCallback) {
            mPageCallback = (OnAdolescentPageStateCallback) mActivity;
        }
        LogUtil.d("PAGE_INDEX_STATE", "AdolescentModelStateFragment initView");
        TextView ivState = (TextView) findView(R.id.tv_open_adolescent_model, root);
        TextView tvTitle = (TextView) findView(R.id.tv_state_title, root);
        TextView tvModelPrompt = (TextView) findView(R.id.tv_adolescent_model_state_tip, root);
        
        LinearLayout rootContent = (LinearLayout) findView(R.id.root_description_content, root);
        addDescriptionItem(rootContent);

        // Type 3 reuses this layout for password retrieval: the title changes and the button and
        // prompt are hidden, and no click listener is set on the button.
        if(mPageType == 3){
            tvTitle.setText(R.string.retrieve_password);
            ivState.setVisibility(View.GONE);
            tvModelPrompt.setVisibility(View.GONE);
        }else{
            ivState.setVisibility(View.VISIBLE);
            tvModelPrompt.setVisibility(View.VISIBLE);
            ivState.setOnClickListener(this);
            // The two states swap the button's label, text colour and background drawable: when
            // open it offers to close, and when closed it offers to open.
            if(isOpen){
                tvTitle.setText(R.string.adolescent_model_state_opened);
                ivState.setText(R.string.close_adolescent_model);
                ivState.setTextColor(ResourceHelper.getColor(R.color.new_color_29CC88));
                ivState.setBackgroundResource(R.drawable.shape_bg_trans_b29cc88_r22);
            }else{
                tvTitle.setText(R.string.adolescent_model_state_not_open);
                ivState.setText(R.string.open_adolescent_model);
                ivState.setTextColor(ResourceHelper.getColor(R.color.new_color_FFFFFF));
                ivState.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_open_adolescent_model){
            if(isOpen){
                // The open state leads to the close-password page (2).
                if(mPageCallback != null) mPageCallback.onPageChanged(2);
            }else{
                if(mPageCallback != null){
                    // The static flag is set only when page 1 confirms, so leaving the password
                    // page without confirming keeps the mode closed.
                    mPageCallback.onPageChanged(1);
                }
            }
        }
    }

    /**
     * 在root节点中添加Description布局
     */
    private void addDescriptionItem(LinearLayout root) {
        if(root == null) return;
        // Clears earlier rows, so running initView again on the same container does not stack
        // duplicates.
        root.removeAllViews();
        String[] descriptionList;
        if(mPageType == 3){
            descriptionList = ResourceHelper.getStringArray(R.array.description_retrieve_password);
        }else{
            descriptionList = ResourceHelper.getStringArray(isOpen
                    ? R.array.description_adolescent_model_open
                    : R.array.description_adolescent_model_not_open);
        }
        // Returns with the container left empty when GeneralUtils.isEmpty reports the array as
        // empty.
        if (GeneralUtils.isEmpty(descriptionList)) return;
        int size = descriptionList.length;
        for (int i = 0; i < size; i++) {
            root.addView(createItemView(descriptionList[i]));
        }
    }

    /**
     * 创建Description布局
     *
     * @param description 条目文案
     * @return Description的布局
     */
    private View createItemView(String description) {
        // Each row is inflated from its own layout with the activity as context, so one view per
        // string is added, in array order.
        View itemView = ResourceHelper.inflate((Context) mActivity, R.layout.list_item_adolescent_model_description);
        TextView descriptionTv = (TextView) findView(R.id.tv_description_content, itemView);
        descriptionTv.setText(description);
        return itemView;
    }

}
