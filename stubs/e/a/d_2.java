package e.a;

import java.io.IOException;

/**
 * Stand-in for the SOAP client library's fault (faultcode a, faultstring b), under the obfuscated
 * name the app reads. Not the library's code.
 */
public class d_2 extends IOException {
    public String a;
    public String b;

    public d_2(String faultCode, String faultString) {
        super(faultString);
        this.a = faultCode;
        this.b = faultString;
    }
}
