/*
 * Drives a compass screen that also shows the weather for a stored location. onResume reads the
 * stored city from FLocationDB and the unit from FSettingsDB, starts a weather request when a city
 * is known, and registers for orientation updates. Those updates rotate the compass image, and the
 * WeatherServiceCallback methods fill the weather views. The menu can store a new GPS-based
 * location, refresh, or open the unit dialog, and each path ends by rerunning onResume. The
 * database field is reused by several methods: each one opens it, works, and closes it before the
 * next use.
 */
package com.pelvonia.compass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonia.data.Channel;
import com.pelvonia.data.Item;
import com.pelvonia.gps.LocationActivity;
import com.pelvonia.service.WeatherService;
import com.pelvonia.service.WeatherServiceCallback;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements WeatherServiceCallback, SensorEventListener {

	private ImageView imageCompass,imagePointer;  
	private TextView heading;  
	/**
	 * Start angle of the next rotation; holds the negated last heading so each animation starts
	 * where the previous one ended.
	 */
	private float currentDegree = 0f;  
	private SensorManager sensorManager;  
	
	LinearLayout linearLayout;
	TextView curLoc; //current location textview.
	
	private WeatherService service;
	private ProgressDialog dialog;
	ImageView weatherIcon;
	TextView conditionTextView, tempTextView;
	ImageView yahooIcon;
	
	SQLiteDatabase database = null; // Object of the database with location details and temperature settings.
	Cursor rs = null; //Query result.
	String storedLocation; //Get locationString from DB.
	final Context context = this; //Get context of the current activity.
	boolean locationStored = false; //Database handling.
	Double longitude;  //Longitude of current location returned by GPS.
	Double latitude; // Latitude of current location returned by GPS.

	String cityName; // Name of the City where this location is.
	String countryName; //country where the city is
	String countryId; //Id of the country of current location.
	/**
	 * Stays empty until databaseHandler reads a single settings row with ID 1.
	 */
	String tempUnit = ""; //Temperature unit.
	
  @Override  
  protected void onCreate(Bundle savedInstanceState) {  
    super.onCreate(savedInstanceState);  
    setContentView(R.layout.activity_main);
    
    imageCompass = findViewById(R.id.imageViewCompass);  
    imagePointer = findViewById(R.id.pointerCompass);
    heading = findViewById(R.id.heading);  
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    linearLayout = findViewById(R.id.layout1);
    curLoc = findViewById(R.id.currLocation);
  
    //Weather details
    conditionTextView = findViewById(R.id.conditionTextView);
    tempTextView = findViewById(R.id.tempTextView);
    weatherIcon = findViewById(R.id.weatherIcon);
    yahooIcon = findViewById(R.id.yahooIcon);
    
  }
  
  /**
   * Reads the two single-row tables. A location row with ID 1 gives storedLocation as city plus
   * country code, for example "Paris, FR". If no such row exists, the old value stays, and it is
   * null on first run. A settings row with ID 1 gives tempUnit. If the settings table does not
   * hold exactly one row, a default ('1','F') row is inserted, but tempUnit is not set on this
   * pass.
   */
  private void databaseHandler() {
      //Location Handling.
	  database = this.openOrCreateDatabase("FLocationDB", Context.MODE_PRIVATE, null);
      database.execSQL("CREATE TABLE IF NOT EXISTS Location(LOCATION_DETAILS INTEGER, CITY VARCHAR, COUNTRY VARCHAR, COUNTRY_ID VARCHAR);");
    	  
      rs = database.rawQuery("select * from Location", null);
      if(rs.getCount() == 1){
      	rs.moveToFirst();
      	int id = rs.getInt(0);
      	if(id == 1){
      		storedLocation = rs.getString(1) + ", " + rs.getString(3);
      	}
      }
      rs.close();
      // The same field is reopened for the second database, so this handle must be closed first.
      database.close();
      
       //Temperature Handling.
  	  database = this.openOrCreateDatabase("FSettingsDB", Context.MODE_PRIVATE, null);
      database.execSQL("CREATE TABLE IF NOT EXISTS CSettings(ID INTEGER, TEMPERATURE VARCHAR);");
	  rs = database.rawQuery("select * from CSettings", null);
      if(rs.getCount() == 1){
      	rs.moveToFirst();
      	int id = rs.getInt(0);
      	if(id == 1){
      		tempUnit = rs.getString(1);
      	}
      } else {
    	  database.execSQL("INSERT INTO CSettings VALUES ('1','F');");
      }
      rs.close();
      database.close();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Every resume redoes the database reads and the weather request, so a refresh, a location
    // update or a settings change shows the new data.
    databaseHandler();

    // No weather request is made until a location has been stored through the location menu item.
    if(storedLocation != null){
    
    service = new WeatherService(this);
    
    dialog = new ProgressDialog(this);
    dialog.setMessage("Loading...");
    dialog.show();
    
    service.refreshWeather(storedLocation);
    dialog.dismiss();
    }
    // Paired with the unregister in onPause, so sensor updates run only while the screen is in
    // front.
    sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);  
  }
  
  @Override
  protected void onPause(){
	  super.onPause();
    sensorManager.unregisterListener(this);
  }
  
  @Override  
  public void onSensorChanged(SensorEvent event) {  
  
  // Rounds to whole degrees; for example 44.6 becomes 45, shown as "45.0 °NE".
  float degree = Math.round(event.values[0]);  
  heading.setTypeface(null, Typeface.BOLD);
  heading.setText(Float.toString(degree));  
  heading.append(" °");
  // Each direction covers a 45-degree sector centred on it, and north spans both ends of the
  // scale. The final else catches any value outside 0–360.
  if((degree >= 0 && degree <= 22) || (degree  >= 338 && degree <= 360))
    heading.append("N");
  else if(degree >=23 && degree <= 67)
	  heading.append("NE");
  else if(degree >=68 && degree <= 112)
	  heading.append("E");
  else if(degree >=113 && degree <= 157)
	  heading.append("SE");
  else if(degree >=158 && degree <= 202)
	  heading.append("S");
  else if(degree >=203 && degree <= 247)
	  heading.append("SW");
  else if(degree >=248 && degree <= 292)
	  heading.append("W");
  else if(degree >=293 && degree <= 337)
	  heading.append("NW");
  else 
	  heading.append("N");
  // Turns the dial by the negated heading around its centre, so the dial's north stays toward real
  // north. For example, going from heading 10 to heading 30 animates from -10 to -30 over 210 ms.
  // Fill-after keeps the final angle shown.
  RotateAnimation rotateAnimation = new RotateAnimation(currentDegree,-degree,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);  
  rotateAnimation.setDuration(210);
  rotateAnimation.setFillAfter(true);  
  imageCompass.startAnimation(rotateAnimation);  
  currentDegree = -degree;  
  }  
  
  @Override  
  public void onAccuracyChanged(Sensor sensor, int accuracy) {  
  
  }

