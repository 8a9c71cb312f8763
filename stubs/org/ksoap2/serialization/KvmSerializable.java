package org.ksoap2.serialization;

/**
 * Stand-in for kSOAP2's serializable-object interface, which the app uses as a parameter type. Not
 * the library's code.
 */
public interface KvmSerializable {
}
