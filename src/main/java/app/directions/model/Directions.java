/*
 * Keeps routes in a linked list filled by addRoute and lets callers drop every route that has a
 * walking step longer than a given distance. filterByDistance edits that same list in place, so a
 * list already obtained from getRoutes also loses those routes.
 */
package app.directions.model;

import android.util.Log;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Directions implements Serializable {
	
	private final List<Route> routes;

	public Directions() {
		this.routes = new LinkedList<Route>();
	}
	
	public void addRoute(Route route) {
		routes.add(route);
	}
	
	public List<Route> getRoutes() {
		return routes;
	}

	public void filterByDistance(int dist) {
		
		Log.i("android-map-utils", "Directions.filterByDistance() distance " +dist);
		
		if(routes!=null && routes.size()>0) {
			
			for(int r=0;r<routes.size(); r++) {
				Route route = routes.get(r);

				if(route.hasWalkingDistanceAbove(dist)) {
					
					Log.i("android-map-utils", "Directions.filterByDistance()  Eliminamos - "+ route);
					routes.remove(route);
					// the next route moved into this index
					r--;
				}
			}
			
			
		}
	}
}
