/*
 * Deserializes a reply into an instance of the class given at construction, using fastjson, and
 * reports it through ApiClient.notifyResult tagged with the params map's loadType entry.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class GenericObjectParser implements ParserJson {
    public final ApiClient owner;
    public final Class beanClass;
    public final ResultCallback callback;
    public final Map params;

    public GenericObjectParser(ApiClient owner, Class cls, ResultCallback callback, Map params) {
        this.owner = owner;
        this.beanClass = cls;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String rawData) {
        Object result = JSON.parseObject(rawData, beanClass);
        // loadType must be a String or absent; any other type makes this cast throw
        // ClassCastException.
        owner.notifyResult(callback, result, (String) params.get("loadType"));
        return rawData;
    }
}
