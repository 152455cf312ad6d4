/*
 * Parses incoming dalbevik IQ stanzas and acts on the JSON they carry, through one shared instance
 * that getInstance and attach both return. parseIQ walks the pull parser up to the closing
 * dalbevik tag and turns the jsoncon text into a JSONObject, then branches on its btype. Depending
 * on the type, the payload is saved through OrderMessageManager, written to the default
 * SharedPreferences, handed to Runnables posted to the main thread, or wrapped in a BusiEvent and
 * passed to every registered GameListener. attach must set the static service before stanzas
 * arrive, because several branches start activities, send broadcasts or read preferences through
 * it.
 */
package app.dalbevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.order.message.OrderMessageManager;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuaLiaoService;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.ui.FishUserRestore;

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
 * Smack IQ provider for dalbevik stanzas. It parses the JSON inside jsoncon, routes it by btype
 * and subtype, and forwards most messages to the registered GameListeners.
 */
public class DalbeVikProvider implements IQProvider
{
	/**
	 * Created on the first addListener call and also used as its own lock; it stays null until
	 * then, so events dispatched earlier reach no one.
	 */
	public ArrayList<GameListener> listeners = null;
	
	/**
	 * Loaded lazily from the service's default preferences by the 1009 subtype 14 branch and the
	 * 1011 branch, so the service must be attached first.
	 */
	public SharedPreferences prefs = null;
	
	public String logTag = "DalbeVikProvider";
	
	public String latestNotifyKey = "latest_notify";
	
	/**
	 * Set by attach and read statically by the main-thread tasks; being static, it is shared by
	 * every caller.
	 */
	public static HuaLiaoService service = null;
	/**
	 * Created on first use by getInstance; attach returns this same object.
	 */
	public static DalbeVikProvider instance = null;
	
	
	public static HuaLiaoService getService()
	{
		return service;
	}

	/**
	 * Reused for each broadcast that the 1009 branch sends; only the action changes.
	 */
	public Intent broadcastIntent;
	
