/*
 * Forwards adapter data events to the wheel view: a data change calls invalidateWheel(false), and
 * an invalidation calls invalidateWheel(true).
 */
package app.ui.wheel.internal;

import android.database.DataSetObserver;

import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelView;

/**
 * 处理滚轮数据源改变事件
 */
public class WheelDataObserver extends DataSetObserver {

    public final WheelView wheelView;

    public WheelDataObserver(WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }


    @Override
    public void onChanged() {
        wheelView.invalidateWheel(false);
    }

    @Override
    public void onInvalidated() {
        wheelView.invalidateWheel(true);
    }
}
