/*
 * Shows the help screen from the ayuda layout and holds no other logic.
 */
package org.jalrodex.imindanger;

import android.app.Activity;
import android.os.Bundle;

public class Ayuda extends Activity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayuda);
	}
}
