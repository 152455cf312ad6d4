/*
 * Receives Smack packets and dispatches them by type, and only IQs are processed further. parseIQ
 * pulls the jsoncon element text out of the serialized XML that DalbeVikIQ produces and parses it
 * as JSON. It then routes on the btype field to handlers that read and log the expected fields. A
 * JSON error is printed and the packet is dropped.
 */
package com.lanberix.huabar.service.myservice;

import android.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

public class DalbeVikPacketListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {
		Log.d("DalbeVikPacketListener", "in processPacket");
		if (packet instanceof Message) {
			this.parseMessage((Message) packet);
		} else if (packet instanceof IQ) {
			Log.d("DalbeVikPacketListener", "in parseIQ");
			this.parseIQ((IQ) packet);
		} else if (packet instanceof Presence) {
			this.parsePresence((Presence) packet);
		}

	}
	
	private void parseMessage(Message message) {
		message.getXmlns();

	}
	
	private void parseIQ(IQ iq) {
		String backxml = iq.toXML();
		Log.d("DalbeVikPacketListener", "backxml is: " + backxml);
		// Splitting on "jsoncon>" puts the element body followed by "</" in the second piece: for
		// <jsoncon>{"btype":1002}</jsoncon> the piece is {"btype":1002}</, and cutting the last
		// two characters leaves the JSON.
		String[] strlist = backxml.split("jsoncon>");
		if ((strlist != null) && (strlist.length > 1)) {
			int len = strlist[1].length();
			String jsoncontent = strlist[1].substring(0, len - 2);
			JSONObject json = null;
			try {
				json = new JSONObject(jsoncontent);
				// getInt throws JSONException when btype is missing or not numeric, and then
				// neither handler runs.
				int busitype = json.getInt("btype");
				Log.d("DalbeVikPacketListener", "busiType is: " + busitype);
				switch (busitype) {
				case 1001:
					this.createUserProcess(json);
					// falls through: 1001 also runs the game process
				case 1002:
					this.createGameProcess(json);
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}

	}
	
	private void createGameProcess(JSONObject json) throws JSONException {
		// A missing vsjid key throws JSONException, which parseIQ catches.
		String vsjid = json.getString("vsjid");
		Log.d("DalbeVikPacketListener", "vs jid is: " + vsjid);
		
	    Log.d("DalbeVikPacketListener", "userEditor commit");
	}
	
	private void createUserProcess(JSONObject json) throws JSONException {
		// A missing jid or passwd key throws JSONException before anything is logged.
		String jid = json.getString("jid");
		String passwd = json.getString("passwd");
		Log.d("DalbeVikPacketListener", "jid is: " + jid);
		Log.d("DalbeVikPacketListener", "passwd is: " + (passwd.isEmpty() ? "<empty>" : "<hidden>"));
		
	    Log.d("DalbeVikPacketListener", "userEditor commit");
	}

	private void parsePresence(Presence presence) {

	}

}
