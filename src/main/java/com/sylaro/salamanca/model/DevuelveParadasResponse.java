/*
 * Wraps a stop-points discovery answer as an array of InfoEstacion, one per annotated stop point,
 * in the order received. Stations are then found by stop code with a binary search over that
 * array.
 */
package com.sylaro.salamanca.model;

import app.http.model.BaseResponse;

import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;

import java.util.Arrays;
import java.util.Comparator;

public class DevuelveParadasResponse extends BaseResponse{

	private static final long serialVersionUID = -9182062275960851105L;
	
	public InfoEstacion[] infoEstaciones;
	
	public DevuelveParadasResponse()
	{		
	}
	
	public DevuelveParadasResponse(StopPointsDiscoveryResult stopPointsDiscoveryResult) {
		// If the answer or its stop list is missing, infoEstaciones stays null and
		// getInfoEstacionByCode returns null for every code.
		if(stopPointsDiscoveryResult != null &&
				stopPointsDiscoveryResult.Answer != null &&
				stopPointsDiscoveryResult.Answer.AnnotatedStopPointRef != null)
		{
			infoEstaciones = new InfoEstacion[stopPointsDiscoveryResult.Answer.AnnotatedStopPointRef.length];
			int index=0;
			for(StopPointsDiscoveryResult.AnnotatedStopPointRef point : stopPointsDiscoveryResult.Answer.AnnotatedStopPointRef)
			{
				infoEstaciones[index] = new InfoEstacion(point);
				index++;
			}			
		}
	}

	public InfoEstacion getInfoEstacionByCode(String stopCode) {
		// Arrays.binarySearch gives a defined answer only when infoEstaciones is sorted ascending
		// by nom under String.compareTo. The array keeps the server's order, so lookups depend on
		// the stops arriving sorted. The search key is a bare InfoEstacion that holds only the
		// trimmed code, and the comparator also trims the lhs nom.
		if(infoEstaciones != null && stopCode != null && stopCode.length() > 0)
		{
			// Buscamos por código de parada dentro del array
			int pos = Arrays.binarySearch(infoEstaciones, new InfoEstacion(stopCode.trim()),
					new Comparator<InfoEstacion>() {
						@Override
						public int compare(InfoEstacion lhs, InfoEstacion rhs) {
							return lhs.nom.trim().compareTo(rhs.nom);
						}
					});
			// A negative position means the code is absent, so the method falls through to null.
			if(pos >= 0)
			{					
				return infoEstaciones[pos];
			}
		}
		return null;
	}
	@Override
	public String toString()
	{
		String txt = super.toString();
		txt = txt.concat(" - Total estaciones: " + (infoEstaciones != null ? infoEstaciones.length : "¡¡infoEstaciones nulo!!"));
		return txt;
	}
	
	

}
