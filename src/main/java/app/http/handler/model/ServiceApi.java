package app.http.handler.model;

/**
 * A remote service the app talks to. It declares no constants, so a client may also take URL and
 * NAMESPACE from its own service interface.
 */
public interface ServiceApi {
}
