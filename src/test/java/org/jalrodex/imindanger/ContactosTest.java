/*
 * Robolectric tests for the contact screens against the real SQLite store: the list screen's rows
 * and navigation, adding a contact, editing and deleting one, and editing an id that has no row.
 * Each test writes through the shared store or the screens' forms, clicks a button, then reads the
 * store back and checks whether the activity finished.
 */
package org.jalrodex.imindanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactosTest {
    /**
     * Built on the same application context the activities use, so it sees the rows the screens
     * write; the tests assume it starts empty, as the size and index checks show.
     */
    private final AlmacenContactosSQLite almacen = new AlmacenContactosSQLite(RuntimeEnvironment.getApplication());

    /**
     * Fills the name and phone fields that both the new and the edit forms use.
     */
    private static void escribir(Activity activity, String nombre, String telefono) {
        ((EditText) activity.findViewById(R.id.editTextNombre)).setText(nombre);
        ((EditText) activity.findViewById(R.id.editTextTelefono)).setText(telefono);
    }

    /**
     * setup runs the create, start and resume steps, so the form is already filled from the id
     * extra when the activity is returned.
     */
    private static EditarContacto editar(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditarContacto.class).putExtra("id", id);
        return Robolectric.buildActivity(EditarContacto.class, intent).setup().get();
    }

    @Test
    public void laListaMuestraLosContactosPorNombreYAbreLosFormularios() {
        almacen.guardarContacto("Zoe", "600000002");
        ActivityController<ListaContactos> controller = Robolectric.buildActivity(ListaContactos.class).setup();
        ListaContactos activity = controller.get();
        ListView lista = activity.findViewById(R.id.listViewContactos);
        assertEquals(1, lista.getAdapter().getCount());

        almacen.guardarContacto("Ana", "600000001");
        // Pause then resume makes onResume read the store again; Ana comes first though saved
        // second, so the rows follow name order, not insertion order.
        controller.pause().resume();
        assertEquals("Ana - 600000001", lista.getAdapter().getItem(0));
        assertEquals("Zoe - 600000002", lista.getAdapter().getItem(1));

        activity.findViewById(R.id.btnNuevo).performClick();
        assertEquals(NuevoContacto.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 1 is Zoe, so the started intent must carry the id of the store's second contact.
        shadowOf(lista).performItemClick(1);
        Intent editar = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditarContacto.class.getName(), editar.getComponent().getClassName());
        assertEquals(almacen.listaContactos().get(1).getId(), editar.getExtras().getInt("id"));
    }

    @Test
    public void nuevoContactoGuardaYCierra() {
        NuevoContacto activity = Robolectric.setupActivity(NuevoContacto.class);
        escribir(activity, "Ana", "600000001");

        activity.findViewById(R.id.btnGuardar).performClick();

        Vector<Contacto> contactos = almacen.listaContactos();
        assertEquals(1, contactos.size());
        assertEquals("Ana", contactos.get(0).getNombre());
        assertEquals("600000001", contactos.get(0).getTelefono());
        // A successful save finishes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editarContactoRellenaElFormularioYGuardaLosCambios() {
        almacen.guardarContacto("Ana", "600000001");
        int id = almacen.listaContactos().get(0).getId();
        EditarContacto activity = editar(id);
        assertEquals("Ana", ((EditText) activity.findViewById(R.id.editTextNombre)).getText().toString());
        assertEquals("600000001", ((EditText) activity.findViewById(R.id.editTextTelefono)).getText().toString());
        escribir(activity, "Ana Ruiz", "611111111");

        activity.findViewById(R.id.btnGuardar).performClick();

        assertEquals("Ana Ruiz", almacen.findContacto(id).getNombre());
        assertEquals("611111111", almacen.findContacto(id).getTelefono());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eliminarContactoBorraYCierra() {
        almacen.guardarContacto("Ana", "600000001");
        EditarContacto activity = editar(almacen.listaContactos().get(0).getId());

        activity.findViewById(R.id.btnEliminar).performClick();

        // Delete removes the only row, leaving the list empty.
        assertTrue(almacen.listaContactos().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editarUnContactoQueNoExisteAvisaYSigueAbierto() {
        // No contact was saved, so id 99 matches no row; the failed save shows the error toast and
        // the form stays open.
        EditarContacto activity = editar(99);

        activity.findViewById(R.id.btnGuardar).performClick();

        assertEquals("Error: Guardar telefono en base de datos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
