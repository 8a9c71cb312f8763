/*
 * Holds the transit data of one step, such as line names, stops, headsign, frequency and stop
 * count, and builds a Spanish text from them in getDescription. Step.getDescription puts that text
 * under the step instruction. Every field is set through a setter and stays null or zero until
 * then.
 */
package app.directions.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.text.DecimalFormat;

public class TransitDetails implements Serializable {
	private String departureStopName;
	private String arrivalStopName;
	private String lineName;
	private String lineLongName;
	private String vehicleType;
	private String headsign;
	private String agencyName;
	private String color;
	private int stopCount;
	/**
	 * Read by getDescription, where 0 leaves out the frequency part.
	 */
	private int frequency;
	private String shortName;
	private String timeText;
	private String departureLabel;
	private LatLng departureLocation;
	private LatLng arrivalLocation;
	
	public String getLineLongName() {
		return lineLongName;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setArrivalLocation(LatLng arrivalLocation) {
		this.arrivalLocation = arrivalLocation;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public String getArrivalStopName() {
		return arrivalStopName;
	}

	public void setStopCount(int stopCount) {
		this.stopCount = stopCount;
	}

	public void setDepartureLocation(LatLng departureLocation) {
		this.departureLocation = departureLocation;
	}

	public void setLineLongName(String lineLongName) {
		this.lineLongName = lineLongName;
	}

	public String getDepartureStopName() {
		return departureStopName;
	}

	public void setArrivalStopName(String arrivalStopName) {
		this.arrivalStopName = arrivalStopName;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setDepartureLabel(String departureLabel) {
		this.departureLabel = departureLabel;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setDepartureStopName(String departureStopName) {
		this.departureStopName = departureStopName;
	}

	/**
	 * Prefers the line name and uses the headsign when the name is null or empty. Output has three
	 * lines: display name with departure stop, arrival stop with stop count, then the long line
	 * name, which prints as null when unset.
	 */
	public String getDescription() {
		StringBuilder sb = new StringBuilder();
		
		// The pattern allows up to two decimals without trailing zeros, but the value it gets is
		// an int, so none appear.
		DecimalFormat df = new DecimalFormat("##.##");
		
		String display = "";
		if(this.getLineName()!=null && !this.getLineName().isEmpty()) {
			display = this.getLineName();
		} else {
			display = this.getHeadsign();
		}
		
		// The frequency is divided by 60 in integer arithmetic before formatting, so 600 gives
		// "10" and 630 also gives "10"; any value from 1 to 59 gives "0".
		sb.append(display +" Salida: "+ this.getDepartureStopName() + (this.getFrequency()!=0 ? " (frec.: "+ df.format(this.getFrequency()/60) +" min)": ""));
		sb.append("\nBajar en "+ this.getArrivalStopName() +" ("+ this.getStopCount() +" paradas)\n");
		sb.append(this.getLineLongName());
		
		return sb.toString();
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getHeadsign() {
		return headsign;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getStopCount() {
		return stopCount;
	}

	public void setHeadsign(String headsign) {
		this.headsign = headsign;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

}
