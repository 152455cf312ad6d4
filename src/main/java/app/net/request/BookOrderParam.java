/*
 * Serializes a book-ordering request as one UTF-8 JSON object onto the request stream. The
 * constructor only stores references to the identifiers and the two lists. When writeParam runs,
 * it turns the books list into the "relist" array of ordered elements and the class ids into
 * "relist2". Lists are read at write time, so changes made to them after construction are what
 * gets sent.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.BookBeanNew;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class BookOrderParam implements ParamWraper {
    public final HttpManager httpManager;
    public final ArrayList books;
    public final int bookid;
    public final ArrayList classids;
    public final int groupid;
    public final String jid;
    public final int type;

    public BookOrderParam(HttpManager httpManager, String jid, int type, int bookid, int groupid, ArrayList books, ArrayList classids) {
        this.httpManager = httpManager;
        this.jid = jid;
        this.type = type;
        this.bookid = bookid;
        this.groupid = groupid;
        this.books = books;
        this.classids = classids;
    }

    @Override
    public void writeParam(OutputStream outS) {
        JSONObject obj1 = new JSONObject();
        // The jid is sent only after AppHelper.appendAppFolder has transformed it, not in the form
        // passed to the constructor.
        String jidStr = AppHelper.appendAppFolder(this.jid);
        try {
            obj1.put("jid", jidStr);
            obj1.put("type", this.type);
            obj1.put("bookid", this.bookid);
            obj1.put("groupid", this.groupid);
            JSONArray relist = new JSONArray();
            JSONObject jsonObject;
            // When AppHelper.isListEmpty reports the books list empty, "relist" is still sent, as
            // an empty array.
            if (!AppHelper.isListEmpty(this.books)) {
                for (int i = 0; i < this.books.size(); i++) {
                    jsonObject = new JSONObject();
                    // orderid is the element's position in the list, so list order is the order
                    // the server receives: the first entry gets 0, the second 1.
                    jsonObject.put("orderid", i);
                    // Every element is cast to BookBeanNew; a list holding another type throws
                    // ClassCastException, which neither catch block handles.
                    if (((BookBeanNew) this.books.get(i)).getContent() == null) {
                        jsonObject.put("elementbrief", "");
                    } else {
                        jsonObject.put("elementbrief", ((BookBeanNew) this.books.get(i)).getContent());
                    }
                    // A positive bookid marks a book; otherwise the noteid is sent as a note. For
                    // example, entries with bookid 5, and with bookid 0 and noteid 9, become
                    // {elementid 5, book} and {elementid 9, note}.
                    if (((BookBeanNew) this.books.get(i)).getBookid() > 0) {
                        jsonObject.put("elementid", ((BookBeanNew) this.books.get(i)).getBookid());
                        jsonObject.put("elementtype", "book");
                    } else {
                        jsonObject.put("elementid", ((BookBeanNew) this.books.get(i)).getNoteid());
                        jsonObject.put("elementtype", "note");
                    }
                    jsonObject.put("url", ((BookBeanNew) this.books.get(i)).getUrl());
                    relist.put(jsonObject);
                }
            }
            obj1.put("relist", relist);
            JSONArray relist2 = new JSONArray();
            JSONObject jsonObject2;
            if (!AppHelper.isListEmpty(this.classids)) {
                for (int ii = 0; ii < this.classids.size(); ii++) {
                    jsonObject2 = new JSONObject();
                    jsonObject2.put("classid", this.classids.get(ii));
                    relist2.put(jsonObject2);
                }
            }
            obj1.put("relist2", relist2);
            // The body is written only if every put succeeded; a JSONException skips the write and
            // is just printed, so the stream receives nothing.
            outS.write(obj1.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}
