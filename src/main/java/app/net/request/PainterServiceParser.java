/*
 * Builds PainterServiceBean entries from a painter service response and hands the list to
 * ApiClient.notifyResult tagged service. Painter fields are read once into a base bean; each entry
 * of list becomes a clone of it with its own info, price, aid and sample notes. The service whose
 * aid equals the one given at construction is left out. Blank or malformed input yields an empty
 * or partial list, which is still delivered.
 */
package app.net.request;

import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画师服务解析器
 */
public class PainterServiceParser implements ParserJson {
	public final ApiClient owner;
	public final String aid;
	public final ResultCallback callback;

	public PainterServiceParser(ApiClient owner, String aid, ResultCallback callback) {
		this.owner = owner;
		this.aid = aid;
		this.callback = callback;
	}

	@Override
	public Object parse(String result) {
		ArrayList<PainterServiceBean> datas = new ArrayList<PainterServiceBean>();
		if(!AppHelper.isBlank(result)){
			try {
				JSONObject jObject = new JSONObject(result);
				PainterServiceBean baseBean = new PainterServiceBean();
				// Each ApiClient getter is given a fallback value, e.g. score 5.0 and paintertype
				// no_cer.
				baseBean.setJid(ApiClient.getString(owner, jObject, "painterjid", ""));
				baseBean.setFaceurl(ApiClient.getString(owner, jObject, "faceurl", ""));
				baseBean.setNickname(ApiClient.getString(owner, jObject, "nickname", ""));
				baseBean.setIsmember(ApiClient.getInt(owner, jObject, "ismember", 0));
				baseBean.setFansnum(ApiClient.getInt(owner, jObject, "fansnum", 0));
				baseBean.setNotenum(ApiClient.getInt(owner, jObject, "notenum", 0));
				baseBean.setOrders(ApiClient.getInt(owner, jObject, "orders", 0));
				baseBean.setGrade(ApiClient.getInt(owner, jObject, "grade", 0));
				baseBean.setScore(ApiClient.getDouble(owner, jObject, "score", 5.0));
				baseBean.setComnum(ApiClient.getInt(owner, jObject, "comnum", 0));
				baseBean.setRegistertime(ApiClient.getString(owner, jObject, "registertime", ""));
				baseBean.setPainterType(ApiClient.getString(owner, jObject, "paintertype", "no_cer"));
				JSONObject userEx=ApiClient.getJsonObject(owner, jObject, "user_ex");
				baseBean.setUserExtras(ApiClient.parseUserExtras(owner,userEx));
				// Without a list key nothing is added, so the delivered list stays empty even
				// though the painter fields were parsed.
				if(jObject.has("list")){
					JSONArray jsArray = jObject.getJSONArray("list");
					if(jsArray != null && jsArray.length() > 0){
						for(int i = 0; i < jsArray.length(); i++){
							JSONObject jsObject = jsArray.getJSONObject(i);
							// The aid is compared as a string; a list holding only the current
							// service therefore delivers nothing, not even the base bean, because
							// the else branch below needs an empty array.
							String aidParam = ApiClient.getString(owner, jsObject, "aid", "");
							if(aidParam.equals(aid)){//过滤掉当前的服务
								continue;
							}
							PainterServiceBean serviceBean = (PainterServiceBean) baseBean.clone();
							// Info has face codes replaced by EmojiText, and price goes through
							// AppHelper.formatCents with argument 1.
							serviceBean.setInfo(EmojiText.replaceFaceCodes(ApiClient.getString(owner, jsObject, "info", "")));
							serviceBean.setPrice(AppHelper.formatCents(ApiClient.getString(owner, jsObject, "price", ""),1));
							serviceBean.setAid(ApiClient.getString(owner, jsObject, "aid", ""));
							// Notes carry only noteid and thumbnail url; with no notes key the
							// service gets an empty list rather than null.
							ArrayList<Note> serviceNotes = new ArrayList<Note>();
							if(jsObject.has("notes")){
								JSONArray jsNoteArray = jsObject.getJSONArray("notes");
								if (jsNoteArray != null && jsNoteArray.length() > 0) {
									for (int k = 0; k < jsNoteArray.length(); k++) {
										JSONObject jsNoteObject = jsNoteArray.getJSONObject(k);
										Note note = new Note();
										note.setNoteId(ApiClient.getInt(owner, jsNoteObject, "noteid", 0));
										note.setNailPath(ApiClient.getString(owner, jsNoteObject, "url", ""));
										serviceNotes.add(note);
									}
								}
							}
							serviceBean.setNotes(serviceNotes);
							datas.add(serviceBean);
						}
					}else{//服务列表为空，只添加画师基本信息
						datas.add(baseBean);
					}
				}
			} catch (JSONException e) {
				// On a JSON error, services built before it are kept and the partial list is still
				// delivered.
				e.printStackTrace();
			}
		}
		// Runs for blank input too, passing an empty list.
		ApiClient.notifyResult(owner, callback, datas, "service");
		return result;
	}
}
