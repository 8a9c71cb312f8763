/*
 * Fragment screen that takes an origin and a destination from two autocomplete fields, builds a
 * Directions web service URL from the spinner options, and draws a route on the inherited map. The
 * Go button calls getDirections, which disables the form and starts a DirectionsFetcher task to
 * fetch and parse the response off the UI thread. The task's onPostExecute picks a route with
 * selectRoute, hands it to addMarkersToMap and re-enables the form. addMarkersToMap swaps the form
 * for the map with toggle_contents and posts the drawing to pintaDirectionsPoints. With DEBUG set,
 * the network step is skipped and a fixed encoded polyline is drawn; the from and to fields carry
 * the marker texts from request to drawing.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import app.json.parse.AppLogger;
import app.directions.util.PolylineDecoder;
import maps.directions.json.DirectionsParser;
import app.directions.model.Directions;
import app.directions.model.Route;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.util.PlacesAutoCompleteAdapter;
import com.sylaro.salamanca.view.TabsActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

@Deprecated
public class ComoLlegarWithMap extends MapFragment implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {

	/**
	 * When true, doInBackground only sleeps and returns null, and onPostExecute draws the fixed
	 * polyline instead of a fetched route; it is initialized to true here.
	 */
	private boolean DEBUG = true;

	private static final String DIRECTIONS_API_BASE = "http://maps.googleapis.com/maps/api/directions";
	private static final String OUT_JSON = "/json";
	/**
	 * Origin and destination text of the request in flight. getDirections clears them, sets them
	 * only once the URL is built, and the posted Runnable reads them later for the marker texts.
	 */
	private String from;
	private String to;

	/**
	 * Pinta en el mapa los puntos de una ruta y un marcador de origen y
	 * destino.
	 *
	 */
	private void addMarkersToMap(final Route route) {
		Toast.makeText(getActivity(), "Cargando ruta...", Toast.LENGTH_SHORT).show();
		// Drawing goes ahead for any non-null route, and also for null while DEBUG is set, which
		// is how the debug path gets here. The route argument only gates drawing; the points drawn
		// come from the encoded string passed to setDesc.
		if (DEBUG || route != null) {
			Log.i("Salamanca", "ComoLlegar.addMarkersToMap() --> Pasamos al map fragment");

			// Hides the form and shows the map before the drawing is queued, so the map view is
			// visible when it runs.
			toggle_contents(getActivity().findViewById(R.id.como_llegar_root),
					getActivity().findViewById(R.id.mymap));

			// Posting to the map view's queue runs the drawing on the UI thread after the layout
			// changes from the toggle; the map fragment's view must already exist, or getView
			// returns null and the call throws.
			mapFragment.getView().post(new Runnable() {
				String points;
				@Override
				public void run() {
					Log.i("Salamanca", "ComoLlegarWithMap.getView().post(new Runnable()) MSG_DIRECTION_POINTS");
					pintaDirectionsPoints(points, from, to);
				}

				// Stores the encoded polyline in the Runnable's field and returns the same
				// Runnable, so the call can be chained inside post.
				Runnable setDesc(String desc){
					points = desc;
					return this;
                }
            }.setDesc("wjs}F~ngEuAkAAEE?IEIS?MBKBECQKSYy@KQMKqBsAs@xA{@hBcAbD{@rCaB{@iDcBk@[i@YcCkAbA_Cl@{@^St@OBUPwANqANaC?CAE_BmAJ]|@}Ah@i@TOJGHEHSTwAVJd@}B^cB`@uAz@sCjAaDhGkOzHaRdB{Dn@eBbBsDjE_KrMmZtDyHbDsGpKuSpe@o~@re@o~@nKuS`Toa@xb@{y@va@cx@rUed@nIeP|BoEdAcB~@eB^k@|A}BzAyChC_FvFuKfBuDhAeC`AcB~FaLnEsItEyIpBqDV[^k@lBkDjDoG~E_JvAaCdBwCzDkHlDoGtAwBbBoCt@yA@G\\_A`DkUd@LaDaCP}@|@oFF[HYtAyA|A_AROhA]r@Gb@Ar@Jn@Z`@d@lAt@xA\\nCrAnAv@dCpAxBx@ZNt@^d@BZEpA]HCl@fEL`AdCrQx@bGTzA\\pCJd@N\\Xd@p@r@nBdAP`@Np@JhA@Rr@?Ph@f@ND@BA^a@PBb@JDFTR@CBCJ?@@BGPs@RWh@y@"));

		}

	}

	/**
	 * Builds the request URL, records origin and destination, and starts a DirectionsFetcher; the
	 * controls stay disabled until its onPostExecute re-enables them. If building the URL throws,
	 * no fetch starts and the controls are re-enabled at the end.
	 */
	private void getDirections(String origen, String destino, GTime desiredTime) {
		setViewsEnabled(false);
		from = "";
		to = "";
		DirectionsFetcher directionsFetcher = new DirectionsFetcher(origen, destino);

		try {
			StringBuilder sb = new StringBuilder(DIRECTIONS_API_BASE + OUT_JSON);
			// Asks for transit mode, metric units and region es; alternatives=true requests
			// several routes so that selectRoute has a choice.
			sb.append("?sensor" + "=false&region=es&mode=transit&units=metric");
			sb.append("&alternatives" + "=true");
			// GTime.toString yields departure_time=<seconds> or arrival_time=<seconds>, so the
			// concatenation adds the time parameter directly.
			sb.append("&" + desiredTime);
			try{
				sb.append("&origin=" + URLEncoder.encode(origen, "utf8"));
				  sb.append("&destination=" + URLEncoder.encode(destino, "utf8"));
			}catch(UnsupportedEncodingException unsupported){
				Log.e("Salamanca", "ComoLlegar.getDirections() error formando " +
						"url UnsupportedEncodingException " + unsupported + ": " + unsupported.getMessage());
				unsupported.printStackTrace();
			}

			URL url = new URL(sb.toString());

			Toast.makeText(getActivity(), "Consultando...", Toast.LENGTH_SHORT).show();
			// Set only after the URL is valid, so a failed request leaves both empty.
			from = origen;
			to = destino;
			// Runs on a background thread. Returning here skips the re-enable below, because the
			// task re-enables the controls itself when it finishes.
			directionsFetcher.execute(url);
			return;
		} catch (MalformedURLException mue) {
			Log.i("Salamanca", "ComoLlegar.getDirections() "
					+ mue + ": " + mue.getMessage());
			mue.printStackTrace();
		} catch (Exception e) {
			Log.i("Salamanca", "ComoLlegar.getDirections() "
					+ e + ": " + e.getMessage());
			e.printStackTrace();
		}
		setViewsEnabled(true);

	}
   
	/**
	 * Returns the route with the smallest getDistance by a linear scan. The strict comparison
	 * keeps the earliest index on ties, so distances 5, 3, 3 select index 1. An empty route list
	 * makes the final get(0) throw, so callers must pass at least one route.
	 */
	private Route getMinDistance(final Directions directions) {
		Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance()");
		int posBestRoute = 0;
		Route route = null;
		for (int i = 0; i < directions.getRoutes().size(); i++) {
			route = (Route) directions.getRoutes().get(i);
			Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance() distance: " + route.getDistance()
					+ " - length: " + route.getIndex());
			if (route.getDistance() < ((Route) directions.getRoutes()
					.get(posBestRoute)).getDistance()) {
				posBestRoute = i;
			}
		}
		Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance() - Selected: "
				+ posBestRoute);
		return (Route) directions.getRoutes().get(posBestRoute);
	}

	/**
	 * Same scan as getMinDistance, but on getDuration; durations 10, 10 select index 0.
	 */
	private Route getMinDuration(final Directions directions) {
		Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration()");
		int posBestRoute = 0;
		Route route = null;
		for (int i = 0; i < directions.getRoutes().size(); i++) {
			route = (Route) directions.getRoutes().get(i);
			Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration() " + route.getDuration());
			if (route.getDuration() < ((Route) directions.getRoutes()
					.get(posBestRoute)).getDuration()) {
				posBestRoute = i;
			}
		}
		Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration() - Selected: "
				+ posBestRoute);
		return (Route) directions.getRoutes().get(posBestRoute);
	}

	/**
	 * Same scan as getMinDistance, but on getStepCount, so the fewest steps win and the earliest
	 * index wins ties.
	 */
	private Route getMinSteps(final Directions directions) {
		Log.i("Salamanca", "ComoLlegarWithMap.getMinSteps()");
		int posBestRoute = 0;
		Route route = null;
		for (int i = 0; i < directions.getRoutes().size(); i++) {
			route = (Route) directions.getRoutes().get(i);
			Log.i("Salamanca", "ComoLlegarWithMap.getMinSteps() " + route.getStepCount());
			if (route.getStepCount() < ((Route) directions.getRoutes()
					.get(posBestRoute)).getStepCount()) {
				posBestRoute = i;
			}
		}
		Log.i("Salamanca", "ComoLlegarWithMap.getMinSteps() - Selected: "
				+ posBestRoute);
		return (Route) directions.getRoutes().get(posBestRoute);
	}

	/**
	 * Decodes the encoded polyline to points, tracks their bounding box, and redraws the map with
	 * a blue 8-pixel line plus markers at the first and last points. The box starts at the Integer
	 * limits widened to double, so after one real point every bound holds a coordinate. An empty
	 * point list makes puntos.get(0) throw; the catch block logs it and nothing is drawn.
	 */
	private void pintaDirectionsPoints(final String polyline, final String from,
									   final String to){
		try{
			List<LatLng> puntos = PolylineDecoder.decode(polyline);
			double minLat = Integer.MAX_VALUE;
			double minLon = Integer.MAX_VALUE;
			double maxLat = Integer.MIN_VALUE;
			double maxLon = Integer.MIN_VALUE;

			for(LatLng point : puntos){
				double lat = point.latitude;
				double lon = point.longitude;

				maxLat = Math.max(lat, maxLat);
				minLat = Math.min(lat, minLat);
				maxLon = Math.max(lon, maxLon);
				minLon = Math.min(lon, minLon);
				
			}
			final PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.addAll(puntos);
			polylineOptions.width(8f);
			int color = Color.BLUE;
			polylineOptions.color(color);

			final MarkerOptions markerOptionsOrigen =
					createMarkerOptions(
							puntos.get(0), "Origen", from);
			final MarkerOptions markerOptionsDestino = createMarkerOptions(
					puntos.get(puntos.size() - 1), "Destino", to);

			// When the map is not ready yet, nothing is drawn and only a log line is written.
			if(map != null){
				// Clearing first removes any route and markers drawn earlier, so only the new ones
				// remain.
				map.clear();
				map.addMarker(markerOptionsOrigen);
				map.addPolyline(polylineOptions);
				map.addMarker(markerOptionsDestino);
				
				// Frames the camera only when every bound has moved off its starting limit.
				if (minLat != Integer.MAX_VALUE && maxLat != Integer.MIN_VALUE
	                    && minLon != Integer.MAX_VALUE && maxLon != Integer.MIN_VALUE) {
	                LatLngBounds bounds = getBounds(minLat, maxLat, minLon, maxLon);
	                if (map != null && bounds != null) {
	                    // Padding of 50 pixels keeps the end markers away from the map edges.
	                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
	                    if (cu != null) {
	                        map.moveCamera(cu);
	                    }
	                }
	            }else{
	                Log.w("Salamanca", "ComoLlegarWithMap.pintaDirectionsPoints() " +
	                    "valores de latitud-longitud no actualizados ==> no centramos mapa");
	            }
			}else{
				Log.i("Salamanca", "ComoLlegarWithMap.pintaDirectionsPoints() MAPA NULO");
			}
		} catch (Exception e) {
			Log.e("Salamanca", "ComoLlegarWithMap.pintaDirectionsPoints() Pintando direction points " +
					e + ": " + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Selecciona el la mejor ruta del listado <code>directions</code> de acuerdo
	 * a los criterios seleccionados.
	 *
	 * @param directions
	 * @return la mejor ruta.
	 */
	private Route selectRoute(Directions directions) {
		Log.i("Salamanca", "ComoLlegarWithMap.selectRoute()");
		// The spinner position picks the criterion: 1 means minimum distance and 2 means fewest
		// steps. Any other value means minimum duration, including the 0 returned when the spinner
		// is missing.
		int trayecto = getSpinnerValueSelected(R.id.spinnerTrayecto);
		// These three calls only log each route's figures. Their results are discarded, and the
		// switch recomputes the chosen one.
		getMinSteps(directions);
		getMinDistance(directions);
		getMinDuration(directions);
		switch (trayecto) {
		case 1: // min distance
			return getMinDistance(directions);
		case 2: // min steps
			return getMinSteps(directions);
		default: // min duration
			return getMinDuration(directions);
		}
	}

	/**
	 * Plays the slide_down or slide_up animation on v. reset and clearAnimation restart it from
	 * the beginning even if an earlier slide is still running; a null animation or view is
	 * ignored.
	 */
	public static void slide_upDown(Context ctx, View v,
			boolean down) {
		
		Log.i("Salamanca", "ComoLlegar.slide_upDown() down " + down);
		int id = down ? R.anim.slide_down : R.anim.slide_up;

		Animation anim = AnimationUtils.loadAnimation(ctx, id);
		if (anim != null) {
			anim.reset();
			if (v != null) {
				v.clearAnimation();
				v.startAnimation(anim);
			}
		}
	}

	@Override
	protected void addLineButtons() {
		Log.i("Salamanca", "MapComoLlegar addLineButtons() esconder");
		
		if(getActivity()!= null){
			LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.mapa_extraInfo);
			ll.setVisibility(View.GONE);

			View vScroll = getActivity().findViewById(R.id.mapa_horizontaScroll);
			vScroll.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Returns the selected position, or 0 when the activity or spinner is absent. selectRoute
	 * treats 0 as minimum duration, and the Go button treats it as an arrival time.
	 */
	public int getSpinnerValueSelected(int spinnerId){
		if(getActivity() != null && getActivity().findViewById(spinnerId) != null){
			Spinner spinner = (Spinner) getActivity().findViewById(spinnerId);
			return spinner.getSelectedItemPosition();
		}else{
			Log.w("Salamanca", "getSpinnerValueSelected activity o spinnerId null " + spinnerId);
			return 0;
		}
		
	}

	@Override
	public boolean goBack() {
		Log.w("Salamanca", "ComoLlegarWithMap.goBack() "
				+ "root visible: " + (getActivity().findViewById(R.id.como_llegar_root).getVisibility() == View.VISIBLE));

				if(getActivity().findViewById(R.id.como_llegar_root).getVisibility() == View.VISIBLE){
				return true;
				}else{
				toggle_contents(getActivity().findViewById(
				     R.id.como_llegar_root), getActivity()
				     .findViewById(R.id.mymap));

				return false;
				}

	}

	@Override
	protected void loadMapFragment() {
		super.loadMapFragment();
		Log.i("Salamanca", "ComoLlegarWithMap loadMapFragment no cargamos al inicio para acelerar");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onActivityCreatedComoLlegar(savedInstanceState);

	}

	public void onActivityCreatedComoLlegar(Bundle savedInstanceState) {
		Log.i("Salamanca", "ComoLlegarWithMap.onActivityCreatedComoLlegar()");
		if(getActivity() != null){
            if(getActivity() != null){
                ((TabsActivity) getActivity()).setActionBarTitle("Como llegar");
            }
			
		    // Get the AutoCompleteTextView layout container
			AutoCompleteTextView autocompleteOrigen = (AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen);
			AutoCompleteTextView autocompleteDestino = (AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino);
		     
			// Create the adapter and set it to the AutoCompleteTextView
		    autocompleteOrigen.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line));
		    // This listener logs and toasts the chosen suggestion; it does not start a search.
		    autocompleteOrigen.setOnItemClickListener(this);
		    // Both fields are prefilled, so Go can be pressed without typing.
		    autocompleteOrigen.setText("Plaza de Espa\u00f1a, Zaragoza");

		    autocompleteDestino.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line));
		    autocompleteDestino.setOnItemClickListener(this);
		    autocompleteDestino.setText("Calle Ficticia 12, Villaejemplo");
		    
			View btnGo = getActivity().findViewById(R.id.como_llegar_button);
			if(btnGo != null){
				btnGo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("Salamanca", "ComoLLegar button onclick");
						if(getActivity() != null){
							String origen = ((AutoCompleteTextView)
                                getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).getText().toString().trim();
                            String destino = ((AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).getText().toString().trim();

							boolean departureSelected = false;
							// The inputs were trimmed first, so whitespace-only text counts as
							// empty and only shows the toast.
							if (origen != null && !origen.isEmpty() && destino != null && !destino.isEmpty()) {
								// Position 1 of the time spinner means departure at the current
								// time; any other position sends arrival_time set to now.
								departureSelected = getSpinnerValueSelected(R.id.spinnerHora) == 1;
								GTime desiredTime = new GTime(departureSelected, new Date());
								getDirections(origen, destino, desiredTime);

							} else {
								Toast.makeText(getActivity(), "Escriba origen y destino",
										Toast.LENGTH_SHORT).show();
							}
						}else{
							Log.w("Salamanca", "getActivity null !!!!");
						}
					}
				});
			}
			
			View btnCambiarSentido = getActivity().findViewById(R.id.comoLlegar_image_cambiosentido);
			if(btnCambiarSentido != null){
				btnCambiarSentido.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("Salamanca", "ComoLLegar cambiosentido onclick");
						if(getActivity() != null){
							// Swaps the two untrimmed texts through aux, so pressing twice
							// restores the original order.
							String aux = ((AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).getText().toString();
							String destino = ((AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).getText().toString();
							
						    ((AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).setText(destino);
						    ((AutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).setText(aux);
						}else{
							Log.w("Salamanca", "getActivity null !!!!");
						}
					}
				});
			}
		}

		// Runs even without an activity; populateSpinner then does nothing.
		populateSpinners();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("Salamanca", "ComoLlegarWithMap onCreateView");
		return (ViewGroup) super.onCreateView(inflater, container,
				savedInstanceState, R.layout.como_llegar_map);

	}

	//For google places autocomplete dropdown
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.i("Salamanca", "ComoLlegar.onItemClick() id: " + id + " - pos: " + position +
				" - view: " + view);

	    // Suggestion items are cast to String, so the adapter must supply String items or this
	    // throws.
	    String str = (String) adapterView.getItemAtPosition(position);
	    Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemSelected(int position) {
		Log.i("Salamanca", "ComoLlegar.onItemSelected() spinner id: " + position);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		Log.i("Salamanca", "ComoLlegar.onItemSelected() spinner id: " + id + " - pos: " + position);

		// Each spinner change is only logged. Selections are read later, when Go is pressed or a
		// route is chosen.
		switch(adapterView.getId()){
            case R.id.spinnerDistancia:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerDistancia ");
                break;
            case R.id.spinnerHora:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerHora ");
                break;
            case R.id.spinnerTrayecto:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerTrayecto ");
                break;
            case R.id.spinnerVelocidad:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerVelocidad ");
                break;
        }
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

		Log.i("Salamanca",
				"ComoLlegar.onNothingSelected() spinner");
	}

	/**
	 * Fills a spinner from a string-array resource and registers this fragment as its listener.
	 * The spinner must exist in the layout, because the lookup is not null-checked.
	 */
	public void populateSpinner(int spinnerId, int arrayId){
		if (getActivity() != null) {
			Spinner spinnerTrayecto = (Spinner) getActivity().findViewById(
					spinnerId);
			ArrayAdapter<CharSequence> adapterSpinnerTrayecto = ArrayAdapter
					.createFromResource(getActivity(), arrayId,
							android.R.layout.simple_spinner_item);
			adapterSpinnerTrayecto
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerTrayecto.setAdapter(adapterSpinnerTrayecto);
			spinnerTrayecto.setOnItemSelectedListener(this);
		}
	}

	/**
	 * Must run after the layout is attached, because every lookup goes through the activity.
	 */
	public void populateSpinners() {
		populateSpinner(R.id.spinnerDistancia, R.array.como_llegar_distancia_array);
		populateSpinner(R.id.spinnerHora, R.array.como_llegar_hora_array);
		populateSpinner(R.id.spinnerTrayecto, R.array.como_llegar_trayecto_array);
		populateSpinner(R.id.spinnerVelocidad, R.array.como_llegar_velcaminar_array);

	}

	@Override
	protected void setUpMap() {
		Log.v("Salamanca", "ComoLlegarWithMap.setUpMap()");
		if(map != null){
			map.setMyLocationEnabled(true);
		}
	}

	/**
	 * Collects the form controls and passes them to the inherited onStartRequest when disabling,
	 * or onFinishRequest when enabling. getDirections disables the controls and onPostExecute
	 * enables them.
	 */
	public void setViewsEnabled(boolean enabled) {
		int[] viewsIds = new int[] { R.id.como_llegar_button, R.id.spinnerDistancia,
				R.id.spinnerHora, R.id.spinnerTrayecto, R.id.spinnerVelocidad, R.id.spinnerHora,
				R.id.comoLlegar_editTextOrigen, R.id.comoLlegar_editTextDestino, R.id.comoLlegar_image_cambiosentido};
		if (enabled) {
			onFinishRequest(viewsIds);
		} else {
			onStartRequest(viewsIds);
		}
	}

	/**
	 * Alterna entre el formulario <code>v</code> y el mapa <code>map</code>.
	 */
	public void toggle_contents(View v, View map) {

					// If the form v is on screen, the map is shown and brought forward while v
					// slides down and becomes GONE, disabled and zero height. Otherwise v is
					// restored to full height, brought forward and slid up, and the map is hidden,
					// so two calls return to the starting state.
					Log.i("Salamanca", "ComoLlegar.toggle_contents() v.isShown()  "
							+ v.isShown() + " -  v.visible()  " 
							+ (v.getVisibility() == View.VISIBLE));

					// The layout params must be non-null; the height is changed in place and
					// reassigned so that the layout applies it.
					ViewGroup.LayoutParams params = v.getLayoutParams();
					Log.i("Salamanca", "ComoLlegar.toggle_contents()" +
							"params.height " + params.height);

					if (v.isShown()){
						map.setVisibility(View.VISIBLE);
						slide_upDown(getActivity(), v, true);

						v.setVisibility(View.GONE);
						v.setEnabled(false);
						params.height = 0;
						v.setLayoutParams(params);

						map.bringToFront();

						v.invalidate();

					} else {

						v.setVisibility(View.VISIBLE);
						v.bringToFront();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						v.setLayoutParams(params);

						slide_upDown(getActivity(), v, false);
						map.setVisibility(View.GONE);
						v.setEnabled(true);

					}

		}

	/**
	 * Request time in whole seconds since the epoch. For example, a Date of 5,000 ms gives time 5
	 * and prints departure_time=5.
	 */
	private static class GTime {

		public final boolean isDepartureTime;
		public final long time;

		public GTime(boolean isDepartureTime, Date date) {
			this.isDepartureTime = isDepartureTime;
			// A null date means the current time.
			if (date == null) {
				date = new Date();
			}
			// Integer division truncates, so 5,999 ms also gives 5.
			time = date.getTime() / 1000;
		}

		@Override
		public String toString() {
			return (isDepartureTime ? "departure_time" : "arrival_time") + "=" + time;
		}
	}

	/**
	 * Fetches and parses the response on a background thread, then reports on the UI thread, where
	 * it also re-enables the form.
	 */
	private class DirectionsFetcher extends AsyncTask<URL, Integer, Directions> {

		public DirectionsFetcher() {
		}

		public DirectionsFetcher(String origen, String destino) {
			this();
		}

		@Override
		protected Directions doInBackground(URL... params) {
			Directions result = null;
			StringBuilder stringBuilder = new StringBuilder();
			// Outside DEBUG, reads the whole response body in 1024-character chunks before
			// parsing.
			if (!DEBUG) {
				HttpURLConnection connection = null;
				try {

					connection = (HttpURLConnection)
						params[0].openConnection();
					InputStreamReader in = new InputStreamReader(
						connection.getInputStream());
					int bufferSize = 1024;
					char[] buffer = new char[bufferSize];

					int read;

					while ((read = in.read(buffer)) != -1) {
						stringBuilder.append(buffer, 0, read);
					}

				} catch (MalformedURLException e) {
					Log.e("Salamanca", "Error processing Directions API URL", e);
					// URL and network failures return null, which onPostExecute treats as an empty
					// result; the finally block still disconnects.
					return null;
				} catch (IOException e) {
					Log.e("Salamanca", "Error connecting to Directions API", e);
					return null;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}

				try {
					AppLogger.log("Salamanca",
							"Directions received: " + stringBuilder.toString());
					// A parse failure is only logged, so result stays null.
					result = DirectionsParser.parse(stringBuilder.toString());
				} catch (Exception e) {
					Log.e("Salamanca", "DirectionsFetcher excepti\u00f3n gen\u00e9rica " + e +
							": " + e.getMessage());

				}
			} else {
				//esperamos a algo
				try{
					// Debug path: sleeps two seconds and returns null, and onPostExecute ignores
					// the result under DEBUG.
					Thread.sleep(2000);
				}catch (Exception e){

				}
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Se selecciona una ruta entre las posibles y se pinta en el mapa.
		 */
		@Override
		protected void onPostExecute(Directions result) {

			// Under DEBUG the fixed polyline is drawn whatever the result.
			if (DEBUG) {
				addMarkersToMap(null);
			} else if (result == null || result.getRoutes().size() <= 0) {
				Log.e("Salamanca", "DirectionsFetcher.onPostExecute() result null o vac\u00edo");
			} else {
				Log.i("Salamanca", "ComoLlegar.onPostExecute() result.size() " + result.getRoutes().size());
				// coger la mejor ruta de acuerdo a la selecciones de spinners y
				// pintarla
				Route route = (Route) result.getRoutes().get(0);
				// A single route needs no choice; with several, the criterion chosen in the route
				// spinner picks one.
				if (result.getRoutes().size() > 1) {
					route = selectRoute(result);
				}
				addMarkersToMap(route);

			}

			// Runs on every path, so the form is re-enabled even when nothing is drawn.
			setViewsEnabled(true);
		}

	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, false, false, false);

	}

}
