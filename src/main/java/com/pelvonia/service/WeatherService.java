/*
 * Fetches one place's weather: the place name becomes a YQL query sent as a GET, the JSON answer's
 * query.results.channel is copied into a Channel, and any exception or a count of 0 goes to
 * serviceFailure instead. Every refreshWeather starts a new task, while location keeps only the
 * latest name asked for.
 */
package com.pelvonia.service;

import android.os.AsyncTask;

import com.pelvonia.data.Channel;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the public weather query service for a place's weather off the main thread and hands the
 * answer to the callback on the main thread. The JVM system property weather.endpoint replaces the
 * service's address.
 */
public class WeatherService {

	private WeatherServiceCallback callback;
	private String location;

	public WeatherService(WeatherServiceCallback callback) {
		this.callback = callback;
	}

	public String getLocation() {
		return location;
	}

	public void refreshWeather(String location) {
		this.location = location;
		new AsyncTask<String, Void, Channel>() {

			private Exception error;

			@Override
			protected Channel doInBackground(String... locations) {
				String query = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"" + locations[0] + "\")";
				String endpoint = System.getProperty("weather.endpoint", "https://query.yahooapis.com/v1/public/yql");
				// try-with-resources closes the stream even when reading or parsing fails.
				try (InputStream in = new URL(endpoint + "?q=" + URLEncoder.encode(query, "UTF-8") + "&format=json").openStream()) {
					JSONObject results = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("query");
					// This is checked before results is read, so an empty answer gives a message
					// naming the place.
					if (results.optInt("count") == 0) {
						error = new Exception("No weather information found for " + locations[0]);
						return null;
					}
					Channel channel = new Channel();
					channel.populate(results.getJSONObject("results").getJSONObject("channel"));
					return channel;
				} catch (Exception e) {
					error = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Channel channel) {
				// Both paths that return null set error first, so serviceFailure always receives
				// an exception.
				if (channel == null) {
					callback.serviceFailure(error);
				} else {
					callback.serviceSuccess(channel);
				}
			}
		}.execute(location);
	}
}
