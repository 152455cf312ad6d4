/*
 * Receives notifications from the drawing engine, most of them as JSON strings, and passes them on
 * to whichever UI callbacks are registered. dispatchNotify parses one JSON object, takes the first
 * matching top-level key in a fixed order, turns its payload into DrawLayer, CBAttrInfoBean or
 * TextureAttrInfoBean beans or plain values, and calls one listener method. The state shared by
 * the methods is the four listener fields. Each is replaced through its setter, and every dispatch
 * checks its target for null, so a notification that arrives before registration is dropped.
 * Operation results are routed by numeric code to the canvas, body-model or general listeners, and
 * raw image bytes go to a thread-pool task.
 */
package com.lanberix.openglnew.notifyui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import app.net.request.ThreadPoolManager;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.notify.bitmap.BitmapNotifyTask;

import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.openglnew.bean.CBAttrInfoBean;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.bean.DrawLayer;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one shared instance, from getInstance. The listener fields are public, so callers can
 * assign them directly as well as through the setters, and any of them may be null.
 */
public class NotifyUiSingleton {

    /**
     * Receives almost every notification, both from dispatchNotify and from the direct entry
     * points further down. While it is null, those notifications are silently lost.
     */
    public NotifyUiUpdate updateListener;
    /**
     * Receives only the undo/redo state from dispatchNotify, plus the operation results that fall
     * through to the general branch of notifyOperateResult2.
     */
    public ModelNotifyUiUpdate modelUpdateListener;
    /**
     * Volatile, so a callback set on one thread is seen by reads on another; postBitmapDecode
     * hands this object to a pool thread.
     */
    public volatile CanvasBitmapCallback canvasCallback;

    /**
     * Receives the selected 3D model id from dispatchNotify and the body-model codes accepted by
     * isBodyModelOperation.
     */
    public volatile IBodyModelCallback bodyModelCallback;

    /**
     * notifyOperateResult2 calls onCanvasClipResult with the raw code itself, which is 87 or 88.
     */
    public interface CanvasBitmapCallback {
        void onReceiveBitmap(Bitmap bitmap);
        void onCanvasClipResult(int operationCode);
    }

    /**
     * onBodyModelId gets the cur_sel_3d_model_id value, or 0 when it is not an integer;
     * onBodyModelNotify gets one of the six codes listed in isBodyModelOperation.
     */
    public interface IBodyModelCallback {
        void onBodyModelId(int modelId);
        void onBodyModelNotify(int modeNotifyCode);
    }

    /**
     * Each method matches one dispatchNotify key or one direct entry point of this class, such as
     * onGetColor, dispatchLayerIcon or dispatchPlayEvent.
     */
    public interface NotifyUiUpdate {
        void notifySingleLayer(DrawLayer drawLayer);

        /**
         * Called only with a non-empty list, whose layers all have a nonzero id.
         */
        void notifyMutiLayer(ArrayList<DrawLayer> layerList);

        void notifyPenInfo(int penType, int color, int width);

        void notifyStrokeNum(int strokeNum, int newAdd, int selectNum, int maxSelectNum);

        void notifyBackInfo(String backInfo);

        void onGetColor(int r, int g, int b, int a);

        /**
         * modelId is the empty string when initinfo carries no modelid.
         */
        void notifyInitInfo(int draftVersion, String modelId);

        void notifyStrokeFileInfo(int type);

        /**
         * value is the range field for function 1, the status field for function 4 with
         * subfunction 2 or 3, and 0 in every other case.
         */
        void notifyToolsFunctionInfo(int function, int subfunction, int value);

        void notifyFontInfo(String fontName, int fontColor, boolean ctrlCanvas);

        void notifyDraftCblistInfo(String cblistInfo);

        void notifyCBAttrInfo(CBAttrInfoBean cbAttrInfo);

        void notifyTextureAttrInfo(TextureAttrInfoBean materAttrtinfo);

        /**
         * pixels is the same array that was passed to dispatchLayerIcon.
         */
        void notifyLayerIcon(int layerId, int width, int height, byte[] pixels);

        void notifySampeTexturePic(Bitmap bitmap);

        /**
         * notifySampleDrawingPicEmpty calls this with null.
         */
        void notifySampeDrawingPic(Bitmap bitmap);

