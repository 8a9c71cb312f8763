package com.sylaro.salamanca.view.fragmentsInside;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.directions.util.PolylineDecoder;
import app.directions.model.Route;
import app.directions.model.Step;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.PopupAdapter;

import java.util.List;

public class MapFragmentComoLlegar extends MapFragment {

	// Variables utilizadas:
	// directions points
	private Route route ;

	/**
	 * The constants serve as bundle keys through toString(); of these, setUpMap reads only
	 * DIRECTIONS_FROM and DIRECTIONS_TO.
	 */
	public static enum Messages {
        DIRECTION_POINTS,  
        DIRECTIONS_FROM,    // string con desde donde se hace la petición
        DIRECTIONS_TO,      // string con a donde se hace la petición
        MAP_COPYRIGHT,
        DIRECTIONS_ROUTE,
        DIRECTIONS_ROUTE_JSON  // route en formato json
	}
	
	/**
	 * Replaces the parent's line-button hook: instead of adding buttons, the extra-info header and
	 * the horizontal scroll are hidden, and nothing happens while the fragment has no activity.
	 */
	@Override
	protected void addLineButtons(){
		Log.i("Salamanca" , "MapComoLlegar addLineButtons() esconder");
		// se ocultan cabecera y botón de líneas
		if (getActivity() != null){
			getActivity().findViewById(R.id.mapa_extraInfo).setVisibility(LinearLayout.GONE);
			getActivity().findViewById(R.id.mapa_horizontaScroll).setVisibility(View.GONE);						
		}		
	}
	
	
	/**
	 * Pinta los puntos y líneas 
	 * @param route
	 * @param fromStr
	 * @param toStr
	 */
	private void pintaDirectionsPoints(Route route, String fromStr, String toStr){
		
		PolylineOptions[]	polyLineOptions  = null;
		MarkerOptions[] markerOptions	= null;	
		
		// valores fuera de rango como marca de no actualizados
		double latMin = Integer.MAX_VALUE, latMax = Integer.MIN_VALUE, lngMin = Integer.MAX_VALUE, lngMax = Integer.MIN_VALUE;		
		
		// recorrer los pasos
		try{
			// The route's start and end locations overwrite the sentinels here; if route or a
			// location is null, the outer catch leaves at least one sentinel, so centering is
			// skipped further down.
			latMin = route.getEndLocation().latitude;
			latMax = route.getStartLocation().latitude ;
			lngMin = route.getStartLocation().longitude ;
			lngMax = route.getEndLocation().longitude ;
			
		    // One slot per step; this length drives the loop and is also the index of the
		    // destination marker.
		    polyLineOptions  = new PolylineOptions[route.getSteps().size()];
		    
		    // se reserva un marcador más para el destino
		    markerOptions = new  MarkerOptions[route.getSteps().size() + 1];
			
			LatLng legEnd = null;
			for (int i = 0; i < polyLineOptions.length; i++) {

			    // A failure in one step is caught here, so the remaining steps still draw; the
			    // step keeps whatever polyline was built and may leave a null marker slot, which
			    // the adding loop skips.
			    try {

			    	polyLineOptions[i] = new PolylineOptions();			    	  
			    	
			    	Step step = route.getSteps().get(i);

			    	// se crea una polyline por cada paso
			    	if (step.getEncodedPath() != null){
				        // An empty decoded list makes points.get(-1) throw, which this step's
				        // catch absorbs.
				        List<LatLng> points = PolylineDecoder.decode(step.getEncodedPath());
				        polyLineOptions[i].addAll(points);
				        
				        // se guarda el ultimo punto para el markerOptions del final
						legEnd = points.get(points.size()-1);
						Log.w("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() step CON polyline " + i);
			    	}
			    	else{
				        Log.w("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() step sin polyline " + i);
			    	}
				    
			    	// si isTransit color dependiente del transporte      
			    	int 	marker = R.drawable.pie;
			    	int 	width = 6, color = Color.BLACK;
			    	boolean isTransit = step.isTransit();
			    	
			    	if (isTransit) {
			    		marker = R.drawable.bus;
			    		width = 10;
			    	}
			    	polyLineOptions[i].width(width);
			    	
			    	Log.i("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() getTransitDetails " + isTransit);
			    	if (isTransit && step.getTransitDetails() != null){
			    		Log.i("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() getTransitDetails no nulo");
			    		
			    		String str = step.getTransitDetails().getColor();
			    		if (str != null)
			    			color = parseColor(str);
			    	}
			    	else if (isTransit ){
			    		Log.i("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() getTransitDetails NULO");
			    		color = Color.GRAY;
			    	}
			    	
			    	// se añade un marker a cada nodo del leg
			    	LatLng nodeLatLng = step.getStartLocation();
			    	// The marker sits at the step's start, with a title such as "Paso 3 <label>"
			    	// for i = 2.
			    	markerOptions[i] = createMarkerOptions(nodeLatLng, "Paso " + (i+1) + " " + step.getLabel(), step.getDescription());
			    	markerOptions[i].icon(BitmapDescriptorFactory.fromResource(marker));
			    	polyLineOptions[i].color(color);
			    	
			    }
			    catch (Exception e) {
			        Log.e("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() Error creando polyLineOptions " + i + ". " + e + ": " + e.getMessage());
			    	e.printStackTrace();
			    }
			}
			
			// se añade último punto de la ruta - posición final
			if(route.getPath()!= null){
				// The destination marker takes the last slot and the last point of the route path;
				// without a path it falls back to legEnd, the last point of the latest step that
				// had an encoded path.
				markerOptions[polyLineOptions.length] = createMarkerOptions(route.getPath().get(route.getPath().size()-1), "Destino", toStr);
				markerOptions[polyLineOptions.length].icon(BitmapDescriptorFactory.fromResource(R.drawable.destino));
			}
			else{
				markerOptions[polyLineOptions.length] = createMarkerOptions(legEnd, "Destino", toStr);
				markerOptions[polyLineOptions.length].icon(BitmapDescriptorFactory.fromResource(R.drawable.destino));
			}
		}
		catch (Exception e) {
	        Log.e("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() error Creando polylines " + e + ": " + e.getMessage());
	    	e.printStackTrace();
	    }

		 // añadir ruta 
		try{
			if (map != null){
				// Clearing first removes any previously drawn route before the new polylines and
				// markers are added.
				map.clear();
				map.setInfoWindowAdapter(new PopupAdapter(getActivity().getLayoutInflater()));
				if (polyLineOptions != null)
					for (PolylineOptions polyLineOption : polyLineOptions) 	                		
		      			if (polyLineOption != null)
		      				map.addPolyline(polyLineOption); 	                
				if (markerOptions != null) {
					for (MarkerOptions markerOption : markerOptions)
						if (markerOption != null) {
							map.addMarker(markerOption);
						}
				}
				
				// se centra el mapa centrando los bounds
				if (latMin != Integer.MAX_VALUE && latMax != Integer.MIN_VALUE && lngMin != Integer.MAX_VALUE && lngMax != Integer.MIN_VALUE){
					LatLngBounds b = getBounds(latMin, latMax, lngMin, lngMax);
					if (map!= null && b!= null){
						// The 50 is the padding in pixels between the bounds and the map edges.
						CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b, 50);
						if (cu != null)
							map.moveCamera(cu);
					}
				}
				else
					Log.w("Salamanca" , "MapFragment.pintaLinea() valores de latitud-longitud no actualizados ==> no centramos mapa");
			} else {
				Log.i("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() MAPA NULO");
			}
		}
		catch (Exception e) {
	        Log.e("Salamanca" , "MapFragmentComoLlegar.pintaDirectionsPoints() Pintando direction points " + e + ": " + e.getMessage());
	    	e.printStackTrace();
	    }		
	}    
	
    /**
     * Adds a missing leading '#', so "FF0000" becomes "#FF0000"; an unparseable string makes
     * Color.parseColor throw, which the caller's per-step catch handles.
     */
    public int parseColor (String string){
    	if (!string.startsWith ("#"))
    		string = "#" + string ;
    	return Color.parseColor (string);
    }
	
	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar (false, false, 
				false, false, false, false);
	}
	
    /**
     * Has to be called before setUpMap, which only draws when this value is non-null.
     */
    public void setRoute (Route route){
    	this.route = route;
    }
 
	@Override
	protected void setUpMap ()
	{
		Log.i("Salamanca" , "MapFragmentComollegar.setUpMap()");
		if (map != null) {
			map.setMyLocationEnabled(true);			
		}
		if (map != null) {
			// Map padding of 64 pixels at the top shifts the controls and the camera's centre
			// below that band.
			map.setPadding (0, 64, 0, 0);
		}
		
		// Without arguments nothing is drawn, even if a route has been set.
		Bundle data = getArguments();
		if (data != null) {
			Log.i ("Salamanca", "MapFragmentComoLlegar.setUpMap() MSG_DIRECTION_POINTS ");
			
			try{
				// textos de origen y destino
				final String fromStr	= data.getString(Messages.DIRECTIONS_FROM.toString());
				final String toStr		= data.getString(Messages.DIRECTIONS_TO.toString());
				
				if (route != null) {
					// The local Runnable keeps the route through a setter that returns itself so
					// it can be built inline; fromStr and toStr are captured as finals.
					class Execute implements Runnable{
		
						Route route;
						public Runnable setRoute(Route route){
							this.route = route;
							return this;
						}
						
						@Override
			            public void run() {
			            	Log.i("Salamanca" , "mapFragmentComoLlegar.getView().post(new Runnable()) MSG_DIRECTION_POINTS");
							pintaDirectionsPoints(route, fromStr, toStr);
						}
		            };
		            
		            // se encola el pintado en la vista del mapa
		            mapFragment.getView().post(new Execute().setRoute(route));
					
					setTextViewCopyright(route.getSummary());
					setUpperInfoTextView (route.getName());
					
					route.getNotesText();
				}
				else{
					Log.e("Salamanca" , "MapFragmentComollegar.setUpMap() error ROUTE NULL ");		
				}
			}
			catch(Exception e){
				Log.e("Salamanca" , "MapFragmentComollegar.setUpMap() error obteniendo DIRECTIONS_ROUTE " + e + ": " + e.getMessage());		
				e.printStackTrace();
			}
		}
		else{
			Log.w("Salamanca" , "mapFragmentComoLlegar no se encontró MSG_DIRECTION_POINTS ¿llamar a parent? ");			
		}			
	}
}
