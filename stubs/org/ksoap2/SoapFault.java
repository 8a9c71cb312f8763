package org.ksoap2;

import java.io.IOException;

/**
 * Stand-in for kSOAP2's SOAP fault. Not the library's code.
 */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultCode, String faultString) {
        super(faultString);
        this.faultcode = faultCode;
        this.faultstring = faultString;
    }
}
