package org.ksoap2;

/**
 * Stand-in for kSOAP2's envelope base: the SOAP version, the body to send and the body read from
 * the reply. Not the library's code.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;

    /** Body read from the reply: a SoapObject, or a SoapFault for a fault. */
    public Object bodyIn;
    /** Body to send. */
    public Object bodyOut;
    public Object[] headerOut = new Object[0];
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
