/*
 * Renders room chat messages. Join and exit events become a system notice: the sender name in
 * colour, then a joined or exited phrase. Other messages get a role badge, a "name：text" line and,
 * for voice messages, a duration label that can be tapped. Taps reach this adapter's onClick,
 * which reads the ChatMessage stored as the label's tag and hands it to the listener set via
 * setOnPlayVoiceListener. Two builders are kept as fields and cleared at the start of each bind
 * instead of being created per row.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.shared.main.tools.view.TextUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.shared.paint.room.message.ChatMessageTypes;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.grouppainting.ChatMessage;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.openglnew.grouppainting.interfaces.IOnPlayVoiceMessageListener;

import java.util.List;

public class RoomChatMessageAdapter extends CommonAdapter<ChatMessage> implements View.OnClickListener {

    /**
     * Stays null until setOnPlayVoiceListener is called; voice taps are ignored while it is null.
     */
    public IOnPlayVoiceMessageListener mPlayVoiceListener;
    public final int mVerticalSpace = UiUtil.dp2px(4);
    /**
     * Scratch buffer for system notices, emptied at the start of each showSystemMessage call.
     */
    public final SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder();
    /**
     * Scratch buffer for normal message text, emptied at the start of each non-system bind.
     */
    public final StringBuilder mBuilder = new StringBuilder();

    public RoomChatMessageAdapter(Context context, List<ChatMessage> datas) {
        super(context, R.layout.list_item_painting_chat_message, datas);
    }

    /**
     * Colours the whole string with one span. It returns null for null or empty text, so the
     * caller can skip both the name and its trailing space.
     */
    private SpannableString getSpanText(String text, int textColor) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(textColor);
        spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Builds "<name> joined/exited". When the nickname is null or empty, only the phrase remains,
     * because getSpanText returns null.
     */
    private void showSystemMessage(ChatMessage item, ViewHolder holder) {
        mSpanBuilder.delete(0, mSpanBuilder.length());
        SpannableString userName = getSpanText(TextUtil.nullToEmpty(item.getSenderNickName()),
                UiUtil.getColor(R.color.new_color_F5A623));
        if (null != userName) {
            mSpanBuilder.append(userName).append(" ");
        }
        String messageType = item.getMsgType();
        if (ChatMessageTypes.isJoinRoom(messageType)) {
            mSpanBuilder.append(UiUtil.getString(R.string.joined_room));
        } else if (ChatMessageTypes.isExitRoom(messageType)) {
            mSpanBuilder.append(UiUtil.getString(R.string.exited_room));
        }
        holder.setText(R.id.tv_chat_text_message, mSpanBuilder);
    }

    public void setOnPlayVoiceListener(IOnPlayVoiceMessageListener listener) {
        mPlayVoiceListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, ChatMessage item, int position) {
        // These layout settings are reapplied on every bind because holders are recycled between
        // rows.
        HuabarFlowLayout flowLayout = (HuabarFlowLayout) holder.getView(R.id.chat_message_flow);
        flowLayout.setHorizontalSpace(0);
        flowLayout.setVerticalSpace(mVerticalSpace);
        flowLayout.setNeedSpreadLine(false);
        TextView tvVoiceMessage = (TextView) holder.getView(R.id.tv_chat_voice_message);
        TextView tvMemberType = (TextView) holder.getView(R.id.tv_member_type);

        String messageType = item.getMsgType();
        // For join/exit events, the code hides and clears the voice label and swaps the badge for
        // the announcement icon. It then returns early so the role and text code below cannot
        // overwrite the notice.
        if (ChatMessageTypes.isJoinRoom(messageType) || ChatMessageTypes.isExitRoom(messageType)) {
            showSystemMessage(item, holder);
            // Clearing the tag means a recycled row cannot replay a previous message if it is
            // tapped.
            tvVoiceMessage.setTag(null);
            tvVoiceMessage.setText("");
            tvVoiceMessage.setVisibility(View.GONE);
            tvMemberType.setText("");
            tvMemberType.setBackgroundResource(R.drawable.icon_room_announcement);
            return;
        }

        int memberType = item.getSenderRoomMemberType();
        // Type 1 shows the owner badge and type 2 the guest badge; any other value, including
        // unknown ones, falls through to visitor.
        if (memberType == 1) {
            tvMemberType.setBackgroundResource(R.drawable.shape_bg_ff593e_r2);
            tvMemberType.setText(R.string.short_name_owner);
        } else if (memberType == 2) {
            tvMemberType.setBackgroundResource(R.drawable.shape_bg_29cc88_r2);
            tvMemberType.setText(R.string.short_name_guest);
        } else {
            tvMemberType.setBackgroundResource(R.drawable.shape_bg_a473f7_r2);
            tvMemberType.setText(R.string.short_name_visitor);
        }

        mBuilder.delete(0, mBuilder.length());
        String senderName = TextUtil.nullToEmpty(item.getSenderNickName());
        if (!TextUtils.isEmpty(senderName)) {
            // The name is followed by a full-width colon. With an empty name only the message text
            // is shown, for example "hello" rather than "：hello".
            mBuilder.append(senderName).append("：");
        }
        mBuilder.append(TextUtil.nullToEmpty(item.getMsgText()));

        holder.setText(R.id.tv_chat_text_message, mBuilder.toString());
        if (item.isVoiceMessage()) {
            tvVoiceMessage.setVisibility(View.VISIBLE);
            // The tag carries the message to onClick; this one adapter instance is the click
            // listener for every voice label.
            tvVoiceMessage.setTag(item);
            tvVoiceMessage.setOnClickListener(this);
            tvVoiceMessage.setText(UiUtil.formatString(R.string.duration_format, new Object[]{item.getVoiceDuration()}));
        } else {
            // Resets the label so a recycled row that previously held a voice message shows
            // nothing.
            tvVoiceMessage.setTag(null);
            tvVoiceMessage.setText("");
            tvVoiceMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chat_voice_message) {
            Object tag = v.getTag();
            // Stops when the tag was cleared or holds something other than a ChatMessage, so
            // nothing is played.
            if (!(tag instanceof ChatMessage)) {
                return;
            }
            ChatMessage chatMessage = (ChatMessage) tag;
            if (null != mPlayVoiceListener) {
                mPlayVoiceListener.onPlayVoiceMessage(chatMessage);
            }
        }
    }
}
