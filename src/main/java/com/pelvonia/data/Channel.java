/*
 * Fills a Units and an Item from the "units" and "item" objects of the JSON it is given; both
 * getters return null until populate runs.
 */
package com.pelvonia.data;

import org.json.JSONObject;

public class Channel implements JSONPopulator {

	// The "channel" of a weather answer: its "units" and its "item"
	
	private Units units;
	private Item item;
	
	public Units getUnits() {
		return units;
	}

	public Item getItem() {
		return item;
	}

	@Override
	public void populate(JSONObject data) {
		
		units = new Units();
		units.populate(data.optJSONObject("units"));
		
		item = new Item();
		item.populate(data.optJSONObject("item"));
	}
	
}
