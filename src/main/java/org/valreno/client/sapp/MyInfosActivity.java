/*
 * Fills three text views of the myinfos layout from AppState: lastName as the login name, lastCode
 * in the passwd field, and the valid date of checkResult when checkResult is set. The screen
 * orientation is fixed to ignore the sensor.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import org.valreno.client.config.AppState;

/**
 * 我的信息
 *
 */
public class MyInfosActivity extends Activity {
	private static String tag = "MyInfosActivity";

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfos);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// AppState.checkResult, when set, is printed here and read again for the valid date.
		if (AppState.checkResult != null)
			System.out.println(AppState.checkResult.toJson());
		
		TextView loginNameText = (TextView)findViewById(R.id.login_name);
		loginNameText.setText(AppState.lastName);
		TextView passwdText = (TextView)findViewById(R.id.passwd);
		// The passwd field shows AppState.lastCode.
		passwdText.setText(AppState.lastCode);
		TextView validDateText = (TextView)findViewById(R.id.valid_date);
		// With no checkResult, the valid-date view keeps its layout text.
		if (AppState.checkResult != null)
			validDateText.setText(AppState.checkResult.getValidDate());
		
	}
	
}
