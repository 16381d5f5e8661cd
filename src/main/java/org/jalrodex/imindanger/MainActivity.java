package org.jalrodex.imindanger;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Main screen. It listens for location updates and sends an alert SMS pair to every stored
 * contact.
 */
public class MainActivity extends Activity implements LocationListener{
	Button sendBtn;
	private IAlmacenContactos almacen;
    private String proveedor;
    private LocationManager manejador;
    /**
     * Update thresholds: at least 10 * 1000 = 10000 ms (10 s) and 5 metres between location
     * updates.
     */
    private static final long TIEMPO_MIN = 10 * 1000; 
	private static final long DISTANCIA_MIN = 5;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
    
		//inicialización del proveedor de localización
        manejador = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criterio = new Criteria();
        criterio.setCostAllowed(false);
        criterio.setAltitudeRequired(false);
        criterio.setAccuracy(Criteria.ACCURACY_FINE);
        // With true, getBestProvider only returns an enabled provider, or null when none matches
        // the criteria.
        proveedor = manejador.getBestProvider(criterio, true);        
        
       
        sendBtn = findViewById(R.id.btnSendSMS);
        sendBtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			sendSMSMessages();
			}	
		});
	}
	 
	protected void onResume() {
    	super.onResume();
        // Registers this activity as listener on every resume, using the provider chosen in
        // onCreate, when one was found; onPause removes it.
        if (proveedor != null)
        	manejador.requestLocationUpdates(proveedor, TIEMPO_MIN, DISTANCIA_MIN, this);
        
    }
	
	protected void onPause() {
    	super.onPause();
    	manejador.removeUpdates(this);
    }

	@Override
	public void onLocationChanged(Location location) {
		
		 if (location == null)
	            Toast.makeText(this, "Buscando posición, espere porfavor ...", Toast.LENGTH_LONG).show();
	        else
	            Toast.makeText(getApplicationContext(), "Cambio de estado: " + proveedor, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Toast.makeText(getApplicationContext(), "Status changed: " + provider, Toast.LENGTH_LONG).show();	
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(getApplicationContext(), "Provider enabled: "+ provider, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		Toast.makeText(getApplicationContext(), "Provider disabled: " + provider, Toast.LENGTH_LONG).show();
	}
	 
	/**
	 * Reads the last known location and geocodes it to an address. Each contact then gets two SMS:
	 * the location text first, then their name with the alert message.
	 */
	protected void sendSMSMessages() {
		 
		almacen = new AlmacenContactosSQLite(this);
		Vector<Contacto> listaContactos = almacen.listaContactos();
		String message = "ESTOY EN PELIGRO! Intenta localizarme.";
		String geoposition = "";
		String LatLong="";
		Log.i("envio de los SMS", "");
	
		//Cogemos la información de la geolocalizacion del telefono (Pais, Ciudad, Codigo postal, Calle)
		 Geocoder gcd = new Geocoder(this, Locale.getDefault());
		 List<Address> addresses;
		 
		 // A missing provider surfaces as an IllegalArgumentException and no last known location
		 // as a NullPointerException, both handled below by sending a fallback text instead.
		 try {	 
			 	//Obtenemos latitud y longitud registrados en el dispositivo
			 	double lat = manejador.getLastKnownLocation(proveedor).getLatitude();
	            double lon = manejador.getLastKnownLocation(proveedor).getLongitude();
	            // Example: lat 40.4 and lon -3.7 give "[40.4 ,-3.7]".
	            LatLong = "["+ lat +" ," + lon + "]";
	   
			 	//Obtenemos dirección por Latitud y Longitud
			 	addresses = gcd.getFromLocation(lat, lon, 1);
			 				 		
			 	// Only the single requested result is used. Its parts are joined with spaces, and
			 	// a missing field appears as "null".
			 	if (addresses.size() > 0)
			 	{
			 		geoposition = addresses.get(0).getCountryName()+ " " + addresses.get(0).getLocality()+" "+ addresses.get(0).getPostalCode()+" "+ addresses.get(0).getThoroughfare()+" ";
			 			
			 			
			 	}
		 } 
		 catch (IOException e1) 
		 {
		 		// On a geocoder I/O failure the coordinates are still sent, with geoposition left
		 		// empty.
		 		e1.printStackTrace();
		 }
		 catch(NullPointerException | IllegalArgumentException e){
			 //En caso de que no exista nungún proveedor de localizacion 
			 // o  una última ubicación registrada, se envia el sms con esta información.
			 Toast.makeText(this, "No existe ninguna localización registrada, el mensaje se enviará sin la localización actual", Toast.LENGTH_LONG).show();
			 // LatLong stays empty here, because it is set only after both location reads succeed.
			 geoposition = "El dispositivo no tenía registrada ninguna localización.";
		 }
				
		 if(listaContactos.isEmpty()) {
			 Toast.makeText(getApplicationContext(), "No hay contactos de alerta registrados.", Toast.LENGTH_LONG).show();
		 }	
		 else {
	   		 // Each contact has its own try, so a failed send to one still lets the loop reach the
	   		 // rest.
	   		 for(Contacto contact : listaContactos){
	   			 try{
	        		  //Enviamos SMS con localicación geoposicionada del telefono y un aviso de peligro ("message")
	   				  SmsManager smsManager = SmsManager.getDefault();
	   				  // No sent or delivery intents are passed, so send results are not reported
	   				  // back.
	   				  smsManager.sendTextMessage(contact.getTelefono(), null, geoposition+ " " + LatLong, null, null);
	   				  smsManager.sendTextMessage(contact.getTelefono(), null, contact.getNombre()+" "+message, null, null);
	   				  
	   				  //Toast de todos los mensajes enviados para comprobar que todo fue bien.
	   				  Toast.makeText(getApplicationContext(), 
	   					contact.getNombre()+", "+message+" "+geoposition +" "+LatLong, Toast.LENGTH_LONG).show();   	        	 
	   			 }catch (Exception ex) {
	   				  Toast.makeText(getApplicationContext(), "Error en el envío del sms, vuelva a intentarlo porfavor.", Toast.LENGTH_LONG).show();
	   				  ex.printStackTrace();
	   			 } 
	   		 }
	   	 } 	
	}
        
        
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every item, unknown ids included, is reported as handled by returning true.
		switch (item.getItemId()) {
			case R.id.config:
				// The launchers take a View only to serve as click handlers. Menu calls pass null.
				lanzarListaContactos(null);
				break;
			case R.id.acercaDe:
				lanzarAboutUs(null);
				break;
			case R.id.ayuda:
				lanzarAyuda(null);
				break;
			default:
				break;
		}
	    return true;
	}
	/*Lanzar about us*/
	public void lanzarAboutUs(View view) { 
		Intent i = new Intent(this, AboutUs.class); 
		startActivity(i); 
	}
	  
	/*lanzar lista contactos*/
	public void lanzarListaContactos(View view) { 
		Intent i = new Intent(this, ListaContactos.class); 
		startActivity(i); 
	}
	  
	/*lanzar ayuda*/
	public void lanzarAyuda(View view) { 
		Intent i = new Intent(this, Ayuda.class); 
		startActivity(i); 
	}
}
