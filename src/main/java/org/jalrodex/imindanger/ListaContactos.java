/*
 * Shows every stored alert contact as a "name - phone" row and routes to the add and edit screens.
 * onResume reloads the vector from the SQLite-backed store and rebuilds the adapter from it. The
 * item click uses the row position to pick the contact from that same vector, so the vector and
 * the rows must stay in the same order. The edit screen receives the contact's id as the "id"
 * extra.
 */
package org.jalrodex.imindanger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.Vector;

/**
 * Lists the stored alert contacts by name. The button opens NuevoContacto and a tap on a contact
 * opens it in EditarContacto.
 */
public class ListaContactos extends Activity {
	IAlmacenContactos almacen;
	/**
	 * Kept in step with the adapter rows; onResume refills it before any row can be tapped, so a
	 * position always indexes the matching contact.
	 */
	Vector<Contacto> listaContactos;
	ListView listView;
	Button btnNuevo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_contactos);

		almacen = new AlmacenContactosSQLite(this);
		listView = findViewById(R.id.listViewContactos);
		btnNuevo = findViewById(R.id.btnNuevo);

		btnNuevo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lanzarNuevoContacto(v);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				lanzarEditarContacto(listaContactos.get(position).getId());
			}
		});
	}

	/**
	 * Reads the list again each time the screen comes back, so a contact saved, edited or deleted
	 * shows at once.
	 */
	protected void onResume() {
		super.onResume();
		listaContactos = almacen.listaContactos();
		Vector<String> filas = new Vector<String>();
		for (Contacto contact : listaContactos) {
			filas.add(contact.getNombre() + " - " + contact.getTelefono());
		}
		// A new adapter each time replaces the old rows entirely rather than appending to them, so
		// rows never duplicate after several resumes.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filas));
	}

	/*lanzar nuevo contacto*/
	public void lanzarNuevoContacto(View view) {
		Intent i = new Intent(this, NuevoContacto.class);
		startActivity(i);
	}

	/*lanzar editar contacto, con su id en los extras*/
	public void lanzarEditarContacto(int id) {
		Intent i = new Intent(this, EditarContacto.class);
		i.putExtra("id", id);
		startActivity(i);
	}
}
