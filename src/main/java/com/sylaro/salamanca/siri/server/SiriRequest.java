/*
 * Builds the ksoap2 request body for SIRI calls. The body is an outer "request" object holding one
 * inner element, or two for GetStopMonitoring, where a ServiceRequestInfo element is added before
 * the Request element. Each inner element gets a timestamp and, except for GetStopMonitoring's
 * Request, the account id and key. The caller's parameters follow, and every property is a string
 * in the SIRI namespace.
 */
package com.sylaro.salamanca.siri.server;

import android.util.Pair;

import app.json.parse.IsoDate;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SiriRequest extends SoapObject {
	private static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
	private static final String ACCOUNT_KEY = "YOUR_ACCOUNT_KEY";
	public static final String NAMESPACE = "http://www.siri.org.uk/siri";
	private static final String VERSION = "2.0";

    /**
     * Constants name SOAP methods through toString. ServiceRequestInfo is used here only to build
     * the header element.
     */
    public enum SiriRequests {
		StopPointsDiscovery("StopPointsDiscovery"), LinesDiscovery("LinesDiscovery"), GetStopMonitoring("GetStopMonitoring"), ServiceRequestInfo("ServiceRequestInfo");

		private final String name;       

		private SiriRequests(String s) {
			name = s;
		}

		@Override
		public String toString() {
			return name;
		}
    }
    
    /**
     * AccountId is added before AccountKey. The && stops at a false add, and ArrayList always
     * returns true.
     */
    public static boolean addIdKey(List<Pair<String, String>> parameters) {
    	return parameters.add(new Pair<String, String>("AccountId", ACCOUNT_ID))
    			&& parameters.add(new Pair<String, String>("AccountKey", ACCOUNT_KEY));
	}

    public static boolean addTimeAndIdKey(List<Pair<String, String>> parameters) {
    	return addTimestamp(parameters)
    	&& addIdKey(parameters);
	}

	public static boolean addTimestamp(List<Pair<String, String>> parameters) {
		// The current time, formatted through IsoDate.
		return parameters.add(new Pair<String, String>("RequestTimestamp", new IsoDate(new Date().getTime()).toIsoString()));
	}

    public static SiriRequest create(SiriRequests requestName, LinkedList<Pair<String, String>> parameters) {
    	// Only GetStopMonitoring gets the extra ServiceRequestInfo element.
    	if(requestName.equals(SiriRequests.GetStopMonitoring)) {
    		return new SiriRequest(
    			SiriRequestInner.create(requestName, parameters)
    			, SiriRequestInner.create(SiriRequests.ServiceRequestInfo, null)
    		);
    	} else {
    		return new SiriRequest(
    			SiriRequestInner.create(requestName, parameters)
        	);
		}
    }

    public SiriRequest(SiriRequestInner inner) {
    	super("", "request");
    	addSoapObject(inner);
    }

    public SiriRequest(SiriRequestInner inner, SiriRequestInner innerServiceRequestInfo) {
    	super("", "request");

    	// The header is added first, so it comes before Request in the serialized body.
    	addSoapObject(innerServiceRequestInfo);
    	addSoapObject(inner);
    }

    public static class SiriRequestInner  extends SoapObject {
    	public static SiriRequestInner create(SiriRequests requestName, LinkedList<Pair<String, String>> parameters) {
			List<Pair<String, String>> props = new ArrayList<Pair<String,String>>();

			switch(requestName) {
			// For GetStopMonitoring the Request element carries only the timestamp. Its
			// ServiceRequestInfo header takes the default branch and carries the timestamp plus
			// the account id and key.
			case GetStopMonitoring:
				addTimestamp(props);
				break;
			default : addTimeAndIdKey(props);
				break;
			}

			String requestNameInner;

			// Example: LinesDiscovery yields a "Request" element with RequestTimestamp, AccountId,
			// AccountKey and then LinesDetailLevel.
			switch(requestName) {
			case ServiceRequestInfo:
				requestNameInner = "ServiceRequestInfo";
				break;
			default:
				requestNameInner = "Request";
				break;
			}

			if(parameters != null) {
				// Caller parameters follow the fixed fields and keep their list order.
				props.addAll(parameters);
			}
			SiriRequestInner res = new SiriRequestInner(props, requestNameInner);

			return res;
    	}

    	public SiriRequestInner(List<Pair<String, String>> props, String raizName) {
    		super("", raizName);

    		// The version attribute goes only on Request elements, never on the header.
    		if(!raizName.equals("ServiceRequestInfo")) {
    			addAttribute("version", VERSION);
    		}

    		// Every inner element gets an empty xmlns attribute.
    		addAttribute("xmlns", "");

    		if(props != null) {
	    		ListIterator<Pair<String, String>> it = props.listIterator();
				while (it.hasNext()) {
					Pair<String, String> next = it.next();
	    	    	PropertyInfo pi = new PropertyInfo();
	    	    	pi.setName(next.first);
	    	    	pi.setValue(next.second);
	    	    	pi.setType(PropertyInfo.STRING_CLASS);
	    	    	// Every value is sent as a string in the SIRI namespace, whatever its content.
	    	    	pi.setNamespace(NAMESPACE);
	    	    	addProperty(pi);
				}
    		}
		}
	}
}
