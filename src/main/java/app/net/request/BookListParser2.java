/*
 * Turns a JSON book-list response into BookBeanNew objects and hands the list to
 * HttpManager.collectingList with the callback and load type given at construction. The
 * response-level counts are copied onto every bean, and the author extras of each item are parsed
 * through the owning HttpManager.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListParser2 implements ParserJson {
	public final ResultCallback callback;
	public final String loadType;
	public final HttpManager owner;

	public BookListParser2(HttpManager httpManager, ResultCallback totalCallback,
			String totalManager) {
		super();
		this.owner = httpManager;
		this.callback = totalCallback;
		this.loadType = totalManager;
	}

	@Override
	public Object parse(String responseInfo) {
		parseBookList(responseInfo);
		return responseInfo;
	}

	/**
	 * Missing top-level counts default to 0 for the numbers and null for the strings. The try
	 * covers the whole method, so a JSONException anywhere, for example an item without bookid or
	 * url, skips collectingList and the callback hears nothing from this parser.
	 */
	public String parseBookList(String responseInfo) {
		try {
			ArrayList<BookBeanNew> list = new ArrayList<BookBeanNew>();
			JSONObject object = new JSONObject(responseInfo);
			int totalCount = object.has("notenum")?object.getInt("notenum"):0;
			int currentCount = object.has("number")?object.getInt("number"):0;
			String bookTotalCount = object.has("notenumstr")?object.getString("notenumstr"):null;
			String bookCurrentCount = object.has("numberstr")?object.getString("numberstr"):null;
			if(object.has("relist")){
				JSONArray relist = object.getJSONArray("relist");
				if(relist!=null && relist.length()>0){
					for(int i=0;i<relist.length();i++){
						JSONObject book = relist.getJSONObject(i);
						BookBeanNew bean = new BookBeanNew();
						// Each relist item must carry bookid, jid, nickname, faceurl, praise, url
						// and bookstatus, or the whole parse stops; the fields guarded by has()
						// below are optional and keep their BookBeanNew defaults when absent.
						bean.setBookid(book.getInt("bookid"));
						bean.setJid(book.getString("jid"));
						bean.setNickname(book.getString("nickname"));
						bean.setFaceurl(book.getString("faceurl"));
						bean.setPraise(book.getInt("praise"));
						bean.setUrl(book.getString("url"));
						bean.setBookstatus(book.getInt("bookstatus"));
						if(book.has("title")){
							bean.setTitle(book.getString("title"));
						}
						if(book.has("noteid")){
							bean.setNoteid(book.getInt("noteid"));
						}
						if (book.has("pagenum")){
							bean.setPageNum(book.getInt("pagenum"));
						}
						if(book.has("coverid")){
							bean.setNoteid(book.getInt("coverid"));
						}
						if (book.has("aspectratio")){
							bean.setAspectratio((float) book.getDouble("aspectratio"));
						}
						if (book.has("ismember")){
							bean.setMember(book.getInt("ismember"));
						}
						bean.setCurrentCount(currentCount);
						bean.setTotalCount(totalCount);
						bean.setBookCurrentCount(bookCurrentCount);
						bean.setBookTotalCount(bookTotalCount);
						bean.setAuthorUserExtras(owner.parseUserExtras(owner.getJsonObject(book, "user_ex")));
						list.add(bean);
					}
				}
			}
			// Also reached with an empty list when relist is absent or empty, which a receiver can
			// tell apart from the null list sent on failure by CallbackErrorHandler.
			owner.collectingList(callback, list, loadType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseInfo;
	}
}
