/*
 * Parses a coupon list response into PersonalCover objects and posts the list to the Handler as
 * message 91. The message goes out even when the body is blank or fails to parse, carrying an
 * empty list instead of no message.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.PersonalCover;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListParser implements ParserJson {
	public final HttpManager owner;
	public final Handler handler;

	public CouponListParser(HttpManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		ArrayList<PersonalCover> allCoupons = new ArrayList<>();
		if (!AppHelper.isBlank(resultStr)) {
			try {
				JSONObject json = new JSONObject(resultStr);
				if (json.has("relist")) {
					JSONArray relist = json.getJSONArray("relist");
					// Every key except buynum is read with a throwing getter. A missing key raises
					// JSONException, which ends the loop: covers built before the bad entry are
					// kept and later ones are dropped. For example, with three entries where the
					// second lacks "price", the message carries one cover.
					for (int i = 0; i < relist.length(); i++) {
						JSONObject jsonObject = relist.getJSONObject(i);
						PersonalCover cover = new PersonalCover();
						cover.setContent(jsonObject.getString("content"));
						cover.setBuyStatus(jsonObject.getString("isbuy"));
						cover.setMemberPrice(jsonObject.getInt("memberprice"));
						cover.setOrderId(jsonObject.getInt("orderid"));
						cover.setPciUrl(jsonObject.getString("picurl"));
						cover.setPrice(jsonObject.getInt("price"));
						cover.setTitle(jsonObject.getString("title"));
						cover.setValidity(jsonObject.getString("validity"));
						if (jsonObject.has("buynum")) {
							cover.setSortOrder(jsonObject.getInt("buynum"));
						}
						allCoupons.add(cover);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Message message = Message.obtain();
		message.what = 91;
		message.obj = allCoupons;
		handler.sendMessage(message);
		return resultStr;
	}
}
