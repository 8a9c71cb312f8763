/*
 * Describes one stop: nom holds its stop code, desc its name, and Y and X its latitude and
 * longitude, filled from a stop-points discovery entry. getLatLong builds a map position from
 * those coordinates. The lines serving the stop are attached separately through setPasaPorLineas.
 */
package com.sylaro.salamanca.model;

import com.google.android.gms.maps.model.LatLng;
import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;
import com.sylaro.salamanca.util.UsefulFunctions;

import java.io.Serializable;

public class InfoEstacion implements Serializable {

	private static final long serialVersionUID = 7091870755721512922L;
	public String nom = "";
	public float Y = 0f;
	public float X = 0f;
	public String desc = "";
	private Linea[] pasaPorLineas = null;
	
	public InfoEstacion()
	{
		
	}

	public InfoEstacion(StopPointsDiscoveryResult.AnnotatedStopPointRef point) {
		this(String.valueOf(point.StopPointRef));
		this.desc = point.StopName;
		BasicSiriResult.Location location = point.Location;
		// Without a location the coordinates stay at 0,0.
		if(location != null)
		{
			Y = location.Latitude;
			X = location.Longitude;
		}
	}
	/**
	 * Sets only the code; DevuelveParadasResponse uses such a bare instance as the key for its
	 * binary search.
	 */
	public InfoEstacion(String codePunto) {
		
		this.nom = codePunto;
	}
	public String getDescripcion() {
		
		return UsefulFunctions.capitalizeWords(desc);
	}
	
	public LatLng getLatLong(){
		return new LatLng(Y, X); 
	}

	public Linea[] getPasaPorLineas() {
		return pasaPorLineas;
	}

	public void setPasaPorLineas(Linea[] pasaPorLineas) {
		this.pasaPorLineas = pasaPorLineas;
	}
	
	@Override
	public String toString()
	{
		return "InfoEstacion " + nom + " - " + desc;
	}
}
