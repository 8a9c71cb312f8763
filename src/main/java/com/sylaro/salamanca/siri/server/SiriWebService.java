/*
 * Declares the four SIRI calls that KSoapSiri implements, each reporting through an Android
 * Handler. It also holds the default server address, the SOAP namespace and a set of string keys
 * shared by implementers.
 */
package com.sylaro.salamanca.siri.server;

import android.os.Handler;

public interface SiriWebService {
	final static String URL = "http://203.0.113.10:8015/SIRI/SiriWS.asmx";
		final static String NAMESPACE = "http://tempuri.org/";

		final static String USERNAME  = "username";
		final static String PASSWORD  = "password";
	    final static String VERSION  = "version";
		final static String LOGIN = "login";
		final static String IS_RESPONSE_OK = "is_response_ok",
				ERROR_RESPONSE_CODE  = "error_response_code",
				ERROR_RESPONSE_WHY = "error_response_why";

	    final static String CONSULTAR_LLEGADAS = "ConsultarLlegadas";

		/**
		 * Results reach the given handler rather than a return value.
		 */
		void getLinesDiscovery(Handler handler);

		void getStopMonitoring(String monitoringRef, Handler handler);

		void getStopPoints(Handler handler);

		void getVersion(Handler handler);
	}
