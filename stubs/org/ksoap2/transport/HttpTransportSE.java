/*
 * Sends one request per call with 20-second connect and read timeouts, unzips a gzip reply, and
 * turns a non-200 status into an IOException unless the body parsed as a SOAP fault.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for kSOAP2's HTTP transport: call(action, envelope) POSTs the envelope with the
 * SOAPAction header, keeps the request and reply texts when debug is on and reads the reply into
 * the envelope. Not the library's code.
 */
public class HttpTransportSE {
    final URL url;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        try {
            this.url = new URL(url);
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public String getHost() {
        return url.getHost();
    }

    public String getPath() {
        return url.getPath();
    }

    public int getPort() {
        return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        String request = envelope.toXml();
        byte[] body = request.getBytes("UTF-8");
        if (debug) {
            requestDump = request;
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Content-Length", String.valueOf(body.length));
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0;) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        String reply = buffer.toString("UTF-8");
        if (debug) {
            responseDump = reply;
        }
        try {
            // A reply that is not an envelope surfaces as IllegalStateException on status 200,
            // where kSOAP2's call throws XmlPullParserException.
            envelope.parse(reply);
        } catch (IllegalStateException ex) {
            if (status != 200) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            throw ex;
        }
        if (status != 200 && !(envelope.bodyIn instanceof SoapFault)) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }
}