	/**
	 * Returns the shared instance and creates it on first use; it does not set the service, which
	 * only attach does.
	 */
	public static DalbeVikProvider getInstance()
	{
		if(instance==null)
		{
			instance = new DalbeVikProvider();
		}
		return instance;
	}

	
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception
	{
		Log.d("DalbeVikProvider", "in DalbeVikProvider!" );
		boolean done = false;
		// The reply is a DalbeVikIQ marked RESULT, and its jsonContent is filled only on the
		// branches that dispatch an event.
		DalbeVikIQ iq = new DalbeVikIQ();
		iq.setType(IQ.Type.RESULT);
		String name = "";
		String jsonfile = "";
		// Each pass reads one pull event; start tags other than jsoncon, and any text outside
		// jsoncon, fall through to the next pass.
		while(!done)
		{
			try
			{
				int eventType = parser.next();
				if(eventType == XmlPullParser.START_TAG)
				{	
					String namespace = parser.getNamespace();
					// Start tags outside the dalbevik namespace are skipped.
					if(!namespace.equals("zhizhiyaya:iq:dalbevik"))
					{
						continue;
					}
					name = parser.getName();
					Log.d("DalbeVikProvider", "name is:" + name);
					
					if(name.equals("jsoncon"))
					{
						// Only a text event that comes directly after the jsoncon start tag is
						// handled; an empty jsoncon yields its end tag instead, and nothing is
						// parsed.
						if (parser.next() == XmlPullParser.TEXT)
						{
							// Undoes &quot; escaping before parsing. The text must be a JSON
							// object with an int btype, or parsing throws out of parseIQ.
							jsonfile = parser.getText().replaceAll("&quot;", "\"");							
							
							JSONObject jsoncontent = (JSONObject) new JSONTokener(jsonfile).nextValue();	
							int btype = jsoncontent.getInt("btype");
							if(btype == 1005){		
								Log.i(logTag , "----------1005-------------");
								String str = jsoncontent.toString();
								// If a 1005 payload contains this fixed phrase anywhere in its
								// serialized form, the empty result IQ is returned at once, before
								// the closing tag is read. Other 1005 payloads are saved and never
								// reach the listeners.
								if(str.contains("加为好友")){
									return iq;
								}
								OrderMessageManager odMessageMan = OrderMessageManager.getInstance();
								odMessageMan.saveMessage2(jsoncontent);	
								
								continue;
							}	
					
							if(btype == 1016){
								// subtype is required for 1016. Subtype 1 opens FishUserRestore;
								// any other value is passed on to the listeners.
								int subtype = jsoncontent.getInt("subtype");
								Log.i(logTag, "fish用户接口------------->subType:"+subtype);
								if(1 == subtype){
									
									Intent fishUserIntent=new Intent(service, FishUserRestore.class);
									// The service is not an activity, and Android requires
									// NEW_TASK to start an activity from a non-activity context.
									fishUserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									service.startActivity(fishUserIntent);
								}else{
									BusiEvent event = new BusiEvent(btype, jsoncontent);
									dispatchEvent(event);									
									iq.setJsonContent(jsonfile);
								}
								continue;
							}							
								
							if(btype == 1009)
							{
								// 1009 payloads are handled here by subtype and never reach the
								// listeners; subtypes not listed below are only logged.
								int subtype = jsoncontent.getInt("subtype");
								
								AppLogger.logError("BUSI_TYPE_BACKGROUND","------BUSI_TYPE_BACKGROUND------>jcontent:"+jsoncontent.toString());
								if(subtype == 4)	
								{
									
									OrderMessageManager odMessageMan = OrderMessageManager.getInstance();
									odMessageMan.saveMessage(jsoncontent);	
									broadcastIntent = new Intent();
									broadcastIntent.setAction("chang.have.comment.message");
									// Needs an attached service, unlike subtype 5, which checks
									// for null first.
									service.sendBroadcast(broadcastIntent);
								}	
								else if(subtype == 5 )
								{
									if( service != null )
									{
										// This local prefs shadows the field, so this branch does
										// not fill the cached field.
										SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(service);
										int points_value = jsoncontent.getInt("points");
										// commit writes synchronously, on the parsing thread.
										prefs.edit().putInt("my_points", points_value).commit();
									}
								}else if(2 == subtype ){
									
									String ctext = jsoncontent.getString("ctext");
									// The database work runs later on the main thread, in
									// PrivilegeGrantTask, keyed by ctext.
									UiUtils.runOnMainThread(new PrivilegeGrantTask(this, ctext));
									
								}else if( 3 == subtype )
								{
									
									String ctext = jsoncontent.getString("ctext");
									// Same as subtype 2, but the main-thread work is done by
									// PrivilegeRevokeTask.
									UiUtils.runOnMainThread(new PrivilegeRevokeTask(this, ctext));
								}
								else if(8 == subtype)
								{ 
									OrderMessageManager odMessageMan = OrderMessageManager.getInstance();
									odMessageMan.saveMessage1(jsoncontent);
									
									Log.d(logTag,"后台公告栏回复评论消息 jcontent=="+jsoncontent);
									
									broadcastIntent = new Intent();
									broadcastIntent.setAction("chang.have.forum.reply");
									service.sendBroadcast(broadcastIntent);
								}
								else if(9 == subtype)
								{
									handleRankList(jsoncontent);
								}
								else if( subtype ==  10)
								{
									handleNotice( jsoncontent );
								}
								else if( subtype == 11 )
								{
									
									
								}else if( subtype == 14 )
								{
									// A missing exp or grade is stored as 0 and overwrites any
									// earlier value; for example, {subtype:14, exp:120} stores
									// my_exps 120 and my_grade 0.
									int exps_value=0;
									int grade_value = 0;
									if(jsoncontent.has("exp"))
									{
								     exps_value=jsoncontent.getInt("exp");
									}
									if(jsoncontent.has("grade"))
									{
									grade_value=jsoncontent.getInt("grade");
									}
									Log.i(logTag, "---------------exps:"+exps_value+",grade："+grade_value);
									if( prefs == null )
									{
										prefs = PreferenceManager.getDefaultSharedPreferences(service);
									}
									SharedPreferences.Editor edit=prefs.edit();
									edit.putInt("my_exps", exps_value);
									edit.putInt("my_grade",grade_value);
									edit.commit();									
								}
								continue;
							}
													
							
							// 1011 updates the stored profile when it belongs to the current user.
							// It then goes on to the shared dispatch below, as every btype not
							// handled above does.
							if(btype == 1011)
							{
								if( prefs == null )
								{
									prefs = PreferenceManager.getDefaultSharedPreferences(service);
								}
								// only the current user's own profile is stored
								if(AppHelper.appendAppFolder(prefs.getString("account_username", "")).equals(jsoncontent.getString("jid"))){
									// A missing jid throws outside this try and ends parseIQ.
									// Inside it, a missing nickname throws before commit, so none
									// of the fields are saved, but the event is still dispatched.
									try
									{
										int points_value = 0 , exps_value = 0  , grade_value = 0;
										if(jsoncontent.has("points"))
										{
											 points_value = jsoncontent.getInt("points");
										}
										if(jsoncontent.has("exp"))
										{
										     exps_value=jsoncontent.getInt("exp"); //我的经验值
										}
										if(jsoncontent.has("grade"))
										{
										 grade_value=jsoncontent.getInt("grade"); // 我的等级
										}
										int gender_value = 0;
										if(jsoncontent.has("gender"))
										{
											gender_value = jsoncontent.getInt("gender"); //性别
										}
										int age_value= 0;
										if(jsoncontent.has("age"))
										{
											age_value = jsoncontent.getInt("age");// 年龄
										}
										String usr_zone = "";
										if(jsoncontent.has("zone"))
										{
										 usr_zone = jsoncontent.getString("zone");// 区域
										}
										String usr_face = "";
										if(jsoncontent.has("face"))
										{
										 usr_face = jsoncontent.getString("face");// avatar地址
										}
										String realname = "";
										// Gender 1 and 2 map to localized strings; any other
										// value, including a missing gender, stores the unknown
										// string.
										if( gender_value == 1 )
										{
											realname = service.getString(R.string.boy);
										}
										else if( gender_value == 2 )
										{
											realname = service.getString(R.string.girl);
										}
										else
										{
											realname = service.getString(R.string.unknown);
										}
										
										// Stays null when relist is absent; SharedPreferences
										// treats putting null as removing the stored list.
										String honor_list = null;
										if(jsoncontent.has("relist"))
										{
											JSONArray arr = jsoncontent.getJSONArray("relist");
											honor_list = arr.toString();
										}
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("user_nickname", jsoncontent.getString("nickname")); // 昵称
										editor.putInt("my_points", points_value);
										editor.putInt("my_exps",exps_value );
										editor.putInt("my_grade", grade_value);
										editor.putString("user_sex", realname);
										// Age is stored as text, so 25 becomes "25" and a missing
										// age becomes "0".
										editor.putString("user_age", "" + age_value);
										editor.putString("user_area", usr_zone);
										editor.putString("user_url", usr_face);
										editor.putString("user_honor_list",honor_list);
										editor.commit();
									}
									catch (JSONException e)
									{
										e.printStackTrace();
									}
								}
							}
							// Shared tail for 1011 and for every btype not handled above; the raw
							// jsoncon text is copied into the reply.
							BusiEvent event  = new BusiEvent(btype, jsoncontent);
							dispatchEvent(event);
							iq.setJsonContent(jsonfile);
							
						}
					} 
				}
				else if(eventType == XmlPullParser.END_TAG)
				{
					// The loop ends only at the closing dalbevik tag.
					if(parser.getName().equals("dalbevik"))
					{
						done = true;
					}
				}
								
			}catch(OutOfMemoryError e)
			{
				
				// An OutOfMemoryError in one pass becomes a 1008 event with subtype 7 and an empty
				// noteobj, and the loop then goes on with the next pull event.
				JSONObject json = new JSONObject();	
				json.put("subtype", 7);
				json.put("noteobj", "");
	
				BusiEvent event  = new BusiEvent(1008, json);
				dispatchEvent(event);
				iq.setJsonContent(jsonfile);
				e.printStackTrace();
			}
		}
		
		// Other exceptions are not caught inside the loop, so they leave parseIQ and go to its
		// caller.
		return iq;
	}
	
