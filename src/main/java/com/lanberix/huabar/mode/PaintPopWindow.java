/*
 * Builds a popup of drawing options: a list of general functions, a grid of paint functions and,
 * when mode is 0, a grid of canvas scales. Taps on the paint and scale grids go through itemclick,
 * which picks an action by grid id and position; list taps go to the listener given in the
 * constructor. Paint mode actions toggle fields on the shared RecordPaintInstance singleton, set
 * FrontView.mIsChangeMode and then call the PaintOperate callback, which may be null. Each show
 * discards any open popup and inflates a fresh view, and dismiss clears pop so the next show
 * starts clean.
 */
package com.lanberix.huabar.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.SizeAlphaAdapter;
import com.lanberix.huabar.ui.FrontView;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.huabar.ui.PreviewMirrorActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.adapter.MyBaseAdapter;

public class PaintPopWindow {
	private Context context;
	/**
	 * When true, paint grid position 4 opens the mirror preview instead of asking the board for
	 * its colour view.
	 */
	private boolean isSymmetry = false;

	/**
	 * Only mode 0 makes getView show the canvas scale grid and its label.
	 */
	private int mode;
	private int[][] baseFunc;
	private int[][] paintFun;
	private AdapterView.OnItemClickListener listener;
	private LayoutInflater inflater;
    private int [] useColor;
    private int [] color = new int[]{0xff000000,(int)0xffffffffl, 0xffef7474, 0xffeadf1c,
            0xff8bbd5a,0xff3e7cbf,0xffd781f2,0xfff7c09b,0xfffedcba,0xff888888};
    /**
     * Rows line up with scaleData by index, so scale grid position 0 means 1.5f, 1 means 1.33f and
     * 2 means 1f.
     */
    private int[][] scaleResid = new int[][]{{R.drawable.canvasscale32,R.string.space,1},
                                            {R.drawable.canvasscale43,R.string.space,1},
                                            {R.drawable.canvasscale11,R.string.space,1},};
    private float[] scaleData = new float[] {1.5f,1.33f,1f};
	/**
	 * Null when nothing has been shown or after dismiss closed a showing popup; show replaces it
	 * each time.
	 */
	private PopupWindow pop;
	/**
	 * Read only by showAbove, which applies it after the popup is shown.
	 */
	private boolean autoDismiss = false;
	/**
	 * Static, so it is shared by every instance; it decides whether the colour picker edits color
	 * and size or brushColor.
	 */
	public static boolean isPaint = true;
	/**
	 * Kept so that a second picker is not opened while one is still showing.
	 */
	private ColorPickerDialog dialog;
	private PaintOperate mPaintOperate;

    private String TAG="PaintPopWindow";
	public interface PaintOperate{
		public void blurPaint();
		public void flatPaint();
		public void penPaint();
        public void pencilPaint();
		public void recoverPaint();
		public void clearNote();
		public void brushColor(int color,int size);
		public void showColorView();
        public void showLineBtn();
        public void leafPaint();
        public void createCanvasByScale(float scaleRate);
        public void savePaintMode(int paintMode);
        /** Plays the drawing back; boards without a player ignore it. */
        public default void playDraft() {
        }
	}
	
	public PaintOperate getmPaintOperate() {
		return mPaintOperate;
	}