@Override
public void serviceSuccess(Channel channel) {
	dialog.hide();

	Item item = channel.getItem();
	
	// Picks the icon by the condition code; for example, code 32 resolves to "drawable/icon32".
	int resourceId = getResources().getIdentifier("drawable/icon" + item.getCondition().getCode(), null, getPackageName());
	@SuppressWarnings("deprecation")
	Drawable drawableWeather = getResources().getDrawable(resourceId);
	
	linearLayout.setVisibility(View.VISIBLE);
	
	weatherIcon.setImageDrawable(drawableWeather);
	// Shows the service's value as-is when its unit matches the chosen one. Otherwise it converts:
	// Fahrenheit from Celsius (20 → 20*1.8+32 = 68) or Celsius from Fahrenheit (70 → 38/1.8 =
	// 21.1, truncated to 21 by the int cast).
	if(channel.getUnits().getTemperature().equals(tempUnit)){
		tempTextView.setText(item.getCondition().getTemperature() + " °" + channel.getUnits().getTemperature());
	}else if(tempUnit.equals("F") || tempUnit == null || tempUnit.isEmpty()){
		int temp = (int) ((item.getCondition().getTemperature()*1.8) + 32);
		tempTextView.setText(temp + " °" + tempUnit);
	}else {
		int temp = (int) ((item.getCondition().getTemperature()-32)/1.8);
		tempTextView.setText(temp + " °" + tempUnit);
	}
	conditionTextView.setText(item.getCondition().getDescription());
	curLoc.setText(service.getLocation());
	yahooIcon.setVisibility(View.VISIBLE);
	
}

