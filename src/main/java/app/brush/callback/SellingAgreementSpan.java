/*
 * Clickable text span that opens the sales agreement page in the in-app web view activity, passing
 * the page address under the "url" extra.
 */
package app.brush.callback;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class SellingAgreementSpan extends ClickableSpan {
    public final ToolsSellingDetailsEditActivity activity;

    public SellingAgreementSpan(ToolsSellingDetailsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {

    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, HuabaWebViewActivity.class);
        intent.putExtra("url", "http://www.brushshop.example/CBSaleAgreement.html");
        activity.startActivity(intent);
    }
}
