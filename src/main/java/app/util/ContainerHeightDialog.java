/*
 * A phone-number check dialog whose container height is fixed by the caller at construction and
 * returned by the overridden getter in place of the parent's value.
 */
package app.util;

import android.content.Context;

import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;

public final class ContainerHeightDialog extends PhoneNumCheckDialog {

    public final int containerHeight;

    public ContainerHeightDialog(Context context, String title, String description, int containerHeight) {
        super(context, title, description);
        this.containerHeight = containerHeight;
    }

    @Override
    public int getContainerHeight() {
        return containerHeight;
    }
}
