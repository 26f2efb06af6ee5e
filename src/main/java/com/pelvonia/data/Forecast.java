/*
 * Holds one day's values read from a JSON object: populate copies six keys into fields, and the
 * getters return them unchanged.
 */
package com.pelvonia.data;

import org.json.JSONObject;

public class Forecast implements JSONPopulator {

	// One entry of the "forecast" array: code, date, day, high, low, text
	
	private int code;
	private String date;
	private String day;
	private int maxTemp;
	private int minTemp;
	private String text;
	
	public int getCode() {
		return code;
	}

	public String getDay() {
		return day;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public int getMaxTemp() {
		return maxTemp;
	}
	
	public int getMinTemp() {
		return minTemp;
	}
	
	@Override
	public void populate(JSONObject data) {
		
		// optInt yields 0 and optString an empty string when a key is absent, so a missing key
		// leaves a default instead of throwing.
		code = data.optInt("code");
		day = data.optString("day");
		date = data.optString("date");
		maxTemp = data.optInt("high");
		minTemp = data.optInt("low");
		text = data.optString("text");
	}

	
	
	
}
