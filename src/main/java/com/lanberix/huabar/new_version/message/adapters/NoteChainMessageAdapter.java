/*
 * Lists note-chain messages with the shared row behaviour of OtherMessageAdapter, supplying only
 * the text: each row shows the join span that SpanUtil builds for that message.
 */
package com.lanberix.huabar.new_version.message.adapters;

import android.content.Context;
import android.text.SpannableString;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;

import java.util.List;

public class NoteChainMessageAdapter extends OtherMessageAdapter {
    public NoteChainMessageAdapter(Context context, int layoutId, List<HMessage> dataList) {
        super(context, layoutId, dataList);
    }

    @Override
    public SpannableString getContentSpan(HMessage data) {
        return SpanUtil.buildJoinSpan(mContext, data);
    }
}
