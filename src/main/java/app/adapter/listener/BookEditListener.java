/*
 * Saves the text typed into an edit dialog onto a book entry and refuses any text that AppHelper
 * flags as spam.
 */
package app.adapter.listener;

import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DragListAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.BookBeanNew;

/**
 * Description:编辑后保存
 */
public class BookEditListener implements View.OnClickListener {
    public final DragListAdapter adapter;
    public final BookBeanNew bbn;
    public final EditText text;
    public final CommonDialog dialog;

    public BookEditListener(DragListAdapter adapter, EditText text, BookBeanNew bbn, CommonDialog dialog) {
        this.adapter = adapter;
        this.text = text;
        this.bbn = bbn;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = text.getText().toString();
        //敏感词检测
        if (AppHelper.isSpamText(content)) {
            UiUtils.showShortToastRes(R.string.please_check_words);
            return;
        }
        // The content is written to the bean before notifyDataSetChanged, so the list redraws with
        // the new value.
        bbn.setContent(text.getText().toString());
        dialog.dismiss();
        adapter.notifyDataSetChanged();
    }
}
