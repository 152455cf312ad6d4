/*
 * Holds shared string constants: a sub name, its xmlns value and a JSON name.
 */
package com.lanberix.huabar.service.myservice;

public class DalbeVikManager {
	
	public final static String SUB_NAME = "dalbevik";
    public final static String SUB_XMLNS = "zhizhiyaya:iq:dalbevik";
    
    public final static String JSON_NAME= "jsoncon";

}
