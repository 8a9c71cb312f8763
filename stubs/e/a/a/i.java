package e.a.a;

/**
 * Stand-in for the SOAP client library's property description (a named value with a type and a
 * namespace), under the obfuscated name the app calls. Not the library's code.
 */
public class i {
    public static final Class a = Object.class;
    public static final Class b = String.class;
    public static final Class c = Integer.class;
    public static final Class d = Long.class;
    public static final Class e = Boolean.class;

    String name;
    String namespace;
    Object value;
    Object type = b;

    /** Sets the name. */
    public void a(String name) {
        this.name = name;
    }

    /** Sets the type. */
    public void a(Object type) {
        this.type = type;
    }

    /** Sets the namespace. */
    public void b(String namespace) {
        this.namespace = namespace;
    }

    /** Sets the value. */
    public void b(Object value) {
        this.value = value;
    }

    /** Gives the value. */
    public Object e() {
        return value;
    }
}
