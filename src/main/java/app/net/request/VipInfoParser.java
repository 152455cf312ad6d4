/*
 * Parses the membership responses, choosing the result shape by reqtype: a privilege list, three
 * VipCard states, a price map keyed by month count, or purchase keys. Each of these four branches
 * ends in one sendResult tagged with reqType. Blank bodies and JSONExceptions send an empty string
 * tagged with the loadType from params instead.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.VipCard;
import com.lanberix.huabar.new_version.model.VipPrice;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class VipInfoParser implements ParserJson {
    public final ApiClient helper;
    public final Map params;
    public final ResultCallback callback;

    public VipInfoParser(ApiClient apiClient, Map params, ResultCallback callback) {
        this.helper = apiClient;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        // A blank body still answers the callback, with "" and the caller's loadType.
        if (AppHelper.isBlank(result)) {
            ApiClient.sendResult(this.helper, this.callback, "", (String) this.params.get("loadType"));
        } else {
            try {
                JSONObject jo = new JSONObject(result);
                // When the body has no reqtype, the loadType from params decides the branch.
                String reqType = ApiClient.getString(this.helper, jo, "reqtype", (String) this.params.get("loadType"));
                // A reqType matching none of the four branches sends nothing to the callback.
                if ("member_rights".equals(reqType)) {
                    JSONArray jsonArray = ApiClient.getJsonArray(this.helper, jo, "rightlist");
                    // cardtype, gethuabacoin and faceframeid are read once and copied onto every
                    // privilege in the list.
                    String cardType = ApiClient.getString(this.helper, jo, "cardtype", "green");
                    String canGetHuabaCoin = ApiClient.getString(this.helper, jo, "gethuabacoin", "y");
                    String frameId = ApiClient.getString(this.helper, jo, "faceframeid", "");
                    List<VipPrivilege> vipPrivilegeList = new ArrayList();
                    // An absent or empty rightlist still sends an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VipPrivilege privilege = new VipPrivilege();
                            privilege.setTitle(ApiClient.getString(this.helper, jsonObject, "title", ""));
                            privilege.setIcon(ApiClient.getString(this.helper, jsonObject, "icon", ""));
                            privilege.setInfo(ApiClient.getString(this.helper, jsonObject, "info", ""));
                            privilege.setBgType(ApiClient.getString(this.helper, jsonObject, "background", "normal"));
                            privilege.setCardType(cardType);
                            privilege.setCoinCanObtain(canGetHuabaCoin);
                            privilege.setFrameId(frameId);
                            vipPrivilegeList.add(privilege);
                        }
                    }
                    ApiClient.sendResult(this.helper, this.callback, vipPrivilegeList, reqType);
                } else if ("sync_member".equals(reqType)) {
                    // One sys_time, or -1 when absent, is shared by all three cards.
                    long present = ApiClient.getLong(this.helper, jo, "sys_time", -1L);
                    VipCard green = new VipCard();
                    green.setCardType("green");
                    // Owned only when the field is exactly "1"; an absent field defaults to "0"
                    // and gives false.
                    green.setOwned("1".equals(ApiClient.getString(this.helper, jo, "greencard", "0")));
                    green.setCardEndTime(ApiClient.getString(this.helper, jo, "greenendtime", ""));
                    green.setSystemTime(present);
                    VipCard gold = new VipCard();
                    gold.setCardType("gold");
                    gold.setOwned("1".equals(ApiClient.getString(this.helper, jo, "goldcard", "0")));
                    gold.setCardEndTime(ApiClient.getString(this.helper, jo, "goldendtime", ""));
                    gold.setSystemTime(present);
                    VipCard black = new VipCard();
                    black.setCardType("black");
                    black.setOwned("1".equals(ApiClient.getString(this.helper, jo, "blackcard", "0")));
                    black.setCardEndTime(ApiClient.getString(this.helper, jo, "blackendtime", ""));
                    black.setSystemTime(present);
                    // Always holds three cards in the order green, gold, black, whether or not any
                    // is owned.
                    List<VipCard> vipCardList = new ArrayList();
                    vipCardList.add(green);
                    vipCardList.add(gold);
                    vipCardList.add(black);
                    ApiClient.sendResult(this.helper, this.callback, vipCardList, reqType);
                } else if ("member_price".equals(reqType)) {
                    String cardType = ApiClient.getString(this.helper, jo, "cardtype", "green");
                    JSONArray priceArr = ApiClient.getJsonArray(this.helper, jo, "pricelist");
                    // LinkedHashMap keeps the server's order of price entries. A repeated monthnum
                    // replaces the earlier value but keeps its first position: months "1", "3",
                    // "1" give keys "1" then "3", with "1" mapped to the third entry.
                    LinkedHashMap<String, VipPrice> priceMap = new LinkedHashMap();
                    if (priceArr != null && priceArr.length() > 0) {
                        for (int i = 0; i < priceArr.length(); i++) {
                            JSONObject itemPriceJO = priceArr.getJSONObject(i);
                            VipPrice vipPrice = new VipPrice();
                            vipPrice.setCardType(cardType);
                            // An entry without monthnum is keyed "1".
                            String monthCount = ApiClient.getString(this.helper, itemPriceJO, "monthnum", "1");
                            vipPrice.setMonthCount(monthCount);
                            // Missing prices default to 3000 and a missing voucher to 0.0.
                            vipPrice.setCurrentPrice(ApiClient.getInt(this.helper, itemPriceJO, "cur_price", 3000));
                            vipPrice.setOriginalPrice(ApiClient.getInt(this.helper, itemPriceJO, "ori_price", 3000));
                            vipPrice.setVoucher(ApiClient.getDouble(this.helper, itemPriceJO, "voucher", 0.0d));
                            priceMap.put(monthCount, vipPrice);
                        }
                    }
                    ApiClient.sendResult(this.helper, this.callback, priceMap, reqType);
                } else if ("buymember".equals(reqType)) {
                    // Sends a ParamMap whose key comes from charge and whose originalid comes from
                    // markid, both "" when absent.
                    ApiClient.sendResult(this.helper, this.callback, ParamMap.create().add("key", ApiClient.getString(this.helper, jo, "charge", "")).add("originalid", ApiClient.getString(this.helper, jo, "markid", "")), reqType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Tagged with the params loadType, not reqType; no branch has sent anything yet at
                // this point, because each branch's sendResult comes last in it.
                ApiClient.sendResult(this.helper, this.callback, "", (String) this.params.get("loadType"));
            }
        }
        return result;
    }
}
