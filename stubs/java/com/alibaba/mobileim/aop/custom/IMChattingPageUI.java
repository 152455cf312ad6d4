// Stand-in for the Alibaba OpenIM (mobileim) SDK: the chat page customiser; the defaults keep the SDK's look (0 / false / null = "use the SDK default").
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;

import java.util.List;

public class IMChattingPageUI extends BaseAdvice {

    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        return false;
    }

    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        return null;
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public void onResume(Fragment fragment, YWConversation conversation) {
    }

    public void onDestroy(Fragment fragment, YWConversation conversation) {
    }

    public void onInitFinished(IMChattingBizService service) {
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean needHideChattingReplyBar() {
        return false;
    }

    public boolean needHideChattingReplyBar(YWConversation conversation) {
        return needHideChattingReplyBar();
    }

    public boolean needHideVoiceView() {
        return false;
    }

    public boolean needHideFaceView() {
        return false;
    }

    public boolean onlySupportAudio() {
        return false;
    }

    public Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap) {
        return bitmap;
    }

    public Bitmap processBitmapOfRightImageMsg(Bitmap bitmap) {
        return bitmap;
    }

    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation,
            List<YWInputViewPlugin> pluginList) {
        return pluginList;
    }

    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    public int getExpandViewCheckedBgResId() {
        return 0;
    }

    public int getKeyboardViewBgResId() {
        return 0;
    }

    public int getFaceViewBgResId() {
        return 0;
    }

    public int getVoiceViewBgResId() {
        return 0;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public int getDefaultHeadImageResId() {
        return 0;
    }

    public int getSendButtonBgId() {
        return 0;
    }

    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean msgOwnerIsMyself) {
        return 0;
    }

    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage msg) {
        return false;
    }

    public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout parent, Fragment fragment,
            YWConversation conversation) {
    }

    public void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout parent, Fragment fragment,
            YWConversation conversation) {
    }

    public int getCustomTextColor(YWConversation conversation, boolean msgOwnerIsMyself, int subType) {
        return 0;
    }

    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    public String getImageSavePath(Fragment fragment, YWMessage message) {
        return null;
    }

    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
    }

    public void onSetAudioContentImage(ImageView imageView, int voiceTime, int width) {
    }

    public boolean needRoundChattingImage() {
        return false;
    }

    public float getRoundRadiusDps() {
        return 0f;
    }

    public int getRoundRectRadius() {
        return 0;
    }

    public boolean isNeedRoundRectHead() {
        return false;
    }
}
