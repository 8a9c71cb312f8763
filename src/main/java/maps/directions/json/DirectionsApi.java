package maps.directions.json;

/**
 * The Google Directions reply parsers; parsing is done by their static methods.
 */
public interface DirectionsApi {
}
