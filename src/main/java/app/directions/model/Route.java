/*
 * Models one route as an ordered list of steps, with a running total of their durations, the
 * decoded path points of all steps and free-text notes. addStep is the entry point that keeps
 * steps, duration and path consistent. Distance, name, summary and endpoints are set on their own
 * and are not derived from the steps. countTransfers and hasWalkingDistanceAbove scan the steps by
 * travel mode.
 */
package app.directions.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import app.directions.util.PolylineDecoder;

public class Route implements Serializable {
	
	private int index;
	private LatLng startLocation;
	private LatLng endLocation;
	private String summary;
	private String name;
	private int distance;
	private int duration;
	
	private final List<LatLng> path;
	private List<Step> steps;
	
	private List<String>notes;

	
	/**
	 * The int fields start at zero, so duration totals from zero as steps are added.
	 */
	public Route() {
		index = 0;
		path = new LinkedList<LatLng>();
		steps = new LinkedList<Step>();
		notes = new LinkedList<String>();
	}
	
	public int getStepCount() {
		return steps.size();
	}
	
	public void addDuration(int dur) {
		duration += dur;
	}
	
	/**
	 * Two steps with durations 120 and 300 give a total of 420 on a new route; adding the same
	 * step twice counts its duration and its path points twice.
	 */
	public void addStep(Step step) {
		steps.add(step);

		addDuration(step.getDuration());
		// The decoded points go after those already held, so the path runs through the steps in
		// the order they were added.
		addPath(PolylineDecoder.decode(step.getEncodedPath()));
	}
	
	public void setStartLocation(LatLng startLocation) {
		this.startLocation = startLocation;
	}
	
	public void addNote(String note) {
		notes.add(note);
	}
	
	public void addPath(List<LatLng> path) {
		this.path.addAll(path);
	}

	/**
	 * Counts steps whose travel mode is TRANSIT in any letter case; walking steps and steps with
	 * no mode are not counted.
	 */
	public int countTransfers() {
		int transshipments = 0;

		for(Step stepToCheck: getSteps()) {
			if(stepToCheck.isTransit()) {
				transshipments++;
			}
		}
		
		return transshipments;
	}
	
	/**
	 * Returns the non-null, non-empty notes each followed by a newline, so notes "a", "" and "b"
	 * give "a\nb\n"; with no notes the result is the empty string.
	 */
	public String joinNotes(String delimeter) {
		if(getNotes()!=null && getNotes().size()>0) {
			final StringBuilder builder = new StringBuilder();
			
			for(String note: getNotes()) {
				if(note!=null && !note.isEmpty())
					builder.append(note + "\n");
			}
			
			return builder.toString();
		} else {
			return "";
		}
	}

	public void setEndLocation(LatLng endLocation) {
		this.endLocation = endLocation;
	}

	/**
	 * Returns true at the first walking step strictly longer than minDistance; a step of exactly
	 * minDistance does not count, while 500.5 against 500 does, because step distance is a double.
	 * Steps of other modes are ignored however long.
	 */
	public boolean hasWalkingDistanceAbove(int minDistance) {
		
		Log.i("android-map-utils", "Route.filterByDistance() "+minDistance +" - Route.name: "+name
				+" - steps: "+ steps.size()
				+" - Transbordos: "+ countTransfers());
		
		for(Step stepToCheck: getSteps()) {
			
			if(stepToCheck.isWalking()) {
				Log.i("android-map-utils", "Route.filterByDistance() Walking distance - "+stepToCheck.getDistance());
				if(stepToCheck.getDistance()>minDistance) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public String getNotesText() {
		return joinNotes("\n");
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public LatLng getStartLocation() {
		return startLocation;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public LatLng getEndLocation() {
		return endLocation;
	}

	public String getSummary() {
		return summary;
	}

	public int getIndex() {
		return index;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public String getName() {
		return name;
	}

	public List<LatLng> getPath() {
		return path;
	}

	public List<Step> getSteps() {
		return steps;
	}

	public List<String> getNotes() {
		return notes;
	}

	@Override
	public String toString() {
		return "Route "+ name;
	}
}
