/*
 * Writes a request body as UTF-8 JSON. Every entry of params becomes a top-level string field, and
 * each map in imageList becomes one object in the "referenceImages" array, e.g. {a=1} plus
 * [{url=x}] gives {"a":"1","referenceImages":[{"url":"x"}]}.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceImagesParamWriter2 implements ParamWraper {
    public final ApiClient helper;
    public final HashMap params;
    public final ArrayList imageList;

    public ReferenceImagesParamWriter2(ApiClient helper, HashMap paramMap, ArrayList arrayList) {
        this.helper = helper;
        this.params = paramMap;
        this.imageList = arrayList;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject drawRequestJson = new JSONObject();
            for (Object key : params.keySet()) {
                // Values must be Strings; any other type throws ClassCastException, which the
                // catches below do not handle.
                drawRequestJson.put((String) key, (String) params.get(key));
            }

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < imageList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                HashMap singleMap = (HashMap) imageList.get(i);
                for (Object key : singleMap.keySet()) {
                    jsonObject.put((String) key, singleMap.get(key));
                }
                jsonArray.put(jsonObject);
            }

            // Put last, so a "referenceImages" key in params is replaced by the array.
            drawRequestJson.put("referenceImages", jsonArray);

            os.write(drawRequestJson.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
