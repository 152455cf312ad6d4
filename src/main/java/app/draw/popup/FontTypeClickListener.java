/*
 * Click handler that asks the font popup's listener to switch to one fixed font file name, passing
 * true as the second argument.
 */
package app.draw.popup;

import android.view.View;

import com.lanberix.openglnew.dialog.FontListsPopWindow;

public class FontTypeClickListener implements View.OnClickListener {
    public final FontListsPopWindow popWindow;

    public FontTypeClickListener(FontListsPopWindow fontListsPopWindow) {
        popWindow = fontListsPopWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.mListener.changeFontType("站酷快乐体2016修订版.ttf", true);
    }
}
