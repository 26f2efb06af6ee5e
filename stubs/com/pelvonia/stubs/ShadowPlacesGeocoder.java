package com.pelvonia.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Stand-in for the geocoding service, which can't be had here: a Robolectric shadow of Geocoder,
 * the same for every instance, that answers with the places of stubs/places.csv nearest the fix.
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		// Unlike Geocoder, which throws IllegalArgumentException for a latitude outside -90..90 or
		// a longitude outside -180..180, this stub checks no range.
		return WeatherServer.places().stream()
				.sorted(Comparator.comparingDouble(place -> Math.hypot(Double.parseDouble(place[3]) - latitude,
						Double.parseDouble(place[4]) - longitude)))
				.limit(maxResults)
				.map(place -> {
					Address address = new Address(Locale.getDefault());
					address.setLocality(place[0]);
					address.setCountryName(place[1]);
					address.setCountryCode(place[2]);
					return address;
				})
				.collect(Collectors.toList());
	}
}
