package com.lanberix.huabar.service.myservice;

import android.util.Log;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

public class DalbeVikFilter implements PacketFilter {
	
	@Override
	public boolean accept(Packet packet){
		boolean flag = false;
		// Only the namespace DalbeVikIQ writes passes; a null namespace is rejected because equals
		// is called on the constant.
		if ("zhizhiyaya:iq:dalbevik".equals(packet.getXmlns())) {
			Log.d("bf filter", "bf filter xml is: " + packet.toXML());
			Log.d("bf filter", "bf filter getXmlns is: " + packet.getXmlns());
			flag = true;
		}
		return flag;
	}

}
