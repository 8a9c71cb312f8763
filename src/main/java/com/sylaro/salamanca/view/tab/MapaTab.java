/*
 * Runs a three-step chain of inner screens inside one container: map, then a post screen, then a
 * new-alert screen. siguiente moves forward and goBack moves back one step, each by removing
 * currentFragment and adding the next screen with a fade. Screens pass data forward and back
 * through getDataBundle bundles set as the next screen's arguments. The map screen is cached in
 * mapFragment, so returning to it shows the same instance. That instance also receives route
 * results.
 */
package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.AlertaNueva;
import com.sylaro.salamanca.view.fragmentsInside.MapFragment;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

import java.util.List;

public class MapaTab extends ParentTabFragment {
	/**
	 * Built once, on the first getFirstFragment call, and reused afterwards;
	 * handleGetDirectionsResult forwards routes to it.
	 */
	MapFragment mapFragment;
	
	public MapaTab() {
		// Constructor vacío obligatorio
	}
	

	@Override
	protected ParentInsideFragment getFirstFragment() {
		Log.i("Salamanca","MapaTab getfirstfragment. Map null? " + (mapFragment==null) +" .");
		// Only the first call builds the map and copies the tab's arguments into it; later calls
		// return the cached instance unchanged.
		if (mapFragment==null) {
			mapFragment = new MapFragment();
			mapFragment.setParent(this);
			mapFragment.setArguments(getArguments());
		} 
		return mapFragment;
	}
	
	@Override
	public void goBack() {
		Log.i("Salamanca", "MapaTab.goBack currentFragment "
				+ currentFragment.getClass().getSimpleName() + " - current "
				+ currentFragment.getClass().getSimpleName());
		// The map is the first screen, so back from it is handed to the activity's standard back
		// handling and leaves the tab.
		if (currentFragment instanceof MapFragment) {
			Log.i("Salamanca", "MapaTab Ventana inicial MapFragment --> salimos");
			// Cogemos el control y llamamos de forma estándar
			((TabsActivity) getActivity()).realOnBackPressed();
		} else if (currentFragment instanceof PosteFragment) {
			// Returns the cached map, so back from a post re-adds the same MapFragment instance
			// that was shown before.
			ParentInsideFragment nuevoFragment = getFirstFragment();
			Log.i("Salamanca", "MapaTab precommit");
			getFragmentManager()
					.beginTransaction()
					.remove(currentFragment)
					.add(R.id.fragment_container, nuevoFragment,
							nuevoFragment.getClass().getSimpleName())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();

			Log.i("Salamanca", "MapaTab postcommit");
			// currentFragment is switched only after the commit is queued, so the remove above
			// still targets the post screen.
			this.currentFragment = nuevoFragment;
			currentFragment.updateMenuBar();
		} else if (currentFragment instanceof AlertaNueva) {
			// Back from nueva poi volvemos a ficha restaurando mediante
			// bundle
			ParentInsideFragment nuevoFragment = new PosteFragment();
			nuevoFragment.setParent(this);
			// The post screen is rebuilt from the alert screen's data bundle, so it shows the same
			// data it had before moving forward.
			nuevoFragment.setArguments(currentFragment.getDataBundle());
			getFragmentManager()
					.beginTransaction()
					.remove(currentFragment)
					.add(R.id.fragment_container, nuevoFragment,
							PosteFragment.class.getSimpleName())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
			this.currentFragment = nuevoFragment;
		} else {
			Log.e("MapaTab",
					"goback No hay coincidencias. AÑADIR instanceof nueva clase "
							+ currentFragment.getClass().getSimpleName());
		}

	}

	/**
	 * Nos llega la lista de puntos enrutados y se pasa al mapa.
	 */	
	public void handleGetDirectionsResult(List<LatLng> listaPuntos) {
		// Route points that arrive before the map has been created are dropped.
		Log.w("Salamanca", "handleGetDirectionsResult MapaTab - map " + mapFragment);
		if (mapFragment!=null)
			mapFragment.handleGetDirectionsResult(listaPuntos);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the map-specific layout rather than the parent's base_parent_tab.
		return super.onCreateView(inflater, container, savedInstanceState,R.layout.base_parentmap_tab);
	}

	/**
	 * <b>onDestroyView</b><br>
	 * Removes the map fragment declared in the layout.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("Salamanca","MapTab onDestroy");
		// Looks up the Google map fragment by its layout id; the lookup gives null when no
		// fragment with that id is present.
		com.google.android.gms.maps.SupportMapFragment f = (com.google.android.gms.maps.SupportMapFragment)getFragmentManager().findFragmentById(R.id.mymap);
		// State may be saved already when the view goes, as on a rotation.
		if (f != null){
			getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	//SIGUIENTE
	@Override
	public void siguiente(ParentInsideFragment origen) {
		Log.i("Salamanca", "Siguiente desde MapasTab. Llama " + origen.getClass());
		ParentInsideFragment nuevoFragment = null;

		// Forward order is map to post to new alert, and the new screen gets its arguments from
		// origen's data bundle.
		if (origen instanceof MapFragment) { 
			nuevoFragment = new PosteFragment();
			nuevoFragment.setParent(this);
		} else if (origen instanceof PosteFragment) {
			nuevoFragment = new AlertaNueva();
			nuevoFragment.setParent(this);
		} else {
			Log.e("Salamanca","No hay coincidencias. AÑADIR instanceof nueva clase "+origen.getClass().getSimpleName());
		}
		
		getFragmentManager().beginTransaction()
		.remove(currentFragment)
		.add(R.id.fragment_container, nuevoFragment, nuevoFragment.getClass().getSimpleName())
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commit();
		nuevoFragment.setArguments(origen.getDataBundle());

		this.currentFragment = nuevoFragment;
	}
}
