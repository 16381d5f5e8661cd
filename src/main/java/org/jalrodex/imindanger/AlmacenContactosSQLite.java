/*
 * Stores alert contacts in a SQLite table named contactos, with an autoincrement id, a name and a
 * phone, and implements the contact store interface on it. Each method opens the database from the
 * helper, runs one statement or query, and closes the database before returning, so no connection
 * is kept between calls. Query rows become Contacto objects by column position: id, name, phone.
 */
package org.jalrodex.imindanger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class AlmacenContactosSQLite extends SQLiteOpenHelper implements IAlmacenContactos{

    public AlmacenContactosSQLite(Context context) {
        // Database named "contactos", default cursor factory, schema version 1; onCreate builds
        // the table the first time the database is opened.
        super(context, "contactos", null, 1);
    }
    
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contactos (_id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT, telefono TEXT)");
    }
    
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    @Override
    public void guardarContacto (String nombre, String telefono) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing null for _id lets AUTOINCREMENT assign the next id, while name and phone are
        // bound as parameters.
        db.execSQL("INSERT INTO contactos VALUES (null, ?, ?)",
                new Object[] { nombre, telefono });
        db.close();
    }

    @Override
    public Vector<Contacto> listaContactos() {
        Vector<Contacto> result = new Vector<Contacto>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back sorted by name; an empty table yields an empty vector.
        Cursor cursor = db.rawQuery("SELECT _id, nombre, telefono FROM contactos " +"ORDER BY nombre ", null);
        while (cursor.moveToNext()) {
            Contacto c = new Contacto(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            result.add(c);
        }
        cursor.close();
        db.close();
        return result;
    }
    
    @Override
    public void eliminarContacto(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM contactos where _id ="+id);
        db.close();
        
    }
    
    @Override
    public void actualizarContacto (Contacto c) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("UPDATE contactos SET nombre=?, telefono=?" + " where _id ="+c.getId(),
                new Object[] { c.getNombre(), c.getTelefono() });
        db.close();
    }

    @Override
    public Contacto findContacto(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Because _id is the primary key, at most one row matches.
        Cursor cursor = db.rawQuery("SELECT _id, nombre, telefono FROM contactos "+ "where _id="+id +" ORDER BY nombre ", null);
        // Stays null when no row has that id, so callers get null for an unknown id.
        Contacto c = null;
        while (cursor.moveToNext()) {
            c = new Contacto(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        db.close();
        return c;
    }
    
    
}
