/*
 * Robolectric tests for the alert screen: its button, GPS listener registration tied to pause and
 * resume, the alert sent to each stored contact with or without a known location, the
 * location-change toast, and the menu items that open the contacts, about and help screens. Alerts
 * are checked twice: once by a toast per contact with the full message, and once by the SMS
 * shadow, which keeps only the last message sent. A Geocoder shadow supplies a fixed address so
 * that the position text can be predicted.
 */
package org.jalrodex.imindanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Robolectric's Geocoder finds no address; this one answers a fixed street. */
    @Implements(Geocoder.class)
    public static class GeocoderConDireccion {
        /**
         * Ignores the coordinates and the max count and always returns one address, so the
         * expected position text is fixed.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(new Locale("es", "ES"));
            a.setCountryName("España");
            a.setLocality("Madrid");
            a.setPostalCode("28013");
            a.setThoroughfare("Calle Mayor");
            return Collections.singletonList(a);
        }
    }

    /**
     * These coordinates reappear in brackets at the end of the expected position text.
     */
    private static Location localizacion() {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(40.4);
        loc.setLongitude(-3.7);
        return loc;
    }

    private static LocationManager manejador(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the last sent message is kept, and it is null when nothing has been sent.
     */
    private static ShadowSmsManager.TextSmsParams ultimoSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void arrancaConSuBotonYEscuchaLaLocalizacion() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        Button boton = activity.findViewById(R.id.btnSendSMS);
        assertEquals("ENVIAR ALERTA", boton.getText().toString());
        // setup resumes the activity, which registers itself as the gps listener; the pause and
        // resume below show it unregisters and then registers again.
        assertTrue(shadowOf(manejador(activity)).getLocationUpdateListeners("gps").contains(activity));

        controller.pause();
        assertTrue(shadowOf(manejador(activity)).getLocationUpdateListeners("gps").isEmpty());
        controller.resume();
        assertTrue(shadowOf(manejador(activity)).getLocationUpdateListeners("gps").contains(activity));
    }

    @Test
    public void sinProveedorDeLocalizacionArrancaYAlertaSinLocalizacion() {
        // Built but not set up, so every provider can be disabled before onCreate and onResume
        // run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        for (String proveedor : manejador(controller.get()).getAllProviders()) {
            shadowOf(manejador(controller.get())).setProviderEnabled(proveedor, false);
        }
        MainActivity activity = controller.setup().get();
        new AlmacenContactosSQLite(activity).guardarContacto("Ana", "600000001");

        activity.findViewById(R.id.btnSendSMS).performClick();
        assertTrue(ShadowToast.showedToast("Ana, ESTOY EN PELIGRO! Intenta localizarme. "
                + "El dispositivo no tenía registrada ninguna localización. "));
        // The SMS carries the name and the message with no comma and no location text, unlike the
        // toast.
        assertEquals("Ana ESTOY EN PELIGRO! Intenta localizarme.", ultimoSms().getText());
        // Pausing and resuming with all providers disabled must not throw.
        controller.pause().resume();
    }

    @Test
    @Config(shadows = GeocoderConDireccion.class)
    public void alertaEnviaLaLocalizacionYElAvisoACadaContacto() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlmacenContactosSQLite almacen = new AlmacenContactosSQLite(activity);
        almacen.guardarContacto("Zoe", "600000002");
        almacen.guardarContacto("Ana", "600000001");
        // The last known location is set after setup, so the click reads it when pressed, not at
        // start.
        shadowOf(manejador(activity)).setLastKnownLocation("gps", localizacion());

        activity.findViewById(R.id.btnSendSMS).performClick();

        // Country, locality, postal code and thoroughfare are joined by single spaces, then a
        // second space and the coordinates follow as [lat ,lon].
        String posicion = "España Madrid 28013 Calle Mayor  [40.4 ,-3.7]";
        assertTrue(ShadowToast.showedToast("Ana, ESTOY EN PELIGRO! Intenta localizarme. " + posicion));
        assertTrue(ShadowToast.showedToast("Zoe, ESTOY EN PELIGRO! Intenta localizarme. " + posicion));
        // Zoe was saved first yet is the last SMS, so contacts are messaged in name order, Ana
        // then Zoe.
        assertEquals("600000002", ultimoSms().getDestinationAddress());
        assertEquals("Zoe ESTOY EN PELIGRO! Intenta localizarme.", ultimoSms().getText());
    }

    @Test
    public void alertaSinContactosNiLocalizacion() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Cleared so the null check below reflects only this click.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

        activity.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("No hay contactos de alerta registrados.", ShadowToast.getTextOfLatestToast());
        assertNull(ultimoSms());

        // Adding a contact after start and clicking again shows the store is read on each click.
        new AlmacenContactosSQLite(activity).guardarContacto("Ana", "600000001");
        activity.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("Ana, ESTOY EN PELIGRO! Intenta localizarme. "
                + "El dispositivo no tenía registrada ninguna localización. ", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana ESTOY EN PELIGRO! Intenta localizarme.", ultimoSms().getText());
    }

    @Test
    public void cambioDeLocalizacionLoAvisa() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(manejador(activity)).simulateLocation(localizacion());
        // Runs the main looper so the queued location callback reaches the activity before the
        // toast is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cambio de estado: gps", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Launches the screen from the intent MainActivity started and reads the text of the first
     * view inside the first child of the content view, so it depends on that layout shape.
     */
    private static String textoDe(Class<? extends Activity> pantalla, android.content.Intent intent) {
        Activity activity = Robolectric.buildActivity(pantalla, intent).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void elMenuAbreContactosAcercaDeYAyuda() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Each menu click starts one activity, which is read back in the same order with
        // getNextStartedActivity.
        shadowOf(activity).clickMenuItem(R.id.config);
        assertEquals(ListaContactos.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.acercaDe);
        assertTrue(textoDe(AboutUs.class, shadowOf(activity).getNextStartedActivity()).contains("ESTOY EN PELIGRO!"));

        shadowOf(activity).clickMenuItem(R.id.ayuda);
        assertTrue(textoDe(Ayuda.class, shadowOf(activity).getNextStartedActivity()).contains("contactos de alerta"));
    }
}
