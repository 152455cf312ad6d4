/*
 * Shows arriving gifts as a chain of dialogs: an accept prompt first, then one detail dialog per
 * gift. Confirming the prompt opens the first gift's detail dialog, and each dismissal of a detail
 * dialog opens the next one. The list handed to show is stored by reference and emptied from the
 * front with remove(0), so the caller's list shrinks as gifts are shown.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.lanberix.huabar.model.ModelGift;
import com.lanberix.huabar.utils.PGUtil;

import java.util.List;

/**
 * @msg 礼物到货提醒dialog的控制类
 */
public class GiftsIncomingRemindDialog implements BaseDialog.OnDialogOperateListener, DialogInterface.OnDismissListener{

    private Context mContext;
    private List<ModelGift> mGifts;
    private GiftRemindDetailDialog mDetailDialog;

    public GiftsIncomingRemindDialog(Context context){
        this.mContext = context;
    }


    /**加载提醒礼物集合*/
    public void show(List<ModelGift> gifts){
        if (PGUtil.isListNull(gifts))
            return;

        this.mGifts = gifts;
        showAcceptDialog();
    }

    /**收礼确认提醒等待*/
    private void showAcceptDialog(){
        GiftRemindAcceptDialog acceptDialog = new GiftRemindAcceptDialog(mContext);
        acceptDialog.show();
        acceptDialog.setOnDialogOperateListener(this);
    }

    /**收礼明细提示*/
    private void showDetailDialog(ModelGift gift){
        mDetailDialog = new GiftRemindDetailDialog(mContext);
        mDetailDialog.setOnDismissListener(this);
        mDetailDialog.show(gift);
    }


    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object o) {
        // Taking the head of the list shows gifts in list order, each one exactly once.
        showDetailDialog(mGifts.remove(0));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An empty list ends the chain: no further dialog opens and the detail dialog reference is
        // dropped.
        if (mGifts.size() > 0){
            showDetailDialog(mGifts.remove(0));
        }else {
           mDetailDialog = null;
        }
    }
}
