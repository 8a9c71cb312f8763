package app.http.handler;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import e.a.a.j;
import e.a.a.l;
import e.a.b.b_2;
import e.a.d_2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Sends one SOAP request in the background and posts either the response text or an error string
 * to the handler.
 */
class SoapRequestTask extends AsyncTask<String, Object, Object> {

    final SoapClient client;

    final j request;

    final Handler handler;

    SoapRequestTask(SoapClient client, Handler handler, j request) {
        super();
        this.client = client;
        this.handler = handler;
        this.request = request;
    }

    private String callSoap() {
        String errorResult = "Error";

        int timeout = 110;
        l envelope = new l(timeout);
        envelope.p = true;
        envelope.n = true;
        envelope.a(false);
        client.addExtraMapping(envelope);
        envelope.a(request);

        String soapActionSuffix = "";

        if (!client.getNamespace().endsWith("/"))
            soapActionSuffix = "/";

        // A slash is added only when the namespace lacks one. For example, "urn:x" and "login"
        // give "urn:x/login".
        String soapAction = client.getNamespace() + soapActionSuffix + request.getName();

        // enviamos varios intentos
        for (int i = 0; i < 3; i++) {

            String serverUrl = client.getServerUrl();
            Log.d(SoapClient.getTAG(), i + " Conectando a " + serverUrl);
            long time = System.currentTimeMillis();
            // Only IOException and ClassCastException lead to another attempt. A server fault or
            // any other exception returns at once. After three IOExceptions the last message is
            // returned. If only ClassCastExceptions occur, the result stays "Error".
            try {
                b_2 androidHttpTransport = new b_2(serverUrl);
                androidHttpTransport.d = true;

                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "IP: " + client.getLocalIpAddress());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a puerto: " + androidHttpTransport.c());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a host: " + androidHttpTransport.a());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a path: " + androidHttpTransport.b());
                }
                Log.d(SoapClient.getTAG(), "Conectado. SOAP action: " + soapAction);
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "pre Envelope header out: " + Arrays.toString(envelope.d));
                }
                androidHttpTransport.a(soapAction, envelope);
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Response: " + androidHttpTransport.f);
                }

                Log.d(SoapClient.getTAG(), "Request: " + soapAction + " request soapsize: " + androidHttpTransport.e.getBytes().length);
                Log.d(SoapClient.getTAG(), "Response: " + soapAction + " response soapsize: " + androidHttpTransport.f.getBytes().length);

                if (envelope.a instanceof d_2) {
                    // excepcion de servidor que llega en la respuesta
                    d_2 ex = (d_2) envelope
                            .a;
                    Log.e(SoapClient.getTAG(), i + "Error de servidor: " + ex.a
                            + " - " + ex.b);
                    // A server fault is returned as an error string and is not retried.
                    return "Error " + ex.getMessage();
                } else {
                    String responseStr = "";
                    if (client.getResponseAsSoap()) {
                        j resultSoap = (j) envelope
                                .a;
                        // Only the first property of the response object is returned.
                        responseStr = resultSoap.getPropertyAsString(0);
                    } else {
                        responseStr = androidHttpTransport.f;
                    }

                    return responseStr;

                }
            } catch (IOException ioe) {
                Log.e(SoapClient.getTAG(), i + " ioe Error " + ioe.getMessage());
                errorResult = "Error " + ioe.getMessage();
            } catch (ClassCastException cce) {
                Log.e(SoapClient.getTAG(), i + " classcast Error al convertir a SoapObject: " + cce.getMessage());
            } catch (Exception e) {
                Log.e(SoapClient.getTAG(), i + " Error intederminado " + e.getMessage());
                e.printStackTrace();
                return "Error de comunicación con el servidor " + e.getMessage();
            } finally {
                // Runs on every attempt, including attempts that return, so each attempt's elapsed
                // time is logged.
                Log.i(SoapClient.TAG, "KSoap send and receive request " + soapAction + " tiempo: " + (System.currentTimeMillis() - time));
            }


        }
        return errorResult;
    }


    private void deliverResult(String jsonResult) {
        Handler h = this.handler;
        Bundle b = new Bundle();
        // The plain "Error" fallback is exactly five characters, so it is also replaced here.
        if (jsonResult.length() <= 5) {
            jsonResult = "Error indeterminado";
        }
        Message msg = new Message();
        msg.setData(b);
        b.putString("receivedString", jsonResult);
        h.sendMessage(msg);
    }


    @Override
    protected Object doInBackground(String... strings) {
        // Runs on the worker thread. The message is handled on the handler's own thread.
        deliverResult(callSoap());
        return null;
    }
}
