/*
 * Plain holder for one contact record, built whole by the constructor; the id has no setter, so
 * only the name and the phone can change after creation.
 */
package org.jalrodex.imindanger;

/**
 * One stored alert contact: its row id, name and phone number.
 */
public class Contacto {
	private int id;
	private String nombre;
	private String telefono;

	public Contacto(int id, String nombre, String telefono) {
		this.id = id;
		this.nombre = nombre;
		this.telefono = telefono;
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
}
