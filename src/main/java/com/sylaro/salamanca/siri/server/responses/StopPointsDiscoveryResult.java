/*
 * Structures filled from a StopPointsDiscovery reply. Each annotated stop holds a reference, a
 * location, a name and a list of line and direction references.
 */
package com.sylaro.salamanca.siri.server.responses;

public class StopPointsDiscoveryResult extends BasicSiriResult {
	private static final long serialVersionUID = 4351038202102262976L;
	
	public StopPointsDiscoveryResult.Answer Answer;
	
	public static class Answer {
		public AnnotatedStopPointRef[] AnnotatedStopPointRef;
	}
	
	public static class AnnotatedStopPointRef {
	    public int StopPointRef;
	    public Location Location;
	    public String StopName;
	    public Lines Lines;
	}
	
	public static class Lines {
		LineDirection[] LineDirection;
	}
	
	public static class LineDirection {
		public int LineRef;
		public int DirectionRef;
	}
}