        void notifyFboCreateResult(int checkStatus);

        void notifyOperateResult(int operateCode, String msg);

        void notifySavePic(Bitmap bitmap);

        void notifyPlayEvent(String key, float value);
    }

    /**
     * notifyOperateResult here gets the same code and string as the main listener, but only for
     * codes outside the canvas and body-model branches.
     */
    public interface ModelNotifyUiUpdate {
        void notifyUndoInfo(int isCanUndo, int isCanRedo);

        void notifyOperateResult(int operateCode, String msg);
    }

    // Static accessors used by the bitmap task
    public static CanvasBitmapCallback accessCanvasCallback(NotifyUiSingleton singleton) {
        // Reads the volatile field, so it returns the callback set most recently, or null. A null
        // singleton throws NullPointerException.
        return singleton.canvasCallback;
    }

    public static NotifyUiUpdate accessUpdateListener(NotifyUiSingleton singleton) {
        // Returns null when nothing is registered, so callers must check before calling.
        return singleton.updateListener;
    }

    public void setUpdateListener(NotifyUiUpdate listener) {
        // Replaces any earlier listener. Passing null stops delivery of every NotifyUiUpdate
        // notification.
        updateListener = listener;
    }
    /**
     * The screen that shows the engine's state from now on; the same as setUpdateListener.
     */
    public void register(NotifyUiUpdate listener) {
        setUpdateListener(listener);
    }

    public NotifyUiUpdate getUpdateListener() {
        return updateListener;
    }

    public void setModelUpdateListener(ModelNotifyUiUpdate listener) {
        // Replaces any earlier model listener. Passing null drops undo info and the model copy of
        // operation results.
        modelUpdateListener = listener;
    }

    public void setCanvasCallback(CanvasBitmapCallback callback) {
        // Passing null makes canvas clip results 87 and 88 go nowhere; they do not fall back to
        // the other listeners.
        this.canvasCallback = callback;
    }

    public void setBodyModelCallback(IBodyModelCallback callback) {
        // Passing null drops both the selected-model id and body-model operation codes.
        bodyModelCallback = callback;
    }

    /**
     * Created on the first getInstance call and reused after that. Because it is public, it can
     * also be replaced directly.
     */
    public static NotifyUiSingleton mInstance;
    public static NotifyUiSingleton getInstance(){
        if(mInstance==null){
            mInstance = new NotifyUiSingleton();
        }
        return mInstance;
    }

