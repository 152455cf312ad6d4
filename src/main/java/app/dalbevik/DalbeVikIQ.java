/*
 * Outgoing IQ stanza, of type SET by default, that carries one JSON string inside a jsoncon
 * element of the dalbevik namespace.
 */
package app.dalbevik;

import org.jivesoftware.smack.packet.IQ;

public class DalbeVikIQ extends IQ
{

	public String jsonContent = "";
	
	public DalbeVikIQ()
	{
		super();
		setType(Type.SET);
	}
	
	public void setJsonContent(String text )
	{
		this.jsonContent = text;
	}
	@Override
	public String getChildElementXML()
	{
		// escape markup characters so the content cannot break the stanza
		String escaped = String.valueOf(jsonContent).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		// The namespace is the same one the provider's parser accepts, so a stanza written here
		// passes that check; a null jsonContent is written as the text null.
		String xml = "<dalbevik xmlns=\"zhizhiyaya:iq:dalbevik\">\n" + 
				"\t<jsoncon>" + escaped + "</jsoncon>\n" +
				"</dalbevik>\n";
		return xml;
	}

}
