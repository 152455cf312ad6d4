/*
 * Parses a user profile reply into a UserInfo and delivers it to the callback through
 * HttpManager.notifyResult with a null tag. Many reply fields land in setters whose names differ
 * from their keys, for example covertype in setCoinCount and huabacoin in setLikeCount, and later
 * code reads them back through the matching getters. When the reply describes the same user as the
 * constructor's userJid, a large set of profile values is also written to the shared settings.
 * parse returns the raw reply text, so the object reaches the caller only through the callback.
 */
package app.net.request;

import android.content.SharedPreferences;

import app.brush.UserInfo;
import app.util.AppLogger;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.Badge;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser2 implements ParserJson {

    public final HttpManager helper;
    public final String userJid;
    public final ResultCallback callback;

    public UserInfoParser2(HttpManager helper, String userJid, ResultCallback callback) {
        this.helper = helper;
        this.userJid = userJid;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseUserInfo(result);
    }

    /**
     * The callback always runs. A blank reply yields null, but a JSON error after the UserInfo is
     * created delivers that partly filled object, because info is assigned before the required
     * fields are read.
     */
    public String parseUserInfo(String result) {
        AppLogger.logDebug("GetUserInfo", "GetUserInfo result--> " + result);
        UserInfo info = null;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                info = new UserInfo();
                // These ten fields are read with getInt and getString, so any missing or mistyped
                // one throws and stops parsing at that point.
                info.setAge(jsonObject.getInt("age"));
                info.setGender(jsonObject.getInt("gender"));
                info.setUserId(jsonObject.getString("vsjid"));
                info.setNickName(jsonObject.getString("nickname"));
                info.setOnOff(jsonObject.getInt("onoff"));
                info.setSignature(jsonObject.getString("sign"));
                info.setZone(jsonObject.getString("address"));
                info.setHonor(jsonObject.getString("honour"));
                info.setIsAttention(jsonObject.getInt("follow"));
                info.setFansNum(jsonObject.getInt("fansnum"));
                // The keys from here on are read only when present; absent ones leave the UserInfo
                // defaults in place.
                if (jsonObject.has("cover")) {
                    info.setPortraitPath(jsonObject.getString("cover"));
                }
                if (jsonObject.has("covertype")) {
                    info.setCoinCount(jsonObject.getInt("covertype"));
                }
                if (jsonObject.has("follownum")) {
                    info.setVipLevel(jsonObject.getInt("follownum"));
                }
                if (jsonObject.has("notenum")) {
                    info.setBadgeCount(jsonObject.getInt("notenum"));
                }
                if (jsonObject.has("booknum")) {
                    info.setStatusCode(jsonObject.getInt("booknum"));
                }
                if (jsonObject.has("credit")) {
                    info.setPoints(jsonObject.getInt("credit"));
                }
                if (jsonObject.has("exp")) {
                    //经验值
                    info.setExp(jsonObject.getInt("exp"));
                }
                if (jsonObject.has("grade")) {
                    //等级
                    info.setGrade(jsonObject.getInt("grade"));
                }
                if (jsonObject.has("face")) {
                    //头像路径
                    info.setUrl(jsonObject.getString("face"));
                }
                if (jsonObject.has("originalface")) {
                    //原始头像路径
                    info.setRemark(jsonObject.getString("originalface"));
                }
                if (jsonObject.has("isfriend")) {
                    //是否是好友
                    info.setIsFriend(jsonObject.getInt("isfriend"));
                }
                if (jsonObject.has("ismember")) {
                    //是否是会员
                    info.setIsMutual(jsonObject.getInt("ismember"));
                }
                if (jsonObject.has("huabacoin")) {
                    info.setLikeCount(jsonObject.getInt("huabacoin"));
                }
                // relist entries, parsed by HttpManager.parseBadgeList, come first, and each
                // dynamicmedallist item is appended after them as a Badge built from frameid,
                // medalurl and frameurl.
                ArrayList badgeList = new ArrayList();
                if (jsonObject.has("relist")) {
                    badgeList.addAll(HttpManager.parseBadgeList(jsonObject.getJSONArray("relist")));
                }

                // dynamicmedallist is optional; without the array only the relist badges remain.
                JSONArray dynamicArray = helper.optJsonArray(jsonObject, "dynamicmedallist");
                if (dynamicArray != null) {
                    for (int i = 0; i < dynamicArray.length(); i++) {
                        Badge badge = new Badge();
                        JSONObject object = dynamicArray.getJSONObject(i);
                        // A missing frameid defaults to "0" here, unlike the top-level frameid
                        // below, which defaults to an empty string.
                        badge.setBadgeId(helper.optString(object, "frameid", "0"));
                        badge.setMedalUrl(helper.optString(object, "medalurl", ""));
                        badge.setFrameUrl(helper.optString(object, "frameurl", ""));
                        badgeList.add(badge);
                    }
                }
                info.setHonorList(badgeList);
                info.setNickDraft(helper.optString(jsonObject, "frameid", ""));
                if (jsonObject.has("invcode")) {
                    info.setFollowingCount(jsonObject.getInt("invcode"));
                }
                if (jsonObject.has("relations")) {
                    info.setPhotoList(HttpManager.parseUserInfoList(jsonObject.getJSONArray("relations")));
                }
                if (jsonObject.has("memendtime")) {
                    //会员到期时间
                    info.setRealName(jsonObject.getString("memendtime"));
                }
                if (jsonObject.has("registertime")) {
                    //账号注册时间
                    info.setAddress(jsonObject.getString("registertime"));
                }
                if (jsonObject.has("buyflower")) {
                    info.setScore(jsonObject.getInt("buyflower"));
                }
                if (jsonObject.has("isyourfans")) {
                    //我是否是对方的粉丝
                    info.setFollowCount(jsonObject.getInt("isyourfans"));
                }
                // Five counters in fixed slots, in this order: creation_n, creation_i, creation_e,
                // buy_e, buy_i. Slots with no entry stay 0.
                int badgeIds[] = {0, 0, 0, 0, 0};
                if (jsonObject.has("notelist")) {
                    JSONArray badgeArray = jsonObject.getJSONArray("notelist");
                    // Each notelist object fills at most one slot: the first of the five keys it
                    // has, in that order. A later object with the same key overwrites the slot.
                    // For example, [{"buy_e":3},{"buy_i":2}] gives {0,0,0,3,2}, later saved as
                    // buy_n_count 3 and buy_i_count 2.
                    for (int i = 0; i < badgeArray.length(); i++) {
                        JSONObject object = badgeArray.getJSONObject(i);
                        if (object.has("creation_n")) {
                            badgeIds[0] = object.getInt("creation_n");
                        } else if (object.has("creation_i")) {
                            badgeIds[1] = object.getInt("creation_i");
                        } else if (object.has("creation_e")) {
                            badgeIds[2] = object.getInt("creation_e");
                        } else if (object.has("buy_e")) {
                            badgeIds[3] = object.getInt("buy_e");
                        } else if (object.has("buy_i")) {
                            badgeIds[4] = object.getInt("buy_i");
                        }
                    }
                }
                info.setBadgeIds(badgeIds);
                info.setBalance(helper.optDouble(jsonObject, "money", 0.0));

                JSONObject userExInfoJson = helper.getJsonObject(jsonObject, "user_ex");
                info.setExtras(helper.parseUserExtras(userExInfoJson));

                // elementid and threedsetting are read with defaults, the latter "n". They are
                // saved later as user_element_id and, through isVerified, as user_space_opened.
                info.setDraftText(helper.optString(jsonObject, "elementid", ""));
                info.setVerified(helper.optString(jsonObject, "threedsetting", "n"));

                if (jsonObject.has("vsjid")) {
                    // vsjid is read again here, and the check passes only when it equals the
                    // constructor's userJid after AppHelper.appendAppFolder. A blank userJid never
                    // matches, so other users' profiles leave the settings untouched.
                    String userJid = jsonObject.getString("vsjid");
                    if (!AppHelper.isBlank(this.userJid) && AppHelper.appendAppFolder(this.userJid).equals(userJid)) {
                        // Values are taken from the info getters, so each setting follows the
                        // setter mapping above: user_register_time from registertime,
                        // user_orignal_url from originalface, user_is_member from ismember, and
                        // my_invitation_code from invcode.
                        SharedPreferences.Editor es = HuabaApplication.mSettings.edit();
                        String nickName = info.getNickName();
                        es.putString("user_nickname", nickName);
                        es.putInt("my_exps", info.getExp());
                        es.putInt("my_grade", info.getGrade());
                        es.putInt("user_sex", info.getGender());
                        // Age is saved as text, while experience, grade and sex are saved as ints.
                        es.putString("user_age", info.getAge() + "");
                        es.putString("user_area", info.getZone());
                        es.putString("user_url", info.getUrl());
                        es.putString("user_register_time", info.getAddress());
                        es.putString("user_orignal_url", info.getRemark());
                        es.putInt("my_points", info.getPoints());
                        es.putString("user_honor", info.getHonor());
                        es.putInt("user_is_member", info.getIsMutual());
                        es.putInt("my_coins", info.getLikeCount());
                        // my_payment keeps the raw money text, separate from the balance parsed
                        // earlier with a 0.0 default.
                        if (jsonObject.has("money")) {
                            es.putString("my_payment", jsonObject.getString("money"));
                        }
                        es.putInt("my_invitation_code", info.getFollowingCount());
                        // status_text joins the nickname and the raw sign with the #*#**#*#
                        // separator, and EmojiText.replaceEmojiCodes then converts the whole
                        // string.
                        es.putString("status_text", EmojiText.replaceEmojiCodes(nickName + "#*#**#*#" + jsonObject.getString("sign")));
                        es.putInt("fans_num", info.getFansNum());
                        es.putString("cover_url", info.getPortraitPath());
                        es.putInt("cover_type", info.getCoinCount());
                        es.putString("user_element_id", info.getDraftText());
                        es.putBoolean("user_space_opened", info.isVerified());

                        // These counts are written straight from the reply and only when present,
                        // so a previously stored value stays when a key is missing.
                        if (jsonObject.has("follownum")) {
                            es.putInt("follow_num", jsonObject.getInt("follownum"));
                        }
                        if (jsonObject.has("notenum")) {
                            es.putInt("note_num", jsonObject.getInt("notenum"));
                        }
                        if (jsonObject.has("booknum")) {
                            es.putInt("book_num", jsonObject.getInt("booknum"));
                        }
                        // The relist and relations arrays are saved as their JSON text, not as the
                        // parsed lists.
                        if (jsonObject.has("relist")) {
                            es.putString("user_honor_list", jsonObject.getJSONArray("relist").toString());
                        }
                        if (jsonObject.has("relations")) {
                            es.putString("user_relations", jsonObject.getJSONArray("relations").toString());
                        }
                        if (jsonObject.has("memendtime")) {
                            //会员到期时间
                            es.putString("vip_end_time", AppHelper.isBlank(jsonObject.getString("memendtime")) ? "" : jsonObject.getString("memendtime"));
                        }
                        if (jsonObject.has("tel")) {
                            //手机号码
                            String phoneString = jsonObject.getString("tel");
                            es.putString("user_phone", phoneString == null ? "" : phoneString);
                        }
                        if (jsonObject.has("international_section_number")) {
                            //国际区号
                            es.putString("section_code", jsonObject.getString("international_section_number"));
                        }
                        es.putInt("sent_flower", info.getScore());
                        // user_framed_id is empty unless UserUtils.hasFrameId accepts the parsed
                        // info.
                        es.putString("user_framed_id", UserUtils.hasFrameId(info) ? UserUtils.getFrameId2(info) : "");
                        // Only the two buy counters from notelist are saved; the three creation
                        // slots stay in the UserInfo only.
                        es.putInt("buy_n_count", badgeIds[3]);
                        es.putInt("buy_i_count", badgeIds[4]);
                        // commit writes synchronously, so the settings are stored before the
                        // callback below is notified.
                        es.commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.notifyResult(callback, info, null);
        return result;
    }
}
