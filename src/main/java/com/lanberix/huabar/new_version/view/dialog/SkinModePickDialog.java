/*
 * Lets the user pick a skin from a normal grid and an optional VIP grid, telling an
 * OnPickSkinListener about each pick and about the final outcome. The constructor builds the views
 * through init, then finds the already chosen entry in each list by its chosen flag. A tap in
 * either grid moves the single selection, updates the chosen flags, refreshes both adapters and
 * reports the pick at once. The close icon and the confirm button dismiss the dialog and report
 * either a recovery or a confirmation. The listener is dropped after either button, so it must be
 * set before the dialog is used.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SkinItemBean;
import com.lanberix.huabar.new_version.view.dialog.adapter.SkinModeItemAdapter;

import java.util.ArrayList;

/**
 * 选择皮肤（黑夜模式）
 */
public class SkinModePickDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{

    public Context mContext;
    public OnPickSkinListener mListener;
    public ArrayList<SkinItemBean> mNormalSkinList,mVipSkinList;

    /**
     * Index of the chosen entry in the VIP list, or -1 when there is none; after any grid tap,
     * exactly one of this and mNormalPosition holds an index and the other is -1.
     */
    public int mVipPosition=-1;
    public int mNormalPosition=-1;

    public SkinModeItemAdapter mNormalAdapter,mVipAdapter;
    /**
     * Read once from the user_is_member preference in the constructor, where only the value 1
     * counts as a member, so a membership change while this dialog exists is not seen.
     */
    public boolean isVip=false;

    public SkinModePickDialog(Context context, ArrayList<SkinItemBean> normalList, ArrayList<SkinItemBean> vipList) {
        this(context,R.style.center_dialog_style,normalList,vipList);
    }

    public SkinModePickDialog(Context context, int themeId, ArrayList<SkinItemBean> normalSkinList,ArrayList<SkinItemBean> vipSkinList) {
        super(context,themeId);
        mContext=context;
        this.mNormalSkinList =normalSkinList;
        this.mVipSkinList=vipSkinList;
        // init runs first and builds both adapters over the given lists; it also records
        // mVipPosition, while the normal selection is found below. The normal list must be
        // non-null here, unlike the VIP list.
        init(context);

        //皮肤选择初始化
        for(int i=0;i<mNormalSkinList.size();i++){
            if(mNormalSkinList.get(i).isChosen()){
                mNormalPosition=i;
                break;
            }
        }
        isVip= SettingsPrefs.getIntPref("user_is_member",0)==1;
    }

    private void init(Context context){
        View contentView = UiUtils.inflateLayout(context, R.layout.layout_dialog_skin_mode_pick);
        setContentView(contentView);

        ((TextView)contentView.findViewById(R.id.tv_dialog_title)).setText(R.string.skin_change_mode);
        contentView.findViewById(R.id.image_dialog_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_skin_pick_dialog_confirm).setOnClickListener(this);

        GridView normalGrid = (GridView) contentView.findViewById(R.id.grid_normal_skin);
        mNormalAdapter =new SkinModeItemAdapter(context, mNormalSkinList);
        normalGrid.setAdapter(mNormalAdapter);
        normalGrid.setOnItemClickListener(this);

        GridView vipGrid= (GridView) contentView.findViewById(R.id.grid_vip_skin);
        // A null VIP list leaves the VIP grid without an adapter or click listener and keeps
        // mVipAdapter null, which the refresh code checks before using it.
        if(mVipSkinList!=null){
            //查看是否有选定的vip皮肤
            for(int i=0;i<mVipSkinList.size();i++){
                if(mVipSkinList.get(i).isChosen()){
                    mVipPosition=i;
                    break;
                }
            }

            mVipAdapter=new SkinModeItemAdapter(context,mVipSkinList);
            vipGrid.setAdapter(mVipAdapter);
            vipGrid.setOnItemClickListener(this);
        }

        Window dialogWindow = getWindow();
        if(dialogWindow==null)
            return;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UiUtils.dpToPx(241);
        lp.height=UiUtils.dpToPx(427);
        setCancelable(false);// 不可以用“返回键”取消
        setCanceledOnTouchOutside(false); // 点击外部不可以取消

    }

