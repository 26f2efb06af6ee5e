/*
 * Runs one full start of MainActivity under Robolectric and prints the screen's fields and the
 * last toast instead of asserting them. The order is fixed: the local weather server and the
 * paused executor are set before the activity exists, so its AsyncTasks are held. The sensor and
 * GPS fix are in place before the Location click reads them. The held fetch then runs, the main
 * looper delivers its result, and only afterwards does the heading event arrive.
 */
package com.pelvonia.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.pelvonia.stubs.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, with Robolectric as the host: `mvn -q test -Dtest=AppRun`,
 * optionally with -Dheading=, -Dlat= and -Dlon=. The weather stand-in runs on this machine; the
 * device gives an orientation reading and a GPS fix; the user picks the Location action.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		WeatherServer.start();
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The same sensor object is used for the event sent at the end.
		shadowOf(sensors).addSensor(orientation);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// The default 18.5, 73.9 lies nearest Pune among the geocoder shadow's places.
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "18.5")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lon", "73.9")));
		shadowOf(locations).simulateLocation(fix);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_location);
		// Runs every queued task on this thread, including any weather fetch started by startup or
		// by the click.
		background.runAll();
		// Idling the main looper lets onPostExecute fill the weather fields.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] {Float.parseFloat(System.getProperty("heading", "0")), 0, 0}).build());

		System.out.println("heading:     " + text(activity, R.id.heading));
		System.out.println("place:       " + text(activity, R.id.currLocation));
		System.out.println("temperature: " + text(activity, R.id.tempTextView));
		System.out.println("condition:   " + text(activity, R.id.conditionTextView));
		System.out.println("last toast:  " + ShadowToast.getTextOfLatestToast());
	}

	private static CharSequence text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
