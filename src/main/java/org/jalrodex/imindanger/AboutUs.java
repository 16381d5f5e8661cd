/*
 * Shows the about screen: onCreate only inflates the about_us layout and keeps no state or other
 * behaviour.
 */
package org.jalrodex.imindanger;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen that only shows the about_us layout.
 */
public class AboutUs extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	}
}