@Override
public void serviceFailure(Exception exception) {
	dialog.hide();
	Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
	
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
    //Update current location.
    case R.id.action_location:
    	// Gets a GPS fix and stores its geocoded city, so the onResume that follows reads the new
    	// location.
    	setUpDB("" + latitude);
    	// Reruns onResume, which rereads the newly stored location and fetches its weather.
    	onResume();
        break;
    case R.id.action_refresh:
    	onResume();
        break;
    //Open up Settings dialog box.
    case R.id.action_settings:
    	// Opens a fresh settings handle for the dialog, which closes it when it stops.
    	database = this.openOrCreateDatabase("FSettingsDB", Context.MODE_PRIVATE, null);
        ActionSettings settingsDialog = new ActionSettings(this, database, this);
        settingsDialog.show();
        break;
    case R.id.action_check_update:
    	Intent viewIntentUpdate = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.pelvonia.compass"));
    	startActivity(viewIntentUpdate);
    	break;
    case R.id.action_check_upgrade:
    	Intent viewIntentUpgrade = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.pelvonia.compass.pro"));
    	startActivity(viewIntentUpgrade);
    	break;
    default:
        return super.onOptionsItemSelected(item);
    }

    return true;
}

/**
 * Records whether a location row already exists, then gets a GPS fix. Only when both coordinates
 * are known does it geocode and store the city. Without a fix, nothing is written.
 */
public void setUpDB(String loc){
	/*
	 * Notes whether a location is already stored, then
	 * stores the current GPS location.
	 */

	database = this.openOrCreateDatabase("FLocationDB", Context.MODE_PRIVATE, null);

    rs = database.rawQuery("select * from Location", null);
    if(rs.getCount() == 1){
    	rs.moveToFirst();
    	int id = rs.getInt(0);
    	if(id == 1){
    		locationStored = true;
    	}
    }
    rs.close();
    database.close();
    
    /*	GPS Location handling module	*/
    getLongLat();
	
    /*	Get city and country here	*/
    if(longitude != null && latitude != null){
    	setCityAndCountry(latitude,longitude);
    	}
	
}

/**
 * Overwrites the coordinates only when the provider can locate and returns a non-null location;
 * otherwise the previous values, null at first, remain.
 */
private void getLongLat(){
	/*
	 * Takes current latitude and longitude through GPS.
	 */
	LocationActivity gps = new LocationActivity(this);
	if(gps.canGetLocation()){
		if(gps.getLocation() != null){
			latitude = gps.getLocation().getLatitude();
	        longitude = gps.getLocation().getLongitude();
	        
		}
	}
	
}

  /**
   * Uses the first geocoder match. When a row was already stored, it deletes it first, so the
   * table keeps the single row with ID 1 that databaseHandler requires. An empty result stores
   * nothing, and a network failure shows a toast instead.
   */
  private void setCityAndCountry(Double latitude, Double longitude) {
  	/*
  	 * Assigns City and country values to respective <String> variables.
  	 */

      Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
      try 
      {
          List<Address> address = geoCoder.getFromLocation(latitude, longitude, 1);
          if (address.size() > 0) 
          {
          	cityName = address.get(0).getLocality();
          	countryName = address.get(0).getCountryName();
          	countryId = address.get(0).getCountryCode();
          	database = this.openOrCreateDatabase("FLocationDB", Context.MODE_PRIVATE, null);
          	if(locationStored == true){
                database.execSQL("DELETE FROM Location");
              }
              int id = 1;
              database.execSQL("INSERT INTO Location VALUES (?,?,?,?);", new Object[]{id, cityName, countryName, countryId});
          	Toast.makeText(this, cityName + ", " + countryName, Toast.LENGTH_LONG ).show();
          }  
          
      }
      catch (IOException e) 
      { 
          Toast.makeText(this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
      }
     finally{
    	 database.close();
      }
  }
  
}
