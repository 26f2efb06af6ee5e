/*
 * Shows a settings dialog whose toggle picks the temperature unit and stores it in a CSettings
 * table, using the database handle passed in. onCreate finds the views and calls databaseHandler,
 * which creates the table if needed and sets the toggle from the stored row. Each toggle change
 * writes the new unit and reruns MainActivity's onResume so the screen rereads it. onStop closes
 * the handle, so one dialog instance is meant for a single showing.
 */
package com.pelvonia.compass;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * A window-less dialog that shares the caller's open database.
 */
public class ActionSettings extends Dialog {

    public Activity activity;
    public Dialog d;
    ToggleButton button;
	TextView fahrenheitView, celsiusView;
	String val;
	int id = 0;
	SQLiteDatabase database = null;
	Cursor rs = null;
	public MainActivity mainActivity;
	

    public ActionSettings() {
        super(null);
    }

    /**
     * Takes over the open database handle and closes it in onStop; mainActivity is refreshed after
     * each toggle change.
     */
    public ActionSettings(Activity activity, SQLiteDatabase database, MainActivity mainActivity) {
        super(activity);
        this.activity = activity;
        this.database = database;
        this.mainActivity = mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings);
        button = findViewById(R.id.toggleButton);
        fahrenheitView = findViewById(R.id.textView3);
        fahrenheitView.setText("°F");
        celsiusView = findViewById(R.id.textView4);
        celsiusView.setText("°C");
        // Runs before the listener is attached, so setting the toggle from stored data here does
        // not write a row back to the table.
        databaseHandler();
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        		if(id == 1){
        			database.execSQL("DELETE FROM CSettings");
        		}
        		// Checked means Celsius and stores "C"; unchecked means Fahrenheit and stores "F".
        		if(isChecked)
    				val = "C";
    			else
    				val = "F";
        		int id = 1;
        		database.execSQL("INSERT INTO CSettings VALUES ('"+id+"','"+val+"');");
        		// Reruns MainActivity's onResume so the new unit is read back and shown.
        		mainActivity.onResume();
        	}		
        });
    }
    
    /**
     * Sets the toggle from the table only when it holds exactly one row with ID 1: "F" or an empty
     * value leaves it off, and any other value turns it on. No rows or several rows leave it off.
     */
    private void databaseHandler(){
        database.execSQL("CREATE TABLE IF NOT EXISTS CSettings(ID INTEGER, TEMPERATURE VARCHAR);");
        rs = database.rawQuery("select * from CSettings", null);
        if(rs.getCount() == 1){
        	rs.moveToFirst();
        	id = rs.getInt(0);
        	if(id == 1){
        		val=rs.getString(1);
        		if(val.isEmpty() || val.equals("") ||  val == null || val.equals("F"))
        			button.setChecked(false);
        		else
        			button.setChecked(true);
        	}
        } else {
        	button.setChecked(false);
        }
        rs.close();

    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: the database handle passed in is closed; each opening of the dialog gets its own.
        database.close();
    }
    
}
