/*
 * Lookup table from each BackView.PaintStyles ordinal to a fixed case number: NORMAL 1, EMBOSS 2,
 * ERASE 3 and SRCATOP 4. The array is sized to the enum's constants at run time. Each entry is set
 * in its own try, so a constant missing at run time leaves its slot at 0 without stopping the
 * others.
 */
package app.callback;

import com.lanberix.huabar.ui.BackView;

/** BackView.PaintStyles 的 switch 映射表*/
public class PaintStyleSwitchMap {

    public static final int[] $SwitchMap$com$lanberix$huabar$ui$BackView$PaintStyles = new int[BackView.PaintStyles.values().length];

    static {
        try {
            $SwitchMap$com$lanberix$huabar$ui$BackView$PaintStyles[BackView.PaintStyles.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lanberix$huabar$ui$BackView$PaintStyles[BackView.PaintStyles.EMBOSS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lanberix$huabar$ui$BackView$PaintStyles[BackView.PaintStyles.ERASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$lanberix$huabar$ui$BackView$PaintStyles[BackView.PaintStyles.SRCATOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
