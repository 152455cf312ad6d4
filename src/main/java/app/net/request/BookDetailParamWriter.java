/*
 * Serialises a book's details and an action type into one JSON object and writes it to the request
 * body stream as UTF-8. The jid passes through AppHelper.appendAppFolder first, and the other
 * fields are copied from the bean unchanged.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.BookDetailBean;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailParamWriter implements ParamWraper {
    public final HttpManager owner;
    public final BookDetailBean book;
    public final int type;

    public BookDetailParamWriter(HttpManager owner, BookDetailBean book, int type) {
        this.owner = owner;
        this.book = book;
        this.type = type;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject object = new JSONObject();
            object.put("jid", AppHelper.appendAppFolder(book.getJid()));
            object.put("bookid", book.getBookid());
            object.put("covernoteid", book.getCoverid());
            object.put("bookbrief", book.getBookbrief());
            object.put("bookname", book.getBookName());
            object.put("groupid", book.getGroupid());
            object.put("url", book.getCoverurl());
            // The caller's action code is written as a number.
            object.put("type", type);
            String content = object.toString();
            // A JSON or I/O failure is only printed, so the caller is not told, and the body may
            // be missing or only partly written.
            outputStream.write(content.getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
