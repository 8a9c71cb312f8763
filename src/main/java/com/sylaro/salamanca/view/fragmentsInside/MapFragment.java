/*
 * Shows bus stops and lines on a Google map inside a tab and keeps the camera position while the
 * fragment is detached. onActivityCreated builds a child SupportMapFragment and the line buttons,
 * and onResume asks for the map asynchronously; once it is ready, setUpMap places the camera and
 * either draws one line or starts a background thread that draws every stop. Stop markers are
 * built off the UI thread but always added on it, and the porPintar flag keeps the full set from
 * being drawn twice per map. Clicking a line button calls pintaLinea, which toggles between that
 * line and all stops, and clicking an info window records the marker snippet and hands control to
 * the parent.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ButtonLinea;

import java.lang.reflect.Field;
import java.util.List;

@SuppressWarnings("MissingPermission")
public class MapFragment extends ParentInsideFragment{
	public static final String CENTER_MAP_IN_POSTE_NUMBER = "CENTER_MAP_IN_POSTE_NUMBER";
	public static final String CARGA_LINEA_EN_MAPA = "CARGA_LINEA_EN_MAPA";
	public static final String LAST_POSITION_BEFORE_DESTROY = "LAST_POSITION_BEFORE_DESTROY";
	/**
	 * Reflective handle to the support Fragment's private child-manager field, or null if the
	 * lookup in the static block failed; onDetach uses it only when non-null.
	 */
	private static final Field sChildFragmentManagerField;

	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("mChildFragmentManager");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Log.e("Salamanca", "Error getting mChildFragmentManager field", e);
		}
		sChildFragmentManagerField = f;
	}

	/**
	 * True until the full set of stops has been handed to the UI thread for drawing; it is reset
	 * to true each time a new GoogleMap arrives in onResume.
	 */
	boolean porPintar = true;

	private String selectedPoste;
	protected GoogleMap map;
	protected SupportMapFragment mapFragment;
	private final boolean POSICION_GPS = false;
	protected View locationButton;
	private Linea selectedLine;

	/**
	 * Camera saved in onDetach and restored by setUpMap when no arguments ask for something else;
	 * null means no position has been saved yet.
	 */
	protected CameraPosition lastPosition = null;
	/**
	 * Fallback camera at fixed coordinates with zoom 16, used when neither a saved position nor a
	 * line is available.
	 */
	private CameraPosition defaultPosition = CameraPosition.fromLatLngZoom(new LatLng(40.96478, -5.66087), 16.0f);

	private MarkerOptions createMarkerOptions(float lat, float lon, String title, String desc){
		return createMarkerOptions(new LatLng(lat, lon), title, desc);
	}

	/**
	 * Adds the stop icon to already positioned options and returns the same object; null input
	 * gives null.
	 */
	private MarkerOptions createMarkerOptions(MarkerOptions markerOptions){
		if (null != markerOptions) {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.poste));	// Establecer nuestro icono personalizado

			return markerOptions;
		}

		return null;
	}

	/**
	 * The builder grows a box around the two corner points, so the result spans exactly
	 * minLat..maxLat and minLong..maxLong; pintaLinea passes it to newLatLngBounds.
	 */
	protected static LatLngBounds getBounds(double minLat, double maxLat, double minLong, double maxLong) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		builder.include(new LatLng(maxLat, maxLong));
		builder.include(new LatLng(minLat, minLong));

		return builder.build();
	}

	@Override
	public Bundle getDataBundle() {
		// Empty bundle when no marker has been clicked; otherwise it carries the snippet taken
		// from the clicked marker.
		Bundle bundle = new Bundle();
		if(selectedPoste != null && selectedPoste.length() > 0) {
			bundle.putSerializable("MSG_SELECTED_POSTE_NUMBER", selectedPoste);
		}
		return bundle;
	}

	@Override
	public void updateMenuBar() {
		// Passes a fixed set of six flags, of which only the fifth is true.
		TabsActivity.updateMenuBar(false, false, false, false, true, false);
	}

	public void showParada(InfoEstacion selectedEstacion) {
		pintaParadasMapa(selectedEstacion);
	}

	/**
	 * Runs the stop drawing on a new thread so that building one MarkerOptions per stop does not
	 * block the UI; only the final add to the map is posted back to the UI thread. When porPintar
	 * is already false, nothing is drawn and only a warning is logged.
	 */
	private void pintaParadasInit(){
		if(porPintar){
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("Salamanca", "pintaParadasInit runnable");
					try{
						pintaParadasMapa(null);
					}catch (RuntimeException e){
						Log.e("Salamanca", "pintaParadasInit runnable se chingó RuntimeException "+e +": "+e.getMessage());
						e.printStackTrace();
					}catch (Exception e){
						Log.e("Salamanca", "pintaParadasInit runnable se chingó exception normal "+e +": "+e.getMessage());
						e.printStackTrace();
					}
				}
			}).start();
		}else{
			Log.w("Salamanca", "Ya se había pintado previamente");
		}

	}

	/**
	 * Takes the stop list from the hosting TabsActivity; if it has not arrived yet, nothing is
	 * drawn and porPintar stays true, so a later call can still draw.
	 */
	private void pintaParadasMapa(InfoEstacion selectedEstacion){
		if(getActivity() != null){
			DevuelveParadasResponse paradas = ((TabsActivity)getActivity()).getParadas();
			if(paradas != null && paradas.infoEstaciones != null)
				pintaParadasMapa(paradas.infoEstaciones, selectedEstacion);
			else
				Log.i("Salamanca", "No estaba recibido  paradas "+paradas+" paradas.info: "+(paradas!=null?paradas.infoEstaciones:"paradas era nulo"));
		}
	}

	private void pintaParadasMapa(InfoEstacion[] estaciones, InfoEstacion selectedEstacion){
		if(getActivity() != null){
			long t = System.currentTimeMillis();
			if(map != null && estaciones != null && estaciones.length > 0){
				Log.i("Salamanca", "pintaParadasMapa "+estaciones.length+". Centrar en "+selectedEstacion);
				int i=0;
				// One slot per stop, in the same order as the stops array.
				final MarkerOptions markerOptionsArray[] = new MarkerOptions[estaciones.length];
				MarkerOptions mo = null;
				for(InfoEstacion est : estaciones){
					markerOptionsArray[i] = createMarkerOptions(est.Y, est.X, est.getDescripcion(), est.nom);
					// Compared by identity, so mo is the very instance stored in the array;
					// drawMarkers relies on this to find the marker to open.
					if(selectedEstacion != null && est == selectedEstacion){
						mo = markerOptionsArray[i];
					}
					i++;
				}
				Log.i("Salamanca", "Crear OptionsMarkers tiempo: "+(System.currentTimeMillis()-t));
				try{
                    final MarkerOptions centerInMarkerFinal = mo;
                    // The map may only be changed on the UI thread. Clearing first removes any
                    // line polyline and old markers before the stops are added again.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeMarkers();
                            drawMarkers(markerOptionsArray, centerInMarkerFinal);
                        }
                    });
				}catch(Exception e){
					Log.e("Salamanca", "pintaParadasMapa error runonuithread drawmarkers "+e +": "+e.getMessage());
					e.printStackTrace();
				}
				// Set after the UI work has been posted, not after it has run, so a second call
				// before the post runs is already skipped.
				porPintar = false;
			}else{
				Log.i("Salamanca", "Todav\u00eda no estaba todo cargado para pintar");
				Log.i("Salamanca", "map: " + map + " - estaciones "+estaciones);

			}

		}
	}

	private void removeMarkers(){
		if(this.map != null)
			this.map.clear();
	}

	/**
	 * Adds every option to the map and opens the info window of the marker built from
	 * centerInMarker, then animates the camera to that marker. With a null centerInMarker the
	 * camera is left where it is. Must run on the UI thread.
	 */
	protected void drawMarkers(MarkerOptions markerOptionsArray[], MarkerOptions centerInMarker){
		if(this.map != null){
			long t = System.currentTimeMillis();
			Log.i("Salamanca", "drawMarkers "+markerOptionsArray .length+". Centrar en "+centerInMarker);
			if(markerOptionsArray != null && markerOptionsArray.length >0) {
                for (MarkerOptions mo : markerOptionsArray) {
                    Marker m = map.addMarker(mo);
                    if (centerInMarker != null && mo.equals(centerInMarker)) {
                        m.showInfoWindow(); // We make the InfoWindow appear
                    }
                }
            }
			if(centerInMarker != null && map != null)
				map.animateCamera(CameraUpdateFactory.newLatLng(centerInMarker.getPosition()));
			Log.i("Salamanca", "drawMarkers pintar paradas real tiempo: "+(System.currentTimeMillis()-t));
		}
	}

	// Adding Buttons (design)
	protected void addLineButtons(){
		Log.i("Salamanca", "A\u00f1adiendo listeners");
		if(getActivity() != null){
			PuntosLineasResponse puntosLineas = ((TabsActivity)getActivity()).getPuntosLineas();
			if(puntosLineas != null && puntosLineas.puntosLineas!=null && puntosLineas.puntosLineas.length>0){
				LinearLayout ll = (LinearLayout) getActivity().findViewById(R.id.mapa_extraInfo);
				for (Linea linea : puntosLineas.puntosLineas) {
					// Inflating with ll as root attaches the button to ll and returns ll, so the
					// new button is read back as ll's last child.
					getActivity().getLayoutInflater().inflate(R.layout.button_linea, ll);
					View v = ll.getChildAt(ll.getChildCount() - 1);
					if(v != null){
						ButtonLinea bl = ((ButtonLinea) v);
						bl.addColorAndText(linea.let, linea.color);
						bl.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The content description is only logged; the line is chosen by
								// btn.getDesc().
								String tag = String.valueOf(v.getContentDescription());
								ButtonLinea btn = (ButtonLinea) v;
								Log.i("Salamanca", "listener "+tag + " - "+btn.getDesc());
								pintaLinea(btn.getDesc());
							}
						});
					}
				}
			}
		}
	}
	/**
	 * Carga el SupportMapFragment si todavía no existe y añade los botones de líneas.
	 */
	protected void loadMapFragment(){
		// Reuses a map fragment already present in the child manager. Only when none exists is a
		// new one created, committed, executed at once and followed by the line buttons, so the
		// buttons are added only alongside a newly created map fragment.
		Log.i("Salamanca", "MapFragment: mapfragment ==null? "+(mapFragment == null)+" - ");

		FragmentManager fm = getChildFragmentManager();
		if(fm != null){
			mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mymap);
			Log.i("Salamanca", "MapFragment despu\u00e9s de fm.findFragmentById(R.id.mymap): mapfragment ==null? "+(mapFragment == null)+" - ");

			if (mapFragment == null) {
				// Dropping the old map makes onResume request a new one from the new fragment.
				map = null;
				Log.i("Salamanca", "MapFragment: mapfragment era null en onactivitycreated");
				try {
					final GoogleMapOptions opts = new GoogleMapOptions();
					opts.compassEnabled(false);
					opts.mapType(GoogleMap.MAP_TYPE_NORMAL);
					opts.rotateGesturesEnabled(true);
					opts.scrollGesturesEnabled(true);
					opts.tiltGesturesEnabled(true);
					opts.zoomControlsEnabled(false);
					opts.zoomGesturesEnabled(true);

					mapFragment = SupportMapFragment.newInstance(opts);
					fm.beginTransaction().replace(R.id.mymap, mapFragment).commit();
					// Runs the commit now so the map fragment is attached before onResume calls
					// getMapAsync on it.
					fm.executePendingTransactions();

					addLineButtons();
				}
				catch(Exception e){
					Log.e("Salamanca", "MapFragment.loadMapFragment() Error creando instancia y mapoptions "+e.getMessage());
				}
			}
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		Log.i("Salamanca", "mapFragment onActivityCreated");

		super.onActivityCreated(savedInstanceState);


		if(getActivity() != null){
			((TabsActivity)getActivity()).setActionBarTitle("Mapa");
		}
		// Runs after the activity exists because addLineButtons looks up its container in the
		// activity's view tree.
		loadMapFragment();
        Log.i("Salamanca", "mapFragment fin activitycreated ");

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Salamanca", "on create");

		try {
			// Initialises the Maps library early so BitmapDescriptorFactory can be used for marker
			// icons before the map is ready; a failure is only logged.
			MapsInitializer.initialize(getActivity());
		}
		catch(Exception e){
			Log.e("Salamanca", "on create MapsInitializer.initialize error: "+e.getMessage());
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);

		Log.i("Salamanca", "onCreateView");

		View v = inflater.inflate(R.layout.layout_with_map, container, false);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("Salamanca", "MapFragment onDestroy");
		// Looks up the map fragment in this fragment's own manager, not the child manager, and
		// removes it if found.
		SupportMapFragment f = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.mymap));
		if (f != null)
			getFragmentManager().beginTransaction().remove(f).commit();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("Salamanca", "MapFragment onDetach");
		if(map != null){
			// Saved so that setUpMap can return to the same view when this instance is attached
			// again.
			lastPosition = map.getCameraPosition();
			Log.i("Salamanca", "MapFragment onDetach --> Guardando posicion: "+lastPosition);
		}

		if (sChildFragmentManagerField != null) {
			try {
				// Clears the support Fragment's private child-manager reference after detaching;
				// any failure is logged and ignored.
				sChildFragmentManagerField.set(this, null);
			} catch (Exception e) {
				Log.e("Salamanca", "Error setting mChildFragmentManager field", e);
			}
		}
	}

	@Override
	public void onItemSelected(int id){
		// Only the map menu item is handled, with a short toast; other ids do nothing.
		switch(id){
			case R.id.itemMapa:
				if(parent != null && parent.getActivity() != null)
					Toast.makeText(parent.getActivity(), "Próximamente", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("Salamanca", "on resume");
		// The map is requested only once per fragment instance with a null map. The callback
		// resets porPintar so the stops are drawn for the new map, then runs setUpMap.
		if (map == null && mapFragment != null) {
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					if(googleMap != null){
						porPintar = true;
						map = googleMap;

						if(map != null)
							setUpMap();
					}
				}
			});
		}else{
			Log.e("Salamanca", "MapFragment es nulo (o mapa ya asignado) --> mapfragment==null "+(mapFragment == null)+"");
		}
	}

	protected void setTextViewCopyright(String text){
		Log.i("Salamanca", "MapFragment.setTextViewCopyright() " + text);
		View tv = getActivity().findViewById(R.id.mapa_textview_copyright);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			((TextView) tv).setText(text);
		}
	}

	/**
	 * Like setTextViewCopyright, this looks the view up in the activity, makes it visible and sets
	 * the text; a missing view is ignored.
	 */
	protected void setUpperInfoTextView(String text){
		Log.i("Salamanca", "MapFragment.setUpperInfoTextView() " + text);
		View tv = getActivity().findViewById(R.id.mapa_textview_upper);
		if(tv != null){
			tv.setVisibility(View.VISIBLE);
			((TextView) tv).setText(text);
		}
	}

	/**
	 * Carga propiedades cuando el mapa se ha creado
	 */
	protected void setUpMap() {
		Log.v("Salamanca", "MapFragment.setUpMap()");

		if(map != null){
			// Fine location is tried first and coarse is the fallback; the call below only runs if
			// one of them is granted.
			int permisosActivados = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION );
			// Fine location is checked first and coarse location is the fallback; my-location is
			// enabled only if one of them is granted.
			if(permisosActivados != PackageManager.PERMISSION_GRANTED)
				permisosActivados = ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION );
			if(permisosActivados == PackageManager.PERMISSION_GRANTED) {
				map.setMyLocationEnabled(true);
			}
		}
		String centeredInPoste = null;
		// Cleared only when a line is loaded, so the full set of stops does not overwrite that
		// line's markers.
		boolean createMarkersAlPrincipio = true;
		Bundle arguments = getArguments();

		// Loading a line takes priority over centring on a post. The full set of stops is then not
		// drawn (see createMarkersAlPrincipio).
		if(arguments != null && arguments.containsKey(CARGA_LINEA_EN_MAPA)){
			//entramos si hemos pedido cargar una linea al iniciar el mapa
			String desc = arguments.getString(CARGA_LINEA_EN_MAPA);
			Log.i("Salamanca", "Centrar mapa en Cargar linea "+desc);

			MapFragment.this.selectedLine = null;
			// An anonymous class cannot take constructor arguments, so setDesc stores the line
			// name and returns the same Runnable to post.
			Runnable r = new Runnable() {
				String desc;
				@Override
				public void run() {
					Log.i("Salamanca", "mapFragment.getView().post(new Runnable()) "+desc);
					MapFragment.this.pintaLinea(desc);
				}

				Runnable setDesc(String desc){
					this.desc = desc;
					return this;
				}
			}.setDesc(desc);

			// Posting to the map fragment's view delays pintaLinea until the current UI work has
			// finished, and it then runs on the UI thread.
			mapFragment.getView().post(r);
			createMarkersAlPrincipio = false;
		}else if(arguments != null && arguments.containsKey(CENTER_MAP_IN_POSTE_NUMBER)){
			//entramos si hemos pedido centrar el mapa en un poste
			centeredInPoste = arguments.getString(CENTER_MAP_IN_POSTE_NUMBER);
			Log.i("Salamanca", "CENTER_MAP_IN_POSTE_NUMBER: "+centeredInPoste);
			Log.w("Salamanca", "IMPLEMENTAR CENTER_MAP_IN_POSTE_NUMBER");
			// The poste number is read and logged but not used to place the camera; the saved or
			// default position is used instead.
			if (lastPosition == null) lastPosition = defaultPosition;

			if(map != null){
				CameraUpdate cameraPosition = CameraUpdateFactory.newCameraPosition(lastPosition);
				map.moveCamera(cameraPosition);
			}
		}else if (lastPosition == null) {

			// With this key present and no saved position, the camera is not moved at all.
			if (arguments != null && arguments.containsKey(LAST_POSITION_BEFORE_DESTROY)){
				Log.i("Salamanca", "Centrar mapa en \u00faltima posici\u00f3n tomado del bundle");
				Log.w("Salamanca", "IMPLEMENTAR LAST_POSITION_BEFORE_DESTROY");

			}else{
				lastPosition = defaultPosition;
				Log.i("Salamanca", "Utilizando posicion nueva sin GPS: "+lastPosition);
				try {
					CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(lastPosition);
					if(map != null && cameraUpdate != null)
						map.moveCamera(cameraUpdate);
				}catch (Exception e){
					Log.e("Salamanca", "error moviendo camara " + e.getMessage());
				}
			}
		}else{
			Log.i("Salamanca", "Centrar mapa en \u00faltima posici\u00f3n");
			if(map != null){
				CameraUpdate cameraPosition = CameraUpdateFactory.newCameraPosition(lastPosition);
				map.moveCamera(cameraPosition);
			}
		}

		if(createMarkersAlPrincipio){
			pintaParadasInit();
		}

		if(map != null) {
			// Clicking an info window stores the marker snippet, which getDataBundle hands on, and
			// then advances through the parent.
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
			{
				@Override
				public void onInfoWindowClick(Marker marker)
				{
					Log.i("Salamanca", "Marker clicked: " + marker.getTitle() + " - " + marker.getSnippet() +" - "+ marker.getId());
					// For stop markers the snippet is the stop's nom field, set in
					// createMarkerOptions.
					selectedPoste = marker.getSnippet();

					parent.siguiente(MapFragment.this);
				}
			});
		}
	}

	/**
	 * Pinta la línea con el letrero dado; si ya estaba seleccionada, vuelve a mostrar todas las paradas
	 * @param nombreLinea
	 */
	protected void pintaLinea(String nombreLinea){
		Log.i("Salamanca", "MapFragment.pintaLinea() Pintando linea "+nombreLinea);
		if(getActivity() != null){
			DevuelveParadasResponse paradas = ((TabsActivity)getActivity()).getParadas();
			PuntosLineasResponse puntosLineas = ((TabsActivity)getActivity()).getPuntosLineas();

			if(puntosLineas != null){
				Log.i("Salamanca", "puntoslinea != null");
				// Picking the line that is already shown (compared after trimming) clears the
				// selection and redraws all stops instead of the line.
				if(selectedLine != null){
					Log.i("Salamanca", "selectedLine != null "+selectedLine.let);

					if(selectedLine.let.trim().equals(nombreLinea.trim())){
						Log.i("Salamanca", "Reseleccionada misma l\u00ednea: Borramos y mostramos todo. "+nombreLinea);
						selectedLine = null;
						pintaParadasMapa(null);
						return;
					}
				}

				// Sentinels outside any real coordinate range. For example, two points at latitude
				// 40.96 and 40.97 leave latMin 40.96 and latMax 40.97, while with no points the
				// sentinels remain and the check before the camera move skips it.
				double latMax = Integer.MIN_VALUE;
				double latMin = Integer.MAX_VALUE;
				double longMax = Integer.MIN_VALUE;
				double longMin = Integer.MAX_VALUE;
				selectedLine = puntosLineas.getLineaByLetrero(nombreLinea);

				// Clearing the map also removes the polyline of the previously drawn line.
				removeMarkers();
				if(selectedLine != null) {
					// Stops on the chosen line get the colored icon instead of the default stop
					// icon.
					Bitmap redMarker = BitmapFactory.decodeResource(getResources(), R.drawable.postecolor);
					MarkerOptions[] mos = selectedLine.getParadasMarkers(paradas, BitmapDescriptorFactory.fromBitmap(redMarker));
					if (mos != null && mos.length > 0) {
						Log.i("Salamanca", "MapFragment.pintaLinea() Linea != null. getParadasMarkers.length: "+mos.length);
						Log.i("Salamanca", "mos != null");

						for (MarkerOptions mo : mos) {
							if(mo != null){
								double lat = mo.getPosition().latitude;
								double lon = mo.getPosition().longitude;
								latMax = Math.max(lat, latMax);
								latMin = Math.min(lat, latMin);
								longMax = Math.max(lon, longMax);
								longMin = Math.min(lon, longMin);
							}

						}
						drawMarkers(mos, null);
					}else{
						Log.w("Salamanca", "MapFragment.pintaLinea() selectedLine.getParadasMarkers(paradas) NULO o vac\u00edo");
					}
					// The route points widen the same bounds as the stops, so the camera fits
					// both.
					if(selectedLine.getPuntos() != null && selectedLine.getPuntos().size() > 0) {
						for (LatLng latlon : selectedLine.getPuntos()) {
							double lat = latlon.latitude;
							double lon = latlon.longitude;
							latMax = Math.max(lat, latMax);
							latMin = Math.min(lat, latMin);
							longMax = Math.max(lon, longMax);
							longMin = Math.min(lon, longMin);
						}
						Log.i("Salamanca", "MapFragment.pintaLinea()  Puntos distinto de null y mayor de 0, dibujar...");
						handleGetDirectionsResult(selectedLine.getPuntos());
					}else{
						Log.w("Salamanca", "MapFragment.pintaLinea() selectedLine.getPuntos() null o 0, no dibujamos");
					}

					Log.i("Salamanca", "MapFragment.pintaLinea() LatLong max y min --> "+latMax + " - "+ longMax + " --- "+ latMin +" - "+ longMin);
					if (latMin != Integer.MAX_VALUE && latMax != Integer.MIN_VALUE && longMin != Integer.MAX_VALUE && longMax != Integer.MIN_VALUE) {
						LatLngBounds bounds = getBounds(latMin, latMax, longMin, longMax);

						if (map != null && bounds != null) {
							// Fits the box with 50 pixels of padding; moveCamera jumps without
							// animation.
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);//establecemos el bound de lat-longs y un padding de 50 pixeles

							if (cu != null)
								map.moveCamera(cu);
						}
					}else{
						Log.w("Salamanca", "MapFragment.pintaLinea() valores de latitud-longitud no actualizados ==> no centramos mapa");
					}
				}else {
					Log.w("Salamanca", "MapFragment.pintaLinea() selectedLine NULL");
				}
			}else{
				Log.w("Salamanca", "mapatab pintarlinea puntoslineas nulll");
			}
		}else{
			Log.w("Salamanca", "mapatab pintarlinea getActivity nulll");
		}
	}

	/**
	 * Builds options with position, title and snippet, then adds the stop icon through the
	 * single-argument overload.
	 */
	protected MarkerOptions createMarkerOptions(LatLng coordinate, String title, String snippet) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(coordinate);
		markerOptions.title(title);
		markerOptions.snippet(snippet);


		return createMarkerOptions(markerOptions);
	}

	/* ********************* Polyline rendering **************************/

	public void handleGetDirectionsResult(List<LatLng> directionPoints) {
		Log.w("Salamanca", "handleGetDirectionsResult mapfragment - map "+map + " directionPoints: "+(directionPoints != null?directionPoints.size():"null"));

		// Red is used unless the selected line has a color. A value such as "FF0000" gets a
		// leading "#" before parsing, and "#FF0000" is used as is.
		int res = android.graphics.Color.RED;

		if(selectedLine != null && selectedLine.color != null && selectedLine.color.length() > 0)
			res = android.graphics.Color.parseColor(selectedLine.color.startsWith("#")?selectedLine.color:"#"+selectedLine.color);
		Log.i("Salamanca", "Color a pintar: " + res);

		PolylineOptions polylineOptions = new PolylineOptions();

		polylineOptions.width(10.0f);//set stroke width
		polylineOptions.color(res);

		// Points are joined in list order, so the list must follow the route.
		for (int i = 0; i < directionPoints.size(); i++) {
			polylineOptions.add(directionPoints.get(i));
		}
		// The polyline is only added when a map exists; otherwise the built options are dropped.
		if(map != null) {
			map.addPolyline(polylineOptions);
		}
	}

	/**
	 * Muestra u oculta el elemento de menú dado
	 * @param itemMenu
	 * @param value
	 */
	protected void setVisibleItemMenu(MenuItem itemMenu, boolean value){
		// A null item is ignored.
		if(itemMenu != null)
			itemMenu.setVisible(value);
	}

}
