/*
 * Dispatches taps from two menus, told apart by the adapter view's id. Canvas-function positions
 * call PaintOperate actions or open the canvas size dialog, and paint-function positions pass a
 * fixed code to handler.applyFunction or pick the eraser or liquify tool. All state comes through
 * the shared CanvasScaleHandler. onActionDone runs after every position, including positions with
 * no case, except the two refusals in the resize case, which return before it.
 */
package app.draw.popup;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

public class CanvasScaleItemClickListener implements AdapterView.OnItemClickListener {
    public final CanvasScaleHandler handler;

    public CanvasScaleItemClickListener(CanvasScaleHandler canvasScaleHandler) {
        handler = canvasScaleHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps from any other adapter view match neither case and do nothing.
        switch (parent.getId()) {
            case R.id.canvas_function:
                switch (position) {
                    case 0://对称
                        // Each paintOperate call in this switch is skipped when paintOperate is
                        // null, but onActionDone still runs afterwards.
                        if (null != handler.paintOperate) {
                            handler.paintOperate.symmetry();
                        }
                        break;
                    case 1://画布调整
                        // Resizing can be refused only for a NewOpenglWriter; any other
                        // PaintOperate, or a null one, goes straight to the dialog.
                        if (null != handler.paintOperate && handler.paintOperate instanceof NewOpenglWriter) {
                            // When isJieLong is set the user gets a toast and the method returns,
                            // skipping onActionDone.
                            if (((NewOpenglWriter) handler.paintOperate).isJieLong) {
                                UiUtils.showShortToastRes(R.string.change_canvas_size_jielong_limit);
                                return;
                            }
                            // Any existing stroke blocks resizing: showStrokeWarning is called
                            // instead and onActionDone is skipped.
                            if (((NewOpenglWriter) handler.paintOperate).getStrokeNum() > 0) {
                                handler.showStrokeWarning();
                                return;
                            }
                        }
                        Log.i("CanvasScale", "------------canvasWidth:" + handler.canvasWidth + ",height:" + handler.canvasHeight);
                        // The dialog starts from the handler's stored size and reports the chosen
                        // size back through the handler's setCanvasSize, which also updates that
                        // stored size.
                        CanvasScaleDialog dialog = new CanvasScaleDialog(handler.context, handler.canvasWidth, handler.canvasHeight, handler);
                        dialog.show();
                        break;
                    case 2://图层
                        if (null != handler.paintOperate) {
                            handler.paintOperate.showLayerUi();
                        }
                        break;
                    case 3://保存
                        if (null != handler.paintOperate) {
                            handler.paintOperate.clickSaveNote();
                        }
                        break;
                    case 4://选区
                        if (null != handler.paintOperate) {
                            handler.paintOperate.layerSelectArea();
                        }
                        break;
                    case 5://参考线
                        if (null != handler.paintOperate) {
                            handler.paintOperate.changeGridCtrl();
                        }
                        break;
                    case 6://区域填色
                        if (null != handler.paintOperate) {
                            handler.paintOperate.changeFillColorCtrl();
                        }
                        break;
                    case 7://形状
                        if (null != handler.paintOperate) {
                            handler.paintOperate.changeShapeCtrl();
                        }
                        break;
                    case 8://文字
                        if (null != handler.paintOperate) {
                            handler.paintOperate.openFont();
                        }
                        break;
                    case 9://滤镜
                        if (null != handler.paintOperate) {
                            handler.paintOperate.openFilter();
                        }
                        break;
                    case 10://设置
                        if (null != handler.paintOperate) {
                            handler.paintOperate.openSet();
                        }
                        break;
                }
                handler.onActionDone();
                break;
            case R.id.paint_func:
                // Positions 0 to 12 map one to one onto the fixed codes passed to applyFunction.
                // The codes are not in position order, so reordering the menu means changing this
                // table with it.
                switch (position) {
                    case 0:
                        handler.applyFunction(15);
                        break;
                    case 1:
                        handler.applyFunction(1);
                        break;
                    case 2:
                        handler.applyFunction(17);
                        break;
                    case 3:
                        handler.applyFunction(20);
                        break;
                    case 4:
                        handler.applyFunction(4);
                        break;
                    case 5:
                        handler.applyFunction(5);
                        break;
                    case 6:
                        handler.applyFunction(8);
                        break;
                    case 7:
                        handler.applyFunction(7);
                        break;
                    case 8:
                        handler.applyFunction(9);
                        break;
                    case 9:
                        handler.applyFunction(11);
                        break;
                    case 10:
                        handler.applyFunction(18);
                        break;
                    case 11:
                        handler.applyFunction(19);
                        break;
                    case 12:
                        handler.applyFunction(22);
                        break;
                    case 13:
                        // Eraser and liquify go straight to PaintOperate instead of through
                        // applyFunction, and are skipped when paintOperate is null.
                        if (null != handler.paintOperate) {
                            handler.paintOperate.selectEraser();
                        }
                        break;
                    case 14:
                        if (null != handler.paintOperate) {
                            handler.paintOperate.selectLiquefy();
                        }
                        break;
                }
                handler.onActionDone();
                break;
        }
    }
}
