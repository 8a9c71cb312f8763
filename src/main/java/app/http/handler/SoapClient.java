/*
 * Builds ksoap2 SOAP requests for a service defined by a subclass and sends them asynchronously.
 * The sendSoapRequest overloads turn their arguments into PropertyInfo entries and funnel into one
 * that wraps them in a SoapObject named after the method, in getNamespace().
 * sendAsynchronousSoapRequest then appends getExtraParams and starts a SoapRequestTask, which
 * reports to the given Handler. Subclasses supply the server URL, namespace, response mode and
 * extra type mappings that the task reads. PropertyInfo factories, a parser for the text form of a
 * SoapObject and a local IP lookup used in debug logs are also provided.
 */
package app.http.handler;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import app.http.handler.model.ServiceApi;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

public abstract class SoapClient implements ServiceApi {
    //region ATRIBUTOS AND CONSTANTES
    final String LOGIN = "login";
    final String IS_RESPONSE_OK = "is_response_ok";
    final String ERROR_RESPONSE_CODE = "error_response_code";
    final String ERROR_RESPONSE_WHY = "error_response_why";
    final String VERSION = "version";
    final String user = "demo";
    final String pass = "demo";
    /**
     * USERNAME and PASSWORD name the two parameters that checkLogin sends to the LOGIN method.
     */
    final String USERNAME = "username";
    final String PASSWORD = "password";

    /**
     * TAG is static, so setTAG changes the log tag for every client and every SoapRequestTask at
     * once.
     */
    static String TAG = "AndroidUtils";
    /**
     * When true, SoapRequestTask also logs the local IP, the transport's port, host and path, the
     * outgoing headers and the full response.
     */
    protected static boolean DEBUG_SOAP = true;


    //endregion

    //region PROPERTY INFO

    public static PropertyInfo createPropertyInfo(String name, float value) {
        // The pattern keeps at least one integer digit and two to eight decimals with no grouping,
        // so 3.5f becomes "3.50". The comma replacement turns a locale's decimal comma into a dot,
        // and the value is sent as a string.
        DecimalFormat f = new DecimalFormat("#0.00######");
        return SoapClient.createPropertyInfo(name, PropertyInfo.STRING_CLASS,
                f.format(value).replace(",", "."));
    }

    public static PropertyInfo createPropertyInfo(String name, double value) {
        // Same form as the float overload, with a dot whatever the locale.
        DecimalFormat f = new DecimalFormat("#0.00######");
        // With at most eight decimals, 1234.123456789 is sent as "1234.12345679".
        return SoapClient.createPropertyInfo(name, PropertyInfo.STRING_CLASS,
                f.format(value).replace(",", "."));
    }

    /**
     * The extra argument becomes the property's namespace, not part of its value.
     */
    public static PropertyInfo createPropertyInfo(String name, Class<?> type, Object value,
                                       String extra) {
        PropertyInfo pi = createPropertyInfo(name, type, value);
        pi.setNamespace(extra);
        return pi;

    }

    /**
     * All the other overloads end here; string, int, boolean and KvmSerializable values get the
     * matching PropertyInfo type class.
     */
    public static PropertyInfo createPropertyInfo(String name, Class<?> type, Object value) {
        PropertyInfo pi = new PropertyInfo();
        pi.setName(name);
        pi.setValue(value);
        pi.setType(type);
        return pi;

    }

    public static PropertyInfo createPropertyInfo(String name, String value) {
        return createPropertyInfo(name, PropertyInfo.STRING_CLASS, value);
    }

    public static PropertyInfo createPropertyInfo(String name, int value) {
        return createPropertyInfo(name, PropertyInfo.INTEGER_CLASS, value);
    }

    public static PropertyInfo createPropertyInfo(String name, boolean value) {
        return createPropertyInfo(name, PropertyInfo.BOOLEAN_CLASS, value);
    }

    public static PropertyInfo createPropertyInfo(String name, KvmSerializable value) {
        return createPropertyInfo(name, PropertyInfo.OBJECT_CLASS, value);
    }
    //endregion


    public abstract String getServerUrl();

    public abstract String getControlCode();

    public abstract String getNamespace();

    public static String getTAG() {
        return TAG;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }


    protected abstract boolean getResponseAsSoap();

    protected abstract void addExtraMapping(SoapSerializationEnvelope envelope);

    public abstract void getVersion(Handler mHandler);

    /**
     * Parámetros extra que se añaden a cada petición. Podemos sobreescribir en el correspondiente proyecto.
     */
    public LinkedList<PropertyInfo> getExtraParams() {
        // Returning null or an empty list adds nothing to the request.
        return null;
    }

    protected void sendAsynchronousSoapRequest(SoapObject request, Handler h) {
        Log.d(getTAG(), "send asyn");

        // Extra parameters go after the request's own parameters. Values of type SoapObject are
        // added as nested objects and all others as properties. getExtraParams is called up to
        // three times here, so an override should return the same list each time.
        if (getExtraParams() != null && getExtraParams().size() > 0) {
            ListIterator<PropertyInfo> ite = this.getExtraParams().listIterator();
            while (ite.hasNext()) {
                PropertyInfo propertyInfo = ite.next();
                if (propertyInfo.getValue() instanceof SoapObject) {
                    SoapObject extraRequest = (SoapObject) propertyInfo.getValue();
                    request.addSoapObject(extraRequest);
                } else {
                    request.addProperty(propertyInfo);
                }

            }
        }

        new SoapRequestTask(this, h, request).execute();
    }

