/*
 * Turns a stop-monitoring result into an array of InfoBus entries, one per monitored stop visit,
 * in the order received. The line data is passed through so each bus can look up its line colour.
 */
package com.sylaro.salamanca.model;

import android.util.Log;

import app.http.model.BaseResponse;

import com.sylaro.salamanca.siri.server.responses.GetStopMonitoringResult;

public class ConsultaLlegadasResponse extends BaseResponse {

	private static final long serialVersionUID = -5690945325477082074L;
	public InfoBus[] infoBuses;
	public String[] avisos;
	
	public ConsultaLlegadasResponse(GetStopMonitoringResult stopMonitoringResult, PuntosLineasResponse puntosLineas) {
		
			
			// With no result or no visits, infoBuses stays null and toString then reports a total
			// of 0.
			if(stopMonitoringResult != null &&
					stopMonitoringResult.getMonitoredStopVisit() != null &&
					stopMonitoringResult.getMonitoredStopVisit().length > 0)
			{
				// infobuses
				infoBuses = new InfoBus[stopMonitoringResult.getMonitoredStopVisit().length];
				int index=0;
				for(GetStopMonitoringResult.MonitoredStopVisit visit : stopMonitoringResult.getMonitoredStopVisit())
				{
					this.infoBuses[index] = new InfoBus(visit, puntosLineas);
					index++;
				}			
			}	
			else
			{
				Log.i("Salamanca","new (ConsultaLlegadasResponse(GetStopMonitoringResult) --> Direction null!!");
			}

	}
	
	@Override
	public String toString()
	{
		String txt = super.toString();
		txt = txt.concat("Total infobuses: " + (infoBuses != null ? infoBuses.length : 0));
		return txt;
	}

}
