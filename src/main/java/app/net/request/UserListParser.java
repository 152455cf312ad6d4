/*
 * Parses a list of user comments into FeedItem objects and delivers them to the callback with the
 * fixed load type "comment". Each entry of the "list" array fills one item with the user's
 * identity, member flag, emoji-converted comment text, time, painter type and extras. A blank or
 * malformed body yields an empty list. A failure partway keeps the items built before it.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FeedItem;
import app.util2.AppHelper;
import app.util2.EmojiText;

public class UserListParser implements ParserJson {

    public final ApiClient reader;
    public final ResultCallback callback;

    public UserListParser(ApiClient reader, ResultCallback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public Object parse(String rs) {
        // parse discards the value from parseBody and returns the raw body itself.
        parseBody(rs);
        return rs;
    }

    public String parseBody(String rs) {

        ArrayList<FeedItem> itemList = new ArrayList<FeedItem>();
        if (!AppHelper.isBlank(rs)) {

            try {
                JSONObject main = new JSONObject(rs);

                if (main.has("list")) {
                    JSONArray array = main.getJSONArray("list");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            FeedItem item = new FeedItem();

                            // jid/faceurl/nickname/time/comment/ismember/paintertype/user_ex
                            item.setHeadline(ApiClient.getString(reader, obj, "jid", ""));
                            // comnum is read from the top-level object rather than the entry, so
                            // every item in one response gets the same value.
                            item.setSelection(ApiClient.getInt(reader, main, "comnum", 0));
                            item.setImageUrl(ApiClient.getString(reader, obj, "faceurl", ""));
                            item.setNickname(ApiClient.getString(reader, obj, "nickname", ""));
                            item.setFlags(ApiClient.getInt(reader, obj, "ismember", 0));
                            // EmojiText.replaceFaceCodes converts the raw comment before it is
                            // stored, so content holds the converted text.
                            item.setContent(EmojiText.replaceFaceCodes(ApiClient.getString(reader, obj, "comment", "")));
                            // time defaults to 0 here, whereas CommentListParser falls back to the
                            // current time.
                            item.setTimestamp(ApiClient.getLong(reader, obj, "time", 0L));
                            item.setCategory(ApiClient.getString(reader, obj, "paintertype", "no_cer"));

                            item.setUserExtras(ApiClient.parseUserExtras(reader, ApiClient.getJsonObject(reader, obj, "user_ex")));

                            itemList.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(reader, callback, itemList, "comment");

        return rs;
    }
}
