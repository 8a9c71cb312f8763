package app.http.handler;

/**
 * Holds an error code and its description.
 */
public class ErrorInfo {
    //region ATRIBUTOS
    public int error;
    public String errorDesc;
    //endregion
}
