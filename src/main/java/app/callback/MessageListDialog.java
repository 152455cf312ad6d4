/*
 * A list dialog for the message screen that keeps a reference to the MessageList and answers true
 * to the base dialog's showBottomClose query.
 */
package app.callback;

import android.content.Context;

import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;
import com.lanberix.huabar.ui.MessageList;

public class MessageListDialog extends BaseListDialog {
    public final MessageList list;

    public MessageListDialog(MessageList list, Context context) {
    	super(context);
        this.list = list;
    }

    @Override
    public boolean showBottomClose() {
    	return true;
    }
}
