/*
 * Runs one SOAP call off the UI thread and passes the outcome, as text, to a Handler.
 * doInBackground calls callSoap, which wraps the client's SoapObject in an envelope, tries the
 * call up to three times and returns either the response or an error text; deliverResult puts that
 * text in a Message. The namespace, server URL, extra mappings and response mode all come from the
 * SoapClient given to the constructor.
 */
package app.http.handler;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.Arrays;

class SoapRequestTask extends AsyncTask<String, Object, Object> {

    final SoapClient client;

    final SoapObject request;

    final Handler handler;

    SoapRequestTask(SoapClient client, Handler handler, SoapObject request) {
        super();
        this.client = client;
        this.handler = handler;
        this.request = request;
    }

    private String callSoap() {
        String errorResult = "Error";

        // SOAP 1.1 envelope in .NET style with implicit types and no adornments; addExtraMapping
        // runs before the request is set, so a subclass can register its types.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);
        client.addExtraMapping(envelope);
        envelope.setOutputSoapObject(request);

        String soapActionSuffix = "";

        // The action is the namespace, then a slash only if the namespace lacks one, then the
        // method name, so "urn:x" with "login" gives "urn:x/login".
        if (!client.getNamespace().endsWith("/"))
            soapActionSuffix = "/";

        String soapAction = client.getNamespace() + soapActionSuffix + request.getName();

        // enviamos varios intentos
        for (int i = 0; i < 3; i++) {

            String serverUrl = client.getServerUrl();
            Log.d(SoapClient.getTAG(), i + " Conectando a " + serverUrl);
            long time = System.currentTimeMillis();
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(serverUrl);
                // Debug mode makes the transport keep requestDump and responseDump, which the size
                // logs below and the raw response mode read.
                androidHttpTransport.debug = true;

                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "IP: " + client.getLocalIpAddress());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a puerto: " + androidHttpTransport.getPort());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a host: " + androidHttpTransport.getHost());
                }
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Conectando a path: " + androidHttpTransport.getPath());
                }
                Log.d(SoapClient.getTAG(), "Conectado. SOAP action: " + soapAction);
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "pre Envelope header out: " + Arrays.toString(envelope.headerOut));
                }
                androidHttpTransport.call(soapAction, envelope);
                if (SoapClient.DEBUG_SOAP) {
                    Log.d(SoapClient.getTAG(), "Response: " + androidHttpTransport.responseDump);
                }

                Log.d(SoapClient.getTAG(), "Request: " + soapAction + " request soapsize: " + androidHttpTransport.requestDump.getBytes().length);
                Log.d(SoapClient.getTAG(), "Response: " + soapAction + " response soapsize: " + androidHttpTransport.responseDump.getBytes().length);

                // A SOAP fault is returned at once as "Error " plus its message, with no further
                // attempts.
                if (envelope.bodyIn instanceof SoapFault) {
                    // excepcion de servidor que llega en la respuesta
                    SoapFault ex = (SoapFault) envelope
                            .bodyIn;
                    Log.e(SoapClient.getTAG(), i + "Error de servidor: " + ex.faultcode
                            + " - " + ex.faultstring);
                    return "Error " + ex.getMessage();
                } else {
                    String responseStr = "";
                    // In SOAP mode the first property of the body is returned as text; a body that
                    // is not a SoapObject throws ClassCastException, which leads to another
                    // attempt.
                    if (client.getResponseAsSoap()) {
                        SoapObject resultSoap = (SoapObject) envelope
                                .bodyIn;
                        responseStr = resultSoap.getPropertyAsString(0);
                    } else {
                        responseStr = androidHttpTransport.responseDump;
                    }

                    return responseStr;

                }
            } catch (IOException ioe) {
                // Only IOException and ClassCastException lead to a retry; the message of the last
                // IOException becomes the result if all attempts fail.
                Log.e(SoapClient.getTAG(), i + " ioe Error " + ioe.getMessage());
                errorResult = "Error " + ioe.getMessage();
            } catch (ClassCastException cce) {
                Log.e(SoapClient.getTAG(), i + " classcast Error al convertir a SoapObject: " + cce.getMessage());
            } catch (Exception e) {
                // Any other exception ends the loop at once, returning its message.
                Log.e(SoapClient.getTAG(), i + " Error intederminado " + e.getMessage());
                e.printStackTrace();
                return "Error de comunicación con el servidor " + e.getMessage();
            } finally {
                // Runs on every attempt, including those that return, so each attempt logs its
                // time in milliseconds.
                Log.i(SoapClient.TAG, "KSoap send and receive request " + soapAction + " tiempo: " + (System.currentTimeMillis() - time));
            }


        }
        // If all three attempts end in ClassCastException, the result is the bare "Error"; it has
        // five characters, so deliverResult turns it into "Error indeterminado".
        return errorResult;
    }


    /**
     * Uses the same five-character cutoff and "receivedString" key as the JSON task, so one
     * handler can read the results of both.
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
     * The string arguments are not used; the request comes from the constructor.
     */
    @Override
    protected Object doInBackground(String... strings) {
        deliverResult(callSoap());
        return null;
    }
}
