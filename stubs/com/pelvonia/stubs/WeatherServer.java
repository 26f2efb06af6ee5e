package com.pelvonia.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the public weather query service, which can't be had here: a small HTTP server on
 * this machine that answers WeatherService's query with the weather of the places in
 * stubs/places.csv, and count 0 for a place it does not know.
 */
public class WeatherServer {

	/** The rows of stubs/places.csv, each split at its commas. */
	public static List<String[]> places() throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/places.csv"))) {
			if (!line.startsWith("#")) {
				places.add(line.split(","));
			}
		}
		return places;
	}

	/** Starts the server on a free port of this machine and points weather.endpoint at it. */
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/v1/public/yql", exchange -> {
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			Matcher text = Pattern.compile("text=\"([^\"]*)\"").matcher(query);
			// Only the quoted text value of the query is read; the rest of the statement and the
			// format parameter are ignored, so every request gets the same JSON shape.
			byte[] body = answer(text.find() ? text.group(1) : "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("weather.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/public/yql");
		return server;
	}

	static String answer(String location) throws IOException {
		for (String[] place : places()) {
			if (location.equalsIgnoreCase(place[0] + ", " + place[2])) {
				StringBuilder forecast = new StringBuilder();
				LocalDate day = LocalDate.now();
				for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
					forecast.append(i == 0 ? "" : ",").append(String.format(
							"{\"code\":\"%s\",\"date\":\"%s\",\"day\":\"%s\",\"high\":\"%s\",\"low\":\"%s\",\"text\":\"%s\"}",
							place[6], day.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)),
							day.format(DateTimeFormatter.ofPattern("EEE", Locale.US)), place[9], place[10], place[8]));
				}
				return String.format("{\"query\":{\"count\":1,\"results\":{\"channel\":{\"units\":{\"temperature\":\"%s\"},"
						+ "\"item\":{\"condition\":{\"code\":\"%s\",\"temp\":\"%s\",\"text\":\"%s\"},\"forecast\":[%s]}}}}}",
						place[5], place[6], place[7], place[8], forecast);
			}
		}
		return "{\"query\":{\"count\":0,\"results\":null}}";
	}
}
