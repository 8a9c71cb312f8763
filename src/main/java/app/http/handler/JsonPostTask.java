/*
 * Posts a Request's JSON body to the client's request URL off the UI thread and passes the
 * response text to a Handler. The constructor keeps the client, handler and request, and execute
 * runs doInBackground. That calls postJson and then deliverResult, so the Handler gets one message
 * per task, with an error text in it when every attempt failed.
 */
package app.http.handler;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

class JsonPostTask extends AsyncTask<Request, Object, Object> {

    final ApiClient client;

    final Request request;

    final Handler handler;

    JsonPostTask(ApiClient client, Handler handler, Request request) {
        super();
        this.client = client;
        this.handler = handler;
        this.request = request;
    }


    /**
     * Makes up to three attempts and stops at the first one whose response body is read in full;
     * any exception is only logged before the next attempt, and after three failures the empty
     * string is returned.
     */
    private String postJson() {
        String json = "";
        String urlStr = client.getRequestUrl(request.getUrlMethod());

        Log.d(client.getTAG(), "sendAsynchronousRequest sendRequest " + urlStr);

        // enviamos varios intentos
        for (int i = 0; i < 3; i++) {
            try {
                URL url = new URL(urlStr);
                byte[] postData = request.getJson().getBytes("UTF-8");
                int postDataLength = postData.length;

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                // Redirects are not followed, so a 3xx answer is read as the response itself.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");

                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                if (client.getControlKey() != null && client.getControlKey().length() > 0) {
                    conn.setRequestProperty("X-ControlKey", client.getControlKey());
                }
                conn.setUseCaches(false);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
                Log.d(client.getTAG(), i + " Conectando a " + urlStr);
                Log.d(client.getTAG(), i + " Request size: " + postDataLength);

                // A 4xx or 5xx status makes getInputStream throw, which counts as a failed
                // attempt; the lines are joined without their line breaks.
                InputStream in = new BufferedInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                json = sb.toString();
                Log.i(client.getTAG(), "sendRequest: response: " + json);
                break;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return json;
    }


    /**
     * Any text of five characters or fewer, including the empty string left by three failed posts,
     * is replaced by "Error indeterminado"; the Handler reads the text under the key
     * "receivedString".
     */
    private void deliverResult(String jsonResult) {
        Bundle b = new Bundle();
        if (jsonResult.length() <= 5) {
            jsonResult = "Error indeterminado";
        }
        Message msg = new Message();
        msg.setData(b);
        b.putString("receivedString", jsonResult);
        handler.sendMessage(msg);
    }


    /**
     * The varargs are not used; the request comes from the constructor.
     */
    @Override
    protected Object doInBackground(Request... request) {
        Log.d(client.getTAG(), "sendAsynchronousRequest do in background");
        deliverResult(postJson());
        return null;
    }
}
