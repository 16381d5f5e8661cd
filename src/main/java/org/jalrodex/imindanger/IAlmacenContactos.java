/*
 * Contract for the contact store: list, find, update and delete by id, and add.
 */
package org.jalrodex.imindanger;

import java.util.Vector;

public interface IAlmacenContactos {
	
	Vector<Contacto> listaContactos();
	Contacto findContacto(int id);
	void eliminarContacto(int id);
	void actualizarContacto(Contacto c);
	void guardarContacto(String nombre, String telefono);
}
