/*
 * Clickable span for link text on the contact screen. A tap is passed to the activity's own
 * onClick together with the tapped widget. Drawing keeps the default link styling from super, then
 * replaces only the text color with a color resource.
 */
package app.ui.callbacks;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.ContactUsActivity;

/**
 * 链接文字的点击事件与颜色。
 */
public class ContactUsLinkSpan extends ClickableSpan {
    public final ContactUsActivity activity;

    public ContactUsLinkSpan(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(AppContext.getColor2(R.color.new_color_5D90DB));
    }
}
