/*
 * Only reads fixes the system has already cached and never asks for updates, so getLocation gives
 * null when neither provider holds one; canGetLocation checks only that a provider is enabled, not
 * that a fix exists.
 */
package com.pelvonia.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the device's last known fix from the LocationManager, GPS first, then network.
 */
public class LocationActivity {

	private LocationManager locationManager;

	public LocationActivity(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public Location getLocation() {
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}
}