    /**
     * Only the first key found in the chain below is handled. For example, a message that holds
     * both layer and peninfo produces only notifySingleLayer. Malformed JSON, or a required field
     * that is missing or of the wrong type, throws a JSONException. That exception is caught
     * below, so the whole message is dropped with no callback.
     */
    public void dispatchNotify(String infoStr){
        try {
            JSONObject jsonObject = new JSONObject(infoStr);
            if (jsonObject.has("layer")) {
                // The payload is parsed even when no listener is registered, and a parse failure
                // ends the call before the listener check.
                DrawLayer drawLayer = parseDrawLayer(jsonObject.getJSONObject("layer"));
                if (updateListener != null) {
                    updateListener.notifySingleLayer(drawLayer);
                }
            } else if (jsonObject.has("layerarray")) {
                ArrayList<DrawLayer> layerList = parseDrawLayers(jsonObject.getJSONArray("layerarray"));
                // Nothing is sent when the array is empty or when every entry has layer id 0.
                if (updateListener != null && !AppHelper.isListEmpty(layerList)) {
                    updateListener.notifyMutiLayer(layerList);
                }
            } else if (jsonObject.has("peninfo")) {
                JSONObject penInfoObj = jsonObject.getJSONObject("peninfo");
                // getInt throws when a key is absent, so type, color and width are all required. A
                // peninfo without width produces no callback at all.
                int type = penInfoObj.getInt("type");
                int color = penInfoObj.getInt("color");
                int size = penInfoObj.getInt("width");
                if (updateListener != null) {
                    updateListener.notifyPenInfo(type, color, size);
                }
            } else if (jsonObject.has("strokenum")) {
                JSONObject strokeNumObj = jsonObject.getJSONObject("strokenum");
                // The keys num, newadd, selectnum and selectmaxnum map in that order to the four
                // listener arguments; all four are required.
                int allNum = strokeNumObj.getInt("num");
                int newAdd = strokeNumObj.getInt("newadd");
                int selectNum = strokeNumObj.getInt("selectnum");
                int maxSelectNum = strokeNumObj.getInt("selectmaxnum");
                if (updateListener != null) {
                    updateListener.notifyStrokeNum(allNum, newAdd, selectNum, maxSelectNum);
                }
            } else if (jsonObject.has("backInfo")) {
                String backInfo = jsonObject.getString("backInfo");
                if (updateListener != null) {
                    updateListener.notifyBackInfo(backInfo);
                }
            } else if (jsonObject.has("bgColor")) {
                // bgColor notifications are ignored
            } else if (jsonObject.has("initinfo")) {
                JSONObject initInfoObj = jsonObject.getJSONObject("initinfo");
                int draftVersion = initInfoObj.getInt("draftversion");
                // modelid is optional and defaults to the empty string, whereas draftversion is
                // required.
                String ref_model_id = "";
                if (initInfoObj.has("modelid")) {
                    ref_model_id = initInfoObj.getString("modelid");
                }
                if (updateListener != null) {
                    updateListener.notifyInitInfo(draftVersion, ref_model_id);
                }
            } else if (jsonObject.has("operatefile")) {
                JSONObject fileInfo = jsonObject.getJSONObject("operatefile");
                int type = fileInfo.getInt("type");
                if (updateListener != null) {
                    updateListener.notifyStrokeFileInfo(type);
                }
            } else if (jsonObject.has("toolsfunction")) {
                JSONObject toolsfunctionObj = jsonObject.getJSONObject("toolsfunction");
                Log.i("testzh", "toolsfunction is: " + toolsfunctionObj.toString());
                int function = toolsfunctionObj.getInt("function");
                int subfunction = toolsfunctionObj.getInt("subfunction");
                // Worked values: function 1 with range 5 gives 5, function 4 with subfunction 3
                // and status 1 gives 1, and function 2 gives 0 without reading any further key.
                int status = 0;
                if (function == 1) {
                    status = toolsfunctionObj.getInt("range");
                } else if (function == 4) {
                    if (subfunction == 3) {
                        status = toolsfunctionObj.getInt("status");
                    } else if (subfunction == 2) {
                        status = toolsfunctionObj.getInt("status");
                    }
                }
                if (updateListener != null) {
                    updateListener.notifyToolsFunctionInfo(function, subfunction, status);
                }
            } else if (jsonObject.has("fontinfo")) {
                JSONObject finfoObj = jsonObject.getJSONObject("fontinfo");
                String fontname = finfoObj.getString("fontname");
                int fontcolor = finfoObj.getInt("fontcolor");
                // fontname, fontcolor and ctrlCanvas are all required; a missing one throws and
                // drops the message.
                boolean ctrlCanvas = finfoObj.getBoolean("ctrlCanvas");
                if (updateListener != null) {
                    updateListener.notifyFontInfo(fontname, fontcolor, ctrlCanvas);
                }
            } else if (jsonObject.has("modelundoinfo")) {
                JSONObject objInfo = jsonObject.getJSONObject("modelundoinfo");
                // Both flags arrive as ints and go to modelUpdateListener, not updateListener.
                int canundo = objInfo.getInt("canundo");
                int canRedo = objInfo.getInt("canredo");
                if (modelUpdateListener != null) {
                    modelUpdateListener.notifyUndoInfo(canundo, canRedo);
                }
            } else if (jsonObject.has("fboCompleteStatus")) {
                JSONObject objInfo = jsonObject.getJSONObject("fboCompleteStatus");
                int checkStatus = objInfo.getInt("checkStatus");
                if (updateListener != null) {
                    updateListener.notifyFboCreateResult(checkStatus);
                }
            } else if (jsonObject.has("brush_attr_info")) {
                // parseCBAttrInfo treats every field as optional, so a partial object still yields
                // a bean.
                CBAttrInfoBean cbAttrInfo = parseCBAttrInfo(jsonObject.getJSONObject("brush_attr_info"));
                if (updateListener != null) {
                    updateListener.notifyCBAttrInfo(cbAttrInfo);
                }
            } else if (jsonObject.has("log_test_msg_info")) {
                // The toast shows the nested object's whole JSON text, not any single field of it.
                String libtestmesg = jsonObject.getJSONObject("log_test_msg_info").toString();
                UiUtils.showToast(libtestmesg);
            } else if (jsonObject.has("mater_info")) {
                TextureAttrInfoBean textureAttrInfo = parseTextureAttrInfo(jsonObject.getJSONObject("mater_info"));
                if (updateListener != null) {
                    updateListener.notifyTextureAttrInfo(textureAttrInfo);
                }
            } else if (jsonObject.has("draft_cbrush_cbid_list")) {
                AppLogger.logDebug("testzh", "in draft_cbrush_cbid_list: " + jsonObject.toString());
                // The entire message, outer key included, is stored in CurrentPaintInfo. No
                // listener is called for this key.
                CurrentPaintInfo.get().setCurrentCBlistInfo(jsonObject.toString());

            } else if (jsonObject.has("cur_sel_3d_model_id")) {
                if (bodyModelCallback != null) {
                    // The has check guarantees the key exists. optInt then turns a non-numeric
                    // value into 0 instead of throwing, and the value is read only when a callback
                    // is set.
                    int id = jsonObject.optInt("cur_sel_3d_model_id", 0);
                    bodyModelCallback.onBodyModelId(id);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; exceptions thrown inside a listener propagate to
            // the caller.
            e.printStackTrace();
        }
    }


    /**
     * Every key is optional, and absent keys leave the DrawLayer at its own initial values. A key
     * that is present but has the wrong type throws, and the exception propagates to the caller.
     * The JSON booleans visible, lock, lockobj and active become 1 or 0, while clipmask and
     * enable_down_combine are already ints.
     */
    public final DrawLayer parseDrawLayer(JSONObject infoObj) throws JSONException {
        DrawLayer drawLayer = new DrawLayer();
        if(infoObj.has("uid")) {
            drawLayer.setLayerId(infoObj.getInt("uid"));
        }
        if(infoObj.has("index")) {
            drawLayer.setLayerIndex(infoObj.getInt("index"));
        }
        if(infoObj.has("alpha")) {
            // The JSON number is read as a double and narrowed to float.
            drawLayer.setAlphaDecimal((float)infoObj.getDouble("alpha"));
        }
        if(infoObj.has("visible")) {
            drawLayer.setIsVisible(infoObj.getBoolean("visible") ? 1 : 0);
        }
        if(infoObj.has("lock")) {
            drawLayer.setIsLocked(infoObj.getBoolean("lock") ? 1 : 0);
        }
        if(infoObj.has("lockobj")){
            drawLayer.setIsLockedObj(infoObj.getBoolean("lockobj") ? 1 : 0);
        }
        if(infoObj.has("clipmask")) {
            drawLayer.setIsMasking(infoObj.getInt("clipmask"));
        }
        if(infoObj.has("enable_down_combine")){
            drawLayer.setEnableDownCombine(infoObj.getInt("enable_down_combine"));
        }
        if(infoObj.has("active")) {
            drawLayer.setIsActive(infoObj.getBoolean("active") ? 1: 0);
        }
        if(infoObj.has("blendmode")) {
            drawLayer.setLayerMode(infoObj.getInt("blendmode"));
        }

        // default layer and group names are shown as empty
        String layerName = infoObj.optString("layer_name");
        // optString returns the empty string for a missing layer_name, so the name set on the
        // layer is never null. Only these two exact strings are blanked.
        if(TextUtils.equals(layerName, "defalut layer") || TextUtils.equals(layerName, "default group")){
            layerName = "";
        }
        drawLayer.setLayerName(layerName);

        return drawLayer;
    }

    /**
     * A null or empty array yields an empty list. Entries with layer id 0 are skipped, so
     * [{uid:3},{uid:0}] gives one layer. An entry that is not an object throws and aborts the
     * whole list.
     */
    public final ArrayList<DrawLayer> parseDrawLayers(JSONArray layerList) throws JSONException {
        ArrayList<DrawLayer> layers = new ArrayList<DrawLayer>();
        if (layerList != null && layerList.length() > 0) {
            for (int i = 0; i < layerList.length(); i++) {
                DrawLayer drawLayer = parseDrawLayer(layerList.getJSONObject(i));
                if (drawLayer.getLayerId() != 0) {
                    layers.add(drawLayer);
                }
            }
        }
        return layers;
    }

    /**
     * Each attribute is optional. It is set only when its key is present and is then logged by
     * reading it back through the getter. Most fractional values are narrowed from double to
     * float, the mode and flag fields are read as ints, and only m_enable_mix_color is a JSON
     * boolean.
     */
    public final CBAttrInfoBean parseCBAttrInfo(JSONObject infoObj) throws JSONException {
        CBAttrInfoBean cbInfo = new CBAttrInfoBean();
        ArrayList<ToolPNGImage> pointTextureList = new ArrayList<ToolPNGImage>();
        // m_uuid is read as a string and stored as the brush id.
        if(infoObj.has("m_uuid")) {
            cbInfo.setCbid(infoObj.getString("m_uuid"));
            AppLogger.logDebug("testzh", "m_uuid is： " + cbInfo.getCbid());
        }
        if(infoObj.has("m_type")) {
            cbInfo.setCbtype(infoObj.getInt("m_type"));
            AppLogger.logDebug("testzh", "m_type is： " + cbInfo.getCbtype());
        }
        if(infoObj.has("m_attr_curve_order")) {
            cbInfo.setCurveorder(infoObj.getInt("m_attr_curve_order"));
            AppLogger.logDebug("testzh", "m_attr_curve_order is： " + cbInfo.getCurveorder());
        }
        if(infoObj.has("m_attr_spacing")){
            cbInfo.setSpacing((float)infoObj.getDouble("m_attr_spacing"));
            AppLogger.logDebug("testzh", "m_attr_spacing is： " + cbInfo.getSpacing());
        }
        if(infoObj.has("m_attr_spacing_random_range")){
            cbInfo.setSpacingrandom((float)infoObj.getDouble("m_attr_spacing_random_range"));
            AppLogger.logDebug("testzh", "m_attr_spacing_random_range is： " + cbInfo.getSpacingrandom());
        }
        if(infoObj.has("m_attr_pen_nib_tail_thickness")){
            cbInfo.setWidth2side((float)infoObj.getDouble("m_attr_pen_nib_tail_thickness"));
            AppLogger.logDebug("testzh", "m_attr_pen_nib_tail_thickness is： " + cbInfo.getWidth2side());
        }
        if(infoObj.has("m_attr_pen_middle_thickness")){
            cbInfo.setWidthmiddle((float)infoObj.getDouble("m_attr_pen_middle_thickness"));
            AppLogger.logDebug("testzh", "m_attr_pen_middle_thickness is： " + cbInfo.getWidthmiddle());
        }
        if(infoObj.has("m_attr_pen_thickness_random_range")){
            cbInfo.setWidthrandom((float)infoObj.getDouble("m_attr_pen_thickness_random_range"));
            AppLogger.logDebug("testzh", "m_attr_pen_thickness_random_range is： " + cbInfo.getWidthrandom());
        }
        if(infoObj.has("m_attr_pen_nib_tail_intensity")){
            cbInfo.setIntensity2side((float)infoObj.getDouble("m_attr_pen_nib_tail_intensity"));
            AppLogger.logDebug("testzh", "m_attr_pen_nib_tail_intensity is： " + cbInfo.getIntensity2side());
        }
        if(infoObj.has("m_attr_intensity")){
            cbInfo.setIntensitymiddle((float)infoObj.getDouble("m_attr_intensity"));
            AppLogger.logDebug("testzh", "m_attr_intensity is： " + cbInfo.getIntensitymiddle());
        }
        if(infoObj.has("m_attr_intensity_random_range")){
            cbInfo.setIntensityrandom((float)infoObj.getDouble("m_attr_intensity_random_range"));
            AppLogger.logDebug("testzh", "m_attr_intensity_random_range is： " + cbInfo.getIntensityrandom());
        }
        if(infoObj.has("m_attr_scatter")){
            cbInfo.setScatter((float)infoObj.getDouble("m_attr_scatter"));
            AppLogger.logDebug("testzh", "m_attr_scatter is： " + cbInfo.getScatter());
        }
        if(infoObj.has("m_attr_scatter_nd_random")){
            cbInfo.setScattermode(infoObj.getInt("m_attr_scatter_nd_random"));
            AppLogger.logDebug("testzh", "m_attr_scatter_nd_random is： " + cbInfo.getScattermode());
        }
        if(infoObj.has("m_attr_angle_rotate_type")){
            cbInfo.setRotatetype(infoObj.getInt("m_attr_angle_rotate_type"));
            AppLogger.logDebug("testzh", "m_attr_angle_rotate_type is： " + cbInfo.getRotatetype());
        }
        if(infoObj.has("m_attr_angle_rotate_random_range")){
            cbInfo.setRotaterandom((float)infoObj.getDouble("m_attr_angle_rotate_random_range"));
            AppLogger.logDebug("testzh", "m_attr_angle_rotate_random_range is： " + cbInfo.getRotaterandom());
        }
        if(infoObj.has("m_attr_angle_rorate_angle")){
            cbInfo.setRotateangle((float)infoObj.getDouble("m_attr_angle_rorate_angle"));
            AppLogger.logDebug("testzh", "m_attr_angle_rorate_angle is： " + cbInfo.getRotateangle());
        }
        if(infoObj.has("m_enable_pressure")){
            cbInfo.setPressurecontrol(infoObj.getInt("m_enable_pressure"));
            AppLogger.logDebug("testzh", "m_enable_pressure is： " + cbInfo.getPressurecontrol());
        }
        if(infoObj.has("m_attr_alpha_overlay")){
            cbInfo.setAlphaoverlay(infoObj.getInt("m_attr_alpha_overlay"));
            AppLogger.logDebug("testzh", "m_attr_alpha_overlay is： " + cbInfo.getAlphaoverlay());
        }
        if(infoObj.has("m_enable_texture_random")){
            cbInfo.setTexturerandomcontrol(infoObj.getInt("m_enable_texture_random"));
            AppLogger.logDebug("testzh", "m_enable_texture_random is： " + cbInfo.getTexturerandomcontrol());
        }
        if(infoObj.has("m_enable_mix_color")){
            // Unlike the other enable flags, this one must be a JSON boolean; an int value throws.
            cbInfo.setMixcolorcontrol(infoObj.getBoolean("m_enable_mix_color"));
            AppLogger.logDebug("testzh", "m_enable_mix_color is： " + cbInfo.isMixcolorcontrol());
        }
        if(infoObj.has("m_attr_mix_color_blend_rate")){
            cbInfo.setMixcolorblend((float)infoObj.getDouble("m_attr_mix_color_blend_rate"));
            AppLogger.logDebug("testzh", "m_attr_mix_color_blend_rate is： " + cbInfo.getMixcolorblend());
        }
        if(infoObj.has("m_attr_mix_color_water_rate")){
            cbInfo.setMixcolorwater((float)infoObj.getDouble("m_attr_mix_color_water_rate"));
            AppLogger.logDebug("testzh", "m_attr_mix_color_water_rate is： " + cbInfo.getMixcolorwater());
        }
        if(infoObj.has("m_attr_mix_color_rate")){
            cbInfo.setMixcolorrate((float)infoObj.getDouble("m_attr_mix_color_rate"));
            AppLogger.logDebug("testzh", "m_attr_mix_color_rate is： " + cbInfo.getMixcolorrate());
        }
        if(infoObj.has("m_attr_brush_texture_keep_color")){
            cbInfo.setKeepcolorcontrol(infoObj.getInt("m_attr_brush_texture_keep_color"));
            AppLogger.logDebug("testzh", "m_attr_brush_texture_keep_color is： " + cbInfo.getKeepcolorcontrol());
        }
        if(infoObj.has("m_attr_brush_texture_inverse_type")){
            cbInfo.setAnticolortype(infoObj.getInt("m_attr_brush_texture_inverse_type"));
            AppLogger.logDebug("testzh", "m_attr_brush_texture_inverse_type is： " + cbInfo.getAnticolortype());
        }
        if(infoObj.has("m_attr_dot_brush_hardness")){
            cbInfo.setHardness((float)infoObj.getDouble("m_attr_dot_brush_hardness"));
            AppLogger.logDebug("testzh", "m_attr_brush_texture_inverse_type is： " + cbInfo.getAnticolortype());
        }

        // The texture list is set on the bean only when the key exists. A present but empty array
        // sets an empty list, and an absent key leaves the bean's own value unchanged.
        if(infoObj.has("point_texture_list")){
            JSONArray pttJsonObj = infoObj.getJSONArray("point_texture_list");
            if(pttJsonObj != null && pttJsonObj.length() > 0) {
                // Each element must be a JSON object, and each of its fields is optional. A
                // ToolPNGImage is added even when none of its fields is present.
                for (int i = 0; i < pttJsonObj.length(); i++) {
                    JSONObject pttObj = pttJsonObj.getJSONObject(i);
                    ToolPNGImage toolPNGImage = new ToolPNGImage();
                    if (pttObj.has("name")) {
                        toolPNGImage.name = pttObj.getString("name");
                        AppLogger.logDebug("testzh", "toolPNGImage.name is： " + toolPNGImage.name);
                    }
                    if (pttObj.has("index")) {
                        toolPNGImage.index = pttObj.getInt("index");
                        AppLogger.logDebug("testzh", "toolPNGImage.index is： " + toolPNGImage.index);
                    }
                    if (pttObj.has("width")) {
                        // width and height are narrowed from double to float.
                        toolPNGImage.width = (float)pttObj.getDouble("width");
                        AppLogger.logDebug("testzh", "toolPNGImage.width is： " + toolPNGImage.width);
                    }
                    if (pttObj.has("height")) {
                        toolPNGImage.height = (float)pttObj.getDouble("height");
                        AppLogger.logDebug("testzh", "toolPNGImage.height is： " + toolPNGImage.height);
                    }
                    if (pttObj.has("md5")) {
                        toolPNGImage.md5 = pttObj.getString("md5");
                        AppLogger.logDebug("testzh", "toolPNGImage.md5 is： " + toolPNGImage.md5);
                    }
                    if (pttObj.has("dot_texture_file_path")) {
                        // dot_texture_file_path is stored in the url field.
                        toolPNGImage.url = pttObj.getString("dot_texture_file_path");
                        AppLogger.logDebug("testzh", "toolPNGImage.url is： " + toolPNGImage.url);
                    }
                    pointTextureList.add(toolPNGImage);
                }
            }
            cbInfo.setPointtexturelist(pointTextureList);
        }
        return cbInfo;
    }

    /**
     * The same optional-key pattern as parseCBAttrInfo. Here, though, the numeric values stay
     * doubles, and the integer fields inverse_type, keep_color and odd_even_column_space are read
     * with getInt. The keys are matched exactly as written.
     */
    public final TextureAttrInfoBean parseTextureAttrInfo(JSONObject infoObj) throws JSONException {
        TextureAttrInfoBean materAttrInfo = new TextureAttrInfoBean();
        if(infoObj.has("mater_staus")) {
            materAttrInfo.setMaterstatus(infoObj.getInt("mater_staus"));
            AppLogger.logDebug("testzh", "mater_staus is: " + materAttrInfo.getMaterstatus());
        }
        if(infoObj.has("textureName")) {
            materAttrInfo.setTexturename(infoObj.getString("textureName"));
            AppLogger.logDebug("testzh", "textureName is: " + materAttrInfo.getTexturename());
        }
        if(infoObj.has("materialID")) {
            // The materialID string is stored through setTextureID.
            materAttrInfo.setTextureID(infoObj.getString("materialID"));
            AppLogger.logDebug("testzh", "materialID is: " + materAttrInfo.getTextureID());
        }
        if(infoObj.has("col_space")){
            materAttrInfo.setColspace(infoObj.getDouble("col_space"));
            AppLogger.logDebug("testzh", "col_space is: " + materAttrInfo.getColspace());
        }
        if(infoObj.has("row_space")){
            materAttrInfo.setRowspace(infoObj.getDouble("row_space"));
            AppLogger.logDebug("testzh", "row_space is: " + materAttrInfo.getRowspace());
        }
        if(infoObj.has("inverse_type")){
            materAttrInfo.setInversetype(infoObj.getInt("inverse_type"));
            AppLogger.logDebug("testzh", "inverse_type is: " + materAttrInfo.getInversetype());
        }
        if(infoObj.has("keep_color")){
            materAttrInfo.setKeepcolor(infoObj.getInt("keep_color"));
            AppLogger.logDebug("testzh", "keep_color is: " + materAttrInfo.getKeepcolor());
        }
        if(infoObj.has("mater_depth")){
            materAttrInfo.setMaterdepth(infoObj.getDouble("mater_depth"));
            AppLogger.logDebug("testzh", "mater_depth is: " + materAttrInfo.getMaterdepth());
        }
        if(infoObj.has("mater_contrast_ratio")){
            materAttrInfo.setMatercontrastratio(infoObj.getDouble("mater_contrast_ratio"));
            AppLogger.logDebug("testzh", "mater_contrast_ratio is: " + materAttrInfo.getMatercontrastratio());
        }
        if(infoObj.has("mater_scale")){
            materAttrInfo.setMaterscale(infoObj.getDouble("mater_scale"));
            AppLogger.logDebug("testzh", "mater_scale is: " + materAttrInfo.getMaterscale());
        }
        if(infoObj.has("odd_even_column_space")){
            materAttrInfo.setOddEvenRepeat(infoObj.getInt("odd_even_column_space"));
            AppLogger.logDebug("testzh", "odd_even_column_space is: " + materAttrInfo.getOddEvenRepeat());
        }
        return materAttrInfo;
    }

    /**
     * Passes the four colour channels through unchanged, in r, g, b, a order.
     */
    public void onGetColor(int r, int g, int b, int a) {
        if(updateListener != null) {
            updateListener.onGetColor(r, g, b, a);
        }
    }

    /**
     * Forwards the layer icon as raw width, height and pixel bytes; decoding is left to the
     * listener.
     */
    public void dispatchLayerIcon(int layerId, int width, int height, byte[] pixels) {
        if(updateListener != null) {
            updateListener.notifyLayerIcon(layerId, width, height, pixels);
        }
    }

    /**
     * The decode does not run on the caller's thread. The task receives this instance along with
     * the image bytes and dimensions, and this call returns as soon as the task is queued.
     */
    public void postBitmapDecode(int width, int height, byte[] imgData) {
        ThreadPoolManager.getInstance().execute(new BitmapNotifyTask(this, imgData, width, height));
    }

    /**
     * Sends null in place of a bitmap; width and height are not passed on.
     */
    public void notifySampleDrawingPicEmpty(int width, int height){
        if(updateListener != null){
            updateListener.notifySampeDrawingPic(null);
        }
    }

    /**
     * Routes an operation result to the canvas, body model or update listeners.
     *
     * @param opMode operation code
     * @param outputFile result passed on to the update listeners
     */
    public void notifyOperateResult2(int opMode, final String outputFile) {
        // Codes 87 and 88 reach only canvasCallback, and outputFile is not used for them.
        if(opMode == 87 || opMode == 88) { // canvas clip results
            if(canvasCallback != null) {
                canvasCallback.onCanvasClipResult(opMode);
            }
        } else if (isBodyModelOperation(opMode)) {
            if(bodyModelCallback != null) {
                bodyModelCallback.onBodyModelNotify(opMode);
            }
        } else {
            // Every other code reaches both listeners with the same arguments, updateListener
            // first. A missing listener is simply skipped.
            if(updateListener != null) {
                updateListener.notifyOperateResult(opMode, outputFile);
            }
            if(modelUpdateListener != null) {
                modelUpdateListener.notifyOperateResult(opMode, outputFile);
            }
        }
    }

    public final boolean isBodyModelOperation(int opMode) {
        // The six accepted codes are 102 to 105, 112 and 113. Any other value, such as 106,
        // returns false and falls through to the general listeners.
        if(opMode == 103
                || opMode == 102
                || opMode == 105
                || opMode == 104
                || opMode == 113
                || opMode == 112) {

            return true;
        } else {
            return false;
        }
    }

    public void dispatchPlayEvent(String key, float value){
        if(updateListener != null){
            // key and value are passed through unchanged; with no listener registered, the event
            // is dropped.
            updateListener.notifyPlayEvent(key,value);
        }
    }
}
