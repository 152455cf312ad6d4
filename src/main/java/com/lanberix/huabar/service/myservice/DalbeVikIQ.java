package com.lanberix.huabar.service.myservice;

import org.jivesoftware.smack.packet.IQ;

public class DalbeVikIQ extends org.jivesoftware.smack.packet.IQ {
	
	/**
	 * Starts empty, so an unset IQ sends an empty jsoncon element.
	 */
	private String jsoncontent = "";
	
	public DalbeVikIQ() {
		super();
		this.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
	}
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<dalbevik xmlns=\"zhizhiyaya:iq:dalbevik\">\n");
		// The content is inserted with & and < escaped; DalbeVikPacketListener splits on the
		// jsoncon tag, so the text must not contain it.
		buf.append("\t<jsoncon>").append(escapeText(jsoncontent)).append("</jsoncon>\n");
		buf.append("</dalbevik>\n");
		return buf.toString();
	}
	
	private static String escapeText(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
	
	public void setJsonContent(String content){
		jsoncontent = content;
	}
	
	public String getJsonContent(){
		return jsoncontent;
	}
}
