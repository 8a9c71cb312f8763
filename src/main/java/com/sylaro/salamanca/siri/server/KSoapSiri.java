/*
 * Implements the SIRI web service calls on top of SoapClient. Each public getter builds an ordered
 * list of name/value parameters and passes it to sendSoapSiriRequest. That method wraps the list
 * with SiriRequest.create and hands the request name, the handler and the request object to the
 * inherited sendSoapRequest. Envelope settings, namespace and server address are supplied through
 * the overridden hooks.
 */
package com.sylaro.salamanca.siri.server;

import android.os.Handler;
import android.util.Pair;

import app.http.handler.SoapClient;

import com.sylaro.salamanca.siri.server.SiriRequest.SiriRequests;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.LinkedList;

public class KSoapSiri extends SoapClient implements SiriWebService {
	private final boolean DEBUG_SOAP = false;
	private static final String linesDetailLevel = "full";

	@Override
	protected void addExtraMapping(SoapSerializationEnvelope envelope) {
		// Unknown properties in a reply do not raise an exception during parsing.
		envelope.avoidExceptionForUnknownProperty = true;
		envelope.skipNullProperties = true;
	}

	@Override
	public String getControlCode() {
		return null;
	}

	@Override
	public void getLinesDiscovery(Handler handler) {
    	LinkedList<Pair<String, String>> parameters = new LinkedList<Pair<String, String>>();

    	// The detail level is always "full". It is the only parameter added here; SiriRequestInner
    	// adds the timestamp and account fields itself.
    	parameters.add(Pair.create("LinesDetailLevel", linesDetailLevel));
    	sendSoapSiriRequest(SiriRequests.LinesDiscovery, handler, parameters);
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	protected boolean getResponseAsSoap() {
		return DEBUG_SOAP;
	}

	/**
	 * The system property "salamanca.siri.url" replaces URL.
	 */
	@Override
	public String getServerUrl() {
		// The system property is read on every call, and the interface's URL is used when the
		// property is unset.
		return System.getProperty("salamanca.siri.url", URL);
	}

	@Override
	public void getStopMonitoring(	String monitoringRef, Handler handler) {
    	LinkedList<Pair<String, String>> parameters = new LinkedList<Pair<String, String>>();

    	parameters.add(Pair.create("MonitoringRef ", monitoringRef));
    	sendSoapSiriRequest(SiriRequests.GetStopMonitoring, handler, parameters);
	}

	@Override
	public void getStopPoints(Handler handler) {
    	// With null parameters, SiriRequestInner adds only its timestamp and account fields.
    	sendSoapSiriRequest(SiriRequests.StopPointsDiscovery, handler, null);
	}

	@Override
	public void getVersion(Handler handler) {
    	sendSoapRequestVoid("version", handler);
	}

	public void sendSoapSiriRequest(SiriRequests requestName, Handler handler, LinkedList<Pair<String, String>> parameters) {
		// The enum's toString gives the SOAP method name, so the call name and the body built for
		// it always come from the same constant.
		sendSoapRequest(requestName.toString(), handler, SiriRequest.create(requestName, parameters));
	}
}
