/*
 * A clickable span drawn in a fixed colour without an underline that passes clicks on to an
 * optional listener. The setters return the span, so they can be chained while it is built.
 */
package com.lanberix.huabar.new_version._3d.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class EmptyClickSpan extends ClickableSpan {

  private String userJid;

  private View.OnClickListener mListener;

  public EmptyClickSpan setUserJid(String userJid) {
    this.userJid = userJid;
    return this;
  }

  public EmptyClickSpan setOnClickListener(View.OnClickListener listener) {
    this.mListener = listener;
    return this;
  }

  @Override public void updateDrawState(TextPaint ds) {
    // The colour is set on every draw, replacing the link colour that the text paint would
    // otherwise use.
    ds.setColor(UiUtil.getColor(R.color.new_color_29CCDD));
    ds.setUnderlineText(false);
  }

  @Override public void onClick(View widget) {
    // With no listener set, a click only writes the log line.
    if (null != mListener) {
      mListener.onClick(widget);
    }
    LogUtil.e("ClickableSpan");
  }
}
