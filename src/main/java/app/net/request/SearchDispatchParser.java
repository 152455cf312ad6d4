/*
 * Routes a search response to one of the owner's parsers chosen by the request type, then passes
 * the parsed result to the callback via collectingList. The tag is usually the type itself; for
 * "boughtNote" it is the loadType from that type's parameter map.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import app.util.AppLogger;

public class SearchDispatchParser implements ParserJson {
    public final ResultCallback callback;
    public final String type;
    public final HashMap params;
    public final HttpManager owner;

    public SearchDispatchParser(HttpManager owner, String type, HashMap params, ResultCallback callback) {
        this.owner = owner;
        this.type = type;
        this.params = params;
        this.callback = callback;
    }
    @Override
    public Object parse(String response) {
        parseSearch(response);
        return response;
    }

    public String parseSearch(String response) {
        // Logs the type and the full response at error level on every call.
        AppLogger.logError("ADVANCEDSEARCHWORKSPOPUPWINDOW", "" + type + " SearchNote " + response);
        SearchResult searchResult;
        if ("suggesttag".equals(type)) {
            searchResult = owner.parseNotesFromRelist(response);
            // For "suggesttag", params must hold a map under "suggesttag" with a "keyword" entry;
            // that keyword is copied onto the result.
            searchResult.setKeyWord((String) ((HashMap) params.get("suggesttag")).get("keyword"));
            owner.collectingList(callback, searchResult, type);
        } else if ("sametagnote".equals(type)) {//获取相同标签作品
            owner.collectingList(callback, owner.parseNoteList(response), type);
        } else if ("originaltag".equals(type)) {//获取原创作品
            owner.collectingList(callback, owner.parseNoteList(response), type);
        } else if ("tag".equals(type)) {//搜索全站标签
            // "tag" likewise needs a map under "tag" whose "keyword" is passed to the tag parser.
            owner.collectingList(callback, owner.parseTagResult(response, (String) ((HashMap) params.get("tag")).get("keyword")), type);
        } else if ("roletag".equals(type)) {
            owner.collectingList(callback, owner.parseSearchResultDetail(response), type);
        } else if ("custom_ability".equals(type)) {
            owner.collectingList(callback, owner.parseBoardRanks(response), type);
        } else if ("getAuthNotes".equals(type)) {
            owner.collectingList(callback, owner.parsePainterList(response), type);
        } else if ("boughtNote".equals(type)) {//获取购买作品列表
            // E.g. params {"boughtNote": {"loadType": "more"}} delivers the result with tag "more"
            // instead of "boughtNote".
            owner.collectingList(callback, owner.parseSearchResult(response), (String) ((HashMap) params.get(type)).get("loadType"));
        } else
            owner.collectingList(callback, owner.parseNoteList(response), type);
        return response;
    }
}