    /**
     * Every value goes through the String factory, so all parameters are sent as strings, in the
     * order given.
     */
    protected void sendSoapRequest(String method, Handler h, Pair<String, String>... params) {
        LinkedList<Pair<String, String>> mParams = new LinkedList<Pair<String, String>>();
        for (Pair<String, String> param : params) {
            mParams.add(param);
        }
        sendSoapRequestPairsList(method, h, mParams);
    }

    protected void sendSoapRequest(String method, Handler h, PropertyInfo... params) {
        LinkedList<PropertyInfo> mParams = new LinkedList<PropertyInfo>();
        for (PropertyInfo param : params) {
            mParams.add(param);
        }
        sendSoapRequest(method, h, mParams);
    }

    protected void sendSoapRequestPairsList(String method, Handler h,
                                            LinkedList<Pair<String, String>> params) {
        LinkedList<PropertyInfo> propertyParams = new LinkedList<PropertyInfo>();

        if (params != null && params.size() > 0) {
            ListIterator<Pair<String, String>> ite = params.listIterator();
            while (ite.hasNext()) {
                Pair<String, String> param = ite.next();
                propertyParams.add(createPropertyInfo(param.first, param.second));
            }
        }
        sendSoapRequest(method, h, propertyParams);
    }


    /**
     * Sends the method with no parameters of its own; any extra params are still appended.
     */
    protected void sendSoapRequestVoid(String method, Handler h) {
        sendSoapRequest(method, h, new LinkedList<PropertyInfo>());
    }



    /**
     * The given object becomes the request's only own child, nested under the method element,
     * before extras are appended.
     */
    protected void sendSoapRequest(String method, Handler h,
                                   SoapObject singleParameter) {
        SoapObject request = new SoapObject(getNamespace(),
                method);
        request.addSoapObject(singleParameter);
        sendAsynchronousSoapRequest(request, h);

    }

    /**
     * Null and empty lists both give a request with no own properties.
     */
    protected void sendSoapRequest(String method, Handler h, LinkedList<PropertyInfo> params) {
        SoapObject request = new SoapObject(getNamespace(), method);

        if (params != null && params.size() > 0) {
            ListIterator<PropertyInfo> ite = params.listIterator();
            while (ite.hasNext()) {
                request.addProperty(ite.next());
            }
        }

        sendAsynchronousSoapRequest(request, h);


    }


    /**
     * Takes the text form of a SoapObject such as "x{a=1;b=2; }". The part after the first '{', up
     * to but not including the character before the last '}', is "a=1;b=2;". A final ';' is
     * dropped, and each field keeps only what follows its first '=', giving ["1","2"]. Text
     * without a '}' past the '{' makes substring throw.
     */
    public static ArrayList<String> parseaSoapObjectFromString(String receivedString) {

        String splited = receivedString.substring(
                receivedString.indexOf("{") + 1,
                receivedString.lastIndexOf("}") - 1
        );
        // Only one trailing ';' is removed; a field with no '=' is kept whole, since indexOf
        // returns -1 and the substring then starts at 0.
        if (splited.length() == splited.lastIndexOf(";") + 1) {
            splited = splited.substring(0, splited.length() - 1);
        }
        System.out.println("Received cortado: " + splited);


        StringTokenizer st = new StringTokenizer(splited, ";");
        ArrayList<String> al = new ArrayList<String>(st.countTokens());
        while (st.hasMoreElements()) {
            String nextToken = st.nextToken();
            al.add(nextToken.substring(nextToken.indexOf("=") + 1));
        }


        // Limit -1 keeps empty fields, so "a=1;;b=2" gives three entries with an empty one in the
        // middle; the tokenizer list above skips empty fields and is only logged for comparison.
        ArrayList<String> split = new ArrayList<String>(Arrays.asList(splited.split(";", -1)));
        for (int i = 0; i < split.size(); i++) {
            String temp = split.get(i);
            split.set(i, temp.substring(temp.indexOf("=") + 1));
        }
        Log.i(getTAG(), "tamaño Tokenizer " + al.size() + " - " + al.toString());
        Log.i(getTAG(), "tamaño split " + split.size() + " - " + split.toString());
        return split;
    }


    public void checkLogin(String user, String pass, Handler mHandler) {
        // The method parameters shadow the user and pass fields, so the caller's values are the
        // ones sent.
        sendSoapRequest(LOGIN, mHandler, Pair.create(USERNAME, user), Pair.create(PASSWORD, pass));
    }


    /**
     * Returns the host address of the first non-loopback address in interface order, which may be
     * an IPv6 address, or "" when there is none or listing the interfaces fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("getIP error", ex.toString());
        }
        return "";
    }

}
