/*
 * Public fields, named like SIRI reply elements, that SiriHandler has JsonParser fill from a
 * GetStopMonitoring reply. The top level holds delivery info and an Answer. The nesting runs
 * Answer → StopMonitoringDelivery → MonitoredStopVisit → MonitoredVehicleJourney → MonitoredCall.
 * getMonitoredStopVisit walks the first two levels to reach the visit array.
 */
package com.sylaro.salamanca.siri.server.responses;

public class GetStopMonitoringResult extends BasicSiriResult {
    public ServiceDeliveryInfo ServiceDeliveryInfo;
    public Answer Answer;

	public static class ServiceDeliveryInfo {
	    public String ResponseTimestamp;
	}

	public static class Answer {
	    public StopMonitoringDelivery StopMonitoringDelivery;
	}

	public static class StopMonitoringDelivery {
	    public int MonitoringRef;
	    public boolean Status;
	    public String ValidUntil;
	    public MonitoredStopVisit[] MonitoredStopVisit;
	}

	public static class MonitoredStopVisit {
	    public int MonitoringRef;
	    public String RecordedAtTime;
	    public MonitoredVehicleJourney MonitoredVehicleJourney;
	}

	public static class MonitoredVehicleJourney {
	    public int LineRef;
	    public int DestinationRef;
	    public String DestinationShortName;
	    public String PublishedLineName;
	    public String DirectionName;
	    public int DirectionRef;
	    public String OperatorRef;
	    public int OriginRef;
	    public String OriginName;
	    public String OriginShortName;
	    public int Bearing;
	    public String DestinationName;
	    public MonitoredCall MonitoredCall;
	    public boolean Monitored;
	    public int RouteRef;
	    /**
	     * Reuses BasicSiriResult.Location for the vehicle's latitude and longitude.
	     */
	    public Location VehicleLocation;
	    public String Delay;
	    public int VehicleRef;
	    public int Velocity;
	    public int CourseOfJourneyRef;
	}

	public static class MonitoredCall {
	    public String StopPointName;
	    public String ExpectedArrivalTime;
	    public String ExpectedDepartureTime;
	    public String DistanceFromStop;
	    public int StopPointRef;
	}

	/**
	 * Returns null, not an empty array, when Answer or StopMonitoringDelivery is absent. Otherwise
	 * it returns the visit array as stored, which may itself be null, so callers must check for
	 * null.
	 */
	public MonitoredStopVisit[] getMonitoredStopVisit() {
    	StopMonitoringDelivery sm = null;
		
    	if(Answer != null) {
    		sm = Answer.StopMonitoringDelivery;
			
			if(sm != null) {
				return sm.MonitoredStopVisit;
			}
		}
    	
    	return null;
	}
}
