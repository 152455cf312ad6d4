/*
 * Keeps the mention list of an AtEditText2 in step with edits and re-colors the mentions. Before a
 * change it drops or shifts mention ranges by the edit's size. After the change it strips all
 * foreground spans, re-colors mentions whose text still matches and drops those that no longer
 * match. Both steps are skipped while the editor is initializing.
 */
package mention.input;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description 监听TextView输入以及@ 字符的输入
 */
public class AtSpanTextWatcher implements TextWatcher {
    public AtEditText2 editText;
    public OnAtInputListener listener;

    public AtSpanTextWatcher(AtEditText2 editText, OnAtInputListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText.isInit()) return;

        AppLogger.logError("NOTE_COMMENT_SEND_CLICK", "1 start: " + start + " , count: " + count
                + " , after: " + after);
        Editable editable = editText.getText();
        //替换长度，如果是删除文本，则为负数
        int lengthChange = after - count;
        int end = start + count;
        //删除或改变内容时 移除所有颜色
        if (start != end && !editText.getAtList().isEmpty()) {
            // count is zero for a pure insertion, so spans are stripped only when characters are
            // removed or replaced.
            ForegroundColorSpan[] spans = editable.getSpans(0, s.length()
                    , ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                editable.removeSpan(span);
            }
        }
        // Mentions for which isWrapped(start, end) holds are removed through the iterator. The
        // others at or after start move by after - count: replacing 2 characters at 5 with nothing
        // moves a mention at 10 to 8.
        Iterator<UserAt> iterator = editText.getAtList().iterator();
        while (iterator.hasNext()) {
            UserAt inputRange = iterator.next();
            //被改动范围覆盖的@ 移除
            if (inputRange.isWrapped(start, end)) {
                iterator.remove();
            } else {
                if (inputRange.getLocation() >= start) {
                    // 在开始位置之后，编辑该范围
                    inputRange.changeOffset(lengthChange);
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
        AppLogger.logError("NOTE_COMMENT_SEND_CLICK", "2 start: " + start + " , before: " + before
                + " , count: " + count);
        if (editText.isInit()) return;

        if (TextUtils.isEmpty(charSeq)) return;

        // A single-character change checks for '@'. When nothing was replaced it returns before
        // recoloring, so existing spans stay.
        if (count == 1) { //处理@字符
            if ('@' == charSeq.toString().charAt(start)) {
                if (listener != null) {
                    listener.onAtCharacterInput();
                }
            }
            if (before == 0) return;
        }
        Editable editable = editText.getText();
        //清除范围内的ForegroundColor
        ForegroundColorSpan[] spans = editable.getSpans(0, charSeq.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            editable.removeSpan(span);
        }
        //没有@ 时不需要处理
        if (editText.getAtList().isEmpty()) return;

        //重新着色匹配的@，收集不匹配的@
        List<UserAt> atList = new ArrayList<>();
        // Mismatches are collected here and removed after the loop rather than while this loop
        // iterates over the same list.
        for (UserAt at : editText.getAtList()) {
            // The range is clamped to the current text so that subSequence does not read past its
            // end; a slice cut short this way is compared as it is.
            int rightStart = at.getLocation() > 0 ? at.getLocation() : 0;
            int rightEnd = at.getEnd() < charSeq.length() ? at.getEnd() : charSeq.length();
            rightEnd = rightEnd > 0 ? rightEnd : 0;
            CharSequence charSubSequence = charSeq.subSequence(rightStart, rightEnd);
            if (UserAt.getAtContent(at.getNickname()).equals(charSubSequence.toString())) {
                editable.setSpan(editText.getColorSpan(), rightStart, rightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                atList.add(at);
            }
        }
        //移除改变不匹配的@ 去除多余的范围
        if (!AppHelper.isListEmpty(atList)) {
            editText.getAtList().removeAll(atList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
