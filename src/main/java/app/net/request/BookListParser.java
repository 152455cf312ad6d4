/*
 * Reads the "relist" array of a book-list response into BookBeanNew objects and posts the list to
 * the handler in a message with what 85. parse calls parseResult and returns the input string
 * unchanged. The message is sent only when the whole body parses. A JSONException anywhere,
 * including on a single item, skips the message and is only printed.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.BookBeanNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListParser implements ParserJson {
    public final HttpManager manager;
    public final Handler handler;
    public BookListParser(HttpManager manager, Handler h) {
        this.manager = manager;
        this.handler = h;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        try {
            ArrayList<BookBeanNew> bookBeanlist = new ArrayList<BookBeanNew>();

            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("relist")) {
                JSONArray array = jsonObject.getJSONArray("relist");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // jsonObject is reused for each item, because the outer object is no
                        // longer needed once relist has been read.
                        jsonObject = array.getJSONObject(i);
                        BookBeanNew noteBean = new BookBeanNew();
                        // bookid, jid, nickname, faceurl, praise, url and bookstatus are required.
                        // A missing one throws and aborts the whole list.
                        noteBean.setBookid(jsonObject.getInt("bookid"));
                        noteBean.setJid(jsonObject.getString("jid"));
                        noteBean.setNickname(jsonObject.getString("nickname"));
                        noteBean.setFaceurl(jsonObject.getString("faceurl"));
                        noteBean.setPraise(jsonObject.getInt("praise"));
                        noteBean.setUrl(jsonObject.getString("url"));
                        noteBean.setBookstatus(jsonObject.getInt("bookstatus"));
                        if (jsonObject.has("title")) {
                            noteBean.setTitle(jsonObject.getString("title"));
                        }
                        if (jsonObject.has("noteid")) {
                            noteBean.setNoteid(jsonObject.getInt("noteid"));
                        }
                        if (jsonObject.has("pagenum")) {
                            noteBean.setPageNum(jsonObject.getInt("pagenum"));
                        }
                        // When both noteid and coverid are present, coverid is read second, so its
                        // value is the one stored through setNoteid.
                        if (jsonObject.has("coverid")) {
                            noteBean.setNoteid(jsonObject.getInt("coverid"));
                        }
                        if (jsonObject.has("aspectratio")) {
                            // aspectratio is read as a double and narrowed to float.
                            noteBean.setAspectratio((float) jsonObject.getDouble("aspectratio"));
                        }
                        bookBeanlist.add(noteBean);
                    }
                }

            }
            // Without relist, or with an empty array, the handler still gets a message, holding an
            // empty list.
            Message msg = Message.obtain();
            msg.what = 85;
            msg.obj = bookBeanlist;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
