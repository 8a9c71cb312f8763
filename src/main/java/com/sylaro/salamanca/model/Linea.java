/*
 * Models one bus line built from a lines-discovery entry: its label, name, endpoints, colour,
 * ordered stop codes and the path points drawn on the map. Stop details, map markers and the path
 * as LatLng values are derived from those arrays on demand and cached in transient fields. They
 * are built on the first successful call, reused afterwards and rebuilt after deserialization.
 * Callers pass a DevuelveParadasResponse to turn stop codes into InfoEstacion data. The nested
 * ParadaLinea holds one path point and can render a run of points as a waypoints string.
 */
package com.sylaro.salamanca.model;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sylaro.salamanca.siri.server.responses.BasicSiriResult;
import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Linea implements Serializable {
	
	public static class ParadaLinea  implements Serializable {
		private static final long serialVersionUID = -3344902238528083819L;
		public double Lat;
		public double Lon;
		public ParadaLinea()
		{			
		}
		/**
		 * Takes latitude first, as y, and longitude second, as x.
		 */
		public ParadaLinea(double y, double x)
		{
			this.Lat = y;
			this.Lon = x;
		}
		public LatLng getLatLong(){
			return new LatLng(Lat, Lon); 
		}
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public static String generateWaypoints(ParadaLinea[] puntosSeguidoseLinea) {
			String waypoints = "";
			// Needs at least three points because the first and last are dropped; with fewer it
			// returns the empty string.
			if(puntosSeguidoseLinea != null && puntosSeguidoseLinea.length > 2)
			{
				// Se excluye el primer y último punto
				ParadaLinea[] auxList = Arrays.copyOfRange(puntosSeguidoseLinea, 1, puntosSeguidoseLinea.length - 1);
				int index = 0;
				for(ParadaLinea punto :auxList)
				{
					// "%7C" is the URL-encoded '|' separator, and it is written before every
					// point.
					waypoints = waypoints.concat("%7C" + punto.Lat + "," + punto.Lon);
					// Como máximo 8 puntos intermedios
					if(++index > 7)
					{
						// index reaches 8 once the eighth point is appended, so at most eight
						// middle points are written, however long the input is.
						break;
					}
				}
				// Each point carried a leading separator, so the first three characters are
				// surplus. For example, five points leave three middle ones and give
				// "a,b%7Cc,d%7Ce,f".
				waypoints = waypoints.substring(3); // eliminamos los 3 primeros caracteres porque hay un %7C de más
			}
			
			return waypoints;
		}
	}
	private static final long serialVersionUID = 7258332979360043791L;
	public String nom;
	public String color;
	public String let;
	public String origen;
	public String destino;
	public String[] paradas;
	public String letAux;
	public ParadaLinea[] puntos;
	public String[] paradasEsp;
	public String infoEsp;
	/**
	 * These caches are transient, so they are not serialized and are rebuilt on first use after
	 * deserialization.
	 */
	private transient ArrayList<LatLng> points;	
	private transient MarkerOptions[] markers;
	private transient InfoEstacion[] estaciones;
	
	
	public Linea()
	{

	}
	public Linea(String lineaLet) {
		this.let = lineaLet;
	}
	
	public Linea(LinesDiscoveryResult.AnnotatedLineRef lineaSiri)
	{
		this(String.valueOf(lineaSiri.LineRef));
		this.nom = lineaSiri.LineName;
		this.origen = lineaSiri.getOrigenName();
		this.destino = lineaSiri.getDestinoName();
		// LineColor becomes hex digits without a leading '#', which getcolor adds back; for
		// example, 0xFF0000 gives "ff0000".
		this.color = Integer.toHexString(lineaSiri.Extensions.LineColor);
		Log.i("Salamanca", "Linea(AnnotatedLineRef) " + this);
		Log.i("Salamanca", "Linea(AnnotatedLineRef) Directions null:" + (lineaSiri.Directions == null));	
		if(lineaSiri.Directions != null)
			Log.i("Salamanca", "Linea(AnnotatedLineRef) Directions.Direction null:" + (lineaSiri.Directions.Direction == null));
		if(lineaSiri.Directions != null && lineaSiri.Directions.Direction != null)
				Log.i("Salamanca", "Linea(AnnotatedLineRef) Directions.Direction.length:" + (lineaSiri.Directions.Direction.length));
		
		// Without directions, stop points or a path, the constructor returns early and leaves
		// paradas and puntos null. containsEstacion then returns false, and getPuntos,
		// getParadasInfo and getParadasMarkers return null.
		if(lineaSiri.Directions == null ||
			lineaSiri.Directions.Direction == null ||
			lineaSiri.Directions.Direction.length <= 0)
		{
			Log.w("Salamanca", "Linea(AnnotatedLineRef) directions nulo ?!?!");
			return;
		}
		Log.i("Salamanca", "Linea(AnnotatedLineRef) - Total Directions: " + lineaSiri.Directions.Direction.length);
		if(lineaSiri.Directions.getStopPoints() == null || lineaSiri.Directions.getPathLine() == null)
			return;
		
		this.paradas = new String[lineaSiri.Directions.getStopPoints().length];
		
		Log.i("Salamanca", "Linea(AnnotatedLineRef) Total paradas: " + this.paradas.length);
		// puntos
		loadPuntos(lineaSiri.Directions.getPathLine());
		int index=0;
		for(LinesDiscoveryResult.StopPointInPattern parada :lineaSiri.Directions.getStopPoints())
		{
			this.paradas[index] = String.valueOf(parada.StopPointRef);
			index++;
		}
	}
	private void loadPuntos(BasicSiriResult.Point[] path) {
		
		// An empty or null path leaves puntos null, the same as having no path.
		if(path != null && path.length > 0)
		{
			this.puntos = new ParadaLinea[path.length];
			Log.i("Salamanca", "Linea.loadPuntos()  puntos.length total: " + this.puntos.length);
			int index = 0;
			for(BasicSiriResult.Location loc : path)
			{
				this.puntos[index] = new ParadaLinea(loc.Latitude, loc.Longitude);
				index++;
			}
		}
	}
	public boolean containsEstacion(String estacion)
	{
		// Exact, case-sensitive comparison against each stop code; null or empty input returns
		// false.
		if(paradas != null && paradas.length > 0 && estacion != null && estacion.length() > 0)
		{
			for(String parada : paradas)
			{
				if(estacion.equals(parada))
				{
					return true;
				}
			}
		}
		return false;
	}

	public InfoEstacion[] getParadasInfo(DevuelveParadasResponse devuelveParadasResponse) {
		
		// Built only once: after the first successful call, the cached array is returned whatever
		// response is passed later. A null response or null paradas returns the current cache,
		// null the first time, and caches nothing.
		if(this.estaciones == null && devuelveParadasResponse != null && this.paradas != null)
		{
			Log.i("Salamanca", "Linea.getParadasInfo() [" + this + "] paradas.length " + this.paradas.length);
			Log.i("Salamanca", "Linea.getParadasInfo() paradas: " + Arrays.toString(paradas));
			this.estaciones = new InfoEstacion[paradas.length];
			int index = 0;
			for(String codeInfoEstacion : paradas)
			{			
				// Sacar info paradas
				InfoEstacion infoAux = devuelveParadasResponse.getInfoEstacionByCode(codeInfoEstacion);
				// Slots line up one for one with paradas, so a code that is not found leaves null
				// in its slot.
				this.estaciones[index] = infoAux;
				
				index++;
			}
		}
		return this.estaciones;
	}
		
	
	
	public MarkerOptions[] getParadasMarkers(DevuelveParadasResponse devuelveParadasResponse, BitmapDescriptor icon) {
		
		// Cached like estaciones, so the icon passed on the first successful call stays on every
		// later call.
		if(this.markers == null && devuelveParadasResponse != null && this.paradas != null)
		{
			this.markers = new MarkerOptions[paradas.length];
			int index = 0;
			for(String codeInfoEstacion : paradas)
			{			
				// Sacar info paradas
				InfoEstacion infoAux = devuelveParadasResponse.getInfoEstacionByCode(codeInfoEstacion);
				// Found stops are packed to the front, so the trailing slots stay null when codes
				// are missing. For example, four codes with one missing give three markers and a
				// null last slot.
				if(infoAux != null)
				{
					markers[index] = new MarkerOptions()
								.position(infoAux.getLatLong())
								.title(infoAux.getDescripcion())
								.snippet(infoAux.nom)
								.icon(icon);
					// Solo avanza con paradas encontradas
					index++;
				}
				else
					Log.e("Salamanca", "Linea.getParadasMarkers InfoEstacion nula " + index);
			}
		}
		return markers;
	}
	
	
	
	
	public ArrayList<LatLng> getPuntos() {
		
		if(points == null)
		{
			// An empty or missing puntos returns null without caching, so later calls check again.
			if(puntos == null || puntos.length <= 0)
				return null;
			Log.i("Salamanca", "Linea.getPuntos() Creando points puntos.length: " + this.puntos.length);
			points = new ArrayList<LatLng>(this.puntos.length);
			for(ParadaLinea punto : this.puntos)
			{
				points.add(punto.getLatLong());
			}
		}
		else
			Log.i("Salamanca", "Linea.getPuntos() existia points: " + points.size());
		return points;
	}
	public int getcolor() {
		
		// El color puede venir sin el carácter #
		return Color.parseColor(this.color.startsWith("#") ? this.color : "#" + this.color);
	}
	
	public boolean isParadaEsp(String codeParada) {
		
		// Exact match against each special stop code; null or empty input, or no special stops,
		// returns false.
		if(paradasEsp != null && paradasEsp.length > 0 && codeParada != null && codeParada.length() > 0)
		{
			for(String codeParadaEsp : paradasEsp)
			{
				if(codeParada.equals(codeParadaEsp))
					return true;
			}
		}
		return false;
	}
	public String toString()
	{
		return let + " - Línea " + nom;
	}
}
