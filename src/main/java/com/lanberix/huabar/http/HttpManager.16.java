package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器交互处理类.
 */
public class HttpManager {
    public static String HTTP_URL = "http://s.server.example:8900/RegisterDemo1/servlet/";

    private SearchResult parseNormalSearch(String result){
        SearchResult searchResult = new SearchResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("type")){
                searchResult.setType(jsonObject.getString("type"));
            }
            searchResult.setTotalcount(jsonObject.has("viewtotal")?jsonObject.getInt("viewtotal"):0);

            if (jsonObject.has("page")){
                searchResult.setPage(jsonObject.getInt("page"));
            }
            if (jsonObject.has("originalname")){
                searchResult.setOriginalname(jsonObject.getString("originalname"));
            }
            if (jsonObject.has("notenumstr")){
                searchResult.setNotenumstr(jsonObject.getString("notenumstr"));
            }
            if (jsonObject.has("numberstr")){
                searchResult.setNumberstr(jsonObject.getString("numberstr"));
            }
            if (jsonObject.has("creaternick")){
                searchResult.setCreaternick(jsonObject.getString("creaternick"));
            }
            if (jsonObject.has("createjid")){
                searchResult.setCreatejid(jsonObject.getString("createjid"));
            }
            if (jsonObject.has("createtime")){
                searchResult.setCreatetime(jsonObject.getString("createtime"));
            }
            if (jsonObject.has("selecttagid")){
                searchResult.setSelecttagid(jsonObject.getString("selecttagid"));
            }
            if (jsonObject.has("originalid")){
                searchResult.setOriginalid(jsonObject.getString("originalid"));
            }
            if (jsonObject.has("originalurl")){
                searchResult.setOriginalurl(jsonObject.getString("originalurl"));
            }
            if (jsonObject.has("originalsettingurl")){
                searchResult.setOriginalsettingurl(jsonObject.getString("originalsettingurl"));
            }
            if (jsonObject.has("ctext")){
                searchResult.setCtext(FourBytesCheck.hbsign2emoji(jsonObject.getString("ctext")));
            }
            if (jsonObject.has("roles")){
                JSONArray rolesArray = jsonObject.getJSONArray("roles");
                if (rolesArray != null){
                    ArrayList<MarkPersonalBean> markPersonalBeans = new ArrayList<MarkPersonalBean>();
                    for (int a = 0; a<rolesArray.length(); a++){
                        JSONObject rolesobjecet = rolesArray.getJSONObject(a);
                        MarkPersonalBean markPersonalBean = new MarkPersonalBean();
                        if (rolesobjecet.has("tagid")){
                            markPersonalBean.setTagid(rolesobjecet.getString("tagid"));
                        }
                        if (rolesobjecet.has("taginfo")){
                            markPersonalBean.setTaginfo(rolesobjecet.getString("taginfo"));
                        }

                        if (rolesobjecet.has("url")){
                            markPersonalBean.setUrl(rolesobjecet.getString("url"));
                        }
                         if (rolesobjecet.has("settingurl")){
                             markPersonalBean.setSettingurl(rolesobjecet.getString("settingurl"));
                         }
                        markPersonalBeans.add(markPersonalBean);
                        searchResult.setRoles(markPersonalBeans);
                    }
                }
            }
            if (jsonObject.has("relist")){
                JSONArray relistArray = jsonObject.getJSONArray("relist");
                ArrayList<SearchResultBean> searchResultBeans = new ArrayList<SearchResultBean>();
                for (int i = 0; i<relistArray.length(); i++){
                    JSONObject relistobject = relistArray.getJSONObject(i);
                    SearchResultBean searchResultBean = new SearchResultBean();
                    if (relistobject.has("url")){
                        searchResultBean.setUrl(relistobject.getString("url"));
                    }
                    if (relistobject.has("num")){
                        searchResultBean.setNum(relistobject.getInt("num"));
                    }
                    if (relistobject.has("faceurl")){
                        searchResultBean.setFaceurl(relistobject.getString("faceurl"));
                    }
                    if (relistobject.has("nickname")){
                        searchResultBean.setNickname(relistobject.getString("nickname"));
                    }
                    if (relistobject.has("type")){
                        searchResultBean.setNotetype(relistobject.getInt("type"));
                    }
                    if (relistobject.has("headline")){
                        searchResultBean.setHeadline(relistobject.getString("headline"));
                    }
                    if (relistobject.has("aspectratio")){
                        try {
                            double aspectratio = relistobject.getDouble("aspectratio");
                            searchResultBean.setAspectratio(aspectratio);
                        } catch (Exception e)  {
                            double aspectratio = Double.parseDouble(relistobject.getString("aspectratio"));
                            searchResultBean.setAspectratio(aspectratio);
                        }
                    }
                    if (relistobject.has("pagenum")){
                        int pagenum = Integer.parseInt(relistobject.getString("pagenum"));
                        searchResultBean.setPagenum(pagenum);
                    }
                    if (relistobject.has("isfollow")){
                        int followType = Integer.parseInt(relistobject.getString("isfollow"));
                        searchResultBean.setFollowType(followType);
                    }
                    if (relistobject.has("fansnum")){
                        searchResultBean.setFansnum(relistobject.getInt("fansnum"));
                    }
                    if (relistobject.has("notenum")){
                        searchResultBean.setNotenum(relistobject.getInt("notenum"));
                    }
                    if (relistobject.has("grade")){
                        searchResultBean.setGrade(relistobject.getInt("grade"));
                    }
                    searchResultBean.setIsmember(relistobject.getInt("ismember"));
                    searchResultBean.setJid(relistobject.getString("jid"));

                    if (relistobject.has("elementid")){
                        searchResultBean.setElementid(relistobject.getInt("elementid"));
                    }
                    if (relistobject.has("noteid")){
                        searchResultBean.setNoteid(relistobject.getInt("noteid"));
                    }

                    if (relistobject.has("notetype")){
                        searchResultBean.setNotetype(relistobject.getInt("notetype"));
                    }
                    if (relistobject.has("havevoice")){
                        searchResultBean.setHaveVoice(relistobject.getString("havevoice"));
                    }
                    searchResultBean.setIsAnno(getInt(relistobject,"anon",1));
                    searchResultBean.setPainterType(getString(relistobject,"paintertype","no_cer"));
                    searchResultBean.setUserExtras(parseUserExtras(getObject(relistobject,"user_ex")));
                    searchResultBeans.add(searchResultBean);
                }
                searchResult.setRelist(searchResultBeans);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return searchResult;
    }
    private SearchResult parseTagSearch(String result){
        SearchResult searchResult = new SearchResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("page")){
                int page = jsonObject.getInt("page");
                searchResult.setPage(page);
            }
            if (jsonObject.has("type")){
                searchResult.setType(jsonObject.getString("type"));
            }
            if (jsonObject.has("tagtype")){
                searchResult.setTagType(jsonObject.getString("tagtype"));
            }
          if (jsonObject.has("relist")){
              JSONArray relistArray = jsonObject.getJSONArray("relist");
              ArrayList<SearchResultBean> searchResultBeans = new ArrayList<SearchResultBean>();
              if (relistArray != null && relistArray.length() >0){
                  for (int i = 0; i<relistArray.length(); i++){
                      JSONObject jsonObject1 = relistArray.getJSONObject(i);
                      SearchResultBean searchResultBean = new SearchResultBean();
                      if (jsonObject1.has("tagid")){
                          searchResultBean.setTagId(jsonObject1.getInt("tagid"));
                      }
                      if (jsonObject1.has("taginfo")){
                          searchResultBean.setTagInfo(jsonObject1.getString("taginfo"));
                      }
                      if (jsonObject1.has("notenum")){
                          searchResultBean.setNotenum(jsonObject1.getInt("notenum"));
                      }
                      if (jsonObject1.has("nickname")){
                          searchResultBean.setNickname(jsonObject1.getString("nickname"));
                      }
                      searchResultBeans.add(searchResultBean);
                  }
              }
              searchResult.setRelist(searchResultBeans);
          }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return searchResult;
    }

    private ArrayList<Note> parseCollectionsSearched(String result) {
        ArrayList<Note> noteList = new ArrayList<Note>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int page = getInt(jsonObject, "page", 1);
            getString(jsonObject, "keyword", null);
            String tradingStatus = getString(jsonObject, "trading_status", "i");
            JSONArray array = getArray(jsonObject, "relist");
            Note note;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    note = getNoteFromJson(jsonObj);
                    note.setPagenum(page);
                    note.setTradingStatus(tradingStatus);
                    if (jsonObj.has("trading_createtime")) {
                        note.setTradingCreateTime(jsonObj.getString("trading_createtime"));
                    }
                    if (jsonObj.has("device")) {
                        note.setDevice(jsonObj.getString("device"));
                    }
                    if (jsonObj.has("notebrief")) {
                        note.setNotebrief(jsonObj.getString("notebrief"));
                    }
                    if (jsonObj.has("trading_status")) {
                        note.setTradingStatus(jsonObj.getString("trading_status"));
                    }
                    if (jsonObj.has("trading_huabacoin")) {
                        note.setTradingHuabaCoin(jsonObj.getInt("trading_huabacoin"));
                    }
                    if (jsonObj.has("isfollow")) {
                        note.setAuthorFollowType(jsonObj.getInt("isfollow"));
                    }
                    if (jsonObj.has("registertime")) {
                        note.setRegistertime(jsonObj.getString("registertime"));
                    }
                    if (jsonObj.has("grade")) {
                        note.setUserGrade(jsonObj.getInt("grade"));
                    }
                    if (jsonObj.has("width")) {
                        note.setWidth(jsonObj.getInt("width"));
                    }
                    if (jsonObj.has("high")) {
                        note.setHeight(jsonObj.getInt("high"));
                    }
                    note.setPlayway(getInt(jsonObj,"playway",0));
                    if (jsonObj.has("relist2")) {
                        ArrayList<Integer> relist2 = new ArrayList<Integer>();
                        JSONArray relist2Array = jsonObj.getJSONArray("relist2");
                        if (relist2Array !=null && relist2Array.length()>0){
                            for (int j=0; j<relist2Array.length(); j++){
                                if(relist2Array.get(j) instanceof JSONObject){
                                    JSONObject object1  = relist2Array.getJSONObject(j);
                                    if (object1.has("classid")){
                                        relist2.add(object1.getInt("classid"));
                                    }
                                }

                            }
                        }
                        note.setRelist2(relist2);
                    }
                    noteList.add(note);
                }
            }
        }catch (JSONException e){
            noteList.clear();
        }
        return noteList;
    }

    private ArrayList<SearchMarkThemeBean> parserRoleTagSearch(String result){
        ArrayList<SearchMarkThemeBean> searchThemeBeans = new ArrayList<SearchMarkThemeBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.has("relist")){
              JSONArray relistArray = jsonObject.getJSONArray("relist");
              if (relistArray != null && relistArray.length()>0){
                  for(int i = 0; i<relistArray.length(); i++){
                      SearchMarkThemeBean searchMarkThemeBean = new SearchMarkThemeBean();
                      JSONObject object = relistArray.getJSONObject(i);
                      if (object.has("roleid")){
                          searchMarkThemeBean.setThemeId(object.getInt("roleid"));
                      }
                      if (object.has("roleinfo")){
                          searchMarkThemeBean.setSearchTheme(object.getString("roleinfo"));
                      }
                      if (object.has("notenum")){
                          searchMarkThemeBean.setOpusNum(object.getInt("notenum"));
                      }
                      if (!PGUtil.isStringNull(searchMarkThemeBean.getSearchTheme())){
                          searchThemeBeans.add(searchMarkThemeBean);
                      }
                  }
              }
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchThemeBeans;
    }

    private Map<String, Object> parseSubareaSearch(String result){
        Map<String, Object> searchResults = new HashMap<String, Object>();
        if (!PGUtil.isStringNull(result)){
            try {
                JSONObject searchObj = new JSONObject(result);
                searchResults.put("cid", getString(searchObj, "cid", ""));
                searchResults.put("page", getInt(searchObj, "page", 1));
                searchResults.put("islocal", getString(searchObj, "islocal", "y"));
                searchResults.put("total", getInt(searchObj, "total", 0));
                searchResults.put("listnum", getInt(searchObj, "listnum", 0));
                if (searchObj.has("list")) {
                    ArrayList<PainterServiceBean> itemBeans = new ArrayList<PainterServiceBean>();
                    JSONArray itemArray = searchObj.getJSONArray("list");
                    if (itemArray != null && itemArray.length() > 0) {
                        PainterServiceBean itemBean;
                        JSONObject itemObj;
                        for (int i = 0; i < itemArray.length(); i++) {
                            itemBean = new PainterServiceBean();
                            itemObj = itemArray.getJSONObject(i);
                            itemBean.setJid(getString(itemObj, "jid", ""));
                            itemBean.setAid(getString(itemObj, "aid", ""));
                            itemBean.setCid(getString(itemObj, "cid", ""));
                            itemBean.setFaceurl(getString(itemObj, "faceurl", ""));
                            itemBean.setNickname(getString(itemObj, "nick", ""));
                            itemBean.setIsmember(getInt(itemObj, "ismember", 0));
                            itemBean.setGrade(getInt(itemObj, "grade", 0));
                            itemBean.setFansnum(getInt(itemObj, "fansnum", 0));
                            itemBean.setNotenum(getInt(itemObj, "notenum", 0));
                            itemBean.setInfo(FourBytesCheck.hbsign2emoji(getString(itemObj, "info", "")));
                            itemBean.setScore(getDouble(itemObj, "score", 0));
                            itemBean.setRegistertime(getString(itemObj, "registertime", ""));
                            itemBean.setPrice(PGUtil.changeF2Y(getString(itemObj, "price", ""), 1));
                            itemBean.setOrders(getInt(itemObj, "orders", 0));
                            itemBean.setButton(getString(itemObj, "button", ""));

                            itemBean.setUserExtras(parseUserExtras(getObject(itemObj,"user_ex")));
                            itemBean.setPainterType(getString(itemObj,"paintertype","no_cer"));
                            ArrayList<Note> ArrayList = new ArrayList<Note>();
                            if (itemObj.has("notes")) {
                                JSONArray noteArray = itemObj.getJSONArray("notes");
                                if (noteArray != null && noteArray.length() > 0) {
                                    JSONObject noteObj;
                                    Note note;
                                    for (int j = 0; j < noteArray.length(); j++) {
                                        noteObj = noteArray.getJSONObject(j);
                                        note = new Note();
                                        note.setNoteId(getInt(noteObj, "noteid", 0));
                                        note.setNailPath(getString(noteObj, "url", ""));
                                        ArrayList.add(note);
                                    }
                                }
                            }
                            itemBean.setNotes(ArrayList);
                            itemBeans.add(itemBean);
                        }
                    }
                    searchResults.put("list", itemBeans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return searchResults;
    }

    private ArrayList<Note> parseAuthNotes(String result) {
        ArrayList<Note> notes = new ArrayList<Note>();
        if(!PGUtil.isStringNull(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if(json.has("relist")) {
                    JSONArray array = json.getJSONArray("relist");
                    Note note;
                    for (int i = 0; i < array.length(); i++) {
                        note = getNoteFromJson(array.getJSONObject(i));
                        notes.add(note);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

    /**
     * @param requestType 请求类型
     */
    public void searchPost(final ResultCallback callback, final int classid, final String islocal, final int elementcount, final String keyword, final int elementid, final int page, final String searchfrom, final String requestType) {
        ParserJson<String> parserJson = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("HttpManager", "--------result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SearchResult searchResult = new SearchResult();

                    if (jsonObject.has("type")){
                        searchResult.setType(jsonObject.getString("type"));
                    }
                    searchResult.setTotalcount(jsonObject.has("viewtotal")?jsonObject.getInt("viewtotal"):0);
                    if (jsonObject.has("page")){
                        searchResult.setPage(jsonObject.getInt("page"));
                    }
                    if (jsonObject.has("relist")){
                        JSONArray relistArray = jsonObject.getJSONArray("relist");
                        ArrayList<LabelBean> LabelBeans = new ArrayList<LabelBean>();
                        for (int i = 0; i<relistArray.length(); i++){
                              JSONObject relistOb = relistArray.getJSONObject(i);
                            LabelBean labelBean = new LabelBean();
                            if (relistOb.has("elementid")){
                                labelBean.setId(relistOb.getInt("elementid"));
                            }
                            if (relistOb.has("headline")){
                                labelBean.setLabelTitle(relistOb.getString("headline"));
                            }
                            if (relistOb.has("content")){
                                labelBean.setContent(relistOb.getString("content"));
                            }
                            if (relistOb.has("jid")){
                                labelBean.setJid(relistOb.getString("jid"));
                            }
                            if (relistOb.has("nickname")){
                                labelBean.setNickName(relistOb.getString("nickname"));
                            }
                            if (relistOb.has("ismember")){
                                labelBean.setIsMember(relistOb.getInt("ismember"));
                            }
                            if (relistOb.has("pv")){
                                labelBean.setPv(relistOb.getInt("pv"));
                            }
                            if (relistOb.has("replys")){
                                labelBean.setReplys(relistOb.getInt("replys"));
                            }
                            if (relistOb.has("comtime")){
                                labelBean.setComtime(relistOb.getLong("comtime"));
                            }
                            if (relistOb.has("status")){
                                labelBean.setStatus(relistOb.getString("status"));
                            }
                            if (relistOb.has("forumid")){
                                labelBean.setPlateid(relistOb.getInt("forumid"));
                            }
                            labelBean.setUserExtras(parseUserExtras(getObject(relistOb,"user_ex")));
                            labelBean.setKeyWord(keyword);
                            LabelBeans.add(labelBean);
                        }
                        searchResult.setLabelList(LabelBeans);
                    }
                    runOnUiThread(callback, searchResult, requestType);
                }catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(callback, null, requestType);
                }
                return result;
            }
        };
        RequestWrapper<String> requestWrapper = new RequestWrapper<>();
        String url = HTTP_URL.concat("Search");
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "POST";
        requestWrapper.mParser = parserJson;
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("classid", classid);
                    jsonObject.put("type", islocal);
                    jsonObject.put("num", elementcount);
                    jsonObject.put("keyword", keyword);
                    jsonObject.put("elementid", elementid);
                    jsonObject.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
                    jsonObject.put("page", page);
                    jsonObject.put("subtype", searchfrom);
                    Log.i("HttpManager", "--------object:" + jsonObject.toString());
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        requestWrapper.mParamWraper = paramWraper;

        FailtureCallback fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        requestWrapper.fCallback = fCallback;
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }



    public void getRelatedNote(final Handler handler, final int ofNoteID, int
        noteID, int reqID, int rankRule) {
        StringBuffer buff = new StringBuffer(HTTP_URL);
        buff.append("GetRelatedNote").append("?").append("ofnoteid").append("=")
            .append(ofNoteID).append("&").append("noteid").append("=").append(noteID)
            .append("&").append("reqid").append("=").append(reqID).append("&")
            .append("rankrule").append("=").append(rankRule);
        String url = buff.toString();
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String instream) {
                ArrayList<NoteSimple> list = new ArrayList<NoteSimple>();
                if(!PGUtil.isStringNull(instream)) {
                    try {
                        JSONObject object = new JSONObject(instream);
                        if(object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if(array != null && array.length() > 0) {
                                JSONObject jsonUrl;
                                NoteSimple noteUrl;
                                for(int i = 0; i < array.length(); i ++) {
                                    jsonUrl = array.getJSONObject(i);
                                    if(jsonUrl != null) {
                                        noteUrl = new NoteSimple();
                                        if (jsonUrl.has("noteid")) {
                                            noteUrl.setNoteid(jsonUrl.getInt("noteid"));
                                        }
                                        if (jsonUrl.has("url")) {
                                            noteUrl.setUrl(jsonUrl.getString
                                                ("url"));
                                        }
                                        if (jsonUrl.has("jid")) {
                                            noteUrl.setJid(jsonUrl.getString("jid"));
                                        }
                                        if (jsonUrl.has("faceurl")) {
                                            noteUrl.setFaceurl(jsonUrl.getString("faceurl"));
                                        }
                                        if (jsonUrl.has("relation")) {
                                            noteUrl.setRelation(jsonUrl.getString("relation"));
                                        }
                                        list.add(noteUrl);
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 56;
                msg.obj = list;
                handler.sendMessage(msg);
                return instream;
            }
        };
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        wrapper.mUrl = url;
        wrapper.mParser = parser;
        FailtureCallback fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        wrapper.fCallback = fCallback;
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
}
