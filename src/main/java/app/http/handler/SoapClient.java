package app.http.handler;

import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import app.http.handler.model.ServiceApi;

import e.a.a.f_2;
import e.a.a.i;
import e.a.a.j;
import e.a.a.l;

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

/**
 * Base class for SOAP services. It builds a request from named properties, appends any extra
 * parameters and sends it through SoapRequestTask.
 */
public abstract class SoapClient implements ServiceApi {
    //region ATRIBUTOS AND CONSTANTES
    final String LOGIN = "login";
    final String IS_RESPONSE_OK = "is_response_ok";
    final String ERROR_RESPONSE_CODE = "error_response_code";
    final String ERROR_RESPONSE_WHY = "error_response_why";
    final String VERSION = "version";
    final String user = "demo";
    final String pass = "demo";
    final String USERNAME = "username";
    final String PASSWORD = "password";

    /**
     * This tag is static, so setTAG changes the log tag for every client and task.
     */
    static String TAG = "AndroidUtils";
    protected static boolean DEBUG_SOAP = true;


    //endregion

    //region PROPERTY INFO

    public static i createPropertyInfo(String name, float value) {
        // Always at least two and at most eight decimals. For example, 1.5f becomes "1.50". A
        // comma decimal separator from the locale is turned into a dot.
        DecimalFormat f = new DecimalFormat("#0.00######");
        return SoapClient.createPropertyInfo(name, i.b,
                f.format(value).replace(",", "."));
    }

    public static i createPropertyInfo(String name, double value) {
        // Same form as the float overload, with a dot whatever the locale.
        DecimalFormat f = new DecimalFormat("#0.00######");
        return SoapClient.createPropertyInfo(name, i.b,
                f.format(value).replace(",", "."));
    }

    public static i createPropertyInfo(String name, Class<?> type, Object value,
                                       String extra) {
        i pi = createPropertyInfo(name, type, value);
        pi.b(extra);
        return pi;

    }

    public static i createPropertyInfo(String name, Class<?> type, Object value) {
        i pi = new i();
        pi.a(name);
        pi.b(value);
        pi.a(type);
        return pi;

    }

    public static i createPropertyInfo(String name, String value) {
        return createPropertyInfo(name, i.b, value);
    }

    public static i createPropertyInfo(String name, int value) {
        return createPropertyInfo(name, i.c, value);
    }

    public static i createPropertyInfo(String name, boolean value) {
        return createPropertyInfo(name, i.e, value);
    }

    public static i createPropertyInfo(String name, f_2 value) {
        return createPropertyInfo(name, i.a, value);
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

    protected abstract void addExtraMapping(l envelope);

    public abstract void getVersion(Handler mHandler);

    /**
     * Parámetros extra que se añaden a cada petición. Podemos sobreescribir en el correspondiente proyecto.
     */
    public LinkedList<i> getExtraParams() {
        // Null means no extra parameters are added.
        return null;
    }

    protected void sendAsynchronousSoapRequest(j request, Handler h) {
        Log.d(getTAG(), "send asyn");

        // Extra parameters go after the request's own parameters. Values of type j are added as
        // nested objects and all others as properties. getExtraParams is called up to three times
        // here, so an override should return the same list each time.
        if (getExtraParams() != null && getExtraParams().size() > 0) {
            ListIterator<i> ite = this.getExtraParams().listIterator();
            while (ite.hasNext()) {
                i propertyInfo = ite.next();
                if (propertyInfo.e() instanceof j) {
                    j extraRequest = (j) propertyInfo.e();
                    request.addSoapObject(extraRequest);
                } else {
                    request.addProperty(propertyInfo);
                }

            }
        }

        // Each call starts a new task, and the result arrives on the handler later.
        new SoapRequestTask(this, h, request).execute();
    }

    protected void sendSoapRequest(String method, Handler h, Pair<String, String>... params) {
        LinkedList<Pair<String, String>> mParams = new LinkedList<Pair<String, String>>();
        for (Pair<String, String> param : params) {
            mParams.add(param);
        }
        sendSoapRequestPairsList(method, h, mParams);
    }

    protected void sendSoapRequest(String method, Handler h, i... params) {
        LinkedList<i> mParams = new LinkedList<i>();
        for (i param : params) {
            mParams.add(param);
        }
        sendSoapRequest(method, h, mParams);
    }

    protected void sendSoapRequestPairsList(String method, Handler h,
                                            LinkedList<Pair<String, String>> params) {
        LinkedList<i> propertyParams = new LinkedList<i>();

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
     * Sends the method with no parameters.
     */
    protected void sendSoapRequestVoid(String method, Handler h) {
        sendSoapRequest(method, h, new LinkedList<i>());
    }



    protected void sendSoapRequest(String method, Handler h,
                                   j singleParameter) {
        j request = new j(getNamespace(),
                method);
        request.addSoapObject(singleParameter);
        sendAsynchronousSoapRequest(request, h);

    }

    protected void sendSoapRequest(String method, Handler h, LinkedList<i> params) {
        j request = new j(getNamespace(), method);

        if (params != null && params.size() > 0) {
            ListIterator<i> ite = params.listIterator();
            while (ite.hasNext()) {
                request.addProperty(ite.next());
            }
        }

        sendAsynchronousSoapRequest(request, h);


    }


    public static ArrayList<String> parseaSoapObjectFromString(String receivedString) {

        // Cuts out the text between the first "{" and the last "}", and also drops the character
        // just before that "}". Then one trailing ";" is removed. For example, "x{a=1; b=2; }"
        // becomes "a=1; b=2", which gives ["1", "2"].
        String splited = receivedString.substring(
                receivedString.indexOf("{") + 1,
                receivedString.lastIndexOf("}") - 1
        );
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


        // Only this list is returned; the tokenizer list is just logged. A limit of -1 keeps empty
        // fields. A field with no "=" is kept whole because indexOf returns -1.
        ArrayList<String> split = new ArrayList<String>(Arrays.asList(splited.split(";", -1)));
        for (int i = 0; i < split.size(); i++) {
            String temp = split.get(i);
            split.set(i, temp.substring(temp.indexOf("=") + 1));
        }
        Log.i(getTAG(), "tamaño Tokenizer " + al.size() + " - " + al.toString());
        Log.i(getTAG(), "tamaño split " + split.size() + " - " + split.toString());
        return split;
    }


    /**
     * Sends "login" with the username and password as string properties.
     */
    public void checkLogin(String user, String pass, Handler mHandler) {
        sendSoapRequest(LOGIN, mHandler, Pair.create(USERNAME, user), Pair.create(PASSWORD, pass));
    }


    /**
     * Returns the first non-loopback address on any interface, which may be IPv6. Returns "" when
     * there is none or on a SocketException.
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
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("getIP error", ex.toString());
        }
        return "";
    }

}
