package b.e.a.a.a;

/**
 * Stand-in for the Twitter SDK's API client; a() is its statuses service.
 */
public class s {
    private final b.e.a.a.a.c.a_2 statuses = new b.e.a.a.a.c.a_2();

    public b.e.a.a.a.c.a_2 a() {
        return statuses;
    }
}
