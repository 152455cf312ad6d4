/*
 * Parses a 3D settings reply into an ordered map of shape and material bean lists and sends it to
 * the callback through ApiClient.notifyResult under the fixed tag "Get3DSetting". Each "shapelist"
 * entry becomes a ModelShapeBean and each "texturelist" entry a ModelMaterialBean. Their string
 * fields are read through ApiClient.getString with "" as the fallback.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.ModelMaterialBean;
import com.lanberix.openglnew.bean.ModelShapeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings3DParser implements ParserJson {
    public final ApiClient dispatcher;
    public final ResultCallback callback;

    public Settings3DParser(ApiClient dispatcher, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        // Keys appear only for non-empty arrays, so a reply with only textures maps just
        // "material". LinkedHashMap keeps "shape" before "material" when both exist.
        LinkedHashMap<String, List<?>> data = new LinkedHashMap<>();
        try {
            JSONObject dataObj = new JSONObject(result);
            JSONArray shapeArray = ApiClient.getJsonArray(dispatcher, dataObj, "shapelist");
            if (shapeArray != null && shapeArray.length() > 0) {
                List<ModelShapeBean> shapeList = new ArrayList<>();
                for (int i = 0; i < shapeArray.length(); i++) {
                    ModelShapeBean modelShapeBean = new ModelShapeBean();
                    JSONObject modelObj = shapeArray.getJSONObject(i);
                    modelShapeBean.setTitle(ApiClient.getString(dispatcher, modelObj, "title", ""));
                    modelShapeBean.setPicUrl(ApiClient.getString(dispatcher, modelObj, "picurl", ""));
                    modelShapeBean.setClickPicUrl(ApiClient.getString(dispatcher, modelObj, "clickpicurl", ""));
                    modelShapeBean.setDataurl(ApiClient.getString(dispatcher, modelObj, "dataurl", ""));
                    // The reply's "shape" field fills fileName. The map key "shape" is set
                    // separately below.
                    modelShapeBean.setFileName(ApiClient.getString(dispatcher, modelObj, "shape", ""));
                    shapeList.add(modelShapeBean);
                }
                data.put("shape", shapeList);
            }
            JSONArray textureArray = ApiClient.getJsonArray(dispatcher, dataObj, "texturelist");
            if (textureArray != null && textureArray.length() > 0) {
                List<ModelMaterialBean> materialList = new ArrayList<>();
                for (int i = 0; i < textureArray.length(); i++) {
                    ModelMaterialBean modelMaterialBean = new ModelMaterialBean();
                    JSONObject modelObj = textureArray.getJSONObject(i);
                    modelMaterialBean.setTitle(ApiClient.getString(dispatcher, modelObj, "title", ""));
                    modelMaterialBean.setPicUrl(ApiClient.getString(dispatcher, modelObj, "picurl", ""));
                    modelMaterialBean.setDataurl(ApiClient.getString(dispatcher, modelObj, "dataurl", ""));
                    // For materials the "texture" field fills fileName, and no clickpicurl is
                    // read.
                    modelMaterialBean.setFileName(ApiClient.getString(dispatcher, modelObj, "texture", ""));
                    materialList.add(modelMaterialBean);
                }
                data.put("material", materialList);
            }
        } catch (JSONException e) {
            // Null, rather than an empty map, tells the callback the reply failed to parse. An
            // empty reply string also ends up here, since it is not a JSON object.
            data = null;
            e.printStackTrace();
        }
        ApiClient.notifyResult(dispatcher, callback, data, "Get3DSetting");
        return result;
    }
}
