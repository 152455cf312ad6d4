/*
 * Builds a popup that holds two grids, one of brushes and one of canvas functions, and routes taps
 * on either grid to a PaintOperate. The constructor fills the brush icon and name lists, then
 * getView inflates the layout and binds both grids to MyBaseAdapter instances that share one click
 * listener. The function lists stay empty until setFunIcon fills them, picking the rotate and grid
 * icons from two flags. show places the popup, and most taps act on PaintOperate and then close
 * it. Resizing goes through CanvasScaleDialog, which calls back into setCanvasSize, with a
 * confirmation dialog first when a NewOpenglWriter already has strokes.
 */
package com.lanberix.openglnew.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.Constants.Constants;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.adapter.MyBaseAdapter;
import com.lanberix.openglnew.view.canvasscale.CanvasScaleDialog;

import java.util.ArrayList;

public class PaintPopWindow implements CanvasScaleDialog.CanvasScaleCallback {
	private GridView paint_func;
	private LayoutInflater inflater;
	private Context context;
	private PopupWindow pop;
	/**
	 * The icon and name lists run in parallel: the entry at each position in an icon list goes
	 * with the entry at the same position in its name list, and that position is the arg2 that
	 * onItemClick switches on.
	 */
	private ArrayList<Integer> paintIconLists;
	private ArrayList<Integer> functionIconLists;
	private ArrayList<Integer> functionNameLists;
	private ArrayList<Integer> paintNameLists;
	private MyBaseAdapter funAdapter;
	private PaintOperate mPaintOperate;
	/**
	 * Size handed to CanvasScaleDialog; both fields stay 0 until the setters are called.
	 */
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Holds the latest confirmation dialog so its buttons can dismiss it. The listener below is
	 * created once and reused for every dialog.
	 */
	private BaseDialog remidDialog;
	private BaseDialog.OnDialogOperateListener dialogOperateListener;
	private GridView canvas_function;
	private View view;
	public int getCanvasWidth() {
		return canvasWidth;
	}

	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public int getCanvasHeight() {
		return canvasHeight;
	}

	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	/**
	 * Order matters here: initPaintIcon must fill the brush lists before getView hands them to an
	 * adapter, and getView creates funAdapter, which initFunctionIcon relies on later.
	 */
	public PaintPopWindow(Context context, PaintOperate mPaintOperate) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.mPaintOperate = mPaintOperate;
		initPaintIcon();
		getView();
	}

	/**
	 * Thirteen brush entries. onItemClick maps positions 0 to 11 to paint modes and position 12 to
	 * the eraser.
	 */
	private void initPaintIcon() {
		paintIconLists = new ArrayList<Integer>();
		paintNameLists = new ArrayList<Integer>();
		functionIconLists = new ArrayList<Integer>();
		functionNameLists = new ArrayList<Integer>();
		paintIconLists.add(R.drawable.paint_brush_normal);
		paintIconLists.add(R.drawable.paint_brush_blur);
		paintIconLists.add(R.drawable.paint_brush_light);
		paintIconLists.add(R.drawable.paint_brush_leaf);
		paintIconLists.add(R.drawable.paint_brush_pencil);
		paintIconLists.add(R.drawable.paint_brush_pen);
		paintIconLists.add(R.drawable.paint_brush_crayon);
		paintIconLists.add(R.drawable.paint_brush_marker);
		paintIconLists.add(R.drawable.paint_brush_brush);
		paintIconLists.add(R.drawable.paint_brush_water);
		paintIconLists.add(R.drawable.paint_brush_charcoal);
		paintIconLists.add(R.drawable.paint_brush_crayon2);
		paintIconLists.add(R.drawable.paint_brush_eraser);
		paintNameLists.add(R.string.paint_normal);
		paintNameLists.add(R.string.blur_paint);
		paintNameLists.add(R.string.paint_light);
		paintNameLists.add(R.string.expend_paint);
		paintNameLists.add(R.string.paint_pencil);
		paintNameLists.add(R.string.paint_pen);
		paintNameLists.add(R.string.paint_crayon);
		paintNameLists.add(R.string.paint_marker);
		paintNameLists.add(R.string.paint_oil);
		paintNameLists.add(R.string.paint_water);
		paintNameLists.add(R.string.paint_charcoal);
		paintNameLists.add(R.string.paint_crayon2);
		paintNameLists.add(R.string.per_eraser);

		
	}
	
	/**
	 * Clears and refills the same list objects that funAdapter was built with, instead of creating
	 * new ones, and notifies the adapter both after clearing and after refilling.
	 */
	private void initFunctionIcon(boolean rotateEnabled, boolean gridEnabled) {
		functionIconLists.clear();
		functionNameLists.clear();
		funAdapter.notifyDataSetChanged();
		functionIconLists.add(R.drawable.paint_turn);
		functionIconLists.add(R.drawable.paint_canvasscale);
		functionIconLists.add(R.drawable.paint_layer);
		functionIconLists.add(R.drawable.paint_save);
		functionIconLists.add(R.drawable.icon_paint_select);
		// Each flag only chooses between the normal icon and its locked variant, so the list
		// always has 11 icons and the positions stay fixed.
		if (rotateEnabled) {
			functionIconLists.add(R.drawable.icon_canvas_rotate);
		} else {
			functionIconLists.add(R.drawable.icon_canvas_rotate_lock);
		}

		if (gridEnabled) {
			functionIconLists.add(R.drawable.icon_canvas_gridline);
		} else {
			functionIconLists.add(R.drawable.icon_canvas_gridline_lock);
		}
		functionIconLists.add(R.drawable.per_layer_fillcolor);

		functionIconLists.add(R.drawable.icon_canvas_shape);
		functionIconLists.add(R.drawable.icon_canvas_font);
		functionIconLists.add(R.drawable.icon_canvas_hsl);

		// Eleven names in the same order as the icons; positions 0 to 10 are the cases in the
		// canvas_function branch of onItemClick.
		functionNameLists.add(R.string.mode_symmetry);
		functionNameLists.add(R.string.mode_canvas);
		functionNameLists.add(R.string.per_layer);
		functionNameLists.add(R.string.per_just_save);
		functionNameLists.add(R.string.per_layer_select);
		functionNameLists.add(R.string.per_layer_rotate);
		functionNameLists.add(R.string.per_layer_gridline);
		functionNameLists.add(R.string.per_paint_kettle);
		functionNameLists.add(R.string.per_paint_shape);
		functionNameLists.add(R.string.per_paint_font);
		functionNameLists.add(R.string.per_paint_hsl);

		funAdapter.notifyDataSetChanged();
	}
	

	/**
	 * Each call inflates a fresh view and builds new adapters, replacing the stored view that show
	 * displays. With a null root, the popup's WRAP_CONTENT size decides the layout size rather
	 * than a parent.
	 */
	public View getView() {
		view = inflater.inflate(R.layout.setpaint_dialog_new, null);
		paint_func = (GridView) view.findViewById(R.id.paint_func);
		paint_func.setAdapter(new MyBaseAdapter(context, paintIconLists, paintNameLists));
		paint_func.setOnItemClickListener(itemclick);

		canvas_function = (GridView) view.findViewById(R.id.canvas_function);
		funAdapter = new MyBaseAdapter(context, functionIconLists, functionNameLists, true);
		canvas_function.setAdapter(funAdapter);
		canvas_function.setOnItemClickListener(itemclick);
		return view;
	}

	/**
	 * One listener serves both grids: parent.getId() tells which grid was tapped, and arg2 is the
	 * tapped position.
	 */
	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
			switch (parent.getId()) {
			case R.id.paint_func:
				switch (arg2) {
				case 0:
					setPaintMode(Constants.PaintMode.PAINT_MODE_NORMAL);
					break;
				case 1:
					setPaintMode(Constants.PaintMode.PAINT_MODE_BLUR);
					break;
				case 2:
					setPaintMode(Constants.PaintMode.PAINT_MODE_LIGHT);
					break;
				case 3:
					setPaintMode(Constants.PaintMode.PAINT_MODE_LEAF);
					break;
				case 4:
					setPaintMode(Constants.PaintMode.PAINT_MODE_PENCIL);
					break;
				case 5:
					setPaintMode(Constants.PaintMode.PAINT_MODE_PEN);
					break;
				case 6:
					setPaintMode(Constants.PaintMode.PAINT_MODE_CRAYON);
					break;
				case 7:
					setPaintMode(Constants.PaintMode.PAINT_MODE_MARKER);
					break;
				case 8:
					setPaintMode(Constants.PaintMode.PAINT_MODE_OIL);
					break;
				case 9:
					setPaintMode(Constants.PaintMode.PAINT_MODE_WATER);
					break;
				case 10:
					setPaintMode(Constants.PaintMode.PAINT_MODE_CRAYON2);
					break;
				case 11:
					setPaintMode(Constants.PaintMode.PAINT_MODE_CHARCOAL);
					break;
				// The eraser goes through selectEraser instead of setPaintMode. The dismiss after
				// the inner switch then does nothing, because dismiss has already cleared pop.
				case 12:
					if(mPaintOperate != null){
						mPaintOperate.selectEraser();
						dismiss();
					}
					break;
				}
				// Closes after any brush tap, including when setPaintMode only showed the
				// not-supported toast.
				dismiss();
				break;
			case R.id.canvas_function:
				switch (arg2) {
				case 0:
					if(mPaintOperate != null){
						mPaintOperate.symmetry();
					}
					break;
				// The early returns skip the dismiss after the switch, so the popup stays open
				// behind the toast or the reminder. When mPaintOperate is null or not a
				// NewOpenglWriter, the scale dialog opens straight away.
				case 1:
					if (mPaintOperate!=null
							&& mPaintOperate instanceof NewOpenglWriter) {
						if(((NewOpenglWriter)mPaintOperate).isJieLong){
							UiUtil.showToast(R.string.change_canvas_size_jielong_limit);
							return;
						}
						// existing strokes: ask before resizing the canvas
						if(((NewOpenglWriter)mPaintOperate).getStrokeNum()>0){
							showRemidDialog();
							return;
						}
					}
					Log.i("xcf","------------canvasWidth:"+canvasWidth+",height:"+canvasHeight);
					// Passing this as the callback means the chosen size comes back through
					// setCanvasSize.
					new CanvasScaleDialog(context, canvasWidth,canvasHeight, PaintPopWindow.this).show();
					break;
				case 2:
					if(mPaintOperate != null){
						mPaintOperate.showLayerUi();
					}
					break;
				case 3:
					if(mPaintOperate != null){
						mPaintOperate.clickSaveNote();
					}
					break;
				case 4:
					if(mPaintOperate != null)
						mPaintOperate.layerSelectArea();
					break;
				case 5:
					if(mPaintOperate != null)
						mPaintOperate.changeRotCtrl();
					break;
				case 6:
					if(mPaintOperate != null)
						mPaintOperate.changeGridCtrl();
					break;
				case 7:
					if(mPaintOperate != null)
					mPaintOperate.changeFillColorCtrl();
					break;
				case 8:
					if(mPaintOperate != null)
						mPaintOperate.changeShapeCtrl();
					break;
				case 9:
					if(mPaintOperate != null)
					   mPaintOperate.openFont();
					break;
				case 10:
					if(mPaintOperate != null)
						mPaintOperate.openFilter();
					break;
				}
				dismiss();
				break;
			}
		}
	};

	/**
	 * Must be called before the function grid has any items; call it again when the rotation or
	 * grid state changes so the matching icons are swapped in.
	 */
	public void setFunIcon(boolean rotateEnabled, boolean gridEnabled) {
		initFunctionIcon(rotateEnabled, gridEnabled);
	}
	
	/**
	 * Calls dismiss first so this object never shows two popups at once. The popup is focusable,
	 * and it is built around the view from the latest getView call.
	 */
	public void show(View parent,int offset) {
		dismiss();
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_soild_fff_top_r10));
		// setElevation exists only from API 21, so older devices get no shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pop.setElevation(5);
		}
		// With BOTTOM|RIGHT gravity, x is measured in from the right edge and y up from the bottom
		// edge, so the popup sits 5dp from the right and offset plus 2dp above the bottom.
		pop.showAtLocation(parent, Gravity.BOTTOM|Gravity.RIGHT,PGUtil.dip2px(context, 5f),offset+ PGUtil.dip2px(context, 2f));
	}

	/**
	 * pop is cleared only when it was showing; a popup that exists but is hidden stays referenced
	 * until show replaces it.
	 */
	public void dismiss() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * Without a PaintOperate the tap only shows a not-supported toast.
	 */
	private void setPaintMode(int paintMode) {
		if (mPaintOperate != null) {
			mPaintOperate.setPaintMode(paintMode);
		}else{
			Toast.makeText(context, R.string.not_support, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Callback from CanvasScaleDialog; does nothing when mPaintOperate is null.
	 */
	@Override
	public void setCanvasSize(int width, int height) {
		if(mPaintOperate != null){
			mPaintOperate.createCanvasByScale(width, height);
		}
	}
	public void showRemidDialog(){
		if (dialogOperateListener==null) {
			dialogOperateListener = new BaseDialog.OnDialogOperateListener() {

				@Override
				public void onLeftBtnClicked() {
					if (remidDialog != null) {
						remidDialog.dismiss();
					}
				}

				@Override
				public void onRightBtnClicked(Object obj) {
					if (remidDialog != null) {
						remidDialog.dismiss();
					}
					new CanvasScaleDialog(context,
							canvasWidth, canvasHeight,PaintPopWindow.this)
							.show();

				}
				@Override
				public void onCloseBtnClicked() {}
			};
		}
			// Each call shows a new dialog and overwrites remidDialog, so the buttons only ever
			// dismiss the most recent one.
			remidDialog = UiUtil.showTipDialogWithoutImage(context,
					UiUtil.getString(R.string.reminder),
					UiUtil.getString(R.string.change_canvas_remind),
					UiUtil.getString(R.string.cancel),
					UiUtil.getString(R.string.confirm), true, 0, 0,
					dialogOperateListener);

	}
	/**
	 * context must be an Activity or the cast throws. bgAlpha sets the whole window's opacity,
	 * where 0 is fully transparent and 1 fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp =((Activity)context).getWindow().getAttributes();
		lp.alpha = bgAlpha;
		((Activity)context).getWindow().setAttributes(lp);
	    }
}
