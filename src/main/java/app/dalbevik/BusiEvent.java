/*
 * Pairs a numeric event type with its JSON payload, which may be null.
 */
package app.dalbevik;

import org.json.JSONObject;

public class BusiEvent
{
	public int type = 0;
	public JSONObject data = null;
	public BusiEvent(int type , JSONObject data)
	{
		this.type = type;
		this.data = data;
		
	}
	
}
