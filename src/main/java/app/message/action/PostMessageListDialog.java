/*
 * A list dialog tied to a post message fragment that turns on the bottom close control.
 */
package app.message.action;

import android.content.Context;

import com.lanberix.huabar.new_version.message.fragments.PostMessageFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;

public class PostMessageListDialog extends BaseListDialog {

    private final PostMessageFragment fragment;

    public PostMessageListDialog(PostMessageFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Overrides the base class setting and always returns true.
     */
    @Override
    public boolean showBottomClose() {
        return true;
    }


}
