/*
 * Set only by populate, from the "temperature" key of the JSON it is given; the getter returns
 * null before that.
 */
package com.pelvonia.data;

import org.json.JSONObject;

public class Units implements JSONPopulator {

	// The unit letter of the answer's temperatures, "F" or "C"
	
	private String temperature;
	
	public String getTemperature() {
		return temperature;
	}

	@Override
	public void populate(JSONObject data) {
		
		temperature = data.optString("temperature");
	}
	
}
