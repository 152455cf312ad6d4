/*
 * Builds and enqueues the app's HTTP requests and supplies the JSON-reading helpers that the
 * response parsers call. Each public request method names a server action and pairs a response
 * parser with an optional body writer. It then calls request, which builds the URL with buildUrl,
 * wraps everything in a RequestHolder and enqueues it on the shared HttpRequester. A null writer
 * makes the call a GET, and the map's entries become the query string. A non-null writer makes it
 * a POST to the bare action URL. Parsers read fields through has-checked getters that fall back to
 * defaults, and they report back through notifyResult, which routes the callback through
 * UiUtils.runOnMainThread.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ApiClient {
	/**
	 * Upper-cased simple class name, so the value is "APICLIENT".
	 */
	public static final String TAG = ApiClient.class.getSimpleName().toUpperCase();
	
	/**
	 * Shared instance returned by getInstance. ApiClient has no instance fields, so this object
	 * carries no state between requests.
	 */
	public final static ApiClient INSTANCE = new ApiClient();

	// Static accessors used by the request callbacks.
	public static void postResult(ApiClient api, ResultCallback callback, Object result, String loadType) {
		// Parsers that hold an ApiClient reach the instance notifyResult through this static form.
		// The result and loadType are passed on unchanged.
		api.notifyResult(callback, result, loadType);
	}

	public static JSONObject readJsonObject(ApiClient api, JSONObject object, String name) throws JSONException {
		// The read* statics here and the get* statics further down forward to the same instance
		// readers. A missing key gives the same default, or null for objects and arrays, whichever
		// name is used.
		return api.getJsonObject(object, name);
	}

	public static JSONArray readJsonArray(ApiClient api, JSONObject object, String name) throws JSONException {
		return api.getJsonArray(object, name);
	}

	public static String readString(ApiClient api, JSONObject object, String name, String defaultValue) throws JSONException {
		return api.getString(object, name, defaultValue);
	}

	public static double readDouble(ApiClient api, JSONObject object, String name, double defaultValue) throws JSONException {
		return api.getDouble(object, name, defaultValue);
	}

	public static int readInt(ApiClient api, JSONObject object, String name, int defaultValue) throws JSONException {
		return api.getInt(object, name, defaultValue);
	}

	public static long readLong(ApiClient api, JSONObject object, String name, long defaultValue) throws JSONException {
		return api.getLong(object, name, defaultValue);
	}

	public static UserExtras readUserExtras(ApiClient api, JSONObject jsonObject) throws JSONException {
		// Gives null when jsonObject is null, because parseUserExtras checks that first.
		return api.parseUserExtras(jsonObject);
	}

	public <T> void get3DInfo(final ResultCallback callback, final Map<String, String> map, final Class<T> clazz) {
		// POST to Get3DInfo. The whole map goes to ParamWriterSkipLoadType as the body, and clazz
		// is handed on to GenericObjectParser.
		request(callback, map, "Get3DInfo", true, new GenericObjectParser(this, clazz, callback, map), toMapParamWraper(map));
	}
	
	public void loadCustomBrush(ResultCallback callback, Map<String, String> map)
	{
		// The eleven CustomBrush loaders, from here through loadCustomBrushState, all call the
		// same action with a null writer. Each is a GET whose query string is built from the map,
		// and they differ only in the parser that reads the reply. Any difference in what the
		// server returns must therefore come from the map's entries.
		request(callback, map, "CustomBrush", true, new StoreTypedParser(this, callback, map),null);
	}
	
	public void loadCustomBrushInfo(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new SaleListParser(this, callback, map),null);
	}
	
	public void loadCustomBrushList(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new CbListParser(this, callback, map),null);
	}
	
	public void loadCustomBrushDetail(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new UpdateResultParser(this, callback, map),null);
	}
	
	public void loadCustomBrushOption(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new BuyResultParser(this, callback, map),null);
	}
	
	public void loadCustomBrushTags(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new UpdateInfoParser3(this, callback, map),null);
	}
	
	public void loadCustomBrushSet(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new CopyResultParser(this, callback, map),null);
	}
	
	public void loadCustomBrushBatch(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new BodyActionListParser(this, callback, map),null);
	}
	
	public void loadCustomBrushFace(ResultCallback callback, Map<String, String> map)
	{
		// Reached through the loadCbParameter alias.
		request(callback, map, "CustomBrush", true, new LoadCBParameterCallback(this, callback, map),null);
	}
	
	public void loadCustomBrushTemplate(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrush", true, new CbListParser2(this, callback, map),null);
	}
	
	public void loadCustomBrushState(ResultCallback callback, Map<String, String> map)
	{
		// Reached through the getCbCount alias.
		request(callback, map, "CustomBrush", true, new CbParameterParser(this, callback, map),null);
	}
	
	public void loadCustomBrushPlus(ResultCallback callback, Map<String, String> map)
	{
		// The five CustomBrushPlus calls POST only the map's "data" entry, as a raw body through
		// RawBodyParamWriter. The URL carries no parameters whenever a writer is given, so other
		// entries such as loadType reach only the parser and the failure callback.
		request(callback, map, "CustomBrushPlus", true, new UpdateInfoParser(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void loadCustomBrushPlusList(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrushPlus", true, new UpdateResultParser2(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void loadCustomBrushPlusItem(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrushPlus", true, new BuyResultParser2(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void loadCustomBrushPlusExtra(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrushPlus", true, new UpdateInfoParser2(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void loadCustomBrushPlusSet(ResultCallback callback, Map<String, String> map)
	{
		request(callback, map, "CustomBrushPlus", true, new CreateCbResultParser(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void reportNote(ResultCallback callback, Map<String, String> map)
	{
		// Same raw-body pattern as the CustomBrushPlus calls: only map.get("data") is sent to the
		// Report action.
		request(callback, map, "Report", true, new Action3DParser(this, callback, map),toParamWraper(map.get("data")));
	}
	
	public void action3D(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "Action3D", true, new ActionResultParser4(this, callback, map), toMapParamWraper(map));
	}
	
	public void update3DInfo(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "Update3DInfo", true, new Update3DParser(this, callback), toMapParamWraper(map));
	}
	
	public void submit3D(ResultCallback callback, Map<String, String> map)
	{
		// RawDataParamWriter receives the whole map, not just the "data" entry as in the raw-body
		// calls.
		request(callback, map, "Submit3D", true, new SubmitNote3DParser(this, callback, map), new RawDataParamWriter(this, map));
	}
	
	public void updateFaceframe(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "UpdateFaceframe", true, new ProfileUpdateParser(this, callback, map), toMapParamWraper(map));
	}
	
	public void newHuabaMember(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "NewHuabaMember", true, new VipInfoParser(this, map, callback), toMapParamWraper(map));
	}
	
	public void checkVersionUpgrade(ResultCallback callback, Map<String, String> map) {
		// VersionCheckParser receives neither the callback nor the map. The callback given here is
		// reached only through the failure callback that request builds.
		request(callback, map, "VersionUpgrade", true, new VersionCheckParser(this), toMapParamWraper(map));
	}
	
	public void getAdInfo(ResultCallback callback, Map<String, String> map) {
		// GET: getAdInfo and its getCourseAd alias put every map entry except loadType into the
		// query string.
		request(callback, map, "GetAdInfo", true, new AdBannerParser(this, callback), null);
	}
	
	public void getAppreClassInfo(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "GetAppreClassInfo", true, new AppreClassInfoParser(this, callback, map), null);
	}
	
	public void drawLottery(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "Lottery", true, new LotteryParser(this, callback, map), toMapParamWraper(map));
	}
	
	public void useVirtualCode(ResultCallback callback, Map<String, String> map) {
		// GET, so the code and any other entries travel URL-encoded in the query string rather
		// than in a body.
		request(callback, map, "VirtualCodeUse", true, new ExchangeCoinParser(this, callback, map), null);
	}

	public void getDayTask(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "GetDayTask", true, new DailyTaskParser2(this, callback, map), toMapParamWraper(map));
	}

	public void getDayTaskAward(ResultCallback callback, Map<String, String> map) {
		// Passes null as request's map, so MapFailureCallback3 is built without the map. The body
		// still comes from map through toMapParamWraper, and DailyTaskParser still receives map.
		// buildUrl gets null params either way, because a writer is given.
		request(callback, null, "GetDayTaskAward", true, new DailyTaskParser(this, callback, map), toMapParamWraper(map));
	}

	public void getInvitationCode(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "GetInvcode", true, new InvCodeParser(this, callback, map), null);
	}

	public void bindJid(ResultCallback callback, Map<String, String> map) {
		PhoneStatusParser parser = new PhoneStatusParser(this, map, callback);
		String device = AppHelper.getSavedId(UiUtils.getAppContext());
		// Writes imei, version and jid into the caller's own map, replacing any entries of the
		// same name, before the map is handed to the body writer. The device id is URL-encoded
		// before it is stored.
		map.put("imei",AppHelper.urlEncode(device));
		map.put("version",AppUtils.getVersionName());
		map.put("jid",AppHelper.getUserDirectory());
		// convertDomain is false here, so buildUrl uses HttpManager.secureBaseUrl and request
		// turns the HttpRequester proxy switch on.
		request(callback, map, "BindJID", false, parser, toMapParamWraper(map));
	}
	
	public void moneyToHuabacoin(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "MoneyToHuabacoin", true, new MoneyResultParser(this, callback, map), this.toMapParamWraper(map));
	}

	public void buyCourse(ResultCallback callback, Map<String, String> map) {
		// Unlike buy3D, the whole map goes to RawDataWriter rather than only its "data" entry.
		request(callback, map, "BuyCourse", true, new ChargeBuyCourseParser(this, callback, map), new RawDataWriter(this, map));
	}

	public void buy3D(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "Buy3D", true, new ChargeBuy3DParser(this, callback, map), toParamWraper(map.get("data")));
	}

	public void getUpToken(ResultCallback callback, Map<String, String> map) {
		TokenParseCallback parseCallback = new TokenParseCallback(this, callback);
		// With convertDomain false and no writer, this is a GET to the secure base URL with the
		// map in the query string.
		request(callback, map, "GetUpToken", false, parseCallback, null);
	}

	public void bid(final ResultCallback callback, final HashMap<String, String> map, ArrayList<Note> referenceImages) {
		// ReferenceImagesWriter builds the body from both the map and the reference notes.
		// MapResultParser sees only the map.
		request(callback, map, "Bid", true, new MapResultParser(this, callback, map), new ReferenceImagesWriter(this, map, referenceImages));
	}

	public void getBidderList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetBidderList", true, new PlanningParticipatorParser(this, callback, map), null);
	}

	public void search(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "Search", true, new AtUserListParser(this, map, callback), toMapParamWraper(map));
	}

	public void getRecommendNotes(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "RecomNote", true, new RecommendNoteParser(this, callback, map), toParamWraper(map.get("data")));
	}

	public void queryInfo(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "QueryInfo", true, new UserListParser3(this, map, callback), null);
	}

	public void getPersonalNotes(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "GetPersonalNotes", true, new RelistParser(this, callback, map), null);
	}

	public void publishAbility(final ResultCallback callback, final HashMap<String, String> map, ArrayList<Note> referenceImages) {
		request(callback, map, "PublishAbility", true, new InvitationDemandParser(this, callback, map), new NotesParam(this, map, referenceImages));
	}

	public void aboutSignin(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "AboutSignin", true, new SignAwardParser(this, callback), new MapParamWriter5(this, map));
	}

	public void smallBusiness(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "SmallBusiness", true, new OrderStatusParser(this, map, callback), new MapParamWriter3(this, map));
	}

	public void actionDemand(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "ActionDemand", true, new OrderActionParser(this, callback), new OrderActionParamWriter(this, map));
	}

	public void getPersonalCustomizeList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetPersonalCustomizeList", true, new ManuscriptServiceListParser(this, callback, map), new MapParamWriter6(this, map));
	}

	public void addRemark(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "AddRemark", true, new RemarkResultParser(this, map, callback), toMapParamWraper(map));
	}

	public void getComList(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "GetComList", true, new CommentListParser2(this, callback, map), null);
	}

	public void getDomainSetting(final ResultCallback callback) {
		DomainSettingParser parser = new DomainSettingParser(this, callback);
		// Builds its own one-entry map holding the user's jid, so this GET's query string is just
		// that jid. The failure callback gets this map, not one from the caller.
		request(callback, ParamMap.create().add("jid", AppHelper.getUserDirectory()), "GetDomainSetting", true, parser, null);
	}

	public void publishDemand(final ResultCallback callback, final HashMap<String, String> map, ArrayList<HashMap<String, String>> referenceImages) {
		// The writer combines the map with the list of image maps. The URL is the bare
		// PublishDemand action.
		ParamWraper paramWrapper = new ReferenceImagesParamWriter(this, map, referenceImages);
		request(callback, map, "PublishDemand", true, new PublishDemandParser(this, callback), paramWrapper);
	}

	public void applyForPainter(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "ApplyForPainter", true, new ObjectResultParser(this, callback), new MapJsonWriter(this, map));
	}

	public void getMyAbility(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetMyAbility", true, new WantToBeInvitedParser(this, callback, map), null);
	}

	public void deleteNote(final ResultCallback callback, final Map<String, String> map, List<?> list) {
		request(callback, map, "DeleteNote", true, new ResultCodeParser3(this, callback, map), new NoteListParam(this, map, list));
	}

	public void blockUser(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "UserBlack", true, new BlacklistParser(this, map, callback), toMapParamWraper(map));
	}

	public void markOrder(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "MarkOrder", true, new ResultCodeParser9(this, callback, map), toMapParamWraper(map));
	}

	public void replyPost(final ResultCallback callback, final Map<String, String> map, List<Note> references, List<UserAt> users) {
		request(callback, map, "ReplyPost", true, new StatusMessageParser(this, callback), new NoteAttachParamWriter(this, map, references, users));
	}

	public void costHuabaCoin(final ResultCallback callback, final Map<String, String> map, Object... extra) {
		// Another call that uses the secure base URL with the proxy on. Any extra arguments go
		// only to FlowerResultParser.
		request(callback, map, "CostHuabaCoin", false, new FlowerResultParser(this, map, callback, extra), this.toMapParamWraper(map));
	}

	public void getCustomizeOrderInfo(final ResultCallback callback, final HashMap<String, String> map) {
		ParamWraper paramWrapper = new MapParamWriter2(this, map);
		request(callback, map, "GetCustomizeOrderInfo", true, new CustomizeOrderParser(this, callback), paramWrapper);
	}

	public void recoverNote(final ResultCallback callback, final Map<String, String> map, List<String> list) {
		request(callback, map, "RecoverNote", true, new ResultParser(this, callback, map), new NoteIdListParamWriter(this, map, list));
	}

	public void getCustomizeAbilityList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetCustomizeAbilityList", true, new PainterListParser(this, callback), new MapParam2(this, map));
	}

	public void getEnterpriseDemandList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetEnterpriseDemandList", true, new EnterpriseDemandListParser2(this, map, callback), null);
	}

	public void actionEnterpriseDemand(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "ActionEnterpriseDemand", true, new ResultCodeCallback(this, callback, map), toMapParamWraper(map));
	}

	public void getPainterComment(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetPainterComment", true, new UserListParser(this, callback), new MapParamWriter(this, map));
	}

	public void getEnterpriseCommentList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetEnterpriseCommentList", true, new PlanningCommentParser(this, callback, map), null);
	}

	public void customizeForum(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "CustomizeForum", true, new ManuscriptSectionParser(this, callback, map), null);
	}

	public void getEnterpriseDemandInfo(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetEnterpriseDemandInfo", true, new DemandDetailParser(this, callback, map), null);
	}

	public void publishEnterpriseDemand(final ResultCallback callback, final HashMap<String, String> map, ArrayList<HashMap<String, String>> referenceImages) {
		request(callback, map, "PublishEnterpriseDemand", true, new EnterpriseResultParser(this, callback), new ReferenceImagesParamWriter2(this, map, referenceImages));
	}

	public void adminOperate(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "AdminOperate", true, new CommentStatusParser(this, map, callback), toMapParamWraper(map));
	}

	public void batchAuthorization(final ResultCallback callback, final HashMap<String, String> map, ArrayList<HashMap<String, String>> referenceImages) {
		request(callback, map, "BatchAuthorization", true, new ResultCodeMapParser(this, callback), new MapListParam(this, map, referenceImages));
	}

	public void getMyEnterpriseDemandList(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetMyEnterpriseDemandList", true, new EnterpriseDemandListParser(this, callback, map), null);
	}

	public <T> void get3DSetting(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "Get3DSetting", true, new Settings3DParser(this, callback), null);
	}

	public void get3DModelList(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "Get3DModelList", true, new ListResultParser(this, callback, map), null);
	}

	public void get3DAction(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "Get3DAction", true, new ActionListParser(this, callback), null);
	}

	public void actionAbility(final ResultCallback callback, final HashMap<String, String> map, ArrayList<HashMap<String, String>> referenceImages) {
		request(callback, map, "ActionAbility", true, new ResultParser2(this, callback, map), new MapListParam2(this, map, referenceImages));
	}

	public void getGradeHistory(ResultCallback callback, Map<String, String> map) {
		request(callback, map, "GradeHistory", true, new GradeHistoryParser(this, callback, map), null);
	}

	public void getBookComList(final ResultCallback callback, final Map<String, String> map) {
		request(callback, map, "GetBookComList", true, new CommentListParser(this, callback, map), null);
	}

	public void getPainterHomepage(final ResultCallback callback, final HashMap<String, String> map, String loadId) {
		request(callback, map, "GetPainterHomepage", true, new PainterServiceParser(this, loadId, callback), new ParamJsonWriter(this, map));
	}

	public void getPayHistory(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetPayHistory", true, new FlowerRecordParser(this, callback), new JsonParamWriter2(this, map));
	}

	public void getPayCharge(final ResultCallback callback, final HashMap<String, String> map) {
		request(callback, map, "GetPayCharge", true, new PayChargeParser(this, callback), new JsonParamWriter(this, map));
	}

	// Static forms of the reader methods: the parser classes pass the ApiClient first.
	public static String getString(ApiClient api, JSONObject object, String name, String defaultValue) throws JSONException {
		return api.getString(object, name, defaultValue);
	}

	public static int getInt(ApiClient api, JSONObject object, String name, int defaultValue) throws JSONException {
		return api.getInt(object, name, defaultValue);
	}

	public static long getLong(ApiClient api, JSONObject object, String name, long defaultValue) throws JSONException {
		return api.getLong(object, name, defaultValue);
	}

	public static double getDouble(ApiClient api, JSONObject object, String name, double defaultValue) throws JSONException {
		return api.getDouble(object, name, defaultValue);
	}

	public static JSONArray getJsonArray(ApiClient api, JSONObject object, String name) throws JSONException {
		return api.getJsonArray(object, name);
	}

	public static JSONObject getJsonObject(ApiClient api, JSONObject object, String name) throws JSONException {
		return api.getJsonObject(object, name);
	}

	public static UserExtras parseUserExtras(ApiClient api, JSONObject jsonObject) throws JSONException {
		return api.parseUserExtras(jsonObject);
	}

	/**
	 * notifyResult, sendResult and postResult are three static names for the same instance
	 * notifyResult call.
	 */
	public static void notifyResult(ApiClient api, ResultCallback callback, Object result, String loadType) {
		api.notifyResult(callback, result, loadType);
	}

	public static void sendResult(ApiClient api, ResultCallback callback, Object result, String loadType) {
		api.notifyResult(callback, result, loadType);
	}

	public final void collectingList(ResultCallback callback, Object result, String loadType) {
		// Instance alias of notifyResult. The bare call resolves to the three-argument instance
		// method, not the static overload.
		notifyResult(callback, result, loadType);
	}

	public final String optString(JSONObject object, String name, String defaultValue) throws JSONException {
		// The opt* methods behave exactly like the get* readers. They still throw JSONException
		// when a key is present but unreadable, despite the name.
		return getString(object, name, defaultValue);
	}

	public final int optInt(JSONObject object, String name, int defaultValue) throws JSONException {
		return getInt(object, name, defaultValue);
	}

	public final JSONArray optJsonArray(JSONObject object, String name) throws JSONException {
		return getJsonArray(object, name);
	}

	public final UserExtras parseNote(JSONObject jsonObject) throws JSONException {
		// Returns the same UserExtras as parseUserExtras, holding only the frame id and remark.
		return parseUserExtras(jsonObject);
	}

	// Further names the callers use for the requests above.
	public void addBlacklist(ResultCallback callback, Map map) {
		// The aliases below take raw Maps and pass them on unchecked. A non-String key or value
		// fails only later, for example at the String casts inside buildUrl.
		blockUser(callback, map);
	}

	public void addNewHuabaMember(ResultCallback callback, Map map) {
		newHuabaMember(callback, map);
	}

	public void requestMember(ResultCallback callback, Map map) {
		newHuabaMember(callback, map);
	}

	public void deleteNotes(ResultCallback callback, Map map, List list) {
		deleteNote(callback, map, list);
	}

	public void estimateOrder(ResultCallback callback, Map map) {
		// markOrder takes a HashMap, so the raw map is copied first. The request works on the
		// copy, not on the caller's map.
		markOrder(callback, new HashMap<String, String>(map));
	}

	public void getOrderInfo(ResultCallback callback, Map map) {
		// Copies into a HashMap for the same reason as estimateOrder.
		getCustomizeOrderInfo(callback, new HashMap<String, String>(map));
	}

	public void operateOrder(ResultCallback callback, Map map) {
		// Copies into a HashMap for the same reason as estimateOrder.
		actionDemand(callback, new HashMap<String, String>(map));
	}

	public <T> void get3DElement(ResultCallback callback, Map map, Class<T> clazz) {
		// clazz is passed through unchanged to GenericObjectParser via get3DInfo.
		get3DInfo(callback, map, clazz);
	}

	public void get3DList(ResultCallback callback, Map map) {
		get3DModelList(callback, map);
	}

	public void handle3DAction(ResultCallback callback, Map map) {
		action3D(callback, map);
	}

	public void submitNote3D(ResultCallback callback, Map map) {
		submit3D(callback, map);
	}

	public void getAppreciateClassInfo(ResultCallback callback, Map map) {
		getAppreClassInfo(callback, map);
	}

	public void getCourseAd(ResultCallback callback, Map map) {
		getAdInfo(callback, map);
	}

	public void getInvCode(ResultCallback callback, Map map) {
		getInvitationCode(callback, map);
	}

	public void updateFaceFrame(ResultCallback callback, Map map) {
		updateFaceframe(callback, map);
	}

	public void searchUser(ResultCallback callback, Map map) {
		search(callback, map);
	}

	public void getCbList(ResultCallback callback, Map map) {
		loadCustomBrushList(callback, map);
	}

	public void getCustomBrushList(ResultCallback callback, Map map) {
		loadCustomBrushList(callback, map);
	}

	public void getCbCount(ResultCallback callback, Map map) {
		loadCustomBrushState(callback, map);
	}

	public void loadCbParameter(ResultCallback callback, Map map) {
		loadCustomBrushFace(callback, map);
	}

	public void setStoreState(ResultCallback callback, Map map) {
		// Routes to loadCustomBrushTags, so the reply is read by UpdateInfoParser3.
		loadCustomBrushTags(callback, map);
	}

	public void setCbSort(ResultCallback callback, Map map) {
		// Routes to loadCustomBrushPlus, so only the map's "data" entry is posted.
		loadCustomBrushPlus(callback, map);
	}

	public void getSubComments(ResultCallback callback, Map map) {
		getComList(callback, map);
	}

	public void loadSubComments(ResultCallback callback, Map map) {
		// Routes to the GetBookComList action, while getSubComments above routes to GetComList.
		getBookComList(callback, map);
	}

	public void sendPostComment(ResultCallback callback, Map map, List<Note> references, List<UserAt> users) {
		// Same arguments as replyPost. references and users are combined with the map by
		// NoteAttachParamWriter.
		replyPost(callback, map, references, users);
	}

	public static ApiClient getInstance() {
		return INSTANCE;
	}

	public void request(final ResultCallback callback, final Map<String, String> map, final String action, final boolean convertDomain, final ParserJson<String> parser, final ParamWraper paramWrapper, final Map<String, Object>... extras) {
		// Query parameters go into the URL only when there is no writer, that is, for a GET. With
		// a writer the map is left to the writer and the parser, so buildUrl gets null.
		String url = buildUrl(action, paramWrapper == null ? map : null, convertDomain);
		AppLogger.logDebug("testzh","url is: "+url);
		// Only the first extras map is read. A non-empty "url" entry replaces the built URL
		// outright, dropping the base URL, action and any query string. A non-String value there
		// fails at the cast.
		if (extras != null && extras.length > 0){
			Map<String, Object> extra = extras[0];
			String toUrl = (String) extra.get("url");
			if (toUrl != null && toUrl.length() > 0) {
				url = toUrl;
			}
		}
		RequestHolder<String> requestHolder = new RequestHolder<String>();
		// The holder's tag records the HTTP method, derived the same way as the null check above.
		requestHolder.tag = paramWrapper == null ? "GET" : "POST";
		requestHolder.url = url;
		AppLogger.logError("RESULTCALLBACK",url);
		requestHolder.parser = parser;
		requestHolder.paramWrapper = paramWrapper;
		// Every request gets a failure callback built from the same map and callback, so failures
		// also carry the map's contents.
		requestHolder.failureCallback = new MapFailureCallback3(this, map, callback);
		// The proxy switch is static on HttpRequester, not a field of RequestHolder, so one value
		// is shared by every request. Secure-base requests (convertDomain false) turn it on; all
		// others turn it off.
		HttpRequester.setProxyEnabled(!convertDomain);
		HttpRequester.getInstance().enqueue(requestHolder);
	}

	public final ParamWraper toMapParamWraper(final Map<String, String> map) {
		// Used for the calls that send the whole parameter map as the request body.
		return new ParamWriterSkipLoadType(this, map);
	}

	public final JSONObject getJsonObject(JSONObject object, String name) throws JSONException {
		// Returns null when the key is absent, so callers must null-check. A present key whose
		// value is not an object, including an explicit JSON null, makes getJSONObject throw
		// JSONException.
		if (object.has(name))
			return object.getJSONObject(name);
		return null;
	}

	public final String getString(JSONObject object, String name, String defaultValue) throws JSONException {
		// has() is true even for an explicit JSON null, so defaultValue is returned only when the
		// key is missing entirely.
		if (object.has(name))
			return object.getString(name);
		return defaultValue;
	}

	public final JSONArray getJsonArray(JSONObject object, String name) throws JSONException {
		// Same rule as getJsonObject: an absent key gives null, and a present non-array value
		// throws.
		if (object.has(name))
			return object.getJSONArray(name);
		return null;
	}

	public final int getInt(JSONObject object, String name, int defaultValue) throws JSONException {
		// Example: {"credit":5} gives 5, while {} gives defaultValue. A value org.json cannot read
		// as an int throws JSONException instead of falling back.
		if (object.has(name))
			return object.getInt(name);
		return defaultValue;
	}

	public final double getDouble(JSONObject object, String name, double defaultValue) throws JSONException {
		if (object.has(name))
			return object.getDouble(name);
		return defaultValue;
	}

	public final long getLong(JSONObject object, String name, long defaultValue) throws JSONException {
		if (object.has(name))
			return object.getLong(name);
		return defaultValue;
	}

	public final UserExtras parseUserExtras(JSONObject jsonObject) throws JSONException {
		// Null input gives null, not an empty UserExtras. A missing frameid or remark becomes an
		// empty string.
		if (jsonObject == null)
			return null;
		UserExtras extras = new UserExtras();
		extras.setFrameId(this.getString(jsonObject, "frameid", ""));
		extras.setUserRemark(this.getString(jsonObject, "remark", ""));
		return extras;
	}

	public final ParamWraper toParamWraper(final String data) {
		// The string is handed to RawBodyParamWriter as the body. Only this string is posted; no
		// other map entry is.
		return new RawBodyParamWriter(this, data);
	}

	public final void notifyResult(ResultCallback callback, Object result, String loadType) {
		// Wraps the callback, result and loadType in CallbackRunnable and passes it to
		// UiUtils.runOnMainThread, so this method itself never invokes the callback.
		UiUtils.runOnMainThread(new CallbackRunnable(this, callback, result, loadType));
	}

	/**
	 * Example: action "Search" with {key=a b, loadType=refresh} builds
	 * base+"Search?key="+encoded("a b")+"&". The trailing "&" is then cut. Key order follows the
	 * map's own iteration order.
	 */
	public final String buildUrl(String action, Map<String, String> params, boolean convertDomain) {
		String baseUrl = HttpManager.baseUrl;
		// convertDomain false selects HttpManager.secureBaseUrl; true keeps HttpManager.baseUrl.
		if (!convertDomain)
			baseUrl = HttpManager.secureBaseUrl;
		StringBuffer urlBuffer = new StringBuffer(baseUrl);
		urlBuffer.append(action);
		// With null params the URL has no "?", which is the POST case from request.
		if (params == null)
			return urlBuffer.toString();
		urlBuffer.append("?");
		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			// loadType is a client-side value passed back to callbacks. It is skipped in any
			// letter case and never appears in the query string.
			if ("loadType".equalsIgnoreCase(key)) {
				continue;
			}
			// Only values are URL-encoded; keys are appended as they are.
			urlBuffer.append(key).append("=");
			String value = params.get(key);
			value = AppHelper.urlEncode(value);
			urlBuffer.append(value).append("&");
		}
		String url = urlBuffer.toString();
		// Drops the last character, which is the trailing "&". If params was empty, or held only
		// loadType, that character is the "?", so the result is just base+action.
		return url.substring(0, url.length() - 1);
	}


	public static String getTag() {
		return TAG;
	}

	
}