    @Override
    public void onClick(View v) {
        final String emptyStr="";
        switch (v.getId()){
            case R.id.image_dialog_close:
                dismiss();
                String colorStr = emptyStr;
                // A VIP selection takes precedence over a normal one, and the first character of
                // the skin color is dropped before the comparison below.
                if (mVipPosition != -1) {
                    colorStr = mVipSkinList.get(mVipPosition).getSkinColor().substring(1);
                } else if(mNormalPosition !=-1){
                    colorStr = mNormalSkinList.get(mNormalPosition).getSkinColor().substring(1);
                }
                String lightModeStr = SettingsPrefs.getStringPref("skin_using", "FFFFFF");
                // When the selected color matches the one stored under skin_using, ignoring case,
                // there is nothing to restore, so onRecoverSkin is skipped.
                if(lightModeStr.equalsIgnoreCase(colorStr)){
                    mListener=null;
                    return;
                }
                if(mListener!=null){
                    mListener.onRecoverSkin();
                }
                mListener=null;
                break;
            case R.id.btn_skin_pick_dialog_confirm:
                dismiss();
                AppHelper.reportEvent(mContext,"skin_confirm_click",null,null);
                if(mVipPosition!=-1){
                    //点击vip皮肤购买
                    AppHelper.reportEvent(mContext,"skin_vip_confirm_click",""+ mVipPosition,null);
                    // Non-members cannot apply a VIP skin: they get a toast, the listener is asked
                    // to recover the skin, and the VIP purchase screen opens. mContext must be an
                    // Activity here, or the cast throws ClassCastException.
                    if(!isVip){
                        //VIP皮肤未开通会员时无法使用
                        UiUtils.showShortToastRes(R.string.tip_vip_privilege);

                        if(mListener!=null){
                            mListener.onRecoverSkin();
                        }
                        AppHelper.reportEvent(mContext,"skin_vip_open_click",null,null);
                        AppUtils.openVipTrading((Activity) mContext);

                    }else{
                        SkinItemBean skinBean= mVipSkinList.get(mVipPosition);

                        // The color string minus its first character is passed as the path,
                        // together with the icon URL.
                        String pathNameStr= skinBean.getSkinColor().substring(1);

                        if(mListener!=null){
                            mListener.onSkinConfirmed(pathNameStr,skinBean.getSkinIconUrl());
                        }
                    }
                }else if(mNormalPosition !=-1){
                        SkinItemBean skinBean= mNormalSkinList.get(mNormalPosition);

                        String pathNameStr =skinBean.getSkinColor().substring(1);

                    if(mListener!=null){
                        mListener.onSkinConfirmed(pathNameStr,skinBean.getSkinIconUrl());
                    }
                }

                // Dropped on every confirm, including the case with no selection in either grid,
                // where no callback is made.
                mListener=null;
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both grids share this handler and are told apart by the parent's view id; a tap on the
        // item already chosen returns with no callback.
        if(parent.getId()==R.id.grid_normal_skin){//点击彩色皮肤的事件
            if(mNormalPosition ==position)
                return;


            //另一个皮肤板块取消掉之前选中的
            if(mVipPosition >-1){
                // Only one previous choice is cleared: the VIP one if it is set, otherwise the
                // normal one.
                mVipSkinList.get(mVipPosition).setChosen(false);
            }else if(mNormalPosition >-1){
                mNormalSkinList.get(mNormalPosition).setChosen(false);
            }
            // Example: with VIP item 2 chosen, a tap on normal item 4 clears item 2's flag, sets
            // mVipPosition to -1 and mNormalPosition to 4, and marks item 4 as chosen.
            mVipPosition = -1;
            mNormalPosition=position;
            mNormalSkinList.get(mNormalPosition).setChosen(true);

            // Both adapters are refreshed because the flag that was cleared may belong to the
            // other grid.
            mNormalAdapter.notifyDataSetChanged();
            if(mVipAdapter!=null){
                mVipAdapter.notifyDataSetChanged();
            }

            //皮肤信息
            String pathNameStr= mNormalSkinList.get(mNormalPosition).getSkinColor().substring(1);

            if(mListener!=null){
                // Reported at once on the tap, before any confirm.
                mListener.onNormalSkinSettled(pathNameStr);
            }

        }

        if(parent.getId()==R.id.grid_vip_skin){//点击VIP皮肤的事件
            if(mVipPosition ==position){
                return;
            }

            AppHelper.reportEvent(mContext,"skin_vip_item_click",""+position,null);

            if(mVipPosition >-1){
                mVipSkinList.get(mVipPosition).setChosen(false);
            }else if(mNormalPosition >-1){
                mNormalSkinList.get(mNormalPosition).setChosen(false);
            }
            // Mirrors the normal branch: the VIP index is taken and the normal one is reset to -1.
            mVipPosition =position;
            mNormalPosition =-1;
            mVipSkinList.get(mVipPosition).setChosen(true);
            mNormalAdapter.notifyDataSetChanged();
            if(mVipAdapter!=null){
                mVipAdapter.notifyDataSetChanged();
            }


            SkinItemBean skinBean = mVipSkinList.get(mVipPosition);
            // A VIP pick reports the package URL as well as the trimmed color, in the order that
            // onVipSkinSettled declares them.
            String pkgUrlStr = skinBean.getSkinPkgUrl();
            String colorNameStr = skinBean.getSkinColor().substring(1);
            if(mListener!=null)
                mListener.onVipSkinSettled(pkgUrlStr,colorNameStr);
        }
    }

    public void setOnPickSkinListener(OnPickSkinListener listener){
        mListener=listener;
    }

    /**
     * The settled callbacks fire on each grid tap, and onSkinConfirmed fires on confirm of a
     * normal skin or of a VIP skin by a member. onRecoverSkin fires on close when the color
     * differs from skin_using, or on confirm of a VIP skin by a non-member.
     */
    public interface OnPickSkinListener{
        void onVipSkinSettled(String pkgUrl, String colorName);
        void onNormalSkinSettled(String skinPath);
        void onSkinConfirmed(String path,String iconPathUrl);
        void onRecoverSkin();
    }
}
