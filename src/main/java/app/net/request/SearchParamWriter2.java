/*
 * Serialises search parameters into a UTF-8 JSON request body. A fixed set of tag names selects a
 * flat form, copying key by key the nested map stored under that tag and leaving out loadType. Any
 * other tag name builds the general form, with the normal map at the top level and the filter map
 * in a nested filter object. Errors are only printed, and on a JSON error nothing is written.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchParamWriter2 implements ParamWraper {

    /**
     * host API implementation.
     */
    public final HttpManager api;

    /**
     * Chooses the layout and, for the listed tags, the key in params that holds the fields.
     */
    public final String tagName;
    public final HashMap params;

    public SearchParamWriter2(HttpManager api, String tagName, HashMap params) {

        this.api = api;

        this.tagName = tagName;
        this.params = params;
    }

    @Override
    public void writeParam(OutputStream out) {
        // Matches are exact and case-sensitive; a null tagName falls through to the general form.
        if ("suggesttag".equals(tagName) || "sametagnote".equals(tagName)
                || "tag".equals(tagName) || "roletag".equals(tagName)
                || "originaltag".equals(tagName) || "custom_ability".equals(tagName)
                || "getAuthNotes".equals(tagName) || "boughtNote".equals(tagName)) {
            try {
                JSONObject object = new JSONObject();
                HashMap maps = (HashMap) params.get(tagName);
                // A missing map still writes an empty object, {}.
                if (maps != null) {
                    Set keys = maps.keySet();
                    Iterator it = keys.iterator();
                    while (it.hasNext()) {
                        // A key that is not a String throws ClassCastException, which none of
                        // these catches handle.
                        String key = (String) it.next();
                        // loadType never enters the body; a null value for any other key makes put
                        // leave that key out.
                        if ("loadType".equals(key)) {
                            continue;
                        }
                        object.put(key, maps.get(key));
                    }
                }
                AppLogger.logError("ADVANCEDSEARCHWORKSPOPUPWINDOW", "object : " + object.toString());
                out.write(object.toString().getBytes("UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject object = new JSONObject();
            JSONObject filterObj = new JSONObject();
            HashMap normal;
            HashMap filter;
            try {
                // Either map may be absent, but the body always has a filter object, {} at
                // minimum. Example: normal {kw: cat} and filter {sort: 1} give
                // {"kw":"cat","filter":{"sort":1}}, with key order not fixed.
                normal = (HashMap) params.get("normal");
                filter = (HashMap) params.get("filter");
                if (normal != null) {
                    Set nKeys = normal.keySet();
                    Iterator nit = nKeys.iterator();
                    while (nit.hasNext()) {
                        String key = (String) nit.next();
                        // A normal key named filter is overwritten by the nested filter object put
                        // below.
                        object.put(key, normal.get(key));
                    }
                }
                if (filter != null) {
                    Set fKeys = filter.keySet();
                    Iterator fit = fKeys.iterator();
                    while (fit.hasNext()) {
                        String key = (String) fit.next();
                        filterObj.put(key, filter.get(key));
                    }
                }
                object.put("filter", filterObj);
                out.write(object.toString().getBytes("UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
