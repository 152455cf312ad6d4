/*
 * Lookup table from each DatePickerHelper.Type constant's ordinal to a fixed case number, built
 * once in the static initializer.
 */
package app.widget.picker.listener;

import com.lanberix.huabar.new_version.view.date_picker.widget.DatePickerHelper;

/**
 * Maps DatePickerHelper.Type ordinals to switch case numbers.
 */
public class PickerTypeSwitchMap {
    /**
     * YEAR, MOTH, DAY, WEEK, HOUR and MINUTE map to 1 through 6; for example, if MOTH has ordinal
     * 1, slot 1 holds 2, and slots of constants not listed hold 0.
     */
    public static final int[] $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type = new int[DatePickerHelper.Type.values().length];

    static {
        // Each assignment is guarded on its own, so a NoSuchFieldError for one missing constant
        // skips only that entry and leaves its slot at 0.
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.YEAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.MOTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.DAY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.WEEK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.HOUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$DatePickerHelper$Type[DatePickerHelper.Type.MINUTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
