/*
 * Lookup table from each WheelGeneralAdapter.DataType constant's ordinal to a case number from 1
 * to 9, filled once in the static initializer.
 */
package app.widget.picker.wheel;

import com.lanberix.huabar.new_version.view.date_picker.widget.genview.WheelGeneralAdapter;

/**
 * Maps WheelGeneralAdapter.DataType ordinals to switch case numbers.
 */
public class WheelDataTypeSwitchMap {
    /**
     * Its length equals the number of DataType constants. ARRAYLIST, LINKEDHASHMAP, CURSOR,
     * OBJECT_ARRAY, SPARSE_ARRAY, SPARSE_BOOLEAN_ARRAY, SPARSE_INT_ARRAY, VECTOR and LINKEDLIST
     * map to 1 through 9 in that order, and any other constant keeps the default 0.
     */
    public static final int[] $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType = new int[WheelGeneralAdapter.DataType.values().length];

    static {
        // Each constant is looked up in its own try, so a NoSuchFieldError for one missing at run
        // time leaves only that slot at 0.
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.ARRAYLIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.LINKEDHASHMAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.CURSOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Example: if OBJECT_ARRAY has ordinal 3, this stores 4 at index 3, so a lookup by
            // that ordinal yields 4.
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.OBJECT_ARRAY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.SPARSE_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.SPARSE_BOOLEAN_ARRAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.SPARSE_INT_ARRAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.VECTOR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$lanberix$huabar$new_version$view$date_picker$widget$genview$WheelGeneralAdapter$DataType[WheelGeneralAdapter.DataType.LINKEDLIST.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
