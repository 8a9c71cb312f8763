package c.a.a.a;

/**
 * Stand-in for the Fabric kit base class.
 */
public abstract class i {
}
