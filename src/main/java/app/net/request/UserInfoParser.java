/*
 * Parses a user-profile JSON reply into a UserInfo, covering badges, relations, note counts and
 * extra note data, and posts it to the handler as message 30. When the reply's "vsjid" equals the
 * owner's jid after AppHelper.appendAppFolder, a snapshot of the profile is also saved to
 * HuabaApplication.mSettings. parse delegates to parseResult, which returns the raw string.
 */
package app.net.request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.brush.UserInfo;
import app.util.AppLogger;
import app.util.UserUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.Badge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements ParserJson {

    public final HttpManager helper;
    public final String ownJid;
    public final Handler handler;

    public UserInfoParser(HttpManager helper, String ownJid, Handler handler) {
        this.helper = helper;
        this.ownJid = ownJid;
        this.handler = handler;
    }

    @Override
    public Object parse(String institution) {
        return parseResult(institution);
    }

    public String parseResult(final String result) {
        AppLogger.logError("getUserInfo", "getUserInfo result = " + result);
        // The message carries null only when the reply is blank or not a JSON object. A
        // JSONException after this object is created still sends whatever was filled in before the
        // failure.
        UserInfo infos = null;
        if (!AppHelper.isBlank(result)) {
            JSONObject jb;
            try {
                jb = new JSONObject(result);
                infos = new UserInfo();
                // "vsjid", "onoff", "sign", "address", "honour", "follow" and "fansnum" are read
                // without a has() check. If any is missing or of the wrong type, parsing stops and
                // nothing after it, including the settings save, happens.
                infos.setJid(jb.getString("vsjid"));
                if (jb.has("nickname")) {
                    infos.setNickname(jb.getString("nickname"));
                }
                infos.setOnOff(jb.getInt("onoff"));
                infos.setSign(jb.getString("sign"));
                infos.setAddress(jb.getString("address"));
                infos.setHonour(jb.getString("honour"));
                infos.setFollow(jb.getInt("follow"));
                infos.setFansNum(jb.getInt("fansnum"));
                if (jb.has("originalhonour")) {
                    infos.setOriginalHonour(jb.getString("originalhonour"));
                }
                if (jb.has("gender")) {
                    infos.setGender(jb.getInt("gender"));
                }
                if (jb.has("age")) {
                    infos.setAge(jb.getInt("age"));
                }

                if (jb.has("cover")) {
                    infos.setCover(jb.getString("cover"));
                }
                if (jb.has("covertype")) {
                    infos.setCoverType(jb.getInt("covertype"));
                }

                if (jb.has("follownum")) {
                    infos.setFollowNum(jb.getInt("follownum"));
                }

                if (jb.has("notenum")) {
                    infos.setNoteNum(jb.getInt("notenum"));
                }

                if (jb.has("booknum")) {
                    infos.setBookNum(jb.getInt("booknum"));
                }

                if (jb.has("credit")) {
                    infos.setCredit(jb.getInt("credit"));
                }

                if (jb.has("exp")) {
                    infos.setExp(jb.getInt("exp"));
                }

                if (jb.has("grade")) {
                    infos.setGrade(jb.getInt("grade"));
                }

                if (jb.has("face")) {
                    infos.setFace(jb.getString("face"));
                }

                if (jb.has("originalface")) {
                    infos.setOriginalFace(jb.getString("originalface"));
                }

                if (jb.has("isfriend")) {
                    infos.setIsFriend(jb.getInt("isfriend"));
                }

                if (jb.has("ismember")) {
                    infos.setIsMember(jb.getInt("ismember"));
                }

                if (jb.has("huabacoin")) {
                    infos.setHuabaCoin(jb.getInt("huabacoin"));
                }

                // The badge list mixes entry types: whatever HttpManager.parseBadgeList returns
                // for "relist" comes first, followed by Badge objects from "dynamicmedallist".
                ArrayList<Object> mBadges = new ArrayList<Object>();

                if (jb.has("relist")) {
                    mBadges.addAll(HttpManager.parseBadgeList(jb.getJSONArray("relist")));
                }

                // A null array skips the loop, so a profile without dynamic medals just keeps the
                // "relist" badges.
                JSONArray list = HttpManager.optJsonArray(helper, jb, "dynamicmedallist");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        Badge badge = new Badge();
                        JSONObject object = list.getJSONObject(i);
                        // "0" is passed as the frame id fallback and empty strings for the two
                        // URLs, so a medal entry with missing keys still adds a Badge.
                        badge.setBadgeId(HttpManager.optString(helper, object, "frameid", "0"));
                        badge.setMedalUrl(HttpManager.optString(helper, object, "medalurl", ""));
                        badge.setFrameUrl(HttpManager.optString(helper, object, "frameurl", ""));
                        mBadges.add(badge);
                    }
                }

                infos.setBadges(mBadges);

                // The profile's own frame id is read with an empty-string fallback, separately
                // from the per-medal frame ids above.
                String frameid = HttpManager.optString(helper, jb, "frameid", "");
                infos.setFrameId(frameid);

                if (jb.has("invcode")) {
                    infos.setInvCode(jb.getInt("invcode"));
                }

                if (jb.has("relations")) {
                    infos.setRelations(HttpManager.parseUserInfoList(jb.getJSONArray("relations")));
                }

                if (jb.has("memendtime")) {
                    infos.setMemEndTime(jb.getString("memendtime"));
                }
                if (jb.has("registertime")) {
                    infos.setRegisterTime(jb.getString("registertime"));
                }
                if (jb.has("paintertype")) {
                    infos.setPainterType(jb.getString("paintertype"));
                }
                if (jb.has("paintertel")) {
                    infos.setPainterTel(jb.getString("paintertel"));
                }
                if (jb.has("painter_areacode")) {
                    infos.setPainterAreaCode(jb.getString("painter_areacode"));
                }
                if (jb.has("isyourfans")) {
                    infos.setIsYourFans(jb.getInt("isyourfans"));
                }
                if (jb.has("custom_button")) {
                    infos.setCustomButton(jb.getString("custom_button"));
                }

                // Store state is passed 0 as its fallback.
                infos.setStoreState(HttpManager.optInt(helper, jb, "storestate", 0));

                // The five counters start at 0, with slot 0 for creation_n, 1 for creation_i, 2
                // for creation_e, 3 for buy_e and 4 for buy_i.
                int ns[] = new int[5];
                ns[0] = 0;
                ns[1] = 0;
                ns[2] = 0;
                ns[3] = 0;
                ns[4] = 0;
                // Each notelist entry sets at most one counter: the first key present in the chain
                // order below. For example, [{"creation_n":3},{"buy_i":2}] gives [3,0,0,0,2],
                // while one entry holding both creation_n and buy_e sets only slot 0. A later
                // entry with the same key overwrites the earlier count.
                if (jb.has("notelist")) {
                    JSONArray listArr = jb.getJSONArray("notelist");
                    for (int i = 0; i < listArr.length(); i++) {
                        JSONObject object = listArr.getJSONObject(i);
                        if (object.has("creation_n")) {
                            ns[0] = object.getInt("creation_n");
                        } else if (object.has("creation_i")) {
                            ns[1] = object.getInt("creation_i");
                        } else if (object.has("creation_e")) {
                            ns[2] = object.getInt("creation_e");
                        } else if (object.has("buy_e")) {
                            ns[3] = object.getInt("buy_e");
                        } else if (object.has("buy_i")) {
                            ns[4] = object.getInt("buy_i");
                        }
                    }
                }
                infos.setNoteCounts(ns);

                // The "user_ex" object is parsed by HttpManager.parseNote and stored as the user's
                // extra data.
                infos.setUserEx(HttpManager.parseNote(helper, HttpManager.getJsonObject(helper, jb, "user_ex")));

                String elemntId = HttpManager.optString(helper, jb, "elementid", "");
                infos.setElementId(elemntId);

                // "n" is the fallback for the 3D setting when "threedsetting" is absent.
                String vrStatus = HttpManager.optString(helper, jb, "threedsetting", "n");
                infos.setThreeDSetting(vrStatus);


                // "vsjid" was already required above, so execution only reaches this point when
                // the key exists.
                if (jb.has("vsjid")) {
                    String jid = jb.getString("vsjid");
                    // 判断是否为自己
                    if (!AppHelper.isBlank(ownJid)
                            && AppHelper.appendAppFolder(ownJid).equals(jid)) {
                        // Edits are buffered in the editor and persisted only by commit at the
                        // end. A JSONException partway through, such as a non-integer "follownum",
                        // discards every edit in this block.
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        String name = infos.getNickname();
                        editor.putString("user_nickname", name);
                        editor.putInt("my_exps", infos.getExp());
                        editor.putInt("my_grade", infos.getGrade());
                        editor.putInt("user_sex", infos.getGender());
                        // Age is stored as text, so 25 is saved as "25".
                        editor.putString("user_age", "" + infos.getAge());
                        editor.putString("user_area", infos.getArea());
                        editor.putString("user_url", infos.getUserUrl());
                        editor.putString("user_register_time", infos.getRegisterTime());
                        editor.putString("user_orignal_url", infos.getOriginalUrl());
                        editor.putInt("my_points", infos.getPoints());
                        editor.putString("user_honor", infos.getHonour());
                        editor.putInt("user_is_member", infos.getIsMember());
                        editor.putInt("my_coins", infos.getCoins());

                        if (jb.has("money")) {
                            editor.putString("my_payment", jb.getString("money"));
                        }

                        editor.putInt("my_invitation_code", infos.getInvCode());
                        // The status text joins the nickname and the raw "sign" value with the
                        // separator "#*#**#*#", then runs the whole string through
                        // EmojiText.replaceEmojiCodes.
                        editor.putString("status_text", EmojiText.replaceEmojiCodes(name
                                + "#*#**#*#" + jb.getString("sign")));
                        editor.putInt("fans_num", infos.getFansNum());
                        editor.putString("user_signature", infos.getSign());
                        editor.putString("user_painter_type", infos.getPainterType());
                        editor.putString("cover_url", infos.getCover());
                        editor.putInt("cover_type", infos.getCoverType());
                        editor.putString("user_element_id", infos.getElementId());
                        editor.putBoolean("user_space_opened", infos.isSpaceOpened());

                        // These counts are re-read from the JSON rather than from infos, so the
                        // settings keys are only overwritten when the reply contains them.
                        if (jb.has("follownum")) {
                            editor.putInt("follow_num", jb.getInt("follownum"));
                        }
                        if (jb.has("notenum")) {
                            editor.putInt("note_num", jb.getInt("notenum"));
                        }
                        if (jb.has("booknum")) {
                            editor.putInt("book_num", jb.getInt("booknum"));
                        }

                        // The honour list and relations are saved as raw JSON array text, not as
                        // the parsed objects held in infos.
                        if (jb.has("relist")) {
                            JSONArray usArr = jb.getJSONArray("relist");
                            editor.putString("user_honor_list", usArr.toString());
                        }

                        if (jb.has("relations")) {
                            JSONArray ucArr = jb.getJSONArray("relations");
                            editor.putString("user_relations", ucArr.toString());
                        }

                        if (jb.has("memendtime")) {
                            // A value that AppHelper.isBlank treats as blank is saved as an empty
                            // string.
                            String viptime = AppHelper.isBlank(jb.getString("memendtime")) ?
                                    "" : jb.getString("memendtime");
                            editor.putString("vip_end_time", viptime);
                        }

                        if (jb.has("tel")) {
                            String tel = jb.getString("tel");
                            tel = tel == null ? "" : tel;
                            editor.putString("user_phone", tel);
                        }

                        // The saved frame id comes from UserUtils when the profile has one,
                        // otherwise an empty string.
                        String headwear = UserUtils.hasFrameId(infos) ?
                                UserUtils.getFrameId(infos, new int[0]) : "";
                        editor.putString("user_framed_id", headwear);

                        // Slot 3 is the buy_e count from notelist, saved under "buy_n_count"; slot
                        // 4, the buy_i count, goes to "buy_i_count".
                        editor.putInt("buy_n_count", ns[3]);

                        editor.putInt("buy_i_count", ns[4]);

                        // commit writes synchronously and is the only point where this block's
                        // edits are saved.
                        editor.commit();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Message 30 is sent on every path that reaches here, carrying null, a partial UserInfo or
        // a complete one.
        Message msg = Message.obtain();
        msg.what = 30;
        msg.obj = infos;
        handler.sendMessage(msg);
        return result;
    }
}
