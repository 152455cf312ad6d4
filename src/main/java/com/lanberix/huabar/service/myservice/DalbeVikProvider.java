/*
 * Parses custom XMPP IQ packets for Smack. parseIQ walks the pull parser up to the closing
 * dalbevik tag, turns the text of each jsoncon element in the dalbevik namespace into a JSON
 * object, and branches on its btype. Depending on type and subtype, the object is handed to
 * YwMessageManager, written to shared preferences, or queued as database work on the UI thread
 * through UiUtil. It may also trigger broadcasts or activities through the static HuaLiaoService,
 * or be wrapped in a GameResponse and passed to every registered GameListener. The provider is a
 * lazily created singleton, and the service has to be set through getInstance(HuaLiaoService)
 * before packets that reach mService arrive.
 */
package com.lanberix.huabar.service.myservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.lanberix.huabar.HuaLiaoService;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.new_version.message.common.YwMessageManager;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.ui.FishUserRestore;
import com.lanberix.huabar.ui.MessageList;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;

/**
 * iqprovider的实现，解析 dalbevik 中的 jsoncon 内容并按 btype 分发
 */
public class DalbeVikProvider implements IQProvider {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DalbeVikProvider instance = null;
    /**
     * Static, so it is shared by every caller and replaced on each getInstance(HuaLiaoService)
     * call; the parsing branches and the database helpers use it as their Context.
     */
    private static HuaLiaoService mService;
    /**
     * Stays null until the first registerCallback; notify treats null as having no listeners.
     */
    private ArrayList<GameListener> gListenerList = null;
    /**
     * Default shared preferences, fetched lazily from mService by the btype 1011 and subtype 14
     * branches and then kept for reuse.
     */
    private SharedPreferences mSettings = null;
    private String TAG = "DalbeVikProvider";
	/**
	 * Preference key read by isCallNotify; its stored value is parsed as a millisecond time stamp
	 * kept as a string.
	 */
	private String NOTIFY_KEY = "latest_notify";
    /**
     * Shared field reused for the broadcast intents of subtypes 4 and 8; the btype 1016 branch
     * declares its own local intent instead.
     */
    Intent intent;

    private DalbeVikProvider() {
    }

    /**
     * Stores the service in the static field before returning the shared instance, so a later call
     * with another service replaces it for all users.
     */
    public static DalbeVikProvider getInstance(HuaLiaoService paramService) {
        mService = paramService;
        return getInstance();
    }

    public static DalbeVikProvider getInstance() {
        if (instance == null)
            instance = new DalbeVikProvider();
        return instance;
    }

    /**
     * Adds a listener once, because the contains check ignores a repeated registration of the same
     * listener; the result is always 0.
     */
    public int registerCallback(GameListener listener) {
        if (gListenerList == null)
            gListenerList = new ArrayList<GameListener>();
        // The list itself is the lock shared with unRegisterCallback and notify, which is why it
        // is created before this block.
        synchronized (gListenerList) {
            if (!gListenerList.contains(listener)) {
                gListenerList.add(listener);
            }
            return 0;
        }
    }

    /**
     * Requires that registerCallback has run at least once; while gListenerList is still null,
     * synchronizing on it throws a NullPointerException.
     */
    public void unRegisterCallback(GameListener listener) {
        synchronized (gListenerList) {
            if (gListenerList.contains(listener)) {
                gListenerList.remove(listener);
            }
        }
    }

    /**
     * Calls handleEvent on each listener in registration order, synchronously on the calling
     * thread (the thread running parseIQ when called from there), while holding the list lock.
     */
    public void notify(GameResponse response) {
        if (gListenerList == null) {
            Log.d("zhuhao", "notify mListenerList is null");
            return;
        }
        synchronized (gListenerList) {
            for (GameListener listener : gListenerList) {
                listener.handleEvent(response);
            }
        }
    }

    /**
     * Reads events until an END_TAG named dalbevik. Only START_TAGs in the dalbevik namespace are
     * examined, and of those only a jsoncon tag whose next event is text gets parsed. The returned
     * IQ is always of type RESULT. setJsonContent is called only on branches that notify
     * listeners, so for 1005, 1009 and 1016 subtype 1 the content stays unset. Several jsoncon
     * elements in one packet are handled one after another.
     */
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        Log.d("DalbeVikProvider", "in DalbeVikProvider!");
        DalbeVikIQ busiIQ = new DalbeVikIQ();
        busiIQ.setType(IQ.Type.RESULT);
        // Declared outside the loop so the OutOfMemoryError handler can still attach the last text
        // that was read.
        String jsoncontent = "";

        boolean done = false;

