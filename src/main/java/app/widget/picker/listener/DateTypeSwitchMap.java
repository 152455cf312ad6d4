/*
 * Lookup table from each DateType constant's ordinal to a fixed case number, filled once when the
 * class loads.
 */
package app.widget.picker.listener;

import com.lanberix.huabar.new_version.view.date_picker.widget.bean.DateType;

/**
 * Maps DateType ordinals to switch case numbers.
 */
public class DateTypeSwitchMap {
    /**
     * Sized to the enum's constant count; TYPE_ALL through TYPE_HM map to 1 through 5 in order,
     * and the slot of any other constant stays 0.
     */
    public static final int[] $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType = new int[DateType.values().length];

    static {
        // A constant missing at run time throws NoSuchFieldError here; catching it leaves that
        // slot at 0 and still lets the other entries be filled.
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType[DateType.TYPE_ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType[DateType.TYPE_YMDHM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType[DateType.TYPE_YMDH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType[DateType.TYPE_YMD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$bean$DateType[DateType.TYPE_HM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
