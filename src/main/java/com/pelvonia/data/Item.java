/*
 * Builds one Condition and seven Forecast objects from a JSON object, using its condition object
 * and entries 0 to 6 of its forecast array. getForecast returns the entry-0 Forecast, and
 * getForecastArray returns all seven in array order.
 */
package com.pelvonia.data;

import org.json.JSONObject;

public class Item implements JSONPopulator {

	// Holds the "condition" object and the first seven entries of the "forecast" array
	
	private Condition condition;
	private Forecast forecast;
	
	public Condition getCondition() {
		return condition;
	}

	public Forecast getForecast() {
		return forecast;
	}
	/**
	 * Slot i holds the Forecast built from forecast array entry i, and stays null until populate
	 * runs.
	 */
	private Forecast forecastArray[];
	public Forecast[] getForecastArray() {
		return forecastArray;
	}



	@Override
	public void populate(JSONObject data) {
		
		condition = new Condition();
		condition.populate(data.optJSONObject("condition"));
		// The array is fixed at seven slots, so JSON entries past index 6 are never read.
		forecastArray = new Forecast[7];
		
		// Each entry gets a new Forecast, so no two array slots share one object.
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(1));
		forecastArray[1] = forecast;
		
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(2));
		forecastArray[2] = forecast;
		
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(3));
		forecastArray[3] = forecast;
		
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(4));
		forecastArray[4] = forecast;
		
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(5));
		forecastArray[5] = forecast;
		
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(6));
		forecastArray[6] = forecast;
		
		// Entry 0 is filled last so that forecast keeps the first day
		forecast = new Forecast();
		forecast.populate(data.optJSONArray("forecast").optJSONObject(0));
		forecastArray[0] = forecast;
		
		
	}
	
}
