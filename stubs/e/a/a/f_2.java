package e.a.a;

/**
 * Stand-in for the SOAP client library's serializable-object interface, under the obfuscated name
 * the app uses as a parameter type. Not the library's code.
 */
public interface f_2 {
}
