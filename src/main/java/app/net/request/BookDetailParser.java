/*
 * Turns a book-detail JSON response into a BookDetailBean and posts it to a Handler as message 86.
 * The book id is stamped onto the bean from the constructor rather than read from the response.
 * parse only triggers parseBookDetail and hands the raw string back, so callers get the parsed
 * result solely through the Handler. Most scalar fields are copied only when their key is present,
 * and the three lists are built from "elementlist", "relist" and "relist2". Any JSONException
 * aborts the whole parse and no message is sent.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.DashangBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailParser implements ParserJson {
    public final ApiClient helper;
    /**
     * Stored on every bean built here; no id from the response is read in its place.
     */
    public final int bookId;
    /**
     * Receives the finished bean as msg.obj with what set to 86.
     */
    public final Handler handler;

    public BookDetailParser(ApiClient helper, int bookId, Handler handler) {
        this.helper = helper;
        this.bookId = bookId;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        parseBookDetail(response);
        return response;
    }

    public String parseBookDetail(String response) {
        try {
            JSONObject json = new JSONObject(response);
            BookDetailBean bookDetailBean = new BookDetailBean();

            bookDetailBean.setBookid(bookId);
            if (json.has("type")) {
                bookDetailBean.setType(json.getInt("type"));
            }

            if (json.has("jid")) {
                bookDetailBean.setJid(json.getString("jid"));
            }

            if (json.has("groupid")) {
                bookDetailBean.setGroupid(json.getInt("groupid"));
            }

            if (json.has("nickname")) {
                bookDetailBean.setNickname(json.getString("nickname"));
            }

            if (json.has("faceurl")) {
                bookDetailBean.setFaceurl(json.getString("faceurl"));
            }

            if (json.has("praise")) {
                bookDetailBean.setPraise(json.getInt("praise"));
            }

            if (json.has("store")) {
                bookDetailBean.setStore(json.getInt("store"));
            }

            if (json.has("comnum")) {
                bookDetailBean.setComnum(json.getInt("comnum"));
            }

            if (json.has("playnum")) {
                bookDetailBean.setPlaynum(json.getInt("playnum"));
            }

            if (json.has("coverurl")) {
                bookDetailBean.setCoverurl(json.getString("coverurl"));
            }

            if (json.has("coverid")) {
                bookDetailBean.setCoverid(json.getInt("coverid"));
            }

            if (json.has("bookstatus")) {
                bookDetailBean.setBookstatus(json.getInt("bookstatus"));
            }

            if (json.has("isfollow")) {
                bookDetailBean.setIsfollow(json.getInt("isfollow"));
            }

            if (json.has("ismember")) {
                bookDetailBean.setIsmember(json.getInt("ismember"));
            }

            if (json.has("bookbrief")) {
                bookDetailBean.setBookbrief(json.getString("bookbrief"));
            }

            if (json.has("reason")) {
                bookDetailBean.setReason(json.getString("reason"));
            }

            if (json.has("bookname")) {
                bookDetailBean.setBookName(json.getString("bookname"));
            }

            if (json.has("aspectratio")) {
                // JSON numbers arrive as double and are narrowed to float, e.g. 1.7777777777
                // becomes about 1.7777778f.
                bookDetailBean.setAspectratio((float) json.getDouble("aspectratio"));
            }

            if (json.has("dashangnum")) {
                bookDetailBean.setDashangnum(json.getInt("dashangnum"));
            }

            if (json.has("havedraft")) {
                bookDetailBean.setHaveDraft(json.getString("havedraft"));
            }

            if (json.has("grade")) {
                bookDetailBean.setGrade(json.getInt("grade"));
            }
            // user_ex is fetched and converted through the ApiClient helpers even when the key is
            // absent; how a missing object is handled rests with getJsonObject and parseNote.
            JSONObject userExObj = helper.getJsonObject(json, "user_ex");
            bookDetailBean.setUserExtras(helper.parseNote(userExObj));
            if (json.has("elementlist")) {
                JSONArray itemArr = json.getJSONArray("elementlist");
                // An empty array leaves the element list unset instead of storing an empty list.
                if (itemArr != null && itemArr.length() > 0) {
                    ArrayList<BookBeanNew> elementList = new ArrayList<>();
                    for (int i = 0; i < itemArr.length(); i++) {
                        JSONObject object = itemArr.getJSONObject(i);
                        BookBeanNew bookBeanNew = new BookBeanNew();
                        if (object.has("orderid")) {
                            bookBeanNew.setOrderid(object.getInt("orderid"));
                        }

                        if (object.has("elementbrief")) {
                            bookBeanNew.setContent(object.getString("elementbrief"));
                        }

                        if (object.has("url")) {
                            bookBeanNew.setUrl(object.getString("url"));
                        }

                        // Without "elementtype" the element is treated as a note for id routing,
                        // but setElementType is not called, so the bean's element type is left as
                        // it was.
                        String type = "note";
                        if (object.has("elementtype")) {
                            type = object.getString("elementtype");
                            bookBeanNew.setElementType(type);
                        }

                        // Only the exact lowercase "book" routes the id to setBookid; every other
                        // type, including the "note" fallback, goes to setNoteid. "elementid" is
                        // mandatory: if it is missing, getInt throws and the whole response is
                        // dropped.
                        if ("book".equals(type)) {
                            bookBeanNew.setBookid(object.getInt("elementid"));
                        } else {
                            bookBeanNew.setNoteid(object.getInt("elementid"));
                        }

                        if (object.has("aspectratio")) {
                            bookBeanNew.setAspectratio((float) object.getDouble("aspectratio"));
                        }

                        elementList.add(bookBeanNew);
                    }
                    bookDetailBean.setElementList(elementList);
                }
            }

            if (json.has("relist")) {
                JSONArray itemArr = json.getJSONArray("relist");
                if (itemArr != null && itemArr.length() > 0) {
                    ArrayList<DashangBean> dashanglist = new ArrayList<>();
                    for (int i = 0; i < itemArr.length(); i++) {
                        JSONObject object = itemArr.getJSONObject(i);
                        DashangBean dashang = new DashangBean();
                        // jid, faceurl and huabacoin are read unconditionally, so a single
                        // incomplete entry aborts the entire parse and no message is sent.
                        dashang.setJid(object.getString("jid"));
                        dashang.setFaceurl(object.getString("faceurl"));
                        dashang.setHuabacoin(object.getInt("huabacoin"));
                        dashanglist.add(dashang);
                    }
                    bookDetailBean.setDashangList(dashanglist);
                }
            }

            if (json.has("relist2")) {
                JSONArray itemArr = json.getJSONArray("relist2");
                if (itemArr != null && itemArr.length() > 0) {
                    ArrayList<Integer> classIdList = new ArrayList<>();
                    for (int i = 0; i < itemArr.length(); i++) {
                        JSONObject object = itemArr.getJSONObject(i);
                        // Entries without classid are skipped, so the mark list can be shorter
                        // than relist2, e.g. three entries with one lacking classid yield two ids.
                        if (object.has("classid")) {
                            int classid = object.getInt("classid");
                            classIdList.add(classid);
                        }
                    }
                    bookDetailBean.setMarkList(classIdList);
                }
            }

            if (json.has("fansnum")) {
                bookDetailBean.setFansnum(json.getInt("fansnum"));
            }

            if (json.has("notenum")) {
                bookDetailBean.setNotenum(json.getInt("notenum"));
            }
            // Read through the helper with "no_cer" passed as the fallback value rather than
            // guarded by has().
            String painterType = helper.optString(json, "paintertype", "no_cer");
            bookDetailBean.setPainterType(painterType);
            // Message.obtain reuses a pooled Message, and what 86 is the code the receiving
            // Handler must match to recognise a book detail.
            Message message = Message.obtain();
            message.what = 86;
            message.obj = bookDetailBean;
            handler.sendMessage(message);
        } catch (JSONException e) {
            // On malformed or incomplete JSON only the stack trace is printed, so the Handler gets
            // no message at all from this path.
            e.printStackTrace();
        }
        return response;
    }
}
