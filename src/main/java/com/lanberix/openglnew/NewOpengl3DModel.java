/*
 * Runs a full-screen editor for one 3D model, whose id arrives as the "modelId" intent extra.
 * onCreate prepares the storage folders and hands them to RenderLib, binds the views, then asks
 * ApiClient for 3D settings, which ModelDataCallback receives. Clicks and seek bars are turned
 * into RenderLib calls, and the screen switches between a split layout (model on top, tools below)
 * and a compact one, with mChangeViewSize tracking which is active. Renderer results come back
 * through the callback interfaces and are posted to the main thread, while saving goes through a
 * confirm dialog, ModelUploadHandler and upData3DInfo.
 */
package com.lanberix.openglnew;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.draw.ModelDataCallback;
import app.draw.UndoRedoIconRunnable;
import app.draw.ModelUploadHandler;
import app.draw.SaveModelResultRunnable;
import app.draw.Model3DDraftCallback;
import app.draw.ModelSaveDialogListener;
import app.crashlog.BitmapUtil;
import app.crashlog.FileHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemTransparentDecoration;
import com.lanberix.openglnew.draw3DMode.HBTexture3DModelView;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;
import com.lanberix.openglnew.view.SelectMyNotePageActivity;

/**
 * Receives texture view callbacks and model update notices; the notice listener is registered in
 * initSdPath and cleared in onDestroy.
 */
