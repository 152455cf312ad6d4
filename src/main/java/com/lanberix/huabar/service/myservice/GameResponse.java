/*
 * Pairs an integer event code with its JSON payload, and both fields are public and mutable.
 */
package com.lanberix.huabar.service.myservice;

import org.json.JSONObject;

/**
 * Game response models
 * 
 */
public class GameResponse {
	
	public int event;
	public JSONObject jsonContent;
	
	public GameResponse(int event, JSONObject content) {
		this.event = event;
		this.jsonContent = content;
	}
}