        // Exceptions other than OutOfMemoryError, such as a missing btype key or a JSON value that
        // is not an object, leave the loop and propagate out of parseIQ.
        while (!done) {
            try {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    // Elements in other namespaces are skipped; the loop ends only on an end tag
                    // named dalbevik, whatever its namespace.
                    if (!parser.getNamespace().equals("zhizhiyaya:iq:dalbevik"))
                        continue;
                    String jsontag = parser.getName();
                    Log.d("DalbeVikProvider", "name is:" + jsontag);
                    // The second parser.next() consumes the text event, so an empty jsoncon
                    // element, whose next event is its END_TAG, is passed over.
                    if (jsontag.equals("jsoncon") && parser.next() == XmlPullParser.TEXT) {
                        // Escaped quotes are restored before tokenizing, e.g.
                        // {&quot;btype&quot;:1005} becomes {"btype":1005}.
                        jsoncontent = parser.getText().replaceAll("&quot;", "\"");
                        // nextValue returns whatever JSON value the text starts with, and the cast
                        // expects an object, e.g. {"btype":1009,"subtype":5,"points":120}.
                        JSONObject jsonRel = (JSONObject) new JSONTokener(jsoncontent).nextValue();
                        JSONObject jcontent = null;
                        // Every payload must carry btype; getInt throws JSONException when it is
                        // missing or not numeric, and that exception ends parseIQ.
                        int btype = jsonRel.getInt("btype");

                        if (btype == 1005) {
                            Log.i(TAG, "----------1005-------------");
                            // Returns at once, without reading up to the closing dalbevik tag and
                            // without notifying listeners.
                            if (jsonRel.toString().contains("加为好友")) {
                                return busiIQ;
                            }
                            // Other 1005 payloads go only to YwMessageManager; listeners are not
                            // notified and the IQ gets no JSON content.
                            YwMessageManager.getManager().parseHMessage2(jsonRel);
                        } else if (btype == 1009) {
                            // 后台推送，按 subtype 处理
                            int subtype = jsonRel.getInt("subtype");
                            // jcontent is the whole payload, so subtype fields such as points,
                            // ctext or exp are read from the top-level object.
                            jcontent = jsonRel;
                            LogUtil.e("BUSI_TYPE_BACKGROUND", "------BUSI_TYPE_BACKGROUND------>jcontent:" + jcontent.toString() + "");
                            // Subtype 4 first hands the payload to parseHMessage, then sends the
                            // chang.have.comment.message broadcast through mService.
                            if (4 == subtype) {
                                YwMessageManager.getManager().parseHMessage(jcontent);
                                intent = new Intent();
                                intent.setAction("chang.have.comment.message");
                                mService.sendBroadcast(intent);
                            } else if (5 == subtype) {
                                // Only this subtype checks mService; without a service the points
                                // are dropped.
                                if (mService != null) {
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mService);
                                    int points1 = jcontent.getInt("points");
                                    SharedPreferences.Editor editor13 = settings.edit();
                                    // commit writes synchronously on the parsing thread, e.g.
                                    // {"subtype":5,"points":120} stores my_points = 120; a missing
                                    // points key throws before anything is written.
                                    editor13.putInt("my_points", points1).commit();
                                }
                            } else if (2 == subtype) {
                                // For subtypes 2 and 3, ctext carries the id passed to DBAdapter
                                // and reqPrivilege; the Runnable captures it and runs later on the
                                // UI thread, so parseIQ does not wait for the database.
                                String dimondId = jcontent.getString("ctext");
                                UiUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Exceptions are caught inside the runnable because it
                                        // runs on the UI thread, outside parseIQ's own error
                                        // handling.
                                        try {
                                            DBAdapter instance = DBAdapter.getInstance(mService);
                                            // Subtype 2 stores state 1 for the id and requests
                                            // privilege type 2 only when isPrivilegeOpened is
                                            // already true; subtype 3 below stores state 2 and
                                            // requests type 3 only when it is not opened.
                                            instance.updateOrInsertOder(dimondId, 1);
                                            if (instance.isPrivilegeOpened(dimondId)) {
                                                mService.mConnection.getGameAdapter().reqPrivilege(2, dimondId);
                                            }
                                        } catch (Exception e) {
                                            Log.e("DalbeVikProvider", "Exception", e);
                                        }
                                    }
                                });
                            } else if (3 == subtype) {
                                String dimondId = jcontent.getString("ctext");
                                UiUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DBAdapter instance = DBAdapter.getInstance(mService);
                                            instance.updateOrInsertOder(dimondId, 2);
                                            if (!instance.isPrivilegeOpened(dimondId)) {
                                                mService.mConnection.getGameAdapter().reqPrivilege(3, dimondId);
                                            }
                                        } catch (Exception e) {
                                            Log.e("DalbeVikProvider", "Exception", e);
                                        }
                                    }
                                });

                            } else if (8 == subtype) {
                                // Subtype 8 follows the same pattern as subtype 4, with
                                // parseHMessage1 and the chang.have.forum.reply broadcast.
                                YwMessageManager.getManager().parseHMessage1(jcontent);
                                Log.d(TAG, "后台公告栏回复评论消息 jcontent==" + jcontent);
                                intent = new Intent();
                                intent.setAction("chang.have.forum.reply");
                                mService.sendBroadcast(intent);
                            } else if(9 == subtype) {
                                // Subtype 9 carries a relist array of forum entries that
                                // insertHuabaForumToDB stores.
                                insertHuabaForumToDB(jcontent);
                            } else if(10 == subtype){
                                insertHuabaBillToDB(jcontent);
                            } else if(11 == subtype){

                            } else if(14 == subtype) {
                                // A missing exp or grade key stores 0 rather than keeping the old
                                // value, e.g. {"subtype":14,"exp":350} gives my_exps 350 and
                                // my_grade 0.
                                int exp1 = 0;
                                if(jcontent.has("exp"))
                                    exp1 = jcontent.getInt("exp");

                                int grade1 = 0;
                                if(jcontent.has("grade"))
                                    grade1 = jcontent.getInt("grade");
                                Log.i(TAG,"---------------exps:"+exp1+",grade："+grade1);
                                // The lazy fetch uses mService as its Context, so the service has
                                // to be set before this subtype arrives.
                                if(mSettings == null) {
                                    mSettings = PreferenceManager.getDefaultSharedPreferences(mService);
                                }
                                SharedPreferences.Editor editor = mSettings.edit();
                                editor.putInt("my_exps", exp1);
                                editor.putInt("my_grade", grade1);
                                editor.commit();
                            }
                        } else if (btype == 1016) {
                            // A 1016 payload without subtype throws JSONException here; subtype 1
                            // opens a screen and every other subtype goes to listeners like an
                            // unhandled btype.
                            int subtype = jsonRel.getInt("subtype");
                            Log.i(TAG, "fish用户接口------------->subType:" + subtype);
                            if (1 == subtype) {
                                Intent intent = new Intent(mService, FishUserRestore.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a service Context rather than an activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mService.startActivity(intent);
                            } else {
                                GameResponse gameResponse;
                                gameResponse = new GameResponse(btype, jsonRel);
                                notify(gameResponse);
                                busiIQ.setJsonContent(jsoncontent);
                            }
                        } else if (btype == 1011) {
                            // 当前账号的资料更新后写入本地设置
                            if (mSettings == null) {
                                mSettings = PreferenceManager.getDefaultSharedPreferences(mService);
                            }
                            // The result of PGUtil.checkJid on the stored account name, with an
                            // empty default, is compared with the payload's required jid; only a
                            // matching update is written locally, but listeners are notified
                            // either way.
                            if (PGUtil.checkJid(mSettings.getString("account_username", ""))
                                    .equals(jsonRel.getString("jid"))) {
                                try {
                                    // Optional fields fall back to 0 or an empty string, so a
                                    // partial update overwrites earlier stored values with these
                                    // defaults.
                                    int points = jsonRel.has("points") ? jsonRel.getInt("points") : 0;
                                    int exp = jsonRel.has("exp") ? jsonRel.getInt("exp") : 0;
                                    int grade = jsonRel.has("grade") ? jsonRel.getInt("grade") : 0;
                                    int gender = jsonRel.has("gender") ? jsonRel.getInt("gender") : 0;
                                    int age = jsonRel.has("age") ? jsonRel.getInt("age") : 0;
                                    String zone = jsonRel.has("zone") ? jsonRel.getString("zone") : "";
                                    String face = jsonRel.has("face") ? jsonRel.getString("face") : "";
                                    String sex;
                                    // gender 1 and 2 map to the localized boy and girl strings;
                                    // any other value, including the default 0, maps to unknown.
                                    if (gender == 1) {
                                        sex = mService.getString(R.string.boy);
                                    } else if (gender == 2) {
                                        sex = mService.getString(R.string.girl);
                                    } else {
                                        sex = mService.getString(R.string.unknown);
                                    }
                                    // relist is stored as its JSON text; when it is absent,
                                    // putString with null removes user_honor_list from the
                                    // preferences.
                                    String honorList = jsonRel.has("relist")
                                            ? jsonRel.getJSONArray("relist").toString()
                                            : null;
                                    SharedPreferences.Editor editor = mSettings.edit();
                                    // nickname is required: a missing key throws JSONException,
                                    // which is caught below before commit, so none of these values
                                    // are written.
                                    editor.putString("user_nickname", jsonRel.getString("nickname"));
                                    editor.putInt("my_points", points);
                                    editor.putInt("my_exps", exp);
                                    editor.putInt("my_grade", grade);
                                    editor.putString("user_sex", sex);
                                    editor.putString("user_age", "" + age);
                                    editor.putString("user_area", zone);
                                    editor.putString("user_url", face);
                                    editor.putString("user_honor_list", honorList);
                                    editor.commit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Listeners see every 1011 update, including those for other accounts.
                            GameResponse gameResponse;
                            gameResponse = new GameResponse(btype, jsonRel);
                            notify(gameResponse);
                            busiIQ.setJsonContent(jsoncontent);
                        } else {
                            // Any btype without its own branch is forwarded unchanged to
                            // listeners, and its raw text is kept on the returned IQ.
                            GameResponse gameResponse;
                            gameResponse = new GameResponse(btype, jsonRel);
                            notify(gameResponse);
                            busiIQ.setJsonContent(jsoncontent);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && parser.getName().equals("dalbevik")) {
                    done = true;
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError, listeners receive a synthetic btype 1008 response with
                // subtype 7 and an empty noteobj, and the loop goes on with the next parser event.
                JSONObject jcontent = new JSONObject();
                jcontent.put("subtype", 7);
                jcontent.put("noteobj", "");
                GameResponse gameResponse = new GameResponse(1008, jcontent);
                notify(gameResponse);
                busiIQ.setJsonContent(jsoncontent);
                e.printStackTrace();
            }
        }
        return busiIQ;
    }

    /**
     * True when nothing is stored under NOTIFY_KEY or the stored time is over 10 seconds old, e.g.
     * stored 1000 and now 12000 gives 11000 > 10000; a non-numeric stored value makes
     * Long.parseLong throw NumberFormatException.
     */
    private boolean isCallNotify() {
        long currentTime = System.currentTimeMillis();
        String string = HuabaApplication.mSettings.getString(NOTIFY_KEY, "");
        return PGUtil.isStringNull(string) || currentTime - Long.parseLong(string) > 1000 * 10;
    }

    /**
     * Builds an unread Comment from the payload; every key except bookid is required, and a
     * missing one prints the stack trace and skips the insert, which would otherwise be posted to
     * the UI thread.
     */
    private void insertCommentToDB(JSONObject jcontent) {
        if (mService != null) {
            try {
                final Comment comment = new Comment();
                comment.setNoteId(jcontent.getInt("noteid"));
                comment.setNoteType(jcontent.getInt("notetype"));
                comment.setCommentTime(jcontent.getLong("comtime"));
                comment.setCommentAuthor(jcontent.getString("nickname"));
                comment.setCommentTitle(jcontent.getString("headline"));
                comment.setCommentAuthorId(jcontent.getString("vsjid"));
                comment.setCommentContent(jcontent.getString("ctext"));
                if (jcontent.has("bookid")) {
                    comment.setBookId(jcontent.getInt("bookid"));
                }
                comment.setCommentRead(0);
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DBAdapter instance = DBAdapter.getInstance(mService);
                        instance.insertNoteComment(comment);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same pattern for a forum reply: reqid, ctext, vsjid, nickname, comtime and
     * headline are required, num and reqid2 are optional, and isRead starts at 0.
     */
    private void insertForumToDB(JSONObject jcontent) {
        if (mService != null) {
            try {
                final LabelReplyBean bean = new LabelReplyBean();
                bean.setReplyId(jcontent.getInt("reqid"));
                bean.setReplyCText(jcontent.getString("ctext"));
                bean.setReplyJid(jcontent.getString("vsjid"));
                bean.setReplyNickName(jcontent.getString("nickname"));
                bean.setReplyCreateTime(jcontent.getLong("comtime"));
                bean.setHeadLine(jcontent.getString("headline"));
                bean.setIsRead(0);
                if (jcontent.has("num")) {
                    bean.setNum(jcontent.getInt("num"));
                }
                if (jcontent.has("reqid2")) {
                    bean.setReplayid2(jcontent.getInt("reqid2"));
                }
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DBAdapter instance = DBAdapter.getInstance(mService);
                        instance.insertForumReply(bean);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes ctext, encoded as GBK, to a new file named loading plus the current milliseconds with
     * a .du suffix under huaba/common/loading; nothing happens unless external storage is mounted
     * and writable.
     */
    private void insertLoadingContentToDB(JSONObject jcontent) {
        if (mService != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory().canWrite()) {
                String savePath = Environment
                        .getExternalStorageDirectory().getPath();
                StringBuffer path = new StringBuffer(savePath);
                path.append("/huaba/common");
                path.append("/loading");
                File file = new File(path.toString());
                if (!file.exists()) {
                    file.mkdirs();
                }
                path.append("/");
                path.append("loading");
                path.append(System.currentTimeMillis());
                path.append(".du");
                File file2 = new File(path.toString());
                try {
                    String ctext = jcontent.getString("ctext");
                    FileOutputStream fos= null;
                    file2.createNewFile();
                    if (file2.exists() && file2.canWrite()) {
                        fos = new FileOutputStream(file2);
                        byte[] sTag = ctext.getBytes("GBK");
                        fos.write(sTag);
                    }
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a notification with id 200 that opens MessageList with issystem=true, so a later call
     * replaces the earlier one; API levels 12 to 15 use Builder.getNotification and 16 and up use
     * build().
     */
    private void notifySystemNews(JSONObject jcontent) {
        if (mService != null) {
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                return;
            }
            String content = null;
            try {
                // A missing ctext leaves content null, and the notification is still posted
                // without text.
                content = jcontent.getString("ctext");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mService, MessageList.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("issystem", true);
            PendingIntent contentIntent = PendingIntent.getActivity(mService, 0,
                    intent, 0);
            Notification notification = null;
            int sdk = android.os.Build.VERSION.SDK_INT;
            if (sdk < 16 && sdk > 11){
                notification = new Notification.Builder(mService)
                        .setSmallIcon(R.drawable.notify)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(content)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(false)
                        .setContentTitle("通知")
                        .setContentText(content)
                        .setContentIntent(contentIntent)
                        .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()))
                        .getNotification();
            }else if (sdk >= 16) {
                Notification.Builder builder = new Notification.Builder(mService)
                        .setSmallIcon(R.drawable.notify)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(content)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(false)
                        .setContentTitle("通知")
                        .setContentText(content)
                        .setContentIntent(contentIntent)
                        .setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()));
                if (Build.VERSION.SDK_INT >= 16){
                    notification = builder.build();
                }
            }
            // Assigning flags replaces those set by the builder, so FLAG_AUTO_CANCEL overrides
            // setAutoCancel(false) and a tap dismisses the notification.
            notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            mService.getNotificationManager().notify(200, notification);
        }
    }

    /**
     * Stores ctext as a Feedback stamped with the local receive time; a missing ctext still
     * inserts a Feedback whose content is null.
     */
    private void insertNewsToDB(JSONObject jcontent) {
        if (mService != null) {
            String feedbackContent = null;
            try {
                feedbackContent = jcontent.getString("ctext");
                Log.i(TAG, "---------->feedbackContent:" + feedbackContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final Feedback feedback = new Feedback();
            feedback.setContent(feedbackContent);
            feedback.setTime(System.currentTimeMillis());
            UiUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DBAdapter instance = DBAdapter.getInstance(mService);
                    instance.insertFeedback(feedback);
                }
            });
        }
    }

    /**
     * Sends listeners a response whose btype is the given type and whose JSON body is null, so
     * handlers receiving it get no object.
     */
    public void notifyReConnectDone(int type) {
        GameResponse gameResponse = new GameResponse(type, null);
        notify(gameResponse);
    }

    /**
     * Converts each relist element into a RankInfo with required forumid and postid and optional
     * headline. A parse error drops the whole batch, because the runnable is posted only after the
     * loop. An empty list posts a runnable that does nothing.
     */
    private void insertHuabaForumToDB(JSONObject jcontent) {
        if (mService != null) {
            try {
                JSONArray jlist = jcontent.getJSONArray("relist");
                final List<RankInfo> beanList = new ArrayList<RankInfo>();
                if(jlist != null && jlist.length() > 0) {
                    for (int i = 0; i < jlist.length(); i++) {
                        RankInfo bean = new RankInfo();
                        JSONObject jobject = jlist.getJSONObject(i);
                        bean.setForumid(jobject.getInt("forumid"));
                        bean.setPostid(jobject.getInt("postid"));
                        if(jobject.has("headline"))
                            bean.setHeadline(jobject.getString("headline"));
                        beanList.add(bean);
                    }
                }
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(beanList.size() > 0){
                            DBAdapter instance = DBAdapter.getInstance(mService);
                            instance.insertHuabaForum(beanList);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void insertHuabaBillToDB(JSONObject jcontent) {

    }
}