	/**
	 * Records the service for all later callbacks and returns the singleton; a later call replaces
	 * the service.
	 */
	public static DalbeVikProvider attach(HuaLiaoService service2)
	{
		DalbeVikProvider.service = service2;
		return getInstance();
	}
	
	/**
	 * Always returns 0. A listener already in the list, compared by equals, is not added a second
	 * time.
	 */
	public int addListener(GameListener listener) {
		int ret = -1;
		
		if( listeners == null )
		{
			listeners = new ArrayList<GameListener>();
		}
		synchronized (this.listeners)
		{
			if( !listeners.contains(listener) )
			{
				listeners.add(listener);
			}
			ret = 0;
		}
		return ret;
	}
	
	/**
	 * Does nothing if no listener was ever added or if this one is not in the list.
	 */
	public void removeListener(GameListener listener) {
		if( listeners == null )
		{
			return;
		}
		synchronized (this.listeners)
		{
			if( listeners.contains(listener) )
			{
				listeners.remove(listener);
			}
		}
		
	}

		
	/**
	 * Each relist entry needs int forumid and postid, while headline is optional. A missing
	 * relist, a missing field or an entry that is not an object is caught below, and then no task
	 * is posted.
	 */
	public final void handleRankList(JSONObject json) {
		if( service == null )
			return;
		
		try 
		{
			JSONArray arr = json.getJSONArray("relist");
					
			List ranks  = new ArrayList();
			
			// getJSONArray throws rather than returning null, so only an empty array reaches this
			// branch; the empty list is still posted, and the task skips it.
			if( arr == null || arr.length() == 0 )
			{
					
			}else {
				for (int i=0; i<arr.length(); i++)
				{
					JSONObject obj = arr.getJSONObject(i);
					RankInfo info = new RankInfo();
					int formid = obj.getInt("forumid");
					int postid = obj.getInt("postid");
					info.setForumId(formid);
					info.setPostId(postid);
					if(obj.has("headline"))
					{
						info.setHeadline(obj.getString("headline"));
					}
					ranks.add(info);
				}
			}
			
			
			// The database save happens on the main thread.
			UiUtils.runOnMainThread(new RankListUpdateTask(this, ranks));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
    public final void handleNotice(JSONObject json)
    {
    }
	
	/**
	 * Calls each listener in turn on the caller's thread, the parsing thread for stanza events,
	 * while holding the list's lock. handleEvent must not add or remove listeners, because the
	 * list is being iterated.
	 */
	public final void dispatchEvent(BusiEvent event)
	{
		if( listeners == null )
		{
			Log.d("jdoe", "notify mListenerList is null");
			return ;	
		}
		
		synchronized (this.listeners)
		{
			for( GameListener l : this.listeners )
			{
				l.handleEvent(event);
			}
		}
	}

	/**
	 * Sends an event with null data, so listeners must accept a missing payload.
	 */
	public void fireEventType(int type)
	{
		BusiEvent e;
		e = new BusiEvent(type, null);
		dispatchEvent(e);
	}
	
}
