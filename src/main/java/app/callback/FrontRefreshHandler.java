/*
 * On message 3, replays the whole undo history onto the front view and restores its paint from the
 * current PaintHistory brush width, color and opacity so drawing continues as selected. Other
 * messages are ignored. At the end it posts 4 to stopProHandler when one is set.
 */
package app.callback;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;

import app.brush.PaintHistory;

import com.lanberix.huabar.ui.FrontView;

public class FrontRefreshHandler extends Handler {

    public final FrontView view;

    public FrontRefreshHandler(FrontView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {// 绘制前景
            view.invalidate();
            // 绘制每一步
            for (int i = 0; i < PaintHistory.getInstance().getUndoStack().size(); i++) {
                // Steps are drawn by ascending index, so later entries paint over earlier ones.
                view.drawOneStep(PaintHistory.getInstance().getUndoStack()
                        .get(i));
            }
            System.gc();
            PaintHistory.getInstance().offsetY = 0;
            // 更新画笔属性
            view.mPaint.setStyle(Paint.Style.STROKE);
            view.mPaint.setStrokeWidth(PaintHistory.getInstance().lineWidth);// 更新线宽
            // This color value is handled as the eraser: CLEAR mode with alpha 0 removes pixels
            // instead of painting. Any other color goes back to normal painting with the stored
            // opacity and color.
            if (-7829368 == PaintHistory.getInstance().color) {// 判断是否为橡皮
                view.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));// 橡皮
                view.mPaint.setAlpha(0);
            } else {
                view.mPaint.setXfermode(null);
                view.mPaint.setAlpha(PaintHistory.getInstance().opacity);//设置透明度
                view.mPaint.setColor(PaintHistory.getInstance().color);// 设置颜色
            }
            if (view.stopProHandler != null) {
                view.stopProHandler.sendEmptyMessage(4);
            }
        }
    }
}
