/*
 * Holds one leg of a route: travel mode, distance, duration, encoded path, instruction text and,
 * for transit legs, a TransitDetails. isTransit and isWalking test the travel mode without regard
 * to case and return false when it is unset. getDescription and getLabel build display text from
 * these fields. Every field is filled through a setter and stays null or zero until then.
 */
package app.directions.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class Step implements Serializable {
	/**
	 * Kept as a double, while Route keeps its own distance as an int.
	 */
	private double distance;
	private LatLng startLocation;
	private LatLng endLocation;
	private int duration;
	private String instruction;
	private String travelMode;
	private String encodedPath;
	private int stepIndex;
	private TransitDetails transitDetails;
	private String lineShortName;
	private String stopName;
	
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}

	public void setTransitDetails(TransitDetails transitDetails) {
		this.transitDetails = transitDetails;
	}

	public void setEndLocation(LatLng endLocation) {
		this.endLocation = endLocation;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStartLocation(LatLng startLocation) {
		this.startLocation = startLocation;
	}

	public void setLineShortName(String lineShortName) {
		this.lineShortName = lineShortName;
	}

	public String getLineShortName() {
		return lineShortName;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setEncodedPath(String encodedPath) {
		this.encodedPath = encodedPath;
	}

	public int getDuration() {
		return duration;
	}

	public void setTravelMode(String travelMode) {
		this.travelMode = travelMode;
	}

	/**
	 * Turns the English phrases "Walk to" and "towards" into Spanish; replaceAll reads them as
	 * regular expressions, but they hold no special characters and match literally. The
	 * instruction must be set first, as it is dereferenced at once. A transit step that has
	 * details gets their description on a new line below.
	 */
	public String getDescription() {
		StringBuilder builder = new StringBuilder(this.getInstruction().replaceAll("Walk to", "Caminar a").replaceAll("towards", "hacia"));
		if(this.isTransit() && this.getTransitDetails()!=null) {
			builder.append("\n" + getTransitDetails().getDescription());
		}

		return builder.toString();
	}
	
	/**
	 * Gives "(line) stop", so line "12" with stop "Centro" gives "(12) Centro"; an unset field
	 * shows as the text null.
	 */
	public String getLabel() {
		String label = "";
		
		if(this.isTransit()) {
			label = "("+ this.getLineShortName() +") "+ this.getStopName();
		} else {
			label = "("+ this.getLineShortName() +") "+ this.getStopName();
		}
		
		return label;
	}

	public String getEncodedPath() {
		return encodedPath;
	}

	public LatLng getStartLocation() {
		return startLocation;
	}

	public TransitDetails getTransitDetails() {
		return transitDetails;
	}

	public String getTravelMode() {
		return travelMode;
	}
	
	/**
	 * The null check runs first, so an unset mode gives false instead of throwing.
	 */
	public boolean isTransit() {
		return this.getTravelMode()!=null && this.getTravelMode().equalsIgnoreCase("TRANSIT");
	}
	
	public boolean isWalking() {
		return this.getTravelMode()!=null && this.getTravelMode().equalsIgnoreCase("WALKING");
	}
}
