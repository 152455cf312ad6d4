/*
 * Builds a PainterServiceBean from an order-detail response, including its comment list and
 * reference images, and hands it to the ResultCallback through ApiClient.sendResult. Scalars are
 * read through ApiClient getters that take a default for each key; the comlist and referenceImages
 * arrays are read directly. Each call ends in one sendResult: the filled bean on success, or null
 * when the body is blank or a JSONException occurs.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FeedItem;
import app.util.AppLogger;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

public class CustomizeOrderParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;

    public CustomizeOrderParser(ApiClient apiClient, ResultCallback callback) {
        this.helper = apiClient;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        // The raw body is logged only in debug mode.
        if (AppLogger.isDebugMode()) {
            Log.i("GETCUSTOMIZEORDERINFO", "-------getCustomizeOrderInfo---->result:" + result);
        }
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jo = new JSONObject(result);
                PainterServiceBean psb = new PainterServiceBean();
                psb.setJid(ApiClient.getString(this.helper, jo, "jid", ""));
                psb.setCid(ApiClient.getString(this.helper, jo, "cid", ""));
                psb.setFaceurl(ApiClient.getString(this.helper, jo, "faceurl", ""));
                psb.setNickname(ApiClient.getString(this.helper, jo, "nickname", ""));
                psb.setGrade(ApiClient.getInt(this.helper, jo, "grade", 0));
                psb.setIsmember(ApiClient.getInt(this.helper, jo, "ismember", 0));
                psb.setFansnum(ApiClient.getInt(this.helper, jo, "fansnum", 0));
                psb.setNotenum(ApiClient.getInt(this.helper, jo, "notenum", 0));
                psb.setOrders(ApiClient.getInt(this.helper, jo, "ordernum", 0));
                psb.setScore(ApiClient.getDouble(this.helper, jo, "score", 0.0));
                psb.setComnum(ApiClient.getInt(this.helper, jo, "comnum", 0));
                psb.setRegistertime(ApiClient.getString(this.helper, jo, "registertime", ""));
                // True when ispainter is absent, because the default is "y"; any value other than
                // "y" gives false.
                psb.setIspainter(ApiClient.getString(this.helper, jo, "ispainter", "y").equals("y"));
                psb.setTitle(ApiClient.getString(this.helper, jo, "title", ""));
                // Face codes in the info text are replaced through EmojiText before storing.
                psb.setInfo(EmojiText.replaceFaceCodes(ApiClient.getString(this.helper, jo, "info", "")));
                psb.setPrice(ApiClient.getString(this.helper, jo, "price", "0"));
                psb.setImprest(ApiClient.getString(this.helper, jo, "imprest", "0"));
                psb.setEndtime(ApiClient.getString(this.helper, jo, "endtime", ""));
                psb.setMaxfixtimes(ApiClient.getInt(this.helper, jo, "maxfixtimes", 0));
                psb.setIspublic(ApiClient.getString(this.helper, jo, "public", ""));
                psb.setOrderstatus(ApiClient.getString(this.helper, jo, "orderstatus", ""));
                psb.setDealType(ApiClient.getString(this.helper, jo, "dealtype", "pic"));
                psb.setMust_in_huaba(ApiClient.getString(this.helper, jo, "must_in_huaba", "y"));
                psb.setPainterType(ApiClient.getString(this.helper, jo, "paintertype", "no_cer"));
                psb.setNoteUrl(ApiClient.getString(this.helper, jo, "noteurl", ""));
                psb.setNoteSmallUrl(ApiClient.getString(this.helper, jo, "noteurl_small", ""));
                psb.setUserExtras(UserUtils.parseUserExtras(ApiClient.getJsonObject(this.helper, jo, "user_ex")));
                // ismark holds two comma-separated flags, the painter's first and the customer's
                // second, defaulting to "n,n".
                String isMarkStr = ApiClient.getString(this.helper, jo, "ismark", "n,n");
                // Parsed only when non-blank and containing a comma. With "y,n" the painter flag
                // is "y" and the customer flag "n"; with "y," String.split drops the trailing
                // empty part, so only the painter flag is set; with "y" neither is set.
                if (!(AppHelper.isBlank(isMarkStr) || !isMarkStr.contains(","))) {
                    String[] arr = isMarkStr.split(",");
                    // Indices beyond 1 are ignored, so "y,n,x" sets the same two flags as "y,n".
                    for (int i = 0; i < arr.length; i++) {
                        if (i == 0) {
                            psb.setEstimatePainter(arr[0]);
                        }
                        if (i == 1) {
                            psb.setEstimateCustomer(arr[1]);
                        }
                    }
                }
                ArrayList<FeedItem> commentList = new ArrayList<>();
                // comlist entries become FeedItem objects; an absent or empty array leaves an
                // empty list, never null.
                if (jo.has("comlist")) {
                    // getJSONArray throws if comlist is present but not an array, and the catch
                    // then sends null for the whole bean.
                    JSONArray jsonArray = jo.getJSONArray("comlist");
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                FeedItem feedItem = new FeedItem();
                                // The commenter's jid is stored in the headline field and ismember
                                // in the flags field.
                                feedItem.setHeadline(ApiClient.getString(this.helper, jsonObject, "jid", ""));
                                feedItem.setImageUrl(ApiClient.getString(this.helper, jsonObject, "faceurl", ""));
                                feedItem.setNickname(ApiClient.getString(this.helper, jsonObject, "nickname", ""));
                                feedItem.setFlags(ApiClient.getInt(this.helper, jsonObject, "ismember", 0));
                                feedItem.setTimestamp(ApiClient.getLong(this.helper, jsonObject, "time", 0L));
                                feedItem.setCategory(ApiClient.getString(this.helper, jsonObject, "paintertype", "no_cer"));
                                feedItem.setContent(EmojiText.replaceFaceCodes(ApiClient.getString(this.helper, jsonObject, "content", "")));
                                feedItem.setUserExtras(UserUtils.parseUserExtras(ApiClient.getJsonObject(this.helper, jsonObject, "user_ex")));
                                commentList.add(feedItem);
                            }
                        }
                    }
                }
                psb.setCommentLists(commentList);
                ArrayList<Note> refImageList = new ArrayList<>();
                // Only the url of each reference image is kept, stored as the note's nail path.
                if (jo.has("referenceImages")) {
                    JSONArray refImgArr = jo.getJSONArray("referenceImages");
                    if (refImgArr != null) {
                        if (refImgArr.length() > 0) {
                            for (int i = 0; i < refImgArr.length(); i++) {
                                JSONObject iJo = refImgArr.getJSONObject(i);
                                Note refImage = new Note();
                                refImage.setNailPath(ApiClient.getString(this.helper, iJo, "url", ""));
                                refImageList.add(refImage);
                            }
                        }
                    }
                }
                psb.setNotes(refImageList);
                // Returns here so the null result below is sent only on the blank or failure
                // paths.
                ApiClient.sendResult(this.helper, this.callback, psb, null);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank body or after a JSONException; any fields parsed before the failure
        // are discarded.
        ApiClient.sendResult(this.helper, this.callback, null, null);
        return result;
    }
}
