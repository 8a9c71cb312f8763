package maps.directions.json;

/**
 * Clase base de los parsers de JSON.
 *
 *
 */
public class ParserBase {

    // Constructor
    public ParserBase() {
    }
}