public class NewOpengl3DModel extends BaseActivity implements HBTexture3DView.HBTextureViewCallback,
        NotifyUiSingleton.ModelNotifyUiUpdate, View.OnClickListener {
    public LinearLayout ll_root_model_tools;
    public LinearLayout ll_root_seekbar;
    public LinearLayout ll_model_left;
    public LinearLayout ll_model_right;
    public ImageView iv_model_fullscreen;
    public TextView tv_model_fullscreen;
    public ImageView iv_model_hide;
    public TextView tv_model_hide;
    public TextView tv_show_material;
    public ImageView iv_model_symmetric;
    public ImageView iv_model_thicken;
    public ImageView iv_model_outline;
    public ImageView iv_model_magic;
    public RelativeLayout paint_for_note;
    /**
     * Holds this activity itself; onClick uses it as the context for the image picker intent.
     */
    public Context mContext;

    public View line_0;
    public View line_1;
    public RecyclerView recycler_material;
    public RecyclerView recycler_shape;

    /**
     * Model file path, built in initSdPath as the model folder plus "tempm.xdp".
     */
    public String tempModelPath ;
    public String modelPngPath;
    /**
     * Folder where a picked background image is copied as "linebg"; it is also registered with
     * RenderLib as a resource path.
     */
    public String tempImgPath;
    /**
     * Sent as "picurl" by upData3DInfo and read at call time, so it should hold the image url
     * before that call.
     */
    public String m_modelPngUrl;

    public SeekBar seekbar_stroke_thickness;
    public SeekBar seekbar_stroke_chamfer;
    public ImageView iv_line_undo;
    public ImageView iv_line_redo;
    public ImageView iv_input_image;
    public ImageView iv_model_drawline;

    public HBTexture3DModelView textureView;
    /**
     * Screen height in pixels, read once in initView.
     */
    public int mScreenH;
    /**
     * Thirty percent of the screen height, used as line_0's top margin in the split layout; a 2000
     * px screen gives 600.
     */
    public int mModelHight;
    /**
     * Seventy percent of the screen height, used to place the side panels in the split layout.
     */
    public int mLineHight;
    /**
     * True while the compact layout is shown; both the fullscreen and hide buttons restore the
     * split layout when it is set.
     */
    public boolean mChangeViewSize;
    /**
     * Taken from the "modelId" extra and sent as "elementid" when the saved model is reported.
     */
    public String mModelId;
    public LinearLayout ll_root_hide_twosides;
    public TextView tv_hide_twosides;
    public View view_open_twosides;


    /**
     * Built during field initialization, before onCreate, with a reference to this activity.
     */
    public Handler mHandler= new ModelUploadHandler(this) ;
    /**
     * Request code that links startActivityForResult in onClick to the matching case in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_LINEBG = 10;
    public static final int QN_UPLOAD_PNG = 11;
    public static final int QN_UPLOAD_XDP = 12;
    /**
     * Replaced with a new dialog each time showSaveDialog runs.
     */
    public BaseDialog saveDialog;
    /**
     * Created on the first showSaveDialog call and reused after that.
     */
    public BaseDialog.OnDialogOperateListener dialogOperateListener;

    /**
     * Switches to the compact layout; isHide chooses between the hide variant (tools made
     * INVISIBLE so they keep their space) and the fullscreen variant (tools docked at the bottom).
     * The removeRule calls need API 17, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void changeViewVis(boolean isHide){
        // Hide variant: the fullscreen icon stays visible and is the way back, while the hide icon
        // and both labels go away.
        if(isHide){
            iv_model_hide.setVisibility(View.GONE);
            tv_model_hide.setVisibility(View.GONE);
            tv_model_fullscreen.setVisibility(View.GONE);
            // The icon row has shrunk, so its parent is asked to lay out again.
            iv_model_fullscreen.getParent().requestLayout();
            line_0.setVisibility(View.INVISIBLE);
            ll_root_model_tools.setVisibility(View.INVISIBLE);
            tv_show_material.setVisibility(View.INVISIBLE);
            line_1.setVisibility(View.INVISIBLE);
            ll_root_seekbar.setVisibility(View.INVISIBLE);
            recycler_material.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_model_left.getLayoutParams();
            // Centres the side panels on the full screen; with a 2000 px screen and 100 dp equal
            // to 300 px, the bottom margin is 1000 - 300 = 700. The margin is changed in place on
            // the existing params object.
            layoutParams.bottomMargin=mScreenH/2-UiUtils.dpToPx(100);
            layoutParams = (RelativeLayout.LayoutParams) ll_model_right.getLayoutParams();
            layoutParams.bottomMargin=mScreenH/2-UiUtils.dpToPx(100);
        }else{
            iv_model_fullscreen.setVisibility(View.GONE);
            tv_model_fullscreen.setVisibility(View.GONE);
            tv_model_hide.setVisibility(View.GONE);
            iv_model_hide.getParent().requestLayout();
            ll_root_hide_twosides.setVisibility(View.GONE);
            ll_model_left.setVisibility(View.GONE);
            ll_model_right.setVisibility(View.GONE);
            tv_show_material.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_root_model_tools.getLayoutParams();
            // Drops the BELOW anchor used by the split layout so that ALIGN_PARENT_BOTTOM alone
            // sets the position.
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ll_root_model_tools.setLayoutParams(layoutParams);
            ll_root_model_tools.setVisibility(View.VISIBLE);

            layoutParams = (RelativeLayout.LayoutParams) line_0.getLayoutParams();
            // With the tools at the bottom, the split layout's top offset would push line_0 out of
            // place, so it is set to zero.
            layoutParams.topMargin=0;
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.ll_root_model_tools);
            line_0.setVisibility(View.VISIBLE);

            layoutParams = (RelativeLayout.LayoutParams) recycler_material.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            // Each following view is anchored ABOVE the one placed before it: material list over
            // line_0, line_1 over the list, seek bars over line_1.
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.line_0);
            recycler_material.setVisibility(View.VISIBLE);

            layoutParams = (RelativeLayout.LayoutParams) line_1.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.recycler_material);
            line_1.setVisibility(View.VISIBLE);

            layoutParams = (RelativeLayout.LayoutParams) ll_root_seekbar.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ABOVE,R.id.line_1);
        }
    }

    /**
     * requestWindowFeature must run before setContentView, and initView must run after it because
     * it looks up views in that layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.note_for_write_model);
        mContext = this;
        Intent intent = getIntent();
        mModelId=intent.getStringExtra("modelId");
        // Paths and the model update listener are set up before initView creates the texture view
        // and before the settings request.
        initSdPath();
        initView();
        getShapeData();
    }

    /**
     * Requests the 3D settings for the current user directory; ModelDataCallback receives the
     * reply with a reference to this activity.
     */
    private void getShapeData(){
        ParamMap params = new ParamMap()
                .add("jid", AppHelper.getUserDirectory());
        ApiClient.getInstance().get3DSetting(new ModelDataCallback(this), params);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Creates the folders the renderer reads and writes, and tells RenderLib where they are.
     */
    private void initSdPath() {
        String homePath  = FileHelper.getInstance().getRootPath();
        String modelPath = FileHelper.getNativeNote3DDir(homePath,
                AppHelper.getUsernameBase());
        FileHelper.getInstance().ensureDir(modelPath);
        RenderLib.addResPath(modelPath);
        // The file name is joined to modelPath without a separator, so modelPath must end with one
        // for the file to land inside that folder.
        tempModelPath = modelPath + "tempm.xdp";
        modelPngPath = modelPath +"tempm";

        String strokePath  = homePath+"/.hbfolder/cache/";
        FileHelper.getInstance().ensureDir(strokePath);
        RenderLib.setStrokePath(strokePath);
        tempImgPath =homePath  +"/huaba/common/fileface/";
        FileHelper.getInstance().ensureDir(tempImgPath);

        RenderLib.addResPath(tempImgPath);
        FileHelper.getInstance().ensureDir(homePath+"/.hbfolder/common/materialShape/");
        // From here on, model update notices reach this activity until onDestroy clears the
        // listener.
        NotifyUiSingleton.getInstance().setModelUpdateListener(this);
    }

    /**
     * Binds the views and click handlers, builds the split layout from the screen height, and adds
     * the texture view.
     */
    private void initView(){
        line_0 = findViewById(R.id.line_0);
        line_1 = findViewById(R.id.line_1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_0.getLayoutParams();
        int[] screenSize = AppHelper.getScreenSizePx(this);
        mScreenH = screenSize[1];
        mModelHight = (int) (mScreenH*0.3f);
        // Starts the split layout: line_0 sits mModelHight below the top, leaving that band for
        // the model.
        layoutParams.setMargins(0, mModelHight,0,0);
        line_0.setLayoutParams(layoutParams);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);

        iv_model_hide = (ImageView) findViewById(R.id.iv_model_hide);
        tv_model_hide = (TextView) findViewById(R.id.tv_model_hide);
        iv_model_fullscreen = (ImageView) findViewById(R.id.iv_model_fullscreen);
        tv_model_fullscreen = (TextView) findViewById(R.id.tv_model_fullscreen);
        iv_model_hide.setOnClickListener(this);
        tv_model_hide.setOnClickListener(this);
        iv_model_fullscreen.setOnClickListener(this);
        tv_model_fullscreen.setOnClickListener(this);

        tv_show_material = (TextView) findViewById(R.id.tv_show_material);
        tv_show_material.setOnClickListener(this);
        recycler_material = (RecyclerView) findViewById(R.id.recycler_material);
        recycler_material.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycler_material.addItemDecoration(new ItemTransparentDecoration(UiUtils.dpToPx(6)));

        ll_root_model_tools = (LinearLayout) findViewById(R.id.ll_root_model_tools);
        iv_model_symmetric = (ImageView) findViewById(R.id.iv_model_symmetric);
        iv_model_thicken = (ImageView) findViewById(R.id.iv_model_thicken);
        iv_model_outline = (ImageView) findViewById(R.id.iv_model_outline);
        iv_model_magic = (ImageView) findViewById(R.id.iv_model_magic);
        findViewById(R.id.iv_model_symmetric).setOnClickListener(this);
        findViewById(R.id.iv_model_thicken).setOnClickListener(this);
        findViewById(R.id.iv_model_outline).setOnClickListener(this);
        findViewById(R.id.iv_model_magic).setOnClickListener(this);

        ll_root_seekbar = (LinearLayout) findViewById(R.id.ll_root_seekbar);
        seekbar_stroke_thickness = (SeekBar) findViewById(R.id.seekbar_stroke_thickness);
        seekbar_stroke_chamfer = (SeekBar) findViewById(R.id.seekbar_stroke_chamfer);
        iv_line_undo = (ImageView) findViewById(R.id.iv_line_undo);
        iv_line_redo = (ImageView) findViewById(R.id.iv_line_redo);
        iv_input_image = (ImageView) findViewById(R.id.iv_input_image);
        iv_line_undo.setOnClickListener(this);
        iv_line_redo.setOnClickListener(this);
        iv_input_image.setOnClickListener(this);

        iv_model_drawline = (ImageView) findViewById(R.id.iv_model_drawline);
        iv_model_drawline.setOnClickListener(this);
        recycler_shape = (RecyclerView) findViewById(R.id.recycler_shape);
        recycler_shape.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_shape.addItemDecoration(new ItemTransparentDecoration(UiUtils.dpToPx(6)));

        ll_model_left = (LinearLayout) findViewById(R.id.ll_model_left);
        ll_model_right = (LinearLayout) findViewById(R.id.ll_model_right);
        mLineHight =  (int) (mScreenH*0.7f);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_model_left.getLayoutParams();
        // Half of mLineHight minus 100 dp; with a 2000 px screen and 300 px per 100 dp, that is
        // 700 - 300 = 400 px.
        layoutParams1.bottomMargin=mLineHight/2-UiUtils.dpToPx(100);
        ll_model_left.setLayoutParams(layoutParams1);

        layoutParams1 = (RelativeLayout.LayoutParams) ll_model_right.getLayoutParams();
        layoutParams1.bottomMargin=mLineHight/2-UiUtils.dpToPx(100);
        ll_model_right.setLayoutParams(layoutParams1);

        ll_root_hide_twosides = (LinearLayout) findViewById(R.id.ll_root_hide_twosides);
        tv_hide_twosides = (TextView) findViewById(R.id.tv_hide_twosides);
        view_open_twosides = findViewById(R.id.view_open_twosides);
        tv_hide_twosides.setOnClickListener(this);
        view_open_twosides.setOnClickListener(this);

        // Depth is sent to RenderLib only when the finger lifts, so a drag causes one native call
        // with the final progress.
        seekbar_stroke_thickness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RenderLib.changeModelDepth(seekBar.getProgress());
            }
        });
        // Smoothness is also sent only on release, using the bar's final progress.
        seekbar_stroke_chamfer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                RenderLib.changeModelSmooth(seekBar.getProgress());
            }
        });

        paint_for_note = (RelativeLayout) findViewById(R.id.paint_for_note);

        // The texture view is given the screen width and replaces any children already in the
        // container.
        textureView = new HBTexture3DModelView(this, screenSize[0]);
        paint_for_note.removeAllViews();
        paint_for_note.addView(textureView);

    }

    /**
     * Restores the split layout by undoing changeViewVis: it brings back the hidden controls and
     * re-anchors each view BELOW the one above it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void recoveryView(){
        iv_model_hide.setVisibility(View.VISIBLE);
        tv_model_hide.setVisibility(View.VISIBLE);
        iv_model_fullscreen.setVisibility(View.VISIBLE);
        tv_model_fullscreen.setVisibility(View.VISIBLE);
        tv_model_fullscreen.getParent().requestLayout();
        ll_root_hide_twosides.setVisibility(View.VISIBLE);
        ll_model_left.setVisibility(View.VISIBLE);
        ll_model_right.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_model_left.getLayoutParams();
        // Side panels go back to the margin from initView, based on mLineHight rather than the
        // full screen height.
        layoutParams1.bottomMargin=mLineHight/2-UiUtils.dpToPx(100);

        layoutParams1 = (RelativeLayout.LayoutParams) ll_model_right.getLayoutParams();
        layoutParams1.bottomMargin=mLineHight/2-UiUtils.dpToPx(100);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_0.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        // Removes the ABOVE anchor set by the fullscreen variant and puts line_0 back mModelHight
        // from the top.
        layoutParams.topMargin = mModelHight;
        line_0.setVisibility(View.VISIBLE);

        layoutParams = (RelativeLayout.LayoutParams) ll_root_model_tools.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.line_0);
        ll_root_model_tools.setVisibility(View.VISIBLE);

        layoutParams = (RelativeLayout.LayoutParams) line_1.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.ll_root_model_tools);

        layoutParams = (RelativeLayout.LayoutParams) ll_root_seekbar.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.line_1);

        layoutParams = (RelativeLayout.LayoutParams) recycler_material.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.line_0);
        // The material list starts out collapsed, and its label is reset to the "material" text
        // that opens it.
        recycler_material.setVisibility(View.GONE);
        tv_show_material.setVisibility(View.VISIBLE);
        tv_show_material.setText(R.string.model_material);
    }

    /**
     * Shows the selected icon for the tool whose id matches clickId and the unselected icon for
     * the other three; any other id clears all four.
     */
    private void switchTools(int clickId){
        iv_model_symmetric.setImageResource(clickId==R.id.iv_model_symmetric?R.drawable.icon_model_symmetric_select:R.drawable.icon_model_symmetric_unselect);
        iv_model_thicken.setImageResource(clickId==R.id.iv_model_thicken?R.drawable.icon_model_thicken_select:R.drawable.icon_model_thicken_unselect);
        iv_model_outline.setImageResource(clickId==R.id.iv_model_outline?R.drawable.icon_model_outline_select:R.drawable.icon_model_outline_unselect);
        iv_model_magic.setImageResource(clickId==R.id.iv_model_magic?R.drawable.icon_model_magic_select:R.drawable.icon_model_magic_unselect);
    }

    /**
     * Clears the singleton listener so it stops pointing at this activity, ends the native 3D
     * model session, and drops the activity from the exit list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotifyUiSingleton.getInstance().setModelUpdateListener(null);
        RenderLib.exit3dModel();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setScaleRate(int tempWidth, int tempHeight) {

    }

    /**
     * Overrides Activity.isDestroyed by returning the isDestroyed field instead of the platform
     * method.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void dismissScaleView() {

    }

    @Override
    public void touchOprate(long textureView) {

    }

    /**
     * The result is wrapped in SaveModelResultRunnable and run on the main thread, because it may
     * touch views.
     */
    @Override
    public void notifyOperateResult(int type, String resultPath) {
        UiUtils.runOnMainThread(new SaveModelResultRunnable(this,type,resultPath));
    }

    /**
     * Undo and redo icon states are also applied on the main thread through UndoRedoIconRunnable.
     */
    @Override
    public void notifyUndoInfo(int undoRes, int redoRes) {
        UiUtils.runOnMainThread(new UndoRedoIconRunnable(this,undoRes, redoRes));
    }

    /**
     * Asks the user to confirm, since the message warns that the model can't be changed after
     * saving; ModelSaveDialogListener handles the answer.
     */
    public void showSaveDialog(){
        if(dialogOperateListener==null){
            dialogOperateListener= new ModelSaveDialogListener(this);
        }
        saveDialog = UiUtils.createOperateDialog(this,UiUtils.getString2(R.string.reminder),"保存后无法修改，是否生成模型？",UiUtils.getString2(R.string.cancel),UiUtils.getString2(R.string.per_just_save),true,0,0,dialogOperateListener);
    }

    /**
     * Reports the saved model to the server, with path as "dataurl" and m_modelPngUrl as "picurl";
     * the other media fields are sent as empty strings, and Model3DDraftCallback gets the reply.
     */
    public final void upData3DInfo(String path) {

        ParamMap params= ParamMap.create().add("jid", AppHelper.getUserDirectory())
                .add("elementid", mModelId)
                .add("dataurl",path)
                .add("chartleturl","")
                .add("backgroundurl","")
                .add("cmdurl","")
                .add("picurl",m_modelPngUrl)
                .add("voiceurl","")
                .add("spacedid","");
        ApiClient.getInstance().update3DInfo(new Model3DDraftCallback(this), params);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the background image request is handled; a result that is not RESULT_OK is ignored.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_LINEBG:
                if(resultCode!= Activity.RESULT_OK){
                    return;
                }
                if (data != null) {
                    String imagePath = data.getStringExtra("imagePath");
                    // The picked image is decoded and copied as "linebg" into tempImgPath, while
                    // RenderLib receives the original path.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    BitmapUtil.saveBitmapAsPng(bitmap, tempImgPath,"linebg");
                    RenderLib.inputImage2DModel(imagePath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every click registered in initView, mapping each id to a RenderLib call, a
        // layout change or both.
        switch (v.getId()) {
            case R.id.iv_exit:
                onBackPressed();
                break;
            case R.id.iv_save:
                showSaveDialog();
                break;
            // Fullscreen and hide both toggle on mChangeViewSize, so whichever icon is still
            // visible in compact mode brings back the split layout.
            case R.id.iv_model_fullscreen:
            case R.id.tv_model_fullscreen:
                if(mChangeViewSize){
                    RenderLib.recoverySize3dModelShow();
                    mChangeViewSize=false;
                    recoveryView();

                }else{
                    RenderLib.hide3dModelOperation();
                    mChangeViewSize = true;
                    changeViewVis(false);
                }
                break;
            case R.id.iv_model_hide:
            case R.id.tv_model_hide:
                if(mChangeViewSize){
                    RenderLib.recoverySize3dModelShow();
                    mChangeViewSize=false;
                    recoveryView();
                }else{
                    RenderLib.hide3dModelShow();
                    mChangeViewSize = true;
                    changeViewVis(true);
                }
                break;
            case R.id.tv_show_material:
                // Toggles the material list, and the label changes to "confirm" while the list is
                // open.
                if(recycler_material.getVisibility()==View.GONE){
                    recycler_material.setVisibility(View.VISIBLE);
                    tv_show_material.setText(R.string.confirm);
                }else{
                    recycler_material.setVisibility(View.GONE);
                    tv_show_material.setText(R.string.model_material);
                }
                break;
            case R.id.iv_model_symmetric:
                // Tools are numbered 0 to 3 for RenderLib. Symmetric (0) and magic (3) hide the
                // seek bars, while thicken (1) and outline (2) show them for depth and smoothness.
                RenderLib.setModelTools(0);
                ll_root_seekbar.setVisibility(View.GONE);
                line_1.setVisibility(View.GONE);
                switchTools(v.getId());
                break;
            case R.id.iv_model_thicken:
                RenderLib.setModelTools(1);
                ll_root_seekbar.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.VISIBLE);
                switchTools(v.getId());
                break;
            case R.id.iv_model_outline:
                RenderLib.setModelTools(2);
                ll_root_seekbar.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.VISIBLE);
                switchTools(v.getId());
                break;
            case R.id.iv_model_magic:
                RenderLib.setModelTools(3);
                ll_root_seekbar.setVisibility(View.GONE);
                line_1.setVisibility(View.GONE);
                switchTools(v.getId());
                break;
            case R.id.iv_line_undo:
                RenderLib.undoLine2DModel();
                break;
            case R.id.iv_line_redo:
                RenderLib.redoLine2DModel();
                break;
            case R.id.iv_input_image:
                // Opens the picker, whose result comes back in onActivityResult under
                // REQUEST_CODE_SELECT_LINEBG.
                Intent intent = new Intent(mContext, SelectMyNotePageActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_LINEBG);
                break;
            case R.id.iv_model_drawline:
                RenderLib.changeDrawLine2DModel();
                break;
            // Hides both side panels and swaps the hide label for the view that opens them again;
            // view_open_twosides does the reverse.
            case R.id.tv_hide_twosides:
                ll_model_left.setVisibility(View.GONE);
                ll_model_right.setVisibility(View.GONE);
                tv_hide_twosides.setVisibility(View.GONE);
                view_open_twosides.setVisibility(View.VISIBLE);
                break;
            case R.id.view_open_twosides:
                ll_model_left.setVisibility(View.VISIBLE);
                ll_model_right.setVisibility(View.VISIBLE);
                view_open_twosides.setVisibility(View.GONE);
                tv_hide_twosides.setVisibility(View.VISIBLE);
                break;
        }
    }
}
