/*
 * Form screen that adds one alert contact. The Save button reads the name and phone fields and
 * inserts them through the SQLite store, then closes the screen.
 */
package org.jalrodex.imindanger;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NuevoContacto extends Activity{
	IAlmacenContactos almacen;
	EditText txtNombre;
    EditText txtTelefono;
    Button btnGuardar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nuevo_contacto);
    
        btnGuardar = findViewById(R.id.btnGuardar);
        txtNombre = findViewById(R.id.editTextNombre);
        txtTelefono = findViewById(R.id.editTextTelefono);
        
		// Nothing is stored until this button is pressed.
		btnGuardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guardarContacto();
			}	
		});
    }
	
	/**
	 * Builds a new store helper on each save. On success finish() returns to the previous screen,
	 * while any failure shows a toast and keeps the form open with its text.
	 */
	protected void guardarContacto() {
		Log.i("guardar contacto", "entra");
		String nombre = txtNombre.getText().toString();
    	String telefono = txtTelefono.getText().toString();
    	    	
        try {
            	almacen = new AlmacenContactosSQLite(this);
            	almacen.guardarContacto(nombre, telefono);
            	finish();
            }
        catch (Exception e){
        	Toast.makeText(getApplicationContext(), "Error: Guardar telefono en base de datos", Toast.LENGTH_LONG).show();
            e.printStackTrace();         
        }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
