/*
 * Builds one upcoming arrival for display from a monitored stop visit: the line reference, the
 * vehicle position, a formatted destination, the expected arrival time, and the line colour looked
 * up in the given line data. Minutes remaining are not fixed when the object is built. getTiempo
 * recomputes them from the current clock on every call and stores them in tiempo, which toString
 * then shows.
 */
package com.sylaro.salamanca.model;

import android.util.Log;

import app.json.parse.IsoDate;

import com.sylaro.salamanca.siri.server.responses.GetStopMonitoringResult;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

 public class InfoBus implements Serializable{

	private static final long serialVersionUID = 795107105512963350L;
	/**
	 * Stays null when parsing fails; getSiriTiempo then leaves tiempo as it was, which is 0 unless
	 * it was set earlier.
	 */
	private Date expectedArrivalTime;
	public int tiempo;
	public String nombreLinea = "";
	public String destino = "";
	public String color = "";
	public float X;
	public float Y;
	
	public InfoBus(GetStopMonitoringResult.MonitoredStopVisit visit, PuntosLineasResponse puntosLineas)
	{
		nombreLinea = String.valueOf(visit.MonitoredVehicleJourney.LineRef);
		
		// Here X holds latitude and Y holds longitude, the reverse of InfoEstacion.
		X = visit.MonitoredVehicleJourney.VehicleLocation.Latitude;
		Y = visit.MonitoredVehicleJourney.VehicleLocation.Longitude;
		destino = "DIR. " + visit.MonitoredVehicleJourney.DirectionName.toUpperCase();
		
		// Keeps only the text after the first '>' and drops a trailing number in brackets. For
		// example, "Centro > Hospital (12)" becomes "DIR. CENTRO > HOSPITAL (12)", then " HOSPITAL
		// (12)", then "DIR. HOSPITAL".
		if(destino.contains(">")){
			String[] parts = destino.split(">");
			destino = "DIR. " + parts[1].replaceAll("(.+)\\(\\d+\\)", "$1").trim();
		}
		
		Log.e("Salamanca", "InfoBus -  DirectionName "+visit.MonitoredVehicleJourney.DirectionName);
		
		try{
			this.expectedArrivalTime = IsoDate.parseIsoDate(visit.MonitoredVehicleJourney.MonitoredCall.ExpectedArrivalTime);
		}
		catch(ParseException pex)
		{
			Log.w("Salamanca", "new "
					+ " InfoBus(MonitoredStopVisit) error parseando fecha [" +
					visit.MonitoredVehicleJourney.MonitoredCall.ExpectedArrivalTime + "] " + pex + ": " + pex.getMessage());
			pex.printStackTrace();
		}
		
		if(puntosLineas != null)
		{
			// Any exception from the lookup or from reading its colour is logged, and color stays
			// the empty string.
			try
			{
				Linea lineaByLetrero = puntosLineas.getLineaByLetrero(nombreLinea);
				this.color = lineaByLetrero.color;
			}
			catch(Exception e)
			{
				Log.e("Salamanca", "new InfoBus(MonitoredStopVisit) Error sacando color de PuntosLineasResponse " + e + ": " + e.getMessage());
			}
		}
		else
			Log.w("Salamanca", "new InfoBus(MonitoredStopVisit) PuntosLineasResponse puntosLineas recibido nulo");
	}
	
	public void getSiriTiempo() {
		if(expectedArrivalTime != null)
		{
			Date now = new Date();
			long timeResult = expectedArrivalTime.getTime() - now.getTime(); // ms
			// Integer division truncates toward zero: 150000 ms gives 2, 59000 ms gives 0, and an
			// arrival time already past gives 0 or a negative count.
			tiempo = (int) (timeResult / 1000 / 60);
			Log.i("Salamanca", "getSiriTiempo() " + this + " ahora: " + now + " - Expected arrival time: " + expectedArrivalTime + " - (" + timeResult + "ms)");
		}
	}
	public String getTiempo()
	{
		getSiriTiempo();
		String tiempoTxt = String.valueOf(tiempo) + " min";
		// Any gap that truncates to 0, from just under a minute ahead to just under a minute past,
		// shows "<<<" instead of "0 min".
		if(tiempo == 0)
			tiempoTxt = "<<<";
		return tiempoTxt;
	}
	

	public String toString()
	{
		return "InfoBus: " + nombreLinea + " - " + tiempo + " min. Destino " + destino; 
	}
}
