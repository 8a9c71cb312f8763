/*
 * Base for JSON-over-HTTP clients. A subclass supplies the server URL, control key and log tag,
 * and sendAsynchronousRequest hands a Request to a JsonPostTask, which posts it in the background
 * and reports the result to the Handler.
 */
package app.http.handler;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ApiClient {

    public int getIdEmpresa() {
        return 0;
    }

    public abstract String getServerUrl();

    public abstract String getControlKey();

    /**
     * No separator is added before "api/", so the server URL must end with a slash; "base/" with
     * method "login" gives "base/api/login".
     */
    public String getRequestUrl(String method) {
        return getServerUrl().concat("api/" + method);
    }

    public abstract String getTAG();

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }


    public void sendAsynchronousRequest(Request request, Handler h) {
        new JsonPostTask(this, h, request).execute();

    }


    /**
     * Returns 0 for null, empty or unparsable text, so both "12a" and "" give 0.
     */
    public static int getSafeIntFromString(String str) {
        int ret = 0;
        if (str != null && str.length() > 0) {
            try {
                ret = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

}
