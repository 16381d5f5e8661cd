/*
 * Edits or deletes one stored contact. onCreate reads the "id" extra from the launching intent,
 * loads the matching contact from the SQLite store and fills the name and phone fields. The Save
 * button writes the form back and the Delete button removes the row by id, and the activity
 * finishes after either succeeds. The store and the loaded contact are kept in fields shared by
 * both handlers.
 */
package org.jalrodex.imindanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class EditarContacto extends Activity{
	IAlmacenContactos almacen;
	Contacto c;
	EditText txtNombre;
    EditText txtTelefono;
    Button btnGuardar;
    Button btnEliminar;
   
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_contacto);
        
        //con getIntent recuperamos el ID del contacto que esta en el bundle de extras
        //de esta forma rellenamos el formulario para poder ser editado.
        Intent intentEnviado = getIntent();
        // Bundle.getInt returns 0 when the "id" key is absent.
        int idContacto = intentEnviado.getExtras().getInt("id");
        try{
        	almacen = new AlmacenContactosSQLite(this);
            c = almacen.findContacto(idContacto);
            btnGuardar = findViewById(R.id.btnGuardar);
            btnEliminar = findViewById(R.id.btnEliminar);
            txtNombre = findViewById(R.id.editTextNombre);
            txtTelefono = findViewById(R.id.editTextTelefono);
        	txtNombre.setText(c.getNombre());
        	txtTelefono.setText(c.getTelefono());

        }
        
        catch (Exception e){}			
		
		// Both listeners use the fields set inside the try block above.
		btnGuardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actualizarContacto(c);
			}	
		});
		
		btnEliminar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				eliminarContacto(c.getId());
			}	
		});
    }
	
	/**
	 * Copies the form text into the loaded contact and saves it under its unchanged id; finish()
	 * runs only when the store call does not throw.
	 */
	protected void actualizarContacto(Contacto c) {
		Log.i("editar contacto", "entra");
		
		String nombre = txtNombre.getText().toString();
    	String telefono = txtTelefono.getText().toString();
    	    	
        try {
        		c.setNombre(nombre);
        		c.setTelefono(telefono);
  
            	almacen.actualizarContacto(c);
            	finish();
        }
        catch (Exception e){
        	Toast.makeText(getApplicationContext(), "Error: Guardar telefono en base de datos", Toast.LENGTH_LONG).show();
            e.printStackTrace();         
        }
	}
	
	/**
	 * Receives the id of the contact loaded in onCreate; on failure a toast is shown and the
	 * screen stays open.
	 */
	protected void eliminarContacto(int id) {
		Log.i("eliminar contacto", "entra");
    	    	
        try {            	
            	almacen.eliminarContacto(id);
            	finish();
        }
        catch (Exception e){
        	Toast.makeText(getApplicationContext(), "Error: Eliminar telefono en base de datos", Toast.LENGTH_LONG).show();
            e.printStackTrace();         
        }
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
