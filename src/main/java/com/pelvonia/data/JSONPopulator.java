/*
 * Lets Forecast and Item fill their own fields from a JSONObject.
 */
package com.pelvonia.data;

import org.json.JSONObject;

public interface JSONPopulator {

	void populate(JSONObject data);
}
