/*
 * Builds SpannableStrings for message text: it colours ranges and puts click spans over user
 * names, notes, @mentions, URLs and chosen tag words, and prepares TextViews so those spans get
 * taps. The fixed-layout builders record character offsets while concatenating the sentence, then
 * place a colour span and a click span over the same range. Ranges taken from At or ISpannable
 * data are bounds-checked before use, while tag words are found by a literal search for their
 * first occurrence. getSpanClickListener picks the click handler from the type of the hosting
 * context.
 */
package com.lanberix.huabar.new_version.message.spans;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.message.span.ClickableObjectSpan;
import app.message.span.AtUserSpan;
import app.message.span.IndexedClickSpan;
import app.message.span.MessageSpanClickListener;
import app.message.span.NoteDetailSpan;
import app.message.span.NoteOpenSpan;
import app.message.span.SenderProfileLinkSpan;
import app.message.span.SenderProfileSpan;
import app.message.span.UrlSpan;
import app.message.span.UserAtClickListener;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.note.detail.activity.BookCommentDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteCommentDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtil {

    public interface ITextViewClickSpanListener {
        void clickSpanListener(int tag);
    }

    /**
     * Colours the first occurrence of the count's digits in the formatted text; the text must
     * contain them, since indexOf returns -1 otherwise and setSpan rejects a negative start.
     */
    public static SpannableString buildOtherMessageCountSpan(int totalCount) {
        String count = String.valueOf(totalCount);
        String message = UiUtils.getFormattedString(R.string.daily_total_other_message_count_, totalCount);
        SpannableString spannableString = new SpannableString(message);
        int start = message.indexOf(count);
        spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF5F58)), start, start + count.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Offsets are taken before each part is appended. With name "Amy" and headline "Cat", "Amy
     * 给您的绘本 " is 10 chars, so the headline spans 10 to 13; " 投了 " adds 4, so the count starts at
     * 17. Name, headline and count must be non-null, since their lengths are read.
     */
    public static SpannableString buildPraiseSpan(Context mContext, HMessage message) {
        String userName = message.getNickName();
        String note = message.getHeadline();
        String amountPraiseStr = message.getPraiseCount();
        String str;
        // A positive book id selects the picture-book wording; the other wording has the same
        // length, so offsets match.
        if(message.getBookId() > 0) {//绘本
            str = userName + " 给您的绘本 ";
        } else {//本人作品
            str = userName + " 给您的作品 ";
        }
        int indexNote = str.length();
        str += note;
        str += " 投了 ";
        int indexAmount = str.length();
        str += amountPraiseStr;
        str += " 朵花";
        SpannableString result = new SpannableString(str);
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new SenderProfileSpan(mContext, message), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), indexNote, indexNote + note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new NoteOpenSpan(message, mContext), indexNote, indexNote + note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The flower count is coloured only; unlike the name and headline it gets no click span.
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_FF5F58)), indexAmount
                , indexAmount + amountPraiseStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static void enableLinkMovement(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * LinkMovementMethod is what routes taps on a TextView to clickable spans in its text; the
     * transparent highlight hides the background it would paint over a pressed span.
     */
    public static void setLinkMovement(TextView textView) {
        enableLinkMovement(textView);
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows text with each tag in tagColor; a tap on tag i calls clickable with tag i.
     */
    public static void setClickableSpans(TextView textView, String text, String[] tags, int tagColor, OnSpanClicked clickable) {
        // buildHighlightSpan returns null for empty text, which leaves the TextView empty.
        textView.setText(buildHighlightSpan(text, tags, tagColor, clickable));
        setLinkMovement(textView);
    }

    /**
     * The whole text is coloured; the click span is inclusive at its start, so text inserted at
     * position 0 joins it. A null click gives colour only.
     */
    public static <T> SpannableString buildClickableSpan(String textStr, OnSpanClicked<T> click, T data) {
        SpannableString result = new SpannableString(textStr);
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (click != null)
            result.setSpan(new ClickableObjectSpan(click, data), 0, textStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * When the At is also ISpannable and the callback handles URLs, the base is the URL-spanned
     * target text; otherwise it is the content with face codes replaced. Mentions starting below 0
     * or ending past the raw content length are skipped, and each kept mention is coloured and,
     * given a callback, made clickable.
     */
    public static SpannableString buildAtSpan(At at, OnSpanClicked click, int... flags) {
        String content = at.getAtContent(flags);
        SpannableString result = null;
        if (at instanceof ISpannable && click instanceof OnUrlSpanClicked) {
            result = buildUrlSpan((ISpannable) at, (OnUrlSpanClicked) click, flags);
        } else {
            result = new SpannableString(EmojiText.replaceFaceCodes(content));
        }
        if (AppHelper.isListEmpty(at.getAtList(flags))) return result;
        for (UserAt userAt : at.getAtList(flags)) {
            if (userAt.getLocation() >= 0 && userAt.getEnd() <= content.length()) {
                result.setSpan(new ForegroundColorSpan(
                                UiUtils.getColor2(R.color.new_color_4990E2)),
                        userAt.getLocation(),
                        userAt.getEnd(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (click != null)
                    result.setSpan(new AtUserSpan(click, at, flags, userAt), userAt.getLocation(), userAt.getEnd(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * URL offsets are checked against the raw target length, while spans are set on the
     * face-code-replaced text. Ranges with a negative start or an end past that length are
     * skipped.
     */
    public static SpannableString buildUrlSpan(ISpannable spannable, OnUrlSpanClicked click, int... flags) {
        String target = spannable.getSpanTarget(flags);
        SpannableString result = new SpannableString(EmojiText.replaceFaceCodes(target));
        List<WebUrl> urls = spannable.getUrls(flags);
        if (AppHelper.isListEmpty(urls)) return result;
        for (int i = 0; i < urls.size(); i++) {
            WebUrl url = urls.get(i);
            int start = url.getStartIndex();
            int end = url.getEndIndex();
            if(start < 0 || end > target.length()) continue;
            result.setSpan(new ForegroundColorSpan(
                            UiUtils.getColor2(R.color.new_color_4990E2)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (click != null)
                result.setSpan(new UrlSpan(click, url), start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
    /**
     * With name "Amy", "Amy 参与了您的接龙 " is 12 chars, so the headline starts at 12; the
     * "drawtogether" wording is the same length, so offsets do not change. The name gets a
     * SenderProfileLinkSpan here, not the SenderProfileSpan used for praise.
     */
    public static SpannableString buildJoinSpan(Context context, HMessage message) {
        String userName = message.getNickName();
        String note = message.getHeadline();
        String str = userName + " 参与了您的接龙 ";
        if("drawtogether".equals(message.getMsgType())){
            str = userName + " 参与了您的合绘 ";
        }
        int indexNote = str.length();
        str += note;
        SpannableString result = new SpannableString(str);
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new SenderProfileLinkSpan(context, message), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_4990E2)), indexNote, indexNote + note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new NoteDetailSpan(context, message), indexNote, indexNote + note.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * 用于给text部分字符串添加指定颜色，并且在tag字符串处添加点击事件
     * @param text 需要编辑的字符串
     * @param tag 需要添加事件的部分
     * @param tagColor 需要添加事件部分的颜色
     * @param clickable 点击回调，为null时不添加点击事件
     * @return SpannableString，text为空时返回null
     */
    public static CharSequence buildHighlightSpan(String text, String[] tag, int tagColor, OnSpanClicked clickable) {
        if (TextUtils.isEmpty(text)) return null;
        SpannableString spannableString = new SpannableString(text);
        if (AppUtils.isArrayEmpty(tag)) return spannableString;
        // Each tag colours only its first literal match, and the click span carries the tag's
        // array index. With tags {"Terms", "Privacy"}, a tap on "Privacy" reports 1; a duplicate
        // tag lands on the same first match.
        for (int i = 0; i < tag.length; i++) {
            Matcher at = findMatcher(text, tag[i]);
            if (at != null) {
                int start = at.start(), end = at.end();
                spannableString.setSpan(new ForegroundColorSpan(
                                tagColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (clickable != null)
                    spannableString.setSpan(new IndexedClickSpan(clickable, i), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Pattern.quote makes characters such as "." match literally. The loop returns on the first
     * find, so the result is a Matcher at the first match, or null if there is none.
     */
    public static Matcher findMatcher(String text, String tagStr) {
        SpannableString boldSpan = new SpannableString(text);
        Matcher at = Pattern.compile(Pattern.quote(tagStr)).matcher(boldSpan);
        while (at.find()) {
            return at;
        }
        return null;
    }
    /**
     * The four note and book detail activities get a UserAtClickListener; any other context gets a
     * MessageSpanClickListener.
     */
    public static OnSpanClicked getSpanClickListener(Context context) {
        boolean needTransform = false;
        if(context instanceof NoteDetailActivity
                || context instanceof NoteCommentDetailActivity
                || context instanceof MyBookLookActivity
                || context instanceof BookCommentDetailActivity
                ) {
            needTransform = true;
        }

        return needTransform ? new UserAtClickListener(context) : new MessageSpanClickListener(context);
    }
}
