/*
 * Drives MainActivity under Robolectric against the local WeatherServer and checks the heading,
 * the weather panel, the menu, the settings dialog and the rows kept in FLocationDB and
 * FSettingsDB. Each test starts its own server and holds AsyncTask work on a paused executor, so
 * nothing is fetched until awaitWeather. That method runs the queued fetch and then drains the
 * main looper so the answer reaches the screen.
 */
package com.pelvonia.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvonia.data.Channel;
import com.pelvonia.data.Forecast;
import com.pelvonia.service.WeatherService;
import com.pelvonia.service.WeatherServiceCallback;
import com.pelvonia.stubs.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService background = new PausedExecutorService();
	private HttpServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.start();
		// This must precede start, since only tasks executed after the override wait for runAll.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDown() {
		// stop(0) shuts the server at once; the next test's setUp starts a new one on a new port.
		server.stop(0);
	}

	/** Stores the table's one row, as the Location action and the settings dialog do. */
	private void store(String database, String table, Object... values) {
		// Dropping and recreating the table leaves exactly one row, whatever was written before.
		// The table name alone picks the schema, so any name other than Location gets the
		// CSettings columns.
		SQLiteDatabase db = app.openOrCreateDatabase(database, Context.MODE_PRIVATE, null);
		db.execSQL("DROP TABLE IF EXISTS " + table);
		db.execSQL(table.equals("Location")
				? "CREATE TABLE Location(LOCATION_DETAILS INTEGER, CITY VARCHAR, COUNTRY VARCHAR, COUNTRY_ID VARCHAR)"
				: "CREATE TABLE CSettings(ID INTEGER, TEMPERATURE VARCHAR)");
		// The first column is always 1 and the rest are bound parameters: store("FSettingsDB",
		// "CSettings", "C") runs INSERT INTO CSettings VALUES (1,?) with "C".
		db.execSQL("INSERT INTO " + table + " VALUES (1" + ",?".repeat(values.length) + ")", values);
		db.close();
	}

	private Cursor rows(String database, String table) {
		// Callers close the cursor with try-with-resources; column 0 is the leading id, and the
		// stored values start at column 1.
		return app.openOrCreateDatabase(database, Context.MODE_PRIVATE, null).rawQuery("select * from " + table, null);
	}

	private void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitWeather();
	}

	private void awaitWeather() throws Exception {
		background.runAll();
		// onPostExecute is posted to the main looper, so the UI changes only once the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void turnTo(float degrees) {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// values[0] carries the heading in degrees; the other two axes stay 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] {degrees, 0, 0}).build());
	}

	private LocationManager locations() {
		return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	@Test
	public void startsWithTheWeatherHiddenAndAsksForItOnce() throws Exception {
		store("FLocationDB", "Location", "Pune", "India", "IN");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(shown(R.id.layout1));
		assertFalse(shown(R.id.yahooIcon));
		assertTrue(shown(R.id.imageViewCompass));
		// runAll returns how many tasks it ran, so 1 proves startup queued exactly one weather
		// request.
		assertEquals(1, background.runAll());
	}

	@Test
	public void readingTurnsTheDialAndShowsTheHeading() throws Exception {
		start();
		turnTo(90);
		TextView heading = activity.findViewById(R.id.heading);
		assertEquals("90.0 °E", heading.getText().toString());
		assertEquals(Typeface.BOLD, heading.getTypeface().getStyle());
		Animation dial = activity.findViewById(R.id.imageViewCompass).getAnimation();
		Transformation turned = new Transformation();
		// The animation computes frames only after initialize; sampling at 0 and then 1000 ms
		// reaches the end state that the final angle is read from.
		dial.initialize(100, 100, 100, 100);
		dial.getTransformation(0, turned);
		dial.getTransformation(1000, turned);
		float[] matrix = new float[9];
		turned.getMatrix().getValues(matrix);
		// In a rotation matrix MSCALE_X is cos θ and MSKEW_Y is sin θ, so atan2 recovers θ: a
		// heading of 90 turns the dial to -90 degrees.
		assertEquals(-90, Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_Y], matrix[Matrix.MSCALE_X])), 0.01);
	}

	@Test
	public void headingBandsMeetAtTheirEdges() throws Exception {
		start();
		// Each pair straddles an edge: 22 and 23 fall in N and NE, 67 and 68 in NE and E, and so
		// on, with 338 to 359.6 back in N.
		float[] degrees = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 359.6f};
		String[] bands = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "SW", "SW", "W", "W", "NW", "NW", "N", "N"};
		for (int i = 0; i < degrees.length; i++) {
			turnTo(degrees[i]);
			assertEquals(degrees[i] + "", bands[i], text(R.id.heading).replaceAll(".* °", ""));
		}
	}

	@Test
	public void showsTheWeatherOfTheStoredPlace() throws Exception {
		store("FLocationDB", "Location", "Pune", "India", "IN");
		store("FSettingsDB", "CSettings", "C");
		start();
		assertTrue(shown(R.id.layout1));
		assertTrue(shown(R.id.yahooIcon));
		assertEquals("Pune, IN", text(R.id.currLocation));
		assertEquals("Sunny", text(R.id.conditionTextView));
		assertEquals("31 °C", text(R.id.tempTextView));
		ImageView icon = activity.findViewById(R.id.weatherIcon);
		assertEquals(R.drawable.icon32, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void convertsTheTemperatureToTheStoredUnit() throws Exception {
		store("FLocationDB", "Location", "Pune", "India", "IN");
		store("FSettingsDB", "CSettings", "F");
		start();
		assertEquals("87 °F", text(R.id.tempTextView));

		store("FLocationDB", "Location", "New York", "United States", "US");
		store("FSettingsDB", "CSettings", "C");
		// Calling onResume makes the activity read both rows and ask again, so the same activity
		// shows the new place in the newly stored unit.
		activity.onResume();
		awaitWeather();
		assertEquals("10 °C", text(R.id.tempTextView));
	}

	@Test
	public void failsWithAToastForAnUnknownPlaceOrNoServer() throws Exception {
		store("FLocationDB", "Location", "Atlantis", "Nowhere", "XX");
		start();
		// An unknown place gives count 0, which fails just as a network error does, so both show
		// the same toast and the panel stays hidden.
		assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(shown(R.id.layout1));

		// Clearing the toasts means the next assertion can only pass on a new toast from the
		// refresh with no server listening.
		ShadowToast.reset();
		server.stop(0);
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		awaitWeather();
		assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuHoldsTheFiveActions() throws Exception {
		start();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(5, menu.size());
		for (int id : new int[] {R.id.action_location, R.id.action_refresh, R.id.action_settings,
				R.id.action_check_update, R.id.action_check_upgrade}) {
			assertTrue(menu.findItem(id).getTitle().length() > 0);
		}
	}

	@Test
	public void locationActionStoresTheFixPlaceAndShowsItsWeather() throws Exception {
		store("FLocationDB", "Location", "London", "United Kingdom", "GB");
		start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(18.5);
		fix.setLongitude(73.9);
		// With the fix at 18.5, 73.9, the geocoder shadow's nearest place is Pune, which replaces
		// the stored London.
		shadowOf(locations()).simulateLocation(fix);
		shadowOf(activity).clickMenuItem(R.id.action_location);
		// The toast, with city and country name, appears on the click itself; the weather fetch
		// still waits for awaitWeather.
		assertEquals("Pune, India", ShadowToast.getTextOfLatestToast());
		awaitWeather();
		assertEquals("Pune, IN", text(R.id.currLocation));
		assertEquals("Sunny", text(R.id.conditionTextView));
		try (Cursor location = rows("FLocationDB", "Location")) {
			// Still one row: the action replaces the place rather than adding one, and columns 1
			// to 3 hold city, country and code.
			assertEquals(1, location.getCount());
			location.moveToFirst();
			assertEquals("Pune India IN", location.getString(1) + " " + location.getString(2) + " " + location.getString(3));
		}
	}

	@Test
	public void locationActionWithoutAFixStoresNothing() throws Exception {
		start();
		// On the first click GPS is off; on the second it is on but has no fix, so
		// getLastKnownLocation gives null. Neither click may store a row or show a toast.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(activity).clickMenuItem(R.id.action_location);
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(activity).clickMenuItem(R.id.action_location);
		try (Cursor location = rows("FLocationDB", "Location")) {
			assertEquals(0, location.getCount());
		}
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void refreshAsksForTheWeatherAgain() throws Exception {
		store("FLocationDB", "Location", "Pune", "India", "IN");
		start();
		store("FLocationDB", "Location", "London", "United Kingdom", "GB");
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		awaitWeather();
		assertEquals("London, GB", text(R.id.currLocation));
		assertEquals("Rain", text(R.id.conditionTextView));
	}

	@Test
	public void settingsShowAndStoreTheUnit() throws Exception {
		store("FLocationDB", "Location", "Pune", "India", "IN");
		start();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		ActionSettings settings = (ActionSettings) ShadowDialog.getLatestDialog();
		ToggleButton toggle = settings.findViewById(R.id.toggleButton);
		assertEquals("°F", ((TextView) settings.findViewById(R.id.textView3)).getText().toString());
		assertEquals("°C", ((TextView) settings.findViewById(R.id.textView4)).getText().toString());
		assertFalse(toggle.isChecked());

		// Checking the toggle stores C and asks for the weather again, and awaitWeather then
		// delivers the answer.
		toggle.setChecked(true);
		awaitWeather();
		assertEquals("31 °C", text(R.id.tempTextView));
		try (Cursor unit = rows("FSettingsDB", "CSettings")) {
			assertEquals(1, unit.getCount());
			unit.moveToFirst();
			assertEquals("C", unit.getString(1));
		}
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertTrue(((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.toggleButton)).isChecked());
	}

	@Test
	public void storeActionsOpenTheStorePages() throws Exception {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_check_update);
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.pelvonia.compass", update.getDataString());
		shadowOf(activity).clickMenuItem(R.id.action_check_upgrade);
		assertEquals("https://play.google.com/store/apps/details?id=com.pelvonia.compass.pro",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void answerFillsTheSevenDayForecast() throws Exception {
		// A one-element array lets the anonymous callback hand the channel out. serviceFailure
		// does nothing, so a failed request leaves answer[0] null and the asserts below throw.
		Channel[] answer = new Channel[1];
		new WeatherService(new WeatherServiceCallback() {
			@Override
			public void serviceSuccess(Channel channel) {
				answer[0] = channel;
			}

			@Override
			public void serviceFailure(Exception exception) {
			}
		}).refreshWeather("New York, US");
		// Runs WeatherService's held task and delivers its result, the same way as for the
		// activity.
		awaitWeather();
		assertEquals("F", answer[0].getUnits().getTemperature());
		assertEquals(26, answer[0].getItem().getCondition().getCode());
		Forecast[] days = answer[0].getItem().getForecastArray();
		assertEquals(7, days.length);
		assertTrue(days[0] == answer[0].getItem().getForecast());
		for (int i = 0; i < 7; i++) {
			LocalDate day = LocalDate.now().plusDays(i);
			assertEquals(day.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)), days[i].getDate());
			assertEquals(54, days[i].getMaxTemp());
			assertEquals(41, days[i].getMinTemp());
		}
	}
}