	public void setmPaintOperate(PaintOperate mPaintOperate) {
		this.mPaintOperate = mPaintOperate;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public AdapterView.OnItemClickListener getListener() {
		return listener;
	}

	public void setListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public  void setSymmetry(boolean isSymmetry){
		this.isSymmetry = isSymmetry;
	}
	
	
	
	public PaintPopWindow(Context context, int mode, int[][] baseFunc, int[][] paintFun, AdapterView.OnItemClickListener listener, PaintOperate paintOperate) {
		super();
		this.context = context;
		this.mode = mode;
		this.baseFunc = baseFunc;
		this.paintFun = paintFun;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
		this.mPaintOperate = paintOperate;
		}

	/**
	 * Serves both grids, telling them apart by the parent view's id; paint grid positions 0 to 5
	 * map to blur, line, leaf, pencil, colour or mirror, and playback.
	 */
	AdapterView.OnItemClickListener itemclick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int id_button = parent.getId();
			switch(id_button){
				case R.id.paint_func:
					switch (position) {
					case 0:
						blurMode();
						break;
					case 1:
                        // drawLine does not close the popup itself, unlike the mode toggles, so it
                        // is closed here first.
                        dismiss();
                        drawLine();
                        break;
					case 2:
                        leafPaint();
						break;
					case 3:
                        pencilMode();
						break;
					case 4:
						if(isSymmetry){
							// Needs the constructor context to be a NoteWriteActivity; the cast
							// fails for any other context.
							NoteWriteActivity activity = (NoteWriteActivity) PaintPopWindow.this.context;
							Bitmap shotBitmap = activity.getShotBitmap(false);
							Intent intent = new Intent(activity, PreviewMirrorActivity.class);
							// The screenshot reaches the preview through a static field set before
							// the activity starts; the intent carries no extras.
							HuabaApplication.SHOT_BITMAP = shotBitmap;
							PaintPopWindow.this.context.startActivity(intent);
						}else{
							if (mPaintOperate != null) {
								mPaintOperate.showColorView();
							}
						}
						dismiss();
						break;
					case 5:
						if (mPaintOperate != null) {
							// With the interface's default method this is a no-op unless the board
							// overrides it.
							mPaintOperate.playDraft();
						}
						dismiss();
						break;
					}
					break;
				case R.id.canvas_scale:
                     // The position indexes scaleData directly, so the scale adapter must list
                     // exactly as many items as scaleData holds, three here.
                     showCanvasScaleDialog(scaleData[position]);
					 break;
			}


		}

	};

    /**
     * Both buttons close the dialog and the popup, but only confirm asks the board for a new
     * canvas; this local dialog hides the dialog field of the same name.
     */
    private void showCanvasScaleDialog(final float scaleRate){
        final CommonDialog dialog = new CommonDialog(context);
        View content = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        TextView textView = (TextView)content.findViewById(R.id.delete);
        textView.setText(R.string.canvas_scale_toast);
        Button confirm = (Button) content.findViewById(R.id.confirm_button);
        Button cancel = (Button) content.findViewById(R.id.cancel_button);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPaintOperate != null) {
                    mPaintOperate.createCanvasByScale(scaleRate);
                }
                dialog.dismiss();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setCancelable(true);
        // Cancelling by back or an outside touch closes only this dialog, because the button
        // listeners do not run, so the popup stays open.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
	
	public View getView(){
		View view = this.inflater.inflate(R.layout.setpaint_dialog, null);
		int height = HuabaApplication.getmScreenHeight()*7/12;
		ListView listView = (ListView)view.findViewById(R.id.other_func_listview);
		listView.setAdapter(new MyBaseAdapter(this.context, this.baseFunc));
		GridView gridView = (GridView)view.findViewById(R.id.paint_func);
		int columns = 4;
		height = HuabaApplication.getmScreenHeight()*7/12;
		int width = PGUtil.dip2px(this.context, 75)*columns;
		// Without a listener, taps on the list do nothing.
		if(this.listener != null){
			listView.setOnItemClickListener(this.listener);
		}
		
		gridView.setAdapter(new MyBaseAdapter(this.context, this.paintFun));
		gridView.setOnItemClickListener(itemclick);
		GridView scale_gridview = (GridView)view.findViewById(R.id.canvas_scale);
        TextView textView = (TextView)view.findViewById(R.id.canvas_scale_text);
        // For example, mode 1 hides the scale grid and its label, and no adapter is attached to
        // that grid.
        if(mode == 0) {
            textView.setVisibility(View.VISIBLE);
            scale_gridview.setVisibility(View.VISIBLE);
            scale_gridview.setAdapter(new SizeAlphaAdapter(this.context,this.scaleResid,3));
            scale_gridview.setOnItemClickListener(itemclick);
        }else {
            textView.setVisibility(View.GONE);
            scale_gridview.setVisibility(View.GONE);
        }

		return view;
	}
	
	/**
	 * Sizes a grid from screen density; with 4 columns and density 2.0 the grid is 4*65*2 = 520 px
	 * wide and each column 54*2 = 108 px. The context must be an Activity.
	 */
	void setGrid(GridView gv, int columns){
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int gvWidth = (int) (columns * (65) * dm.density);
		int itemWidth = (int) (54 * dm.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		gv.setLayoutParams(params);
		gv.setColumnWidth(itemWidth);
		gv.setNumColumns(columns);
	}
	
	
	public void show(View view, int bottom){
		dismiss();
		// Focusable, so the popup takes key input; the empty BitmapDrawable background lets
		// PopupWindow handle outside touches and the back key on older Android.
		pop = new PopupWindow(getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the bottom right of the anchor view's window and lifted by bottom + 3
		// pixels.
		this.pop.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, bottom + 3);// 设置位置

	}
	
	/**
	 * With autoDismiss a touch outside the popup closes it.
	 */
	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/**
	 * Outside touchability is set only after show has created the new popup; show alone leaves it
	 * at its default.
	 */
	public void showAbove(View view, int bottom) {
		show(view, bottom);
		if (pop != null) {
			pop.setOutsideTouchable(autoDismiss);
		}
	}

	public void dismissPopup() {
		dismiss();
	}

	public void dismissWindow() {
		dismiss();
	}

	/**
	 * The board that makes the new canvas when a scale is confirmed.
	 */
	public static PaintOperate getCanvasCallback(PaintPopWindow window) {
		return window.mPaintOperate;
	}

	/**
	 * A popup that is no longer showing is left in pop; the next show replaces it anyway.
	 */
	public void dismiss(){
		if(pop != null && this.pop.isShowing())
		{
			this.pop.dismiss();
			this.pop = null;
		}
	}

	/**
	 * Toggles leaf mode: any other mode goes to 3 after restoring alpha, and mode 3 goes back to 0
	 * without touching alpha. The new mode is saved through the callback before leafPaint is
	 * called.
	 */
	private void leafPaint(){
		if(mPaintOperate != null){
			// When the recorded colour is this fixed value, only a toast is shown and the paint
			// mode is left unchanged.
			if(RecordPaintInstance.getInstance().color == -7829368) {
				PGUtil.showToast(this.context, R.string.eraser_not_leaf);
			}else{
				// Every mode change clears the mask filter first.
				RecordPaintInstance.getInstance().paintMaskFilter = 0;
				FrontView.mIsChangeMode = true;
				if(RecordPaintInstance.getInstance().paintMode != 3){
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 3;
				}else{
					RecordPaintInstance.getInstance().paintMode = 0;
				}
				mPaintOperate.savePaintMode(RecordPaintInstance.getInstance().paintMode);
				mPaintOperate.leafPaint();
			}
		}else{
			PGUtil.showToast(this.context, R.string.not_support);
		}
		dismiss();
	}


	/**
	 * Same toggle as leafPaint, using mode 1; for example, mode 3 becomes 1 and mode 1 becomes 0.
	 */
	private void blurMode(){
		if(mPaintOperate != null){
            if(RecordPaintInstance.getInstance().color == -7829368) {
                PGUtil.showToast(this.context, R.string.eraser_not_blur);
            }else{
				RecordPaintInstance.getInstance().paintMaskFilter = 0;
                FrontView.mIsChangeMode = true;
                if(RecordPaintInstance.getInstance().paintMode != 1){
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 1;
				}else{
					RecordPaintInstance.getInstance().paintMode = 0;
				}

				mPaintOperate.savePaintMode(RecordPaintInstance.getInstance().paintMode);
                mPaintOperate.blurPaint();
			}
		}else{
			PGUtil.showToast(this.context, R.string.not_support);
		}
		dismiss();
	}

	/**
	 * Toggles mode 4, unlike the other toggles, it sets pencil alpha on entry and restores alpha
	 * when going back to 0.
	 */
	private void pencilMode(){
		if(mPaintOperate != null){
            if(RecordPaintInstance.getInstance().color == -7829368) {
                PGUtil.showToast(this.context, R.string.eraser_not_blur);
            }else{
				RecordPaintInstance.getInstance().paintMaskFilter = 0;
                FrontView.mIsChangeMode = true;
                if(RecordPaintInstance.getInstance().paintMode != 4){
					PGUtil.setPencilAlpha();
					RecordPaintInstance.getInstance().paintMode = 4;
				}else{
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 0;
				}

				mPaintOperate.savePaintMode(RecordPaintInstance.getInstance().paintMode);
                mPaintOperate.pencilPaint();
            }
		}else{
			PGUtil.showToast(this.context, R.string.not_support);
		}
		dismiss();
	}

	/**
	 * Toggles mode 5 and restores alpha in both directions.
	 */
	private void penMode(){
		if(mPaintOperate != null){
			if(RecordPaintInstance.getInstance().color == -7829368) {
				PGUtil.showToast(this.context, R.string.eraser_not_blur);
			}else{
				RecordPaintInstance.getInstance().paintMaskFilter = 0;
				FrontView.mIsChangeMode = true;
				if(RecordPaintInstance.getInstance().paintMode != 5){
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 5;
				}else{
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 0;
				}
				mPaintOperate.savePaintMode(RecordPaintInstance.getInstance().paintMode);
				mPaintOperate.penPaint();
			}

		}else{
			PGUtil.showToast(this.context, R.string.not_support);
		}
		dismiss();
	}

	/**
	 * Toggles mode 6 and restores alpha in both directions.
	 */
	private void flatMode(){
		if(mPaintOperate != null){
			if(RecordPaintInstance.getInstance().color == -7829368) {
				PGUtil.showToast(this.context, R.string.eraser_not_blur);
			}else{
				RecordPaintInstance.getInstance().paintMaskFilter = 0;
				FrontView.mIsChangeMode = true;
				if(RecordPaintInstance.getInstance().paintMode != 6){
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 6;
				}else{
					PGUtil.recoverAlpha();
					RecordPaintInstance.getInstance().paintMode = 0;
				}
				mPaintOperate.savePaintMode(RecordPaintInstance.getInstance().paintMode);
				mPaintOperate.flatPaint();
			}
		}else{
			PGUtil.showToast(this.context, R.string.not_support);
		}
		dismiss();
	}
	/**
	 * 绘制直线
	 */
	private void drawLine() {
		// Skips the colour check and leaves paintMode as it is; it only clears the mask filter and
		// asks the board for its line button.
		if(mPaintOperate != null){
			RecordPaintInstance.getInstance().paintMaskFilter = 0;
			mPaintOperate.showLineBtn();
		}
	}
	
	
	/**
	 * Opens the picker on the paint colour and size when isPaint is set, otherwise on the brush
	 * colour with size -1.
	 */
	private void showColorPickerDialog() {
		               int c;
					   int size ;
		                 if(isPaint){
		                	  c =   RecordPaintInstance.getInstance().color;
							  size = RecordPaintInstance.getInstance().size;
		                 }else{
		                	 c =  RecordPaintInstance.getInstance().brushColor;
							 size = -1;
		                 }
		                 // A new picker is made only when none exists or the previous one has
		                 // closed.
		                 if (dialog == null || !dialog.isShowing()) {
				               dialog = new ColorPickerDialog(context, c,size,
					              new ColorPickerDialog.OnColorChangedListener() {
						               @Override
						               public void colorChanged(int color) {
										   FrontView.mIsChangeColor = true;
										   // Stays -1 in brush mode, so the board receives no size
										   // with a brush colour change.
										   int paintSize = -1;
							                if(isPaint){
							            	   RecordPaintInstance.getInstance().color = color;
												   paintSize = RecordPaintInstance.getInstance().size;
							                }else{
							            	   RecordPaintInstance.getInstance().brushColor = color;
							                }
							                // The colour is saved as a decimal string, so
							                // 0xff000000 is written as -16777216.
							                ColorUtil.WriteColortoFile(context, ""+color);
								            if(mPaintOperate != null){
											   mPaintOperate.brushColor(color ,paintSize);
										    }
								            // This closes the popup, not the picker.
								            dismiss();
						               }
					              },isPaint);
				               dialog.show();
				               // The popup closes as soon as the picker is shown.
				               dismiss();
		                 }
	}
	
	
}
